/*
 * Turns a host screen's send-SMS step into two callbacks: the template dialog ends in
 * onDeductText, and the order answer ends in onDeductId. Answers that may arrive off the UI thread
 * go through setSmsMode and onSendSmsResult, which post to the activity. onEvent handles the order
 * answer on the caller's own thread, and all the order paths meet in handleSendSmsResult. The
 * balance shown in the charge dialog is read from the local account table at that moment, not
 * fetched.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.SmsMode;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

import timber.log.Timber;

/**
 * 网页发短信通知时的扣费流程:
 * 1. setSmsMode: 显示短信模板, 需要输入时让用户补充内容, 确定后 DeductCallback.onDeductText(modeKey, 内容),
 *    由调用方发出短信推送;
 * 2. onSendSmsResult: 推送的应答是一个短信订单 (order_id、收信人数、条数、扣费金额); 收费时先显示扣费确认
 *    (组织账户与余额), 确认后 onDeductId(orderId, true); 不收费时直接 onDeductId(orderId, false)。
 * 创建时以 REQUEST_TAG 刷新组织账户信息, 以便扣费确认时显示余额; 页面据此标签忽略这次账户应答。
 */
public class SmsDeductWidget {

    public static final String REQUEST_TAG = SmsDeductWidget.class.getSimpleName();

    public interface DeductCallback {
        /** 用户确认了短信内容 */
        void onDeductText(String modeKey, String text);

        /** 短信订单可以发送: isSure 为 true 表示用户确认了扣费 */
        void onDeductId(String orderId, boolean isSure);
    }

    private final Activity mActivity;
    private final String mMyUid;
    private final String mOrgId;
    private final int mMsgType;
    /**
     * Set after construction. Every callback site checks it for null, so without one the dialogs
     * still show but nothing is reported.
     */
    private DeductCallback mDeductCallback;

    public SmsDeductWidget(Activity activity, String myUid, String orgId, int msgType) {
        this.mActivity = activity;
        this.mMyUid = myUid;
        this.mOrgId = orgId;
        this.mMsgType = msgType;
        // An empty org id skips the account refresh; the charge dialog then reads whatever the
        // table holds for that id.
        if (!TextUtils.isEmpty(orgId)) {
            AccountDataLoader.getOrgAccountInfo(myUid, orgId, REQUEST_TAG);
        }
    }

    public void setDeductCallback(DeductCallback callback) {
        this.mDeductCallback = callback;
    }

