/*
 * Shows an offer detail page with a charge button that opens WalletChargeActivity for the account
 * type and opt id it received. For group accounts the button is shown only when the current user
 * created the group; for every other type it is always shown.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;

/**
 * 优惠详情页Activity
 */
public class WalletPreferentialDetailActivity extends BaseActivity {

    private static String tag = WalletPreferentialDetailActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return tag;
    }

    private Button chargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferentical_activity_layout);

        initView();
    }

    private void initView() {

        setHeaderText("");
        showHeaderBackBtn(true);

        chargeButton = (Button) findViewById(R.id.preference_charge_btn);

        String optId = getIntent().getStringExtra("opt_id");
        // Without the extra, the type is NONE, which keeps the button visible but attaches no
        // click listener.
        int accountType = getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());

        if (accountType == AccountInfoDef.AccountType.GROUP.ordinal()) {
            // 群组账户只有创建者可以充值
            if (TextUtils.equals(ContactDataHelper.getGroupListDef(optId).getCreateuid(), UserSession.getMyUid())) {
                chargeButton.setVisibility(View.VISIBLE);
            } else {
                chargeButton.setVisibility(View.GONE);
            }
        } else {
            chargeButton.setVisibility(View.VISIBLE);
        }

        if (accountType != AccountInfoDef.AccountType.NONE.ordinal()) {
            chargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(WalletPreferentialDetailActivity.this, WalletChargeActivity.class);
                    // Passes on the raw ordinal and the opt id unchanged, as
                    // WalletPreferentialAdActivity does.
                    intent.putExtra("account_type", accountType);
                    intent.putExtra("opt_id", optId);
                    startActivity(intent);
                }
            });
        }
    }
}
