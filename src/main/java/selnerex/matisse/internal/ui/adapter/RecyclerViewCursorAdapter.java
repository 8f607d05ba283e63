/*
 * Adapts a Cursor to RecyclerView. The item count comes from the cursor. Before each bind or
 * view-type lookup, the one shared cursor is moved to that row and handed, already positioned, to
 * the subclass's cursor overloads. swapCursor replaces the cursor and redraws every row.
 */
package selnerex.matisse.internal.ui.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 以游标为数据的 RecyclerView 适配器：每行绑定前把游标移到该行
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    /**
     * Package-private, so only subclasses in this package can call it. A null cursor gives an
     * empty list.
     */
    RecyclerViewCursorAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor, int position);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // If the move fails because the row is out of range, binding is skipped and the holder
        // keeps its old contents.
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return;
        }
        onBindViewHolder(holder, mCursor, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            // Type 0 covers both a null cursor and an out-of-range row.
            return 0;
        }
        return getItemViewType(position, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    /** 换成新游标并刷新（null 为清空） */
    public void swapCursor(Cursor newCursor) {
        // Passing the same cursor skips the full refresh. The replaced cursor is not closed here.
        if (newCursor == mCursor) {
            return;
        }
        mCursor = newCursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }
}
