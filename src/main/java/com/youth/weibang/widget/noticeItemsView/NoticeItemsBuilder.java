/*
 * Builds NoticeAdView items, either blank through createItemView or filled from a marquee
 * definition or a video key frame. Every call makes a fresh view in the builder's context and
 * fills the same two slots, title and url.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.view.View;

import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

/**
 * Items of title and link pairs (NoticeAdView): marquee adverts (title, target url) and video key
 * frames (time as "H时M分S秒", description).
 */
public class NoticeItemsBuilder extends NoticeItemsBuilderBase {

    public NoticeItemsBuilder(Context context, int maxCount) {
        super(context, maxCount);
    }

    @Override
    public View createItemView() {
        // A blank item with neither title nor url set.
        return new NoticeAdView(context);
    }

    public View createMarqueeItemView(NoticeMarqueeDef def) {
        NoticeAdView view = new NoticeAdView(context);
        view.setTitle(def.getTitle());
        view.setUrl(def.getTargetUrl());
        return view;
    }

    /** The key frame's time in seconds reads as hours, minutes and seconds, e.g. 3725 as "1时2分5秒". */
    public View createVideoItemView(VideoNodeDef def) {
        NoticeAdView view = new NoticeAdView(context);
        int seconds = def.getNodeTime();
        view.setTitle(seconds / 3600 + "时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒");
        // The key frame's description is stored through setUrl, the slot a marquee item uses for
        // its target url.
        view.setUrl(def.getNodeDesc());
        return view;
    }
}
