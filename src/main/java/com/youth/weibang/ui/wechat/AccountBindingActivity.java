/*
 * Shows the user whether their account is bound to a WeChat official account and, if not, how to
 * follow it. On create it registers for bus events and with the WeChat API, then requests the bind
 * info for the current user and shows a waiting dialog. The reply event is handled in
 * `onEventMainThread`, which sends it to `handleWxUserBind`. That either requests WeChat
 * authorization when no unionid is stored or renders the result through `showFollowedView`. The
 * bind-result event takes the same rendering path, so `showFollowedView` is the single place that
 * decides between the failure, followed and not-followed layouts.
 */
package com.youth.weibang.ui.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataSyncManager;
import com.youth.weibang.def.WBCommonDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 公众号账号绑定
 */

public class AccountBindingActivity extends BaseActivity {

    public static final String TAG = AccountBindingActivity.class.getSimpleName();

    /**
     * Created in `onCreate`, so `sendWxAuth` must only run after `onCreate` has finished.
     */
    private IWXAPI wxApi = null;

    /**
     * Passes no extras; the screen takes everything it needs from the current user's uid.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, AccountBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);

        // Registered before `initData` sends its request so the reply event reaches
        // `onEventMainThread`; it is balanced by the unregister in `onDestroy`.
        EventBus.getDefault().register(this);

        // 注册微信api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        initData();
        initView();
    }

    private void initData() {
        // The answer comes back as a `WX_USER_BIND_BY_WBSECRETARY` event, handled in
        // `onEventMainThread`.
        DataSyncManager.requestWxUserBind(getMyUid());
    }

    private void initView() {
        // 设置标题
        WBCommonDef def = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.WECHAT_ENTER_NAME, getMyUid());
        // Falls back to a fixed title when the common definition is missing or its string value is
        // empty.
        if (def != null && !TextUtils.isEmpty(def.getStringFieldValue())) {
            setHeaderText(def.getStringFieldValue());
        } else {
            setHeaderText("关注微信公众号");
        }

        showHeaderBackBtn(true);

        // Hidden only when the bind-info reply arrives; the bind-result branch of
        // `onEventMainThread` never hides it.
        showWaittingDialog();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WX_USER_BIND_BY_WBSECRETARY == event.getEventOption()) {
            // 获取微信用户绑定信息回调
            hideWaittingDialog();
            if (event.getCode() != 200) {
                // 获取失败
                handleWxUserBind(null);
            } else {
                //获取成功
                if (event.getData() == null || !(event.getData() instanceof JSONObject)) {
                    return;
                }

                handleWxUserBind((JSONObject) event.getData());

            }
        } else if (WBEventBus.WBEventOption.BIND_WX_USER_BY_WBSECRETARY == event.getEventOption()) {
            // 绑定微信用户回调
            if (event.getCode() != 200) {
                // 失败
                onBindWxUserResult((JSONObject) null);
            } else {
                //成功
                if (event.getData() == null || !(event.getData() instanceof JSONObject)) {
                    return;
                }
                onBindWxUserResult((JSONObject) event.getData());
            }
        }
    }

    /**
     * 微信用户绑定结果
     */
    protected void onBindWxUserResult(JSONObject dataObj) {
        // A null `dataObj` means the bind failed; otherwise the payload has the same shape as the
        // bind info and is rendered the same way.
        Timber.i("onBindWxUserByWBSecretaryForWBAPPClient >>> ");

        showFollowedView(dataObj);
    }

    /**
     * 处理微信用户绑定信息结果
     */
    protected void handleWxUserBind(JSONObject dataObj) {

        Timber.i("onGetWxUserBindByWBSecretary >>> dataObj = ", dataObj);

        // There are three outcomes. A null payload shows the failure view. For
        // `{"wxUserBind":{"unionid":""}}` the unionid is empty, so `sendWxAuth` is called. With
        // unionid "u1" the payload is rendered directly.
        if (dataObj == null) {
            showFollowedView(null);
        } else {
            JSONObject wxUserBindObj = JsonUtils.getJSONObject(dataObj, "wxUserBind");
            String unionid = JsonUtils.getString(wxUserBindObj, "unionid");
            if (TextUtils.isEmpty(unionid)) {
                // unionid为空时，去授权获取微信用户信息
                sendWxAuth();
            } else {
                // unionid不为空时，不用再授权，直接显示结果
                showFollowedView(dataObj);
            }

        }
    }

