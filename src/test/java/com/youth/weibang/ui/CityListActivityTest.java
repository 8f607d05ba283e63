/*
 * Launches the city list with no current city and checks the listed cities. It then searches by a
 * typed key, picks the one result and checks the result intent the list returns before finishing.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city list (CityListActivity) the friends' map opens: the cities of its asset, search, the city picked. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh driver, which tearDown destroys.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void theCitiesAreListedAndThePickedOneIsReturned() {
        // the intent the map's address button builds; no city known yet
        CityListActivity list = driver.launch(CityListActivity.class, new Intent(AppDriver.app(), CityListActivity.class));
        // The launch intent passes no current city, so the label shows its placeholder "未确定".
        assertEquals("未确定", ((TextView) list.findViewById(R.id.activity_citylist_curcity_tv)).getText().toString());
        assertTrue(AppDriver.shown(list, "北京"));
        assertTrue(AppDriver.shown(list, "成都"));

        // search by the sort key, as typed (upper case too)
        AppDriver.click(list, R.id.citylist_search_et);
        // Upper-case "SHEN" must narrow the search list to exactly one row, the city picked next.
        AppDriver.type(list, R.id.citylist_search_et, "SHEN");
        ListView found = (ListView) list.findViewById(R.id.citylist_searchlist_lv);
        assertEquals(1, found.getAdapter().getCount());
        // A null view at position 0 is enough to pick the single search result, the same as
        // tapping it.
        found.performItemClick(null, 0, 0);
        AppDriver.idle();

        // as FriendMapActivity.onActivityResult reads it: a code and both coordinates
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("340", picked.getStringExtra("cityCode"));
        assertEquals("深圳", picked.getStringExtra("cityName"));
        assertEquals(22.543, picked.getDoubleExtra("Latitude", 0), 0.001);
        assertEquals(114.058, picked.getDoubleExtra("Longitude", 0), 0.001);
        assertTrue(list.isFinishing());
    }
}
