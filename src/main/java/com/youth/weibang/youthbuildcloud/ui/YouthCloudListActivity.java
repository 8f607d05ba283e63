/*
 * Adds only a key, a start helper and its adapter to BaseCurrencyListActivity; start passes the
 * EnterListDef under the shared extra key.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.youthbuildcloud.internal.model.EnterListDef;
import com.youth.weibang.youthbuildcloud.ui.adapter.CurrencyListAdapter;

/**
 * 青年建设云的资讯列表（EnterList 动作里 currencyType 为 "ConversationNewsList" 的列表）：
 * 按 EnterListDef 分页加载的通用列表，标题、返回键与右上按钮都由列表定义给出。
 */
public class YouthCloudListActivity extends BaseCurrencyListActivity {

    public static final String TAG = YouthCloudListActivity.class.getSimpleName();

    public static void start(Activity activity, EnterListDef enterListDef) {
        Intent intent = new Intent(activity, YouthCloudListActivity.class);
        intent.putExtra("weibang.intent.extra.DEF", enterListDef);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initRecyclerView() {
        // The adapter keeps the items list it is given and edits it in place, so the base class
        // and the adapter share one list.
        bindAdapter(new CurrencyListAdapter(this, items));
    }
}
