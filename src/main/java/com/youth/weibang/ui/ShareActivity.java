/*
 * Sets up the share screen: onCreate inflates the share layout, and initViews shows the header
 * back button and looks up the text, picture layout, picture caption and image views. None of
 * these views is filled with content here.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;

public class ShareActivity extends BaseActivity {

    private static String TAG = ShareActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    private TextView textView;
    private LinearLayout picLayout;
    private TextView picTextView;
    private ImageView imageView;

    private void initViews() {
        this.showHeaderBackBtn(true);

        textView = (TextView) findViewById(R.id.share_textview);

        picLayout = (LinearLayout) findViewById(R.id.share_pic_layout);
        picTextView = (TextView) findViewById(R.id.share_pic_textview);
        imageView = (ImageView) findViewById(R.id.share_imageview);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_acitivity_layout);

        initViews();
    }
}
