/*
 * Builds the 微邦积分 screen. onCreate sets the layout and passes the launch intent to parseIntent.
 * initView then sets up the header, a "积分说明" text button, a back button and a SignTagHelper bound
 * to the sign-tag container.
 */
package com.youth.weibang.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.SignTagHelper;

public class IntegralMainActivity extends BaseActivity {
    private static final String logTag = IntegralMainActivity.class.getSimpleName();

    private LinearLayout signTagLayout;
    private SignTagHelper tagHelper;

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_main_page);
        parseIntent(getIntent());

        initView();

    }


    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
    }

    private void initView(){
        setHeaderText("微邦积分");
        // The header bar's background is set to the white color resource.
        findViewById(R.id.header_relativelayout).setBackgroundColor(getResources().getColor(R.color.white));
        setSmallSecondTextBtn("积分说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        showHeaderBackBtn(true);

        signTagLayout = (LinearLayout) findViewById(R.id.sign_tag_layout);
        // The helper receives this activity and the sign_tag_layout container, and is told to lay
        // its tags out in four columns.
        tagHelper = new SignTagHelper(this, signTagLayout);
        tagHelper.setColumnCount(4);
    }

}
