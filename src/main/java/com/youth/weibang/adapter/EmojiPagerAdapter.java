package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel's pages: the emoji list (names in R.array.emoji_name, their picture names in
 * R.array.emoji_res_name) cut into grids of rows x columns cells, the last cell of each page being
 * the delete key ({@link EmojiGridAdapter1}). Taps go to the given listener.
 */
public class EmojiPagerAdapter extends ViewPagerAdapter {

    public EmojiPagerAdapter(Activity activity, int rows, int columns, EmojiGridAdapter1.OnEmojiClickListener listener) {
        super(buildPages(activity, rows, columns, listener));
    }

    private static List<View> buildPages(Activity activity, int rows, int columns, EmojiGridAdapter1.OnEmojiClickListener listener) {
        String[] names = activity.getResources().getStringArray(R.array.emoji_name);
        String[] resNames = activity.getResources().getStringArray(R.array.emoji_res_name);
        int perPage = Math.max(1, rows * columns - 1);
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < names.length; start += perPage) {
            List<EmojiDef> emojis = new ArrayList<>();
            for (int i = start; i < Math.min(names.length, start + perPage); i++) {
                emojis.add(EmojiDef.newDef(names[i], i < resNames.length ? resNames[i] : ""));
            }
            GridView grid = new GridView(activity);
            grid.setNumColumns(columns);
            EmojiGridAdapter1 adapter = new EmojiGridAdapter1(activity, emojis);
            adapter.setOnEmojiClickListener(listener);
            grid.setAdapter(adapter);
            pages.add(grid);
        }
        return pages;
    }
}
