/*
 * Turns a tap on a dialog's title button into a back-key press on the window that holds the
 * button, so the dialog closes through its own back handling. Everything it needs comes from the
 * tapped view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * The title button of ListMenuDialog.showListMenuWithButton (the left view beside the title is its
 * blank counterpart): closes the dialog it sits on, as a back press on that window does. The dialog
 * is reached through the button's window; the context is the screen the dialog was opened over.
 */
class DialogButtonClickListener implements View.OnClickListener {

    DialogButtonClickListener(Context context) {
    }

    @Override
    public void onClick(View v) {
        // The root view of the tapped button is the decor view of the dialog's window, so the key
        // events go to that dialog and not to the activity behind it.
        View window = v.getRootView();
        // Both DOWN and UP are sent because the platform Dialog closes on back only at the up
        // event that follows a tracked down. A lone down would leave the dialog open.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
