package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.def.EmojiDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small grids and lists: applications, emoji pages, cities and donation balances. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GridAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int drawableOf(View cell, int id) {
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void applicationGridEndsWithTheAddCell() {
        ApplicationGridViewAdapter adapter = new ApplicationGridViewAdapter(Arrays.asList(new AppListDef(), new AppListDef()), activity);
        assertEquals(2, adapter.getCount());
        assertEquals(R.drawable.tuanbao, drawableOf(adapter.getView(0, null, null), R.id.application_item_image));
        assertEquals(R.drawable.add_application, drawableOf(adapter.getView(1, null, null), R.id.application_item_image));
        assertEquals(0, new ApplicationGridViewAdapter(null, activity).getCount());
    }

    @Test
    public void emojiPagesHoldTwentyAndTheDeleteKey() {
        GridViewEmojiAdapter page = new GridViewEmojiAdapter(activity, 1);
        assertEquals(21, page.getCount());
        assertEquals(40, page.getItem(20));
        assertEquals(5, new GridViewEmojiAdapter(activity, 4).getCount());
        View del = page.getView(20, null, null);
        assertEquals("del", ((GridViewEmojiAdapter.EmojiViewHolder) del.getTag()).name);
        assertEquals(R.drawable.emoji_del_btn_bg_2s, drawableOf(del, R.id.emoji_gv_item_iv));
    }

    @Test
    public void emojiCellsShowTheIconOfTheirEmoji() {
        String[] names = activity.getResources().getStringArray(R.array.emoji_name);
        String[] icons = activity.getResources().getStringArray(R.array.emoji_res_name);
        GridViewEmojiAdapter last = new GridViewEmojiAdapter(activity, 4);
        View cell = last.getView(3, null, null);
        int icon = activity.getResources().getIdentifier(icons[83], "drawable", activity.getPackageName());
        assertEquals(names[83], ((GridViewEmojiAdapter.EmojiViewHolder) cell.getTag()).name);
        assertEquals(icon, drawableOf(cell, R.id.emoji_gv_item_iv));
        assertEquals(icon, last.getItemId(3));
        assertEquals(R.drawable.emoji_del_btn_bg_2s, last.getItemId(4));
    }

    @Test
    public void cityRowsShowTheCityName() {
        CityMapInfo city = new CityMapInfo();
        city.setCityName("杭州");
        SearchCityListAdapter adapter = new SearchCityListAdapter(Arrays.asList(city), activity);
        View row = adapter.getView(0, null, null);
        assertEquals("杭州", ((TextView) row.findViewById(R.id.citylist_city_tv)).getText().toString());
        assertEquals(city, row.findViewById(R.id.citylist_city_tv).getTag());
    }

    @Test
    public void donationRowsCutToCentsAndReportTheBalance() {
        DonationAdapter adapter = new DonationAdapter(activity);
        assertEquals(0, adapter.getCount());
        BanlanceDef fund = new BanlanceDef("p1", "青年基金", 12.349);
        adapter.setData(Arrays.asList(fund));
        final List<BanlanceDef> clicked = new ArrayList<>();
        adapter.setOnDonationClickListener(clicked::add);
        View row = adapter.getView(0, null, null);
        assertEquals("青年基金", ((TextView) row.findViewById(R.id.donation_item_title)).getText().toString());
        assertEquals("12.34元", ((TextView) row.findViewById(R.id.donation_item_money)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList(fund), clicked);
    }

    @Test
    public void emojiGridEndsWithTheDeleteKeyAndReportsTaps() {
        final List<String> events = new ArrayList<>();
        EmojiGridAdapter1 adapter = new EmojiGridAdapter1(activity, Arrays.asList(EmojiDef.newDef("[笑]", "tuanbao")));
        adapter.setOnEmojiClickListener(new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emojiName, int resId) {
                events.add(emojiName + " " + (resId == R.drawable.tuanbao));
            }

            @Override
            public void onDeleteClick() {
                events.add("del");
            }
        });
        assertEquals(2, adapter.getCount());
        View emoji = adapter.getView(0, null, null);
        assertEquals(R.drawable.tuanbao, drawableOf(emoji, R.id.emoji_gv_item_iv));
        View del = adapter.getView(1, null, null);
        assertEquals(R.drawable.emoji_del_btn_bg_2s, drawableOf(del, R.id.emoji_gv_item_iv));
        emoji.performClick();
        del.performClick();
        assertEquals(Arrays.asList("[笑] true", "del"), events);
        assertEquals(1, new EmojiGridAdapter1(activity, new ArrayList<EmojiDef>()).getCount());
    }
}
