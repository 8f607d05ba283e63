/*
 * Starts IntegralMainActivity from its own intent and checks its header: the 微邦积分 title, the 积分说明
 * entry, a hidden right icon and a vertical sign tag layout. Clicking 积分说明 must leave the page
 * open, while the header's left icon finishes it.
 */
package com.youth.weibang.ui.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points page (nothing in the app opens it, so its intent starts it): its header and the sign tag grid. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMainActivityTest {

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
    public void thePageShowsItsHeaderAndBackCloses() {
        IntegralMainActivity page = driver.launch(IntegralMainActivity.class,
                new Intent(AppDriver.app(), IntegralMainActivity.class));
        assertEquals("微邦积分", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertTrue(AppDriver.shown(page, "积分说明"));
        assertEquals(View.GONE, page.findViewById(R.id.header_right_iv).getVisibility());
        // The sign tag layout's orientation is read directly from the LinearLayout.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) page.findViewById(R.id.sign_tag_layout)).getOrientation());

        AppDriver.clickText(page, "积分说明");
        // The explanation entry must not close the page. Only the back icon below finishes it.
        assertTrue(!page.isFinishing());
        AppDriver.click(page, R.id.header_left_iv);
        assertTrue(page.isFinishing());
    }
}
