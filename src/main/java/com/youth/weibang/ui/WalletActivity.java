/*
 * Shows the wallet home screen for one of three account kinds (user, organization or group),
 * chosen by the "account_type" ordinal and "opt_id" intent extras. onCreate registers with
 * EventBus, reads the extras and the locally stored account record, then builds the views. Entries
 * such as transfer, invoice and data purchase are shown or hidden by account kind and the caller's
 * role. Each onResume asks the data layers to refresh the account and, for organizations, the
 * bound Alipay account, and onEventMainThread applies the results. Binding Alipay is a chain of
 * steps: tip dialog, password entry, password-validation event, sign request, sign event, Alipay
 * auth, bindOrgAlipayAccount, then the bind result event.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import timber.log.Timber;

/**
 * 个人钱包、群钱包、组织钱包首页
 */

public class WalletActivity extends BaseActivity {

    /**
     * Returned by getKey and also passed as the tag to the organization account request in
     * refreshWalletData.
     */
    private static String className = WalletActivity.class.getSimpleName();

    /**
     * Set in initData from the intent's ordinal extra and compared by identity throughout to
     * choose each branch.
     */
    private AccountInfoDef.AccountType accountType;
    private String optId;

    /**
     * Starts as the cached database record or an empty object. reloadAccountInfo later replaces it
     * with a fresh database read, which can leave it null.
     */
    private AccountInfoDef accountInfo;
    /**
     * Stays null until the first organization Alipay account or bind event arrives. While it is
     * null, taps on the Alipay row do nothing.
     */
    private BindAlipayInfoDef bindAlipayInfo;

    private TextView balanceTv;
    private TextView balanceTitleTv;
    private View transferLayout;

    private View bindAlipayLayout;
    private TextView bindAlipayNameTv;

    /**
     * Kept in a field; a new helper replaces it on each sign response.
     */
    private AlipayAuthHelper alipayHelper;


