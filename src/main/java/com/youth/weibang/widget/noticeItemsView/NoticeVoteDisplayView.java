/*
 * Shows one option of a notice vote, either as text or as a picture, with its vote count, a
 * percentage bar and a check mark. The constructor taking a VoteItemDef stores the item and builds
 * everything through initViews. The host then reacts to taps through VoteCheckListener and calls
 * setCheckedState, setResultVisible or setVoteEndCheckBtnState to update the display. The count
 * and percentage are computed once from the VoteItemDef during initViews.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.ButtonDrawableFactory;

public class NoticeVoteDisplayView extends RelativeLayout {
    private Activity activity;
    private VoteItemDef voteItem;
    /**
     * Divisor for the percentage in updateVoteResult: the option's total count is divided by this
     * value.
     */
    private int voteIndex = 0;
    private TextView contentTv;
    private PrintButton expandBtn;
    private PrintView checkView;
    private TextView itemTv;
    private TextView resultTv;
    private SimpleDraweeView picView;
    private boolean checked = false;
    private boolean enabledToClick = true;
    ProgressBar progressBar;
    private View rootView;

    private VoteCheckListener listener;

    public void setListener(VoteCheckListener listener) {
        this.listener = listener;
    }

    /**
     * This constructor and the three-argument one with attrs never call initViews, so the view
     * stays empty. Only the constructor with a VoteItemDef gives the view-touching setters their
     * views.
     */
    public NoticeVoteDisplayView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The fields are assigned after the chained constructor returns, and initViews runs last
     * because it reads voteItem, voteIndex and activity.
     */
    public NoticeVoteDisplayView(Activity activity, VoteItemDef voteItem, int voteIndex) {
        this(activity, null);
        this.voteItem = voteItem;
        this.voteIndex = voteIndex;
        this.activity = activity;
        initViews();
    }

    public NoticeVoteDisplayView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {

        LayoutInflater.from(activity).inflate(R.layout.notice_vote_display_view, this, true);

        contentTv = (TextView) findViewById(R.id.notice_vote_display_item_contenttv);

        // Text votes and picture votes use two different sets of child views in one layout. Each
        // branch hides the other top view and binds checkView, itemTv, resultTv and progressBar to
        // its own ids, so later methods work on whichever set was chosen.
        if (voteItem.getVoteType() == VoteListDef.VoteType.VOTE_TEXT.ordinal()) {
            findViewById(R.id.notice_vote_display_pic_topview).setVisibility(View.GONE);
            findViewById(R.id.notice_vote_display_text_topview).setVisibility(View.VISIBLE);
            checkView = (PrintView) findViewById(R.id.notice_vote_display_item_cb);
            itemTv = (TextView) findViewById(R.id.notice_vote_display_item_tv);
            resultTv = (TextView) findViewById(R.id.notice_vote_display_item_text_result_tv);
            progressBar = (ProgressBar) findViewById(R.id.notice_vote_display_item_progressbar);
            contentTv.setText(voteItem.getTextContent());
        } else {
            findViewById(R.id.notice_vote_display_pic_topview).setVisibility(View.VISIBLE);
            findViewById(R.id.notice_vote_display_text_topview).setVisibility(View.GONE);
            // The text-mode bar is hidden here because the picture branch binds progressbar1
            // instead.
            findViewById(R.id.notice_vote_display_item_progressbar).setVisibility(View.GONE);
            checkView = (PrintView) findViewById(R.id.notice_vote_display_item_cb1);
            itemTv = (TextView) findViewById(R.id.notice_vote_display_item_tv1);
            picView = (SimpleDraweeView) findViewById(R.id.notice_vote_display_item_iv);
            resultTv = (TextView)findViewById(R.id.notice_vote_display_item_text_result_tv1);
            progressBar = (ProgressBar) findViewById(R.id.notice_vote_display_item_progressbar1);
            AvatarLoader.loadScaledImage(activity, picView, voteItem.getPicThumUrl(), ScalingUtils.ScaleType.CENTER_CROP);
            // The cell shows the thumbnail url, while a tap previews the original-size url.
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreviewSampleActivity.startWithUrl(activity, voteItem.getPicOrigUrl());
                }
            });

            contentTv.setText(voteItem.getPicDesc());
        }

        expandBtn = (PrintButton) findViewById(R.id.notice_vote_display_item_expandbtn);
        rootView = findViewById(R.id.notice_vote_display_rootlayout);

        // The icon is gray in its default state and the current theme color in the other state of
        // the color list.
        expandBtn.setIconColor(ButtonDrawableFactory.createColorStateList(Color.parseColor("#888888"), Color.parseColor(ThemeUtils.getThemeColor(ThemeUtils2.getCurrentTheme(activity)))));

        // The color string tints the result text and must be one Color.parseColor accepts. Each of
        // the five exact lowercase values below picks its matching progress drawable; any other
        // value keeps the layout's drawable.
        String bgColor = voteItem.getVoteItemBgColor();
        if(!TextUtils.isEmpty(bgColor)) {
            resultTv.setTextColor(Color.parseColor(bgColor));

            if(bgColor.equals("#e367b9")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_0));
            } else if(bgColor.equals("#4bc064")) {
              progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_1));
            } else if(bgColor.equals("#edab48")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_2));
            } else if(bgColor.equals("#3db4eb")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_3));
            } else if(bgColor.equals("#a0a0a0")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_4));
            }
        }

        // checked is still false here, so this applies the unchecked background and circle icon
        // until the host calls setCheckedState.
        updateVoteResult();
        setCheckedState(checked);

        // getLineCount is only meaningful once the text has been laid out, so the check is posted
        // to run after layout. More than two lines collapses the text to two and enables the
        // toggle.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                if (contentTv.getLineCount() > 2) {
                    expandBtn.setVisibility(View.VISIBLE);
                    contentTv.setMaxLines(2);
                    expandBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon text itself holds the state. Showing the up icon means
                            // expanded, so a tap collapses to two lines; any other icon makes the
                            // tap expand to unlimited lines.
                            if (TextUtils.equals(expandBtn.getIconText(), activity.getString(R.string.wb_gonggao_up))) {
                                expandBtn.setIconTextRes(R.string.wb_gonggao_down);
                                contentTv.setMaxLines(2);
                            } else {
                                expandBtn.setIconTextRes(R.string.wb_gonggao_up);
                                contentTv.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                    });

                } else {
                    expandBtn.setVisibility(View.GONE);
                }

            }
        });


        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current state rather than flipping it; the checked state changes
                // only when setCheckedState is called.
                if (listener != null && enabledToClick) {
                    listener.onCheckedChange(checked);
                }
            }
        });

    }

    public void setEnableToClick(boolean enableToClick){
        this.enabledToClick = enableToClick;
    }

    public void setCheckedState(boolean checked) {
        this.checked = checked;

        if (checked) {
            // setBackground exists only from API 16, so older devices keep their background and
            // only the icon changes.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.setBackground(ThemeUtils.getAttrDrawable(activity, R.attr.theme_color_rectangle_stroke));
            }
            checkView.setIconTextRes(R.string.wb_title_ok);

        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }

            checkView.setIconTextRes(R.string.wb_icon_circle);
        }
    }

    public void setItemStr(String itemStr) {
        itemTv.setText(itemStr);
    }

    /**
     * Showing results reveals the bar only when the option has at least one vote; hiding removes
     * both the text and the bar.
     */
    public void setResultVisible(boolean visible) {
        if (visible) {
            resultTv.setVisibility(View.VISIBLE);
            if(voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount() > 0) {
                progressBar.setVisibility(VISIBLE);
            }
        } else {
            resultTv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sums getMyAnoVoteCount and getMyNanoVoteCount rather than the totals. A positive sum shows
     * the check mark; otherwise the check view is hidden entirely.
     */
    public void setVoteEndCheckBtnState() {
        int voteCount = voteItem.getMyAnoVoteCount() + voteItem.getMyNanoVoteCount();
        if (voteCount > 0) {
            checkView.setIconTextRes(R.string.wb_title_ok);
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    private void updateVoteResult() {

        double mVoteIndex = voteIndex;
        double dBase = mVoteIndex / 1.0d;
        // The total is getNanoVoteCount plus getAnoVoteCount. For example, 3 votes with voteIndex
        // 7 gives 3 / 7 * 1000 = 428.57, truncated to 428, then 42.8, shown as 3票(42.8%). With no
        // votes the text reads 0.0% and the bar is hidden.
        if(voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount() > 0) {
            // percentage rounded down to one decimal place
            double t = ((double)(int)((double) (voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount()) / dBase * 1000) / 10.0);
            resultTv.setText((voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount()) + "票" + "(" + t + "%" + ")");
            // The bar gets only the whole-number part of the percentage, so 42.8 sets progress 42.
            progressBar.setProgress((int)t);
            progressBar.setVisibility(VISIBLE);
        } else {
            resultTv.setText("0票" + "(" + 0 + "." + 0 + "%" + ")");
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);
        }

    }

    public interface VoteCheckListener {
        void onCheckedChange(boolean checked);
    }

}
