/*
 * Edits and publishes an organization notice of one of three kinds, chosen by an int extra in the
 * launching intent: plain text, SMS, or video link with an optional cover picture. onCreate
 * registers on EventBus, reads the org id and type, starts loading org info and lower orgs, then
 * builds only the views that type needs. The publish button validates title, content, network and
 * the recipient settings copied out of NoticeEditConfigWidget, then either confirms and sends at
 * once or first asks the server for SMS charge info, whose reply event leads to a cost or confirm
 * dialog before the send call. Send and upload results come back through onEventMainThread, which
 * closes the screen on success. Fields such as mSubIds, mSendToLevel and mSmsContent are written
 * during validation and read later by the asynchronous send steps.
 */
package com.youth.weibang.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GridViewEmojiAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.utils.ListDialogUtil;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogHelper;
import com.youth.weibang.widget.PieProgressBar;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeTextEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also returned by getKey.
     */
    public static final String TAG = NoticeTextEditActivity.class.getSimpleName();
    // 发布到的组织ID
    String orgId;
    /**
     * Filled from the title box in onSendClick and read by every later send step, so dialogs
     * answered later still send the title as it was at click time.
     */
    String mNoticeTitle = "";
    /**
     * Filled from the content box in onSendClick, like mNoticeTitle. For video notices it may be
     * empty or whitespace, since that check is skipped for that type.
     */
    String mNoticeContent = "";
    // 发布类型
    CommentType mNoticeType = CommentType.MSG_NONE;

    private EditText mUrlEditText;
    EditText mTitleEditText;
    EditText mContentEditText;
    // 当前带有焦点的Edit
    EditText mCurrentEditText;
    private View mSettingView;
    private PrintView mTextColorButton;
    private PrintView mEmojiButton;
    private PrintView mLinkButton;
    private View mOperationLayout;
    private View mBottomView;
    private View mAddPicLayout;
    private View mSettingSubView;        // 设置项布局
    private TextView mConfigSettingTextView;
    private View mSettingExpandView;
    private View mSettingCollaspView;
    View mEmojiPanelView;
    private ViewPager mEmojiViewPager;
    /**
     * Holds the five GridView emoji pages built in initEmojiPanel. The list index equals the
     * ViewPager page position, which the pager adapter relies on.
     */
    ArrayList mEmojiViews;
    /**
     * One indicator ImageView per emoji page, in page order, so selectIndicator can use the page
     * position directly as the index.
     */
    private ArrayList mEmojiIndicatorViews;
    // 公告配置项
    private NoticeEditConfigWidget mConfigWidget;

    // 是否包含本组织
    boolean mContainMyOrg = false;
    // 选择公告的级别
    OrgNoticeBoardListDef1.NoticeBoardLevel mSendToLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    // 下级组织ID
    String mSubIds = "";
    // 直属组织数量
    private int mSubIdCount = 0;
    // 公告过期时间
    long mOverdueTime = 0;
    // 发送对象的用户级别
    String mSendToUserLevels = "";
    /** 是否发送短信给所有用户 */
    boolean mIsSendSmsAll = false;
    // 发送短信控制项
    private boolean mSendSmsOpen = false;
    // 公告图片
    View mMainPicView;
    /**
     * Preview of the picked cover picture, filled by loadImage. Only bound in video mode.
     */
    private ImageView mPicImageView;
    // 添加图片按钮
    TextView mAddPicTextView;
    /**
     * Together with mAddPicTextView, this opens the picture picker. Both are hidden while a
     * picture is shown and shown again by the remove button.
     */
    PrintView mAddPicButton;
    // 图片Progress条
    PieProgressBar mPicProgressBar;
    /**
     * File name only, not the full path, taken in handlePhotoPath and sent with a video notice. It
     * stays null until a picture is picked, and removing the picture sets it to "".
     */
    String mTopImgFileName;
    String mExtraText = "";
    // 附件上传成功后返回的resourceId
    String mTopResourceId = "";
    // 是否逐一确认
    boolean mNeedConfirm = false;
    // 匿名状态
    int mAnonymityState = 1;
    /**
     * Resolution hint under the add-picture area. Shown only in video mode and hidden while a
     * picture is displayed.
     */
    TextView mAddPicNoteTextView;

    /**
     * Must run before initView, because initConfigWidget and the type branches there read orgId
     * and mNoticeType. With no intent, both keep their defaults: null and MSG_NONE.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            orgId = bundle.getString("weibang.intent.action.ORG_ID");
            // fromValue maps the int extra to the notice type. The type picks the layout branch in
            // initView, the SMS prefix wording, and the send path in onSendClick.
            mNoticeType = CommentType.fromValue(bundle.getInt("weibang.intent.action.noticetype"));
        }

        Timber.i("initData >>> mOrgId = %s", orgId);

        if (!TextUtils.isEmpty(orgId)) {
            // Org info is only synced for a non-empty id, while the lower-org request below runs
            // whatever orgId holds.
            ContactDataHelper.syncOrgInfo(orgId);
        }

        // 获取直属下级组织列表
        ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
    }

    /**
     * Binds the shared views, then shows or hides parts by notice type. A type other than text,
     * SMS or video matches no branch and keeps the layout's default visibility, with no emoji
     * panel and no picture views.
     */
    private void initView() {

        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onSendClick();
            }
        });

        mSettingView = this.findViewById(R.id.notice_edit_setting_view);
        mSettingSubView = this.findViewById(R.id.notice_edit_setting_sub_view);
        mSettingSubView.setVisibility(View.GONE);
        mSettingExpandView = this.findViewById(R.id.notice_edit_setting_expand_iv);
        mSettingCollaspView = this.findViewById(R.id.notice_edit_setting_collaps_iv);
        mConfigSettingTextView = (TextView) this.findViewById(R.id.notice_edit_config_setting_tv);
        mUrlEditText = (EditText) this.findViewById(R.id.notice_edit_url_et);
        mTitleEditText = (EditText) this.findViewById(R.id.notice_edit_title_et);
        // The title is the initial target, so emoji and color actions have a field to act on
        // before the user taps either box.
        mCurrentEditText = mTitleEditText;
        mContentEditText = (EditText) this.findViewById(R.id.notice_edit_content_et);
        mTextColorButton = (PrintView) this.findViewById(R.id.notice_edit_textcolor_btn);
        // colorLayout is declared further down the class but assigned here, before setListeners
        // installs handlers that show and hide it.
        colorLayout = this.findViewById(R.id.notice_edit_color_layout);
        mLinkButton = (PrintView) this.findViewById(R.id.notice_edit_link_btn);
        mOperationLayout = this.findViewById(R.id.notice_edit_operation_layout);
        mBottomView = this.findViewById(R.id.notice_edit_bottom_view);
        mAddPicLayout = this.findViewById(R.id.notice_edit_add_pic_layout);
        mAddPicNoteTextView = (TextView) findViewById(R.id.add_pic_note_tv);

        // Has to follow the findViewById calls above, because setListeners dereferences
        // mSettingView, both edit boxes and both toolbar buttons.
        setListeners();

        // Has to come before refreshConfigText at the end of this method, which does nothing while
        // mConfigWidget is null.
        initConfigWidget();

        if (CommentType.MSG_NOTICE_BOARD_TEXT == mNoticeType) {
            setHeaderText("编辑文本公告");
            mUrlEditText.setVisibility(View.GONE);
            mAddPicLayout.setVisibility(View.GONE);
            // In SMS mode this never runs, so mEmojiPanelView and mEmojiButton stay null. That is
            // why hideEmojiPanel, showEmojiPanel and onBackPressed test the panel for null.
            initEmojiPanel();

        }
        else if (CommentType.MSG_ORG_NOTICE_BOARD_SMS == mNoticeType) {
            setHeaderText("编辑短信公告");
            mOperationLayout.setVisibility(View.GONE);
            mAddPicLayout.setVisibility(View.GONE);
            mUrlEditText.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);

        }
        else if (CommentType.MSG_NOTICE_BOARD_VIDEO == mNoticeType) {
            setHeaderText("编辑视频公告");
            // Picture views are bound only here. In the text and SMS branches the picture fields
            // stay null, and the picker that leads to onPhotosPicked is only reachable from these
            // views.
            initPicViews();

            mUrlEditText.setVisibility(View.VISIBLE);
            mAddPicLayout.setVisibility(View.VISIBLE);

            mTitleEditText.setHint("请输入公告标题 (必填)");
            mContentEditText.setHint("请输入公告内容 (选填)");

            mAddPicNoteTextView.setText("(建议使用960*540，1280*720，1920*1080的图片)");
            mAddPicNoteTextView.setVisibility(View.VISIBLE);

            initEmojiPanel();
        }

        refreshConfigText();
    }

    /**
     * Wires the cover-picture area. The add button and the add text both open the same picker
     * dialog. The remove button restores the empty state and hides the preview without touching
     * the ImageView's bitmap.
     */
    private void initPicViews() {
        mAddPicTextView = (TextView) this.findViewById(R.id.add_pic_tv);
        mAddPicButton = (PrintView) this.findViewById(R.id.add_pic_btn);
        mMainPicView = this.findViewById(R.id.main_pic_view);
        mPicImageView = (ImageView) this.findViewById(R.id.main_pic_iv);
        mPicProgressBar = (PieProgressBar) this.findViewById(R.id.main_pic_progressbar);
        PrintButton removeMainPicButton = (PrintButton) this.findViewById(R.id.remove_pic_btn);

        mAddPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickPhotoDialog();
            }
        });

        mAddPicTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickPhotoDialog();
            }
        });

        removeMainPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing the picture clears the file name and mTopResourceId from an
                // earlier upload, so sendVideoNotice sends no picture.
                mTopImgFileName = "";
                mTopResourceId = "";
                mAddPicTextView.setVisibility(View.VISIBLE);
                mAddPicButton.setVisibility(View.VISIBLE);
                mAddPicNoteTextView.setVisibility(View.VISIBLE);
                mMainPicView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the picture-source list from R.array.choose_picture_click_dialog3. Only index 0 does
     * anything: it opens the image selector. Any other entry just closes the list.
     * onActivityResult reads picked images under request code 66.
     */
    final void showPickPhotoDialog() {

        ListDialogUtil.showListDialog(this, "选择图片", R.array.choose_picture_click_dialog3,
                new ListDialogUtil.DialogItemClickCallback() {

                    @Override
                    public void onClickItem(int which) {

                        if (which == 0) {
                            MultiImageSelectorUtils.openMsgMultiImageSelector1(NoticeTextEditActivity.this, 1);
                        }
                    }
                });

    }

    private void setListeners() {

        mSettingView.setOnClickListener(this);
        // The settings bar and the empty config area both route to this activity's onClick, which
        // toggles the settings sub view.
        this.findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(this);

        // Tapping the blank background closes the emoji panel without touching the keyboard or the
        // color palette.
        this.findViewById(R.id.notice_edit_text_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });

        // LengthFilter truncates input at 40 characters, so the watcher's check below fires when
        // the 40th character is typed. It fires again on any later edit that leaves the length at
        // 40, for example a replaced character.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 40) {
                    ToastUtils.show(NoticeTextEditActivity.this, "内容最多输入40个字符");
                }
            }
        });

        // Same scheme as the title, with a cap of 10000 characters. The toast repeats on every
        // edit while the text sits at the cap.
        mContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 10000) {
                    ToastUtils.show(NoticeTextEditActivity.this, "内容最多输入10000个字符");
                }
            }
        });

        // 标题的点按事件
        mTitleEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onTitleFocused();
            }
        });

        // 内容的点按事件
        mContentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onContentFocused();
            }
        });

        mContentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasF) {
                if (hasF) {

                    onContentFocused();
                }
            }
        });
        mTitleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasF) {
                if (hasF) {

                    onTitleFocused();
                }
            }
        });

        // 字体颜色按钮的点按事件
        mTextColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                hideEmojiPanel();

                // isShown is true only when the palette and all its ancestors are visible, so this
                // toggles the palette. When it opens, the keyboard is hidden so it does not cover
                // the palette.
                if (colorLayout.isShown()) {// 隐藏 字体颜色  操作菜单
                    colorLayout.setVisibility(View.GONE);
                }
                else { // 显示 字体颜色  操作菜单
                    colorLayout.setVisibility(View.VISIBLE);
                    InputMethodUtils.hideSoftInput(NoticeTextEditActivity.this, mCurrentEditText.getWindowToken());
                }
            }
        });
        // 链接按钮的点按事件
        mLinkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                hideEmojiPanel();
                colorLayout.setVisibility(View.GONE);
            }

        });
    }

    /** 设置颜色的操作区域 */
    View colorLayout;

    /**
     * Builds five emoji pages, each a GridView with GridViewEmojiAdapter for page index i, feeds
     * them to the ViewPager, and adds one indicator dot per page. The page list is cleared first,
     * so a second call rebuilds five pages instead of adding five more.
     */
    private void initEmojiPanel() {
        mEmojiPanelView = this.findViewById(R.id.notice_edit_emoji_panel);
        mEmojiButton = (PrintView) this.findViewById(R.id.notice_edit_emoji_btn);

        mEmojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorLayout.setVisibility(View.GONE);

                if (mEmojiPanelView.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                else {
                    showEmojiPanel();
                }
            }
        });

        if (mEmojiViews != null) {
            mEmojiViews.clear();
        }
        else {
            mEmojiViews = new ArrayList(5);
        }

        for (int i = 0; i < 5; i++) {

            GridView gridView = (GridView) getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);
            final GridViewEmojiAdapter adapter = new GridViewEmojiAdapter(this, i);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The last cell of every page acts as delete and maps to -1. Any other cell's
                    // item id is used as a drawable resource id. For a page whose adapter count is
                    // 21, positions 0 to 19 insert an emoji and position 20 deletes.
                    int resId = position == adapter.getCount() - 1 ? -1 : (int) adapter.getItemId(position);
                    // The emoji name from the cell's view holder is the text actually inserted.
                    // The ImageSpan only draws the picture over it, so getText().toString() in
                    // onSendClick yields the names, not images.
                    String emojiName = ((GridViewEmojiAdapter.EmojiViewHolder) view.getTag()).name;
                    if (resId != -1) {

                        if (mCurrentEditText != null) {
                            SpannableString ss = new SpannableString(emojiName);
                            Drawable d = getResources().getDrawable(resId);
                            // The drawable is sized to a square of the current text size, so it
                            // fits the line. For example, a 48px text size gives a 48x48 emoji.
                            d.setBounds(0, 0, (int) mCurrentEditText.getTextSize(), (int) mCurrentEditText.getTextSize());
                            ImageSpan span = new ImageSpan(d, emojiName, DynamicDrawableSpan.ALIGN_BASELINE);
                            ss.setSpan(span, 0, emojiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // append adds at the end of the field's text, not at the cursor
                            // position.
                            mCurrentEditText.append(ss);
                        }
                    }
                    else {
                        // The delete cell simulates one backspace key press on the current field.
                        deleteChar(mCurrentEditText);
                    }
                }
            });

            mEmojiViews.add(gridView);
        }

        mEmojiViewPager = (ViewPager) this.findViewById(R.id.emoji_panel_vp);

        final PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return mEmojiViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the grid views themselves, so instantiateItem returns the view and
                // identity is the match test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = (View) mEmojiViews.get(position);
                // The prebuilt grid is attached on demand and detached in destroyItem. It stays in
                // mEmojiViews for reuse when the page comes back.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        // Keeps the indicator dots in step with the visible page.
        mEmojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                selectIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mEmojiViewPager.setAdapter(adapter);

        ViewGroup layout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears dots left from an earlier call, so the row holds exactly the five added below.
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }

        if (mEmojiIndicatorViews != null) {
            mEmojiIndicatorViews.clear();
        }
        mEmojiIndicatorViews = new ArrayList(5);

        for (int i = 0; i < 5; i++) {

            ImageView indicator = new ImageView(this);
            // The value from getScreenDensity is truncated to int before use. For example, 2.75
            // becomes 2, giving 8 pixels of horizontal padding on each side.
            int dp = (int) getScreenDensity();
            indicator.setPadding(dp * 4, 0, dp * 4, 0);
            indicator.setImageDrawable(ThemeUtils.getDrawableByAttr(this, R.attr.emoji_dot));

            mEmojiIndicatorViews.add(indicator);
            layout.addView(indicator);
        }

        // The pager starts on page 0, and no page-change callback fires for it, so the first dot
        // is selected here.
        selectIndicator(0);
    }

    /**
     * Deselects every dot, then selects the one at pos, leaving exactly one selected. A position
     * beyond the list, or a call before the dots exist, changes nothing.
     */
    private void selectIndicator(int pos) {

        if (mEmojiIndicatorViews != null && pos < mEmojiIndicatorViews.size()) {

            for (Object obj : mEmojiIndicatorViews) {
                ImageView iv = (ImageView) obj;
                iv.setSelected(false);
            }

            ImageView iv = (ImageView) mEmojiIndicatorViews.get(pos);
            iv.setSelected(true);
        }
    }

    /**
     * Sends a synthetic KEYCODE_DEL key-down straight to the field's key handling, so the field
     * reacts as it would to its own backspace key.
     */
    public void deleteChar(EditText et) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        et.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * 当内容Edit获取焦点时所做的处理
     */
    final void onContentFocused() {

        // Focusing a box closes both the emoji panel and the palette, so the panels never stay
        // open over the wrong field.
        hideEmojiPanel();
        colorLayout.setVisibility(View.GONE);

        mCurrentEditText = mContentEditText;

        // The tag holds the color resource id stored by a changewdc method. With no tag, the color
        // button falls back to the theme's default icon selector, so the button always reflects
        // the focused field's color.
        if (mContentEditText.getTag() != null) {
            Integer colorResId = (Integer) mContentEditText.getTag();
            mTextColorButton.setIconColor(colorResId);
        }
        else {
            mTextColorButton.setIconColor(ThemeUtils.getResIdByAttr(NoticeTextEditActivity.this, R.attr.operation_icon_selector));
        }
    }

    /**
     * 当标题Edit获取焦点时所做的处理
     */
    final void onTitleFocused() {

        hideEmojiPanel();
        colorLayout.setVisibility(View.GONE);

        mCurrentEditText = mTitleEditText;

        if (mTitleEditText.getTag() != null) {
            Integer colorResId = (Integer) mTitleEditText.getTag();
            mTextColorButton.setIconColor(colorResId);
        }
        else {
            mTextColorButton.setIconColor(ThemeUtils.getResIdByAttr(NoticeTextEditActivity.this, R.attr.operation_icon_selector));
        }
    }

    /**
     * Reads orgId and mNoticeType, so it depends on initData having run. The app theme is passed
     * through to the widget.
     */
    private void initConfigWidget() {

        mConfigWidget = new NoticeEditConfigWidget(this, orgId, mNoticeType, super.getAppTheme());
    }

    /**
     * 刷新公告配置项文字
     */
    private void refreshConfigText() {

        // The widget's summary text is shown on the collapsed settings bar. It is called at
        // start-up and every time the settings sub view closes.
        if (mConfigWidget != null) {
            String configText = mConfigWidget.getConfigText();
            mConfigSettingTextView.setText(configText);
        }
    }

    /**
     * Copies the widget's current settings into fields that the validation and send methods read.
     * Every key must be present: getAsBoolean, getAsInteger and getAsLong return null for a
     * missing key, and unboxing that null throws NullPointerException.
     */
    private void readConfigValues() {
        ContentValues values = mConfigWidget.getConfigValues();
        mContainMyOrg = values.getAsBoolean("iscontainmyorg");
        mSendToLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(values.getAsInteger("noticelevel"));
        mSubIds = values.getAsString("sub_ids");
        mSubIdCount = values.getAsInteger("sub_id_count");
        mOverdueTime = values.getAsLong("overdue_time");
        mSendToUserLevels = values.getAsString("send_to_user_levels");
        mSendSmsOpen = values.getAsBoolean("send_sms_open");
        mIsSendSmsAll = values.getAsBoolean("is_send_sms_all");
        mNeedConfirm = values.getAsBoolean("need_confirm");
        mAnonymityState = values.getAsInteger("anonymity_state");
    }

    final void onSendClick() {
        // The emoji panel and keyboard are closed before any toast or dialog appears.
        hideEmojiPanel();
        hideKeyboard();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        // The title is tested untrimmed, so a title of only spaces passes. The content check below
        // trims first.
        mNoticeTitle = mTitleEditText.getText().toString();
        if (TextUtils.isEmpty(mNoticeTitle)) {
            ToastUtils.show(NoticeTextEditActivity.this, "请输入公告标题");
            return;
        }

        mNoticeContent = mContentEditText.getText().toString();
        if (TextUtils.isEmpty(mNoticeContent.trim()) && CommentType.MSG_NOTICE_BOARD_VIDEO != mNoticeType) {
            ToastUtils.show(NoticeTextEditActivity.this, "请输入公告内容");
            return;
        }

        // Must run before the checks below, which read mSendToUserLevels, mContainMyOrg,
        // mSendToLevel and mOverdueTime from the fields it fills.
        readConfigValues();

        // Parses the chosen user levels. For example, "1,3," becomes [1, 3]. An empty string
        // yields an empty list and stops the send here.
        List targets =  getSubIdList(mSendToUserLevels);

        if (targets == null || targets.size() <= 0) {
            ToastUtils.show(NoticeTextEditActivity.this, "请选择要发送至的成员");
            return;
        }

        // 判断是否选择了组织或者直属下级组织
        if (!mContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == mSendToLevel) {
            ToastUtils.show(NoticeTextEditActivity.this, "请选择发布到组织");
            return;
        }

        // 判断是否选择了过期时间，如果选择了，则过期时间必须比当前时间至少多1秒以上
        if (mOverdueTime > 0 && (mOverdueTime - System.currentTimeMillis() < 1000)) {
            ToastUtils.show(NoticeTextEditActivity.this, "时间选择有误,请重新选择");
            return;
        }

        // With SMS enabled, every type first goes through the SMS text dialog, then sendSms and
        // its charge-info reply. Without it, text and video go straight to a confirm dialog.
        if (mSendSmsOpen) {
            showSmsEditDialog();
        }
        else {

            if (CommentType.MSG_NOTICE_BOARD_TEXT == mNoticeType) {
                confirmTextSend("");
            }
            else if (CommentType.MSG_ORG_NOTICE_BOARD_SMS == mNoticeType) {
                // SMS notices skip the edit dialog and build fixed text. For example, title "会议"
                // and content "明天" give prefix + "<会议>明天。您可直接回复此短信".
                mSmsContent = buildSmsPrefix() + "<" + mNoticeTitle + ">" + mNoticeContent + "。您可直接回复此短信";
                sendSms();

            }
            else if (CommentType.MSG_NOTICE_BOARD_VIDEO == mNoticeType) {
                confirmVideoSend("");
            }
        }
    }

    /**
     * Checks the trimmed video URL first and only shows the recipient confirmation when it is
     * non-empty. Yes sends with extraText, and No does nothing.
     */
    final void confirmVideoSend(final String extraText) {

        String url = mUrlEditText.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "请输入视频链接");

        }
        else {

            DialogHelper.showConfirmDialog(this,
                    "温馨提示",
                    getConfirmMessage(mSendToLevel, mContainMyOrg, mSubIdCount),
                    new AlertDialogWrapper.OnClickListener() {
                        @Override
                        public void onYesClick() {

                            sendVideoNotice(extraText);
                        }

                        @Override
                        public void onNoClick() {

                        }
                    });
        }
    }

    /**
     * Rechecks the URL because this is also reached from handleDeductInfo and
     * showSmsConfirmDialog, which bypass confirmVideoSend. mTopResourceId is "" when no picture
     * was picked or its upload has not yet returned.
     */
    final void sendVideoNotice(final String extraText) {

        String url = mUrlEditText.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "请输入视频链接");
            return;
        }

        DataManager.sendVideoNoticeBoard(orgId,
                mSubIds,
                mNoticeTitle,
                getTitleColorStr(),
                url,
                mNoticeContent,
                getContentColorStr(),
                mContainMyOrg,
                mSendToLevel,
                mOverdueTime,
                getSubIdList(mSendToUserLevels),
                extraText,
                false,
                mTopResourceId,
                mTopImgFileName,
                mNeedConfirm,
                mAnonymityState
        );
    }


    /**
     * Same call as sendTextNotice, except the content color argument is "", so only the title
     * color goes out. The charge paths call this with the order id as extraText.
     */
    final void sendNoticeWithoutColor(String extraText) {

        DataManager.sendTextNoticeBoard(orgId,
                mSubIds.toString(),
                mNoticeTitle,
                getTitleColorStr(),
                mNoticeContent, "",
                mContainMyOrg,
                mSendToLevel,
                mOverdueTime,
                getSubIdList(mSendToUserLevels),
                extraText,
                mNeedConfirm,
                mAnonymityState
        );

    }

    /**
     * Returns a color only once a changewdc method has tagged the field; otherwise it returns "",
     * meaning the default. The mask drops the alpha byte: 0xFF3A7BD5 becomes "#3A7BD5", and
     * 0xFF00000A pads to "#00000A".
     */
    final String getTitleColorStr() {

        String colorStr = "";

        if (mTitleEditText.getTag() != null) {
            int color = 0xffffff & mTitleEditText.getCurrentTextColor();
            colorStr = String.format("#%06X", color);
            Timber.i("getTitleColorStr >>> color = %s", colorStr);
        }

        return colorStr;
    }

    /**
     * Same rule as getTitleColorStr, applied to the content box.
     */
    final String getContentColorStr() {

        String colorStr = "";

        if (mContentEditText.getTag() != null) {
            int color = 0xffffff & mContentEditText.getCurrentTextColor();
            colorStr = String.format("#%06X", color);
            Timber.i("getContentColorStr >>> color = %s", colorStr);
        }

        return colorStr;
    }

    /**
     * Lets the user edit the SMS body. The prefix from buildSmsPrefix sits in a separate header
     * line the user cannot edit, and the body starts with the title plus a default note. On
     * confirm, mSmsContent becomes header + body before sendSms runs.
     */
    private void showSmsEditDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        dialog.setView(inflater.inflate(R.layout.input_dlg_with_title_layout, null));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        // The content view is replaced after show(), and every findViewById below reads from this
        // layout through the window.
        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView titleTextView = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView headText = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        headText.setVisibility(View.VISIBLE);
        titleTextView.setText("编辑短信内容");
        titleTextView.setTextSize(22);

        TextView remarkTextView = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarkTextView.setVisibility(View.GONE);

        headText.setText(buildSmsPrefix());

        final EditText editText = (EditText) window.findViewById(R.id.input_dlg_et);
        editText.setMovementMethod(new ScrollingMovementMethod());

        View offlineSendLayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        offlineSendLayout.setVisibility(View.GONE);

        View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        allSendLayout.setVisibility(View.GONE);

        editText.setText(mNoticeTitle + "。具体内容请登录微邦查看，您可直接回复此短信");

        Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The header text is read back here, so mSmsContent always starts with the
                // platform tag and the org name.
                mSmsContent = headText.getText().toString() + editText.getText().toString();
                dialog.dismiss();
                sendSms();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the prefix from the fixed platform tag, the org name in brackets, and a phrase for
     * the notice type. For example, a video notice from org X gives "【示例通知平台】[X]发布视频公告：". Unlisted
     * types get the generic phrase. A null org name is appended by StringBuffer as the text
     * "null".
     */
    private String buildSmsPrefix() {

        String orgName = OrgDataManager.getOrgName(orgId);

        StringBuffer sb = new StringBuffer("");
        // 固定短信前缀
        sb.append("【示例通知平台】");
        // 具体的组织名称
        sb.append("[").append(orgName).append("]");
        // 公告的类型
        if (CommentType.MSG_NOTICE_BOARD_VIDEO == mNoticeType) {
            sb.append("发布视频公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_TEXT == mNoticeType) {
            sb.append("发布文本公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_VOICE == mNoticeType) {
            sb.append("发布语音公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_FILE == mNoticeType) {
            sb.append("发布文件公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_SCORE == mNoticeType) {
            sb.append("发布评分公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_SIGNUP == mNoticeType) {
            sb.append("发布报名公告：");
        }
        else if (CommentType.MSG_NOTICE_BOARD_PIC == mNoticeType) {
            sb.append("发布图片公告：");
        }
        else if (CommentType.MSG_ORG_NOTICE_BOARD_SMS == mNoticeType) {
            sb.append("发布短信公告：");
        }
        else {
            sb.append("发布公告：");
        }

        return sb.toString();
    }

    /**
     * Set by the SMS dialog or the SMS-type branch before sendSms. Read later by handleDeductInfo
     * when it shows the cost dialog for text and video notices.
     */
    String mSmsContent = "";

    /**
     * Shows the waiting dialog and asks the server what the SMS would cost. The reply event, for
     * either deduct-info option, hides the dialog, and only code 200 moves on to handleDeductInfo.
     */
    private void sendSms() {
        showWaittingDialog();
        DataManager.requestSmsDeductInfo(orgId,
                mSubIds.toString(),
                mNoticeTitle,
                mNoticeContent,
                mContainMyOrg,
                mSendToLevel,
                mOverdueTime,
                getSubIdList(mSendToUserLevels),
                mIsSendSmsAll
        );
    }

    /**
     * Recipient confirmation for text notices sent without SMS. Yes sends both colors with
     * extraText, and No leaves the screen as it is.
     */
    final void confirmTextSend(final String extraText) {

        DialogHelper.showConfirmDialog(this,
                "温馨提示",
                getConfirmMessage(mSendToLevel, mContainMyOrg, mSubIdCount),
                new AlertDialogWrapper.OnClickListener() {
                    @Override
                    public void onYesClick() {

                        sendTextNotice(extraText);
                    }

                    @Override
                    public void onNoClick() {

                    }
                });
    }

    final void sendTextNotice(final String extraText) {

        DataManager.sendTextNoticeBoard(orgId,
                mSubIds,
                mNoticeTitle,
                getTitleColorStr(),
                mNoticeContent,
                getContentColorStr(),
                mContainMyOrg,
                mSendToLevel,
                mOverdueTime,
                getSubIdList(mSendToUserLevels),
                extraText,
                mNeedConfirm,
                mAnonymityState
        );
    }

    /**
     * Drops one trailing comma, splits on commas and parses each piece as an int. For example,
     * "3,5," gives [3, 5]. Null or "" gives an empty list. An empty piece, as in "3,,5", or a
     * non-numeric piece throws NumberFormatException.
     */
    final List getSubIdList(String subIds) {

        List tempList = new ArrayList();
        if (!TextUtils.isEmpty(subIds)) {

            String temp = subIds;
            if (temp.endsWith(",")) {
                temp = temp.substring(0, temp.length() - 1);
            }
            String[] subIdArray = temp.split(",");
            if (subIdArray != null && subIdArray.length > 0) {
                for (String subId : subIdArray) {
                    tempList.add(Integer.parseInt(subId));
                }
            }

            Timber.i("getSubIds >>> tempList = %s", tempList);
        }

        return tempList;
    }

    /**
     * Does nothing when the panel was never built (SMS mode) or is already hidden, so any handler
     * can call it freely.
     */
    final void hideEmojiPanel() {

        if (mEmojiPanelView != null && mEmojiPanelView.getVisibility() == View.VISIBLE) {
            mEmojiPanelView.setVisibility(View.GONE);
            mEmojiButton.setSelected(false);
        }
    }

    final void showEmojiPanel() {

        if (mEmojiPanelView != null && mEmojiPanelView.getVisibility() != View.VISIBLE) {
            mEmojiPanelView.setVisibility(View.VISIBLE);
            mEmojiButton.setSelected(true);
            // Hides the keyboard through the content box's window token. Both edit boxes share
            // that window, so this works whichever box has focus.
            InputMethodUtils.hideSoftInput(NoticeTextEditActivity.this, mContentEditText.getWindowToken());
        }
    }

    final void hideKeyboard() {

        if (mContentEditText != null) {
            InputMethodUtils.hideSoftInput(NoticeTextEditActivity.this, mContentEditText.getWindowToken());
        }
    }

    /**
     * 切换配置设置view
     */
    final void toggleSettingSubView() {

        Timber.i("showSettingSubView >>> ");

        if (View.GONE == mSettingSubView.getVisibility()) {
            mSettingSubView.setVisibility(View.VISIBLE);
            mSettingExpandView.setVisibility(View.VISIBLE);
            mSettingCollaspView.setVisibility(View.GONE);

            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSettingSubView();
                }
            });
        }
        else {
            mSettingSubView.setVisibility(View.GONE);
            mSettingExpandView.setVisibility(View.GONE);
            mSettingCollaspView.setVisibility(View.VISIBLE);

            refreshConfigText();
            setSecondTextBtn("发布", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSendClick();
                }
            });
        }

    }

    /**
     * Only the first picked image is used. Its "path" entry goes on to handlePhotoPath.
     */
    private void onPhotosPicked(List photoList) {
        Timber.i("photoPickedWithUriResult >>> images = %s", photoList);
        if (photoList != null && photoList.size() > 0) {
            ContentValues image = (ContentValues) photoList.get(0);
            String photoPath = image.getAsString("path");
            image.getAsString("desc_text");
            image.getAsString("desc_color");

            handlePhotoPath(photoPath);
        }
    }

    /**
     * Needs a non-empty path to a file of size above zero. Otherwise nothing changes and any
     * earlier picture and resource id stay in place. On success, the preview load and the upload
     * start together.
     */
    private void handlePhotoPath(String photoPath) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);
        if (!TextUtils.isEmpty(photoPath) && FileUtils2.getFileSize(photoPath) > 0) {
            mTopImgFileName = FileUtils2.getFileName(photoPath);
            Timber.i("mTopImgFileName = %s", mTopImgFileName);

            mAddPicTextView.setVisibility(View.GONE);
            mAddPicButton.setVisibility(View.GONE);
            mAddPicNoteTextView.setVisibility(View.GONE);

            mMainPicView.setVisibility(View.VISIBLE);

            loadImage(photoPath, mPicImageView);
            uploadImage(photoPath);
        }
    }

    private void loadImage(String imagePath, ImageView imageView) {
        if (TextUtils.isEmpty(imagePath) || imageView == null) {
            return;
        }

        if (!imagePath.contains("file://")) {
            imagePath = "file://" + Uri.decode(imagePath);
        }

        // The pie progress bar is shown when loading starts and hidden on both failure and
        // success, so it never stays stuck on screen.
        ImageLoader2.displayImage(imagePath, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mPicProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mPicProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPicProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Encodes the image to base64 through ImageCompressor and uploads it under the tag
     * "top_resource_id". Until the 200 response is handled, mTopResourceId keeps its previous
     * value. A send made in that window carries the old or empty id.
     */
    private void uploadImage(String imagePath) {
        // 准备上传资源
        Timber.i("wbUploadResource >>> imagePath = %s", imagePath);

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        ContentValues cv = ImageCompressor.encodeImage(imagePath);
        String data64 = cv.getAsString("data64");

        if (!TextUtils.isEmpty(data64)) {
            // handleUploadResult only accepts a result whose first field equals this same tag, so
            // the two strings must stay identical.
            DataManager.uploadResource("top_resource_id", data64, new ResponseCallback() {
                @Override
                public void onProcess(int code, Object obj) {
                    switch (code) {
                        case 200:
                            // 准备上传资源成功
                            if (obj != null) {
                                handleUploadResult((String) obj);
                            }
                            break;
                        default:
                            ToastUtils.show(NoticeTextEditActivity.this, "上传失败");
                            break;
                    }
                }
            });
        }
        else {

            ToastUtils.show(NoticeTextEditActivity.this, "上传失败");
        }
    }

    /**
     * Expects "tag;id". For example, "top_resource_id;abc123" sets mTopResourceId to "abc123". A
     * result without ";" throws ArrayIndexOutOfBoundsException, which is caught and logged,
     * leaving the field unchanged. Results with any other tag are ignored. It can run both from
     * the upload callback and from the WB_UPLOAD_RESOURCE event, with the same effect.
     */
    private void handleUploadResult(String jsonStr) {
        Timber.i("uploadResourceResult >>> ");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                String[] resultArr = jsonStr.split(";");
                String guid = resultArr[0];
                String sessionId = resultArr[1];
                Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, sessionId);
                if (TextUtils.equals("top_resource_id", guid)) {
                    mTopResourceId = sessionId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the confirmation text from the recipient settings. For example, containMyOrg true,
     * DIRECTLY_LOWER_ORG_USER and 3 give "该条公告将发送到本组织及3个直属下级组织， 确认发送？". Any other combination,
     * including own org off with NONE, falls through to the prompt to choose organizations.
     */
    private String getConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel sendToLevel, boolean containMyOrg, int subIdCount) {
        if(containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == sendToLevel)
            return "该条公告将发送到本组织， 确认发送？";
        else if(containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == sendToLevel)
            return "该条公告将发送到本组织及所有下级组织， 确认发送？";
        else if(containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == sendToLevel)
            return "该条公告将发送到本组织及" + subIdCount + "个直属下级组织， 确认发送？";
        else if(!containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == sendToLevel)
            return "该条公告将发送到" + subIdCount + "个直属下级组织， 确认发送？";
        else if(!containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == sendToLevel)
            return "该条公告将发送到所有下级组织， 确认发送？";

        return "请选择接收公告的组织！";
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only request code 66, the picture selector, is handled. Its result is a list of
            // ContentValues under "outputList", and an empty list or missing data does nothing.
            case 66:
                // 图片选择返回
                if (data == null) {
                    break;
                }
                ArrayList<ContentValues> list = data.getParcelableArrayListExtra("outputList");
                if (list != null && list.size() > 0) {
                    onPhotosPicked(list);
                }
                break;

        }
    }

    /**
     * Colors the whole current field, not a selection, from a color resource, and stores that
     * resource id as the field's tag. The tag is what makes getTitleColorStr or getContentColorStr
     * report the color and lets the focus handlers restore the button tint. changewdc2 to
     * changewdc10 repeat this with other resources, and only this one also logs the resource name.
     */
    public void changewdc1(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_11);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_11);
        mTextColorButton.setIconColorRes(R.color.record_wordc_11);
        String resourceName = resources.getResourceName(R.color.record_wordc_11);
        Timber.i("changewdc1 >>> color = %s", resourceName);
    }

    public void changewdc2(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_12);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_12);
        mTextColorButton.setIconColorRes(R.color.record_wordc_12);
    }

    public void changewdc3(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_13);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_13);
        mTextColorButton.setIconColorRes(R.color.record_wordc_13);
    }

    public void changewdc4(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_14);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_14);
        mTextColorButton.setIconColorRes(R.color.record_wordc_14);
    }

    public void changewdc5(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_15);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_15);
        mTextColorButton.setIconColorRes(R.color.record_wordc_15);
    }

    /**
     * changewdc6 to changewdc10 switch from the record_wordc_1x colors to the record_wordc_21 to
     * 25 group.
     */
    public void changewdc6(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_21);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_21);
        mTextColorButton.setIconColorRes(R.color.record_wordc_21);
    }

    public void changewdc7(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_22);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_22);
        mTextColorButton.setIconColorRes(R.color.record_wordc_22);
    }

    public void changewdc8(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_23);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_23);
        mTextColorButton.setIconColorRes(R.color.record_wordc_23);
    }

    public void changewdc9(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_24);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_24);
        mTextColorButton.setIconColorRes(R.color.record_wordc_24);
    }

    public void changewdc10(View v) {
        Resources resources = this.getResources();
        ColorStateList csl = resources.getColorStateList(R.color.record_wordc_25);
        mCurrentEditText.setTextColor(csl);
        mCurrentEditText.setTag(R.color.record_wordc_25);
        mTextColorButton.setIconColorRes(R.color.record_wordc_25);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press: the emoji panel first, then the settings sub view, and
        // only then the screen.
        hideKeyboard();
        if (mEmojiPanelView != null && mEmojiPanelView.getVisibility() == View.VISIBLE) {
            mEmojiPanelView.setVisibility(View.GONE);
            mEmojiButton.setSelected(false);
        }
        else if (mSettingSubView.getVisibility() == View.VISIBLE) {
            toggleSettingSubView();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the settings bar and the empty config area. Both close the emoji
        // panel and keyboard before toggling the settings.
        Timber.i("onClick >>> ");
        switch (v.getId()) {

            case R.id.notice_edit_setting_view:
            case R.id.notice_edit_config_empty_view:

                hideEmojiPanel();
                hideKeyboard();
                toggleSettingSubView();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_edit_activity);
        // Registers before initData starts its requests, so their reply events are not missed.
        // onDestroy unregisters.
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
     * EventBus delivers these on the main thread, so views and dialogs can be touched directly.
     * Events are matched by option, then by result code.
     */
    public void onEventMainThread(WBEventBus e) {

        if (WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == e.getEventOption()) {
            switch (e.getCode()) {

                case 200:
                    if (mConfigWidget != null) {
                        mConfigWidget.refreshLowerOrgList();
                    }
                    break;
            }
        }

        else if (WBEventOption.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO == e.getEventOption()) {
            // The waiting dialog from sendSms is hidden for every code. Only 200 continues to the
            // charge handling, and other codes end silently.
            hideWaittingDialog();
            switch (e.getCode()) {

                case 200:
                    handleDeductInfo(e.getData());
                    break;
            }
        }

        else if (WBEventOption.WB_SEND_NOTICE_BOARD_SMS_BY_ORG == e.getEventOption()
                || WBEventOption.WB_SEND_NOTICE_BOARD_TEXT_BY_ORG == e.getEventOption()
                || WBEventOption.WB_SEND_NOTICE_BOARD_VIDEO_BY_ORG == e.getEventOption()) {
            Timber.i("onEventMainThread >>> eventCode = %s", e.getCode());
            hideWaittingDialog();
            switch (e.getCode()) {
                case 200: {
                    // A successful send of any of the three kinds closes the editor.
                    ToastUtils.show(NoticeTextEditActivity.this, "发送成功");
                    finish();
                    break;
                }

                case 73102: {
                    // Result code 73102 opens the recharge dialog for the organization's account
                    // instead of a failure toast.
                    DialogHelper.showRechargeDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                    break;
                }

                default:
                    ToastUtils.show(NoticeTextEditActivity.this, "发送失败");
            }
        }

        else if (WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == e.getEventOption()) {
            hideWaittingDialog();
            switch (e.getCode()) {

                case 200:
                    handleDeductInfo(e.getData());
                    break;
            }
        }

        else if (WBEventOption.WB_UPLOAD_RESOURCE == e.getEventOption()) {
            switch (e.getCode()) {

                case 200:
                    // 准备上传资源成功
                    if (e.getData() != null) {
                        // Handled exactly like the direct upload callback in uploadImage.
                        handleUploadResult((String) e.getData());
                    }
                    break;
            }
        }

    }

    /**
     * Reads the cost figures and the order id from the charge-info reply. Balance shows "0" when
     * no local org account record exists. When charged, SMS notices get the deduct dialog, and the
     * other types get showSmsConfirmDialog with mSmsContent. When free, a plain confirmation sends
     * by type, with the order id passed as extraText for text and video.
     */
    private void handleDeductInfo(Object deductInfo) {
        if (deductInfo != null) {
            ContentValues values = (ContentValues) deductInfo;
            String sendUserCount = values.getAsString("receive_sms_user_count");
            String sendSmsCount = values.getAsString("send_sms_count");
            String deductMoney = values.getAsString("deduct_money");
            final String orderId = values.getAsString("order_id");
            // This key must be present, since a missing boolean unboxes null and throws.
            boolean isCharge = values.getAsBoolean("is_charge");
            AccountInfoDef info = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            String balance = "0";
            if (info != null) {
                balance = info.getAccountBalance();
            }
            if (isCharge) {
                // 需要收费
                String orgName = OrgDataManager.getOrgName(orgId);

                if (mNoticeType == CommentType.MSG_ORG_NOTICE_BOARD_SMS) {
                    DialogHelper.showSmsDeductDialog(this,
                            sendUserCount,
                            sendSmsCount,
                            deductMoney,
                            orgName,
                            balance,
                            "",
                            new AlertDialogWrapper.OnClickListener() {
                                @Override
                                public void onYesClick() {
                                    sendSmsNotice(orderId);
                                }

                                @Override
                                public void onNoClick() {

                                }
                            });

                }
                else {
                    // "短信内容" is appended after the cost sentence inside the dialog.
                    showSmsConfirmDialog(mSmsContent, orgName, sendUserCount, sendSmsCount, deductMoney, balance, "短信内容", orderId);

                }

            }
            else {
                // 不需要收费
                DialogHelper.showConfirmDialog(this,
                        "温馨提示",
                        getConfirmMessage(mSendToLevel, mContainMyOrg, mSubIdCount),
                        new AlertDialogWrapper.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                if (CommentType.MSG_NOTICE_BOARD_TEXT == mNoticeType) {
                                    sendNoticeWithoutColor(orderId);
                                }
                                else if (CommentType.MSG_NOTICE_BOARD_VIDEO == mNoticeType) {
                                    sendVideoNotice(orderId);
                                }
                                else if (CommentType.MSG_ORG_NOTICE_BOARD_SMS == mNoticeType) {
                                    sendSmsNotice(orderId);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        });

            }
        }
    }

    /**
     * Shows the waiting dialog again while the SMS notice is sent with the server's order id. The
     * send event handler in onEventMainThread hides it.
     */
    private void sendSmsNotice(String orderId) {
        showWaittingDialog();
        DataManager.sendSmsNoticeBoard(orgId,
                mSubIds.toString(),
                mNoticeTitle,
                mNoticeContent,
                mContainMyOrg,
                mSendToLevel,
                mOverdueTime, getSubIdList(mSendToUserLevels),
                orderId,
                mIsSendSmsAll
        );
    }

    /**
     * Cost confirmation for text and video notices that also go out by SMS. Confirm sends text
     * without the content color, or sends the video. SMS notices never reach this dialog, because
     * handleDeductInfo routes them to the deduct dialog.
     */
    private void showSmsConfirmDialog(String smsContent, String orgName,
                              String sendUserCount, String sendSmsCount, String deductMoney,
                              final String balance, String title, final String orderId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (CommentType.MSG_NOTICE_BOARD_TEXT == mNoticeType) {
                    sendNoticeWithoutColor(orderId);
                }
                else if (CommentType.MSG_NOTICE_BOARD_VIDEO == mNoticeType) {
                    sendVideoNotice(orderId);
                }
            }
        });

        View cancelBtn = window.findViewById(R.id.dialog_msg_notice_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView msgnoticeContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        msgnoticeContentTv.setVisibility(View.VISIBLE);

        String content;
        // Makes the preview start with the platform tag. Text built through buildSmsPrefix already
        // starts with it and is shown unchanged.
        if (!smsContent.startsWith("【示例通知平台】")) {
            content = "【示例通知平台】" + smsContent;
        }
        else {
            content = smsContent;
        }

        msgnoticeContentTv.setText(content);

        // Colored HTML puts the user count, SMS count and amount in green. For example, 10 users,
        // 20 messages and 2.00 read as a sentence with those three numbers highlighted.
        String htmlStr = "<font color=\"#333333\">您将通过微邦向</font>" +
                "<font color=\"#45c01a\">" + sendUserCount + "</font>" +
                "<font color=\"#333333\">人发送短信公告(共计</font>" +
                "<font color=\"#45c01a\">" + sendSmsCount + "</font>" +
                "<font color=\"#333333\"> 条)。将从本组织钱包支付</font>" +
                "<font color=\"#45c01a\">" + deductMoney + "</font>" +
                "<font color=\"#333333\"> 元。" + title + "</font>";

        TextView boardText = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        boardText.setText("温馨提示");

        TextView msgNoticeContent = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        msgNoticeContent.setText(Html.fromHtml(htmlStr));

        TextView msgNoticeOrgName = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        msgNoticeOrgName.setText(orgName);

        TextView msgNoticeMoney = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        // Shows the balance taken in handleDeductInfo, which is "0" when no local account record
        // was found.
        msgNoticeMoney.setText(balance + "元");
    }
}
