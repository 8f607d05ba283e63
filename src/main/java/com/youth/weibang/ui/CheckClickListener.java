/*
 * Toggles the single selection stored in the widget's selectedId and selectedClassifyId, then asks
 * the widget to refresh. A row counts as picked only when both its quid and its origin classify id
 * match the stored pair. So the same quid under another classify id is a different row, and
 * tapping it moves the pick there.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.SearchUserDef;

/**
 * A tap on a search result's check box picks that row (one pick at a time); a tap on the picked
 * row lets it go.
 */
class CheckClickListener implements View.OnClickListener {

    final ContactSearchWidget.SearchListViewAdapter adapter;
    final SearchUserDef def;

    CheckClickListener(ContactSearchWidget.SearchListViewAdapter adapter, SearchUserDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        ContactSearchWidget widget = adapter.widget;
        if (TextUtils.equals(widget.selectedId, def.getQuid())
                && TextUtils.equals(widget.selectedClassifyId, def.getOriginClassifyId())) {
            // Empty strings in both fields mean nothing is picked.
            widget.selectedId = "";
            widget.selectedClassifyId = "";
        } else {
            widget.selectedId = def.getQuid();
            widget.selectedClassifyId = def.getOriginClassifyId();
        }
        widget.onCheckBoxChanged();
    }
}
