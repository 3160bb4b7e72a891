// Stand-in for React Native's native bridge library: see ShadowReactBridge.
package com.bririlin.bririlin.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
    @RealObject
    private ReadableNativeMap real;

    /**
     * Returns null, so no native peer is made, unlike React Native, which builds one through JNI.
     */
    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Implementation
    public void putDouble(String key, double value) {
        put(key, value);
    }

    /** React Native's getInt reads a Double. */
    @Implementation
    public void putInt(String key, int value) {
        put(key, (double) value);
    }

    @Implementation
    public void putNull(String key) {
        put(key, null);
    }

    @Implementation
    public void putString(String key, String value) {
        put(key, value);
    }

    @Implementation
    protected void putNativeMap(String key, ReadableNativeMap value) {
        put(key, value);
    }

    @Implementation
    protected void putNativeArray(String key, ReadableNativeArray value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        values.put(key, value);
        // ReadableNativeMap keeps what it imported on its first read.
        for (String field : new String[] {"mKeys", "mLocalMap", "mLocalTypeMap"}) {
            ReflectionHelpers.setField(ReadableNativeMap.class, real, field, null);
        }
    }
}
