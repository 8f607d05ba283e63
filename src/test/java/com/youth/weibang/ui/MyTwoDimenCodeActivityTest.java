/*
 * Checks that a newly signed-in user who opens the personal info screen and taps its code entry
 * reaches MyTwoDimenCodeActivity, whose image view ends up holding a drawable. Each test gets a
 * fresh AppDriver in setUp, and tearDown destroys it.
 */
package com.youth.weibang.ui;

import android.widget.ImageView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTwoDimenCodeActivityTest {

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
    public void aNewUserSeesAQrCode() {
        driver.signIn("13821000021", "qrcode8", "新码");
        SettingsPersonalInfoActivity.start(driver.host());
        SettingsPersonalInfoActivity info = driver.follow(SettingsPersonalInfoActivity.class);
        AppDriver.click(info, R.id.personal_info_setting_code_view);
        MyTwoDimenCodeActivity code = driver.follow(MyTwoDimenCodeActivity.class);
        ImageView image = code.findViewById(R.id.my_dimen_code_imageview);
        // The drawable can arrive after the screen is shown, so the check is polled through
        // AppDriver.await rather than asserted once.
        AppDriver.await(code, "the QR code drawn", () -> image.getDrawable() != null);
    }
}
