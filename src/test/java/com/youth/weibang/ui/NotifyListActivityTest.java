package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NotificationMsgListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification list: friend requests pushed to the user arrive unread, are listed, and opening the list reads them. */
@RunWith(RobolectricTestRunner.class)
public class NotifyListActivityTest {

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
    public void pushedRequestsAreUnreadUntilTheListIsOpened() throws Exception {
        driver.signIn("13820000001", "note001", "周老师");
        String me = UserSession.getMyUid();
        ChatPushes.send("friendapplys.send.addFriend", "u-wang", "小王", 3, "toUid", me, "opt_uid", me,
                "notify_id", "u-wang", "content", "我是小王");
        ChatPushes.send("friendapplys.send.addFriend", "u-li", "小李", 3, "toUid", me, "opt_uid", me,
                "notify_id", "u-li", "content", "我是小李");
        AppDriver.await("two notifications", () -> NotificationMsgListDef.getNotifyListByCategoryId("").size() == 2);
        assertEquals(2, NotificationMsgListDef.getNotifyListUnreadCount());

        Intent intent = new Intent(AppDriver.app(), NotifyListActivity.class)
                .putExtra("weibang.intent.extra.TYPE", 0).putExtra("weibang.intent.extra.CATEGORY_ID", "");
        NotifyListActivity list = driver.launch(NotifyListActivity.class, intent);
        assertEquals(2, ((ListView) list.findViewById(R.id.data_listview)).getAdapter().getCount());
        assertTrue(AppDriver.shown(list, "我是小王"));
        assertTrue(AppDriver.shown(list, "我是小李"));
        assertEquals(0, NotificationMsgListDef.getNotifyListUnreadCount());
    }
}
