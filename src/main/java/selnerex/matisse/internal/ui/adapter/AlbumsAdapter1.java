/*
 * Binds album rows from a cursor into a RecyclerView list, showing each album's name, media count
 * and cover thumbnail, plus a check mark on the one album whose id matches mId. Tapping a row
 * stores that album's id, rebinds the list so the check mark moves, and then passes the tapped
 * view and position to the registered listener. The cursor is supplied later through the base
 * class, because the constructor passes null.
 */
package selnerex.matisse.internal.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovan.R;

import java.io.File;

import selnerex.matisse.engine.ImageEngine;
import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.SelectionSpec;
import com.github.johnkil.print.PrintView;

public class AlbumsAdapter1 extends RecyclerViewCursorAdapter<AlbumsAdapter1.ViewHolder> {

    /**
     * Loaded once here instead of on every bind, then handed to the image engine as the
     * placeholder for each cover.
     */
    private final Drawable mPlaceholder;
    /**
     * Id of the checked album. No row is checked until the first tap, as long as no album id is
     * "-1".
     */
    private String mId = "-1";
    private Context mContext;

    public interface OnItemClickListener {
        void onItemSelected(View v, int position);

        void onNothingSelected();
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public AlbumsAdapter1(Context context) {
        // Starts with no cursor, so rows can bind only after the caller gives the base class a
        // cursor.
        super(null);
        mContext = context;
        Resources resources = context.getResources();
        mPlaceholder = resources.getDrawable(R.drawable.ic_placeholder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.album_list_item, parent, false));

    }

    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, final int position) {
        // Reads the row at the cursor's current position. When the result is null, the holder is
        // left as it was.
        final Album album = Album.valueOf(cursor);
        if (album != null) {
            holder.albumNameTV.setText(album.getDisplayName(mContext));
            holder.countTV.setText(String.valueOf(album.getCount()));
            // Only the album whose id equals mId shows the check mark. GONE also removes the mark
            // from the layout of every other row.
            if (TextUtils.equals(mId, album.getId())) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            ImageEngine imageEngine = SelectionSpec.getInstance().imageEngine;
            // Asks for a thumbnail at the grid size in pixels, loaded from the album's cover file
            // path wrapped as a file Uri.
            imageEngine.loadThumbnail(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.media_grid_size),
                    mPlaceholder, holder.coverTV, Uri.fromFile(new File(album.getCoverPath())));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full rebind is needed so that the previously checked row hides its mark
                    // and the new row shows one.
                    mId = album.getId();
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemSelected(v, position);
                    }
                }
            });
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView albumNameTV;
        public TextView countTV;
        public ImageView coverTV;
        public PrintView checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            albumNameTV = (TextView) itemView.findViewById(R.id.album_name);
            countTV = (TextView) itemView.findViewById(R.id.album_media_count);
            coverTV = (ImageView) itemView.findViewById(R.id.album_cover);
            checkBox = (PrintView) itemView.findViewById(R.id.album_check_box);
        }
    }

}
