package com.youth.weibang.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.List;

/**
 * Lists saved search terms. Each row has a delete button and a click action, both bound to the row
 * position.
 */
class ContactsSearchFriends$HistoryListViewAdapter extends BaseAdapter {

    final ContactsSearchFriends activity;
    List items;

    public ContactsSearchFriends$HistoryListViewAdapter(ContactsSearchFriends friends, List list){
        super();
        activity = friends;
        // Keeps the caller's list itself. Changes the activity makes to historyList show up after
        // a data-set-changed notification.
        items = list;
    }

    public int getCount(){
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public Object getItem(int i){
        return items != null ? items.get(i) : null;
    }

    public long getItemId(int i){
        return items != null ? i : 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup){
        HistoryViewHolder viewholder;
        if(view == null){
            viewholder = new HistoryViewHolder(this);
            // Rows are inflated only when no recycled view is given; the holder is stored in the
            // view's tag for reuse.
            view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
            viewholder.nameText = (TextView)view.findViewById(R.id.search_history_item_name_tv);
            viewholder.printButton = (PrintButton)view.findViewById(R.id.search_history_item_btn);
            view.setTag(viewholder);
        } else {
            viewholder = (HistoryViewHolder)view.getTag();
        }
        viewholder.nameText.setText((CharSequence)items.get(i));
        // New listeners are set on every bind so a recycled row acts on its current position, not
        // the old one.
        viewholder.printButton.setOnClickListener(new HistoryDeleteClickListener(this, i));
        view.setOnClickListener(new HistoryItemClickListener(this, i));
        return view;
    }

    static class HistoryViewHolder {
        final ContactsSearchFriends$HistoryListViewAdapter adapter;
        TextView nameText;
        PrintButton printButton;

        HistoryViewHolder(ContactsSearchFriends$HistoryListViewAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /** Removes the row's term from the history and refreshes the list. */
    static class HistoryDeleteClickListener implements View.OnClickListener {
        final ContactsSearchFriends$HistoryListViewAdapter adapter;
        final int position;

        HistoryDeleteClickListener(ContactsSearchFriends$HistoryListViewAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.activity.removeHistory((String) adapter.items.get(position));
            adapter.notifyDataSetChanged();
        }
    }

    /** Searches the row's term again: it goes into the search field, whose watcher runs the search. */
    static class HistoryItemClickListener implements View.OnClickListener {
        final ContactsSearchFriends$HistoryListViewAdapter adapter;
        final int position;

        HistoryItemClickListener(ContactsSearchFriends$HistoryListViewAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String term = (String) adapter.items.get(position);
            adapter.activity.searchEdit.setText(term);
            adapter.activity.searchEdit.setSelection(term.length());
        }
    }
}
