/*
 * Hosts the media picker: it loads albums through AlbumCollection, shows one
 * MediaSelectionFragment per chosen album, and keeps a single SelectedItemCollection that those
 * fragments reach through provideSelectedItemCollection. The header's right button reflects the
 * selection count, and its current label decides whether a tap opens a preview or finishes.
 * Preview, camera capture and crop each run as child activities whose results come back through
 * onActivityResult, told apart by request code. Paths that finish with a selection turn the chosen
 * items into ContentValues, hand them to the SelectionSpec callback when one is set, and return
 * them under EXTRA_RESULT_SELECTION.
 */
package selnerex.matisse.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnovan.R;
import com.calnovan.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

import selnerex.matisse.MimeType;
import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.internal.model.AlbumCollection;
import selnerex.matisse.internal.model.SelectedItemCollection;
import selnerex.matisse.internal.ui.AlbumPreviewActivity;
import selnerex.matisse.internal.ui.MediaSelectionFragment;
import selnerex.matisse.internal.ui.SelectedCropActivity;
import selnerex.matisse.internal.ui.SelectedPreviewActivity;
import selnerex.matisse.internal.ui.adapter.AlbumMediaAdapter;
import selnerex.matisse.internal.ui.adapter.AlbumsAdapter1;
import selnerex.matisse.internal.ui.widget.AlbumsSpinner1;
import selnerex.matisse.internal.utils.MediaStoreCompat;
import selnerex.matisse.internal.utils.PathUtils;
import com.github.johnkil.print.PrintButton;

import timber.log.Timber;

