/*
 * A collapsible LinearLayout that holds a list of item views made by a pluggable
 * NoticeItemsBuilderBase, with an add button capped at the builder's getMaxCount. The arrow
 * toggles the items area and the add button. Every created view goes through OnAddListener before
 * it is attached to itemsRoot. Some methods cast the builder to a specific subclass:
 * NoticeItemsBuilder2 for links, NoticeItemsBuilder for marquee and video items. The readers cast
 * every child to NoticeAdView or NoticeVideoSubjectView. So callers must set the matching builder
 * and keep all children of one type.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.widget.noticeItemsView.NoticeAdView;
import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilderBase;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder2;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeItemsRootView extends LinearLayout {

    /**
     * Receives each new item view before it is added, so callers can wire it up first.
     */
    public interface OnAddListener{
        void onViewAdded(View view);
    }

    private Context  context;
    private View                  titleView;
    private View                  btnLayout;
    private PrintButton           arrowButton;
    private TextView              titleTv;
    private LinearLayout          itemsRoot;
    private LinearLayout          itemsLayout;
    private TextView              addBtn;

    private OnAddListener onAddListener;

    private NoticeItemsBuilderBase builder;

    /**
     * Written only by setExpand; the click toggles decide from addBtn visibility instead.
     */
    private boolean expanded = false;

    public NoticeItemsRootView(Context context) {
        this(context, null);
    }

    public NoticeItemsRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeItemsRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.notice_items_root, this, true);
        titleView = findViewById(R.id.notice_items_root_titleview);
        btnLayout = findViewById(R.id.notice_items_root_btnlayout);
        arrowButton = (PrintButton) findViewById(R.id.notice_items_root_arrow);
        titleTv = (TextView) findViewById(R.id.notice_items_root_title_tv);
        itemsRoot = (LinearLayout) findViewById(R.id.notice_items_root_root);
        itemsLayout = (LinearLayout) findViewById(R.id.notice_items_root_layout);
        addBtn = (TextView) findViewById(R.id.notice_items_root_btn);

        // This is the same view as titleView; the empty listener set further down replaces this
        // one, so only the arrow toggles.
        findViewById(R.id.notice_items_root_titleview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addBtn.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        // addBtn is also hidden at the cap or when checkLevel is true, so a tap in that state runs
        // expand(), which shows the button again.
        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addBtn.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a maximum of 3 and 2 children, a third view is added; the refresh below
                // then hides the button because 3 < 3 is false.
                if (builder != null && itemsRoot.getChildCount() < builder.getMaxCount()) {
                    View itemView = builder.createItemView();
                    if (onAddListener != null)
                        onAddListener.onViewAdded(itemView);

                    itemsRoot.addView(itemView);
                    setAddBtnVisbleOrNot(false);
                }
            }
        });

        // Replaces the toggle listener set above on this view, so taps on the title row do
        // nothing.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public void setExpand(boolean expand) {
        expanded = expand;
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Shows the add button without checking the cap.
     */
    private void expand() {
        itemsRoot.setVisibility(VISIBLE);
        setArrowExpand(true);
        addBtn.setVisibility(VISIBLE);
        btnLayout.setVisibility(VISIBLE);
    }

    private void collapse() {
        itemsRoot.setVisibility(GONE);
        setArrowExpand(false);
        addBtn.setVisibility(GONE);
        btnLayout.setVisibility(GONE);
    }

    /**
     * After removing a view, the add button is re-evaluated against the cap.
     */
    public void removeItemView(View view) {
        if (view != null) {
            itemsRoot.removeView(view);
            setAddBtnVisbleOrNot(false);
        }
    }

    public void hideTitleView() {
        titleView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setArrowExpand(boolean expand) {
        arrowButton.setIconTextRes(expand ? R.string.wb_icon_list_path_expand : R.string.wb_icon_list_path_packup);
    }

    public void setBtnText(String btnText) {
        addBtn.setText(btnText);
    }

    /**
     * The argument is used as a colour int by setBackgroundColor, not as a resource id.
     */
    public void setBtnLayoutBg(int res) {
        btnLayout.setBackgroundColor(res);
    }

    public void setBuilder(NoticeItemsBuilderBase builder) {
        this.builder = builder;
    }

    public int getItemsCount() {
        return itemsRoot.getChildCount();
    }

    /**
     * Adds a view without checking the cap or refreshing the add button.
     */
    public void addDefaultItem() {
        if (builder != null) {
            View itemView = builder.createItemView();
            if (onAddListener != null)
                onAddListener.onViewAdded(itemView);

            itemsRoot.addView(itemView);
        }
    }

    /**
     * true hides the button outright. false shows it only while below the cap. With no builder
     * set, false changes nothing.
     */
    public void setAddBtnVisbleOrNot(boolean checkLevel) {
        if (checkLevel) {
            addBtn.setVisibility(GONE);
            btnLayout.setVisibility(GONE);
        } else {
            if (builder == null)
                return;

            if (itemsRoot.getChildCount() < builder.getMaxCount()) {
                addBtn.setVisibility(VISIBLE);
                btnLayout.setVisibility(VISIBLE);
            } else {
                addBtn.setVisibility(GONE);
                btnLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Leaves the add button as it was; callers refresh it when needed.
     */
    public void clearItems() {
        itemsRoot.removeAllViews();
    }

    /**
     * Throws ClassCastException unless the builder is a NoticeItemsBuilder2. The cap is not
     * checked, so more links than getMaxCount can be added; checkLevel is passed to each link view
     * and to the button refresh.
     */
    public void addExternalLinks(List<NoticeExternalLinkDef> defs, boolean checkLevel) {
        NoticeItemsBuilder2 builder2 = (NoticeItemsBuilder2) builder;
        if (defs != null && defs.size() > 0) {
            Timber.i("addDefaultExternalLinks >>> size = %s", defs.size());
            for (NoticeExternalLinkDef def : defs) {
                View itemView = builder2.createLinkItemView(def, checkLevel);
                if (onAddListener != null)
                    onAddListener.onViewAdded(itemView);

                itemsRoot.addView(itemView);
            }
        }
        setAddBtnVisbleOrNot(checkLevel);
    }


    public void addExternalLinks(List<NoticeExternalLinkDef> defs) {
        addExternalLinks(defs, false);
    }

    /**
     * Needs a NoticeItemsBuilder; no cap check and no button refresh.
     */
    public void addMarqueeItems(List<NoticeMarqueeDef> marqueeDefs) {
        NoticeItemsBuilder builder1 = (NoticeItemsBuilder) builder;

        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            for (NoticeMarqueeDef def : marqueeDefs) {
                View itemView = builder1.createMarqueeItemView(def);
                if (onAddListener != null)
                    onAddListener.onViewAdded(itemView);

                itemsRoot.addView(itemView);
            }
        }
    }

    /**
     * Needs a NoticeItemsBuilder; no cap check and no button refresh.
     */
    public void addVideoItems(List<VideoNodeDef> defs) {
        Timber.i("addDefaultExternalLinks >>> size = %s", defs != null ? defs.size() : 0);
        NoticeItemsBuilder builder1 = (NoticeItemsBuilder) builder;
        if (defs != null && defs.size() > 0) {
            for (VideoNodeDef def : defs) {
                View itemView = builder1.createVideoItemView(def);
                if (onAddListener != null)
                    onAddListener.onViewAdded(itemView);

                itemsRoot.addView(itemView);
            }
        }
    }

    /**
     * Every child must be a NoticeAdView, or the cast throws.
     */
    public List<ContentValues> getADItemValues() {
        List<ContentValues> valuesList = new ArrayList<>();

        for (int i = 0; i < itemsRoot.getChildCount(); i++) {
            NoticeAdView adView = (NoticeAdView) itemsRoot.getChildAt(i);

            if (adView != null) {
                valuesList.add(adView.getItemValues());
            }
        }

        return valuesList;
    }

    /**
     * Every child must be a NoticeVideoSubjectView, or the cast throws.
     */
    public List<ContentValues> getRelevantItemValues() {
        Timber.i("getRelevantItemValues >>> count = %s", itemsRoot.getChildCount());
        List<ContentValues> valuesList = new ArrayList<>();

        for (int i = 0; i < itemsRoot.getChildCount(); i++) {
            NoticeVideoSubjectView adView = (NoticeVideoSubjectView) itemsRoot.getChildAt(i);

            if (adView != null) {
                valuesList.add(adView.getItemValues());
            }
        }

        return valuesList;
    }


    /**
     * Runs only with a NoticeItemsBuilder2. It updates the first child whose UUID matches, then
     * stops; the top picture is set on both success and failure.
     */
    public void onVideoUploadResult(String uuid, String topPicId, String topPicUrl, boolean result) {
        if (builder instanceof NoticeItemsBuilder2) {
            if (itemsRoot.getChildCount() <= 0) {
                return;
            }

            for (int i = 0; i < itemsRoot.getChildCount(); i++) {
                NoticeVideoSubjectView videoSubjectView = (NoticeVideoSubjectView) itemsRoot.getChildAt(i);

                if (TextUtils.equals(uuid, videoSubjectView.getUUID())) {
                    if (result) {
                        videoSubjectView.setUploadSuccess();
                    } else {
                        videoSubjectView.setUploadFail();
                    }
                    videoSubjectView.setTopPicId(topPicId, topPicUrl);
                    break;
                }
            }
        }
    }

}
