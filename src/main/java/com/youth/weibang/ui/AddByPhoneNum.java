/*
 * Collects a phone number and, for organisation or group additions, a remark name, then sends an
 * add request chosen by the contact type passed in the launching intent. The header's right button
 * runs all validation and sends the request, and it is shown only while the phone field holds
 * non-blank text. Friend requests go to AddFriendSimpleActivity, while organisation and group
 * requests go through the data layer and show a waiting dialog. Results come back as WBEventBus
 * events on the main thread, which hide the dialog and either toast an error, offer an SMS invite
 * or close the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 添加好友
 * 手机号添加页面
 *
 */
public class AddByPhoneNum extends BaseActivity implements TextWatcher{

    private static final String TAG = AddByPhoneNum.class.getSimpleName();

    /**
     * Read from the intent with a default of 0. Per the code's own comments, 0 adds a friend, 1
     * adds an organisation member and 2 adds a group member. Any other value leaves the nickname
     * field visible, and on submit it matches no send branch.
     */
    private int contactType;
    /**
     * Organisation or group id that the member requests and hasOrgUserExist use. The friend path
     * never reads it.
     */
    private String contactId;
    /**
     * Starts as "" and stays empty if no stored phone exists, in which case the self-add check is
     * skipped.
     */
    private String myPhoneNum = "";

    private LinearLayout nicknameLayout;
    private LinearLayout numLayout;
    private EditText phoneEdit;//手机号编辑框
    private EditText nicknameEdit;//昵称编辑框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_num);

        // Registered before the views exist and unregistered in onDestroy, so onEventMainThread
        // receives results only while this screen is alive.
        EventBus.getDefault().register(this);

        initData();

        initView();


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        contactType =  intent.getIntExtra("weibang.intent.action.contacts.TYPE",0);
        contactId =  intent.getStringExtra("weibang.intent.action.contacts.ID");

        // Own phone number, used only to stop users adding themselves.
        myPhoneNum = PrefsHelper.getMyPhone(this);

