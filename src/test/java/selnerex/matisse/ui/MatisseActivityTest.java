/*
 * Starts MatisseActivity through the Matisse builder and waits for its album load to show the
 * empty view. It then adds one item by hand and checks the next button's label and enabled state.
 * Next opens SelectedPreviewActivity, and a simulated apply result is fed back. The activity must
 * then finish with RESULT_OK, pass the selection once to the select callback as ContentValues
 * keyed "uri", and give MatisseResultParser the same list.
 */
package selnerex.matisse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnovan.R;
import com.youth.weibang.library.matisse.MatisseResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import selnerex.matisse.Matisse;
import selnerex.matisse.MimeType;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.ui.SelectedPreviewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatisseActivityTest {

    @Test
    public void pickingAnImageAndApplyingThePreviewReturnsIt() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<ArrayList<ContentValues>> resolved = new ArrayList<>();
        // forResult starts the picker from the caller; the started intent is read back from the
        // caller's shadow, not delivered to a real activity.
        Matisse.from(caller).choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9)
                .setSelectCallBack(resolved::add)
                .forResult(1001);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), started.getComponent().getClassName());

        MatisseActivity activity = Robolectric.buildActivity(MatisseActivity.class, started).setup().get();
        // Polls for up to 50 × 20 ms = 1 s, idling the main looper each time, so that album
        // loading can finish and post its results.
        for (int i = 0; i < 50 && activity.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the media store is empty here, so the loaded "all" album shows the empty view
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        TextView next = activity.findViewById(R.id.matisse_next_btn);
        assertFalse(next.isEnabled());
        // With nothing selected the button is disabled and its label is empty.
        assertEquals("", next.getText().toString());

        Item item = Item.valueOf(MimeType.JPEG.toString(), Uri.parse("content://media/external/images/media/3"));
        // The item is added through the activity's own collection, and onUpdate refreshes the
        // button to "下一步(1/9)": 1 selected of at most 9.
        activity.provideSelectedItemCollection().add(item);
        activity.onUpdate();
        assertTrue(next.isEnabled());
        assertEquals("下一步(1/9)", next.getText().toString());

        next.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(SelectedPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The selection bundle that next passes to the preview is sent back unchanged, with apply
        // set to true, as if the preview had confirmed it.
        Bundle selection = preview.getBundleExtra(SelectedPreviewActivity.EXTRA_DEFAULT_BUNDLE);
        shadow.receiveResult(preview, Activity.RESULT_OK, new Intent()
                .putExtra(SelectedPreviewActivity.EXTRA_RESULT_BUNDLE, selection)
                .putExtra(SelectedPreviewActivity.EXTRA_RESULT_APPLY, true));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, resolved.size());
        // The callback list's first entry has the item's content URI under the "uri" key.
        assertEquals(item.getContentUri().toString(), resolved.get(0).get(0).getAsString("uri"));
        assertEquals(resolved.get(0), MatisseResultParser.parseResult(shadow.getResultIntent()));
    }
}
