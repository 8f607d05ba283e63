/*
 * Renders one notice-board history record as a card with a type label, title, organization name,
 * time and an optional 16:9 image. The static create method reads the record's message type and
 * picks a label, a title and whether to load an image. It then hides the image when the record has
 * no URL, sets the emoji-parsed title, the time and the name, and wraps the click listener. The
 * record is stored on the view through setHistoryDef, so callers can read it back with
 * getHistoryDef.
 */
package com.youth.weibang.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;

/**
 * 常用 Notice View
 */

public class CommonUseNoticeView extends LinearLayout {
    private BaseActivity activity;

    private View itemView;
    private TextView titleView;
    private TextView nameView;
    private TextView timeView;
    private TextView typeView;
    private SimpleDraweeView imageView;

    /**
     * The record this card was built from. create stores it before filling the fields, and changes
     * it for shared-media notices.
     */
    private ShortcutHistoryDef historyDef;

    public CommonUseNoticeView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        initView();
    }

    private void initView() {
        itemView = LayoutInflater.from(activity).inflate(R.layout.common_use_notice_layout, this, true);
        typeView = (TextView) itemView.findViewById(R.id.common_notice_type_tv);
        titleView = (TextView) itemView.findViewById(R.id.common_notice_titletv);
        timeView = (TextView) itemView.findViewById(R.id.common_notice_timetv);
        nameView = (TextView) itemView.findViewById(R.id.common_notice_nametv);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.common_notice_imageview);
        LinearLayout.LayoutParams imagelp = (LayoutParams) imageView.getLayoutParams();
        // Image width is the screen width minus 40 dp of margin. Height keeps a 16:9 ratio but
        // divides before it multiplies, so a width of 1000 px gives 1000/16 = 62 and a height of
        // 558 px rather than 562.
        int width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dipToPx(40.0f, activity);
        int height = width / 16 * 9;
        imagelp.width = width;
        imagelp.height = height;
        imageView.setLayoutParams(imagelp);
        // Assumes the type label's background drawable is a GradientDrawable; the cast throws
        // ClassCastException otherwise. The label gets a 0.6 dp outline in the activity's theme
        // color.
        GradientDrawable drawable = (GradientDrawable) typeView.getBackground();
        drawable.setStroke(DensityUtils.dipToPx(0.6f, activity), Color.parseColor(ThemeUtils.getThemeColorString(activity.getAppTheme())));
    }

    private void setOrgName(String orgName) {
        nameView.setText(orgName);
    }

    private void setShowPlayBtn(boolean showPlayBtn) {
    }

    private void setTime(long time) {
        String timeStr = DateUtils.formatTime(time);
        timeView.setText(timeStr);
    }

    public ShortcutHistoryDef getHistoryDef() {
        return historyDef;
    }

    public void setHistoryDef(ShortcutHistoryDef historyDef) {
        this.historyDef = historyDef;
    }

    public void setTypeText(String typeText) {
        typeView.setText(typeText);
    }

    /**
     * 通告图标控件创建
     */
    public static CommonUseNoticeView create(final BaseActivity activity, ShortcutHistoryDef historyDef, final View.OnClickListener clickListener) {
        CommonUseNoticeView view = new CommonUseNoticeView(activity);
        view.setHistoryDef(historyDef);
        view.setShowPlayBtn(false);


        String titleText;
        // Each branch compares the record's message type with one MessageType value, sets the text
        // of the type tag and picks the title; only some branches load an image into imageView.
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == historyDef.getMsgType()) { //文本
            view.setTypeText("文本");
            titleText = historyDef.getTitle();
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == historyDef.getMsgType()) {   // 图片
            view.setTypeText("图片");
            titleText = historyDef.getTitle();
            // Picture and video notices load their image from origUrl without an emptiness check.
            // The signup, vote, score and share branches below load one only when origUrl is
            // non-empty.
            AvatarLoader.loadImage(activity, view.imageView, historyDef.getOrigUrl(), "pic");
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == historyDef.getMsgType()) { // 语音
            view.setTypeText("语音");
            titleText = historyDef.getTitle();
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == historyDef.getMsgType()) { // 视频
            view.setTypeText("视频");
            view.setShowPlayBtn(true);
            titleText = historyDef.getTitle();
            AvatarLoader.loadVideoThumbnail(activity, view.imageView, historyDef.getOrigUrl());

        } else if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == historyDef.getMsgType()) { // 短信
            view.setTypeText("短信");
            titleText = historyDef.getTitle();
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue() == historyDef.getMsgType()) { // 报名
            view.setTypeText("报名");
            titleText = historyDef.getTitle();
            if (!TextUtils.isEmpty(historyDef.getOrigUrl())) {
                AvatarLoader.loadImage(activity, view.imageView, historyDef.getOrigUrl(), "signup");
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue() == historyDef.getMsgType()) { // 投票
            view.setTypeText("投票");
            titleText = historyDef.getTitle();
            if (!TextUtils.isEmpty(historyDef.getOrigUrl())) {
                AvatarLoader.loadImage(activity, view.imageView, historyDef.getOrigUrl(), "vote");
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue() == historyDef.getMsgType()) { // 评分
            view.setTypeText("评分");
            titleText = historyDef.getTitle();
            if (!TextUtils.isEmpty(historyDef.getOrigUrl())) {
                AvatarLoader.loadImage(activity, view.imageView, historyDef.getOrigUrl(), "score");
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == historyDef.getMsgType() || ListenerServerNotify.MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue() == historyDef.getMsgType()) { // 文件(包括单文件、多文件)
            view.setTypeText("文件");
            titleText = historyDef.getTitle();
        } else if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue() == historyDef.getMsgType()) { // 分享
            view.setTypeText("分享");
            titleText = historyDef.getTitle();
            if (!TextUtils.isEmpty(historyDef.getOrigUrl())) {
                AvatarLoader.loadImage(activity, view.imageView, historyDef.getOrigUrl(), "share");
            }
        } else if (ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue() == historyDef.getMsgType()) {
            // Shared-media notices keep their data serialized in desc. A failed parse is replaced
            // by an empty ShareMediaInfo, so the getters below run on a non-null object, and the
            // label and title come from that object instead of the record.
            ShareMediaInfo shareMediaInfo = CollectMsgParser.parseShareMediaInfo(historyDef.getDesc());
            if (shareMediaInfo == null) {
                shareMediaInfo = new ShareMediaInfo();
            }
            view.setTypeText(shareMediaInfo.getTypeDesc());
            titleText = shareMediaInfo.getTitle();

            String picUrl = shareMediaInfo.getTopPicUrl();
            AvatarLoader.loadImage(activity, view.imageView, picUrl, "sharemedia");
            // Writes the top picture URL back into the record so the visibility check after the
            // branches sees it; an empty or null URL there hides the image.
            historyDef.setOrigUrl(picUrl);
        } else {
            // 不支持的通告
            view.setTypeText("文本");
            // Any unrecognized type is shown as text, with a fixed prompt to upgrade in place of
            // the record's title.
            titleText = "当前版本不支持该类型消息，请升级到最新版本";
        }

        // Image visibility depends only on origUrl, not on the type: the view stays visible when a
        // URL exists and becomes GONE when it is null or empty.
        boolean validPicUrl = !TextUtils.isEmpty(historyDef.getOrigUrl());
        if (!validPicUrl) {
            view.imageView.setVisibility(View.GONE);
        }

        view.titleView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
        // Emoji codes are converted first, then EmojiTextHelper is applied to the same TextView,
        // which now holds the converted text.
        view.titleView.setText(EmojiParser.getInstance(activity).parseEmoji(titleText));
        EmojiTextHelper.getInstance(activity).applyTo(view.titleView);
        view.setTime(historyDef.getCreateTime());
        view.setOrgName(historyDef.getOrgName());

        // Wraps the caller's listener so that a null clickListener is allowed; the clicked view,
        // this card, is passed through unchanged.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        return view;
    }
}
