/*
 * Keeps the adapter, the row's holder and its notice, so that a long press asks the adapter for
 * the notice's menu, titled with the name the row shows at press time.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * A long press on a notice row (NoticeListAdapter) opens its menu, titled with the poster's name.
 */
class ItemLongClickListener implements View.OnLongClickListener {

    private final NoticeListAdapter adapter;
    private final NoticeViewHolder holder;
    private final OrgNoticeBoardListDef1 info;

    ItemLongClickListener(NoticeListAdapter adapter, NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        // The title comes from the nickname view as currently displayed, not from the notice data.
        adapter.showItemMenu(info, holder.nicknameTv.getText().toString());
        // Returning true consumes the long press, so Android does not also deliver a click to the
        // row's click listener.
        return true;
    }
}
