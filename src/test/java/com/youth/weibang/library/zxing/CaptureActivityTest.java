/*
 * Runs the QR scanner activity without a camera by feeding it synthetic frames. A plain activity
 * starts the scanner for a result, and the recorded intent is used to build the scanner. Frames
 * made from bitmaps go straight to decodeFrame, and onDecoded then decides whether to finish and
 * return the text. Native graphics mode is used so that bitmaps hold real pixels.
 */
package com.youth.weibang.library.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /** the Y plane of a camera frame showing the bitmap (chroma left grey) */
    private static byte[] yuvFrame(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Sized as a full luma plane plus half as much again for chroma: a 240 by 240 bitmap gives
        // 57600 luma bytes and 86400 bytes in all.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                // Luma is the plain average of red, green and blue, which is enough for black and
                // white codes.
                frame[y * w + x] = (byte) ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
            }
        }
        // Everything after the luma plane is chroma.
        for (int i = w * h; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    @Test
    public void aFrameWithACodeReturnsItsTextToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The description and caller name go into the intent, and the description shows on the
        // scanner screen.
        CaptureActivity.start(caller, 62, false, "扫描电脑上的二维码登录", "LoginActivity1");
        // The intent is taken from the caller's recorded start rather than launched, so the
        // scanner is built from exactly what start produced.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;

        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        assertEquals("扫描电脑上的二维码登录", ((TextView) activity.findViewById(R.id.capture_desc)).getText().toString());

        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A white frame holds no code, so decoding gives null.
        assertNull(activity.decodeFrame(yuvFrame(blank), 240, 240));
        // A null result keeps the scanner open for the next frame.
        activity.onDecoded(null);
        assertFalse(activity.isFinishing());

        Bitmap code = QRCodeDecoder.QRCodeEncoder.createQRCode("wb-login:8f2c", 240, 240, null);
        String text = activity.decodeFrame(yuvFrame(code), 240, 240);
        assertEquals("wb-login:8f2c", text);
        // A decoded text finishes the scanner with RESULT_OK and puts the text in the output
        // extra.
        activity.onDecoded(text);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("wb-login:8f2c", shadowOf(activity).getResultIntent().getStringExtra("output"));
    }
}
