/*
 * ViewPager adapter that builds one GridView per page of emojis when the pager asks for it and
 * removes the grid when the pager drops it. Clicks on a grid are sorted by index: indexes inside
 * the page go to onEmojiClick, and the cell just after the last emoji goes to onDelete. setData
 * swaps pages, columns and listener together and forces every page to be rebuilt.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.youth.weibang.zqplayer.bean.EmojiItem;

import java.util.ArrayList;

/**
 * 表情分页：每页一个表情网格，最后一格为删除键
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Holds the list passed to setData itself, not a copy; columns stays 1 until setData.
     */
    private ArrayList<ArrayList<EmojiItem>> pages = new ArrayList<>();
    private int columns = 1;
    private EmojiClickListener emojiClickListener;

    public interface EmojiClickListener {
        void onEmojiClick(EmojiItem emoji);

        void onDelete();
    }

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ArrayList<EmojiItem>> pages, int columns, EmojiClickListener listener) {
        this.pages = pages;
        this.columns = columns;
        this.emojiClickListener = listener;
        notifyDataSetChanged();
    }

    public void setEmojiClickListener(EmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ArrayList<EmojiItem> page = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new EmojiGridAdapter(context, page, columns, 0));
        grid.setOnItemClickListener((parent, view, index, id) -> {
            if (emojiClickListener == null) {
                return;
            }
            // The grid has one more cell than the page has emojis. With 20 emojis, indexes 0 to 19
            // are emojis and 20 is delete.
            if (index == page.size()) {
                emojiClickListener.onDelete();
            } else {
                emojiClickListener.onEmojiClick(page.get(index));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so new pages or a new column count show up.
        return POSITION_NONE;
    }
}
