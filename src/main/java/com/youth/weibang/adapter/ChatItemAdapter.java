/*
 * Holds the message list the subclass binds into rows and keeps RecyclerView informed through the
 * notify calls that match each change. setData loads a page; addItem, addItems, insertItem and
 * removeItem change single positions. refreshItem rebinds a visible holder in place. Indices run
 * from 0 at the oldest row at the top.
 */
package com.youth.weibang.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List mechanics of a chat's message rows: the rows in time order, older pages put on top, single
 * messages added, inserted, updated, removed, and a shown row redrawn in place. The row views come
 * from the subclass.
 */
public abstract class ChatItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;

    public ChatItemAdapter(List<T> items) {
        // The caller's list is kept, not copied, so it and the adapter share the same rows.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** With olderPage the list is put in front of the rows (a history page); otherwise it replaces them. */
    public void setData(List<T> list, boolean olderPage) {
        // Passing the adapter's own list must not reach clear(), which would empty it before
        // addAll; the list is only redrawn.
        if (list == items) {
            notifyDataSetChanged();
            return;
        }
        if (!olderPage) {
            items.clear();
        }
        if (list != null) {
            // Adds at 0 in both cases. For an older page with rows [c, d] and list [a, b], the
            // result is [a, b, c, d]; after a clear it is just [a, b].
            items.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item, int index) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void addItems(List<T> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    /** notify is false while the position is off screen: the row is drawn when it scrolls in. */
    public void insertItem(T item, int index, boolean notify) {
        items.add(index, item);
        if (notify) {
            notifyItemInserted(index);
        }
    }

    /**
     * Replaces the stored message without a notify call; the row shows it on its next bind, for
     * example through refreshItem.
     */
    public void updateItem(T item, int index) {
        items.set(index, item);
    }

    public void removeItem(int index) {
        // Out-of-range indices, including -1 and size(), are ignored instead of throwing.
        if (index < 0 || index >= items.size()) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    /** Redraws the shown row at index with its current message; a row not on screen (null) is left. */
    public void refreshItem(RecyclerView.ViewHolder holder, int index) {
        if (holder != null && index >= 0 && index < items.size()) {
            // Binds straight into the given holder, bypassing RecyclerView's change animation; a
            // null holder or bad index does nothing.
            onBindViewHolder(holder, index);
        }
    }

    public void refreshItemView(RecyclerView.ViewHolder holder, int index) {
        refreshItem(holder, index);
    }

    /** Events of one message row, for the screen that shows the chat. */
    public interface OnChatItemListener {
        void onMsgClick(Object obj);

        void onMsgLongClick(Object obj);

        void onForwardClick(Object obj);

        void onDeleteClick(Object obj);

        void onResendClick(Object obj);

        void onCollectClick(Object obj);

        void onAvatarClick(Object obj);

        void onDeleteTipClick(Object obj);

        void onImgPreview(Object obj, View sender);

        void onActionMenu(Object obj, View sender);

        void onQrPreview(Object obj, View sender);
    }
}
