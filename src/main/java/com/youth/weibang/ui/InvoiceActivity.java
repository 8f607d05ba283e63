/*
 * Shows the invoice menu: two plain text rows built in code and added to a root linear layout.
 * Each row starts its target page with the account type and id read from the latest intent.
 * readAccount runs on creation and on every new intent, so the rows always pass the current
 * values.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.utils.DensityUtils;

/**
 * 发票（钱包页进入，extras account_type、opt_id 为账户类型序号和账户 id）：“开具发票”和“开票历史”两项，
 * 各自带着这个账户打开 InvoiceRequestActivity、InvoiceHistoryActivity。
 * 开完发票从详情页返回时回到这里。
 */
public class InvoiceActivity extends BaseActivity {

    private static final String TAG = InvoiceActivity.class.getSimpleName();

    /**
     * Defaults to the NONE type until an intent supplies account_type.
     */
    private int accountType = AccountInfoDef.AccountType.NONE.ordinal();
    private String optId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);
        setHeaderText("发票");
        showHeaderBackBtn(true);
        readAccount(getIntent());

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        rootLayout.addView(entry("开具发票", InvoiceRequestActivity.class));
        rootLayout.addView(entry("开票历史", InvoiceHistoryActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readAccount(intent);
    }

    private void readAccount(Intent intent) {
        if (intent != null) {
            accountType = intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());
            // optId becomes null when the intent has no opt_id extra, and that null is what the
            // rows pass on.
            optId = intent.getStringExtra("opt_id");
        }
    }

    private TextView entry(String text, final Class<?> activityClass) {
        TextView row = new TextView(this);
        // The 14 dp padding is converted to pixels for this screen's density.
        int padding = DensityUtils.dip2px(14.0f, this);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, activityClass);
                // The fields are read when the row is clicked, not when it is built, so values
                // from a later intent are used.
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
        return row;
    }
}
