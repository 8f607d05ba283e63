/*
 * The simple screen's counterpart of MarqueeScrollEndListener: it writes to the text view passed
 * in and uses EmojiParser.parseText rather than formatEmoji.
 */
package com.youth.weibang.videolive;

import android.text.TextUtils;

import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.widget.MarqueeTextView;

/** When the ad bar's text has scrolled by: shows the next ad (with the link mark when it has a page). */
class MarqueeScrollListener implements MarqueeTextView.OnScrollEndCallback {
    private final VideoLiveSimpleActivity activity;
    private final MarqueeTextView textView;

    MarqueeScrollListener(VideoLiveSimpleActivity activity, MarqueeTextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onScrollEnd() {
        NoticeMarqueeDef def = activity.nextMarqueeDef();
        // For example, a def titled T with an address shows "图标T"; without an address it shows
        // just "T".
        String text = TextUtils.isEmpty(def.getTargetUrl()) ? def.getTitle() : "图标" + def.getTitle();
        textView.setText(new EmojiParser(activity).parseText(text));
        // MarqueeClickListener reads this tag to know which ad is on screen.
        textView.setTag(def);
    }
}
