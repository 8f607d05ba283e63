/*
 * Binds a list of notice comments to ListView rows. Each row keeps a reused header through a
 * ViewHolder, plus a content view that is inflated fresh on every bind according to the comment's
 * message type and the current view mode. The view mode, set at construction or through
 * updateData, chooses between a reduced header-and-text layout (mode 2) and the full layout, with
 * extras for modes 3 to 6. User actions reach the host through OnCommentActionListener, and praise
 * counts are changed locally on the comment objects before the listener is told. File and voice
 * rows start their own downloads, then update the row from callbacks that hold that row's views
 * directly.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.download.FileDownloader;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.ui.AudioPlayerManager;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.EmojiTextHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Keeps the caller's list by reference, and getCount and getItem read it on every call, so changes
 * to that list appear after notifyDataSetChanged.
 */
public class NoticeCommentAdapter3 extends BaseAdapter {
	/**
	 * Used for inflating, resources, dialogs, toasts and starting the video viewer;
	 * VoiceClickListener also reads it directly for its failure toast.
	 */
	Activity activity;
	private List<NoticeCommentsDef> comments;
	private EmojiTextHelper textStyler = null;
	private OnCommentActionListener listener;
	/**
	 * Read by canDownload: a file can be downloaded when its author is the current user or when
	 * this flag is true. It defaults to false.
	 */
	private boolean downloadAuth = false;
	/**
	 * Chooses the layout: 2 gives the reduced header, 3 and 4 append the first reply, 5 adds a
	 * verification title above the content, and 6 hides the reply count and icon. Any other value,
	 * including the default 0, gives the plain full layout.
	 */
	private int viewMode = 0;
	/**
	 * Never null after construction or setOrgNoticeBoard, so the avatar click and setVerifyStatus
	 * read its org id and verify flag without checks.
	 */
	private OrgNoticeBoardListDef1 orgNoticeBoard = null;

	/**
	 * Fixed display size for picture comments, computed once in the constructor from 200dp.
	 */
	private int picWidth = 0;
	private int picHeight = 0;

	/**
	 * Byte count at which download progress was last drawn. Each downloadFile call resets it, and
	 * every download started by this adapter shares it.
	 */
	private long lastProgressBytes = 0;
	private int maxLines = 4;   //内容行数
	private EmojiParser emojiHelper;

	/**
	 * Callbacks to the host. Every call site checks for a null listener first, so leaving it unset
	 * simply drops the events.
	 */
	public interface OnCommentActionListener {
		void onCommentLongClick(NoticeCommentsDef comment);
		void onAvatarClick(String orgId, String uid);
		/**
		 * Fired after the local praised flag and count have already been raised; it gets the
		 * comment's notice id and comment id.
		 */
		void onPraise(String userOrgNoticeId, String commentId);
		/**
		 * Receives the original image URL, not the thumbnail URL that the row displays.
		 */
		void onImageClick(String imgUrl);
        void onCommentClick(NoticeCommentsDef comment);

    }

    /**
     * The org board starts as an empty object so it is never null. The list and view mode can be
     * replaced later with updateData.
     */
    public NoticeCommentAdapter3(Activity activity, List<NoticeCommentsDef> comments, int viewMode, OnCommentActionListener listener) {
        this.activity = activity;
        this.comments = comments;
        this.viewMode = viewMode;
        this.listener = listener;
        this.orgNoticeBoard = new OrgNoticeBoardListDef1();
        // Both helpers are fetched once here and reused for every bind of every row.
        emojiHelper = EmojiParser.getInstance(activity);
        textStyler = EmojiTextHelper.getInstance(activity);

        picWidth = DensityUtils.dp2px(200f, activity);
        // The integer division runs first, so a width of 600 px gives 600 / 16 * 9 = 37 * 9 = 333,
        // not 337, keeping a roughly 16:9 box.
        picHeight = picWidth / 16 * 9;
    }

