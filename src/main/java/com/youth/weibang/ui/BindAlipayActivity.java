/*
 * Shows the Alipay account bound to an organization (avatar and nickname) with an unbind and a
 * rebind button, both enabled only when the passed-in info allows it. Either button opens a
 * confirmation dialog and then a password dialog, and the confirmed choice is kept in
 * pendingAction. The password check and the sign-string request answer asynchronously through
 * EventBus into onEventMainThread. A passed check either starts Alipay authorization, whose auth
 * code is then bound to the organization, or finishes the screen and requests unbinding. The
 * screen is registered on the bus in onCreate and unregistered in onDestroy, so events arrive only
 * while it exists.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.ButtonDrawableFactory;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 绑定支付宝界面
 * 功能：
 * 1、展示绑定支付宝的账号信息（头像、昵称等）；
 * 2、【重新绑定】按钮，确认对话框，验证登录密码，绑定支付宝；
 * 3、【解绑支付宝】按钮；确认对话框，验证密码；
 */
public class BindAlipayActivity extends BaseActivity {

    /**
     * Simple class name, returned as this screen's key by getKey.
     */
    private static String tagName = BindAlipayActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private Button unbindButton;
    private Button rebindButton;
    private View topMarqueeView;  //不可操作时显示

    private AlipayAuthHelper authHelper;
    private BindAlipayInfoDef bindInfo = null;

    /**
     * pendingAction can only hold modeBind (1) or modeUnbind (0); onPasswordValidated branches on
     * it after the asynchronous check returns.
     */
    private static int modeBind = 1;  //绑定
    private static int modeUnbind = 0;  //解绑
    private int pendingAction = modeBind;  //初始为绑定

    @Override
    public String getKey() {
        return tagName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay_layout);

        // Registered before any request can be sent, so no reply event is missed; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化传入参数
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Uses the same extra key that start() writes.
            bindInfo = (BindAlipayInfoDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        }

