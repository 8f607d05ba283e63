/*
 * Takes a danmaku view through its lifecycle. After construction, danmakuPlayer.a() must be true
 * and c() false; pausing turns c() true and resuming turns it false again. Text and gift danmakus
 * can be added while the player lives. Release clears the player, after which resume and adding
 * text danmakus must not throw.
 */
package com.youth.weibang.zqplayer.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.youth.weibang.zqplayer.bean.DanmakuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDanmakuViewTest {

    @Test
    public void startsOnceLoadedPausesResumesAndStopsAfterRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDanmakuView view = new MyDanmakuView(activity);
        assertTrue(view.danmakuPlayer.a());
        assertFalse(view.danmakuPlayer.c());

        DanmakuBean bean = DanmakuBean.create("好看", false);
        bean.count = 2;
        view.addTextDanmakus(view.getDanmakuContext(), bean, true);
        view.addGiftDanmakus(view.getDanmakuContext(), DanmakuBean.create("送花", true), true);

        // pauseDanmaku hands back the same context object that getDanmakuContext returns.
        assertSame(view.getDanmakuContext(), view.pauseDanmaku());
        assertTrue(view.danmakuPlayer.c());
        view.resumeDanmaku();
        assertFalse(view.danmakuPlayer.c());

        view.releaseDanmaku();
        assertNull(view.danmakuPlayer);
        // danmakuPlayer is now null, so this call and the add below check the paths that have to
        // put up with a missing player.
        view.resumeDanmaku();
        // the text danmaku loop stops at a released player instead of failing
        view.addTextDanmakus(view.getDanmakuContext(), bean, true);
    }
}
