/*
 * Binds live-video comments to list rows, with an int mode fixed at construction that decides what
 * each row shows. getView recycles rows through ViewHolder, then bindHolder builds the comment
 * line (tag prefix, author name, verify hint, body) through one of three text paths and sets the
 * praise icon from the praiseIds list. Picture comments also get a thumbnail from showPicContent
 * that opens a preview on tap. Praise taps and long presses go to the OnCommentActionListener
 * given to setListener or setCommentListener. praiseIds and the listener may both be null and are
 * checked before use.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.EmojiTextHelper;

import java.util.List;

public class VideoLiveAdapter extends BaseAdapter {


    /**
     * Backing list, read directly by getCount and getItem; a null list counts as zero rows.
     */
    private List<VideoLiveCommentDef> comments;
    private Activity activity;
    private EmojiParser textStyler;
    private EmojiTextHelper viewHelper;
    /**
     * Receives praise taps and long presses; when null those events are dropped, though the long
     * press is still consumed.
     */
    private OnCommentActionListener listener = null;
    /**
     * Comment ids the current user has praised; isPraised scans it on every bind, so replacing it
     * changes icons on the next rebind.
     */
    private List<String> praiseIds;
    /**
     * Only assigned in the constructor. 2 hides praise and rose icons and enables verify hints, 3
     * shows only prefix plus body, 1 shows the praise count, and 0 shows the icon with no count.
     */
    private int mode = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;


    /**
     * 获取评论标签
     */
    private String getTagPrefix(VideoLiveCommentDef def) {

        // Both flags together give the combined prefix; this is tested first because either single
        // test below would also match and return only one tag.
        if (def.isEssence() && def.isTop()) {

            return "精顶";
        }

        if (def.isEssence()) {
            return "精";
        }
        if (def.isTop()) {
            return "顶";
        }
        // Neither flag gives an empty prefix, so the builders start directly with the name.
        return "";
    }

    /**
     * Yields the server's status description only in mode 2, and only for refused or still-pending
     * comments; every other case gives an empty string, so callers append it unconditionally.
     */
    private String getVerifyHint(VideoLiveCommentDef def) {
        if (mode == 2) {
            if (def.getVerifyStatus() == NoticeCommentsDef.VerifyType.VERIFY_REFUSE.ordinal()) {
                return def.getVerifyStatusDes();
            } else if (def.isNeedVerify()) {
                return def.getVerifyStatusDes();
            }
        }
        return "";
    }


    public VideoLiveAdapter(Activity activity, List<VideoLiveCommentDef> comments, int mode) {
        this.comments = comments;
        this.activity = activity;
        this.mode = mode;
        this.textStyler = EmojiParser.getInstance(activity);
        viewHelper = EmojiTextHelper.getInstance(activity);

        itemWidth = DensityUtils.dp2px(200f, this.activity);
        // Height is 16:9 of the width, divided before multiplying: a width of 550 px gives 550/16
        // = 34, then 34*9 = 306 rather than 309.
        itemHeight = itemWidth / 16 * 9;
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A non-empty list is indexed directly; only an empty or null list falls back to a fresh
        // blank def, so getView has an object to bind.
        if (comments != null && comments.size() > 0)
            return comments.get(position);
        return new VideoLiveCommentDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout once and cache their child views in a ViewHolder stored as
        // the view's tag; recycled rows read it back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.video_live_list_item, null);
            holder.contentLayout = convertView.findViewById(R.id.video_live_item_content_layout);
            holder.zanIcon = (PrintButton) convertView.findViewById(R.id.video_live_item_zan_icon);
            holder.zanCountText = (TextView) convertView.findViewById(R.id.video_live_item_zan_count_tv);
            holder.plusText = (TextView) convertView.findViewById(R.id.video_live_item_plus_tv);
            holder.roseIcon = (ImageView) convertView.findViewById(R.id.video_live_item_rose_iv);
            holder.contentText = (TextView) convertView.findViewById(R.id.video_live_item_textview);
            holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.video_live_item_content_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoLiveCommentDef def = (VideoLiveCommentDef) getItem(pos);

        bindHolder(holder, def);


        // Only picture comments show the extra container. For text and other types it is
        // hidden, so a reused row does not keep an earlier picture.
        final ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.getType(def.getType());
        switch (messageType) {

            case MSG_ORG_NOTICE_COMMENT_TEXT:
                holder.contentContainer.setVisibility(View.GONE);
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC:
                showPicContent(holder.contentContainer, def);
                break;
            default:
                holder.contentContainer.setVisibility(View.GONE);
                break;
        }

        // Reattached on every bind so it captures this position's def rather than one from an
        // earlier use of the row; returning true consumes the long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongPress(def, mode);
                }
                return true;
            }
        });
        return convertView;
    }

    private void bindHolder(final ViewHolder holder, final VideoLiveCommentDef def) {
        // Flower comments outside mode 3 go through buildCommentHtml (font tags) and format; mode
        // 3 shows only the prefix and the body with no author; everything else uses
        // buildCommentText, which colorizes the parsed HTML.
        if (3 != mode && def.isFlower()) {
            CharSequence charSequence = buildCommentHtml(def);
            holder.contentText.setText(textStyler.format(Html.fromHtml(charSequence.toString())));
        } else if (3 == mode) {
            String str = getTagPrefix(def);
            // Picture comments carry their caption in desc rather than text.
            if (def.getType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getValue()) {
                str = str + def.getDesc();
            } else {
                str = str + def.getText();
            }
            holder.contentText.setText(textStyler.format(Html.fromHtml(str)));
        } else {
            holder.contentText.setText(buildCommentText(def));
        }


        highlight(holder.contentText, holder.contentText.getText().toString());

        // 设置是否点赞
        def.setMyPraise(isPraised(def.getCommentId()));
        if (def.isMyPraise()) {
            holder.zanIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
            holder.zanIcon.setIconColorRes(R.color.red);
        } else {
            holder.zanIcon.setIconTextRes(R.string.wb_icon_thumbs_up_n);
            holder.zanIcon.setIconColorRes(R.color.gray);
        }


        // Because mode never changes after construction, a recycled row keeps the visibility set
        // for the same mode and never needs switching back.
        if (2 == mode) {
            holder.zanIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        } else if (1 == mode) {
            holder.zanCountText.setText(def.getEuCount() + "");
            holder.zanIcon.setClickable(true);
        } else if (3 == mode) {
            holder.zanCountText.setText("");
            holder.zanIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        } else if (0 == mode) {
            holder.zanCountText.setText("");
            holder.zanIcon.setVisibility(View.VISIBLE);
        }

        // A tap always plays the animation; whether the listener hears of it depends on the praise
        // flag set above.
        holder.zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPraiseAnimation(holder.zanIcon, holder.plusText, def);
            }
        });
    }

    private void openImage(String originUrl) {

        // The suffix test is case-sensitive: only a lowercase ".gif" goes to the GIF viewer, so
        // "a.GIF" opens in the still-image preview.
        if (originUrl.endsWith(".gif")) {
            ImgPreviewDef def = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_NONE, "", 0, "", originUrl);
            GifPreviewActivity.start(activity, def);
        } else {
            ImagePreviewSampleActivity.startWithUrl(activity, originUrl);
        }
    }

    /**
     * 构造html
     */
    private String buildCommentHtml(VideoLiveCommentDef def) {

        StringBuilder builder = new StringBuilder();
        // Own comments get a green name, or the fixed self label when the name is empty, followed
        // by the verify hint; others get a blue name, or a green fixed placeholder when nameless,
        // and never a hint. Example: own comment named A, essence only, mode 2 pending gives the
        // essence prefix, green "A: ", the status description, then the body.
        if (TextUtils.equals(getCurrentUid(), def.getUid())) {
            if (!TextUtils.isEmpty(def.getName())) {
                builder.append(getTagPrefix(def)).append("<font color=\"#22ac38\">").append(def.getName()).append(": ").append("</font>").append(getVerifyHint(def));
            } else {
                builder.append(getTagPrefix(def)).append("<font color=\"#22ac38\">").append("我").append(": ").append("</font>").append(getVerifyHint(def));
            }
        } else {
            if (!TextUtils.isEmpty(def.getName())) {
                builder.append(getTagPrefix(def)).append("<font color=\"#41a4ea\">").append(def.getName()).append(": ").append("</font>");
            } else {
                builder.append(getTagPrefix(def)).append("<font color=\"#22ac38\">").append("未知").append(": ").append("</font>");
            }
        }

        if (def.getType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getValue()) {
            builder.append(def.getDesc());
        } else {
            builder.append(def.getText());
        }

        return builder.toString();
    }

    /**
     * 构造文本
     */
    private CharSequence buildCommentText(VideoLiveCommentDef def) {

        StringBuilder builder = new StringBuilder();

        // Same layout as buildCommentHtml but with no font tags; color comes afterwards from
        // colorize, which gets green for own comments or blue for others, plus a gray.
        if (TextUtils.equals(getCurrentUid(), def.getUid())) {
            if (!TextUtils.isEmpty(def.getName())) {
                builder.append(getTagPrefix(def)).append(def.getName()).append(": ").append(getVerifyHint(def));
            } else {
                builder.append(getTagPrefix(def)).append("我").append(": ").append(getVerifyHint(def));
            }
        } else {
            if (!TextUtils.isEmpty(def.getName())) {
                builder.append(getTagPrefix(def)).append(def.getName()).append(": ");
            } else {
                builder.append(getTagPrefix(def)).append("未知").append(": ");
            }
        }

        if (def.getType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getValue()) {
            builder.append(def.getDesc());
        } else {
            builder.append(def.getText());
        }


        // The uid is compared again because only the color pair, not the text, differs between own
        // and other comments.
        if (TextUtils.equals(getCurrentUid(), def.getUid())) {
            return textStyler.colorize(Html.fromHtml(builder.toString()), "#22ac38", "#626262");
        } else {
            return textStyler.colorize(Html.fromHtml(builder.toString()), "#41a4ea", "#626262");
        }
    }

    public void setPraiseIds(List<String> praiseIds) {
        this.praiseIds = praiseIds;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setPraiseIds; the reference is stored as given, not copied.
     */
    public void setLikedIds(List<String> likedIds) {
        setPraiseIds(likedIds);
    }

    /**
     * Alias of setListener.
     */
    public void setCommentListener(OnCommentActionListener listener) {
        setListener(listener);
    }

    /**
     * 获取到当前的用户uid
     */
    private String getCurrentUid() {
        return UserSession.getMyUid();
    }


    /**
     * A fresh picture view is inflated on each bind and replaces the container's children, so a
     * recycled row never shows two thumbnails; title and description inside it are hidden, leaving
     * only the sized image.
     */
    private void showPicContent(LinearLayout contentLayout, final VideoLiveCommentDef def) {
        contentLayout.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);
        contentView.setPadding(0, 0, 0, 0);
        TextView titleText = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView descText = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView iconImage = (SimpleDraweeView) contentView.findViewById(R.id.notice_item_content_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // Left gravity with FIT_START scaling keeps the thumbnail aligned to the row's leading
        // edge.
        layoutParams.gravity = Gravity.LEFT;
        iconImage.setLayoutParams(layoutParams);
        titleText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
        AvatarLoader.load(activity, iconImage, def.getThumbUrl(), ScalingUtils.ScaleType.FIT_START);
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage(def.getOriginUrl());
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }


    private void highlight(TextView view, String text) {
        // Runs after bindHolder has set the text, so the helper sees the final content of the
        // view.
        viewHelper.apply(view);
    }

    private void playPraiseAnimation(PrintButton zanIcon, final TextView plusText, VideoLiveCommentDef def) {

        Animation translateAnim = null;

        // The icon turns to the praised look before the check below, so it shows red even when the
        // listener is not called.
        zanIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
        zanIcon.setIconColorRes(R.color.red);

        translateAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plusText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        plusText.setVisibility(View.VISIBLE);

        // Clearing first lets a repeated tap restart the rise from the beginning; the end callback
        // hides the plus text again.
        plusText.clearAnimation();
        plusText.setAnimation(translateAnim);
        plusText.startAnimation(translateAnim);

        // An already praised comment only gets a toast; the listener is told only about a first
        // praise.
        if (def.isMyPraise()) {
            ToastUtils.show(activity, "您已赞过该评论");
        } else {
            if (listener != null) {
                listener.onPraiseClick(def);
            }
        }
    }


    /**
     * Linear scan with TextUtils.equals, so a null id matches a null entry; a null list means
     * nothing is praised.
     */
    private boolean isPraised(String id) {
        if (praiseIds != null) {
            for (String str : praiseIds) {
                if (TextUtils.equals(id, str)) {
                    return true;
                }
            }

        }
        return false;
    }

    private class ViewHolder {
        ImageView roseIcon;
        PrintButton zanIcon;
        TextView contentText;
        LinearLayout contentContainer;
        View contentLayout;
        TextView zanCountText;
        TextView plusText;


    }

    /**
     * 评论列表点赞事件触发列表
     */
    public interface OnCommentActionListener {
        /**
         * Called only when the comment is not yet marked praised in praiseIds.
         */
        void onPraiseClick(VideoLiveCommentDef def);

        /**
         * Gets the adapter's mode along with the long-pressed comment.
         */
        void onCommentLongPress(VideoLiveCommentDef def, int mode);

    }


}
