/*
 * Walks the account form's checks in the order the screen applies them, reading the toast each
 * press of the confirm image gives, and ends at the dialog that asks for the code.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAcountActivityTest {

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
    public void theFormIsCheckedBeforeTheCodeIsAskedFor() {
        CreateAcountActivity create = driver.launch(CreateAcountActivity.class,
                new Intent(AppDriver.app(), CreateAcountActivity.class));
        // An empty form with the privacy box ticked fails first on the nickname.
        AppDriver.click(create, R.id.normal_create_acount_sure_iv);
        assertEquals("昵称不能为空格", AppDriver.latestToast());
        // the privacy box starts ticked; unticked, nothing is sent
        create.findViewById(R.id.normal_privacy_checkbox).performClick();
        // The nickname is still empty, yet the privacy toast shows, so the privacy check runs
        // before the nickname check.
        AppDriver.click(create, R.id.normal_create_acount_sure_iv);
        assertEquals("请先阅读并同意隐私政策", AppDriver.latestToast());
        // The box is ticked again so that the later checks are reached.
        create.findViewById(R.id.normal_privacy_checkbox).performClick();
        AppDriver.type(create, R.id.create_acount_et1, "13821000010");
        AppDriver.type(create, R.id.create_acount_et2, "新用户");
        AppDriver.type(create, R.id.create_acount_et3, "abc123");
        // "abc123" against "abc124" fails the password match.
        AppDriver.type(create, R.id.create_acount_et4, "abc124");
        AppDriver.click(create, R.id.normal_create_acount_sure_iv);
        assertEquals(create.getString(R.string.password_not_same), AppDriver.latestToast());

        AppDriver.type(create, R.id.create_acount_et4, "abc123");
        AppDriver.click(create, R.id.normal_create_acount_sure_iv);
        // With a matching pair every check passes, and the dialog with the code button opens.
        assertNotNull(AppDriver.latestDialog().findViewById(R.id.reg_dialog_acquire_btn));
    }
}
