/*
 * Binds the rows of an album cursor to grid cells and drives selection from the grid. The cursor
 * may begin with a capture row, which gets its own cell type and calls OnPhotoCapture; every other
 * row becomes a thumbnail with a tick box. A tick changes the SelectedItemCollection shared with
 * the host, then the whole grid is redrawn and CheckStateListener is told. Thumbnail taps go to
 * OnMediaClickListener with the album and the tapped position.
 */
package selnerex.matisse.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovan.R;

import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.internal.model.SelectedItemCollection;

/**
 * 相册图片网格：点图片打开预览，点右上角的勾选框选中/取消；“所有图片”可带一个拍照格
 */
public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CAPTURE = 1;
    private static final int VIEW_TYPE_MEDIA = 2;

    private final Context mContext;
    private final SelectedItemCollection mSelectedCollection;
    private final SelectionSpec mSpec;
    private final Album mAlbum;
    private final int mImageResize;
    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;
    private OnPhotoCapture mOnPhotoCapture;

    public AlbumMediaAdapter(Context context, Album album, SelectedItemCollection selectedCollection, int imageResize) {
        // There is no cursor until the fragment swaps in the loader's result.
        super(null);
        mContext = context;
        mAlbum = album;
        mSelectedCollection = selectedCollection;
        mSpec = SelectionSpec.getInstance();
        mImageResize = imageResize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAPTURE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_capture_item, parent, false);
            // The capture cell shows no row data, so its click listener is set once, when the
            // holder is created.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
            };
            v.setOnClickListener(view -> {
                if (mOnPhotoCapture != null) {
                    mOnPhotoCapture.capture();
                }
            });
            return holder;
        }
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_grid_item, parent, false));
    }

    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        // The view type comes from the row itself: the row whose id marks it as capture gets the
        // capture cell.
        return Item.valueOf(cursor).isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        // Capture holders have nothing to bind.
        if (!(holder instanceof MediaViewHolder)) {
            return;
        }
        MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        final Item item = Item.valueOf(cursor);
        if (mSpec.imageEngine != null) {
            // Thumbnails load only through the configured image engine.
            mSpec.imageEngine.loadThumbnail(mContext, mImageResize, null, mediaHolder.thumbnail, item.getContentUri());
        }
        // Order number from the shared selection, starting at 1, or -1 when the item is not
        // picked.
        int checkedNum = mSelectedCollection.checkedNumOf(item);
        if (checkedNum > 0) {
            mediaHolder.checkView.setText(mSpec.countable ? String.valueOf(checkedNum) : "✓");
            mediaHolder.checkView.setSelected(true);
        } else {
            mediaHolder.checkView.setText("");
            mediaHolder.checkView.setSelected(false);
        }
        mediaHolder.thumbnail.setOnClickListener(v -> {
            if (mOnMediaClickListener != null) {
                // The position is read at click time, so it stays current even if rows moved since
                // binding, and it counts the capture cell when one is present.
                mOnMediaClickListener.onMediaClick(mAlbum, item, holder.getAdapterPosition());
            }
        });
        mediaHolder.checkView.setOnClickListener(v -> toggle(item));
    }

    /** 已选则取消；未选时先检查能否再选，不能选时提示原因 */
    private void toggle(Item item) {
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
        } else {
            String cause = mSelectedCollection.isAcceptable(item);
            if (cause != null) {
                Toast.makeText(mContext, cause, Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectedCollection.add(item);
        }
        // Every cell is redrawn because removing one item renumbers the rest: with A 1, B 2 and C
        // 3, removing A makes B 1 and C 2.
        notifyDataSetChanged();
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        // Only one listener of each kind is kept, and registering again replaces it.
        mCheckStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void registerOnPhotoCapture(OnPhotoCapture listener) {
        mOnPhotoCapture = listener;
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView checkView;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_thumbnail);
            checkView = itemView.findViewById(R.id.check_view);
        }
    }

    /** 已选图片有变化 */
    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void capture();
    }
}
