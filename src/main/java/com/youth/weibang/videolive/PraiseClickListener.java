/*
 * One listener for both video screens: each constructor sets one of the two screen fields and
 * leaves the other null, and onClick picks the path by which one is set. Both paths refuse a
 * second praise with a toast, record the praise locally, switch the icon to the filled thumb and
 * raise the shown count before the request goes out.
 */
package com.youth.weibang.videolive;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeMyStatusDef;
import com.youth.weibang.utils.ToastUtils;

/**
 * The praise button: praises the video once (the count shown goes up at once; a failed request
 * takes it back in the screen's WB_EULOGIZE_NOTICE_API handling).
 */
class PraiseClickListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;
    private final VideoLiveActivity liveActivity;

    PraiseClickListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
        this.liveActivity = null;
    }

    PraiseClickListener(VideoLiveActivity activity) {
        this.activity = null;
        this.liveActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // liveActivity is non-null only when the listener was built for the live screen, so
        // activity is used below only in the other case.
        if (liveActivity != null) {
            praiseLive();
            return;
        }
        if (activity.myStatus.isDoGood()) {
            ToastUtils.show(activity, "您已经赞过了");
            return;
        }
        // The status is keyed by the video's category id and stored through saveSafelyByWhere
        // before the request is sent.
        activity.myStatus.setNoticeId(activity.videoDef.getCategoryId());
        activity.myStatus.setIsDoGood(true);
        NoticeMyStatusDef.saveSafelyByWhere(activity.myStatus);
        activity.praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
        String shown = activity.praiseCountView.getText().toString();
        // Counts shown in units of 万 are not exact, so they stay as they are; for example, "12"
        // becomes "13" but "1.2万" is kept.
        if (!shown.contains("万")) {
            activity.praiseCountView.setText(String.valueOf(Integer.parseInt(shown) + 1));
        }
        NoticeActionApi.eulogizeNotice(activity.getMyUid(), activity.videoDef.getCategoryId(), activity.videoDef.getOrgId(),
                activity.videoDef.getOrgName(), "");
    }

    /** The live screen's praise: as above, for its notice (the count goes back in its WB_EULOGIZE_NOTICE_API handling). */
    private void praiseLive() {
        if (liveActivity.noticeDetail.isMyEulogized()) {
            ToastUtils.show(liveActivity, "您已赞过该视频");
            return;
        }
        liveActivity.noticeDetail.setIsMyEulogized(true);
        liveActivity.zanView.setIconTextRes(R.string.wb_icon_thumbs_up);
        String shown = liveActivity.zanTv.getText().toString();
        // On this path an empty count is also left as it is.
        if (!TextUtils.isEmpty(shown) && !shown.contains("万")) {
            liveActivity.zanTv.setText(String.valueOf(Integer.parseInt(shown) + 1));
        }
        // The org id goes through checkOrgId first; the remark and nickname come from the screen's
        // fields.
        OrgDataManager.eulogizeNotice(true, liveActivity.getMyUid(), liveActivity.noticeDetail.getNoticeBoardId(),
                liveActivity.checkOrgId(liveActivity.noticeDetail.getOrgId()), liveActivity.orgRemark, liveActivity.orgNickName);
    }
}
