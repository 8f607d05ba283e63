/*
 * Edits the list of related-subject links for a video notice, each built from the "pid",
 * "pfilename" and "video_url" values of an item. Incoming links fill a NoticeItemsRootView, or one
 * default item when there are none. Per-item actions come through AddListener and ViewCallback,
 * which set the shared listener field before starting a picker or input screen, so
 * onActivityResult can route the result back to that item. Picture uploads are compressed and
 * sent, and WB_UPLOAD_RESOURCE events pass their outcome to the items view. Saving checks every
 * link and returns the list to the caller, which started it with request code 35.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoSubjectActivity extends BaseActivity {

    public static final String TAG = NoticeVideoSubjectActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    NoticeItemsRootView itemsView;
    /**
     * Set by ViewCallback just before a picker or input screen starts, and onActivityResult sends
     * the result to it; it stays null until the first such action.
     */
    ResultListener listener = null;

    private List<NoticeExternalLinkDef> links = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the first parsed picker selection is used; see handleSelected.
            case 27:
                List<ContentValues> selected = MatisseResultParser.parseResult(data);
                handleSelected(selected);
                break;
            // Code 258 is the text input screen started by ViewCallback.onUrlClick. It only acts
            // when result data is present and a listener is set (none after recreation).
            case 258:
                if (data != null && listener != null) {
                    String s = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", s);
                    listener.onResult(values);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive upload results; onDestroy unregisters before
        // super.onDestroy so no event reaches a destroyed activity.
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
            // A missing extra leaves links null, and it is then replaced by an empty list, so
            // loadItems and the save button never see null.
            this.links = (List<NoticeExternalLinkDef>) getIntent().getSerializableExtra("weibang.intent.action.DATA_DEFS");
        }
        if (this.links == null) {
            this.links = new ArrayList<>();
        }
    }

    private void initView() {
        setHeaderText("相关专题");
        showHeaderBackBtn(true);
        setupSaveButton();
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsView = new NoticeItemsRootView(this);
        itemsView.hideTitleView();
        itemsView.setBuilder(new NoticeItemsBuilder2(this, 3));
        // Every item view added later gets a ViewCallback through this listener.
        itemsView.setOnAddListener(new AddListener(this));
        rootLayout.addView(itemsView);
        loadItems();
    }

    private void loadItems() {
        // With no incoming links, the view is cleared and shows one default item to fill in.
        if (links != null && links.size() > 0) {
            itemsView.addExternalLinks(links);
        } else {
            itemsView.clearItems();
            itemsView.addDefaultItem();
        }
    }

    /**
     * Builds new defs from the values the items view reports at save time, one per ContentValues
     * entry; a null or empty report gives an empty list.
     */
    private List<NoticeExternalLinkDef> collectLinks() {
        List<NoticeExternalLinkDef> defs = new ArrayList<NoticeExternalLinkDef>();

        List<ContentValues> contentValuesList = itemsView.getRelevantItemValues();
        if (contentValuesList != null && contentValuesList.size() > 0) {
            for (ContentValues c : contentValuesList) {
                defs.add(NoticeExternalLinkDef.newInsDef(c.getAsString("pid"), c.getAsString("pfilename"), c.getAsString("video_url")));
            }
        }
        return defs;
    }

    private void setupSaveButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // links is overwritten with what is on screen, so returnResult sends the edited
                // list.
                links = collectLinks();
                if (links != null && links.size() > 0) {
                    // Stops at the first def that lacks a picture id or target URL, showing a
                    // toast and returning without saving; an empty list passes and is returned as
                    // is.
                    for (NoticeExternalLinkDef def : links) {
                        if (TextUtils.isEmpty(def.getPicId())) {
                            ToastUtils.showToast(NoticeVideoSubjectActivity.this, "相关专题图片不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(def.getTargetUrl())) {
                            ToastUtils.showToast(NoticeVideoSubjectActivity.this, "相关链接地址不能为空");
                            return;
                        }
                    }
                }

                returnResult();
            }
        });
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) links);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Opens the image picker; ViewCallback.onAddPicClick sets listener first, so the chosen
     * picture reaches that item.
     */
    public void setLoading() {
        UIHelper.startImagePicker(this, false);
    }

    /**
     * Called on reupload with type "relevant" and the item uuid; uploadResource takes unique
     * before type.
     */
    final void uploadTmpResource(String path, String type, String unique) {
        Timber.i("doUploadTmpResourceApi >>> path = %s, resType = %s", path, type);
        uploadResource(path, unique, type);
    }

    /**
     * Only the first selection is forwarded to the listener, because the loop breaks after one
     * pass.
     */
    private void handleSelected(List<ContentValues> selected) {
        if (selected != null && selected.size() > 0) {
            for (ContentValues contentValues : selected) {
                listener.onResult(contentValues);
                break;
            }
        }
    }

    /**
     * Used when an upload event has a non-200 code: the item's uuid, sid and name go to the items
     * view with false as the last flag, where addUploadedResource passes true.
     */
    private void addLocalResource(ContentValues values) {
        if (values == null) {
            return;
        }
        String resourceType = values.getAsString("type");
        String sid = values.getAsString("sid");
        String uuid = values.getAsString("uuid");
        String name = values.getAsString("name");
        itemsView.onVideoUploadResult(uuid, sid, name, false);
    }

    private void addUploadedResource(ContentValues values) {
        if (values == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> values = %s", values);
        String resourceType = values.getAsString("type");
        String sid = values.getAsString("sid");
        String uuid = values.getAsString("uuid");
        String name = values.getAsString("name");
        itemsView.onVideoUploadResult(uuid, sid, name, true);
    }

    /**
     * Runs on the main thread for each WBEventBus event and handles only WB_UPLOAD_RESOURCE. Code
     * 200 calls addUploadedResource. Any other code calls addLocalResource when data is present
     * and shows the event tag as a message.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_UPLOAD_RESOURCE == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                if (eventBus.getData() != null) {
                    addLocalResource((ContentValues) eventBus.getData());
                }
                ToastUtils.showMessage(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    addUploadedResource((ContentValues) eventBus.getData());
                }
            }
        }
    }

    interface ResultListener {
        void onResult(ContentValues values);
    }

    public static void start(Activity context, List<NoticeExternalLinkDef> links) {
        Intent intent = new Intent(context, NoticeVideoSubjectActivity.class);
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) links);
        context.startActivityForResult(intent, 35);
    }

    private void uploadResource(String path, String unique, String type) {
        // Compresses the image first, and sends the upload request only when the compressed file
        // exists, with the user id, item uuid, type, file name, MD5 and token.
        ImageCompressor.compress(NoticeVideoSubjectActivity.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String token = PrefsHelper.getToken(getApplicationContext());
                    UserStatusHelper.uploadTmpResource(getMyUid(), unique, type, file.getName(), FileUtils2.getFileMd5(file), token, null);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }
}
