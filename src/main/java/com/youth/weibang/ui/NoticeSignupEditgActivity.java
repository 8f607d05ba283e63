/*
 * Builds and publishes a signup notice. The user types a title and description, may pick and
 * upload one top image, chooses receivers through a NoticeBoardHelper panel, and may switch on
 * extra settings for a user limit, an end time and result visibility. onCreate registers for
 * EventBus before initData sends its org and account requests, so the replies reach
 * onEventMainThread. publishSignup copies the helper's values through loadSettings and checks the
 * form into the signupList field. It then either confirms and sends, or goes through an SMS
 * editor, a server cost query and a charge confirmation that sends with the returned order id.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogListAdapterBottom;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;
import com.youth.weibang.widget.timewheel.adapters.WheelViewAdapter;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Screen for writing and publishing a signup notice.
 * It lets the user enter a title and description, add a top image, choose the receiving
 * organizations and optional signup settings (user limit, end time, result visibility),
 * and optionally send an SMS notice before publishing.
 */
public class NoticeSignupEditgActivity extends BaseActivity {

    /**
     * Returned by getKey and passed as the request tag to getOrgAccountInfo.
     */
    private static final String TAG = NoticeSignupEditgActivity.class.getSimpleName();

    // 顶层布局控件
    private TextView           defaultTv;
    /**
     * settingView is the collapsed receiver row and settingSubView the expanded panel;
     * toggleSettingPanel flips the panel and swaps the expand and collapse icons together.
     */
    private View               settingView;
    private View               settingSubView;
    private View               settingExpandIv;
    private View               settingCollapseIv;
    private TextView           settingTv;
    private EditText           titleEt;
    private EditText           descEt;
    private PieProgressBar     mainPicProgressBar;
    private ImageView          mainPicIv;
    private View               mainPicView;
    private TextView           addPicTv;
    private PrintButton        removePicBtn;
    private Button             commitBtn;
    /**
     * A new dialog is created on every showTimePickerDialog call; its sure and cancel handlers
     * dismiss whichever instance this field holds.
     */
    private ConfirmDialog      timePickerDialog;
    private TextView           endTimeTv;
    private WBSwitchButton     moreSettingSwitch;
    private EditText           maxItemEt;
    /**
     * The shown text is the only record of the chosen visibility; publishSignup maps the text back
     * to a ResultVibType, so labels set here and there must match exactly.
     */
    private TextView           resultTv;
    private ConfirmDialog      resultDialog;
    /**
     * Owns the receiver and notice settings UI; loadSettings copies its ContentValues into the
     * fields below, which publishing and the dialogs then read.
     */
    private NoticeBoardHelper  noticeBoardHelper;
    /**
     * Set from the picked photo's file name and cleared to empty by the remove button; sent with
     * the signup as the top image name.
     */
    private String             topImgFileName;


    /**
     * Replaced in initData by the intent extra, which can be null when the extra is absent.
     */
    private String orgId = "";
    /**
     * Notice expiry in milliseconds; 0 means the notice never expires. Overwritten by each
     * loadSettings call, and used as the upper bound for the signup end time.
     */
    private long overdueTime = 0;

    private boolean containMyOrg = false;

    private NoticeBoardLevel noticeLevel = NoticeBoardLevel.NONE;
    /**
     * Passed unchanged to both the send call and the SMS cost query.
     */
    private String subIds = "";

    /**
     * Used only to fill the receiver count in the confirmation text from buildPublishTip.
     */
    private int subIdCount = 0;
    /**
     * Comma-separated integers, turned into a list by parseSendToUsers each time a request needs
     * them.
     */
    private String sendToUserLevels = "";

    private String title = "";
    private String content = "";

    /**
     * Filled asynchronously by handleUploadResult when the upload event arrives; if publishing
     * happens first, the signup carries an empty id.
     */
    private String topImgId = "";

    /**
     * When true after loadSettings, publishSignup detours to the SMS editor, and sending waits for
     * the SMS cost reply.
     */
    private boolean sendSmsOpen = false;
    /**
     * Becomes the last argument of the SMS cost query in showSmsEditDialog.
     */
    private boolean sendSmsAll = false;
    private boolean needConfirm = false;
    /**
     * Starts at 1 and keeps that value until loadSettings reads it from the helper.
     */
    private int anonymityState = 1;

    /**
     * Written by the SMS editor's confirm button and shown again in the charge confirmation
     * dialog.
     */
    private String smsContent = "";


