/*
 * Lets a user compose and publish an organisation notice with one kind of attachment, chosen from
 * the launching intent: an image, a voice recording, a video link or a file. The launch extras set
 * the org and the kind. Only the views for that kind are shown, and a config widget holds the
 * recipients, expiry, SMS and confirmation options. Publishing runs submitNotice, which checks the
 * inputs and copies the widget's values into fields. It then either confirms and sends, or, with
 * SMS on, first collects the SMS text and a fee quote. Server replies arrive in onEventMainThread
 * through EventBus, which refreshes the widget, shows the fee step, or closes the screen after a
 * successful send.
 */
package com.youth.weibang.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GridViewEmojiAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.module.StorageManager;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeSpecialEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String TAG = NoticeSpecialEditActivity.class.getSimpleName();

    /**
     * currentEditText is the field that emoji taps, the backspace cell and colour picks act on. It
     * starts as the title and is changed only by switchToTitleEditor and switchToContentEditor.
     */
    EditText titleEditText, contentEditText, currentEditText;
    private EditText videoEditText;
    private PrintView textColorButton, emojiButton, linkButton;
    View colorLayout, emojiPanel;
    private View recordView, fileView, settingView;
    ImageView imageView;
    private TextView fileNameTextView, fileSizeTextView, fileTimeTextView;
    private View settingExpandIcon, settingCollapseIcon;
    View specialSettingSubView;
    private NoticeEditConfigWidget configWidget;
    private TextView specialSettingTextView;
    private ViewPager emojiViewPager;
    private ArrayList<View> indicatorViews;
    ArrayList<View> emojiGridViews;

    /**
     * orgId comes from the launch extras, and readConfigValues overwrites subIds on each publish
     * attempt. imagePath and filePath are the local sources for picture and file notices. filePath
     * is set only by showFileInfo, so it stays null until a file has been resolved or copied.
     */
    String orgId, subIds = "", imagePath, filePath;
    VoiceRecordHelper voiceRecorder;
    /**
     * Limit in megabytes, read from preferences in initData. It is compared as maxFileSizeMb *
     * 1024 * 1024 bytes, so while it is 0 any non-empty file counts as too large.
     */
    private long maxFileSizeMb = 0;
    /**
     * URI of the chosen file from the launch extras. It is read only for file notices and
     * otherwise stays empty.
     */
    private String fileUri = "";
    CommentType noticeType = CommentType.MSG_NONE;
    /**
     * These settings keep their defaults until readConfigValues copies them from the config widget
     * at publish time. After that, the confirm text, the SMS fee request and every send call read
     * them from these fields.
     */
    boolean containsMyOrg = false;
    OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private int subIdCount = 0;
    long overdueTime = 0;
    String title = "", content = "", sendToUserLevels = "";
    private boolean sendSmsOpen = false;
    boolean sendSmsToAll = false;
    boolean needConfirm = false;
    int anonymityState = 1;

    /**
     * Full SMS text, meaning the header plus the edited body, stored when the SMS dialog is
     * confirmed. showSmsDeductInfo reads it later, when the fee quote event arrives.
     */
    String smsContent = "";
    /**
     * While true, submitNotice refuses with a toast. Each send-result event handled in
     * onEventMainThread sets it back to false.
     */
    boolean isSending = false;

    /**
     * Chooses the confirmation text from two inputs: whether the own org is included, and the
     * delivery level. Example: own org included, level DIRECTLY_LOWER_ORG_USER and subIdCount 3
     * give the text about the own org plus 3 direct lower orgs. Any other combination keeps the
     * initial prompt to choose receiving orgs. One such case is own org excluded with level NONE,
     * and submitNotice already stops that case before any confirm.
     */
    private String buildConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel, boolean iscontainMyOrg, int subIdCount) {
        String confirmTip = "请选择接收公告的组织！";
        if (iscontainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            confirmTip = "该条公告将发送到本组织， 确认发送？";
        } else if (iscontainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            confirmTip = "该条公告将发送到本组织及所有下级组织， 确认发送？";
        } else if (iscontainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            confirmTip = "该条公告将发送到本组织及" + subIdCount + "个直属下级组织， 确认发送？";
        } else if (!iscontainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            confirmTip = "该条公告将发送到" + subIdCount + "个直属下级组织， 确认发送？";
        } else if (!iscontainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            confirmTip = "该条公告将发送到所有下级组织， 确认发送？";
        }

        return confirmTip;
    }

    /**
     * Reads the launch extras. The image path is read only for picture notices and the file URI
     * only for file notices, so the other field keeps its default. It then loads the file size
     * limit and starts two server requests. Replies come back as events, which is why onCreate
     * registers with EventBus before calling this.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            orgId = bundle.getString("weibang.intent.action.ORG_ID");
            noticeType = CommentType.fromValue(bundle.getInt("weibang.intent.action.noticetype"));
            if (noticeType == CommentType.MSG_NOTICE_BOARD_PIC) {
                imagePath = bundle.getString("weibang.intent.action.imagepath");
                Timber.i("initData >>> image path = %s", imagePath);
            } else if (noticeType == CommentType.MSG_NOTICE_BOARD_FILE) {
                fileUri = bundle.getString("weibang.intent.action.fileuri");
            }
        }
        maxFileSizeMb = PrefsHelper.getMaxFileSize(this);

        // The reply arrives as WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST. On code 200 it
        // refreshes the lower-org count shown in the config widget.
        if (!TextUtils.isEmpty(orgId)) {
            UserManager.getDirectlyLowerOrgList(orgId, "");
        }

        UserManager.getOrgAccount(orgId);
    }

    /**
     * Builds the screen for the chosen kind. Every attachment view is first hidden, then only the
     * one matching noticeType is shown. A type outside the four shown keeps all of them hidden and
     * the header text unchanged. The header's right button starts as publish.
     */
    private void initViews() {
        if (noticeType == CommentType.MSG_NOTICE_BOARD_PIC) {
            setHeaderText("编辑图片公告");
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_VOICE) {
            setHeaderText("编辑语音公告");
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_VIDEO) {
            setHeaderText("编辑视频公告");
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_FILE) {
            setHeaderText("编辑文件公告");
        }

        titleEditText = (EditText) findViewById(R.id.notice_edit_title_et);
        // The title is the default target for emoji and colour until the user touches the content
        // field.
        currentEditText = titleEditText;
        contentEditText = (EditText) findViewById(R.id.notice_edit_content_et);
        textColorButton = (PrintView) findViewById(R.id.notice_edit_textcolor_btn);
        linkButton = (PrintView) findViewById(R.id.notice_edit_link_btn);
        colorLayout = findViewById(R.id.notice_edit_color_layout);

        recordView = findViewById(R.id.notice_edit_record_view);
        imageView = (ImageView) findViewById(R.id.notice_edit_imageview);
        videoEditText = (EditText) findViewById(R.id.notice_edit_video_et);
        fileView = findViewById(R.id.notice_edit_file);

        settingView = findViewById(R.id.notice_edit_setting_view);
        specialSettingSubView = findViewById(R.id.notice_edit_special_setting_sub_view);
        specialSettingSubView.setVisibility(View.GONE);
        settingExpandIcon = findViewById(R.id.notice_edit_setting_expand_iv);
        settingCollapseIcon = findViewById(R.id.notice_edit_setting_collaps_iv);
        specialSettingTextView = (TextView) findViewById(R.id.notice_edit_special_settingtv);

        recordView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoEditText.setVisibility(View.GONE);
        fileView.setVisibility(View.GONE);

        if (noticeType == CommentType.MSG_NOTICE_BOARD_PIC) {
            imageView.setVisibility(View.VISIBLE);
            // Sizes the preview before the image loads, so the picture is laid out in the reduced
            // height.
            adjustImageHeight();
            loadImagePreview();
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_VOICE) {
            recordView.setVisibility(View.VISIBLE);
            // The recorder exists only for voice notices. The voice paths call it directly, while
            // onBackPressed and onDestroy check it for null first.
            voiceRecorder = new VoiceRecordHelper(this);
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_VIDEO) {
            videoEditText.setVisibility(View.VISIBLE);
        } else if (noticeType == CommentType.MSG_NOTICE_BOARD_FILE) {
            fileView.setVisibility(View.VISIBLE);
            loadFileInfo();
        }

        setSecondTextBtn("发布", new OnClickListener() {

            @Override
            public void onClick(View v) {
                submitNotice();
            }
        });

        showHeaderBackBtn(true);
        initEmojiPanel();
        // The widget needs orgId and noticeType from initData, and it must exist before
        // refreshSettingSummary, which does nothing while it is null.
        initConfigWidget();

        bindListeners();

        refreshSettingSummary();
    }

    /**
     * Wires the editor controls. Tapping the title, or the file, recording or image area, makes
     * the title the active field. Tapping the content field or the emoji button makes the content
     * field active. Each switch also closes the emoji and colour panels.
     */
    private void bindListeners() {
        settingView.setOnClickListener(this);
        specialSettingSubView.setOnClickListener(this);
        findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(this);
        // Toggles the colour panel, closing the emoji panel first so only one bottom panel is
        // open. Opening it hides the keyboard and switches the window to pan mode. Closing it
        // restores resize mode.
        textColorButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideEmojiPanel();

                if (View.VISIBLE == colorLayout.getVisibility()) {
                    colorLayout.setVisibility(View.GONE);
                    setSoftInputResize();
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                    showSoftInputPan();
                    hideKeyboard();
                }
            }
        });
        linkButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NoticeSpecialEditActivity.this ,SelectLinkActivity.class), 0);
            }
        });

        titleEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToTitleEditor();
            }
        });
        contentEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToContentEditor();
            }
        });

        // The title is capped at 40 characters and the content at 10000. The length filter cuts
        // longer typed or pasted input at the cap.
        titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // The colour button is enabled only while the edited field holds text. Each watcher looks
        // only at its own field, so the most recent edit in either field decides the state.
        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textColorButton.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textColorButton.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Gaining focus in either text field closes the colour panel, so the keyboard and the
        // panel are not open together.
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    colorLayout.setVisibility(View.GONE);
                    contentEditText.requestFocus();
                }
            }
        });

        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    colorLayout.setVisibility(View.GONE);
                    titleEditText.requestFocus();
                }
            }
        });

        videoEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    videoEditText.requestFocus();
                }
            }
        });

        // Tapping the video field opens the local video picker with request code 1. The link
        // button uses request code 0.
        videoEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NoticeSpecialEditActivity.this, LocalVideoListActivity.class), 1);
            }
        });
        // A tap on the background first closes only the colour panel if it is open. Otherwise it
        // closes the emoji panel and the keyboard.
        findViewById(R.id.notice_edit_special_rootview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorLayout != null && colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                    return;
                }
                hideEmojiPanel();
                hideKeyboard();
            }
        });

        // The empty listener makes this area take its own taps, so they do not fall through to the
        // background listener that closes panels and the keyboard.
        findViewById(R.id.notice_edit_specical_funview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.notice_edit_file).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTitleEditor();
            }
        });
        findViewById(R.id.notice_edit_record_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTitleEditor();
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTitleEditor();
            }
        });
    }

    /**
     * Resize mode shrinks the layout above the keyboard. It is set whenever a text field becomes
     * active or the colour panel closes.
     */
    private void setSoftInputResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Reads orgId and noticeType, so initData must have run first.
     */
    private void initConfigWidget() {
        configWidget = new NoticeEditConfigWidget(this, orgId, noticeType, super.getAppTheme());
    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel() {
        // Builds five emoji pages. Each page is a grid whose adapter receives the page index, and
        // tapping a cell appends that emoji's name to the active field. The pager adds and removes
        // these same view objects, so each page is inflated once and reused. Five indicator dots
        // follow, and the first one is highlighted.
        emojiPanel = findViewById(R.id.notice_edit_emoji_panel);
        emojiButton = (PrintView) findViewById(R.id.notice_edit_emoji_btn);
        emojiButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToContentEditor();
                colorLayout.setVisibility(View.GONE);

                if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                    showSoftInputPan();
                } else {
                    showEmojiPanel();
                }

            }
        });

        // emojiGridViews Num
        int numEmojiGroups = 5;

        // Clearing an existing list keeps a repeat call from adding a second set of five pages.
        if (emojiGridViews != null) {
            emojiGridViews.clear();
        } else {
            emojiGridViews = new ArrayList<View>(numEmojiGroups);
        }


        for (int i = 0; i < numEmojiGroups; i++) {
            View convertView = getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);
            GridView gv = (GridView) convertView;
            final GridViewEmojiAdapter adapter = new GridViewEmojiAdapter(this, i);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The page's last cell is the delete entry. It sends a real DEL key event, so
                    // an emoji is removed the same way as ordinary text.
                    if (position == adapter.getCount() - 1) {
                        sendBackspace(currentEditText);
                    } else {
                        currentEditText.append(((GridViewEmojiAdapter.EmojiViewHolder) view.getTag()).name);
                    }
                }
            });

            emojiGridViews.add(gv);
        }

        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the view itself, because instantiateItem returns the same
                // view it added.
                return view == object;
            }

            @Override
            public int getCount() {
                return emojiGridViews == null ? 0 : emojiGridViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(emojiGridViews.get(position));
                return emojiGridViews.get(position);
            }
        };
        // Selecting a page moves the highlighted dot to the same index.
        emojiViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                highlightIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        emojiViewPager.setAdapter(pagerAdapter);

        ViewGroup indicator_layout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Old dots are removed first so a repeat call still leaves exactly five.
        if (0 != indicator_layout.getChildCount()) {
            indicator_layout.removeAllViews();
        }
        if (indicatorViews != null) {
            indicatorViews.clear();
        }

        // indicatorViews Num
        int numIndicatorViews = 5;
        indicatorViews = new ArrayList<View>(numIndicatorViews);
        for (int i = 0; i < numIndicatorViews; i++) {
            ImageView img_point = new ImageView(this);
            // Side padding is the screen density times 4 in pixels. For example, density 2.0 gives
            // 8 px on each side.
            int padding = (int) getScreenDensity();
            img_point.setPadding(padding * 4, 0, padding * 4, 0);
            img_point.setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));
            indicatorViews.add(img_point);
            indicator_layout.addView(img_point);
        }

        highlightIndicator(0);
    }

    /**
     * Acts only while the panel is hidden. It marks the emoji button selected and hides the
     * keyboard so the panel and the keyboard do not both show.
     */
    final void showEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiPanel.setVisibility(View.VISIBLE);
            emojiButton.setSelected(true);
            hideKeyboard();
        }
    }

    /**
     * Does nothing when the panel is already hidden.
     */
    final void hideEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setSelected(false);
        }
    }

    /**
     * Flips the settings sub view. Opening it shows the expand icon, closes the emoji panel and
     * keyboard, and replaces the header button with an OK button that calls this method again.
     * Closing it refreshes the summary from the widget and puts the publish button back in the
     * header.
     */
    final void toggleSpecialSettings() {
        int visibility = specialSettingSubView.getVisibility();
        if (View.GONE == visibility) {
            specialSettingSubView.setVisibility(View.VISIBLE);
            settingExpandIcon.setVisibility(View.VISIBLE);
            settingCollapseIcon.setVisibility(View.GONE);
            hideEmojiPanel();
            hideKeyboard();

            setsecondImageView(R.string.wb_title_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSpecialSettings();
                }
            });
        } else {
            specialSettingSubView.setVisibility(View.GONE);
            settingExpandIcon.setVisibility(View.GONE);
            settingCollapseIcon.setVisibility(View.VISIBLE);
            refreshSettingSummary();
            setSecondTextBtn("发布", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitNotice();
                }
            });
        }
    }

    /**
     * The summary text comes from the config widget. Nothing changes while the widget is null.
     */
    private void refreshSettingSummary() {
        if (null != configWidget) {
            String text = configWidget.getSettingSummary();
            specialSettingTextView.setText(text);
        }
    }

    /**
     * The preview height is the screen height minus 330 dp. For example, a 1920 px screen at
     * density 3 gives about 1920 - 990 = 930 px.
     */
    private void adjustImageHeight() {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(this) - DensityUtils.dip2px(330.0F, this);
            imageView.setLayoutParams(params);
        }
    }

    private void loadImagePreview() {
        if (!TextUtils.isEmpty(this.imagePath) && imageView != null) {
            String tempImageUri = this.imagePath;
            if (!this.imagePath.contains("file://")) {
                tempImageUri = "file://" + Uri.decode(this.imagePath);
            }
            Timber.i("loadUri >>> tempImageUri = %s", tempImageUri);
            ImageLoader2.displayImage(tempImageUri, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Resolves the launch URI to a local path when possible and shows the file's name, size and
     * date. If no path resolves and the URI uses the content scheme, it reads the display name and
     * copies the content into app storage under that name, so filePath then points at the copy. If
     * neither works, filePath stays null and confirmSendFile asks the user to choose the file
     * again.
     */
    private void loadFileInfo() {
        fileNameTextView = (TextView) findViewById(R.id.notice_edit_file_name_tv);
        fileSizeTextView = (TextView) findViewById(R.id.notice_edit_file_size_tv);
        fileTimeTextView = (TextView) findViewById(R.id.notice_edit_file_time_tv);

        if (!TextUtils.isEmpty(fileUri)) {
            String path = FileUtils2.getPath(this, Uri.parse(fileUri));
            if (!TextUtils.isEmpty(path)) {
                File tempFile = new File(path);
                if (null != tempFile && tempFile.exists()) {
                    showFileInfo(path, tempFile.getName(), tempFile.length(), tempFile.lastModified());
                }
            } else {
                // 先取文件名，再读取文件内容，先保存到内存中
                Uri uri = Uri.parse(fileUri);
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // The content provider is asked only for the display name column.
                    String[] projection = {"_display_name"};
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_display_name");
                        copyFileFromUri(cursor.getString(index));
                    }
                }
            }
        }
    }

    /**
     * Keeps only the last path segment of a provider-supplied name. For example, "docs/report.pdf"
     * becomes "report.pdf", while "." and ".." become empty, which makes copyFileFromUri skip the
     * copy. A null or empty name is returned unchanged.
     */
    private static String toBaseFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String name = new File(fileName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Reads the whole content into memory, writes it to disk, then shows details of the file read
     * back from disk. Nothing is shown unless the name is non-empty and the save succeeds.
     */
    private void copyFileFromUri(String fileName) {
        fileName = toBaseFileName(fileName);
        if (!TextUtils.isEmpty(fileName)) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(fileUri));
                // The stream is read until it ends, so the saved copy holds the whole content.
                // Any exception here is only logged, and the file view is then left without
                // file info.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int length;
                while ((length = inputStream.read(chunk)) != -1) {
                    bos.write(chunk, 0, length);
                }
                byte[] buf = bos.toByteArray();

                // The copy is written to the storage manager's file directory. filePath is set
                // only when saveFile reports success and the file then exists.
                String path = StorageManager.getInstance().getFileDir();
                if (FileUtils2.saveFile(buf, path, fileName)) {
                    File file = FileUtils2.getFile(path, fileName);
                    if (null != file && file.exists()) {
                        showFileInfo(file.getAbsolutePath(), file.getName(), file.length(), file.lastModified());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the path for sending and formats the size in three bands. For example, 500 gives "500
     * byte". 1536 gives 1536 / 1024.0 = 1.5, shown as "1.5 KB". 3145728 gives "3.0 MB". The band
     * test uses integer division, so 1048575 bytes (1023 whole KB) stays in the KB band and rounds
     * to "1024.0 KB".
     */
    private void showFileInfo(String path, String name, long length, long lastModified) {
        filePath = path;
        fileNameTextView.setText(name);
        if (length < 1024) {
            fileSizeTextView.setText(length + " byte");
        } else if ((length / 1024) < 1024) {
            double size = length / 1024.0;
            size = Math.round(size * 100) / 100.0;
            fileSizeTextView.setText(size + " KB");
        } else {
            double size = length / 1024.0;
            size = size / 1024.0;
            size = Math.round(size * 100) / 100.0;
            fileSizeTextView.setText(size + " MB");
        }

        fileTimeTextView.setText(DateUtils.formatTime(lastModified, "yyyy-MM-dd HH:mm"));

        // Here an oversized file only triggers a warning. confirmSendFile checks the size again
        // and blocks the send.
        long maxLength = maxFileSizeMb * 1024 * 1024;
        if (length > maxLength) {
            ToastUtils.show(this, "文件不能超过" + maxFileSizeMb + "M");
        }
    }

    /**
     * 发布
     */
    final void submitNotice() {
        // Checks run in this order: a send already in flight, a non-empty trimmed title, content
        // that is not only whitespace, and network access. Next the widget settings are read, then
        // it requires at least one user level, an org target, and an expiry at least a second
        // ahead. The first failure shows a toast and stops.
        if (isSending) {
            ToastUtils.show(this, "正在发送公告");
            return;
        }

        title = titleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "请输入公告标题");
            return;
        }

        // The content is kept untrimmed and sent as typed. Empty content passes, and only
        // non-empty all-whitespace text such as "   " is refused.
        content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(this, "公告内容不能为空格");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        // Must run before the checks below, because they read the fields it fills.
        readConfigValues();

        // sendToUserLevels is a comma-separated list of integers. An empty list means no member
        // level was chosen.
        List<Integer> subIdGroup = parseSubIds(sendToUserLevels);
        if (null == subIdGroup || subIdGroup.size() <= 0) {
            ToastUtils.show(this, "请选择要发送至的成员");
            return;
        }

        if (!containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            ToastUtils.show(this, "请选择发布到组织");
            return;
        }

        // Zero means no expiry. An expiry set 500 ms ahead, or any time in the past, leaves a
        // difference under 1000 and is refused.
        if (overdueTime > 0 && (overdueTime - System.currentTimeMillis() < 1000)) {
            ToastUtils.show(this, "时间选择有误,请重新选择");
            return;
        }
        // When SMS is on, sending waits for the SMS text and the fee quote from showSmsEditDialog.
        // Otherwise it confirms straight away with an empty SMS argument.
        if (sendSmsOpen) {
            showSmsEditDialog();
        } else {
            if (CommentType.MSG_NOTICE_BOARD_PIC == noticeType) {
                confirmSendImage("");
            } else if (CommentType.MSG_NOTICE_BOARD_VOICE == noticeType) {
                confirmSendVoice("");
            } else if (CommentType.MSG_NOTICE_BOARD_FILE == noticeType) {
                confirmSendFile("");
            } else if (CommentType.MSG_NOTICE_BOARD_VIDEO == noticeType) {
                confirmSendVideo("");
            }
        }

    }

    /**
     * A recording of zero or unknown length stops the recorder and prompts the user to record.
     * Otherwise the confirmed dialog runs doSendVoice with the given SMS argument.
     */
    final void confirmSendVoice(final String smsContent) {
        if (voiceRecorder.getDuration() <= 0) {
            voiceRecorder.stop();
            ToastUtils.show(this, "点击录制语音");
            return;
        }

        String confirmTip = buildConfirmMessage(noticeLevel, containsMyOrg, subIdCount);
        ConfirmDialogs.showConfirmDialog(this, "温馨提示", confirmTip, new Runnable() {
            @Override
            public void run() {
                doSendVoice(smsContent);
            }
        });
    }

    /**
     * The confirmed dialog runs sendImageNotice, which checks the image path again.
     */
    final void confirmSendImage(final String smsContent) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(this, "请重新选择图片");
            return;
        }

        String confirmTip = buildConfirmMessage(noticeLevel, containsMyOrg, subIdCount);
        ConfirmDialogs.showConfirmDialog(this, "温馨提示", confirmTip, new Runnable() {
            @Override
            public void run() {
                sendImageNotice(smsContent);
            }
        });
    }

    /**
     * The size is read from disk at confirm time, so a file that grew after showFileInfo is still
     * caught.
     */
    final void confirmSendFile(final String smsContent) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(this, "请重新选择文件");
            return;
        }

        // With a limit of 0 megabytes, any non-empty file fails this check.
        long fileSize = FileUtils2.getFileSize(filePath);
        if (fileSize > maxFileSizeMb * 1024 * 1024) {
            ToastUtils.show(this, "文件不能超过" + maxFileSizeMb + "M");
            return;
        }

        String confirmTip = buildConfirmMessage(noticeLevel, containsMyOrg, subIdCount);
        ConfirmDialogs.showConfirmDialog(this, "温馨提示", confirmTip, new Runnable() {
            @Override
            public void run() {
                sendFileNotice(smsContent);
            }
        });
    }

    /**
     * Only checks that the link is not blank. Its form is not checked.
     */
    final void confirmSendVideo(final String smsContent) {
        if (TextUtils.isEmpty(videoEditText.getText().toString().trim())) {
            ToastUtils.show(this, "请输入视频链接");
            return;
        }

        String confirmTip = buildConfirmMessage(noticeLevel, containsMyOrg, subIdCount);
        ConfirmDialogs.showConfirmDialog(this, "温馨提示", confirmTip, new Runnable() {
            @Override
            public void run() {
                sendVideoNotice(smsContent);
            }
        });
    }

    /**
     * The duration is checked again because the confirm dialog can stay open while the recorder
     * changes. The SMS argument is empty when SMS is off, or holds the order id from the fee step.
     */
    final void doSendVoice(String smsContent) {
        if (voiceRecorder.getDuration() <= 0) {
            voiceRecorder.stop();
            ToastUtils.show(this, "点击录制语音");
        } else {
            // The user-level list is parsed again from sendToUserLevels and sent together with
            // subIds from the widget.
            UserManager.sendVoiceNotice(orgId, subIds, voiceRecorder.getVoicePath(), title, getTitleColorTag(), content, getContentColorTag(),
                    voiceRecorder.getDuration(), containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), smsContent,
                    needConfirm, anonymityState);
        }
    }

    final void sendImageNotice(String smsContent) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(this, "请重新选择图片");
        } else {
            UserManager.sendPicNotice(orgId, subIds, imagePath, title, getTitleColorTag(), content, getContentColorTag(),
                    containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels),
                    smsContent, needConfirm, anonymityState);
        }
    }

    final void sendVideoNotice(String smsContent) {
        String videoUrl = videoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show(this, "请输入视频链接");
        } else {
            // Unlike the other kinds, a video notice is sent through DataManager with the trimmed
            // link as its payload.
            DataManager.sendVideoNoticeBoard(orgId, subIds, title, getTitleColorTag(), videoUrl, content, getContentColorTag(),
                    containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), smsContent, false, "", "",
                    needConfirm, anonymityState);
        }
    }

    final void sendFileNotice(String smsContent) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(this, "请重新选择文件");
        } else {
            startSendThread(smsContent);
        }
    }

    /**
     * The upload call blocks until it returns a URL, so it runs on a worker thread. A null or
     * empty URL ends the flow without any message or UI change.
     */
    final void startSendThread(final String smsContent) {
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileUrl = UserManager.uploadNoticeFile(orgId, filePath);
                if (!TextUtils.isEmpty(fileUrl)) {
                    postOnMainThread(fileUrl, smsContent);
                }
            }
        });
        uploadThread.start();
    }

    /**
     * 切换到主线程处理上传结果
     */
    final void postOnMainThread(final String fileUrl, final String smsContent) {
        // Posting to the main looper runs the send call on the UI thread. The runnable reads
        // title, content and the settings fields when it runs, not when the upload started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserManager.sendFileNotice(orgId, subIds, fileUrl, title, getTitleColorTag(), content, getContentColorTag(),
                        containsMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels),
                        smsContent, needConfirm, anonymityState);
            }
        });
    }

    /**
     * Makes the title the target for emoji and colour. It passes the title's stored tag to the
     * colour button's icon when a colour was picked, and otherwise uses the theme's default icon
     * colour.
     */
    final void switchToTitleEditor() {
        hideEmojiPanel();
        colorLayout.setVisibility(View.GONE);
        currentEditText = titleEditText;
        setSoftInputResize();
        if (null != titleEditText.getTag()) {
            Integer tempColor = (Integer) titleEditText.getTag();
            textColorButton.setIconColor(tempColor);
        } else {
            textColorButton.setIconColor(ThemeUtils.getAttrColor(this, R.attr.operation_icon_selector));
        }
    }

    /**
     * Same as switchToTitleEditor, but for the content field.
     */
    final void switchToContentEditor() {
        hideEmojiPanel();
        colorLayout.setVisibility(View.GONE);
        currentEditText = contentEditText;
        setSoftInputResize();
        if (null != contentEditText.getTag()) {
            Integer tempColor = (Integer) contentEditText.getTag();
            textColorButton.setIconColor(tempColor);
        } else {
            textColorButton.setIconColor(ThemeUtils.getAttrColor(this, R.attr.operation_icon_selector));
        }
    }

    /**
     * Pan mode moves the whole window up instead of resizing it. It is used while a bottom panel
     * replaces the keyboard.
     */
    final void showSoftInputPan() {
        /* 窗口从底部上移 */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Once a colour has been picked for the title (its tag is set), returns the title's current
     * text colour as a string. Otherwise it returns an empty string, meaning no colour was chosen.
     */
    final String getTitleColorTag() {
        if (null != titleEditText.getTag()) {
            return ThemeUtils.toColorString(titleEditText.getCurrentTextColor());
        } else {
            return "";
        }
    }

    final String getContentColorTag() {
        if (null != contentEditText.getTag()) {
            return ThemeUtils.toColorString(contentEditText.getCurrentTextColor());
        } else {
            return "";
        }
    }

    /**
     * Every key must be present in the returned values. The getAs calls return boxed values that
     * are unboxed into primitive fields, so a missing key throws NullPointerException.
     */
    private void readConfigValues() {
        ContentValues values = configWidget.getConfigValues();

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
     * Uses the content field's window token. Both fields share the window, so this hides the
     * keyboard whichever field has focus.
     */
    final void hideKeyboard() {
        if (null != contentEditText) {
            AppConfig.hideSoftInput(this, contentEditText.getWindowToken());
        }
    }

    /**
     * Example: "1,2,3," loses its trailing comma and gives [1,2,3]. Null or empty input gives an
     * empty list, which submitNotice rejects. A piece that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    final List<Integer> parseSubIds(String subIds) {
        List<Integer> tempList = new ArrayList<Integer>();
        if (TextUtils.isEmpty(subIds)) {
            return tempList;
        }

        if (subIds.endsWith(",")) {
            subIds = subIds.substring(0, subIds.length() - 1);
        }

        String[] subIdArray = subIds.split(",");
        if (null != subIdArray && subIdArray.length > 0) {
            for (String subId : subIdArray) {
                tempList.add(Integer.parseInt(subId));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);

        return tempList;
    }

    /**
     * A position outside the dot list is ignored. Otherwise exactly one dot ends up selected.
     */
    private void highlightIndicator(int position) {
        if (indicatorViews != null && position < indicatorViews.size()) {
            for (View view : indicatorViews) {
                view.setSelected(false);
            }

            indicatorViews.get(position).setSelected(true);
        }
    }

    /**
     * Builds the SMS header: a fixed bracketed prefix, then the org name in square brackets, then
     * a phrase for the notice kind. Any kind not listed gets a generic phrase. The header is shown
     * above the editable body and prepended to it on confirm.
     */
    private String buildSmsHeaderText() {
        String userName = UserManager.getOrgName(orgId);
        StringBuffer smsBuffer = new StringBuffer("");

        smsBuffer.append("【共青团移动频道】");

        smsBuffer.append("[");
        smsBuffer.append(userName);
        smsBuffer.append("]");

        if (CommentType.MSG_NOTICE_BOARD_VIDEO == noticeType) {
            smsBuffer.append("发布视频公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_TEXT == noticeType) {
            smsBuffer.append("发布文本公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_VOICE == noticeType) {
            smsBuffer.append("发布语音公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_FILE == noticeType) {
            smsBuffer.append("发布文件公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_SCORE == noticeType) {
            smsBuffer.append("发布评分公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_SIGNUP == noticeType) {
            smsBuffer.append("发布报名公告：");
        } else if (CommentType.MSG_NOTICE_BOARD_PIC == noticeType) {
            smsBuffer.append("发布图片公告：");
        } else if (CommentType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
            smsBuffer.append("发布短信公告：");
        } else {
            smsBuffer.append("发布公告".concat(":"));
        }

        return smsBuffer.toString();
    }


    /**
     * Dialog for editing the SMS body. The dialog is shown first, then its window content is
     * replaced with the layout, so views are looked up through the window. Confirm stores header
     * plus body in smsContent and requests a fee quote, and the reply arrives as
     * WB_GET_NOTICE_SMS_DEDUCT_INFO_API. Cancel closes the dialog and sends nothing.
     */
    private void showSmsEditDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View mView = LayoutInflater.from(this).inflate(
                R.layout.input_dlg_with_title_layout, null);
        alertDialog.setView(mView);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView title = (TextView) window
                .findViewById(R.id.input_dlg_title_tv);
        final TextView smsHeaderTv = (TextView) window
                .findViewById(R.id.input_dlg_text_header_tv);
        smsHeaderTv.setVisibility(View.VISIBLE);
        title.setText("编辑短信内容");
        title.setTextSize(22);

        TextView remarkTv = (TextView) window
                .findViewById(R.id.input_dlg_remark_tv);
        remarkTv.setVisibility(View.GONE);

        smsHeaderTv.setText(buildSmsHeaderText());

        final EditText et = (EditText) window.findViewById(R.id.input_dlg_et);
        et.setMovementMethod(new ScrollingMovementMethod()); //设置content可滑动

        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);

        // this.title is the notice title field; the local TextView named title is hidden by the
        // explicit this. The body is pre-filled with the title and a fixed sentence.
        et.setText(this.title + "。具体内容请登录微邦查看，您可直接回复此短信");

        Button sureBtn = (Button) window
                .findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window
                .findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                smsContent = smsHeaderTv.getText().toString() + et.getText().toString();
                alertDialog.dismiss();

                // 获取短信资费
                UserManager.getNoticeSmsDeductInfo(orgId, smsContent, sendToUserLevels, noticeLevel, subIds);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Passes a DEL key-down to the field's own key handler, so an emoji or character before the
     * cursor is deleted just as the keyboard would delete it.
     */
    public void sendBackspace(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL));
    }

    /**
     * Each changewdc method applies one colour resource to the active field, stores that resource
     * id as the field's tag, and tints the colour button to match. The tag only marks that a
     * colour was chosen; getTitleColorTag and getContentColorTag read the text colour itself.
     */
    public void changewdc1(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_11);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_11);
        textColorButton.setIconColorRes(R.color.record_wordc_11);
    }

    public void changewdc10(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_25);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_25);
        textColorButton.setIconColorRes(R.color.record_wordc_25);
    }

    public void changewdc2(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_12);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_12);
        textColorButton.setIconColorRes(R.color.record_wordc_12);
    }

    public void changewdc3(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_13);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_13);
        textColorButton.setIconColorRes(R.color.record_wordc_13);
    }

    public void changewdc4(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_14);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_14);
        textColorButton.setIconColorRes(R.color.record_wordc_14);
    }

    public void changewdc5(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_15);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_15);
        textColorButton.setIconColorRes(R.color.record_wordc_15);
    }

    public void changewdc6(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_21);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_21);
        textColorButton.setIconColorRes(R.color.record_wordc_21);
    }

    public void changewdc7(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_22);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_22);
        textColorButton.setIconColorRes(R.color.record_wordc_22);
    }

    public void changewdc8(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_23);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_23);
        textColorButton.setIconColorRes(R.color.record_wordc_23);
    }

    public void changewdc9(View v) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.record_wordc_24);
        currentEditText.setTextColor(colors);
        currentEditText.setTag(R.color.record_wordc_24);
        textColorButton.setIconColorRes(R.color.record_wordc_24);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Back closes open layers one at a time: emoji panel, then colour panel, then settings. Only
     * when none is open does it leave the screen and stop the recorder. The keyboard is hidden in
     * every case.
     */
    @Override
    public void onBackPressed() {

        hideKeyboard();
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setSelected(false);
        } else if (colorLayout != null && colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.setVisibility(View.GONE);
        } else if (specialSettingSubView != null
                && specialSettingSubView.getVisibility() == View.VISIBLE) {
            toggleSpecialSettings();
        } else {
            super.onBackPressed();

            if (null != voiceRecorder) {
                voiceRecorder.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_edit_setting_view:
            case R.id.notice_edit_config_empty_view:
                toggleSpecialSettings();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData and initViews look up views. Registering before
        // initData means the activity is subscribed before the requests started there can reply.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_edit_special_activity);

        EventBus.getDefault().register(this);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching the closed screen, and the recorder is stopped
        // if one was created.
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (null != voiceRecorder) {
            voiceRecorder.stop();
        }
    }

    /**
     * EventBus calls this on the main thread. Lower-org list replies refresh the widget's count on
     * code 200. Fee quote replies close the waiting dialog and, on 200, start the fee step. Send
     * results reset isSending; on 200 the screen shows success and finishes, and code 73102 opens
     * the org recharge dialog. Other codes give no message.
     */
    public void onEventMainThread(WBEventBus event) {
        WBEventOption eventType = event.getEventOption();

        if (WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == eventType) {
            switch (event.getCode()) {
                case 200:
                    // 加载直属下级组织数量成功
                    if (null != configWidget) {
                        configWidget.refreshLowerOrgCount();
                    }
                    break;
                default:
                    break;
            }
        } else if (WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == eventType) { //获取短信扣费信息
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200:
                    showSmsDeductInfo(event.getData());
                    break;
                default:
                    break;
            }
        } else if (WBEventOption.WB_SEND_NOTICE_BOARD_VOICE_BY_ORG == eventType
                || WBEventOption.WB_SEND_NOTICE_BOARD_PIC_BY_ORG == eventType
                || WBEventOption.WB_SEND_NOTICE_BOARD_VIDEO_BY_ORG == eventType
                || WBEventOption.WB_SEND_ORG_NOTICE_BOARD_MSG == eventType) {
            isSending = false;
            switch (event.getCode()) {
                case 200:
                    ToastUtils.show(this, "发送成功");
                    finish();
                    break;
                case 73102:
                    com.youth.weibang.widget.DialogUtils.showRechargeDialog(NoticeSpecialEditActivity.this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reads the fee quote. The balance comes from the stored org account record, or "0" if there
     * is none. A charged quote opens the fee dialog, and a free one opens the plain confirm. Both
     * paths send with the order id in the SMS argument slot, while the smsContent field is only
     * displayed. A missing is_charge key throws NullPointerException when unboxed.
     */
    private void showSmsDeductInfo(Object obj) {
        if (null != obj) {
            ContentValues values = (ContentValues) obj;

            String receiveNum = values.getAsString("receive_sms_user_count");  //"短信公告接收多少人"
            String smsTimes = values.getAsString("send_sms_count"); //发送条数
            String money = values.getAsString("deduct_money"); //扣款金额
            final String orderid = values.getAsString("order_id"); //订单id
            boolean isCharge = values.getAsBoolean("is_charge");  //是否收费

            String remainMoney = "0";
            AccountInfoDef orgAccount = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            if (null != orgAccount) {
                remainMoney = orgAccount.getAccountBalance();
            }

            String message = "短信内容：";
            if (isCharge) {
                String userName = UserManager.getOrgName(orgId);
                showSmsConfirmDialog(smsContent, userName, receiveNum, smsTimes, money, remainMoney, message, orderid);
            } else {
                // 构建提示消息
                String confirmTip = buildConfirmMessage(noticeLevel, containsMyOrg, subIdCount);
                ConfirmDialogs.showConfirmDialog(NoticeSpecialEditActivity.this, "温馨提示", confirmTip,
                        new Runnable(){
                            @Override
                            public void run() {
                                if (CommentType.MSG_NOTICE_BOARD_PIC == noticeType) {
                                    sendImageNotice(orderid);
                                } else if (CommentType.MSG_NOTICE_BOARD_VOICE == noticeType) {
                                    doSendVoice(orderid);
                                } else if (CommentType.MSG_NOTICE_BOARD_FILE == noticeType) {
                                    sendFileNotice(orderid);
                                } else if (CommentType.MSG_NOTICE_BOARD_VIDEO == noticeType) {
                                    sendVideoNotice(orderid);
                                }
                            }
                        });
            }

        }
    }

    /**
     * Shows the SMS text, recipient count, message count, cost, org name and balance. Confirm
     * closes the dialog and sends by notice kind with the order id. Cancel only closes the dialog.
     */
    private void showSmsConfirmDialog(String smsContent, String userName, String receiveNum, String sendNum, String money, String remainMoney, String message, final String orderid) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button quitBtn = (Button) window
                .findViewById(R.id.dialog_msg_notice_sure_btn);
        quitBtn.setText("确认");
        quitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                //提交短信公告
                if (CommentType.MSG_NOTICE_BOARD_PIC == noticeType) {
                    sendImageNotice(orderid);
                } else if (CommentType.MSG_NOTICE_BOARD_VOICE == noticeType) {
                    doSendVoice(orderid);
                } else if (CommentType.MSG_NOTICE_BOARD_FILE == noticeType) {
                    sendFileNotice(orderid);
                } else if (CommentType.MSG_NOTICE_BOARD_VIDEO == noticeType) {
                    sendVideoNotice(orderid);
                }
            }
        });

        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        TextView winTitleTxt = (TextView) window
                .findViewById(R.id.dialog_msg_notice_smscontent_tv); //短信内容标题
        winTitleTxt.setVisibility(View.VISIBLE);


        // The prefix is added only if it is missing. Text built by buildSmsHeaderText already
        // starts with it, so normally the text is unchanged.
        String smsContentTitle = smsContent;
        if (!smsContent.startsWith("【共青团移动频道】")) {
            smsContentTitle = "【共青团移动频道】" + smsContent;
        }

        winTitleTxt.setText(smsContentTitle);  //短信内容标题

        // Html.fromHtml turns these font tags into coloured spans, highlighting the recipient
        // count, message count and amount. The message parameter is appended after the amount.
        String style = "<font color=\"#333333\">您将通过微邦向</font>" +
                "<font color=\"#45c01a\">" + receiveNum + "</font>" +
                "<font color=\"#333333\">人发送短信公告(共计</font>" +
                "<font color=\"#45c01a\">" + sendNum + "</font>" +
                "<font color=\"#333333\"> 条)。将从本组织钱包支付</font>" +
                "<font color=\"#45c01a\">" + money + "</font>" +
                "<font color=\"#333333\"> 元。" + message + "</font>";

        ((TextView) window.findViewById(R.id.dialog_msg_notice_header)).setText("温馨提示");
        ((TextView) window.findViewById(R.id.dialog_msg_notice_content_tv)).setText(Html.fromHtml(style));
        ((TextView) window.findViewById(R.id.dialog_msg_notice_name_tv)).setText(userName);
        ((TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv)).setText(remainMoney + "元");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
