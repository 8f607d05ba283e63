/*
 * Binds notice comment replies to rows of notice_comment_item, one layout serving text, picture,
 * video and voice replies. getView inflates a row once and keeps its views in a CommentViewHolder.
 * On every bind it resets the shared sections, shows the views for the reply's comment type, and
 * fills in the author, org, time, praise and marks. Click and long-click handling goes to separate
 * listener classes built per bind from the adapter and the reply, with the holder added for praise
 * and voice, so they can reach the activity and update the row.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;

import java.util.List;

/**
 * Adapter shared by both tabs. listType is 0 for all replies and 1 for important replies. items is
 * the same list object the activity holds, so changes in the activity show up after
 * notifyDataSetChanged.
 */
class NoticeCommentReplyAdapter extends BaseAdapter
{
    final NoticeCommentReplyActivity activity;
    Context context;
    /**
     * Raw list of NoticeCommentsDef. getView casts each element, so any other type fails there.
     */
    private List items;
    private int listType;

    public void setItems(List list)
    {
        // Swaps the list without notifying; call notifyDataSetChanged afterwards for the rows to
        // follow.
        items = list;
    }

    public NoticeCommentReplyAdapter(NoticeCommentReplyActivity activity, List list, Context context1, int i)
    {
        super();
        this.activity = activity;
        items = list;
        context = context1;
        listType = i;
    }

    @Override
    public int getCount()
    {
        // A null list reads as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // An empty list returns a blank NoticeCommentsDef instead of throwing. A non-empty list
        // with an out-of-range index still throws.
        return items == null || items.size() <= 0 ? new NoticeCommentsDef() : items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are the positions themselves, so they shift when rows move.
        return items != null ? i : 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CommentViewHolder viewholder;
        // A new row is inflated without a parent, and its views are looked up once and kept in the
        // holder set as the view's tag. A recycled row takes its views from getTag instead of
        // repeating the findViewById calls.
        if (view == null)
        {
            viewholder = new CommentViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.notice_comment_item, null);
            viewholder.formoreTv = (TextView)view.findViewById(R.id.notice_comment_item_formore_tv);
            viewholder.formoreView = view.findViewById(R.id.notice_comment_item_formore_view);
            viewholder.itemLayout = view.findViewById(R.id.notice_comment_item_layout);
            viewholder.responseLayout = view.findViewById(R.id.notice_comment_item_response_layout);
            viewholder.avatarIv = (ImageView)view.findViewById(R.id.session_item_avatar_iv);
            viewholder.avatarBgIv = (ImageView)view.findViewById(R.id.session_item_avatar_bg_iv);
            viewholder.commentTv = (TextView)view.findViewById(R.id.notice_comment_item_comment);
            viewholder.imageView = (ImageView)view.findViewById(R.id.notice_comment_item_image);
            viewholder.loadingBar = (ProgressBar)view.findViewById(R.id.notice_comment_item_loadingbar);
            viewholder.nicknameTv = (TextView)view.findViewById(R.id.notice_comment_item_nickname_tv);
            viewholder.orgNameTv = (TextView)view.findViewById(R.id.notice_comment_item_orgname_tv);
            viewholder.voiceProgress = (ProgressBar)view.findViewById(R.id.notice_comment_itemvoice_progressbar);
            viewholder.voicePlayIv = (ImageView)view.findViewById(R.id.notice_comment_item_voice_play);
            viewholder.statusIv = (ImageView)view.findViewById(R.id.notice_comment_item_status_iv);
            viewholder.timeTv = (TextView)view.findViewById(R.id.notice_comment_item_time_tv);
            viewholder.videoView = (ImageView)view.findViewById(R.id.notice_comment_item_video_view);
            viewholder.voiceLengthTv = (TextView)view.findViewById(R.id.notice_comment_item_voice_length);
            viewholder.themeVoiceLayout = view.findViewById(R.id.notice_comment_item_theme_voice_layout);
            viewholder.relayQuantityTv = (TextView)view.findViewById(R.id.notice_comment_item_relay_quantity);
            viewholder.dividerLine = view.findViewById(R.id.notice_comment_item_divider_line);
            viewholder.zanTv = (TextView)view.findViewById(R.id.notice_comment_item_zan_tv);
            viewholder.zanIv = (PrintButton)view.findViewById(R.id.notice_comment_item_zan_iv);
            
            viewholder.goodPlusTv = (TextView)view.findViewById(R.id.notice_comment_item_good_plus_tv);
            viewholder.jingIcon = (PrintView)view.findViewById(R.id.notice_comment_item_jing_icon);
            viewholder.zhidingIcon = (PrintView)view.findViewById(R.id.notice_comment_item_zhiding_icon);
            viewholder.verifyDecTv = (TextView)view.findViewById(R.id.notice_comment_item_varify_dectv);
            
            view.setTag(viewholder);
        } else
        {
            viewholder = (CommentViewHolder)view.getTag();
        }
        // Recycled rows are reset to defaults first, so sections hidden or shown for an earlier
        // item do not carry over.
        viewholder.formoreTv.setVisibility(View.GONE);
        viewholder.itemLayout.setVisibility(View.VISIBLE);
        viewholder.responseLayout.setVisibility(View.GONE);
        viewholder.formoreView.setVisibility(View.GONE);
        // The last row hides its divider.
        if (i == getCount() - 1)
            viewholder.dividerLine.setVisibility(View.GONE);
        else
            viewholder.dividerLine.setVisibility(View.VISIBLE);
        
