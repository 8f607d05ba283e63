/*
 * Shows a notice's single attached file as a card with its name, size and time, or an add-file
 * button when there is none. loadNotice reads the file URL, name and size from a NoticeParamDef,
 * looks up a locally cached copy by URL, and starts a background download when none is recorded.
 * Tapping the card opens the cached copy, and the delete button hides the card and clears the URL
 * that getFileUrl reports.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.UIHelper;

import java.io.File;

import timber.log.Timber;

public class NoticeEditFilePart extends LinearLayout {

    private TextView nameText;
    private TextView sizeText;
    private TextView timeText;

    private View addFileView;

    private View fileView;

    /**
     * fileName and fileSize are only set by loadNotice; the delete button clears just fileUrl.
     */
    private String fileName = "";
    private long fileSize;
    private String fileUrl = "";
    /**
     * Local path of the cached download, looked up by URL in loadNotice; while it is empty,
     * tapping the card does nothing.
     */
    private String sourceFilePath = "";
    private Activity activity;

    public NoticeEditFilePart(Activity activity) {
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    private void selectFile() {
        // Starts the file chooser through UIHelper with request code 14; no method in this class
        // receives the chosen file.
        UIHelper.chooseFile((Context) activity, 14);
    }

    private void initView(final Activity activity) {
        PrefsHelper.init(this.activity);
        LayoutInflater.from(activity).inflate(R.layout.notice_eidt_file_part, this, true);

        nameText = (TextView) findViewById(R.id.notice_edit_file_part_nametv);
        sizeText = (TextView) findViewById(R.id.notice_edit_file_part_sizetv);
        timeText = (TextView) findViewById(R.id.notice_edit_file_part_timetv);

        addFileView = findViewById(R.id.notice_content_eidt_addfile);
        fileView = findViewById(R.id.notice_edit_file_view);

        addFileView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFile();
            }
        });

        findViewById(R.id.notice_edit_file_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFileView.setVisibility(View.VISIBLE);
                fileView.setVisibility(View.GONE);
                // Only the URL is cleared; the name, size and sourceFilePath keep their old values
                // until the next loadNotice.
                fileUrl = "";
            }
        });

        fileView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(sourceFilePath)) {
                    FileUtils2.openFile(activity, sourceFilePath);
                }
            }
        });
    }

    /**
     * Sizes under 1024 are shown in bytes, and larger ones in KB or MB rounded to two decimals.
     * For example, 1023 gives 1023 byte and 1536 gives 1.5 KB. 3145728 gives 3072 KB, which is at
     * least 1024, so it is divided again and shown as 3.0 MB.
     */
    private String formatSize(long size) {
        if (size < 1024) {
            return size + " byte";
        } else {
            double r = (double) size / 1024;
            if (r >= 1024) {
                r = (double) Math.round(r / 1024 * 100);
                return r / 100 + " MB";
            } else {
                r = (double) Math.round(r * 100);
                return r / 100 + " KB";
            }
        }
    }

    private void downloadFile() {
        // The cache file name combines a hash of the URL with the notice's fileName, so two
        // attachments with the same name but different URLs map to different cache files.
        final File cacheFile = FileUtils3.getCacheFile(activity,
                Integer.toHexString(fileUrl.hashCode()) + "_" + fileName);
        if (cacheFile == null) { Timber.i("downloadingFile cacheFile == null, return"); return; }

        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());

        FileDownloader.download(fileUrl, cacheFile, new UploadCallback() {
            @Override
            public void onSuccess() {
                // Only a non-empty file is recorded against the URL, so an empty or failed
                // download leaves no mapping and the next loadNotice tries again. sourceFilePath
                // is not updated here, so the card can open the file only after loadNotice runs
                // again.
                if (cacheFile != null && cacheFile.length() > 0) {
                    FileCacheIdDef.saveDB(FileCacheIdDef
                            .newDefWithUrl(fileUrl, cacheFile
                                    .getAbsolutePath()));
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    public void loadNotice(NoticeParamDef data) {
        if (data == null) return;

        // These fields are taken from the notice even when the URL is empty; the URL then decides
        // which view shows.
        fileUrl = data.getFileUrl();
        fileName = data.getFileName();
        fileSize = data.getFileSize();

        Timber.i("loadFileView >>> mFileUrl = %s", fileUrl);

        if (!TextUtils.isEmpty(fileUrl)) {
            addFileView.setVisibility(View.GONE);
            fileView.setVisibility(View.VISIBLE);

            nameText.setText(data.getFileName());
            sizeText.setText(formatSize(data.getFileSize()));
            timeText.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm"));

            // The cache table maps a URL to the local path that downloadFile's success handler
            // saved.
            sourceFilePath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
            Timber.i("loadFileView >>> mFileUri = %s", sourceFilePath);

            if (TextUtils.isEmpty(sourceFilePath)) {
                // 若为空，则说明文件未下载
                downloadFile();
            }
        } else {
            addFileView.setVisibility(View.VISIBLE);
            fileView.setVisibility(View.GONE);
        }
    }



    public void setCallback(FileEditCallback callback) {

    }

    public interface FileEditCallback {

    }

}
