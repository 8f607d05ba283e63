/*
 * Shows a local photo with an editable caption whose color can be picked from a palette, and hands
 * the path, caption and color back to the calling screen. onCreate reads the intent extras first,
 * then binds the views and starts the image load, so loadImage already has both the path and the
 * ImageView. The palette handlers recolor the EditText and the color button icon, and sendContent
 * later reads the color back from the EditText, so the text color itself is the only place the
 * chosen color is kept. A successful send sets the result and finishes; a failed send shows a
 * toast and leaves the screen open.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import timber.log.Timber;

/**
 * 发送带文字的图片 Activity
 */

public class ImageSendActivity extends BaseActivity {

    public static final String TAG = ImageSendActivity.class.getSimpleName();

    /**
     * Local file path of the photo; it becomes null when the intent lacks the extra, which
     * loadImage treats like empty and skips loading.
     */
    private String imagePath = "";   //图片路径
    /**
     * Fully qualified class name that sendContent passes to Class.forName; a null, empty or
     * unknown name makes sending fail with a toast.
     */
    private String activityName = ""; //接收结果的 Activity 类名
    private String initialDesc = "";  //传入的初始文字
    private EditText editText = null;
    private PrintButton wordColorButton;
    private View colorLayout = null;
    private TextView sendButton = null;
    private ImageView imageView = null;


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_send);
        EmojiParser.getInstance(getApplicationContext());
        // Extras must be read before initView, because initView fills the caption from initialDesc
        // and loadImage needs imagePath.
        initData(getIntent());
        initView();
    }


    private void initData(Intent intent) {

        // With a null intent the fields keep their "" defaults; otherwise each missing extra sets
        // its field to null.
        if (intent != null) {
            imagePath = intent.getStringExtra("weibang.intent.action.PHOTO_PATH");
            activityName = intent.getStringExtra("weibang.intent.action.ACTIVITY_NAME");
            initialDesc = intent.getStringExtra("img_desc");
        }

        Timber.i("initData >>> mImagePath = %s, mActivityName = %s", imagePath, activityName);
    }


    /**
     * 载入图片
     */
    private void loadImage(){
        if(!TextUtils.isEmpty(imagePath)
                && imageView != null){
            String tempImageUri = imagePath;

            if(!tempImageUri.contains("file://")){
                tempImageUri = Uri.parse("file://" + tempImageUri).toString();
            }
            Timber.i("loadUri >>> tempImageUri = %s, mImagePath= %s", tempImageUri, imagePath);

            ImageLoadingListener listener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed decode tells the user and replaces the view content with the
                    // default background; a cancelled load only resets the background.
                    ToastUtils.showToast(ImageSendActivity.this, "照片解析错误");
                    imageView.setImageResource(R.drawable.pic_def_bg);

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    imageView.setImageResource(R.drawable.pic_def_bg);

                }
            };

            // Loading is asynchronous; the listener callbacks above run once the loader finishes
            // or gives up.
            ImageLoader2.displayImage(tempImageUri, imageView, listener);

        }

    }


    private void initView() {


        showHeaderBackBtn(true);
        setHeaderText("发送图片");
        editText = (EditText) findViewById(R.id.image_to_send_wd_et);
        colorLayout = findViewById(R.id.image_to_send_choice_color_layout);
        sendButton = (TextView) findViewById(R.id.image_to_send_sended_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    sendContent(v);
            }
        });


        // Must be bound before loadImage runs, since loadImage silently does nothing while
        // imageView is null.
        imageView = (ImageView) findViewById(R.id.image_to_send_gv);

        wordColorButton = (PrintButton)findViewById(R.id.image_to_send_wordcolor_btn);

        // A null or empty description leaves the caption empty.
        if(!TextUtils.isEmpty(initialDesc)){
            editText.setText(initialDesc);
        } else {
            editText.setText("");
        }

        loadImage();



    }

    /**
     * 发送文本和图片
     *
     * @param view 点击的按钮
     */

    public void sendContent(View view) {

        String wd = editText.getText().toString();

        // The current text color reflects the last palette choice, or the layout's default color
        // if none was picked.
        int color = editText.getCurrentTextColor();
        String colorStr = ThemeUtils.colorToString(color);

        // Only null is caught here; an empty or unknown name throws ClassNotFoundException and
        // ends in the same toast below.
        if (activityName == null) {
            ToastUtils.showToast(this, "发送失败");
            return;
        }

        try {
            Intent activityIntent = new Intent(this, Class.forName(activityName));
            activityIntent.putExtra("img_path", imagePath);
            activityIntent.putExtra("img_desc", wd);
            activityIntent.putExtra("img_desc_color", colorStr);
            // The result carries the path, caption text and color string; the keyboard is hidden
            // before finish while the EditText's window token is still attached.
            setResult(RESULT_OK, activityIntent);
            hideKeyboard();
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "发送失败");
        }

    }


    /**
     * Palette handlers take a View so they can be wired as XML onClick handlers; handlers 1 to 5
     * map to colors record_wordc_11 to _15 and 6 to 10 map to _21 to _25, each coloring both the
     * caption text and the color button icon.
     */
    public void changewdc1(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_11);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_11);
    }

    public void changewdc2(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_12);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_12);
    }

    public void changewdc3(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_13);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_13);
    }

    public void changewdc4(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_14);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_14);
    }

    public void changewdc5(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_15);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_15);
    }

    public void changewdc6(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_21);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_21);
    }

    public void changewdc7(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_22);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_22);
    }

    public void changewdc8(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_23);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_23);
    }

    public void changewdc9(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_24);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_24);
    }

    public void changewdc10(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_25);
        editText.setTextColor(translucentRed);
        wordColorButton.setIconColorRes(R.color.record_wordc_25);
    }

    /**
     * 切换文字颜色选择布局的显示
     *
     * @param view 点击的视图
     */
    public void wordColorChange(View view) {
        // Each tap flips the palette between shown and gone; the keyboard is hidden either way so
        // it does not cover the palette.
        if (colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.VISIBLE);
        }
        hideKeyboard();
    }

    public void hideKeyboard() {
        if (editText != null) {
            UIHelper.hideSoftInput(this, editText.getWindowToken());
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, using the EditText's window
        // token.
        super.onBackPressed();
        hideKeyboard();
    }
}
