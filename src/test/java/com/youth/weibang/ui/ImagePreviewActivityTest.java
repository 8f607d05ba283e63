/*
 * Robolectric tests of the picture preview screen, each run with a fresh AppDriver made in setUp
 * and destroyed in tearDown. The first test writes a small PNG into the cache directory and opens
 * it by path. It then toggles the header and footer by tapping the root view, steps the zoom and
 * closes the screen. The second test opens a picture by remote address together with a thumbnail
 * address, and checks the thumbnail view right after launch.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

/** The full-screen picture preview: its controls, zoom and the thumbnail of a remote picture. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void aLocalPictureShowsWithControlsOnATapAndZooms() throws Exception {
        // The screen reads the picture from disk by the path extra, so a real 40 by 30 PNG is
        // written first at full quality.
        File file = new File(AppDriver.app().getCacheDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewActivity preview = driver.launch(ImagePreviewActivity.class,
                new Intent(AppDriver.app(), ImagePreviewActivity.class)
                        .putExtra("weibang.intent.action.IMAGE_PATH", file.getAbsolutePath()));
        View header = preview.findViewById(R.id.image_preview_header_view);
        View footer = preview.findViewById(R.id.image_preview_footer_view);
        // The header and footer start hidden; each tap on the root view flips both, so the second
        // tap hides them again.
        assertEquals(View.GONE, header.getVisibility());
        AppDriver.click(preview, R.id.image_preview_root_view);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        AppDriver.click(preview, R.id.image_preview_root_view);
        assertEquals(View.GONE, footer.getVisibility());

        PhotoView photo = preview.findViewById(R.id.image_preview_artwork_iv);
        // Starting from scale 1.0, two zoom-in taps give 1.2 and one zoom-out gives 1.1, so each
        // step is 0.1; the 0.01 tolerance absorbs float rounding.
        AppDriver.click(preview, R.id.image_preview_footer_zoom_in_iv);
        AppDriver.click(preview, R.id.image_preview_footer_zoom_in_iv);
        assertEquals(1.2f, photo.getScale(), 0.01f);
        AppDriver.click(preview, R.id.image_preview_footer_zoom_out_iv);
        assertEquals(1.1f, photo.getScale(), 0.01f);

        // The header's left icon ends the screen.
        AppDriver.click(preview, R.id.image_preview_header_left_iv);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aRemotePictureShowsItsThumbnailWhileItLoads() {
        ImagePreviewActivity preview = driver.launch(ImagePreviewActivity.class,
                new Intent(AppDriver.app(), ImagePreviewActivity.class)
                        .putExtra("weibang.intent.action.IMAGE_URI", "http://127.0.0.1:9/none.jpg")
                        .putExtra("weibang.intent.action.THUMBNAIL_URI", "http://127.0.0.1:9/none_s.jpg"));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.image_preview_thum_view).getVisibility());
    }
}
