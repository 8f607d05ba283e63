package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.PointF;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SessionListDef1.SessionType;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.ui.MarriageDatingActivity;
import com.youth.weibang.ui.GroupDetailActivity;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ViewAnimator;
import com.youth.weibang.widget.ButtonDrawableFactory;
import com.youth.weibang.widget.gooview.GooViewTouchListener;

import java.util.List;

import timber.log.Timber;

/**
 * 会话界面Adapter
 */
public class SessionAdapter1 extends BaseAdapter {

	private LayoutInflater inflater = null;
	private EmojiParser commonHelper = null;
	private List<SessionListDef1> sessions = null;
	private Activity activity = null;
	private int themeId = 0;

	public SessionAdapter1(Activity activity, List<SessionListDef1> assemblyList) {
		this.inflater = activity.getLayoutInflater();
		this.commonHelper = EmojiParser.getInstance(activity);
		this.sessions = assemblyList;
		this.activity = activity;
		this.themeId = ThemeUtils2.getThemeId(activity);
	}

	@Override
	public int getCount() {
		return sessions != null ? sessions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.sessions != null && this.sessions.size() > 0) ? sessions.get(position) : new SessionListDef1();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		SessionItemHolder holder;

		if (convertView == null) {
			holder = new SessionItemHolder();
			view = inflater.inflate(R.layout.session_list_view_item, null);
			holder.avatar = (SimpleDraweeView) view.findViewById(R.id.session_item_head_iv);
			holder.title = (TextView) view.findViewById(R.id.session_title);
			holder.content = (TextView) view.findViewById(R.id.session_content);
			holder.time = (TextView) view.findViewById(R.id.session_time);
			holder.youthMarkView = (TextView) view.findViewById(R.id.session_item_youth_user_mark);
			holder.unreadBadge = (TextView) view.findViewById(R.id.session_item_tv_digital);
			holder.bgLayout = (LinearLayout) view.findViewById(R.id.session_item_bg_lly);
			holder.topSeqView = (TextView) view.findViewById(R.id.session_item_tv_topseq);
			holder.lineView = view.findViewById(R.id.session_line_v);
			holder.disbandView = (PrintView) view.findViewById(R.id.session_item_disband_printview);
			UIHelper.applyCustomFont(holder.content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SessionItemHolder) view.getTag();
		}

		//每次都重置消散界面为不可见
		holder.disbandView.setVisibility(View.GONE);

		SessionListDef1 session = (SessionListDef1) getItem(position);
		resetHolder(holder);

