/*
 * Lets the user pick members of one organisation across four ViewPager pages: all members, online,
 * offline, and members who never signed in on a phone. The cached member list is shown first, then
 * replaced by a list loaded on a worker thread, which drops the current user and non-agreed
 * entries and pre-checks any entries passed in under "selectlist". The unused page is filled from
 * an EventBus event the first time it is opened. Each check change reorders the lists
 * checked-first, rebuilds the online and offline lists and refreshes all four adapters. The
 * confirm button returns the checked entries of the all list.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import timber.log.Timber;

public class SelectOrgMemmberListActivity extends BaseActivity{

	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicator underlineIndicator;
	
	private ListView allMemberListView;
	private ListView onlineListView;
	private ListView offlineListView;
	private ListView unusedListView;
	
	private OrgMemberAdapter allMemberAdapter;
	private OrgMemberAdapter onlineAdapter;
	private OrgMemberAdapter offlineAdapter;
	private OrgMemberAdapter unusedAdapter;
	
	/**
	 * The online and offline lists hold the same objects as allMemberList, so checking an entry
	 * there also checks it in the all list. unusedList holds separate objects from the event, so
	 * its checks must be copied by uid.
	 */
	private List<OrgUserListDefRelational> allMemberList;
	private List<OrgUserListDefRelational> onlineList;
	private List<OrgUserListDefRelational> offlineList;
	private List<OrgUserListDefRelational> unusedList;
	
	/**
	 * Select-all boxes at the top of each page, kept in step with their list by updateCheckStates.
	 */
	private PrintCheck allCheck;
	private PrintCheck onlineCheck;
	private PrintCheck offlineCheck;
	private PrintCheck unusedCheck;
	
	private TextView allCountView;
	private TextView onlineCountView;
	private TextView offlineCountView;
	private TextView unusedCountView;
	
	/**
	 * Organisation id from the intent. It keys the cache lookup, the member load, the unused
	 * request and the result intent.
	 */
	private String remoteId = "";
	
	/**
	 * Set by the never-logged-in members event. Once it is true, selecting the unused
	 * page no longer sends a request.
	 */
	private boolean membersLoaded = false;
	
	@Override
	public String getKey() {
		return "OrgMemmberListActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearlymember);
		
		EventBus.getDefault().register(this);

		// initData must run before initPageViews because the adapters capture the list objects it
		// creates. initPageViews must run before initView and setupPageIndicator, which use the
		// check boxes and the pager it finds.
		initData();
		initPageViews();
		initView();
		setupPageIndicator();		
		loadMembersAsync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread for every WBEventBus event.
	 */
	public void onEventMainThread(WBEventBus event) {

		Timber.i("onEventMainThread ");
		
		// The dialog is hidden for any event, not only the unused-members reply.
		hideWaittingDialog();
		
		// 获取从未登录手机端的组织成员
		if (WBEventBus.WBEventOption.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE == event.getEventOption()) {
			membersLoaded = true;

			Timber.i("onEventMainThread WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE");

			// 200 carries the member list in the event data; 1 means there are no such members;
			// other codes are ignored.
			int resultCode = event.getCode();
			switch (resultCode) {
				case 200:
					try {
						@SuppressWarnings("unchecked")
						List<OrgUserListDefRelational> members = (List<OrgUserListDefRelational>) event.getData();
						if (members == null || members.size() <= 0) {
							Timber.i("onEventMainThread mUnusedList size = 0");
						} else {
							// Clearing and refilling keeps the list object that unusedAdapter
							// holds.
							unusedList.clear();
							unusedList.addAll(members);
							Timber.i("onEventMainThread mUnusedList size = %s", unusedList.size());

							// Copies each member's checked flag from the all list by uid, and
							// moves checked entries to the front. For example, if the reply is [X,
							// Y] and Y is checked in the all list, Y is removed and reinserted at
							// index 0, giving [Y, X].
							for (int j = 0; j < allMemberList.size(); j++) {
								for (int i = 0; i < unusedList.size(); i++) {
									if (TextUtils.equals(unusedList.get(i).getUid(), allMemberList.get(j).getUid())) {
										unusedList.get(i).setChecked(allMemberList.get(j).isChecked());
										OrgUserListDefRelational defRelational = unusedList.get(i);
										if(defRelational.isChecked()) {
											unusedList.remove(i);
											unusedList.add(0, defRelational);
										}
									}
								}
							}
							unusedCheck.setChecked(isListAllChecked(unusedList));
							unusedAdapter.notifyDataSetChanged();
						}

						// Runs on 200 even when the reply is empty, so the counts are refreshed.
						updateCounts();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					ToastUtils.showToast(this, "没有未使用的用户");
					break;
			}
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	private void initData() {
		allMemberList = new ArrayList<OrgUserListDefRelational>();
		onlineList = new ArrayList<OrgUserListDefRelational>();
		offlineList = new ArrayList<OrgUserListDefRelational>();
		unusedList = new ArrayList<OrgUserListDefRelational>();
		// getStringExtra gives null when the extra is missing; loadCachedMembers treats null as
		// empty.
		remoteId = getIntent().getStringExtra("remoteId");

		// Must be set before loadMembersAsync, which passes it to the load.
		isManager = UserStatusHelper.isOrgManager(getApplicationContext());

		loadCachedMembers(remoteId);
	}
	
	private void initView() {
		setHeaderText("组织成员列表");
		setHeaderLeftVisible(true);
		setHeaderRightVisible(true);
		showHeaderBackBtn(true);
		
		// Collects checked entries from the all list only; the other lists hold the same objects
		// or mirror their checks into it.
		setsecondImageView(ThemeUtils.getConfirmIcon(ThemeUtils2.getSkinType(this)), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<OrgUserListDefRelational> sellectlist = new ArrayList<OrgUserListDefRelational>();
				for(OrgUserListDefRelational number : allMemberList) {
					if (number.isChecked())
						sellectlist.add(number);
				}
				Intent intent = new Intent();
				intent.putExtra("remoteId", remoteId);
				intent.putExtra("selectlist", sellectlist);
				// Result code 5 carries the org id and the checked entries, stored under the same
				// "selectlist" key that loadMembersAsync reads to pre-check members.
				setResult(5, intent);
				finish();
			}
		});
		// 全部成员列表选择按钮事件
		allCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The box's current state is applied to every entry of its page, and refreshLists
				// then moves those entries and recomputes the other boxes.
				boolean isAllChecked = allCheck.isChecked();
				allCheck.setChecked(isAllChecked);
				setListChecked(isAllChecked, allMemberList);
				
				refreshLists();
			}
		});
		
		// 在线成员列表选择按钮事件
		onlineCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isAllChecked = onlineCheck.isChecked();
				onlineCheck.setChecked(isAllChecked);
				// Setting the online entries changes the shared objects in allMemberList too.
				setListChecked(isAllChecked, onlineList);
				
				
				refreshLists();
			}
		});
		
		// 离线成员列表选择按钮事件
		offlineCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isAllChecked = offlineCheck.isChecked();
				offlineCheck.setChecked(isAllChecked);
				setListChecked(isAllChecked, offlineList);
				
				refreshLists();
			}
		});
		
		// 未使用成员列表选择按钮事件
		unusedCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isAllChecked = unusedCheck.isChecked();
				unusedCheck.setChecked(isAllChecked);

				// Also mirrors each unused entry into the all list by uid.
				setUnusedChecked(isAllChecked);

				refreshLists();
			}
		});

		// Sets the boxes to match the cached list, which may already hold checked entries.
		updateCheckStates();
	}
	
	private void initPageViews() {
		
		List<View> pageViews = new Vector<View>();

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		// The same layout is inflated four times, one per page, each with its own count text,
		// select-all box and list.
		View view1 = layoutInflater.inflate(R.layout.list_view_with_prograssbar, null);
		View view2 = layoutInflater.inflate(R.layout.list_view_with_prograssbar, null);
		View view3 = layoutInflater.inflate(R.layout.list_view_with_prograssbar, null);
		View view4 = layoutInflater.inflate(R.layout.list_view_with_prograssbar, null);
		
		allCountView = (TextView) view1.findViewById(R.id.listview_remark_tv);
		onlineCountView = (TextView) view2.findViewById(R.id.listview_remark_tv);
		offlineCountView = (TextView) view3.findViewById(R.id.listview_remark_tv);
		unusedCountView = (TextView) view4.findViewById(R.id.listview_remark_tv);
		allCountView.setVisibility(View.VISIBLE);
		onlineCountView.setVisibility(View.VISIBLE);
		offlineCountView.setVisibility(View.VISIBLE);
		unusedCountView.setVisibility(View.VISIBLE);
		
		allCheck = (PrintCheck)view1.findViewById(R.id.listview_top_cb);
		onlineCheck = (PrintCheck)view2.findViewById(R.id.listview_top_cb);
		offlineCheck = (PrintCheck)view3.findViewById(R.id.listview_top_cb);
		unusedCheck = (PrintCheck)view4.findViewById(R.id.listview_top_cb);
		allCheck.setChecked(false);
		onlineCheck.setChecked(false);
		offlineCheck.setChecked(false);
		unusedCheck.setChecked(false);
		
		allMemberListView = (ListView) view1.findViewById(R.id.list_view);
		onlineListView = (ListView) view2.findViewById(R.id.list_view);
		offlineListView = (ListView) view3.findViewById(R.id.list_view);
		unusedListView = (ListView) view4.findViewById(R.id.list_view);
		
		// Checks in the all list are mirrored into the unused list by uid, because unused entries
		// are separate objects.
		allMemberAdapter = new OrgMemberAdapter(allMemberList, new OnMemberCheckListener() {
			
			@Override
			public void onItemChecked(OrgUserListDefRelational info, boolean isChecked) {

				Timber.i("mAllMemberAdapter isChecked = %s, uid = %s", isChecked, info.getUid());

				setAllItemChecked(isChecked, info.getUid());
				setUnusedItemChecked(isChecked, info.getUid());

				refreshLists();
			}
		});

		// Only the all list is updated; the online entry is the same object as its all-list entry.
		onlineAdapter = new OrgMemberAdapter(onlineList, new OnMemberCheckListener() {
			
			@Override
			public void onItemChecked(OrgUserListDefRelational info, boolean isChecked) {

				setAllItemChecked(isChecked, info.getUid());
				refreshLists();
			}
		});
		
		offlineAdapter = new OrgMemberAdapter(offlineList, new OnMemberCheckListener() {
			
			@Override
			public void onItemChecked(OrgUserListDefRelational info, boolean isChecked) {

				setAllItemChecked(isChecked, info.getUid());
				setUnusedItemChecked(isChecked, info.getUid());

				refreshLists();
			}
		});


		// The unused entry and its all-list match are both set, since they are different objects.
		unusedAdapter = new OrgMemberAdapter(unusedList, new OnMemberCheckListener() {
			@Override
			public void onItemChecked(OrgUserListDefRelational info, boolean isChecked) {

				setAllItemChecked(isChecked, info.getUid());
				setUnusedItemChecked(isChecked, info.getUid());

				refreshLists();
			}
		});
		
		allMemberListView.setAdapter(allMemberAdapter);
		onlineListView.setAdapter(onlineAdapter);
		offlineListView.setAdapter(offlineAdapter);
		unusedListView.setAdapter(unusedAdapter);
		
		view1.setTag("所有");
		view2.setTag("在线");
		view3.setTag("离线");
		view4.setTag("未使用");

		// The order added sets the page indices; index 3 is the unused page requested in
		// setupPageIndicator.
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);

		ViewPagerAdapter pageAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);

	}

	/**
	 * Loads the full member list off the UI thread and publishes it on the UI thread.
	 */
	private void loadMembersAsync() {

		Timber.i("loadDataSync begin");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				// The new list object is built on a worker thread and assigned to the field on the
				// UI thread. allMemberAdapter keeps the old reference until notifyAdapters hands it
				// the new list.
				final List<OrgUserListDefRelational> loaded = OrgDataManager.getOrgUserList(remoteId, 0,
						isManager);

				// A previous result passed back in; missing means nothing is pre-checked.
				List<OrgUserListDefRelational> defRelationals = (List<OrgUserListDefRelational>)getIntent().getSerializableExtra("selectlist");
				if(defRelationals == null)
					defRelationals = new ArrayList<OrgUserListDefRelational>();
				// Removes the current user and every entry whose isAgree is false; the rest are
				// kept.
				Iterator<OrgUserListDefRelational> iter = loaded.iterator();
				while (iter.hasNext()) {
					OrgUserListDefRelational stringkey = iter.next();
					if (TextUtils.equals(stringkey.getUid(), getMyUid())) {
						iter.remove();
					} else if (!stringkey.isAgree()){
						iter.remove();
					} else {
						// contains matches by the entries' equals, so pre-checking depends on how
						// OrgUserListDefRelational defines equality.
						if(defRelationals.contains(stringkey))
							stringkey.setChecked(true);
					}
				}
				// This runs on the UI thread and fills onlineList and offlineList before the
				// adapters are notified.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						allMemberList = loaded;
						splitMemberLists();

						notifyAdapters();
					}
				});
			}
		}).start();

	}

	/**
	 * Reorders the all list checked-first, rebuilds online and offline from it, then redraws every
	 * page. Counts are not updated, since checking changes no sizes.
	 */
	private void refreshLists() {
		sortCheckedFirst();
		splitMemberLists();

		allMemberAdapter.notifyDataSetChanged();
		onlineAdapter.notifyDataSetChanged();
		offlineAdapter.notifyDataSetChanged();
		unusedAdapter.notifyDataSetChanged();
	}

	private void notifyAdapters() {
		Timber.i("loadDataSync end");
		
		// Called from the UI thread here, so runOnUiThread runs the block at once rather than
		// posting it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				hideWaittingDialog();

				if (allMemberAdapter != null) {
					// Needed because allMemberList was replaced by a new object; online and
					// offline get back the same objects they already hold, so setMembers only
					// triggers a redraw for them.
					allMemberAdapter.setMembers(allMemberList);
				}
				
				if (onlineAdapter != null) {
					onlineAdapter.setMembers(onlineList);
				}
				
				if (offlineAdapter != null) {
					offlineAdapter.setMembers(offlineList);
				}
				
				updateCounts();
				
			}
		});
		
	}

	/**
	 * Rebuilds the online and offline lists from the all list and refreshes the select-all boxes.
	 */
	private void splitMemberLists() {
		
		if (onlineList != null) {
			onlineList.clear();
		}
		if (offlineList != null) {
			offlineList.clear();
		}
		
		if (allMemberList != null) {
			// Running insert positions keep checked entries at the front in their original order.
			// For example, all = [A checked, B, C checked], all online: A goes to 0, B is
			// appended, C goes to 1, giving [A, C, B].
			int checkedCount_1 = 0;
			int checkedCount_0 = 0;
			for (OrgUserListDefRelational member : allMemberList) {
				if(member.getStatus() == 1){ // 用户在线
					if (member.isChecked())
						onlineList.add(checkedCount_1++, member);
					else
						onlineList.add(member);
				}else{ // 其他为离线
					if (member.isChecked())
						offlineList.add(checkedCount_0++, member);
					else
						offlineList.add(member);
				}
			}

			
		}
		
		// The boxes must be recomputed after every split, because the online and offline contents
		// have just changed.
		updateCheckStates();

	}
	
	/**
	 * 更新列表选择框状态
	 */
	private void updateCheckStates() {
		
		if (allCheck != null) {
			boolean isChecked = isListAllChecked(allMemberList);
			allCheck.setChecked(isChecked);
		}
		
		if (onlineCheck != null) {
			boolean isChecked = isListAllChecked(onlineList);
			onlineCheck.setChecked(isChecked);
		}
		
		if (offlineCheck != null) {
			boolean isChecked = isListAllChecked(offlineList);
			offlineCheck.setChecked(isChecked);
		}

		if (unusedCheck != null) {
			boolean isChecked = isListAllChecked(unusedList);
			unusedCheck.setChecked(isChecked);
		}
		
	}
	
	/**
	 * 更新列表项数量
	 */
	private void updateCounts() {
		
		if (allCountView != null && allMemberList != null) {
			int size = allMemberList.size();
			allCountView.setText("(" + size + "人)");
		}
		
		if (onlineCountView != null && onlineList != null) {
			int size = onlineList.size();
			onlineCountView.setText("(" + size + "人)");
		}
		
		if (offlineCountView != null && offlineList != null) {
			int size = offlineList.size();
			offlineCountView.setText("(" + size + "人)");
		}

		if (unusedCountView != null && unusedList != null) {
			int size = unusedList.size();
			unusedCountView.setText("(" + size + "人)");
		}
		
	}
	
	/**
	 * Connects the tab and underline indicators to the pager and requests the unused members when
	 * page 3 is first shown.
	 */
	private void setupPageIndicator() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
		tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
		tabIndicator.setViewPager(viewPager);
		
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
		underlineIndicator.setViewPager(viewPager);
		underlineIndicator.setFades(false);
		// The tab indicator passes page changes on to the underline indicator, whose listener
		// below sets the tab's current item.
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		
		underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				tabIndicator.setCurrentItem(arg0);
				// 首次切到“未使用”页时请求数据
				if (3 == arg0 && !membersLoaded) {
					showWaittingDialog();
					ContactDataHelper.requestNeverLoginMembers(remoteId);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	/**
	 * Whether the current user manages the organisation; it is set in initData and passed to the
	 * member load.
	 */
	private boolean isManager = false;
	/**
	 * Reorders the all list so checked entries come first, keeping the original order within each
	 * group. Both branches of the second loop add unchecked entries, so online status does not
	 * affect the order. For example, [A, B checked, C] becomes [B, A, C].
	 */
	private void sortCheckedFirst() {

		List<OrgUserListDefRelational> tempList = new ArrayList<>();
		if (this.allMemberList != null && this.allMemberList.size() > 0) {
			for(int i = 0; i < this.allMemberList.size(); i ++) {
				if (this.allMemberList.get(i).isChecked()) {
					tempList.add(this.allMemberList.get(i));
				}
			}

			for(int i = 0; i < this.allMemberList.size(); i ++) {
				if (!this.allMemberList.get(i).isChecked() && this.allMemberList.get(i).getStatus() == 1) {
					tempList.add(this.allMemberList.get(i));
				} else

				if (!this.allMemberList.get(i).isChecked()){ // 添加未选中的元素
					tempList.add(this.allMemberList.get(i));
				}
			}

			// The list is refilled in place so allMemberAdapter keeps pointing at the same object.
			this.allMemberList.clear();
			this.allMemberList.addAll(tempList);
		}

	}


	/**
	 * Sets the first unused entry with this uid; nothing happens if none matches.
	 */
	private void setUnusedItemChecked(boolean isChecked, String uid) {

		if (unusedList != null) {
			for (int i = 0; i < unusedList.size(); i++) {
				if (TextUtils.equals(unusedList.get(i).getUid(), uid)) {
					unusedList.get(i).setChecked(isChecked);
					break;
				}
			}
		}

	}

	/**
	 * Shows the session's cached members for this org right away. The list is replaced when
	 * loadMembersAsync finishes.
	 */
	@SuppressWarnings("unchecked")
	private void loadCachedMembers(String remoteId) {

		Timber.i("loadCacheOrgUserList begin");

		OrgUserCache cache = AppContext.getInstance().getSessionManager();
		if(cache == null){
			cache = new OrgUserCache();
		}

		if(!TextUtils.isEmpty(remoteId) && cache.getOrgUserMap().containsKey(remoteId)){
			allMemberList = cache.getOrgUserMap().get(remoteId);
		}
		if(allMemberList == null)
			allMemberList = new ArrayList<>();
		// With nothing cached, a waiting dialog is shown; notifyAdapters hides it after the load.
		if (allMemberList.size() <= 0)
			showWaittingDialog();

		Timber.i("loadCacheOrgUserList end mAllMemberList size = %s", allMemberList.size());
	}

	/**
	 * A null list is ignored; each entry is set directly, so shared objects change in every list
	 * that holds them.
	 */
	private void setListChecked(boolean isChecked, List<OrgUserListDefRelational> list) {
		
		if (list != null) {
			for (OrgUserListDefRelational org : list) {
				org.setChecked(isChecked);
			}
		}
		
	}

	/**
	 * Sets every unused entry and its first uid match in the all list.
	 */
	private void setUnusedChecked(boolean isChecked) {

		if (unusedList != null) {
			for (OrgUserListDefRelational org : unusedList) {
				org.setChecked(isChecked);
				setAllItemChecked(isChecked, org.getUid());
			}
		}

	}
	
	/**
	 * Only the first entry with this uid is changed.
	 */
	private void setAllItemChecked(boolean isChecked, String uid) {

		if (allMemberList != null) {
			for (int i = 0; i < allMemberList.size(); i++) {
				if (TextUtils.equals(allMemberList.get(i).getUid(), uid)) {
					allMemberList.get(i).setChecked(isChecked);
					break;
				}
			}
		}
		
	}

	/**
	 * Returns true only if the list has at least one entry and every entry is checked.
	 */
	private boolean isListAllChecked(List<OrgUserListDefRelational> list) {
		if (list == null || list.size() == 0) {
			return false;
		} else {
			for (OrgUserListDefRelational org : list) {
				if (!org.isChecked()) {
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Reports a row's intended new check state. The adapter calls it before the entry's flag
	 * changes, and the activity updates the model and refreshes the lists.
	 */
	public interface OnMemberCheckListener {
		void onItemChecked(OrgUserListDefRelational info, boolean isChecked);
	}

	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		SimpleDraweeView avatarView;
		TextView nameView;
		PrintCheck checkBox;
	}
	
	/**
	 * 成员Adapter
	 */
	private class OrgMemberAdapter extends BaseAdapter {

		/**
		 * The list this adapter shows. setMembers can replace it, and the activity changes its
		 * contents in place.
		 */
		private List<OrgUserListDefRelational> members;
		private OnMemberCheckListener listener;
		
		public OrgMemberAdapter(List<OrgUserListDefRelational> members, OnMemberCheckListener listener) {
			this.members = members;
			this.listener = listener;
		}
		
		@Override
		public int getCount() {
			return members != null ? members.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (members != null && members.size() > 0) {
				members.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return members != null ? position : 0;
		}

		/**
		 * Builds or reuses a row, draws its state, and wires the row and check box to toggle the
		 * entry through the listener.
		 */
		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			
			// convertView is null only when no row is available for reuse; otherwise the holder
			// comes from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SelectOrgMemmberListActivity.this).inflate(R.layout.select_org_member_foraction, null);
				viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.org_listview_item_tv);
				viewHolder.checkBox = (PrintCheck)convertView.findViewById(R.id.org_listview_item_cb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind because recycled rows may come from any position.
			viewHolder.checkBox.setIconText(R.string.wb_icon_circle_certain_n, R.string.wb_icon_circle_certain_o);

			viewHolder.checkBox.setChecked(members.get(i).isChecked());

			final OrgUserListDefRelational relational = members.get(i);

			int iStatus = UserStatusHelper.getOnlineStatus(SelectOrgMemmberListActivity.this, relational.getStatus());
			String uid = ContactDataHelper.getAvatarUrl(relational.getUid());
			// The avatar is loaded with the online flag set when the status helper returns a
			// non-zero value.
			AvatarLoader.loadAvatar(SelectOrgMemmberListActivity.this, viewHolder.avatarView, uid, iStatus != 0);

			String name = ContactDataHelper.getDisplayName(members.get(i).getUid(), members.get(i).getOrgId());
			viewHolder.nameView.setText(name);

			viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the organisation name to the detail screen together with the member
					// uid and org id.
					String masterUid = ContactDataHelper.getOrgName(remoteId);
					UIHelper.startNewPersonDetail(SelectOrgMemmberListActivity.this, relational.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG,
							remoteId, masterUid, "");
				}
			});

			final ViewHolder viewHolder1 = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrgUserListDefRelational info = members.get(i);
					// The box shows the new state at once, and the listener then stores it. The
					// entry is looked up by the bound position, and the lists are redrawn after
					// every change, so positions are rebound.
					viewHolder1.checkBox.setChecked(!info.isChecked());
					listener.onItemChecked(info, !info.isChecked());
				}
			});

			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrgUserListDefRelational info = members.get(i);
					viewHolder1.checkBox.setChecked(!info.isChecked());
					listener.onItemChecked(info, !info.isChecked());
				}
			});
			
			return convertView;
		}
		
		/**
		 * Replaces the list object and redraws; used when the activity's list field points to a
		 * new object.
		 */
		public void setMembers(List<OrgUserListDefRelational> members) {
			this.members = members;
			notifyDataSetChanged();
		}

	}

}
