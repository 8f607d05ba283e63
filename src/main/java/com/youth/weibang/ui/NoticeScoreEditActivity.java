/*
 * Lets a member of an organisation write a scoring notice, attach text or picture items to it, and
 * publish it to that organisation and its lower-level organisations. onCreate reads the
 * organisation id from the intent, builds the form and pulls the sending options (range, notice
 * expiry, SMS, confirmation, anonymity) from a NoticeBoardHelper. Picked pictures are uploaded one
 * at a time, and the server's resource id is matched back to the top picture or to an item.
 * submitScore checks the form, builds a ScoreListDef and publishes it, either after a plain
 * confirmation or after an SMS cost query. Upload results, the SMS cost and the publish result
 * arrive as WBEventBus events on the main thread.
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
import android.view.View.OnClickListener;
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
import android.widget.RadioButton;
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
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.widget.NoticeVoteConfigItem;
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
import java.util.UUID;

import timber.log.Timber;

/**
 * Receives server results only through onEventMainThread, so the instance stays registered with
 * the default EventBus from onCreate until onDestroy.
 */
public class NoticeScoreEditActivity extends BaseActivity {

    private static final String       TAG = NoticeScoreEditActivity.class.getSimpleName();


    private RadioGroup voteRadioGroup;

    private EditText titleEdit;
    private EditText descEdit;

    private LinearLayout itemsContainer;
    private Button commitButton;

    private ImageView  mainPicView;
    /**
     * Holds the view that the next picked picture belongs to: either mainPicView or one
     * NoticeVoteConfigItem. Code downstream tells the two apart by comparing the view id with
     * R.id.vote_main_pic_iv.
     */
    private View          currentPicTarget;
    private PrintButton removePicButton;
    private PieProgressBar mainPicProgress;

    // time
    private Calendar calendar;
    /**
     * Expiry of the notice itself, read from the helper's "overdue_time"; 0 means the notice never
     * expires. It limits how late the score may close.
     */
    private long     overdueTime = 0;
    /**
     * Close time chosen in the time picker, or 0 after Cancel. When it is positive, it seeds the
     * picker the next time the picker opens.
     */
    private long     closeTime   = 0;
    private ConfirmDialog timePickerDialog;

    private View settingLayout;
    private View settingSubLayout;
    private View settingExpandIcon;
    private View settingCollapseIcon;
    private TextView settingSummaryText;
    private TextView endTimeText;
    /**
     * Only while this switch is open does submitScore read the end-time, anonymity and result
     * labels; while it is closed the defaults and overdueTime are used.
     */
    private WBSwitchButton moreSettingSwitch;

    private String orgId;

    private NoticeBoardHelper voteHelper;

    // 匿名状态与结果可见性
    private TextView  anonymityText;
    private TextView  resultText;
    private ConfirmDialog voteAnonymityDialog;
    private ConfirmDialog voteResultDialog;


    /**
     * Chooses whether items carry text only (TEXT) or a picture plus a description (PIC). Its
     * ordinal is sent as the score type, so the enum order matters.
     */
    private ScoreListDef.ScoreType scoreType;
    /**
     * Built by submitScore only after every check passes. publishScore sends it later, possibly
     * after the SMS dialogs.
     */
    private ScoreListDef scoreList;
    /**
     * Mirrors the children of itemsContainer in display order; every add or remove updates both so
     * that numbering and remove buttons stay consistent.
     */
    private List<NoticeVoteConfigItem> voteItems;

    /**
     * These fields copy the NoticeBoardHelper values in loadVoteConfig and are passed unchanged to
     * the SMS cost query and to publishScore.
     */
    private boolean       containsMyOrg               = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel  noticeLevel =
            OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String        subIds                      = "";
    private int           subIdCount                  =  0;
    private String sendToUserLevels = "";

    private boolean sendSmsOpen = false;
    private boolean sendSmsToAll = false;
    private boolean needConfirm = false;
    /**
     * Sent with the notice as a separate argument of sendNoticeScore, apart from the anonymousType
     * that submitScore puts into scoreList.
     */
    private int anonymityState = 1;

    /**
     * Set when the SMS edit dialog is confirmed, as the organisation header without the platform
     * tag followed by the typed text; the cost query and the charge dialog both use it.
     */
    private String smsContent = "";

    private TextView defaultHintText;

    /**
     * Server resource id of the top picture, filled in only when its upload result arrives. The
     * remove button resets it and topPicFilename to empty strings.
     */
    private String topPicResId = "";
    private String topPicFilename = "";


