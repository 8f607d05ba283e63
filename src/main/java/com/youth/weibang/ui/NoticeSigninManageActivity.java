/*
 * Manages sign-in for one notice's receipt: it shows users who submitted a receipt and "temporary"
 * users who signed in without one, lets the manager sign a user in by tapping or by scanning a QR
 * code, and searches across both groups. onCreate registers for EventBus, reads the ids from the
 * intent and builds the views, and onResume asks OrgDataManager for the user lists. Server replies
 * arrive in onEventMainThread, which routes them to the list rebuild, the sign-in reply handling
 * or the scan handling. The three adapters hold the activity's lists by reference, so those lists
 * are cleared and refilled in place rather than replaced.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SignupUserDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 通知签到管理页
 */
public class NoticeSigninManageActivity extends BaseActivity {

	/**
	 * Returned by getKey; onEventMainThread drops every event unless AppContext.currentUserName
	 * equals this value.
	 */
	private static final String simpleName = NoticeSigninManageActivity.class.getSimpleName();

	/**
	 * These three ids are read from intent extras in initData and passed to every server request
	 * this screen makes.
	 */
	private String signupId = ""; //回执ID
	private String orgId    = ""; //机构ID
	private String noticeId = ""; //通知ID
	public  ViewPager viewPager;

	private UnderlinePageIndicator underlineIndicator;
	private TabPageIndicator       tabIndicator;
	private EditText               searchEditor;    //搜索框
	private View     searchLayout;    //搜索布局
	private View     tabLayout;       //TAB布局
	private TextView leftTitle;       //回执用户TAB
	private TextView rightTitle;      //临时用户TAB

	/**
	 * signupUsers and tempUsers back the two pager adapters; allUsers is their concatenation and
	 * is the only list that search scans.
	 */
	private List<SignupUserDef> signupUsers; //回执用户
	private List<SignupUserDef> tempUsers;   //临时用户
	private List<SignupUserDef> allUsers;    //所有用户

	/**
	 * Backing list of searchAdapter, emptied and refilled by filterSearch on each text change.
	 */
	private List<SignupUserDef> searchResults; //搜索结果
	/**
	 * Queue of optimistic sign-ins: each tap on a row button appends the user, and each sign-agent
	 * reply polls one, so replies are assumed to arrive in request order.
	 */
	private final LinkedList<SignupUserDef> signingUsers = new LinkedList<>(); //已标记签到、等待回复的用户
	private SignupUserAdapter signupAdapter; //回执用户Adapter
	private SignupUserAdapter tempAdapter;   //临时用户Adapter
	private SignupUserAdapter searchAdapter;   //搜索用户Adapter

	private ListView signupListView; //回执用户ListView
	private ListView tempListView;   //临时用户ListView
	private ListView searchListView; //搜索用户ListView

	/**
	 * Builds the two pager pages from the same list layout; it must run after the adapters exist,
	 * which is why initView calls it only after constructing them.
	 */
	private void initViewPager() {
		Vector<View> views = new Vector<View>();

		View listView1 = LayoutInflater.from(NoticeSigninManageActivity.this).inflate(R.layout.list_view_layout, null);
		View listView2 = LayoutInflater.from(NoticeSigninManageActivity.this).inflate(R.layout.list_view_layout, null);

		//listView内容
		signupListView = (ListView) listView1.findViewById(R.id.lv_layout_listview);
		tempListView = (ListView) listView2.findViewById(R.id.lv_layout_listview);

		signupListView.setAdapter(signupAdapter);
		tempListView.setAdapter(tempAdapter);

		setupListDivider(signupListView);
		setupListDivider(tempListView);

		views.add(listView1);
		views.add(listView2);

		//创建适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);

		viewPager = (ViewPager) findViewById(R.id.notice_signin_manage_viewpager);

		// On the first call the indicator field is still null; a later call detaches the previous
		// listener before rewiring.
		if (underlineIndicator != null) underlineIndicator.setOnPageChangeListener(null);
		// A limit equal to the page count keeps both list pages alive, so swiping never rebuilds a
		// list.
		viewPager.setOffscreenPageLimit(views.size());
		viewPager.setAdapter(adapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.notice_signin_manage_tab_indicator);
		tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		tabIndicator.notifyDataSetChanged();

		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.notice_signin_manage_underline_indicator);
		underlineIndicator.setViewPager(viewPager);
		underlineIndicator.setFades(false);