public class MatisseActivity extends BaseActivity implements
        AlbumCollection.AlbumCallbacks,
        AlbumsAdapter1.OnItemClickListener,
        MediaSelectionFragment.SelectionProvider,
        View.OnClickListener, AlbumMediaAdapter.CheckStateListener,
        AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {

    public static final String TAG = "MatisseActivity";
    /**
     * Key under which the list of ContentValues is returned to the caller.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /**
     * Request codes let onActivityResult tell preview, capture and crop results apart, so they
     * must stay distinct.
     */
    private static final int REQUEST_CODE_PREVIEW = 23;
    private static final int REQUEST_CODE_CAPTURE = 24;
    public static final int REQUEST_CODE_CROPIMAGE = 26;
    private final AlbumCollection mAlbumCollection = new AlbumCollection();
    /**
     * Only created in onCreate when capture is enabled; capture() skips the camera while it is
     * null, so the capture result branch runs only once this exists.
     */
    private MediaStoreCompat mMediaStoreCompat;
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    private SelectionSpec mSpec;

    private View mHeaderToolbar;
    private TextView mRightBtn;
    private TextView mSelectedAlbumName;
    private PrintButton mLeftBtn;
    private TextView mTitleTV;

    private AlbumsAdapter1 mAlbumsAdapter;
    private LinearLayout mAlbumsView;
    private AlbumsSpinner1 mAlbumsSpinner;

    private View mContainer;
    private View mEmptyView;
    private View mFootToolbar;

    /**
     * Caches one fragment per album id so reselecting an album reuses it; as a WeakHashMap, an
     * entry can vanish once its id string is no longer referenced elsewhere, and onAlbumSelected
     * then simply builds a new fragment.
     */
    private WeakHashMap<String, Fragment> mAlbumMediaFragments = new WeakHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate: >>> ");
        // The spec is read first because initView and updateHeaderToolbar below rely on
        // maxSelectable, crop and the other flags.
        mSpec = SelectionSpec.getInstance();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matisse);
        if (mSpec.needOrientationRestriction()) {
            setRequestedOrientation(mSpec.orientation);
        }
        if (mSpec.capture) {
            mMediaStoreCompat = new MediaStoreCompat(this);
        }

        initView();

        // The selection must be restored before updateHeaderToolbar reads its count.
        mSelectedCollection.onCreate(savedInstanceState);
        updateHeaderToolbar();

        // MENU ALBUM  each has different Fragment
        mAlbumCollection.onCreate(this, this);
        // Restoring the saved album position before loadAlbums lets onAlbumLoad reopen the album
        // that was showing before the activity was recreated.
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();
    }

    private void initView() {
        mHeaderToolbar = findViewById(R.id.header_toolbar);
        mFootToolbar = findViewById(R.id.bottom_toolbar);
        mLeftBtn = (PrintButton) findViewById(R.id.matisse_back_btn);
        mLeftBtn.setOnClickListener(this);
        mTitleTV = (TextView) findViewById(R.id.header_title_tv);

        mContainer = findViewById(R.id.container);
        mEmptyView = findViewById(R.id.empty_view);

        mAlbumsView = (LinearLayout) findViewById(R.id.albums_view);
        mAlbumsView.setOnClickListener(this);
        mSelectedAlbumName = (TextView) findViewById(R.id.selected_album_name);
        mRightBtn = (TextView) findViewById(R.id.matisse_next_btn);
        mRightBtn.setOnClickListener(this);
        mRightBtn.setEnabled(false);
        mRightBtn.setText(getRightBtnText(0, mSpec.maxSelectable));

        mAlbumsAdapter = new AlbumsAdapter1(this);
        mAlbumsSpinner = new AlbumsSpinner1(this);
        mAlbumsSpinner.setOnItemSelectedListener(this);
        mAlbumsSpinner.setSelectedTextView(mSelectedAlbumName, mFootToolbar);
        mAlbumsSpinner.setAdapter(mAlbumsAdapter);
    }


    /**
     * Builds the right button label from the count: zero gives an empty string; a single-pick
     * limit reached with one item gives the send label when descriptions are editable, else the
     * scan label in QR mode, else done; every other case gives the next label formatted with count
     * and limit, for example 2 and 9.
     */
    private String getRightBtnText(int selectCount, int maxSelectable){
        if(selectCount > 0){
            if(1 == maxSelectable && selectCount == maxSelectable){
                if(mSpec.editdescable){
                    return getString(R.string.button_send, selectCount, maxSelectable);
                }else{
                    if(mSpec.qrcodeable){
                        return getString(R.string.button_scan);
                    }else{
                        return getString(R.string.button_done);
                    }
                }
            }else{
                return getString(R.string.button_next, selectCount, maxSelectable);
            }
        }else{
            return "";
        }
    }

    /**
     * Opens a preview of the current selection only; its result comes back under
     * REQUEST_CODE_PREVIEW.
     */
    private void onSelectedPreview() {
        Timber.i("onSelectedPreview >>> ");
        Intent intent = new Intent(this, SelectedPreviewActivity.class);
        intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * 本函数实现 加载album 对应的Fragment
     * @param album
     */
    private void onAlbumSelected(Album album) {
        // An empty all-media album shows the empty view instead of a grid.
        if (album.isAll() && album.isEmpty()) {
            mContainer.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            Fragment fragment = mAlbumMediaFragments.get(album.getId());
            if (fragment == null) {
                fragment = MediaSelectionFragment.newInstance(album);
                mAlbumMediaFragments.put(album.getId(), fragment);
            }
            // The simple class name tag is what onActivityResult uses to find this fragment and
            // refresh it; commitAllowingStateLoss lets the swap go through even when album loading
            // finishes after state has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, MediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }


    private void updateHeaderToolbar(){
        // Any nonzero count enables the button with a label from getRightBtnText, while zero
        // clears and disables it.
        int selectCount = mSelectedCollection.count();
        if (selectCount == 0) {
            mRightBtn.setText(getRightBtnText(0, mSpec.maxSelectable));
            mRightBtn.setEnabled(false);
        } else if (selectCount == 1 && mSpec.singleSelectionModeEnabled()) {
            mRightBtn.setText(getRightBtnText(selectCount, mSpec.maxSelectable));
            mRightBtn.setEnabled(true);
        } else {
            mRightBtn.setText(getRightBtnText(selectCount, mSpec.maxSelectable));
            mRightBtn.setEnabled(true);
        }

        // In crop mode the button is hidden, because picks go straight to the crop screen from
        // onMediaClick or after capture.
        if(mSpec.crop){
            mRightBtn.setVisibility(View.GONE);
        }else{
            mRightBtn.setVisibility(View.VISIBLE);
        }
    }

    private void onBtnNextClicked() {

        // Dispatch goes by the displayed label rather than a flag, so the formatted labels must
        // keep containing the matching default strings; a label that matches none of them, such as
        // the empty one, makes the tap do nothing.
        String rbTxt = mRightBtn.getText().toString();

        if(rbTxt.contains(getString(R.string.button_next_default))){
            onSelectedPreview();
        } else if (rbTxt.contains(getString(R.string.button_done))
                || rbTxt.contains(getString(R.string.button_send_default))
                || rbTxt.contains(getString(R.string.button_scan))){
            onSelectedDone();
        }
    }


    private void onSelectedDone(){
        // Each selected item becomes ContentValues with uri, path, desc and descColor keys, and
        // the callback, if set, receives the same list that goes into the result intent.
        ArrayList<Item> items = (ArrayList<Item>) mSelectedCollection.getData();
        if (items != null) {
            Intent result = new Intent();
            ArrayList<ContentValues> datas = new ArrayList<>();
            for (Item item : items) {
                ContentValues values = new ContentValues();
                values.put("uri", item.getContentUri().toString());
                values.put("path", PathUtils.getPath(this, item.getContentUri()));
                values.put("desc", item.getDesc());
                values.put("descColor", item.getDescColor());
                datas.add(values);
            }

            if (SelectionSpec.getInstance().mSelectCallBack != null) {

                SelectionSpec.getInstance().mSelectCallBack.resolve(datas);
            }

            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, datas);
            setResult(RESULT_OK, result);
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the selection and the current album position are saved so onCreate can restore
        // them.
        mSelectedCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the album collection that onCreate started.
        mAlbumCollection.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home action behaves exactly like back, including the empty callback.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, with no selection extra; a callback hears of it as
        // an empty selection.
        if (SelectionSpec.getInstance().mSelectCallBack != null) {
            SelectionSpec.getInstance().mSelectCallBack.resolve(new ArrayList<>());
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so backing out of preview, camera or crop leaves the
        // current selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_PREVIEW) {
            // The preview returns the possibly edited selection and its collection type inside a
            // bundle.
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
            int collectionType = resultBundle.getInt("state_collection_type", SelectedItemCollection.COLLECTION_UNDEFINED);
            // Apply means the user finished inside the preview, so this activity returns the list
            // just as onSelectedDone does; otherwise the edited selection replaces ours and both
            // the grid and the button are refreshed.
            if (data.getBooleanExtra("extra_result_apply", false)) {
                Intent result = new Intent();
                ArrayList<ContentValues> datas = new ArrayList<>();

                if (selected != null) {
                    for (Item item : selected) {
                        ContentValues values = new ContentValues();
                        values.put("uri", item.getContentUri().toString());
                        values.put("path", PathUtils.getPath(this, item.getContentUri()));
                        values.put("desc", item.getDesc());
                        values.put("descColor", item.getDescColor());
                        datas.add(values);
                    }
                }

                if (SelectionSpec.getInstance().mSelectCallBack != null) {
                    SelectionSpec.getInstance().mSelectCallBack.resolve(datas);
                }

                result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, datas);
                setResult(RESULT_OK, result);
                finish();
            } else {
                mSelectedCollection.overwrite(selected, collectionType);
                Fragment mediaSelectionFragment = getSupportFragmentManager().findFragmentByTag(
                        MediaSelectionFragment.class.getSimpleName());
                if (mediaSelectionFragment instanceof MediaSelectionFragment) {
                    ((MediaSelectionFragment) mediaSelectionFragment).refreshMediaGrid();
                }
                updateHeaderToolbar();
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // The photo uri and path come from the MediaStoreCompat that dispatched the camera
            // intent.
            Uri contentUri = mMediaStoreCompat.getCurrentPhotoUri();
            String path = mMediaStoreCompat.getCurrentPhotoPath();
            Timber.i("contentUri = %s, path= %s", contentUri, path);

            // Asks the media scanner, via a broadcast, to index the newly taken photo.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Item item = Item.valueOf(MimeType.JPEG.toString(), mMediaStoreCompat.getCurrentPhotoUri());
            ArrayList<Item> result = new ArrayList();
            result.add(item);

            // The new photo replaces any earlier selection as a single image item.
            mSelectedCollection.overwrite(result, SelectedItemCollection.COLLECTION_IMAGE);

            // Crop mode sends the photo straight to cropping; otherwise the user confirms it in
            // the selection preview.
            if(mSpec.crop){
                Intent intent = new Intent(this, SelectedCropActivity.class);
                intent.putExtra("extra_item", item);
                startActivityForResult(intent, REQUEST_CODE_CROPIMAGE);

            }else{
                onSelectedPreview();
            }

        }else if(requestCode == REQUEST_CODE_CROPIMAGE){
            // A crop result carries only a path, so the returned ContentValues holds just the path
            // key, with no uri or description.
            String path = data.getStringExtra("extra_result_crop");

            ContentValues values = new ContentValues();
            values.put("path", path);
            ArrayList<ContentValues> contentValues = new ArrayList<>();
            contentValues.add(values);

            if (SelectionSpec.getInstance().mSelectCallBack != null) {
                SelectionSpec.getInstance().mSelectCallBack.resolve(contentValues);
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, contentValues);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back and next buttons are handled; clicks from any other view, including the
        // albums view registered in initView, fall through with no action.
        switch(v.getId()){
            case R.id.matisse_back_btn:
                onBackPressed();
                break;
            case R.id.matisse_next_btn:
                onBtnNextClicked();
                break;

        }
    }

    @Override
    public void onItemSelected(View spinner, int position) {
        Timber.i("onItemSelected >>> position = %s", position);

        // 只更新了current_selection的值
        mAlbumCollection.setStateCurrentSelection(position);
        // The adapter cursor is moved to the chosen row so Album.valueOf reads that album's data.
        mAlbumsAdapter.getCursor().moveToPosition(position);
        final Album album = Album.valueOf(mAlbumsAdapter.getCursor());
        // With capture on, the all-media album gets addCaptureCount, matching what onAlbumLoad
        // does for the album it opens first.
        if (album != null && album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        onAlbumSelected(album);
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        Timber.i("onAlbumLoad >>> ");
        // The new cursor backs the spinner's list; the initial album selection then runs on the UI
        // thread.
        mAlbumsAdapter.swapCursor(cursor);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the saved position, or whatever onRestoreInstanceState set, for both the
                // cursor and the spinner before opening that album.
                cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
                mAlbumsSpinner.setSelection(MatisseActivity.this,
                        mAlbumCollection.getCurrentSelection());

                Album album = Album.valueOf(cursor);
                if (album.isAll() && SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                onAlbumSelected(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        Timber.i("onAlbumReset >>> ");
        // Drops the adapter's cursor when the album data is reset.
        mAlbumsAdapter.swapCursor(null);
    }

    @Override
    public void onUpdate() {
        Timber.i("onUpdate >>> ");
        // Called when a check state changes in the grid, so the button label and enabled state
        // track the new count.
        updateHeaderToolbar();
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        Timber.i("onMediaClick >>> ");
        // In crop mode a tap sends exactly this item to cropping and leaves the selection
        // untouched.
        if(mSpec.crop){
            Intent intent = new Intent(this, SelectedCropActivity.class);
            intent.putExtra("extra_item", item);
            startActivityForResult(intent, REQUEST_CODE_CROPIMAGE);
        }else{
            // When nothing is selected yet, the tapped item is selected first so the preview opens
            // with it checked; an existing selection is left alone.
            if(mSelectedCollection.isEmpty()){
                mSelectedCollection.add(item);
            }
            Intent intent = new Intent(this, AlbumPreviewActivity.class);
            intent.putExtra("extra_album", album);
            intent.putExtra("extra_item", item);
            intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        Timber.i("provideSelectedItemCollection >>> ");
        // Every grid fragment shares this one collection, so checks made in any album end up in
        // the same list that onSelectedDone returns.
        return mSelectedCollection;
    }

    @Override
    public void capture() {
        Timber.i("capture >>> ");
        // Without capture enabled this does nothing.
        if (mMediaStoreCompat != null) {
            mMediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    public void onNothingSelected() {
    }
}
