/*
 * Loads the device's image albums in the background and hands the resulting cursor to a host
 * callback. A host calls onCreate first, because it captures the LoaderManager and callbacks that
 * loadAlbums and the loader callbacks use, and then calls loadAlbums. The LoaderManager creates an
 * AlbumLoader, and its finished cursor reaches AlbumCallbacks.onAlbumLoad. The selected album
 * index is only stored here and is carried across recreation through the saved-state Bundle.
 * onDestroy tears down the loader and drops the callbacks, so late results are ignored.
 */
package selnerex.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selnerex.matisse.MimeType;
import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.SelectionSpec;

/**
 * 加载媒体库的相册列表：第一行为“所有图片”，其后每个 bucket 一行（封面为最新的一张）
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    private Context mContext;
    private LoaderManager mLoaderManager;
    private AlbumCallbacks mCallbacks;
    /**
     * Index of the album the host has chosen; this class only stores, saves and restores it, and
     * the host reads and sets it.
     */
    private int mCurrentSelection;

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        // The loader is built from the application context, so it holds no reference to the
        // activity.
        mContext = activity.getApplicationContext();
        mLoaderManager = LoaderManager.getInstance(activity);
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void loadAlbums() {
        // initLoader reuses an existing loader with this id, so a repeated call, or a call after
        // recreation, gets the cursor the loader already cached instead of a new query.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        // Cleared after the loader is destroyed; onLoadFinished and onLoaderReset check for null,
        // so nothing reaches the host afterwards.
        mCallbacks = null;
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mCallbacks != null) {
            mCallbacks.onAlbumLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mCallbacks != null) {
            mCallbacks.onAlbumReset();
        }
    }

    /** 选图可用的类型对应的 MIME 查询条件 */
    static String mimeSelection(List<String> args) {
        StringBuilder selection = new StringBuilder();
        if (SelectionSpec.getInstance().mimeTypeSet != null) {
            for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
                selection.append(selection.length() == 0 ? "" : ",").append("?");
                args.add(type.toString());
            }
        }
        return selection.length() == 0 ? null
                : MediaStore.MediaColumns.MIME_TYPE + " IN (" + selection + ")";
    }

    static class AlbumLoader extends AsyncTaskLoader<Cursor> {

        private static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        private static final String[] PROJECTION = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA};

        private Cursor mResult;

        AlbumLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // A cursor already produced is delivered again on restart instead of repeating the
            // query.
            if (mResult != null) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }

        @Override
        public Cursor loadInBackground() {
            List<String> args = new ArrayList<>();
            // Must run before the query, because it fills args with the values for the
            // placeholders in selection.
            String selection = mimeSelection(args);
            Map<String, String[]> buckets = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            String allCover = null;
            int total = 0;
            Cursor media = null;
            try {
                // Sorting newest first means the first row seen for each bucket is its newest
                // image, which becomes that bucket's cover and, for the very first row, the
                // all-images cover.
                media = getContext().getContentResolver().query(QUERY_URI, PROJECTION, selection,
                        args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            } catch (Exception e) {
                // A failing query is treated like an empty library: the result then holds only the
                // all-images row, with count 0 and an empty cover.
                media = null;
            }
            if (media != null) {
                while (media.moveToNext()) {
                    String bucketId = media.getString(0);
                    String path = media.getString(2);
                    if (allCover == null) {
                        allCover = path;
                    }
                    total++;
                    // The LinkedHashMap keeps buckets in the order their newest image appears.
                    // Take rows A in b1, B in b2 and C in b1: the all row gets cover A and count
                    // 3, then b1 gets cover A and count 2, and b2 gets cover B and count 1.
                    if (!buckets.containsKey(bucketId)) {
                        buckets.put(bucketId, new String[]{media.getString(1), path});
                        counts.put(bucketId, 0);
                    }
                    counts.put(bucketId, counts.get(bucketId) + 1);
                }
                media.close();
            }
            MatrixCursor albums = new MatrixCursor(new String[]{
                    Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT});
            // The all-images row always comes first, even when there are no images.
            albums.addRow(new Object[]{Album.ALBUM_ID_ALL, "", allCover == null ? "" : allCover, total});
            for (Map.Entry<String, String[]> bucket : buckets.entrySet()) {
                albums.addRow(new Object[]{bucket.getKey(), bucket.getValue()[0], bucket.getValue()[1],
                        counts.get(bucket.getKey())});
            }
            return albums;
        }

        @Override
        public void deliverResult(Cursor data) {
            // The cursor is cached even while the loader is stopped, so onStartLoading can hand it
            // over later.
            mResult = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }
}
