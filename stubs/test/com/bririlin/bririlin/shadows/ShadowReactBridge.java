// Stand-in for React Native's native bridge library (libreactnativejni is Android-only and cannot load on a
// JVM): Robolectric shadows of the native methods of the bridge's maps and arrays, backed by Java collections.
package com.bririlin.bririlin.shadows;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.Collection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactBridge.class)
public class ShadowReactBridge {
    /** Would load libreactnativejni. */
    @Implementation
    protected static void staticInit() {}

    static Object[] types(Collection<Object> values) {
        return values.stream().map(v -> v == null ? ReadableType.Null
                : v instanceof Boolean ? ReadableType.Boolean
                : v instanceof Number ? ReadableType.Number
                : v instanceof String ? ReadableType.String
                : v instanceof ReadableMap ? ReadableType.Map : ReadableType.Array).toArray();
    }
}
