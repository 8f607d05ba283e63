package com.youth.weibang.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBEventBusTest {

    public static class Subscriber {
        final List<WBEventBus> got = new ArrayList<>();

        public void onEvent(WBEventBus event) {
            got.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void register() {
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void postedEventCarriesItsFields() {
        ContentValues values = new ContentValues();
        values.put("count", 7);
        WBEventBus.post(WBEventBus.WBEventOption.WB_LOGIN, 200, "ok", "tag1", values);
        WBEventBus.post(WBEventBus.WBEventOption.WB_KICK_OFFLINE);

        assertEquals(2, subscriber.got.size());
        WBEventBus first = subscriber.got.get(0);
        assertEquals(WBEventBus.WBEventOption.WB_LOGIN, first.getEventOption());
        assertEquals(200, first.getCode());
        assertEquals("ok", first.getText());
        assertEquals("tag1", first.getTag());
        assertSame(values, first.getData());
        assertEquals(7, WBEventBus.getInt(first.getData(), "count"));
        assertEquals("", WBEventBus.getString("not values", "count"));
        assertEquals(0, subscriber.got.get(1).getCode());
    }
}
