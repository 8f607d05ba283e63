/*
 * A single-field screen. The header's second button validates the typed link and ends the screen
 * with it; backing out ends the screen without a "link" extra.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;

/** Enter a link for a notice; “确定” gives it back as the "link" extra (RESULT_OK). */
public class SelectLinkActivity extends BaseActivity {

    @Override
    public String getKey() {
        return SelectLinkActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nedit_select_link);
        setHeaderText("添加链接");
        showHeaderBackBtn(true);
        final EditText linkEditText = (EditText) findViewById(R.id.nedit_link_et);
        setSecondTextBtn("确定", v -> {
            // Trimmed first, so a link made only of spaces counts as empty and the screen stays
            // open with a prompt. A valid link is returned without its surrounding spaces.
            String link = linkEditText.getText().toString().trim();
            if (TextUtils.isEmpty(link)) {
                ToastUtils.show(this, "请输入链接");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("link", link));
            finish();
        });
    }
}
