/*
 * Exports a notice's signup list to a spreadsheet file on the device. onCreate registers the
 * activity on the default EventBus and reads the signup id and title from the Intent. It then
 * calls initView, which binds the views, shows a provisional name built from the title and sends
 * the export request with the user's uid. The result arrives as a WBEventBus event.
 * onEventMainThread joins its file name and Base64 buffer into one "name::content" string, and
 * handleExportResult splits that string, decodes the bytes and writes them under the Documents
 * directory.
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
import com.youth.weibang.data.RecommendApi;
import com.youth.weibang.pomelo.RequestCallback;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.PieProgressBar;

import de.greenrobot.event.EventBus;

import android.util.Base64;

import java.io.File;

import timber.log.Timber;

/**
 * 公告-报名-导出数据activity
 */

public class NoticeSignupExportActivity extends BaseActivity {

    private static final String logTag = NoticeSignupExportActivity.class.getSimpleName();

    // 完成进度条
    PieProgressBar progressBar;

    private TextView fileNameText;

    private String signupTitle = "";
    /**
     * Starts empty. initView sets it to the title plus ".xlsx", and handleExportResult later
     * replaces it with the base name the server sent.
     */
    private String fileName = "";
    /**
     * Absolute path of the written file, or empty after a failed write. A non-empty value selects
     * the success toast over the failure toast.
     */
    String filePath = "";

    File exportFile = null;

    private String signupId = "";


    /**
     * Uses the simple class name as the key, so every instance of this activity reports the same
     * key.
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
            signupId = intent.getStringExtra("weibang.intent.action.signupid");
            // getStringExtra returns null for a missing extra, so these fields can become null
            // rather than keep their empty defaults. The later TextUtils.isEmpty checks treat null
            // as empty.
            signupTitle = intent.getStringExtra("weibang.intent.action.title");
        }
    }

    /**
     * 处理返回数据, 格式为 "文件名::Base64内容"
     */
    private void handleExportResult(String eventMsgObj){
        if (!TextUtils.isEmpty(eventMsgObj)) {
            // split("::", -1) keeps trailing empty strings, so index 0 is always present even when
            // both parts are empty; a name containing "::" would shift
            // the Base64 part to index 2 and lose it.
            String[] resultPair = eventMsgObj.split("::", -1);
            // Stays null when the Base64 part is empty, and that null is still passed to
            // writeBytes.
            byte[] fileContent = null;
            if (resultPair != null) {
                fileName = toFileName(resultPair[0]);
                String base64Content = resultPair.length > 1 ? resultPair[1] : "";

                if (!TextUtils.isEmpty(base64Content)){
                    // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
                    // IllegalArgumentException, which is not caught here.
                    fileContent = Base64.decode(base64Content.getBytes(), 0);
                }
            }

            Timber.i("exportVotedUsersToExcelResult >>> mFileName = %s", fileName);

            // The file is created in the Documents directory under the name with its directory
            // parts removed.
            exportFile = FileUtils2.createFile(this, Environment.DIRECTORY_DOCUMENTS, fileName);
            // When no file comes back, filePath keeps whatever value it held before this call.
            if (exportFile != null) {
                boolean writeSucc = FileUtils2.writeBytes(fileContent, exportFile);

                Timber.i("exportVotedUsersToExcelResult >>> writeSucc = %s", writeSucc);

                if (writeSucc) {
                    filePath = exportFile.getAbsolutePath();
                }else{
                    filePath = "";
                }
            }

            // A non-empty path means the bytes were written. The path is shown both in the text
            // view and in a long toast.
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
        // File.getName keeps only the text after the last separator, so "a/b/list.xlsx" and
        // "../list.xlsx" both give "list.xlsx".
        String baseName = new File(name).getName();
        // A bare "." or ".." names a directory rather than a file, so it maps to an empty name.
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    /**
     * 初始化View
     */
    private void initView(){
        setHeaderText("导出报名数据");
        showHeaderBackBtn(true);

        progressBar = (PieProgressBar) findViewById(R.id.vote_export_progressbar);
        fileNameText = (TextView) findViewById(R.id.vote_export_file_name_tv);

        //初始化文件名

        if(!TextUtils.isEmpty(signupTitle)){
            // Provisional name shown while the export runs. For example, the title "Sign-up" shows
            // "Sign-up.xlsx".
            fileName = signupTitle + ".xlsx";
            fileNameText.setText(fileName);
        }

        // Both listeners receive this activity and are attached before the request starts.
        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new OpenFileClickListener(this));
        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new ForwardClickListener(this));


        // The request is sent only after fileNameText is found, so the result handler has a view
        // to update.
        requestExport();
    }

    /**
     * 启动请求
     */
    private void requestExport(){
        // The reply goes to callback, a field that is initialized when the activity is constructed
        // and so already exists here.
        RecommendApi.exportSignupUsersToExcel(getMyUid(), signupId, signupTitle, callback);
    }

    /**
     * Request回调
     */
    private RequestCallback callback = new SignupExportCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_export_layout);
        // The activity registers before initView starts the request, so the subscriber is in place
        // before a result event is posted.
        EventBus.getDefault().register(this);

        loadIntentExtras();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * API request result
     */
    public void onEventMainThread(WBEventBus eventMessage) {
        // The bus is shared, so events with any other option are ignored.
        if(WBEventOption.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API == eventMessage.getEventOption()) {
            switch (eventMessage.getCode()) {
                case 200: {
                    if (eventMessage.getData() != null){
                        // Rebuilds the "name::content" string that handleExportResult parses from
                        // the file_name and buffer values.
                        handleExportResult(((android.content.ContentValues) eventMessage.getData()).getAsString("file_name") + "::" + ((android.content.ContentValues) eventMessage.getData()).getAsString("buffer"));
                    }else {
                        ToastUtils.show(this,"导出数据失败");
                    }
                }break;
                // Any code other than 200 is treated as a failure.
                default:{
                    ToastUtils.show(this,"导出数据失败");
                }break;
            }
        }
    }
}
