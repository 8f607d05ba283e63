/*
 * Lets the current user change their own settings within one organization: member visibility,
 * blocked messages, no-disturb, ringtone and vibration. onCreate calls initView first, which looks
 * up the switches, rows and icons and attaches click callbacks. initData then reads the stored
 * per-user record for the org to set each switch and icon color, and hides the visibility,
 * black-message and no-disturb rows when the user's relation to the org lacks the matching
 * authority. Each click writes the new value at once and recolors the row icon. Ringtone and
 * vibration are saved through a ContentValues update and have no icon. initData depends on the
 * fields initView assigns, so this call order must stay.
 */
package com.youth.weibang.ui.orgdetail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 用户设置界面
 */
public class OrgUserSettingsActivity extends BaseActivity {
    public static final String className = OrgUserSettingsActivity.class.getSimpleName();


    /**
     * Replaced in initData by the intent extra; when the extra is missing, getStringExtra returns
     * null and that null is used as the org id.
     */
    private String orgId = "";

    /**
     * Each setting has a switch, a row that can be hidden and an icon whose color mirrors the
     * switch. Ringtone and vibration have only a row and a switch.
     */
    private WBSwitchButton hideSwitch;
    private LinearLayout userVisibleRow;
    private PrintView userVisibleIcon;
    private WBSwitchButton blackMsgSwitch;
    private LinearLayout blackMsgRow;
    private PrintView blackMsgIcon;
    private WBSwitchButton noDisturbSwitch;
    private LinearLayout noDisturbRow;
    private PrintView noDisturbIcon;
    private View ringRow;
    private WBSwitchButton ringSwitch;
    private View shakeRow;
    private WBSwitchButton shakeSwitch;

    public static void start(Context context, String orgId) {
        Intent intent = new Intent(context, OrgUserSettingsActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        context.startActivity(intent);
    }


    /**
     * 初始化Intent传递过来的数据
     */
    private void initData() {

        Intent intent = getIntent();
        this.orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");

        // Stored record for this org and user; it is used without a null check.
        OrgUserListDefRelational defRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(this.orgId, getMyUid());

        // The switch state and icon color come from the same flag: the active color when it is on,
        // light gray when it is off. The other two icon settings below follow the same pattern.
        this.hideSwitch.setState(defRelational.isOrgUserVisible());
        if (defRelational.isOrgUserVisible()) {
            this.userVisibleIcon.setIconColor(getActiveIconColor());
        } else {
            this.userVisibleIcon.setIconColor(getInactiveIconColor());
        }

        this.blackMsgSwitch.setState(defRelational.isOrgBlackMsg());
        if (defRelational.isOrgBlackMsg()) {
            this.blackMsgIcon.setIconColor(getActiveIconColor());
        } else {
            this.blackMsgIcon.setIconColor(getInactiveIconColor());
        }

        this.noDisturbSwitch.setState(defRelational.isOrgNoDisturb());
        if (defRelational.isOrgNoDisturb()) {
            this.noDisturbIcon.setIconColor(getActiveIconColor());
        } else {
            this.noDisturbIcon.setIconColor(getInactiveIconColor());
        }

        // Ringtone and vibration only restore switch state; there is no icon to color.
        this.ringSwitch.setState(defRelational.isBell());
        this.shakeSwitch.setState(defRelational.isVibration());


        // The same org id is passed as both org arguments, so the authorities checked are the
        // user's own within this org.
        OrgRelationDef mOrgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), this.orgId, this.orgId);

