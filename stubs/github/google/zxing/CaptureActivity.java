// Stand-in for github.google.zxing.CaptureActivity, a scanner screen from no published library.
// It opens the app's own QR scanner (com.youth.weibang.library.zxing.CaptureActivity), which
// returns the scanned text as "output" to the caller's onActivityResult.
package github.google.zxing;

import android.app.Activity;

public class CaptureActivity {

    public static void start(Activity activity, int requestCode, boolean showMyCode, String desc) {
        com.youth.weibang.library.zxing.CaptureActivity.start(activity, requestCode, showMyCode, desc, "");
    }
}
