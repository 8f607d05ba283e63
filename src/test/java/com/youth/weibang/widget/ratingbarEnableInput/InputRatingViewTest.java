/*
 * Types ratings into the view's EditText and checks that the text sets the bar's progress and
 * reaches the change listener. Text above 100 is cut to two digits. The view must then measure,
 * lay out and draw without throwing.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputRatingViewTest {

    @Test
    public void typedRatingMovesTheBarAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputRatingView view = new InputRatingView(activity);
        activity.setContentView(view);
        final List<Integer> rates = new ArrayList<>();
        // rates::add keeps every reported value in order, so its last element is the newest
        // report.
        view.setOnRatingChangeListener(rates::add);
        EditText edit = view.findViewById(R.id.input_rating_edittext);

        edit.setText("37");
        assertEquals(37, view.getProgress());
        assertEquals(Integer.valueOf(37), rates.get(rates.size() - 1));

        // above 100 the text is cut to its first two digits
        edit.setText("150");
        // For example "150" becomes "15", and the progress follows the cut text rather than 150.
        assertEquals("15", edit.getText().toString());
        assertEquals(15, view.getProgress());

        // The width is exactly 400 px and the height is left to the view. Math.max(1, ...) keeps
        // layout and bitmap at least one pixel tall, since Bitmap.createBitmap rejects a zero
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, Math.max(1, view.getMeasuredHeight()));
        view.draw(new Canvas(Bitmap.createBitmap(400, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
    }
}
