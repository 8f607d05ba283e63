/*
 * Binds notification messages to list rows, each with a title, avatar, description, time and an
 * optional verify/agree area. For every row, getView calls getItem, then initBaseView, then
 * attaches click listeners: the verify area and the agree button both report onAgreeClick, and a
 * tap on the row reports onItemClick to the listener passed in at construction. initBaseView fills
 * in the common text and then chooses the avatar source by notification type. Some branches write
 * the chosen avatar URL back into the notification object, and the map-attention branch replaces
 * the title and description. updateNotifyList swaps in a new list reference and logs each message
 * id.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;

import java.util.List;

import timber.log.Timber;

public class NotifyListAdapter extends BaseAdapter {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Held by reference and replaced whole by updateNotifyList; it may be null, and getCount and
	 * getItem allow for that.
	 */
	private List<NotificationMsgListDef> notifyList;
	/**
	 * May be null; each click handler checks it before calling it.
	 */
	private OnNotifyActionListener listener = null;

	public NotifyListAdapter(
			Activity a1,
			List<NotificationMsgListDef> c1, OnNotifyActionListener l) {
		activity = a1;
		inflater = a1.getLayoutInflater();
		notifyList = c1;
		listener = l;
	}

	static class NotifyViewHolder {
		public TextView nameView;			// 姓名
		public SimpleDraweeView avatarView;		// 头像
		public TextView descView;			// 描述
		public TextView timeView;			// 时间
		public View verifyLayout;			// 同意、验证布局
		public View agreeButton;			// 同意按钮
		public ImageView nextIcon;
	}
	
	@Override
	public int getCount() {
		// A null list counts as 0 rows.
		if(null != notifyList) {
			return notifyList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields a fresh NotificationMsgListDef built from null instead of
		// indexing the list.
		if(null != notifyList && notifyList.size() > 0){
			return notifyList.get(position);
		}else{
			return NotificationMsgListDef.newInstance(null);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotifyViewHolder notifyViewHolder = null;
		
		// The holder caches child views for recycled rows; every field is set again on each bind,
		// so no state is carried over from a previous row.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.notification_msg_listitem, null);
			notifyViewHolder = new NotifyViewHolder();

			notifyViewHolder.nameView = (TextView) convertView.findViewById(R.id.notification_msg_listitem_username);
			notifyViewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.notification_msg_listitem_userface);
			notifyViewHolder.descView = (TextView) convertView.findViewById(R.id.notification_msg_listitem_des);
			notifyViewHolder.timeView = (TextView) convertView.findViewById(R.id.notification_msg_listitem_time);
			notifyViewHolder.verifyLayout = convertView.findViewById(R.id.notification_msg_listitem_verification_framelayout);
			notifyViewHolder.agreeButton = convertView.findViewById(R.id.notification_msg_listitem_agree_btn);
			notifyViewHolder.nextIcon = (ImageView) convertView.findViewById(R.id.notify_item_enter_next_icon);

			convertView.setTag(notifyViewHolder);
		}else{
			notifyViewHolder = (NotifyViewHolder) convertView.getTag();
		}
		
		// Declared final because the click listeners created below capture this exact
		// notification.
		final NotificationMsgListDef  notification = (NotificationMsgListDef) getItem(position);

		// Text and avatar are bound before the listeners, and displayOrgView reads the title that
		// this step writes.
		initBaseView(notifyViewHolder, notification);
		
		// 同意布局的点击
		notifyViewHolder.verifyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Timber.i("onClick >>> ");
				if (listener != null) {
					listener.onAgreeClick(notification);
				}
				
			}
		});
		
		notifyViewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAgreeClick(notification);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(notification);
				}
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * The caller must call notifyDataSetChanged afterwards, because this only replaces the
	 * reference.
	 */
	public void updateNotifyList(List<NotificationMsgListDef> nList) {
		
		if (nList != null && nList.size() > 0) {
			for (NotificationMsgListDef def : nList) {
				Timber.i("updateNotifyList >>> msgId = %s", def.getMsgId());
			}
		}
		
		notifyList = nList;
	}
	
	private void initBaseView(NotifyViewHolder notifyViewHolder, NotificationMsgListDef notification) {
		Timber.i("initBaseView >>> ");
		// The title is parsed as HTML, so markup in it is rendered and not shown as raw text.
		notifyViewHolder.nameView.setText(Html.fromHtml(notification.getNotifyTitle()));
		// A non-empty verification description takes priority over the plain description.
		if(TextUtils.isEmpty(notification.getVerifyDesc())){
			notifyViewHolder.descView.setText(notification.getDescribe());
		}else{
			notifyViewHolder.descView.setText(notification.getVerifyDesc());
		}
		String timeStr = StringUtils2.formatDateText(DateUtils.toDateString(notification.getNofityTime()));
		notifyViewHolder.timeView.setText(timeStr);
		
		// Rows that need verification show the verify area in place of the time.
		if (notification.isValidation()) {
			notifyViewHolder.verifyLayout.setVisibility(View.VISIBLE);
			notifyViewHolder.timeView.setVisibility(View.GONE);
		} else {
			notifyViewHolder.verifyLayout.setVisibility(View.GONE);
			notifyViewHolder.timeView.setVisibility(View.VISIBLE);
		}
		
		NotificationMsgListDef.NotifyType notifyType = NotificationMsgListDef.NotifyType.getType(notification.getNotifyType());

		// These reset steps run before the type switch so a recycled row does not keep a pending
		// image load or a visible next arrow; only NOTIFY_CATEGORY turns the arrow back on.
		notifyViewHolder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().cancelDisplayTask(notifyViewHolder.avatarView);
		notifyViewHolder.nextIcon.setVisibility(View.GONE);

		switch (notifyType) {

			case NOTIFY_FRIEND:
			case NOTIFY_USER_CHARGE:
			case NOTIFY_ACCOUNT_USER:{
				// The locally stored user's avatar is preferred; the notification's own URL is
				// used only when the local one is empty. The result is written back into the
				// notification.
				UserInfoDef localUserInfo = ContactDataHelper.getUserInfo(notification.getNotifyId());
				String avatar = localUserInfo.getAvatarThumbnailUrl();
				if (TextUtils.isEmpty(avatar)) {
					avatar = notification.getAvatarThumbnailUrl();
				}
				notification.setAvatarThumbnailUrl(avatar);
				AvatarLoader.displayUserAvatar(activity, notifyViewHolder.avatarView, avatar, true);
				break;
			}

			case NOTIFY_ORG:
			case NOTIFY_ORG2:
			case NOTIFY_ORG_RELATIONSHIP:
			case NOTIFY_ORG_CHARGE:
			case NOTIFY_ORG_NOTICE_SMS:
			case NOTIFY_ACTION_SMS:
			case NOTIFY_ACCOUNT_ORG:
				displayOrgView(notifyViewHolder, notification);
				break;
			case NOTIFY_GROUP_CHARGE:
			case NOTIFY_ACCOUNT_GROUP:{
				// The group is looked up by calling id. With no group or no avatar URL, a themed
				// "group_pic" drawable is shown and the notification's URL is left unchanged.
				GroupListDef group = ContactDataHelper.getGroupListDef(notification.getCallingId());
				if (group != null && !TextUtils.isEmpty(group.getAvatarUrl())) {
					notification.setAvatarThumbnailUrl(group.getAvatarUrl());
					AvatarLoader.displayGroupAvatar(activity, notifyViewHolder.avatarView, group.getAvatarUrl());
				} else {
					int defImageId = ThemeUtils.getResourceId(activity, "group_pic", ThemeUtils2.getThemeType(activity));
					AvatarLoader.displayDrawable(activity, notifyViewHolder.avatarView, defImageId);
				}
				break;
			}
			case NOTIFY_MAP_ATTENTION:
				displayMapView(notifyViewHolder,notification);
				break;
			case NOTIFY_GROUP:
				AvatarLoader.displayGroupAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarThumbnailUrl());
				break;
			case NOTIFY_ACTION:
				AvatarLoader.displayDrawable(activity, notifyViewHolder.avatarView, R.drawable.wb3_action_icon);
				break;
			case NOTIFY_WALLET_TRANSFER_USER:
				AvatarLoader.displayDrawable(activity, notifyViewHolder.avatarView, R.drawable.transfer_to_orgmamber);
				break;
			case NOTIFY_WALLET_TRANSFER_ORG:
				// The theme resource is resolved by name, so the image follows the current theme
				// type.
				int defImageId = ThemeUtils.getResourceId(activity, "gqt_pic", ThemeUtils2.getThemeType(activity));
				AvatarLoader.displayDrawable(activity, notifyViewHolder.avatarView, defImageId);
				break;
			case NOTIFY_MAIIAGE_INTERACTIVE:
			case NOTIFY_MAIIAGE_SYSTEM:
			case NOTIFY_MATCHMAKER:
				AvatarLoader.displayAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarUrl());
				break;
			case NOTIFY_CATEGORY:
				AvatarLoader.displayAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarUrl());
				notifyViewHolder.nextIcon.setVisibility(View.VISIBLE);
				break;
			case NOTIFY_SYSTEM_TEXT_MSG:
			case NOTIFY_THIRD_SYSTEM:
				AvatarLoader.displayAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarUrl());
				break;
			// Any type not listed falls back to the notification's full avatar URL, as the system
			// and marriage types do.
			default:
				AvatarLoader.displayAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarUrl());
				break;
		}
		

	}

	/**
	 * The org avatar is drawn with the title text that initBaseView already put into nameView, so
	 * this must run after that text is set.
	 */
	private void displayOrgView(NotifyViewHolder notifyViewHolder, NotificationMsgListDef notification){
		Timber.i("displayOrgView >>> ");
		if(notifyViewHolder ==null || notification == null){
			return ;
		}

		String orgId = notification.getCallingId();
		
		if (TextUtils.isEmpty(orgId)) {
			orgId = notification.getNotifyId();
		}

		String nameStr = notifyViewHolder.nameView.getText().toString();
		AvatarLoader.displayOrgAvatar(activity, notifyViewHolder.avatarView, notification.getAvatarThumbnailUrl(), nameStr,
				ThemeUtils2.getThemeType(activity.getApplicationContext()));
	}

	/**
	 * Replaces the avatar, title and description that initBaseView wrote, using the locally stored
	 * user and the map-attention display name for the notify id.
	 */
	private void displayMapView(NotifyViewHolder notifyViewHolder, NotificationMsgListDef notification){
		if(notifyViewHolder ==null || notification == null){
			return ;
		}
		UserInfoDef friendInfo = ContactDataHelper.getUserInfo(notification.getNotifyId());
		notification.setAvatarThumbnailUrl(friendInfo.getAvatarThumbnailUrl());

		AvatarLoader.displayUserAvatar(activity, notifyViewHolder.avatarView, friendInfo.getAvatarThumbnailUrl(), true);

		String  nickName = MapAttentionManager.getDisplayName(notification.getNotifyId());
		notifyViewHolder.nameView.setText(nickName);

		notifyViewHolder.descView.setText(notification.getDescribe());
	}
	
	/**
	 * Implemented by the screen that owns the list; both callbacks receive the bound notification.
	 */
	public interface OnNotifyActionListener {
		void onAgreeClick(NotificationMsgListDef notification);
		void onItemClick(NotificationMsgListDef notification);
	}
}
