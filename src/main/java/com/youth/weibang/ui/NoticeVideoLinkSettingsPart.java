/*
 * Builds a collapsible settings panel for a video notice that has a header, an arrow icon and a
 * content area holding one linked-receipt row. Tapping the header toggles the content between
 * shown and hidden, swaps the arrow icon, and reports the new state through LinkSettingsCallback.
 * Tapping the receipt row passes the stored shareId to the same callback. bindParam or setShareId
 * and setTicketDesc fill that row from outside.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.UIHelper;

public class NoticeVideoLinkSettingsPart extends LinearLayout {

    private Activity activity;

    private View headerView;
    private PrintButton arrowButton;
    private View contentView;

    private View ticketLinkView;
    private TextView ticketLinkText;

    private LinkSettingsCallback callback = null;

    /**
     * Starts empty, so a tap on the receipt row before bindParam or setShareId reports "".
     */
    private String shareId = "";

    public NoticeVideoLinkSettingsPart(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoLinkSettingsPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoLinkSettingsPart(Activity context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.notice_video_link_setting, this, true);
        headerView = findViewById(R.id.notice_video_link_setting_header);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_link_setting_arrow);
        contentView = findViewById(R.id.notice_video_link_setting_view);

        ticketLinkView = findViewById(R.id.notice_setting_ticket_link_view);
        ticketLinkText = (TextView) findViewById(R.id.notice_setting_ticket_link_tv);

        ticketLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTicketClick(shareId);
                }
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getVisibility() == VISIBLE) {
                    contentView.setVisibility(GONE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                    if (callback != null) {
                        // A collapse always reports y as 0. An expand reports this panel's current
                        // Y offset within its parent, for example so the host can scroll to it.
                        callback.onExpandChanged(false, 0);
                    }
                } else {
                    contentView.setVisibility(VISIBLE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_expand);
                    if (callback != null) {
                        callback.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });

    }

    public void bindParam(NoticeParamDef param) {
        // Only the first ShareMediaInfo is shown. A null param or an empty list leaves the row and
        // shareId unchanged.
        if (param != null && param.getShareMediaInfos() != null && param.getShareMediaInfos().size() > 0) {
            ShareMediaInfo mediaInfo = param.getShareMediaInfos().get(0);
            shareId = mediaInfo.getId();
            String title = mediaInfo.getTitle();
            String type = mediaInfo.getTypeDesc();
            setTicketDesc(type, title);
        }
    }

    /**
     * 设置回执文本信息
     *
     * @param type 带有颜色的标题信息
     * @param desc 标题内容
     */
    public void setTicketDesc(String type, String desc) {
        Spanned spanned;
        // With a type, the text becomes "[type]" in the theme color followed by desc in gray
        // #878787. Without one, desc is shown as plain text.
        if (!TextUtils.isEmpty(type)) {
            spanned = UIHelper.buildTwoColorText("[" + type + "]", ThemeUtils.getThemeColor(this.activity),
                    desc, "#878787");
            if (null != ticketLinkText) {
                ticketLinkText.setText(spanned);
            }
        } else {
            if (null != ticketLinkText) {
                ticketLinkText.setText(desc);
            }
        }


    }


    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setCallback(LinkSettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * Collapses the panel the same way as a header tap, but it does not call onExpandChanged.
     */
    public void setPackup() {
        contentView.setVisibility(GONE);
        arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
    }


    public interface LinkSettingsCallback {
        void onTicketClick(String ticketId);

        void onExpandChanged(boolean isExpand, int y);
    }
}
