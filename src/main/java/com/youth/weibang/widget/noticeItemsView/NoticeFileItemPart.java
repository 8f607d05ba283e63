/*
 * Builds the attachment list of a notice. Each file becomes a FileItem row in fileContainer, next
 * to an add control whose clicks go to the host through FileItemPartListener.onAddClick. The host
 * passes a picked Uri back into onFileSelectResult, which resolves it to a path, enforces a 10 MB
 * limit and appends a row. setFileList can also fill the rows from existing NoticeFileDef data.
 * Upload and download callbacks find their row by uuid, and collectFiles reads every row's
 * NoticeFileDef back into a NoticeParamDef.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeFileItemPart extends LinearLayout {

    private Context context;
    private View addRootView;
    private LinearLayout fileContainer;

    private FileItemPartListener listener;
    /**
     * Display mode handed to each FileItem; mode 2 also hides the add control in setFileList. Rows
     * picked later reuse whatever mode setFileList stored, or 1 before that.
     */
    private int mode = 1;

    /**
     * Any later updateAddViewVisibility call, after a pick, a delete or a non-empty setFileList,
     * overwrites the visibility set here.
     */
    public void setAddViewVisible(int visibility) {
        addRootView.setVisibility(visibility);
    }

    public NoticeFileItemPart(Context context) {
        this(context, null);
    }

    public NoticeFileItemPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeFileItemPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view, so the findViewById lookups below can only find
        // their views after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_notice_file_item_part, this, true);
        addRootView = findViewById(R.id.file_part_add_root_view);
        fileContainer = (LinearLayout)findViewById(R.id.file_part_container);

        addRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    /**
     * Same lookup as the other uuid-based methods here: every child is cast to FileItem, so the
     * container must hold only FileItem views. Only the first row whose def uuid matches is
     * updated. An empty uuid or an empty container does nothing.
     */
    public void updateDownloadStatusView(NoticeFileDef fileDef) {
        Timber.i("updateDownloadStatusView >>> uuid = %s", fileDef.getUuid());
        if(fileContainer.getChildCount() <= 0 || TextUtils.isEmpty(fileDef.getUuid())){
            return;
        }
        for (int i = 0; i < fileContainer.getChildCount(); i++){
            FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
            if(fileItem != null && TextUtils.equals(fileItem.getFileItemDef().getUuid(), fileDef.getUuid())){
                fileItem.updateFileView(fileDef.getUrl());
                break;
            }
        }
    }

    /**
     * Puts the matching row into its reupload state; an unknown or empty uuid changes nothing.
     */
    public void cancelItem(String uuid){
        if(fileContainer.getChildCount() <= 0 || TextUtils.isEmpty(uuid)){
            return;
        }
        for (int i = 0; i < fileContainer.getChildCount(); i++){
            FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
            if(fileItem != null && TextUtils.equals(fileItem.getFileItemDef().getUuid(), uuid)){
                fileItem.showReupload();
                break;
            }
        }
    }

    /**
     * progress and total are narrowed from long to int before reaching the row.
     */
    public void updateDownloadProgress(NoticeFileDef fileDef, long progress, long total) {
        Timber.i("download >>> uuid = %s, progress = %s, totalSize = %s", fileDef.getUuid(), progress, total);
        if(fileContainer.getChildCount() <= 0 || TextUtils.isEmpty(fileDef.getUuid())){
            return;
        }
        for (int i = 0; i < fileContainer.getChildCount(); i++){
            FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
            if(fileItem != null && TextUtils.equals(fileItem.getFileItemDef().getUuid(), fileDef.getUuid())){
                fileItem.updateProgress(fileDef, (int) progress, (int) total);
                break;
            }
        }
    }

    /**
     * Hands the whole finished def to the matching row, whereas updateDownloadStatusView passes
     * only its url.
     */
    public void onDownloadSuccess(NoticeFileDef fileDef){
        Timber.i("downloadSuccess >>> ");
        if(fileContainer.getChildCount() <= 0 || TextUtils.isEmpty(fileDef.getUuid())){
            return;
        }
        for (int i = 0; i < fileContainer.getChildCount(); i++){
            FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
            if(fileItem != null && TextUtils.equals(fileItem.getFileItemDef().getUuid(), fileDef.getUuid())){
                fileItem.refreshFromDef(fileDef);
                break;
            }
        }
    }

    /**
     * Stores the returned url on the matching row; rows added through onFileSelectResult start
     * with an empty url until this call.
     */
    public void onUploadSucceed(String uuid, String fileUrl){
        Timber.i("uploadSucceed >>> uuid = %s, url = %s", uuid, fileUrl);
        if(fileContainer.getChildCount() <= 0 || TextUtils.isEmpty(uuid)){
            return;
        }
        for (int i = 0; i < fileContainer.getChildCount(); i++){
            FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
            if(fileItem != null && TextUtils.equals(fileItem.getFileItemDef().getUuid(), uuid)){
                fileItem.setFileUrl(fileUrl);
                break;
            }
        }
    }

    /**
     * A null or empty list leaves the existing rows and the add control untouched: only the mode
     * is stored and, for mode 2, the add control is hidden. A non-empty list replaces all rows,
     * each created with a file time of 0.
     */
    public void setFileList(int mode, List<NoticeFileDef> fileDefs){
        this.mode = mode;
        if(fileDefs != null && fileDefs.size() > 0){
            fileContainer.removeAllViews();
            for (int i=0; i<fileDefs.size(); i++){
                NoticeFileDef fileDef = fileDefs.get(i);
                FileItem fileItem = createFileItem(mode, fileDef.getUrl(), fileDef.getUri(), fileDef.getName(), fileDef.getSize(), 0);
                // the last item in a non-editing mode hides its bottom line
                if(1 != mode && i == fileDefs.size() - 1){
                    fileItem.setBottomLineVisible(false);
                }
                fileContainer.addView(fileItem);
            }
            updateAddViewVisibility();
        }

        // Runs after updateAddViewVisibility, so in mode 2 the add control stays hidden even with
        // fewer than 10 rows.
        if(2 == mode){
            addRootView.setVisibility(GONE);
        }
    }

    /**
     * A null paramDef is ignored. With no rows the def receives an empty list, which replaces
     * whatever it held.
     */
    public void collectFiles(NoticeParamDef paramDef) {
        if (paramDef != null) {
            List<NoticeFileDef> fileDefs = new ArrayList<>();
            if(fileContainer.getChildCount() > 0){
                for (int i=0; i<fileContainer.getChildCount(); i++){
                    FileItem fileItem = (FileItem)fileContainer.getChildAt(i);
                    fileDefs.add(fileItem.getFileItemDef());
                }
            }
            paramDef.setNoticeFiles(fileDefs);
        }
    }

    /**
     * FileUtils2.getPath turns the picker Uri into a filesystem path. An empty result and a path
     * with no existing file both end in the same toast on the given activity, and nothing is
     * added.
     */
    public void onFileSelectResult(Activity activity, Uri uri) {
        Timber.i("onFileSelectResult >>> uri = %s", uri);
        String fPath = FileUtils2.getPath(context, uri);
        Timber.i("onFileSelectResult >>> fPath = %s", fPath);
        if (!TextUtils.isEmpty(fPath)) {
            File file = new File(fPath);
            if (file.exists()) {
                fileInfoView(file.getAbsolutePath(), file.getName(), file.length(), file.lastModified());
            } else {
                ToastUtils.showToast(activity, "文件路径无法解析");
            }
        } else {
            ToastUtils.showToast(activity, "文件路径无法解析");
        }
    }

    private void fileInfoView(final String absolutePath, final String name, final long fSize, final long fTime) {
        Timber.i("fileInfoView >>> absolutePath = %s, name = %s, fSize = %s, fTime = %s", absolutePath, name, fSize, fTime);
        // 1024 * 1024 * 10 is 10,485,760 bytes. A file of exactly that size passes; one byte more
        // is rejected with a toast.
        if(fSize > 1024 * 1024 * 10){
            ToastUtils.showToast(context, "文件不能超过10MB");
            return;
        }
        // A newly picked file has no url yet, so url is empty and the absolute path goes into the
        // uri slot of bindFile.
        FileItem fileItem = createFileItem(mode, "", absolutePath, name, fSize, fTime);
        fileContainer.addView(fileItem);
        if(listener != null){
            // getHeight reports the size from the last layout pass, so the value may not yet
            // include the row added just above.
            listener.onFileAdded(fileItem.getFileItemDef(), fileContainer.getHeight());
        }
        // fileInfoView itself does not count rows; adding stops only because this call hides the
        // add control once there are 10.
        updateAddViewVisibility();
    }

    private FileItem createFileItem(final int mode, final String url, final String uri, final String name, long fSize,
                                    long fTime){
        final FileItem fileItem = new FileItem(context);
        fileItem.bindFile(mode, url, name, fSize, uri, fTime);
        // Translates row callbacks into the part's listener: reupload becomes onFileDownload and a
        // click becomes onFileOpen. A delete is handled here before the listener hears the new
        // count.
        fileItem.setListener(new FileItem.FileItemListener() {
            @Override
            public void onReupload(NoticeFileDef fileDef) {
                if(listener != null){
                    listener.onFileDownload(fileDef);
                }
            }

            @Override
            public void onItemClick(NoticeFileDef fileDef) {
                if(listener != null){
                    listener.onFileOpen(fileDef);
                }
            }

            @Override
            public void onDelete(FileItem fileItem) {
                // Removing first and then recomputing lets the add control reappear when the count
                // drops from 10 to 9. The listener receives the count after removal.
                fileContainer.removeView(fileItem);
                updateAddViewVisibility();
                if(listener != null){
                    listener.onFileCountChanged(fileContainer.getChildCount());
                }
            }
        });
        return fileItem;
    }

    private void updateAddViewVisibility() {
        // At 10 or more rows the add control is hidden; below that it is shown, which also undoes
        // an earlier setAddViewVisible.
        if(fileContainer.getChildCount() >= 10){
            addRootView.setVisibility(GONE);
        }else{
            addRootView.setVisibility(VISIBLE);
        }
    }

    public void setListener(FileItemPartListener listener) {
        this.listener = listener;
    }

    /**
     * onAddClick fires from the add control, and onFileAdded carries a picked row's def with the
     * container height. onFileCountChanged is called only after a row deletes itself.
     */
    public interface FileItemPartListener {
        void onAddClick();
        void onFileCountChanged(int fileCount);
        void onFileAdded(NoticeFileDef fileDef, int fileContaineHeight);
        void onFileOpen(NoticeFileDef fileDef);
        void onFileDownload(NoticeFileDef fileDef);
    }
}
