/*
 * A single switch turns route tracking on or off for the signed-in user. Turning it on may show a
 * one-time battery warning, then asks MapAttentionManager to launch attention on the user. Turning
 * it off disbands the attention from the user to the user. The starting state is read from
 * FollowManager when attention users are already counted. Otherwise the attention collection is
 * fetched and the switch is set when its reply event arrives. Events are handled only while this
 * activity is AppContext.currentActivity.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.FollowManager;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class SettingsMapAttentionRouteActivity extends BaseActivity {

    private static String TAG = SettingsMapAttentionRouteActivity.class.getSimpleName();

    WBSwitchButton routeSwitch;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_route_activity);

        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        // Captured as final so the switch callback uses the uid read when the views were built.
        final String myUid = UserSession.getMyUid();
        setHeaderText("我的足迹");
        showHeaderBackBtn(true);

        routeSwitch = (WBSwitchButton) findViewById(R.id.my_route_switch);
        routeSwitch.setClickCallback(new WBSwitchButton.OnClickCallback() {
            @Override
            public void onClick(boolean b) {
                if(b) {
                    // 开启
                    showLocationUploadWarning();
                    // The launch request is sent right after the warning call and does not depend
                    // on how the dialog is answered.
                    MapAttentionManager.launchAttentionMyself(myUid);
                }else{
                    // 关闭
                    MapAttentionManager.disbandAttention(myUid, myUid);
                }
            }
        });

        // With a positive count, the state is set now. With none, the switch waits for the
        // WB_GET_MAP_ATTENTION_USER_COLLECTION reply handled below.
        if (MapAttentionManager.getAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
            boolean on = FollowManager.isRouteEnabled(myUid);
            routeSwitch.setState(on);
        } else {
            MapAttentionManager.fetchAttentionUserCollection();    //重新获取列表，然后获取开关
        }
    }

    final void showLocationUploadWarning() {
        // The warning appears only when location reporting is not allowed. The flag is stored
        // before the dialog shows, so later turns skip it. When reporting is allowed, nothing is
        // stored and the check runs again next time.
        if (!PrefsHelper.isLocationWarningShown(this)) {
            if (!AppContext.getInstance().isLocationReportingAllowed()) {
                PrefsHelper.setLocationWarningShown(this, true);
                ConfirmDialogs.showConfirmDialog(this, "温馨提示", "系统检查到您正在使用星联地图关注功能，实时上传位置信息将会消耗较多电量，建议您在需要时才开启该功能。（您也可以之后在地图关注->设置->上传定位方式中改变该设置）",
                        new ConfirmDialogs.ConfirmDialogCallback() {
                            @Override
                            public void dialogCallback(Dialog dialog, boolean positive) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus msg) {
        // Events that arrive while another activity is in front are dropped, including a
        // collection reply.
        if (AppContext.currentActivity == this) {

            if (WBEventOption.WB_LAUNCH_MAP_ATTENTION == msg.getEventOption()) {
                switch (msg.getCode()) {
                    // Code 1 on launch turns the switch back off and shows a toast. Other launch
                    // codes are ignored.
                    case 1:
                        routeSwitch.setState(false);
                        ToastUtils.showToast(this, "开启我的足迹失败");
                        break;
                }
            } else if (WBEventOption.WB_DISBAND_MAP_ATTENTION == msg.getEventOption()) {
                switch (msg.getCode()) {
                    case 200:   //OK
                        // After a successful disband, the event data is passed on so the
                        // last-called uid stored for this user can be cleared.
                        MapAttentionActivity.clearLastCalledUidOnDelete(this, getMyUid(), msg.getData());
                        break;
                }
            } else if (WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == msg.getEventOption()) { //获取关注列表回复
                switch (msg.getCode()) {
                    case 200:   //OK
                        boolean on = FollowManager.isRouteEnabled(UserSession.getMyUid());
                        routeSwitch.setState(on);
                        break;
                }
            }
        }
    }
}
