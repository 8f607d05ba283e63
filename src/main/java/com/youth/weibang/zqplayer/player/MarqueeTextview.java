/*
 * Single-line title whose text scrolls without end.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动的标题：不需要获得焦点也一直滚动
 */
public class MarqueeTextview extends AppCompatTextView {

    public MarqueeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
