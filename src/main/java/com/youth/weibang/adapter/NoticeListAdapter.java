/*
 * Turns a list of notice-board records into list rows, picking one of several row layouts from
 * each record's notice type and recycling rows of the same layout through a view holder kept in
 * the row tag. getView binds each row in a fixed order: fields shared by every type (header,
 * counters, title, description), then row listeners, then send state, then the per-type binder,
 * which may overwrite title, description and counters set earlier. The listener objects get the
 * adapter and the record, and the package-private helpers (comment page, menu, voice download and
 * playback, forwarding, file opening) act on them through it. Voice auto-download and auto-play
 * settings are read once, in the constructor.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardProperty;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.OrgUserListDefRelational.OrgUserLevels;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.util.ValueType;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.SkinHelper;
import com.github.johnkil.print.PrintView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告控件数据绑定类
 */

public class NoticeListAdapter extends BaseAdapter {
    private static final String TAG = NoticeListAdapter.class.getCanonicalName();
    /**
     * Used for inflating, resources, toasts and starting screens.
     */
    Activity activity = null;
    private LayoutInflater inflater = null;
    private EmojiParser contentFormatter = null;
    private SkinHelper textLinkHelper = null;
    /**
     * Raw list whose elements are cast to OrgNoticeBoardListDef1 wherever they are read; it is the
     * caller's own list object, so changes made here show up there too.
     */
    List items = null;
    private AlertDialog dialog = null;
    /**
     * Read once in the constructor; together with the two flags below it decides whether voice
     * rows start a download as they are bound.
     */
    private boolean voiceReady = false;
    private boolean autoDownloadVoice = false;
    private boolean autoPlayVoice = false;
    NoticeItemListener callback = null;

    /**
     * Shortens large counters: values above 10000 become tens of thousands with at most one
     * decimal plus the 万 suffix, e.g. 12345 gives 1.2345, printed "1.2万", and 10001 prints "1万"
     * because "#.#" drops a zero decimal; exactly 10000 stays "10000".
     */
    private String formatCount(int count) {
        String ret;
        if (count > 10000) {
            DecimalFormat df = new DecimalFormat("#.#");
            ret = df.format((double) count / 10000) + "万";
        } else {
            ret = String.valueOf(count);
        }
        return ret;
    }

    /**
     * Runs on every bind, including recycled rows, so each row's listeners always point at the
     * record now shown rather than the one it showed before.
     */
    private void bindListeners(View v, NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        v.setOnClickListener(new ItemClickListener(this, info));
        v.setOnLongClickListener(new ItemLongClickListener(this, holder, info));
        holder.readBtn.setOnClickListener(new ReadButtonListener(this, info, holder));
    }

    /**
     * Emoji parsing comes first so the link styling from SkinHelper is applied to the already
     * formatted text.
     */
    private void setFormattedText(TextView textView, String text) {
        textView.setText(contentFormatter.format(text));
        textLinkHelper.apply(textView, false);
    }

    /**
     * 绑定语音相关项数据
     */
    private void bindVoiceItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        holder.voiceLengthTv.setText(info.getVoiceLength() + " ''");
        // The progress bar gets ten steps per unit of voice length, e.g. a length of 6 gives a max
        // of 60; progress is reset because a recycled row may still show an earlier clip's
        // position.
        holder.voiceProgressBar.setMax(info.getVoiceLength() * 10);
        holder.voiceProgressBar.setProgress(0);

        // 本地无语音文件时，根据设置决定是否自动下载
        if (TextUtils.isEmpty(info.getVoiceLocalUrl())) {
            // When voice is ready the auto-play setting decides whether to fetch the file;
            // otherwise the auto-download setting does. Both paths pass a null callback, and the
            // check repeats on every bind while the local path is still empty.
            if (voiceReady) {
                if (autoPlayVoice) {
                    downloadVoice(info, null);
                }
            } else {
                if (autoDownloadVoice) {
                    downloadVoice(info, null);
                }
            }
        }