    /** 短信模板到达 (可在任意线程调用) */
    public void setSmsMode(final SmsMode mode) {
        Timber.i("setSmsMode >>> orgId = %s, msgType = %s", mOrgId, mMsgType);
        // Checked on the calling thread before posting. A null template or a finishing screen
        // shows nothing, and no callback fires.
        if (mode == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSmsTextDialog(mode);
            }
        });
    }

    private void showSmsTextDialog(final SmsMode mode) {
        DialogUtils.showSendNoticeDialog(mActivity, "短信通知", mode.getModeText(), "请输入短信内容", "",
                mode.isHasInput(), false, new DialogUtils.InputCallback() {
                    @Override
                    public void onCallback(String content, int flag) {
                        // A null input becomes empty text, so the callback never receives null.
                        String text = content == null ? "" : content;
                        if (mode.isHasInput() && TextUtils.isEmpty(text.trim())) {
                            ToastUtils.show(mActivity, "请输入短信内容");
                            return;
                        }
                        if (mDeductCallback != null) {
                            mDeductCallback.onDeductText(mode.getModeKey(), text);
                        }
                    }
                });
    }

    /** 短信推送的应答 {"code", "ds", "data": 订单} (可在任意线程调用) */
    public void onSendSmsResult(final JSONObject result) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleSendSmsResult(result);
            }
        });
    }

    /**
     * 发公告并推送短信时 (如组织分享公告): 先按消息类型取短信模板, 之后同 setSmsMode;
     * 调用方在 onDeductText 里提交短信后, 订单经 onEvent 到达。
     */
    public void requestSmsDeduct(String title, String type) {
        Timber.i("requestSmsDeduct >>> title = %s, type = %s", title, type);
        // The message type is sent as its decimal string. The answer handler calls setSmsMode,
        // which posts the dialog to the UI thread.
        FileDownloader.getSmsMode(mMyUid, String.valueOf(mMsgType), mOrgId, title, new ResponseListener() {
            @Override
            public void responseData(JSONObject data) {
                // Only the answer's data object is parsed; a null answer passes null to
                // parseObject.
                setSmsMode(SmsMode.parseObject(data != null ? data.optJSONObject("data") : null));
            }
        });
    }

    /** 公告短信订单的应答 (WB_GET_NOTICE_SMS_DEDUCT_INFO_API, data 为订单的 ContentValues), 之后同 onSendSmsResult */
    public void onEvent(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API != event.getEventOption()) {
            return;
        }
        // Rebuilds the event into the same JSON shape the push answer has, so both paths share one
        // handler.
        JSONObject result = new JSONObject();
        try {
            result.put("code", event.getCode());
            result.put("ds", event.getText());
            if (event.getData() instanceof ContentValues) {
                ContentValues values = (ContentValues) event.getData();
                JSONObject order = new JSONObject();
                // Each ContentValues entry becomes an order field under the same key, so order_id,
                // deduct_money and the counts keep their names.
                for (String key : values.keySet()) {
                    order.put(key, values.get(key));
                }
                result.put("data", order);
            }
        } catch (JSONException e) {
            Timber.w(e, "onEvent");
        }
        // Called directly, not posted, so this runs on the thread that delivered the event.
        handleSendSmsResult(result);
    }

    private void handleSendSmsResult(JSONObject result) {
        // A null result, or one without a code, counts as code 0 and so as a failure.
        int code = result != null ? result.optInt("code", 0) : 0;
        Timber.i("onSendSmsResult >>> code = %s", code);
        if (code != 200) {
            String ds = result != null ? result.optString("ds") : "";
            ToastUtils.show(mActivity, TextUtils.isEmpty(ds) ? "发送短信失败" : ds);
            return;
        }
        JSONObject order = result.optJSONObject("data");
        // A success without data still goes on with an empty order: an empty id and zero money,
        // which is treated as free.
        if (order == null) {
            order = new JSONObject();
        }
        // order_id is used first and id is the fallback; with neither, the id is empty.
        final String orderId = !TextUtils.isEmpty(order.optString("order_id"))
                ? order.optString("order_id") : order.optString("id");
        double deductMoney = order.optDouble("deduct_money", 0);
        // An explicit is_charge overrides the money. When is_charge is absent, deduct_money 0.5
        // charges and 0 does not.
        boolean isCharge = order.optBoolean("is_charge", deductMoney > 0);

        if (!isCharge) {
            if (mDeductCallback != null) {
                mDeductCallback.onDeductId(orderId, false);
            }
            return;
        }

        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(mOrgId, AccountInfoDef.AccountType.ORG);
        // Without a stored account row, the balance reads "0".
        String balance = accountInfoDef != null ? accountInfoDef.getAccountBalance() : "0";
        String content = "收信人数：" + order.optInt("receive_sms_user_count")
                + "\n短信条数：" + order.optInt("send_sms_count")
                + "\n扣费金额：" + new DecimalFormat("0.00").format(deductMoney) + "元";
        DialogUtils.showDeductDialog(mActivity, "短信扣费", content, OrgDataManager.getOrgName(mOrgId),
                "余额：" + balance + "元", "确定发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this confirm handler reports a charged order; no cancel handler is
                        // passed here.
                        if (mDeductCallback != null) {
                            mDeductCallback.onDeductId(orderId, true);
                        }
                    }
                });
    }
}