		findViewById(R.id.notice_signin_manage_signup_tab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				updateTabColors();
			}
		});

		findViewById(R.id.notice_signin_manage_temp_tab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				updateTabColors();
			}
		});

		// Page changes from swipes or tab clicks both end in updateTabColors, keeping title colors
		// in step with the visible page.
		underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {

				updateTabColors();

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * Page 0 is the receipt-user tab, shown through leftTitle, and page 1 is the temporary-user
	 * tab, shown through rightTitle; the visible page's title gets the current theme color and the
	 * other gets hight_text_color.
	 */
	private void updateTabColors() {
		if (viewPager != null) {
			if (viewPager.getCurrentItem() == 0) {
				leftTitle.setTextColor(Color.parseColor(ThemeUtils.getThemeColor(ThemeUtils2.getCurrentTheme(this))));
				rightTitle.setTextColor(getResources().getColor(R.color.hight_text_color));

			} else {
				rightTitle.setTextColor(Color.parseColor(ThemeUtils.getThemeColor(ThemeUtils2.getCurrentTheme(this))));
				leftTitle.setTextColor(getResources().getColor(R.color.hight_text_color));

			}
		}

	}

	/**
	 * The lists are created before initView because the adapters capture these exact list objects.
	 */
	private void initData() {
		signupUsers = new ArrayList<>();
		tempUsers = new ArrayList<>();
		allUsers = new ArrayList<>();
		searchResults = new ArrayList<>();

		if (getIntent() != null) {
			signupId = getIntent().getStringExtra("weibang.intent.action.SIGNUP_ID");
			orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
			noticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
		}
	}

	private void initView() {
		//标题
		showHeaderBackBtn(true);
		setHeaderText("");

		//扫一扫
		setsecondImageView(R.string.wb_scan, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureActivity.start(NoticeSigninManageActivity.this, 8195, false, "", "");
			}
		});

		//搜索布局
		searchLayout = findViewById(R.id.notice_signin_manage_search_layout);
		//TAB布局
		tabLayout = findViewById(R.id.notice_signin_manage_tab_layout);
		//搜索ListView
		searchListView = findViewById(R.id.lv_layout_listview);

		searchLayout.setVisibility(View.GONE);

		//搜索
		searchEditor = (EditText)findViewById(R.id.search_header_editer);
		//回执用户TAB标题
		leftTitle = (TextView) findViewById(R.id.notice_signin_manage_left_title);
		//临时用户TAB标题
		rightTitle = (TextView) findViewById(R.id.notice_signin_manage_right_title);

		//回执用户Adapter
		signupAdapter = new SignupUserAdapter(NoticeSigninManageActivity.this, signupUsers);
		//临时用户Adapter
		tempAdapter = new SignupUserAdapter(NoticeSigninManageActivity.this, tempUsers);
		//搜索用户Adapter
		searchAdapter = new SignupUserAdapter(NoticeSigninManageActivity.this, searchResults);
		searchListView.setAdapter(this.searchAdapter);
		setupListDivider(searchListView);

		tabLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);

		//搜索框点击事件
		searchEditor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabLayout.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
			}
		});

		//文字改变监听
		searchEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Every edit reruns the filter; an empty string matches every user, because
				// contains("") is true.
				String content = s.toString();
				filterSearch(content);

			}
		});

		//初始化ViewPager
		initViewPager();

		//初始化两个TAB的人数
		setLeftCount(0, 0);
		setRightCount(0, 0);
	}

	/**
	 * 过滤搜索结果
	 */
	private void filterSearch(String searchContent){

		if(searchResults != null) searchResults.clear();
		else searchResults = new ArrayList<>();

		for (SignupUserDef tag : allUsers){
			if(tag.getOrgRemark().contains(searchContent) || tag.getNickname().contains(searchContent)){
				searchResults.add(tag);
			}
		}

		// Only the search adapter is notified, since the other two lists are untouched.
		searchAdapter.notifyDataSetChanged();

	}


	@Override
	public String getKey() {
		return simpleName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//扫描结果
		if (requestCode == 8195 && data != null) {
			String resultStr = data.getStringExtra("output");
			UserStatusHelper.signupManagerScan(getMyUid(), signupId, resultStr);
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves search mode; a back press from the tab view finishes
		// with RESULT_OK and modified=true for the caller of start.
		UIHelper.hideSoftInput(this, searchEditor.getWindowToken());

		if (searchLayout.getVisibility() == View.VISIBLE) {
			tabLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);

		} else {
			Intent intent = new Intent();
			intent.putExtra("modified", true);
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_signin_manage_activity);
		// The matching unregister is in onDestroy, so events reach this screen only while it
		// exists.
		EventBus.getDefault().register(this);

		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lists are reloaded on every resume, so sign-ins made on the scan result screen
		// appear after returning.
		OrgDataManager.getSignupAndInUsers(getMyUid(), signupId);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread, so it can update views and adapters directly.
	 */
	public void onEventMainThread(WBEventBus event) {

		if (!TextUtils.equals(getKey(), AppContext.currentUserName)) {
			return;
		}

		if (WBEventBus.WBEventOption.WB_GET_SIGNUP_AND_IN_USERS_API == event.getEventOption()) {
			if (event.getCode() == 200 && event.getData() != null) {
				handleUserList((JSONObject) event.getData());
			}

		} else if (WBEventBus.WBEventOption.WB_MANAGER_SIGN_AGENT_USER_API == event.getEventOption()) {
			// The queue is polled before the code is checked, so every reply, success or failure,
			// consumes exactly one pending user.
			SignupUserDef signingUser = signingUsers.poll();
			if (event.getCode() != 200) {
				ToastUtils.showMessage(this, event.getTag(), "");
				if (signingUser != null) {
					// A failed request reverts the optimistic mark; the same object may also be in
					// searchResults, hence both adapters are refreshed.
					signingUser.setSignin(false); //签到失败，撤销已签到标记
					signupAdapter.notifyDataSetChanged();
					searchAdapter.notifyDataSetChanged();
				}

			} else {
				// Only the receipt tab's count is refreshed; for example, 3 of 10 receipt users
				// marked gives "3/10)". The header is updated only on the next full reload.
				setLeftCount(this.countSignedInSignup(), signupUsers.size());
			}

		} else if (WBEventBus.WBEventOption.WB_SIGNUP_MANAGER_SCAN_API == event.getEventOption()) {
			if (event.getCode() != 200) {
				ToastUtils.showMessage(this, event.getTag(), "");

			} else {
				if (event.getData() != null) {
					QRActionDef qrAction = (QRActionDef) event.getData();
					handleScanResult(qrAction);
				}
			}
		}

	}

	/**
	 * The caller receives the result of onBackPressed under request code 20.
	 */
	public static void start(Activity activity, String signupId, String noticeId, String orgId) {
		Intent intent = new Intent(activity, NoticeSigninManageActivity.class);
		intent.putExtra("weibang.intent.action.SIGNUP_ID", signupId);
		intent.putExtra("weibang.intent.action.ORG_ID", orgId);
		intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
		activity.startActivityForResult(intent, 20);
	}

	/**
	 * 回执用户ListView中签到人数
	 */
	private int countSignedInSignup() {
		int count = 0;
		if (signupUsers != null && signupUsers.size() > 0) {
			for (SignupUserDef user : signupUsers) {
				if (user.isSignin()) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * 临时用户ListView中签到人数
	 */
	private int countSignedInTemp() {
		int count = 0;
		if (tempUsers != null && tempUsers.size() > 0) {
			for (SignupUserDef user : tempUsers) {
				if (user.isSignin()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Fire-and-forget: the outcome comes back as WB_MANAGER_SIGN_AGENT_USER_API and is matched
	 * through signingUsers.
	 */
	private void signAgentUser(String optUid) {
		Timber.i("doManagerSignAgentUserApi >>> optuid = %s", optUid);
		OrgDataManager.managerSignAgentUser(getMyUid(), orgId, noticeId, optUid);
	}

	private void setupListDivider(ListView lv) {
		lv.setDivider(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.list_divider));
		lv.setDividerHeight(DensityUtils.dipToPx(0.6f, this));
	}

	/**
	 * Renders one row per user with a sign-in button; the list it is given is the live activity
	 * list, so callers mutate that list and then call notifyDataSetChanged.
	 */
	private class SignupUserAdapter extends BaseAdapter {
		private Context                    context;
		private List<SignupUserDef> users;

		public SignupUserAdapter(Context context, List<SignupUserDef> users) {
			this.context = context;
			this.users = users;
		}

		class ViewHolder {
			PrintView icon;
			TextView  nameText;
			TextView  phoneText;
			TextView actionButton;
		}

		@Override
		public int getCount() {
			return null != users ? users.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != users ? users.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.signin_user_manage_item, null);
				holder.icon = (PrintView) convertView.findViewById(R.id.signin_user_manage_item_sexview);
				holder.nameText = (TextView) convertView.findViewById(R.id.signin_user_manage_item_nametv);
				holder.phoneText = (TextView) convertView.findViewById(R.id.signin_user_manage_item_teltv);
				holder.actionButton = (TextView) convertView.findViewById(R.id.signin_user_manage_item_btn);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SignupUserDef user = (SignupUserDef) getItem(position);

			// The org remark is preferred as the display name, with the nickname used when the
			// remark is empty.
			if (TextUtils.isEmpty(user.getOrgRemark())) {
				holder.nameText.setText(user.getNickname());

			} else {
				holder.nameText.setText(user.getOrgRemark());
			}

			if (user.getSex() == 1) { //男
				holder.icon.setIconColorRes(R.color.male_icon_color);
				holder.icon.setIconTextRes(R.string.wb_male);

			} else {
				holder.icon.setIconColorRes(R.color.female_icon_color);
				holder.icon.setIconTextRes(R.string.wb_female);
			}
			// show formatted phone num.
			String phoneBase64 = new String(Base64.decode(user.getPhone(), Base64.DEFAULT));
			holder.phoneText.setText(PhoneUtils.formatPhone("", phoneBase64));

			if (user.isSignin()) { // 已经签到的用户
				holder.actionButton.setText("");
				holder.actionButton.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
				holder.actionButton.setBackgroundResource(R.drawable.transparent);
				// Rows are recycled, so the listener must be cleared, or a signed row would keep a
				// click handler left over from an earlier unsigned user.
				holder.actionButton.setOnClickListener(null);

			} else { // 未签到的用户，需要设置一个点击事件
				holder.actionButton.setText("");
				holder.actionButton.setTextColor(getResources().getColor(R.color.white));
				holder.actionButton.setBackgroundResource(ThemeUtils.getAttrResourceId(this.context, R.attr.green_btn_shape));
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The mark is set and the row redrawn before the request is sent, so the
						// button turns inactive at once; the same object lives in allUsers and
						// possibly in searchResults, so other lists show the mark when they next
						// redraw.
						user.setSignin(true); //标记为已签到
						signingUsers.add(user);
						notifyDataSetChanged();
						signAgentUser(user.getMyUid());                         //签到
					}
				});
			}

			return convertView;
		}
	}

	private void setRightCount(int signinCount, int totalCount) {
		// Produces text like "2/5)": signed-in count, slash, total, then a closing parenthesis.
		String rightStr = "" + signinCount + "/" + totalCount + ")";
		rightTitle.setText(rightStr);
	}

	private void setLeftCount(int signinCount, int totalCount) {
		String leftStr = "" + signinCount + "/" + totalCount + ")";
		leftTitle.setText(leftStr);
	}

	/**
	 * 处理回执用户与签到用户列表
	 */
	private void handleUserList(JSONObject data) {
		if (null == data) {
			return;
		}

		JSONArray signupNameArray = JsonUtils.optJSONArray(data, "signup_users");
		JSONArray signinNameArray = JsonUtils.optJSONArray(data, "signin_users");

		List<SignupUserDef> signupUserList = SignupUserDef.parseArray(signupNameArray);
		List<SignupUserDef> signinUserList = SignupUserDef.parseArray(signinNameArray);

		int signedInNumber = 0;
		for (SignupUserDef signupUser : signupUserList) {
			// Example: receipts A, B, C and sign-ins B, D mark B as signed in, giving
			// signedInNumber 1; D is handled below as a temporary user.
			if (signinUserList.contains(signupUser)) { // 如果signin_users包含某个用户，则标记其为已签到
				signedInNumber++;
				signupUser.setSignin(true);
			}
		}

		// The lists are cleared in place because the adapters hold references to these exact
		// objects.
		signupUsers.clear();
		allUsers.clear();
		tempUsers.clear();

		signupUsers.addAll(signupUserList);
		allUsers.addAll(signupUserList);

		// Temporary users are those who signed in without a receipt; being in signin_users, they
		// are always marked as signed in.
		for (SignupUserDef signinUser : signinUserList) {
			if (!signupUserList.contains(signinUser)) { // 并不在回执中，作为临时用户显示
				signinUser.setSignin(true);
				tempUsers.add(signinUser);
			}
		}

		// allUsers keeps receipt users first and then temporary users; searchResults is not
		// rebuilt here and changes only on the next text edit.
		allUsers.addAll(tempUsers);

		signupAdapter.notifyDataSetChanged();
		tempAdapter.notifyDataSetChanged();

		// With the example above, the header reads 1+1=2 of 3+1=4, shown as "2/4)".
		int signedInAll = this.countSignedInSignup() + this.countSignedInTemp();
		int countall = signupUsers.size() + tempUsers.size();
		setHeaderText("" + signedInAll + "/" + countall + ")");
		setLeftCount(signedInNumber, signupUsers.size());
		// Every temporary user is signed in by construction, so both numbers equal the list size.
		setRightCount(tempUsers.size(), tempUsers.size());
	}

	/**
	 * A null action only shows a toast; the three replace-user sign-in action types open the scan
	 * result screen with this notice's ids, and any other action goes to the general QR handler.
	 */
	private void handleScanResult(QRActionDef qrAction) {
		if (qrAction == null) {
			ToastUtils.showToast(this, "");
			return;
		}

		if (TextUtils.equals(qrAction.getActionType(), "SignupManagerReplaceUserSigninSuccess")
				|| TextUtils.equals(qrAction.getActionType(), "SignupManagerReplaceUserSigninLose")
				|| TextUtils.equals(qrAction.getActionType(), "SignupManagerReplaceUserSigninSelect")) {
			NoticeSignInScanResultActivity.launch(this, qrAction, signupId, noticeId, orgId);

		} else {
			UIHelper.handleQRAction(this, qrAction);
		}
	}

}
