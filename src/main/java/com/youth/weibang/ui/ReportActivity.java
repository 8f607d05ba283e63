/*
 * Collects a text report or feedback with up to three picture attachments and submits it. The
 * enterClass extra picks the mode: from the marriage profile screen it reports the user optUid
 * through submitMarriageReport; from MineFragment it sends feedback through submitSuggestion, with
 * the validate-code views hidden; any other value sends a general picture report through
 * submitPicReport. A picked picture is compressed and uploaded. Upload events mark its thumbnail
 * and, on success, add a FileDef to fileList, which every submission sends along. A validate-code
 * picture is requested at start and on refresh; it arrives as SVG together with the validateId
 * sent with reports. Submission results close the screen on 200 or refresh the code on 604.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.FileDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.logic.cache.MarriageCache;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.library.sharp.Sharp;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.marriage.ui.fragments.MineFragment;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ImageAddView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Attachments that finished uploading, in completion order; created in initView, so it is
     * empty until then.
     */
    private List<FileDef> fileList;
    /**
     * Maps the local picture path to the FileDef added for it, so deleting a thumbnail removes
     * exactly that entry from fileList.
     */
    private Map<String, FileDef> uploadedFiles = new HashMap<>();

    private TextView informTv;
    private EditText contentEdit;
    private EditText authCodeEdit;
    private ImageView authCodeImage;
    private PrintView authCodeUpdateView;
    private FrameLayout addPicLayout;
    private LinearLayout imagesLayout;
    private ScrollView scrollView;
    private Button commitBtn;

    private View codeLayout;
    private LinearLayout editCodeLayout;

    private View userInfoView;
    private TextView userNameTv;

    private static final String TAG = ReportActivity.class.getSimpleName();


    private String optUid = "";
    /**
     * Set only by the validate-code picture event; until that event arrives it is null and is sent
     * as is.
     */
    private String validateId;

    private String enterClass = "";

    /**
     * 提交举报（包含验证码）
     */
    private void submitReportForUser() {
        // Only plain spaces are stripped before the emptiness test, so "a b" is sent as "ab" and "
        // " is rejected.
        String content = contentEdit.getText().toString().replace(" ", "");

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请输入举报内容");
            return;
        }

        String authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }

        // A logged-in user sends their id, nickname (or a placeholder when it is blank) and avatar
        // with final flag 0; a logged-out user sends blank identity fields with final flag 1.
        if (PrefsHelper.isLoggedIn(this)) {
            //已登录
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());

            String tempname = userInfoDef.getNickname();
            if (TextUtils.isEmpty(tempname)) {
                tempname = "未知";
            }

            ReportDef reportDef = ReportDef.newReportDef(getMyUid(), "", tempname, userInfoDef.getAvatarUrl(), content, fileList, validateId, authCode, 0);
            UserStatusHelper.submitPicReport(reportDef);
        } else {
            //未登录
            ReportDef reportDef = ReportDef.newReportDef("", "", "", "", content, fileList, validateId, authCode, 1);
            UserStatusHelper.submitPicReport(reportDef);
        }

    }

    /**
     * 提交举报，（已知用户）
     */
    private void submitReport() {

        // Same content and code checks as the general report, but the report names optUid as its
        // subject and goes through the marriage report call.
        String content = contentEdit.getText().toString().replace(" ", "");

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请输入举报内容");
            return;
        }

        String authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());

        ReportDef reportDef = ReportDef.newReportDef(getMyUid(), optUid, userInfoDef.getNickname(), userInfoDef.getAvatarUrl(), content, fileList, validateId, authCode, 0);
        UserStatusHelper.submitMarriageReport(reportDef);
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {

        // Feedback skips the validate-code check because initView hides the code views in this
        // mode, and it sends empty values for the validate id and code.
        String content = contentEdit.getText().toString().replace(" ", "");

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请输入反馈内容");
            return;
        }

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());

        ReportDef reportDef = ReportDef.newReportDef(getMyUid(), "", userInfoDef.getNickname(), userInfoDef.getAvatarUrl(), content, fileList, "", "", 0);
        UserStatusHelper.submitSuggestion(reportDef);
    }

    private void initView() {

        setHeaderText("举报");
        showHeaderBackBtn(true);
        fileList = new ArrayList<>();
        contentEdit = (EditText) findViewById(R.id.infom_content_edt);
        authCodeEdit = (EditText) findViewById(R.id.infom_auth_code_edt);
        authCodeImage = (ImageView) findViewById(R.id.infom_auth_code_iv);
        authCodeUpdateView = (PrintView) findViewById(R.id.infom_auth_code_update_ptv);
        addPicLayout = (FrameLayout) findViewById(R.id.infom_image_addpic);
        imagesLayout = (LinearLayout) findViewById(R.id.infom_images_layout);
        commitBtn = (Button) findViewById(R.id.infom_commit_btn);
        scrollView = (ScrollView) findViewById(R.id.inform_scrollview);
        informTv = (TextView) findViewById(R.id.report_inform_tv);
        codeLayout = findViewById(R.id.report_code_layout);
        editCodeLayout = (LinearLayout) findViewById(R.id.report_edit_code_layout);

        userInfoView = findViewById(R.id.infom_user_info_view);
        userNameTv = (TextView) findViewById(R.id.infom_user_name_tv);

        userInfoView.setVisibility(View.GONE);

        addPicLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        authCodeUpdateView.setOnClickListener(this);

        // enterClass decides which views are shown here and which submit method confirmCommit
        // later calls, so these branches must stay in step with the ones there.
        if (enterClass.equals(MarriagePersionDetailActivity.TAG)) {
            informTv.setVisibility(View.VISIBLE);
            userInfoView.setVisibility(View.VISIBLE);

            informTv.setText(R.string.infom_remind2);
            // The reported user's name comes from the marriage cache, keyed by the uid passed to
            // start.
            userNameTv.setText(MarriageCache.getUserName(optUid));
        } else if (enterClass.equals(MineFragment.TAG)) {
            //反馈
            informTv.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);//隐藏 验证码布局
            editCodeLayout.setVisibility(View.GONE);//隐藏 填写验证码布局

            contentEdit.setHint("请输入反馈内容");

            setHeaderText("反馈");
        } else {
            informTv.setVisibility(View.GONE);
        }
    }

    /**
     * 请求验证码
     */
    private void requestValidateCode() {

        int width = DensityUtils.dip2px(92.0F, this);
        int height = DensityUtils.dip2px(46.0F, this);
        // The text is sized to 80% of the picture height in pixels; for example, a height of 92 px
        // gives (int) 73.6 = 73.
        int textSize = (int) (0.8 * height);

        // The picture arrives asynchronously as WB_GET_VALIDATE_CODE_PIC, which renders it and
        // stores validateId.
        UserStatusHelper.getValidateCodePic(getMyUid(), width, height, textSize);
    }

    /**
     * 确认提交
     */
    private void confirmCommit() {

        String msg = "举报";
        // Only the label changes here; the mode branches inside the dialog callback choose the
        // actual request.
        if (enterClass.equals(MineFragment.TAG)) {
            msg = "反馈";
        }

        DialogUtils.showConfirmDialog(this, "温馨提示", "确认" + msg + "？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (enterClass.equals(MarriagePersionDetailActivity.TAG)) {
                    submitReport();
                } else if (enterClass.equals(MineFragment.TAG)) {
                    submitFeedback();
                } else {
                    submitReportForUser();
                }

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
            // Results with request code 27 are parsed as picked images, and only a non-empty list
            // is passed on.
            case 27: {
                List<ContentValues> imageList = MatisseResultParser.parseResult(data);

                if (imageList != null && imageList.size() > 0) {
                    addImages(imageList);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The network check gates all three buttons, so neither picking a picture nor refreshing
        // the code works offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            case R.id.infom_image_addpic:
                //添加图片
                UIHelper.startImagePicker(this, false);
                break;
            case R.id.infom_commit_btn:
                //提交
                confirmCommit();
                break;
            case R.id.infom_auth_code_update_ptv:
                //更新验证码
                requestValidateCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_inform);
        loadIntentData(getIntent());

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event){

        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                // A failed upload marks its thumbnail as failed when the path comes back, and an
                // error toast is shown in every case.
                if (event.getData() != null) {
                    onUploadFail((JSONObject) event.getData());
                }
                ToastUtils.showErrorToast(this, event.getTag(), "");
            } else {
                if (event.getData() != null) {
                    onUploadSuccess((JSONObject) event.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_VALIDATE_CODE_PIC == event.getEventOption()) {
            if (event.getCode() == 200) {
                // Anything other than ContentValues is ignored, so the previous picture and
                // validateId stay in place.
                if (event.getData() == null || !(event.getData() instanceof ContentValues)) {
                    return;
                }

                ContentValues values = (ContentValues) event.getData();

                String svgString = ContentValuesUtils.getString(values, "svg");
                validateId = ContentValuesUtils.getString(values, "validate_id");

                Timber.i("svgString = %s", svgString);

                if (!TextUtils.isEmpty(svgString)) {
                    // The SVG markup is rendered straight into the code image view.
                    Sharp.loadString(svgString).into(authCodeImage);
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SUBMIT_PIC_REPORT == event.getEventOption()
                || WBEventBus.WBEventOption.MARRAGE_REPORT == event.getEventOption()
                || WBEventBus.WBEventOption.MARRAGE_SUGGESTION == event.getEventOption()) {

            // All three submission kinds share this result handling. Code 200 closes the screen;
            // code 604 requests a new code picture and clears the typed code so the user must
            // enter the new one. Any other code leaves the form unchanged.
            switch (event.getCode()) {
                case 200:
                    finish();
                    break;
                case 604:
                    requestValidateCode();
                    authCodeEdit.setText("");
                    break;
            }

        }

    }

    /**
     * Adds the uploaded file to fileList. Deleting its thumbnail later removes the entry again.
     */
    private void onUploadSuccess(JSONObject object) {

        if (object == null) {
            return;
        }

        Timber.i("uploadSucessResult >>> object = %s", object);

        String oriUrl = JsonUtils.getString(object, "o_url");
        String bigUrl = JsonUtils.getString(object, "b_url");
        String path = JsonUtils.getString(object, "path");
        String name = JsonUtils.getString(object, "name");

        if (imagesLayout != null && imagesLayout.getChildCount() > 0) {
            for (int i = 0; i < imagesLayout.getChildCount(); i++) {
                ImageAddView imageAddView = (ImageAddView) imagesLayout.getChildAt(i);
                // Matching relies on the result's path being the same local path that uploadImage
                // passed to the upload call.
                if (TextUtils.equals(imageAddView.imagePath, path)) {
                    imageAddView.setUploadSucessImage();
                }
            }
        }

        FileDef fileDef = FileDef.newDef(name, bigUrl, oriUrl);
        fileList.add(fileDef);
        // The same FileDef object goes into both collections, so removing it by reference from
        // fileList works.
        uploadedFiles.put(path, fileDef);
    }

    /**
     * 开启上报界面
     */
    public static void start(Activity context, String enterClass, String optUid) {
        Intent intent = new Intent(context, ReportActivity.class);

        intent.putExtra("enterClass", enterClass);
        intent.putExtra("weibang.intent.extra.EXTRA_UID", optUid);

        context.startActivity(intent);
    }

    private void loadIntentData(Intent intent) {
        // 获取更新验证码图片
        requestValidateCode();

        if (intent != null) {
            optUid = intent.getStringExtra("weibang.intent.extra.EXTRA_UID");
            enterClass = intent.getStringExtra("enterClass");
        }

        Timber.i("initData >>> mOptUid = %s", optUid);


    }

    /**
     * 添加图片
     */
    private void addImages(List<ContentValues> imageList) {

        if (imageList != null && imageList.size() > 0) {
            // Only the first picked entry is used; any further entries in the list are ignored.
            String path = imageList.get(0).getAsString("path");

            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast(this, "文件上传失败");
                return;
            }

            Timber.i("addImage--->%s", path);
            // The upload starts before the thumbnail is added; its result event finds the
            // thumbnail by path once it exists.
            uploadImage(path);

            ImageAddView imageView = new ImageAddView(this);
            imageView.setImagePath(path);
            imageView.setmCallBack(new ImageAddView.ImageActionListener() {
                @Override
                public void onDelete(String path) {
                    for (int i = 0; i < imagesLayout.getChildCount(); i++) {
                        ImageAddView addView = (ImageAddView) imagesLayout.getChildAt(i);
                        if (TextUtils.equals(addView.imagePath, path)) {
                            imagesLayout.removeViewAt(i);
                            // Removes the matching FileDef; if the picture never finished
                            // uploading, the map lookup gives null and fileList is unchanged.
                            fileList.remove(uploadedFiles.remove(path));
                            // Freeing a slot can show the add-picture button again.
                            updateAddPicVisibility();
                        }
                    }
                }

                @Override
                public void onReupload(String path) {
                    // Reupload repeats the whole compress-and-upload path with the same local
                    // path.
                    uploadImage(path);
                }
            });

            imagesLayout.addView(imageView);
        }
        // Runs even when nothing was added, so the add button reflects the current thumbnail
        // count.
        updateAddPicVisibility();
    }

    private void uploadImage(final String imagePath) {

        ImageCompressor.compress(this, imagePath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                if (file != null && file.exists()) {
                    // Each upload gets a fresh random id and the compressed file's MD5, while the
                    // original local path is passed so the result can be matched back to its
                    // thumbnail.
                    OrgDataManager.uploadRes("outuser", UUID.randomUUID().toString(), 1, "reportPic",
                            file.getName(),
                            FileUtils2.getMd5(file), imagePath, "file", null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    private void updateAddPicVisibility() {
        // Three thumbnails is the cap: 2 keeps the add button visible, and 3 or more hides it.
        if (imagesLayout.getChildCount() >= 3) {
            addPicLayout.setVisibility(View.GONE);
        } else {
            addPicLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onUploadFail(JSONObject object) {

        if (object == null) {
            return;
        }

        Timber.i("uploadFailResult >>> object = %s", object);

        String path = JsonUtils.getString(object, "path");

        if (imagesLayout != null && imagesLayout.getChildCount() > 0) {
            for (int i = 0; i < imagesLayout.getChildCount(); i++) {
                ImageAddView imageAddView = (ImageAddView) imagesLayout.getChildAt(i);
                // The thumbnail is marked as failed and stays in the layout; nothing is added to
                // fileList.
                if (TextUtils.equals(imageAddView.imagePath, path)) {
                    imageAddView.setUploadFailImage();
                }
            }
        }
    }


}
