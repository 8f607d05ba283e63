/*
 * Row view for one notice attachment, in one of two states: UPDATE (the file can be removed) or
 * LIST (it can be opened or downloaded). Each row gets a random UUID in its own NoticeFileDef,
 * which bindFile then fills with name, size, path, time and url. updateFileView checks whether the
 * url has a locally cached file. If it does, the row shows that file's name, a thumbnail for
 * images and, in LIST state, the ready-to-view look; if not, a LIST row shows the download prompt.
 * updateProgress shows a bar until the transfer completes, and clicks go to a FileItemListener.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;

import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

public class FileItem extends RelativeLayout {

    private Context context;
    private TextView nameTextView;
    private TextView sizeTextView;
    private TextView percentTextView;
    private View reuploadView;
    private View completeIcon;
    private View deleteButton;
    private View bottomLine;
    private View progressView;
    private View downloadView;
    private PrintView iconView;
    private SimpleDraweeView thumbView;
    private ProgressBar progressBar;
    /**
     * Starts in the deletable state until bindFile sets it. It decides whether the delete button
     * shows and whether row clicks reach the listener.
     */
    private int state = ACTION_STATE.UPDATE; //状态
    private NoticeFileDef fileDef;
    /**
     * May stay null; every click handler checks it before calling back.
     */
    private FileItemListener listener = null;

    public interface FileItemListener {
        void onReupload(NoticeFileDef del);
        void onDelete(FileItem fileItem);
        void onItemClick(NoticeFileDef fileDef);
    }

    public void setListener(FileItemListener l) {
        this.listener = l;
    }

    public FileItem(Context context) {
        super(context, null);
        this.context = context;
        initFileDef();
        initViews();
    }

    public NoticeFileDef getFileItemDef() {
        return this.fileDef;
    }

    /**
     * 获取该对象唯一标识
     */
    public String getUuid() {
        // Returns the random UUID assigned in the constructor, so two rows for the same file still
        // differ.
        return fileDef.getUuid();
    }

    /**
     * 设置完成的图标是否可见
     *
     * @param visible
     */
    public void setCompleteIVVisible(int visible) {
        completeIcon.setVisibility(visible);
    }

    /**
     * 设置文件大小TextView
     *
     * @param fileSize
     */
    public void setFileSizeText(String fileSize) {
        this.sizeTextView.setText(fileSize);
    }

    /**
     * 设置文件下载地址
     *
     * @param url
     */
    public void setFileUrl(String url) {
        // Stores the url and checks the local cache again, which may switch the row to the
        // ready-to-view or download look.
        fileDef.setUrl(url);
        updateFileView(url);
    }

    /**
     * 设置进度View显示
     *
     * @param show View.VISIBLE or View.GONE
     */
    public void setPbView(int show) {
        progressView.setVisibility(show);
    }

    private static final class ACTION_STATE {

        private static final int UPDATE = 1;     // 可删除

        private static final int LIST   = 2;      // 点击查看

    }

    /**
     * Resets the row to the generic type icon, whose color and text FileUtils2 derives from the
     * url; updateFileView may then replace it with a thumbnail.
     */
    private void updateFileIcon(String url) {
        Timber.i("initFileIconBg >>> ");
        this.thumbView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.VISIBLE);
        int color = FileUtils2.getIconColor(context, url);
        String iconText = FileUtils2.getIconText(context, url);
        this.iconView.setIconColor(color);
        this.iconView.setIconText(iconText);
    }

    private void initFileDef() {
        fileDef = new NoticeFileDef();
        fileDef.setUuid(UUID.randomUUID().toString());
    }

    public void bindFile(int state, String url, String fileName, long fileSize, String filePath, long fileTime) {
        Timber.i("loadViewValue  filePath--->%s", filePath);
        this.state = state;
        this.fileDef.setName(fileName);
        this.fileDef.setSize(fileSize);
        this.fileDef.setUri(filePath);
        this.fileDef.setTime(fileTime);
        this.fileDef.setUrl(url);

        this.nameTextView.setText(fileName);
        this.sizeTextView.setText(formatSize(fileSize));
        // Clears completion and progress left by an earlier binding before the cache check decides
        // what to show.
        this.completeIcon.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        if (ACTION_STATE.UPDATE == this.state) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // The icon is set first and the cache lookup runs second, so a cached image's thumbnail
        // replaces the generic icon and not the other way round.
        updateFileIcon(url);
        updateFileView(url);
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_file_item, this, true);
        this.nameTextView = (TextView) findViewById(R.id.file_item_name_tv);
        this.sizeTextView = (TextView) findViewById(R.id.file_item_size_tv);
        this.deleteButton = findViewById(R.id.file_item_del_btn);
        this.reuploadView = findViewById(R.id.file_item_reupload_tv);
        reuploadView.setVisibility(View.GONE);
        this.completeIcon = findViewById(R.id.file_item_download_complete_iv);
        this.completeIcon.setVisibility(View.GONE);
        this.downloadView = findViewById(R.id.file_item_download_view);
        this.bottomLine = findViewById(R.id.file_item_bottm_line);
        this.progressBar = (ProgressBar) findViewById(R.id.file_item_pb);
        this.progressView = findViewById(R.id.file_item_pb_view);
        this.progressView.setVisibility(View.GONE);
        this.percentTextView = (TextView) findViewById(R.id.file_item_pb_percent_tv);
        this.iconView = (PrintView) findViewById(R.id.file_item_ptv);
        this.thumbView = (SimpleDraweeView) findViewById(R.id.file_item_siv);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(FileItem.this);
                }
            }
        });
        reuploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the link before calling back; it stays hidden until showReupload is called
                // again.
                reuploadView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onReupload(fileDef);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks reach the listener only in LIST state; in UPDATE state the delete
                // button is the only action.
                if (listener != null && ACTION_STATE.LIST == state) {
                    listener.onItemClick(fileDef);
                }
            }
        });
    }

    public void showReupload() {
        reuploadView.setVisibility(View.VISIBLE);
    }

    public void setBottomLineVisible(Boolean visible) {
        if (visible) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void resetDownloadState() {
        setCompleteIVVisible(View.GONE);
        setPbView(View.GONE);
        setFileSizeText("点击下载");
    }

    public void updateFileView(String url) {
        Timber.i("updateFileView >>> fileUrl = %s", url);
        String filePath = FileCacheIdDef.getSourceFilePathOfUrl(url);
        if (!TextUtils.isEmpty(filePath)) {
            // The shown name comes from the cached file's path and replaces the name given to
            // bindFile.
            nameTextView.setText(FileUtils.getFileName(filePath));
            if (FileUtils2.isImageFile(filePath)) {
                thumbView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                AvatarLoader.loadLocalImage(context, thumbView, filePath);
            }
            // Only LIST rows change their status text; UPDATE rows keep the size text set by
            // bindFile.
            if (ACTION_STATE.LIST == this.state) {
                showViewState(filePath);
            }

        } else {
            if (ACTION_STATE.LIST == this.state) {
                resetDownloadState();
            }
        }
    }

    public void showViewState(String filePath) {
        // Records the local path in the def, which the item-click callback receives.
        fileDef.setUri(filePath);
        setCompleteIVVisible(View.VISIBLE);
        setPbView(View.GONE);
        setFileSizeText("点击查看");
    }

    public void updateProgress(NoticeFileDef fileDef, int cur, int max) {

        // Percent of cur over max, with no decimals and width 2. For example, cur 1 and max 3 give
        // "33%", cur 5 and max 100 give " 5%", and max 0 gives "-1%".
        String percent = String.format(Locale.US, "%2.0f%%", max > 0 ? (cur * 1.0 / max) * 100 : -1);

        progressView.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
        progressBar.setMax(max);
        progressBar.setProgress(cur);
        percentTextView.setText(percent);
        // Reaching max switches the row to the completed look; with max 0 and cur 0 this happens
        // on the first call.
        if (cur >= max) {
            progressView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
            setCompleteIVVisible(View.VISIBLE);
            setFileSizeText("点击查看");
        }
    }

    public void refreshFromDef(NoticeFileDef fileDef) {
        // Uses the url of the def passed in, not this row's own def.
        updateFileView(fileDef.getUrl());
    }

     private String formatSize(long size) {

         // Below 1024 the raw count is shown, for example "1000 byte". Larger sizes are rounded to
         // two decimals: 1536 gives "1.5 KB" and 3145728 gives "3.0 MB". 1048575 gives "1024.0
         // KB", because the MB branch tests the value before rounding.
         if (size < 1024) {
             return size + " byte";
         } else {
             double kb = size / 1024.0;
             if (kb >= 1024) {
                 double mb = Math.round(kb / 1024 * 100);
                 return mb / 100 + " MB";
             } else {
                 double sb = Math.round(kb * 100);
                 return sb / 100 + " KB";
             }
         }
    }

}