	/**
	 * Click handlers read this field when they fire, so handlers on rows already on screen use the
	 * new listener too.
	 */
	public void setListener(OnCommentActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Swaps in the new list and mode and redraws the rows, because the mode drives the layout
	 * decisions in bindItem and the add methods.
	 */
	public void updateData(List<NoticeCommentsDef> comments, int viewMode) {
		this.comments = comments;
		this.viewMode = viewMode;
		this.notifyDataSetChanged();
	}

	/**
	 * A null board is replaced by an empty one, so later reads of its org id and verify flag need
	 * no null check.
	 */
	public void setOrgNoticeBoard(OrgNoticeBoardListDef1 orgNoticeBoard) {
		this.orgNoticeBoard = orgNoticeBoard;
		if (orgNoticeBoard == null) {
			this.orgNoticeBoard = new OrgNoticeBoardListDef1();
		}
	}

    /**
     * Only read by applyTextStyle during binding, so rows already shown keep their old limit until
     * they are rebound.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Only stores the flag. Rows already bound keep the icon chosen by applyFileIcon until
     * rebound, while taps check the flag again through canDownload.
     */
    public void setDownloadAuth(boolean downloadAuth) {
		Timber.i("setDownloadFileAuth >>> downloadAuth = %s", downloadAuth);
		this.downloadAuth = downloadAuth;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return comments != null && comments.size() > 0 ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns a fresh empty comment instead of indexing the
		// list; otherwise the position must be in range.
		return comments != null && comments.size() > 0 ? comments.get(position) : new NoticeCommentsDef();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return comments != null && comments.size() > 0 ? position : 0;
	}

    /**
     * Inflates the row and looks up its header views only when no recycled view is offered;
     * recycled rows reuse the holder kept in the tag. Listeners are attached again before bindItem
     * on every call, because a recycled row may now show a different comment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.notice_comment_item3_layout, null);
            holder.essenceIcon = (PrintView) convertView.findViewById(R.id.notice_comment_item3_jing_icon);
            holder.topIcon = (PrintView) convertView.findViewById(R.id.notice_comment_item3_zhiding_icon);
            holder.header = convertView.findViewById(R.id.notice_comment_item3_header_view);
            holder.avatar = (SimpleDraweeView) holder.header.findViewById(R.id.circle_avatar_iv);
            holder.nickname = (TextView) holder.header.findViewById(R.id.notice_comment_item3_nickname_tv);
            holder.timeText = (TextView) holder.header.findViewById(R.id.notice_comment_item3_time_tv);
            holder.orgName = (TextView) holder.header.findViewById(R.id.notice_comment_item3_header_orgname_tv);
            holder.praiseButton = (PrintButton) holder.header.findViewById(R.id.notice_comment_item3_header_praise_iv);
            holder.praiseCount = (TextView) holder.header.findViewById(R.id.notice_comment_item3_header_praise_tv);
            holder.praisePlus = (TextView) holder.header.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
            holder.replyCount = (TextView) holder.header.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
            holder.relayIcon = (PrintView) holder.header.findViewById(R.id.notice_comment_item3_header_relay_ptv);
            holder.smsIcon = holder.header.findViewById(R.id.notice_comment_item3_sms_property_iv);
            holder.orgNameLayout = holder.header.findViewById(R.id.notice_comment_item3_orgname_layout);
            holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.notice_comment_item3_content_container);
            // The tag holds the ViewHolder, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeCommentsDef def = (NoticeCommentsDef) getItem(position);
        bindClickListeners(convertView, holder, def);

        bindItem(holder, def);
        return convertView;
    }

	/**
	 * Holds only the header views and the content container. Content views are rebuilt on each
	 * bind, so nothing type-specific lives here.
	 */
	static class ViewHolder {
		View header;
		SimpleDraweeView avatar;
		TextView nickname;
		TextView timeText;
		TextView orgName;
		View orgNameLayout;
		View smsIcon;
		PrintButton praiseButton;
		TextView praiseCount;
		TextView praisePlus;
		PrintView relayIcon;
		TextView replyCount;
		PrintView topIcon;
		PrintView essenceIcon;
		LinearLayout contentContainer;
	}

	/**
	 * Used in view mode 2. It sets the avatar, name and time, and always shows the comment's text
	 * as HTML whatever its type. The praise, reply count and SMS views keep their previous state,
	 * and no praise listener is attached.
	 */
	private void bindCommentHeader(final ViewHolder holder, NoticeCommentsDef def) {
		holder.orgNameLayout.setVisibility(View.GONE);
		// Anonymous comments pass an empty URL instead of the author's thumbnail.
		String avatarUrl = def.isAnonymous() ? "" : def.getAvatarThumbnailUrl();
		AvatarLoader.loadAvatar(activity, holder.avatar, avatarUrl, true);
		holder.nickname.setText(def.getDisplayName());
		// The org name is cleared and its layout hidden, because this mode shows no organisation.
		holder.orgName.setText("");
		String time = DateUtils.formatTime(def.getCommentTime());
		holder.timeText.setText(time);

		// A new text layout is inflated on every bind; only the row around it is recycled.
		View textLayout = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);
		TextView text_title_tv = (TextView) textLayout.findViewById(R.id.notice_item_title_tv);
		TextView textView = (TextView) textLayout.findViewById(R.id.notice_item_desc_tv);

		text_title_tv.setVisibility(View.GONE);

		// The HTML is parsed first and emoji are converted on the result, so tags in the content
		// render instead of showing as text.
		textView.setText(emojiHelper.convertEmoji(Html.fromHtml(def.getTextContent())));
		textView.setTextColor(Color.parseColor("#404040"));   //设置颜色
		applyTextStyle(textView);       //设置行距和大小

		// Clearing first matters because the container belongs to a recycled row that may still
		// hold the previous comment's content.
		holder.contentContainer.removeAllViews();
		holder.contentContainer.addView(textLayout);
	}


