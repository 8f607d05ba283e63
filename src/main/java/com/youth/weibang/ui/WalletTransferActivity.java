/*
 * Shows a money-transfer screen from one source account (user or org) to one target account.
 * handleIntent reads the launch extras and loads the source account from the local database;
 * initView then wires the amount field, which keeps input to two decimals and enables the button
 * from 0.01, and the confirm button, which checks the amount against the balance and asks for the
 * pay password. submitTransfer encodes the password and sends one of four AccountDataLoader
 * requests chosen by the source and target types. Results come back as WBEventBus events handled
 * on the main thread in onEventMainThread. For user sources, the usable balance is also re-fetched
 * in onResume and after each transfer result, and arrives as its own event.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.PayPasswordDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 钱包
 * 钱包转账界面
 */
public class WalletTransferActivity extends BaseActivity {

    private static final String TAG = WalletTransferActivity.class.getSimpleName();

    /**
     * Source and target fields are filled only by handleIntent from the launch extras, and every
     * later step reads them from here.
     */
    private String sourceId;
    private AccountInfoDef.AccountType sourceType;
    private String targetId;
    private AccountInfoDef.AccountType targetType;
    private String targetName;
    private AccountInfoDef accountInfo;

    private TextView targetNameView;
    private EditText amountEdit;
    private EditText commentEdit;
    private TextView usableBalanceView;
    private Button confirmButton;
    private boolean transferDone = false;//是否收到过转账结果
    /**
     * Counts wrong-password results (code 602); reset to zero by a successful transfer.
     */
    private int passwordErrorCount = 0;
    /**
     * Kept as decimal text so showBalance can format it with BigDecimal; replaced by the database
     * balance in loadAccountInfo and by the server's usable price for user accounts.
     */
    private String balance = "0";//余额

    /**
     * An empty or null balance counts as 0; any other value must parse as a number.
     */
    private double getBalance(){
        if (!TextUtils.isEmpty(balance)) {
            return Double.parseDouble(balance);
        }

        return 0;
    }

