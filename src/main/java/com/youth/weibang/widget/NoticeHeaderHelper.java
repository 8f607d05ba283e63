/*
 * Builds the comment page's header view in code and fills it from an OrgNoticeBoardListDef1,
 * choosing what to show by noticeType, so setNoticeType should come before getView or
 * setNoticeDef. Server requests (notice detail, vote items, sign-up detail, voting, signing up)
 * are sent from here. Their answers come back as WBEventBus events, which the page must pass to
 * onEvent; onEvent rebuilds the vote or sign-up area from stored Def data or updates the counts.
 * State set before getView builds the views (notice, type, comment flags) is kept and applied when
 * the view is built, except the comment hint, which is dropped.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.support.listener.OnCommentTabChangedListener;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告评论页列表顶上的公告：标题、发布组织和时间、按公告类型的正文（文字、图片、语音时长、视频封面、文件名）、
 * 投票公告的投票项与投票按钮、报名公告的报名按钮，阅读/评论/赞/送花的计数，以及评论标签（按时间、赞、回复、热门、送花、我的：选中时交给页面的
 * OnCommentTabChangedListener，view id 为 R.id.notice_comm_radio_*）和评论区的提示文字。
 */
public class NoticeHeaderHelper {

    private final Activity activity;
    private final OnCommentTabChangedListener tabListener;
    private OrgNoticeBoardListDef1 noticeDef;
    private int noticeType;
    /**
     * Starts true so the first requestData call goes through.
     */
    private boolean needRefresh = true;

    private LinearLayout rootView;
    private TextView titleText;
    private TextView metaText;
    private TextView contentText;
    private ImageView contentImage;
    private TextView countsText;
    private LinearLayout actionLayout;
    /**
     * Shared by the checkbox listeners and the vote button built in bindAction.
     */
    private final List<VoteItemDef> pickedItems = new ArrayList<>();
    private RadioGroup tabGroup;
    private RadioButton roseTab;
    private TextView hintText;

    /**
     * Stored so applyCommentState can apply it again once the views exist or the type changes.
     */
    private boolean commentNotDisplay;
    private boolean allowFlower = true;

    /** activity is the comment page; it gets the tab changes when it implements OnCommentTabChangedListener. */
    public NoticeHeaderHelper(Activity activity) {
        this.activity = activity;
        // Null when the page doesn't implement the interface; tab changes then only recolor the
        // tabs.
        this.tabListener = activity instanceof OnCommentTabChangedListener ? (OnCommentTabChangedListener) activity : null;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeDef(OrgNoticeBoardListDef1 noticeDef) {
        this.noticeDef = noticeDef;
        // Before the view exists the notice is only stored, and getView binds it later.
        if (rootView != null) {
            bindNotice();
        }
    }

    /** After a pull to refresh: requestData loads the notice again. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** The notice's detail, once and again after setNeedRefresh(true); the page rebuilds the header from its answer. */
    public void requestData() {
        if (!needRefresh || noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            return;
        }
        // Cleared before the requests, so further calls send nothing until setNeedRefresh(true).
        needRefresh = false;
        OrgDataManager.getOrgNoticeBoardDetail(UserSession.getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
        requestAction();
    }

    /** The vote's items with their counts, or the sign-up with mine, as NoticeCommentActivity2 asks them. */
    private void requestAction() {
        // Expects noticeDef to be set. Types other than vote and sign-up request nothing here.
        if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
            NoticeActionApi.getVotesByOriNoticeId(UserSession.getMyUid(), originalId());
        } else if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
            // The sign-up is looked up by the notice's own id, while votes use originalId.
            NoticeActionApi.getSignupDetail(UserSession.getMyUid(), "", noticeDef.getNoticeBoardId());
        }
    }

    public View getView() {
        if (rootView == null) {
            buildView();
        }
        bindNotice();
        return rootView;
    }

