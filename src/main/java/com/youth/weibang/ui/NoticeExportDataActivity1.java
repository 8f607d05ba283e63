/*
 * Gets an exported data file, writes it to local storage and lets the user open it, forward it to
 * a contact or share it outside the app. The intent's type picks the source. Type 1 downloads
 * through MsgAPI.getExportData using the intent's URL. Types 2 to 6 ask OrgDataManager to export,
 * and the result comes back as a WBEventBus event carrying the file name and base64 content. Both
 * paths end in saveExcelFile, which sets filePath; the three buttons and the preview all read that
 * field. EventBus registration happens in onCreate before initView starts any export, so a result
 * posted afterwards already has a subscriber.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgAPI;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 导出数据信息
 */
public class NoticeExportDataActivity1 extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = NoticeExportDataActivity1.class.getSimpleName();

    private String noticeTitle = "";    //通告标题
    private TextView fileNameTv;

    private String exportDataUrl = "";

    private PrintView printView;
    private SimpleDraweeView fileImageView;
    /**
     * Stays empty until a base64 write succeeds; the forward and share buttons refuse to act while
     * it is empty.
     */
    private String filePath = "";
    private File exportFile = null;

    private String exportId = "";          //导出ID
    /**
     * Chooses the source and header in initView; 1 is also the default when the extra is absent.
     */
    private int exportType = 1;      //导出类型

    @Override
    public String getKey() {
        return TAG;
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            // An absent string extra makes these fields null rather than the initial empty string;
            // TextUtils.isEmpty in downloadExportFile treats both the same.
            exportDataUrl = intent.getStringExtra("weibang.intent.action.EXPORT_DATA_URL");
            noticeTitle = intent.getStringExtra("weibang.intent.action.NOTICE_TITLE");
            exportId = intent.getStringExtra("weibang.intent.action.SHARE_ID");
            exportType = intent.getIntExtra("weibang.intent.action.MSG_TYPE", 1);
        }

        Timber.i("initData >>> mExportDataUrl = %s, mNoticeTitle = %s, mExportId = %s, mExportType= %s",
                exportDataUrl, noticeTitle, exportId, exportType);
    }

    private void initView() {

        showHeaderBackBtn(true);
        fileNameTv = (TextView) findViewById(R.id.vote_export_file_name_tv);
        // The progress bar is hidden for good; no code here shows it again while an export is
        // pending.
        findViewById(R.id.vote_export_progressbar).setVisibility(View.GONE);

        printView = (PrintView) findViewById(R.id.vote_export_file_ptv);
        fileImageView = (SimpleDraweeView) findViewById(R.id.vote_export_file_siv);

        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils2.openFile(NoticeExportDataActivity1.this, filePath);
            }
        });

        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against forwarding before a file has been saved, or after a failed write
                // reset the path to "".
                if (!TextUtils.isEmpty(filePath)) {
                    SelectContactActivity.startForwardFile(NoticeExportDataActivity1.this, filePath);
                } else {
                    ToastUtils.showToast(NoticeExportDataActivity1.this, "文件不能为空");
                }
            }
        });

        findViewById(R.id.vote_export_forward_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils2.shareFile(NoticeExportDataActivity1.this, filePath);
                } else {
                    ToastUtils.showToast(NoticeExportDataActivity1.this, "文件不能为空");
                }
            }
        });

        // For example, startExport with type 4 sets the vote header and calls exportVotes; the
        // file arrives later as a WB_EXPORT_VOTED_USERS_TO_EXCEL event. Any value outside 1 to 6
        // only sets a header and starts no export.
        switch (exportType) {
            case 1:
                setHeaderText("导出数据");
                downloadExportFile(exportDataUrl);
                break;
            case 2:
                setHeaderText("导出报名数据");
                exportSignups();
                break;
            case 3:
                setHeaderText("导出评分数据");
                exportScores();
                break;
            case 4:
                setHeaderText("导出投票数据");
                exportVotes();
                break;
            case 5:
                setHeaderText("导出评论");
                exportComments(false);
                break;
            case 6:
                setHeaderText("导出视频评论");
                exportComments(true);
                break;
            default:
                setHeaderText("导出数据");
                break;
        }

    }

    /**
     * 调用接口导出报名数据
     */
    private void exportSignups() {
        // Nothing is returned here; the outcome is delivered to onEventMainThread.
        OrgDataManager.exportNoticeSignupUsers(getMyUid(), exportId, noticeTitle, null);
    }

    /**
     * 调用接口导出评分数据
     */
    private void exportScores() {
        OrgDataManager.exportNoticeScoreUsers(getMyUid(), exportId, noticeTitle, null);
    }

    /**
     * 调用接口导出投票数据
     */
    private void exportVotes() {
        OrgDataManager.exportVotedUsers(getMyUid(), exportId, noticeTitle, null);
    }

    /**
     * 调用接口导出评论数据
     */
    private void exportComments(boolean isVideo) {
        // isVideo is the only difference between types 5 and 6.
        OrgDataManager.exportNoticeComments(getMyUid(), exportId, isVideo, null);
    }

    /**
     * EventBus calls this by its method name on the main thread. It handles only the four export
     * options. A non-200 code is dropped with no message, and nothing matches the event against
     * exportId.
     */
    public void onEventMainThread(WBEventBus wb) {

        if (WBEventBus.WBEventOption.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API == wb.getEventOption() ||
                WBEventBus.WBEventOption.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API == wb.getEventOption() ||
                WBEventBus.WBEventOption.WB_EXPORT_VOTED_USERS_TO_EXCEL == wb.getEventOption() ||
                WBEventBus.WBEventOption.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL == wb.getEventOption()) {

            if (wb.getCode() == 200) {

                if (wb.getData() != null) {
                    // Posters of these options must put ContentValues in the data, or this cast
                    // throws.
                    onExportResult((ContentValues) wb.getData()); //导出结果
                } else {
                    ToastUtils.showToast(NoticeExportDataActivity1.this, "导出数据失败");
                }
            }

        }
    }

    /**
     * 通过 URL 导出
     */
    public static void startExportUrl(Activity activity, String url) {

        // Fixes type 1 and blanks the id and title, so initView takes the download path.
        Intent intent = new Intent(activity, NoticeExportDataActivity1.class);
        intent.putExtra("weibang.intent.action.EXPORT_DATA_URL", url);
        intent.putExtra("weibang.intent.action.MSG_TYPE", 1);
        intent.putExtra("weibang.intent.action.SHARE_ID", "");
        intent.putExtra("weibang.intent.action.NOTICE_TITLE", "");
        activity.startActivity(intent);
    }

    /**
     * 通过 id 导出数据
     *
     * @param id       可能是视频数据,可能是通告
     */
    public static void startExport(Activity activity, String id, int type, String title) {

        // The URL is blanked; passing type 1 here therefore downloads nothing, because
        // downloadExportFile returns on an empty URL.
        Intent intent = new Intent(activity, NoticeExportDataActivity1.class);
        intent.putExtra("weibang.intent.action.SHARE_ID", id);
        intent.putExtra("weibang.intent.action.MSG_TYPE", type);
        intent.putExtra("weibang.intent.action.NOTICE_TITLE", title);
        intent.putExtra("weibang.intent.action.EXPORT_DATA_URL", "");
        activity.startActivity(intent);
    }

    private void downloadExportFile(String url) {
        // Returns with no toast, so the screen just shows no file.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        MsgAPI.getExportData(url, new ResponseListener() {
            @Override
            public void responseData(JSONObject object) {

                // The response holds code, a message in "ds", and under "data" the file name and
                // base64 workbook.
                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "ds");

                if (200 == code) {
                    JSONObject dataObject = JsonUtils.getJSONObject(object, "data");
                    String fileName = JsonUtils.getString(dataObject, "file_name");
                    String base64Buffer = JsonUtils.getString(dataObject, "web_excel_base64");

                    saveExcelFile(fileName, base64Buffer);
                } else {
                    // Falls back to a fixed download-failure text when "ds" is empty.
                    ToastUtils.showToastOrDefault(NoticeExportDataActivity1.this, msg, "文件下载失败");
                }
            }
        });
    }

    /**
     * Shared end point of both export paths.
     */
    private void saveExcelFile(String fileName, String base64Buffer) {
        Timber.i("onHttpPostApiResult >>> fileName = %s", fileName);

        // Aborts before exportFile or filePath change, so a file saved earlier stays usable.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(base64Buffer)) {
            ToastUtils.showToast(NoticeExportDataActivity1.this, "导出数据失败");
            return;
        }


        // FileUtils3 decides the target location from the file name alone.
        exportFile = FileUtils3.getExportFile(NoticeExportDataActivity1.this, fileName);
        // Decodes the base64 text into exportFile and reports success as a boolean.
        boolean writeSucc = FileUtils2.writeBase64ToFile(base64Buffer, exportFile);
        Timber.i("httpGetApiResult >>> writeSucc = %s", writeSucc);

        if (writeSucc) {
            filePath = (exportFile.getAbsolutePath());
        } else {
            // Clearing the path keeps forward and share from acting on a partial or missing file.
            filePath = "";
        }

        // The preview is refreshed for both outcomes, with "" on failure.
        showFilePreview(filePath);

        if (!TextUtils.isEmpty(filePath)) {
            fileNameTv.setText("文件保存路径:" + filePath);
            ToastUtils.showToastWithDuration(NoticeExportDataActivity1.this, "文件保存路径:" + filePath,
                    Toast.LENGTH_LONG);
        } else {
            ToastUtils.showToast(NoticeExportDataActivity1.this, "导出数据失败");
        }
    }

    /**
     * 数据导出的结果
     *
     * @param value 含文件名和 base64 文件内容
     */
    private void onExportResult(ContentValues value) {
        // These keys differ from the URL path, which reads "web_excel_base64" instead of "buffer".
        String base64Buffer = ContentValuesUtils.getString(value, "buffer");
        String fileName = ContentValuesUtils.getString(value, "file_name");
        saveExcelFile(fileName, base64Buffer);
    }

    /**
     * Icon colour and text come from the path. Image files switch to the SimpleDraweeView loaded
     * by AvatarLoader; any other file keeps the icon view.
     */
    private void showFilePreview(String filePath) {
        printView.setIconColor(FileUtils2.getFileIconColor(this, filePath));
        printView.setIconText(FileUtils2.getFileIconText(this, filePath));

        if (FileUtils2.isImageFile(filePath)) {

            fileImageView.setVisibility(View.VISIBLE);
            printView.setVisibility(View.GONE);

            AvatarLoader.loadFileImage(this, fileImageView, filePath);
        } else {

            fileImageView.setVisibility(View.GONE);
            printView.setVisibility(View.VISIBLE);
        }
    }
}
