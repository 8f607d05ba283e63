/*
 * Subclass of BannedPersonLayout that adds no behaviour. Each constructor delegates to the
 * matching parent constructor, so it differs only by type.
 */
package com.youth.weibang.live.BarrageManage.View;

import android.content.Context;
import android.util.AttributeSet;

public class OverAllBannedPersionLayout extends BannedPersonLayout {

    public OverAllBannedPersionLayout(Context context) {
        super(context);
    }

    public OverAllBannedPersionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverAllBannedPersionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
