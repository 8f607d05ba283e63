/*
 * Collects the reason for applying to make one organisation, identified by myOrgId, a direct
 * subordinate of another, identified by optOrgId. start passes both ids and the target's name as
 * extras. initData reads them and looks up the user's own organisation. initView builds the
 * prompt, a 140-character input with a remaining-characters counter, and a header button that
 * sends applyForLowerOrg. The reply arrives as a WB_APPLYFOR_THE_LOWER_ORG2 event. Its handler
 * re-enables the button, shows a toast chosen by the result code and closes the screen. Event
 * registration lasts from onCreate to onDestroy.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class ApplyDirectUnderActivity extends BaseActivity {
    private static String keyName = "ApplyDirectUnderActivity";

    /**
     * Extra keys shared by start and initData; changing one without the other leaves the fields
     * empty or null.
     */
    public static String myOrgIdKey = "my_org_id";
    public static String optOrgIdKey = "opt_org_id";
    public static String orgNameKey = "org_name";

    private EditText inputEdit;
    private TextView leftText;
    private TextView tipText;

    /**
     * Resolved from myOrgId in initData; its name is the "on behalf of" organisation in the
     * prompt.
     */
    private OrgListDef org;

    private String myOrgId = "";
    private String optOrgId = "";
    private String orgName = "";


    public static final void start(Context context, String myOrgId, String optOrgId, String orgName) {

        Intent intent = new Intent(context, ApplyDirectUnderActivity.class);

        intent.putExtra(myOrgIdKey, myOrgId);
        intent.putExtra(optOrgIdKey, optOrgId);
        intent.putExtra(orgNameKey, orgName);

        context.startActivity(intent);
    }

    private void initData() {
        Intent in = getIntent();

        if (in != null) {
            myOrgId = in.getStringExtra(myOrgIdKey);
            optOrgId = in.getStringExtra(optOrgIdKey);
            orgName = in.getStringExtra(orgNameKey);
        }

        // The lookup runs after the extras are read; if there was no Intent, myOrgId is still the
        // empty string.
        org = ContactDataHelper.getOrgListDef(myOrgId);
    }

    private void initView() {
        inputEdit = (EditText) findViewById(R.id.apply_under_org_edittext);
        leftText = (TextView) findViewById(R.id.apply_under_org_left_textview);
        tipText = (TextView) findViewById(R.id.apply_under_org_text);

        // The prompt names the user's own organisation first and the target organisation (from the
        // extra) second.
        tipText.setText("您将代表\"" + org.getOrgName() + "\"申请成为 \"" + orgName + "\" 的直属下级组织，请输入申请理由:");

        setHeaderText("申请理由");
        showHeaderBackBtn(true);
        setsecondImageView(ThemeUtils.getHeaderIconRes(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Turning the button off blocks a second submission while the request is
                // outstanding; onEventMainThread turns it back on when the result event arrives.
                setHeaderRightEnable(false);

                // The text is sent exactly as typed, so an empty reason is submitted too.
                String msg = inputEdit.getText().toString();
                ContactDataHelper.applyForLowerOrg(myOrgId, optOrgId, msg);
            }
        });

        // The length filter rejects input past 140 characters, so afterTextChanged never sees more
        // than 140 and the toast fires once the limit is reached.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                int length = inputEdit.getText().toString().length();

                if (length >= 140) {
                    ToastUtils.showToast(getApplicationContext(), "您最多能输入140个字符");
                }

                // Shows the characters still available over the limit; for example, 25 typed
                // characters display "115/140".
                leftText.setText((140 - length) + "/" + 140);
            }
        });

    }

    @Override
    public String getKey() {
        return keyName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_under_org);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        // Results are handled only while this activity is the current one; events that arrive
        // while another screen is in front are dropped.
        if(AppContext.currentActivity != this){
            return;
        }

        if (WBEventBus.WBEventOption.WB_APPLYFOR_THE_LOWER_ORG2 == event.getEventOption()) {
            setHeaderRightEnable(true);

            // 200 is success, 671 means the user is not an administrator, and 6879 is the
            // same-name case; any other code shows the server's message.
            switch (event.getCode()) {
                case 200:
                    ToastUtils.showToast(this, "发送申请成功");
                    break;
                case 671:
                    // The organisation is looked up again so the toast can name it; if the lookup
                    // fails, a generic administrator message is used.
                    OrgListDef org = ContactDataHelper.getOrgListDef(
                            myOrgId);
                    if (org != null) {
                        ToastUtils.showToast(this, "你不是" + org.getOrgName()
                                + "管理员， 发送申请失败");
                    } else {
                        ToastUtils.showToast(this, "你不是组织管理员， 发送申请失败");
                    }
                    break;
                // 6879, same-name organisations, closes every activity in ActivityStack as well
                // as this one.
                case 6879:
                    ToastUtils.showToast(this, "同名组织不能申请上下级关系");
                    ActivityStack.getInstance().finishAllActivities();
                    finish();
                    break;
                default:
                    // The payload is treated as a String message; a null or empty payload falls
                    // back to the generic failure text.
                    if (event.getData() != null) {
                        String msg = (String) event.getData();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(this, msg);
                        } else {
                            ToastUtils.showToast(this, "发送申请失败");
                        }
                    }else{
                        ToastUtils.showToast(this, "发送申请失败");
                    }
                    break;
            }

            // Every branch reaches this point, so the screen closes after any result, success or
            // failure; to try again the user has to reopen it.
            finish();
        }

    }

}
