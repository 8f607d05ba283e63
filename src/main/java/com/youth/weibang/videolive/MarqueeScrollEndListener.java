/*
 * Advances the ad bar each time its text finishes scrolling: the screen's next def is shown and
 * stored as the view's tag.
 */
package com.youth.weibang.videolive;

import android.text.TextUtils;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.widget.MarqueeTextView;

/** When the ad bar's text has scrolled by: shows the next ad (with the link mark when it has a page). */
class MarqueeScrollEndListener implements MarqueeTextView.OnScrollEndCallback {
    private final VideoLiveActivity activity;

    MarqueeScrollEndListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
        NoticeMarqueeDef def = activity.nextMarquee();
        // Defs with an address get the icon marker before their title, and the result then goes
        // through EmojiParser.
        String text = TextUtils.isEmpty(def.getTargetUrl()) ? def.getTitle() : "图标" + def.getTitle();
        activity.marqueeTv.setText(new EmojiParser(activity).formatEmoji(text));
        // MarqueeClickListener opens this tag on a tap.
        activity.marqueeTv.setTag(def);
    }
}