    /** The notice counts (WB_GET_NOTICE_FREQUENT_REFRESH) are shown under the content; the vote and sign-up answers. */
    public void onEvent(WBEventBus event) {
        WBEventBus.WBEventOption option = event.getEventOption();
        // Only successful answers redraw. bindAction reads the vote or sign-up back through
        // VoteListDef.getDbVoteListDef or SignupListDef.getDbSignupListDefByRelId, not from the
        // event.
        if ((WBEventBus.WBEventOption.WB_GET_VOTES_BY_ORI_NOTICE_ID == option
                || WBEventBus.WBEventOption.WB_GET_SIGNUP_DETAIL_API == option) && event.getCode() == 200) {
            bindAction();
        } else if (WBEventBus.WBEventOption.WB_NOTICE_VOTE == option) {
            ToastUtils.show(activity, event.getCode() == 200 ? "投票成功" : "投票失败");
            // Asked again after success or failure alike, so the next answer redraws the buttons
            // from the server's state.
            requestAction();
        } else if (WBEventBus.WBEventOption.WB_NOTICE_SIGNUPING_API == option) {
            if (event.getCode() != 200) {
                ToastUtils.show(activity, event.getCode() == 68802 ? "您已经报过名了" : "报名失败");
            }
            requestAction();
        }
        // A separate if, not part of the chain above. countsText is null until getView, so counts
        // that arrive earlier are dropped.
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_FREQUENT_REFRESH == event.getEventOption()
                && event.getCode() == 200 && event.getData() instanceof ContentValues && countsText != null) {
            ContentValues values = (ContentValues) event.getData();
            // For example, read 10, no comment key and eulogize 3 gives "阅读 10  赞 3".
            StringBuilder counts = new StringBuilder();
            appendCount(counts, "阅读", values.getAsInteger("total_read_count"));
            appendCount(counts, "评论", values.getAsInteger("total_comment_number"));
            appendCount(counts, "赞", values.getAsInteger("eulogize_count"));
            // Flower counts are shown only for video notices, the same type that can show the 送花
            // tab.
            if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
                appendCount(counts, "送花", values.getAsInteger("flower_number"));
            }
            countsText.setText(counts);
            countsText.setVisibility(counts.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing key (null) adds nothing; entries after the first are separated by two spaces.
     */
    private static void appendCount(StringBuilder counts, String name, Integer value) {
        if (value == null) {
            return;
        }
        if (counts.length() > 0) {
            counts.append("  ");
        }
        counts.append(name).append(' ').append(value);
    }

    /** Text under the tabs: why the list is empty ("暂无评论"...), or "" to hide it. */
    public void setCommentHint(String hint) {
        // Before getView there is no view and the hint is not stored, so call this after the
        // header is built.
        if (hintText == null) {
            return;
        }
        hintText.setText(hint);
        hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    /** Hidden comments hide the tabs; the flower tab shows on video notices that allow flowers. */
    public void setCommentState(boolean commentNotDisplay, boolean commentEnabled, boolean allowFlower) {
        this.commentNotDisplay = commentNotDisplay;
        this.allowFlower = allowFlower;
        Timber.i("setCommentState >>> notDisplay = %s, enabled = %s, allowFlower = %s", commentNotDisplay, commentEnabled, allowFlower);
        applyCommentState();
    }

    private void applyCommentState() {
        // Before buildView only the fields are kept; buildView calls this at its end.
        if (tabGroup == null) {
            return;
        }
        tabGroup.setVisibility(commentNotDisplay ? View.GONE : View.VISIBLE);
        boolean video = noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue();
        // The rose tab needs both a video notice and allowFlower.
        roseTab.setVisibility(video && allowFlower ? View.VISIBLE : View.GONE);
    }

    private void buildView() {
        int padding = DensityUtils.dip2px(12.0f, activity);
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setPadding(padding, padding, padding, 0);

        titleText = text(18, Color.BLACK);
        metaText = text(13, Color.GRAY);
        contentText = text(15, Color.DKGRAY);
        contentImage = new ImageView(activity);
        contentImage.setAdjustViewBounds(true);
        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        countsText = text(13, Color.GRAY);
        countsText.setVisibility(View.GONE);
        // Views are added top to bottom: title, meta line, text, image, vote or sign-up area,
        // counts, tabs, hint.
        rootView.addView(titleText);
        rootView.addView(metaText);
        rootView.addView(contentText);
        // Full width with adjustViewBounds, so the image's height follows its aspect ratio.
        rootView.addView(contentImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        actionLayout = new LinearLayout(activity);
        actionLayout.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(actionLayout);
        rootView.addView(countsText);

        tabGroup = new RadioGroup(activity);
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The tabs carry the R.id.notice_comm_radio_* ids so the page's listener can tell them
        // apart by checkedId.
        tabGroup.addView(tab(R.id.notice_comm_radio_time, "最新"));
        tabGroup.addView(tab(R.id.notice_comm_radio_hot, "热门"));
        tabGroup.addView(tab(R.id.notice_comm_radio_praise, "赞"));
        tabGroup.addView(tab(R.id.notice_comm_radio_reply, "回复"));
        roseTab = tab(R.id.notice_comm_radio_rose, "送花");
        tabGroup.addView(roseTab);
        tabGroup.addView(tab(R.id.notice_comm_radio_mine, "我的"));
        // The tab is checked before the listener is attached, so the starting tab doesn't call
        // onCommentTabChanged.
        tabGroup.check(R.id.notice_comm_radio_time);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateTabColors();
                if (tabListener != null) {
                    tabListener.onCommentTabChanged(checkedId);
                }
            }
        });
        rootView.addView(tabGroup);
        // Colors the starting tab by hand, since the listener that normally does this wasn't
        // attached at check time.
        updateTabColors();

        hintText = text(14, Color.GRAY);
        hintText.setVisibility(View.GONE);
        rootView.addView(hintText);
        // Applies comment flags that setCommentState may have stored before the views existed.
        applyCommentState();
    }

