package com.youth.weibang.ui;

import androidx.fragment.app.Fragment;

/**
 * 首页页签（HomeTabsActivity 里的页面）的基类。页签切换用 show/hide，页面在 onHiddenChanged 里刷新。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 页签的标签，HomeTabsActivity 用它在 FragmentManager 里找回页面
     */
    protected abstract String getFragmentTag();
}
