/*
 * Lets the user type a URL and, on button tap, wraps it as the redirect parameter of a portal
 * entry link carrying the current uid, then opens that link in the in-app URL detail view.
 * onCreate sets the layout before initView looks up the views and wires the click handler.
 */
package com.youth.weibang.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;

public class ZHTJActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = ZHTJActivity.class.getSimpleName();

    private EditText editText;
    private Button button;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_zhtj);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        setHeaderText("智慧团建");
        showHeaderBackBtn(true);
        editText = (EditText) findViewById(R.id.zhtj_edt);
        button = (Button) findViewById(R.id.zhtj_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = editText.getText().toString();
                // Empty input shows a toast and opens nothing; whitespace-only input is not empty
                // and passes through.
                if(TextUtils.isEmpty(url)) {
                    ToastUtils.show(ZHTJActivity.this,"URL为空");
                    return;
                }
                // The entered text is URL-encoded after redirectUrl= (':', '/', '?' and '=' kept), so
                // any '&' or '#' in it stays part of the redirect target instead of the outer query.
                String urlLink = "https://portal.example/wisdomYouthBuild/enter?uid="+ getMyUid() + "&redirectUrl="+Uri.encode(url, ":/?=");

                // The composed link is passed as both URL arguments, with the header title as the
                // page title.
                UIHelper.openUrlDetail(ZHTJActivity.this,UrlDetailBuilder.build(urlLink,"JsUrl",urlLink, "智慧团建", null, null),null);
            }
        });
    }
}
