/*
 * Lowers the count in the rose dialog's field by one and writes it back, clamped so the result is
 * never below 1.
 */
package com.youth.weibang.videolive;

import android.view.View;
import android.widget.EditText;

/** The rose dialog's minus: one rose less (not below one). */
class DecreaseClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final EditText countEt;

    DecreaseClickListener(VideoLiveActivity activity, EditText countEt) {
        this.activity = activity;
        this.countEt = countEt;
    }

    @Override
    public void onClick(View v) {
        // For example, "5" gives 4, while "1" gives max(1, 0) = 1.
        int count = Math.max(1, RoseCountWatcher.parseCount(countEt.getText().toString()) - 1);
        countEt.setText(String.valueOf(count));
        // Keeps the cursor after the digits once the text is replaced.
        countEt.setSelection(countEt.getText().length());
    }
}
