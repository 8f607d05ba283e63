/*
 * Shows a searched list of people as rows with a relationship badge, avatar, nickname, profession
 * text and action buttons. updateList wraps each PersonInfoDef in a UserInfoDefWithDistance and
 * sorts the wrappers. getView then indexes that sorted list, while getCount takes its size from
 * the raw list, so both lists are only consistent once updateList has run. A tap on the row or the
 * avatar opens the person's detail screen. The write button opens a one-to-one chat after checks
 * on friendship, uid and nickname. The locate button reverse-geocodes the person's coordinates
 * through the adapter's single GeoCoder, and its result listener starts a location share.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDefWithDistance;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearlyMemberSearchAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private ListView listView;
	List<PersonInfoDef> personList;
	/**
	 * Sorted wrappers that getView reads by position; after updateList it holds one entry per
	 * element of personList.
	 */
	List<UserInfoDefWithDistance>distanceList=new ArrayList<>();
	/**
	 * Stays -1 when the one-argument constructor is used, so the switch in getView matches no case
	 * and the default badge is kept.
	 */
	int searchType=-1;

	// 点击监听
	private OnItemClickListener clickListener = null;
	/**
	 * Created by initGeoCoder in both constructors and shared by every LocateClickListener; its
	 * answers arrive in the listener field.
	 */
	private GeoCoder geoCoder = null;	// 地址解析


	/**
	 * Receives the uid of a person; the only caller is notifyItemClick, reached from action 6.
	 */
	public interface OnItemClickListener {
		void onClick(String uid);
	}

	public void setClickListener(OnItemClickListener l) {
		this.clickListener = l;
	}

	public void setListView(ListView l) {
		listView = l;
	}


	/**
	 * Every wrapper gets distance -1.0, so the order from Collections.sort comes from whatever
	 * else UserInfoDefWithDistance's compareTo compares. Nothing here calls notifyDataSetChanged,
	 * so the caller must refresh the view.
	 */
	public void updateList(List<PersonInfoDef> list) {
		distanceList.clear();

		for (int i = 0; i < list.size(); i++) {

			PersonInfoDef personInfoDef = list.get(i);

			UserInfoDefWithDistance userInfoDefWithDistance = new UserInfoDefWithDistance();
			userInfoDefWithDistance.setUserInfoDef(personInfoDef);
			userInfoDefWithDistance.setDistanceD(-1.0);
			distanceList.add(userInfoDefWithDistance);

		}
		// 排序
		Collections.sort(distanceList);
		// The list reference itself is kept, and getCount reads its size from it.
		this.personList = list;
	}

	@Override
	public int getCount() {
		// Before the first updateList the count is 0, so getView is never asked for a row.
		if(personList == null) {
			return 0;
		} else {
			return personList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return personList.get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		NearbyViewHolder holder = null;

		// Position indexes the sorted distanceList, so row order follows the sort and not the
		// order passed to updateList.
		final UserInfoDefWithDistance userInfoDefWithDistance = distanceList.get(position);
		PersonInfoDef personInfoDef = userInfoDefWithDistance.getUserInfoDef();

		// A view is inflated only when none is recycled; its child views are cached in the tag so
		// later binds skip findViewById.
		if (convertView == null) {
			holder = new NearbyViewHolder();

			convertView = inflater.inflate(R.layout.search_list_view_item,
					null);

			//user's face
			holder.avatarView = (SimpleDraweeView) convertView
					.findViewById(R.id.list_item_avatar_IV);
			holder.remarkView = (ImageView) convertView.findViewById(R.id.list_avatar_remark);

			// 打电话按钮
			holder.callButton = (ImageView) convertView
					.findViewById(R.id.search_list_view_item_call_btn);
			//写信息按钮
			holder.writeButton = (ImageView) convertView
					.findViewById(R.id.search_list_view_item_write_btn);
			holder.locateButton = (ImageView) convertView
					.findViewById(R.id.search_list_view_item_locate_btn);

			// 姓名
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_list_view_item_name_tv);
			// 专业
			holder.professionView = (TextView) convertView
					.findViewById(R.id.search_list_view_item_zy_tv);
			//距离
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.search_list_view_item_nearly_distance_tv);

			convertView.setTag(holder);
		} else {
			holder = (NearbyViewHolder) convertView.getTag();
		}

		//隐藏电话按钮
		holder.callButton.setVisibility(View.GONE);

		holder.nameView.setText(personInfoDef.getNickname().trim());
		holder.professionView.setVisibility(View.GONE);
		// The distance slot shows the profession text, while the profession view itself is hidden.
		holder.distanceView.setText(userInfoDefWithDistance.getUserInfoDef().getProfession());

		// The badge is chosen in two passes. searchType picks first, then the relationship checks
		// below overwrite it. For example, with searchType 3 the switch picks iso, but a person in
		// the friend list still ends with isf. A person who is neither a friend nor in the same
		// org, with getIsMyFriend() equal to 1, keeps iso.
		Bitmap bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
		personInfoDef.getIsMyFriend();

		switch (searchType){
			case 2:
				bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
				break;

			case 3:
				bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
				break;
			case 4:
				bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
				break;
		}

		// Friend-list membership wins over same-org membership, and either wins over the
		// getIsMyFriend flag.
		if(personInfoDef.isExistinFriendList()){ /*是朋友*/
			bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
		}else if(personInfoDef.isExistInSameOrg()){ /*是同一个组织的人*/
			bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
		}else if(1 != personInfoDef.getIsMyFriend())
		{
			bmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
		}

		if(null != bmp)
			holder.remarkView.setImageBitmap(bmp);

		// 设置item的点击事件
		convertView.setOnClickListener(new UidClickListener(personInfoDef.getUid() + ""));
		holder.avatarView.setOnClickListener(new UidClickListener(personInfoDef.getUid() + ""));

		// Action codes are read by ActionClickListener: 4 does nothing there and 5 opens a chat.
		holder.callButton.setOnClickListener(new ActionClickListener(holder, 4, position, personInfoDef));
		holder.writeButton.setOnClickListener(new ActionClickListener(holder, 5, position, personInfoDef));
		// Coordinates are captured when the row is bound, not when the button is clicked.
		holder.locateButton.setOnClickListener(new LocateClickListener(personInfoDef.getLatitude(), personInfoDef.getLongitude()));

		// Any device type above 0 is shown as online on the avatar.
		int deviceType = UserStatusHelper.getOnlineStatus(activity, personInfoDef.getStatus());
		AvatarLoader.displayUserAvatar(activity, holder.avatarView, personInfoDef.getAvatarThumbnailUrl(), deviceType > 0);
		return convertView;
	}

	public NearlyMemberSearchAdapter(Activity a) {
		activity = a;
		inflater = LayoutInflater.from(this.activity);
		listView = listView;
		UserFuncSwitchDef.isFuncSwitch(UserSession.getMyUid(),
						UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE);
		initGeoCoder();
	}

	/**
	 * Same setup as the other constructor, but also records searchType for the badge switch.
	 */
	public NearlyMemberSearchAdapter(Activity a, int searchType) {
		activity = a;
		inflater = LayoutInflater.from(a);
		listView = listView;
		this.searchType=searchType;
		initGeoCoder();
	}

	public class NearbyViewHolder {
		SimpleDraweeView avatarView;
		private ImageView remarkView, callButton, writeButton,locateButton;
		private TextView nameView, professionView,distanceView;
	}

	/**
	 * Opens the person detail screen for the uid captured at bind time, entering as
	 * ENTER_FRIEND_MAP.
	 */
	class UidClickListener implements View.OnClickListener {

		String uid = "";
		public UidClickListener(String u) {
			uid = u;
		}

		@Override
		public void onClick(View arg0) {
			openPersonDetail();
		}

		private void openPersonDetail() {
			UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友", "");
		}

	}

	/**
	 * The click only starts an asynchronous reverse-geocode request; the address shows up later in
	 * onGetReverseGeoCodeResult.
	 */
	class LocateClickListener implements View.OnClickListener {

		//参数为地图上定位标注的坐标
		double latitude,longitude;
		public LocateClickListener(double lati,double longt) {
			latitude=lati;
			longitude=longt;
		}

		@Override
		public void onClick(View arg0) {
			LatLng ptCenter = new LatLng(latitude,longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

		}

	}

	/**
	 * Only actions 5 and 6 have an effect; 1, 4 and any other code fall through with no action.
	 */
	class ActionClickListener implements View.OnClickListener {

		int action = 0;
		PersonInfoDef person;

		public ActionClickListener(NearbyViewHolder holder, int i, int position, PersonInfoDef person) {

			this.action = i;
			this.person = person;
		}

		@Override
		public void onClick(View arg0) {
			switch (action) {
				case 1:
					break;
				case 5:
					// The checks run in order, so a non-friend (flag 0) gets the permission toast
					// even if the uid or nickname is also empty.
					if(person.getIsMyFriend() == 0){
						ToastUtils.showShort(activity, "无权限发信息，因为你不是ta的好友");
					}else if (person.getUid() == null || person.getUid().length() <= 0){
						ToastUtils.showShort(activity, "用户信息空");
					}else if (person.getNickname() == null || person.getNickname().length() <= 0){
						ToastUtils.showShort(activity, "用户昵称空");
					}else{
						openChat(person.getUid(), person.getNickname());
					}
					break;
				case 4:
					break;

				case 6:
					if (person.getUid() == null || person.getUid().length() <= 0){
						ToastUtils.showShort(activity, "没获得到用户uid");
					}else{
						notifyItemClick(person.getUid());
					}
					break;

				default:
					break;
			}
		}

	}

	/**
	 * Starts the one-to-one session activity with the uid and the same entry type as the detail
	 * screen.
	 */
	private void openChat(String uid, String name) {

		O2OSessionActivity1.start(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友","");
	}

	//分别得到编码的结果，成功或者失败
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			// A result with no location is dropped silently; otherwise the resolved address and
			// the result's own coordinates are handed to the location-share request.
			if (arg0 != null && arg0.getLocation() != null) {
				UIHelper.requestLocationShare(activity,arg0.getAddress(), "", arg0.getLocation().latitude, arg0.getLocation().longitude);
			}
		}
	};

	//根据坐标找地址
	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		// 设置地址解析结果监听
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}


	/**
	 * This does nothing when no listener was set through setClickListener.
	 */
	private void notifyItemClick(String uid) {
		if (clickListener != null) {
			clickListener.onClick(uid);
		}
	}
}