    /**
     * Last time confirmed in the picker; 0 means none is picked, so the picker opens at the notice
     * expiry or a week from now instead.
     */
    private long selectedEndTime = 0;
    /**
     * Built by publishSignup and read later by every send path, including the delayed SMS paths,
     * so it must be assigned before any of them run.
     */
    private SignupListDef signupList;

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra is read only when an intent exists; otherwise orgId keeps its empty default.
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
        }

        Timber.i("initData >>> mOrgId = %s", orgId);

        // Lower-level orgs are requested only for a real org id; the reply arrives as
        // WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST and refreshes the helper's org list.
        if (!TextUtils.isEmpty(orgId)) {
            ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
        }
        // Requested even when orgId is empty; onSmsDeductInfo later reads the org balance from the
        // local database rather than from this reply.
        AccountDataLoader.getOrgAccountInfo(getMyUid(), orgId, TAG);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setHeaderText("编辑报名公告");
        showHeaderBackBtn(true);

        // This first publish button calls publishSignup directly; toggleSettingPanel later
        // installs a replacement that also hides the keyboard.
        setSecondTextBtn("发布", new OnClickListener() {
            @Override
            public void onClick(View v) {
                publishSignup();
            }
        });

        settingView       = findViewById(R.id.regist_edit_setting_view);
        settingSubView    = findViewById(R.id.regist_setting_sub_view);
        settingExpandIv   = findViewById(R.id.regist_setting_expand_iv);
        settingCollapseIv = findViewById(R.id.regist_setting_collaps_iv);
        settingTv         = (TextView) findViewById(R.id.regist_settingtv);

        // Starting hidden makes the first toggleSettingPanel call expand the panel.
        settingSubView.setVisibility(View.GONE);

        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.regist_more_setting_cb);
        endTimeTv         = (TextView) findViewById(R.id.regist_endtime_tv);
        titleEt           = (EditText) findViewById(R.id.regist_title_et);
        descEt            = (EditText) findViewById(R.id.regist_desc_et);
        addPicTv          = (TextView) findViewById(R.id.regist_add_pic_tv);
        removePicBtn      = (PrintButton) findViewById(R.id.regist_remove_pic_btn);
        mainPicView       = findViewById(R.id.regist_main_pic_view);
        mainPicIv         = (ImageView) findViewById(R.id.regist_main_pic_iv);
        mainPicProgressBar= (PieProgressBar) findViewById(R.id.regist_main_pic_progressbar);
        maxItemEt         = (EditText) findViewById(R.id.regist_max_item_et);
        resultTv          = (TextView) findViewById(R.id.regist_result_tv);
        commitBtn         = (Button) findViewById(R.id.regist_commit_btn);
        defaultTv         = (TextView) findViewById(R.id.regist_default_tv);


        // The filter stops input at 40 characters, and the watcher below shows a toast on any
        // change that leaves the title at 40, such as typing the 40th character.
        titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(titleEt.getText().toString()) && titleEt.getText().toString().length() >= 40) {
                    ToastUtils.showShort(NoticeSignupEditgActivity.this, "标题最多40字");
                }
            }
        });
        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning fires at 2000 characters, while the filter set below allows up to
                // 10000, so longer text is accepted with a toast on each edit.
                if (!TextUtils.isEmpty(descEt.getText().toString()) && descEt.getText().toString().length() >= 2000) {
                    ToastUtils.showShort(NoticeSignupEditgActivity.this, "内容最多2000字");
                }
            }
        });
        descEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});

        // initVoteHelper must run before updateSettingSummary, because it creates
        // noticeBoardHelper; with the helper still null the summary would stay blank.
        initPicView();
        initVoteHelper();
        initMoreSettingView();

        updateSettingSummary();
        // overdueTime is still 0 here, so resetDefaults shows the permanent end-time label until
        // settings are loaded.
        resetDefaults();

        // The same view id already got a listener in initVoteHelper; this one replaces it, and
        // both toggle the panel, so tapping behaves the same either way.
        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingPanel();
            }
        });

        // Tapping inside the expanded panel's own background also toggles it, which collapses the
        // panel and reloads the settings.
        settingSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingPanel();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; the picker result is parsed into ContentValues
        // entries and only the first is used.
        if (requestCode == 27) {
            List<ContentValues> pathList = MatisseResultParser.parseResult(data);
            onMatisseResult(pathList);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // While the receiver panel is open, back collapses it, which reloads settings and restores
        // the publish button, instead of leaving the screen.
        if (settingSubView != null && settingSubView.getVisibility() == View.VISIBLE) {
            toggleSettingPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and EventBus must be registered
        // before initData so replies to its requests are delivered.
        setContentView(R.layout.notice_regist_edit_layout);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for every WBEventBus post while registered; each
     * branch matches one event option and ignores the others.
     */
    public void onEventMainThread(WBEventBus ev) {
        if (WBEventOption.WB_UPLOAD_RESOURCE == ev.getEventOption()) {
            // The upload result is parsed only on code 200 with non-null data; other replies leave
            // topImgId unchanged.
            if (ev.getCode() == 200) {
                if (ev.getData() != null) {
                    String result = (String) ev.getData();
                    handleUploadResult(result);
                }
            }

        } else if (WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == ev.getEventOption()) {
            if (ev.getCode() == 200) {
                if (noticeBoardHelper != null) {
                    noticeBoardHelper.updateOrgList();
                }
            }

        } else if (WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == ev.getEventOption()) {
            // The waiting dialog is hidden for any reply code, but the cost dialog opens only on
            // 200.
            hideWaittingDialog();
            int code = ev.getCode();
            if (code == 200) {
                onSmsDeductInfo(ev.getData());
            }

        } else if (WBEventOption.WB_SEND_NOTICE_SIGNUP_API == ev.getEventOption()) {
            // Code 200 shows a toast and closes the screen; 73102 opens the recharge dialog for
            // the org account; any other code is ignored silently.
            int code = ev.getCode();
            if (code == 200) {
                ToastUtils.showShort(this, "发送成功");
                finish();
            } else if (code == 73102) {
                DialogUtils.showRechargeDialog(this, orgId, AccountType.ORG.ordinal());
            }

        }
    }

    /**
     * Returns the picker Calendar's time, or 0 if the picker was never opened and calendar is
     * still null.
     */
    private long getSelectedTimeMillis() {
        if (calendar != null) {
            return calendar.getTimeInMillis();
        }

        return 0L;
    }

    /**
     * Builds the fixed SMS prefix: the bracketed tag, the org name in square brackets, then the
     * publish label. For an org named X the result is the tag, then "[X]", then the label.
     */
    private String buildSmsHeader() {
        String orgName = ContactDataHelper.getOrgName(orgId);
        return new StringBuffer("").append("【共青团移动频道】").append("[").append(orgName).append("]").append("发布报名公告：").toString();
    }

    /**
     * Puts the extra settings back to defaults: an unlimited count, an end time taken from
     * overdueTime, and always-visible results.
     */
    private void resetDefaults() {
        if (maxItemEt != null) {
            // Text input is needed because the 不限 placeholder is not numeric; the focus and click
            // handlers switch to a number keyboard when they replace it.
            maxItemEt.setText("不限");
            maxItemEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (endTimeTv != null) {
            updateEndTimeText(overdueTime);
        }

        if (resultTv != null) {
            resultTv.setText("始终可见");
        }
    }

    /**
     * Wires the switch, the count field with its plus and minus buttons, and the end-time and
     * visibility rows.
     */
    private void initMoreSettingView() {
        moreSettingSwitch.setState(false);
        moreSettingSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard();

                Timber.i("initMoreSettingView >>> isOpen = %s", moreSettingSwitch.isOpen());
                if (moreSettingSwitch.isOpen()) {
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultTv.setVisibility(View.GONE);
                    // Turning the switch on resets count, end time and visibility to defaults.
                    // Turning it off hides the values without clearing them, but publishSignup
                    // ignores count, end time and visibility while the switch is off.
                    resetDefaults();

                } else {
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.GONE);
                    defaultTv.setVisibility(View.VISIBLE);
                }
                
            }
        });

        // After every change, including setText from the plus and minus buttons, the cursor is
        // moved to the end of the text.
        maxItemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", maxItemEt.getText().toString());
                maxItemEt.setSelection(maxItemEt.getText().toString().length());
            }
        });

        maxItemEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On gaining focus, the 不限 placeholder becomes "1" with a number keyboard, so the
                // user edits a real number.
                if (hasFocus) {
                    if (maxItemEt.getText().toString().equals("不限")) {
                        maxItemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        maxItemEt.setText("1");
                    }
                }

            }
        });

        maxItemEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (maxItemEt.getText().toString().equals("不限")) {
                    maxItemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maxItemEt.setText("1");
                }

            }
        });


        // Plus turns 不限 or empty text into "1", and a number n into n+1; for example "3" becomes
        // "4". The field is then kept numeric.
        ImageButton incBtn = (PrintButton) findViewById(R.id.regist_inc_btn);
        ImageButton decBtn = (PrintButton) findViewById(R.id.regist_dec_btn);
        incBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = maxItemEt.getText().toString();

                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);

                if (inputText.equals("不限")) {
                    maxItemEt.setText("1");
                } else if (!TextUtils.isEmpty(inputText)) {
                    int max = Integer.parseInt(inputText);
                    maxItemEt.setText(String.valueOf(max + 1));

                } else {
                    maxItemEt.setText(String.valueOf(1));
                }
                
                maxItemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Minus turns "1" back into the 不限 placeholder with text input, and a number n into n−1;
        // for example "3" becomes "2". Empty text or the placeholder stays as it is.
        decBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = maxItemEt.getText().toString();

                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);

                // The type is set to numeric first and switched back to text only in the branch
                // that restores the placeholder.
                maxItemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (inputText.equals("1")) {
                    maxItemEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    maxItemEt.setText("不限");

                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int max = Integer.parseInt(inputText);
                    maxItemEt.setText(String.valueOf(max - 1));

                }

            }
        });

        // Both rows hide the keyboard first, because the dialogs they open cover the lower part of
        // the screen.
        findViewById(R.id.regist_endtime_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showTimePickerDialog();
            }
        });

        findViewById(R.id.regist_result_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showResultVisibleDialog();
            }
        });
    }

    private void initVoteHelper() {
        // Needs orgId, so it must run after initData; this helper is the source of every value
        // loadSettings reads.
        noticeBoardHelper = new NoticeBoardHelper(this, orgId, ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE, getAppTheme());
        findViewById(R.id.regist_edit_setting_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingPanel();
            }
        });
    }

    private void initPicView() {

        // Removing clears both the file name and the uploaded id, so a later publish sends no
        // image, and the add-picture controls are shown again.
        removePicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                topImgFileName = "";
                topImgId = "";

                mainPicView.setVisibility(View.GONE);
                removePicBtn.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
                addPicTv.setVisibility(View.VISIBLE);
            }
        });

        // Opens the image picker; the chosen photo comes back through onActivityResult.
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                openPicPicker();
            }
        });

    }

    /**
     * Fills the default-settings line from overdueTime: 0 gives the permanent wording; otherwise
     * the expiry, formatted "yyyy-MM-dd HH:mm", is inserted as the signup end.
     */
    private void updateDefaultTip() {
        if (0 == overdueTime) {
            defaultTv.setText("默认不限制报名人数，报名永久有效，报名结果始终可见");
        } else {
            String timeText = DateUtils.formatTime(overdueTime, "yyyy-MM-dd HH:mm");
            defaultTv.setText("默认不限制报名人数，报名(" + timeText + ")结束，报名结果始终可见");
        }
    }

    /**
     * The summary text comes from the helper; nothing is shown if the helper was not created.
     */
    private void updateSettingSummary() {
        if (noticeBoardHelper != null) {
            final String summaryString = noticeBoardHelper.getSettingSummary();
            settingTv.setText(summaryString);
        }
    }

    /**
     * Each key must be present with a convertible value, because the boxed results of
     * getAsBoolean, getAsInteger and getAsLong are unboxed into primitive fields.
     */
    private void loadSettings() {
        ContentValues cv = noticeBoardHelper.getValues();
        containMyOrg = cv.getAsBoolean("iscontainmyorg");
        noticeLevel = NoticeBoardLevel.getType(cv.getAsInteger("noticelevel"));
        subIds = cv.getAsString("sub_ids");
        subIdCount = cv.getAsInteger("sub_id_count");
        overdueTime = cv.getAsLong("overdue_time");
        sendToUserLevels = cv.getAsString("send_to_user_levels");
        sendSmsOpen = cv.getAsBoolean("send_sms_open");
        sendSmsAll = cv.getAsBoolean("is_send_sms_all");
        needConfirm = cv.getAsBoolean("need_confirm");
        anonymityState = cv.getAsInteger("anonymity_state");
    }

    /**
     * Checks run in this order: network, title, description, end time. The first failure shows a
     * toast and stops, leaving the form as it is.
     */
    private void publishSignup() {
        hideKeyboard();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "请检查您的网络连接");
            return;
        }

        // Emptiness is checked on trimmed copies, but the untrimmed text is what goes into the
        // signup.
        title = titleEt.getText().toString();
        content = descEt.getText().toString();

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showShort(this, "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort(this, "请输入报名说明");
            return;
        }

        // 读取设置
        loadSettings();

        final String countStr = maxItemEt.getText().toString();

        Timber.i("sendNotice >>> countStr = %s", countStr);
        // 0 is sent to mean no limit; a number is read only when the switch is open and the field
        // holds something other than 不限, empty text or "null".
        int userCountLimit = 0; // 设置为不限制

        if (moreSettingSwitch.isOpen() && !TextUtils.isEmpty(countStr) && !countStr.equals("不限") && !TextUtils.equals(countStr, "null")) {
            userCountLimit = Integer.parseInt(countStr);
        }
        long currentTime = DateUtils.currentTimeMillis();

        // With the switch off, the signup closes when the notice itself expires, or never if
        // overdueTime is 0.
        long endTime = overdueTime;

        if (moreSettingSwitch.isOpen()) {
            String endTimeString = endTimeTv.getText().toString();

            // The field holds either the permanent label or a time that updateEndTimeText
            // formatted, so it is parsed back with the same pattern.
            if (!endTimeString.contains("永久有效")) {
                endTime = DateUtils.parseTime(endTimeString, "yyyy-MM-dd HH:mm");

                // The signup end must be still in the future and, when the notice has an expiry
                // (overdueTime ≠ 0), no later than the notice expiry. With overdueTime = 0 there
                // is no upper bound.
                if (!isNotExpired(endTime) || (0 != overdueTime && endTime > overdueTime)) {
                    ToastUtils.show(this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
            } else {

                // A permanent signup end cannot sit under a notice that expires, so this
                // combination is rejected with the same toast.
                if (overdueTime > 0) {
                    ToastUtils.show(this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }

                endTime = 0;
            }

        }


        // Defaults to VISIBLE; with the switch open the label is mapped back, for example "报名后可见"
        // gives AFTER_VISIBLE.
        int resultVisibleType = SignupListDef.ResultVibType.VISIBLE.ordinal();
        if (moreSettingSwitch.isOpen()) {
            String resultVisibleTypeText = resultTv.getText().toString();

            if (TextUtils.equals(resultVisibleTypeText, "不可见")) {
                resultVisibleType = SignupListDef.ResultVibType.GONE.ordinal();
            } else if (TextUtils.equals(resultVisibleTypeText, "报名后可见")) {
                resultVisibleType = SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultVisibleTypeText, "始终可见")) {
                resultVisibleType = SignupListDef.ResultVibType.VISIBLE.ordinal();
            }

        }

        // The signup is built before the SMS branch, so both the direct path and the delayed SMS
        // paths send the same object.
        signupList = new SignupListDef();
        signupList.setTitle(title);
        signupList.setContent(content);
        signupList.setUserCountLimit(userCountLimit);
        signupList.setResultVisibleType(resultVisibleType);
        signupList.setCloseTime(endTime);
        signupList.setTopImgFileName(topImgFileName);
        signupList.setTopImgId(topImgId);

        // In the SMS path nothing is sent here; sending happens after the cost reply in
        // onSmsDeductInfo or showSmsConfirmDialog.
        if (sendSmsOpen) {
            showSmsEditDialog();
            return;
        }

        // The direct path sends with an empty order id and closes the screen right after the
        // request is issued, without waiting for the send reply.
        DialogUtils.showConfirmDialog(this,
                "温馨提示",
                buildPublishTip(noticeLevel, containMyOrg, subIdCount),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactDataHelper.sendNoticeSignup(getMyUid(), orgId, containMyOrg,
                                noticeLevel, subIds, overdueTime, parseSendToUsers(sendToUserLevels), "",
                                signupList, needConfirm, anonymityState);

                        finish();
                    }
                });
    }

    // 短信编辑对话框
    private void showSmsEditDialog() {
        // The dialog is shown before its window content is replaced, so every view is looked up on
        // the window.
        final ConfirmDialog smsDialog = new ConfirmDialog(this);
        smsDialog.show();
        smsDialog.setCanceledOnTouchOutside(true);
        final Window smsDialogWindow = smsDialog.getWindow();
        smsDialogWindow.setContentView(R.layout.input_dlg_with_title_layout);
        TextView headerTv = (TextView) smsDialogWindow.findViewById(R.id.input_dlg_title_tv);
        final TextView summaryTv = (TextView) smsDialogWindow.findViewById(R.id.input_dlg_text_header_tv);
        summaryTv.setVisibility(View.VISIBLE);
        headerTv.setText("编辑短信内容");
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        final TextView remarkTv = (TextView) smsDialogWindow.findViewById(R.id.input_dlg_remark_tv);
        remarkTv.setVisibility(View.GONE);
        // The prefix shown here cannot be edited; only the body below it can.
        summaryTv.setText(buildSmsHeader());
        final EditText editSmsEt = (EditText) smsDialogWindow.findViewById(R.id.input_dlg_et);
        editSmsEt.setMovementMethod(new ScrollingMovementMethod());
        smsDialogWindow.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        smsDialogWindow.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);

        String contentTitle = titleEt.getText().toString();
        // The body starts as the current title plus a fixed sentence, which the user may edit.
        editSmsEt.setText(contentTitle + "。具体内容请登录微邦查看，您可直接回复此短信");
        Button sure = (Button) smsDialogWindow.findViewById(R.id.input_dlg_sure_btn);
        Button cancel = (Button) smsDialogWindow.findViewById(R.id.input_dlg_cancel_btn);

        sure.setText("确定");
        cancel.setText("取消");
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix is stripped of its bracketed tag and joined with the body. For
                // example, tag+"[X]"+label and body "B" give "[X]"+label+"B"; showSmsConfirmDialog
                // puts the tag back for display.
                smsContent = summaryTv.getText().toString().replace("【共青团移动频道】", "") + editSmsEt.getText().toString();

                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showShort(NoticeSignupEditgActivity.this, "请输入短信内容");
                    return;
                }

                UIHelper.hideSoftInput(NoticeSignupEditgActivity.this, editSmsEt.getWindowToken());
                smsDialog.dismiss();

                // The two calls differ only in the last flag, which follows sendSmsAll; the reply
                // arrives as WB_GET_NOTICE_SMS_DEDUCT_INFO_API.
                if (sendSmsAll) {
                    OrgDataManager.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containMyOrg, noticeLevel.ordinal(), parseSendToUsers(sendToUserLevels), true);
                } else {
                    OrgDataManager.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containMyOrg, noticeLevel.ordinal(), parseSendToUsers(sendToUserLevels), false);
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smsDialog.dismiss();
            }
        });
    }

    // 报名结果可见范围选择对话框
    private void showResultVisibleDialog() {
        // Shows a full-width list at the bottom of the screen; the tapped position is handed to
        // updateResultVisibleText after the dialog closes.
        resultDialog = new ConfirmDialog(this);
        resultDialog.show();
        final Window resultDialogWindow = resultDialog.getWindow();
        resultDialogWindow.setContentView(R.layout.dialog_list_no_header);
        resultDialogWindow.setGravity(Gravity.BOTTOM);
        resultDialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wmlp = resultDialogWindow.getAttributes();
        wmlp.alpha = 1.0f;
        wmlp.width = getScreenWidth();
        resultDialogWindow.setAttributes(wmlp);
        ListView lv = (ListView) resultDialogWindow
                .findViewById(R.id.dialog_list_no_header_lv);
        lv.setAdapter(new DialogListAdapterBottom(this,
                R.array.signup_config_result_is_see));
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }

                updateResultVisibleText(position);
            }
        });
    }

    /**
     * Expanding turns the header button into an OK button that collapses the panel. Collapsing
     * reloads settings, refreshes the tip and summary, and restores the publish button, so panel
     * edits take effect only after a collapse.
     */
    private void toggleSettingPanel() {
        if (View.GONE == settingSubView.getVisibility()) {
            settingSubView.setVisibility(View.VISIBLE);
            settingExpandIv.setVisibility(View.VISIBLE);
            settingCollapseIv.setVisibility(View.GONE);
            setsecondImageView(R.string.wb_title_ok, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSettingPanel();
                }
            });
        } else {
            settingSubView.setVisibility(View.GONE);
            settingExpandIv.setVisibility(View.GONE);
            settingCollapseIv.setVisibility(View.VISIBLE);

            // Reloading here keeps overdueTime current for the tip, the picker limits and the
            // end-time checks.
            loadSettings();
            updateDefaultTip();
            updateSettingSummary();
            setSecondTextBtn("发布", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    publishSignup();
                }
            });
        }
    }

    /**
     * Shared by the picker dialog, its month buttons, the wheels' change listeners and
     * getSelectedTimeMillis; null until the picker is first opened.
     */
    private Calendar calendar;

    /**
     * Each call rebuilds the dialog and resets calendar, so wheel changes from an earlier
     * cancelled session are dropped.
     */
    private void showTimePickerDialog() {
        timePickerDialog = new ConfirmDialog(this);
        timePickerDialog.show();
        final Window timePickerDialogWindow = timePickerDialog.getWindow();
        timePickerDialogWindow.setContentView(R.layout.time_picker_control_layout);
        timePickerDialogWindow.setGravity(Gravity.BOTTOM);
        timePickerDialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wmlp = timePickerDialogWindow.getAttributes();
        wmlp.alpha = 1.0f;
        wmlp.width = getScreenWidth();
        timePickerDialogWindow.setAttributes(wmlp);
        TextView timePickerTitle = (TextView) timePickerDialog.getWindow().findViewById(R.id.time_picker_title);
        timePickerTitle.setText("选择报名结束时间");
        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                long selectTime = getSelectedTimeMillis();

                // A time after a set notice expiry is rejected and the dialog stays open; for
                // example, with expiry at 10:00, choosing 11:00 shows the toast. Past times are
                // caught later by publishSignup.
                if (0 < overdueTime && selectTime > overdueTime) {
                    ToastUtils.showShort(NoticeSignupEditgActivity.this, "报名的有效时间不能大于公告的有效时间");
                    return;
                }

                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }

                selectedEndTime = selectTime;
                updateEndTimeText(selectedEndTime);

            }
        });
        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerDialog !=  null) {
                    timePickerDialog.dismiss();
                }

                // Cancel clears any picked time and shows overdueTime again, which appears as the
                // permanent label when it is 0.
                selectedEndTime = 0;
                updateEndTimeText(overdueTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back stops at the current month; each move rebuilds the wheels because the
                // number of days in the month can change.
                boolean canGoBefore = !DateUtils.isCurrentMonth(calendar.getTimeInMillis());
                if (canGoBefore) {
                    calendar.add(Calendar.MONTH, -1);
                    bindTimeWheels(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                bindTimeWheels(timePickerDialog.getWindow());
            }
        });

        // Start time order: a previously picked time, else one week from now when the notice never
        // expires (7·24·60·60·1000 = 604,800,000 ms, which fits in an int), else the notice
        // expiry.
        calendar = Calendar.getInstance();
        if (selectedEndTime > 0) {
            calendar.setTimeInMillis(selectedEndTime);
        } else {
            if (0 == overdueTime) {
                long defaultEndTime = DateUtils.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000;
                calendar.setTimeInMillis(defaultEndTime);
            } else {
                calendar.setTimeInMillis(overdueTime);
            }

        }

        bindTimeWheels(timePickerDialogWindow);
    }

    private void openPicPicker() {
        // The result returns through onActivityResult and then onMatisseResult.
        UIHelper.startImagePicker(this, false);
    }

    /**
     * 强制隐藏键盘
     */
    public void hideKeyboard() {
        if (titleEt != null) {
            UIHelper.hideSoftInput(this, titleEt.getWindowToken());
        }
    }

    /**
     * Expects "id;sid". Only the id "top_resource_id" sets topImgId; for example
     * "top_resource_id;abc" gives "abc". A string without a ';' throws an index error, which is
     * caught and logged.
     */
    private void handleUploadResult(String result) {
        Timber.i("uploadResourceResult >>> ");
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            String[] strings = result.split(";");
            String id = strings[0];
            String sid = strings[1];
            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", id, sid);

            if (TextUtils.equals("top_resource_id", id)) {
                topImgId = sid;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positions 0 and 1 change the label; any other position leaves the current text.
     */
    private void updateResultVisibleText(int position) {
        switch (position) {
            case 0:
                resultTv.setText("始终可见");
                break;

            case 1:
                resultTv.setText("报名后可见");
                break;
        }
    }

    /**
     * The text written here is parsed back in publishSignup, so the format and the permanent label
     * must stay in step with that method.
     */
    private void updateEndTimeText(long endTime) {
        if (0 == endTime) {
            endTimeTv.setText("永久有效");
        } else {
            String timeText = DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm");
            endTimeTv.setText(timeText);
        }
    }

    /**
     * Maps wheel index i to the value minValue + i and renders each item as a centred TextView.
     */
    private class NumericWheelAdapter extends AbstractWheelTextAdapter {
        /**
         * Screen density, used to size item heights in getItem.
         */
        float density;
        int selectedValue;

        private int minValue;

        /**
         * When null, values are shown with Integer.toString; "%02d" pads minutes, so 5 becomes
         * "05".
         */
        private String formatString = null;

        /**
         * Updated to the index of the last item that getItem built.
         */
        int currentIndex;

        /**
         * Constructor
         *
         * @param minValue        the wheel min value
         * @param maxValue        the wheel max value
         * @param selectedValue   the default value selected
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue,
                                   int selectedValue) {
            // Only this constructor sets text size 16; bindTimeWheels calls setTextSize(16) on
            // every adapter anyway.
            super(context, minValue, maxValue);
            this.selectedValue = selectedValue;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        /**
         * Constructor
         *
         * @param minValue        the wheel min value
         * @param maxValue        the wheel max value
         * @param selectedValue   the default value selected
         * @param formatString 自定义格式化显示
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue,
                                   int selectedValue, String formatString) {
            super(context, minValue, maxValue);
            this.formatString = formatString;
            this.selectedValue = selectedValue;
            this.minValue = minValue;
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Black when the last index passed to getItem equals selectedValue, grey otherwise.
            if (currentIndex == selectedValue)
                view.setTextColor(0xff000000);
            else
                view.setTextColor(0xff878787);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indices outside 0 to count−1 give null; for the day wheel with minValue 1, index 0
            // gives "1".
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return formatString != null ? String.format(formatString, value)
                        : Integer.toString(value);
            }
            return null;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentIndex = index;
            TextView tv = null;
            if (cachedView != null) {
                tv = (TextView) cachedView;
            } else {
                tv = new TextView(getApplicationContext());
            }
            // 60 × density / 1.5 equals 40 dp in pixels; at density 3.0 that is 120 px.
            tv.setHeight((int) (60 * density / 1.5f));
            tv.setTextColor(Color.BLACK);
            tv.setText(getItemText(index));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return tv;
        }
    }

    /**
     * 选中照片后显示并上传
     *
     * @param photoPath 照片本机存放路径
     */
    private void onPhotoPicked(String photoPath) {
        // An empty path or a file whose reported size is 0 or less is ignored, leaving the current
        // image and UI unchanged.
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        long fileSize = FileUtils.getFileSize(photoPath);

        if (fileSize <= 0) {
            return;
        }

        // The name is stored before the upload starts, while the id arrives later through the
        // upload event.
        topImgFileName = FileUtils2.getFileName(photoPath);

        addPicTv.setVisibility(View.GONE);
        findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
        mainPicView.setVisibility(View.VISIBLE);
        removePicBtn.setVisibility(View.VISIBLE);

        loadMainPic(photoPath, mainPicIv);

        uploadMainPic(photoPath);
    }

    /**
     * Compresses the image to base64 and uploads it under the "top_resource_id" key, which is the
     * id handleUploadResult looks for; the callback only drives the progress bar.
     */
    private void uploadMainPic(String imgPath) {

        Timber.i("wbUploadResource >>> imagePath = %s", imgPath);

        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        ContentValues imgCv = ImageCompressor.compress(imgPath);
        String data64 = imgCv.getAsString("data64");
        // 如果图片不能转base64则不能做下列的操作，直接返回
        if (TextUtils.isEmpty(data64)) {
            ToastUtils.showShort(this, "上传失败");
            return;
        }
        final String sessionKey = PrefsHelper.getSessionKey(getApplicationContext());

        ContactDataHelper.uploadResource(getMyUid(), "top_resource_id", data64, sessionKey, new UploadCallback() {
            @Override
            public void onFailure() {
                Timber.i("wbUploadResource >>> onFailure");
                if (mainPicProgressBar != null) {
                    mainPicProgressBar.setVisibility(View.GONE);
                }

                ToastUtils.showShort(NoticeSignupEditgActivity.this, "上传失败");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                if (mainPicProgressBar != null) {
                    // Progress is scaled to 0–360; for example 512 of 1024 bytes gives 180.
                    mainPicProgressBar.setProgress((int) (bytesWritten * 360 / totalSize));
                }
            }

            @Override
            public void onSuccess() {
                Timber.i("wbUploadResource >>> onSuccess");

                if (mainPicProgressBar != null) {
                    mainPicProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the first entry's path is used; the loop breaks after one pass.
     */
    private void onMatisseResult(List<ContentValues> pathList) {
        Timber.i("photoPickedWithUriResult >>> images = %s", pathList);

        if (pathList == null || pathList.size() <= 0) {
            return;
        }

        for (ContentValues cv : pathList) {
            String path = cv.getAsString("path");
            String desc = cv.getAsString("desc");
            String descColor = cv.getAsString("descColor");
            onPhotoPicked(path);
            break;
        }
    }

    /**
     * Reads the server's SMS cost reply; is_charge must be present, since it is unboxed. Charged
     * sends go through showSmsConfirmDialog, and others through a plain confirmation, both using
     * the returned order id.
     */
    private void onSmsDeductInfo(Object data) {
        if (data == null) {
            return;
        }

        ContentValues cv = (ContentValues) data;
        String userCount = cv.getAsString("receive_sms_user_count");
        String countValue = cv.getAsString("send_sms_count");
        String moneyValue = cv.getAsString("deduct_money");
        String orderId = cv.getAsString("order_id");
        boolean isCharge = cv.getAsBoolean("is_charge");

        AccountInfoDef orgAccountInfo = AccountInfoDef.getDbAccountInfoDef(orgId, AccountType.ORG);
        // The balance comes from the stored org account, or "0" when none is stored.
        String orgBalanceValue = orgAccountInfo != null ? orgAccountInfo.getAccountBalance() : "0";

        if (isCharge) {
            String leftTip = "短信内容：";
            String orgName = ContactDataHelper.getOrgName(orgId);

            showSmsConfirmDialog(smsContent, orgName, userCount, countValue,
                    moneyValue, orgBalanceValue, leftTip, orderId);

        } else {
            // Unlike the direct path, this send does not close the screen; the
            // WB_SEND_NOTICE_SIGNUP_API reply does that on code 200.
            DialogUtils.showConfirmDialog(this,
                    "温馨提示",
                    buildPublishTip(noticeLevel, containMyOrg, subIdCount),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactDataHelper.sendNoticeSignup(getMyUid(), orgId, containMyOrg,
                                    noticeLevel, subIds, overdueTime, parseSendToUsers(sendToUserLevels), orderId,
                                    signupList, needConfirm, anonymityState);
                        }
                    });
        }

    }

    private void loadMainPic(String originPath, final ImageView imageView) {
        if (TextUtils.isEmpty(originPath) || imageView == null) {
            return;
        }

        String mJumpPath = !originPath.contains("file://")
                ? "file://" + Uri.decode(originPath) : originPath;

        ImageLoader2.displayImage(mJumpPath, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showShort(NoticeSignupEditgActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    /**
     * Builds the day, hour and minute wheels from calendar and writes each wheel change back into
     * it. Each call adds new adapters and listeners, as happens when the month buttons are used.
     */
    private void bindTimeWheels(Window timeWindow) {
        if (timeWindow == null) {
            return;
        }

        int hour =  calendar.get(Calendar.HOUR_OF_DAY);
        int mins =  calendar.get(Calendar.MINUTE);
        int day =  calendar.get(Calendar.DAY_OF_MONTH);
        // The day wheel length follows the shown month; for example a non-leap February gives 28.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView monthLabel = (TextView) timeWindow.findViewById(R.id.time_picker_month);
        monthLabel.setText(DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView wvDay =  (WheelView)  timeWindow.findViewById(R.id.time_picker_day);
        WheelViewAdapter dayAdapter = new NumericWheelAdapter(this, 1, days, day);
        dayAdapter.setTextSize(16);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setDrawShadows(true);
        wvDay.setVisibleItems(3);
        wvDay.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        wvDay.setWheelBackground(R.drawable.wheel_gray_bg);
        wvDay.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView wvHour = (WheelView) timeWindow.findViewById(R.id.time_picker_hour);
        WheelViewAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        wvHour.setViewAdapter(hourAdapter);
        wvHour.setDrawShadows(true);
        wvHour.setVisibleItems(3);
        wvHour.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        wvHour.setWheelBackground(R.drawable.wheel_gray_bg);
        wvHour.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView wvMins = (WheelView) timeWindow.findViewById(R.id.time_picker_mins);
        WheelViewAdapter minsAdapter = new NumericWheelAdapter(this, 0, 59, mins, "%02d");
        minsAdapter.setTextSize(16);
        wvMins.setViewAdapter(minsAdapter);
        wvMins.setCyclic(true);
        wvMins.setDrawShadows(true);
        wvMins.setVisibleItems(3);
        wvMins.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        wvMins.setWheelBackground(R.drawable.wheel_gray_bg);
        wvMins.setWheelForeground(R.drawable.wb3_picker_forcebg);

        wvHour.setCurrentItem(hour);
        wvMins.setCurrentItem(mins);
        // The day index is day − 1 because index 0 shows day 1; the listener below adds the 1
        // back.
        wvDay.setCurrentItem(day - 1);

        wvDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.DATE, wvDay.getCurrentItem() + 1);
            }
        });

        wvHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
            }
        });

        wvMins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, wvMins.getCurrentItem());
            }
        });
    }

    /**
     * True unless endTime is more than 999 ms before now; with now = 10,000, endTime 9,500 gives
     * 499 (true) and 9,000 gives −1 (false).
     */
    private boolean isNotExpired(long endTime) {
        return endTime - System.currentTimeMillis() + 999 >= 0;
    }

    /**
     * Chooses the confirmation text from whether the own org is included and the level. For
     * example, included with DIRECTLY_LOWER_ORG_USER and subCount 3 names the own org and 3 direct
     * lower orgs; combinations not listed ask the user to choose receivers.
     */
    private String buildPublishTip(NoticeBoardLevel level, boolean isContainMy, int subCount) {
        String leftTip = "";
        if (isContainMy && NoticeBoardLevel.NONE == level) {
            leftTip = "该条公告将发布到本组织， 确认发布？";

        } else if (isContainMy && NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            leftTip = "该条公告将发布到本组织及所有下级组织， 确认发布？";

        } else if (isContainMy && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            leftTip = "该条公告将发布到本组织及" + subCount + "个直属下级组织， 确认发布？";

        } else if (!isContainMy && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level ){
            leftTip = "该条公告将发布到" + subCount + "个直属下级组织， 确认发布？";

        }else if (!isContainMy && NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            leftTip = "该条公告将发布到所有下级组织， 确认发布？";

        }else {
            leftTip = "请选择接收公告的组织！";
        }
        return leftTip;
    }

    /**
     * Drops one trailing comma and parses each part as an int; for example "1,2,3," gives [1, 2,
     * 3], and empty input gives an empty list. Every part must be a valid integer, since "1,,2"
     * throws.
     */
    private List<Integer> parseSendToUsers(String sendToUserStr) {
        List<Integer> tempList = new ArrayList<Integer>();
        if (TextUtils.isEmpty(sendToUserStr)) {
            return tempList;
        }

        String users = sendToUserStr;
        if (sendToUserStr.endsWith(",")) {
            users = sendToUserStr.substring(0, sendToUserStr.length() - 1);
        }

        String[] strings = users.split(",");

        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                tempList.add(Integer.parseInt(string));
            }
        }
        Timber.i("getSendToUsers >>> tempList = %s", tempList);
        return tempList;
    }

    /**
     * titleString is the org name and orgCountString the number of SMS recipients. Confirming
     * dismisses the dialog and sends the signup with the given order id.
     */
    private void showSmsConfirmDialog(String smsContentString,
                                      String titleString,
                                      String orgCountString,
                                      String countString,
                                      String moneyString,
                                      String balanceString,
                                      String leftTip,
                                      final String orderId) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(true);
        final Window smsDialogWindow = confirmDialog.getWindow();
        smsDialogWindow.setContentView(R.layout.dialog_msg_notice_layut);
        Button datedCancelBtn = (Button) smsDialogWindow.findViewById(R.id.dialog_msg_notice_sure_btn);
        datedCancelBtn.setText("确认");
        datedCancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                ContactDataHelper.sendNoticeSignup(getMyUid(), orgId, containMyOrg, noticeLevel, subIds,
                        overdueTime, parseSendToUsers(sendToUserLevels), orderId, 
                        signupList, needConfirm, anonymityState);
            }

        });

        smsDialogWindow.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        TextView smsContentTv = (TextView) smsDialogWindow.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        // smsContent had its tag removed in the SMS editor, so the tag is added back here for
        // display.
        smsContentString = smsContentString.startsWith("【共青团移动频道】")
                ? smsContentString : "【共青团移动频道】" + smsContentString;
        smsContentTv.setText(smsContentString);
        // Builds HTML in which the recipient count, SMS count and amount are green and the rest
        // dark grey; Html.fromHtml turns it into styled text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<font color=\"#333333\">").append("您将通过微邦向").append("</font>")
                .append("<font color=\"#45c01a\">").append(orgCountString).append("</font>")
                .append("<font color=\"#333333\">").append("人发送短信公告(共计").append("</font>")
                .append("<font color=\"#45c01a\">").append(countString).append("</font>")
                .append("<font color=\"#333333\">").append(" 条)。将从本组织钱包支付").append("</font>")
                .append("<font color=\"#45c01a\">").append(moneyString).append("</font>")
                .append("<font color=\"#333333\">").append(" 元。").append(leftTip).append("</font>");

        TextView headerTv = (TextView) smsDialogWindow.findViewById(R.id.dialog_msg_notice_header);
        headerTv.setText("温馨提示");
        TextView detailTv = (TextView) smsDialogWindow.findViewById(R.id.dialog_msg_notice_content_tv);
        detailTv.setText(Html.fromHtml(buffer.toString()));
        TextView titleTv = (TextView) smsDialogWindow.findViewById(R.id.dialog_msg_notice_name_tv);
        titleTv.setText(titleString);
        TextView balanceTv = (TextView) smsDialogWindow.findViewById(R.id.dialog_msg_notice_remark_tv);
        // The balance is shown as given, followed by the currency unit.
        balanceTv.setText(balanceString + "元");

    }
}
