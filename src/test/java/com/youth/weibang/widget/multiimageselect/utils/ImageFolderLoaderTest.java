/*
 * Checks how ImageFolderLoader turns media rows into folders. The media store is replaced by a
 * provider that returns three image paths in two directories. The loader is expected to put a
 * combined folder holding every image first, then one folder per parent directory, named by that
 * directory's last segment.
 */
package com.youth.weibang.widget.multiimageselect.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.youth.weibang.widget.multiimageselect.model.ImageFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFolderLoaderTest {

    /**
     * Answers every query with the same three rows, whatever the projection, selection or order,
     * so the loader's query arguments have no effect here. The rows are deliberately out of name
     * order, with a different directory between the two Camera files.
     */
    public static class FakeMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sd/DCIM/Camera/2.jpg"});
            cursor.addRow(new Object[]{"/sd/Pictures/wx/1.jpg"});
            cursor.addRow(new Object[]{"/sd/DCIM/Camera/1.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imagesAreGroupedByFolderAfterAnAllImagesFolder() {
        // Registering under MediaStore.AUTHORITY routes the loader's media queries to FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        List<ImageFolder> folders = ImageFolderLoader.getInstance(RuntimeEnvironment.getApplication(), 1).queryFolders();
        assertEquals(3, folders.size());
        assertEquals(ImageFolderLoader.ALL_IMAGES, folders.get(0).getName());
        // The combined folder holds all three rows.
        assertEquals(3, folders.get(0).getImages().size());
        assertEquals("Camera", folders.get(1).getName());
        // Camera's first image is 2.jpg, the first Camera row, so row order is kept within a
        // folder rather than sorted by file name.
        assertEquals("/sd/DCIM/Camera/2.jpg", folders.get(1).getFirstImagePath());
        // Both Camera rows land in one folder even though the wx row comes between them.
        assertEquals(2, folders.get(1).getImages().size());
        // The wx folder holds the single row from /sd/Pictures/wx.
        assertEquals("wx", folders.get(2).getName());
    }
}
