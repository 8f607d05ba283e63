/*
 * Builds a paged emoji picker. init reads the name and character arrays from resources.
 * setEmoji_list turns every name whose image opens under the asset folder into an EmojiItem and
 * splits these into fixed-size pages. An EmojiPagerAdapter shows those pages in a ViewPager with a
 * circle indicator. setSetting changes the folder, extension, arrays, column count or page size
 * and rebuilds the lists, setEmojiClick forwards the click listener to the adapter, and refresh
 * asks the adapter to redraw.
 */
package com.youth.weibang.zqplayer.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.adapter.EmojiPagerAdapter;
import com.youth.weibang.zqplayer.adapter.EmojiPagerAdapter.EmojiClickListener;
import com.youth.weibang.zqplayer.bean.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 表情控件
 */
public class ZQPlayerEmoji extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private EmojiPagerAdapter adapter;
    private EmojiClickListener emojiClickListener;
    /**
     * 表情名称和字符
     */
    private String[] emojiNames;
    private String[] emojiCharacters;

    /**
     * 表情列表
     */
    private ArrayList<EmojiItem> emojiList = new ArrayList<EmojiItem>();
    /**
     * 页面数据
     */
    private ArrayList<ArrayList<EmojiItem>> pages = new ArrayList<ArrayList<EmojiItem>>();
    private String[] assetFiles = null;
    private String assetFolder = "face";
    private String imageExtension = "png";
    /**
     * Emojis per page. With 100 loaded emojis and the default 35, this gives 3 pages of 35, 35 and
     * 30.
     */
    int pageSize = 35;
    int pageCount = 0;
    int columns = 12;

    public ZQPlayerEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZQPlayerEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZQPlayerEmoji(Context context) {
        super(context);
        init(context);
    }

    /**
     * The arrays must be loaded before setEmoji_list, whose loop walks emojiNames.
     * emojiClickListener is still null at this point, so the adapter starts without a listener
     * until setEmojiClick supplies one.
     */
    public void init(Context context) {
        this.context = context;
        emojiNames = context.getResources().getStringArray(R.array.emoji_name_index);
        emojiCharacters = context.getResources().getStringArray(R.array.emoji_character);

        setEmoji_list(context);

        final View view = View.inflate(context, R.layout.emoji_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPage);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new EmojiPagerAdapter(context);
        adapter.setData(pages, columns, emojiClickListener);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        addView(view);
    }

    /**
     * 刷新表情控件
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置表情点击
     *
     * @param listener 表情点击事件
     */
    public void setEmojiClick(EmojiClickListener listener) {
        this.emojiClickListener = listener;
        adapter.setEmojiClickListener(listener);
    }

    /**
     * 设置emoji列表
     */
    public void setEmoji_list(Context context) {
        // Clears and refills the same list objects rather than replacing them, so anything holding
        // a reference to pages sees the new content.
        emojiList.clear();
        pages.clear();
        // 1、获取文件列表
        try {
            assetFiles = context.getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If listing throws on the first call, assetFiles stays null and the method returns with
        // both lists empty, so there are no pages.
        if (assetFiles == null) {
            return;
        }
        // 2、生成emoji对象
        for (int i = 0; i < emojiNames.length; i++) {
            InputStream is = null;
            try {
                // Each name maps to folder/name.extension. When that asset cannot be opened or
                // read, the IOException is caught, the name is skipped and later names still load,
                // so emojiList can be shorter than emojiNames.
                String filePath = assetFolder + "/" + emojiNames[i] + "." + imageExtension;
                is = context.getAssets().open(filePath);
                BitmapFactory.decodeStream(is);
                EmojiItem emoji = new EmojiItem();
                // Characters are matched to names by index, so emojiCharacters must be at least as
                // long as emojiNames.
                emoji.text = emojiCharacters[i];
                emoji.path = filePath;
                emojiList.add(emoji);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 3、分页
        pageCount = emojiList.size() / pageSize;
        // Rounds the page count up. 100 emojis at 35 per page gives 2 full pages plus a remainder
        // of 30, so 3 pages, while an empty list gives 0 pages and the loop never runs.
        if (emojiList.size() % pageSize > 0) pageCount++;
        for (int i = 0; i < pageCount; i++) {
            ArrayList<EmojiItem> itemList = new ArrayList<EmojiItem>();

            // The last page takes whatever is left, items 70 up to 100 in the example, so it may
            // hold fewer than pageSize items.
            if (i == pageCount - 1) {
                itemList.addAll(emojiList.subList(pageSize * i, emojiList.size()));
            } else {
                itemList.addAll(emojiList.subList(pageSize * i, pageSize * (i + 1)));
            }

            pages.add(itemList);
        }
    }

    /**
     * 对emoji控件进行设置
     */
    public void setSetting(String assetFolder, String imageExtension,
                           String[] emojiNames, String[] emojiCharacters,
                           int columns, int pageSize) {
        // A null, empty or non-positive argument leaves the current value in place, so callers can
        // change a single setting. The lists are then rebuilt using the context saved by init.
        if (!TextUtils.isEmpty(assetFolder)) this.assetFolder = assetFolder;
        if (!TextUtils.isEmpty(imageExtension)) this.imageExtension = imageExtension;
        if (emojiNames != null && emojiNames.length > 0) this.emojiNames = emojiNames;
        if (emojiCharacters != null && emojiCharacters.length > 0) this.emojiCharacters = emojiCharacters;
        if (columns > 0) this.columns = columns;
        if (pageSize > 0) this.pageSize = pageSize;

        setEmoji_list(context);
    }
}
