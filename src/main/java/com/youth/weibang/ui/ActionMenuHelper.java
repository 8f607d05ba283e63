/*
 * Builds the long-press menu for a chat message, carries out what the user picks, and runs
 * third-party app actions. Copy writes straight to the clipboard. Forward and delete go to the
 * hosting Activity through whichever listener interface it implements. Collect sets a flag and
 * submits the message; the result arrives later, when the page passes the bus event to onEvent.
 * openThirdApp asks the server for an action over Pomelo, then switches to the UI thread before
 * showing a toast or running the action.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.youth.weibang.adapter.ChatItemAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 聊天消息的长按菜单（复制、转发、收藏、删除），以及"打开第三方应用"动作。
 * 转发、删除交给聊天页（它实现 ChatItemAdapter.OnChatItemListener 或 ViewHolderProvider.ChatMsgListener），
 * 收藏直接提交，收藏结果（页面转来的 WB_COLLECT_MSG_API 事件）以提示告知。
 */
public class ActionMenuHelper {

    /**
     * Pomelo route that openThirdApp requests. It is package-private, so other classes in this
     * package can refer to it.
     */
    static final String ROUTE_GET_THIRD_APP_ACTION = "apps.get.getThirdAppAction";

    private final Activity activity;
    private final String myUid;
    /**
     * Set by collect and cleared by the first matching bus event, so only a collect started here
     * produces a toast. Two collects before any reply still yield one toast, on the first event.
     */
    private boolean collecting = false;

    public ActionMenuHelper(Activity activity, String myUid) {
        this.activity = activity;
        this.myUid = myUid;
    }

    /**
     * 打开第三方应用：向服务器取该应用的进入动作并执行
     */
    public static void openThirdApp(final Activity activity, String appId) {
        Timber.i("openThirdApp >>> appId = %s", appId);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        PomeloClient.getInstance().request(ROUTE_GET_THIRD_APP_ACTION, DataRequest.body("appId", appId), answer -> {
            // Any code other than 200, or a reply with no data object, leaves action null and ends
            // in the failure toast.
            final JSONObject action = answer.optInt("code") == 200 ? answer.optJSONObject("data") : null;
            // The toast and the action both work with views, so both run on the UI thread.
            activity.runOnUiThread(() -> {
                if (action == null) {
                    ToastUtils.show(activity, "打开应用失败");
                } else {
                    UIHelper.handleWbAction(activity, action);
                }
            });
        });
    }

    /**
     * 执行"打开第三方应用"动作：url 类型为 package 时按包名启动应用，否则按网址打开
     */
    public void handleAction(QRActionDef def) {
        if (def == null) {
            return;
        }
        // The cases are checked in order. Package type launches an app by its package name and
        // passes the error action along. Otherwise a url or url detail opens a web view. With
        // neither, the action is fetched from the server by app id.
        if (TextUtils.equals("package", def.getUrlType())) {
            UIHelper.openThirdPartyApp(activity, def.getUrl(), def.getErrorAction());
        } else if (!TextUtils.isEmpty(def.getUrl()) || def.getUrlDetail() != null) {
            UIHelper.startWebViewFromQRAction(activity, def);
        } else {
            openThirdApp(activity, def.getAppId());
        }
    }

    /**
     * 弹出一条消息的长按菜单
     */
    public void show(final ChatMessage msg) {
        if (msg == null) {
            return;
        }
        List<ListMenuItem> items = new ArrayList<>();
        // Copy is offered only when the message has text; forward, collect and delete are always
        // in the menu.
        if (!TextUtils.isEmpty(msg.getIMContent())) {
            items.add(new ListMenuItem("复制", () -> {
                ClipboardUtils.copyText(activity, msg.getIMContent());
                ToastUtils.show(activity, "内容已复制到剪切板");
            }));
        }
        items.add(new ListMenuItem("转发", () -> forward(msg)));
        items.add(new ListMenuItem("收藏", () -> collect(msg)));
        items.add(new ListMenuItem("删除", () -> delete(msg)));
        ListMenuDialog.show(activity, "", items);
    }

    /**
     * 页面转来的总线事件：收藏的结果
     */
    public void onEvent(WBEventBus event) {
        // Ignores null events, events of another kind, and events that arrive when no collect is
        // pending. Code 200 means success; any other code shows the failure toast.
        if (event == null || !collecting || WBEventBus.WBEventOption.WB_COLLECT_MSG_API != event.getEventOption()) {
            return;
        }
        collecting = false;
        ToastUtils.show(activity, event.getCode() == 200 ? "收藏成功" : "收藏失败");
    }

    @SuppressWarnings("unchecked")
    private void forward(ChatMessage msg) {
        // When the Activity implements neither interface, forward does nothing. If it implements
        // both, OnChatItemListener wins because it is checked first.
        if (activity instanceof ChatItemAdapter.OnChatItemListener) {
            ((ChatItemAdapter.OnChatItemListener) activity).onForwardClick(msg);
        } else if (activity instanceof ViewHolderProvider.ChatMsgListener) {
            ((ViewHolderProvider.ChatMsgListener<ChatMessage>) activity).onForwardMessage(msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void delete(ChatMessage msg) {
        // Delete works like forward: the Activity decides what happens (onShowDeleteTip for the
        // second interface), and nothing happens if it implements neither interface.
        if (activity instanceof ChatItemAdapter.OnChatItemListener) {
            ((ChatItemAdapter.OnChatItemListener) activity).onDeleteClick(msg);
        } else if (activity instanceof ViewHolderProvider.ChatMsgListener) {
            ((ViewHolderProvider.ChatMsgListener<ChatMessage>) activity).onShowDeleteTip(msg);
        }
    }

    private void collect(ChatMessage msg) {
        // The flag is set before the request, so a result event that arrives at once is not
        // dropped by onEvent.
        collecting = true;
        UserStatusHelper.collectMessage(myUid, CollectMsgDef.newInsDef(msg));
    }
}
