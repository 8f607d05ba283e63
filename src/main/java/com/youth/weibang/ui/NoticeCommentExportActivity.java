/*
 * Exports a notice's comments to an Excel file and lets the user open or forward it. initData
 * reads the notice id and name, and initView builds the screen and starts
 * UserManager.exportNoticeCommentsToExcel, whose callbacks do nothing. The result arrives as a
 * WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL event. Its file_name and buffer values are joined with "::"
 * and passed to handleExportResult, which decodes the Base64 data, writes it under the Documents
 * directory and records filePath. The open and forward buttons act only once filePath is set.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.PieProgressBar;

import de.greenrobot.event.EventBus;

import android.util.Base64;

import java.io.File;

import timber.log.Timber;

public class NoticeCommentExportActivity extends BaseActivity {
    private static final String TAG = NoticeCommentExportActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return null;
    }


    private String noticeId = "";
    private String noticeName = "";
    private String fileName = "";
    /**
     * Stays empty until a write succeeds; the open and forward buttons check it before acting.
     */
    String filePath = ""; // 下载文件的地址
    PieProgressBar progressBar;
    /**
     * Holds the last file created by handleExportResult, even when writing into it failed.
     */
    File exportFile = null; //导出的文件
    private TextView fileNameTextView;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            noticeId = intent.getStringExtra("weibang.intent.action.noticeid");
            noticeName = intent.getStringExtra("weibang.intent.action.noticename");
        }

        Timber.i("initView >>> mVoteId = %s, mVoteTitle = %s", noticeId, noticeName);

    }

    /**
     * Takes "name::base64" as built by onEventMainThread. Only the text before the first "::"
     * becomes the file name, and only the segment after it is decoded. If createFile returns null,
     * filePath keeps its earlier value, empty on the first export, and the failure toast shows
     * only when it is empty.
     */
    private void handleExportResult(String exportResult){

        if (!TextUtils.isEmpty(exportResult)) {
            String base64String = null;
            // split never returns null, and with limit -1 result[0] always exists, even for "::".
            String[] result = exportResult.split("::", -1);
            if (result != null) {
                fileName = result[0];
                if (result.length > 1) base64String = result[1];
            }

            //开始文件数据
            byte[] byteData = null;
            // An empty data segment leaves byteData null; flag 0 is Base64.DEFAULT.
            if (!TextUtils.isEmpty(base64String)) byteData = Base64.decode(base64String.getBytes(), 0);

            Timber.i("exportVotedUsersToExcelResult >>> mFileName = %s", fileName);

            exportFile = FileUtils2.createFile(NoticeCommentExportActivity.this, Environment.DIRECTORY_DOCUMENTS, fileName);
            if (exportFile != null) {
                boolean writeSucc = FileUtils2.writeBytes(byteData, exportFile);
                Timber.i("exportVotedUsersToExcelResult >>> writeSucc = %s", writeSucc);
                if (writeSucc)
                    filePath = exportFile.getAbsolutePath();
                else filePath = "";
            }

            if (!TextUtils.isEmpty(filePath)) {
                // The label switches from the expected file name to the saved path.
                if (noticeName != null)
                    fileNameTextView.setText("\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84:" + filePath);
                ToastUtils.showWithDuration(NoticeCommentExportActivity.this, "\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84:" + filePath, Toast.LENGTH_LONG);
            } else
                ToastUtils.show(NoticeCommentExportActivity.this, "\u5bfc\u51fa\u6570\u636e\u5931\u8d25");
        }
    }

    private void initView(){

        setHeaderText("\u5bfc\u51fa\u8bc4\u8bba");
        showHeaderBackBtn(true);

        fileNameTextView = (TextView) findViewById(R.id.comment_export_file_name_tv);

        progressBar = (PieProgressBar) findViewById(R.id.comment_export_progressbar);

        // The label first shows the notice name plus ".xlsx"; the saved file later takes the name
        // the export reply supplies.
        if (!TextUtils.isEmpty(noticeName)) {
            fileName = noticeName + ".xlsx";
            fileNameTextView.setText(fileName);
        }

        //打开文件
        findViewById(R.id.comment_export_open_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) FileUtils2.openFile(NoticeCommentExportActivity.this, filePath);
            }
        });

        findViewById(R.id.comment_export_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) SelectContactActivity.startForwardFile(NoticeCommentExportActivity.this, filePath);
            }
        });

        //开始导出数据
        UserManager.exportNoticeCommentsToExcel(noticeId, new UserManager.ExportNoticeCommentsCallBack() {
            @Override
            public void onSucc() {

            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_comment_export_layout);
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further export events from reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus msg) {

        if (WBEventOption.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL == msg.getEventOption()) {

            switch (msg.getCode()) {

                // A 200 reply without data counts as a failure, as does any other code.
                case 200:
                    if (msg.getData() != null)
                        handleExportResult(((android.content.ContentValues) msg.getData()).getAsString("file_name") + "::" + ((android.content.ContentValues) msg.getData()).getAsString("buffer"));
                    else ToastUtils.show(this, "\u5bfc\u51fa\u6570\u636e\u5931\u8d25");
                    break;

                case 0:

                default:
                    ToastUtils.show(this, "\u5bfc\u51fa\u6570\u636e\u5931\u8d25");
                    break;
            }
        }
    }
}