    private void showBalance(){
        // ROUND_DOWN truncates rather than rounds, so "12.349" shows as "12.34" and "5" as "5.00".
        String string = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_DOWN).toString();
        usableBalanceView.setText(string);
    }

    /**
     * 加载账户
     */
    private void loadAccountInfo() {
        // Reloaded after every transfer result so the local copy reflects the new balance.
        this.accountInfo = AccountInfoDef.getDbAccountInfoDef(this.sourceId, this.sourceType);
        this.balance = accountInfo.getAccountBalance();
    }

    /**
     * Must run after handleIntent, since it reads sourceType, targetName and the loaded balance.
     */
    private void initView() {

        setHeaderText("转账");
        showHeaderBackBtn(true);

        targetNameView = (TextView) findViewById(R.id.wallet_transfer_name_tv);

        amountEdit = (EditText) findViewById(R.id.wallet_transfer_amount_et);
        commentEdit = (EditText) findViewById(R.id.wallet_transfer_comment_et);

        usableBalanceView = (TextView) findViewById(R.id.wallet_transfer_usable_balance_tv);

        confirmButton = (Button) findViewById(R.id.wallet_transfer_btn);
        // Stays disabled until afterTextChanged sees an amount of at least 0.01.
        confirmButton.setEnabled(false);

        findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help text depends on whether the source is an org account or a user account.
                String msg = AccountInfoDef.AccountType.ORG==sourceType?"缴费捐款余额，不可用于流动转账":"会员充值所返金额，不可用于流动转账";
                DialogUtils.showConfirmDialog(WalletTransferActivity.this,"温馨提示",msg,"确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });

        // Giving these views a listener makes them clickable, so taps on them are consumed here
        // instead of reaching the root view's keyboard-hiding listener.
        findViewById(R.id.wallet_transfer_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.wallet_transfer_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.wallet_transfer_view3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        usableBalanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only org sources open the property breakdown; taps are ignored for user sources.
                if (AccountInfoDef.AccountType.ORG == sourceType) {
                    WalletOrgTotalProperty.start(WalletTransferActivity.this, accountInfo);
                }
            }
        });

        findViewById(R.id.wallet_transfer_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment field's window token belongs to the same window as the amount field,
                // so this hides the keyboard for either field.
                UIHelper.hideSoftInput(WalletTransferActivity.this, commentEdit.getWindowToken());
            }
        });

        showBalance();

        targetNameView.setText(targetName);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts input to two digits after the point, e.g. "1.234" becomes "1.23", and moves
                // the cursor to the end; setText re-enters this watcher with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero not followed by a point is reduced to just "0", e.g. "05" becomes
                // "0", and the rest of this pass is skipped.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 0.01 minimum as the click check, so the button can only be pressed for an
                // amount that could pass it.
                if(StringUtils2.toDouble(s.toString()) < 0.01) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    ToastUtils.show(WalletTransferActivity.this, "请输入金额");
                    return;
                }

                Double amount = Double.valueOf(amountEdit.getText().toString());

                if (amount < 0.01) {
                    ToastUtils.show(WalletTransferActivity.this, "您输入金额过小");
                    return;
                }

                // getBalance reads the current balance text, which for user sources may be the
                // server's usable price rather than the database value.
                if (amount > getBalance()) {
                    ToastUtils.show(WalletTransferActivity.this, "余额不足，请重新输入");
                    return;
                }

                if (amount < 0.01 || amount > getBalance()) {
                    return;
                }

                // A non-empty password sends the request, closes the dialog and shows a progress
                // indicator; the result arrives later through onEventMainThread.
                PayPasswordDialog.showPasswordDialog(WalletTransferActivity.this, new PayPasswordDialog.OnPasswordInputListener() {
                    @Override
                    public void onClick(String passwordStr) {
                        if (TextUtils.isEmpty(passwordStr)) {
                            ToastUtils.show(WalletTransferActivity.this, "请输入密码");
                        } else {
                            submitTransfer(passwordStr);
                            PayPasswordDialog.dismiss();
                            PayPasswordDialog.showProgress(WalletTransferActivity.this, "正在处理，请稍后...");
                        }
                    }
                });
            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {

        if (commentEdit != null) {
            UIHelper.hideSoftInput(WalletTransferActivity.this, commentEdit.getWindowToken());
        }

        // After any transfer result, returns to WalletActivity with CLEAR_TOP and extras naming
        // the source account, then finishes this screen below.
        if (transferDone) {
            Intent intent = new Intent(this, WalletActivity.class);
            intent.putExtra("account_type", sourceType.ordinal());
            intent.putExtra("opt_id", sourceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallet_transfer_activity_layout);
        // Registered before any request is sent so transfer and balance results are delivered
        // here; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // handleIntent must come first because initView uses the fields it fills.
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted WBEventBus event, so views
     * can be updated directly.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_TRANSFER_BETWEEN_PERSON == event.getEventOption()
                || WBEventBus.WBEventOption.WB_TRANSFER_BETWEEN_ORG == event.getEventOption()
                || WBEventBus.WBEventOption.WB_TRANSFER_ORG_TO_PERSON == event.getEventOption()
                || WBEventBus.WBEventOption.WB_TRANSFER_PERSON_TO_ORG == event.getEventOption()
                ) {
            // Any of the four transfer results marks the screen as having a result, which changes
            // the back behaviour.
            transferDone = true;
            // For user sources the database balance just loaded is thrown away and the previous
            // usable balance is kept until the fresh usable price arrives.
            String usableBalance = this.balance;
            loadAccountInfo();
            if (AccountInfoDef.AccountType.USER == sourceType) {
                this.balance = usableBalance;
                AccountDataLoader.getMyAccountCanUsePrice(getMyUid(),
                        TradeListDef.TradeType.TRANSFER.ordinal(), false);
            }
            PayPasswordDialog.dismiss();

            showBalance();

            switch (event.getCode()) {
                // On success the password error count is reset and both input fields are cleared
                // for the next transfer.
                case 200:
                    passwordErrorCount = 0;
                    PayPasswordDialog.showTransferResult(WalletTransferActivity.this, "转账成功", "", sourceId, sourceType.ordinal());
                    amountEdit.setText("");
                    commentEdit.setText("");
                    break;
                case 556:
                case 673:
                    ToastUtils.show(WalletTransferActivity.this, "非组织用户，转账失败");
                    // On 556 or 673 the stored transfer history entry for this source and target
                    // pair is deleted.
                    WalletTransferHistoryDef.delete(sourceId, sourceType.ordinal(), targetId, targetType.ordinal());
                    break;
                case 602:
                    ToastUtils.show(WalletTransferActivity.this, "密码错误");
                    passwordErrorCount++;
                    // The second wrong password in a row sends the user back to the wallet screen
                    // for this source account.
                    if (passwordErrorCount >= 2) {
                        Intent intent = new Intent(this, WalletActivity.class);
                        intent.putExtra("account_type", sourceType.ordinal());
                        intent.putExtra("opt_id", sourceId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                default:
                    ToastUtils.show(WalletTransferActivity.this, "转账失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventOption()) {

            if (event.getCode() == 200) {
                // A null payload keeps the old balance but still redraws it.
                if (event.getData() != null) {
                    this.balance = (String) event.getData();
                }

                showBalance();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only user sources fetch a usable balance; org sources use the database balance from
        // handleIntent.
        if (AccountInfoDef.AccountType.USER == sourceType) {
            AccountDataLoader.getMyAccountCanUsePrice(getMyUid(),
                    TradeListDef.TradeType.TRANSFER.ordinal(), false);
        }
    }

    /**
     * 给外部调用：启动转账
     *
     * @param activity       上下文
     * @param souceId        源ID
     * @param sourceType     源账户类型 [AccountInfoDef.AccountType]
     * @param targetId       目标ID
     * @param targetType     目标账户类型 [AccountInfoDef.AccountType]
     * @param targetName     目标名称
     *
     */
    public static void start(Activity activity, String souceId, String targetId, String targetName, int sourceType, int targetType) {

        Intent intent = new Intent(activity, WalletTransferActivity.class);

        intent.putExtra("source_id", souceId);
        intent.putExtra("account_type", sourceType);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_id", targetId);
        intent.putExtra("target_name", targetName);

        activity.startActivity(intent);
    }

    /**
     * 解析intent
     */
    private void handleIntent(Intent intent) {

        // A missing extra falls back to the NONE ordinal before it is mapped by
        // AccountType.getType.
        if (intent == null) {
            finish();
        } else {
            this.sourceId = intent.getStringExtra("source_id");
            this.sourceType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            this.targetId = intent.getStringExtra("target_id");
            this.targetType = AccountInfoDef.AccountType.getType(intent.getIntExtra("target_type", AccountInfoDef.AccountType.NONE.ordinal()));
            this.targetName = intent.getStringExtra("target_name");

            loadAccountInfo();
        }
    }

    /**
     * 提交转账请求
     */
    private void submitTransfer(String payPasword) {

        // Reads the amount again and rechecks it against the balance, because the balance may have
        // changed while the password dialog was open.
        Double amount = 0.0;

        if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
            amount = Double.valueOf(amountEdit.getText().toString());
        }

        String comment = commentEdit.getText().toString();

        // Only the encoded form of the password is passed to AccountDataLoader.
        String encodePassword = PasswordEncoder.encode(payPasword);

        if (amount < 0.01 || amount > getBalance()) {
            ToastUtils.show(this,"您输入的金额有误");
            return;
        }

        //用户流动转账
        if (this.sourceType == AccountInfoDef.AccountType.USER
                && this.targetType == AccountInfoDef.AccountType.USER
                ) {
            AccountDataLoader.transferBetweenPerson(getMyUid(), targetId, amount, comment, encodePassword);
            return;
        }

        //用户给组织转账
        if (this.sourceType == AccountInfoDef.AccountType.USER
                && this.targetType == AccountInfoDef.AccountType.ORG
                ) {
            AccountDataLoader.transferPersonToOrg(getMyUid(), targetId, amount, comment, encodePassword);
            return;
        }

        //组织给用户转账
        if (this.sourceType == AccountInfoDef.AccountType.ORG
                && this.targetType == AccountInfoDef.AccountType.USER
                ) {
            AccountDataLoader.transferOrgToPerson(getMyUid(), sourceId, targetId, amount, comment, encodePassword);
            return;
        }

        //组织给组织转账
        if (this.sourceType == AccountInfoDef.AccountType.ORG
                && this.targetType == AccountInfoDef.AccountType.ORG
                ) {
            AccountDataLoader.transferBetweenOrg(getMyUid(), sourceId, targetId, amount, comment, encodePassword);
            return;
        }
    }

}
