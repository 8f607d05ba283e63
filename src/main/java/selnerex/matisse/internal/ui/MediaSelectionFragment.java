/*
 * Shows one album as a grid of images and loads its rows in the background. The host activity must
 * implement SelectionProvider, and the adapter works on that same selection collection, so ticks
 * made in the grid are visible to the host at once. The host receives tick, tap and capture events
 * only for the listener interfaces it implements. The album travels in the fragment arguments,
 * which are also passed to the loader; AlbumMediaLoader turns the album into a cursor that the
 * adapter swaps in.
 */
package selnerex.matisse.internal.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovan.R;

import java.util.ArrayList;
import java.util.List;

import selnerex.matisse.MimeType;
import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.internal.model.SelectedItemCollection;
import selnerex.matisse.internal.ui.adapter.AlbumMediaAdapter;

/**
 * 一个相册的图片网格。宿主页面提供已选集合（SelectionProvider），并接收勾选、点击和拍照事件。
 */
public class MediaSelectionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_ALBUM = "extra_album";
    private static final int LOADER_ID = 2;

    private RecyclerView mRecyclerView;
    private AlbumMediaAdapter mAdapter;
    private SelectionProvider mSelectionProvider;

    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectionProvider) {
            mSelectionProvider = (SelectionProvider) context;
        } else {
            // Failing here makes a missing SelectionProvider show up on attach rather than later,
            // when the adapter is built.
            throw new IllegalStateException("Context must implement SelectionProvider.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        SelectionSpec spec = SelectionSpec.getInstance();
        Album album = getArguments().getParcelable(EXTRA_ALBUM);
        int gridSize = getResources().getDimensionPixelSize(R.dimen.media_grid_size);
        mAdapter = new AlbumMediaAdapter(getContext(), album,
                mSelectionProvider.provideSelectedItemCollection(), (int) (gridSize * spec.thumbnailScale));
        if (getActivity() instanceof AlbumMediaAdapter.CheckStateListener) {
            mAdapter.registerCheckStateListener((AlbumMediaAdapter.CheckStateListener) getActivity());
        }
        if (getActivity() instanceof AlbumMediaAdapter.OnMediaClickListener) {
            mAdapter.registerOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) getActivity());
        }
        if (getActivity() instanceof AlbumMediaAdapter.OnPhotoCapture) {
            mAdapter.registerOnPhotoCapture((AlbumMediaAdapter.OnPhotoCapture) getActivity());
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spec.spanCount));
        mRecyclerView.setAdapter(mAdapter);
        // The arguments Bundle carries the album to onCreateLoader.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, getArguments(), this);
    }

    /** 已选集合被外部替换后重画勾选状态 */
    public void refreshMediaGrid() {
        // Does nothing before onViewCreated has built the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Album album = args.getParcelable(EXTRA_ALBUM);
        // A capture cell is requested only for the all-images album, and only when the spec
        // enables capture.
        return new AlbumMediaLoader(getContext(), album, album.isAll() && SelectionSpec.getInstance().capture);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter gets null, so the grid no longer reads the old cursor.
        mAdapter.swapCursor(null);
    }

    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    /**
     * 一个相册的图片（最新的在前），可在最前加一个拍照行
     */
    public static class AlbumMediaLoader extends AsyncTaskLoader<Cursor> {

        private static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        /**
         * Used both for the query and for the result cursor, so columns 0 to 2 line up when rows
         * are copied.
         */
        static final String[] PROJECTION = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE};

        private final Album mAlbum;
        private final boolean mCapture;
        private Cursor mResult;

        public AlbumMediaLoader(Context context, Album album, boolean capture) {
            super(context);
            mAlbum = album;
            mCapture = capture;
        }

        @Override
        protected void onStartLoading() {
            if (mResult != null) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }

        @Override
        public Cursor loadInBackground() {
            List<String> args = new ArrayList<>();
            StringBuilder selection = new StringBuilder();
            // Builds the same MIME clause as AlbumCollection.mimeSelection, appending one argument
            // per placeholder.
            if (SelectionSpec.getInstance().mimeTypeSet != null) {
                for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
                    selection.append(selection.length() == 0 ? "" : ",").append("?");
                    args.add(type.toString());
                }
            }
            String where = selection.length() == 0 ? null
                    : MediaStore.MediaColumns.MIME_TYPE + " IN (" + selection + ")";
            // The bucket condition goes after the MIME clause and its argument after the MIME
            // arguments, which keeps placeholders and args aligned. Two types and album b1 give
            // mime_type IN (?,?) AND bucket_id=? with args t1, t2, b1.
            if (!mAlbum.isAll()) {
                where = (where == null ? "" : where + " AND ") + MediaStore.Images.Media.BUCKET_ID + "=?";
                args.add(mAlbum.getId());
            }
            // Rows are copied into a MatrixCursor so that a capture row can be placed before the
            // media rows.
            MatrixCursor result = new MatrixCursor(PROJECTION);
            if (mCapture) {
                // The capture row is added first, so it is position 0 in the grid.
                result.addRow(new Object[]{Item.ITEM_ID_CAPTURE, "Capture", 0});
            }
            Cursor media;
            try {
                media = getContext().getContentResolver().query(QUERY_URI, PROJECTION, where,
                        args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            } catch (Exception e) {
                // If the query fails, the result holds only the capture row, or nothing.
                media = null;
            }
            if (media != null) {
                while (media.moveToNext()) {
                    result.addRow(new Object[]{media.getLong(0), media.getString(1), media.getLong(2)});
                }
                // The source cursor is closed after copying; only the MatrixCursor leaves the
                // loader.
                media.close();
            }
            return result;
        }

        @Override
        public void deliverResult(Cursor data) {
            mResult = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }
}
