/*
 * A Robolectric shadow that swaps Arguments.createMap and createArray for the pure-Java
 * JavaOnlyMap and JavaOnlyArray. Maps a module builds can then be cast to ReadableMap and read
 * back in assertions.
 */
package com.calnovan.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part in tests: RN's native maps and arrays do not load on the JVM, so the maps and
 * arrays that modules create for JavaScript are RN's pure-Java ones. Use with
 * {@code @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")}.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    /**
     * Replaces the static factory only when com.facebook.react.bridge is instrumented. Otherwise
     * the real method runs.
     */
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
