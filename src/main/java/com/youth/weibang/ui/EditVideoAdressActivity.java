/*
 * A form with three text fields, prefilled from the launching intent's extras, that sends the
 * edited values back to its caller as an activity result. The title switches between "set" and
 * "modify" depending on whether any prefill arrived. The confirm button returns the three trimmed
 * strings under the same keys used for input, plus a colour string. It refuses to finish while all
 * three fields are empty.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

public class EditVideoAdressActivity extends BaseActivity {

    private static final String TAG = EditVideoAdressActivity.class.getSimpleName();

    private EditText lowAddressEdt;

    private EditText highAddressEdt;

    private EditText voiceAddressEdt;

    private String contentText = "";

    private String addressText = "";

    private String voiceText = "";

    /**
     * With a tag on the low-address field, returns that field's text colour as six hex digits with
     * alpha masked off (0xFF1A2B3C gives "#1A2B3C"); without a tag it returns the fixed "#333333".
     */
    private String getColorString() {

        if (lowAddressEdt.getTag() != null) {
            int color = lowAddressEdt.getCurrentTextColor();
            return String.format("#%06X", (0xFFFFFF & color));
        }
        return "#333333";
    }

    private void initView() {

        // A missing extra is null and counts as empty here, so the "set" title appears only when
        // none of the three values arrived.
        if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(addressText) && TextUtils.isEmpty(voiceText)) {
            setHeaderText("设置视频地址");
        } else {
            setHeaderText("修改视频地址");
        }
        showHeaderBackBtn(true);

        lowAddressEdt = (EditText) findViewById(R.id.video_low_adress_edt);
        highAddressEdt = (EditText) findViewById(R.id.video_high_adress_edt);
        voiceAddressEdt = (EditText) findViewById(R.id.video_voice_adress_edt);

        // Only non-empty values are written, so each layout's own default text stays otherwise.
        if (!TextUtils.isEmpty(contentText)) {
            lowAddressEdt.setText(contentText);
        }

        if (!TextUtils.isEmpty(addressText)) {
            highAddressEdt.setText(addressText);
        }

        if (!TextUtils.isEmpty(voiceText)) {
            voiceAddressEdt.setText(voiceText);
        }

        setsecondImageView(R.string.wb_title_ok,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addressStr = highAddressEdt.getText().toString().trim();
                String contentStr = lowAddressEdt.getText().toString().trim();
                // Finishing is blocked only when every trimmed field is empty; any one filled
                // field is enough, and the others are returned as empty strings.
                if (TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(addressStr)  && TextUtils.isEmpty(voiceAddressEdt.getText().toString().trim())) {
                    ToastUtils.show(EditVideoAdressActivity.this, "请输入内容");
                } else {
                    Intent data = new Intent();
                    // The result keys match the keys readExtras reads, so a caller can pass the
                    // returned data straight back in to edit it again.
                    data.putExtra("input_content", contentStr);
                    data.putExtra("input_content_adress", addressStr);
                    data.putExtra("input_content_voice", voiceAddressEdt.getText().toString().trim());
                    data.putExtra("color_str", getColorString());
                    setResult(Activity.RESULT_OK, data);
                    finishActivity();
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video_adress);

        readExtras(getIntent());
        initView();
    }

    @Override
    protected void onPause() {
        // lowAddressEdt is assigned in initView, which onCreate always runs first, so its window
        // token is available here.
        UIHelper.hideSoftInput(this, lowAddressEdt.getWindowToken());
        super.onPause();
    }

    /**
     * getStringExtra gives null for a missing key, replacing the "" defaults; every later check
     * uses TextUtils.isEmpty, which treats null as empty.
     */
    private void readExtras(Intent intent) {
        if (intent != null) {
            this.contentText = intent.getStringExtra("input_content");
            this.addressText = intent.getStringExtra("input_content_adress");
            this.voiceText = intent.getStringExtra("input_content_voice");
        }
    }
}
