/*
 * Lets the user replace a notice's top picture and returns the resulting URL to the caller, which
 * starts it with request code 16. The current URL from the intent is shown first. A newly picked
 * image is previewed from its local path right away, then compressed and uploaded. The upload
 * reply arrives on the EventBus and stores the server URL in topUrl. The confirm button returns
 * whatever topUrl holds at that moment, so confirming before the reply returns the old URL.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 修改公告主图
 */
public class NoticePicModifyActivity extends BaseActivity {

    private static final String TAG = NoticePicModifyActivity.class.getSimpleName();

    private SimpleDraweeView picImageView;
    private TextView picButton;

    /**
     * Overwritten in onCreate with the intent extra, which is null if the extra is absent. Later
     * replaced by the uploaded origin URL.
     */
    private String topUrl = "";

    private void openPicker() {
        // The last argument, 27, is the same request code handled in onActivityResult.
        UIHelper.pickImageWithSizes(this, 16, 9, 27);
    }

    private void initView() {

        setHeaderText("修改主图");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                // The URL is read when the button is pressed, not when the activity starts.
                data.putExtra("top_url", topUrl);
                setResult(RESULT_OK, data);

                finishActivity();
            }
        });


        final RelativeLayout picLayout = (RelativeLayout) findViewById(R.id.notice_modify_pic_layout);
        picLayout.measure(0, 0);                  // 计算出当前的视图大小

        picImageView = (SimpleDraweeView) findViewById(R.id.notice_modify_pic_imageview);
        // Only the existing remote URL is loaded here; a picked image is shown by showPic instead.
        // post defers the sizing until the layout has run, so getWidth and getHeight return real
        // sizes.
        if (!TextUtils.isEmpty(topUrl)) {
            picLayout.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            picLayout.measure(0, 0);
                            // A 24 dp margin is taken off each side's size. Example: if dp2px(24)
                            // gives 72 px, a 1080 by 600 layout yields a 1008 by 528 image.
                            int picHeight = picLayout.getHeight() - DensityUtils.dp2px(24.0F, NoticePicModifyActivity.this);
                            int picWidth = picLayout.getWidth() - DensityUtils.dp2px(24.0F, NoticePicModifyActivity.this);

                            RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
                            picImageView.setLayoutParams(picParams);

                            AvatarLoader.loadImage(NoticePicModifyActivity.this, picImageView, topUrl, ScalingUtils.ScaleType.CENTER_INSIDE, R.drawable.loading_msg_def_big, R.drawable.loading_msg_def_big_error);
                        }
                    });
                }
            });
        }

        picButton = (TextView) findViewById(R.id.notice_modify_pic_btn);

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 27:
                // The parsed list goes to onPicked, which uses only its first entry.
                List<ContentValues> images = MatisseResultParser.parseResult(data);
                onPicked(images);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed to receive the upload reply.
        EventBus.getDefault().register(this);
        setContentView(R.layout.notice_pic_modify_activity);

        readTopUrl(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                // On failure topUrl keeps its previous value, so confirming returns the old
                // picture.
                ToastUtils.show(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    JSONObject jsonObject = (JSONObject) eventBus.getData();
                    handleUploadResult(jsonObject);
                }
            }
        }
    }

    /**
     * 开始修改公告主图
     */
    public static void start(Activity activity, String topPicUrl) {
        Intent intent = new Intent(activity, NoticePicModifyActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_TOP_URL", topPicUrl);
        activity.startActivityForResult(intent, 16);
    }


    /**
     * 显示图片
     */
    private void showPic(String url) {
        if (TextUtils.isEmpty(url)) { return; }
        if (!url.contains("file://")) {
            url = "file://" + Uri.decode(url);
        }
        AvatarLoader.showImage(this, picImageView, url, "", ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    private void readTopUrl(Intent intent) {
        if (intent != null) {
            topUrl = intent.getStringExtra("weibang.intent.action.NOTICE_TOP_URL");
        }
    }


    /**
     * 获取到图片URL回调
     */
    private void onPicked(List<ContentValues> images) {
        Timber.i("photoPickedWithUriResult >>> images = %s", images);

        if (images != null && images.size() > 0) {
            // Only the first image's "path" is used.
            String url = images.get(0).getAsString("path");
            showPic(url);
            // The preview appears at once from the local file, while the upload and URL update
            // happen asynchronously.
            uploadPic(url);
        }
    }

    private void uploadPic(final String url) {
        // Each upload gets a fresh random id, and the seqno is empty.
        String uuid = UUID.randomUUID().toString();
        uploadFile(url, uuid, "");
    }

    private void uploadFile(final String path, final String uuid, final String seqno) {

        ImageCompressor.compress(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is uploaded only when it exists. onError does nothing, so a
                // failed compression leaves topUrl unchanged.
                if (file != null && file.exists()) {
                    // The upload carries the label "noticeTopPic", the file's name and size, and
                    // the original picked path.
                    OrgDataManager.uploadRes(getMyUid(), uuid,
                            1, "noticeTopPic", file.getName(), FileUtils2.getFileSize(file),
                            path, seqno, null);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    private void handleUploadResult(JSONObject object) {
        if (object == null) { return; }

        Timber.i("uploadResApiResult >>> object = %s", object);

        String originURL = JsonUtils.optString(object, "o_url");
        String backupURL = JsonUtils.optString(object, "b_url");
        String tag = JsonUtils.optString(object, "tag");
        String path = JsonUtils.optString(object, "path");
        String type = JsonUtils.optString(object, "type");

        // Of the parsed fields, only the origin URL is kept. It becomes the value returned on
        // confirm.
        topUrl = originURL;
    }
}
