// Stand-in for React Native's native bridge library: see ShadowReactBridge.
package com.bririlin.bririlin.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
    @RealObject
    private ReadableNativeArray real;

    /**
     * Returns null, so no native peer exists, unlike React Native, which builds one through JNI.
     */
    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    public void pushNull() {
        push(null);
    }

    @Implementation
    public void pushBoolean(boolean value) {
        push(value);
    }

    @Implementation
    public void pushDouble(double value) {
        push(value);
    }

    /** React Native's getInt reads a Double. */
    @Implementation
    public void pushInt(int value) {
        push((double) value);
    }

    @Implementation
    public void pushString(String value) {
        push(value);
    }

    @Implementation
    protected void pushNativeArray(ReadableNativeArray value) {
        push(value);
    }

    @Implementation
    protected void pushNativeMap(ReadableNativeMap value) {
        push(value);
    }

    private void push(Object value) {
        values.add(value);
        // ReadableNativeArray keeps what it imported on its first read.
        ReflectionHelpers.setField(ReadableNativeArray.class, real, "mLocalArray", null);
        ReflectionHelpers.setField(ReadableNativeArray.class, real, "mLocalTypeArray", null);
    }
}
