/*
 * Exports the user list of a score notice to an Excel file and lets the user open or forward it,
 * on the same layout and view ids as the vote export screen. initData reads the score id and
 * title, and initView builds the screen and calls RecommendApi.exportScoreUsersToExcel, whose
 * callbacks do nothing. The result arrives as a WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API event.
 * Its file_name and buffer values are joined with "::" and passed to handleExportResult, which
 * decodes the Base64 data, writes it under the Documents directory and sets filePath. The open and
 * forward buttons act only once filePath is set.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.RecommendApi;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.PieProgressBar;

import de.greenrobot.event.EventBus;

import java.io.File;

import timber.log.Timber;

public class NoticeScoreExportActivity extends BaseActivity {
    public static final String TAG = NoticeScoreExportActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }


    private String scoreId = "";
    private String scoreTitle = "";
    private String fileName = "";
    PieProgressBar progressBar;
    /**
     * Stays empty until a write succeeds; the open and forward buttons check it first.
     */
    String filePath = ""; // 下载文件的地址
    /**
     * Holds the last created file, even when writing into it failed.
     */
    File exportFile = null; //导出的文件
    private TextView fileNameTextView;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            scoreId = intent.getStringExtra("weibang.intent.action.SCORE_ID");
            scoreTitle = intent.getStringExtra("weibang.intent.action.SCORE_TITLE");
        }

        Timber.i("initView >>> mVoteId = %s, mVoteTitle = %s", scoreId, scoreTitle);

    }

    /**
     * Takes "name::base64" as built by onEventMainThread. The text before the first "::" is the
     * file name and the segment after it is the data; the split never yields an empty array, so
     * result[0] exists. If createFile returns null, filePath keeps its earlier value, which is
     * empty on the first export.
     */
    private void handleExportResult(String exportResult){

        if (!TextUtils.isEmpty(exportResult)) {
            String base64String = null;
            String[] result = exportResult.split("::", -1);
            if (result != null) {
                fileName = result[0];
                if (result.length > 1) base64String = result[1];
            }

            //开始文件数据
            byte[] byteData = null;
            // An empty data segment leaves byteData null and skips decoding.
            if (!TextUtils.isEmpty(base64String)) byteData = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

            Timber.i("exportVotedUsersToExcelResult >>> mFileName = %s", fileName);

            exportFile = FileUtils2.createFile(NoticeScoreExportActivity.this, Environment.DIRECTORY_DOCUMENTS, fileName);
            if (exportFile != null) {
                boolean writeSucc = FileUtils2.writeBytes(byteData, exportFile);
                Timber.i("exportVotedUsersToExcelResult >>> writeSucc = %s", writeSucc);
                if (writeSucc)
                    filePath = exportFile.getAbsolutePath();
                else filePath = "";
            }

            if (!TextUtils.isEmpty(filePath)) {
                // Rewrites the label from the expected file name to the saved path.
                if (fileNameTextView != null)
                    fileNameTextView.setText("\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84:" + filePath);
                ToastUtils.showWithDuration(NoticeScoreExportActivity.this, "\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84:" + filePath, Toast.LENGTH_LONG);
            } else
                ToastUtils.show(NoticeScoreExportActivity.this, "\u5bfc\u51fa\u6570\u636e\u5931\u8d25");
        }
    }

    private void initView(){

        setHeaderText("\u5bfc\u51fa\u6295\u7968\u6570\u636e");
        showHeaderBackBtn(true);

        progressBar = (PieProgressBar) findViewById(R.id.vote_export_progressbar);
        fileNameTextView = (TextView) findViewById(R.id.vote_export_file_name_tv);

        // The label starts as the score title plus ".xlsx"; the saved file takes the name from the
        // export reply.
        if (!TextUtils.isEmpty(scoreTitle)) {
            fileName = scoreTitle + ".xlsx";
            fileNameTextView.setText(fileName);
        }

        //打开文件
        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) FileUtils2.openFile(NoticeScoreExportActivity.this, filePath);
            }
        });

        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) SelectContactActivity.startForwardFile(NoticeScoreExportActivity.this, filePath);
            }
        });

        //开始导出数据
        RecommendApi.exportScoreUsersToExcel(getMyUid(), scoreId, scoreTitle, new RecommendApi.ExportScoreUsersCallBack() {
            @Override
            public void exportScoreUsersSucc(String fileName, String base64String) {

            }

            @Override
            public void exportScoreUsersFailed() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_export_layout);
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops export events from reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus msg) {

        if (WBEventOption.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API == msg.getEventOption()) {

            switch (msg.getCode()) {

                // A 200 reply without data is shown as a failure, the same as any other code.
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