    /**
     * Only organizations send a request here; the user and group branches are empty. The reply
     * arrives as a GET_ORG_ALIPAY_ACCOUNT event.
     */
    private void loadOrgData() {
        if (accountType == AccountInfoDef.AccountType.USER) {

        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            OrgDataManager.getOrgAlipayAccount(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        // Registered before any request is sent so no reply is missed; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        // initData must run first because initView reads accountType, optId and accountInfo.
        initData();
        initView();
    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 处理支付宝绑定、账户信息等 eventBus 广播
     */
    public void onEventMainThread(WBEventBus event) {
        // Bind and unbind results are handled before the foreground check, so they update state
        // and show dialogs even while another screen is on top. The event tag carries the message
        // text for the dialog.
        if (WBEventBus.WBEventOption.BIND_ORG_ALIPAY_ACCOUNT == event.getEventOption()) {
            if (event.getCode() != 200) {
                DialogUtils.showWarningDialog(this, "绑定失败", event.getTag(), "确定", true, true, null);
            } else {
                // Copies the returned nickname and avatar and marks the account as bound, then
                // refreshes the name label.
                applyBoundAlipayInfo(event.getData());
                DialogUtils.showTipDialog(this, "温馨提示", event.getTag(), "确定", null);
            }
        } else if (WBEventBus.WBEventOption.UNBIND_ORG_ALIPAY_ACCOUNT == event.getEventOption()) {
            if (event.getCode() != 200) {
                DialogUtils.showWarningDialog(this, "解除绑定失败", event.getTag(), "确定", true, true, null);
            } else {
                DialogUtils.showTipDialog(this, "温馨提示", event.getTag(), "确定", null);
            }
        }

        // The events below are acted on only while this screen is AppContext.currentActivity, so
        // refresh, sign and password results reaching a background instance are ignored.
        if (AppContext.currentActivity != this) return;

        if (WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ACCOUNT_INFO_NOTIFY == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == event.getEventOption()) {
            if (event.getCode() == 200) {
                // The event's own data is not used; the balance is re-read from the local
                // database.
                reloadAccountInfo();
            }
        } else if (WBEventBus.WBEventOption.GET_ORG_ALIPAY_ACCOUNT == event.getEventOption()) {
            if (event.getCode() == 200) {
                onOrgAlipayAccountLoaded(event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                startAlipayAuth((ResBodyGetAliPayShareUserInfoSign) event.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_VALIDATE_PASSWORD_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                // A correct password leads to a sign request; its reply comes back as
                // SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN and starts Alipay auth.
                ActivityApi.getAlipayShareUserInfoSign(getMyUid());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the balance is
        // refreshed on return from the charge or transfer screens.
        refreshWalletData();
        loadOrgData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The type travels as an enum ordinal. NONE's ordinal is the default when the extra is
            // missing, and getType maps it back.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }

        optId = getIntent().getStringExtra("opt_id");
        // The cached record is used to paint the first balance before the network refresh answers.
        // An empty object stands in when none is stored so that initView can read it.
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    private void initView() {
        balanceTitleTv = findViewById(R.id.wallet_balance_title_tv);
        balanceTitleTv.setText("余额");

        if (accountType == AccountInfoDef.AccountType.ORG) {
            setHeaderText("组织钱包");
            balanceTitleTv.setText("总资产");
            setupAssetDetailEntry();
        } else if (accountType == AccountInfoDef.AccountType.USER) {
            setHeaderText("我的钱包");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            setHeaderText("群钱包");
        }
        showHeaderBackBtn(true);

        balanceTv = findViewById(R.id.wallet_balance_tv);
        if (accountInfo != null && !StringUtils2.isEmpty(accountInfo.getTotalAsset())) {
            // ROUND_DOWN truncates to two decimals instead of rounding, e.g. "12.349" becomes
            // "12.34" and "5" becomes "5.00".
            String totalAsset = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceTv.setText(totalAsset);
        } else {
            balanceTv.setText("0.00");
        }

        final TextView wallet_my_preferential_tv = findViewById(R.id.wallet_my_preferential_tv);
        if (accountType == AccountInfoDef.AccountType.USER) {
            wallet_my_preferential_tv.setText("我的优惠");
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            wallet_my_preferential_tv.setText("组织优惠");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            wallet_my_preferential_tv.setText("群组优惠");
        }

        findViewById(R.id.wallet_charge_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Group members without charge authority get a toast and never reach the charge
                // screen.
                if (accountType == AccountInfoDef.AccountType.GROUP
                        && !ContactDataHelper.hasGroupChargeAuth(optId)) {
                    ToastUtils.showToast(WalletActivity.this, getResources().getString(R.string.wallet_group_user_charge_auth));
                    return;
                }

                // Passes the ordinal so the charge screen receives the same type encoding used by
                // launch.
                UIHelper.startWalletCharge(WalletActivity.this, optId, accountType.ordinal());
            }
        });

        transferLayout = findViewById(R.id.wallet_transfer_layout);
        // Groups never show transfer and users always do. Organizations show it only to super
        // admins or system managers, and it is hidden when no relation record exists.
        if (accountType == AccountInfoDef.AccountType.GROUP) {
            transferLayout.setVisibility(View.GONE);
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            OrgUserListDefRelational orgUser = ContactDataHelper.getOrgUserRelational(getMyUid(), optId);
            if (orgUser != null) {
                if (orgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() ||
                        orgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                    transferLayout.setVisibility(View.VISIBLE);
                } else {
                    transferLayout.setVisibility(View.GONE);
                }
            } else {
                transferLayout.setVisibility(View.GONE);
            }
        } else if (accountType == AccountInfoDef.AccountType.USER) {
            transferLayout.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the layout is hidden; a GONE view receives no clicks.
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WalletSelectTargetActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        findViewById(R.id.wallet_charge_record_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the accountInfo field at click time, so it passes whatever object the last
                // reloadAccountInfo stored.
                WalletTradingRecordActivity.start(WalletActivity.this, accountInfo, null, "");
            }
        });
        findViewById(R.id.wallet_my_preferential_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WalletMyPerferentialActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        View preferentialView = findViewById(R.id.wallet_preferential_layout);
        // A stored preference can hide the preferential entry for every account kind.
        if (PrefsHelper.isPreferentialHidden(this)) {
            preferentialView.setVisibility(View.GONE);
        } else {
            preferentialView.setVisibility(View.VISIBLE);
        }
        preferentialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WalletPreferentialsActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        findViewById(R.id.wallet_invoice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, InvoiceActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        // Hidden by default; only the user branch below may show it.
        findViewById(R.id.wallet_data_layout).setVisibility(View.GONE);

        bindAlipayNameTv = findViewById(R.id.wallet_bind_alipay_name_tv);
        bindAlipayLayout = findViewById(R.id.wallet_bind_alipay_layout);
        // Stays hidden until updateBindAlipayVisibility sees an info object whose display flag is
        // set.
        bindAlipayLayout.setVisibility(View.GONE);

        if (accountType == AccountInfoDef.AccountType.GROUP) {
            // Only the group's creator sees the invoice entry. getGroupInfo gives an empty group
            // when none is stored, so the comparison still runs.
            if (TextUtils.equals(getGroupInfo().getCreateuid(), getMyUid())) {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            // Uses the same two admin levels as the transfer entry, but through getOrgUserLevel
            // rather than the relation record.
            OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), optId);
            if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == level
                    || OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == level) {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }
        } else if (accountType == AccountInfoDef.AccountType.USER) {
            findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);

            // The data purchase entry is shown when this returns true, that is, when isFuncDisable
            // reports true for OPEN_TRAFFIC_PURCHASE.
            if (isTrafficPurchaseDisabled()) {
                findViewById(R.id.wallet_data_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.wallet_data_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalletDataPurchaseActivity.start(WalletActivity.this, "");
                    }
                });
            } else {
                findViewById(R.id.wallet_data_layout).setVisibility(View.GONE);
            }
        }

        setBindAlipayClickListener();
    }

    /**
     * Shows the first-bind text supplied with the info object. Confirming opens the password
     * dialog, and nothing happens while the info is null.
     */
    private void showFirstBindTip() {
        if (bindAlipayInfo != null) {
            DialogUtils.showConfirmDialog(this, "温馨提示",
                    bindAlipayInfo.getFirstBindText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPasswordDialog();
                }
            });
        }
    }