    /**
     * Every visibility flag is set in both branches, so a recycled row never keeps the state of
     * the comment it showed before. One add method, chosen by message type, builds the content and
     * clears the container first. The reply preview is appended afterwards, so that order must
     * stay.
     */
    private void bindItem(final ViewHolder holder, final NoticeCommentsDef def) {
        if (def.isEssence()) {
            holder.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.essenceIcon.setVisibility(View.GONE);
        }

        if (def.isTop()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        if (viewMode == 2) {
            bindCommentHeader(holder, def);
        } else {
            // Missing user and org info are replaced with empty objects stored on the comment
            // itself, so this bind and later binds of the same comment see non-null values.
            if (def.myUserInfoDef == null) {
                def.myUserInfoDef = new UserInfoDef();
            }

            // Anonymous comments pass an empty avatar URL instead of the author's thumbnail.
            String avatarUrl = def.isAnonymous() ? "" : def.myUserInfoDef.getAvatarThumbnailUrl();
            AvatarLoader.loadAvatar(activity, holder.avatar, avatarUrl, true);
            holder.nickname.setText(def.getDisplayName());
            if (def.myOrgInfoDef == null) {
                def.myOrgInfoDef = new OrgListDef();
            }
            holder.orgName.setText(def.getDisplayOrgName());
            String time = DateUtils.formatTime(def.getCommentTime());
            holder.timeText.setText(time);
            // Made visible again on every bind because mode 6 hides it, and this row may have been
            // recycled from a mode-6 bind.
            holder.replyCount.setText(def.getAllReplyNumber() + "");
            holder.replyCount.setVisibility(View.VISIBLE);

            if (def.isSmsReply()) {
                holder.smsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.smsIcon.setVisibility(View.GONE);
            }

            // The filled or outline thumbs-up mirrors the comment's praised flag; praiseComment
            // later switches both the icon and the flag.
            if (def.isPraise()) {
                holder.praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up);
            } else {
                holder.praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up_n);
            }
            holder.praiseCount.setText(String.valueOf(def.getPraiseCount()));
            // Set on each bind, so the tap acts on this row's current comment rather than the one
            // the recycled view showed before.
            holder.praiseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseComment(holder, def);
                }
            });

            // Maps the numeric comment type to a message type; values it doesn't know fall to the
            // default branch.
            MessageType msgType = MessageType.getType(def.getCommentType());

            switch (msgType) {
                case MSG_ORG_NOTICE_COMMENT_TEXT:
                    addTextItem(holder.contentContainer, def);
                    break;

                case MSG_ORG_NOTICE_COMMENT_PIC:
                    addPicItem(holder.contentContainer, def);
                    break;

                case MSG_ORG_NOTICE_COMMENT_VIDEO:
                    addVideoItem(holder.contentContainer, def);
                    break;

                case MSG_ORG_NOTICE_COMMENT_VOICE:
                    addVoiceItem(holder.contentContainer, def);
                    break;

                case MSG_ORG_NOTICE_COMMENT_FILE:
                    addFileItem(holder.contentContainer, def);
                    break;

                default:
                    // An unsupported type overwrites the comment's own text with an upgrade notice
                    // and shows it as text, so the model object keeps that notice afterwards.
                    def.setTextContent("当前版本不支持该类型消息，请升级到最新版本");
                    addTextItem(holder.contentContainer, def);
                    break;
            }

            // Runs after the content is built and after the reply count was made visible above, so
            // it overrides that setting.
            if (viewMode == 6) {
                holder.replyCount.setVisibility(View.GONE);
                holder.relayIcon.setVisibility(View.GONE);
            }
            // Only these two modes show a reply preview, and only when at least one reply exists.
            // addRelayItem appends to the container without clearing it.
            if (viewMode == 4 || viewMode == 3) {   //显示第一条回复
                if (def.replyCommentDefs != null && def.replyCommentDefs.size() > 0) {
                    addRelayItem(holder.contentContainer, def);
                }
            }
        }
    }

    /**
     * In mode 2 no row click listener is set, so a tap doesn't report onCommentClick. Long press
     * and avatar taps are wired in every mode. Long press returns true, which consumes the event
     * so no click follows it.
     */
    private void bindClickListeners(View convertView, final ViewHolder holder, final NoticeCommentsDef def) {
        if (viewMode != 2) {
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCommentClick(def);
                    }
                }
            });
        }
        convertView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(def);
                }

                return true;
            }
        });

        // Anonymous authors aren't reported, and the org id comes from the board rather than from
        // the comment.
        holder.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !def.isAnonymous()) {
                    listener.onAvatarClick(orgNoticeBoard.getOrgId(), def.getMyuid());
                }
            }
        });
    }

    /**
     * Updates the row before telling the listener. A floating plus sign animates and hides itself,
     * the shown count is raised by one, and the model's flag and count are raised too, so a rebind
     * shows the same values. An already praised comment only gets a toast, so a second tap never
     * calls onPraise.
     */
    private void praiseComment(final ViewHolder holder, final NoticeCommentsDef def) {
        if (!def.isPraise()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.praisePlus.setVisibility(View.GONE);
                }
            });

            // clearAnimation drops any animation still running on this recycled view before the
            // new one starts.
            holder.praisePlus.setVisibility(View.VISIBLE);
            holder.praisePlus.clearAnimation();
            holder.praisePlus.setAnimation(animation);
            holder.praisePlus.startAnimation(animation);
            // The count is read back from the text that bindItem filled from getPraiseCount, so
            // "12" becomes "13".
            int count = Integer.parseInt(holder.praiseCount.getText().toString());
            holder.praiseCount.setText((count + 1) + "");
            holder.praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up);

            def.setIsPraise(true);
            def.setPraiseCount(def.getPraiseCount() + 1);

            if (listener != null) {
                listener.onPraise(def.getUserOrgNoticeId(), def.getCommentId());
            }
        } else {
            ToastUtils.show(activity, "您已经赞过");
        }
    }

    /**
     * Builds the text content from the shared text layout. In mode 5 the title line carries the
     * verification status; otherwise it is hidden.
     */
    private void addTextItem(LinearLayout container, final NoticeCommentsDef def) {
        View textLayout = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);
        TextView text_title_tv = (TextView) textLayout.findViewById(R.id.notice_item_title_tv);
        TextView textView = (TextView) textLayout.findViewById(R.id.notice_item_desc_tv);
        if (viewMode == 5) {
            setVerifyStatus(text_title_tv, def);
        } else {
            text_title_tv.setVisibility(View.GONE);
        }

        // Flower comments are treated as HTML and passed through convertEmoji. Other text goes
        // through setEmojiText, which uses parseEmoji and the text styler instead.
        if (def.isFlower()) {   //鲜花
            textView.setText(emojiHelper.convertEmoji(Html.fromHtml(def.getTextContent())));
        } else {
            setEmojiText(textView, def.getTextContent());
        }

        textView.setTextColor(Color.parseColor("#404040"));   //设置颜色
        applyTextStyle(textView);       //设置行距和大小

        // Clearing first leaves exactly one content view in the container, until addRelayItem
        // appends a reply.
        container.removeAllViews();
        container.addView(textLayout);
    }

    /**
     * Shows the thumbnail left-aligned at the fixed picWidth by picHeight size, scaled to fit from
     * the start. A caption appears only when description text exists. A tap passes the original
     * image URL to the listener.
     */
    private void addPicItem(LinearLayout container, final NoticeCommentsDef def) {
        View picLayout = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);
        TextView pic_title_tv = (TextView) picLayout.findViewById(R.id.notice_item_title_tv);
        TextView textView = (TextView) picLayout.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) picLayout.findViewById(R.id.notice_item_content_iv);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        params.width = picWidth;
        params.height = picHeight;
        params.gravity = Gravity.LEFT;
        simpleDraweeView.setLayoutParams(params);
        if (viewMode == 5) {
            setVerifyStatus(pic_title_tv, def);
        } else {
            pic_title_tv.setVisibility(View.GONE);
        }
        AvatarLoader.loadImage(activity, simpleDraweeView, def.getBreviaryImgUrl(), ScalingUtils.ScaleType.FIT_START);

        if (TextUtils.isEmpty(def.getDescText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            applyTextStyle(textView);       //设置行距和大小
            setEmojiText(textView, def.getDescText());
            // A blank colour string falls back to the dark grey used for all default text in this
            // adapter.
            if (StringUtils2.isBlank(def.getDescColor())) {
                textView.setTextColor(Color.parseColor("#404040"));
            } else {
                textView.setTextColor(ThemeUtils.parseColor(def.getDescColor()));
            }
        }

        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(def.getOriginalImgUrl());
                }
            }
        });

        container.removeAllViews();
        container.addView(picLayout);
    }

    /**
     * The real video frame is never loaded; each bind shows a fixed placeholder drawable. A tap
     * opens the video URL with whatever app handles ACTION_VIEW.
     */
    private void addVideoItem(LinearLayout container, final NoticeCommentsDef def) {
        View vedioLayout = LayoutInflater.from(activity).inflate(R.layout.notice_video_bean, null);
        TextView video_title_tv = (TextView) vedioLayout.findViewById(R.id.notice_item_title_tv);
        TextView textView = (TextView) vedioLayout.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) vedioLayout.findViewById(R.id.notice_item_video_iv);
        ImageView video_play_btn = (ImageView) vedioLayout.findViewById(R.id.notice_item_video_play_btn);

        View video_img_view = vedioLayout.findViewById(R.id.notice_item_video_img_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_img_view.getLayoutParams();
        params.gravity = Gravity.LEFT;
        video_img_view.setLayoutParams(params);

        if (viewMode == 5) {
            setVerifyStatus(video_title_tv, def);
        } else {
            video_title_tv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(def.getDescText())) {
            textView.setVisibility(View.GONE);
        } else {
            setEmojiText(textView, def.getDescText());
            if (StringUtils2.isBlank(def.getDescColor())) {
                textView.setTextColor(Color.parseColor("#404040"));   //设置颜色
            } else {
                textView.setTextColor(ThemeUtils.parseColor(def.getDescColor()));   //设置颜色
            }
            textView.setVisibility(View.VISIBLE);
            applyTextStyle(textView);       //设置行距和大小
        }

        simpleDraweeView.setImageResource(R.drawable.vedio_def_bg);
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl = def.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://"))
                        videoUrl = "http://" + videoUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(videoUrl));
                    activity.startActivity(intent);
                } else {
                    // An empty video URL only shows an invalid-link toast.
                    ToastUtils.show(activity, "链接不合法");
                }
            }
        });

        container.removeAllViews();
        container.addView(vedioLayout);
    }

    /**
     * Shows the description, the audio length and a play control. The click listener holds this
     * row's icon and progress bar, so both playback and a first download can update them.
     */
    private void addVoiceItem(LinearLayout container, final NoticeCommentsDef def) {
        View voiceLayout = LayoutInflater.from(activity).inflate(R.layout.notice_voice_bean, null);
        TextView voice_title_tv = (TextView) voiceLayout.findViewById(R.id.notice_item_title_tv);
        TextView textView = (TextView) voiceLayout.findViewById(R.id.notice_item_desc_tv);
        View voice_loadingbar = voiceLayout.findViewById(R.id.notice_item_voice_loadingbar);
        ImageView imageView = (ImageView) voiceLayout.findViewById(R.id.notice_item_voice_play);
        ProgressBar progressBar = (ProgressBar) voiceLayout.findViewById(R.id.notice_item_voice_progressbar);
        TextView length_tv = (TextView) voiceLayout.findViewById(R.id.notice_item_voice_length);
        View voice_content_view = voiceLayout.findViewById(R.id.notice_item_voice_content_view);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) voice_content_view.getLayoutParams();
        contentParams.gravity = Gravity.LEFT;
        voice_content_view.setLayoutParams(contentParams);

        if (viewMode == 5) {
            setVerifyStatus(voice_title_tv, def);
        } else {
            voice_title_tv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(def.getDescText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            applyTextStyle(textView);       //设置行距和大小
            setEmojiText(textView, def.getDescText());
            if (StringUtils2.isBlank(def.getDescColor())) {
                textView.setTextColor(Color.parseColor("#404040"));   //设置颜色
            } else {
                textView.setTextColor(ThemeUtils.parseColor(def.getDescColor()));   //设置颜色
            }
        }

        // The length is followed by two apostrophes as a seconds mark, so a length of 8 shows as
        // 8''.
        length_tv.setText(def.getAudioLength() + "''");

        // A named listener class that keeps the comment, so a local path saved after a download is
        // reused on the next tap.
        OnClickListener clickListener = new VoiceClickListener(this, def, imageView, progressBar);

        voice_content_view.setOnClickListener(clickListener);

        container.removeAllViews();
        container.addView(voiceLayout);
    }

    /**
     * Builds the file row in three steps whose order matters. showFileIcon sets the type icon from
     * the URL. updateFileStatus then swaps in the cached file's name and, for images, a local
     * preview. Last, applyFileIcon replaces the icon with a generic one and hides the info view
     * when the user may not download.
     */
    private void addFileItem(LinearLayout container, final NoticeCommentsDef def) {
        View fileLayout = LayoutInflater.from(activity).inflate(R.layout.layout_notice_comment_file_item, null);
        final View fileItemIconView = fileLayout.findViewById(R.id.file_item_icon_view);
        final View fileItemInfoView = fileLayout.findViewById(R.id.file_item_info_view);
        final TextView fileItemNameTv = (TextView) fileLayout.findViewById(R.id.file_item_name_tv);
        final TextView fileItemSizeTv = (TextView) fileLayout.findViewById(R.id.file_item_size_tv);
        TextView fileItemDescTv = (TextView) fileLayout.findViewById(R.id.file_item_desc_tv);
        View fileItemDelBtn = fileLayout.findViewById(R.id.file_item_del_btn);
        final View fileItemReuploadTv = fileLayout.findViewById(R.id.file_item_reupload_tv);
        final View fileItemCompleteIv = fileLayout.findViewById(R.id.file_item_download_complete_iv);
        final View fileItemDownloadProgressView = fileLayout.findViewById(R.id.file_item_download_view);
        final ProgressBar fileItemDownloadProgressBar = (ProgressBar) fileLayout.findViewById(R.id.file_item_pb);
        final View fileItemPbView = fileLayout.findViewById(R.id.file_item_pb_view);
        final TextView fileItemPercentProTv = (TextView) fileLayout.findViewById(R.id.file_item_pb_percent_tv);
        final PrintView fileItemBgIconPtv = (PrintView) fileLayout.findViewById(R.id.file_item_bg_ptv);
        final SimpleDraweeView fileItemBgImgSiv = (SimpleDraweeView) fileLayout.findViewById(R.id.file_item_bg_siv);

        // The reupload, progress, completed and delete views start hidden; only the progress and
        // completed views are shown again, by the cache lookup and the download flow.
        fileItemReuploadTv.setVisibility(View.GONE);
        fileItemPbView.setVisibility(View.GONE);
        fileItemCompleteIv.setVisibility(View.GONE);
        fileItemDelBtn.setVisibility(View.GONE);

        // The comment's file name is shown first; updateFileStatus replaces it with the cached
        // file's name when a local copy exists.
        fileItemNameTv.setText(def.getFileName());

        if (TextUtils.isEmpty(def.getDescText())) {
            fileItemDescTv.setVisibility(View.GONE);
        } else {
            setEmojiText(fileItemDescTv, def.getDescText());
            if (StringUtils2.isBlank(def.getDescColor())) {
                fileItemDescTv.setTextColor(Color.parseColor("#404040"));
            } else {
                fileItemDescTv.setTextColor(ThemeUtils.parseColor(def.getDescColor()));
            }
            fileItemDescTv.setVisibility(View.VISIBLE);
            applyTextStyle(fileItemDescTv);       //设置行距和大小
        }
        showFileIcon(fileItemBgIconPtv, fileItemBgImgSiv, def.getResourceUrl());

        updateFileStatus(fileItemNameTv, fileItemCompleteIv, fileItemPbView, fileItemSizeTv, fileItemBgIconPtv, fileItemBgImgSiv, def.getResourceUrl());
        applyFileIcon(fileItemInfoView, fileItemBgIconPtv, def.getMyuid());


        // The size text, name and icon all call onFileClick with the same views, so a tap on any
        // of them opens or downloads the file.
        fileItemSizeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileItemNameTv, fileItemDownloadProgressView, fileItemPbView, fileItemDownloadProgressBar, fileItemPercentProTv, fileItemCompleteIv, fileItemSizeTv, fileItemBgIconPtv, fileItemBgImgSiv, def);
            }
        });

        fileItemNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileItemNameTv, fileItemDownloadProgressView, fileItemPbView, fileItemDownloadProgressBar, fileItemPercentProTv, fileItemCompleteIv, fileItemSizeTv, fileItemBgIconPtv, fileItemBgImgSiv, def);
            }
        });

        fileItemIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileItemNameTv, fileItemDownloadProgressView, fileItemPbView, fileItemDownloadProgressBar, fileItemPercentProTv, fileItemCompleteIv, fileItemSizeTv, fileItemBgIconPtv, fileItemBgImgSiv, def);
            }
        });

        // A long press on the icon, name or progress area reports the comment the same way as a
        // long press on the row.
        bindLongClick(fileItemIconView, def);
        bindLongClick(fileItemNameTv, def);
        bindLongClick(fileItemDownloadProgressView, def);

        container.removeAllViews();
        container.addView(fileLayout);
    }

    /**
     * Acts only when download isn't allowed; allowed files keep the icon chosen earlier.
     */
    private void applyFileIcon(View fileItemInfoView, PrintView fileItemBgIconPtv, String uid) {
        if (!canDownload(uid)) {
            fileItemBgIconPtv.setIconColorRes(R.color.color_file_defult);
            fileItemBgIconPtv.setIconTextRes(R.string.wb_file_0);
            fileItemInfoView.setVisibility(View.GONE);
        }
    }

    private String currentUserId() {
        return UserSession.getMyUid();
    }

    /**
     * Authors may always download files on their own comments; for anyone else the answer is
     * downloadAuth. A null uid matches only when the current user id is also null.
     */
    private boolean canDownload(String uid) {
        return TextUtils.equals(uid, this.currentUserId()) ? true : this.downloadAuth;
    }

    /**
     * Resets the row to the icon form, with colour and glyph derived from the file URL, and hides
     * any image preview.
     */
    private void showFileIcon(PrintView fileItemBgIconPtv, SimpleDraweeView fileItemBgImgSiv, String fUrl) {
        fileItemBgImgSiv.setVisibility(View.GONE);
        fileItemBgIconPtv.setVisibility(View.VISIBLE);
        fileItemBgIconPtv.setIconColor(FileUtils2.getIconColor(activity, fUrl));
        fileItemBgIconPtv.setIconText(FileUtils2.getIconText(activity, fUrl));
    }

    /**
     * Looks the URL up in the file cache. A cached path shows its file name, the completed mark, a
     * tap-to-view label and, for image files, a local thumbnail. Without one, the row asks for a
     * tap to download. It reads the cache on each call, so a download shows only after its record
     * is saved.
     */
    private void updateFileStatus(TextView fileItemNameTv, View fileItemCompleteIv, View fileItemPbView, TextView fileItemSizeTv, PrintView fileItemBgIconPtv, SimpleDraweeView fileItemBgImgSiv, String fUrl) {
        String sourcePath = FileCacheIdDef.getSourceFilePathOfUrl(fUrl);
        if (!TextUtils.isEmpty(sourcePath)) {
            fileItemNameTv.setText(FileUtils.getFileName(sourcePath));
            fileItemCompleteIv.setVisibility(View.VISIBLE);
            fileItemPbView.setVisibility(View.GONE);
            fileItemSizeTv.setText("点击查看");
            if (FileUtils2.isImage(sourcePath)) {
                fileItemBgImgSiv.setVisibility(View.VISIBLE);
                fileItemBgIconPtv.setVisibility(View.GONE);
                AvatarLoader.loadLocalImage(activity, fileItemBgImgSiv, sourcePath);
            }
        } else {
            fileItemCompleteIv.setVisibility(View.GONE);
            fileItemPbView.setVisibility(View.GONE);
            fileItemSizeTv.setText("点击下载");
        }
    }

    /**
     * Returning true consumes the long press, so no click fires after it.
     */
    private void bindLongClick(View view, final NoticeCommentsDef def) {
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(def);
                }

                return true;
            }
        });
    }

    /**
     * A cached copy is opened directly and the row refreshed. Without one, a user allowed by
     * canDownload gets a confirmation dialog, and anyone else gets the no-permission alert. The
     * check runs at tap time, so a later setDownloadAuth counts without rebinding.
     */
    private void onFileClick(TextView fileItemNameTv, View fileItemDownloadProgressView, View fileItemPbView, ProgressBar fileItemDownloadProgressBar, TextView fileItemPercentProTv, View fileItemCompleteIv, TextView fileItemSizeTv, PrintView fileItemIconView, SimpleDraweeView fileItemBgImgSiv, NoticeCommentsDef def) {
        Timber.i("onFileClick >>> fName = %s, fUrl= %s", def.getFileName(), def.getResourceUrl());
        String path = FileCacheIdDef.getSourceFilePathOfUrl(def.getResourceUrl());
        if (!TextUtils.isEmpty(path)) {
            FileUtils2.openFile(activity, path);
            updateFileStatus(fileItemNameTv, fileItemCompleteIv, fileItemPbView, fileItemSizeTv, fileItemIconView, fileItemBgImgSiv, def.getResourceUrl());
        } else {
            if (canDownload(def.getMyuid())) {
                confirmDownload(fileItemNameTv, fileItemDownloadProgressView, fileItemPbView, fileItemDownloadProgressBar, fileItemPercentProTv, fileItemCompleteIv, fileItemSizeTv, def.getFileName(), def.getResourceUrl(), fileItemIconView, fileItemBgImgSiv);
            } else {
                showNoPermissionDialog();
            }
        }
    }

    private void showNoPermissionDialog() {
        DialogUtils.showAlert(activity, "温馨提示", "您还没有下载权限，请联系管理员。", "确定", null);
    }

    /**
     * The download starts only from the dialog's confirm button; all arguments pass through
     * unchanged to downloadFile.
     */
    private void confirmDownload(final TextView fileItemNameTv, final View fileItemDownProgressView, final View fileItemPbView, final ProgressBar fileItemDownProgressBar, final TextView fileItemProgressTv, final View fileItemCompleteIv, final TextView fileItemSizeTv, final String fName, final String fUrl, final PrintView fileItemIconView, final SimpleDraweeView fileItemBgImgSiv) {
        DialogUtils.showConfirm(activity, "温馨提示", "是否下载该文件", new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(fileItemNameTv, fileItemDownProgressView, fileItemPbView, fileItemDownProgressBar, fileItemProgressTv, fileItemCompleteIv, fileItemSizeTv, fName, fUrl, fileItemIconView, fileItemBgImgSiv);
            }
        });
    }

    /**
     * Needs both a target file and a non-empty URL; otherwise it only shows the failure toast.
     * Progress redraws are throttled. On success the URL-to-path record is saved before the row
     * refreshes, because updateFileStatus finds the file through that record.
     */
    private void downloadFile(final TextView fileItemNameTv, final View fileItemDownProgressView, final View fileItemPbView, final ProgressBar fileItemDownProgressBar, final TextView fileItemProgressTv, final View fileItemCompleteIv, final TextView fileItemSizeTv, final String fName, final String fUrl, final PrintView fileItemIconView, final SimpleDraweeView fileItemBgImgSiv) {
        final File file = FileUtils3.getDownloadFile(activity, fName);
        Timber.i("download >>> down url = %s", fUrl);
        if (null != file && !TextUtils.isEmpty(fUrl)) {
            // Reset here because the throttle below compares against this shared field, not a
            // value kept per download.
            lastProgressBytes = 0;
            UploadCallback callback = new UploadCallback() {
                @Override
                public void onSuccess() {
                    Timber.i("onSuccess >>> ");
                    // An empty or missing file isn't recorded, so the refresh finds no cached path
                    // and the row keeps its download prompt.
                    if (file != null && file.length() > 0) {
                        FileCacheIdDef def = FileCacheIdDef.newDefWithUrl(fUrl, file.getAbsolutePath());
                        FileCacheIdDef.saveDB(def);
                    }
                    updateFileStatus(fileItemNameTv, fileItemCompleteIv, fileItemPbView, fileItemSizeTv, fileItemIconView, fileItemBgImgSiv, fUrl);
                }

                @Override
                public void onFailure() {
                    // Failure only shows a toast; any progress bar already shown stays as last
                    // drawn.
                    ToastUtils.show(activity, "下载文件失败");
                }

                @Override
                public void onProgress(long progress, long total) {
                    // Redraws only after more than 102400 bytes since the last redraw. With
                    // callbacks every 61440 bytes, redraws happen at 122880 and 245760 bytes and
                    // so on, plus at completion.
                    if (progress - lastProgressBytes > 100 * 1024) {
                        lastProgressBytes = progress;
                        updateDownloadProgress(fileItemDownProgressView, fileItemPbView, fileItemDownProgressBar, fileItemProgressTv, fileItemCompleteIv, fileItemSizeTv, progress, total, fName, fUrl, fileItemIconView, fileItemBgImgSiv);
                    } else if (progress == total) {
                        updateDownloadProgress(fileItemDownProgressView, fileItemPbView, fileItemDownProgressBar, fileItemProgressTv, fileItemCompleteIv, fileItemSizeTv, progress, total, fName, fUrl, fileItemIconView, fileItemBgImgSiv);
                    }
                }
            };
            FileDownloader.download(fUrl, file, callback);
        } else {
            ToastUtils.show(activity, "下载文件失败");
        }
    }

    /**
     * Shows the progress bar and a whole-number percentage. Once progress reaches total, it hides
     * the bar again, shows the completed mark and switches the label to tap-to-view.
     */
    public void updateDownloadProgress(View fileItemDownProgressView, View fileItemPbView, ProgressBar fileItemDownProgressBar, TextView fileItemProgressTv, View fileItemCompleteIv, TextView fileItemSizeTv, long progress, long total, String fName, String fUrl, PrintView fileItemIconView, SimpleDraweeView fileItemBgImgSiv) {
        // A zero or negative total gives -1 instead of dividing. 512000 of 1024000 bytes gives
        // 50.0, shown as "50%", and values under 10 are padded to two characters, such as " 5%".
        double percentage = total > 0 ? (progress * 1.0) / total * 100 : -1;
        String proStr = String.format(Locale.US, "%2.0f%%", percentage);
        fileItemPbView.setVisibility(View.VISIBLE);
        fileItemDownProgressView.setVisibility(View.GONE);
        // The bar works in raw bytes, with the total as its maximum.
        fileItemDownProgressBar.setMax((int) total);
        fileItemDownProgressBar.setProgress((int) progress);
        fileItemProgressTv.setText(proStr);
        // With a total of zero, a progress of 0 already counts as complete.
        if (progress >= total) {
            fileItemPbView.setVisibility(View.GONE);
            fileItemDownProgressView.setVisibility(View.VISIBLE);
            fileItemCompleteIv.setVisibility(View.VISIBLE);
            fileItemSizeTv.setText("点击查看");
        }
    }

    /**
     * Every content text view gets fixed 16dip text, 2 px of extra line spacing and the adapter's
     * current line limit.
     */
    private void applyTextStyle(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        textView.setLineSpacing(2.0f, 1.0f);  //间距
        textView.setMaxLines(maxLines);        //最大行数
    }

    /**
     * Converts emoji markup into a styled sequence first, then lets the shared text styler process
     * the TextView.
     */
    private void setEmojiText(TextView textView, String content) {
        CharSequence cs = emojiHelper.parseEmoji(content);
        textView.setText(cs);
        textStyler.apply(textView);
    }

    /**
     * Picks the mode-5 title. A refused comment always shows its status description. Otherwise a
     * board that needs verification shows the description, and a board that doesn't shows only the
     * reply mark for replies and nothing for others. A non-empty comment id counts as a reply and
     * has the mark appended to the description.
     */
    private void setVerifyStatus(TextView text_title_tv, NoticeCommentsDef def) {
        String verifyStatusDes = def.getVerifyStatusDes();
        if (!TextUtils.isEmpty(def.getOrgNoticeCommentId())) {
            verifyStatusDes += "【回复】";
        }
        text_title_tv.setVisibility(View.VISIBLE);
        text_title_tv.setLineSpacing(2.0f, 1.0f);
        text_title_tv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
        text_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        // The top padding is in pixels, not dp.
        text_title_tv.setPadding(0, 6, 0, 0);
        // The stored status is compared with the enum's ordinal, so the number must follow the
        // declaration order of VerifyType.
        if (def.getVerifyStatus() == NoticeCommentsDef.VerifyType.VERIFY_REFUSE.ordinal()) {   //被拒绝
            text_title_tv.setText(Html.fromHtml(verifyStatusDes));
        } else {
            if (orgNoticeBoard.isNeedVerify()) {
                text_title_tv.setText(Html.fromHtml(verifyStatusDes));
            } else {
                if (!TextUtils.isEmpty(def.getOrgNoticeCommentId()))   // 回复
                {
                    text_title_tv.setText("【回复】");
                } else {
                    text_title_tv.setText("");
                    text_title_tv.setVisibility(View.GONE);
                }
            }
        }

        // A reply's description always has the mark appended, so this only hides titles of
        // non-replies with an empty description, even when refused or on a verifying board.
        if (TextUtils.isEmpty(verifyStatusDes)) {
            text_title_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击后，播放音频
     *
     * @param voiceUrl    本地路径
     */
    private void playVoice(final ImageView imageView, final ProgressBar progressBar, String voiceUrl) {
        // Plays through the shared AudioPlayerManager instance. The callbacks switch this row's
        // icon between pause and play and drive its progress bar.
        AudioPlayerManager.getInstance().play(voiceUrl, new AudioPlayer.AudioPlayListener() {
            @Override
            public void onPrepared() {
                imageView.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onProgress(int total, int current) {

                // Progress is drawn only while current does not exceed total; 3000 of 10000 fills
                // the bar to 30 percent of its range.
                if (total >= current) {
                    if (progressBar != null) {
                        progressBar.setMax(total);
                        progressBar.setProgress(current);
                    }
                }
            }

            @Override
            public void onComplete() {
                imageView.setImageResource(R.drawable.wb3_record_play);
                // The bar returns to zero on completion and on error, but keeps its position when
                // playback is stopped.
                progressBar.setProgress(0);
            }

            @Override
            public void onError() {
                imageView.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
                ToastUtils.show(activity, "语音播放失败");
            }

            @Override
            public void onStop() {
                imageView.setImageResource(R.drawable.wb3_record_play);
            }
        });
    }

    /**
     * 下载音频文件
     */
    private void downloadVoice(final AudioDownloadListener listener, final NoticeCommentsDef def) {
        Timber.i("downloadVoice >>> voiceUrl = %s, commentId = %s", def.getAudioUrl(), def.getCommentId());

        // Hands the audio URL and the comment's file name to the shared downloader. An empty local
        // path in the reply is ignored, so nothing plays and no message appears.
        AudioDownloader.getInstance().download(activity, def.getAudioUrl(), def.getFileName(), null, new AudioDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(String loaclAudioUrl) {
                if (!TextUtils.isEmpty(loaclAudioUrl)) {
                    Timber.i("downloadVoice >>> loaclAudioUrl = %s", loaclAudioUrl);
                    if (listener != null) {
                        listener.onAudioDownloaded(loaclAudioUrl);
                    }
                }
            }
        });
    }

    /**
     * Receives the local path once a voice file has been fetched.
     */
    public interface AudioDownloadListener {
        void onAudioDownloaded(String localAudioPath);
    }

    /**
     * Holds the adapter, the comment and this row's controls. A tap plays the stored local file
     * when one exists, downloads first when only a remote URL exists, and otherwise shows the
     * playback-failure toast.
     */
    static class VoiceClickListener implements OnClickListener {
        final NoticeCommentAdapter3 adapter;
        final NoticeCommentsDef def;
        final ImageView imageView;
        final ProgressBar progressBar;

        VoiceClickListener(NoticeCommentAdapter3 adapter, NoticeCommentsDef def, ImageView imageView, ProgressBar progressBar) {
            this.adapter = adapter;
            this.def = def;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        @Override
        public void onClick(View v) {
            Timber.i("loadVoiceViewValue >>> getVoiceLocalUrl = %s", def.getLocalAudioUrl());
            if (!TextUtils.isEmpty(def.getLocalAudioUrl())) {
                adapter.playVoice(imageView, progressBar, def.getLocalAudioUrl());
            } else if (!TextUtils.isEmpty(def.getAudioUrl())) {
                adapter.downloadVoice(new VoiceDownloadCallback(this), def);
            } else {
                ToastUtils.show(adapter.activity, "语音播放失败");
            }
        }
    }

    /**
     * Stores the downloaded path on the comment before playing it, so the next tap on that comment
     * plays the local file without downloading again.
     */
    static class VoiceDownloadCallback implements NoticeCommentAdapter3.AudioDownloadListener {
        final NoticeCommentAdapter3.VoiceClickListener clickListener;

        VoiceDownloadCallback(NoticeCommentAdapter3.VoiceClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onAudioDownloaded(String localAudioPath) {
            clickListener.def.setLocalAudioUrl(localAudioPath);
            clickListener.adapter.playVoice(clickListener.imageView, clickListener.progressBar, localAudioPath);
        }
    }

    /**
     * 显示第一条回复记录
     */
    private void addRelayItem(LinearLayout container, final NoticeCommentsDef def) {
        // The reply preview reuses the header view ids but hides the avatar, reply count and relay
        // icon, and fills its own inner container by type. File replies and unknown types add no
        // content view. The whole block is appended after the main content, not swapped in for it.
        View tempView = LayoutInflater.from(activity).inflate(R.layout.notice_comment_item3_relay_layout, null);
        LinearLayout tempContainer = (LinearLayout) tempView.findViewById(R.id.notice_comment_item3_relay_container);

        View header = tempView.findViewById(R.id.notice_comment_item3_relay_header);

        View avatarView = header.findViewById(R.id.notice_comment_item3_avatar_layout);
        TextView nickname = (TextView) header.findViewById(R.id.notice_comment_item3_nickname_tv);
        TextView timeText = (TextView) header.findViewById(R.id.notice_comment_item3_time_tv);
        TextView orgName = (TextView) header.findViewById(R.id.notice_comment_item3_header_orgname_tv);
        PrintButton praiseButton = (PrintButton) header.findViewById(R.id.notice_comment_item3_header_praise_iv);
        TextView praiseCount = (TextView) header.findViewById(R.id.notice_comment_item3_header_praise_tv);
        TextView praisePlus = (TextView) header.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
        TextView replyCount = (TextView) header.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
        PrintView ptv = (PrintView) header.findViewById(R.id.notice_comment_item3_header_relay_ptv);

        tempView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
        replyCount.setVisibility(View.GONE);
        ptv.setVisibility(View.GONE);

        // getFirstReply returns an empty comment when there are no replies, though bindItem only
        // calls this method when a reply exists.
        final NoticeCommentsDef childDef = getFirstReply(def);
        nickname.setText(childDef.getDisplayName());
        orgName.setText(childDef.getDisplayOrgName());
        timeText.setText(DateUtils.formatTime(childDef.getCommentTime()));

        if (childDef.isPraise()) {
            praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up);
        } else {
            praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up_n);
        }
        praiseCount.setText(String.valueOf(childDef.getPraiseCount()));

        // Praise here changes the reply object, not the parent comment, and reports the reply's
        // own ids.
        praiseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseWithAnimation(praisePlus, praiseCount, praiseButton, childDef);
            }
        });



        MessageType msgType=MessageType.getType(childDef.getCommentType());
        switch (msgType) {
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                addTextItem(tempContainer, childDef);
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC:
                addPicItem(tempContainer, childDef);
                break;
            case MSG_ORG_NOTICE_COMMENT_VIDEO:
                addVideoItem(tempContainer, childDef);
                break;
            case MSG_ORG_NOTICE_COMMENT_VOICE:
                addVoiceItem(tempContainer, childDef);
                break;
			default:
				break;
        }
        container.addView(tempView);
    }

    /**
     * Follows the same praise steps as praiseComment, but works on loose views because the reply
     * preview has no ViewHolder.
     */
    private void praiseWithAnimation(final TextView praisePlus, TextView praiseCount, PrintButton praiseButton, final NoticeCommentsDef def) {
        if (!def.isPraise()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    praisePlus.setVisibility(View.GONE);
                }
            });

            praisePlus.setVisibility(View.VISIBLE);
            praisePlus.clearAnimation();
            praisePlus.setAnimation(animation);
            praisePlus.startAnimation(animation);
            int count = Integer.parseInt(praiseCount.getText().toString());
            praiseCount.setText((count + 1) + "");
            praiseButton.setIconTextRes(R.string.wb_icon_thumbs_up);

            def.setIsPraise(true);
            def.setPraiseCount(def.getPraiseCount() + 1);

            if (listener != null) {
                listener.onPraise(def.getUserOrgNoticeId(), def.getCommentId());
            }
        } else {
            ToastUtils.show(activity, "您已经赞过");
        }
    }


    /**
     * Returns the first reply, or a new empty comment when the comment or its reply list is null
     * or the list is empty.
     */
    private NoticeCommentsDef getFirstReply(NoticeCommentsDef def) {
        if (def != null && def.replyCommentDefs != null && def.replyCommentDefs.size() > 0) {
            return def.replyCommentDefs.get(0);
        } else {
            return new NoticeCommentsDef();
        }
    }

}
