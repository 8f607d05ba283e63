/*
 * Queries the MediaStore for every non-empty image path, newest first, and groups the images by
 * parent directory. The first folder in the result is an "all images" folder holding every image.
 * loadImages runs the query on a new background thread and posts the result to the main thread,
 * where it replaces the cached list and invokes the callback. One instance is shared per type.
 */
package com.youth.weibang.widget.multiimageselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.youth.weibang.widget.multiimageselect.model.ImageFolder;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出本机图片，按所在目录分组。第一个目录“所有图片”含全部图片。
 * 读取在后台线程，结果在主线程回调；最近一次的结果由 getImageFolders 取得。
 */
public class ImageFolderLoader {
    public static final int TYPE_IMAGE = 1;
    public static final String ALL_IMAGES = "所有图片";

    /**
     * Shared instance. It is replaced whenever getInstance is asked for a different type, which
     * also discards the cached folders.
     */
    private static ImageFolderLoader instance;

    private Context context;
    private int type;
    private List<ImageFolder> imageFolders = new ArrayList<>();

    public interface LoadCallback {
        void onLoaded(List<ImageFolder> folders);
    }

    private ImageFolderLoader(Context context, int type) {
        // Keeps the application context so the long-lived singleton does not hold onto an
        // Activity.
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public static synchronized ImageFolderLoader getInstance(Context context, int type) {
        if (instance == null || instance.type != type) {
            instance = new ImageFolderLoader(context, type);
        }
        return instance;
    }

    /**
     * Empty until the first load has been delivered on the main thread; after that, the result of
     * the most recent load.
     */
    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void loadImages(final LoadCallback callback) {
        // Bound to the main looper so the cache update and the callback run on the UI thread,
        // whichever thread called loadImages.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = queryFolders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageFolders = folders;
                        if (callback != null) {
                            callback.onLoaded(folders);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs synchronously on the caller's thread. If the cursor is null, the result is just the
     * "all images" folder, empty.
     */
    List<ImageFolder> queryFolders() {
        ImageFolder all = new ImageFolder(ALL_IMAGES, "");
        // LinkedHashMap keeps directories in first-seen order. Because rows come newest first, the
        // directory holding the newest image comes right after "all images".
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // The same ImageItem object goes into both the "all" folder and its directory
                    // folder, so a caption set on one shows in the other.
                    ImageItem item = new ImageItem(path);
                    all.getImages().add(item);
                    File dir = new File(path).getParentFile();
                    // A path with no parent directory is grouped under an empty key and name.
                    String dirPath = dir != null ? dir.getAbsolutePath() : "";
                    ImageFolder folder = byDir.get(dirPath);
                    if (folder == null) {
                        folder = new ImageFolder(dir != null ? dir.getName() : "", dirPath);
                        byDir.put(dirPath, folder);
                    }
                    folder.getImages().add(item);
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }
}
