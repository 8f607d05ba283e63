/*
 * Each helper is bound to one target and one entry context, both fixed at construction. The
 * callback is optional and may be set later. The menu path reads the number from the local user
 * record; a tap reports onItemClick and then dials without confirmation. callPhone with confirm
 * set shows a one-row dialog whose tap calls callPhone again with confirm false, so both paths end
 * in the same dial-and-report step.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 给联系人打电话：showCallMenu 弹出"拨打电话"菜单（对方的手机号来自本地用户资料），
 * callPhone 直接拨打给定号码（下级组织成员的号码由页面先向服务器要来）。拨出后告诉回调
 * （页面据此记一条通话记录）。
 */
public class CallPhoneHelper {

    public interface CallPhoneCallback {
        /** 已经拨出 */
        void onCallStarted();

        /** 菜单中的某一项被点击 */
        void onItemClick();
    }

    private final Activity activity;
    private final String myUid;
    private final String targetUid;
    private final String enterId;
    private final String enterName;
    private final PersonChatHistoryListDef.EnterType enterType;
    /**
     * When this is null, dialing still happens but nothing is reported.
     */
    private CallPhoneCallback callback;

    public CallPhoneHelper(Activity activity, String myUid, String targetUid, String enterId, String enterName,
                           PersonChatHistoryListDef.EnterType enterType) {
        this.activity = activity;
        this.myUid = myUid;
        this.targetUid = targetUid;
        this.enterId = enterId;
        this.enterName = enterName;
        this.enterType = enterType;
    }

    /**
     * 能否给 uid 打电话：不是自己，且知道对方的手机号
     */
    public static boolean canCall(Context context, String myUid, String uid) {
        // An empty uid, or the user's own uid, is rejected before the database is read.
        if (TextUtils.isEmpty(uid) || TextUtils.equals(myUid, uid)) {
            return false;
        }
        // Returns true only when the stored record for uid has a non-empty phone number.
        return !TextUtils.isEmpty(UserInfoDef.getDbUserDef(uid).getPhone());
    }

    public void setCallback(CallPhoneCallback callback) {
        this.callback = callback;
    }

    /**
     * 弹出拨打菜单
     */
    public void showCallMenu() {
        final String phone = UserInfoDef.getDbUserDef(targetUid).getPhone();
        Timber.i("showCallMenu >>> targetUid = %s, enterType = %s, enterId = %s", targetUid, enterType, enterId);
        // With no stored number, a toast is shown instead of the menu.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "无法获取对方的电话号码");
            return;
        }
        List<ListMenuItem> items = new ArrayList<>();
        // The row label carries the number itself, and the tap skips the confirm dialog because
        // choosing the row already confirms it.
        items.add(new ListMenuItem("拨打电话 " + phone, () -> {
            if (callback != null) {
                callback.onItemClick();
            }
            callPhone(phone, false);
        }));
        // The title falls back to the generic call title when no entry name was given.
        ListMenuDialog.show(activity, TextUtils.isEmpty(enterName) ? "打电话" : enterName, items);
    }

    /**
     * 拨打号码
     * @param confirm 先弹出确认框
     */
    public void callPhone(final String phone, boolean confirm) {
        // The same empty check is repeated here because callPhone can be given a number that did
        // not come from the local record.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "无法获取对方的电话号码");
            return;
        }
        // The confirm dialog returns at once; the dial only happens when its row is tapped, which
        // re-enters with confirm false.
        if (confirm) {
            List<ListMenuItem> items = new ArrayList<>();
            items.add(new ListMenuItem("拨打电话 " + phone, () -> callPhone(phone, false)));
            ListMenuDialog.show(activity, "确认拨打", items);
            return;
        }
        Timber.i("callPhone >>> myUid = %s, targetUid = %s", myUid, targetUid);
        // onCallStarted fires as soon as UIHelper.callPhone returns, with no check of what the
        // dialer did afterwards.
        UIHelper.callPhone(activity, phone);
        if (callback != null) {
            callback.onCallStarted();
        }
    }
}
