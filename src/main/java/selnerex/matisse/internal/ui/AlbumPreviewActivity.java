/*
 * Previews every image of one album instead of only the selected ones, opening on the image that
 * was tapped. It reuses the pager and selection handling of SelectedPreviewActivity and replaces
 * only loadItems, with a loader over the album passed in the intent.
 */
package selnerex.matisse.internal.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.Item;

/**
 * 从相册网格点开的预览：翻看整个相册，从点中的图片开始（extra_album、extra_item）
 */
public class AlbumPreviewActivity extends SelectedPreviewActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";
    private static final int LOADER_ID = 3;

    @Override
    protected void loadItems() {
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Album album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        // Capture is false, so the pager never gets a capture row.
        return new MediaSelectionFragment.AlbumMediaLoader(this, album, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // showItems appends to the pager adapter, so a later delivery of the cursor is ignored
        // once pages exist.
        if (mAdapter.getCount() > 0) {
            return;
        }
        Item clicked = getIntent().getParcelableExtra(EXTRA_ITEM);
        List<Item> items = new ArrayList<>();
        int start = 0;
        // The cursor may be a cached one that has already been read to the end, so it is rewound
        // first.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Item item = Item.valueOf(cursor);
            if (item.equals(clicked)) {
                // If the clicked item is not found, start stays 0; if it is the third row, start
                // is 2.
                start = items.size();
            }
            items.add(item);
        }
        showItems(items, start);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
