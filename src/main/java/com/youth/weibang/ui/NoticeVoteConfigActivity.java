/*
 * Builds a vote notice for an organisation: the user enters a title, a description, an optional
 * header picture and at least two text or picture options, can open a panel for selection count,
 * end time, anonymity and result visibility, and then publishes. The distribution settings (target
 * orgs, notice level, expiry, SMS) come from NoticeBoardHelper, and loadVoteSettings copies them
 * into fields. A picked photo goes through onActivityResult and onPhotoPicked to uploadResource;
 * its server id comes back later as a WB_UPLOAD_RESOURCE bus event handled by handleUploadResult.
 * sendVote checks the form and packs it into one VoteListDef, then either confirms and sends
 * directly or, with SMS on, passes through an SMS text dialog, a cost request and a charge dialog;
 * a 200 reply to the send event closes the screen. Several settings are read back from the text
 * shown in views, so those labels also serve as state.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogListAdapterBottom;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.NoticeVoteConfigItem;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * 公告投票编辑
 */
public class NoticeVoteConfigActivity extends BaseActivity {

    /**
     * Returned by getKey and passed as the last argument of the org account-info request in
     * initData.
     */
    public static final String TAG = NoticeVoteConfigActivity.class.getSimpleName();

    /**
     * Set by the radio group. It decides which layout new options get and which fields sendVote
     * copies and checks; changing it clears every option.
     */
    private VoteListDef.VoteType voteType; // 投票类型

    private String orgId;
    /**
     * Option views in display order, kept in step with the children of itemsRootLayout: every add,
     * remove and clear changes both. Its size is the upper bound of the max-selection field, and
     * each view's GUID links an upload reply back to it.
     */
    private List<NoticeVoteConfigItem> voteItems; // 投票列表项

    /**
     * Holds the single VoteListDef built by the last sendVote that passed its checks; the send
     * callbacks read it later, after the confirm, SMS or charge dialogs.
     */
    private List<VoteListDef> voteList; // 投票定义

    /**
     * The view that the next picked photo is meant for: mainPicIv for the header picture, or a
     * NoticeVoteConfigItem for an option. onPhotoPicked and uploadResource tell the two apart by
     * the view id vote_main_pic_iv.
     */
    private View pendingImageTarget;
    /**
     * Filled from an upload reply whose GUID part is empty, and cleared when the picture is
     * removed; sent as the vote's top picture SID. It stays empty until such a reply arrives.
     */
    private String mainPicSid = ""; // 图片的SID
    /**
     * Set when the header picture is picked, before its upload finishes; null while no picture is
     * chosen.
     */
    private String mainPicFileName; // 图片的文件名


    // 设置区域
    private View voteSettingPanel;

    // 返回键时优先隐藏的面板，从未赋值
    private View popupPanel;

    // 投票标题
    private EditText titleEt;
    // 投票描述
    private EditText descEt;

    private PrintButton removePicBtn;

    /**
     * Upload progress for the header picture; onProgress scales bytes to 0..360, and the view is
     * hidden on success or failure.
     */
    private PieProgressBar mainPicProgress;

    //===========更多设置变量===============
    private WBSwitchButton moreSettingSwitch;
    /**
     * Maximum number of options a voter may pick. Its text is the state: the watchers keep it
     * within 1..voteItems.size(), and sendVote parses it only while the more-settings switch is
     * on.
     */
    private EditText maxItemEt;
    /**
     * Shows the vote end time as 'yyyy-MM-dd HH:mm' or as '永久有效'. sendVote parses this text back,
     * so setEndTimeText must keep writing that pattern.
     */
    private TextView endTimeTv;
    /**
     * Loaded from the helper's 'overdue_time'. 0 is shown as '永久有效'; a non-zero value is the
     * latest end time the picker and sendVote accept.
     */
    private long overdueTime = 0;               // 相关公告的过期时间
    /**
     * End time confirmed in the picker; 0 when none was picked or after cancel. It only seeds the
     * picker's start date, because sendVote reads endTimeTv instead.
     */
    private long pickedEndTime = 0;             // 自定义投票的过期时间
    /**
     * The texts of these two labels are compared with fixed strings in sendVote to get the
     * anonymity and result visibility types.
     */
    private TextView anonymityTv;
    private TextView resultVisibilityTv;
    //===========================================

    private ImageView mainPicIv;
    private LinearLayout itemsRootLayout;

    // 公告发布设置
    private NoticeBoardHelper voteHelper;

    // 更多设置的信息标识
    private boolean containsMyOrg = false;      // 本组织是否包括在内
    /**
     * The fields from here to smsContent are distribution settings copied from
     * voteHelper.getValues() by loadVoteSettings and passed on to the SMS cost request and to
     * sendNoticeBoardVote.
     */
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String subIds = ""; // 选中的下级组织id
    private int subIdCount = 0; // 选中的下级组织个数
    /**
     * Comma-separated levels; parseSubIds turns them into the integer list that is sent.
     */
    private String sendToUserLevels="";         // 发布到身份等级
    private boolean sendSmsOpen = false;        // 是否发送短信开关
    private boolean isSendSmsAll = false;       // 是否全员发送
    private boolean needConfirm = false;        // 是否需要确认
    /**
     * Sent as its own argument of sendNoticeBoardVote, separate from the anonymity type stored in
     * the VoteListDef.
     */
    private int anonymityState = 1;             // 匿名状态
    /**
     * SMS text from the edit dialog, without the bracketed platform tag; the charge dialog shows
     * it again.
     */
    private String smsContent = "";             // 短信内容

