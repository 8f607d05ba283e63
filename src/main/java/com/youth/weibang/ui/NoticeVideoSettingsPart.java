/*
 * Builds a collapsible settings panel for a video notice by inflating one layout and binding its
 * rows, switches and labels in init, which the constructor runs so every view field is set before
 * any public method is called. applyParam fills the labels and the cached fields (flower type,
 * tags, channels, replay) from a NoticeParamDef, and collectParam writes those cached values plus
 * the live share switch back into one. Most row taps and switch changes are passed to the host
 * through PartCallback; only the flower picker and the SMS confirmation are handled here. The
 * SMS-join block is driven by JSON replies passed to onSmsJoinInfoLoaded and
 * onSmsJoinInfoModified, and the smsInfoModified flag they set decides what the SMS confirmation
 * dialog offers.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.def.VideoTagDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 微视频的设置部分
 */

public class NoticeVideoSettingsPart extends LinearLayout {

    private View headerView;
    private View contentView;
    private PrintButton arrowButton;
    private WBSwitchButton smsEnterSwitch;
    private WBSwitchButton outRegisterSwitch;
    private TextView smsEnterText;
    private TextView outRegisterText;
    private View smsContentView;
    private View copyButton;
    private TextView smsText1;
    private TextView smsText2;
    private TextView smsText3;
    private TextView smsText4;
    private View smsLine2;
    private View smsLine1;
    private View columnView;
    private TextView columnText;
    private View flowerView;
    private TextView flowerText;
    private View replayView;
    private TextView replayText;
    private View keyFrameView;
    private TextView keyFrameDescText;
    private View relateView;
    private TextView relateDescText;
    private View tagView;
    private TextView tagText;
    private WBSwitchButton shareSwitch;
    private View qrLayout;
    private TextView qrValidText;
    private WBSwitchButton learnModeSwitch;
    private LinearLayout learnModeLayout;

    private ExpandListener expandListener;
    private PartCallback callback;

    /**
     * Type code 1, 2 or 4, set by the flower dialog or applyParam and written back unchanged by
     * collectParam; it stays 0 if neither runs.
     */
    private int flowerStatus = 0;
    /**
     * Last list given to setVideoTags; handed to onTagsEdit on a tag-row tap and read by
     * collectParam, and null until setVideoTags runs.
     */
    private List<VideoTagDef> videoTags = null;
    /**
     * Together with videoChannels, cached by setVideoApplyChannel so collectParam can write both
     * back without reading the column label.
     */
    private boolean applyHotChannel = false;
    private List<VideoPushDef> videoChannels = null;
    /**
     * Cached so a replay-row tap can report the current values to the host and collectParam can
     * store them.
     */
    private boolean replay = false;
    private String replayUrl = "";

    private BaseActivity activity;

    /**
     * Only onSmsJoinInfoModified updates these two, and only with non-empty values, so an empty
     * reply keeps what was stored before.
     */
    private String smsText = "";
    private String smsNum = "";
    /**
     * False after onSmsJoinInfoLoaded, true after onSmsJoinInfoModified; showSmsConfirmDialog uses
     * it to decide whether to show the new-code text and read the dialog's check box.
     */
    private boolean smsInfoModified = false;

    /**
     * Receives the user's actions; every call site checks for null, so the panel works with no
     * callback set.
     */
    public interface PartCallback {
        void onSmsSwitchChanged(boolean isOpen, boolean isCheck);
        void onOutRegisterChanged(boolean isOpen);
        void onColumnClick();
        void onFlowerChanged(int type);
        void onTagsEdit(List<VideoTagDef> videoTags);
        void onReplayClick(boolean isReplay, String replayUrl);
        void onKeyFrameClick();
        void onRelateClick();
        void onShareChanged(boolean isOpen);
        void onQrClick();
        void onLearnModeChanged(boolean isOpen);
    }

