/*
 * Adds nothing to TagView; the constructor passes colour and text straight through.
 */
package com.youth.weibang.widget;

import android.content.Context;

/** The video page's tag label; a TagView. */
public class VideoSmallLabel extends TagView {

    public VideoSmallLabel(Context context, int color, String text) {
        super(context, color, text);
    }
}
