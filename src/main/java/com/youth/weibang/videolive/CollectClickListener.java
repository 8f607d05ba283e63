/*
 * Sends an add or remove collect request for the current notice, depending on the star's icon
 * text. It makes the star unclickable first, so a second tap can't send another request from this
 * listener.
 */
package com.youth.weibang.videolive;

import android.view.View;
import android.text.TextUtils;
import com.youth.weibang.R;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;

/** The star: collects the video, or takes it out of the collection when collected (answered as WB_ADD/REMOVE_COLLECT_VIDEO_API). */
class CollectClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    CollectClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.collectView.setClickable(false);
        String noticeId = activity.noticeDetail.getNoticeBoardId();
        // The icon text is the state: wb_star_p means collected, so the tap removes; any other
        // text adds.
        if (TextUtils.equals(activity.collectView.getIconText(), activity.getString(R.string.wb_star_p))) {
            OrgDataManager.removeCollectVideo(true, activity.getMyUid(), noticeId);
        } else {
            // Adding needs the organisation's id, name, avatar and industry, which are read from
            // the local OrgListDef of the notice's org.
            OrgListDef org = OrgListDef.getDbOrgListDef(activity.noticeDetail.getOrgId());
            OrgDataManager.addCollectVideo(true, activity.getMyUid(), noticeId, org.getOrgId(), org.getOrgName(),
                    org.getOrgAvatarOriginalImgUrl(), org.getIndustryId());
        }
    }
}
