/*
 * Robolectric tests for the caption-and-send screen and the crop screen, both opened with the
 * intent built by open: the photo path, the class name of the screen to return to and an empty
 * caption. A fresh 60 by 40 PNG is written in setUp so every test has a real file. Sending
 * succeeds only when that class name resolves, and the screen then finishes with RESULT_OK,
 * handing back the path, the caption and a colour string. A missing or unknown name shows a
 * failure toast and keeps the screen open.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sending a picture with a caption (ImageSendActivity) and cropping a photo (CropPhotoActivity): each
 * hands its result back to the screen class the caller names.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSendActivityTest {

    private AppDriver driver;
    private File photo;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        photo = new File(AppDriver.app().getCacheDir(), "send.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Builds the launch intent for screen; resultScreen travels as a class name string, and the
     * caption extra starts empty.
     */
    private Intent open(Class<? extends Activity> screen, String resultScreen) {
        // nothing in the program opens these screens; their intents as their extras are read
        return new Intent(AppDriver.app(), screen)
                .putExtra("weibang.intent.action.PHOTO_PATH", photo.getAbsolutePath())
                .putExtra("weibang.intent.action.ACTIVITY_NAME", resultScreen)
                .putExtra("img_desc", "");
    }

    @Test
    public void aPictureIsSentWithItsCaptionOnlyToAScreenThatExists() {
        // A class name that names no class is refused with the failure toast, and the screen does
        // not finish.
        ImageSendActivity wrong = driver.launch(ImageSendActivity.class, open(ImageSendActivity.class, "com.youth.weibang.ui.NoSuchScreen"));
        AppDriver.click(wrong, R.id.image_to_send_sended_btn);
        AppDriver.awaitToast("发送失败");
        assertFalse(wrong.isFinishing());

        ImageSendActivity send = driver.launch(ImageSendActivity.class, open(ImageSendActivity.class, O2OSessionActivity1.class.getName()));
        // The typed caption comes back unchanged as img_desc; of img_desc_color only the leading
        // '#' is checked.
        AppDriver.type(send, R.id.image_to_send_wd_et, "活动合影");
        AppDriver.click(send, R.id.image_to_send_sended_btn);
        assertTrue(send.isFinishing());
        Intent result = shadowOf(send).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(photo.getAbsolutePath(), result.getStringExtra("img_path"));
        assertEquals("活动合影", result.getStringExtra("img_desc"));
        assertTrue(result.getStringExtra("img_desc_color").startsWith("#"));
    }

    @Test
    public void aPictureScreenOpenedWithoutAResultScreenSaysSendingFailed() {
        Intent intent = open(ImageSendActivity.class, "");
        // Removing the extra, rather than leaving the empty string, checks the case where the name
        // is absent altogether.
        intent.removeExtra("weibang.intent.action.ACTIVITY_NAME");
        ImageSendActivity send = driver.launch(ImageSendActivity.class, intent);
        AppDriver.click(send, R.id.image_to_send_sended_btn);
        AppDriver.awaitToast("发送失败");
        assertFalse(send.isFinishing());
    }

    @Test
    public void aCroppedPhotoIsSavedAndItsPathReturned() {
        CropPhotoActivity crop = driver.launch(CropPhotoActivity.class, open(CropPhotoActivity.class, O2OSessionActivity1.class.getName()));
        // The header's right icon confirms the crop; the returned path must name an existing file
        // that BitmapFactory can decode.
        AppDriver.click(crop, R.id.header_right_iv);
        assertTrue(crop.isFinishing());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("weibang.intent.action.CROPED_PHOTO_PATH");
        assertTrue(new File(cropped).isFile());
        assertTrue(BitmapFactory.decodeFile(cropped) != null);
    }
}
