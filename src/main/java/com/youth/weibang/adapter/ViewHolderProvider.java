/*
 * Groups the interfaces through which list adapters pass their rows' events to the screen that
 * owns the list. The screen implements the interface and the adapter calls it. TagCommentAdapter,
 * for example, picks up its listener by checking whether its context implements
 * TagCommentClickListener.
 */
package com.youth.weibang.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The callbacks through which list adapters hand their rows' events to the screen that owns the
 * list, and ask it for the view holder shown at a position.
 */
public final class ViewHolderProvider {

    /**
     * Only a holder for the interfaces, so it can never be instantiated.
     */
    private ViewHolderProvider() {
    }

    /** A row was picked to forward to, or (trading records) to open. */
    public interface ForwardListener<T> {
        void onForward(T data);
    }

    /** The screen showing the notice list gives back the holder drawn at an adapter position. */
    public interface MsgEventListener {
        /**
         * May return null when no holder is laid out at that index, as RecyclerView lookups do for
         * positions off screen.
         */
        RecyclerView.ViewHolder getViewHolderAt(int index);
    }

    /** Events of one chat message row. */
    public interface ChatMsgListener<T> {
        void onItemTap(T item);

        void onItemHold(T item);

        void onItemRelease(T item);

        void onAvatarClick(T item);

        void onForwardMessage(T item);

        void onShowDeleteTip(T item);

        void onDeleteMessage(T item);

        void onQrClick(T item, View v);

        void onMessageLongClick(T item, View v);

        void onResendRequest(T item);

        void onImageClick(T item, View v);
    }

    /** Events of one tag comment row. */
    public interface TagCommentClickListener<T> {
        /**
         * The tapped picture view is passed as well, for the screen's preview.
         */
        void onImagePreview(T data, View imgView);

        /**
         * Lets the adapter's owner look up the holder currently shown for a row.
         */
        RecyclerView.ViewHolder getVisibleViewHolder(int itemIndex);
    }
}
