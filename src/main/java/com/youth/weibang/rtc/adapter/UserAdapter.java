/*
 * Keeps two structures in step. mItems maps the uid of every user the call has seen to its
 * UserItem, and mRows lists, in display order, the uids that have a row. A row resolves to its
 * item through mRows and then mItems, so an item is always stored before its uid enters mRows.
 * Binding moves the user's SurfaceView from whatever FrameLayout held it into the row, and taps
 * report back through OnItemClickListener.
 */
package com.youth.weibang.rtc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.johnkil.print.PrintView;
import com.youth.weibang.R;
import com.youth.weibang.rtc.model.UserItem;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The side list of an AliRTC call. It knows every user of the call (findItem, putItem,
 * getOrCreateItem) and shows those it was given a row for (addOrUpdateItem, updateItem, removeItem):
 * the enlarged user is known but has no row. A row shows the user's camera, name, host mark and
 * mute state; a tap on it enlarges the user, a tap on the mute mark (host only) toggles the mute.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * flag is 0 when the tapped user has a camera view and 1 otherwise (a screen view or no
         * view).
         */
        void onItemClick(String uid, int position, int flag);

        void onRemoteUserMuteClick(String uid, boolean isMute);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FrameLayout videoContainer;
        final TextView nicknameText;
        final PrintView muteButton;
        final View hostIcon;

        Holder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.alirtc_user_video_container);
            nicknameText = itemView.findViewById(R.id.alirtc_user_nickname_text);
            muteButton = itemView.findViewById(R.id.alirtc_user_mute_btn);
            hostIcon = itemView.findViewById(R.id.alirtc_user_host_icon);
        }
    }

    /**
     * Insertion-ordered and keyed by userId; an entry stays here after its row is removed.
     */
    private final Map<String, UserItem> mItems = new LinkedHashMap<>();
    /** The uid shown by each row, in order. */
    private final List<String> mRows = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * A tap on a row's mute mark does nothing unless this is set; changing it rebinds every row.
     */
    private boolean mIsHost;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHost(boolean isHost) {
        mIsHost = isHost;
        notifyDataSetChanged();
    }

    public UserItem findItem(String uid) {
        return uid == null ? null : mItems.get(uid);
    }

    /**
     * Returns the known item, or a fresh one holding only the uid. The fresh one is not stored, so
     * findItem returns null for it until putItem or addOrUpdateItem keeps it.
     */
    public UserItem getOrCreateItem(String uid) {
        UserItem item = mItems.get(uid);
        if (item == null) {
            item = new UserItem();
            item.userId = uid;
        }
        return item;
    }

    /** Keeps the item (a row showing it is redrawn). */
    public void putItem(UserItem item) {
        mItems.put(item.userId, item);
        int row = mRows.indexOf(item.userId);
        if (row >= 0) {
            notifyItemChanged(row);
        }
    }

    /**
     * Asks about rows, not known users: a user kept by putItem alone gives false.
     */
    public boolean containsItem(String uid) {
        return mRows.contains(uid);
    }

    /** Keeps the item and gives it a row (at the end when it had none). */
    public void addOrUpdateItem(UserItem item, boolean notify) {
        Timber.i("addOrUpdateItem >>> uid = %s, reason = %s", item.userId, item.updateReason);
        mItems.put(item.userId, item);
        int row = mRows.indexOf(item.userId);
        // With notify false the caller must tell the RecyclerView itself, or the view's count
        // disagrees with getItemCount.
        if (row < 0) {
            mRows.add(item.userId);
            if (notify) notifyItemInserted(mRows.size() - 1);
        } else if (notify) {
            notifyItemChanged(row);
        }
    }

    /** Keeps item and lets it take the row of uid (when uid has one). */
    public void updateItem(String uid, UserItem item, boolean notify) {
        // The item is stored under its own uid, and the old uid's entry stays. E.g. rows [a, b]
        // and updateItem("b", c) leave rows [a, c] with a, b and c all known; when uid has no row,
        // item is kept but shown nowhere.
        mItems.put(item.userId, item);
        int row = mRows.indexOf(uid);
        if (row >= 0) {
            mRows.set(row, item.userId);
            if (notify) notifyItemChanged(row);
        }
    }

    /** Takes the row of uid away; the user stays known. */
    public void removeItem(String uid, boolean notify) {
        int row = mRows.indexOf(uid);
        if (row >= 0) {
            mRows.remove(row);
            if (notify) notifyItemRemoved(row);
        }
    }

    /** The uids of the rows, in order. */
    public List<String> getUserIds() {
        return new ArrayList<>(mRows);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alirtc_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Never null for a shown row, because every path that adds a uid to mRows stores its item
        // first.
        final UserItem item = mItems.get(mRows.get(position));
        holder.nicknameText.setText(item.nickname);
        holder.hostIcon.setVisibility(item.isHost ? View.VISIBLE : View.GONE);
        holder.muteButton.setIconTextRes(item.isMute ? R.string.wb_unmute2 : R.string.wb_mute2);
        holder.muteButton.setIconColorRes(item.isMute ? R.color.alirtc_icon_forbid : R.color.white);

        holder.videoContainer.removeAllViews();
        // The camera view wins when the user has both; the screen view shows only when there is no
        // camera view.
        SophonSurfaceView view = item.cameraView != null ? item.cameraView : item.screenView;
        if (view != null) {
            // A View can have only one parent, and addView throws on a view that still has one.
            // Only a FrameLayout parent is detached here.
            ViewParent parent = view.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(view);
            }
            holder.videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because rows may have shifted since binding;
            // NO_POSITION means the holder is no longer bound to a row.
            int row = holder.getAdapterPosition();
            if (mListener != null && row != RecyclerView.NO_POSITION) {
                mListener.onItemClick(mRows.get(row), row, item.cameraView != null ? 0 : 1);
            }
        });
        holder.muteButton.setOnClickListener(v -> {
            if (!mIsHost || TextUtils.isEmpty(item.userId)) {
                return;
            }
            // The toggle changes the UserItem held in mItems before the listener hears of it. The
            // row therefore redraws in the new state whatever the listener does.
            item.isMute = !item.isMute;
            notifyItemChanged(holder.getAdapterPosition());
            if (mListener != null) {
                mListener.onRemoteUserMuteClick(item.userId, item.isMute);
            }
        });
    }
}
