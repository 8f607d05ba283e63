/*
 * Lets the user enter a video link and a description in a chosen text color, then returns them to
 * the caller as an activity result. The starting intent supplies the class name used to build the
 * result intent, plus text to prefill the description. initData must run before initView, because
 * initView writes that text into the description field. The send button is enabled only while the
 * link field is non-empty. On send, the link, the description and the description's color as a hex
 * string go into the result, and the activity finishes. The changewdc methods and wordColorChange
 * take a View, the signature Android requires for a layout onClick handler. They set the
 * description color and toggle the palette.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;

import timber.log.Timber;

public class VideoActivity extends BaseActivity {

    public static final String TAG = VideoActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    private EditText contentEditText;
    private TextView sendButton;
    private EditText wordEditText;


    /**
     * This holds the class name read from the intent; if it is null or empty, sending fails with a
     * toast.
     */
    private String activityName = "";
    /**
     * This holds the prefill text for the description field; it is null when the extra is missing.
     */
    private String inputText    = "";
    private PrintButton wordColorButton;

    private View colorLayout;


    /**
     * super.onBackPressed finishes the activity first, and then the soft keyboard is hidden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_video_activity);
        Timber.i("onCreate >>> ");
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("weibang.intent.action.ACTIVITY_NAME");
            inputText = intent.getStringExtra("weibang.intent.action.INPUT_TEXT");
        }
    }

    private void initView() {
        setHeaderText("发布视频");
        showHeaderBackBtn(true);

        colorLayout = findViewById(R.id.send_video_choice_color_layout);
        wordColorButton = (PrintButton)findViewById(R.id.send_video_wordcolor_btn);


        contentEditText = (EditText) findViewById(R.id.send_video_edittext);
        // The watcher is added before sendButton is assigned. That is safe because
        // afterTextChanged only fires on edits, which come after initView has finished.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentEditText.getText().toString();

                sendButton.setEnabled(!TextUtils.isEmpty(content));
            }
        });

        //发送按钮
        sendButton = (TextView) findViewById(R.id.send_video_sended_btn);
        // The button starts disabled because the link field starts empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Without a target class name no result intent can be built, so the screen stays
                // open.
                if (TextUtils.isEmpty(activityName)) {
                    ToastUtils.show(VideoActivity.this, "发送失败");
                    return;
                }

                String content = contentEditText.getText().toString();
                String desc = wordEditText.getText().toString();

                // The color comes from the description field. It is whatever a changewdc handler
                // last set, or the field's default color if none was picked.
                String TextColor = ThemeUtils.toHexColor(wordEditText.getCurrentTextColor());

                // The link is checked again here, although the watcher already disables the button
                // while the field is empty.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getApplicationContext(), "请输入视频链接");
                    return;
                }

                try {
                    // Class.forName needs a fully qualified, loadable class name. If it fails, the
                    // ClassNotFoundException path shows a toast and no result is set.
                    Intent intent = new Intent(VideoActivity.this, Class.forName(activityName));
                    intent.putExtra("weibang.intent.action.VIDEO_URL", content);
                    intent.putExtra("weibang.intent.action.VIDEO_DESC", desc);
                    intent.putExtra("weibang.intent.action.VIDEO_DESC_COLOR", TextColor);

                    // RESULT_OK plus these three extras are delivered to whoever started this
                    // screen for a result.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show(VideoActivity.this, "发送失败");
                }
            }
        });

        wordEditText = (EditText)findViewById(R.id.send_video_wd_et);
        // setText with null shows an empty field, so a missing extra leaves the description blank.
        wordEditText.setText(inputText);


    }

    /**
     * Each of the ten handlers sets the same color resource on the description text and the
     * palette button's icon. Handlers 1–5 use record_wordc_11–15, and 6–10 use record_wordc_21–25.
     */
    public void changewdc1(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_11);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_11);
    }
    public void changewdc2(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_12);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_12);
    }
    public void changewdc3(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_13);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_13);
    }
    public void changewdc4(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_14);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_14);
    }
    public void changewdc5(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_15);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_15);
    }
    public void changewdc6(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_21);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_21);
    }
    public void changewdc7(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_22);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_22);
    }
    public void changewdc8(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_23);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_23);
    }
    public void changewdc9(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_24);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_24);
    }
    public void changewdc10(View v)
    {
        ColorStateList TextColor = getResources().getColorStateList(R.color.record_wordc_25);
        wordEditText.setTextColor(TextColor);
        wordColorButton.setIconColorRes(R.color.record_wordc_25);
    }
    /**
     * 显示或隐藏文字颜色选择栏
     */
    public void wordColorChange(View v) {

        // This toggles the palette; hiding the keyboard afterwards keeps it from covering the
        // palette.
        if (this.colorLayout.getVisibility() == View.VISIBLE) {
            this.colorLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.VISIBLE);
        }

        hideKeyboard();
    }



    public void hideKeyboard() {
        // The null guard covers a back press that happens before initView has assigned the field.
        if (wordEditText != null ) {
            UIHelper.hideSoftInput(this, wordEditText.getWindowToken());
        }
    }
}
