/*
 * Checks CropImageView's crop frame on a 400×200 bitmap shown in a larger view. In 1:1 mode the
 * frame is a centred square as tall as the image, and dragging inside it moves it until it stops
 * at the image edge. In free mode the frame covers the whole image. Cropped bitmaps come out at
 * image resolution, not view scale.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CropImageViewTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // One event at view coordinates (x, y), dispatched and then recycled.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void squareCropTakesTheFramedPartAndFollowsADrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A single red pixel in the top-right corner shows whether a crop reaches image column
        // 399.
        bitmap.setPixel(399, 0, Color.RED);
        view.setDefaultFrameRectMode(CropImageView.CropMode.RATIO_1_1);
        view.setCropMode(CropImageView.CropMode.RATIO_1_1);
        view.setImageBitmap(bitmap);
        view.layout(0, 0, 800, 400); // the image is shown at twice its size

        Bitmap centre = view.getCroppedBitmap();
        // The square is 200 image pixels, centred over columns 100 to 299, so its last column is
        // still blue.
        assertEquals(200, centre.getWidth());
        assertEquals(200, centre.getHeight());
        assertEquals(Color.BLUE, centre.getPixel(199, 0));

        // dragging inside the frame moves it, and it stops at the image's right edge
        touch(view, MotionEvent.ACTION_DOWN, 400, 200);
        touch(view, MotionEvent.ACTION_MOVE, 900, 200);
        touch(view, MotionEvent.ACTION_UP, 900, 200);
        Bitmap right = view.getCroppedBitmap();
        assertEquals(200, right.getWidth());
        assertEquals(Color.RED, right.getPixel(199, 0));
    }

    @Test
    public void freeCropStartsWithTheWholeImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        view.setCropMode(CropImageView.CropMode.RATIO_FREE);
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);
        Bitmap all = view.getCroppedBitmap();
        // The free frame covers the whole 400×200 image even in the square 400×400 view.
        assertEquals(400, all.getWidth());
        assertEquals(200, all.getHeight());
    }
}