    /**
     * Called from onCreate after handleIntent, so orgId, scoreType and the empty voteItems list
     * already exist when the views are wired.
     */
    private void initView() {
        setHeaderText("编辑评分公告");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitScore();
            }
        });

        ((RadioButton)findViewById(R.id.vote_radio_text)).setText("文字评分");
        ((RadioButton)findViewById(R.id.vote_radio_pic)).setText("图片评分");


        settingLayout = findViewById(R.id.vote_edit_setting_view);
        settingSubLayout = findViewById(R.id.vote_config_setting_sub_view);
        settingSubLayout.setVisibility(View.GONE);
        settingExpandIcon = findViewById(R.id.vote_edit_setting_expand_iv);
        settingCollapseIcon = findViewById(R.id.vote_edit_setting_collaps_iv);
        settingSummaryText = (TextView) findViewById(R.id.vote_edit_settingtv);
        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);
        endTimeText = (TextView) findViewById(R.id.vote_endtime_tv);

        voteRadioGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
        titleEdit = (EditText) findViewById(R.id.vote_title_et);

        descEdit = (EditText) findViewById(R.id.vote_desc_et);
        descEdit.setHint("请输入评分说明");
        itemsContainer = (LinearLayout) findViewById(R.id.vote_items_root_view);
        commitButton = (Button) findViewById(R.id.vote_commit_btn);
        anonymityText= (TextView) findViewById(R.id.vote_anonymity_tv);
        ((TextView) findViewById(R.id.vote_result_title_tv)).setText("评分结果显示");
        resultText = (TextView) findViewById(R.id.vote_result_tv);

        mainPicView = (ImageView) findViewById(R.id.vote_main_pic_iv);
        removePicButton = (PrintButton) findViewById(R.id.vote_remove_pic_btn);
        mainPicProgress = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);

        // 选择评分的类型
        voteRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching between text and picture scoring throws away every current item and starts
            // again with one item of the new type, because the two item types hold different data.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 移除现有评分投票项
                clearVoteItems();

                switch (checkedId) {
                    case R.id.vote_radio_text: {
                        scoreType = ScoreListDef.ScoreType.TEXT;
                        addDefaultVoteItem();
                    }
                    break;
                    case R.id.vote_radio_pic: {
                        scoreType = ScoreListDef.ScoreType.PIC;
                        addDefaultVoteItem();
                    }
                    break;
                }
            }
        });

        // bindViewListeners must run before updateDeadlineText, because it assigns
        // defaultHintText, which updateDeadlineText writes into.
        bindViewListeners();


        bindTimeAndResultClicks();

        // The helper must exist before loadVoteConfig, which reads all sending options from its
        // values.
        initVoteHelper();

        // 读取发送配置
        loadVoteConfig();

        // With overdueTime now loaded from the config, this shows it as the end time (or "永久有效"
        // when it is 0) and sets the default anonymity and result labels.
        resetVoteDisplay();


        updateDeadlineText();
        loadVoteSummary();
        // Adds the first item using the TEXT type that handleIntent set; the radio listener is
        // what replaces it later.
        addDefaultVoteItem();

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 27 is handled as the image picker result; only the first selected image
            // is used.
            case 27:
                onPicsPicked(MatisseResultParser.parseResult(data));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_config_layout);

        EventBus.getDefault().register(this);

        // Must come before initView: it sets orgId and creates voteItems, and both are used while
        // the views are wired.
        handleIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every WBEventBus event; only the four options below are handled,
     * and all others are ignored.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_UPLOAD_RESOURCE == event.getEventOption()) {
            // A non-200 upload result only shows a toast. The progress overlay for that picture is
            // cleared by the upload callback's onFailure, not here.
            if (event.getCode() != 200) {

                ToastUtils.showShort(NoticeScoreEditActivity.this, "图片上传失败");
                return;
            }
            if (event.getData() == null) {
                return;
            }
            // The data is a "guid;sid" string that handleUploadResult splits and maps to the top
            // picture or to an item.
            handleUploadResult((String) event.getData());

        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getEventOption()) {
            // Clears the waiting dialog whatever the result; only a 200 result goes on to the cost
            // dialog, so any other code leaves the notice unpublished.
            hideWaittingDialog();
            if (event.getCode() == 200) {
                showSmsDeductResult(event.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventOption()) {
            if (event.getCode() == 200) {
                if (voteHelper != null) {
                    voteHelper.updateOrgList();
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_NOTICE_SCORE_API == event.getEventOption()) {
            // Result of publishScore: 200 closes the screen; code 73102 opens the organisation
            // wallet recharge dialog. Other codes are ignored, and the form stays as it was.
            switch (event.getCode()) {
                case 200: {
                    ToastUtils.showShort(this, "发送成功");
                    finish();
                }
                break;
                // 73102 is handled as the organisation account lacking funds, so the recharge
                // dialog is opened for the ORG account of orgId.
                case 73102: {
                    DialogUtils.showRechargeDialog(NoticeScoreEditActivity.this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                }
                break;
            }
        }

    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }


    /**
     * Positions 0, 1 and 2 follow the order of R.array.vote_config_anonymity. The label text is
     * what submitScore later compares, so these strings must match its checks exactly; any other
     * position leaves the label as it was.
     */
    private void updateAnonymityLabel(int which) {
        switch (which) {
            case 0:
                anonymityText.setText("可匿名");
                break;
            case 1:
                anonymityText.setText("禁止匿名");
                break;
            case 2:
                anonymityText.setText("全部匿名");
                break;
        }
    }

    /**
     * Same pattern for result visibility: positions follow R.array.socre_config_result_is_see, and
     * submitScore maps these exact strings back to ResultVisbType.
     */
    private void updateResultVisibilityLabel(int which) {
        switch (which) {
            case 0:
                resultText.setText("不可见");
                break;
            case 1:
                resultText.setText("始终可见");
                break;
            case 2:
                resultText.setText("评分后可见");
                break;
        }
    }

    /**
     * The loop runs once (count is 1), so exactly one item is added, with the hint "选项1". Callers
     * clear the list first when switching type; at start-up it is empty.
     */
    private void addDefaultVoteItem() {

        int count = 1;
        for (int i = 0; i < count; i++) {

            NoticeVoteConfigItem voteItem = new NoticeVoteConfigItem(this);
            // A random guid tags the item so that a later upload result carrying this guid can
            // find it again in voteItems.
            voteItem.setVoteItemGuid(UUID.randomUUID().toString());
            final NoticeVoteConfigItem finalVoteItem = voteItem;

            voteItem.setHinttext("选项" + (i + 1) + "，最多20字");

            voteItem.setRemoveLinster(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeVoteItem(finalVoteItem);
                }
            });

            // TEXT items hide the picture area; PIC items show it and get a click handler that
            // opens the picker for this item.
            if (scoreType == ScoreListDef.ScoreType.TEXT) {
                voteItem.setState(NoticeVoteConfigItem.stateHidden);
            } else if (scoreType == ScoreListDef.ScoreType.PIC) {

                voteItem.setState(NoticeVoteConfigItem.stateVisible);

                voteItem.setImageLinster(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        // Recording the target before opening the picker is what routes the
                        // returned picture to this item rather than to the top picture.
                        currentPicTarget = finalVoteItem;
                        openPicPicker();
                    }
                });
            }

            itemsContainer.addView(voteItem);
            voteItems.add(voteItem);
        }

        // 新增/删除选项后重置是否显示删除按钮
        refreshItemRemoveButtons();

    }

    /**
     * Builds the fixed SMS header: the bracketed platform tag, the organisation name in square
     * brackets, then the text meaning "publishes a scoring notice:". It is shown above the SMS
     * text box.
     */
    private String buildSmsHeader() {
        String  orgName  = ContactDataHelper.getOrgName(orgId);
        StringBuffer sms = new StringBuffer("");
        sms.append("【示例通知平台】")
                .append("[").append(orgName).append("]")
                .append("发布评分公告：");

        return sms.toString();
    }

    /**
     * Returns the picker's current time, or 0 if the picker has never been opened, which elsewhere
     * means no close time.
     */
    private long getCloseTimeMillis() {
        if (calendar != null) {
            return calendar.getTimeInMillis();
        }
        return 0;
    }

    /**
     * With one item left, its remove button is hidden, so the UI can never remove the last item;
     * with two or more, every item shows the button.
     */
    private void refreshItemRemoveButtons() {

        if (voteItems == null || voteItems.size() <= 0) { return; }
        for (NoticeVoteConfigItem item : voteItems) {
            if (voteItems.size() <= 1) {
                item.hideRemoveButton();
            } else {
                item.showRemoveButton();
            }
        }
    }

    private void bindViewListeners() {

        // 主标题
        titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
        // The LengthFilter above already stops input at 40 characters; this watcher only warns
        // once the title reaches that length.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = titleEdit.getText().toString();
                // Fires on every change while the length is 40, so deleting or retyping at the
                // limit shows the toast again.
                if (!TextUtils.isEmpty(inputString) && inputString.length() >= 40) {
                    ToastUtils.showShort(NoticeScoreEditActivity.this, "评分标题最长40个字");
                }
            }
        });
        // Returning true for the Done action or an Enter key consumes it, so the single-line title
        // does not move on or insert a line break.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    isDone = true;
                }
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    isDone = true;
                }
                return isDone;
            }
        });

        // Clears the image and both top-picture fields, so a later submit sends empty strings for
        // the top picture, and the add-picture prompt is restored.
        removePicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mainPicView.setImageDrawable(null);
                topPicResId = "";
                topPicFilename = "";
                findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);
                removePicButton.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
            }
        });

        // desc layout
        findViewById(R.id.vote_desc_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The description box starts hidden behind an "add" prompt; tapping reveals it,
                // makes it focusable and moves focus into it.
                descEdit.setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_desc_btn).setVisibility(View.GONE);
                findViewById(R.id.vote_add_desc_tv).setVisibility(View.GONE);
                descEdit.setFocusable(true);
                descEdit.setFocusableInTouchMode(true);
                descEdit.requestFocus();
            }
        });

        // Sets mainPicView as the target before opening the picker, which sends the result down
        // the top-picture branch of onPhotoPicked.
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                currentPicTarget = mainPicView;
                openPicPicker();
            }
        });

        // add
        findViewById(R.id.vote_add_item_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds an item of whatever type is selected at the moment of the tap.
                addVoteItem(scoreType);
            }


        });

        // 更多设置开关
        moreSettingSwitch.setState(false);
        findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
        defaultHintText = (TextView) findViewById(R.id.notice_vote_default_tv);
        defaultHintText.setVisibility(View.VISIBLE);
        // Opening the switch resets the labels to their defaults before showing the extra
        // settings, so each time it is opened the labels start again from "可匿名", "始终可见" and the
        // notice expiry.
        moreSettingSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (moreSettingSwitch.isOpen()) {
                    resetVoteDisplay();
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultHintText.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
                    defaultHintText.setVisibility(View.VISIBLE);
                }
            }
        });

        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitScore();
            }
        });

        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });

        settingSubLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
    }

    /**
     * Each write is null-checked because the method also runs from initView and from the switch
     * callback. It sets the end time to overdueTime, or "永久有效" when that is 0.
     */
    private void resetVoteDisplay() {
        if (endTimeText != null) {
            updateEndTimeText(overdueTime);
        }
        if (anonymityText != null) {
            anonymityText.setText("可匿名");
        }
        if (resultText != null) {
            resultText.setText("始终可见");
        }
    }

    private void bindTimeAndResultClicks() {
        // The maximum-count row is hidden here, and submitScore always sends a maximum score count
        // of 1.
        findViewById(R.id.max_edit_layout).setVisibility(View.GONE);
        // 时间的点击事件
        findViewById(R.id.vote_endtime_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                showTimePickerDialog();
            }
        });

        findViewById(R.id.vote_result_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showResultVisibilityDialog();
            }
        });

        findViewById(R.id.vote_anonymity_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showAnonymityDialog();
            }
        });
    }

    private void initVoteHelper() {
        // The helper is bound to orgId and uses the vote message type; its values and summary feed
        // loadVoteConfig and loadVoteSummary.
        voteHelper = new NoticeBoardHelper(this, orgId, ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());
        findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingPanel();
            }
        });
    }

    /**
     * Shows the default-settings sentence under the closed switch: permanent validity when
     * overdueTime is 0, otherwise the expiry formatted as yyyy-MM-dd HH:mm.
     */
    private void updateDeadlineText() {
        if (0 == overdueTime) {
            defaultHintText.setText("默认可匿名，评分永久有效，评分结果始终可见"
            );
        } else {
            String timeString = DateUtils.formatTime(overdueTime, "yyyy-MM-dd HH:mm");
            defaultHintText.setText("可匿名，" + timeString
                    + "结束，评分结果始终可见");
        }
    }

    private void loadVoteSummary() {
        if (voteHelper != null) {
            String summary = voteHelper.getSettingSummary();
            settingSummaryText.setText(summary);
        }
    }

    /**
     * Copies the helper's ContentValues into fields. Each key must be present with a value,
     * because the Boolean, Integer and Long results are unboxed into primitives here.
     */
    private void loadVoteConfig() {
        ContentValues values = voteHelper.getValues();

        containsMyOrg = values.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(values.getAsInteger("noticelevel"));
        subIds = values.getAsString("sub_ids");
        subIdCount = values.getAsInteger("sub_id_count");
        overdueTime = values.getAsLong("overdue_time");
        sendToUserLevels = values.getAsString("send_to_user_levels");
        sendSmsOpen = values.getAsBoolean("send_sms_open");
        sendSmsToAll = values.getAsBoolean("is_send_sms_all");
        needConfirm = values.getAsBoolean("need_confirm");
        anonymityState = values.getAsInteger("anonymity_state");
    }

    /**
     * Views and list are cleared together so that voteItems keeps matching the container's
     * children.
     */
    private void clearVoteItems() {
        itemsContainer.removeAllViews();
        voteItems.clear();
    }

    /**
     * Works out the close time, anonymity and visibility, checks the form, builds scoreList, then
     * goes either to the SMS dialog or to a confirm dialog. Any failed check shows a toast and
     * returns before scoreList is replaced.
     */
    private void submitScore() {

        String title = titleEdit.getText().toString();
        String content = descEdit.getText().toString();

        DateUtils.getCurrentTime();

        // 评分结束时间
        long closeTime;
        // The close time comes from the label text, not from the closeTime field, so the value
        // shown on screen is what gets sent.
        if (moreSettingSwitch.isOpen()) {
            String endTimeText = this.endTimeText.getText().toString();

            // A permanent score is refused when the notice has an expiry, because it would outlive
            // the notice; with no expiry, 0 is sent.
            if (endTimeText.contains("永久有效")) {
                closeTime = 0;
                // 评分的有效时间不能大于公告的有效期
                if (overdueTime > 0) {
                    ToastUtils.show(this, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }

            } else {
                // The label is parsed back to milliseconds. It is rejected if it is not in the
                // future (see isFutureTime) or if it is later than a non-zero overdueTime; for
                // example, overdueTime 5000 and closeTime 6000 is rejected.
                closeTime = DateUtils.parseTime(endTimeText, "yyyy-MM-dd HH:mm");

                // 评分的有效时间不能大于公告的有效期
                if (!isFutureTime(closeTime) || (0L != overdueTime && closeTime > overdueTime)) {
                    ToastUtils.show(this, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
            }
        } else {
            // With the extra settings closed, the score simply ends when the notice expires; 0
            // keeps both permanent.
            closeTime = overdueTime;
        }

        // 投票是否匿名状态
        int anonymousType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        // Maps the label text back to an enum ordinal; a text that matches none of the three keeps
        // the SELECT_ANONYMOUS default.
        if (moreSettingSwitch.isOpen()) {
            String anonymityString = anonymityText.getText().toString();
            if (TextUtils.equals(anonymityString, "禁止匿名")) {
                anonymousType = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymityString, "可匿名")) {
                anonymousType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymityString, "全部匿名")) {
                anonymousType = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }
        }

        // 结果是否可见
        int resultVisbType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
        // Same mapping for result visibility, with VISIBLE as the default.
        if (moreSettingSwitch.isOpen()) {
            String resultVisibilityString = resultText.getText().toString();
            if (TextUtils.equals(resultVisibilityString, "不可见")) {
                resultVisbType = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(resultVisibilityString, "评分后可见")) {
                resultVisbType = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultVisibilityString, "始终可见")) {
                resultVisbType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
            }
        }



        // 标题不能为空
        if (TextUtils.isEmpty(title.trim())) {
            // The title and description are checked after trimming, so a value made of spaces
            // alone counts as empty.
            ToastUtils.showShort(this, "评分标题不能为空");
            return;
        }
        // 评分说明不能为空
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort(this, "评分说明不能为空");
            return;
        }

        // 评分条目不能为空
        List<ScoreItemDef> scoreItemList = new ArrayList<>();
        // One ScoreItemDef is built per item in display order; TEXT keeps only the text, and PIC
        // keeps the resource id, the description text and the file name.
        if (voteItems != null && voteItems.size() > 0) {
            int seq = 0;
            for (NoticeVoteConfigItem item : voteItems) {
                ScoreItemDef def = new ScoreItemDef();
                // Sequence numbers start at 1: with three items they are 1, 2, 3, taken after any
                // removals.
                seq ++;
                def.setScoreSeq(seq);
                switch (scoreType) {
                    case TEXT: {
                        def.setTextContent(item.getTextContent());
                    }
                    break;
                    case PIC: {
                        Timber.i("sendVote >>> text = %s", item.getTextContent());
                        def.setResId(item.getResourceId());
                        def.setPicDesc(item.getTextContent());
                        def.setPicFileName(item.getFileName());
                    }
                    break;
                }

                scoreItemList.add(def);
            }
        }

        // Rejects an empty item list, such as when no item has been added.
        if (scoreItemList.size() <= 0) {
            ToastUtils.showShort(this, "评分选项不能为空");
            return;
        }

        // TEXT items need non-empty text; PIC items need both an uploaded resource id and a
        // description, so an item whose upload has not finished is rejected.
        switch (scoreType) {
            case TEXT: {
                for (ScoreItemDef def : scoreItemList) {
                    if (TextUtils.isEmpty(def.getTextContent())) {
                        ToastUtils.showShort(this, "评分选项内容不能为空");
                        return;
                    }
                }
            }
            break;
            case PIC: {
                for (ScoreItemDef def : scoreItemList) {
                    if (TextUtils.isEmpty(def.getResId())) {
                        ToastUtils.showShort(this, "评分选项图片资源不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(def.getPicDesc())) {
                        ToastUtils.showShort(this, "评分选项图片描述不能为空");
                        return;
                    }
                }

            }
            break;
        }

        // 设置对象
        scoreList = new ScoreListDef();
        // The type and the close, anonymity and visibility values are stored as ordinals or
        // milliseconds exactly as worked out above.
        scoreList.setScoreType(scoreType.ordinal());
        scoreList.setTitle(title);
        scoreList.setContent(content);
        scoreList.setTopPicResId(topPicResId);
        scoreList.setTopPicFilename(topPicFilename);
        scoreList.scoreItemList = scoreItemList;

        scoreList.setScoreCloseTime(closeTime);
        scoreList.setAnonymousType(anonymousType);

        scoreList.setResultVisbType(resultVisbType);
        // Each participant may score once; the count is fixed at 1.
        scoreList.setMaxScoreCount(1);

        // 如果打开选择发送短信功能
        if (sendSmsOpen) {
            // With SMS on, publishing waits for the SMS text and the cost query; the query's event
            // leads on to showSmsDeductResult.
            showSmsEditDialog();
        } else {
            // Without SMS, the confirmation text depends on the range, and confirming publishes
            // with an empty order id and then closes the screen at once.
            DialogUtils.showConfirmDialog(this, "温馨提示", buildPublishConfirmMessage(noticeLevel, containsMyOrg, subIdCount), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    publishScore("");
                    finish();
                }
            });
        }
    }

    /**
     * A new bottom sheet is created each time; the field is kept only so the item click can
     * dismiss it.
     */
    private void showAnonymityDialog() {
        voteAnonymityDialog = new ConfirmDialog(this);
        voteAnonymityDialog.show();

        Window window = voteAnonymityDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.f;
        // Makes the sheet as wide as the screen.
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        ListView list = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        list.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_anonymity));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (voteAnonymityDialog != null) {
                    voteAnonymityDialog.dismiss();
                }
                // The list position is passed straight to updateAnonymityLabel, so it relies on
                // the array order matching that method's cases.
                updateAnonymityLabel(position);
            }
        });
    }

    /**
     *  发送短信的编辑弹窗
     */
    private void showSmsEditDialog() {
        // Collects the SMS text and starts the cost query. A fresh dialog is built on each call
        // and can be dismissed by tapping outside it.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView titleTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);

        final TextView headerTv = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        headerTv.setVisibility(View.VISIBLE);

        titleTv.setText("编辑短信内容");
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        ((TextView) window.findViewById(R.id.input_dlg_remark_tv)).setVisibility(View.GONE);
        headerTv.setText(buildSmsHeader());

        final EditText inputEt = (EditText) window.findViewById(R.id.input_dlg_et);
        inputEt.setMovementMethod(new ScrollingMovementMethod());

        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);
        // The editable body is pre-filled with the title and a fixed follow-up sentence; the
        // header (tag, organisation) is shown separately and is not editable.
        inputEt.setText(titleEdit.getText().toString() + "。具体内容请登录示例应用查看，您可直接回复此短信");

        Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);

        sureBtn.setText("确定");
        cancelBtn.setText("取消");
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The platform tag is stripped here, and showSmsConfirmDialog adds it back, so it
                // is not counted twice in the text sent to the cost query.
                String header = headerTv.getText().toString().replace("【示例通知平台】", "");
                String editText = inputEt.getText().toString();

                smsContent = header + editText;
                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showShort(NoticeScoreEditActivity.this, "请输入短信内容");
                    return;
                }

                UIHelper.hideSoftInput(NoticeScoreEditActivity.this, inputEt.getWindowToken());
                dialog.dismiss();
                // Asks the server how many users will get the SMS and what it will cost; the
                // answer arrives as WB_GET_NOTICE_SMS_DEDUCT_INFO_API. sendToUserLevels is passed
                // as a list of integers via parseSubIds.
                OrgDataManager.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containsMyOrg, noticeLevel.ordinal(), parseSubIds(sendToUserLevels), sendSmsToAll);
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same bottom-sheet pattern as the anonymity dialog, backed by the result-visibility array.
     */
    private void showResultVisibilityDialog() {
        voteResultDialog = new ConfirmDialog(this);
        voteResultDialog.show();

        Window window = voteResultDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.f;
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        ListView list = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        list.setAdapter(new DialogListAdapterBottom(this, R.array.socre_config_result_is_see));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (voteResultDialog != null) {
                    voteResultDialog.dismiss();
                }
                updateResultVisibilityLabel(position);
            }
        });
    }

    /**
     * Opening shows the helper's settings sub-view and swaps the header button for an OK icon that
     * closes it again. Closing reloads every option from the helper and refreshes the texts, so
     * settings changed in the panel take effect only on collapse.
     */
    private void toggleSettingPanel() {
        if (View.GONE == settingSubLayout.getVisibility()) {
            settingSubLayout.setVisibility(View.VISIBLE);
            settingExpandIcon.setVisibility(View.VISIBLE);
            settingCollapseIcon.setVisibility(View.GONE);
            setsecondImageView(R.string.wb_title_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingPanel();
                }
            });
        } else {
            settingSubLayout.setVisibility(View.GONE);
            settingExpandIcon.setVisibility(View.GONE);
            settingCollapseIcon.setVisibility(View.VISIBLE);

            // Re-reading the config here picks up the range, expiry and SMS choices made in the
            // panel before the next submit.
            loadVoteConfig();
            updateDeadlineText();
            loadVoteSummary();

            setSecondTextBtn("发布", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    submitScore();
                }
            });
        }
    }

    /**
     * Builds a month header with day, hour and minute wheels that all write into the shared
     * calendar field; OK reads calendar back through getCloseTimeMillis.
     */
    private void showTimePickerDialog() {
        timePickerDialog = new ConfirmDialog(this);
        timePickerDialog.show();
        Window window = timePickerDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.alpha = 1.f;
        lp.width = getScreenWidth();
        window.setAttributes(lp);


        TextView title = (TextView) window.findViewById(R.id.time_picker_title);
        title.setText("选择评分结束时间");

        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long closeTime = getCloseTimeMillis();

                // The check is skipped when the notice never expires; otherwise a close time after
                // the notice expiry keeps the dialog open with a toast.
                if (overdueTime > 0 && (closeTime > overdueTime)) {

                    ToastUtils.showShort(NoticeScoreEditActivity.this, "评分的有效时间不能大于公告的有效时间");

                    return;
                }

                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }

                // Stores the choice in the closeTime field so that the next time the picker opens
                // it starts from this time, then shows it in the end-time label.
                NoticeScoreEditActivity.this.closeTime = closeTime;

                updateEndTimeText(closeTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }
                // Cancel clears the chosen close time and puts the label back to the notice
                // expiry, which is "永久有效" when overdueTime is 0.
                closeTime = 0;
                updateEndTimeText(overdueTime);
            }
        });
        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The left arrow stops at the current month, so the picker never pages into past
                // months; earlier days of the current month can still be picked and are then
                // refused by submitScore.
                if (DateUtils.isCurrentMonth(calendar.getTimeInMillis())) {
                    return;
                }

                calendar.add(Calendar.MONTH, -1);
                setupTimeWheels(timePickerDialog.getWindow());
            }
        });
        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day, so moving from day 31 lands on the last day of a
                // shorter month; the wheels are then rebuilt for the new month length.
                calendar.add(Calendar.MONTH, 1);
                setupTimeWheels(timePickerDialog.getWindow());
            }
        });

        // The calendar must be set before setupTimeWheels reads it. The arrow listeners above also
        // use it, but they only run after this line.
        calendar = Calendar.getInstance();
        if (closeTime > 0) {
            calendar.setTimeInMillis(closeTime);
        } else if (0 == overdueTime) {
            // The default is one week ahead: 3600000 × 24 × 7 = 604,800,000 ms, which still fits
            // in an int before it is added to the long current time.
            long defaultTime = DateUtils.getCurrentTime() + (3600000*24*7);
            calendar.setTimeInMillis(defaultTime);
        } else {
            calendar.setTimeInMillis(overdueTime);
        }

        setupTimeWheels(window);
    }


    private void openPicPicker() {
        UIHelper.startImagePicker(this, false);
    }

    public void hideKeyboard() {
        if (titleEdit != null) {
            UIHelper.hideSoftInput(this, titleEdit.getWindowToken());
        }
    }

    /**
     * Shows the picked file on its target, records the file name and starts the upload. The
     * resource id is filled in later, by handleUploadResult.
     */
    private void onPhotoPicked(String photoPath) {

        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);

        if (TextUtils.isEmpty(photoPath)) { return; }

        // A top picture shows its image, progress pie and remove button and hides the add prompt.
        // An item only gets its URI and file name, and its own view handles the display.
        if (currentPicTarget.getId() == R.id.vote_main_pic_iv) {
            currentPicTarget.setVisibility(View.VISIBLE);
            mainPicProgress.setVisibility(View.VISIBLE);
            loadImageInto(photoPath, (ImageView) currentPicTarget);
            topPicFilename = com.youth.weibang.utils.FileUtils2.getFileName(photoPath);

            findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
            findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
            findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);
            removePicButton.setVisibility(View.VISIBLE);
        } else {
            NoticeVoteConfigItem item = (NoticeVoteConfigItem) currentPicTarget;
            if (item != null) {
                item.setImageUri(photoPath);
                item.setFileName(com.youth.weibang.utils.FileUtils2.getFileName(photoPath));
            }
        }
        // The upload runs for both kinds of target, so every picked picture leads to exactly one
        // upload attempt.
        uploadPicResource(photoPath, currentPicTarget);
    }

    /**
     * Reads the SMS cost reply. Only a chargeable send shows the detailed cost dialog; a free send
     * falls back to the plain range confirmation, still passing the order id on to publishScore.
     */
    private void showSmsDeductResult(Object data) {

        if (data == null) { return; }

        ContentValues values = (ContentValues) data;
        final String sendCount = values.getAsString("receive_sms_user_count");
        final String smsCount = values.getAsString("send_sms_count");
        final String deductMoney = values.getAsString("deduct_money");
        final String orderId = values.getAsString("order_id");
        final boolean isCharge = values.getAsBoolean("is_charge");

        // 账户余额
        AccountInfoDef orgAccount = AccountInfoDef.getDbAccountInfoDef(orgId,
                AccountInfoDef.AccountType.ORG);
        // Shows a balance of "0" when no stored ORG account record exists for orgId.
        String amount = "0";
        if (orgAccount != null) {
            amount = orgAccount.getAccountBalance();
        }

        if (isCharge) {
            String orgName = ContactDataHelper.getOrgName(orgId);
            showSmsConfirmDialog(smsContent, orgName, sendCount, smsCount, deductMoney, amount, "短信内容：", orderId);
        } else {
            DialogUtils.showConfirmDialog(NoticeScoreEditActivity.this, "温馨提示", buildPublishConfirmMessage(noticeLevel, containsMyOrg, subIdCount), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    publishScore(orderId);
                }
            });
        }


    }

    /**
     * Expects "guid;sid". An empty guid means the top picture, since uploadPicResource sends an
     * empty guid for it; otherwise the sid goes to the item with that guid. For example, ";r1"
     * sets topPicResId to "r1", and "g7;r2" sets r2 on item g7.
     */
    private void handleUploadResult(String uploadResult) {
        Timber.i("uploadResourceResult >>> ");
        if (TextUtils.isEmpty(uploadResult)) {
            return;
        }

        try {

            // A string without a second part, such as "g7", makes splitArr[1] throw; the catch
            // below swallows it and nothing is set.
            String[] splitArr = uploadResult.split(";");

            String guid = splitArr[0];
            String sid = splitArr[1];

            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, sid);

            // An item removed before its upload finished is simply not found, and the sid is
            // dropped.
            if (TextUtils.isEmpty(guid)) {
                topPicResId = sid;
            } else {
                if (voteItems == null || voteItems.size() <= 0) {
                    return;
                }

                for (NoticeVoteConfigItem item : voteItems) {
                    if (TextUtils.equals(item.getVoteItemGuid(), guid)) {
                        item.setResourceId(sid);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 is shown as "永久有效"; any other time is shown as yyyy-MM-dd HH:mm, the same pattern
     * submitScore parses back.
     */
    private void updateEndTimeText(long time){
        if(0==time){
            endTimeText.setText("永久有效");
        }else {
            endTimeText.setText(DateUtils.formatTime(time, "yyyy-MM-dd HH:mm"));
        }
    }


    /**
     * Turns a comma-separated id string into integers; for example, "1,2,3," gives [1, 2, 3], and
     * an empty or null string gives an empty list.
     */
    private List<Integer> parseSubIds(String subIdString) {

        List<Integer> tempList = new ArrayList<>();

        if (TextUtils.isEmpty(subIdString)) { return tempList; }

        String text = subIdString;
        // Only one trailing comma is removed; String.split also drops trailing empty strings on
        // its own.
        if (subIdString.endsWith(",")) {
            text = subIdString.substring(0, subIdString.length() - 1);
        }

        String[] ids = text.split(",");
        if (ids != null && ids.length > 0) {
            for (String subId : ids) {
                // Integer.parseInt throws NumberFormatException for any part that is not a plain
                // integer, such as one with spaces.
                tempList.add(Integer.parseInt(subId));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);

        return tempList;
    }


    /**
     * Reads the organisation id from the intent extra and, when present, asks for its direct lower
     * organisations and its account info. The lower-organisation reply refreshes the helper's list
     * via onEventMainThread.
     */
    private void handleIntent(Intent intent) {

        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORGID");
        }

        scoreType = ScoreListDef.ScoreType.TEXT;

        voteItems = new ArrayList<>();

        if (!TextUtils.isEmpty(orgId)) {
            ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
            AccountDataLoader.getOrgAccountInfo(getMyUid(), orgId, TAG);
        }
    }

    /**
     * Counts a time as future if it is no more than 999 ms in the past. With now = 10,000: time
     * 9,500 gives -500 + 999 = 499, which passes; time 9,000 gives -1,000 + 999 = -1, which fails.
     */
    private boolean isFutureTime(long time) {

        long now = System.currentTimeMillis();
        long offset = time - now; // offset > 0 为未来时间，<= 0 为过去时间
        boolean isFuture = (offset + 999) >= 0; // 当时间误差在999毫秒内时也为有效

        return isFuture;
    }


    /**
     * Like addDefaultVoteItem, but it numbers the hint from the list size after adding, so a third
     * item shows "选项3", and it moves focus into the new item.
     */
    private void addVoteItem(ScoreListDef.ScoreType scoreType) {

        NoticeVoteConfigItem voteItem = new NoticeVoteConfigItem(this);

        voteItem.setVoteItemGuid(UUID.randomUUID().toString());

        final NoticeVoteConfigItem finalVoteItem = voteItem;
        voteItem.setRemoveLinster(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVoteItem(finalVoteItem);
            }
        });

        if (scoreType == ScoreListDef.ScoreType.TEXT) {
            voteItem.setState(NoticeVoteConfigItem.stateHidden);
        } else if (scoreType == ScoreListDef.ScoreType.PIC) {
            voteItem.setState(NoticeVoteConfigItem.stateVisible);
            voteItem.setImageLinster(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    currentPicTarget = finalVoteItem;
                    openPicPicker();
                }
            });
        }

        voteItems.add(voteItem);
        // The item is added to the list before its hint is set, so size() already includes it.
        voteItem.setHinttext("选项" + voteItems.size() + "，最多20字");

        itemsContainer.addView(voteItem);
        voteItem.setEditTextFocus();
        // 新增/删除选项后重置是否显示删除按钮
        refreshItemRemoveButtons();
    }

    /**
     * Removes the item from the container and the list, then renumbers the hints of the rest:
     * removing the second of three leaves hints 1 and 2.
     */
    private void removeVoteItem(NoticeVoteConfigItem item) {

        itemsContainer.removeView(item);

        voteItems.remove(item);

        if (voteItems != null && voteItems.size() > 0) {
            int index = 0;
            for (NoticeVoteConfigItem voteItem : voteItems) {
                index++;
                voteItem.setHinttext("选项" + index + "，最多20字");
            }
        }

        // 新增/删除选项后重置是否显示删除按钮
        refreshItemRemoveButtons();
    }

    /**
     * 根据当前日历设置日、时、分三个滚轮
     */
    private void setupTimeWheels(Window window) {
        if (window == null) {
            return;
        }

        // Reads the wheel positions from calendar; the day range comes from getActualMaximum, so
        // it has 28 to 31 entries depending on the month shown.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        ((TextView) window.findViewById(R.id.time_picker_month))
                .setText(DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy年MM月"));

        // 日
        final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        // Day values run from 1 to maxDay, so index = day - 1; hours are 0 to 23 and minutes 0 to
        // 59, so for them index equals value.
        WheelViewAdapter dayAdapter = new NumberWheelAdapter(this, 1, maxDay, day);
        dayAdapter.setTextSize(16);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // 时
        final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        WheelViewAdapter hourAdapter = new NumberWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // 分
        final WheelView minuteWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        // Minutes use "%02d" (index 5 shows "05") and are the only cyclic wheel, so scrolling past
        // 59 wraps to 00.
        WheelViewAdapter minuteAdapter = new NumberWheelAdapter(this, 0, 59, minute, "%02d");
        minuteAdapter.setTextSize(16);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setDrawShadows(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        minuteWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        // The positions are set before the listeners below are added.
        dayWheel.setCurrentItem(day - 1);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each listener writes its wheel's value straight into calendar, so the OK button
                // always sees the latest scroll without reading the wheels itself.
                calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
            }
        });
    }


    /**
     * Wheel adapter whose item at index i shows minValue + i, optionally formatted, with
     * fixed-height centred text.
     */
    private class NumberWheelAdapter extends AbstractWheelTextAdapter {

        private String labelFormat = null;

        /**
         * Set to the last index passed to getItem; configureTextView compares it with
         * selectedValue to choose a black or grey colour.
         */
        int currentIndex;
        int selectedValue;
        private int minValue;

        private float density;

        // Constructors
        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
            super(context, minValue, maxValue);
            this.selectedValue = selectedValue;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtils.getDensity(getApplicationContext());
        }


        @Override
        protected void configureTextView(TextView txt) {
            super.configureTextView(txt);
            // The item equal to selectedValue is coloured black and all others grey (0xff878787).
            if (currentIndex==this.selectedValue){
                txt.setTextColor(Color.BLACK);
            }else {
                txt.setTextColor(0xff878787);
            }
            txt.setTypeface(Typeface.SANS_SERIF);
        }

        /**
         * Constructor
         * @param context the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         * @param labelFormat the format string
         */
        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedValue, String labelFormat) {
            super(context, minValue, maxValue);
            this.labelFormat = labelFormat;
            this.selectedValue = selectedValue;
            this.minValue = minValue;
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // A cached view is reused when the wheel offers one; otherwise a new TextView is
            // built.
            currentIndex = index;
            TextView view;
            if (cachedView != null) {
                view = (TextView) cachedView;
            } else {
                view = new TextView(getApplicationContext());
            }
            // Height is density × 40 px, for example 120 px at density 3.0.
            view.setHeight((int) (density * 60f / 1.5f));
            view.setTextColor(Color.BLACK);
            view.setText(getItemText(index));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                // Out-of-range indexes return null; for example, min 1 and index 0 gives "1".
                int value = minValue + index;
                return labelFormat != null ? String.format(labelFormat, value) : Integer.toString(value);
            }
            return null;
        }

    }

    /** 相册选择 */
    private void onPicsPicked(List<ContentValues> selectedImages) {

        Timber.i("photoPickedWithUriResult >>> images = %s", selectedImages);

        if (selectedImages == null || selectedImages.size() <= 0) {
            return;
        }

        // Only the first selection's "path" value is used, even if more than one image is
        // returned.
        String filePath = selectedImages.get(0).getAsString("path");
        onPhotoPicked(filePath);
    }

    /**
     * 加载本地图片到ImageView
     */
    private void loadImageInto(String filePath, final ImageView imageView) {

        if (TextUtils.isEmpty(filePath) || imageView == null) {
            return;
        }

        String uri = filePath.contains("file://") ? filePath : "file://" + Uri.decode(filePath);

        ImageLoader2.displayImage(uri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtils.showShort(NoticeScoreEditActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }


    private void uploadPicResource(String imagePath, final View target) {

        Timber.i("wbUploadResource >>> imagePath = %s", imagePath);

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showShort(this, "上传失败");
            return;
        }


        String curVoteItemGuid = "";

        // Only an item target supplies a guid; the top picture and a null target upload with an
        // empty guid, which handleUploadResult reads as the top picture.
        if (target != null && target.getId() != R.id.vote_main_pic_iv) {
            NoticeVoteConfigItem voteItem = (NoticeVoteConfigItem) target;
            if (voteItem != null) {
                curVoteItemGuid = voteItem.getVoteItemGuid();
            }
        }

        Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

        // The image is compressed and sent as base64 text taken from "data64"; an empty result
        // shows a failure toast and no upload is made.
        ContentValues mContentValues = ImageCompressor.compress(imagePath);
        String data64 = mContentValues.getAsString("data64");

        if (!TextUtils.isEmpty(data64)) {
            String tokenKey = PrefsHelper.getTokenKey(getApplicationContext());
            ContactDataHelper.uploadResource(getMyUid(), curVoteItemGuid, data64,
                    tokenKey, new UploadCallback() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);

                            if (target != null) {
                                if (target.getId() == R.id.vote_main_pic_iv) {
                                    // The top-picture pie takes 0–360 while items take 0–100; for
                                    // example, 512 of 1024 bytes gives 180 for the pie and 50 for
                                    // an item.
                                    mainPicProgress.setProgress((int) (360f * bytesWritten / totalSize));
                                } else {
                                    float currentPercent = 100f * bytesWritten / totalSize;
                                    NoticeVoteConfigItem item = (NoticeVoteConfigItem) target;
                                    if (item != null) {
                                        item.setProgress((int)currentPercent);
                                    }
                                }
                            }
                        }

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
                                        // On failure an item hides its overlays and shows its
                                        // failure text, so its resource id stays empty and
                                        // submitScore refuses it.
                                        item.hideOverlays();
                                        item.setFailTextView(true);
                                    }
                                }
                            }
                            ToastUtils.showShort(NoticeScoreEditActivity.this, "图片上传失败");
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
            ToastUtils.showShort(NoticeScoreEditActivity.this, "图片上传失败");
        }
    }

    /**
     * Sends the notice with the loaded range, expiry and confirmation options plus the scoreList
     * built by submitScore; the result returns as WB_SEND_NOTICE_SCORE_API. An empty order id is
     * passed when no SMS is involved.
     */
    private void publishScore(String orderId) {
        ContactDataHelper.sendNoticeScore(getMyUid(), orgId, subIds, containsMyOrg, noticeLevel, overdueTime,
                parseSubIds(sendToUserLevels), scoreList, orderId, needConfirm, anonymityState);
    }

    /**
     * Shows the charge details (recipients, message count, cost, organisation balance) and
     * publishes with the order id only when the user taps Confirm.
     */
    private void showSmsConfirmDialog(String smsContent, String userName, String sendUserCount, String sendSmsUserCount, String money, String remarkAccountMoney, String remark, final String orderId) {
        final ConfirmDialog dialog = new ConfirmDialog(NoticeScoreEditActivity.this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                publishScore(orderId);
            }
        });
        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView smsTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsTv.setVisibility(View.VISIBLE);
        // The platform tag is added back only when it is missing. This reassigns the parameter, so
        // the smsContent field keeps its untagged text.
        smsContent = !smsContent.startsWith("【示例通知平台】") ? "【示例通知平台】" + smsContent : smsContent;
        smsTv.setText(smsContent);

        // The counts and amount are highlighted in green between grey text and rendered through
        // Html.fromHtml.
        String msgHtml = "<font color=\"#333333\">您将通过示例应用向</font><font color=\"#45c01a\">"
                + sendUserCount
                + "</font><font color=\"#333333\">人发送短信公告(共计</font><font color=\"#45c01a\">"
                + sendSmsUserCount
                + "</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font><font color=\"#45c01a\">"
                + money
                + "</font><font color=\"#333333\"> 元。"+remark+"</font>";

        TextView headTv = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        headTv.setText("温馨提示");

        TextView contentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        contentTv.setText(Html.fromHtml(msgHtml));

        TextView nameTv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        nameTv.setText(userName);

        TextView moneyTv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        moneyTv.setText(remarkAccountMoney + "元");
    }


    /**
     * Chooses the confirmation text from the range: own organisation alone, own plus all lower,
     * own plus N direct lower, N direct lower only, or all lower only. For example, own range
     * excluded, DIRECTLY_LOWER_ORG_USER and a count of 3 gives the three-organisation message.
     */
    private String buildPublishConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel type, boolean containOwnRange,
                                              int targetCount) {
        String msg = null;
        if (containOwnRange && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == type) {
            msg = "该条公告将发布到本组织， 确认发布？";
        } else if (containOwnRange
                && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == type) {
            msg = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (containOwnRange
                && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == type) {
            msg = "该条公告将发布到本组织及" + targetCount + "个直属下级组织， 确认发布？";
        } else if (!containOwnRange
                && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == type) {
            msg = "该条公告将发布到" + targetCount + "个直属下级组织， 确认发布？";
        } else if (!containOwnRange
                && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == type) {
            msg = "该条公告将发布到所有下级组织， 确认发布？";
        } else {
            // Every other combination, such as own range excluded with level NONE, gets the prompt
            // asking the user to choose receiving organisations.
            msg = "请选择接收公告的组织！";
        }

        return msg;
    }
}
