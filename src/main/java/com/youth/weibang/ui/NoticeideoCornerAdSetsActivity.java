/*
 * Lets the user attach one bottom-corner image ad with a target address to a video, then hands the
 * edited VideoADDef back to the caller. start() launches it for a result with a list of ad
 * definitions, and initData picks the BOTTOM one for initView to display. Tapping the add area
 * installs uploadCallback and opens the picker; onActivityResult passes the first picked entry to
 * that callback, which previews the file and starts a compress-then-upload. The upload reply
 * arrives on the EventBus in onEventMainThread, and handleUploadResult stores the remote URL in
 * adUrl. The confirm button copies adUrl and the address into adDef and returns it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.compress.callback.CompressCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.UrlUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.zqplayer.bean.VideoADDef;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 角标广告设置
 */
public class NoticeideoCornerAdSetsActivity extends BaseActivity {

    /**
     * Also serves as the key returned by getKey.
     */
    public static final String TAG = NoticeideoCornerAdSetsActivity.class.getSimpleName();

    private View addPicView;
    private SimpleDraweeView adImageView;
    private View picContainerView;
    private ImageView deletePicView;
    private EditText adAddressEdit;
    private TextView reuploadView;
    /**
     * Receives the first entry of a picker result; the entry's "path" value is the picked file.
     */
    private interface ValuesCallback {
        void onValues(ContentValues values);
    }
    /**
     * Null until the add area is tapped, and handlePickedValues calls it, so a tap must come
     * before any picker result.
     */
    private ValuesCallback uploadCallback = null;
    /**
     * Last picked local file, which the reupload button sends again; the delete button empties it.
     */
    private String localPath = "";
    /**
     * Remote image URL that confirmAdSettings saves. It is filled from the existing ad, replaced
     * by an upload reply and emptied by delete.
     */
    private String adUrl = "";

    /**
     * Never null once initData has run; it is edited in place and returned as the result.
     */
    private VideoADDef adDef = null;


    /**
     * Shows the stored image and address, putting the cursor after the last character of the
     * address.
     */
    private void refreshAdInfo() {
        showAdImage(adDef.getUrl());
        adAddressEdit.setText(adDef.getUrlAdv());
        adAddressEdit.setSelection(adDef.getUrlAdv().length());
    }

    /**
     * Only an address without an image is refused. Both fields empty is accepted and saves an
     * empty ad, and an image with no address is also accepted.
     */
    private void confirmAdSettings() {
        String _coverImg = UrlUtils.formatUrl(adUrl);
        String _adAddress = adAddressEdit.getText().toString();

        if (TextUtils.isEmpty(_coverImg) && !TextUtils.isEmpty(_adAddress)) {
            ToastUtils.showToast(this, "角标图片不能为空");
            return;
        }

        adDef.setUrl(_coverImg);
        adDef.setUrlAdv(_adAddress);
        // A newly created definition gets BOTTOM here, so initData will find it when it is passed
        // back in later.
        adDef.setAdvType(VideoADDef.VideoADVType.BOTTOM);

        returnResult();
    }


    /**
     * The first BOTTOM entry in the list wins and other entries are ignored; with no intent, no
     * list or no match, a blank definition is used.
     */
    private void initData() {
        if (getIntent() != null) {
            // Same extra key that start() writes the list under.
            List<VideoADDef> adDefList = (List<VideoADDef>)getIntent().getSerializableExtra("weibang.intent.action.DATA_DEFS");
            if (adDefList != null && adDefList.size() > 0) {
                for (VideoADDef def : adDefList) {
                    if (VideoADDef.VideoADVType.BOTTOM == def.getAdvType()) {
                        adDef = def;
                        break;
                    }
                }
            }
        }

        if (adDef == null) {
            adDef = new VideoADDef();
        }
    }

