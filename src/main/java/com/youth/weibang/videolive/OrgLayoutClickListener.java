/*
 * Gives a tap anywhere on the organisation row the same effect as a tap on its box.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.widget.print.PrintCheckBox;

/** The organisation row of the rose dialog: the roses are given under the name in the organisation. */
class OrgLayoutClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final PrintCheckBox chosen;
    private final PrintCheckBox other;

    OrgLayoutClickListener(VideoLiveActivity activity, PrintCheckBox chosen, PrintCheckBox other) {
        this.activity = activity;
        this.chosen = chosen;
        this.other = other;
    }

    @Override
    public void onClick(View v) {
        // chosen is checked and other cleared, so exactly one identity stays selected, and tapping
        // again changes nothing.
        chosen.setChecked(true);
        other.setChecked(false);
    }
}
