// Stand-in for React Native's native bridge library: see ShadowReactBridge.
package com.bririlin.bririlin.shadows;

import com.facebook.react.bridge.ReadableNativeMap;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
    /**
     * Entries held in Java by insertion order, not in native memory.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected String[] importKeys() {
        return values.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
        return values.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
        return ShadowReactBridge.types(values.values());
    }
}
