/*
 * Checks a notice-items root view in a bare activity: key frames loaded from video nodes come back
 * as title and url values, and the add button stops adding rows once the view holds two items.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeItemsRootViewTest {

    @Test
    public void keyFramesRoundTripAndTheAddButtonStopsAtTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeItemsRootView root = new NoticeItemsRootView(activity);
        root.setBuilder(new NoticeItemsBuilder(activity, 2));
        root.setExpand(true);
        // 3725 seconds is 1 hour (3600) plus 2 minutes (120) plus 5 seconds, so the row's title
        // reads 1时2分5秒 and the node's text comes back as its url.
        root.addVideoItems(Arrays.asList(VideoNodeDef.newInsDef(3725, "开场")));
        List<ContentValues> values = root.getADItemValues();
        assertEquals("1时2分5秒", values.get(0).getAsString("title"));
        assertEquals("开场", values.get(0).getAsString("url"));

        View add = root.findViewById(R.id.notice_items_root_btn);
        // The loaded key frame plus this click make two items. The button then hides, and a second
        // click leaves the count at 2.
        add.performClick();
        assertEquals(2, root.getItemsCount());
        assertEquals(View.GONE, add.getVisibility());
        add.performClick();
        assertEquals(2, root.getItemsCount());
    }
}