    // 提交按钮及设置面板
    private Button commitBtn;
    /**
     * Expandable settings panel. While it is visible, Back and the header button close it instead
     * of leaving or publishing, and closing reloads the settings.
     */
    private View settingSubView;
    private View settingExpandIv;
    private View settingCollapseIv;
    private TextView settingSummaryTv;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 27 is handled: MatisseResultParser turns its data into ContentValues,
        // and onPhotosPicked uses the first entry.
        switch (requestCode){
            // 选图返回
            case 27:
                List<ContentValues> tempList = MatisseResultParser.parseResult(data);
                onPhotosPicked(tempList);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: the popup panel closes first, then an open settings panel is closed
        // through toggleSettingPanel so its values are reloaded, and Back leaves the screen only
        // when neither is showing.
        hideKeyboard();

        if (popupPanel != null && popupPanel.getVisibility() == View.VISIBLE) {
            popupPanel.setVisibility(View.GONE);
        } else {

            if (settingSubView != null && settingSubView.getVisibility() == View.VISIBLE) {
                toggleSettingPanel();
            } else {
                super.onBackPressed();

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_config_layout);

        // Registered before initData sends its requests, so events posted from then on reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initData must run before initView, because the orgId read there is passed to
        // NoticeBoardHelper in initVoteHelper.
        initData();
        initView();

        Timber.i(" ====== onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);


    }

    /**
     * Dispatches bus events by option. Upload results and lower-org lists are used only with code
     * 200. The SMS cost reply always closes the waiting dialog first. The send reply closes the
     * screen on 200 and opens the recharge dialog on 73102.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_UPLOAD_RESOURCE == event.getEventOption()) {

            if (event.getCode() == 200 && event.getData() != null) {

                // The payload is the 'guid;sid' string that handleUploadResult splits.
                String uploadResult = (String) event.getData();
                handleUploadResult(uploadResult);

            }
        } else if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventOption()) {
            if (event.getCode() == 200) {

                if (voteHelper != null) {
                    // Lets the helper refresh its org list once the lower-org list arrives; the
                    // null check covers a helper that does not exist yet.
                    voteHelper.updateOrgList();
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getEventOption()) {

            hideWaittingDialog();

            if (event.getCode() == 200) {
                handleSmsDeductInfo(event.getData());
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_ORG_NOTICE_BOARD_VOTE == event.getEventOption()) {

            switch (event.getCode()) {
                // 73102 opens the recharge dialog for this org's account; codes other than this
                // and 200 are ignored.
                case 73102:
                    DialogUtils.showRechargeDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                    break;
                // On success the screen is closed, so the editor does not stay open after
                // publishing.
                case 200:
                    ToastUtils.showShort(this, "发送成功");
                    finish();
                    break;
            }
        }

    }


    /**
     * Reads orgId from the intent extra. Only when it is present does it ask for the directly
     * lower orgs and the org account info; without an orgId neither request is sent.
     */
    private void initData() {

        voteItems = new ArrayList<>();


        // 默认文本格式
        voteType = VoteListDef.VoteType.VOTE_TEXT;

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORGID");
        }

        if (!TextUtils.isEmpty(orgId)) {
            ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");

            AccountDataLoader.getOrgAccountInfo(getMyUid(), orgId, TAG);
        }

    }


    /**
     * Puts the more-settings views back to defaults: max selection 1, end time from overdueTime
     * (so '永久有效' when it is 0), '可匿名' and '始终可见'. Each view is null-checked because initView looks
     * them up. Called at start and each time the switch is turned on, which overwrites whatever
     * the panel showed before.
     */
    private void resetMoreSettings() {
        if (maxItemEt != null) {
            maxItemEt.setText(String.valueOf(1));
        }

        if (endTimeTv != null) {
            setEndTimeText(overdueTime);
        }

        if (anonymityTv != null) {
            anonymityTv.setText("可匿名");
        }

        if (resultVisibilityTv != null) {
            resultVisibilityTv.setText("始终可见");
        }
    }

    /**
     * pickerCalendar holds the date being edited in the end-time dialog and is rebuilt each time
     * that dialog opens.
     */
    private Calendar pickerCalendar;
    private ConfirmDialog timePickerDialog;
    private ConfirmDialog anonymityDialog;
    private ConfirmDialog resultDialog;


    /**
     * Order here: find the views, attach the listeners, add two default options, then create the
     * helper and load its values into fields. resetMoreSettings and updateEndTimeText come after
     * loadVoteSettings because they need overdueTime.
     */
    private void initView() {

        setHeaderText("编辑投票公告");
        showHeaderBackBtn(true);
        // The header button and commitBtn both publish through sendVote. toggleSettingPanel swaps
        // this button out while the settings panel is open and puts it back when the panel closes.
        setSecondTextBtn("发布", v -> {
            hideKeyboard();
            sendVote();
        });

        voteSettingPanel = findViewById(R.id.vote_edit_setting_view);

        settingSubView = findViewById(R.id.vote_config_setting_sub_view);
        // The panel starts hidden; toggleSettingPanel and onBackPressed test this visibility.
        settingSubView.setVisibility(View.GONE);
        settingExpandIv = findViewById(R.id.vote_edit_setting_expand_iv);
        settingCollapseIv = findViewById(R.id.vote_edit_setting_collaps_iv);
        settingSummaryTv = (TextView) findViewById(R.id.vote_edit_settingtv);
        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);
        endTimeTv = (TextView) findViewById(R.id.vote_endtime_tv);

        voteTypeGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
        titleEt = (EditText) findViewById(R.id.vote_title_et);
        descEt = (EditText) findViewById(R.id.vote_desc_et);

        itemsRootLayout = (LinearLayout) findViewById(R.id.vote_items_root_view);

        commitBtn = (Button) findViewById(R.id.vote_commit_btn);
        anonymityTv = (TextView) findViewById(R.id.vote_anonymity_tv);
        resultVisibilityTv = (TextView) findViewById(R.id.vote_result_tv);

        mainPicIv = (ImageView) findViewById(R.id.vote_main_pic_iv);
        maxItemEt = (EditText) findViewById(R.id.vote_max_item_et);
        removePicBtn = (PrintButton) findViewById(R.id.vote_remove_pic_btn);

        mainPicProgress = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);

        // 切换投票类型
        voteTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching type drops every option together with its text and uploaded picture,
                // then adds two new options of the new type; the max-selection field is not
                // changed here.
                clearVoteItems();

