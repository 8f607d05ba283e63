/*
 * Checks that a whole marriage profile parsed from server JSON with Gson is kept by
 * MarriageUserInfoDef.saveDef and read back by uid through getUserDef. The JSON field img1 comes
 * back as the avatar. A second save for the same uid overwrites the first one. openDb opens the
 * database before each test, so every save and lookup runs against it.
 */
package com.youth.weibang.marriage.internal.entity;

import static org.junit.Assert.assertEquals;

import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.google.gson.Gson;
import com.youth.weibang.common.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarriageUserInfoDefDbTest {

    @Before
    public void openDb() {
        // Opens u1.db with 200 as the last argument before each test, because saveDef and
        // getUserDef both need an open database.
        DbHelper.create(RuntimeEnvironment.getApplication(), "u1.db", 200);
    }

    @Test
    public void wholeProfileFromServerIsSavedAndFoundByUid() {
        WholeMarriageUserInfo info = new Gson().fromJson(
                "{\"uid\":\"u2\",\"nickname\":\"小李\",\"company\":\"团委\",\"img1\":\"http://a/1.jpg\",\"age\":26}",
                WholeMarriageUserInfo.class);
        MarriageUserInfoDef.saveDef(info);

        MarriageUserInfoDef found = MarriageUserInfoDef.getUserDef("u2");
        assertEquals("小李", found.getNickname());
        // getAvatar returns the img1 value from the server JSON.
        assertEquals("http://a/1.jpg", found.getAvatar());

        // the newer profile for the same uid replaces the stored one
        MarriageUserInfoDef.saveDef(info.nickname("李"));
        assertEquals("李", MarriageUserInfoDef.getUserDef("u2").getNickname());
    }
}
