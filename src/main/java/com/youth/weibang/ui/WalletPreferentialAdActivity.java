/*
 * Shows a promotional page whose one button opens WalletChargeActivity for the account type and
 * opt id this page was launched with. The page then closes itself, so backing out of the charge
 * screen does not return to it.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;

/**
 * 优惠广告页，点击后进入充值页
 */
public class WalletPreferentialAdActivity extends BaseActivity {

    private static String tag = WalletPreferentialAdActivity.class.getSimpleName();

    private AccountInfoDef.AccountType accountType;
    private String optId;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perferential_ad_activity);

        showHeaderBackBtn(true);
        setHeaderText("");

        // A missing intent or extra falls back to ordinal 0 for the account type.
        accountType = AccountInfoDef.AccountType.getType(getIntent() != null ? getIntent().getIntExtra("account_type", 0) : 0);
        optId = getIntent().getStringExtra("opt_id");

        findViewById(R.id.perferential_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WalletPreferentialAdActivity.this, WalletChargeActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
                finish();
            }
        });

    }
}
