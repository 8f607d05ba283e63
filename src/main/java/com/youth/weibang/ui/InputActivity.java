/*
 * A reusable text input screen that is configured entirely by intent extras: title, hint, default
 * text, length limit, input type, and which of the color, emoji and link tools are shown. The
 * header confirm button checks the text and returns it with a hex color string through setResult,
 * either directly or, for type 20, after two confirmation dialogs. The color palette, the emoji
 * panel and the link dialog all write into the single EditText, and the EditText's tag records
 * whether a color was chosen, which getColorStr reads. The emoji panel receives WBEventBus events
 * on the main thread while the Activity is registered, from onCreate until onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.EmojiParser;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 通用输入带文字颜色和表情
 */
public class InputActivity extends BaseActivity {

    private static final String TAG = InputActivity.class.getSimpleName();

    public interface ValuesCallback {
        void accept(ContentValues values);
    }

    private PrintView textColorButton; //文字颜色按钮
    private PrintView emojiButton; //表情按钮
    private PrintView linkButton; //文字编辑超链接按钮
    private RelativeLayout inputLayout; //输入框布局
    private LinearLayout cancelLayout; //清空输入布局
    private EditText inputEdit; //输入框
    private View colorLayout; //文字颜色布局
    private View bottomView; //底部视图
    private EmojiPanel emojiPanel; //表情选择面板