    /**
     * Must run after initData because refreshAdInfo reads adDef.
     */
    private void initView() {
        setHeaderText("角标广告设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAdSettings();
            }
        });

        addPicView = findViewById(R.id.notice_video_subject_addpic);
        adImageView = (SimpleDraweeView) findViewById(R.id.notice_video_subject_imageview);
        picContainerView = findViewById(R.id.notice_video_subject_picview);
        deletePicView = (ImageView) findViewById(R.id.notice_video_subject_pic_del);

        adAddressEdit = (EditText) findViewById(R.id.video_corner_ad_toadress_edt);
        reuploadView = (TextView) findViewById(R.id.notice_video_subjecte_reupload_tv);

        // Clearing both fields means a confirm after deleting saves an empty image.
        deletePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPath = "";
                adUrl = "";
                addPicView.setVisibility(View.VISIBLE);
                picContainerView.setVisibility(View.GONE);
            }
        });

        reuploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty groupId gives a fresh random UUID on every retry. An empty localPath makes
                // uploadResource return without doing anything.
                uploadResource(localPath, "", "corner_ad");
            }
        });

        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each tap; it previews the local file at once, before the upload
                // finishes.
                uploadCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {
                        String path = values.getAsString("path");
                        showLocalImage(path);
                        uploadResource(path, "", "corner_ad");
                    }
                };

                pickImage();

            }
        });

        refreshAdInfo();
    }

    /**
     * Returns a single definition under the key start() used for the whole list; the caller
     * receives it under request code 38.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.DATA_DEFS", adDef);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    public void pickImage() {
        UIHelper.startImagePicker(this, false);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty pick leaves the current image untouched.
        if (Activity.RESULT_OK != resultCode) return;
        if (data == null) return;

        // Picker results are expected under request code 27.
        if (requestCode == 27) {
            List<ContentValues> valuesList = MatisseResultParser.parseResult(data);
            handlePickedValues(valuesList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_set_cornerad);

        // Paired with unregister in onDestroy; needed to receive upload replies.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Ignores every other event option. A non-200 code shows the reupload button and an error
     * toast built from the event tag; a 200 reply is parsed only when it carries data.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                reuploadView.setVisibility(View.VISIBLE);
                ToastUtils.showErrorToast(this, event.getTag(), "");
            } else {
                if (event.getData() != null) {
                    handleUploadResult( (JSONObject) event.getData() );
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIHelper.hideSoftInput(this);
    }

    /**
     * Stores the URL even when it is empty, so an empty value clears adUrl. INVISIBLE keeps the
     * add area's layout space, while GONE does not.
     */
    public void showAdImage(String adImage) {
        adUrl = adImage;
        if (!TextUtils.isEmpty(adImage)) {
            ImageLoader2.displayImage(this, adImageView, adImage);

            addPicView.setVisibility(View.INVISIBLE);
            picContainerView.setVisibility(View.VISIBLE);
        } else {
            addPicView.setVisibility(View.VISIBLE);
            picContainerView.setVisibility(View.GONE);
        }

    }

    /**
     * Request code 38 is how the caller tells this result apart.
     */
    public static void start(Activity activity, List<VideoADDef> adDefList) {
        Intent intent = new Intent(activity, NoticeideoCornerAdSetsActivity.class);
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) adDefList);
        activity.startActivityForResult(intent, 38);
    }

    public void showLocalImage(String locaPath) {

        localPath = locaPath;
        if (TextUtils.isEmpty(localPath)) { return; }

        String iconUrl = localPath;

        if (!iconUrl.contains("file://")) {
            iconUrl = "file://" + Uri.decode(localPath);
        }
        ImageLoader2.displayImage(this, adImageView, iconUrl);

        addPicView.setVisibility(View.INVISIBLE);
        picContainerView.setVisibility(View.VISIBLE);

    }


    /**
     * A non-empty groupId is reused as the upload id.
     */
    private void uploadResource(String localPath, String groupId, String type) {
        Timber.i("doUploadResApi >>> path = %s, uuid = %s", localPath, groupId);

        if (TextUtils.isEmpty(localPath)) { return; }
        String uuid = TextUtils.isEmpty(groupId) ? UUID.randomUUID().toString() : groupId;
        uploadFile(localPath, uuid, type);
    }

    /**
     * The compressed file supplies the name and size, while the original path is what gets passed
     * as the path. The type "corner_ad" is the value handleUploadResult later matches.
     */
    private void uploadFile(final String path, final String uuid, final String type) {

        ImageCompressor.compress(this, path, new CompressCallback() {

            @Override
            public void onStart() { }

            @Override
            public void onSuccess(File file) {
                // Nothing is uploaded unless compression produced an existing file.
                if (file != null && file.exists()) {
                    OrgDataManager.uploadRes(getMyUid(),
                            uuid,
                            1,
                            "noticeTopPic",
                            file.getName(),
                            FileUtils2.getFileSize(file),
                            path,
                            type,
                            null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Only the first picked entry is used.
     */
    private void handlePickedValues(List<ContentValues> path) {
        if (path == null || path.size() <= 0) return;
        uploadCallback.onValues(path.get(0));
    }

    /**
     * Only o_url is kept, and only when type is "corner_ad". The preview keeps showing the local
     * image loaded at pick time.
     */
    private void handleUploadResult(final JSONObject object) {

        if (object == null) return;
        Timber.i("onUploadResApiResult >>> object = %s", object);

        final String oUrl = JsonUtils.getString(object, "o_url");
        final String bUrl = JsonUtils.getString(object, "b_url");
        final String tag = JsonUtils.getString(object, "tag");
        final String path = JsonUtils.getString(object, "path");
        final String type = JsonUtils.getString(object, "type");


        if (TextUtils.equals(type, "corner_ad")) {
            adUrl = oUrl;
        }

    }
}
