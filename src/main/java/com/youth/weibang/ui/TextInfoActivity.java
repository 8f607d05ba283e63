/*
 * Shows a title in the header and a plain text below it, both passed by start through two extras.
 * initData reads the extras before initView writes them into the header and the TextView, with no
 * emoji or other formatting applied.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

public class TextInfoActivity extends BaseActivity {

    private static String TAG = TextInfoActivity.class.getSimpleName();

    /**
     * start and initData both use these keys, so they must stay the same in both.
     */
    public static String EXTRA_TEXT_INFO      = "text_info";
    public static String EXTRA_TITLE          = "title";

    private String  text;
    private String  title;

    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_info);
        initData(getIntent());
        initView();
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * When the intent is null, both fields stay null and initView shows an empty header and body.
     */
    private void initData(Intent intent) {
        if (null != intent) {
            text    = intent.getStringExtra(EXTRA_TEXT_INFO);
            title   = intent.getStringExtra(EXTRA_TITLE);
        }
    }

    private void initView() {

        contentView = (TextView) findViewById(R.id.text_info_tv);

        setHeaderText(title);
        showHeaderBackBtn(true);

        // The text is set unchanged; unlike TextContentActivity, no emoji parsing is applied.
        contentView.setText(text);
    }

    /**
     * The parameters come as title then text, while the extras are written in the other order, so
     * callers must keep to the parameter order.
     */
    public static void start(Activity activity, String title,  String text) {
        Intent intent = new Intent(activity, TextInfoActivity.class);
        intent.putExtra(EXTRA_TEXT_INFO, text);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
