package com.youth.weibang.def;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.youth.weibang.common.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrgListDefDbTest {

    @Test
    public void anAddressChangedWithTheAddressDialogFlagIsKept() {
        DbHelper.create(RuntimeEnvironment.getApplication(), "org.db", 0);
        OrgListDef org = new OrgListDef();
        org.setOrgId("o1");
        OrgListDef.saveSafely(org);

        ContentValues values = new ContentValues();
        values.put("cityName", "杭州");
        values.put("address", "西湖区文三路1号");
        values.put("isShowAddressDialog", 0);
        OrgListDef.updateContentValues("o1", values);

        OrgListDef found = OrgListDef.getDbOrgListDef("o1");
        assertEquals("杭州", found.getCityName());
        assertEquals("西湖区文三路1号", found.getAddress());
    }
}