    /**
     * y is the panel's own top position when it expands and 0 when it collapses through the
     * header.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean isExpand, int y);
    }

    public NoticeVideoSettingsPart(BaseActivity activity) {
        this(activity, null);
    }

    public NoticeVideoSettingsPart(BaseActivity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoSettingsPart(BaseActivity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);

        this.activity = activity;

        init();
    }

    /**
     * Recolours the copy button's background in place; the layout must give that button a
     * GradientDrawable background or the cast throws, and on API 16 and above the drawable is set
     * again.
     */
    private void setCopyBtnBg(int color) {
        GradientDrawable drawable = (GradientDrawable) copyButton.getBackground();
        drawable.setColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            copyButton.setBackground(drawable);
        }
    }

    public void setCallback(PartCallback callback) {
        this.callback = callback;
    }

    public void setColumnText(String value) {
        columnText.setText(value);
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;

    }

    public void setFlorerText(String value) {
        flowerText.setText(value);
    }

    /**
     * Only whether any nodes exist matters: null or empty shows the grey not-set label, anything
     * else the set label in the theme colour.
     */
    public void setKeyFrameDescState(List<VideoNodeDef> videoNodeDefs) {
        if (videoNodeDefs == null || videoNodeDefs.size() == 0) {
            keyFrameDescText.setText("未设置");
            keyFrameDescText.setTextColor(getResources().getColor(R.color.color_878787));
        } else {
            keyFrameDescText.setText("已设置");
            keyFrameDescText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        }
    }

    /**
     * Changes only the switch state; the learn-mode callback is tied to the switch's click
     * callback set in init.
     */
    public void setLearnModletnState(boolean isOpen) {
        if (learnModeSwitch != null) {
            Timber.i("setLearnModletnState isOpen-->%s", isOpen);
            learnModeSwitch.setState(isOpen);
        }
    }

    /**
     * Updates the switch and its on/off label together so they cannot disagree.
     */
    public void setOutRegisterBtnState(boolean opened){
        outRegisterSwitch.setState(opened);
        if (opened) {
            outRegisterText.setText("开启");
        } else {
            outRegisterText.setText("关闭");
        }
    }

    /**
     * Collapses the content like a header tap would, but without notifying expandListener.
     */
    public void setPackup() {
        contentView.setVisibility(GONE);
        arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
    }

    /**
     * Theme colour marks the QR as valid when sharing is on; grey marks it invalid otherwise.
     */
    public void setQRValidState(boolean isShareOpen) {
        if (isShareOpen) {
            qrValidText.setText("(生效)");
            qrValidText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        } else {
            qrValidText.setText("(失效)");
            qrValidText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    public void setRelateDescState(List<NoticeExternalLinkDef> relateBeans) {
        if (relateBeans == null || relateBeans.size() == 0) {
            relateDescText.setText("未设置");
            relateDescText.setTextColor(getResources().getColor(R.color.color_878787));
        } else {
            relateDescText.setText("已设置");
            relateDescText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        }
    }

    public void setReplayDescState(boolean isReplay) {
        if (isReplay) {
            replayText.setText("开启");
            replayText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        } else {
            replayText.setText("关闭");
            replayText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * Keeps the cached replay values in step with the label, so the next replay-row tap hands
     * these values to the host.
     */
    public void setReplaySettings(boolean isReplay, String replayUrl) {
        Timber.i("setReplaySettings >>> isReplay = %s, replayUrl = %s", isReplay, replayUrl);
        this.replay = isReplay;
        this.replayUrl = replayUrl;

        setReplayDescState(isReplay);

    }

    /**
     * Flips the SMS switch and refreshes its label and copy-button colour through
     * setSMSBtnState(boolean).
     */
    public void setSMSBtnState() {
        setSMSBtnState(!smsEnterSwitch.isOpen());
    }

    public void setShareBtnState(boolean isOpen) {
        if (shareSwitch != null) {
            shareSwitch.setState(isOpen);
        }
    }

    public void setSmsContentViewVisible(int visible){
        smsContentView.setVisibility(visible);
    }

    public void setTagText(String text) {
        tagText.setText(text);
    }

    /**
     * Joins the channel names with "、", puts "热门、" in front when hot is applied, and drops the
     * last "、"; for hot plus channels A and B the text "热门、A、B、" becomes "热门、A、B". With no
     * channels and no hot the text is empty and the column label is left as it was.
     */
    public void setVideoApplyChannel(boolean isApplyHotChannel, List<VideoPushDef> list) {
        Timber.i("setVideoApplyChannel >>> isApplyHotChannel = %s", isApplyHotChannel);

        this.videoChannels = list;
        this.applyHotChannel = isApplyHotChannel;

        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (VideoPushDef d : list) {
                sb.append(d.getChannelName() + "、");
            }

        }

        String text = sb.toString();
        if (applyHotChannel) {
            text = "热门、" + text;
        }

        if (! TextUtils.isEmpty(text) && text.endsWith("、")) {
            setColumnText(text.substring(0, text.length() - 1));
        }
    }

    /**
     * Joins tag strings with "、" and removes the trailing one, so tags x and y show "x、y"; a null
     * or empty list shows a single space.
     */
    public void setVideoTags(List<VideoTagDef> tags) {
        this.videoTags = tags;

        StringBuilder sb = new StringBuilder();
        if (tags != null && tags.size() > 0) {

            for (VideoTagDef t : tags) {
                sb.append(t.getTag() + "、");
            }

        }

        // This local shadows the tagText view field; setTagText still writes to the field.
        String tagText = sb.toString();
        if (!TextUtils.isEmpty(tagText) && tagText.endsWith("、")) {
            setTagText(tagText.substring(0, tagText.length() - 1));
        } else {
            setTagText(" ");
        }
    }

    /**
     * Offers three picks, each carrying a label under item_str and a type code 2, 1 or 4; picking
     * one sets the flower label, stores the code and reports it to the host. These codes match the
     * ones applyParam turns back into labels.
     */
    private void showFlowerDialog() {
        List<ContentValues> list = new ArrayList<>();

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "所有微邦用户");
        cv3.put("type", 2);
        list.add(cv3);

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "仅组织用户");
        cv1.put("type", 1);
        list.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "本组织体系下用户");
        cv2.put("type", 4);
        list.add(cv2);

        DialogUtils.showItemListDialog(activity, list, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues cv) {
                setFlorerText(cv.getAsString("item_str"));
                flowerStatus = cv.getAsInteger("type");

                if (callback != null) {
                    callback.onFlowerChanged(flowerStatus);
                }
            }
        });
    }

    /**
     * Runs after the user has already toggled the switch, so isOpen here is the new state. The
     * extra line appears only when switching on after a modification with a non-empty stored
     * smsText.
     */
    private void showSmsConfirmDialog() {
        boolean isSMSOpen = smsEnterSwitch.isOpen();

        String title = "确认关闭允许通过发送短信订阅本视频功能";
        String add = "";
        if (isSMSOpen) {
            title = "确认允许通过发送短信订阅本视频？";
            if (smsInfoModified) {
                if (!TextUtils.isEmpty(smsText)) {
                    add = "新建：由系统生成新的视频邀请码，用户需要使用新的邀请码+姓名发送短信，才能订阅本视频。";
                }
            }
        }
        DialogUtils.showCheckConfirmDialog(activity, "温馨提示", title, add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When smsInfoModified is set, the view passed to confirm is cast to PrintCheck
                // and its checked state chooses whether a new code is made; in every other case
                // true is reported.
                if (v != null) {
                    if (smsInfoModified) {
                        boolean isNewOrgCode = ((PrintCheck) v).isChecked();
                        if (callback != null) {
                            callback.onSmsSwitchChanged(smsEnterSwitch.isOpen(), isNewOrgCode);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSmsSwitchChanged(smsEnterSwitch.isOpen(), true);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onSmsSwitchChanged(smsEnterSwitch.isOpen(), true);
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel flips the switch back, undoing the user's toggle, and refreshes the label
                // and copy-button colour.
                setSMSBtnState(!smsEnterSwitch.isOpen());
            }
        });
    }

    /**
     * Sets the switch, the on/off label and the copy button colour: theme colour when on, light
     * grey when off.
     */
    public void setSMSBtnState(boolean isOpen) {
        smsEnterSwitch.setState(isOpen);
        if (isOpen) {
            smsEnterText.setText("开启");
            setCopyBtnBg(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        } else {
            smsEnterText.setText("关闭");
            setCopyBtnBg(Color.parseColor("#e4e4e4"));
        }
    }

    /**
     * Wraps text in a font tag with the icon colour as hex, for the Html.fromHtml calls that fill
     * the SMS text views.
     */
    private String wrapColorHtml(String text) {
        return "<font color=\"" + ThemeUtils.colorToHex(ThemeUtils.getIconColor(activity)) + "\">" + text + "</font>";
    }

    private void init() {
        LayoutInflater.from(activity).inflate(R.layout.notice_video_setting, this, true);

        headerView = findViewById(R.id.notice_video_setting_header);
        contentView = findViewById(R.id.notice_video_setting_view);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_setting_arrow);
        smsEnterText = (TextView) findViewById(R.id.notice_video_smsenter_tv);
        outRegisterText = (TextView) findViewById(R.id.notice_out_register_tv);
        smsEnterSwitch = (WBSwitchButton) findViewById(R.id.notice_video_smsenter_cb);
        outRegisterSwitch = (WBSwitchButton) findViewById(R.id.notice_out_register_cb);
        copyButton = findViewById(R.id.notice_video_copy_btn);
        smsContentView = findViewById(R.id.notice_video_smscontent_view);
        smsText1 = (TextView) findViewById(R.id.notice_video_sms_tv1);
        smsText2 = (TextView) findViewById(R.id.notice_video_sms_tv2);
        smsText3 = (TextView) findViewById(R.id.notice_video_sms_tv3);
        smsText4 = (TextView) findViewById(R.id.notice_video_sms_tv4);
        smsLine1 = findViewById(R.id.notice_video_sms_line1);
        smsLine2 = findViewById(R.id.notice_video_sms_line2);
        columnView = findViewById(R.id.notice_setting_column_view);
        columnText = (TextView) findViewById(R.id.notice_setting_column_tv);
        tagView = findViewById(R.id.notice_setting_tag_view);
        tagText = (TextView) findViewById(R.id.notice_setting_tag_tv);
        flowerView = findViewById(R.id.notice_setting_flower_view);
        flowerText = (TextView) findViewById(R.id.notice_setting_flower_tv);
        replayView = findViewById(R.id.notice_setting_replay_view);
        replayText = (TextView) findViewById(R.id.notice_setting_replay_tv);
        keyFrameView = findViewById(R.id.notice_setting_keyframe_view);
        keyFrameDescText = (TextView) findViewById(R.id.notice_setting_keyframe_tv);
        relateView = findViewById(R.id.notice_setting_relate_view);
        relateDescText = (TextView) findViewById(R.id.notice_setting_relate_tv);
        shareSwitch = (WBSwitchButton) findViewById(R.id.notice_video_share_cb);
        learnModeSwitch = (WBSwitchButton) findViewById(R.id.notice_set_learning_model_cb);
        learnModeLayout = (LinearLayout)findViewById(R.id.notice_set_learning_model);

        qrLayout = findViewById(R.id.setting_notice_video_qr_layout);
        qrValidText = (TextView) findViewById(R.id.setting_notice_video_qr_valid_tv);


        // The SMS row, its switch and its content all start hidden; the SMS methods below still
        // update their views.
        findViewById(R.id.notice_video_smsenter_ll).setVisibility(GONE);
        smsEnterSwitch.setVisibility(GONE);
        smsContentView.setVisibility(GONE);
        // Runs on a user tap: the label and copy colour follow the switch's new state at once,
        // then the confirm dialog decides whether to keep it.
        smsEnterSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(smsEnterSwitch.isOpen()){
                    smsEnterText.setText("开启");
                    setCopyBtnBg(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
                } else {
                    smsEnterText.setText("关闭");
                    setCopyBtnBg(Color.parseColor("#bfbfbf"));
                }

                showSmsConfirmDialog();

            }
        });

        // Reports the switch state after the tap; this class keeps no copy of it.
        outRegisterSwitch.setClickCallback(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onOutRegisterChanged(outRegisterSwitch.isOpen());
                }
            }
        });

        qrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQrClick();
                }
            }
        });

        shareSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareChanged(shareSwitch.isOpen());
                }
            }
        });

        columnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onColumnClick();
                }
            }
        });

        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTagsEdit(videoTags);
                }
            }
        });

        flowerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlowerDialog();
            }
        });

        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReplayClick(replay, replayUrl);
                }
            }
        });

        keyFrameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onKeyFrameClick();
                }
            }
        });

        relateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRelateClick();
                }
            }
        });

        learnModeSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback!= null) {
                    callback.onLearnModeChanged(learnModeSwitch.isOpen());
                }
            }
        });

        // Toggles the content; on expand the float getY (position in the parent) is truncated to
        // int and reported, on collapse 0 is reported.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contentView.getVisibility() == VISIBLE) {
                    contentView.setVisibility(GONE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(false, 0);
                    }
                } else {
                    contentView.setVisibility(VISIBLE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_expand);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(true, (int) getY());
                    }
                }

            }
        });

        // Copying does nothing while the SMS switch is off.
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!smsEnterSwitch.isOpen()) {
                    return;
                }

                // Joins the four SMS views' plain text with one space between the second and
                // third; toString drops the colour spans. This local shadows the smsText field.
                String smsText = smsText1.getText().toString() + smsText2.getText().toString() + " " + smsText3.getText().toString() + smsText4.getText().toString();

                ClipboardUtils.copyText(activity, smsText);
                ToastUtils.show(activity, "已复制");
            }
        });
    }

    /**
     * The expand toggle lives on the header, so once it is hidden the user cannot expand or
     * collapse the content.
     */
    public void hideHeader() {
        headerView.setVisibility(GONE);
    }

    /**
     * Reads data.is_open, data.sms_text and data.sms_num; any non-zero is_open counts as open.
     * These locals shadow the fields, so the stored smsText and smsNum are not changed here.
     */
    public void onSmsJoinInfoLoaded(JSONObject messageObj) {
        smsInfoModified = false;
        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", messageObj);

        JSONObject obj = JsonUtils.getJSONObject(messageObj, "data");

        int isOpen = JsonUtils.getInt(obj, "is_open");
        String smsText = JsonUtils.getString(obj, "sms_text");
        String smsNum = JsonUtils.getString(obj, "sms_num");

        boolean smsOpen = isOpen != 0;

        setSMSBtnState(smsOpen);

        if (smsOpen) {
            // Any "+姓名" is stripped before colouring and appended once uncoloured, so "AB12+姓名"
            // and "AB12" both show as coloured "AB12" followed by "+姓名".
            smsText = smsText.replace("+姓名", "");
            smsText2.setText(Html.fromHtml(wrapColorHtml(smsText) + "+姓名"));
            smsText4.setText(Html.fromHtml(wrapColorHtml(smsNum)));
        } else {
            // While closed, fixed x placeholders are shown in place of the real code and number.
            smsText2.setText(Html.fromHtml(wrapColorHtml("xxxxxxxx") + "+姓名"));
            smsText4.setText(Html.fromHtml(wrapColorHtml("xxxxxxxxxxxxxxxxxxx")));
        }
    }

    /**
     * Same JSON fields as onSmsJoinInfoLoaded, but sets smsInfoModified and keeps any non-empty
     * sms_text and sms_num in the fields for later replies and the confirm dialog.
     */
    public void onSmsJoinInfoModified(JSONObject messageObj, WBEventBus.WBEventOption option) {
        smsInfoModified = true;
        Timber.i("onOrgSmsJoinInfoApiResultModify >>> messageObj = %s", messageObj);

        JSONObject obj = JsonUtils.getJSONObject(messageObj, "data");

        int isOpen = JsonUtils.getInt(obj, "is_open");
        String smsText = JsonUtils.getString(obj, "sms_text");
        String smsNum = JsonUtils.getString(obj, "sms_num");

        boolean smsOpen = isOpen != 0;

        if (!TextUtils.isEmpty(smsText)) {
            this.smsText = smsText;
        }

        if (!TextUtils.isEmpty(smsNum)) {
            this.smsNum = smsNum;
        }

        setSMSBtnState(smsOpen);

        // Open state hides the two divider lines and shows the reply's code and number coloured,
        // with the same "+姓名" handling as onSmsJoinInfoLoaded.
        if (smsOpen) {
            smsLine1.setVisibility(GONE);
            smsLine2.setVisibility(GONE);
            smsText = smsText.replace("+姓名", "");

            smsText2.setText(Html.fromHtml(wrapColorHtml(smsText) + "+姓名"));
            smsText4.setText(Html.fromHtml(wrapColorHtml(smsNum)));
        } else {
            // Closed state shows the lines, greys all four texts, and shows the stored field
            // values uncoloured, so an empty reply still shows the last known code and number.
            smsLine1.setVisibility(VISIBLE);
            smsLine2.setVisibility(VISIBLE);
            int color = Color.parseColor("#999999");
            smsText1.setTextColor(color);
            smsText2.setTextColor(color);
            smsText3.setTextColor(color);
            smsText4.setTextColor(color);

            smsText2.setText(this.smsText);
            smsText4.setText(this.smsNum);
        }

        if (TextUtils.isEmpty(this.smsText)) {
            smsContentView.setVisibility(GONE);
        } else {
            smsContentView.setVisibility(VISIBLE);
        }

        smsContentView.setVisibility(GONE);
    }

    /**
     * A null param is ignored. A flower code other than 1, 2 or 4 is still stored but leaves the
     * flower label unchanged.
     */
    public void applyParam(NoticeParamDef defParam) {
        if (defParam == null) {
            return;
        }

        flowerStatus = defParam.getFlowerStatus();
        if (1 == flowerStatus) {
            setFlorerText("仅组织用户");
        } else if (2 == flowerStatus) {
            setFlorerText("所有微邦用户");
        } else if (4 == flowerStatus) {
            setFlorerText("本组织体系下用户");
        }

        // Empty tag strings are dropped before building VideoTagDef objects; a null or empty tag
        // list gives an empty list, which shows a single space.
        List<VideoTagDef> videoTagDefs = new ArrayList<>();
        if (defParam.getVideoTags() != null && defParam.getVideoTags().size() > 0) {
            for (String s : defParam.getVideoTags()) {
                if (!TextUtils.isEmpty(s)) {
                    VideoTagDef def = new VideoTagDef();
                    def.setTag(s);
                    videoTagDefs.add(def);
                }
            }
        }
        setVideoTags(videoTagDefs);

        setVideoApplyChannel(defParam.isApplyPublishVideoToHot(), defParam.getVideoChannelDefs());

        // Set directly instead of through setReplaySettings, so no log line is written, but the
        // label is refreshed on the next line.
        replay = defParam.isReplay();
        replayUrl = defParam.getReplayUrl();

        setReplayDescState(replay);
        setKeyFrameDescState(defParam.getVideoNodes());
        setRelateDescState(defParam.getRelevants());
        setOutRegisterBtnState(defParam.isOpenFastReg());
        setLearnModletnState(defParam.isOpenLearnMode());
    }

    /**
     * A null param is ignored. Values come from the cached fields, not from the labels, so edits
     * made only to label text are not collected.
     */
    public void collectParam(NoticeParamDef defParam) {
        if (defParam == null) {
            return;
        }

        defParam.setFlowerStatus(flowerStatus);
        List<String> tags = new ArrayList<>();
        // Tags with empty text are skipped, so the list written back can be shorter than
        // videoTags.
        if (videoTags != null && videoTags.size() > 0) {
            for (VideoTagDef def : videoTags) {
                if (! TextUtils.isEmpty(def.getTag())) {
                    tags.add(def.getTag());
                }
            }
        }
        defParam.setVideoTags(tags);

        defParam.setApplyPublishVideoToHot(applyHotChannel);
        // The channel flag is true only for a non-empty list; when it is false the param's
        // existing channel list is left as it was.
        if (videoChannels != null && videoChannels.size() > 0) {
            defParam.setApplyPublishVideoToChannel(true);
            defParam.setVideoChannelDefs(videoChannels);
        } else {
            defParam.setApplyPublishVideoToChannel(false);
        }


        defParam.setReplay(replay);
        defParam.setReplayUrl(replayUrl);

        // Sharing is read live from the switch, and as a side effect the QR validity label is
        // refreshed to match.
        defParam.setShareOpen(shareSwitch.isOpen());

        setQRValidState(shareSwitch.isOpen());
    }
}
