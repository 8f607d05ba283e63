/*
 * Builds a horizontal segmented tab bar from an array of titles, with one WBTabButton per title.
 * Each time the group's size changes, it discards its buttons and creates new ones, splitting the
 * width evenly. Each button is configured from the group's stored colors, text size, stroke width
 * and theme, so setters called earlier take effect at that rebuild. A tab click goes through
 * setChecked, which checks the tapped button and unchecks every other one, and then to the
 * CheckedChangeListener. A nonzero theme replaces the frame color with the theme color and makes
 * unchecked fills and checked text white.
 */
package com.youth.weibang.widget.tabsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Description: 选项卡组合控件
 */

public class WBTabsGroup extends LinearLayout {
    public interface CheckedChangeListener {
        void onCheckedChange(int index);
    }

    private CheckedChangeListener checkedChangeListener = null;

    /**
     * Index of the checked tab; it is kept even while there are no buttons and applied when
     * addTabs next builds them.
     */
    private int checkedIndex;
    private String[] titles;
    private ArrayList<WBTabButton> tabs;
    private int height;
    private int width;
    private int strokeColor;
    private int tabTextSize;
    private int strokeWidth;
    private int notCheckedInnerColor;
    private int checkedInnerColor;
    private Context context;
    private int checkedTextColor;
    private int theme = 0;

    public WBTabsGroup(Context context) {
        this(context, null);
    }

    public WBTabsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;

        initDefaults();
    }

    private void initDefaults() {
        this.checkedIndex = 0;
        this.tabs = new ArrayList<>();

        tabTextSize = DensityUtils.dpToPx(16.0F, context);
        strokeWidth = DensityUtils.dpToPx(1.0F, context);
    }

    private int getInnerColor() {
        // With the default theme 0 the caller's color is used; any other theme uses white.
        return theme == 0 ? notCheckedInnerColor : Color.WHITE;
    }

    private int getOutColor() {
        // The theme color string comes from ThemeUtils and is parsed here.
        return theme == 0 ? strokeColor : Color.parseColor(ThemeUtils.getThemeColorString(theme));
    }

    private void setup(WBTabButton tab) {
        tab.setmTextSize(tabTextSize);
        tab.setmStrokeWidth(strokeWidth);
        tab.setmHeight(height);
        // Replaces the checked fill that the button constructor set from the frame color.
        tab.setCheckedInnerColor(checkedInnerColor);
        tab.setNotCheckedInnerColor(getInnerColor());

        // Overwrites the stored checked text color itself. After a nonzero theme, the group keeps
        // white even if the theme is set back to 0, until setCheckedTextColor is called again.
        if (theme != 0) {
            checkedTextColor = Color.WHITE;
        }

        tab.setCheckedTextColor(checkedTextColor);
    }

    public int getCurrentItem() {
        return checkedIndex;
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        Timber.i("onSizeChanged >>> mWidth = %s, mHeight = %s", w, height);
        // Rebuilds the buttons from the new width before measuring them; the buttons size
        // themselves from setmWidth and setmHeight, so the exact specs passed here do not change
        // their size.
        addTabs();
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setChecked(int index) {
        this.checkedIndex = index;

        // With fewer than two tabs only the index is stored; addTabs applies it when it builds the
        // buttons.
        if (tabs == null || tabs.size() < 2) {
            return;
        }

        for (WBTabButton tabButton : tabs) {
            // Compares against each button's own index, so every other tab is unchecked in the
            // same pass; no listener is notified here.
            tabButton.setIsChecked(index == tabButton.getmIndex());
        }
    }

    /**
     * Applies the stored index to the current buttons again, e.g. after the group was laid out anew.
     */
    public void refreshSelection() {
        setChecked(checkedIndex);
    }

    public void setCheckedInnerColor(int checkedInnerColor) {
        this.checkedInnerColor = checkedInnerColor;
    }

    public void setCheckedTextColor(int checkedTextColor) {
        this.checkedTextColor = checkedTextColor;
    }

    public void setChedkchandeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Stores the index without touching existing buttons; it is applied when addTabs next builds
     * the tabs.
     */
    public void setDefaultItem(int index) {
        this.checkedIndex = index;
    }

    public void setNotCheckedInnerColor(int notCheckedInnerColor) {
        this.notCheckedInnerColor = notCheckedInnerColor;
    }

    public void setStrokeColor(int colorId) {
        this.strokeColor = colorId;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setTitles(String[] arr) {
        this.titles = arr;
    }

    public void setmHeight(int height) {
        this.height = height;
    }

    public void setmWidth(int width) {
        this.width = width;
    }

    public void addTabs() {
        removeAllViews();

        if (tabs != null) {
            tabs.clear();
        } else {
            tabs = new ArrayList<>();
        }

        Timber.i("addTabs >>> mCheckedIndex = %s, total count = %s", checkedIndex, titles == null ? 0 : titles.length);

        // A group with fewer than two titles stays empty.
        if (titles == null || titles.length < 2) {
            return ;
        }

        int total = titles.length;
        // Integer division leaves the remainder to the last tab: width 100 with 3 titles gives 33,
        // 33 and 100 - 66 = 34.
        final int avgBtnLen = width / total;

        for (int i = 0; i < total; i++) {
            // The frame color becomes both the button's outline and its checked fill, until setup
            // replaces the checked fill.
            final WBTabButton button = new WBTabButton(context, i, total, getOutColor());
            setup(button);
            button.setText(titles[i]);
            if (i == (total - 1)) {
                button.setmWidth(width - avgBtnLen * (total - 1));
            } else {
                button.setmWidth(avgBtnLen);
            }
            if (checkedIndex == i) {
                button.setIsChecked(true);
            }

            button.invalidate();

            button.setTabClickListener(new WBTabButton.TabClickListener() {
                @Override
                public void onTabClick(int index) {
                    // Selection is updated before the listener runs, so getCurrentItem already
                    // returns the new index inside the callback.
                    setChecked(index);

                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChange(index);
                    }
                }
            });

            Timber.i("addTabs >>> btn title = %s, width = %s", button.getmText(), button.getmWidth());

            addView(button);
            tabs.add(button);
        }
    }
}
