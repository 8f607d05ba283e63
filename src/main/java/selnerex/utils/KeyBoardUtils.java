/*
 * Hides the soft keyboard of the window that owns the given token, through the InputMethodManager
 * service.
 */
package selnerex.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtils {

    /** 收起 windowToken 所在窗口的软键盘 */
    public static void hideKeyBoard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service the call does nothing. Flag 0 asks for no special hiding behaviour.
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
