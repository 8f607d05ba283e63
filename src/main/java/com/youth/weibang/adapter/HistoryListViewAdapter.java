/*
 * Shows search-history strings as rows, each with a delete button. Row taps and delete taps pass
 * the row's string to HistoryItemListener; the adapter never edits the list itself. After a delete
 * it refreshes, so any change the listener made to the list this adapter holds is redrawn.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.List;

public class HistoryListViewAdapter extends BaseAdapter {

    private Activity activity;
    List<String> historyList;
    private HistoryItemListener listener;

    public HistoryListViewAdapter(Activity activity, List<String> historyList) {
        this.activity = activity;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        if (historyList != null) {
            return historyList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns an empty string when there is no list, though getCount is then zero.
        if (historyList != null) {
            return historyList.get(i);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Final so that both click handlers below capture this row's string.
        final String history;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.search_history_item_name_tv);
            viewHolder.deleteButton = (PrintButton) view.findViewById(R.id.search_history_item_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        history = (String) getItem(i);
        viewHolder.nameText.setText(history);
        // Listeners are reset on every bind because rows are recycled and would otherwise report a
        // previous row's string.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryDelete(history);
                }
                // The refresh runs even when no listener is set.
                notifyDataSetChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(history);
                }
            }
        });

        return view;
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameText;
        PrintButton deleteButton;
    }

    public interface HistoryItemListener {
        void onHistoryClick(String history);
        void onHistoryDelete(String history);
    }
}