        // When the user lacks an authority, the row is set to GONE and takes no space. Its switch
        // state was still restored above.
        if(mOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_USER_VISIBLE)){
            this.userVisibleRow.setVisibility(View.VISIBLE);
        } else {
            this.userVisibleRow.setVisibility(View.GONE);
        }

        if(mOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_BLACK_MSG)) {
            this.blackMsgRow.setVisibility(View.VISIBLE);
        } else {
            this.blackMsgRow.setVisibility(View.GONE);
        }

        if (mOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_NO_DISTURB)) {
            this.noDisturbRow.setVisibility(View.VISIBLE);
        } else {
            this.noDisturbRow.setVisibility(View.GONE);
        }
    }

    private void initView() {


        setHeaderText("个人设置");

        showHeaderBackBtn(true);

        // 信息隐藏界面中显示机构人员/免打扰消息
        this.hideSwitch = (WBSwitchButton)findViewById(R.id.org_info_setting_hide_cb);
        this.userVisibleRow = findViewById(R.id.org_info_setting_user_visible_tablerow);
        this.userVisibleIcon = findViewById(R.id.org_info_setting_user_visible_icon);

        // The callback reads the switch's isOpen value when clicked and passes it on, so the
        // stored value follows what the switch shows.
        hideSwitch.setClickCallback(o -> setUserVisible(hideSwitch.isOpen()));

        // 黑名单
        this.blackMsgSwitch = (WBSwitchButton)findViewById(R.id.org_info_setting_shield_cb);
        this.blackMsgRow = findViewById(R.id.org_info_setting_black_msg_tablerow);
        this.blackMsgIcon = findViewById(R.id.org_info_setting_black_msg_icon);

        blackMsgSwitch.setClickCallback(o -> setBlackMsg(blackMsgSwitch.isOpen()));

        // 免打扰
        this.noDisturbSwitch = findViewById(R.id.org_info_setting_nodisturb_cb);
        this.noDisturbRow = findViewById(R.id.org_info_setting_nodisturb_tablerow);
        this.noDisturbIcon = findViewById(R.id.org_info_setting_nodisturb_icon);

        noDisturbSwitch.setClickCallback(o -> setNoDisturb(noDisturbSwitch.isOpen()));

        // 接收消息允许铃声
        this.ringRow = findViewById(R.id.org_info_setting_ring_tablerow);
        this.ringSwitch = findViewById(R.id.org_info_setting_ringcb);

        // The string is used as the ContentValues key for this setting; vibration uses
        // "whether_vibration" the same way.
        ringSwitch.setClickCallback(o -> updateSettingStatus("whether_the_bell", ringSwitch.isOpen()));

        // 接收消息允许震动
        this.shakeRow = findViewById(R.id.org_info_setting_shake_tablerow);
        this.shakeSwitch = findViewById(R.id.org_info_setting_shake_cb);

        shakeSwitch.setClickCallback(o -> updateSettingStatus("whether_vibration", shakeSwitch.isOpen()));
    }



    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_user_settings);
        // initView must run first: initData calls setState and setIconColor on fields that
        // initView assigns.
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Writes OPEN or CLOSE through ContactDataHelper and recolors the icon to match. The two
     * branches do these in different order, but both steps always run.
     */
    private void setNoDisturb(boolean isOn) {
        if (isOn) {
            ContactDataHelper.setOrgNoDisturb(getMyUid(), orgId, OrgUserListDefRelational.OrgNoDisturb.OPEN);
            this.noDisturbIcon.setIconColor(getActiveIconColor());
        } else {
            this.noDisturbIcon.setIconColor(getInactiveIconColor());
            ContactDataHelper.setOrgNoDisturb(getMyUid(), orgId, OrgUserListDefRelational.OrgNoDisturb.CLOSE);
        }
    }

    private void setUserVisible(boolean isOn) {
        if (!isOn) {
            // The stored value is the enum's ordinal, not the enum itself, so it depends on the
            // declaration order of CLOSE and OPEN in OrgUserVisible.
            OrgDataManager.setOrgUserVisible(getMyUid(), orgId, OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal());
            this.userVisibleIcon.setIconColor(getInactiveIconColor());
        } else {
            OrgDataManager.setOrgUserVisible(getMyUid(), orgId, OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal());
            this.userVisibleIcon.setIconColor(getActiveIconColor());
        }
    }

    /**
     * Same pattern as setNoDisturb: writes OPEN or CLOSE through ContactDataHelper, and the icon
     * color follows the switch.
     */
    private void setBlackMsg(boolean isOn) {
        if (isOn) {
            ContactDataHelper.setOrgBlackMsg(getMyUid(), orgId, OrgUserListDefRelational.OrgBlackMsg.OPEN);
            this.blackMsgIcon.setIconColor(getActiveIconColor());

        } else {
            this.blackMsgIcon.setIconColor(getInactiveIconColor());
            ContactDataHelper.setOrgBlackMsg(getMyUid(), orgId, OrgUserListDefRelational.OrgBlackMsg.CLOSE);
        }
    }

    // 更新组织接收消息通知选项
    private void updateSettingStatus(String status, boolean isOpen) {
        Timber.i("onOrgUserStatusSettingClick >>> status = %s, value = %s", status, isOpen);

        // setOrgUserStatus takes a list of org ids; here the list holds only this org.
        List<String> orgIdList = new ArrayList<>();
        orgIdList.add(orgId);

        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0. For example, turning the ringtone on gives
        // {"whether_the_bell": 1}.
        values.put(status, isOpen ? 1 : 0);

        OrgDataManager.setOrgUserStatus(getMyUid(), orgIdList, values);
    }

    /**
     * 启动状态的图标颜色
     */
    private int getActiveIconColor() {
        // Resolved from resources on each call; the initData branches and the set methods all use
        // this method and the inactive one, so both colors stay the same everywhere.
        return getResources().getColor(R.color.list_statue_icon_color);
    }

    /**
     * 禁用状态的图标颜色
     */
    private int getInactiveIconColor() {
        return getResources().getColor(R.color.light_gray_text_color);
    }
}
