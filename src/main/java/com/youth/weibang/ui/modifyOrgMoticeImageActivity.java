/*
 * Edits one shorthand post before it is sent or changed. In text mode only the text box is shown;
 * otherwise the page shows the picture with its caption. onCreate reads the intent into the
 * fields, and initView fills the views from them. A replacement picked through the picker arrives
 * in onActivityResult and is kept in newImagePath, along with any caption and colour it brings.
 * onConfirm builds the result intent from those fields and closes the page. readIntent must run
 * before initView, because the title, what is visible and the starting text all depend on
 * textMode, isModify and originText.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 速记的编辑页 (圈子图文直播):
 * - 图片: "imageUrl" 为要发的图片 (本地路径) 或要修改的速记图片, "is_modify" 为 true 时是修改;
 *   可换图、写说明。返回 "ImageChangeType" (0 发送新图, 1 换了图, 2 只改了说明) 和
 *   "modify_image" (一项: path、desc、descColor)。
 * - 文字: "msgType" 为文字速记时只编辑文字 ("text"), 返回 "msgType"、"modify_text", ImageChangeType 为 0。
 */
public class modifyOrgMoticeImageActivity extends BaseActivity {

    private static final String TAG = modifyOrgMoticeImageActivity.class.getSimpleName();

    private SimpleDraweeView picImageView;
    private EditText descEdit;

    /**
     * True only when msgType equals the text-shorthand message type; it decides both the layout
     * and the shape of the result.
     */
    private boolean textMode = false;
    private boolean isModify = false;
    private int msgType = 0;
    /**
     * Unlike originText and textColor, this is not replaced by an empty string when the extra is
     * missing, so it may be null; showPic treats null as nothing to show.
     */
    private String imageUrl = "";
    /** 换过的图片 (本地路径), 没换时为空 */
    private String newImagePath = "";
    private String originText = "";
    /**
     * Caption colour passed through to the result unchanged, unless a picked image brings its own
     * descColor.
     */
    private String textColor = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_pic_modify_activity);
        readIntent(getIntent());
        initView();
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        msgType = intent.getIntExtra("msgType", 0);
        textMode = msgType == ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getValue();
        isModify = intent.getBooleanExtra("is_modify", false);
        imageUrl = intent.getStringExtra("imageUrl");
        originText = intent.getStringExtra("text");
        textColor = intent.getStringExtra("textColor");
        // Missing extras become empty strings, so setText and the result never get null from these
        // two.
        if (originText == null) {
            originText = "";
        }
        if (textColor == null) {
            textColor = "";
        }
    }

    private void initView() {
        setHeaderText(textMode ? "修改文字" : (isModify ? "修改图片" : "编辑图片"));
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        picImageView = findViewById(R.id.notice_modify_pic_imageview);
        TextView picButton = findViewById(R.id.notice_modify_pic_btn);
        descEdit = findViewById(R.id.notice_modify_pic_desc_et);
        descEdit.setVisibility(View.VISIBLE);
        // The caption goes through the emoji parser before display, and the cursor is then put at
        // the end so typing continues after the existing text.
        descEdit.setText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(originText));
        Editable editable = descEdit.getText();
        Selection.setSelection(editable, editable.length());

        if (textMode) {
            findViewById(R.id.notice_modify_pic_layout).setVisibility(View.GONE);
            picButton.setVisibility(View.GONE);
            descEdit.setHint("请输入内容");
            descEdit.setMaxLines(10);
        } else {
            showPic(imageUrl);
            picButton.setText("更换图片");
            picButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caption typed so far goes with the pick request; a caption returned with
                    // the picked image replaces it in onActivityResult.
                    UIHelper.pickImageWithCaption(modifyOrgMoticeImageActivity.this, true, descEdit.getText().toString());
                }
            });
        }
    }

    private void showPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("file://")) {
            url = "file://" + Uri.decode(url);
        }
        AvatarLoader.showImage(this, picImageView, url, "", ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 27 with RESULT_OK is handled; a cancelled pick leaves newImagePath and
        // the caption as they were.
        if (requestCode != 27 || resultCode != RESULT_OK) {
            return;
        }
        List<ContentValues> images = MatisseResultParser.parseResult(data);
        if (images == null || images.isEmpty()) {
            return;
        }
        // Only the first picked image is used, and a non-empty newImagePath is what onConfirm
        // later takes as the sign that the image was replaced.
        ContentValues image = images.get(0);
        newImagePath = image.getAsString("path");
        String desc = image.getAsString("desc");
        // An empty desc or descColor in the result does not wipe the current caption or colour.
        if (!TextUtils.isEmpty(desc)) {
            descEdit.setText(desc);
        }
        String descColor = image.getAsString("descColor");
        if (!TextUtils.isEmpty(descColor)) {
            textColor = descColor;
        }
        Timber.i("onActivityResult >>> new image = %s", newImagePath);
        showPic(newImagePath);
    }

    private void onConfirm() {
        String text = descEdit.getText().toString();
        Intent data = new Intent();
        if (textMode) {
            // Whitespace-only text is refused with a toast and the page stays open; accepted text
            // is returned untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                ToastUtils.show(this, "内容不能为空");
                return;
            }
            data.putExtra("msgType", msgType);
            data.putExtra("modify_text", text);
            data.putExtra("ImageChangeType", 0);
        } else {
            int changeType;
            String path;
            // New post: type 0 with the picked path, or imageUrl when nothing was picked. Modify
            // with a new picture: type 1 with the new path. Modify without one: type 2 with an
            // empty path, so only desc and descColor matter.
            if (!isModify) {
                changeType = 0;
                path = TextUtils.isEmpty(newImagePath) ? imageUrl : newImagePath;
            } else if (!TextUtils.isEmpty(newImagePath)) {
                changeType = 1;
                path = newImagePath;
            } else {
                changeType = 2;
                path = "";
            }
            ContentValues image = new ContentValues();
            image.put("path", path);
            image.put("desc", text);
            image.put("descColor", textColor);
            ArrayList<ContentValues> images = new ArrayList<>();
            images.add(image);
            data.putExtra("ImageChangeType", changeType);
            data.putParcelableArrayListExtra("modify_image", images);
        }
        // The result is set before the page closes, so the caller receives it.
        setResult(RESULT_OK, data);
        finishActivity();
    }
}
