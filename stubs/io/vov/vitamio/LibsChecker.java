// Stand-in for Vitamio's io.vov.vitamio.LibsChecker, which is not served here. Vitamio checks that
// its native decoder libraries are unpacked before a player is made; the stand-in MediaPlayer needs
// none, so the check passes.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

    private LibsChecker() {
    }

    public static boolean checkVitamioLibs(Activity context) {
        // True for any non-null activity, while Vitamio's own check returns false and opens its
        // setup screen until its native libraries are unpacked.
        return context != null;
    }
}
