/*
 * Round-trips QR codes through image files. Codes are generated, written as PNG to a temporary
 * folder, then decoded from the file path. One test adds a logo and rescales the code. The other
 * decodes a blank image and a file that is not an image, and both give null.
 */
package com.youth.weibang.library.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeDecoderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Decoding works from a path, so the bitmap is encoded as PNG and written to a new temporary
     * file; the quality of 100 has no effect for PNG.
     */
    private String save(Bitmap bitmap) throws IOException {
        File file = folder.newFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(file.toPath(), out.toByteArray());
        return file.getAbsolutePath();
    }

    @Test
    public void aGeneratedCodeWithALogoDecodesBackToItsText() throws IOException {
        // Punctuation, a query string and Chinese characters must all come back unchanged.
        String text = "https://127.0.0.1/notice?id=42&名称=签到";
        Bitmap logo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // A 300 pixel code with a red 20 pixel logo inside it is scaled up to 400 pixels before
        // decoding.
        Bitmap code = QRCodeDecoder.QRCodeEncoder.resize(
                QRCodeDecoder.QRCodeEncoder.createQRCode(text, 300, 300, logo), 400, 400);
        assertEquals(400, code.getWidth());
        assertEquals(text, QRCodeDecoder.INSTANCE.decode(save(code)));
    }

    @Test
    public void anImageWithoutACodeOrANonImageGivesNull() throws IOException {
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QRCodeDecoder.INSTANCE.decode(save(blank)));
        // Text bytes with no image header.
        File notImage = folder.newFile();
        Files.write(notImage.toPath(), "not an image".getBytes());
        assertNull(QRCodeDecoder.INSTANCE.decode(notImage.getAbsolutePath()));
    }
}
