/*
 * Intercepts SoLoader.init in Robolectric tests. It gives the application info a native library
 * folder when it has none, then passes the same context and flags on to SoLoader's real init
 * through a Robolectric reflector, so SoLoader starts as it would with that folder set.
 */
package com.facebook.soloader;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;

/**
 * The host's part in tests: the JVM gives the app no native library folder (a device always does), so
 * SoLoader is given the app's files folder before it starts (as the adapter tests do for Fresco).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) throws IOException {
        ApplicationInfo info = context.getApplicationInfo();
        // A folder that is already set is left as it is; only a missing one is filled in.
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = context.getFilesDir().getPath();
        }
        // The @Direct method calls SoLoader's own init rather than this shadow, so the call does
        // not come back here.
        reflector(SoLoaderReflector.class).init(context, flags);
    }

    @ForType(SoLoader.class)
    interface SoLoaderReflector {
        @Static
        @Direct
        void init(Context context, int flags) throws IOException;
    }
}
