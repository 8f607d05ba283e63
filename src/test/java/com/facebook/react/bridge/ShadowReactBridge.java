/*
 * Replaces ReactBridge's static set-up with an empty method in Robolectric tests that list this
 * class among their shadows, as RNAliRtcModuleTest does.
 */
package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part in tests: RN's native library does not load on the JVM, so loading it is
 * skipped. Only the class names of native types are touched then (as a JS module proxy does); no
 * native method may be called.
 */
@Implements(ReactBridge.class)
public class ShadowReactBridge {
    @Implementation
    public static void staticInit() {
    }
}
