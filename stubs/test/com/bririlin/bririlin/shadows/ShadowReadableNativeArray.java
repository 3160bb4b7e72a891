// Stand-in for React Native's native bridge library: see ShadowReactBridge.
package com.bririlin.bririlin.shadows;

import com.facebook.react.bridge.ReadableNativeArray;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
    /**
     * Elements kept in Java, where React Native keeps them natively.
     */
    final List<Object> values = new ArrayList<>();

    @Implementation
    protected Object[] importArray() {
        return values.toArray();
    }

    @Implementation
    protected Object[] importTypeArray() {
        return ShadowReactBridge.types(values);
    }
}
