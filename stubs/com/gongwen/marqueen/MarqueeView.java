// Stand-in for Marqueen's MarqueeView (com.gongwen.marqueen), which is not served here: a
// ViewFlipper over the views of a MarqueeFactory (a_2), with in/out animations and a flip interval.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {

    private long animDuration = -1;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(a_2<? extends View, ?> factory) {
        stopFlipping();
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            if (view.getParent() == null) {
                addView(view);
            }
        }
        factory.attachedTo(this);
    }

    public void setAnimInAndOut(int inAnimResId, int outAnimResId) {
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (animDuration >= 0) {
            in.setDuration(animDuration);
            out.setDuration(animDuration);
        }
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
        if (getInAnimation() != null) {
            getInAnimation().setDuration(duration);
        }
        if (getOutAnimation() != null) {
            getOutAnimation().setDuration(duration);
        }
    }

    public void setInterval(int interval) {
        setFlipInterval(interval);
    }
}
