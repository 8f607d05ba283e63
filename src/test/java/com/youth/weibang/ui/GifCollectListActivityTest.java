/*
 * Tests the collected-stickers screen. PNG files are written into the app cache and returned from
 * the Matisse picker as a hand-made activity result. Results are judged by toasts and by the grid
 * adapter's count. A refused file and an accepted file go through the same add helper, and the
 * accepted sticker is then ticked and deleted after a confirmation dialog.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.GridView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import selnerex.matisse.ui.MatisseActivity;

/** The collected stickers (GifCollectListActivity): a picture added from the phone, a too large one refused, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class GifCollectListActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Writes a size-by-size PNG to the cache. With noisy set, every pixel gets a random opaque
     * colour, which PNG cannot compress well, so a 240-pixel noisy square is far larger than a
     * plain 48-pixel one.
     */
    private static File picture(String name, int size, boolean noisy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise, and so the same file size, on every run.
        Random random = new Random(1);
        for (int x = 0; noisy && x < size; x++) {
            for (int y = 0; y < size; y++) {
                // OR-ing 0xff000000 keeps alpha full, while the low 24 bits hold the random
                // colour.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Adds (the header's button) the picture the user picks in the picker. */
    private void add(GifCollectListActivity stickers, File picked) {
        AppDriver.click(stickers, R.id.header_right_iv);
        Intent request = driver.awaitStarted(MatisseActivity.class);
        ContentValues values = new ContentValues();
        values.put("path", picked.getAbsolutePath());
        ArrayList<ContentValues> selection = new ArrayList<>();
        selection.add(values);
        // The picker's result carries a list of ContentValues, each with a path key, under
        // Matisse's selection extra; the screen takes the picked file from there.
        shadowOf(stickers).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, selection));
        // Idling lets the result be handled before the caller checks toasts or counts.
        AppDriver.idle();
    }

    @Test
    public void aPickedPictureIsCollectedALargeOneRefusedAndOneDeleted() throws Exception {
        driver.signIn("15120000121", "gif121", "小蒋");
        GifCollectListActivity.start(driver.host());
        GifCollectListActivity stickers = driver.follow(GifCollectListActivity.class);
        GridView grid = stickers.findViewById(R.id.gif_collect_gv);
        assertEquals(0, grid.getAdapter().getCount());

        // The noisy picture is the one expected to exceed the sticker size limit.
        add(stickers, picture("big.png", 240, true));
        AppDriver.awaitToast("表情文件过大，添加失败。");

        add(stickers, picture("smile.png", 48, false));
        AppDriver.await(stickers, "the sticker", () -> grid.getAdapter().getCount() == 1);

        // A view for position 0 is built through the adapter and its box clicked, which marks that
        // sticker for the delete action.
        CheckBox box = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_gif_cb);
        box.performClick();
        AppDriver.click(stickers, R.id.gif_collect_delete_tv);
        // Nothing is deleted until the dialog's confirm button is pressed.
        AppDriver.clickText(stickers, "确定");
        AppDriver.await(stickers, "no sticker", () -> grid.getAdapter().getCount() == 0);
    }
}
