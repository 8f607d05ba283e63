/*
 * Opens QRPreviewActivity for a user card whose QR code has not been cached, long-presses the
 * enlarged code image and checks that the menu dialog offers the item for recognising a QR code in
 * the picture. Each test gets a new AppDriver before it runs and destroys it afterwards, so
 * sign-ins do not carry over between tests.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.ImgPreviewDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A card's QR code shown large (QRPreviewActivity) and its long-press menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRPreviewActivityTest {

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
    public void aCardsCodeJustBuiltCanBeRecognizedFromTheMenu() {
        driver.signIn("13815000031", "qrcard031", "名片人");
        // a user card, as a collected card opens it; its code is not cached yet
        String card = "{\"type\":\"UserQRCode\",\"title\":\"名片人的名片\","
                + "\"wb_action\":{\"qr_code\":\"https://127.0.0.1/qr/user?id=31\"}}";
        // The card JSON is wrapped by ImgPreviewDef.newCardDef and passed under the
        // IMG_PREVIEW_DEF extra of the launch intent.
        QRPreviewActivity preview = driver.launch(QRPreviewActivity.class, new Intent(AppDriver.app(), QRPreviewActivity.class)
                .putExtra("weibang.intent.action.IMG_PREVIEW_DEF", ImgPreviewDef.newCardDef(card)));

        preview.findViewById(R.id.preview_qrcode_content_iv).performLongClick();
        // Idling lets the dialog that the long press queued actually show before latestDialog is
        // read.
        AppDriver.idle();
        View menu = AppDriver.latestDialog().getWindow().getDecorView();
        // texts gathers the strings shown in the dialog; passing the list as the assertion message
        // shows what was offered if the item is missing.
        List<String> items = AppDriver.texts(menu);
        assertTrue(items.toString(), items.contains("识别图中二维码"));
    }
}
