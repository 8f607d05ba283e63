/*
 * Keeps a rose count field at one or more while the user types, and offers the parser that the
 * send button also uses to read the count.
 */
package com.youth.weibang.videolive;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** The rose count box: a count below one becomes one. */
class RoseCountWatcher implements TextWatcher {
    private final VideoLiveActivity activity;
    private final EditText countEt;

    RoseCountWatcher(VideoLiveActivity activity, EditText countEt) {
        this.activity = activity;
        this.countEt = countEt;
    }

    /** The number typed in a count box; 0 when it is no number. */
    static int parseCount(String text) {
        try {
            // Spaces are trimmed first. An overflowing value throws and yields 0, and a negative
            // one such as -3 comes back as is; both are below the callers' minimum of 1.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box is left alone so the user can clear it and type again, while "0" becomes
        // "1" with the cursor after it. The setText call re-enters here with "1", which passes.
        if (s.length() > 0 && RoseCountWatcher.parseCount(s.toString()) < 1) {
            countEt.setText("1");
            countEt.setSelection(1);
        }
    }
}
