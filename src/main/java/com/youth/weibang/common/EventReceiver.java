/*
 * Turns a share card into the right next screen and reports the outcome to the page that made it.
 * A card arrives from the launching intent, or through share or handleSchemeCard. A card without a
 * title is fetched from the server; the answer returns as a bus event that the creating page must
 * pass to onEvent, which matches it by callerTag. dispatch then picks, by the card id's prefix,
 * between the outward share screen and the contact picker.
 */
package com.youth.weibang.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.ui.SchemeShareActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.login.LoginActivity1;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 分享卡片（SchemeCardDef）的处理流程，由一个页面创建并把总线事件转给它（getCallerTag 为该页面的类名）：
 * <ul>
 * <li>带 intent 创建时，处理从外部（网页、其他应用经 SchemeShareActivity）分享进来的卡片：
 * 未登录时先进入登录页（登录后由登录页再接着处理），已登录时转给联系人选择页发送；</li>
 * <li>share：把卡片转发给联系人；</li>
 * <li>handleSchemeCard：只有编号的卡片（如 "TopicForword-id"、"TopicShare-id"）先向服务器取卡片内容，
 * 取到后转发给联系人（Forword）或分享到微信、微博等（Share）。</li>
 * </ul>
 * 结果经 ShareResultCallback 告知创建它的页面。
 */
public class EventReceiver {

    public interface ShareResultCallback {
        void onSuccess();

        void onFail();
    }

    static final String EXTRA_DEF = "weibang.intent.extra.DEF";
    static final String ROUTE_GET_SCHEME_CARD = "schemes.get.getSchemeCard";
    static final String SHARE_OUT_PREFIX = "TopicShare-";

    private final Activity activity;
    private final ShareResultCallback callback;
    private final String callerTag;
    /**
     * The id of the card last requested from the server, used to fill in an answer that lacks its
     * own id; emptied once the answer is handled.
     */
    private String pendingSchemeId = "";

    public EventReceiver(Activity activity, Intent intent, ShareResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Set before handleIntent runs, because the request it may start tags its event with this
        // value. The callbacks can fire before the constructor returns.
        this.callerTag = activity.getClass().getSimpleName();
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /** 创建它的页面的类名：页面只把总线事件转给自己创建的流程 */
    public String getCallerTag() {
        return callerTag;
    }

    /**
     * 把卡片转发给联系人
     */
    public void share(SchemeCardDef def) {
        if (def == null) {
            notifyFail();
            return;
        }
        SelectContactActivity.startShareCard(activity, def);
        notifySuccess();
    }

    /**
     * 处理一张卡片：内容齐全时直接转发或分享，只有编号时先向服务器取内容
     */
    public void handleSchemeCard(SchemeCardDef def) {
        if (def == null || TextUtils.isEmpty(def.getSchemeId())) {
            notifyFail();
            return;
        }
        // A card that already has a title is taken as complete and sent on without a server round
        // trip.
        if (!TextUtils.isEmpty(def.getTitle())) {
            dispatch(def);
            return;
        }
        pendingSchemeId = def.getSchemeId();
        JSONObject body = DataRequest.body("myUid", UserSession.getMyUid(), "schemeId", def.getSchemeId());
        Timber.i("handleSchemeCard >>> request %s", body);
        PomeloClient.getInstance().request(ROUTE_GET_SCHEME_CARD, body, answer -> {
            int code = answer.optInt("code");
            // Any code other than 200 posts null data, which onEvent treats as a failure.
            Object data = code == 200 ? SchemeCardDef.parseChatObject(answer.optJSONObject("data")) : null;
            WBEventBus.post(WBEventBus.WBEventOption.WB_SHARE_MSG, code, callerTag, data);
        });
    }

    /**
     * 页面转来的总线事件：取卡片内容的结果
     */
    public void onEvent(WBEventBus event) {
        // Ignores events of other kinds and events tagged by another page's flow, so two pages
        // fetching cards at once do not handle each other's answers.
        if (event == null || WBEventBus.WBEventOption.WB_SHARE_MSG != event.getEventOption()
                || !TextUtils.equals(callerTag, event.getTag())) {
            return;
        }
        if (event.getCode() == 200 && event.getData() instanceof SchemeCardDef) {
            SchemeCardDef def = (SchemeCardDef) event.getData();
            if (TextUtils.isEmpty(def.getSchemeId())) {
                def.setSchemeId(pendingSchemeId);
            }
            dispatch(def);
        } else {
            ToastUtils.show(activity, "获取分享内容失败");
            notifyFail();
        }
        pendingSchemeId = "";
    }

    private void dispatch(SchemeCardDef def) {
        // For example, the id "TopicShare-12" opens the share screen, while "TopicForword-12" or
        // any other id goes to the contact picker.
        if (def.getSchemeId().startsWith(SHARE_OUT_PREFIX)) {
            ShareMainActivity.startSchemeShare(activity, def);
            notifySuccess();
        } else {
            share(def);
        }
    }

    private void handleIntent(Intent intent) {
        SchemeCardDef def = (SchemeCardDef) intent.getSerializableExtra(EXTRA_DEF);
        Timber.i("handleIntent >>> data = %s, def = %s", intent.getData(), def);
        if (def == null) {
            notifyFail();
            return;
        }
        if (!ThemeUtils2.isLoggedIn(activity)) {
            // 登录后，登录页以这个 intent 再建一个流程接着处理
            Intent login = new Intent(activity, LoginActivity1.class);
            login.setData(intent.getData());
            login.putExtra(EXTRA_DEF, def);
            login.putExtra("weibang.intent.extra.EXTRA_TEXT", SchemeShareActivity.TAG);
            activity.startActivity(login);
            // The caller hears onFail here, even though the login screen carries the card on.
            notifyFail();
            return;
        }
        handleSchemeCard(def);
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFail() {
        if (callback != null) {
            callback.onFail();
        }
    }
}
