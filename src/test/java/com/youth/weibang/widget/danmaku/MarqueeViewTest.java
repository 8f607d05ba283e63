/*
 * Checks that MarqueeView pulls its text from the supplied callback. The first draw asks for one
 * text, repeated draws scroll it across the 200 px view, and the view asks again once that text
 * has left. Drawing into a real bitmap under native graphics mode gives the text an actual
 * measured width.
 */
package com.youth.weibang.widget.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeViewTest {

    @Test
    public void scrollsATextOutAndThenAsksForTheNextOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeView view = new MarqueeView(activity);
        Deque<CharSequence> texts = new ArrayDeque<>();
        texts.add("第一条");
        texts.add("第二条");
        int[] asked = {0};
        view.setGetNewCallback(() -> {
            asked[0]++;
            // Returns an empty text once the queue is drained, so the callback never hands back
            // null.
            return texts.isEmpty() ? "" : texts.poll();
        });
        view.setTextColor(0xffffffff);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);

        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The first draw on its own requests the first text.
        assertEquals(1, asked[0]);
        // 200 px plus the text width at 1.2 px per frame: the first text is gone well before 500 frames
        for (int i = 0; i < 500 && asked[0] < 2; i++) {
            // The loop stops as soon as the second request happens, so at most 500 frames are
            // drawn.
            view.draw(canvas);
        }
        assertEquals(2, asked[0]);
        // The second request took the last queued text.
        assertTrue(texts.isEmpty());
    }
}
