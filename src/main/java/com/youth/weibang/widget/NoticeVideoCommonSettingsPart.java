/*
 * Provides a collapsible form section that edits a video notice's comment and visibility settings
 * and copies them to and from a NoticeParamDef's VideoSettingDef. bindSettings loads stored values
 * into three switches, the labels and three picker-backed fields (anonymousStatus, showNickname,
 * commentStatus). As the user edits, the switch callbacks and ItemPicker dialogs update those
 * fields and labels, and applySettings writes the current state back. Switch state is read
 * straight from the switches, while the comment count exists only as its label text. Clicking the
 * header shows or hides the body and reports expansion to an OnExpandChangeListener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoSettingDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 视频号消息发布的公共设置部件
 */
public class NoticeVideoCommonSettingsPart extends LinearLayout{

    private Activity activity;
    private View headerView;
    private PrintButton arrowButton;
    private View layoutView;

    private View verifyView;
    private TextView verifyText;
    private WBSwitchButton verifySwitch;

    private View anonymityView;
    private TextView anonymityText;
    /**
     * Anonymity code written by applySettings, matching the picker entries: 3 allows anonymity, 2
     * forbids it and 1 makes all comments anonymous. It stays 3 if bindSettings never supplies a
     * stored value.
     */
    private int anonymousStatus = 3;

    /**
     * True selects the nickname label and false the remark-name label; it is set either by
     * bindSettings or by the display picker.
     */
    private boolean showNickname = false;
    private TextView displayText;
    private View displayView;

    private View cuView;
    private TextView cuText;
    /**
     * Code for who may comment: 2 is all users, 1 is organization users only and 4 is users within
     * the organization's system. bindSettings also uses 4 as the fallback for any other stored
     * code.
     */
    private int commentStatus = 4;

    private View commentTimesView;
    private TextView commentTimesText;

    private TextView titleText;

    private View invisibleView;
    private TextView invisibleText;
    private WBSwitchButton invisibleSwitch;


    private View forbiddenView;
    private TextView forbiddenText;
    private WBSwitchButton forbiddenSwitch;

    /**
     * Called only when a header click expands the body, never on collapse or setPackup.
     */
    private OnExpandChangeListener listener;

    public void setListener(OnExpandChangeListener listener) {
        this.listener = listener;
    }

    public NoticeVideoCommonSettingsPart(final Activity activity) {
        this(activity, null);
    }

    /**
     * Collapses the body without notifying the listener, and sets the same arrow icon as a
     * header-click collapse.
     */
    public void setPackup(){
        layoutView.setVisibility(View.GONE);
        arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
    }

    public void hideHeader(){
        headerView.setVisibility(GONE);
    }


    public void setTitle(String s){
        titleText.setText(s);
    }


