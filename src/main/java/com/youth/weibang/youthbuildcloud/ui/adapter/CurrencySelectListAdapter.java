/*
 * Shows a checkable list of CurrencyListItem rows and keeps ticked items by id in selectedIds,
 * apart from the list itself. Each change updates that set first and then tells the
 * OnSelectListener. setItems replaces or appends pages without touching the set, so ticks survive
 * paging and reappear when an item with the same id is bound again.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可勾选的资源列表（话题"关联已有资源"）：每行一个勾选框与标题、类型，勾选变化告诉监听者。
 */
public class CurrencySelectListAdapter extends RecyclerView.Adapter<CurrencySelectListAdapter.SelectHolder> {

    public interface OnSelectListener {
        void onSelect(CurrencyListItem item, Boolean isSelect);
    }

    private final Activity activity;
    private final List<CurrencyListItem> items = new ArrayList<>();
    /**
     * Ids of ticked items, removed only by unticking; rows that share an id share one ticked
     * state.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private OnSelectListener listener;

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter; null gives an
     * empty list.
     */
    public CurrencySelectListAdapter(Activity activity, List<CurrencyListItem> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * 换成一页新数据（append 为 true 时接在后面）；已勾选的保持勾选
     */
    public void setItems(List<CurrencyListItem> list, boolean append) {
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(activity).inflate(R.layout.item_currency_select, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectHolder holder, int position) {
        final CurrencyListItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.typeText.setText(TextUtils.isEmpty(item.getTypeDesc()) ? "" : item.getTypeDesc());
        // The old listener is detached before setChecked, otherwise a recycled holder would report
        // the check change as a change to the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedIds.contains(item.getId()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedIds.add(item.getId());
            } else {
                selectedIds.remove(item.getId());
            }
            if (listener != null) {
                listener.onSelect(item, checked);
            }
        });
        // A tap anywhere on the row toggles the box, which runs the same listener and so updates
        // selectedIds and notifies.
        holder.itemView.setOnClickListener(v -> holder.checkBox.toggle());
    }

    static class SelectHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView titleText;
        final TextView typeText;

        SelectHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.currency_select_cb);
            titleText = (TextView) itemView.findViewById(R.id.currency_select_title_tv);
            typeText = (TextView) itemView.findViewById(R.id.currency_select_type_tv);
        }
    }
}
