/*
 * A collapsible panel that shows whether three kinds of video ad (marquee, start and corner) are
 * configured for a notice, and passes row and help-icon clicks to a host callback. The constructor
 * inflates the panel's layout into the view itself. Clicking the header shows or hides the body
 * and swaps the expand/pack-up icon. setNoticeParam then fills the three status labels: a set
 * label in the theme color or an unset label in grey. The marquee label comes from the notice's
 * advertisement list, and the start and corner labels come from its VideoADDef entries. Clicks do
 * nothing until setCallback supplies a receiver.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.zqplayer.bean.VideoADDef;

import java.util.List;

import timber.log.Timber;

public class NoticeVideoAdSettingPart extends LinearLayout {

    /**
     * One method for each of the three ad rows and one for each of the three help icons; each
     * fires only while a callback is set.
     */
    public interface AdSettingCallback {
        public void onMarqueeAdClick();
        public void onStartAdClick();
        public void onCornerAdClick();
        public void onMarqueeHelpClick();
        public void onStartHelpClick();
        public void onCornerHelpClick();
    }



    private View headerView;
    private PrintButton expandButton;
    private TextView titleView;
    private View marqueeAdLayout;
    private View startAdLayout;
    private View cornerAdLayout;
    private TextView marqueeAdStateTv;
    private TextView startAdStateTv;
    private TextView cornerAdStateTv;
    private PrintView  marqueeAdHelpView;
    private PrintView startAdHelpView;
    private  PrintView cornerAdHelpView;
    /**
     * Collapsible body of the panel; its visibility is the only expanded/collapsed state, read by
     * the header click and forced to GONE by setPackup.
     */
    private View adSettingView;


    private Activity activity;
    private AdSettingCallback callback;

    public NoticeVideoAdSettingPart(Activity activity) {
        // Passes null attributes and a zero default style through to the three-argument
        // constructor.
        this(activity, null);
    }

    public NoticeVideoAdSettingPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoAdSettingPart(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        // Must be stored before initViews, which inflates with this activity; the status setters
        // later use it to resolve the theme color.
        this.activity = activity;
        initViews();
    }

    public View getmHeaderView() {
        // Returns the title TextView alone, not the clickable header row around it.
        return titleView;
    }

    /**
     * Must complete before any setter runs, because every setter dereferences the views looked up
     * here.
     */
    private  void initViews () {

        // attachToRoot is true, so the inflated views become children of this panel and the
        // findViewById calls below resolve against it.
        LayoutInflater.from(activity).inflate(R.layout.notice_video_ad_setting, this, true);
        headerView = findViewById(R.id.notice_video_advert_setting_header);
        expandButton = (PrintButton) findViewById(R.id.notice_video_setting_advert_ptn);
        titleView = (TextView) findViewById(R.id.notice_video_advert_title_tv);
        marqueeAdLayout = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdLayout = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdLayout = findViewById(R.id.notice_setting_corner_advert_lly);
        marqueeAdStateTv = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdStateTv = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdStateTv = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);
        marqueeAdHelpView = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startAdHelpView = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerAdHelpView = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);
        adSettingView = findViewById(R.id.notice_video_ad_setting_view);

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as collapsed; VISIBLE or INVISIBLE both take the collapse
                // branch.
                if (adSettingView.getVisibility() == View.GONE) {
                    adSettingView.setVisibility(View.VISIBLE);
                    expandButton.setIconTextRes(R.string.wb_icon_list_path_expand);
                } else {
                    adSettingView.setVisibility(View.GONE);
                    expandButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                }
            }
        });

        marqueeAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback the click is dropped silently; the field is read at click
                // time, so a callback set later takes effect at once.
                if (null != callback)
                    callback.onMarqueeAdClick();
            }
        });


        startAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onStartAdClick();
            }
        });

        cornerAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onCornerAdClick();
            }
        });

        marqueeAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onMarqueeHelpClick();

            }
        });

        startAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onStartHelpClick();
            }
        });

        cornerAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onCornerHelpClick();
            }
        });


    }

    /**
     * A null argument returns early and leaves all three labels as they were.
     */
    public void setNoticeParam(NoticeParamDef noticeParamDef) {

        if (null == noticeParamDef)
            return;

        setMargueeDescState(noticeParamDef.getAdvertisements());
        // Start and corner labels are reset to unset before the loop, so a list with no VIDEO or
        // BOTTOM entry leaves that label unset rather than stale.
        startAdStateTv.setText("未设置");
        startAdStateTv.setTextColor(getResources().getColor(R.color.color_878787));
        cornerAdStateTv.setText("未设置");
        cornerAdStateTv.setTextColor(getResources().getColor(R.color.color_878787));
        if (null != noticeParamDef.getVideoADDefs() && noticeParamDef.getVideoADDefs().size() > 0) {
            // Entries of the same type overwrite each other in order: a VIDEO entry with a URL
            // followed by one with an empty URL leaves the start label unset.
            for (VideoADDef videoADDef : noticeParamDef.getVideoADDefs()) {
                setADDescState(videoADDef);
            }

        }




    }

    /**
     * A list with at least one entry counts as set; both null and empty count as unset.
     */
    public void setMargueeDescState(List<NoticeMarqueeDef> noticeMarqueeDefList) {

        if (null != noticeMarqueeDefList && noticeMarqueeDefList.size() > 0) {
            marqueeAdStateTv.setText("已设置");
            marqueeAdStateTv.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        } else {
            marqueeAdStateTv.setText("未设置");
            marqueeAdStateTv.setTextColor(getResources().getColor(R.color.color_878787));
        }

    }

    /**
     * Only the type decides which label changes: VIDEO drives the start label, BOTTOM drives the
     * corner label, and any other type changes nothing. A non-empty URL is the sole test for set.
     */
    public void setADDescState(VideoADDef videoADDef) {
        Timber.i("setADDescState >>> adtype = %s", videoADDef.getAdvType());
        if (VideoADDef.VideoADVType.VIDEO == videoADDef.getAdvType()) {
            if (null != videoADDef && !TextUtils.isEmpty(videoADDef.getUrl())) {
                startAdStateTv.setText("已设置");
                startAdStateTv.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
            }else {
                startAdStateTv.setText("未设置");
                startAdStateTv.setTextColor(getResources().getColor(R.color.color_878787));
            }
        } else if (VideoADDef.VideoADVType.BOTTOM == videoADDef.getAdvType()) {

            if (null != videoADDef && !TextUtils.isEmpty(videoADDef.getUrl())) {
                cornerAdStateTv.setText("已设置");
                cornerAdStateTv.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
            } else {
                cornerAdStateTv.setText("未设置");
                cornerAdStateTv.setTextColor(getResources().getColor(R.color.color_878787));
            }

        }

    }

    /**
     * Can be replaced at any time, or cleared with null to mute all six click handlers.
     */
    public void setCallback(AdSettingCallback callback) {
        this.callback = callback;
    }

    /**
     * Collapses unconditionally and shows the pack-up icon, the same result as the collapse branch
     * of the header click.
     */
    public void setPackup() {
        adSettingView.setVisibility(GONE);
        expandButton.setIconTextRes(R.string.wb_icon_list_path_packup);
    }
}
