/*
 * Lists searched activities with one checkbox each and keeps the checked ids in a set, apart from
 * the rows. Rows are copied into the adapter's own list, both in the constructor and in
 * setActions. Because selectedIds is never cleared, a row whose id comes back after a new search
 * shows as checked again. Each check change updates the set first and then reports the id and its
 * state to SelectListener.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加活动页的搜索结果：每行一个活动（标题、简介）和一个勾选框，勾选变化交给 SelectListener。
 */
public class ActionSearchAdapter extends RecyclerView.Adapter<ActionSearchAdapter.ActionHolder> {

    public interface SelectListener {
        void onSelectClick(String shareMediaId, Boolean isSelect);
    }

    private final Activity activity;
    private final List<ShareMediaInfo> actions = new ArrayList<>();
    /**
     * Keyed by activity id, so rows that share an id share one check state.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private SelectListener selectListener;

    public ActionSearchAdapter(Activity activity, List<ShareMediaInfo> list) {
        this.activity = activity;
        // A null list gives an adapter with no rows.
        if (list != null) {
            actions.addAll(list);
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /** replace 为 true 时替换全部行，否则追加在后面；已勾选的活动保持勾选 */
    public void setActions(List<ShareMediaInfo> list, boolean replace) {
        // notifyDataSetChanged redraws every row either way; for example, 10 shown rows plus 10
        // new ones with replace false gives 20.
        if (replace) {
            actions.clear();
        }
        if (list != null) {
            actions.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.marriage_action_search_item, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionHolder holder, int position) {
        ShareMediaInfo action = actions.get(position);
        String id = action.getId();
        holder.titleTv.setText(action.getTitle());
        holder.descTv.setText(action.getSimpleContent());
        // The listener is removed before setChecked, so the old listener of a recycled holder,
        // bound to another row's id, does not fire and change the set.
        holder.selectCb.setOnCheckedChangeListener(null);
        holder.selectCb.setChecked(selectedIds.contains(id));
        holder.selectCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedIds.add(id);
            } else {
                selectedIds.remove(id);
            }
            if (selectListener != null) {
                selectListener.onSelectClick(id, isChecked);
            }
        });
        // A tap anywhere on the row toggles the box, which runs the listener above.
        holder.itemView.setOnClickListener(v -> holder.selectCb.toggle());
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView descTv;
        final CheckBox selectCb;

        ActionHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.action_search_item_title_tv);
            descTv = itemView.findViewById(R.id.action_search_item_desc_tv);
            selectCb = itemView.findViewById(R.id.action_search_item_cb);
        }
    }
}