        // On an empty list this would return a blank NoticeCommentsDef, but getCount is then 0, so
        // rows are not normally requested.
        NoticeCommentsDef item = (NoticeCommentsDef)getItem(i);
        // At most one branch runs per comment type, each choosing which of the text, image, voice
        // and video views show. A type matching none of the four leaves those views as the
        // recycled row had them.
        if (item.getCommentType() ==  CommentType.MSG_ORG_NOTICE_COMMENT_TEXT.getValue()) {
            // Text replies always use the fixed dark grey; the description colour that other types
            // may carry does not apply here.
            viewholder.commentTv.setText(activity.textParser.parse((CharSequence) item.getTextContent()));
            viewholder.commentTv.setTextColor(Color.parseColor("#404040"));
            viewholder.commentTv.setVisibility(View.VISIBLE);
            viewholder.imageView.setVisibility(View.GONE);
            viewholder.themeVoiceLayout.setVisibility(View.GONE);
            viewholder.videoView.setVisibility(View.GONE);
        } else if (item.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_PIC.getValue()) {
            // Any pending image load on the recycled view is cancelled first, so an earlier item's
            // picture cannot land on this row late.
            ImageLoader.getInstance().cancelDisplayTask(viewholder.imageView);
            // 载入缩略图
            if (TextUtils.isEmpty(item.getBreviaryImgUrl())) {
                // With no thumbnail URL the placeholder drawable is shown, which also replaces
                // whatever picture a recycled row held.
                viewholder.imageView.setImageResource(R.drawable.pictrue2_bg);
            } else {
                ImageLoader2.displayImage(item.getBreviaryImgUrl(), viewholder.imageView, null);
            }
            if (TextUtils.isEmpty(item.getDescText())) {
                viewholder.commentTv.setVisibility(View.GONE);
            } else {
                viewholder.commentTv.setVisibility(View.VISIBLE);
                viewholder.commentTv.setText(item.getDescText());
                // A reply's own description colour, when given, is parsed by ThemeUtils; otherwise
                // the same dark grey as text replies is used.
                if (!StringUtils2.isEmpty(item.getDescColor())) {
                    viewholder.commentTv.setTextColor(ThemeUtils.parseColor(item.getDescColor()));
                } else {
                    viewholder.commentTv.setTextColor(Color.parseColor("#404040"));
                }
            }
            // The listener holds this reply, so tapping the picture opens this item and not one
            // from an earlier bind.
            viewholder.imageView.setOnClickListener(new AdapterPicClickListener(this, item));
            viewholder.imageView.setVisibility(View.VISIBLE);
            viewholder.themeVoiceLayout.setVisibility(View.GONE);
            viewholder.videoView.setVisibility(View.GONE);
        } else if (item.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_VIDEO.getValue()) {
            if (TextUtils.isEmpty(item.getDescText())) {
                viewholder.commentTv.setVisibility(View.GONE);
            } else {
                viewholder.commentTv.setVisibility(View.VISIBLE);
                viewholder.commentTv.setText(item.getDescText());
                if (!StringUtils2.isEmpty(item.getDescColor())) {
                    viewholder.commentTv.setTextColor(ThemeUtils.parseColor(item.getDescColor()));
                } else {
                    viewholder.commentTv.setTextColor(Color.parseColor("#404040"));
                }
            }
            viewholder.imageView.setVisibility(View.GONE);
            viewholder.themeVoiceLayout.setVisibility(View.GONE);
            viewholder.videoView.setVisibility(View.VISIBLE);
            viewholder.videoView.setOnClickListener(new AdapterVideoClickListener(this, item));
        } else if (item.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_VOICE.getValue()) {
            if (TextUtils.isEmpty(item.getDescText())) {
                viewholder.commentTv.setVisibility(View.GONE);
            } else {
                viewholder.commentTv.setVisibility(View.VISIBLE);
                viewholder.commentTv.setText(item.getDescText());
                if (!StringUtils2.isEmpty(item.getDescColor())) {
                    viewholder.commentTv.setTextColor(ThemeUtils.parseColor(item.getDescColor()));
                } else {
                    viewholder.commentTv.setTextColor(Color.parseColor("#404040"));
                }
            }
            // The length is shown with a trailing apostrophe, e.g. 12 shows 12', and the progress
            // bar gets ten steps per unit, 120 for 12.
            viewholder.voiceLengthTv.setText((new StringBuilder()).append(item.getAudioLength()).append("'").toString());
            viewholder.voiceProgress.setMax(item.getAudioLength() * 10);
            // The listener also gets the holder so it can drive this row's progress bar and play
            // icon.
            viewholder.voicePlayIv.setOnClickListener(new AdapterVoiceClickListener(this, item, viewholder));
            viewholder.imageView.setVisibility(View.GONE);
            viewholder.themeVoiceLayout.setVisibility(View.VISIBLE);
            viewholder.videoView.setVisibility(View.GONE);
        }
        // Missing user, org-relation and org objects are filled with empty instances. This writes
        // into the shared item and avoids null dereferences in the display getters.
        if (item.myUserInfoDef == null)
            item.myUserInfoDef = new UserInfoDef();
        // The avatar load pending on a recycled view is cancelled before the new one starts, so a
        // late image from the previous item cannot overwrite this one.
        ImageLoader.getInstance().cancelDisplayTask(viewholder.avatarIv);
        ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, item.myUserInfoDef.getAvatarThumbnailUrl(), viewholder.avatarIv);
        // Each fill must stay before the display getter that may read it.
        if (item.myOrgUserRelDef == null)
            item.myOrgUserRelDef = new OrgUserListDefRelational();
        viewholder.nicknameTv.setText(item.getDisplayName());
        if (item.myOrgInfoDef == null)
            item.myOrgInfoDef = new OrgListDef();
        viewholder.orgNameTv.setText(item.getDisplayOrgName());
        // The comment time is shown as month-day hours:minutes, without the year.
        String timeText = DateUtils.format(item.getCommentTime(), "MM-dd HH:mm");
        viewholder.timeTv.setText(timeText);
        // The relay count is never shown in this list.
        viewholder.relayQuantityTv.setVisibility(View.GONE);
        // A praised reply shows the filled red thumb, and an unpraised one the outline grey thumb;
        // the number beside it is the plain praise count.
        if (item.isPraise())
        {
            viewholder.zanIv.setIconTextRes(R.string.wb_icon_thumbs_up);
            viewholder.zanIv.setIconColorRes(R.color.red);
        } else
        {
            viewholder.zanIv.setIconTextRes(R.string.wb_icon_thumbs_up_n);
            viewholder.zanIv.setIconColorRes(R.color.gray);
        }
        viewholder.zanTv.setText(String.valueOf(item.getPraiseCount()));
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)viewholder.zanTv.getLayoutParams();
        // The rule is reapplied on every bind.
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewholder.zanTv.setLayoutParams(layoutparams);
        // New listeners are created on every bind, so a recycled row's buttons always act on the
        // current item and holder.
        viewholder.zanIv.setOnClickListener(new AdapterPraiseClickListener(this, item, viewholder));
        viewholder.itemLayout.setOnLongClickListener(new AdapterLongClickListener(this, item));
        // The essence and top icons are set in both directions on every bind, so recycled rows
        // drop icons from earlier items.
        if (item.isEssence())
            viewholder.jingIcon.setVisibility(View.VISIBLE);
        else
            viewholder.jingIcon.setVisibility(View.GONE);
        if (item.isTop())
            viewholder.zhidingIcon.setVisibility(View.VISIBLE);
        else
            viewholder.zhidingIcon.setVisibility(View.GONE);
        return view;
    }
}