        Timber.i("initData >>> mMyPhoneNum = %s", myPhoneNum);

    }

    /**
     * 初始化view
     */
    private void initView() {

        numLayout = (LinearLayout) findViewById(R.id.add_by_phone_num_input_num);
        nicknameLayout = (LinearLayout) findViewById(R.id.add_by_phone_num_input_nickname);
        phoneEdit = (EditText) findViewById(R.id.add_by_phone_num_input_num_et);
        phoneEdit.addTextChangedListener(this);
        nicknameEdit = (EditText) findViewById(R.id.add_by_phone_num_input_nickname_et);
        nicknameEdit.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.VISIBLE);
        nicknameLayout.setVisibility(View.VISIBLE);
        phoneEdit.setVisibility(View.VISIBLE);


        // The friend path never uses a remark name, so its field is hidden.
        if (contactType == 0) {
            nicknameEdit.setVisibility(View.GONE);
        }
        showHeaderBackBtn(true);
        setHeaderText("输入手机号码添加");

        // Checks run in order: empty phone, own phone, length, then remark name. Each failed check
        // shows a toast and stops. Only input that passes every check reaches a send branch.
        setsecondImageView(ThemeUtils.getHeaderRightIcon(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All spaces are removed, not just the ends, so "138 1234 5678" becomes
                // "13812345678" before any check.
                String phone = phoneEdit.getText().toString().replaceAll(" ","").trim();

                //手机号码是否为空
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(AddByPhoneNum.this,"请输入手机号码");
                } else if (!TextUtils.isEmpty(myPhoneNum) && TextUtils.equals(myPhoneNum, phone)) {

                    // Reached only when the input equals the stored own phone. The message depends
                    // on the type, and a type other than 0, 1 or 2 shows nothing.
                    if (contactType == 0){
                        //查看是否是填入自己手机号码
                        ToastUtils.show(AddByPhoneNum.this, "自己不能添加自己为好友");
                    } else if (1 == contactType) {
                        ToastUtils.show(AddByPhoneNum.this, "您已是组织成员");
                    } else if (2 == contactType) {
                        ToastUtils.show(AddByPhoneNum.this, "您已是群成员");
                    }

                } else {//判断手机号码格式
                    // Length is the only format rule. A 10-character entry such as "1381234567" is
                    // rejected, while longer entries and non-digit characters pass.
                    if (phone.length() < 11){
                        ToastUtils.show(AddByPhoneNum.this,"手机号码格式错误，请重新输入");
                    } else{//查看当前添加的手机好友是组织成员还是群组成员
                        String nickname =  nicknameEdit.getText().toString();
                        if(contactType == 0){//添加好友
                            // Hands off a one-element list holding the phone to
                            // AddFriendSimpleActivity with 3 as its first int argument. This
                            // screen stays open until a WB_ADD_FRIEND event with code 200 closes
                            // it.
                            ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                            ContentValues cv = new ContentValues();
                            cv.put("phone", phone);
                            list.add(cv);
                            AddFriendSimpleActivity.start(AddByPhoneNum.this, 3, list);

                        }else{//添加组织或群组成员
                            // One trimmed value serves as both nickname and name. A blank or
                            // all-digit value is refused before any request is built.
                            String name = nickname.trim();//用于设置为昵称和姓名
                            if (TextUtils.isEmpty(name)){
                                ToastUtils.show(AddByPhoneNum.this,"请输入备注名");
                            } else{

                                //判断是否为全是数字
                                if (TextUtils.isDigitsOnly(name)){
                                    ToastUtils.show(AddByPhoneNum.this,"备注名不能全是数字");
                                }else {
                                    // A one-element JSON array of nickname, name and phone. Only
                                    // the group branch sends it; the organisation branch builds
                                    // its own OrgParamDef.
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    try {
                                        jsonObject.put("nickname", name);
                                        jsonObject.put("name",name);
                                        jsonObject.put("phone", phone);
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    switch (contactType){
                                        case 1:
                                            // A local duplicate check runs only for organisations.
                                            // When it finds the phone, the request is not sent and
                                            // no waiting dialog appears.
                                            if (!hasOrgUserExist(contactId, phone)) {
                                                OrgDataManager.addOrgUsers(OrgParamDef.newInsDef(
                                                        getMyUid(), contactId, phone, name, name));
                                                // The waiting dialog shown here is hidden again when
                                                // WB_ADD_ORG_USERS arrives.
                                                showWaittingDialog();
                                            }else {
                                                ToastUtils.show(AddByPhoneNum.this,"该组织用户已存在");
                                            }
                                            break;
                                        case 2:
                                            // No local duplicate check runs for groups. Duplicates
                                            // and the member limit are reported back through
                                            // WB_ADD_GROUP_USERS.
                                            ContactDataHelper.addGroupUsersByPhone(contactId, jsonArray, "");
                                            showWaittingDialog();
                                            break;
                                    }

                                }

                            }
                        }

                    }
                }


            }
        });
        // The button starts hidden, and afterTextChanged shows it once text is entered.
        setHeaderRightVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so deleting the text hides the submit button again.
        if (!StringUtils2.isBlank(s.toString())) {
            setHeaderRightVisible(true);
        }else {
            setHeaderRightVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so touching views here is
     * allowed. Every handled branch first hides the waiting dialog.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption()) {

            hideWaittingDialog();
            // Code 1 reports failure, and 200 reports success and closes. Any other code only
            // hides the dialog and leaves the screen open.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.show(AddByPhoneNum.this, "发送邀请失败");
                    break;
                case 200:
                    ToastUtils.show(AddByPhoneNum.this, "发送邀请成功");
                    finishActivity();
                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_ADD_FRIEND == event.getEventOption()) {

            hideWaittingDialog();
            // Only code 200 closes the screen. Any other code just hides the dialog.
            switch (event.getCode()) {
                case 200:
                    finishActivity();
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()) {
            hideWaittingDialog();

            switch (event.getCode()) {
                case 200:
                    Timber.i("WB_ADD_GROUP_USERS event.getDataObj() = %s", event.getData());
                    // A 200 that carries ContentValues means the phone owner still has to be
                    // invited by SMS, so the SMS dialog opens instead of closing. A 200 with no
                    // data counts as plain success.
                    if ((event.getData() != null) && (event.getData() instanceof ContentValues)) {
                        ContentValues cv = (ContentValues) event.getData();
                        if (cv != null) {
                            String phones = cv.getAsString("phones");
                            String smsContent = cv.getAsString("smsContent");
                            showInviteSmsDialog(phones, smsContent);
                        }
                    } else {
                        ToastUtils.show(AddByPhoneNum.this, "发送邀请成功");
                        finishActivity();
                    }
                    break;
                case 651:
                    ToastUtils.show(AddByPhoneNum.this, "群用户成员数量已达到上限，添加失败。");
                    break;
                default:
                    ToastUtils.show(AddByPhoneNum.this, "发送邀请失败");
                    break;
            }

        }
    }

    /**
     * Both buttons close the screen. Confirming also opens an SMS to the returned phones with the
     * returned text.
     */
    private void showInviteSmsDialog(final String phones, final String smsContent){
        // If either value is missing, no dialog appears and the screen stays open with the waiting
        // dialog already hidden.
        if (StringUtils2.isEmpty(phones) || StringUtils2.isEmpty(smsContent)) {
            return;
        }

        DialogUtils.showConfirmCancelDialog(this,
                "温馨提示",
                "对方还不是微邦用户，是否发送短信邀请对方加入微邦",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.invokeSms((Context) AddByPhoneNum.this, phones, smsContent);
                        finishActivity();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
    }



    /**
     * 判断组织用户是否存在
     * @param orgId 组织id
     * @param phone  手机号
     * @return 手机号已在组织用户列表中时为 true
     */
    private boolean hasOrgUserExist(String orgId, String phone){
        Timber.i("hasOrgUserExist >>> orgId = %s, phone = %s", orgId, phone);

        // Fetches the organisation's user list through OrgDataManager, using the same id that the
        // add request uses.
        List<OrgUserListDefRelational> usersList = OrgDataManager.getOrgUserList(orgId, 0);


        //判断手机号是否已经存在于组织用户列表
        if (usersList != null && usersList.size() > 0) {
            for (OrgUserListDefRelational orgUser : usersList) {
                // Stored phones are decoded before an exact string comparison with the
                // space-stripped input.
                String numDec = UIHelper.decodePhoneNumber(orgUser.getPhone());
                Timber.i("hasOrgUserExist >>> decPhone = %s", numDec);

                if (TextUtils.equals(numDec, phone)){
                    return true;
                }

            }

        }
        // A null or empty list also gives false, so the add request goes ahead.
        return false;
    }
}