        // With no extra, an empty definition is used, so later calls on bindInfo do not hit null.
        if (null == bindInfo) {
            bindInfo = new BindAlipayInfoDef();
        }
    }

    //初始化视图
    private void initView() {

        setHeaderText("绑定支付宝");
        showHeaderBackBtn(true);

        //1、界面上部区域（账号信息等）
        avatarView = (SimpleDraweeView) findViewById(R.id.bind_alipay_avatar_iv);
        nicknameView = (TextView) findViewById(R.id.bind_alipay_nickname_tv);

        //2、按钮区域
        unbindButton = (Button) findViewById(R.id.bind_alipay_unbind_btn);
        rebindButton = (Button) findViewById(R.id.bind_alipay_rebind_btn);
        topMarqueeView = findViewById(R.id.bind_alipay_top_marquee_view);
        topMarqueeView.setVisibility(View.GONE);

        unbindButton.setBackground(ButtonDrawableFactory.create(this, Color.parseColor("#ec642e"), Color.parseColor("#e25b25"), Color.parseColor("#cccccc")));
        rebindButton.setBackground(ButtonDrawableFactory.create(this, Color.parseColor("#53b730"), Color.parseColor("#47b022"), Color.parseColor("#cccccc")));

        //是否可操作
        unbindButton.setEnabled(bindInfo.isOperate());
        rebindButton.setEnabled(bindInfo.isOperate());
        if (!bindInfo.isOperate()) {
            topMarqueeView.setVisibility(View.VISIBLE);
        }

        /*
         * 展示账号信息
         */
        showAccountInfo();

        setClickListeners();

    }

    private void setClickListeners() {
        //解绑事件
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });

        //重新绑定事件
        rebindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebindDialog();
            }
        });
    }

    /* 重新绑定对话框
     *
     * 步骤：
     * 1、用户阅读提示信息；
     * 2、输入用户登录密码；
     * 3、验证并在验证通过后，跳转至绑定支付宝；
     */
    private void showRebindDialog() {

        if (null == bindInfo) {
            return;
        }

        DialogUtils.showConfirmDialog(this, "温馨提示", bindInfo.getReBindText(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set here because the validation event carries no hint of which action
                        // was confirmed; whichever dialog was confirmed last decides what a passed
                        // check does.
                        pendingAction = modeBind;
                        showPasswordDialog();
                    }
                });
    }

    /*
     * 解绑对话框
     *
     * 步骤：
     * 1、用户阅读提示信息；
     * 2、输入用户登录密码；
     * 3、验证并在验证通过后，请求解绑支付宝；
     */
    private void showUnbindDialog() {

        if (null == bindInfo) {
            return;
        }

        DialogUtils.showConfirmDialog(this, "温馨提示", bindInfo.getUnBindText(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingAction = modeUnbind;
                        showPasswordDialog();
                    }
                });
    }

    /*
     * 输入登录密码的对话框
     */
    private void showPasswordDialog() {

        // The input type masks the text. The callback only sends the request; its outcome arrives
        // later as a WB_VALIDATE_PASSWORD_API event, not here.
        DialogUtils.showInputDialog(this, "请输入登录密码", "", "", "", "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, new DialogUtils.InputCallback() {
                    @Override
                    public void onClick(String inputText) {
                        // Only the encoded form of the typed text is passed to the validation
                        // call, together with the current user's uid.
                        String password = PasswordEncoder.encode(inputText);
                        UserStatusHelper.validatePassword(getMyUid(), password);
                    }
                }, null);

    }

    /*
     * 密码验证通过后的操作
     * 绑定则获取支付宝授权串，解绑则结束界面并请求解绑
     */
    private void onPasswordValidated() {

        // Rebinding does not bind yet: it first asks for a sign string, which comes back as a
        // SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN event.
        if (pendingAction == modeBind) {
            //绑定支付宝
            ActivityApi.getAlipayShareUserInfoSign(getMyUid());
        } else if (pendingAction == modeUnbind) {
            //解绑支付宝
            finishActivity();
            OrgDataManager.unbindAlipay(getMyUid(), bindInfo.getOrgId());
        }

    }

    /*
     * 展示账号信息
     */
    private void showAccountInfo() {
        if (null == bindInfo) {
            return;
        }

        AvatarLoader.loadAvatar(this, avatarView, bindInfo.getAvatarUrl(), true);
        nicknameView.setText(String.format("已绑定到支付宝：%s", bindInfo.getNickName()));
    }

    public void onEventMainThread(WBEventBus event) {

        //不是当前界面则不处理
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getEventOption()) {
            // Only code 200 with a body moves on; any other reply is dropped without a message,
            // leaving the user on this screen.
            if (event.getCode() == 200 && event.getData() != null) {
                startAlipayAuth((ResBodyGetAliPayShareUserInfoSign) event.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_VALIDATE_PASSWORD_API == event.getEventOption()) {
            // A failed password check does nothing here, so pendingAction keeps its value until
            // the next confirmation.
            if (event.getCode() == 200) {
                onPasswordValidated();
            }
        }
    }

    /**
     * Entry point for other screens; bindInfo must be serializable because it travels as an intent
     * extra.
     */
    public static void start(Activity activity, BindAlipayInfoDef bindInfo) {
        Intent intent = new Intent(activity, BindAlipayActivity.class);
        intent.putExtra("weibang.intent.extra.DEF", bindInfo);
        activity.startActivity(intent);
    }

    private void startAlipayAuth(ResBodyGetAliPayShareUserInfoSign result) {

        Timber.i("onGetAlipayShareUserInfoSign >>> ");

        // A missing response or a response without data ends the flow quietly.
        if (null == result) {
            return;
        }
        if (null == result.getData()) {
            return;
        }

        // The helper is kept in a field for the duration of the authorization. Only authResult
        // acts: it closes the screen and sends the auth code with the organization id. payResult
        // only logs.
        authHelper = new AlipayAuthHelper(this, new AlipayAuthHelper.AuthCallback() {
            @Override
            public void authResult(String authCode) {
                Timber.i("authResult >>> ");
                finishActivity();
                OrgDataManager.bindOrgAlipayAccount(getMyUid(), bindInfo.getOrgId(), authCode);
            }

            @Override
            public void payResult(String registerId, TradeListDef.OrderStatus orderStatus, String tradeNo, String desc) {
                Timber.i("payResult >>> ");
            }
        });

        // The sign string from the server reply is what starts the Alipay authorization.
        authHelper.startAuth(result.getData().getSignStr());
    }
}
