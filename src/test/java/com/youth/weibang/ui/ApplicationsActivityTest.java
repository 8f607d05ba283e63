/*
 * Opens ApplicationsActivity for a user with no subscriptions and checks that its grid has only
 * the trailing entry. Tapping that entry starts ApplicationListActivity, which is then launched
 * from the captured intent and found to build its list view.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13900000811", "apps811", "小吴");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void theTrailingEntryOpensTheApplicationList() {
        ApplicationsActivity apps = driver.launch(ApplicationsActivity.class,
                new Intent(AppDriver.app(), ApplicationsActivity.class));
        GridView grid = (GridView) apps.findViewById(R.id.applications_gridview);
        // no subscriptions yet: only the trailing "add" entry
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // awaitStarted only returns the started intent; launching that intent gives the activity
        // instance to inspect.
        Intent list = driver.awaitStarted(ApplicationListActivity.class);
        assertNotNull(list);
        ApplicationListActivity appList = driver.launch(ApplicationListActivity.class, list);
        assertNotNull(appList.findViewById(R.id.activity_applist_listview));
    }
}
