/*
 * Provides a collapsible settings panel that edits one of three notice attachments: a vote, a
 * signup or a score, chosen by settingType. An initVoteSettings, initSignupSettings or
 * initScoreSettings call sets the labels and the type, and fills the views from the matching def
 * in NoticeParamDef or from defaults. The user then changes values through item-list dialogs, the
 * end-time picker and the count steppers. The selections live only as the displayed text: the
 * matching save method parses that text back and writes it into the def, after checking the end
 * time against noticeValidTime. For signups, showGenderCounts must run before init and save so
 * that the male and female fields exist; the three focus flags and autoSumEnabled keep the total
 * and gender counts consistent.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ExpiredTimeDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A LinearLayout that inflates its own layout into itself. The chosen options are stored only as
 * view text, so the literal labels set here, such as "可匿名" or "始终可见", must match exactly the
 * strings the save methods compare against.
 */
public class NoticeSignupSetPart extends LinearLayout {
    /**
     * Used to inflate the layout and as the context for every dialog and toast; the constructors
     * accept only an Activity.
     */
    private Activity activity;

    private TextView titleView; // 名称
    private TextView anonymityView; // 匿名
    private TextView resultView; // 结果显示
    private TextView resultDescView; // 结果描述
    /**
     * Body of the panel; the header click shows or hides it, and the arrow icon changes with it.
     */
    private View settingLayout; // 设置布局
    private View scoreTypeLayout; //评分制布局
    /**
     * Its icon reflects settingLayout: the packup icon when collapsed, the expand icon when
     * expanded.
     */
    private PrintButton arrowButton; // 展开折叠按钮

    // 投票结束时间和投票项数量
    private TextView countDescView; // 投票项描述
    /**
     * For votes, holds the maximum number of choices. For signups, holds either the total
     * headcount limit or the text "不限", which is why its input type switches between number and
     * text.
     */
    private EditText maxItemEdit; // 最大项数
    private PrintButton decButton, incButton; // 项数增减按钮
    private TextView endTimeView; // 投票结束时间
    /**
     * Epoch milliseconds, where 0 means no end ("永久有效"). It is handed to the picker as the
     * starting value; the save methods parse endTimeView's text instead of reading this field.
     */
    private long endTime = 0L; // 投票结束时间

    // 评分类型
    private TextView scoreTypeView;

    // 性别数量
    private EditText maleMaxItemEdit;
    /**
     * These four buttons and the two gender fields stay null until showGenderCounts assigns them,
     * so every path that touches them needs that call first.
     */
    private PrintButton maleDecButton, maleIncButton;
    private EditText femaleMaxItemEdit;
    private PrintButton femaleDecButton, femaleIncButton;

    /**
     * Upper bound for the vote stepper and for limitItemCount. Example: with 2, pressing plus on
     * "2" keeps "2" and shows the "最多选2项" toast. initSignupSettings overwrites it with the user
     * count limit.
     */
    private int selectItemSize = 2;
    /**
     * Every handler branches on the values 1, 2 and 3 only; with any other value the result
     * picker, stepper and end-time toasts do nothing, and the picker gets an empty title.
     */
    private int settingType = 1; // 设置类型 1:投票，2:报名，3:评分
    /**
     * Zero means the notice itself never expires. A positive value caps the end time in the picker
     * and in the save methods, and it becomes the default end time when init finds no def.
     */
    private long noticeValidTime = 0L; // 通知有效时间
    /**
     * When true, the total is the fixed quantity, and editing one gender count fills in the other
     * as total minus it. When false, the total is recomputed as male plus female. The total
     * stepper and total focus turn it on; reaching "不限" turns it off.
     */
    private boolean autoSumEnabled = false; // 自动加算
    /**
     * At most one of these three flags is true, and it marks the field the user touched last. Each
     * TextWatcher returns early unless its own flag is set, so setText calls made on the other two
     * fields do not feed back into each other. All three start false, so text set during init
     * triggers no syncing.
     */
    private boolean totalFocused = false; //  项数被聚焦
    private boolean maleFocused = false; // 男生数被聚焦
    private boolean femaleFocused = false; // 女生数被聚焦