    /**
     * The typed password is encoded before validation. The outcome arrives as a
     * WB_VALIDATE_PASSWORD_API event, which continues the binding chain.
     */
    private  void showPasswordDialog () {
        DialogUtils.showInputDialog(this, "请输入登录密码", "", "", "", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, new DialogUtils.InputCallback() {
            @Override
            public void onClick(String text) {
                String password = PasswordEncoder.encode(text);
                UserStatusHelper.validatePassword(getMyUid(), password);
            }
        }, null);
    }

    /**
     * Shown to users who may not operate the binding; its button listener does nothing beyond
     * closing.
     */
    private void showAdminOnlyDialog() {
        DialogUtils.showTipDialog(this, "温馨提示",
                "目前仅主管可操作该功能。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ;
            }
        });
    }

    /**
     * Never returns null: falls back to an empty GroupListDef when no stored group matches optId.
     */
    private GroupListDef getGroupInfo() {
        GroupListDef tmpGroupInfo = ContactDataHelper.getGroupListDef(optId);
        if (tmpGroupInfo != null) {
            return tmpGroupInfo;
        }
        return new GroupListDef();
    }

    /**
     * 绑定支付宝点击监听
     */
    private void setBindAlipayClickListener() {
        // Three cases decide the tap. Bound accounts open BindAlipayActivity with the current
        // info. Unbound accounts whose user may operate start the first-bind chain. All others get
        // the admin-only tip.
        bindAlipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindAlipayInfo != null) {
                    if (bindAlipayInfo.isBind()) {
                        BindAlipayActivity.start(WalletActivity.this, bindAlipayInfo);
                    } else if (bindAlipayInfo.isOperate()){
                        showFirstBindTip();
                    } else {
                        showAdminOnlyDialog();
                    }
                }
            }
        });
    }

    private boolean isTrafficPurchaseDisabled() {
        // The user's stored function switches decide whether the data purchase entry appears.
        UserFuncSwitchDef userFuncSwitch = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
        return userFuncSwitch.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.OPEN_TRAFFIC_PURCHASE);
    }

    /**
     * When no record or account id is stored, the balance text keeps its previous value. Otherwise
     * it is truncated to two decimals as in initView.
     */
    private void reloadAccountInfo() {
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAccountId())) {
            return;
        }
        String totalAsset = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
        balanceTv.setText(totalAsset);
    }

    /**
     * 更新绑定的支付宝
     */
    private void updateBindAlipayName() {
        // A bound account shows its Alipay nickname; all other cases, including null info, show
        // the unbound label.
        if (bindAlipayInfo != null && bindAlipayInfo.isBind()) {
            bindAlipayNameTv.setText(bindAlipayInfo.getNickName());
        } else {
            bindAlipayNameTv.setText("未绑定");
        }
    }

    /**
     * 更新绑定的显示
     */
    private void updateBindAlipayVisibility() {
        // The display flag on the info object alone decides whether the Alipay row is visible.
        if (bindAlipayInfo != null && bindAlipayInfo.isDisplay()) {
            bindAlipayLayout.setVisibility(View.VISIBLE);
        } else {
            bindAlipayLayout.setVisibility(View.GONE);
        }
    }


    /**
     * accountType must be an AccountInfoDef.AccountType ordinal, since initData maps it back with
     * getType.
     */
    public static void launch(Context context, int accountType, String optId) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("account_type", accountType);
        intent.putExtra("opt_id", optId);
        context.startActivity(intent);
    }



    /**
     * Each account kind has its own loader, and only the organization call passes a tag. Replies
     * arrive as the WB_*_ACCOUNT_INFO events handled in onEventMainThread.
     */
    private void refreshWalletData() {
        if (accountType == AccountInfoDef.AccountType.ORG) {
            AccountDataLoader.getOrgAccountInfo(getMyUid(), optId, className);
        } else if (accountType == AccountInfoDef.AccountType.USER) {
            AccountDataLoader.getUserAccountInfo(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            AccountDataLoader.getGroupAccountInfo(getMyUid(), optId);
        }
    }


    /**
     * Keeps the previous info when the event data is not a BindAlipayInfoDef and creates an empty
     * one if there is none. It stamps optId as the org id so later screens receive it, then
     * refreshes both the label and the row visibility.
     */
    private void onOrgAlipayAccountLoaded(Object object) {
        Timber.i("onGetOrgAlipayAccount >>> ");
        if (object != null && object instanceof BindAlipayInfoDef) {
            bindAlipayInfo = (BindAlipayInfoDef) object;
        }
        if (bindAlipayInfo == null) {
            bindAlipayInfo = new BindAlipayInfoDef();
        }
        bindAlipayInfo.setOrgId(optId);
        updateBindAlipayName();
        updateBindAlipayVisibility();
    }

    /**
     * 设置绑定的支付宝信息
     */
    private void applyBoundAlipayInfo(Object object) {
        // Merges into the existing object: only the avatar, nickname and bound flag change, so
        // flags such as operate and display keep their earlier values. Row visibility is not
        // updated here.
        Timber.i("onGetOrgAlipayAccount >>> ");
        if (bindAlipayInfo == null) {
            bindAlipayInfo = new BindAlipayInfoDef();
        }
        if (object != null && (object instanceof BindAlipayInfoDef)) {
            BindAlipayInfoDef tmp = (BindAlipayInfoDef)object;
            if (tmp != null) {
                bindAlipayInfo.setAvatarUrl(tmp.getAvatarUrl());
                bindAlipayInfo.setNickName(tmp.getNickName());
                bindAlipayInfo.setBind(true);
            }
        }
        updateBindAlipayName();
    }

    private void startAlipayAuth(ResBodyGetAliPayShareUserInfoSign result) {
        Timber.i("onGetAlipayShareUserInfoSign >>> ");
        if (result != null) {
            if (result.getData() != null) {
                // The auth code from Alipay is sent to bindOrgAlipayAccount, and its result
                // returns as a BIND_ORG_ALIPAY_ACCOUNT event. Pay results are only logged.
                alipayHelper = new AlipayAuthHelper(this, new AlipayAuthHelper.AuthCallback() {
                    @Override
                    public void authResult(String aliPayAuthCode) {
                        Timber.i("authResult >>> ");
                        OrgDataManager.bindOrgAlipayAccount(getMyUid(), optId, aliPayAuthCode);
                    }

                    @Override
                    public void payResult(String tag, TradeListDef.OrderStatus result, String resultInfo, String toastText) {
                        Timber.i("payResult >>> ");
                    }
                });
                // The server-supplied sign string starts the Alipay authorization.
                alipayHelper.auth(result.getData().getSignStr());
            }
        }
    }

    private void setupAssetDetailEntry() {
        final View balanceNextIv = findViewById(R.id.wallet_balance_next_iv);
        // Called only for organizations, and it checks the record loaded in initData, passing the
        // relation id as both ids. Users without VIEW_ORG_ASSET_DETAIL get no arrow and no click
        // on the balance.
        if (OrgRelationDef.hasAuthority(getMyUid(), accountInfo.getRelationId(), accountInfo.getRelationId(), OrgRelationDef.OrgUserAuthorityType.VIEW_ORG_ASSET_DETAIL)) {
            balanceNextIv.setVisibility(View.VISIBLE);
            // 查看资产总额
            findViewById(R.id.wallet_balance_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletOrgTotalProperty.start(WalletActivity.this, accountInfo);
                }
            });
        } else {
            balanceNextIv.setVisibility(View.GONE);
        }
    }
}
