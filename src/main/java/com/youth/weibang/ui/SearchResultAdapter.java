/*
 * Shows the history list given at construction and reads it on every call, so changes to that list
 * appear after a data-set change. A tap on a row fills the activity's search field with the stored
 * service name and then starts the search, so the search reads the text just set.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceHistoryDef;

import java.util.List;

/**
 * The search history of the service map's search screen: one row a searched key; tapping a row
 * searches that key again.
 */
class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final MapServiceSearchActivity activity;
    private final List historyList;

    SearchResultAdapter(Context context, MapServiceSearchActivity activity, List historyList) {
        this.context = context;
        this.activity = activity;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        // A null history list gives no rows.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's button is hidden only when a new row is inflated. Recycled rows come from this
        // same adapter, so they already have it hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
            convertView.findViewById(R.id.search_history_item_btn).setVisibility(View.GONE);
        }
        final OrgServiceHistoryDef history = (OrgServiceHistoryDef) getItem(position);
        ((TextView) convertView.findViewById(R.id.search_history_item_name_tv)).setText(history.getServiceName());
        // Set on every bind, so a recycled row searches its current entry and not the one it first
        // showed.
        convertView.setOnClickListener(v -> {
            activity.searchEditText.setText(history.getServiceName());
            activity.startSearch();
        });
        return convertView;
    }
}
