/*
 * Drives a screen for creating or editing one service-point activity: name, intro, avatar, gallery
 * pictures with links, end time, optional sign-up with total, male and female caps and user-fill
 * tags, and share settings. initData loads the point and the activity from the local database, and
 * initView fills the widgets before it attaches their listeners. With no activity id the screen is
 * in create mode, and submitAct runs only from the header OK button after a confirm dialog. With
 * an id, edits call modifyAct, which resends the whole form. Child screens answer through
 * pendingCallback, and server results arrive as WBEventBus events handled in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder2;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 服务点活动编辑中心页
 */
public class MapServicePointActActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = MapServicePointActActivity.class.getSimpleName();
    /**
     * Passed as the last argument when the name and share-intro input screens are opened; the
     * intro screen is given INPUT_DESC instead.
     */
    private static int INPUT_NAME = 0x00;            //输入活动名称、分享简介
    private static int INPUT_DESC = 0x01;            //输入活动简介
    /**
     * Flags that tell showTimePicker which field its picker edits. Both fields hold display text,
     * and parseDeadline turns that text back into milliseconds.
     */
    private static int PICK_ACT_END_TIME = 0x0a;            //选择活动结束时间
    private static int PICK_SIGNUP_END_TIME = 0x0b;            //选择报名截止时间

    private SimpleDraweeView avatarView;            //活动头像
    private TextView nameTv;                        //活动名称
    private TextView descTv;                        //活动简介
    private TextView endTimeTv;                     //活动结束时间
    private TextView addressTv;                     //服务点地址
    private TextView phonesTv;                      //服务点联系电话
    private TextView usersTv;                       //服务点联系人
    private PrintCheck noneBox;                     //单选框-不报名
    private PrintCheck signupBox;                   //单选框-报名
    private View signupDropView;                    //更多设置
    private TextView signupTimeTv;                  //报名截止时间
    private MapServicePointActItemsView itemsView;  //可选的用户填写项
    private EditText totalCountEt;                  //报名人数的输入框
    private PrintButton totalIncBtn;                //报名人数的加号
    private PrintButton totalDecBtn;                //报名人数的减号
    private EditText maleCountEt;                   //男生人数的输入框
    private PrintButton maleIncBtn;                 //男生人数的加号
    private PrintButton maleDecBtn;                 //男生人数的减号
    private EditText femaleCountEt;                 //女生人数的输入框
    private PrintButton femaleIncBtn;               //女生人数的加号
    private PrintButton femaleDecBtn;               //女生人数的减号
    private View onOffLayout;                       //活动开启开关行
    private WBSwitchButton onOffSwitch;             //活动的开启开关控制
    private View shareLayout;                       //分享开关行
    private WBSwitchButton shareSwitch;             //分享的开启开关控制
    private View shareIntroLayout;                  //分享到微邦外简介区
    private TextView shareIntroTv;                  //分享到微邦外简介

    private View maleCountLayout;                   //男生数量显示行
    private View femaleCountLayout;                 //女生数量显示行

    NoticeItemsRootView imageAddView;           //图片、链接显示区

    /**
     * Date being edited in the open time picker. Each showTimePicker call creates it anew, the
     * wheels and month arrows change it, and getCalendarMillis reads it when the user confirms.
     */
    private Calendar calendar;
    /**
     * Latest picker dialog; its buttons dismiss it once a value is accepted.
     */
    private ConfirmDialog timeDialog;

    private OrgServicePointDef pointDef = null;                //服务点对象
    private OrgServicePointActDef pointActDef = null;          //服务点活动对象
    /**
     * Kept in this order: submitAct joins topUrl and linkUrl values in list order.
     */
    private List<ImageItem> imageItems = null;                 //图片、链接数据
    private ImageItem avatarItem = null;                       //头像
    private String csUsers = "";                               //联系人昵称
    private String pointId = "";                               //服务点id
    private List<VideoTagDef> defaultTags = null;              //用户填写项定义

    /**
     * Receiver for the next child-screen result. Each launcher stores a new callback here before
     * it starts the child screen. onActivityResult or setFirstImage hands the returned
     * ContentValues to it, and each callback sets it back to null when used.
     */
    ResultCallback pendingCallback;
    private boolean totalManualInput = false;     //报名人数是否为手动输入，而非由男女人数自动计算
    /**
     * Each click on a count field or on one of its buttons sets exactly one of these three flags
     * and clears the other two. The text watchers run their cross-updates only for the field whose
     * flag is set, so values written in code into the other fields do not start another round.
     */
    private boolean totalEditing = false;         //当前操作的是否为报名人数区域
    private boolean maleEditing = false;          //当前操作的是否为男生人数区域
    private boolean femaleEditing = false;        //当前操作的是否为女生人数区域

    @Override
    public String getKey() {
        return MapServicePointActActivity.TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three request codes are handled: 27 carries picked images, 259 the chosen contacts and
        // 258 text from the input screen. Other codes are ignored.
        switch (requestCode) {
            // 图片选择结果
            case 27:
                // Only the first picked image is used. It goes to whichever pendingCallback the
                // avatar or slot click registered.
                setFirstImage(MatisseResultParser.parseResult(data));
                break;

            // 联系人选择结果
            case 259:
                if (data == null) {
                    break;
                }
                // Names arrive as the values of a ContentValues; the keys play no part in the
                // text.
                ContentValues contentValues = data.getParcelableExtra("user_list");
                Set<Map.Entry<String, Object>> se = contentValues.valueSet();
                Iterator<Map.Entry<String, Object>> it = se.iterator();
                StringBuffer stringBuffer = new StringBuffer();
                while (it.hasNext()) {
                    Map.Entry<String, Object> me = it.next();
                    String key = me.getKey();
                    String name = (String) me.getValue();
                    stringBuffer.append(name);
                    stringBuffer.append("，");
                }
                // Each name is followed by a full-width comma, so the last character is trimmed:
                // names A and B give A，B， and then A，B. An empty selection clears the field.
                String uname = stringBuffer.toString();
                if (!TextUtils.isEmpty(uname)) {
                    String substring = uname.substring(0, uname.length() - 1);
                    usersTv.setText(substring);
                } else {
                    usersTv.setText("");
                }
                break;

            // 文本输入结果
            case 258:
                // Cancelling the input screen returns no data, so pendingCallback is kept and not
                // called. After recreation no pendingCallback is set and the result is dropped.
                if (data == null || pendingCallback == null) {
                    break;
                }
                // The text is wrapped under the key string, which every text callback on this
                // screen reads.
                String result = data.getStringExtra("input_content");
                ContentValues cv = new ContentValues();
                cv.put("string", result);
                pendingCallback.onResult(cv);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed >>>");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The three text rows share one pattern: store a callback that writes the returned text
        // and calls modifyAct, then open the input screen preloaded with the current text and a
        // length cap of 300, 50 or 32 characters.
        switch (v.getId()) {
            case R.id.map_serviceaction_edit_desc_layout:
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues cv) {
                        String desc = cv.getAsString("string");
                        descTv.setText(desc);
                        pendingCallback = null;
                        modifyAct("actdesc");
                    }
                };
                UIHelper.startInputActivity(this, "输入活动简介", descTv.getText().toString(), "请输入活动简介（300字以内）", 300, INPUT_DESC);
                break;

            case R.id.map_serviceaction_edit_name_layout:
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues cv) {
                        String name = cv.getAsString("string");
                        nameTv.setText(name);
                        pendingCallback = null;
                        modifyAct("actname");
                    }
                };
                UIHelper.startInputActivity(this, "输入活动名称", nameTv.getText().toString(), "请输入活动名称（50字以内）", 50, INPUT_NAME);
                break;

            case R.id.map_serviceaction_edit_share_intro_layout:
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues cv) {
                        String name = cv.getAsString("string");
                        shareIntroTv.setText(name);
                        pendingCallback = null;
                        modifyAct("shareintro");
                    }
                };
                UIHelper.startInputActivityWithNull(this, "分享到微邦外简介", shareIntroTv.getText().toString(), "请输入简要说明（32字以内）", 32, INPUT_NAME, true);
                break;

            case R.id.map_serviceaction_edit_signuptime_layout:
                //  选择报名截至时间
                showTimePicker(PICK_SIGNUP_END_TIME);
                break;
            case R.id.map_serviceaction_edit_time_layout:
                //选择活动时间
                showTimePicker(PICK_ACT_END_TIME);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_action_layout);

        // Registered before initData, whose point-detail or contact-list request is answered
        // through onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // initData must run first: it makes pointDef and pointActDef non-null, and initView reads
        // both.
        initData(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 启动服务点活动编辑页
     */
    public static void startForResult(Activity activity, String pointId, String pointActId, String csUsers) {
        // Any of the three ids may be missing, and initData falls back to empty objects. After a
        // successful create the screen finishes with RESULT_OK and the new id under act_id, which
        // answers request code 21.
        Intent intent = new Intent(activity, MapServicePointActActivity.class);
        intent.putExtra("pointid", pointId);
        intent.putExtra("pointactid", pointActId);
        intent.putExtra("pointcsusers", csUsers);
        activity.startActivityForResult(intent, 21);
    }

    private void initView() {
        showHeaderBackBtn(true);
        // An empty activity id means create mode, and only then is a header OK button added to
        // submit the form. Edit mode has no such button, because each change submits itself
        // through modifyAct.
        if (TextUtils.isEmpty(pointActDef.getActId())) {
            this.setHeaderText("创建服务点活动");
            this.setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAct();
                }
            });
        } else {
            this.setHeaderText("编辑服务点活动");
        }

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_action_avatar);
        nameTv = (TextView) findViewById(R.id.map_serviceaction_edit_name_tv);
        endTimeTv = (TextView) findViewById(R.id.map_serviceaction_time_tv);
        addressTv = (TextView) findViewById(R.id.map_serviceaction_edit_address_tv);
        phonesTv = (TextView) findViewById(R.id.map_serviceaction_edit_tels_tv);
        usersTv = (TextView) findViewById(R.id.map_service_edit_users_tv);
        noneBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_none_box);
        signupBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_signup_box);
        descTv = (TextView) findViewById(R.id.map_serviceaction_edit_desc_tv);
        signupDropView = findViewById(R.id.map_serviceaction_edit_signup_drop);
        signupTimeTv = (TextView) findViewById(R.id.map_serviceaction_signuptime_tv);
        totalCountEt = (EditText) findViewById(R.id.signup_num_max_item_et);
        totalIncBtn = (PrintButton) findViewById(R.id.signup_num_inc_btn);
        totalDecBtn = (PrintButton) findViewById(R.id.signup_num_dec_btn);
        maleCountEt = (EditText) findViewById(R.id.signup_num_man_max_item_et);
        maleIncBtn = (PrintButton) findViewById(R.id.signup_num_man_inc_btn);
        maleDecBtn = (PrintButton) findViewById(R.id.signup_num_man_dec_btn);
        femaleCountEt = (EditText) findViewById(R.id.signup_num_woman_max_item_et);
        femaleIncBtn = (PrintButton) findViewById(R.id.signup_num_woman_inc_btn);
        femaleDecBtn = (PrintButton) findViewById(R.id.signup_num_woman_dec_btn);

        onOffLayout = findViewById(R.id.map_service_act_edit_onoff_layout);
        onOffSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_onoff_cb);
        shareLayout = findViewById(R.id.map_service_act_edit_share_layout);
        shareSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_share_cb);
        shareIntroLayout = findViewById(R.id.map_serviceaction_edit_share_intro_layout);
        shareIntroTv = (TextView) findViewById(R.id.map_serviceaction_edit_share_intro_tv);
        itemsView = (MapServicePointActItemsView) findViewById(R.id.map_serviceaction_edit_add_item_view);

        maleCountLayout = findViewById(R.id.map_serviceaction_edit_mancount_layout);
        femaleCountLayout = findViewById(R.id.map_serviceaction_edit_womancount_layout);

        imageAddView = (NoticeItemsRootView) findViewById(R.id.map_service_act_image_add_view);

        // Defaults to no sign-up. loadViewValue flips both boxes when the stored function contains
        // 报名.
        noneBox.setChecked(true);
        signupBox.setChecked(false);

        // Order matters here. The image area needs its builder before loadViewValue adds the
        // stored links to it. The count watchers are attached after loadViewValue writes the
        // stored counts, so those writes do not trigger them.
        initImageView();
        loadViewValue();
        registerListeners();
        initNumberListeners();
        // Requests the default tag list. The list comes back as a WB_GET_ACT_TAGS_API event and is
        // stored by setDefaultTags, where getSelectedTags and the tag dialog read it.
        loadActTags();

    }

    /**
     * 初始化图片添加控件
     */
    private void initImageView() {
        imageAddView.hideTitleView();
        imageAddView.setBtnText("添加展示图");
        imageAddView.setBtnLayoutBg(Color.parseColor("#fafafa"));
        imageAddView.setBuilder(new NoticeItemsBuilder2(this, 5));
        // Every slot view the area adds is passed to NoticeItemsAddListener, which wires the view
        // back to this activity.
        imageAddView.setOnAddListener(new NoticeItemsAddListener(this));
    }

    /**
     * 初始化人数输入控件
     */
    private void initNumberListeners() {
        // The total field holds either a number or 不限 (unlimited). Its input type switches to
        // numbers when a number is entered and back to text when the field becomes 不限.
        totalCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = totalCountEt.getText().toString();
                // Keeps the cursor at the end after setText calls made in code.
                totalCountEt.setSelection(s.length());

                // Writes made while another field is being edited stop here, so they do not undo
                // that field's cross-updates.
                if (!totalEditing) {
                    return;
                }
                // A manual total clears the gender split. Both sub-fields become 不限, and their
                // watchers return early because their flags are off.
                maleCountEt.setText("不限");
                femaleCountEt.setText("不限");
                //如果限制人数未修改，则不提交
                if (!TextUtils.isEmpty(pointActDef.getActId())
                        && !TextUtils.equals(inputText, String.valueOf(getPeopleNumberLimit()))) {
                    // The comparison is on text: a stored cap of 5 with the text 5 submits
                    // nothing, while 6 or 不限 submits. Create mode is excluded here as well as
                    // inside modifyAct.
                    modifyAct("signupnum");
                }
            }
        });

        // Clicking the total marks it manual. If it shows 不限 it becomes 1, so the user starts from
        // a number.
        totalCountEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = true;
                maleEditing = false;
                femaleEditing = false;
                totalManualInput = true;
                String txt = totalCountEt.getText().toString();
                if (txt.equals("不限")) {
                    totalCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    totalCountEt.setText("1");
                }
            }
        });

        // Plus button: 不限 or empty becomes 1, and any other number goes up by one, e.g. 4 becomes
        // 5.
        totalIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = true;
                maleEditing = false;
                femaleEditing = false;
                totalManualInput = true;
                String inputText = totalCountEt.getText().toString();
                if (inputText.equals("不限")) {
                    totalCountEt.setText("1");
                } else if (!TextUtils.isEmpty(inputText)) {
                    int count = Integer.parseInt(inputText) + 1;
                    totalCountEt.setText(String.valueOf(count));
                } else {
                    totalCountEt.setText(String.valueOf(1));
                }
                totalCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Minus button: 1 or empty becomes 不限 and ends manual mode, so the gender watchers compute
        // the total again. Larger numbers go down by one, e.g. 3 becomes 2. 不限 stays as it is and
        // clears the manual flag.
        totalDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = true;
                maleEditing = false;
                femaleEditing = false;
                totalManualInput = true;
                String inputText = totalCountEt.getText().toString();
                totalCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                if ((inputText.equals("1") || inputText.equals(""))) {
                    totalCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    totalCountEt.setText("不限");
                    totalManualInput = false;
                } else if (!TextUtils.isEmpty(inputText)) {
                    if (!inputText.equals("不限")) {
                        int count = Integer.parseInt(inputText) - 1;
                        totalCountEt.setText(String.valueOf(count));
                    } else {
                        totalManualInput = false;
                    }
                }
            }
        });

        maleCountEt.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, somewhere within
             * <code>s</code>, the text has been changed.
             * It is legitimate to make further changes to <code>s</code> from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
             * to mark your place and then look up from here where the span
             * ended up.
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                String inputText = maleCountEt.getText().toString();
                maleCountEt.setSelection(inputText.length());
                // Runs on every change, including changes made in code, so a limited gender cap
                // marks the gender tag required.
                updateGenderRequired();

                if (!maleEditing) {
                    return;
                }

                String inputNumText = totalCountEt.getText().toString();
                String femaleInputText = femaleCountEt.getText().toString();

                // Any text that is not a number, including 不限, parses to -1, which means
                // unlimited.
                Integer maleCount = StringUtils2.parseInt(inputText, -1);
                Integer femaleCount = StringUtils2.parseInt(femaleInputText, -1);
                Integer totalCount = StringUtils2.parseInt(inputNumText, -1);
                Timber.i("mMaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s", totalManualInput, maleCount, femaleCount, totalCount);
                // With a manual total, the other gender gets the remainder: total 10 and male 4
                // set female to 6. A male count above the total is cut down to it, so 12 becomes
                // 10, which re-enters this watcher and then sets female to 0. Male 不限 drops the
                // total to 不限 and ends manual mode. When the total is not positive nothing else
                // changes.
                if (totalManualInput) {
                    if (maleCount < 0) {
                        totalManualInput = false;
                        totalCountEt.setText("不限");
                    } else if (maleCount >= 0 && totalCount > 0) {
                        if (maleCount > totalCount) {
                            maleCountEt.setText(String.valueOf(totalCount));
                        } else {
                            femaleCountEt.setText(String.valueOf(totalCount - maleCount));
                        }
                    }
                } else {
                    // Without a manual total, the total follows the split: male 3 and female 2
                    // give 5, and either side unlimited makes it 不限. Both at zero would admit
                    // nobody, so female is raised to 1. That write leaves the total as it was in
                    // this pass, because the female watcher returns early.
                    if (maleCount == 0 && femaleCount == 0) {
                        femaleCountEt.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        totalCountEt.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        totalCountEt.setText("不限");
                    }
                }
                // Submits after each pass, nested passes included; in create mode modifyAct does
                // nothing.
                modifyAct("malenum");
            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * are about to be replaced by new text with length <code>after</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param count
             * @param after
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // A 不限 male field opens at 0, or at 1 when female is already 0, so the pair never starts
        // at zero and zero.
        maleCountEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = true;
                femaleEditing = false;

                String txt = maleCountEt.getText().toString();
                if (txt.equals("不限")) {
                    maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (femaleCountEt.getText().toString().equals("0")) {
                        maleCountEt.setText("1");
                    } else {
                        maleCountEt.setText("0");
                    }
                }
            }
        });

        // 不限, parsed as -1, starts at 0, or at 1 when female is 0; any other value goes up by one.
        maleIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = true;
                femaleEditing = false;

                String inputText = maleCountEt.getText().toString();
                maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                int maleCount = StringUtils2.parseInt(inputText, -1);
                if (maleCount < 0) {
                    if (femaleCountEt.getText().toString().equals("0")) {
                        maleCountEt.setText("1");
                    } else {
                        maleCountEt.setText("0");
                    }
                } else {
                    int count = maleCount + 1;
                    maleCountEt.setText(String.valueOf(count));
                }
            }
        });

        // Above zero the count goes down by one. At 0 or 不限 it becomes 不限 and returns to text
        // input.
        maleDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = true;
                femaleEditing = false;

                String inputText = maleCountEt.getText().toString();
                maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                int maleCount = StringUtils2.parseInt(inputText, -1);
                if (maleCount > 0) {
                    maleCountEt.setText(String.valueOf(maleCount - 1));
                } else {
                    maleCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    maleCountEt.setText("不限");
                }
            }
        });

        femaleCountEt.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, somewhere within
             * <code>s</code>, the text has been changed.
             * It is legitimate to make further changes to <code>s</code> from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
             * to mark your place and then look up from here where the span
             * ended up.
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                String inputText = femaleCountEt.getText().toString();
                femaleCountEt.setSelection(inputText.length());
                // Mirror of the male watcher with the roles swapped: with a manual total of 10,
                // female 7 sets male to 3. A female count above the total is cut down to it, and
                // female 不限 ends manual mode.
                updateGenderRequired();

                if (!femaleEditing) {
                    return;
                }

                String inputNumText = totalCountEt.getText().toString();
                String maleInputText = maleCountEt.getText().toString();

                Integer maleCount = StringUtils2.parseInt(maleInputText, -1);
                Integer femaleCount = StringUtils2.parseInt(inputText, -1);
                Integer totalCount = StringUtils2.parseInt(inputNumText, -1);
                Timber.i("mFemaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s", totalManualInput, maleCount, femaleCount, totalCount);
                if (totalManualInput) {
                    if (femaleCount < 0) {
                        totalManualInput = false;
                        totalCountEt.setText("不限");
                    } else if (femaleCount >= 0 && totalCount > 0) {
                        if (femaleCount > totalCount) {
                            femaleCountEt.setText(String.valueOf(totalCount));
                        } else {
                            maleCountEt.setText(String.valueOf(totalCount - femaleCount));
                        }
                    }
                } else {
                    // Without a manual total, both at zero raises male to 1. Otherwise the total
                    // becomes male plus female, or 不限 if either side is unlimited.
                    if (maleCount == 0 && femaleCount == 0) {
                        maleCountEt.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        totalCountEt.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        totalCountEt.setText("不限");
                    }
                }
                // Submits after each pass of this watcher, nested passes included.
                modifyAct("femalenum");
            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * are about to be replaced by new text with length <code>after</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param count
             * @param after
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // A 不限 female field opens at 0, or at 1 when male is already 0.
        femaleCountEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = false;
                femaleEditing = true;

                String txt = femaleCountEt.getText().toString();
                if (txt.equals("不限")) {
                    femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (maleCountEt.getText().toString().equals("0")) {
                        femaleCountEt.setText("1");
                    } else {
                        femaleCountEt.setText("0");
                    }
                }
            }
        });

        // 不限 starts at 0, or at 1 when male is 0. Empty becomes 0, and any other number goes up by
        // one, e.g. 2 becomes 3.
        femaleIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = false;
                femaleEditing = true;

                String txt = femaleCountEt.getText().toString();
                if (txt.equals("不限")) {
                    if (maleCountEt.getText().toString().equals("0")) {
                        femaleCountEt.setText("1");
                    } else {
                        femaleCountEt.setText("0");
                    }
                } else {
                    if (!TextUtils.isEmpty(txt)) {
                        int count = Integer.parseInt(txt) + 1;
                        femaleCountEt.setText(String.valueOf(count));
                    } else {
                        femaleCountEt.setText(String.valueOf(0));
                    }
                }
                femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        // 0 or empty becomes 不限 with text input, and 不限 stays as it is. Larger values go down by
        // one, e.g. 1 becomes 0.
        femaleDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalEditing = false;
                maleEditing = false;
                femaleEditing = true;

                String inputText = femaleCountEt.getText().toString();
                femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                if ((inputText.equals("0") || inputText.equals(""))) {
                    femaleCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleCountEt.setText("不限");
                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int count = Integer.parseInt(inputText) - 1;
                    femaleCountEt.setText(String.valueOf(count));
                }
            }
        });
    }

    /**
     * 加载界面的值
     */
    private void loadViewValue() {
        if (avatarItem == null) {
            avatarItem = new ImageItem();
        }

        // Starting from the stored picture means a submit without a new upload keeps that picture.
        avatarItem.topUrl = pointActDef.getActPic();

        // In create mode the preview shows the point's thumbnail. If no avatar is uploaded,
        // submitAct later falls back to the point's origin picture.
        if (TextUtils.isEmpty(pointActDef.getActId())) {
            AvatarLoader.displayImage(this, this.avatarView, this.pointDef.getPointThumbUrl(), false);
        } else {
            AvatarLoader.displayImage(this, this.avatarView, pointActDef.getActPic(), false);
        }

        this.nameTv.setText(pointActDef.getActName());
        this.descTv.setText(pointActDef.getActIntroduction());
        this.shareIntroTv.setText(pointActDef.getShareIntro());
        this.addressTv.setText(this.pointDef.getAddress());
        this.phonesTv.setText(formatPhones(this.pointDef.getPointPhones()));
        showUsers(this.csUsers);

        // An end time of 0 or less is shown as 永久有效 (no end), and parseDeadline maps that text
        // back to 0.
        if (pointActDef.getActEndTime() > 0) {
            this.endTimeTv.setText(DateUtils.formatTime(pointActDef.getActEndTime(), "yyyy-MM-dd HH:mm"));
        } else {
            this.endTimeTv.setText("永久有效");
        }

        Timber.i("loadViewValue >>> actfunc = %s, getSignpeopleNumberLimit = %s, getSignEndTimeLimit = %s", pointActDef.getActFunc(), pointActDef.getSignpeopleNumberLimit(), pointActDef.getSignEndTimeLimit());
        // Sign-up mode is chosen when the stored function text contains 报名, the exact text
        // getActFunc writes back.
        if (pointActDef.getActFunc().contains("报名")) {
            this.signupBox.setChecked(true);
            this.noneBox.setChecked(false);
            // A total of 0 means unlimited. The male and female caps below treat 0 as a real cap
            // and only negative values as unlimited, which matches the -1 that submitAct sends.
            if (pointActDef.getSignpeopleNumberLimit() > 0) {
                this.totalCountEt.setText(String.valueOf(pointActDef.getSignpeopleNumberLimit()));
            } else {
                this.totalCountEt.setText("不限");
            }

            if (pointActDef.getSignEndTimeLimit() > 0) {
                this.signupTimeTv.setText(DateUtils.formatTime(pointActDef.getSignEndTimeLimit(), "yyyy-MM-dd HH:mm"));
            } else {
                this.signupTimeTv.setText("永久有效");
            }
            // The gender caps are filled only when tags are stored for this activity. Their rows
            // are shown only if some tag contains 性别.
            List<VideoTagDef> defList = VideoTagDef.getDbTagDefs(pointActDef.getActId());
            if (defList != null && defList.size() > 0) {
                itemsView.setTagDefs(defList);
                setCountVisible(hasGenderTag(defList));
                Timber.i("loadViewValue >>>  getSignpeopleNumberLimit = %s, getMaleNumberLimit = %s, getFemaleNumberLimit = %s",
                        pointActDef.getSignpeopleNumberLimit(), pointActDef.getMaleNumberLimit(), pointActDef.getFemaleNumberLimit());
                if (pointActDef.getMaleNumberLimit() >= 0) {
                    this.maleCountEt.setText(String.valueOf(pointActDef.getMaleNumberLimit()));
                } else {
                    this.maleCountEt.setText("不限");
                }

                if (pointActDef.getFemaleNumberLimit() >= 0) {
                    this.femaleCountEt.setText(String.valueOf(pointActDef.getFemaleNumberLimit()));
                } else {
                    this.femaleCountEt.setText("不限");
                }
            }
            this.signupDropView.setVisibility(View.VISIBLE);
        } else {
            this.signupBox.setChecked(false);
            this.noneBox.setChecked(true);
            this.signupDropView.setVisibility(View.GONE);
        }

        this.shareLayout.setVisibility(View.VISIBLE);     //分享

        if (!TextUtils.isEmpty(pointActDef.getActId())) { //服务点点编辑中心，展示开启开关
            this.onOffLayout.setVisibility(View.VISIBLE);
        } else {//服务点点创建中心，不展示开启开关
            this.onOffLayout.setVisibility(View.GONE);
        }

        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }

        // Each stored link becomes an ImageItem with its target and picture, in stored order. The
        // same list is passed to the image area for display.
        List<NoticeExternalLinkDef> ls = NoticeExternalLinkDef.getDbActLinkDefs(pointActDef.getActId());
        if (ls != null && ls.size() > 0) {
            for (NoticeExternalLinkDef def : ls) {
                ImageItem imgItem = new ImageItem();
                imgItem.linkUrl = def.getTargetUrl();
                imgItem.topUrl = def.getPicUrl();
                imageItems.add(imgItem);
            }
        }
        imageAddView.addExternalLinks(ls);
    }

    private void registerListeners() {
        findViewById(R.id.map_serviceaction_edit_name_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_time_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_desc_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signupcount_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signuptime_layout).setOnClickListener(this);

        this.shareIntroLayout.setOnClickListener(this);

        // Turning sign-up off hides its settings but keeps their values. submitAct skips the
        // deadline check in this state.
        this.noneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneBox.setChecked(true);
                signupBox.setChecked(false);
                signupDropView.setVisibility(View.GONE);
                Timber.i("registerLister >>> mNoneBox clicked");
                modifyAct("nonebox");
            }
        });

        // Turning sign-up on resets the deadline to the current end-time text and the total to 不限.
        // In create mode the tag list starts with the default tags that are flagged selected.
        this.signupBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneBox.setChecked(false);
                signupBox.setChecked(true);
                signupDropView.setVisibility(View.VISIBLE);
                signupTimeTv.setText(endTimeTv.getText());
                totalCountEt.setText("不限");
                if (TextUtils.isEmpty(pointActDef.getActId())) {
                    itemsView.setTagDefs(getSelectedTags());
                }
                Timber.i("registerLister >>> mSignupBox clicked");
                modifyAct("signupbox");
            }
        });

        findViewById(R.id.map_service_act_avatar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar row and the avatar image both pick one cropped image. The result
                // reaches this callback, which hands the path to setAvatarFile for preview and
                // upload.
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues cv) {
                        String path = cv.getAsString("path");
                        setAvatarFile(path);
                        pendingCallback = null;
                    }
                };
                UIHelper.pickImageSingleCrop(MapServicePointActActivity.this);
            }
        });

        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues cv) {
                        String path = cv.getAsString("path");
                        setAvatarFile(path);
                        pendingCallback = null;
                    }
                };
                UIHelper.pickImageSingleCrop(MapServicePointActActivity.this);
            }
        });

        // The switch shows on while the activity has not ended, and submitAct sends the opposite
        // back as the end flag.
        onOffSwitch.setState(!pointActDef.isEnd());
        this.onOffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyAct("actioncb");
            }
        });

        // New activities default to sharing on.
        if (TextUtils.isEmpty(pointActDef.getActId())) {
            shareSwitch.setState(true);
        } else {
            shareSwitch.setState(pointActDef.isShareOnOff());
        }
        this.shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyAct("sharecb");
            }
        });

        this.itemsView.setListener(new MapServicePointActItemsView.ActionListener() {
            @Override
            public void onAddClick() {
                // The dialog list holds the default tags that are not pre-selected, checked when
                // already shown, followed by the custom tags already shown, all checked.
                // Pre-selected defaults are left out because onTagsSelected puts them back in
                // front.
                List<VideoTagDef> existDefs = itemsView.getVideoTagDefs();
                List<VideoTagDef> defs = new ArrayList<>();
                if (defaultTags != null && defaultTags.size() > 0) {
                    for (VideoTagDef def : defaultTags) {
                        // Resets the check state on the shared default objects before it marks the
                        // ones already shown.
                        def.setChecked(false);
                        if (!def.isSelected()) {
                            if (existDefs.contains(def)) {
                                def.setChecked(true);
                            }
                            defs.add(def);
                        }
                    }
                }

                for (VideoTagDef def : existDefs) {
                    if (defaultTags == null || !defaultTags.contains(def)) {
                        def.setChecked(true);
                        defs.add(def);
                    }
                }
                DialogUtils.showTagSelectDialog(MapServicePointActActivity.this, "设置用户填写项目", defs, 10, new DialogUtils.TagSelectCallback() {
                    @Override
                    public void onTagsSelected(List<VideoTagDef> defs) {
                        // Every tag the user keeps is made required.
                        if (defs != null && defs.size() > 0) {
                            for (VideoTagDef def : defs) {
                                def.setRequired(true);
                            }
                        }

                        // Visibility depends only on the dialog's choice and is decided before the
                        // pre-selected defaults are put in front.
                        setCountVisible(hasGenderTag(defs));
                        defs.addAll(0, getSelectedTags());
                        itemsView.setTagDefs(defs);
                        modifyAct("additems");
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.showShort(MapServicePointActActivity.this, "已存在相同的项目");
                    }
                });
            }

            @Override
            public void onTagRemoved(String text) {
                // Removing the gender tag hides the count rows but keeps their values.
                if (TextUtils.equals(text, "性别")) {
                    setCountVisible(false);
                }
            }

            @Override
            public void onTagChecked(String text, boolean checked) {
                // Unchecking gender resets both caps to 不限 instead of submitting here; any other
                // check change submits directly.
                if (TextUtils.equals(text, "性别") && !checked) {
                    maleCountEt.setText("不限");
                    femaleCountEt.setText("不限");
                } else {
                    modifyAct("onCheck");
                }

            }
        });
    }

    private void updateGenderRequired() {
        String maleCount = maleCountEt.getText().toString();
        String femaleCount = femaleCountEt.getText().toString();

        // Marks the gender tag required when either cap is limited. It never unmarks the tag, so
        // clearing both caps leaves it required.
        if (!TextUtils.equals(maleCount, "不限") || !TextUtils.equals(femaleCount, "不限")) {
            itemsView.setRequiredBox("性别", true);
        }
    }

    /**
     * 获取服务点详情结束
     *
     * @param spId 服务点id
     */
    private void onGetPointDetail(String spId) {
        Timber.i("onGetOrgServicePointDetailApiResult >>> spid = %s", spId);

        // Re-reads the point from the database after the detail request. If it is still missing,
        // an empty object is used so the getters below have a target.
        this.pointDef = OrgServicePointDef.getDbOrgServicePointDef(spId);
        if (this.pointDef == null) {
            this.pointDef = new OrgServicePointDef();
        }

        this.addressTv.setText(this.pointDef.getAddress());
        this.phonesTv.setText(formatPhones(this.pointDef.getPointPhones()));

        // Then asks for the contact list, which onCsListResult shows.
        OrgDataManager.getServicePointCsList(getMyUid(), this.pointDef.getOrgId(), this.pointDef.getPointId());
    }

    private String formatPhones(String phones) {
        // Turns a JSON-like list into display text: ["1","2"] loses its brackets, gets a
        // full-width comma and loses its quotes, giving 1，2.
        return phones.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }

    //设置图片链接
    final void updateImageLink(String uuid, String topUrl, String link) {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                // Matches by uuid or picture URL and updates only the first hit. With no match the
                // link is dropped, but a submit still follows.
                if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.topUrl, topUrl)) {
                    item.linkUrl = link;
                    break;
                }
            }
        }

        modifyAct("imagelinkurl");
    }

    void removeImageItem(String uuid, String pic) {
        Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", uuid, pic);
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", item.uuid, item.topUrl);
                if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.topUrl, pic)) {
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException a for-each loop would throw on its next
                    // step.
                    imageItems.remove(item);
                    break;
                }
            }
            // Only edit mode submits the removal. In create mode the list is simply read at submit
            // time.
            if (!TextUtils.isEmpty(pointActDef.getActId())) {
                modifyAct("removeImage");
            }
        }
    }

    //上传图片
    final void uploadRes(final String filePath, String resType, final String uuid) {
        Timber.i("doUploadResApi >>> path = %s, type = %s", filePath, resType);
        // Empty paths are ignored. resType decides where the result goes: avatar_act becomes the
        // avatar, and anything else becomes a gallery picture.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        uploadImage(filePath, uuid, resType);
    }

    private void uploadImage(final String filePath, final String uuid, final String type) {
        // Compresses the image first, then sends the compressed file as base64 with the uuid and
        // resource type. The outcome arrives as a WB_UPLOAD_RES_API_ACT event.
        ImageCompressor.compress(this, filePath, new FileDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    //获取上传文件的base64
                    String encodeFileString = FileUtils2.encodeBase64(file);
                    //进行上传接口的调用
                    OrgDataManager.uploadActImage(getMyUid(), uuid, 1, "spTopPic",
                            file.getName(), encodeFileString, filePath, type, null);

                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private long getCalendarMillis() {
        // Returns 0 when no picker has been opened yet; the picker's confirm rejects 0 because it
        // is not later than now.
        if (calendar != null) {
            return calendar.getTimeInMillis();
        } else {
            return 0;
        }
    }

    /**
     * Empty text and 永久有效 both mean no deadline and give 0. Any other text is parsed with
     * yyyy-MM-dd HH:mm, the same pattern used to write these fields.
     */
    private long parseDeadline(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        if (TextUtils.equals(date, "永久有效")) {
            return 0;
        }
        return DateUtils.parseTime(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * With a finite end time the deadline must also be finite and not later. For an end time T, a
     * deadline of T passes, while T plus one minute or 0 (unlimited) fails. With no end time every
     * deadline passes.
     */
    private boolean isSignupEndValid(long actEndTimeMs, long signEndTimeMs) {
        if (actEndTimeMs > 0) {
            return signEndTimeMs > 0 && actEndTimeMs >= signEndTimeMs;
        }
        return true;
    }

    /**
     * 修改活动
     *
     * @param entry 调用此修改方法的入口位置
     */
    private void modifyAct(String entry) {
        Timber.i("doModifyActApi >>> enter = %s", entry);
        // The entry string is only logged. Create mode ignores edits until the OK button is
        // pressed; edit mode resends the whole form, not just the changed field.
        if (TextUtils.isEmpty(pointActDef.getActId())) {
            return;
        }
        submitAct();
    }

    private void submitAct() {
        Timber.i("doCreateActApi >>> ");

        // Name and intro are required. Each failure shows a toast and stops before anything is
        // built.
        String actname = nameTv.getText().toString();
        if (TextUtils.isEmpty(actname)) {
            ToastUtils.showShort(MapServicePointActActivity.this, "请输入服务点活动名称");
            return;
        }

        String actdesc = descTv.getText().toString();
        if (TextUtils.isEmpty(actdesc)) {
            ToastUtils.showShort(MapServicePointActActivity.this, "请输入服务点活动简介");
            return;
        }

        // The deadline order is checked only when sign-up is on.
        if (!noneBox.isChecked()) {
            long actEndTime = parseDeadline(endTimeTv.getText().toString());
            long signEndTime = parseDeadline(signupTimeTv.getText().toString());
            if (!isSignupEndValid(actEndTime, signEndTime)) {
                ToastUtils.show(MapServicePointActActivity.this, "报名截止时间不能超过活动有效时间", Toast.LENGTH_LONG);
                return;
            }
        }
        // A new object is filled from the widgets on every call. pointActDef stays as loaded until
        // a modify event reloads it.
        final OrgServicePointActDef actDef = OrgServicePointActDef.newInstance();

        List<String> imageLinksList = new ArrayList<>();
        String topUrlsString = "";
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                // Each picture URL is followed by a comma, so URLs a and b give a,b, with a
                // trailing comma. Link URLs go into a list in the same order.
                topUrlsString += item.topUrl + ",";
                imageLinksList.add(item.linkUrl);
            }
        }
        Timber.i("doCreateActApi >>> topUrlsString = %s， topLinksString = %s", topUrlsString, imageLinksList.toString());

        String avatarUrl = "";
        if (avatarItem != null) {
            avatarUrl = avatarItem.topUrl;
        }
        Timber.i("doCreateActApi >>> avatarUrl = %s", avatarUrl);

        actDef.setActId(pointActDef.getActId());
        actDef.setPointId(pointDef.getPointId());
        actDef.setActName(actname);
        actDef.setActIntroduction(actdesc);
        actDef.setActImgUrls(topUrlsString);
        actDef.setImgLinks(imageLinksList);
        // With no uploaded avatar, the point's origin picture is sent if the point has one.
        actDef.setActPic(TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(pointDef.getPointOriginUrl()) ? pointDef.getPointOriginUrl() : avatarUrl);
        // The begin time is always sent as 0.
        long beginTime = 0;
        actDef.setActBeginTime(beginTime);
        long activityEndTimeData = parseDeadline(endTimeTv.getText().toString());
        actDef.setActEndTime(activityEndTimeData);
        Timber.i("doCreateActApi >>> actEndTime = %s, actEndTimestr = %s", activityEndTimeData, endTimeTv.getText().toString());

        // 活动功能-默认为不报名； 报名-加报名功能； 不报名-直接为空；
        String func = getActFunc();
        actDef.setActFunc(func);
        // A total of 不限 or empty is sent as 0, while unlimited male and female caps are sent as
        // -1. loadViewValue reads both back with these meanings.
        int peopleNumberLimit = 0;
        String limitnumstr = totalCountEt.getText().toString();
        Timber.i("doCreateActApi >>> limitnumstr = %s", limitnumstr);
        if (!TextUtils.isEmpty(limitnumstr) && !TextUtils.equals(limitnumstr, "不限")) {
            peopleNumberLimit = Integer.valueOf(limitnumstr);
        }
        actDef.setSignpeopleNumberLimit(peopleNumberLimit);
        String malecountstr = maleCountEt.getText().toString();
        if (!TextUtils.isEmpty(malecountstr) && !TextUtils.equals(malecountstr, "不限")) {
            int malenum = Integer.valueOf(malecountstr);
            actDef.setMaleNumberLimit(malenum);
        } else {
            actDef.setMaleNumberLimit(-1);
        }
        String femalecountstr = femaleCountEt.getText().toString();
        if (!TextUtils.isEmpty(femalecountstr) && !TextUtils.equals(femalecountstr, "不限")) {
            int femalenum = Integer.valueOf(femalecountstr);
            actDef.setFemaleNumberLimit(femalenum);
        } else {
            actDef.setFemaleNumberLimit(-1);
        }
        actDef.setTagDefs(itemsView.getVideoTagDefs());
        actDef.setShareIntro(shareIntroTv.getText().toString());
        actDef.setShareOnOff(shareSwitch.isOpen());
        long signupEndTimeData = parseDeadline(signupTimeTv.getText().toString());
        Timber.i("doCreateActApi >>> signupEndTime = %s, signupEndTimestr = %s", signupEndTimeData, signupTimeTv.getText().toString());
        actDef.setSignEndTimeLimit(signupEndTimeData);

        // Create asks for confirmation and then sends an add request; its result event closes the
        // screen. Edit sends at once, with the end flag taken from the inverted on/off switch.
        if (TextUtils.isEmpty(pointActDef.getActId())) {
            DialogUtils.showConfirmDialog(MapServicePointActActivity.this, "温馨提示",
                    "确认创建活动【" + actname + "】？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.addServicePointAct(getMyUid(), actDef);
                        }
                    });
        } else {
            actDef.setEnd(!onOffSwitch.isOpen());
            OrgDataManager.modifyServicePointAct(getMyUid(), actDef);
        }
    }


    /**
     * 加载默认的用户填写项
     */
    private void loadActTags() {
        Timber.i("doGetActTagsApi >>> ");
        // Sends the locally stored tag version along with the request.
        String tagVersion = PrefsHelper.getActTagsVersion(getApplicationContext());
        OrgDataManager.getActTags(getMyUid(), tagVersion);
    }

    //获取活动功能
    private String getActFunc() {
        String func = "";
        // No sign-up maps to an empty string and sign-up to the text 报名. With neither box checked
        // the result is empty too.
        if (noneBox.isChecked()) {
            func = "";
        } else if (signupBox.isChecked()) {
            func = "报名";
        }
        return func;
    }

    //获取报名人数上限
    private int getPeopleNumberLimit() {
        Timber.i("getPeopleNumberLimit >>> %s", pointActDef.getActFunData());
        if (!TextUtils.isEmpty(pointActDef.getActFunData())) {
            // Square brackets are stripped so that a one-element array parses as an object:
            // [{"peopleNumberLimit":5}] gives 5. No function data gives 0.
            JSONObject json = JsonUtils.parseObject(pointActDef.getActFunData().replace("[", "").replace("]", ""));
            return JsonUtils.getInt(json, "peopleNumberLimit");
        } else {
            return 0;
        }
    }

    //获取选中defs
    private List<VideoTagDef> getSelectedTags() {
        List<VideoTagDef> defList = new ArrayList<>();
        if (defaultTags != null && defaultTags.size() > 0) {
            // Collects the default tags flagged selected and marks each one required. The required
            // flag is set on the shared objects held in defaultTags.
            for (VideoTagDef def : defaultTags) {
                if (def.isSelected()) {
                    def.setRequired(true);
                    defList.add(def);
                }
            }
        }
        return defList;
    }


    /**
     * 接收EventBus消息
     *
     * @param event WBEventBus事件类
     */
    public void onEventMainThread(WBEventBus event) {
        //上传图片结果
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API_ACT == event.getEventOption()) {
            // On failure, the uuid in the event data marks that slot as failed in the image area,
            // and no item is added to imageItems.
            if (event.getCode() != 200) {
                ToastUtils.showError(MapServicePointActActivity.this, event.getTag(), "");
                if (event.getData() != null) {
                    //记录下失败的图片
                    String uuid = (String) event.getData();
                    addImageItem(uuid, false);
                }
                return;
            }

            if (event.getData() == null) {
                return;
            }
            // On success the data is the upload's JSON reply, which onUploadResult turns into an
            // ImageItem.
            final JSONObject obj = (JSONObject) event.getData();
            onUploadResult(obj);
            return;
        }

        //修改服务点活动接口执行结果
        if (WBEventBus.WBEventOption.WB_MODIFY_SERVICE_POINT_ACTIVITY_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                //修改最新服务点活动失败弹框提示
                final String errTipStr = (event.getData() != null) ? (String) event.getData() : "";
                showFirstNonEmpty(errTipStr, "");
                return;
            }

            // After a successful modify, the activity is re-read from the database so later checks
            // such as getPeopleNumberLimit see stored values. If the record is gone, an empty
            // object takes its place, and its empty id makes later modifyAct calls do nothing.
            final OrgServicePointActDef actDef = OrgServicePointActDef.getDbOrgServicePointActDef(pointActDef.getActId());
            if (actDef == null) {
                this.pointActDef = OrgServicePointActDef.newInstance();
                return;
            } else {
                this.pointActDef = actDef;

            }
            return;
        }

        // 创建服务点活动接口
        if (WBEventBus.WBEventOption.WB_ADD_SERVICE_POINT_ACTION_API == event.getEventOption()) {
            //创建服务点活动失败弹框提示
            if (event.getCode() != 200) {
                final String errTipStr = (event.getData() != null) ? (String) event.getData() : "";
                showFirstNonEmpty(errTipStr, "");
                return;
            }
            //创建服务点活动接口调用成功
            final String actId = (event.getData() != null) ? (String) event.getData() : "";

            final Intent intent = new Intent();
            intent.putExtra("act_id", actId);
            setResult(Activity.RESULT_OK, intent);
            ToastUtils.showShort(MapServicePointActActivity.this, "活动创建成功");
            finish();
            return;
        }

        // 此处为获取默认用户填写项接口（服务点活动的添加活动界面）
        if (WBEventBus.WBEventOption.WB_GET_ACT_TAGS_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getData() == null) {
                return;
            }
            // The data is cast to a tag list and stored as the defaults.
            List<VideoTagDef> defList = (List<VideoTagDef>) event.getData();
            setDefaultTags(defList);
            return;
        }

        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getEventOption()) {
            // Passed on without a code check; onCsListResult ignores null data and empty arrays.
            onCsListResult(event.getData());
            return;
        }

        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getData() == null) {
                return;
            }

            String spId = (String) event.getData();
            onGetPointDetail(spId);
        }
    }

    /**
     * 设置联系人的文本
     *
     * @param uidList 联系人名称
     */
    private void showUsers(String uidList) {
        // Empty text hides the contacts row instead of showing a blank one.
        if (!TextUtils.isEmpty(uidList)) {
            usersTv.setText(uidList);
            usersTv.setVisibility(View.VISIBLE);
        } else {
            usersTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示第一个非空提示
     *
     * @param first  首选提示文本
     * @param second 备选提示文本
     */
    private void showFirstNonEmpty(String first, String second) {
        // Callers pass an empty second text, so an empty error shows no toast.
        if (!TextUtils.isEmpty(first)) {
            ToastUtils.showShort(MapServicePointActActivity.this, first);
        } else if (!TextUtils.isEmpty(second)) {
            ToastUtils.showShort(MapServicePointActActivity.this, second);
        }
    }

    private void initData(Intent intent) {
        // Reads the three ids from the intent and loads the point and the activity from the local
        // database. Missing records fall back to empty objects, so the rest of the screen can
        // dereference them.
        if (intent != null) {
            csUsers = intent.getStringExtra("pointcsusers");
            pointId = intent.getStringExtra("pointid");
            pointDef = OrgServicePointDef.getDbOrgServicePointDef(pointId);
            String pointActId = intent.getStringExtra("pointactid");
            pointActDef = OrgServicePointActDef.getDbOrgServicePointActDef(pointActId);
            Timber.i("initData >>> pointId = %s, pointActId= %s", pointId, pointActId);
        }

        if (pointDef == null) {
            pointDef = new OrgServicePointDef();
        }

        if (pointActDef == null) {
            pointActDef = OrgServicePointActDef.newInstance();
        }

        // Without a stored point id or org id, the point details are fetched first and
        // onGetPointDetail then asks for contacts. Otherwise the contact list is requested
        // directly.
        if (TextUtils.isEmpty(pointDef.getPointId()) || TextUtils.isEmpty(pointDef.getOrgId())) {
            OrgDataManager.getServicePointDetail(getMyUid(), pointId);
        } else {
            OrgDataManager.getServicePointCsList(getMyUid(), pointDef.getOrgId(), pointDef.getPointId());
        }
    }

    /**
     * 设置默认的用户填写项
     *
     * @param list 默认标签列表
     */
    private void setDefaultTags(List<VideoTagDef> list) {
        // Null becomes an empty list, so readers need only the size check.
        defaultTags = list;
        if (list == null) {
            defaultTags = new ArrayList<>();
        }
    }

    /**
     * 判断是不是存在性别这个标签
     * @param list 可选标签列表
     * @return true 存在  false 不存在
     */
    private boolean hasGenderTag(List<VideoTagDef> list) {
        if (list != null && list.size() > 0) {
            for (VideoTagDef tag : list) {
                // Substring match: any tag whose text contains 性别 counts.
                if (tag.getTag().contains("性别")) {
                    return  true;
                }
            }
        }
        return false;
    }

    /**
     * 设置是否显示人数控件
     * @param state true 显示 false 不显示
     */
    private void setCountVisible(boolean state) {
        if (state) {
            maleCountLayout.setVisibility(View.VISIBLE);
            femaleCountLayout.setVisibility(View.VISIBLE);
        } else {
            maleCountLayout.setVisibility(View.GONE);
            femaleCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wheel adapter for the integers min to max. Each item shows minValue plus its index,
     * optionally through a format string.
     */
    private class TimeWheelAdapter extends AbstractWheelTextAdapter {
        private String format = null;
        /**
         * Value passed in as current. configureTextView colours text black when the last index
         * given to getItem equals this value, and grey otherwise.
         */
        int currentValue;
        private int minValue;
        int itemIndex;

        private float density;
        public TimeWheelAdapter(Context context, int min, int max, int current) {
            super(context, min, max);
            currentValue = current;
            minValue = min;
            setTextSize(16);
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (itemIndex == currentValue) {
                textView.setTextColor(0xFF000000);

            } else {
                textView.setTextColor(0xFF878787);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Out-of-range indexes give null. Index 3 shows 4 on the 1-based day wheel and 03 on
            // the minute wheel with %02d.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }

        /**
         * This constructor takes a format and leaves the text size to the caller; setupWheels sets
         * 16 itself.
         */
        public TimeWheelAdapter(Context context, int min, int max, int current, String format) {
            super(context, min, max);
            this.format = format;
            currentValue = current;
            minValue = min;
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index being built, for configureTextView.
            itemIndex = index;
            TextView textView;
            // Reuses the recycled view the wheel offers, if any.
            if (cachedView != null) {
                textView = (TextView) cachedView;
            } else {
                textView = new TextView(getApplicationContext());
            }
            // Height is 60 times density divided by 1.5, i.e. 40 dp; at density 3.0 that is 120
            // pixels.
            textView.setHeight((int) ((60 * density) / 1.5f));
            textView.setTextColor(0xFF000000);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            return textView;
        }
    }

    private void showTimePicker(final int flag) {
        // A new dialog is built on every call. timeDialog keeps the latest one so its buttons can
        // close it.
        timeDialog = new ConfirmDialog(MapServicePointActActivity.this);
        timeDialog.show();
        final Window window = timeDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        // The dialog spans the full screen width at the bottom.
        wl.width = getScreenWidth();
        window.setAttributes(wl);

        TextView titleTV = (TextView) window.findViewById(R.id.time_picker_title);
        if (flag == PICK_ACT_END_TIME) {
            titleTV.setText("选择活动结束时间");
        } else if (flag == PICK_SIGNUP_END_TIME) {
            titleTV.setText("选择报名截止时间");
        }

        timeDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time must be later than now. An end time is then stored and the
                // dialog closes. A deadline must also pass isSignupEndValid against the current
                // end time; otherwise a toast appears and the dialog stays open.
                long time = getCalendarMillis();
                if (time > DateUtils.currentTimeMillis()) {
                    if (flag == PICK_ACT_END_TIME) {
                        endTimeTv.setText(DateUtils.formatTime(time, "yyyy-MM-dd HH:mm"));
                        modifyAct("acttime");
                        if (timeDialog != null) {
                            timeDialog.dismiss();
                        }
                    } else if (flag == PICK_SIGNUP_END_TIME) {
                        long actEndTimeMs = parseDeadline(endTimeTv.getText().toString());

                        if (isSignupEndValid(actEndTimeMs, time)) {
                            signupTimeTv.setText(DateUtils.formatTime(time, "yyyy-MM-dd HH:mm"));
                            modifyAct("signuptime");
                            if (timeDialog != null) {
                                timeDialog.dismiss();
                            }
                        } else {
                            ToastUtils.showShort(MapServicePointActActivity.this, "报名截止时间不能超过活动有效时间");
                        }
                    }
                } else {
                    ToastUtils.showShort(MapServicePointActActivity.this, "结束时间不能小于当前时间");
                }
            }
        });

        timeDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does more than dismiss. For the end time it sets no end (永久有效). For the
                // deadline it copies the end-time text, so the deadline equals the end and passes
                // isSignupEndValid.
                if (flag == PICK_ACT_END_TIME) {
                    endTimeTv.setText("永久有效");
                    modifyAct("acttime");
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                } else if (flag == PICK_SIGNUP_END_TIME) {
                    signupTimeTv.setText(endTimeTv.getText());
                    modifyAct("signuptime");
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                }
            }
        });

        timeDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Months before the current one are blocked; later months have no limit.
                if (!DateUtils.isCurrentMonth(calendar.getTimeInMillis())) {
                    calendar.add(Calendar.MONTH, -1);
                    setupWheels(timeDialog.getWindow());
                }
            }
        });

        timeDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add keeps the day valid, e.g. the 31st moved into a 30-day month
                // becomes the 30th. The wheels are then rebuilt for the new month.
                calendar.add(Calendar.MONTH, 1);
                setupWheels(timeDialog.getWindow());
            }
        });

        // The wheels start from the stored value of the field being edited. With no value, the
        // deadline falls back to the end time, and either field falls back to now plus seven days.
        calendar = Calendar.getInstance();
        long originTime = parseDeadline(endTimeTv.getText().toString());
        if (flag == PICK_ACT_END_TIME) {
            if (originTime > 0) {
                calendar.setTimeInMillis(originTime);
            } else if (0 == originTime) {
                // Seven days in int arithmetic is 604,800,000 ms, below the int maximum, so the
                // product does not overflow before it is widened to long.
                long delta = 7 * 24 * 3600 * 1000;
                calendar.setTimeInMillis(DateUtils.currentTimeMillis() + delta);
            }
        } else {
            long originTime2 = parseDeadline(signupTimeTv.getText().toString());
            if (originTime2 > 0) {
                calendar.setTimeInMillis(originTime2);
            } else if (0 == originTime2) {
                if (originTime > 0) {
                    calendar.setTimeInMillis(originTime);
                } else {
                    long delta = 7 * 24 * 3600 * 1000;
                    calendar.setTimeInMillis(DateUtils.currentTimeMillis() + delta);
                }
            }
        }
        // Built only after calendar is set, because setupWheels reads it.
        setupWheels(window);
    }

    private void setupWheels(Window window) {
        // Does nothing without a window. The wheels are rebuilt from calendar on every month
        // change, so the day wheel gets that month's length, from 28 to 31 items.
        if (window == null) {
            return;
        }
        final int current_hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int current_mins = calendar.get(Calendar.MINUTE);
        final int current_day = calendar.get(Calendar.DAY_OF_MONTH);

        final int mMaxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        TextView month = (TextView) window.findViewById(R.id.time_picker_month);
        month.setText(DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        TimeWheelAdapter dayAdapter = new TimeWheelAdapter(this, 1, mMaxDayOfMonth, current_day);
        dayAdapter.setTextSize(16);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        TimeWheelAdapter hourAdapter = new TimeWheelAdapter(this, 0, 23, current_hour);
        hourAdapter.setTextSize(16);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView minWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        TimeWheelAdapter minAdapter = new TimeWheelAdapter(this, 0, 59, current_mins, "%02d");
        minAdapter.setTextSize(16);
        minWheel.setViewAdapter(minAdapter);
        // Minutes wrap from 59 back to 00.
        minWheel.setCyclic(true);
        minWheel.setDrawShadows(true);
        minWheel.setVisibleItems(3);
        minWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourWheel.setCurrentItem(current_hour);
        minWheel.setCurrentItem(current_mins);
        // The day wheel's indexes start at 0 while days start at 1, hence minus one here and plus
        // one in its listener. Hour and minute indexes equal their values because those wheels
        // start at 0.
        dayWheel.setCurrentItem(current_day - 1);
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int value = dayWheel.getCurrentItem() + 1;
                calendar.set(Calendar.DAY_OF_MONTH, value);
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            }
        });
        minWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minWheel.getCurrentItem());
            }
        });
    }

    /**
     * 获取用户头像，在选择或者拍照后调用。
     *
     * @param path 传进来的文件
     */
    private void setAvatarFile(String path) {
        // Empty paths and missing files are ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // The local file is previewed at once. avatarItem changes only when the upload's result
        // event returns.
        AvatarLoader.displayImage(this, this.avatarView, Uri.fromFile(file).toString(), false);

        // A fresh UUID identifies this upload in its result.
        String uuid = UUID.randomUUID().toString();
        uploadRes(path, "avatar_act", uuid);
    }

    private void setFirstImage(List<ContentValues> cvs) {
        if (cvs != null && cvs.size() > 0) {
            // Uses the first picked image only and hands it to whichever callback the last avatar
            // or slot click stored.
            ResultCallback callback = pendingCallback;
            callback.onResult(cvs.get(0));
        }
    }

    private void onUploadResult(JSONObject obj) {
        if (obj == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", obj);

        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }

        ImageItem item = new ImageItem();
        // o_url becomes the picture URL, tag the uuid and type the resource type sent with the
        // upload.
        item.topUrl = JsonUtils.getString(obj, "o_url");
        JsonUtils.getString(obj, "b_url");
        item.uuid = JsonUtils.getString(obj, "tag");
        JsonUtils.getString(obj, "path");
        item.type = JsonUtils.getString(obj, "type");

        // Avatar uploads replace avatarItem. Gallery uploads are appended to imageItems in the
        // order they complete, and the slot with that uuid is marked complete.
        if (TextUtils.equals(item.type, "avatar_act")) {
            avatarItem = item;
        } else {
            imageItems.add(item);
            addImageItem(item.uuid, true);
        }
        // In edit mode each finished upload submits the form.
        modifyAct("uploadavatar");
    }

    private void addImageItem(String uuid, boolean complete) {
        // Reports the result to the image area for the slot with this uuid; true marks success and
        // false failure.
        imageAddView.onVideoUploadResult(uuid, "", "", complete);
    }

    /**
     * One uploaded picture: the avatar, or a gallery picture with an optional link.
     * updateImageLink and removeImageItem match items by uuid or topUrl.
     */
    class ImageItem {
        String topUrl = "";     //图片地址
        String uuid = "";       //uuid
        String type = "";       //资源类型
        String linkUrl = "";    //链接地址
    }

    /**
     * 获取服务点成员
     * @param result 返回的Json列表
     */
    public void onCsListResult(Object result) {
        if (result == null) {
            return;
        }

        // Expects a JSONArray of contacts. Each cs_name is joined with full-width commas and the
        // trailing comma removed, so A and B give A，B.
        JSONArray arr = (JSONArray) result;
        if (arr == null || arr.length() <= 0) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = JsonUtils.optJSONObject(arr, i);
            String uid = JsonUtils.getString(obj, "uid");
            int status = JsonUtils.getInt(obj, "status");
            String nickname = JsonUtils.getString(obj, "cs_name");
            sb.append(nickname);
            sb.append("，");
        }

        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }

        showUsers(str);
    }

    /**
     * 输入结果回传接口
     */
    interface ResultCallback {
        void onResult(ContentValues cv);
    }
}
