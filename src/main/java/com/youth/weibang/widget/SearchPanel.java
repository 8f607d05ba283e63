/*
 * show replaces whatever is in the given container with the panel, makes the container visible and
 * hides the header view. It keeps the new panel in a static slot, so only one exists at a time,
 * and the static dismiss reverses all of this. Every edit of the keyword goes straight to the
 * listener's onSearch. Results come back through setSearchResults, which refreshes the list. Check
 * marks come from selectedUsers, matched by user and group id, and a tap on a row goes back
 * through onItemSelected.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选联系人页的搜索层：盖在页面上，顶部输入框（输入即搜）和取消，下面是结果列表，
 * 已选的人打勾（转账只选一人，不显示勾选）。同时只有一个，dismiss 关闭。
 */
public class SearchPanel {
    /**
     * The open panel, or null when none is showing; only show and dismiss assign it.
     */
    private static SearchPanel instance;

    private Activity activity;
    private FrameLayout container;
    private View headerView;
    private SelectContactActivity.Usage usage;
    private List<SimpleUserInfoDef> selectedUsers;
    private List<SimpleUserInfoDef> results = new ArrayList<>();
    private SearchResultListener listener;
    private EditText editText;
    private ResultAdapter adapter = new ResultAdapter();

    public interface SearchResultListener {
        void onSearch(String keyword);

        void onItemSelected(SimpleUserInfoDef simpleUserInfoDef);
    }

    private SearchPanel(Activity activity, FrameLayout container, View headerView, SelectContactActivity.Usage usage,
                        List<SimpleUserInfoDef> selectedUsers, SearchResultListener listener) {
        this.activity = activity;
        this.container = container;
        this.headerView = headerView;
        this.usage = usage;
        // A null selection becomes an empty list, so isSelected can loop without checks.
        this.selectedUsers = selectedUsers != null ? selectedUsers : new ArrayList<SimpleUserInfoDef>();
        this.listener = listener;

        View view = LayoutInflater.from(activity).inflate(R.layout.search_panel, container, false);
        // Earlier content of the container is removed, so the panel covers it alone.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }

        editText = (EditText) view.findViewById(R.id.search_panel_et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (SearchPanel.this.listener != null) {
                    // Called on every edit, with no delay or deduplication, and with the trimmed
                    // text, which is empty after everything is deleted.
                    SearchPanel.this.listener.onSearch(s.toString().trim());
                }
            }
        });
        // Focus goes to the field, so typing can start at once.
        editText.requestFocus();
        view.findViewById(R.id.search_panel_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.search_panel_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SearchPanel.this.listener != null) {
                    // position indexes results directly, which works because the list has no
                    // header rows and the adapter reads the same list.
                    SearchPanel.this.listener.onItemSelected(results.get(position));
                }
            }
        });
    }

    public static void show(Activity activity, FrameLayout container, View headerView, SelectContactActivity.Usage usage,
                            List selectedUsers, SearchResultListener listener) {
        // Any previous panel is closed first, restoring its container and header, even when these
        // are different views from the new ones.
        dismiss();
        instance = new SearchPanel(activity, container, headerView, usage, selectedUsers, listener);
    }

    public static SearchPanel getInstance() {
        return instance;
    }

    /**
     * @return 有搜索层并关闭了它时为 true
     */
    public static boolean dismiss() {
        if (instance == null) {
            return false;
        }
        // Works on the static instance, so calling dismiss from any reference closes the current
        // panel: its container is emptied and hidden, and its header is shown again.
        instance.container.removeAllViews();
        instance.container.setVisibility(View.GONE);
        if (instance.headerView != null) {
            instance.headerView.setVisibility(View.VISIBLE);
        }
        instance = null;
        return true;
    }

    public void setSearchResults(List<SimpleUserInfoDef> results) {
        // The list is kept as given, not copied, and null becomes empty. notifyDataSetChanged
        // makes the ListView rebind its rows from it.
        this.results = results != null ? results : new ArrayList<SimpleUserInfoDef>();
        adapter.notifyDataSetChanged();
    }

    public void setSelectedUsers(List selectedUsers) {
        // Same null rule; rows are rebound so their check marks follow the new selection.
        this.selectedUsers = selectedUsers != null ? selectedUsers : new ArrayList<SimpleUserInfoDef>();
        adapter.notifyDataSetChanged();
    }

    private boolean isSelected(SimpleUserInfoDef def) {
        for (SimpleUserInfoDef user : selectedUsers) {
            // Both ids must match, and TextUtils.equals treats two nulls as equal, so the same uid
            // in another group is not selected. Each row bind scans the whole selection.
            if (TextUtils.equals(user.getUid(), def.getUid()) && TextUtils.equals(user.getGroupId(), def.getGroupId())) {
                return true;
            }
        }
        return false;
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every field below is set on each bind;
            // otherwise an earlier row's state would show.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.search_panel_item, parent, false);
            SimpleUserInfoDef def = results.get(position);
            ((TextView) view.findViewById(R.id.search_panel_item_name_tv)).setText(def.getDisplayUserName());
            AvatarLoader.loadImage(activity, (SimpleDraweeView) view.findViewById(R.id.search_panel_item_avatar), def.getAvatarUrl());
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.search_panel_item_cb);
            // The box is hidden only for TRANSFER_ACCOUNTS. For every other usage it is shown and
            // set from the current selection.
            checkBox.setVisibility(usage == SelectContactActivity.Usage.TRANSFER_ACCOUNTS ? View.GONE : View.VISIBLE);
            checkBox.setChecked(isSelected(def));
            return view;
        }
    }
}
