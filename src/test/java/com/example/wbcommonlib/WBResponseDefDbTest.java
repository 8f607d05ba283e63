/*
 * Checks the stored-response table. A saved row can be found by its server key, and its server key
 * can be found by its local key. Saving again under the same server key replaces the row, so the
 * count stays 1. An unknown server key gives null and an empty local key gives an empty string.
 * The keys hold apostrophes and non-ASCII text and must still round trip unchanged.
 */
package com.example.wbcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBResponseDefDbTest {

    @Before
    public void openDb() {
        // Each test opens the database by file name before any WBResponseDef call.
        WBAppDb.createDb(RuntimeEnvironment.getApplication(), "WbResponseData.db");
    }

    @Test
    public void responseIsStoredByServerKeyAndReplaced() {
        WBResponseDef.save(WBResponseDef.newDef("本地'1", "s'1", "{\"a\":1}"));
        assertEquals("{\"a\":1}", WBResponseDef.getResponseDataFromServerKey("s'1"));
        assertEquals("s'1", WBResponseDef.getServerKeyFromLocal("本地'1"));

        // a second reply under the same server key replaces the row
        WBResponseDef.save(WBResponseDef.newDef("本地'1", "s'1", "{\"a\":2}"));
        assertEquals(1, WBResponseDef.getTableCount());
        assertEquals("{\"a\":2}", WBResponseDef.getResponseDataFromServerKey("s'1"));

        assertNull(WBResponseDef.getResponseDataFromServerKey("none"));
        assertEquals("", WBResponseDef.getServerKeyFromLocal(""));
    }
}