                switch (checkedId) {
                    case R.id.vote_radio_text:
                        // 用户选择文本格式的投票
                        voteType = VoteListDef.VoteType.VOTE_TEXT;
                        addDefaultItems(voteType);
                        break;
                    case R.id.vote_radio_pic:
                        // 用户选择图片格式的投票
                        voteType = VoteListDef.VoteType.VOTE_PIC;
                        addDefaultItems(voteType);
                        break;

                }

            }
        });

        // initListeners uses moreSettingSwitch, commitBtn and the other views found above, so it
        // must run after those lookups.
        initListeners();

        initMoreSettingView();

        // 初始化2个默认选项
        addDefaultItems(voteType);

        initVoteHelper();

        // 载入投票设置信息
        loadVoteSettings();

        // 重设更多设置组件
        resetMoreSettings();

        // 读取设置信息
        loadSettingSummary();
        // 显示默认设置说明
        updateEndTimeText();
    }

    /**
     * Wires the editing controls: title limits, picture and description rows, adding options, the
     * more-settings switch, both publish paths and the taps that open or close the settings panel.
     */
    private void initListeners() {

        // 投票标题监听器
        titleEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40)
        });
        // LengthFilter(40) already stops input at 40 characters, so this watcher only warns: the
        // toast appears after every edit that leaves the title exactly 40 long.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String title = titleEt.getText().toString();

                if (!TextUtils.isEmpty(title)) {
                    if (title.length() >= 40) {
                        ToastUtils.showShort(NoticeVoteConfigActivity.this, "投票标题最长40个字");
                    }
                }
            }
        });

        // 屏蔽回车换行
        titleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Done action and the Enter key, so the title stays on
                // one line and the keyboard action does nothing else.
                switch (actionId){
                    case EditorInfo.IME_ACTION_DONE:
                        return true;
                }

                if (event != null) {
                    switch(event.getKeyCode()){
                        case KeyEvent.KEYCODE_ENTER:
                            return true;
                    }
                }

                return false;
            }
        });

        // 删除图片
        removePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                // Removing the picture clears the view together with mainPicSid and
                // mainPicFileName, so the removed picture is not sent.
                mainPicSid = "";
                mainPicFileName = null;
                mainPicIv.setImageDrawable(null);
                findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);

                removePicBtn.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
            }
        });
        // 显示投票描述
        findViewById(R.id.vote_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The description field stays hidden until this row is tapped; then it is shown,
                // its add hints are hidden and focus moves into it. sendVote requires a
                // description that is not blank.
                descEt.setVisibility(View.VISIBLE);

                findViewById(R.id.vote_add_desc_btn).setVisibility(View.GONE);
                findViewById(R.id.vote_add_desc_tv).setVisibility(View.GONE);
                descEt.setFocusable(true);
                descEt.setFocusableInTouchMode(true);
                descEt.requestFocus();
            }
        });
        // 添加图片
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                // Marks the header picture as the target, so onPhotoPicked and uploadResource send
                // the result there.
                pendingImageTarget = mainPicIv;
                openPhotoPicker();
            }
        });
        // 添加投票项
        findViewById(R.id.vote_add_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New options follow the current voteType.
                addVoteItem(voteType);
            }
        });
        // 添加更多设置监听
        moreSettingSwitch.setState(false);
        // The switch starts off with its panel hidden and the default summary shown; sendVote then
        // uses fixed defaults.
        findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);

        defaultTv = (TextView) findViewById(R.id.notice_vote_default_tv);
        defaultTv.setVisibility(View.VISIBLE);
        moreSettingSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                // Turning the switch on resets the panel to defaults before showing it; turning it
                // off only hides it, and sendVote ignores the panel while the switch is off.
                if (moreSettingSwitch.isOpen()) {
                    resetMoreSettings();
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultTv.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
                    defaultTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // 提交按钮监听
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                sendVote();
            }
        });

        // 点击设置区域时切换设置面板
        voteSettingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the settings header or the sub-panel opens or closes the panel.
                toggleSettingPanel();
            }
        });
        // 点击设置子面板时切换设置面板
        settingSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
    }


    /**
     * Attaches the handlers that keep the max-selection text within 1..voteItems.size(), and opens
     * the end-time, visibility and anonymity pickers.
     */
    private void initMoreSettingView() {

        // 最大选择数量内容监听
        maxItemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps typed values in range. With 3 options, typing 5 shows '最多选3项' and sets
                // '3'; typing 0 shows '最少选1项' and sets '1'. Each setText runs this watcher again,
                // and the new value then passes. An empty field is left alone here and filled in
                // by the focus listener.
                String inputText = maxItemEt.getText().toString();

                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", inputText);

                if (!TextUtils.isEmpty(inputText)) {

                    int num = Integer.parseInt(inputText);

                    if (num > voteItems.size()) {
                        ToastUtils.showShort(NoticeVoteConfigActivity.this, "最多选" + voteItems.size() + "项");
                        maxItemEt.setText(String.valueOf(voteItems.size()));
                    }

                    if (num == 0) {
                        ToastUtils.showShort(NoticeVoteConfigActivity.this, "最少选1项");
                        maxItemEt.setText(String.valueOf(1));
                    }
                }

                // Keeps the cursor at the end after any rewrite.
                maxItemEt.setSelection(maxItemEt.getText().toString().length());

            }
        });

        // 最大选择数量焦点变化时，为空则恢复默认值
        maxItemEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On any focus change, in or out, a blank field becomes '1'.
                if (TextUtils.isEmpty(maxItemEt.getText().toString())) {
                    maxItemEt.setText(String.valueOf(1));
                }
            }
        });

        // 加减按钮
        PrintButton incBtn = (PrintButton) findViewById(R.id.vote_inc_btn);
        PrintButton decBtn = (PrintButton) findViewById(R.id.vote_dec_btn);

        // 监听加号
        incBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = maxItemEt.getText().toString();

                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);

                // 是否在允许范围内
                if (!TextUtils.isEmpty(inputText)) {

                    int num = Integer.parseInt(inputText);

                    // Increments only while below the option count: with 3 options, 2 becomes 3,
                    // and 3 stays with a toast. A blank field becomes 1.
                    if (num < voteItems.size()) {
                        maxItemEt.setText(String.valueOf(num + 1));
                        maxItemEt.setSelection(maxItemEt.getText().toString().length());

                    } else {
                        ToastUtils.showShort(NoticeVoteConfigActivity.this, "最多选" + voteItems.size() + "项");
                    }
                } else {
                    maxItemEt.setText(String.valueOf(1));
                }
            }
        });
        // 监听减号
        decBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = maxItemEt.getText().toString();

                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);

                // 是否在允许范围内
                if (!TextUtils.isEmpty(inputText)) {

                    int num = Integer.parseInt(inputText);

                    // Any value above 0 is decremented, so 1 becomes 0; the text watcher then
                    // shows '最少选1项' and sets it back to 1, which keeps the lowest value at 1.
                    if (num > 0) {
                        maxItemEt.setText(String.valueOf(num - 1));
                        maxItemEt.setSelection(maxItemEt.getText().toString().length());
                    } else {
                        ToastUtils.showShort(NoticeVoteConfigActivity.this, "最少选1项");
                    }

                } else {
                    maxItemEt.setText(String.valueOf(1));
                }
            }
        });
        // 使用时间选择器
        findViewById(R.id.vote_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                // The picker starts from the last confirmed time, the notice expiry or one week
                // from now; see showEndTimePicker.
                showEndTimePicker();
            }
        });
        // 选择投票是否可见
        findViewById(R.id.vote_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                showResultVisibilityDialog();
            }
        });
        // 选择投票匿名属性
        findViewById(R.id.vote_anonymity_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                showAnonymityDialog();
            }
        });
    }

    /**
     * Creates the helper that holds this org's distribution settings for the vote message type.
     * loadVoteSettings and loadSettingSummary read from it, so it must exist before they run.
     */
    private void initVoteHelper() {
        voteHelper = new NoticeBoardHelper(this, orgId,
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());

        // 空白区域监听
        findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank area opens or closes the settings panel, the same as tapping
                // its header.
                toggleSettingPanel();
            }
        });
    }


    // 默认描述
    private TextView defaultTv;
    private RadioGroup voteTypeGroup;

    /**
     * Shows the default vote summary. When the notice has an expiry, that time is formatted as
     * 'yyyy-MM-dd HH:mm' and named as the end, followed by '结束'.
     */
    private void updateEndTimeText() {

        if (0 == overdueTime) {
            defaultTv.setText("默认单选，可匿名，投票永久有效，投票结果始终可见");
        } else {

            String endTime = DateUtils.formatTime(overdueTime, "yyyy-MM-dd HH:mm");
            defaultTv.setText("默认单选，可匿名，" + endTime + "结束，投票结果始终可见");
        }
    }

    /**
     * Shows the helper's text summary of the distribution settings; without a helper the label is
     * left unchanged.
     */
    private void loadSettingSummary() {


        if (voteHelper != null) {
            String summary = voteHelper.getSettingSummary();
            settingSummaryTv.setText(summary);
        }

    }

    private void loadVoteSettings() {

        // Each key is unboxed into a primitive field, so the helper's values must contain every
        // key read here, with a value of the matching type. Runs at start and each time the
        // settings panel closes, so the fields follow the latest choices made there.
        ContentValues broadcastMap =  voteHelper.getValues();

        containsMyOrg = broadcastMap.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(broadcastMap.getAsInteger("noticelevel"));
        subIds = broadcastMap.getAsString("sub_ids");
        subIdCount = broadcastMap.getAsInteger("sub_id_count");
        overdueTime = broadcastMap.getAsLong("overdue_time");
        sendToUserLevels = broadcastMap.getAsString("send_to_user_levels");
        sendSmsOpen = broadcastMap.getAsBoolean("send_sms_open");
        isSendSmsAll = broadcastMap.getAsBoolean("is_send_sms_all");
        needConfirm = broadcastMap.getAsBoolean("need_confirm");
        anonymityState = broadcastMap.getAsInteger("anonymity_state");

    }

    /**
     * Empties the layout and the list together so they stay in step.
     */
    private void clearVoteItems() {
        itemsRootLayout.removeAllViews();
        voteItems.clear();
    }

    // 提交投票
    private void sendVote() {

        // The vote type is sent as its enum ordinal.
        int voteType2 = voteType.ordinal();
        String title = titleEt.getText().toString();
        String desc = descEt.getText().toString();
        // The picture SID and file name are taken as they are at this moment; if the header upload
        // has not replied yet, the SID is still empty.
        String picSid = mainPicSid;
        String picFileName = mainPicFileName;

        // 构建投票项
        List<VoteItemDef> voteItems2 = new ArrayList<>();
        if (voteItems != null && voteItems.size() > 0) {
            // Options get 1-based sequence numbers in display order: the first is 1, the second 2.
            int seq = 0;
            for (NoticeVoteConfigItem voteItem : voteItems) {
                VoteItemDef vItem = new VoteItemDef();
                seq++;
                vItem.setVoteItemSeq(seq);

                switch (voteType) {
                    case VOTE_TEXT:

                        vItem.setTextContent(voteItem.getTextContent());
                        break;

                    // Picture options send the uploaded resource id, the item's text as the
                    // picture description, and the picked file name.
                    case VOTE_PIC:

                        String text = voteItem.getTextContent();
                        Timber.i("sendVote >>> text = %s", text);

                        vItem.setResourceId(voteItem.getResourceId());
                        vItem.setPicDesc(voteItem.getTextContent());
                        vItem.setPicFileName(voteItem.getFileName());

                        break;
                }

                voteItems2.add(vItem);
            }
        }
        // Without the more-settings switch, the vote is single choice with one pick.
        boolean isMultiSelect = false;
        int  maxVoteCount = 1;

        // 检查设置选项
        if (moreSettingSwitch.isOpen()) {

            String inputText = maxItemEt.getText().toString();
            Timber.i("sendVote >>> inputText = %s", inputText);
            if (!TextUtils.isEmpty(inputText)) {
                maxVoteCount = Integer.parseInt(inputText);
            } else {
                maxVoteCount = 1;
            }

            // A count above 1 makes the vote multi-select with that maximum, so '3' gives
            // isMultiSelect true and a maximum of 3; a count of 1 stays single choice.
            if (maxVoteCount > 1){
                isMultiSelect = true;
            } else {
                maxVoteCount = 1;
            }
        }

        // 获取当前时间
        DateUtils.getCurrentTime();

        // With the panel on, the end time comes from endTimeTv's text. With it off, the vote
        // closes together with the notice, at overdueTime.
        long endTimeTemp = 0;
        if (moreSettingSwitch.isOpen()) {

            String endTimeStr = endTimeTv.getText().toString();
            // '永久有效' is refused when the notice itself expires, because a vote that never ends
            // would outlast it.
            if (endTimeStr.contains("永久有效")) {

                if (overdueTime > 0) {
                    ToastUtils.show(this, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
                endTimeTemp = 0;
            } else {
                // The text is parsed with the same pattern setEndTimeText writes. It is refused if
                // it already lies in the past (isValidEndTime allows 999 ms) or falls after a
                // non-zero notice expiry.
                endTimeTemp = DateUtils.parseTime(endTimeStr, "yyyy-MM-dd HH:mm");

                if (!isValidEndTime(endTimeTemp) || (0 != overdueTime && endTimeTemp > overdueTime)) {
                    ToastUtils.show(this, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
            }

        } else {
            endTimeTemp = overdueTime;
        }

        // Anonymity defaults to SELECT_ANONYMOUS and result visibility to VISIBLE. With the panel
        // on, each is read back from its label, and a label that matches none of the strings keeps
        // the default.
        int anonymousType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        if (moreSettingSwitch.isOpen()) {
            String anonymousText = anonymityTv.getText().toString();

            if (TextUtils.equals(anonymousText, "禁止匿名")) {
                anonymousType = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymousText, "可匿名")) {
                anonymousType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymousText, "全部匿名")) {
                anonymousType = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }

        }

        int voteResultVisibleType = VoteListDef.VoteResultType.VISIBLE.ordinal();
        if (moreSettingSwitch.isOpen()) {
            String resultVisibleType = resultVisibilityTv.getText().toString();

            if (TextUtils.equals(resultVisibleType, "不可见")) {
                voteResultVisibleType = VoteListDef.VoteResultType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(resultVisibleType, "投票后可见")) {
                voteResultVisibleType = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultVisibleType, "始终可见")) {
                voteResultVisibleType = VoteListDef.VoteResultType.VISIBLE.ordinal();
            }

        }

        // The content checks run after the setting checks, so an invalid end time is reported
        // before an empty title.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showShort(this, "投票标题不能为空");
            return;
        }

        // The description is required; a description of only whitespace counts as empty.
        if (TextUtils.isEmpty(desc.trim())) {
            ToastUtils.showShort(this, "投票说明不能为空");
            return;
        }

        if (voteItems2.size() <= 0) {
            ToastUtils.showShort(this, "投票选项不能为空");
            return;
        }

        // 检查投票项
        if (voteType == VoteListDef.VoteType.VOTE_TEXT) {

            // Every text option needs content. Every picture option needs an uploaded resource id
            // and a description, so publishing is blocked until each picture upload has replied.
            for (VoteItemDef voteItem : voteItems2) {
                if (TextUtils.isEmpty(voteItem.getTextContent())) {
                    ToastUtils.showShort(this, "投票选项内容不能为空");
                    return;
                }
            }

        } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {

            for (VoteItemDef voteItem : voteItems2) {

                if (TextUtils.isEmpty(voteItem.getResourceId())) {
                    ToastUtils.showShort(this, "投票选项图片资源不能为空");
                    return;
                }

                if (TextUtils.isEmpty(voteItem.getPicDesc())) {
                    ToastUtils.showShort(this, "投票选项图片描述不能为空");
                    return;
                }

            }

        }

        // 为投票实体赋值
        VoteListDef voteDef = new VoteListDef();
        voteDef.setVoteType(voteType2);
        voteDef.setVoteTitle(title);
        voteDef.setVoteContent(desc);
        voteDef.setVoteTopPicSid(picSid);
        voteDef.setVoteTopPicFilename(picFileName);
        voteDef.voteItemList = voteItems2;

        // Selection runs from 1 up to maxVoteCount; setMaxVoteCount and setOneVoteMinTimespace get
        // fixed values here.
        voteDef.setIsMultiSelect(isMultiSelect);
        voteDef.setMinMultiSelect(1);
        voteDef.setMaxMultiSelect(maxVoteCount);
        voteDef.setVoteCloseTime(endTimeTemp);
        voteDef.setAnonymousType(anonymousType);
        voteDef.setVoteResultVisibleType(voteResultVisibleType);
        voteDef.setMaxVoteCount(1);
        voteDef.setOneVoteMinTimespace(0L);

       // voteList is created once and refilled on each press of publish that gets past
       // validation, so only the current VoteListDef is sent.
       if (voteList == null) {
            voteList = new ArrayList<VoteListDef>();
        }

        voteList.clear();
        voteList.add(voteDef);

        // 执行发送短信流程
        if (sendSmsOpen) {
            showSmsEditDialog();
        } else {
            DialogUtils.showMessageConfirmDialog(NoticeVoteConfigActivity.this, "温馨提示"
                    , buildSendConfirmMessage(noticeLevel,containsMyOrg, subIdCount), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactDataHelper.sendNoticeBoardVote(orgId, subIds
                                    , containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, "", needConfirm, anonymityState);
                        }
                    });
        }
    }


    /**
     * Bottom sheet that lists the anonymity choices; the position of the tapped row becomes the
     * label through setAnonymityText.
     */
    private void showAnonymityDialog() {
        anonymityDialog = new ConfirmDialog(this);
        anonymityDialog.show();

        Window window = anonymityDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.width = this.getScreenWidth();
        window.setAttributes(lp);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);

        listView.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_anonymity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (anonymityDialog != null) {
                    anonymityDialog.dismiss();
                }

                setAnonymityText(position);


            }
        });
    }

    /**
     * Position 0 is '可匿名', 1 is '禁止匿名' and 2 is '全部匿名', the strings sendVote compares; the rows of
     * R.array.vote_config_anonymity must be in this order. Any other position leaves the label
     * unchanged.
     */
    private void setAnonymityText(int position) {
        switch (position) {
            case 0:
                anonymityTv.setText("可匿名");
                break;
            case 1:
                anonymityTv.setText("禁止匿名");
                break;
            case 2:
                anonymityTv.setText("全部匿名");
                break;
        }
    }

    /**
     * Position 0 is '不可见', 1 is '始终可见' and 2 is '投票后可见'; sendVote maps these labels to INVISIBLE,
     * VISIBLE and VOTED_VISIBLE.
     */
    private void setResultVisibilityText(int position) {
        switch (position) {
            case 0:
                resultVisibilityTv.setText("不可见");
                break;
            case 1:
                resultVisibilityTv.setText("始终可见");
                break;
            case 2:
                resultVisibilityTv.setText("投票后可见");
                break;
        }
    }

    /**
     * Asks for the SMS text. The header shows the platform-and-org prefix, and the field starts
     * with the title plus a fixed ending. On confirm it stores smsContent and requests the cost;
     * the reply comes back as WB_GET_NOTICE_SMS_DEDUCT_INFO_API and is handled in
     * handleSmsDeductInfo.
     */
    private void showSmsEditDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView titleTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView header = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        header.setVisibility(View.VISIBLE);
        titleTv.setText("编辑短信内容");
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarkTv.setVisibility(View.GONE);

        header.setText(buildSmsHeader());

        final EditText inputEt = (EditText) window.findViewById(R.id.input_dlg_et);
        inputEt.setMovementMethod(new ScrollingMovementMethod());

        // The offline-send and send-to-all rows of the shared input layout are hidden;
        // isSendSmsAll comes from the helper instead.
        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);

        // A title '周末活动' gives '周末活动。具体内容请登录本应用查看，您可直接回复此短信'.
        inputEt.setText(titleEt.getText().toString() + "。具体内容请登录本应用查看，您可直接回复此短信");

        final Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);

        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Removes the bracketed platform tag from the header and keeps the rest. For
                // example, '【示例服务平台】[OrgA]发布投票公告：' plus 'Hi' becomes '[OrgA]发布投票公告：Hi'.
                smsContent = header.getText().toString().replace("【示例服务平台】", "") + inputEt.getText().toString() ;

                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showShort(NoticeVoteConfigActivity.this, "请输入短信内容");
                    return;
                } else {

                    UIHelper.hideSoftInput(NoticeVoteConfigActivity.this, inputEt.getWindowToken());
                    dialog.dismiss();

                    // Sends the text with the same recipients that sendNoticeBoardVote will use
                    // later, together with isSendSmsAll.
                    OrgDataManager.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containsMyOrg, noticeLevel.ordinal(), parseSubIds(sendToUserLevels), isSendSmsAll);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 设置面板开关
    private void toggleSettingPanel() {

        // Opening shows the panel, swaps the arrows and makes the header button close the panel.
        // Closing hides the panel and then refreshes the fields, the default summary and the
        // settings summary in that order before it restores the publish button.
        if (View.GONE == settingSubView.getVisibility()) {

            settingSubView.setVisibility(View.VISIBLE);

            settingExpandIv.setVisibility(View.VISIBLE);
            settingCollapseIv.setVisibility(View.GONE);

            // While the panel is open, the header button closes it instead of publishing.
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingPanel();
                }
            });

        } else {
            settingSubView.setVisibility(View.GONE);
            settingExpandIv.setVisibility(View.GONE);
            settingCollapseIv.setVisibility(View.VISIBLE);

            // Closing is where edits made in the helper's panel take effect.
            loadVoteSettings();
            updateEndTimeText();
            loadSettingSummary();

            setSecondTextBtn("发布", v -> {
                hideKeyboard();
                sendVote();
            });
        }
    }

    /**
     * Opens the time picker at the bottom. Confirm accepts the wheel time unless it is later than
     * a non-zero notice expiry; in that case the dialog stays open with a toast. Cancel clears
     * pickedEndTime and shows the notice expiry again.
     */
    private void showEndTimePicker() {
        timePickerDialog = new ConfirmDialog(this);
        timePickerDialog.show();

        Window window = timePickerDialog.getWindow();

        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.width = this.getScreenWidth();
        window.setAttributes(lp);

        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cTime = getEndTimeMillis();

                // The picker does not refuse a time in the past; sendVote does that.
                if (overdueTime > 0 && cTime > overdueTime) {
                    ToastUtils.showShort(NoticeVoteConfigActivity.this, "投票的有效时间不能大于公告的有效时间");

                } else {

                    if (timePickerDialog != null) {
                        timePickerDialog.dismiss();
                    }
                    pickedEndTime = cTime;
                    setEndTimeText(pickedEndTime);
                }


            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }

                // Cancel also discards a time confirmed earlier.
                pickedEndTime = 0;
                setEndTimeText(overdueTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back a month is allowed only while DateUtils.isCurrentMonth is false for
                // the shown time; going forward has no limit. Calendar.add keeps the day inside
                // the new month, so Jan 31 plus one month becomes the last day of February, and
                // setupTimePicker redraws the wheels for it.
                if (!DateUtils.isCurrentMonth(pickerCalendar.getTimeInMillis())) {
                    pickerCalendar.add(Calendar.MONTH,-1);
                    setupTimePicker(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerCalendar.add(Calendar.MONTH,1);
                setupTimePicker(timePickerDialog.getWindow());
            }
        });
         // 初始化，默认为一周后
        pickerCalendar = Calendar.getInstance();
        // Starts from the last confirmed time; otherwise one week from now when the notice has no
        // expiry (7*24*3600*1000 = 604,800,000 ms); otherwise the notice expiry. The month buttons
        // above read pickerCalendar only when clicked, so setting it here is early enough.
        if (pickedEndTime > 0) {
            pickerCalendar.setTimeInMillis(pickedEndTime);
        } else if (0 == overdueTime) {
            long weekTime = DateUtils.getCurrentTime() + 7 * 24 * 3600 * 1000L;
            pickerCalendar.setTimeInMillis(weekTime);
        } else {
            pickerCalendar.setTimeInMillis(overdueTime);
        }

        setupTimePicker(window);
    }

    private void showResultVisibilityDialog() {
        resultDialog = new ConfirmDialog(this);
        resultDialog.show();

        Window window = resultDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.width = this.getScreenWidth();
        window.setAttributes(lp);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);

        listView.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_result_is_see));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }

                setResultVisibilityText(position);
            }
        });
    }

    private void openPhotoPicker() {
        UIHelper.startImagePicker(this, false);
    }

    /**
     * Hides the soft keyboard through the title field's window token; does nothing before initView
     * has found the field.
     */
    public void hideKeyboard() {
        if (titleEt != null) {
            UIHelper.hideSoftInput(this, titleEt.getWindowToken());
        }
    }

    /**
     * 处理上传结果，格式为 "guid;sid"，guid 为空表示主图
     */
    private void handleUploadResult(String uploadResult) {

        Timber.i("uploadResourceResult >>> ");

        String curVoteItemGuid = "";
        String resourceSid = "";

        // An empty string is ignored. ';abc' splits into ['', 'abc'] and sets mainPicSid to 'abc',
        // while 'g1;abc' gives 'abc' to the option whose GUID is 'g1'. A string without ';' fails
        // at tempS[1]; the catch absorbs it and nothing is set.
        if (TextUtils.isEmpty(uploadResult)) {
            return;
        }

        try {
            String tempS[] = uploadResult.split(";");

            curVoteItemGuid = tempS[0];
            resourceSid = tempS[1];

            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", curVoteItemGuid, resourceSid);

            if (TextUtils.isEmpty(curVoteItemGuid)) {

                mainPicSid = resourceSid;

            } else {

                if (voteItems != null && voteItems.size() > 0) {
                    // Every option with a matching GUID gets the SID. GUIDs are random UUIDs, so a
                    // reply for an option that was removed matches nothing.
                    for (NoticeVoteConfigItem voteItem : voteItems) {

                        if (TextUtils.equals(voteItem.getVoteItemGuid(), curVoteItemGuid)) {

                            Timber.i("uploadResourceResult >>> NoticeVoteItem equals guid");

                            voteItem.setResourceId(resourceSid);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an option with a new UUID as its upload key and a remove handler bound to this view;
     * picture options also open the photo picker from their image. The item joins the list before
     * its hint is set, so with 2 options the new one reads '选项3'.
     */
    private void addVoteItem(VoteListDef.VoteType type) {
        final NoticeVoteConfigItem voteItem = new NoticeVoteConfigItem(this);
        voteItem.setVoteItemGuid(UUID.randomUUID().toString());
        voteItem.setRemoveLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVoteItem(voteItem);
            }
        });

        if (type == VoteListDef.VoteType.VOTE_TEXT) {
            voteItem.setState(NoticeVoteConfigItem.stateHidden);

        } else if (type == VoteListDef.VoteType.VOTE_PIC) {
            voteItem.setState(NoticeVoteConfigItem.stateVisible);
            voteItem.setImageLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyboard();

                    pendingImageTarget = voteItem;
                    openPhotoPicker();
                }
            });
        }
        voteItems.add(voteItem);

        voteItem.setHinttext("选项" + voteItems.size() + "，最多20字");
        itemsRootLayout.addView(voteItem);

        voteItem.setEditTextFocus();

        // Shows the remove buttons again once there are more than 2 options.
        updateItemRemoveState();
    }

    /**
     * Adds exactly two options, '选项1' and '选项2', the minimum that updateItemRemoveState protects.
     */
    private void addDefaultItems(VoteListDef.VoteType type) {
        // 添加2个默认选项

        for (int i = 0; i < 2; i++) {

            final NoticeVoteConfigItem voteItem = new NoticeVoteConfigItem(this);
            voteItem.setVoteItemGuid(UUID.randomUUID().toString());
            voteItem.setHinttext("选项" + (i + 1) + "，最多20字");
            voteItem.setRemoveLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeVoteItem(voteItem);
                }
            });

            // Branches on the field voteType; each caller sets it before calling.
            if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
                voteItem.setState(NoticeVoteConfigItem.stateHidden);
            } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
                voteItem.setState(NoticeVoteConfigItem.stateVisible);
                voteItem.setImageLinster(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        hideKeyboard();

                        pendingImageTarget = voteItem;
                        openPhotoPicker();
                    }
                });
            }

            itemsRootLayout.addView(voteItem);
            voteItems.add(voteItem);
        }

        updateItemRemoveState();

    }

    /**
     * 处理返回的短信扣费结果
     */
    private void handleSmsDeductInfo(Object data) {
        // Reads the cost reply: receiver count, message count, charge and order id. If is_charge
        // is true, it shows the charge dialog with the org's stored balance, or '0' when none is
        // stored. Otherwise it asks for the plain confirm and sends with the returned order id. A
        // null payload does nothing.
        if (data != null) {
            ContentValues args = (ContentValues) data;

            // 收信用户个数
            String smsReceiveUserCount = args.getAsString("receive_sms_user_count");

            // 发送短信条数
            String smsSendCount = args.getAsString("send_sms_count");

            // 扣费金额
            String smsDeductMoney = args.getAsString("deduct_money");

            // 账户余额
            String balanceCount = "";

            // 订单ID
            final String orderId = args.getAsString("order_id");

            // 区分收费和不收费短信的标志
            boolean isCharge = args.getAsBoolean("is_charge");

            // 读取余额
            AccountInfoDef voteDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            balanceCount = voteDef != null ? voteDef.getAccountBalance() : "0";

            if (isCharge) {
                String orgName = ContactDataHelper.getOrgName(orgId);
                showSmsSendDialog(smsContent, orgName, smsReceiveUserCount, smsSendCount, smsDeductMoney, balanceCount, "短信内容：", orderId);
            } else {
                DialogUtils.showMessageConfirmDialog(NoticeVoteConfigActivity.this, "温馨提示"
                        , buildSendConfirmMessage(noticeLevel,containsMyOrg, subIdCount), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContactDataHelper.sendNoticeBoardVote(orgId, subIds
                                        , containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, orderId, needConfirm, anonymityState);
                            }
                        });
            }
        }
    }

    /**
     * 0 is shown as '永久有效'; any other value uses the pattern that sendVote parses back.
     */
    private void setEndTimeText(long timeInMillis) {

        if (0 == timeInMillis) {
            endTimeTv.setText("永久有效");
        } else {
            endTimeTv.setText(DateUtils.formatTime(timeInMillis, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Removes the view from the layout and the list, then renumbers the hints so they stay
     * consecutive: removing the second of four options leaves '选项1' to '选项3'.
     */
    private void removeVoteItem(NoticeVoteConfigItem voteItem) {
        itemsRootLayout.removeView(voteItem);
        voteItems.remove(voteItem);

        if (voteItems != null && voteItems.size() > 0) {
            int i = 0;
            for (NoticeVoteConfigItem item : voteItems) {
                item.setHinttext("选项" + (i + 1) + "，最多20字");

                i++;
            }
        }

        // 如果当前选择最多选项大于投票选项，把最大选择数量减少
        if (maxItemEt != null) {
            // After an item is removed, the maximum count is lowered to the new item count. A
            // blank field is skipped here, because the field can still be blank while it has focus.
            if (!TextUtils.isEmpty(maxItemEt.getText().toString())
                    && Integer.parseInt(maxItemEt.getText().toString()) > voteItems.size()) {
                maxItemEt.setText(String.valueOf(voteItems.size()));
            }
        }

        updateItemRemoveState();
    }


    /**
     * 处理图片
     */
    private void onPhotoPicked(String photoPickedWithUriResult) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPickedWithUriResult);

        if (TextUtils.isEmpty(photoPickedWithUriResult)) {
            return;
        }

        // pendingImageTarget must have been set by an add-picture tap before the picker opened.
        // The header picture is shown locally right away with its progress bar, and the add
        // controls make way for the remove button.
        if (pendingImageTarget.getId() == R.id.vote_main_pic_iv) {

            pendingImageTarget.setVisibility(View.VISIBLE);
            mainPicProgress.setVisibility(View.VISIBLE);
            loadImage(photoPickedWithUriResult, (ImageView) pendingImageTarget);

            mainPicFileName = FileUtils2.getFileName(photoPickedWithUriResult);

            findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
            findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
            findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);

            removePicBtn.setVisibility(View.VISIBLE);

        } else {
            // The option shows the picked image and keeps its file name; its resource id arrives
            // only later, from the upload reply.
            NoticeVoteConfigItem item = (NoticeVoteConfigItem) pendingImageTarget;
            if (item != null) {
                item.setImageUri(photoPickedWithUriResult);
                item.setFileName(FileUtils2.getFileName(photoPickedWithUriResult));
            }
        }

        // 上传
        uploadResource(photoPickedWithUriResult, pendingImageTarget);
    }


    // 只剩2个选项时不允许删除
    private void updateItemRemoveState() {
        // With 2 or fewer options every remove button is hidden, and with 3 or more all are shown,
        // so the list cannot drop below two through the UI.
        if (voteItems != null && voteItems.size() > 0) {
            for (NoticeVoteConfigItem item : voteItems) {
                if (voteItems.size() <= 2){
                    item.hideRemoveButton();

                } else {
                    item.showRemoveButton();
                }
            }
        }
    }

    /**
     * 设置滚轮控件参数
     */
    private void setupTimePicker(Window window) {
        // Rebuilds the day, hour and minute wheels from pickerCalendar and shows its year and
        // month. Each wheel writes its change straight back into pickerCalendar, which
        // getEndTimeMillis reads on confirm.
        if (window == null) {
            return;
        }

        /* Container for Year and Month */
        TextView month = (TextView) window.findViewById(R.id.time_picker_month);
        /* Container for Day */
        WheelView day = (WheelView) window.findViewById(R.id.time_picker_day);
        /* Container for Hour */
        WheelView hour = (WheelView) window.findViewById(R.id.time_picker_hour);
        /* Container for Mins */
        WheelView mins = (WheelView) window.findViewById(R.id.time_picker_mins);

        /* Initializing day and time */
        Calendar calendar = pickerCalendar;

        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMins = calendar.get(Calendar.MINUTE);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The day wheel runs to the real length of this month, for example 29 in a leap-year
        // February.
        int daymax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String text = DateUtils.formatTime(pickerCalendar.getTimeInMillis(), "yyyy年MM月");
        month.setText(text);

        /* Day */
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, daymax, curDay);
        dayAdapter.setTextSize(16);
        day.setViewAdapter(dayAdapter);
        day.setDrawShadows(true);
        day.setVisibleItems(3);
        day.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        day.setWheelBackground(R.drawable.wheel_gray_bg);
        day.setWheelForeground(R.drawable.wb3_picker_forcebg);

        /* Hours */
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, curHour);
        hourAdapter.setTextSize(16);
        hour.setViewAdapter(hourAdapter);
        hour.setDrawShadows(true);
        hour.setVisibleItems(3);
        hour.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hour.setWheelBackground(R.drawable.wheel_gray_bg);
        hour.setWheelForeground(R.drawable.wb3_picker_forcebg);

        /* Minutes */
        NumericWheelAdapter miniAdapter = new NumericWheelAdapter(this, 0, 59, curMins, "%02d");
        // Minutes are shown with two digits, so 5 appears as '05', and this wheel is cyclic.
        miniAdapter.setTextSize(16);
        mins.setViewAdapter(miniAdapter);
        mins.setCyclic(true);
        mins.setDrawShadows(true);
        mins.setVisibleItems(3);
        mins.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        mins.setWheelBackground(R.drawable.wheel_gray_bg);
        mins.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hour.setCurrentItem(curHour);
        mins.setCurrentItem(curMins);
        // The day wheel index is one less than the day of month; hour and minute indexes equal
        // their values.
        day.setCurrentItem(curDay - 1);

        day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
            }
        });

        hour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem());
            }
        });

        mins.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.MINUTE, mins.getCurrentItem());
            }
        });

    }

    /**
     * Returns the picker's time, or 0 if the picker has never been opened.
     */
    private long getEndTimeMillis() {
        long time = 0;

        if (pickerCalendar != null) {
            time = pickerCalendar.getTimeInMillis();
        }

        return time;
    }


    /**
     * 判断结束时间是否未过期（允许 999 毫秒误差）
     */

    private boolean isValidEndTime(long timeInMillis) {
        // A time up to 999 ms in the past still passes: 500 ms ago gives -500 + 999 = 499, which
        // is at least 0, while 1000 ms ago gives -1.
        long ct = System.currentTimeMillis();
        long c = timeInMillis - ct + 999;

        return c >= 0;
    }

    /**
     * 滚轮Adapter
     */
    private class NumericWheelAdapter extends AbstractWheelTextAdapter {

        // Values
        int minValue;
        /**
         * selectedIndex is the index drawn in black. currentIndex holds the index last passed to
         * getItem, and configureTextView compares the two.
         */
        int selectedIndex;
        int currentIndex;

        private float density;

        // format
        private String format = null;

        /**
         * Constructor
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
            // minValue is kept so getItemText can turn an index back into its number.
            super(context, minValue, maxValue);

            this.selectedIndex = selectedIndex;

            this.minValue = minValue;

            setTextSize(16);

            density = ScreenUtils.getDensity(getApplicationContext());
        }

        /**
         * Constructor
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedIndex, String format) {
            super(context, minValue, maxValue);

            this.format = format;
            this.selectedIndex = selectedIndex;

            this.minValue = minValue;

            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            if (currentIndex == selectedIndex) {
                view.setTextColor(Color.BLACK);
            } else {
                view.setTextColor(0xFF878787);
            }

            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentIndex = index;
            TextView textView = null;

            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(getApplicationContext());
            }

            // Row height scales with screen density: 60 * density / 1.5, so 120 px at density 3.0.
            int height = (int) (60 * density / 1.5f);
            textView.setHeight(height);


            textView.setTextColor(Color.BLACK);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            return textView;
        }

        @Override
        public CharSequence getItemText(int index) {
            // The value is minValue + index, so index 4 on the day wheel (minimum 1) reads '5';
            // indexes out of range return null.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;

                return format != null ? String.format(format, value) : Integer.toString(value);
            }

            return null;
        }
    }

    /**
     * Only the 'path' of the first picked entry is used; a null or empty list does nothing.
     */
    private void onPhotosPicked(List<ContentValues>photosResults) {
        Timber.i("photoPickedWithUriResult >>> images = %s", photosResults);

        if (photosResults == null || photosResults.size() <= 0) {
            return;
        }

        ContentValues photos = photosResults.get(0);

        String path = photos.getAsString("path");
        String desc = photos.getAsString("desc");
        String descColor = photos.getAsString("descColor");

        onPhotoPicked(path);
    }

    /**
     * 上传图片
     */
    private void uploadResource(String path, View target) {

        Timber.i("wbUploadResource >>> imagePath = %s", path);

        // Compresses the image and uploads its 'data64' value, keyed by the option's GUID, or by
        // an empty GUID for the header picture. The callbacks update the matching progress view;
        // the resulting SID arrives separately through the WB_UPLOAD_RESOURCE event.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(NoticeVoteConfigActivity.this, "上传失败");
            return;
        }

        String curVoteItemGuid = "";

        if (target != null && target.getId() != R.id.vote_main_pic_iv) {
            NoticeVoteConfigItem item = (NoticeVoteConfigItem) target;
            if (item != null) {
                curVoteItemGuid = item.getVoteItemGuid();
            }
        }

        Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

        ContentValues contentValues = ImageCompressor.compress(path);
        String data64 = contentValues.getAsString("data64");

        if (!TextUtils.isEmpty(data64)) {
            String targetDirection = PrefsHelper.getTargetDirection(getApplicationContext());

            ContactDataHelper.uploadResource(getMyUid()
                    , curVoteItemGuid
                    , data64
                    , targetDirection
                    , new UploadCallback() {
                        @Override
                        public void onFailure() {
                            Timber.i("wbUploadResource >>> onFailure");
                            if (target != null) {
                                if (target.getId() == R.id.vote_main_pic_iv) {
                                    if (mainPicProgress != null) {
                                        mainPicProgress.setVisibility(View.GONE);
                                    }

                                } else {
                                    NoticeVoteConfigItem item = (NoticeVoteConfigItem) target;
                                    if (item != null) {
                                        item.hideOverlays();
                                        item.setFailTextView(true);
                                    }
                                }
                            }
                            ToastUtils.showShort(NoticeVoteConfigActivity.this, "上传失败");
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {

                            Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);

                            if (target != null) {
                                if (target.getId() == R.id.vote_main_pic_iv) {
                                    // Header progress is in degrees: 512 of 1024 bytes gives 180.
                                    int progress = (int) (bytesWritten * 360f / totalSize);
                                    mainPicProgress.setProgress(progress);
                                } else {
                                    // Option progress is a percent: 512 of 1024 bytes gives 50.
                                    float percent = bytesWritten * 100f / totalSize;
                                    NoticeVoteConfigItem item = (NoticeVoteConfigItem) target;
                                    if (item != null) {
                                        item.setProgress((int)percent);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            Timber.i("wbUploadResource >>> onSuccess");
                            if (target != null) {
                                if (target.getId() == R.id.vote_main_pic_iv) {
                                    if (mainPicProgress != null) {
                                        mainPicProgress.setVisibility(View.GONE);
                                    }

                                } else {
                                    NoticeVoteConfigItem item = (NoticeVoteConfigItem) target;
                                    if (item != null) {
                                        item.hideOverlays();
                                        item.setFailTextView(false);
                                    }
                                }
                            }
                        }
                    });

        } else {
            ToastUtils.showShort(NoticeVoteConfigActivity.this, "上传失败");
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String photoPickedWithUriResult, final ImageView ivTarget) {

        if (TextUtils.isEmpty(photoPickedWithUriResult) || ivTarget == null) {
            return;
        }

        String uri = photoPickedWithUriResult;
        if (!photoPickedWithUriResult.contains("file://")) {
            uri = "file://" + Uri.decode(photoPickedWithUriResult);
        }

        ImageLoader2.displayImage(uri, ivTarget, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showShort(NoticeVoteConfigActivity.this, "照片解析错误");
                ivTarget.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ivTarget.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }


    /**
     * 短信内容的头部
     */
    private String buildSmsHeader() {
        // An org named 'OrgA' gives '【示例服务平台】[OrgA]发布投票公告：'; the sure button in showSmsEditDialog
        // removes the bracketed tag again.
        String orgName = ContactDataHelper.getOrgName(orgId);
        StringBuffer content = new StringBuffer("");

        content.append("【示例服务平台】").append("[").append(orgName)
                .append("]").append("发布投票公告：");

        return content.toString();
    }

    /**
     * 公共提示消息
     * @param noticeLevel 公告等级
     * @param flag 是否包含自己
     * @param count 组织数量
     */
    private String buildSendConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel, boolean flag, int count) {
        // Picks the confirm text from whether the own org is included and from the notice level.
        // For example, flag false with DIRECTLY_LOWER_ORG_USER and count 3 names 3 direct lower
        // orgs. The own org alone needs level NONE; not including it with NONE falls through to
        // '请选择接收公告的组织！'.
        String message = "";
        if (flag && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            message = "该条公告将发布到本组织， 确认发布？";
        } else if (flag && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (flag && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将发布到本组织及" + count + "个直属下级组织， 确认发布？";
        } else if (!flag && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将发布到" + count + "个直属下级组织， 确认发布？";
        } else if (!flag && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将发布到所有下级组织， 确认发布？";
        } else {
            message = "请选择接收公告的组织！";
        }

        return message;
    }

    /**
     * 将英文逗号分隔的字符串解析为整数列表
     */
    private List<Integer> parseSubIds(String subIds) {
        // One trailing comma is dropped before splitting, so '1,2,3,' gives [1, 2, 3]; null or
        // empty input gives an empty list. Each piece must be an integer string for parseInt.
        // Called here only with sendToUserLevels.
        List<Integer>ints = new ArrayList<>();

        if (TextUtils.isEmpty(subIds)) {
            return ints;
        }

        String tempStr = subIds;

        // 过滤结尾处英文逗号
        if (subIds.endsWith(",")) {
            tempStr = subIds.substring(0, subIds.length() - 1);
        }

        String[] strings = tempStr.split(",");

        if (strings != null && strings.length > 0) {
            for (String str : strings) {
                int id = Integer.parseInt(str);
                ints.add(id);
            }
        }

        Timber.i("getSubIds >>> tempList = %s", ints);

        return ints;
    }

    /**
     * 短信发送确认对话框
     * @param smsContent 短信内容
     * @param orgName 组织名称
     * @param smsReceiveUserCount 收信用户个数
     * @param smsSendCount 发送短信条数
     * @param smsDeductMoney 扣费金额
     * @param blanceCount 账户余额
     * @param topic 提示文字
     * @param orderId 订单ID
     */
    private void showSmsSendDialog(String smsContent, String orgName, String smsReceiveUserCount, String smsSendCount, String smsDeductMoney, String blanceCount, String topic, final String orderId) {
        // Shows the charge summary: receiver and message counts and the charge in one coloured
        // HTML sentence, the SMS text with the platform tag put back, the org name and the
        // balance. Confirm closes the dialog and sends the vote with the order id; cancel only
        // closes it.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 关闭对话框
                dialog.dismiss();

                ContactDataHelper.sendNoticeBoardVote(orgId, subIds, containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, orderId, needConfirm, anonymityState);

            }
        });

        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView smsContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);

        // Changes the parameter only; the field smsContent keeps its text without the tag.
        if (!smsContent.startsWith("【示例服务平台】")) {
            smsContent = "【示例服务平台】" + smsContent;
        }

        smsContentTv.setText(smsContent);

        // Html.fromHtml renders the font tags, so the three numbers appear in a colour different
        // from the rest of the sentence.
        String content = "<font color=\"#333333\">您将通过本应用向</font><font color=\"#45c01a\">" +
                smsReceiveUserCount + "</font><font color=\"#333333\">人发送短信公告(共计</font><font color=\"#45c01a\">" + smsSendCount +
                "</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font><font color=\"#45c01a\">" + smsDeductMoney +
                "</font><font color=\"#333333\"> 元。" + topic + "</font>";

        TextView title = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        title.setText("温馨提示");

        TextView contentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        contentTv.setText(Html.fromHtml(content));

        TextView orgNameTv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        orgNameTv.setText(orgName);

        TextView blanceTv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        blanceTv.setText(blanceCount + "元");
    }
}
