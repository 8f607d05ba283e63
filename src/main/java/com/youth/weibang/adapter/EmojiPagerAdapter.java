/*
 * Builds every page of the emoji panel once, in the constructor. It pairs the two string arrays
 * into EmojiDef entries, cuts that list into page-sized slices, and wraps each slice in a GridView
 * backed by its own EmojiGridAdapter1, which carries the screen's click listener. The finished
 * views are passed to ViewPagerAdapter.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel's pages: the app's emojis (names in R.array.emoji_name, their drawables named
 * in R.array.emoji_res_name) laid out rows x columns a page, each page ending with the delete
 * key that EmojiGridAdapter1 adds. Clicks go to the listener the screen passes.
 */
public class EmojiPagerAdapter extends ViewPagerAdapter {

    public EmojiPagerAdapter(Activity activity, int rows, int columns, EmojiGridAdapter1.OnEmojiClickListener listener) {
        super(buildPages(activity, rows, columns, listener));
    }

    private static List<View> buildPages(Activity activity, int rows, int columns, EmojiGridAdapter1.OnEmojiClickListener listener) {
        String[] names = activity.getResources().getStringArray(R.array.emoji_name);
        String[] resNames = activity.getResources().getStringArray(R.array.emoji_res_name);
        List<EmojiDef> emojis = new ArrayList<>();
        // Pairs names by index and stops at the shorter array, so an extra name or resource name
        // is skipped.
        for (int i = 0; i < names.length && i < resNames.length; i++) {
            emojis.add(EmojiDef.newDef(names[i], resNames[i]));
        }

        // One cell of each page is the delete key.
        int perPage = rows * columns - 1;
        // rows * columns must be at least 2 so that perPage is positive and start advances; with 3
        // rows and 7 columns perPage is 20, and 45 emojis give pages of 20, 20 and 5.
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < emojis.size(); start += perPage) {
            List<EmojiDef> pageEmojis = emojis.subList(start, Math.min(emojis.size(), start + perPage));
            EmojiGridAdapter1 gridAdapter = new EmojiGridAdapter1(activity, pageEmojis);
            gridAdapter.setOnEmojiClickListener(listener);
            GridView grid = new GridView(activity);
            grid.setNumColumns(columns);
            grid.setAdapter(gridAdapter);
            pages.add(grid);
        }
        return pages;
    }
}
