/*
 * Saves one industry def twice under the same text id in a fresh database. It then checks that the
 * second save replaced the first, keeping the changed name and the parsed map flag.
 */
package com.youth.weibang.def;

import static org.junit.Assert.assertEquals;

import com.youth.weibang.common.DbHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A def keyed by a text @Id: saving again with the same key replaces the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndustryDefDbTest {

    @Test
    public void industryKeyedByServerIdIsSavedOnce() throws Exception {
        // Opens a separate database file for this test before any def is saved.
        DbHelper.create(RuntimeEnvironment.getApplication(), "industry.db", 0);
        // The server id contains a space, and has_map arrives as 2, which reads back as true.
        IndustryDef def = IndustryDef.parseObject(new JSONObject("{\"_id\":\"i 1\",\"name\":\"A\",\"has_map\":2}"));
        IndustryDef.saveSafely(def);
        def.setIndustryName("B");
        IndustryDef.saveSafely(def);

        // One row after two saves, holding the later name.
        assertEquals(1, IndustryDef.findAllBySql("SELECT * FROM industry_def_list").size());
        IndustryDef found = IndustryDef.findAllByWhere("industryId = 'i 1'").get(0);
        assertEquals("B", found.getIndustryName());
        assertEquals(true, found.isHasMap());
    }
}
