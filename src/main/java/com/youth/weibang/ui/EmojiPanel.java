/*
 * Drives an emoji picker inside a given root view. The constructor fills a ViewPager with emoji
 * grids, builds one indicator dot per page and keeps the dots in step with the visible page. Taps
 * on an emoji or on the delete cell are relayed to an optional listener, which can be set at any
 * time because each tap checks it. show, hide and toggle change only the root's visibility and the
 * selected state of the button passed in. The host must forward bus events to onEvent so the dots
 * are redrawn after a theme change.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择面板：root 里的 ViewPager（emoji_panel_vp）按页显示应用的表情（每页 3 行 7 列，最后一格为删除键），
 * 下方的小圆点（chat_emoji_panel_indicator_layout）指示当前页。打开/关闭时同步表情按钮的选中状态。
 * 换肤（用户配置更新成功）后按新主题重画圆点。
 */
public class EmojiPanel {

    public interface EmojiPanelListener {
        /** 文字表情 */
        void onTextClick(String emojiCode);

        /** 图片表情：表情文字与其图片资源 id */
        void onEmojiClick(String emojiText, long emojiValue);

        void onDeleteClick();
    }

    /**
     * Rows and columns per page, handed to EmojiPagerAdapter.
     */
    private static final int ROWS = 3;
    private static final int COLUMNS = 7;

    private final Activity activity;
    private final View root;
    private final ViewPager pager;
    private final ViewGroup indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Null until setListener is called; taps that arrive before then are dropped.
     */
    private EmojiPanelListener listener;

    public EmojiPanel(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.pager = (ViewPager) root.findViewById(R.id.emoji_panel_vp);
        this.indicatorLayout = (ViewGroup) root.findViewById(R.id.chat_emoji_panel_indicator_layout);

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(activity, ROWS, COLUMNS, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emojiName, int resId) {
                if (listener != null) {
                    // The int resource id is widened to long to match the listener's signature.
                    listener.onEmojiClick(emojiName, resId);
                }
            }

            @Override
            public void onDeleteClick() {
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        // The dots are built from the adapter's page count after the adapter is set. Page 0 is
        // marked by hand because ViewPager does not call onPageSelected for the first page.
        buildIndicators(adapter.getCount());
        selectIndicator(0);
    }

    public void setListener(EmojiPanelListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // Only the root's visibility decides this, so INVISIBLE counts as not showing.
        return root.getVisibility() == View.VISIBLE;
    }

    public void show(View button) {
        root.setVisibility(View.VISIBLE);
        // A null button is allowed; then only the panel changes.
        if (button != null) {
            button.setSelected(true);
        }
    }

    public void hide(View button) {
        // GONE rather than INVISIBLE, so the panel gives up its space in the layout.
        root.setVisibility(View.GONE);
        if (button != null) {
            button.setSelected(false);
        }
    }

    public void toggle(View button) {
        if (isShowing()) {
            hide(button);
        } else {
            show(button);
        }
    }

    /**
     * 页面转来的总线事件：用户配置（皮肤）更新成功后重画圆点
     */
    public void onEvent(WBEventBus event) {
        // Only a successful (code 200) config update redraws; other events and failed updates are
        // ignored.
        if (event != null && WBEventBus.WBEventOption.WB_USER_UPDATE_CONFIG == event.getEventOption()
                && event.getCode() == 200) {
            // The current page is saved first because rebuilding replaces every dot and loses the
            // selection.
            int current = pager.getCurrentItem();
            // Reuses the existing dot count, since a theme change does not change the number of
            // pages.
            buildIndicators(indicators.size());
            selectIndicator(current);
        }
    }

    private void buildIndicators(int count) {
        // Clearing both the layout and the list keeps them the same length, which selectIndicator
        // relies on.
        indicatorLayout.removeAllViews();
        indicators.clear();
        // 4dp in pixels, cast down to an int; at a density of 2.0 this is 8px on each side.
        int padding = (int) (4 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(activity);
            dot.setPadding(padding, 0, padding, 0);
            // The drawable comes from the current theme's attribute, which is why a skin change
            // needs a rebuild.
            dot.setImageDrawable(ThemeUtils.getAttrDrawable(activity, R.attr.emoji_dot));
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
    }

    private void selectIndicator(int position) {
        // Exactly one dot ends up selected; a position outside the range leaves them all
        // unselected.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(i == position);
        }
    }
}
