/*
 * Draws the scanner viewfinder into a bitmap and taps it. The view takes its frame from a camera
 * manager and is laid out over the whole display. Its drawing is then sampled inside and outside
 * the frame. Touches are sent as down and up pairs, and only a tap on the my-code line under the
 * frame reaches the click listener.
 */
package com.youth.weibang.library.zxing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.library.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewfinderViewTest {

    /**
     * A single-pointer event at the given point; the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void masksAroundTheCameraFrameAndReportsTapsOnTheMyCodeLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewfinderView view = new ViewfinderView(activity, null);
        // The camera manager supplies the framing rect that the view draws around.
        CameraManager cameraManager = new CameraManager(activity);
        view.setCameraManager(cameraManager);
        view.setShowMyCodeText(true);
        // An array, so the lambda can count clicks.
        int[] clicks = {0};
        view.setTextClickListener(() -> clicks[0]++);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Rect frame = cameraManager.getFramingRect();
        // The frame is centred horizontally, so its left and right edges add up to the width.
        assertEquals(w, frame.left + frame.right);
        // A pixel halfway to the top-left corner lies outside the frame and is covered by the mask
        // at alpha 0x60.
        assertEquals(0x60, Color.alpha(bitmap.getPixel(frame.left / 2, frame.top / 2)));
        // A point inside the frame, a quarter of its height above the centre, is left fully
        // transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(frame.centerX(), frame.centerY() - frame.height() / 4)));

        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp below the frame's bottom, less 5 pixels, falls on the my-code text line.
        float lineY = frame.bottom + 50 * density - 5;
        touch(view, MotionEvent.ACTION_DOWN, w / 2f, frame.centerY());
        touch(view, MotionEvent.ACTION_UP, w / 2f, frame.centerY());
        // A tap in the middle of the frame is not a text click.
        assertEquals(0, clicks[0]);
        touch(view, MotionEvent.ACTION_DOWN, w / 2f, lineY);
        touch(view, MotionEvent.ACTION_UP, w / 2f, lineY);
        assertEquals(1, clicks[0]);
    }
}
