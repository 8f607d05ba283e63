/*
 * Serves both video screens through one listener: each constructor wraps that screen's marqueeDefs
 * in a Supplier, and a tap opens the page of the ad the bar shows.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.util.AppConfig;

import java.util.List;
import java.util.function.Supplier;

/** A tap on the ad bar: opens the page of the ad shown (the first one until the bar moved on). */
class MarqueeClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Supplier<List> marqueeDefs;

    MarqueeClickListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
        // The list is read on each tap, so a list replaced after construction is still seen.
        this.marqueeDefs = () -> activity.marqueeDefs;
    }

    MarqueeClickListener(VideoLiveActivity activity) {
        this.activity = activity;
        this.marqueeDefs = () -> activity.marqueeDefs;
    }

    @Override
    public void onClick(View v) {
        List defs = marqueeDefs.get();
        // The tag set by the scroll-end listeners wins; until one is set, the first def is used,
        // and an empty or null list gives null.
        NoticeMarqueeDef def = v.getTag() instanceof NoticeMarqueeDef ? (NoticeMarqueeDef) v.getTag()
                : defs != null && defs.size() > 0 ? (NoticeMarqueeDef) defs.get(0) : null;
        // Ads without a page address do nothing.
        if (def != null && !TextUtils.isEmpty(def.getTargetUrl())) {
            AppConfig.openWebUrl(activity, def.getTargetUrl(), def.getTitle());
        }
    }
}
