/*
 * Exports the users who voted in a notice's vote to a spreadsheet file on the device. onCreate
 * registers the activity on the default EventBus, loads the vote id and title, and calls initView,
 * which binds the views and sends the export request through UserManager. The reply comes back as
 * a WBEventBus event with a file name and a Base64 buffer. handleExportResult decodes that buffer
 * and writes it to the Documents directory, then reports the saved path or a failure.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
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

/**
 * 公告-投票-导出数据activity
 */

public class NoticeVoteExportActivity extends BaseActivity {

    public static final String logTag = NoticeVoteExportActivity.class.getSimpleName();

    // 完成进度条
    PieProgressBar progressBar;

    private TextView fileNameText;

    private String voteId = "";
    private String voteTitle = "";
    /**
     * Replaced on a successful reply by the base name the server sent. Before that it holds the
     * title plus ".xlsx", or stays empty when there is no title.
     */
    private String fileName = "";
    /**
     * Absolute path of the written file, or empty after a write failure. Only a non-empty value
     * produces the success message.
     */
    String filePath = "";

    File exportFile = null;


    /**
     * Returns the simple class name, so every instance of this activity shares one key.
     */
    @Override
    public String getKey() {
        return logTag;
    }

    /**
     * 加载Intent参数
     */
    private void loadIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            voteId = intent.getStringExtra("weibang.intent.action.VOTE_ID");
            voteTitle = intent.getStringExtra("weibang.intent.action.VOTE_TITLE");
        }

        // Either value may be null here, because getStringExtra returns null for a missing extra.
        Timber.i("initView >>> mVoteId = %s, mVoteTitle = %s", voteId, voteTitle);
    }

    /**
     * 处理返回数据, 格式为 "文件名::Base64内容"
     */
    private void handleExportResult(String eventMsgObj){
        if (!TextUtils.isEmpty(eventMsgObj)) {
            // split("::", -1) keeps trailing empty strings, so index 0 is present even for a bare
            // "::"; a name containing "::" pushes the Base64 part to index 2 and it is lost.
            String[] resultPair = eventMsgObj.split("::", -1);
            // Left null when the Base64 part is empty, and writeBytes is still called with it.
            byte[] fileContent = null;
            if (resultPair != null) {
                fileName = toFileName(resultPair[0]);
                String base64Content = resultPair.length > 1 ? resultPair[1] : "";

                if (!TextUtils.isEmpty(base64Content)){
                    // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws
                    // IllegalArgumentException, and nothing here catches it.
                    fileContent = Base64.decode(base64Content.getBytes(), 0);
                }
            }

            Timber.i("exportVotedUsersToExcelResult >>> mFileName = %s", fileName);

            // Uses the name with its directories stripped, so a path like "x/y/votes.xlsx" becomes
            // "votes.xlsx" inside the Documents directory.
            exportFile = FileUtils2.createFile(this, Environment.DIRECTORY_DOCUMENTS, fileName);
            // When createFile returns null, filePath is not touched and keeps its previous value.
            if (exportFile != null) {
                boolean writeSucc = FileUtils2.writeBytes(fileContent, exportFile);

                Timber.i("exportVotedUsersToExcelResult >>> writeSucc = %s", writeSucc);

                if (writeSucc) {
                    filePath = exportFile.getAbsolutePath();
                }else{
                    filePath = "";
                }
            }

            // The path is shown both in the label and in a long toast. An empty path gives the
            // failure toast instead.
            if (!TextUtils.isEmpty(filePath)) {
                if (fileNameText != null) {
                    fileNameText.setText("文件保存路径:" + filePath);
                }
                ToastUtils.show(this, "文件保存路径:" + filePath,Toast.LENGTH_LONG);
            }else {
                ToastUtils.show(this,"导出数据失败");
            }
        }
    }

    /**
     * 只保留文件名部分, 去掉目录
     */
    private static String toFileName(String name) {
        // getName returns the text after the last separator, for example "../votes.xlsx" gives
        // "votes.xlsx".
        String baseName = new File(name).getName();
        // "." and ".." would name directories rather than files, so they are turned into an empty
        // name.
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    /**
     * 初始化View
     */
    private void initView(){
        setHeaderText("导出投票数据");
        showHeaderBackBtn(true);

        progressBar = (PieProgressBar) findViewById(R.id.vote_export_progressbar);
        fileNameText = (TextView) findViewById(R.id.vote_export_file_name_tv);

        //初始化文件名

        if(!TextUtils.isEmpty(voteTitle)){
            // Shown until the reply arrives. For example, the title "Poll" displays "Poll.xlsx".
            fileName = voteTitle + ".xlsx";
            fileNameText.setText(fileName);
        }
        // Both listeners are given this activity and are attached before the export request is
        // sent.
        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new OpenFileClickListener2(this));
        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new ForwardClickListener2(this));

        // Sends only the vote id and title. The request is placed last so the views it may update
        // are already bound.
        UserManager.exportVotedUsersToExcel(voteId, voteTitle, new VoteExportCallback(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_export_layout);
        // Registration comes before initView sends the request, so the result event has a
        // subscriber when it is posted.
        EventBus.getDefault().register(this);

        loadIntentExtras();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * API request result
     */
    public void onEventMainThread(WBEventBus eventMessage) {
        // Only the voted-users export option is handled. Other events on the shared bus pass
        // through untouched.
        if(WBEventOption.WB_EXPORT_VOTED_USERS_TO_EXCEL == eventMessage.getEventOption()) {
            switch (eventMessage.getCode()) {
                case 200: {
                    if (eventMessage.getData() != null){
                        // Joins file_name and buffer with "::" into the single string that
                        // handleExportResult splits.
                        handleExportResult(((android.content.ContentValues) eventMessage.getData()).getAsString("file_name") + "::" + ((android.content.ContentValues) eventMessage.getData()).getAsString("buffer"));
                    }else {
                        ToastUtils.show(this,"导出数据失败");
                    }
                }break;
                // Every code except 200 shows the failure toast.
                default:{
                    ToastUtils.show(this,"导出数据失败");
                }break;
            }
        }
    }
}
