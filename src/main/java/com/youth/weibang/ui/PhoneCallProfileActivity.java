/*
 * Explains the calling features, showing the phone section and the recall section only when the
 * caller asks for them. start packs two flags as extras, and onCreate reads them back with false
 * as the default, so opening the page without those extras hides both sections.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;

/**
 * 拨打电话功能说明
 */
public class PhoneCallProfileActivity extends BaseActivity {

    private final static String TAG = PhoneCallProfileActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * The two flags choose which explanation sections are visible; false hides a section.
     */
    public static void start(Activity activity, boolean enablePhone, boolean enableRephone) {
        Intent intent = new Intent(activity, PhoneCallProfileActivity.class);
        intent.putExtra("enable_phone", enablePhone);
        intent.putExtra("enable_rephone", enableRephone);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_call_profile_layout);
        setHeaderText("说明");
        showHeaderBackBtn(true);

        boolean enablePhone = false;
        boolean enableRePhone = false;

        Intent intent = getIntent();
        if (intent != null) {
            enablePhone = intent.getBooleanExtra("enable_phone", false);
            enableRePhone = intent.getBooleanExtra("enable_rephone", false);
        }

        // Each section is set to GONE rather than left at its layout default, so the flags fully
        // decide what is shown.
        View profilePhoneView = findViewById(R.id.profile_phone_view);
        if (enablePhone) {
            profilePhoneView.setVisibility(View.VISIBLE);
        } else {
            profilePhoneView.setVisibility(View.GONE);
        }

        View profileRePhoneView = findViewById(R.id.profile_recall_phone_view);
        if (enableRePhone) {
            profileRePhoneView.setVisibility(View.VISIBLE);
        } else {
            profileRePhoneView.setVisibility(View.GONE);
        }
    }
}
