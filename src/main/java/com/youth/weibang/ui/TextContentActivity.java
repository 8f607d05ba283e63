/*
 * Displays one text in full under the fixed header "评论正文", with emoji rendered. start puts the
 * text into the "text" extra, and onCreate reads it and passes it through EmojiParser before
 * EmojiTextHelper is bound to the view.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.widget.EmojiTextHelper;

public class TextContentActivity extends BaseActivity {

    private static final String TAG = TextContentActivity.class.getSimpleName();
    private EmojiParser textFormatter = null;
    private EmojiTextHelper textStyler;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_content_view);

        // The parser gets the application context, while the helper gets the activity itself.
        textFormatter = EmojiParser.getInstance(this.getApplicationContext());
        textStyler = EmojiTextHelper.getInstance(this);

        showHeaderBackBtn(true);
        // start always sets this title; a launch without the extra gives the header a null value.
        setHeaderText(getIntent().getStringExtra("title"));

        String content = getIntent().getStringExtra("text");
        TextView contentView = (TextView) findViewById(R.id.text_content_tv);
        renderText(contentView, content);
    }

    public static void start(Activity activity, String text) {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("title", "评论正文");
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    /**
     * The text is parsed and set first, and only then is the helper bound to the TextView that
     * already holds the parsed text.
     */
    private void renderText(TextView target, String text) {
        target.setText(textFormatter.parse(text));
        textStyler.bind(target);
    }
}