    public NoticeVideoCommonSettingsPart(final Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoCommonSettingsPart(final Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        // Runs inside the constructor so that every view field is assigned before any public
        // method is used; the setters dereference these views without null checks.
        initViews();
    }

    private void initViews() {
        LayoutInflater
                .from(activity)
                .inflate(R.layout.notice_video_common_setting, this, true);

        headerView = findViewById(R.id.notice_video_common_setting_header);
        layoutView = findViewById(R.id.notice_video_common_setting_layout);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_common_setting_arrow);

        verifyView = findViewById(R.id.notice_video_common_verify_view);
        verifyText = (TextView) findViewById(R.id.notice_video_common_verify_tv);
        verifySwitch = (WBSwitchButton) findViewById(R.id.notice_video_common_verify_cb);
        // The switches start off until bindSettings supplies stored values.
        verifySwitch.setState(false);

        anonymityView = findViewById(R.id.public_setting_video_anonymity_view);
        anonymityText = (TextView) findViewById(R.id.public_setting_video_anonymity_tv);

        invisibleView = findViewById(R.id.notice_video_common_unvisible_view);
        invisibleText = (TextView) findViewById(R.id.notice_video_common_unvisible_tv);
        invisibleSwitch = (WBSwitchButton) findViewById(R.id.notice_video_common_unvisible_cb);
        invisibleSwitch.setState(false);

        forbiddenView = findViewById(R.id.notice_video_common_forbidden_view);
        forbiddenText = (TextView) findViewById(R.id.notice_video_common_forbidden_tv);
        forbiddenSwitch = (WBSwitchButton) findViewById(R.id.notice_video_common_forbidden_cb);
        forbiddenSwitch.setState(false);

        displayView = findViewById(R.id.public_setting_video_display_view);
        displayText = (TextView) findViewById(R.id.public_setting_video_display_tv);

        cuView = findViewById(R.id.public_setting_video_cu_view);
        cuText = (TextView) findViewById(R.id.public_setting_video_cu_tv);

        commentTimesView = findViewById(R.id.public_setting_video_comment_times_view);
        commentTimesText = (TextView) findViewById(R.id.public_setting_video_comment_times_desc_tv);

        titleText = (TextView) findViewById(R.id.notice_video_common_setting_title_tv);

        verifySwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifySwitch.isOpen()) {
                    verifyText.setText("开启");
                } else {
                    verifyText.setText("关闭");
                }

            }
        });

        invisibleSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning comment hiding on also forces the forbid-comments switch and its label
                // on. Turning hiding off leaves the forbid switch as it is.
                if (invisibleSwitch.isOpen()) {
                    invisibleText.setText("开启");
                    forbiddenSwitch.setState(true);
                    forbiddenText.setText("开启");
                } else {
                    invisibleText.setText("关闭");
                }
            }
        });

        forbiddenSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this branch the forbid label is not updated; only the toast tells the user
                // why the switch did not keep its new state.
                if(invisibleSwitch.isOpen()) {
                    //若隐藏评论开启,则禁止用户将禁止评论关闭
                    forbiddenSwitch.setState(!forbiddenSwitch.isOpen());
                    ToastUtils.show(activity, "隐藏评论已开启");
                } else {
                    if (forbiddenSwitch.isOpen()) {
                        forbiddenText.setText("开启");
                    } else {
                        forbiddenText.setText("关闭");
                    }
                }
            }
        });


        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonymityPicker();
            }
        });
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNicknamePicker();
            }
        });

        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentScopePicker();
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body's visibility acts as the expanded flag. Only on opening does the
                // listener receive the view's y position within its parent.
                if (layoutView.getVisibility() == VISIBLE){
                    layoutView.setVisibility(GONE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                }else {
                    layoutView.setVisibility(VISIBLE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_expand);
                    if (listener != null){
                        listener.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentCountPicker();
            }
        });
    }

    private void showNicknamePicker() {
        List<ContentValues> displays = new ArrayList<>();
        ContentValues type1 = new ContentValues();
        type1.put("item_str", "昵称");
        type1.put("type", 1);
        displays.add(type1);

        ContentValues type2 = new ContentValues();
        type2.put("item_str", "备注名");
        type2.put("type", 2);
        displays.add(type2);

        ItemPicker.show(activity, displays, new ItemPicker.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues val) {
                displayText.setText(val.getAsString("item_str"));

                // Picker entry type 1 means nickname; any other selected type (here 2) means
                // remark name.
                if (1 == val.getAsInteger("type")) {
                    showNickname = true;
                } else {
                    showNickname = false;
                }
            }
        });
    }

    private void showAnonymityPicker() {
        List<ContentValues> displays = new ArrayList<>();
        ContentValues type1 = new ContentValues();
        type1.put("item_str", "可匿名");
        type1.put("type", 3);
        displays.add(type1);

        ContentValues type2 = new ContentValues();
        type2.put("item_str", "禁止匿名");
        type2.put("type", 2);
        displays.add(type2);

        ContentValues type3 = new ContentValues();
        type3.put("item_str", "全部匿名");
        type3.put("type", 1);
        displays.add(type3);

        ItemPicker.show(activity, displays, new ItemPicker.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues val) {
                anonymityText.setText(val.getAsString("item_str"));

                // Stores the raw picker code, so these three codes must match the ones
                // bindSettings maps back to labels.
                anonymousStatus = val.getAsInteger("type");
            }
        });
    }

    private void showCommentCountPicker() {
        List<ContentValues> displays = new ArrayList<>();
        ContentValues type1 = new ContentValues();
        type1.put("item_str", "不限");
        type1.put("type", 0);
        displays.add(type1);

        ContentValues type2 = new ContentValues();
        type2.put("item_str", "1次");
        type2.put("type", 1);
        displays.add(type2);

        ItemPicker.show(activity, displays, new ItemPicker.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues val) {
                if (val == null){
                    return;
                }

                // Only the label changes here. applySettings derives the count by comparing this
                // label text with the same literal, so the two strings must stay identical.
                commentTimesText.setText(ContentValuesUtils.getString(val,"item_str"));
                ContentValuesUtils.getInteger(val, "type").intValue();
            }
        });
    }

    private void showCommentScopePicker() {
        List<ContentValues> displays = new ArrayList<>();
        ContentValues type1 = new ContentValues();
        type1.put("item_str", "所有微邦用户");
        type1.put("type", 2);
        displays.add(type1);

        ContentValues type2 = new ContentValues();
        type2.put("item_str", "仅组织用户");
        type2.put("type", 1);
        displays.add(type2);

        ContentValues type3 = new ContentValues();
        type3.put("item_str", "本组织体系下用户");
        type3.put("type", 4);
        displays.add(type3);

        ItemPicker.show(activity, displays, new ItemPicker.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues val) {
                cuText.setText(val.getAsString("item_str"));
                commentStatus = val.getAsInteger("type");
            }
        });
    }

    public void bindSettings(NoticeParamDef noticeParamDef) {

        // Without stored video settings nothing is bound, and the defaults from the field
        // initializers and initViews stay in place.
        if (noticeParamDef == null || noticeParamDef.getVideoSettingDef() == null) {
            return;
        }

        VideoSettingDef mVideoSetting = noticeParamDef.getVideoSettingDef();

        //是否需要核实
        verifySwitch.setState(mVideoSetting.isNeedVerify());
        if (mVideoSetting.isNeedVerify()) {
            verifyText.setText("开启");
        } else {
            verifyText.setText("关闭");
        }

        //是否匿名
        anonymousStatus = mVideoSetting.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);
        // A code outside 1 to 3 is kept in the field, but the label keeps showing its previous
        // text.
        if (3 == anonymousStatus) {
            anonymityText.setText("可匿名");
        } else if (2 == anonymousStatus) {
            anonymityText.setText("禁止匿名");
        } else if (1 == anonymousStatus) {
            anonymityText.setText("全部匿名");
        }

        //是否不可见
        invisibleSwitch.setState(mVideoSetting.isCommentNotDisplay());
        if (invisibleSwitch.isOpen()) {
            invisibleText.setText("开启");
        } else {
            invisibleText.setText("关闭");
        }

        //是否禁止评论
        forbiddenSwitch.setState(mVideoSetting.isCommentClose());
        if (forbiddenSwitch.isOpen()){
            forbiddenText.setText("开启");
        } else {
            forbiddenText.setText("关闭");
        }

        // True shows the nickname label and false the remark label, matching the display picker's
        // type 1 and type 2.
        showNickname = mVideoSetting.isShowNicknameOfTheOrgRemark();
        if (showNickname) {
            displayText.setText("昵称");
        } else {
            displayText.setText("备注名");
        }

        //谁能评论该条通知
        commentStatus = mVideoSetting.getCommentStatus();
        if (1 == commentStatus) {
            cuText.setText("仅组织用户");
        } else if (2 == commentStatus) {
            cuText.setText("所有微邦用户");
        } else if (4 == commentStatus) {
            cuText.setText("本组织体系下用户");
        } else {
            // Unknown codes such as 0 or 3 are normalized to 4, so the field and the label agree
            // and applySettings writes 4 back.
            commentStatus = 4;
            cuText.setText("本组织体系下用户");
        }

        //评论次数
        if(1 == mVideoSetting.getCommentCountForSingle()){
            commentTimesText.setText("1次");
        } else {
            commentTimesText.setText("不限");
        }
    }

    public void applySettings(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return;
        }

        // When no VideoSettingDef exists yet, a new one is created so settings can be applied to a
        // fresh notice. Otherwise the existing object is updated in place and set again.
        VideoSettingDef mVideoSetting;
        if (noticeParamDef.getVideoSettingDef() == null){
            mVideoSetting = new VideoSettingDef();
        }else {
            mVideoSetting = noticeParamDef.getVideoSettingDef();
        }
        //是否需要核实
        mVideoSetting.setNeedVerify(verifySwitch.isOpen());
        //是否不可见
        mVideoSetting.setCommentNotDisplay(invisibleSwitch.isOpen());
        //是否禁止评论
        mVideoSetting.setCommentClose(forbiddenSwitch.isOpen());
        //是否匿名
        mVideoSetting.setAnonymousStatus(anonymousStatus);
        //昵称|备注名
        mVideoSetting.setShowNicknameOfTheOrgRemark(showNickname);
        //谁能评论该条通知
        mVideoSetting.setCommentStatus(commentStatus);

        //评论次数
        if (TextUtils.equals("1次", commentTimesText.getText().toString())){
            // The count is taken from the label: the text "1次" maps to 1, and any other label text
            // maps to 0, meaning unlimited.
            mVideoSetting.setCommentCountForSingle(1);
        } else {
            mVideoSetting.setCommentCountForSingle(0);
        }

        noticeParamDef.setVideoSettingDef(mVideoSetting);
    }

    //点击header展开收起事件的回调
    public interface OnExpandChangeListener{
        /**
         * This class only ever passes isExpand as true. y is getY() truncated to int.
         */
        void onExpandChanged(boolean isExpand, int y);
    }
}
