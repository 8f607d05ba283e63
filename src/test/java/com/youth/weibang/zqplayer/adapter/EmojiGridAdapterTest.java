/*
 * Checks that the emoji grid adapter puts one delete cell after its emojis. That cell shows the
 * delete image, hides the emoji image and is 40dp high. An empty emoji list still gives that
 * single cell.
 */
package com.youth.weibang.zqplayer.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.bean.EmojiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiGridAdapterTest {

    @Test
    public void theCellAfterTheEmojisIsTheDeleteKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<EmojiItem> emojis = new ArrayList<>();
        emojis.add(new EmojiItem());
        emojis.add(new EmojiItem());
        EmojiGridAdapter adapter = new EmojiGridAdapter(activity, emojis, 7, 3);
        // Clearing the caller's list after construction still leaves a count of 3, two emojis plus
        // the delete cell, so the count does not follow later changes to that list.
        emojis.clear();
        assertEquals(3, adapter.getCount());
        View del = adapter.getView(2, null, null);
        assertEquals(View.VISIBLE, del.findViewById(R.id.img_emoji_del).getVisibility());
        assertEquals(View.GONE, del.findViewById(R.id.img_emoji).getVisibility());
        // 40dp turned into pixels, rounding half up; at density 1.0 this is (int) (40 + 0.5) = 40.
        int px = (int) (40 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(px, del.findViewById(R.id.img_emoji_del).getLayoutParams().height);
        assertEquals(1, new EmojiGridAdapter(activity, new ArrayList<EmojiItem>(), 7, 3).getCount());
    }
}
