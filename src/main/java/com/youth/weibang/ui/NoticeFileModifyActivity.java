/*
 * Edits the attached files of an existing notice passed in as a NoticeParamDef. A
 * NoticeFileItemPart lists the files and asks for new ones through the system file chooser, using
 * request code 14. Each added file is base64-encoded on a background thread and sent with
 * OrgDataManager.uploadRes. Upload results come back as WB_UPLOAD_RES_API events and are routed to
 * the part by tag: success passes the returned "o_url", failure cancels the item. The OK button
 * collects the part's files into paramDef and sends a "files" modification; a 200
 * WB_MODIFY_ORG_NOTICE_API event closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.noticeItemsView.NoticeFileItemPart;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeFileModifyActivity extends BaseActivity {

    private final static String TAG = NoticeFileModifyActivity.class.getSimpleName();

    /**
     * Never null after initData; the OK button writes collected files into this object before
     * sending it.
     */
    private NoticeParamDef paramDef;
    private LinearLayout rootLayout;

    private NoticeFileItemPart fileItemPart;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        if (getIntent() != null) {
            paramDef = (NoticeParamDef) getIntent().getSerializableExtra("weibang.intent.action.NOTICE_PARAM_DEF");
        }

        // An empty fallback lets loadNoticeFiles and collectFiles run when the extra is missing.
        if (paramDef == null) {
            paramDef = new NoticeParamDef();
        }
    }

    private void initView() {
        setHeaderText("修改文件");
        showHeaderBackBtn(true);
        // collectFiles must run before modifyOrgNotice so the request carries the current list.
        // The screen stays open until a 200 modify event arrives.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileItemPart.collectFiles(paramDef);
                OrgDataManager.modifyOrgNotice("files", paramDef);
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        // Created in code and attached before its listener and file list are set.
        fileItemPart = new NoticeFileItemPart(this);
        rootLayout.addView(fileItemPart);
        fileItemPart.setListener(new NoticeFileItemPart.FileItemPartListener() {
            @Override
            public void onFileAdded(NoticeFileDef def, int size) {
                if (def != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", def.getUuid(), def.getUri());
                    uploadFile(def.getUuid(), def.getUri(), "file");
                }
            }

            @Override
            public void onFileDownload(NoticeFileDef def) {
                if (def != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", def.getUuid(), def.getUri());
                    uploadFile(def.getUuid(), def.getUri(), "file");
                }
            }

            @Override
            public void onFileCountChanged(int count) {

            }

            @Override
            public void onFileOpen(NoticeFileDef def) {

            }

            @Override
            public void onAddClick() {
                // Request code 14 must match the check in onActivityResult.
                UIHelper.openFileChooser(NoticeFileModifyActivity.this, "*/*", 14);
            }
        });

        loadNoticeFiles();
    }

    private void loadNoticeFiles() {
        fileItemPart.setFileList(1, paramDef.getNoticeFiles());
    }

    public void onEventMainThread(WBEventBus wb) {
        // Called on the main thread by EventBus. A modify result with any code other than 200
        // gives no feedback here.
        if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == wb.getEventOption()) {
            if (wb.getCode() == 200) {
                finishActivity();
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == wb.getEventOption()) {
            // On failure the item is cancelled when data is present, and the event tag is shown as
            // the toast text, defaulting to empty.
            if (wb.getCode() != 200) {
                if (wb.getData() != null) {
                    onUploadFailed((JSONObject) wb.getData());
                }
                ToastUtils.showToastOrDefault(this, wb.getTag(), "");
            } else {
                if (wb.getData() != null) {
                    onUploadResResult((JSONObject) wb.getData());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; any non-null result intent for code 14 is passed to the part.
        if (requestCode == 14 && data != null) {
            Uri selectedUri = data.getData();
            if (fileItemPart != null) {
                fileItemPart.onFileSelectResult(this, selectedUri);
            }
        }
    }

    public static void start3(Activity activity, NoticeParamDef def) {
        Intent intent = new Intent(activity, NoticeFileModifyActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_PARAM_DEF", def);
        activity.startActivity(intent);
    }

    /**
     * An empty path is ignored silently, leaving the item in the part as it was.
     */
    private void uploadFile(final String uuid, final String path, final String type) {

        Timber.i("doUploadNoZipApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Reading the file and encoding it to base64 happen off the main thread; the upload
        // request is also issued from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContentValues values = FileUtils2.getFileBase64Values(path);
                int fileSize = ContentValuesUtils.getInteger(values, "file_size");
                final String fileName = ContentValuesUtils.getString(values, "file_name");
                final String bytes64 = ContentValuesUtils.getString(values, "data64");

                // uuid and type are sent along so the result event can return them as "tag" and
                // "type" for routing.
                OrgDataManager.uploadRes(
                        getMyUid(), uuid, 1, "noticeFile", fileName, bytes64, path, type, null);
            }
        }).start();
    }

    /**
     * The returned "o_url" is handed to the part as the uploaded item's identifier, next to the
     * tag naming that item.
     */
    private void onUploadResResult(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Timber.i("uploadResApiResult >>> object = %s", jsonObject);

        String uuid = JsonUtils.getString(jsonObject, "o_url");
        String setId = JsonUtils.getString(jsonObject, "b_url");
        String tag = JsonUtils.getString(jsonObject, "tag");
        String docUri = JsonUtils.getString(jsonObject, "path");
        String uploadType = JsonUtils.getString(jsonObject, "type");


        // Only "file" uploads belong to this screen; results of any other type are ignored.
        if (TextUtils.equals(uploadType, "file")) {
            if (fileItemPart != null) {
                fileItemPart.onUploadSucceed(tag, uuid);
            }
        }
    }

    private void onUploadFailed(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Timber.i("uploadFailResult >>> object = %s", jsonObject);

        String tag = JsonUtils.getString(jsonObject, "tag");
        String docUri = JsonUtils.getString(jsonObject, "path");
        String uploadType = JsonUtils.getString(jsonObject, "type");


        // Removes the pending item whose tag matches, so it is not collected on OK.
        if (TextUtils.equals(uploadType, "file")) {
            if (fileItemPart != null) {
                fileItemPart.cancelItem(tag);
            }
        }
    }

}
