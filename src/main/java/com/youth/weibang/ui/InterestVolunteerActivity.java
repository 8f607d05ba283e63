/*
 * Lets the user join or quit the volunteer role with one switch. The switch starts from the cached
 * user info, where only getIsVolunteer() == 1 counts as on. A tap calls joinVolunteer or
 * quitVolunteer. The matching bus event then shows the outcome and flips the switch back if the
 * change failed. Events arrive only between register in onCreate and unregister in onDestroy, and
 * only while this activity is current.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class InterestVolunteerActivity extends BaseActivity{

    private static String tagName = InterestVolunteerActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return tagName;
    }

    private WBSwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_volunteer_activity_layout);

        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    public void onBackPressed() {
        // Back always returns result code 6 with an empty Intent and finishes, whatever the switch
        // state. The caller can only tell from the code that this screen closed.
        Intent data = new Intent();

        setResult(6, data);
        finish();
    }

    private void initView() {
        setHeaderText("志愿者");
        showHeaderBackBtn(true);

        switchButton = (WBSwitchButton) findViewById(R.id.interest_volunteer_cb);
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchButton.isOpen()) {
                    ContactDataHelper.joinVolunteer(UserSession.getMyUid());
                } else {
                    ContactDataHelper.quitVolunteer(UserSession.getMyUid());
                }
            }
        });
        UserInfoDef userInfo = ContactDataHelper.getMyUserInfo();
        // If no user info is cached, the switch keeps its layout default.
        if (userInfo != null) {
            boolean isChecked = userInfo.getIsVolunteer() == 1;
            switchButton.setState(isChecked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_JOIN_VOLUNTEER == event.getEventOption()) {

            if (event.getCode() == 200) {
                ToastUtils.showToast(this, "已成为志愿者");
            } else {
                ToastUtils.showToast(this, "设置成为志愿者失败");

                // The request failed, so the switch is flipped back to the state it had before the
                // tap.
                boolean checkState = switchButton.isOpen();
                switchButton.setState(!checkState);
            }

        } else if (WBEventBus.WBEventOption.WB_QUIT_VOLUNTEER == event.getEventOption()) {

            if (event.getCode() == 200) {
                ToastUtils.showToast(this, "已退出志愿者");
            } else {
                ToastUtils.showToast(this, "退出志愿者失败");

                // The same rollback as for joining, here undoing a failed quit.
                boolean checkState = switchButton.isOpen();
                switchButton.setState(!checkState);
            }
        }
    }
}