        // 播放
        holder.voicePlayIv.setOnClickListener(new VoicePlayClickListener(this, info, holder));
    }

    /**
     * Sets the parts every row layout shares. It must run before the type binders: they read the
     * nickname it writes and replace its title, description and flower counter for some types.
     */
    private void bindCommonViews(NoticeViewHolder holder, OrgNoticeBoardListDef1 info, NoticeViewType viewType) {
        holder.nativePropertyIv.setVisibility(View.VISIBLE);
        // The board property stored on the record is compared with enum ordinals; any value other
        // than the two known ones hides the icon.
        if (NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == info.getNoticeBoardProperty()) {
            holder.nativePropertyIv.setImageResource(R.drawable.wb3_native_notice);
        } else if (NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == info.getNoticeBoardProperty()) {
            holder.nativePropertyIv.setImageResource(R.drawable.wb3_superior);
        } else {
            holder.nativePropertyIv.setVisibility(View.GONE);
        }

        if (info.isRelayOtherOrg()) {
            holder.relayPropertyIv.setVisibility(View.VISIBLE);
        } else {
            holder.relayPropertyIv.setVisibility(View.GONE);
        }

        // Only SMS rows show the SMS marker, which is why SMS has its own view type even though it
        // is bound like text.
        if (viewType == NoticeViewType.VIEW_TYPE_SMS_LEFT) {
            holder.smsPropertyIv.setVisibility(View.VISIBLE);
        } else {
            holder.smsPropertyIv.setVisibility(View.GONE);
        }

        // 时间
        if (holder.newTimeTv != null) {
            String timeStr = DateUtils.format(info.getNoticeBoardTime(), "MM-dd HH:mm");
            holder.newTimeTv.setText(timeStr);
        }

        // 已读标示
        if (info.isNoticeRead()) {
            holder.readBtn.setVisibility(View.GONE);
            holder.markIv.setVisibility(View.VISIBLE);
            holder.markIv.setImageResource(R.drawable.read_mark);
        } else {
            holder.readBtn.setVisibility(View.VISIBLE);
            holder.markIv.setVisibility(View.GONE);
        }
        // Runs after the read check, so an overdue notice always shows the overdue mark and hides
        // the read button, whether it was read or not.
        if (info.isOverdue()) {
            holder.readBtn.setVisibility(View.GONE);
            holder.markIv.setVisibility(View.VISIBLE);
            holder.markIv.setImageResource(R.drawable.notice_over_due);
        }

        // 评论数
        holder.replyQuantityView.setVisibility(View.VISIBLE);
        holder.replyQuantityTv.setVisibility(View.VISIBLE);
        // Both comment counters go through formatCount, so 25000 comments show as "2.5万".
        holder.replyQuantityTv.setText(formatCount(info.getTotalCommentCount()));

        // 评论人数
        holder.replyPersonView.setVisibility(View.VISIBLE);
        holder.replyPersonTv.setVisibility(View.VISIBLE);
        holder.replyPersonTv.setText(formatCount(info.getCommentUserCount()));

        // 速记本
        // 速记本Id为空，则速记本按钮隐藏，否则显示
        if (TextUtils.isEmpty(info.getShorthandPanelId())) {
            holder.ptBtn.setVisibility(View.GONE);
        } else {
            holder.ptBtn.setVisibility(View.VISIBLE);
            holder.ptBtn.setVisibility(View.VISIBLE);
            holder.ptBtn.setOnClickListener(new ShorthandClickListener(this, info));
        }

        holder.zanIcon.setVisibility(View.VISIBLE);
        holder.zanTv.setVisibility(View.VISIBLE);
        holder.zanTv.setText(formatCount(info.getEulogizeCount()));
        // A relayed notice shows the relaying org, user and avatar, and its avatar click goes to a
        // different listener than for an original notice, which shows the creator's org and name.
        if (!TextUtils.isEmpty(info.getRelayOrgId())) {
            holder.orgNameTv.setText(info.getRelayOrgName());
            holder.nicknameTv.setText(info.getRelayUserName());
            ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, info.getRelayUserThumbnailUrl(), holder.avatarIv);
            holder.avatarBgIv.setOnClickListener(new AvatarClickListener(this, info));
        } else {
            holder.nicknameTv.setText(info.getCreateUserName());
            holder.orgNameTv.setText(info.getCreateOrgName());
            ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, info.getCreateUserThumbnailUrl(), holder.avatarIv);
            holder.avatarBgIv.setOnClickListener(new CreatorClickListener(this, info));
        }

        // LinkMovementMethod is what makes links inside the formatted title and description
        // clickable.
        holder.titleTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.descTv.setMovementMethod(LinkMovementMethod.getInstance());

        // 标题
        if (TextUtils.isEmpty(info.getNoticeBoardTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.titleTv, info.getNoticeBoardTitle());
            // The title color is used only when it is non-empty and AppConfig accepts it as an
            // integer value; otherwise the default highlight color is restored, which also clears
            // a color left by a recycled row.
            if (!TextUtils.isEmpty(info.getTitleColor()) && AppConfig.isValueOfType(ValueType.TYPE_INT, info.getTitleColor())) {
                holder.titleTv.setTextColor(ThemeUtils.parseColor(info.getTitleColor()));
            } else {
                holder.titleTv.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
            }
        }

        // 内容描述
        if (TextUtils.isEmpty(info.getExtraTextDesc())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, info.getExtraTextDesc());
            // Unlike the title, the description color is only checked for being non-empty before
            // parsing.
            if (!TextUtils.isEmpty(info.getExtraDescColor())) {
                holder.descTv.setTextColor(ThemeUtils.parseColor(info.getExtraDescColor()));
            } else {
                holder.descTv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            }
        }

        holder.titleTv.setOnClickListener(new TitleClickListener(this, info));
        holder.descTv.setOnClickListener(new DescClickListener(this, info));
        // The flower counter is hidden for every row here; only the video binder turns it back on
        // later in the same bind.
        holder.roseCountIcon.setVisibility(View.GONE);
        holder.roseCountTv.setVisibility(View.GONE);
    }

    /**
     * 打开评论页
     */
    void openCommentPage(OrgNoticeBoardListDef1 noticeInfo) {
        // An empty notice ID marks a notice the server has not yet accepted, so there is no
        // comment page to open and a toast is shown.
        if (TextUtils.isEmpty(noticeInfo.getNoticeBoardId())) {
            ToastUtils.show(activity, "公告未发送成功");
        } else {
            Intent intent = new Intent(activity, NoticeCommentActivity3.class);
            intent.putExtra("weibang.intent.action.NOTICE_DEF", noticeInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * 下载语音
     */
    void downloadVoice(OrgNoticeBoardListDef1 info, VoiceCallback callback) {
        // The notice ID is passed to the downloader along with the remote URL; the result and the
        // optional caller callback are handled by VoiceDownloadCallback, which gets this adapter
        // and the record.
        AudioDownloader.getInstance().download(activity, info.getVoiceUrl(), info.getNoticeBoardId(), null, new VoiceDownloadCallback(this, info, callback));
    }

    /**
     * 长按显示菜单
     */
    void showItemMenu(OrgNoticeBoardListDef1 chatInfo, String title) {
        // Builds the long-press menu from the notice type, send state and the current user's role;
        // a null record shows nothing.
        if (chatInfo != null) {
            List<MenuItem> items = new ArrayList<MenuItem>();
            CommentType type = CommentType.fromValue(chatInfo.getNoticeBoardType());
            boolean isSend = chatInfo.isNoticeBoardSendSucceed();

            // Copy, share, file path and forward are offered only for text, SMS, voice, file and
            // picture notices; vote, signup, score and video notices can at most get the delete
            // entry below.
            if (type == CommentType.MSG_NOTICE_BOARD_TEXT
                || type == CommentType.MSG_ORG_NOTICE_BOARD_SMS
                || type == CommentType.MSG_NOTICE_BOARD_VOICE
                || type == CommentType.MSG_NOTICE_BOARD_FILE
                || type == CommentType.MSG_NOTICE_BOARD_PIC) {

                // SDK版本大于等于11时才提供复制
                if ((type == CommentType.MSG_NOTICE_BOARD_TEXT
                        || type == CommentType.MSG_ORG_NOTICE_BOARD_SMS)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Copy needs API 11 (HONEYCOMB) or later and only applies to text and SMS.
                    items.add(new MenuItem("复制", new CopyMenuListener(this, chatInfo)));
                }

                // 分享
                if (type == CommentType.MSG_NOTICE_BOARD_TEXT
                        || type == CommentType.MSG_ORG_NOTICE_BOARD_SMS) {

                    items.add(new MenuItem("分享", new ShareMenuListener(this, chatInfo)));
                }

                if (type == CommentType.MSG_NOTICE_BOARD_PIC) {
                    items.add(new MenuItem("分享", new PicShareMenuListener(this, chatInfo)));
                }

                // A file path entry appears only once the file notice has a local path.
                if (type == CommentType.MSG_NOTICE_BOARD_FILE && !TextUtils.isEmpty(chatInfo.getLocalFileUrl())) {
                    items.add(new MenuItem("文件路径", new FilePathMenuListener(this, chatInfo)));
                }

                // 转发
                if (isSend) {
                    // Forwarding is only offered for notices whose send succeeded.
                    items.add(new MenuItem("转发", new ForwardMenuListener(this, chatInfo)));
                }
            }

            // The notice's source org is the relaying org if set, else the creating org.
            String nowUserId = UserSession.getMyUid();
            String relayOrgId = chatInfo.getRelayOrgId();

            if (TextUtils.isEmpty(relayOrgId)) {
                relayOrgId = chatInfo.getCreateOrgId();
            }

            OrgUserListDefRelational orgUser = UserManager.getOrgUserRelational(nowUserId, chatInfo.getOrgId());

            // Delete is offered only when the user belongs to the notice's org with a level other
            // than OTHER_MEMBER and the notice came from that same org, so a notice relayed in
            // from another org cannot be deleted here.
            if (orgUser != null && orgUser.getOrgUserLevel() != OrgUserLevels.OTHER_MEMBER.getValue() && TextUtils.equals(relayOrgId, chatInfo.getOrgId())) {
                items.add(new MenuItem("删除公告", new DeleteNoticeListener(this, chatInfo)));
            }

            // With no entries the dialog is not shown at all.
            if (items.size() > 0) {
                ListMenuDialog.show(this.activity, title, items);
            }
        }
    }

    /**
     * 进入组织群聊
     */
    void enterOrgChat(String chatName, String orgId) {
        // Resolves the org name from its ID before entering the org group chat.
        String orgName = UserManager.getOrgName(orgId);
        AppConfig.enterChat(this.activity, chatName, EnterType.ENTER_ORG, orgId, orgName, "");
    }

    /**
     * 转发公告给联系人
     */
    final void shareToContacts(OrgNoticeBoardListDef1 info) {
        String orgName = UserManager.getOrgName(info.getOrgId());
        Intent intent = new Intent(this.activity, SelectContactActivity.class);
        // Opens the contact picker in transmit mode, passing the notice ID and type so the picked
        // contacts receive that notice.
        intent.putExtra(SelectContactActivity.EXTRA_USAGE, SelectContactActivity.Usage.TRANSMIT_MSG.ordinal());
        // 原公告Id
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, info.getNoticeBoardId());
        // 原公告类型
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, info.getNoticeBoardType());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_SOURCE_PAGE, SelectContactActivity.SOURCE_NOTICE);
        // The creator name comes from the forwarded notice itself.
        intent.putExtra(SelectContactActivity.EXTRA_SENDER_NAME, info.getCreateUserName());
        intent.putExtra(SelectContactActivity.EXTRA_GROUP_NAME, orgName);
        // The enter extras name the notice's org as the screen to return to, with its name and the
        // org enter type.
        intent.putExtra("weibang.intent.action.ENTER_ID", info.getOrgId());
        intent.putExtra("weibang.intent.action.ENTER_NAME", orgName);
        intent.putExtra("weibang.intent.action.ENTER_TYPE", EnterType.ENTER_ORG.ordinal());
        activity.startActivity(intent);
    }

    /**
     * 更新播放地址
     */
    void updateVoiceLocalUrl(OrgNoticeBoardListDef1 info, String url) {
        // Writes the path to the given record, then to the first list element that equals it; the
        // return stops at the first match, so later duplicates are left unchanged.
        if (info != null) {
            info.setVoiceLocalUrl(url);
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    OrgNoticeBoardListDef1 item = (OrgNoticeBoardListDef1) items.get(i);
                    if (item.equals(info)) {
                        ((OrgNoticeBoardListDef1) items.get(i)).setVoiceLocalUrl(url);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Without a cover URL a default background is shown and the play button is hidden.
     */
    private void bindVideoItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        if (TextUtils.isEmpty(info.getVideoTopImgUrl())) {
            holder.videoIv.setImageResource(R.drawable.vedio_def_bg);
            holder.videoPlayBtn.setVisibility(View.GONE);
        } else {
            holder.videoPlayBtn.setVisibility(View.VISIBLE);
            // The preview spans the screen width minus 60dp, with a 16:9 height.
            int vWidth = ScreenUtils.getScreenWidth(this.activity)
                    - DensityUtils.dipToPx(60.0F, this.activity);
            // Dividing before multiplying truncates, e.g. a width of 900 gives 900/16 = 56, times
            // 9 = 504 rather than 506.
            int vHeight = (vWidth / 16) * 9;
            // The cast assumes the video image sits inside a FrameLayout in the video layout.
            FrameLayout.LayoutParams parm = (FrameLayout.LayoutParams) holder.videoIv.getLayoutParams();
            parm.height = vHeight;
            parm.width = vWidth;
            holder.videoIv.setLayoutParams(parm);
            ImageLoader2.loadFitImage(this.activity, holder.videoIv, info.getVideoTopImgUrl());
        }

        // Shows again the flower counter that bindCommonViews hid, and formats it like the other
        // counters.
        holder.roseCountIcon.setVisibility(View.VISIBLE);
        holder.roseCountTv.setVisibility(View.VISIBLE);
        holder.roseCountTv.setText(formatCount(info.getFlowerNumber()));

        holder.videoIv.setOnClickListener(new VideoClickListener(this, info));
        holder.videoIv.setOnLongClickListener(new VideoLongClickListener(this, holder, info));
    }

    private void bindVoteItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        // The vote is looked up by the original notice ID; if none is found, an empty VoteListDef
        // stands in, so title, picture and content are hidden instead of failing.
        VoteListDef voteInfo = UserManager.getVoteListDef(info.getOriginalNoticeId());
        if (voteInfo == null) {
            // 查询结果为空，则创建一个空对象
            voteInfo = new VoteListDef();
        }

        // 标题
        if (TextUtils.isEmpty(voteInfo.getVoteTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.titleTv, voteInfo.getVoteTitle());
            // Unlike bindCommonViews, the title color here is only checked for being non-empty.
            if (!TextUtils.isEmpty(info.getTitleColor())) {
                holder.titleTv.setTextColor(ThemeUtils.parseColor(info.getTitleColor()));
            } else {
                holder.titleTv.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
            }
        }

        // 如果顶部图片Url为空，就不显示图片
        if (TextUtils.isEmpty(voteInfo.getVoteTopPicUrl())) {
            holder.voteImageIv.setVisibility(View.GONE);
        } else {
            holder.voteImageIv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(voteInfo.getVoteTopPicUrl(), holder.voteImageIv, null);
            String voteTopPicUrl = voteInfo.getVoteTopPicUrl();
            holder.voteImageIv.setOnClickListener(new VotePicClickListener(this, voteTopPicUrl));
        }

        // 内容
        if (TextUtils.isEmpty(voteInfo.getVoteContent())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, voteInfo.getVoteContent());
            if (!TextUtils.isEmpty(info.getExtraDescColor())) {
                holder.descTv.setTextColor(ThemeUtils.parseColor(info.getExtraDescColor()));
            } else {
                holder.descTv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            }
        }

        // The total adds the two user counts kept on the vote, and is shown only when the vote
        // result is set to visible.
        int voteCount = voteInfo.getNanoVoteUserCount() + voteInfo.getAnoVoteUserCount();
        if (voteInfo.getVoteResultVisibleType()
                == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            holder.voteCountIcon.setVisibility(View.VISIBLE);
            holder.voteCountTv.setVisibility(View.VISIBLE);
            holder.voteCountTv.setText(String.valueOf(voteCount));
        } else {
            holder.voteCountIcon.setVisibility(View.GONE);
            holder.voteCountTv.setVisibility(View.GONE);
        }

    }

    /**
     * Like the vote binder, but the signup record is fetched by this notice's own ID, with an
     * empty record as fallback when none is stored.
     */
    private void bindSignupItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(
                info.getNoticeBoardId());

        if (signupListDef == null) {
            signupListDef = new SignupListDef();
        }

        // 标题
        if (TextUtils.isEmpty(signupListDef.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.titleTv, signupListDef.getTitle());
            if (!TextUtils.isEmpty(signupListDef.getTitleColor())) {
                holder.titleTv.setTextColor(ThemeUtils.parseColor(signupListDef.getTitleColor()));
            } else {
                holder.titleTv.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
            }
        }

        // 内容
        if (TextUtils.isEmpty(signupListDef.getContent())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, signupListDef.getContent());

            if (!TextUtils.isEmpty(signupListDef.getContentColor())) {
                holder.descTv.setTextColor(ThemeUtils.parseColor(signupListDef.getContentColor()));
            } else {
                holder.descTv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            }
        }

        if (TextUtils.isEmpty(signupListDef.getTopImgUrl())) {
            holder.signupImageIv.setVisibility(View.GONE);
        } else {
            holder.signupImageIv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(signupListDef.getTopImgUrl(), holder.signupImageIv, null);
            String topImgUrl = signupListDef.getTopImgUrl();
            holder.signupImageIv.setOnClickListener(new SignupPicClickListener(this, topImgUrl));
        }

        // The count is hidden only for the AFTER_VISIBLE result type; every other type shows it.
        if (signupListDef.getResultVisibleType()
                == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal()) {
            holder.signupCountIcon.setVisibility(View.GONE);
            holder.signupCountTv.setVisibility(View.GONE);
        } else {
            holder.signupCountIcon.setVisibility(View.VISIBLE);
            holder.signupCountTv.setVisibility(View.VISIBLE);
            holder.signupCountTv.setText(String.valueOf(signupListDef.getUserCount()));
        }
    }

    /**
     * Same pattern as signup: score record fetched by notice ID, empty record as fallback, and
     * title and content colors taken from the score record rather than the notice.
     */
    private void bindScoreItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(
                info.getNoticeBoardId());
        if (scoreListDef == null) {
            scoreListDef = new ScoreListDef();
        }

        // 标题
        if (TextUtils.isEmpty(scoreListDef.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.titleTv, scoreListDef.getTitle());
            if (!TextUtils.isEmpty(scoreListDef.getTitleColor())) {
                holder.titleTv.setTextColor(ThemeUtils.parseColor(scoreListDef.getTitleColor()));
            } else {
                holder.titleTv.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
            }
        }

        // 内容
        if (TextUtils.isEmpty(scoreListDef.getContent())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, scoreListDef.getContent());

            if (!TextUtils.isEmpty(scoreListDef.getContentColor())) {
                holder.descTv.setTextColor(ThemeUtils.parseColor(scoreListDef.getContentColor()));
            } else {
                holder.descTv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            }
        }

        if (TextUtils.isEmpty(scoreListDef.getTopPicUrl())) {
            holder.scoreImageIv.setVisibility(View.GONE);
        } else {
            holder.scoreImageIv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(scoreListDef.getTopPicUrl(), holder.scoreImageIv, null);
            String topImgUrl = scoreListDef.getTopPicUrl();
            holder.scoreImageIv.setOnClickListener(new ScorePicClickListener(this, topImgUrl));
        }

        // The reverse of the signup rule: the count shows only for the VISIBLE type and is hidden
        // for all others.
        if (scoreListDef.getResultVisbType() != ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {
            holder.scoreCountIcon.setVisibility(View.GONE);
            holder.scoreCountTv.setVisibility(View.GONE);
        } else {
            holder.scoreCountTv.setText(String.valueOf(scoreListDef.getTotalScoreUserCountNoRepeat()));
            holder.scoreCountIcon.setVisibility(View.VISIBLE);
            holder.scoreCountTv.setVisibility(View.VISIBLE);
        }
    }

    private void bindPicItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        // Reads the name bindCommonViews just set (relaying user or creator), so this must run
        // after it.
        String nickName = holder.nicknameTv.getText().toString();
        // The placeholder is used only for a notice that has an ID but no original image URL; a
        // notice without an ID still goes to the loader.
        if (TextUtils.isEmpty(info.getPOriginalUrl()) && (!TextUtils.isEmpty(info.getNoticeBoardId()))) {
            holder.contentIv.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.loadImage(info.getPOriginalUrl(), holder.contentIv, null);
        }
        holder.contentIv.setOnClickListener(new PicClickListener(this, info));
        holder.contentIv.setOnLongClickListener(new PicLongClickListener(this, info, nickName));
    }

    /**
     * Used for both text and SMS rows; the notice content replaces whatever description
     * bindCommonViews put in descTv.
     */
    private void bindTextItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        if (info == null) {
            return;
        }
        String nickName = holder.nicknameTv.getText().toString();
        if (TextUtils.isEmpty(info.getNoticeBoardContent())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, info.getNoticeBoardContent());
            if (!TextUtils.isEmpty(info.getExtraDescColor())) {
                holder.descTv.setTextColor(ThemeUtils.parseColor(info.getExtraDescColor()));
            } else {
                holder.descTv.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            }
        }
        // The long-click listener gets the nickname already shown in the row.
        holder.descTv.setOnLongClickListener(new TextLongClickListener(this, info, nickName));
    }

    private void bindSendState(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        if (info == null) {
            return;
        }
        // No ID yet while marked as sent shows the spinner; no ID and not sent shows the error
        // icon; once an ID exists both are hidden.
        if (TextUtils.isEmpty(info.getNoticeBoardId()) && info.isNoticeBoardSendSucceed()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.errorIv.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(info.getNoticeBoardId()) && !info.isNoticeBoardSendSucceed()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.errorIv.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.errorIv.setVisibility(View.GONE);
        }
        // The retry listener is attached on every bind, whether or not the error icon is visible.
        holder.errorIv.setOnClickListener(new RetrySendListener(this, info));
    }

    /**
     * 播放语音
     * @param holder 绑定VH
     * @param info 消息体
     */
    final void playVoice(final NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        // Plays the stored local path; completion and error are handled by callbacks that get the
        // row holder so they can update that row.
        VoicePlayer.getInstance().play(this.activity, info.getVoiceLocalUrl(),
                new VoicePlayCompleteCallback(this, holder, info), new VoicePlayErrorCallback(this, holder));
    }

    /**
     * The list is kept, not copied; the emoji parser, link helper and inflater are built once and
     * reused for every row.
     */
    public NoticeListAdapter(Activity activity, List items,
                             NoticeItemListener callback) {
        this.activity = activity;
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        this.contentFormatter = new EmojiParser(this.activity);
        this.callback = callback;
        this.textLinkHelper = SkinHelper.from(this.activity);
        // These three settings are a snapshot; a later change takes effect only when a new adapter
        // is built.
        this.voiceReady = AppConfig.isVoiceReady();
        this.autoDownloadVoice = NetworkUtils.isAutoDownloadVoice(this.activity);
        this.autoPlayVoice = NetworkUtils.isAutoPlayVoice(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // The empty-record fallback is only reached when the list is null, which getCount already
        // reports as zero rows.
        return items != null ? items.get(i) : new OrgNoticeBoardListDef1();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable when rows are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Maps each notice type to a row layout type; the returned ordinal must stay below
        // getViewTypeCount for ListView recycling.
        OrgNoticeBoardListDef1 info = (OrgNoticeBoardListDef1) this.getItem(i);
        CommentType type = CommentType.fromValue(info.getNoticeBoardType());
        int ret;
        switch (type) {
            case MSG_NOTICE_BOARD_TEXT:
                ret = NoticeViewType.VIEW_TYPE_TEXT_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_PIC:
                ret = NoticeViewType.VIEW_TYPE_PIC_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_VOICE:
                ret = NoticeViewType.VIEW_TYPE_AUDIO_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_VIDEO:
                ret = NoticeViewType.VIEW_TYPE_VIDEO_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_FILE:
                ret = NoticeViewType.VIEW_TYPE_FILE_LEFT.ordinal();
                break;
            case MSG_ORG_NOTICE_BOARD_SMS:
                ret = NoticeViewType.VIEW_TYPE_SMS_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_VOTE:
                ret = NoticeViewType.VIEW_TYPE_VOTE_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_SIGNUP:
                ret = NoticeViewType.VIEW_TYPE_SIGNUP_LEFT.ordinal();
                break;
            case MSG_NOTICE_BOARD_SCORE:
                ret = NoticeViewType.VIEW_TYPE_SCORE_LEFT.ordinal();
                break;
            // Unknown or unsupported notice types fall back to the text layout.
            default:
                ret = NoticeViewType.VIEW_TYPE_TEXT_LEFT.ordinal();
                break;
        }
        return ret;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NoticeViewType viewType = NoticeViewType.fromOrdinal(this.getItemViewType(position));
        NoticeViewHolder holder;
        // A new row inflates the layout for its type and fills only that layout's specific holder
        // fields; the rest stay null, and only the matching binder reads them.
        if (view == null) {
            holder = new NoticeViewHolder();
            View v;
            switch (viewType) {
                case VIEW_TYPE_PIC_LEFT:
                    // Inflating with a null parent means the root element's layout params from XML
                    // are not applied.
                    v = this.inflater.inflate(R.layout.notice_item_pic, null);
                    holder.contentIv = (ImageView) v.findViewById(R.id.notice_item_content_iv);
                    break;

                case VIEW_TYPE_AUDIO_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_voice, null);
                    holder.voiceLayout = v.findViewById(R.id.notice_item_voice_layout);
                    holder.voicePlayIv = (ImageView) v.findViewById(R.id.notice_item_voice_play);
                    holder.voiceProgressBar = (ProgressBar) v.findViewById(R.id.notice_item_voice_progressbar);
                    holder.voiceLengthTv = (TextView) v.findViewById(R.id.notice_item_voice_length);
                    break;

                case VIEW_TYPE_VIDEO_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_video, null);
                    holder.videoIv = (ImageView) v.findViewById(R.id.notice_item_video_iv);
                    holder.videoPlayBtn = (ImageView) v.findViewById(R.id.notice_item_video_play_btn);
                    break;

                case VIEW_TYPE_FILE_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_file, null);
                    holder.fileNameTv = (TextView) v.findViewById(R.id.notice_item_file_name_tv);
                    holder.fileDownloadLayout = v.findViewById(R.id.notice_item_file_download_layout);
                    holder.fileContentLayout = v.findViewById(R.id.notice_item_file_content_layout);
                    holder.fileDownloadProgressLayout = v.findViewById(R.id.notice_item_file_download_progress_layout);
                    holder.fileDownloadProgressBar = (ProgressBar) v.findViewById(R.id.notice_item_file_download_progress_bar);
                    holder.fileDownloadPercentTv = (TextView) v.findViewById(R.id.notice_item_file_download_percent_tv);
                    holder.fileDownloadCompleteIv = (ImageView) v.findViewById(R.id.notice_item_file_download_complete_iv);
                    holder.fileDownloadCompleteTv = (TextView) v.findViewById(R.id.notice_item_file_download_complete_tv);
                    break;
                case VIEW_TYPE_VOTE_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_vote, null);
                    holder.voteCountTv = (TextView) v.findViewById(R.id.notice_item_vote_count_tv);
                    holder.voteCountIcon = (PrintView) v.findViewById(R.id.notice_item_vote_count_icon);
                    holder.voteImageIv = (ImageView) v.findViewById(R.id.notice_item_vote_image);
                    break;
                case VIEW_TYPE_SIGNUP_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_signup, null);
                    holder.signupCountIcon = (PrintView) v.findViewById(R.id.notice_item_signup_count_icon);
                    holder.signupCountTv = (TextView) v.findViewById(R.id.notice_item_signup_count_tv);
                    holder.signupImageIv = (ImageView) v.findViewById(R.id.notice_item_signup_image);
                    break;
                case VIEW_TYPE_SCORE_LEFT:
                    v = this.inflater.inflate(R.layout.notice_item_score, null);
                    holder.scoreImageIv = (ImageView) v.findViewById(R.id.notice_item_score_image);
                    holder.scoreCountIcon = (PrintView) v.findViewById(R.id.notice_item_score_count_icon);
                    holder.scoreCountTv = (TextView) v.findViewById(R.id.notice_item_score_count_tv);
                    break;
                default:
                    v = this.inflater.inflate(R.layout.notice_item_text, null);
                    break;
            }
            // These views are looked up in every layout; findViewById gives null for any that a
            // layout lacks, which is why newTimeTv is null-checked before use.
            holder.avatarIv = (ImageView) v.findViewById(R.id.session_item_avatar_iv);
            holder.avatarBgIv = v.findViewById(R.id.session_item_avatar_bg_iv);
            holder.nicknameTv = (TextView) v.findViewById(R.id.notice_item_nickname_tv);
            holder.newTimeTv = (TextView) v.findViewById(R.id.notice_item_new_time_tv);
            holder.nativePropertyIv = (ImageView) v.findViewById(R.id.notice_item_msg_native_property_iv);
            holder.relayPropertyIv = (ImageView) v.findViewById(R.id.notice_item_msg_relay_property_iv);

            holder.smsPropertyIv = (ImageView) v.findViewById(R.id.notice_item_sms_property_iv);

            holder.readMarkTv = (TextView) v.findViewById(R.id.notice_item_read_mark_iv);
            holder.readBtn = (TextView) v.findViewById(R.id.notice_item_read_btn);
            holder.enterIv = (ImageView) v.findViewById(R.id.notice_item_enter_iv);
            holder.descTv = (TextView) v.findViewById(R.id.notice_item_desc_tv);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.notice_item_progressBar);
            holder.errorIv = (ImageView) v.findViewById(R.id.notice_item_error_iv);
            holder.markIv = (ImageView) v.findViewById(R.id.notice_item_mark_iv);
            holder.replyQuantityTv = (TextView) v.findViewById(R.id.notice_item_reply_quantity_tv);
            holder.orgNameTv = (TextView) v.findViewById(R.id.notice_item_time_tv);
            holder.replyPersonTv = (TextView) v.findViewById(R.id.notice_item_reply_person_tv);
            holder.replyPersonView = (PrintView) v.findViewById(R.id.notice_item_reply_person_view);
            holder.replyQuantityView = (PrintView) v.findViewById(R.id.notice_item_reply_quantity_view);
            holder.zanIcon = (PrintView) v.findViewById(R.id.notice_item_zan_icon);
            holder.zanTv = (TextView) v.findViewById(R.id.notice_item_zan_tv);
            holder.ptBtn = (TextView) v.findViewById(R.id.notice_item_pt_btn);
            holder.roseCountIcon = (PrintView) v.findViewById(R.id.notice_item_rose_count_icon);
            holder.roseCountTv = (TextView) v.findViewById(R.id.notice_item_rose_count_tv);
            holder.titleTv = (TextView) v.findViewById(R.id.notice_item_title_tv);
            holder.headerView = v.findViewById(R.id.notice_item_header_view);
            if (v != null) {
                v.setTag(holder);
            }
            view = v;
        } else {
            // Recycled rows reuse the holder from the tag; the ListView only passes a view of the
            // same view type, so the type-specific fields match.
            holder = (NoticeViewHolder) view.getTag();
        }

        // 绑定数据
        OrgNoticeBoardListDef1 item = (OrgNoticeBoardListDef1) this.getItem(position);
        // Order matters: common views first, then listeners and send state, then the type binder
        // that reads and overrides what the common step set.
        this.bindCommonViews(holder, item, viewType);
        this.bindListeners(view, holder, item);
        this.bindSendState(holder, item);

        switch (viewType) {
            case VIEW_TYPE_TEXT_LEFT:
                this.bindTextItem(holder, item);
                break;
            case VIEW_TYPE_PIC_LEFT:
                this.bindPicItem(holder, item);
                break;
            case VIEW_TYPE_AUDIO_LEFT:
                this.bindVoiceItem(holder, item);
                break;
            case VIEW_TYPE_VIDEO_LEFT:
                this.bindVideoItem(holder, item);
                break;
            case VIEW_TYPE_FILE_LEFT:
                this.bindFileItem(holder, item);
                break;
            case VIEW_TYPE_VOTE_LEFT:
                this.bindVoteItem(holder, item);
                break;
            case VIEW_TYPE_SIGNUP_LEFT:
                this.bindSignupItem(holder, item);
                break;
            case VIEW_TYPE_SCORE_LEFT:
                bindScoreItem(holder, item);
                break;
            // SMS rows use the text binder; they differ only by the SMS marker set in
            // bindCommonViews.
            case VIEW_TYPE_SMS_LEFT:
                bindTextItem(holder, item);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Reserves one recycle pool per NoticeViewType value, matching the ordinals
        // getItemViewType returns.
        return NoticeViewType.values().length;
    }

    /**
     * An empty file name is shown as "文件"; the status text reads "点击查看" when a local path exists
     * and "点击下载" otherwise.
     */
    private void bindFileItem(NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        if (!TextUtils.isEmpty(info.getFileName())) {
            holder.fileNameTv.setText(info.getFileName());
        } else {
            holder.fileNameTv.setText("文件");
        }

        holder.fileDownloadLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(info.getLocalFileUrl())) {
            holder.fileDownloadCompleteIv.setVisibility(View.GONE);
            holder.fileDownloadCompleteTv.setText("点击下载");
        } else {
            holder.fileDownloadCompleteIv.setVisibility(View.VISIBLE);
            holder.fileDownloadCompleteTv.setText("点击查看");
        }

        holder.fileContentLayout.setOnClickListener(new FileClickListener(this, info));
        holder.fileContentLayout.setOnLongClickListener(new FileLongClickListener(this, holder, info));
    }

    /** The search screen's pages: a first page replaces the rows, a later one (append) is added after them. */
    public void addNotices(List notices, boolean append, int position) {
        // A non-append call empties the list first, so an empty notices list with append false
        // leaves the list empty.
        if (!append) {
            items.clear();
        }
        items.addAll(notices);
        notifyDataSetChanged();
    }

    /**
     * Same value as getCount.
     */
    public int getItemCount() {
        return getCount();
    }

    /** Opens a file notice's local copy, downloading it first when there is none. */
    void openNoticeFile(final OrgNoticeBoardListDef1 info) {
        // The stored path must be non-empty and the file must still exist on disk; a path whose
        // file is gone leads to a fresh download.
        if (!TextUtils.isEmpty(info.getLocalFileUrl()) && new java.io.File(info.getLocalFileUrl()).exists()) {
            com.youth.weibang.utils.FileUtils2.openFile(activity, info.getLocalFileUrl());
            return;
        }
        // Downloads from the HTTP URL with the file name; on success the new path is stored on the
        // record and persisted, the list redraws to show the viewed state, and the file is opened.
        AudioDownloader.getInstance().download(activity, info.getHttpFileUrl(), info.getFileName(), null,
                new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onFinished(String localPath) {
                        info.setLocalFileUrl(localPath);
                        OrgNoticeBoardListDef1.saveDef(info);
                        notifyDataSetChanged();
                        com.youth.weibang.utils.FileUtils2.openFile(activity, localPath);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.show(activity, "文件下载失败");
                    }
                });
    }
}
