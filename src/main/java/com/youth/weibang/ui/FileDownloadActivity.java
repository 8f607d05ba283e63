/*
 * Shows one file's details, taken from a serializable extra, and looks up a local copy previously
 * downloaded from the file's URL. With a local copy, the open button views it and forward, share
 * and re-download become usable. Without one, the open button starts a download. A download asks
 * for confirmation, clears the old cache entries, then streams to a destination file while a ring
 * progress bar tracks the callbacks. On success it records the URL-to-path mapping and switches
 * the screen into local-file mode. The downloading flag lets only one download run at a time.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.download.FileDownloader;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.RingProgressBar;

import java.io.File;

import timber.log.Timber;

public class FileDownloadActivity extends BaseActivity {

    public static final String TAG = FileDownloadActivity.class.getSimpleName();

    /**
     * Never null after initData, which falls back to an empty FileInfoDef.
     */
    private FileInfoDef fileInfo = null;
    private PrintView defView;
    private SimpleDraweeView imageView;
    private TextView nameTv;
    private TextView sizeTv;
    private TextView createTimeTv;
    private Button openBtn;
    private Button forwardBtn;
    private Button shareBtn;
    private Button redownloadBtn;
    private RingProgressBar progressBar;
    /**
     * Set when a download starts; cleared on failure, on success, or when downloadFile exits
     * early. The open and re-download buttons check it.
     */
    private boolean downloading = false;

    /**
     * Uses the extra title when present, otherwise a fixed label.
     */
    private String getDisplayTitle() {

        if (!TextUtils.isEmpty(fileInfo.getExtraTitle())) {
            return fileInfo.getExtraTitle();
        }

        return "查看";
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.fileInfo = (FileInfoDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        }

        if (this.fileInfo == null) this.fileInfo = new FileInfoDef();

        Timber.i("initData >>> fileName = %s", fileInfo.getFileName());
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText(getDisplayTitle());

        nameTv = (TextView) findViewById(R.id.file_download_name_tv);
        sizeTv = (TextView) findViewById(R.id.file_download_size_tv);
        createTimeTv = (TextView) findViewById(R.id.file_download_create_time_tv);
        openBtn = (Button) findViewById(R.id.file_download_open_file_btn);
        forwardBtn = (Button) findViewById(R.id.file_download_forward_file_btn);
        shareBtn = (Button) findViewById(R.id.file_download_share_file_btn);
        redownloadBtn = (Button) findViewById(R.id.file_download_redownload_file_btn);
        defView = (PrintView) findViewById(R.id.file_download_def_ptv);
        imageView = (SimpleDraweeView) findViewById(R.id.file_download_file_siv);
        progressBar = (RingProgressBar) findViewById(R.id.file_download_pb);

        // The first icon comes from the file name; showFileIcon replaces it using the local path
        // when one exists.
        defView.setIconColor(FileUtils2.getIconColor(this, fileInfo.getFileName()));
        defView.setIconText(FileUtils2.getIconText(this, fileInfo.getFileName()));

        // A non-empty path means this URL was downloaded before and saved through
        // FileCacheIdDef.saveDB.
        String filePath = FileCacheIdDef.getSourceFilePathOfUrl(fileInfo.getFileUrl());

        if (!TextUtils.isEmpty(filePath)) {
            redownloadBtn.setVisibility(View.VISIBLE);
            showLocalFile(filePath);
        } else {
            redownloadBtn.setVisibility(View.GONE);
            // Without a local copy the open button reads as "download", and re-download stays
            // hidden.
            openBtn.setText("下载");
        }

        nameTv.setText(fileInfo.getFileName());
        sizeTv.setText(formatSize(fileInfo.getFileSize()));
        showCreateTime(fileInfo.getFileTime());


        // Prefers the local path; otherwise offers a download when a URL exists; with neither, the
        // tap does nothing.
        openBtn.setOnClickListener(v -> {

            if (!TextUtils.isEmpty(fileInfo.getFilePath())) {

                FileUtils2.openFile(FileDownloadActivity.this, fileInfo.getFilePath());

            } else if (!TextUtils.isEmpty(fileInfo.getFileUrl())) {

                if (! downloading) {
                    confirmDownload(fileInfo.getFileName(), fileInfo.getFileUrl());
                } else {
                    ToastUtils.show(FileDownloadActivity.this, "文件正在下载中，请等待下载完成！");
                }

            }

        });


        forwardBtn.setOnClickListener(v -> {

            // The size check runs before the path check, so a large file is refused even when it
            // is already downloaded.
            if (isLargeFile(fileInfo.getFileSize())) {
                ToastUtils.show(this, "文件超过10M，暂不支持。");
                return;
            }

            if (!TextUtils.isEmpty(fileInfo.getFilePath())) {
                SelectContactActivity.startForwardFile(FileDownloadActivity.this, fileInfo.getFilePath());
            } else {
                ToastUtils.show(this, "请先下载文件");
            }

        });

        shareBtn.setOnClickListener(v -> {

            if (!TextUtils.isEmpty(fileInfo.getFilePath())) {

                FileUtils2.shareFile(this, fileInfo.getFilePath());

            } else {
                ToastUtils.show(this, "请先下载文件");
            }

        });

        // Visible only when a cached copy was found at start; it uses the same single-download
        // guard as the open button.
        redownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! downloading) {
                    confirmDownload(fileInfo.getFileName(), fileInfo.getFileUrl());
                } else {
                    ToastUtils.show(FileDownloadActivity.this, "文件正在下载中，请等待下载完成！");
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download);

        initData();
        initView();
    }

    /**
     * A time of zero or less hides the whole time row instead of showing a formatted epoch.
     */
    private void showCreateTime(long millisecond) {
        if (millisecond > 0) {
            findViewById(R.id.file_download_time_layout).setVisibility(View.VISIBLE);
            createTimeTv.setText(DateUtils.formatDate(millisecond, "yyyy-MM-dd HH:mm"));
        } else {
            findViewById(R.id.file_download_time_layout).setVisibility(View.GONE);
        }
    }

    public static void start(Activity activity, FileInfoDef fileInfo) {
        Intent intent = new Intent(activity, FileDownloadActivity.class);
        intent.putExtra("weibang.intent.extra.DEF", fileInfo);
        activity.startActivity(intent);
    }

    /**
     * Converts bytes to binary megabytes: 10,485,760 bytes is exactly 10.0 and counts as large,
     * while one byte less does not.
     */
    private boolean isLargeFile(long fileSize) {

        double size = ((double) fileSize) / 1024.0 / 1024.0; // 换算成 M

        if (size >= 10.0) {
            return true;
        }
        return false;
    }




    /**
     * Setting the path on fileInfo is what the open, forward and share handlers check, so after
     * this call they act on the local file; the shown time becomes the file's last-modified time.
     */
    private void showLocalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;

        openBtn.setText("查看");
        fileInfo.setFilePath(filePath);
        fileInfo.setFileTime(FileUtils.getLastModified(filePath));

        showFileIcon(filePath);
        showCreateTime(fileInfo.getFileTime());
    }


    private void setViewVisibility(View v, int vis) {
        if (v == null) return;
        v.setVisibility(vis);
    }


    /**
     * Rounds to two decimals through Math.round(x*100)/100, and the double prints with at least
     * one decimal. For example, 500 gives "500 byte", 1536 gives "1.5 KB", and 2,000,000 gives
     * 1953.125 KB, then 1.9073 MB, shown as "1.91 MB".
     */
    private String formatSize(long fileSize) {

        if (fileSize < 1024) {
            return fileSize + " byte";
        } else {
            double size = ((double) fileSize) / 1024.0; // 换算成 Kb

            if (size >= 1024.0) {
                size = ((double) Math.round((size / 1024.0) * 100)) / 100; //  大于 1M 转换成 M
                return size + " MB";
            } else {
                size = ((double) Math.round(size * 100)) / 100;
                return size + " KB";
            }
        }
    }


    /**
     * Only the positive button starts the download; the negative button has no listener and just
     * closes the dialog.
     */
    private void confirmDownload(final String fileName, final String url) {
        DialogUtils.showConfirm(this, "温馨提示", "是否下载该文件", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(fileName, url);
            }
        }, null);
    }

    /**
     * Image files are previewed through AvatarLoader in place of the icon; other types keep the
     * coloured icon view.
     */
    private void showFileIcon(String filePath) {
        defView.setIconColor(FileUtils2.getIconColor(this, filePath));
        defView.setIconText(FileUtils2.getIconText(this, filePath));

        if (FileUtils2.isImageFile(filePath)) {
            imageView.setVisibility(View.VISIBLE);
            defView.setVisibility(View.GONE);
            AvatarLoader.load(this, imageView, filePath);
        } else {
            imageView.setVisibility(View.GONE);
            defView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The percentage is truncated: 512 of 2048 gives 25. If total is 0, Java's float-to-int rules
     * give 0 when current is also 0, and Integer.MAX_VALUE otherwise. The bar hides only at
     * exactly 100.
     */
    private void updateProgress(long total, long current) {
        int percent = (int)(100.0f * ((float)current / (float)total));
        progressBar.setProgress(percent);

        if (100 == percent) {
            setViewVisibility(progressBar, View.GONE);
        }
    }


    private void downloadFile(final String fileName, final String url) {
        Timber.i("apiDownload >>> fileName = %s, url = %s", fileName, url);

        // Set before validation, so the early return below must clear it again.
        downloading = true;

        AudioCacheManager.getInstance().clearCache(fileName);

        // Removing the old URL record means a cached-path lookup for this URL finds nothing until
        // onSuccess saves the new path.
        FileCacheIdDef.delete(url);
        final File dstFile = FileUtils3.getDownloadFile(this, fileName, true);
        if (dstFile == null || TextUtils.isEmpty(url)) {
            downloading = false;
            ToastUtils.show(this, "下载文件失败");
            return;
        }

        setViewVisibility(progressBar, View.VISIBLE);

        // The callback reports (current, total), while updateProgress takes (total, current),
        // hence the swapped order.
        FileDownloader.download(url, dstFile, new UploadCallback() {
            @Override
            public void onFailure() {
                downloading = false;
                setViewVisibility(progressBar, View.GONE);
                ToastUtils.show(FileDownloadActivity.this, "下载文件失败");
            }

            @Override
            public void onProgress(long current, long total) {
                updateProgress(total, current);
            }

            @Override
            public void onSuccess() {
                downloading = false;

                setViewVisibility(progressBar, View.GONE);
                // Saving the mapping lets getSourceFilePathOfUrl find this copy the next time the
                // screen opens for the same URL.
                FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(url, dstFile.getAbsolutePath()));
                showLocalFile(dstFile.getAbsolutePath());

                ToastUtils.show(FileDownloadActivity.this, "下载成功，可到\"更多-我的下载中\"查看");
            }
        });
    }

}