    private String title = ""; //title
    private String colorStr = ""; //颜色字符串
    /**
     * Maximum character count; 0 or less installs no length filter, and when the extra is absent
     * initData sets it to 20.
     */
    private int limit = 0; //限制字数
    /**
     * Echoed back in the result; the value 20 routes confirmation through showConfirmDialog
     * instead of returning at once.
     */
    private int type = 0; //类型
    /**
     * Explicit EditorInfo input type; 0 means keep the layout's type, except that a limit of 11
     * switches to the phone keyboard.
     */
    private int inputType = 0; //输入类型 EditorInfo
    private String hintStr = "";
    private String defaultStr = "";
    private boolean editMode = false; //是编辑模式吗？
    private boolean colorButtonEnabled = false; //文字颜色按钮是否可用，默认不可用
    private boolean emojiButtonEnabled = false; //表情按钮是否可用，默认不可用
    private boolean linkButtonEnabled = false; //文字链接按钮是否可用，默认不可用
    private boolean enableNull = false; //空内容是否可用，默认不可用


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_modify);
        // Registration is paired with unregister in onDestroy; events are forwarded to emojiPanel,
        // which initView creates.
        EventBus.getDefault().register(this);

        // initData must run first, since every step of initView reads the fields it fills.
        initData(getIntent());
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        emojiPanel.onEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when it
        // finishes.
        UIHelper.hideSoftInput(this, inputEdit.getWindowToken());
    }

    private void initView() {
        setHeaderText(title);
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is used only for the emptiness check; the direct result path
                // below returns the untrimmed text, whereas the type 20 dialog path returns the
                // trimmed one.
                String inputContent = inputEdit.getText().toString().trim();

                // Blank input, such as only spaces, is rejected unless enable_null was passed as
                // true.
                if (!enableNull && TextUtils.isEmpty(inputContent)) {
                    ToastUtils.showToast(InputActivity.this, "请输入内容");
                    return;
                }

                if (type==20){
                    showConfirmDialog(true, title);
                }else {
                    Intent intent = new Intent();
                    // The result carries input_content, the type and a "#RRGGBB" color string from
                    // getColorStr.
                    intent.putExtra("input_content", inputEdit.getText().toString());
                    intent.putExtra("type", type);
                    intent.putExtra("color_str", getColorStr());

                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            }
        });

        findViewById(R.id.input_button_layout).setVisibility(View.VISIBLE);
        colorLayout = findViewById(R.id.input_activity_color_layout);
        bottomView = findViewById(R.id.input_activity_bottom_view);
        textColorButton = (PrintView) findViewById(R.id.input_activity_textcolor_btn);
        emojiButton = (PrintView) findViewById(R.id.input_activity_emoji_btn);
        linkButton = (PrintView) findViewById(R.id.input_activity_link_btn);
        inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.settings_modify_input_cancel_layout);

        View emojiPanelRoot = findViewById(R.id.emoji_panel_root_view);
        emojiPanel = new EmojiPanel(this, emojiPanelRoot);

        inputEdit = (EditText) findViewById(R.id.settings_modify_et);

        // The button setup must follow the creation of emojiPanel and the binding of inputEdit,
        // because the listeners set here use both.
        initEmojiButton();
        initColorButton();
        initLinkButton();

        // For example, a limit of 20 cuts anything typed or pasted beyond 20 characters.
        if (limit > 0) {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }

        // Example: input_type 0 with limit 11 shows the phone keypad; input_type 0 with limit 20
        // keeps the layout's type; a nonzero input_type always wins.
        if (inputType == 0) {
            if (limit == 11) {
                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        } else {
            inputEdit.setInputType(inputType);
        }

        // The default text goes through the emoji parser, so emoji codes in it appear as images.
        insertText(defaultStr);
        inputEdit.requestFocus();

        if (!TextUtils.isEmpty(defaultStr)) {
            // The length filter also applies to setText, so a default longer than the limit has
            // been cut; clamping the cursor keeps it inside the text, e.g. limit 20 and a
            // 25-character default put the cursor at 20.
            if (defaultStr.length() >= limit && limit > 0) {
                inputEdit.setSelection(limit);
            } else {
                inputEdit.setSelection(defaultStr.length());
            }
        }

        inputEdit.setHint(hintStr);


        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEdit.setText("");
            }
        });
        // Applies the incoming color_str after the buttons exist, because it also recolors the
        // color button icon.
        initDefaultColor();

        // Runs after insertText, so the watcher added in edit mode does not react to the default
        // text; the clear button's starting visibility comes from the layout.
        initEditMode();
    }

    private void initEditMode() {
        if (editMode) {
            // Edit mode turns the single-line field into a 200dp top-aligned box; the padding
            // values are raw pixels, while the margins below are converted from 12dp.
            inputEdit.setHeight(DensityUtils.dp2px(200.0F, this));
            inputEdit.setGravity(Gravity.TOP);
            inputEdit.setPadding(12, 20, 12, 12);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
            inputLayout.setBackground(getResources().getDrawable(R.drawable.shape_whitesolid_whitebg));

            int normalPadding = DensityUtils.dp2px(12.0F, this);
            relativeLayoutParams.setMargins(normalPadding, normalPadding, normalPadding, 0);
            inputLayout.setLayoutParams(relativeLayoutParams);
            addTextWatcher();
        }
    }

    private void addTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentStr = inputEdit.getText().toString();
                // In edit mode the clear button is shown only while the field holds at least one
                // character.
                if (contentStr.length() > 0) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initLinkButton() {
        if (linkButtonEnabled) {
            linkButton.setVisibility(View.VISIBLE);
        } else {
            linkButton.setVisibility(View.GONE);
        }
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the link dialog first closes the emoji panel and the color palette so
                // only one tool is active.
                emojiPanel.hide(emojiButton);
                colorLayout.setVisibility(View.GONE);
                textColorButton.setSelected(false);

                DialogUtils.showLinkInputDialog(InputActivity.this, new DialogUtils.LinkInputListener() {
                    @Override
                    public void onLinkInput(String text, String link) {
                        // An empty link is rejected; empty display text falls back to the link
                        // itself.
                        if (TextUtils.isEmpty(link)) {
                            ToastUtils.showToast(InputActivity.this, "链接不能为空");
                            return;
                        }
                        String inputStr = inputEdit.getText().toString();
                        // 链接以 [#文字::链接#] 的格式追加，无文字时用链接本身作文字
                        String newText;
                        if (TextUtils.isEmpty(text)) {
                            // The tag is always appended at the end, not at the cursor, e.g. text
                            // "A" and link "B" append "[#A::B#]", and an empty text appends
                            // "[#B::B#]".
                            newText = inputStr + "[#" + link + "::" + link + "#]";
                        } else {
                            newText = inputStr + "[#" + text + "::" + link + "#]";
                        }

                        // The whole content is set again as a plain string through the emoji
                        // parser, and the cursor is then moved to the end.
                        insertText(newText);
                        Editable spanClickText = inputEdit.getText();
                        Selection.setSelection(spanClickText, spanClickText.length());
                    }
                });
            }
        });
    }


    /* change word color */
    public void changewdc1(View view) {
        Resources resources = getResources();
        ColorStateList colorStateList = resources.getColorStateList(
                R.color.record_wordc_11);
        inputEdit.setTextColor(colorStateList);
        // The tag stores the color resource id, but getColorStr only tests it for null, so any
        // non-null tag means a color was chosen.
        inputEdit.setTag(R.color.record_wordc_11);
        textColorButton.setIconColorRes(R.color.record_wordc_11);
        Timber.i("changewdc1 >>> color = %s", resources.getResourceName(R.color.record_wordc_11));
    }

    public void changewdc2(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_12);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_12);
        textColorButton.setIconColorRes(R.color.record_wordc_12);
    }

    public void changewdc3(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_13);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_13);
        textColorButton.setIconColorRes(R.color.record_wordc_13);
    }

    public void changewdc4(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_14);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_14);
        textColorButton.setIconColorRes(R.color.record_wordc_14);
    }

    public void changewdc5(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_15);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_15);
        textColorButton.setIconColorRes(R.color.record_wordc_15);
    }

    public void changewdc6(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_21);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_21);
        textColorButton.setIconColorRes(R.color.record_wordc_21);
    }

    public void changewdc7(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_22);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_22);
        textColorButton.setIconColorRes(R.color.record_wordc_22);
    }

    public void changewdc8(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_23);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_23);
        textColorButton.setIconColorRes(R.color.record_wordc_23);
    }

    public void changewdc9(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_24);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_24);
        textColorButton.setIconColorRes(R.color.record_wordc_24);
    }

    public void changewdc10(View view) {
        ColorStateList translucentRed = getResources().getColorStateList(
                R.color.record_wordc_25);
        inputEdit.setTextColor(translucentRed);
        inputEdit.setTag(R.color.record_wordc_25);
        textColorButton.setIconColorRes(R.color.record_wordc_25);
    }

    /**
     * The tag acts only as a flag here; the returned hex comes from the EditText's current text
     * color.
     */
    private String getColorStr() {
        // 仅在设置过颜色（有 tag）时返回当前文字颜色，否则返回默认颜色
        if (inputEdit.getTag() != null) {
            // Masking drops the alpha byte, e.g. 0x801A2B3C gives "#1A2B3C".
            return String.format("#%06X", (0xFFFFFF & inputEdit.getCurrentTextColor()));
        } else {
            return "#333333";
        }
    }

    private void initColorButton() {
        if (colorButtonEnabled) {
            textColorButton.setVisibility(View.VISIBLE);
        } else {
            textColorButton.setVisibility(View.GONE);
        }
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and the emoji panel, then toggles the palette and keeps the
                // button's selected state matching the palette's visibility.
                UIHelper.hideSoftInput(InputActivity.this, inputEdit.getWindowToken());
                emojiPanel.hide(emojiButton);
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                    textColorButton.setSelected(false);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                    textColorButton.setSelected(true);
                }
            }
        });
    }


    private void initEmojiButton() {
        if (emojiButtonEnabled) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.GONE);
        }
        emojiPanel.setListener(new EmojiPanel.EmojiPanelListener() {
            @Override
            public void onTextClick(String emojiCode) {
            }

            @Override
            public void onEmojiClick(String emojiText, long emojiValue) {
                SpannableString emojiString = new SpannableString(emojiText);
                // emojiValue is treated as a drawable resource id; the image is sized to a 20dp
                // square.
                Drawable drawable = getResources().getDrawable((int) emojiValue);
                int pixel = DensityUtils.dp2px(20.0F, InputActivity.this);
                drawable.setBounds(0, 0, pixel, pixel);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                // The span covers the emoji's whole text, so the characters stay in the content
                // while an image is drawn over them; they are inserted at the current cursor.
                emojiString.setSpan(imageSpan, 0, emojiText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int cursor = inputEdit.getSelectionStart();
                inputEdit.getText().insert(cursor, emojiString);
            }

            @Override
            public void onDeleteClick() {
                deleteChar(inputEdit);
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard and the palette are closed before the panel toggles, so the three
                // never overlap.
                UIHelper.hideSoftInput(InputActivity.this, inputEdit.getWindowToken());
                colorLayout.setVisibility(View.GONE);
                emojiPanel.toggle(emojiButton);
            }
        });
    }


    private void initDefaultColor() {
        // Sets the text color, the tag and the icon color from the incoming string, so getColorStr
        // returns a color even if the user never picks one.
        if (!TextUtils.isEmpty(colorStr)) {
            inputEdit.setTextColor(ThemeUtils.parseColor(colorStr));
            inputEdit.setTag(ThemeUtils.parseColor(colorStr));
            textColorButton.setIconColor(ColorStateList.valueOf(ThemeUtils.parseColor(colorStr)));
        }
    }


    /**
     * 初始化获取数据
     *
     * @param intent 请求页面的intent
     */
    private void initData(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("title");
            colorStr = intent.getStringExtra("color_str");
            // When the extra is missing the limit defaults to 20, which turns on the length
            // filter.
            limit = intent.getIntExtra("limit", 20);
            intent.getStringExtra("toast_str");
            type = intent.getIntExtra("type", 0);
            hintStr = intent.getStringExtra("hint_str");
            defaultStr = intent.getStringExtra("default_str");
            inputType = intent.getIntExtra("input_type", 0);
            colorButtonEnabled = intent.getBooleanExtra("color_btn", false);
            emojiButtonEnabled = intent.getBooleanExtra("emoji_btn", false);
            linkButtonEnabled = intent.getBooleanExtra("link_btn", false);
            enableNull = intent.getBooleanExtra("enable_null", false);
            editMode = intent.getBooleanExtra("edit_type", false);
        }
    }

    /**
     * 修改信息确认对话框
     * <p>Function: showConfirmDialog</p>
     *
     * @param isCourse 为 true 时弹出对话框
     * @param target   要修改的内容
     */
    private void showConfirmDialog(Boolean isCourse, String target) {
        // The message joins the target title with the trimmed input.
        String course_info = "确定将本" + target + "修改为:";
        if (isCourse == true) {
            DialogUtils.showTipDialog(this, "温馨提示", course_info
                            + inputEdit.getText().toString().trim()
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tip dialog's button opens a second two-button dialog; only its
                            // confirm button returns a result, carrying the trimmed text and the
                            // color but no type.
                            DialogUtils.showTwoButtonDialog(InputActivity.this, "温馨提示", course_info
                                            + inputEdit.getText().toString().trim(), "取消"
                                    , "确定", (View.OnClickListener) null, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.putExtra("input_content", inputEdit.getText().toString().trim());
                                            intent.putExtra("color_str", getColorStr());
                                            setResult(RESULT_OK, intent);
                                            finishActivity();
                                        }
                                    });
                        }
                    });
        }
    }

    private void deleteChar(final EditText editText) {
        if (editText != null) {
            // 模拟按下删除键
            KeyEvent ckey = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            // A simulated delete key press goes through the EditText's normal key handling, so it
            // deletes the way the keyboard's delete key would, one character before the cursor or
            // the current selection.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, ckey);
        }
    }

    private void insertText(String text) {
        // Replaces the whole content, so the cursor and the existing spans are reset; callers set
        // the selection themselves afterwards.
        inputEdit.setText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(text));
    }

}
