package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawnViewsTest {

    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void ringsMarksAndTagsDrawOnTheirData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropertyCircleView circle = new PropertyCircleView(activity);
        circle.setMiddleAngle(new BigDecimal("200"), new BigDecimal("50"), new BigDecimal("0"), new BigDecimal("150"));
        draw(circle);
        // a zero total (an empty wallet) draws the grey ring only
        circle.setMiddleAngle(BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE);
        draw(circle);

        RingProgressBar ring = new RingProgressBar(activity);
        ring.setProgress(45);
        draw(ring);
        TriangleMarkView mark = new TriangleMarkView(activity);
        mark.setFirstLineStr("推荐");
        mark.setSecondLineStr("服务");
        mark.setOffsetX(4);
        draw(mark);
        RoundCornerTriangleView triangle = new RoundCornerTriangleView(activity);
        triangle.setBGColor(0xFF45C01A);
        draw(triangle);
        draw(new TagView(activity, 0xFF0166FF, "公益"));
    }
}
