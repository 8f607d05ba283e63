package com.youth.weibang.videolive;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.util.AppConfig;

/** A tap on the ad bar: opens the page of the ad shown (the first one until the bar moved on). */
class MarqueeClickListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;

    MarqueeClickListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeMarqueeDef def = v.getTag() instanceof NoticeMarqueeDef ? (NoticeMarqueeDef) v.getTag()
                : activity.marqueeDefs != null && activity.marqueeDefs.size() > 0 ? (NoticeMarqueeDef) activity.marqueeDefs.get(0) : null;
        if (def != null && !TextUtils.isEmpty(def.getTargetUrl())) {
            AppConfig.openWebUrl(activity, def.getTargetUrl(), def.getTitle());
        }
    }
}