    /**
     * 显示关注界面
     */
    protected void showFollowedView(JSONObject dataObj) {

        // Reads `wxUserBind.openid`, `title`, `text` and `qrCode` from the payload and toggles
        // between the two layouts, so exactly one of them is visible after each call.
        Timber.i("showFollowedView >>> dataObj = ", dataObj);

        final View followedLayout = findViewById(R.id.followed_public_account_layout);
        final View notFollowedLayout = findViewById(R.id.not_followed_public_account_layout);

        final PrintView followedStatusIcon = (PrintView) findViewById(R.id.followed_status_icon);
        final TextView followedStatusTitleTv = (TextView) findViewById(R.id.followed_status_title_tv);
        final TextView followedStatusRemarkTv = (TextView) findViewById(R.id.followed_status_remark_tv);

        final SimpleDraweeView qrcodeImg = (SimpleDraweeView) findViewById(R.id.qrcode_img);

        final TextView title = (TextView) findViewById(R.id.public_account_title_tv);
        final TextView remark = (TextView) findViewById(R.id.not_followed_desc_tv);

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) qrcodeImg.getLayoutParams();
        // Sizes the QR image as a square of two-thirds the screen width, for example 1080 px wide
        // gives 720×720. This runs before the branches, so every path resizes it.
        int size = ScreenUtils.getScreenWidth(this) * 2 / 3;
        imgParams.height = size;
        imgParams.width = size;
        qrcodeImg.setLayoutParams(imgParams);


        // The failure state reuses the followed layout with the failure icon and an empty remark.
        if (dataObj == null) {
            // 获取失败
            followedLayout.setVisibility(View.VISIBLE);
            notFollowedLayout.setVisibility(View.GONE);

            followedStatusIcon.setIconTextRes(R.string.wb_sign_in_failure);
            followedStatusTitleTv.setText("绑定失败");
            followedStatusRemarkTv.setText("");

            return;
        }

        // 获取成功

        JSONObject wxUserBindObj = JsonUtils.getJSONObject(dataObj, "wxUserBind");
        String openid = JsonUtils.getString(wxUserBindObj, "openid");
        String text = JsonUtils.getString(dataObj, "text");
        String titleStr = JsonUtils.getString(dataObj, "title");
        String qrCode = JsonUtils.getString(dataObj, "qrCode");

        // An empty openid means the account is not yet followed, so the title, text and QR code
        // are shown. Otherwise the same title and text appear beside the success icon.
        if (TextUtils.isEmpty(openid)) {
            // openid为空，提示关注公众号
            followedLayout.setVisibility(View.GONE);
            notFollowedLayout.setVisibility(View.VISIBLE);

            title.setText(titleStr);
            remark.setText(text);

            AvatarLoader.loadImage(this, qrcodeImg, qrCode);
        } else {
            // openid不为空，已经关注过公众号，显示提示信息
            followedLayout.setVisibility(View.VISIBLE);
            notFollowedLayout.setVisibility(View.GONE);

            followedStatusIcon.setIconTextRes(R.string.wb_sign_in_success);
            followedStatusTitleTv.setText(titleStr);
            followedStatusRemarkTv.setText(text);
        }


    }

    /**
     * 获取微信授权（snsapi_userinfo）
     */
    protected void sendWxAuth() {
        // Requests the `snsapi_userinfo` scope with state "weibang". When WeChat is not installed,
        // or `sendReq` returns false, the failure view is shown instead.
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "weibang";

            boolean isReq = wxApi.sendReq(req);

            Timber.i("sendAuth >>> isReq = " + isReq);

            if (!isReq) {
                showFollowedView(null);
            }
        } else {
            ToastUtils.showToast(this, "您还没有安装微信");
            showFollowedView(null);

        }
    }


}
