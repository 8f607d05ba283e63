/*
 * Shows the outcome of a sign-in QR scan for one notice: success, failure, or a yes/no question.
 * parseIntent reads the QRActionDef and the org and notice ids from the launch intent. initView
 * then finds the views and calls handleQrAction, which picks the state from the action type. In
 * the question state, the yes button calls OrgDataManager.managerSignAgentUser, and the later
 * WB_MANAGER_SIGN_AGENT_USER_API event on the EventBus switches the screen to success or failure.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.QRActionDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class NoticeSignInScanResultActivity extends BaseActivity {

    public static final String TAG = NoticeSignInScanResultActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    private TextView backButton;        //返回按钮
    private TextView descTextView;      //描述
    private TextView sureButton;        //知道了按钮
    private TextView yesButton;         //是的按钮
    private TextView noButton;          //否按钮
    private PrintView printView;      //图标
    private View btnsLayout;            //确认、取消按钮布局

    private String orgId = "";
    private String noticeId = "";

    /**
     * Set only by showSignupQuestion and read by showSignInSuccess once the server reply arrives.
     */
    private String displayName = "";    //人名

    /**
     * Never null once parseIntent has run.
     */
    private QRActionDef qrActionDef = null; // QR code意图，由启动参数传入

    /**
     * 初始化界面状态栏
     */
    private void initStatusBar() {

        // The translucent status flag exists only from API 19, so older devices rely on
        // ImmersionBar alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImmersionBar statusUtil = ImmersionBar.with(this);
        statusUtil.statusBarColor(R.color.white);
        statusUtil.init();
    }

    /**
     * 签到失败UI
     */
    private void showFailure() {
        printView.setIconTextRes(R.string.wb_sign_in_failure);
        sureButton.setVisibility(View.VISIBLE);
        // Hides the yes/no row, so only the sure button, which closes the screen, remains.
        btnsLayout.setVisibility(View.GONE);
        descTextView.setText("");
    }

    /**
     * 签到成功UI
     */
    private void showSignInSuccess(){
        printView.setIconTextRes(R.string.wb_sign_in_success);
        sureButton.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.GONE);
        // Shows displayName, so this text is only filled in after the question path has stored a
        // name.
        descTextView.setText("" + displayName + "\u5df2\u62a5\u540d\u5e76\u7b7e\u5230\u6210\u529f");
    }

    /**
     * 初始化视图
     */
    private void initView() {

        backButton = (TextView) findViewById(R.id.signin_scan_result_back_btn);
        descTextView = (TextView) findViewById(R.id.signin_scan_result_desc_tv);
        sureButton = (TextView) findViewById(R.id.signin_scan_result_sure_btn);
        yesButton = (TextView) findViewById(R.id.signin_scan_result_yes_btn);
        noButton = (TextView) findViewById(R.id.signin_scan_result_no_btn);
        printView = (PrintView) findViewById(R.id.signin_scan_result_pv);
        btnsLayout = findViewById(R.id.signin_scan_result_btns_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must come last: it writes to the views found above and reads qrActionDef, which
        // parseIntent set earlier in onCreate.
        handleQrAction(qrActionDef);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_scan_result_activity);
        EventBus.getDefault().register(this);

        // The intent is parsed before initView, because initView immediately renders the state
        // from qrActionDef.
        parseIntent(getIntent());
        initStatusBar();
        initView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the agent sign-up reply is handled. On any code other than 200, the event tag is
     * toasted before the failure state is shown.
     */
    public void onEventMainThread(WBEventBus result) {
        if (null == result.getEventOption()) {
            return;
        }

        WBEventBus.WBEventOption option = result.getEventOption();

        switch (option) {
            case WB_MANAGER_SIGN_AGENT_USER_API:
                //管理员代替他人报名
                if(result.getCode() == 200){
                    showSignInSuccess();
                }else{
                    ToastUtils.showToast(NoticeSignInScanResultActivity.this,result.getTag(), "");
                    showFailure();
                }
                break;
        }
    }

    /**
     * Starts the screen for a result with request code 1638, passing the user id under the
     * SIGNUP_ID key that parseIntent reads back.
     */
    public static void launch(Activity activity, QRActionDef qrActionDef, String uid, String noticeId, String orgId){
        Intent intent = new Intent(activity, NoticeSignInScanResultActivity.class);
        intent.putExtra("weibang.intent.action.QR_ACTION_DEF", qrActionDef);
        intent.putExtra("weibang.intent.action.SIGNUP_ID", uid);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        activity.startActivityForResult(intent, 1638);
    }

    /**
     * A null intent keeps the default ids. A missing QR_ACTION_DEF extra is replaced by a new
     * QRActionDef, so later code never sees null.
     */
    private void parseIntent(Intent intent) {
        if (null != intent) {
            String qrCode = intent.getStringExtra("weibang.intent.action.QR_CODE");
            String uid = intent.getStringExtra("weibang.intent.action.SIGNUP_ID");
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
            qrActionDef = (QRActionDef) intent.getSerializableExtra("weibang.intent.action.QR_ACTION_DEF");
        }

        if (qrActionDef == null) {
            qrActionDef = new QRActionDef();
        }
    }

    /**
     * Unlike showSignInSuccess, this takes the name as an argument and does not store it in
     * displayName.
     */
    private void showSuccessFor(String name){
        printView.setIconTextRes(R.string.wb_sign_in_success);
        sureButton.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.GONE);
        descTextView.setText("" + name +
                "");
    }

    /**
     * The yes and no listeners are attached only here, so those buttons do nothing in the other
     * states.
     */
    private void showSignupQuestion(String uid,String name){
        this.displayName = name;
        printView.setIconTextRes(R.string.wb_sign_in_question);
        sureButton.setVisibility(View.GONE);
        btnsLayout.setVisibility(View.VISIBLE);
        descTextView.setText("" + name +
                "\u5e76\u672a\u62a5\u540d\uff0c\u662f\u5426\u62a5\u540d\u5e76\u7b7e\u5230\uff1f");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No UI change happens here; the screen waits for the
                // WB_MANAGER_SIGN_AGENT_USER_API event to show success or failure.
                OrgDataManager.managerSignAgentUser(getMyUid(),orgId,noticeId,uid);

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The phone value is Base64-decoded with the platform charset before formatting. Base64.decode
     * throws IllegalArgumentException on malformed input. Any action type other than the three
     * listed shows failure.
     */
    private void handleQrAction(QRActionDef qrActionDef) {
        if (qrActionDef == null) {
            return;
        }

        if(TextUtils.equals(qrActionDef.getActionType(), "SignupManagerReplaceUserSigninSuccess")){
            showSuccessFor(PhoneUtils.formatPhone("",new String(Base64.decode(qrActionDef.getPhone(),Base64.DEFAULT))));
        }else if(TextUtils.equals(qrActionDef.getActionType(), "SignupManagerReplaceUserSigninLose")){
            showFailure();
        }else if(TextUtils.equals(qrActionDef.getActionType(), "SignupManagerReplaceUserSigninSelect")){
            String phone = new String(Base64.decode(qrActionDef.getPhone(),Base64.DEFAULT));
            showSignupQuestion(qrActionDef.getUid(),PhoneUtils.formatPhone("",phone));
        }else{
            showFailure();
        }
    }

}
