/*
 * Screen for the about page: it loads its layout, titles the header 关于 and shows the back button.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.youth.weibang.R;

/**
 * 关于信息
 */
public class AboutInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutinfo);
        setHeaderText("关于");
        showHeaderBackBtn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getKey() {
        // Returns a fixed key string matching the class name.
        return "AboutInfoActivity";
    }
}
