/*
 * Runs a user config def through its whole database life in one test. The def is parsed from a
 * server reply, saved, and read back both as a def and as single values by server key. It is then
 * saved again over the same uid, updated by key and deleted. The uid holds a single quote, so
 * every hand-written where clause doubles it.
 */
package com.youth.weibang.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.youth.weibang.common.DbHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserConfigDefDbTest {

    @Before
    public void openDb() {
        // Each test gets this database file, opened and prepared before anything is parsed or
        // saved.
        DbHelper.create(RuntimeEnvironment.getApplication(), "u1.db", 200);
        DbHelper.prepare();
    }

    @Test
    public void parsedConfigIsSavedFoundUpdatedAndDeleted() throws Exception {
        // flags come as ints (non-zero is on); the night range sits in a nested object
        JSONObject jo = new JSONObject("{\"whether_vibration\":1,\"refuse_searched\":0,"
                + "\"current_app_face_type\":\"2\",\"night_no_disturb\":"
                + "{\"whether_night_no_disturb\":1,\"night_no_disturb_timespace\":\"22:00-7:00\"}}");
        // The apostrophe in the uid checks that saves and lookups by uid escape it.
        UserConfigDef def = UserConfigDef.parseObject("u'1", jo);
        UserConfigDef.saveDef(def);

        UserConfigDef found = UserConfigDef.getDbConfigDef("u'1");
        assertEquals("u'1", found.getUid());
        assertTrue(found.isWhetherVibration());
        assertTrue(found.isWhetherNightNoDisturb());
        assertEquals("22:00-7:00", found.getNightNoDisturbTimespace());
        // The face type arrives as the text 2 and is read back as the number 2.
        assertEquals(2, UserConfigDef.getConfigValue("u'1", "current_app_face_type"));

        // a second save for the same uid replaces the row
        def.setWhetherVibration(false);
        UserConfigDef.saveDef(def);
        // The quote is doubled in raw SQL; one row remains after the second save.
        assertEquals(1, UserConfigDef.findAllByWhere("uid = 'u''1'").size());
        // Reading by server key returns the updated false.
        assertFalse(UserConfigDef.isConfigValue("u'1", "whether_vibration"));

        // server key mapped to a column and written through SQL
        UserConfigDef.update("u'1", "show_msg_screen_lock", true);
        assertTrue(UserConfigDef.isConfigValue("u'1", "show_msg_screen_lock"));

        DbHelper.deleteByWhere(UserConfigDef.class, "uid = 'u''1'");
        assertTrue(UserConfigDef.findAllByWhere("uid = 'u''1'").isEmpty());
        // With no row, a def is still returned, with an empty uid rather than null.
        assertEquals("", UserConfigDef.getDbConfigDef("u'1").getUid());
    }
}
