/*
 * Chooser screen offering four ways to add people (by user name, from phone contacts, by phone
 * number, from in-app contacts) for friends, organization members or group members. initData reads
 * the contact type and id from the intent. initView then picks the header text for that type and
 * hides each entry whose matching function switch for the current user is disabled. A tap forwards
 * the same type and id to the chosen screen, and the phone-contacts entry waits for the
 * READ_CONTACTS permission first.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.utils.PermissionUtils;

/**
 *
 *
 * 添加之前的选择页面
 *
 */
public class AddMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String simpleClassName = AddMainActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return AddMainActivity.simpleClassName;
    }

    /**
     * Defaults to 0 when the extra is missing; any value other than 0 to 2 falls to the default
     * branch in initView.
     */
    private int contactType = 0;        //联系人类型：0-好友、1-组织成员、2-群成员，
    /**
     * Replaced by the intent extra in initData, so it is null when the caller sends no id; it is
     * forwarded unchanged either way.
     */
    private String contactId = "";      //id：群ID，组织ID

    //views
    private View byNameView;
    private View byPhoneContactsView;
    private View byPhoneNumView;
    private View byWeibangContactsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_main);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes, then plays the exit transition; onBackPressed routes here so the back key gets the
     * same animation.
     */
    @Override
    public void finishActivity() {
        finish();
        ActivityTransition.playExitAnimation(this);
    }

    /**
     * 接收数据
     */
    private void initData() {

        Intent intent = getIntent();
        // Uses the same keys that start writes and onClick forwards.
        contactType = intent.getIntExtra("weibang.intent.action.contacts.TYPE", 0);
        contactId = intent.getStringExtra("weibang.intent.action.contacts.ID");
    }

    /**
     * 初始化view
     */
    private void initView() {

        showHeaderBackBtn(true);

        byNameView = findViewById(R.id.add_main_by_name);
        byNameView.setOnClickListener(this);

        byPhoneContactsView = findViewById(R.id.add_main_by_phone_contacts);
        byPhoneContactsView.setOnClickListener(this);

        byPhoneNumView = findViewById(R.id.add_main_by_phone_num);
        byPhoneNumView.setOnClickListener(this);

        byWeibangContactsView = findViewById(R.id.add_main_by_weibang_contacts);
        byWeibangContactsView.setOnClickListener(this);

        //各个不同添加选项入口的功能开关读取，禁用则隐藏view
        UserFuncSwitchDef userFuncSwitcherDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());

        // Each type checks its own four disable switches, one per entry view, and a view is only
        // ever hidden here; an unknown type keeps all four entries and sets a header naming the
        // bad parameter.
        switch (contactType) {
            case 0 :
                setHeaderText("添加好友");
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            case 1 :
                setHeaderText("添加组织成员");
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            case 2 :
                setHeaderText("邀请群组成员");
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(userFuncSwitcherDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            default :
                setHeaderText("mContactType参数错误");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Declared final because the permission callback uses it later; both extras are set before
        // the switch so every target screen receives type and id.
        final Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.contacts.TYPE", contactType);
        intent.putExtra("weibang.intent.action.contacts.ID", contactId);
        switch (v.getId()) {
            case R.id.add_main_by_name:
                intent.setClass(this, AddBySearchName.class);
                startActivity(intent);
                break;
            case R.id.add_main_by_phone_contacts:
                // The phone-contacts screen is started only from the callback, once READ_CONTACTS
                // is granted, reusing the intent prepared above.
                PermissionUtils.requestPermission(Manifest.permission.READ_CONTACTS, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        intent.setClass(AddMainActivity.this, AddByPhoneContact.class);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.add_main_by_phone_num:
                intent.setClass(this, AddByPhoneNum.class);
                startActivity(intent);
                break;

            case R.id.add_main_by_weibang_contacts:
                intent.setClass(this, AddByWeibangContact.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Entry point for callers; writes the same two extras initData reads, e.g. passing a group id
     * with type 2 opens the group-member variant.
     */
    public static void start(Activity activity,String contactId,int contactType){
        Intent intent =new Intent(activity,AddMainActivity.class);
        intent.putExtra("weibang.intent.action.contacts.ID",contactId);
        intent.putExtra("weibang.intent.action.contacts.TYPE",contactType);
        activity.startActivity(intent);
    }
}
