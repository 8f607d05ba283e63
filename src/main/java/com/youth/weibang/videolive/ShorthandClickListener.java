/*
 * Marks the shorthand reminder as seen in settings and hides its dot on this screen if present. It
 * then starts PTLiveActivity with the video's org id and category id.
 */
package com.youth.weibang.videolive;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.ui.PTLiveActivity;

/** The shorthand (速记) entry: opens the video notice's shorthand page; its reminder dot is gone for good. */
class ShorthandClickListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;

    ShorthandClickListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored under the "pt_live_remind" key, so the choice persists beyond this screen's
        // lifetime.
        PrefsHelper.putBoolean(activity, PrefsHelper.SETTINGS_NAME, "pt_live_remind", true);
        if (activity.remindIcon != null) {
            activity.remindIcon.setVisibility(View.GONE);
        }
        Intent intent = new Intent(activity, PTLiveActivity.class);
        intent.putExtra("org_id", activity.videoDef.getOrgId());
        intent.putExtra("notice_id", activity.videoDef.getCategoryId());
        activity.startActivity(intent);
    }
}