    private TextView text(int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        int padding = DensityUtils.dip2px(4.0f, activity);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private RadioButton tab(int id, String text) {
        RadioButton button = new RadioButton(activity);
        button.setId(id);
        button.setText(text);
        // A null button drawable removes the radio circle; the checked tab is marked only by the
        // theme text color.
        button.setButtonDrawable(null);
        int padding = DensityUtils.dip2px(10.0f, activity);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void updateTabColors() {
        // The theme color string must be one Color.parseColor accepts, such as #RRGGBB, or it
        // throws.
        int theme = Color.parseColor(ThemeUtils.getThemeColor(activity));
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) tabGroup.getChildAt(i);
            button.setTextColor(button.getId() == tabGroup.getCheckedRadioButtonId() ? theme : Color.GRAY);
        }
    }

    private void bindNotice() {
        // Runs only once the views exist: from getView, or from setNoticeDef after getView.
        if (noticeDef == null) {
            return;
        }
        titleText.setText(noticeDef.getNoticeBoardTitle());
        String orgName = OrgDataManager.getOrgName(noticeDef.getOrgId());
        // A time of 0 or less shows nothing; with an org name the line reads the org name, two
        // spaces, then the time.
        String time = noticeDef.getNoticeBoardTime() > 0 ? DateUtils.formatDateTime(noticeDef.getNoticeBoardTime()) : "";
        metaText.setText(TextUtils.isEmpty(orgName) ? time : orgName + "  " + time);

        // Both are hidden first so a type change leaves nothing stale; empty content or an empty
        // URL then leaves the area blank.
        contentText.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        // SMS notices show their text like text notices, and unknown types also fall back to the
        // text.
        if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue()
                || noticeType == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()) {
            showContent(noticeDef.getNoticeBoardContent());
        } else if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue()) {
            showImage(noticeDef.getPOriginalUrl());
        } else if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            showImage(noticeDef.getVideoTopImgUrl());
        } else if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue()) {
            // For example, a voice length of 12 shows 语音 12'.
            showContent("语音 " + noticeDef.getVoiceLength() + "'");
        } else if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue()) {
            showContent(TextUtils.isEmpty(noticeDef.getFileName()) ? "文件" : noticeDef.getFileName());
        } else {
            showContent(noticeDef.getNoticeBoardContent());
        }
        if (!TextUtils.isEmpty(noticeDef.getExtraDescColor())) {
            // Applied only when the notice sets a color; otherwise the text keeps its current
            // color.
            contentText.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
        }
        if (actionLayout.getChildCount() == 0) {
            // the notice's kind may be known only now (a notice opened by its id)
            requestAction();
        }
        // Applied again because noticeType, which decides the rose tab, may have changed since the
        // views were built.
        applyCommentState();
    }

    /** The notice the vote belongs to: the original one (a notice opened by its id alone is its own). */
    private String originalId() {
        // Expects noticeDef to be set.
        return TextUtils.isEmpty(noticeDef.getOriginalNoticeId()) ? noticeDef.getNoticeBoardId() : noticeDef.getOriginalNoticeId();
    }

    /** The vote's items (one or up to its maximum picked) and 投票, or 我要报名; 已投票 and 我已报名 once done. */
    private void bindAction() {
        if (actionLayout == null || noticeDef == null) {
            return;
        }
        // Cleared first so each answer rebuilds the area instead of adding to it. An early return
        // below leaves the area empty, and the next bindNotice then asks again.
        actionLayout.removeAllViews();
        final String uid = UserSession.getMyUid();
        final String orgId = noticeDef.getOrgId();
        Button button = new Button(activity);
        if (noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
            final VoteListDef vote = VoteListDef.getDbVoteListDef(originalId());
            // An empty vote id or a null item list means no vote is stored yet.
            if (TextUtils.isEmpty(vote.getVoteId()) || vote.voteItemList == null) {
                return;
            }
            boolean voted = false;
            for (VoteItemDef item : vote.voteItemList) {
                // Counts as voted when any item has a nonzero sum of getMyAnoVoteCount and
                // getMyNanoVoteCount; the flag goes to every VoteItemView.
                voted |= item.getMyAnoVoteCount() + item.getMyNanoVoteCount() > 0;
            }
            // Picks from an earlier build are dropped together with their views.
            pickedItems.clear();
            final List<VoteItemView> views = new ArrayList<>();
            for (VoteItemDef item : vote.voteItemList) {
                VoteItemView view = new VoteItemView(activity, vote, item, voted);
                view.setBoxCheckLinster(new VoteItemView.BoxCheckListener() {
                    @Override
                    public void onBoxChecked(VoteItemDef itemDef, PrintCheck boxView, boolean checked) {
                        // Single choice (max 1 or less): every box is unchecked and the pick list
                        // emptied, so tapping B after A leaves only B picked.
                        if (vote.getMaxMultiSelect() <= 1) {
                            pickedItems.clear();
                            for (VoteItemView other : views) {
                                other.setCheckBoxState(false);
                            }
                        } else if (checked && pickedItems.size() >= vote.getMaxMultiSelect()) {
                            return;
                        }
                        // Removing first keeps an item from being listed twice.
                        pickedItems.remove(itemDef);
                        if (checked) {
                            pickedItems.add(itemDef);
                        }
                        boxView.setChecked(checked);
                    }
                });
                views.add(view);
                actionLayout.addView(view);
            }
            // Voted takes priority over closed, and the button stays enabled only while neither
            // holds.
            button.setText(voted ? "已投票" : vote.isClosed() ? "已结束" : "投票");
            button.setEnabled(!voted && !vote.isClosed());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickedItems.isEmpty()) {
                        ToastUtils.show(activity, "您没有选择投票项");
                        return;
                    }
                    // Item ids are sent in the order the items were picked.
                    List<String> itemIds = new ArrayList<>();
                    for (VoteItemDef item : pickedItems) {
                        itemIds.add(item.getVoteItemId());
                    }
                    // The result arrives as WB_NOTICE_VOTE in onEvent, which shows a toast and
                    // requests the items again.
                    NoticeActionApi.noticeVote(uid, vote.getVoteId(), itemIds, false, orgId, OrgDataManager.getOrgName(orgId),
                            ContactDataHelper.getOrgRemark(uid, orgId));
                }
            });
        } else {
            // Every type other than vote ends up here; onEvent calls bindAction only after vote or
            // sign-up answers.
            final SignupListDef signup = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());
            // Null means no sign-up is stored yet, so the area stays empty.
            if (signup == null) {
                return;
            }
            button.setText(signup.isMySignup() ? "我已报名" : "我要报名");
            button.setEnabled(!signup.isMySignup());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result arrives as WB_NOTICE_SIGNUPING_API; onEvent shows a toast on
                    // failure and asks for the detail again.
                    NoticeActionApi.noticeSignup(uid, signup.getSignupId(), orgId, OrgDataManager.getOrgName(orgId),
                            ContactDataHelper.getOrgRemark(uid, orgId));
                }
            });
        }
        // Added last so the button sits below the vote items.
        actionLayout.addView(button);
    }

    private void showContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
    }

    private void showImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            contentImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(url, contentImage, null);
        }
    }
}
