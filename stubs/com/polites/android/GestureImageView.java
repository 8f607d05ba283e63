// Stand-in for GestureImageView (com.polites.android), which is not served here: the app only
// sets its bitmap, so this is a plain ImageView that scales the picture to fit.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