    /**
     * Optional; it is called only when the panel expands.
     */
    private SettingListener settingListener;

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Keeps the field and the visible text in step. Example: 0 shows "永久有效"; any other value is
     * formatted as "yyyy-MM-dd HH:mm".
     */
    public void setEndtime(long endTime) {
        this.endTime = endTime;
        if (0L == endTime) {
            setEndTimeText("永久有效");
        } else {
            setEndTimeText(DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Call this before init and before the user opens the picker. init reads it as the default end
     * time, and the picker and the save methods use it as the upper limit.
     */
    public void setNoticeValidTime(long noticeValidTime) {
        this.noticeValidTime = noticeValidTime;
    }

    public void setSettingType(int settingtype) {
        this.settingType = settingtype;
    }

    public void setEndTimeText(String text) {
        endTimeView.setText(text);
    }

    public void setAnonymityText(String text) {
        anonymityView.setText(text);
    }

    public void setResultVisibleText(String text) {
        resultView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setCountDesc(String text) {
        countDescView.setText(text);
    }

    public void setResultDescText(String text) {
        resultDescView.setText(text);
    }

    /**
     * Only the vote stepper and limitItemCount read this value; it does not re-clamp the current
     * text.
     */
    public void setSelectItemSize(int count) {
        this.selectItemSize = count;
    }

    /**
     * This is the only place here that shows the grade-type row; tapping the row opens
     * showGradeDialog.
     */
    public void setScoreTypeVisible() {
        scoreTypeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The one- and two-argument constructors both delegate to the three-argument one, which does
     * the real setup.
     */
    public NoticeSignupSetPart(Activity context) {
        this(context, null);
    }

    public NoticeSignupSetPart(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The activity must be stored before initView, because inflation and every dialog use it.
     */
    public NoticeSignupSetPart(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.activity = context;

        initView();
    }

    /**
     * Inflates with attachToRoot set to true, so the later findViewById calls on this view find
     * the layout's children. The gender fields are not looked up here; showGenderCounts does that.
     */
    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.notice_signup_set_part, this, true);

        titleView = findViewById(R.id.signup_setting_part_title_tv);
        arrowButton = findViewById(R.id.signup_setting_part_arrow);

        countDescView = findViewById(R.id.signup_setting_max_count_tv); // 投票项描述
        maxItemEdit = findViewById(R.id.signup_max_item_et); // 项数
        decButton = findViewById(R.id.signup_dec_btn); // 项数减
        incButton = findViewById(R.id.signup_inc_btn); // 项数加

        endTimeView = findViewById(R.id.signup_endtime_tv); // 结束时间
        anonymityView = findViewById(R.id.signup_anonymity_tv); // 匿名
        resultView = findViewById(R.id.signup_result_tv); // 结果显示
        resultDescView = findViewById(R.id.signup_result_desctv); // 结果显示描述
        settingLayout = findViewById(R.id.signup_setting_layout); // 设置布局
        scoreTypeLayout = findViewById(R.id.score_type_layout); // 评分制布局
        scoreTypeView = findViewById(R.id.score_type_tv);

        // The header toggles the body. The listener is notified only on expanding, never on
        // collapsing.
        findViewById(R.id.signup_setting_part_headerview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (View.VISIBLE == settingLayout.getVisibility()) {
                    settingLayout.setVisibility(GONE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                } else {
                    settingLayout.setVisibility(View.VISIBLE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_expand);

                    // 如果设置了扩展监听器，则回调
                    if (null != settingListener) {
                        // getY is this view's top position inside its parent; the cast to int
                        // drops the fractional part.
                        settingListener.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });

        //投票结束时间
        findViewById(R.id.signup_endtime_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last stored end time, not the text, as the picker's initial value.
                showEndTimePicker(endTime);
            }
        });

        // 匿名
        findViewById(R.id.signup_anonymity_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnonymityDialog();
            }
        });

        // 结果显示
        findViewById(R.id.signup_result_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the result-visibility options for the current type. Each item carries its
                // label under "item_str", and the chosen label is written straight into resultView
                // for the save method to map back.
                if (1 == settingType) {
                    List<ContentValues> itemList = new ArrayList<>();
                    ContentValues cv = new ContentValues();
                    cv.put("item_str", "不可见");
                    itemList.add(cv);

                    ContentValues cv2 = new ContentValues();
                    cv2.put("item_str", "始终可见");
                    itemList.add(cv2);

                    ContentValues cv3 = new ContentValues();
                    cv3.put("item_str", "投票后可见");
                    itemList.add(cv3);

                    showResultVisibleDialog(itemList);
                } else if (2 == settingType) {
                    // The signup list offers only "始终可见" and "报名后可见". "不可见" can still appear in
                    // resultView if initSignupSettings loaded it, and saveSignupSettings still
                    // maps it.
                    List<ContentValues> itemList = new ArrayList<>();
                    ContentValues cv2 = new ContentValues();
                    cv2.put("item_str", "始终可见");
                    itemList.add(cv2);

                    ContentValues cv3 = new ContentValues();
                    cv3.put("item_str", "报名后可见");
                    itemList.add(cv3);

                    showResultVisibleDialog(itemList);

                } else if (3 == settingType) {
                    List<ContentValues> itemList = new ArrayList<>();
                    ContentValues cv = new ContentValues();
                    cv.put("item_str", "不可见");
                    itemList.add(cv);

                    ContentValues cv2 = new ContentValues();
                    cv2.put("item_str", "始终可见");
                    itemList.add(cv2);

                    ContentValues cv3 = new ContentValues();
                    cv3.put("item_str", "评分后可见");
                    itemList.add(cv3);

                    showResultVisibleDialog(itemList);
                }
            }
        });
        // 评分类型
        scoreTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGradeDialog();
            }
        });
        // This runs last because the count listeners use maxItemEdit and the stepper buttons found
        // above.
        bindTotalCountListeners();

    }

    /**
     * The three anonymity labels must match the strings in initVoteSettings, initScoreSettings,
     * saveVoteSettings and saveScoreSettings; an unmatched label saves as SELECT_ANONYMOUS.
     */
    private void showAnonymityDialog() {
        List<ContentValues> itemList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "可匿名");
        itemList.add(cv);

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "禁止匿名");
        itemList.add(cv3);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "全部匿名");
        itemList.add(cv2);

        DialogUtils.showItemListDialog(activity, itemList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues cv) {
                setAnonymityText(cv.getAsString("item_str"));
            }
        });
    }

    /**
     * Only "五星制" maps to FiveStars on save; any other text, including "百分制", becomes Percentage.
     */
    private void showGradeDialog() {
        List<ContentValues> itemList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "五星制");
        itemList.add(cv);

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "百分制");
        itemList.add(cv3);

        DialogUtils.showItemListDialog(activity, itemList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues cv) {
                scoreTypeView.setText(cv.getAsString("item_str"));
            }
        });
    }


    /**
     * A shared picker for the per-type lists built in initView; it only replaces resultView's
     * text.
     */
    private void showResultVisibleDialog(List<ContentValues> itemList) {
        DialogUtils.showItemListDialog(activity, itemList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues cv) {
                setResultVisibleText(cv.getAsString("item_str"));
            }
        });
    }


    /**
     * The parameter shadows the field, so the dialog starts from whatever value the caller passed
     * in.
     */
    private void showEndTimePicker(long endTime) {
        String title = "";
        if (1 == settingType) {
            title = "选择投票结束时间";
        } else if (2 == settingType) {
            title = "选择报名结束时间";
        } else if (3 == settingType) {
            title = "选择评分结束时间";
        }

        // The dialog also receives noticeValidTime, and its callbacks update the stored time and
        // the text.
        ExpiredTimeDialog.show(activity, title, noticeValidTime, endTime, new ExpiredTimeDialog.ExpiredTimeListener() {
            @Override
            public void onTimeSelected(long time) {

                // A bound applies only when noticeValidTime is positive. Example: with a validity
                // of 1000 and a chosen time of 1500, a toast appears and endTime and the text stay
                // as they were.
                if (0 < noticeValidTime && time > noticeValidTime) {

                    if (1 == settingType) {
                        ToastUtils.showShortToast(activity, "投票的有效时间不能大于公告的有效时间");
                    } else if (2 == settingType) {
                        ToastUtils.showShortToast(activity, "报名的有效时间不能大于公告的有效时间");
                    } else if (3 == settingType) {
                        ToastUtils.showShortToast(activity, "评分的有效时间不能大于公告的有效时间");
                    }

                } else {
                    setEndtime(time);
                    if (time == 0) {
                        setEndTimeText("永久有效");
                    } else {
                        setEndTimeText(DateUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
                    }
                }
            }

            @Override
            public void onDefaultSelected() {
                // The text "默认永久有效" still contains "永久有效", so the save methods treat it as no end
                // time (0).
                setEndtime(0);
                setEndTimeText("默认永久有效");
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * 绑定项数控制事件
     */
    private void bindTotalCountListeners() {
        // The focus handler runs on both gaining and losing focus. For votes it refills an empty
        // field with "1". For signups it marks the total as the active field and turns auto-sum
        // on.
        maxItemEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (1 == settingType) {
                    if (TextUtils.isEmpty(maxItemEdit.getText().toString())) {
                        maxItemEdit.setText("1");
                    }
                } else if (2 == settingType) {
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    autoSumEnabled = true;

                    // "不限" is not a number, so the field switches to numeric input before taking
                    // "1"; otherwise the user could not type digits after it.
                    if (hasFocus && maxItemEdit.getText().toString().equals("不限")) {
                        maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        maxItemEdit.setText("1");
                    }
                }


            }
        });
        maxItemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including changes made through
                // setText.
                maxItemEdit.setSelection(s.length());
                // 如果总项数相关未被聚焦，则直接返回
                if (!totalFocused) {
                    // This returns unless the total is the active field, so the male and female
                    // watchers can write the total without resetting the gender counts.
                    return;
                }

                // Changing the total throws away both gender limits. This needs showGenderCounts
                // to have run, since it writes the gender fields. Their own watchers return early
                // here because their flags are false.
                maleMaxItemEdit.setText("不限");
                femaleMaxItemEdit.setText("不限");

            }
        });
        // The plus button. For votes it raises the count up to selectItemSize. For signups it has
        // no upper bound: "不限" becomes "1", a number goes up by one, and empty text becomes "1".
        incButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (1 == settingType) {
                    String inputText = maxItemEdit.getText().toString();
                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                    if (!TextUtils.isEmpty(inputText)) {
                        int count = Integer.parseInt(inputText);
                        // Example: with selectItemSize 3, "2" becomes "3", while "3" or "7" is set
                        // to "3" and shows a toast.
                        if (count < selectItemSize) {
                            count++;
                            maxItemEdit.setText(String.valueOf(count));
                            maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
                        } else {
                            maxItemEdit.setText(String.valueOf(selectItemSize));
                            ToastUtils.showShortToast(activity, "最多选" + selectItemSize + "项");
                        }
                    } else {
                        maxItemEdit.setText(String.valueOf(1));
                    }
                } else if (2 == settingType) {
                    // Any stepper press marks the total as the active field, so the
                    // afterTextChanged below resets the gender fields to "不限".
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    autoSumEnabled = true;

                    String inputText = maxItemEdit.getText().toString();
                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                    if (inputText.equals("不限")) {
                        maxItemEdit.setText("1");
                    } else if (!TextUtils.isEmpty(inputText)) {
                        int count = Integer.parseInt(inputText);
                        maxItemEdit.setText(String.valueOf(count + 1));
                    } else {
                        maxItemEdit.setText(String.valueOf(1));
                    }

                    // The text is a number after this click, so the input type returns to numeric.
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
        // The minus button. For votes the minimum is 1 and pressing at 1 shows a toast. For
        // signups, going below 1 switches the field back to "不限", which means no total limit.
        decButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (1 == settingType) {
                    String inputText = maxItemEdit.getText().toString();
                    Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                    if (!TextUtils.isEmpty(inputText)) {
                        int count = Integer.parseInt(inputText);
                        // Only counts above 1 decrease. Example: "2" becomes "1", and "1" stays
                        // "1" with the "最少选1项" toast.
                        if (count > 1) {
                            count--;
                            maxItemEdit.setText(String.valueOf(count));
                            maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
                        } else {
                            ToastUtils.showShortToast(activity, "最少选1项");
                        }
                    } else {
                        maxItemEdit.setText(String.valueOf(1));
                    }
                } else if (2 == settingType) {
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    autoSumEnabled = true;

                    String inputText = maxItemEdit.getText().toString();

                    // Numeric is the default here; the branch below switches back to text only
                    // when "不限" is written, since that is not digits.
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // Example: "1" or "0" becomes "不限" and auto-sum turns off, because an
                    // unlimited total cannot be split. "5" becomes "4". Empty text is left
                    // unchanged.
                    if (inputText.equals("1") || inputText.equals("0")) {
                        maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        maxItemEdit.setText("不限");
                        autoSumEnabled = false;
                    } else if (!TextUtils.isEmpty(inputText)) {
                        if (!inputText.equals("不限")) {
                            int count = Integer.parseInt(inputText);
                            maxItemEdit.setText(String.valueOf(count - 1));
                        } else {
                            autoSumEnabled = false;
                        }
                    }

                }
            }
        });
    }

    /**
     * 限制选项数量
     */
    public void limitItemCount() {
        // Clamps only all-digit text. Example: with selectItemSize 2, "5" becomes "2". "不限" and
        // empty text are left alone. It does nothing before initView has set maxItemEdit.
        if (null != maxItemEdit) {
            String inputText = maxItemEdit.getText().toString();
            // isDigitsOnly guards parseInt against "不限" and other non-numeric text.
            if (!TextUtils.isEmpty(inputText) && TextUtils.isDigitsOnly(inputText)) {
                int count = Integer.parseInt(inputText);
                if (count > selectItemSize) {
                    maxItemEdit.setText(String.valueOf(selectItemSize));
                }
            }
        }
    }

    /**
     * 展示分性别人数限制部分，并初始化
     */
    public void showGenderCounts() {
        // 显示布局
        findViewById(R.id.signup_setting_male_count_view).setVisibility(View.VISIBLE);
        // Reveals both gender rows and binds their fields and buttons. Call this before
        // initSignupSettings so it can load the saved gender limits, and before saveSignupSettings
        // or any total change, because both read these fields.
        findViewById(R.id.signup_setting_female_count_view).setVisibility(View.VISIBLE);
        // 获得控件
        maleMaxItemEdit = findViewById(R.id.signup_male_max_item_et);
        maleIncButton = findViewById(R.id.signup_male_inc_btn);
        maleDecButton = findViewById(R.id.signup_male_dec_btn);
        femaleMaxItemEdit = findViewById(R.id.signup_female_max_item_et);
        femaleIncButton = findViewById(R.id.signup_female_inc_btn);
        femaleDecButton = findViewById(R.id.signup_female_dec_btn);
        // 绑定监听器
        maleMaxItemEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            // Focus, gained or lost, makes male the active field. On gaining focus, "不限" becomes
            // "0", or "1" when the female count is "0", so both limits never start at zero
            // together.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                // The switch to numeric input comes before setText, so later typing is digits
                // only.
                if (hasFocus && maleMaxItemEdit.getText().toString().equals("不限")) {
                    maleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (femaleMaxItemEdit.getText().toString().equals("0")) {
                        maleMaxItemEdit.setText("1");
                    } else {
                        maleMaxItemEdit.setText("0");
                    }
                }
            }
        });
        maleMaxItemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the cursor at the end after both typed and programmatic changes.
                maleMaxItemEdit.setSelection(s.length());

                // Changes made while another field is active are ignored; this prevents the male
                // and female watchers from triggering each other.
                if (!maleFocused) {
                    return;
                }

                // 男生人数
                String maleCountStr = s.toString();
                // 女生人数
                String femaleCountStr = femaleMaxItemEdit.getText().toString();
                // 总人数
                String totalCountStr = maxItemEdit.getText().toString();
                // Text that is not a number, such as "不限" or an empty field, is expected to come
                // back as the fallback -1. The code below treats any negative value as "no limit".
                Integer maleCount = StringUtils2.parseInteger(maleCountStr, -1);
                Integer femaleCount = StringUtils2.parseInteger(femaleCountStr, -1);
                Integer totalCount = StringUtils2.parseInteger(totalCountStr, -1);

                Timber.i("mMaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s", maleCount, femaleCount, totalCount);

                // With auto-sum on, the total is fixed and the female count is derived from it.
                // Example: total 10 and male 4 give female 6. Male 12 is clamped to 10; that
                // setText runs this watcher again, and then female becomes 0. A total of "不限"
                // parses as negative, so nothing is derived.
                if (autoSumEnabled) {
                    // 如果男生人数计数不存在
                    if (maleCount < 0) {
                        // A male count of "不限" cannot be split from a total, so the total also
                        // becomes "不限" and summing takes over.
                        autoSumEnabled = false;
                        maxItemEdit.setText("不限");
                    }
                    // 如果男生人数计数存在
                    else if (maleCount >= 0 && totalCount > 0) {
                        if (maleCount > totalCount) {
                            maleMaxItemEdit.setText(String.valueOf(totalCount));
                        } else {
                            femaleMaxItemEdit.setText(String.valueOf(totalCount - maleCount));
                        }
                    }
                } else {
                    // With auto-sum off, the total follows the two gender counts. Example: male 3
                    // and female 5 set the total to "8". If either is unlimited the total shows
                    // "不限". If both are 0, female is forced to 1.
                    if (maleCount == 0 && femaleCount == 0) {
                        femaleMaxItemEdit.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        // The total watcher returns early here because totalFocused is false, so
                        // the gender fields are not reset.
                        maxItemEdit.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxItemEdit.setText("不限");
                    }
                }
            }
        });
        // The plus button for male. "不限" becomes "0", or "1" when female is "0"; a number goes up
        // by one; empty text becomes "0". Each result passes through the male watcher, because
        // maleFocused is set first.
        maleIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                maleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = maleMaxItemEdit.getText().toString();
                // This mirrors the focus handler, so both gender limits never start at 0 together.
                if (inputText.equals("不限")) {
                    if (femaleMaxItemEdit.getText().toString().equals("0")) {
                        maleMaxItemEdit.setText("1");
                    } else {
                        maleMaxItemEdit.setText("0");
                    }
                } else if (!TextUtils.isEmpty(inputText)) {
                    int count = Integer.parseInt(inputText);
                    count++;
                    maleMaxItemEdit.setText(String.valueOf(count));
                } else {
                    maleMaxItemEdit.setText(String.valueOf(0));
                }

            }
        });
        // The minus button for male. "0" or empty text becomes "不限" with text input. A number goes
        // down by one. "不限" is left alone.
        maleDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                maleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = maleMaxItemEdit.getText().toString();
                // Going below zero means no male limit, so the field shows "不限" instead of -1.
                if (inputText.equals("0") || inputText.equals("")) {
                    maleMaxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maleMaxItemEdit.setText("不限");
                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int count = Integer.parseInt(inputText);
                    count--;
                    maleMaxItemEdit.setText(String.valueOf(count));
                }
            }
        });
        // The female twin of the male focus handler: on gaining focus, "不限" becomes "0", or "1"
        // when male is already "0".
        femaleMaxItemEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                if (hasFocus && femaleMaxItemEdit.getText().toString().equals("不限")) {
                    femaleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (maleMaxItemEdit.getText().toString().equals("0")) {
                        femaleMaxItemEdit.setText("1");
                    } else {
                        femaleMaxItemEdit.setText("0");
                    }
                }
            }
        });
        // Mirrors the male watcher with the roles swapped. With auto-sum on, total 10 and female 3
        // give male 7, and female above the total is clamped. With auto-sum off, the total becomes
        // male plus female.
        femaleMaxItemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                femaleMaxItemEdit.setSelection(s.length());

                if (!femaleFocused) {
                    return;
                }

                // 女生人数
                String femaleCountStr = s.toString();
                // 男生人数
                String maleCountStr = maleMaxItemEdit.getText().toString();
                // 总人数
                String totalCountStr = maxItemEdit.getText().toString();

                Integer maleCount = StringUtils2.parseInteger(maleCountStr, -1);
                Integer femaleCount = StringUtils2.parseInteger(femaleCountStr, -1);
                Integer totalCount = StringUtils2.parseInteger(totalCountStr, -1);

                Timber.i("mFemaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s", maleCount, femaleCount, totalCount);

                // The first change after auto-sum is on must be a number, or auto-sum is dropped
                // and the total goes to "不限".
                if (autoSumEnabled) {
                    if (femaleCount < 0) {
                        autoSumEnabled = false;
                        maxItemEdit.setText("不限");
                    } else if (femaleCount >= 0 && totalCount > 0) {
                        if (femaleCount > totalCount) {
                            femaleMaxItemEdit.setText(String.valueOf(totalCount));
                        } else {
                            maleMaxItemEdit.setText(String.valueOf(totalCount - femaleCount));
                        }
                    }
                } else {
                    // Both zero would allow no one to sign up, so the other field is raised to 1.
                    if (maleCount == 0 && femaleCount == 0) {
                        maleMaxItemEdit.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        maxItemEdit.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxItemEdit.setText("不限");
                    }
                }
            }
        });
        // The plus button for female, with the same rules as the male one: "不限" starts at 0 (or
        // 1), a number goes up by one, and empty text becomes "0".
        femaleIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                femaleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = femaleMaxItemEdit.getText().toString();
                if (inputText.equals("不限")) {
                    if (maleMaxItemEdit.getText().toString().equals("0")) {
                        femaleMaxItemEdit.setText("1");
                    } else {
                        femaleMaxItemEdit.setText("0");
                    }
                } else if (!TextUtils.isEmpty(inputText)) {
                    int count = Integer.parseInt(inputText);
                    count++;
                    femaleMaxItemEdit.setText(String.valueOf(count));
                } else {
                    femaleMaxItemEdit.setText(String.valueOf(0));
                }
            }
        });
        // The minus button for female: "0" or empty text becomes "不限" with text input, and a
        // positive number goes down by one.
        femaleDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                femaleMaxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = femaleMaxItemEdit.getText().toString();
                if (inputText.equals("0") || inputText.equals("")) {
                    femaleMaxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleMaxItemEdit.setText("不限");
                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int count = Integer.parseInt(inputText);
                    count--;
                    femaleMaxItemEdit.setText(String.valueOf(count));
                }
            }
        });
    }

    /**
     * initScoreSettings calls this; it hides the whole count row, including the steppers.
     */
    public void hideCountView() {
        findViewById(R.id.signup_setting_count_view).setVisibility(GONE);
    }

    /**
     * initSignupSettings calls this, and saveSignupSettings writes no anonymity setting.
     */
    public void hideAnonymityView() {
        findViewById(R.id.signup_anonymity_view).setVisibility(GONE);
    }

    /**
     * 检查时间是否不早于当前时间（允许1秒误差）
     */
    private boolean isFutureTime(long time) {
        // The comparison allows a 999 ms margin. Example: now = 10,000 and time = 9,500 give 9,500
        // − 10,000 + 999 = 499 ≥ 0, so it is accepted; time = 8,900 gives −101 and is rejected.
        return time - System.currentTimeMillis() + 0x3E7L >= 0;
    }

    /**
     * Switches the panel to vote mode and loads the vote def. An anonymity or result ordinal that
     * matches none of the listed values leaves that view's current text as it is.
     */
    public void initVoteSettings(NoticeParamDef noticeParam) {

        setCountDesc("最多选几项");
        setTitleText("投票设置");
        setResultDescText("投票结果显示");
        setSettingType(1);

        // Without a vote def, the defaults are 1 choice, the notice's validity as the end time,
        // "可匿名" and "始终可见".
        if (null != noticeParam && null != noticeParam.getVoteDef()) {
            if (null != maxItemEdit) {
                // The value is shown as plain digits, so a saved 0 appears as "0" and saves back
                // as single-select with a maximum of 1.
                maxItemEdit.setText("" + noticeParam.getVoteDef().getMaxMultiSelect());
            }
            if (null != endTimeView) {
                setEndtime(noticeParam.getVoteDef().getVoteCloseTime());
            }

            if (null != anonymityView) {
                if (VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParam.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("可匿名");
                } else if (VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParam.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("禁止匿名");
                } else if (VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParam.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("全部匿名");
                }
            }

            if (null != resultView) {
                if (VoteListDef.VoteResultType.INVISIBLE.ordinal() == noticeParam.getVoteDef().getVoteResultVisibleType()) {
                    resultView.setText("不可见");
                } else if (VoteListDef.VoteResultType.VISIBLE.ordinal() == noticeParam.getVoteDef().getVoteResultVisibleType()) {
                    resultView.setText("始终可见");
                } else if (VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal() == noticeParam.getVoteDef().getVoteResultVisibleType()) {
                    resultView.setText("投票后可见");
                }
            }
        } else {
            if (null != maxItemEdit) {
                maxItemEdit.setText("1");
            }
            if (null != endTimeView) {
                // When the notice validity is 0 this shows "永久有效"; otherwise the end time defaults
                // to the notice's own expiry.
                setEndtime(noticeValidTime);
            }
            if (null != anonymityView) {
                anonymityView.setText("可匿名");
            }
            if (null != resultView) {
                resultView.setText("始终可见");
            }
        }

    }

    /**
     * Switches to signup mode and hides anonymity. It loads the total and the gender limits, the
     * close time and the result visibility. The gender limits load only if showGenderCounts has
     * already run.
     */
    public void initSignupSettings(NoticeParamDef noticeParam) {

        setCountDesc("最多报名人数");
        setTitleText("报名设置");
        setResultDescText("报名结果显示");
        setSettingType(2);
        hideAnonymityView();

        if (null != noticeParam && null != noticeParam.getSignupDef()) {
            Timber.i("initSignupSettings >>> usercount = %s, femalecount %s, malecount = %s",
                    noticeParam.getSignupDef().getUserCountLimit(), noticeParam.getSignupDef().getFemaleCountLimit(),
                    noticeParam.getSignupDef().getMaleCountLimit());
            if (null != maxItemEdit) {
                // For the total, 0 or less means unlimited, but for the gender limits only
                // negative values do, so a gender limit of 0 is shown as "0".
                if (noticeParam.getSignupDef().getUserCountLimit() > 0) {

                    maxItemEdit.setText("" + noticeParam.getSignupDef().getUserCountLimit());
                } else {
                    maxItemEdit.setText("不限");
                }
            }

            if (null != maleMaxItemEdit) {
                // Example: a male limit of 0 shows "0" and a limit of -1 shows "不限";
                // saveSignupSettings writes these back as 0 and -1.
                if (noticeParam.getSignupDef().getMaleCountLimit() >= 0) {
                    maleMaxItemEdit.setText("" + noticeParam.getSignupDef().getMaleCountLimit());
                } else {
                    maleMaxItemEdit.setText("不限");
                }
            }

            if (null != femaleMaxItemEdit) {
                if (noticeParam.getSignupDef().getFemaleCountLimit() >= 0) {
                    femaleMaxItemEdit.setText("" + noticeParam.getSignupDef().getFemaleCountLimit());
                } else {
                    femaleMaxItemEdit.setText("不限");
                }
            }

            // The user count limit becomes selectItemSize, which only affects limitItemCount and
            // the vote-mode stepper.
            setSelectItemSize(noticeParam.getSignupDef().getUserCountLimit());

            if (null != endTimeView) {
                setEndtime(noticeParam.getSignupDef().getCloseTime());
            }

            if (null != resultView) {
                // The three ResultVibType ordinals map to the labels that saveSignupSettings maps
                // back.
                if (SignupListDef.ResultVibType.GONE.ordinal() == noticeParam.getSignupDef().getResultVisibleType()) {
                    resultView.setText("不可见");
                } else if (SignupListDef.ResultVibType.VISIBLE.ordinal() == noticeParam.getSignupDef().getResultVisibleType()) {
                    resultView.setText("始终可见");
                } else if (SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal() == noticeParam.getSignupDef().getResultVisibleType()) {
                    resultView.setText("报名后可见");
                }
            }
        } else {
            // Without a signup def, the total starts as "不限" with the text input type, so the
            // non-numeric label is accepted. The gender fields are not touched in this branch.
            if (null != maxItemEdit) {
                maxItemEdit.setText("不限");
                // This comes after setText; the stepper and the focus handler switch back to
                // numeric when a number replaces "不限".
                maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (null != endTimeView) {
                setEndtime(noticeValidTime);
            }
            if (null != resultView) {
                resultView.setText("始终可见");
            }

        }

    }

    /**
     * Switches to score mode. It hides the count row, since scores have no count, and loads the
     * close time, anonymity, result visibility and grade type.
     */
    public void initScoreSettings(NoticeParamDef noticeParam) {

        // The count title is not set here, because the whole row that would show it is hidden.
        hideCountView();
        setResultDescText("评分结果显示");
        setTitleText("评分设置");
        setSettingType(3);

        if (null != noticeParam && null != noticeParam.getScoreDef()) {

            if (null != endTimeView) {
                setEndtime(noticeParam.getScoreDef().getScoreCloseTime());
            }

            if (null != anonymityView) {
                if (ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParam.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("禁止匿名");
                } else if (ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParam.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("可匿名");
                } else if (ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParam.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("全部匿名");
                }
            }

            if (null != resultView) {
                if (ScoreListDef.ResultVisbType.INVISIBLE.ordinal() == noticeParam.getScoreDef().getResultVisbType()) {
                    resultView.setText("不可见");
                } else if (ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal() == noticeParam.getScoreDef().getResultVisbType()) {
                    resultView.setText("评分后可见");
                } else if (ScoreListDef.ResultVisbType.VISIBLE.ordinal() == noticeParam.getScoreDef().getResultVisbType()) {
                    resultView.setText("始终可见");
                }
            }

            if (null != scoreTypeView) {
                // Only the exact grade string "FiveStars" maps to "五星制"; anything else, including
                // null, displays as "百分制".
                if (TextUtils.equals(noticeParam.getScoreDef().getGradeType(), "FiveStars")) {
                    scoreTypeView.setText("五星制");
                } else {
                    scoreTypeView.setText("百分制");
                }
            }
        } else {
            // Without a score def, the defaults are the notice validity, "可匿名", "始终可见" and "五星制".
            if (null != endTimeView) {
                setEndtime(noticeValidTime);
            }
            if (null != anonymityView) {
                anonymityView.setText("可匿名");
            }
            if (null != resultView) {
                resultView.setText("始终可见");
            }
            if (null != scoreTypeView) {
                scoreTypeView.setText("五星制");
            }
        }

    }

    /**
     * 保存投票设置
     */
    public boolean saveVoteSettings(NoticeParamDef noticeParam) {

        // Writes the vote settings from the view text into the vote def. With no param or no vote
        // def it does nothing and reports success. It returns false only when the end-time check
        // fails, and it has written nothing to the def by then.
        if (null == noticeParam || null == noticeParam.getVoteDef()) {
            return true;
        }

        // The end time is taken from the displayed text, not the endTime field, so it has minute
        // precision.
        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0L;
        boolean isMultiSelect = false;

        // An unlimited end time is rejected whenever the notice itself expires, because it would
        // outlast the notice.
        if (endTimeStr.contains("永久有效")) {
            endTime = 0L;

            // Example: noticeValidTime 1000 with "永久有效" shows a toast and returns false;
            // noticeValidTime 0 accepts it with endTime 0.
            if (0 < noticeValidTime) {
                ToastUtils.showToast(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        } else {
            // The parse uses the same "yyyy-MM-dd HH:mm" pattern as setEndtime.
            endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            // These checks apply only when the notice expires: the end time must not be more than
            // 999 ms in the past, and must not be after the notice expires. When noticeValidTime
            // is 0, any parsed time passes.
            if (0L != noticeValidTime && (!isFutureTime(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }


        String inputText = maxItemEdit.getText().toString();

        Timber.i("sendVote >>> inputText = %s", inputText);

        // Empty text counts as 1. Example: "3" becomes a multi-select with a maximum of 3; "1" or
        // "0" becomes a single-select with a maximum of 1.
        int count = inputText.equals("")? 1 : Integer.parseInt(inputText);
        if (count <= 1) {
            isMultiSelect = false;
            count = 1;
        } else {
            isMultiSelect = true;
        }

        // The default is SELECT_ANONYMOUS, and it is kept when the label matches none of the three
        // strings.
        int annoType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        String anonymity = anonymityView.getText().toString();
        if (TextUtils.equals(anonymity, "禁止匿名")) {
            annoType = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymity, "可匿名")) {
            annoType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymity, "全部匿名")) {
            annoType = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
        }

        // The default is VISIBLE, used when resultView holds an unexpected label.
        int visblevat = VoteListDef.VoteResultType.VISIBLE.ordinal();
        String visbleTxt = resultView.getText().toString();
        if (TextUtils.equals(visbleTxt, "不可见")) {
            visblevat = VoteListDef.VoteResultType.INVISIBLE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "投票后可见")) {
            visblevat = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "始终可见")) {
            visblevat = VoteListDef.VoteResultType.VISIBLE.ordinal();
        }

        // The def changes only here, after all the checks. The minimum of 1, the vote count of 1
        // and the zero time gap are fixed values that this panel does not show.
        noticeParam.getVoteDef().setIsMultiSelect(isMultiSelect);
        noticeParam.getVoteDef().setMinMultiSelect(1);
        noticeParam.getVoteDef().setMaxMultiSelect(count);
        noticeParam.getVoteDef().setVoteCloseTime(endTime);
        noticeParam.getVoteDef().setAnonymousType(annoType);
        noticeParam.getVoteDef().setVoteResultVisibleType(visblevat);
        // The panel has no controls for these two settings, so every save resets them.
        noticeParam.getVoteDef().setMaxVoteCount(1);
        noticeParam.getVoteDef().setOneVoteMinTimespace(0L);

        return true;
    }


    /**
     * Writes the signup settings into the signup def; the end-time rules are the same as for
     * votes. It reads maleMaxItemEdit and femaleMaxItemEdit, so showGenderCounts must have run
     * first. It returns false, with nothing written, only when the end time fails its check.
     */
    public boolean saveSignupSettings(NoticeParamDef noticeParam) {
        if (null == noticeParam || null == noticeParam.getSignupDef()) {
            return true;
        }

        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0L;

        if (endTimeStr.contains("永久有效")) {
            endTime = 0L;

            if (0 < noticeValidTime) {
                ToastUtils.showToast(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        } else {
            endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            if (0L != noticeValidTime && (!isFutureTime(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }

        // The total uses 0 for unlimited: empty text, "不限" or "null" all give 0, and any other
        // text goes to parseInt.
        String inputText = maxItemEdit.getText().toString();

        Timber.i("loadSignupSettings >>> countStr = %s", inputText);

        int count = 0;
        // Example: "不限" saves a user count limit of 0, and "12" saves 12.
        if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限") && !TextUtils.equals(inputText, "null")) {

            count = Integer.parseInt(inputText);
        }

        // The gender limits use -1 for unlimited, unlike the total. These values are written to
        // the def before the total is, all of it after the end-time check has passed.
        String maleCountStr = maleMaxItemEdit.getText().toString();
        if (!TextUtils.isEmpty(maleCountStr) && !TextUtils.equals(maleCountStr, "不限")) {
            noticeParam.getSignupDef().setMaleCountLimit(Integer.valueOf(maleCountStr));
        } else {
            noticeParam.getSignupDef().setMaleCountLimit(-1);
        }

        // Example: "0" saves 0, a real limit of zero, while "不限" or empty text saves -1.
        String femaleCountStr = femaleMaxItemEdit.getText().toString();
        if (!TextUtils.isEmpty(femaleCountStr) && !TextUtils.equals(femaleCountStr, "不限")) {
            noticeParam.getSignupDef().setFemaleCountLimit(Integer.valueOf(femaleCountStr));
        } else {
            noticeParam.getSignupDef().setFemaleCountLimit(-1);
        }


        // The default is VISIBLE. "不可见" maps to GONE, even though the signup picker never offers
        // it.
        int visblevat = SignupListDef.ResultVibType.VISIBLE.ordinal();
        String visbleTxt = resultView.getText().toString();
        if (TextUtils.equals(visbleTxt, "不可见")) {
            visblevat = SignupListDef.ResultVibType.GONE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "报名后可见")) {
            visblevat = SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "始终可见")) {
            visblevat = SignupListDef.ResultVibType.VISIBLE.ordinal();
        }

        // The total, the result visibility and the close time are set last, after the gender
        // limits.
        noticeParam.getSignupDef().setUserCountLimit(count);
        noticeParam.getSignupDef().setResultVisibleType(visblevat);
        noticeParam.getSignupDef().setCloseTime(endTime);

        return true;
    }

    /**
     * Writes the score settings into the score def, with the same end-time rules and early returns
     * as the vote save. It writes no count, because the count row is hidden in score mode.
     */
    public boolean saveScoreSettings(NoticeParamDef noticeParam) {
        if (null == noticeParam || null == noticeParam.getScoreDef()) {
            return true;
        }

        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0L;

        // Example: "默认永久有效" also contains "永久有效", so it saves as 0, or is rejected if the notice
        // expires.
        if (endTimeStr.contains("永久有效")) {
            endTime = 0L;

            if (0 < noticeValidTime) {
                ToastUtils.showToast(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        } else {
            endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            if (0L != noticeValidTime && (!isFutureTime(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }

        int annoType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        String anonymity = anonymityView.getText().toString();
        if (TextUtils.equals(anonymity, "禁止匿名")) {
            annoType = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymity, "可匿名")) {
            annoType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymity, "全部匿名")) {
            annoType = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
        }

        int visblevat = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
        String visbleTxt = resultView.getText().toString();
        if (TextUtils.equals(visbleTxt, "不可见")) {
            visblevat = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "评分后可见")) {
            visblevat = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();
        } else if (TextUtils.equals(visbleTxt, "始终可见")) {
            visblevat = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
        }

        // The grade label is turned back into its stored string: only "五星制" gives "FiveStars", and
        // any other text gives "Percentage".
        String gradeType = "FiveStars";
        String scoreTypeTxt = scoreTypeView.getText().toString();
        if (TextUtils.equals("五星制", scoreTypeTxt)) {
            gradeType = "FiveStars";
        } else {
            gradeType = "Percentage";
        }


        noticeParam.getScoreDef().setScoreCloseTime(endTime);
        noticeParam.getScoreDef().setAnonymousType(annoType);
        noticeParam.getScoreDef().setResultVisbType(visblevat);
        // The maximum score count is always saved as 1; the panel has no control for it.
        noticeParam.getScoreDef().setMaxScoreCount(1);
        noticeParam.getScoreDef().setGradeType(gradeType);

        return true;
    }

    /**
     * Callback for the panel's expand state. The only call site passes expand as true, and this
     * view's Y position, truncated to int, as parentY.
     */
    public interface SettingListener {
        /**
         * 展开状态改变
         */
        void onExpandChanged(boolean expand, int parentY);
    }
}
