/*
 * Points ZQPlayerEmoji at font files in assets, builds its pager and checks the result. A name
 * whose file is missing is dropped, which leaves two emojis over two pages. A tap on an emoji cell
 * reports its text and its asset path. A tap on the cell after it reports delete.
 */
package com.youth.weibang.zqplayer.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.adapter.EmojiPagerAdapter;
import com.youth.weibang.zqplayer.bean.EmojiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZQPlayerEmojiTest {

    @Test
    public void pagesTheEmojisFoundInAssetsAndReportsTapsAndDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZQPlayerEmoji emoji = new ZQPlayerEmoji(activity);
        List<String> events = new ArrayList<>();
        emoji.setEmojiClick(new EmojiPagerAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiItem item) {
                events.add(item.text + "=" + item.path);
            }

            @Override
            public void onDelete() {
                events.add("delete");
            }
        });
        // two names whose files exist in assets/fonts and one that does not: that one is skipped
        emoji.setSetting("fonts", "ttf", new String[]{"wb_icons_font", "missing", "ios_emoji"},
                new String[]{"[图标]", "[无]", "[表情]"}, 4, 1);
        // refresh is called before the view is shown, and the looper is idled afterwards so the
        // pager can create its first page.
        emoji.refresh();
        activity.setContentView(emoji);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = emoji.findViewById(R.id.viewPage);
        // Two emojis survive, and the pager shows them on 2 pages.
        assertEquals(2, pager.getAdapter().getCount());
        GridView page = (GridView) pager.getChildAt(0);
        // The first page holds one emoji, so position 0 is that emoji and position 1 is the page's
        // delete cell.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 0);
        assertEquals(List.of("[图标]=fonts/wb_icons_font.ttf", "delete"), events);
    }
}
