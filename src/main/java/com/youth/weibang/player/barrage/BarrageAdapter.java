/*
 * Shows barrage items in a RecyclerView. The adapter keeps its own list, which setData replaces,
 * appends to or prepends to, and removeItem shrinks. Rows are inflated from the activity, and each
 * row's long press goes to whatever listener is set when the press happens.
 */
package com.youth.weibang.player.barrage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.barrage.core.BarrageItem;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕列表（发送者、内容、时间）；长按一行交给 BarrageItemListener。
 */
public class BarrageAdapter extends RecyclerView.Adapter<BarrageAdapter.BarrageHolder> {

    public interface BarrageItemListener {
        void onItemLongClicked(BarrageItem barrageItem);
    }

    private final Activity activity;
    /**
     * The adapter keeps its own list, so later changes to the list given to the constructor or
     * setData do not reach it.
     */
    private final List<BarrageItem> items = new ArrayList<>();
    private BarrageItemListener itemListener;

    public BarrageAdapter(Activity activity, List<BarrageItem> list) {
        this.activity = activity;
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setItemListener(BarrageItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * append 为 false 时替换全部行；为 true 时追加，prepend 为 true 时追加到最前面。
     */
    public void setData(List<BarrageItem> list, boolean append, boolean prepend) {
        // Example: append=false replaces all rows, and prepend is ignored. append=true with
        // prepend=false adds to the end; append=true with prepend=true puts the whole new batch,
        // in its order, before the old rows.
        if (!append) {
            items.clear();
        }
        if (list != null) {
            if (append && prepend) {
                items.addAll(0, list);
            } else {
                items.addAll(list);
            }
        }
        // A full refresh is used whichever branch ran, so every row is bound again.
        notifyDataSetChanged();
    }

    public void removeItem(BarrageItem item) {
        // The match uses equals, and only the first equal item is removed, with an item-removed
        // notification for its position.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * The adapter's own list is returned. Changes made through it skip the adapter's notify calls.
     */
    public List<BarrageItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public BarrageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the activity, so they take the activity's theme.
        View view = LayoutInflater.from(activity).inflate(R.layout.barrage_list_item, parent, false);
        return new BarrageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BarrageHolder holder, int position) {
        BarrageItem item = items.get(position);
        holder.nameTv.setText(item.getName());
        holder.contentTv.setText(item.getContent());
        // The time is shown to the minute, for example "2024-01-05 09:30".
        holder.timeTv.setText(DateUtils.format(item.getTime(), "yyyy-MM-dd HH:mm"));
        // The listener field is read at press time, so a listener set after binding still gets the
        // event. Returning true consumes the long press even when no listener is set.
        holder.itemView.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClicked(item);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BarrageHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView contentTv;
        final TextView timeTv;

        BarrageHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.barrage_item_name_tv);
            contentTv = itemView.findViewById(R.id.barrage_item_content_tv);
            timeTv = itemView.findViewById(R.id.barrage_item_time_tv);
        }
    }
}