		//置顶消息颜色
		if (TextUtils.equals(session.getSessionId(), UserSession.getMyUid())) {
			String sessionId = getCurrentSessionId();
			boolean isTop = UserConfigDef.isConfigValue(sessionId, "whether_notebook_top");
			if (isTop) {
				holder.bgLayout.setBackground(ButtonDrawableFactory.createStateDrawable(activity.getResources().getColor(R.color.light_gray_bg_color),
						activity.getResources().getColor(R.color.pressed_gray_color)));
				//设置分割线为深色
				holder.lineView.setBackgroundColor(activity.getResources().getColor(R.color.dark_divider_color));
			} else {
				holder.bgLayout.setBackground(ThemeUtils.getThemeBackground(activity));
			}
		} else {
			if (session.getTopSeq() == 0) {
				holder.bgLayout.setBackgroundResource(ThemeUtils.getThemeAttrDrawable(activity, R.attr.session_list_item_bg));
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					holder.bgLayout.setBackground(ButtonDrawableFactory.createStateDrawable(activity.getResources().getColor(R.color.light_gray_bg_color),
							activity.getResources().getColor(R.color.pressed_gray_color)));
				}
				holder.lineView.setBackgroundColor(activity.getResources().getColor(R.color.dark_divider_color));
			}
		}

		SessionType sessionType = SessionType.getType(session.getType());

		showUnreadBadge(session, holder, sessionType, position);

		holder.content.setMaxLines(1);
		holder.youthMarkView.setVisibility(View.GONE);
		holder.avatar.setOnClickListener(null);

		switch (sessionType) {

			case SESSION_CURRENCY_APP:

				this.bindCurrencyItem(holder, session);
				break;

			case SESSION_GROUP:

				this.bindGroupItem(holder, session);
				break;

			case SESSION_DISCUSS_GROUP:

				this.bindDiscussGroupItem(holder, session);
				break;

			case SESSION_THIRD_APP:

				this.bindThirdAppItem(holder, session);
				break;

			case SESSION_PERSON:

				this.bindPersonItem(holder, session);
				break;

			case SESSION_ACTION:

				this.bindActionItem(holder, session);
				break;

			case SESSION_ORG:

				this.bindOrgItem(holder, session);
				break;

			case SESSION_MATCHMAKER:
			case SESSION_MARR_HEARTBEAT:
			case SESSION_MARR_INTERACTIVE:
			case SESSION_MARR_SYSTEM:
			case SESSION_NOTIFY:

				this.bindNotifyItem(holder, session);
				break;

			case SESSION_PHONE_CALL:
				bindPhoneCallItem(holder, session);
				break;

		}

		return view;
	}

	private void bindPhoneCallItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}

		holder.title.setText("通话记录");

		if (session.getUnReadCount() > 0) {
			holder.title.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(themeId))); //主题色
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.session_item_recoard_color));
		}

		AvatarLoader.loadCallAvatar(activity, holder.avatar, "");
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(session.getSubTitle());
	}

	private void bindCurrencyItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}
		holder.title.setText(session.getTitle());
		AvatarLoader.loadAvatar(activity, holder.avatar, session.getAvatarThumUrl());
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(commonHelper.parseEmoji(session.getSubTitle()));
	}

	public void setOnSessionClickListener(OnSessionClickListener listener) {
		this.listener = listener;
	}

	public void setSessions(List<SessionListDef1> sessions) {
		this.sessions = sessions;
	}

	public String getCurrentSessionId() {
		return UserSession.getMyUid();
	}

	private OnSessionClickListener listener;

	static class SessionItemHolder {
		SimpleDraweeView avatar;
		TextView title;
		TextView content;
		TextView time;
		TextView unreadBadge;
		TextView topSeqView;
		TextView youthMarkView;
		LinearLayout bgLayout;
		View lineView;
		PrintView disbandView;
	}

	public interface OnSessionClickListener {
		void onSessionClick(SessionListDef1.SessionType sessionType, String sessionId);
	}

	private void resetHolder(SessionItemHolder holder) {
		holder.title.setText("");
		AvatarLoader.loadAvatar(activity, holder.avatar, "");
		holder.time.setText("");
		holder.content.setText("");
	}

	private void showUnreadBadge(final SessionListDef1 session, final SessionItemHolder holder,
								 final SessionType sessionType, final int position) {

		Timber.i("showNewMsg >>> unreadCount = %s unreadAnim=%s  getSessionId=%s  position-->%s",
				session.getUnReadCount(), session.isUnreadAnim(), session.getSessionId(), position);
		if (session.getUnReadCount() > 0) {

			String tagText = getViewTagText(holder.unreadBadge);
			boolean isAnimend = TextUtils.equals("animing", tagText);  //是否正在播放动画中

			if (session.isUnreadAnim() && !isAnimend) {  //需要播放动画且当前未在播放

				session.setUnreadAnim(false);
				SessionListDef1.updateAnim(session.getSessionId(), sessionType, false);
				holder.unreadBadge.setTag("animing");//标记正在播放动画

				//播放数字出现消失的动画
				ViewAnimator.playAnimation(holder.unreadBadge, new ViewAnimator.AnimationEndListener() {
					@Override
					public void onAnimationEnd() {

						holder.unreadBadge.setTag("animend");//动画结束

						//从列表中获取最新的未读数
						int newUnreadCount = getUnreadCount(session.getSessionId(), sessionType);
						if (newUnreadCount > 0) {
							holder.unreadBadge.setText(formatUnreadCount(newUnreadCount));
							holder.unreadBadge.setVisibility(View.VISIBLE);
						} else {
							holder.unreadBadge.setText("");
							holder.unreadBadge.setVisibility(View.GONE);
						}

					}
				});
			} else {  //直接显示数字
				if (!isAnimend) {
					holder.unreadBadge.setText(formatUnreadCount(session.getUnReadCount()));
					holder.unreadBadge.setVisibility(View.VISIBLE);
				}
			}

			holder.content.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(themeId))); //主题色
			holder.title.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(themeId))); //主题色

			GooViewTouchListener onTouchListener = new GooViewTouchListener(activity, holder.unreadBadge, session.getUnReadCount()) {
				@Override
				public void onMove(PointF pointF) {
					super.onMove(pointF);
					listener.onSessionClick(sessionType, session.getSessionId());
				}


				@Override
				public void onDismiss(boolean isDismiss) {
					super.onDismiss(isDismiss);
					notifyDataSetChanged();
				}
			};
			holder.unreadBadge.setOnTouchListener(onTouchListener);
		} else {
			holder.unreadBadge.setText("");
			holder.unreadBadge.setVisibility(View.GONE);

			holder.content.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color)); //默认颜色
			holder.title.setTextColor(activity.getResources().getColor(R.color.content_grey)); //默认颜色

		}
	}

	/***
	 *   获取未读消息数
	 */
	protected int getUnreadCount(String sessionId, SessionListDef1.SessionType sessionType) {
		Timber.i("getSessionUnreadCount >>> sId = %s, sType= %s", sessionId, sessionType);

		if (this.sessions != null && this.sessions.size() > 0) {
			for (SessionListDef1 session : sessions) {
				if (TextUtils.equals(sessionId, session.getSessionId()) && session.getType() == sessionType.ordinal()) {
					return session.getUnReadCount();
				}
			}
		}

		return 0;
	}

	protected String getViewTagText(View view) {

		if (view.getTag() != null && view.getTag() instanceof String) {
			String tagText = (String) view.getTag();
			Timber.i("getViewTagText >>> tagText = %s", tagText);
			return tagText;
		}
		Timber.i("getViewTagText >>> tagText = %s", "");
		return "";
	}

	private String formatUnreadCount(int unreadCount) {

        return unreadCount <= 999 ? String.valueOf(unreadCount) : "999+";

	}

	private void bindActionItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}
		holder.title.setText(session.getTitle());
		AvatarLoader.loadImage(activity, holder.avatar, "");
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(commonHelper.parseEmoji(Html.fromHtml(session.getSubTitle())));
	}

	private void bindNotifyItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}

		String title = session.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = "通知";
		}

		holder.title.setText(title);

		if (session.getUnReadCount() > 0) {
			holder.title.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(themeId))); //主题色
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.session_item_notify_color));
		}

		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(commonHelper.parseEmoji(session.getSubTitle()));

		SessionType sessionType = SessionType.getType(session.getType());

		if (sessionType == SessionType.SESSION_MARR_HEARTBEAT) {

			holder.time.setText("");
			AvatarLoader.loadImageRes(activity, holder.avatar, R.drawable.marr_heart_list_pic);

		} else if (sessionType == SessionType.SESSION_MARR_INTERACTIVE) {

			AvatarLoader.loadImageRes(activity, holder.avatar, R.drawable.marr_interactive);

		} else {

			AvatarLoader.loadImageRes(activity, holder.avatar, R.drawable.wb3_notice_pic);

		}
	}

	private void bindOrgItem(SessionItemHolder holder, final SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}

		holder.title.setText(session.getTitle());
		AvatarLoader.loadAvatarWithTitle(activity, holder.avatar, session.getAvatarThumUrl(), session.getTitle(), themeId);
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		String subTitle = UIHelper.stripLeadingHeader(session.getSubTitle());
		holder.content.setText(commonHelper.parseEmoji(Html.fromHtml(subTitle)));

		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrgDetailSimplifyActivity.start(activity, session.getSessionId(), session.getSessionId());
			}
		});
	}

	private void bindDiscussGroupItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}
		if (!TextUtils.isEmpty(session.getTitle())
				&& !session.getTitle().contains("未知")) {
			holder.title.setText(session.getTitle());
		} else {
			String title = LabelDataManager.getDisplayName(session.getSessionId());
			holder.title.setText(title);
		}
		AvatarLoader.loadAvatarNoPlaceholder(activity, holder.avatar, session.getAvatarThumUrl());
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(commonHelper.parseEmoji(session.getSubTitle()));
	}

	private void bindGroupItem(SessionItemHolder holder, final SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}
		holder.title.setText(session.getTitle());
		AvatarLoader.loadGroupAvatar(activity, holder.avatar, session.getAvatarThumUrl());
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupDetailActivity.start(activity, session.getSessionId());
			}
		});
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));

		String subTitle = UIHelper.stripLeadingHeader(session.getSubTitle());

		holder.content.setText(commonHelper.parseEmoji(Html.fromHtml(subTitle)));

		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupDetailActivity.start(activity, session.getSessionId());
			}
		});



	}

	private void bindPersonItem(SessionItemHolder holder, final SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}

		com.youth.weibang.def.UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(session.getSessionId());
		if (!TextUtils.equals(session.getSessionId(), UserSession.getMyUid())) {
			holder.title.setText(session.getTitle());

			String iconUrl = session.getAvatarThumUrl();
			if (TextUtils.isEmpty(iconUrl)) {
				iconUrl = UIHelper.getMarriageUserAvatar(session.getSessionId(),
						session.getSessionId(), session.getEnterType());
			}
			AvatarLoader.loadAvatarRound(activity, holder.avatar, iconUrl, true);
		} else {
			holder.title.setText(dbUserDef.getNickname() + "(记事本)");
			AvatarLoader.loadAvatarRound(activity, holder.avatar, dbUserDef.getAvatarThumbnailUrl(), true);
		}

		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				UIHelper.onClickO2OAvatar(activity,
						getCurrentSessionId(),
						"",
						session.getSessionId(),
						session.getEnterId(),
						session.getEnterName(),
						PersonChatHistoryListDef.EnterType.getType(session.getEnterType()));

			}
		});

		PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(session.getEnterType());
		if (enterType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
				|| enterType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP) {
			holder.youthMarkView.setVisibility(View.VISIBLE);
		} else {
			holder.youthMarkView.setVisibility(View.GONE);
		}

		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));

		String subTitle = UIHelper.stripLeadingHeader(session.getSubTitle());

		holder.content.setText(commonHelper.parseEmoji(Html.fromHtml(subTitle)));

		if (TextUtils.equals(MarriageDatingActivity.class.getSimpleName(),
				activity.getClass().getSimpleName())) {
			if (MarriageMatchDef.isDisband(session.getSessionId())) {
				holder.disbandView.setVisibility(View.VISIBLE);
			} else {
				holder.disbandView.setVisibility(View.GONE);
			}
		} else {
			holder.disbandView.setVisibility(View.GONE);
		}
	}

	private void bindThirdAppItem(SessionItemHolder holder, SessionListDef1 session) {

		if (holder == null || session == null) {
			return;
		}
		if (TextUtils.isEmpty(session.getTitle()) || TextUtils.isEmpty(session.getAvatarThumUrl())) {
			com.youth.weibang.def.AppListDef app = AppListDef.getDbAppDef(session.getSessionId());
			if (app != null && !TextUtils.isEmpty(app.getAppId())) {
				session.setTitle(app.getAppTitle());
				holder.title.setText(app.getAppTitle());
				String appAvatarUrl = AppFeatureManager.getAvatarUrl(activity, app);
				session.setAvatarThumUrl(appAvatarUrl);
				AvatarLoader.loadAvatar(activity, holder.avatar, appAvatarUrl);
				ContentValues values = new ContentValues();
				values.put("title", app.getAppTitle());
				values.put("avatarThumUrl", appAvatarUrl);
				SessionListDef1.updateSessionValues(session.getSessionId(), SessionType.getType(session.getType()), values);
			}
		} else {
			holder.title.setText(session.getTitle());
			AvatarLoader.loadAvatar(activity, holder.avatar, session.getAvatarThumUrl());
		}
		String timeStr = DateUtils.formatTime(session.getTime());
		holder.time.setText(StringUtils2.format(timeStr));
		holder.content.setText(commonHelper.parseEmoji(session.getSubTitle()));
	}
}
