package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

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
    public void propertyRingSharesTheTotalAndTheOthersDrawTheirData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropertyCircleView circle = new PropertyCircleView(activity);
        circle.setMiddleAngle(new BigDecimal("200"), new BigDecimal("50"), new BigDecimal("0"), new BigDecimal("150"));
        assertEquals(90f, circle.getSweep(0), 0.01f);
        assertEquals(270f, circle.getSweep(2), 0.01f);
        circle.setMiddleAngle(BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE);
        assertEquals(0f, circle.getSweep(1), 0.01f);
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
