/*
 * Builds one single-line TextView per MarqueeItem for the marquee, showing the item's text in its
 * colour.
 */
package com.youth.weibang.zqplayer.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.youth.weibang.zqplayer.bean.MarqueeItem;

/**
 * 播放器跑马灯：每条公告一行文字，颜色取公告的 color（为空或无法解析时白色）
 */
public class MarqueeAdapter extends com.gongwen.marqueen.a_2<TextView, MarqueeItem> {

    public MarqueeAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(MarqueeItem data) {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        // A long notice is cut at the end with an ellipsis instead of wrapping.
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(data.text);
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(data.color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; the
            // catch keeps the text white instead of letting the exception escape.
            try {
                color = Color.parseColor(data.color);
            } catch (IllegalArgumentException e) {
                color = Color.WHITE;
            }
        }
        view.setTextColor(color);
        return view;
    }
}
