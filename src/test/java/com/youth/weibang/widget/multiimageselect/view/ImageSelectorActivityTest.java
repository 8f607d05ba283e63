package com.youth.weibang.widget.multiimageselect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.widget.multiimageselect.adapter.FolderGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The picture picker (ImageSelectorActivity): several pictures picked for a message up to its limit, and
 * one picture for an avatar sent to the crop screen (ImageCropActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    private static final String[] PHOTOS = new String[3];

    /** The phone's picture library: three photos. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PHOTOS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        for (int i = 0; i < PHOTOS.length; i++) {
            File photo = new File(AppDriver.app().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PHOTOS[i] = photo.getAbsolutePath();
        }
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private ImageSelectorActivity picker() {
        ImageSelectorActivity picker = driver.follow(ImageSelectorActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // the camera cell and the three photos
        AppDriver.await(picker, "the photos", () -> grid.getAdapter().getItemCount() == 4);
        return picker;
    }

    /** The grid's cell at position, as the grid binds it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder cell(ImageSelectorActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void picturesForAMessageArePickedUpToTheLimit() {
        Activity chat = driver.host();
        // as MultiImageSelectorUtils.openMsgMultiImageSelector1(chat, 2) opens it
        ImageSelectorActivity.start(chat, 2, FolderGridAdapter.MODE_MULTIPLE, true, true, false, "", "完成", true);
        ImageSelectorActivity picker = picker();
        Button done = picker.findViewById(R.id.imageselector_header_right_btn);
        assertEquals("完成(0/2)", done.getText().toString());

        for (int i = 1; i <= 3; i++) {
            ((CheckBox) cell(picker, i).itemView.findViewById(R.id.folder_grid_item_check)).performClick();
            AppDriver.idle();
        }
        AppDriver.awaitToast("最多只能选2张图片");
        assertEquals("完成(2/2)", done.getText().toString());

        done.performClick();
        assertTrue(picker.isFinishing());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("outputList");
        assertEquals(2, picked.size());
        assertEquals(PHOTOS[0], ((ContentValues) picked.get(0)).getAsString("path"));
        assertEquals(PHOTOS[1], ((ContentValues) picked.get(1)).getAsString("path"));
    }

    @Test
    public void theCameraIsHandedAContentUriForItsPhoto() {
        // the phone's storage, DCIM under its root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // a camera app on the phone
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ImageSelectorActivity.start(driver.host(), 2, FolderGridAdapter.MODE_MULTIPLE, true, true, false, "", "完成", true);
        ImageSelectorActivity picker = picker();
        cell(picker, 0).itemView.performClick();
        Uri output = shadowOf(picker).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }

    @Test
    public void anAvatarPictureGoesToTheCropScreen() {
        Activity settings = driver.host();
        // as AvatarClickListener opens it: one picture, cropped
        ImageSelectorActivity.start(settings, 1, FolderGridAdapter.MODE_SINGLE, true, false, true, "", "完成", false);
        ImageSelectorActivity picker = picker();
        assertEquals(android.view.View.GONE, picker.findViewById(R.id.imageselector_header_right_btn).getVisibility());
        cell(picker, 2).itemView.performClick();
        Intent request = driver.awaitStarted(ImageCropActivity.class);
        assertEquals(PHOTOS[1], request.getStringExtra("extraPath"));

        // the crop screen saves the square it crops and hands its path back
        ImageCropActivity crop = driver.launch(ImageCropActivity.class, request);
        AppDriver.click(crop, R.id.header_right_iv);
        String output = shadowOf(crop).getResultIntent().getStringExtra("outputPath");
        assertTrue(output, new File(output).length() > 0);
    }
}
