/*
 * Keeps two parallel lists that are set from outside. The adapters decide the page count and each
 * page's list content, while the titles give only the tab labels, matched by index. Each page is a
 * plain ListFragment that is given its adapter when it is created.
 */
package com.youth.weibang.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;

import com.youth.weibang.adapter.NearlyMemberSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人：每个选项卡一页，页内列表用对应的 NearlyMemberSearchAdapter，标题按同一顺序取自 titles
 */
class SectionsPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<NearlyMemberSearchAdapter> adapters = new ArrayList<>();

    SectionsPagerAdapter(FragmentManager fm) {
        // With this behavior only the current page's fragment reaches the resumed state; the other
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    void setTitles(List<String> titles) {
        this.titles = titles;
    }

    void setAdapters(List<NearlyMemberSearchAdapter> adapters) {
        this.adapters = adapters;
    }

    @Override
    public Fragment getItem(int position) {
        ListFragment fragment = new ListFragment();
        fragment.setListAdapter(adapters.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return adapters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Having fewer titles than adapters is allowed: a page without a title gets an empty
        // label.
        return position < titles.size() ? titles.get(position) : "";
    }
}
