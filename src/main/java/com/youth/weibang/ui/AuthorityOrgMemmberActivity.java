/*
 * Drives one screen where the signed-in user grants other users the right to create organisations,
 * either for the public category or for an industry they manage. The target comes from the
 * launching intent: a typed phone number, one uid, or a batch map of uids to names. Quota data is
 * loaded into two parallel lists, relations and industry definitions, each with a public entry at
 * the head when the user may create public organisations. The chosen industry drives the limit
 * fields. Server replies arrive as event-bus events, and batch grants are sent one uid at a time,
 * each reply starting the next request.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * 类说明：授权组织创建者 </br>
 *
 */
public class AuthorityOrgMemmberActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Intent extra keys read in initData; EXTRA_LIST carries a ContentValues whose keys are uids
	 * and whose values are display names.
	 */
	public static String EXTRA_AUTHORITY_TYPE = "authority_type";
	public static String EXTRA_NAME = "name";
	public static String EXTRA_UID = "uid";
	public static String EXTRA_LIST = "list";
	public static String DEFAULT_INDUSTRY_ID = "weibang";

	/**
	 * Values of the EXTRA_AUTHORITY_TYPE extra; when the extra is absent, initData falls back to
	 * TYPE_BY_PHONE.
	 */
	public static int TYPE_BY_PHONE 	= 0;
	public static int TYPE_BY_UID 		= 1;
	public static int TYPE_BY_LIST 		= 2;

	private ListView authorityListView;
	private IndustryRelationAdapter mAdapter;
	/**
	 * Batch targets keyed by uid with the name as value; used only in list mode, and never null
	 * once initData has run in that mode.
	 */
	private ContentValues batchMembers;
	/**
	 * Queue of uids still to be granted in list mode; authorizeNextMember sends the head and
	 * removes it, so at most one batch request is outstanding.
	 */
	private List<String> pendingUids;
	/**
	 * Uids whose reply code was not 200, collected to build the failure count and the name list in
	 * the result dialog.
	 */
	private List<String> failedUids;
	private int authorityType;
	// 历史授权 部分
	private List<IndustryRelationDef> mIndustryRelationList;

	// 新授权 部分
	private EditText mMemberEt;
	private EditText mOrglimit;
	private EditText mManlimit;
	private TextView mOrgQualityTipTv;
	private TextView mIndustryTv;
	private ImageView mInc;
	private ImageView mDec;
	private View mManLayout;
	/**
	 * Manager quota of the selected industry, set by refreshLimitViews; it bounds the manager
	 * field and gates batch size in onConfirmClicked.
	 */
	private int maxAuthorityManagerQuantity;
	private ImageView mIncOrg;
	private ImageView mDecOrg;
	private TextView subDescribe;
	private TextView mManTipTv;
	/**
	 * Maximum organisation count of the selected industry, set by refreshLimitViews and used to
	 * clamp the organisation field.
	 */
	private int orgQuality;

	private ConfirmDialog authorityDialog = null;

	/**
	 * Scratch copies of the parsed field values written by the watchers and buttons; the send
	 * paths parse the fields again instead of reading these.
	 */
	private int orglimitValue = 0;
	private int manlimitValue = 0;

	private String inputText = "";
	private String uidText = "";

	private UserInfoDef userInfoDef = null;
	private String name    = null;
	private LoadingDialog loadingDialog = null;
	private List<IndustryDef> mIndustryDefs = null;;
	/**
	 * Id of the industry being granted; DEFAULT_INDUSTRY_ID selects the public path, which calls
	 * ContactDataHelper instead of LabelDataManager.
	 */
	private String mCurAuthIndustryId = DEFAULT_INDUSTRY_ID;

	/**
	 * Must run before initView, because initView builds the adapter on mIndustryRelationList and,
	 * in list mode, fills pendingUids through restoreBatchMembers.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing or unknown extra leaves the screen in phone-entry mode, since initView
			// treats every type other than uid and list as phone mode.
			authorityType = intent.getIntExtra(EXTRA_AUTHORITY_TYPE, TYPE_BY_PHONE);
			if (TYPE_BY_UID == authorityType) {
				uidText = intent.getStringExtra(EXTRA_UID);
				userInfoDef = ContactDataHelper.getUserInfo(uidText);
				name    = intent.getStringExtra(EXTRA_NAME);
				remarkMap = ContactDataHelper.getRemarkMap(uidText, "");
			} else if (TYPE_BY_LIST == authorityType) {
				// A missing list extra becomes an empty map, so size() calls later see 0 rather
				// than a null reference.
				batchMembers = (ContentValues) intent.getParcelableExtra(EXTRA_LIST);
				if (batchMembers == null) {
					batchMembers = new ContentValues();
				}
			}
		}

		// Null results become empty lists, so both lists are non-null from here on and the public
		// entries can be inserted at index 0.
		mIndustryRelationList = LabelDataManager.getIndustryRelationList(UserSession.getMyUid());
		if (mIndustryRelationList == null) {
			mIndustryRelationList = new ArrayList<>();
		}
		addPublicIndustryRelation();
		Timber.i("initData mIndustryRelationList size = %s", mIndustryRelationList.size());

		mIndustryDefs = LabelDataManager.getIndustryDefList(UserSession.getMyUid());
		if (mIndustryDefs == null) {
			mIndustryDefs = new ArrayList<>();
		}
		addPublicIndustryDef();
		// Only triggers a server request; its reply arrives as WB_GET_MANAGER_INDUSTRY_LIST and
		// rebuilds both lists through notifyDataSetChanged.
		ensureIndustryOrgCreated();

		// Created here, before initView, because restoreBatchMembers in list mode adds to
		// pendingUids.
		pendingUids = new ArrayList<>();
		failedUids = new ArrayList<>();
	}


	/**
	 * 有创建行业组织权限时请求行业列表
	 */
	private void ensureIndustryOrgCreated() {
		// Reads the cached record of the current user; without the industry-creation flag no
		// industry list is requested, and only the cached lists plus the public entry are shown.
		if (UserInfoDef.getDbUserDef(getMyUid()).isCreateIndustryOrg()) {
			LabelDataManager.requestManagerIndustryList(getMyUid());
		}
	}

	/**
	 * 添加默认公共行业相关信息
	  */
	private void addPublicIndustryDef() {

		// Uses the same flag test as addPublicIndustryRelation, so a public definition is added
		// exactly when a public relation is, keeping the public entry at the head of both lists.
		if (canCreatePublicOrg()) {
			IndustryDef def = new IndustryDef();
			def.setIndustryId(DEFAULT_INDUSTRY_ID);
			// This label is also matched by text in the picker listener to map the choice back to
			// DEFAULT_INDUSTRY_ID.
			def.setIndustryName("公共组织");
			if (mIndustryDefs != null) {
				mIndustryDefs.add(0, def);
			}
		}
	}

	/**
	 * 添加默认公共行业相关关系信息
	 */
	private void addPublicIndustryRelation() {
		UserInfoDef userInfo = ContactDataHelper.getMyUserInfo();
		if (userInfo != null) {
			// Builds the public quota from the user's own profile counters rather than from the
			// server industry list, so the public row uses the same IndustryRelationDef fields as
			// industry rows.
			if (1 == userInfo.getAuthorizationOrgCreate()) {
				IndustryRelationDef def = new IndustryRelationDef();
				def.setIndustryId(DEFAULT_INDUSTRY_ID);
				def.setMaxOrgCount(userInfo.getOrgMaxCountCreate());
				def.setMaxAuthorizeNormalManagerCount(userInfo.getOrgMaxCountAuthorizeManager());
				def.setOrgCount(userInfo.getOrgCountCreated());
				def.setAuthorizeNormalManagerCount(userInfo.getOrgCountAuthorizeManager());
				def.setAuthorizeNormalManagerLevel(userInfo.getAuthorizeNormalManagerLevel());

				if (mIndustryRelationList != null) {
					mIndustryRelationList.add(0, def);
				}
			}
		}
	}

	/**
	 * Binds views, the confirm action and the industry picker, then chooses which member field is
	 * visible for the current mode.
	 */
	private void initView() {
		setHeaderText("授权组织创建员");
		showHeaderBackBtn(true);
		// The confirm icon branches by mode: uid mode opens the grant dialog directly, list mode
		// goes through the batch checks, and phone mode first looks up the user by number.
		setsecondImageView(ThemeUtils.getConfirmIcon(ThemeUtils2.getTheme(this)), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(authorityType == TYPE_BY_UID) {
					hideKeyboard();
					showAuthorizeDialog(userInfoDef);
				} else if (authorityType == TYPE_BY_LIST) {
					onConfirmClicked();
				} else {
					String phone = mMemberEt.getText().toString();
					if(TextUtils.isEmpty(phone)){
						ToastUtils.show(AuthorityOrgMemmberActivity.this, "手机号不能为空");
					}else{
						//验证手机号格式
						if(phone.length()<11) {
							ToastUtils.show(AuthorityOrgMemmberActivity.this, "手机号码格式错误，请重新输入");
						}else{
							ContactDataHelper.requestUserInfoByPhone(phone);
						}
					}
				}
			}
		});

		mOrglimit = (EditText) findViewById(R.id.authority_org_limit_et);
		mIncOrg = (ImageView) findViewById(R.id.authority_inc_iv);
		mDecOrg = (ImageView) findViewById(R.id.authority_dec_iv);
		subDescribe = (TextView) findViewById(R.id.authority_subdescribe_textview);
		mOrgQualityTipTv = (TextView) findViewById(R.id.max_authority_org_tv);
		mManTipTv = (TextView)findViewById(R.id.max_authroty_man_tv);
		mManLayout = findViewById(R.id.authority_man_layout);
		mIndustryTv = (TextView) findViewById(R.id.authority_authority_industry_tv);
		mManlimit = (EditText) findViewById(R.id.authority_man_limit_et);
		mInc = (ImageView) findViewById(R.id.authority_man_inc);
		mDec = (ImageView) findViewById(R.id.authority_man_dec);

		authorityListView = (ListView) findViewById(R.id.authority_listview);
		mAdapter = new IndustryRelationAdapter(mIndustryRelationList, this);
		authorityListView.setAdapter(mAdapter);

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(AuthorityOrgMemmberActivity.this, "");
		}

		mIndustryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are built in list order, so a tapped position indexes the same entry in
				// mIndustryDefs; with the public entry at index 0, position 0 is the public
				// choice.
				if (mIndustryDefs != null && mIndustryDefs.size() > 0) {
					ArrayList<String> names = new ArrayList<>();
					for (int i = 0; i < mIndustryDefs.size(); i++) {
						names.add(mIndustryDefs.get(i).getIndustryName());
					}
					AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String itemTitle = names.get(position);
							Timber.i("onItemClick, itemTitle = %s", itemTitle);
							// The public choice is recognised by its label and mapped to
							// DEFAULT_INDUSTRY_ID; any other choice takes the id at the tapped
							// position, then the limit views are refreshed for it.
							if (!TextUtils.equals(itemTitle, "公共组织")) {
								mCurAuthIndustryId = mIndustryDefs.get(position).getIndustryId();
							} else {
								mCurAuthIndustryId = DEFAULT_INDUSTRY_ID;
							}
							refreshLimitViews();
						}
					};

					ListMenuDialog.show(AuthorityOrgMemmberActivity.this, "选择行业类别", names, listener);
				}
			}
		});

		// In phone mode the confirm icon starts hidden; the member-field watcher shows it once six
		// or more characters are typed.
		if(authorityType == TYPE_BY_PHONE) {
			setHeaderRightVisible(false);
		}

		// Uid and list modes show the read-only name field; phone mode shows the editable phone
		// field. Each mode hides the other field.
		if(authorityType == TYPE_BY_UID) {
			mMemberEt = (EditText) findViewById(R.id.authority_activity_authority_name_et);
			mMemberEt.setEnabled(false);
			findViewById(R.id.authority_activity_authority_phone_et).setVisibility(View.GONE);
		} else if(authorityType == TYPE_BY_LIST) {
			mMemberEt = (EditText) findViewById(R.id.authority_activity_authority_name_et);
			findViewById(R.id.authority_activity_authority_phone_et).setVisibility(View.GONE);
			mMemberEt.setEnabled(false);
			restoreBatchMembers();
		} else {
			mMemberEt = (EditText) findViewById(R.id.authority_activity_authority_phone_et);
			findViewById(R.id.authority_activity_authority_name_et).setVisibility(View.GONE);
		}

		if(authorityType == TYPE_BY_UID) {
			subDescribe.setText("被授权人姓名");
			mMemberEt.setText(name);
			mMemberEt.setSelection(name.length());
		} else if(authorityType == TYPE_BY_PHONE) {
			subDescribe.setText("被授权手机号");
			mMemberEt.setHint("请输入手机号");
		} else if(authorityType == TYPE_BY_LIST) {
			subDescribe.setText("被授权人姓名");
		}

		// The manager field starts at 0; the send paths treat 0 as no manager quota and pass false
		// for the boolean flag.
		mManlimit.setText("0");
	}

	/**
	 * 刷新行业组织创建员授权列表
	 */
	private void notifyDataSetChanged() {
		// The relation list is cleared and refilled in place because the adapter holds this same
		// list object; replacing the field would leave the adapter showing the old list.
		if (mIndustryRelationList != null) {
			mIndustryRelationList.clear();
		}

		List<IndustryRelationDef> newList = LabelDataManager.getIndustryRelationList(UserSession.getMyUid());
		if (newList != null) {
			mIndustryRelationList.addAll(newList);
		}
		addPublicIndustryRelation();
		Timber.i("notifyDataSetChanged mIndustryRelationList size = %s", mIndustryRelationList.size());
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		// Row height must be recalculated after the count changes, since adjustListHeight sizes
		// the ListView to fit every row.
		adjustListHeight();

		if (mIndustryDefs != null) {
			mIndustryDefs.clear();
		}

		// Unlike the relation list, the definition list is replaced outright; the picker reads the
		// field at click time, so the new list is what it sees.
		mIndustryDefs = LabelDataManager.getIndustryDefList(UserSession.getMyUid());
		if (mIndustryDefs == null) {
			mIndustryDefs = new ArrayList<>();
		}
		addPublicIndustryDef();
		Timber.i("notifyDataSetChanged mIndustryDefs size = %s", mIndustryDefs.size());
		// If the selected industry is no longer listed, the first entry is selected instead, which
		// is the public one when the user may create public organisations.
		if (!containsCurIndustry()) {
			if (mIndustryDefs != null && mIndustryDefs.size() > 0) {
				mCurAuthIndustryId = mIndustryDefs.get(0).getIndustryId();
			}
		}

		// Called from onResume, so every return to the screen also resets the organisation field
		// to the quota-derived starting value.
		refreshLimitViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authority);
		// Registered before initData so the reply to the industry-list request sent in
		// ensureIndustryOrgCreated has a subscriber; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Data must come before views and views before listeners; bindListeners attaches to
		// mMemberEt, which exists only after initView.
		initData();
		initView();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Timber.i("onResume done");
		// Runs after onCreate too, so the first fill of the limit views happens here rather than
		// in initView.
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}

	//Event 事件处理
	public void onEventMainThread(WBEventBus event) {
		// Dispatches server replies by event option; grant replies, phone lookups, dialog-closing
		// notices and industry-list refreshes each take their own branch.
		WBEventBus.WBEventOption type = event.getEventOption();

		if (WBEventBus.WBEventOption.WB_AUTHO_ORG_MANAGER_BY_PHONE == type
				|| WBEventBus.WBEventOption.WB_AUTHO_ORG_MANAGER_BY_UID == type
				|| WBEventBus.WBEventOption.WB_SET_INDUSTRY_AUTH_ORG_MANAGER == type) {
			// Grant replies are acted on only when AppContext.currentUserName equals this screen's
			// getKey value.
			if (!TextUtils.equals(AppContext.currentUserName, getKey())) {
				return;
			}
			// In list mode each grant reply only advances the batch queue; the per-code toasts
			// below are for single grants.
			if (authorityType == TYPE_BY_LIST) {
				onAuthorizeResult(event.getCode(), (String) event.getData());
				return;
			}
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}

			if (!TextUtils.equals(AppContext.currentUserName, getKey())){
				return;
			}
			// Code 200 toasts success and closes the screen; each other listed code shows its own
			// message, and unlisted codes fall back to the generic failure toast.
			switch (event.getCode()) {
				case 1:
					ToastUtils.show(this, "授权失败");
					break;
				case 200:
					ToastUtils.show(this, "授权成功");
					finish();
					break;
				case 80501:
				case 66804:
					ToastUtils.showWithDuration(this, "对方授权等级大于或等同于你的授权等级，无权限授权", Toast.LENGTH_LONG);
					break;
				case 80502:
					ToastUtils.showWithDuration(this, "无效的可创建组织最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
					break;
				case 80503:
					ToastUtils.showWithDuration(this, "无效的可授权管理员最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
					break;
				case 80504:
					ToastUtils.showWithDuration(this, "没有权限取消该管理员的传递权限", Toast.LENGTH_LONG);
					break;
				case 80505:
					ToastUtils.showWithDuration(this, "没有权限进行此操作", Toast.LENGTH_LONG);
					break;
				case 80506:
				case 66803:
					ToastUtils.showWithDuration(this, "您已授权的管理员数量达到上限，不能再进行更多授权", Toast.LENGTH_LONG);
					break;
				case 66807:
					ToastUtils.show(this, "行业未找到");
					break;
				case 66808:
					ToastUtils.show(this, "行业名称重复");
					break;
				case 802:
					ToastUtils.show(this, "非微邦用户，授权失败");
					break;
				default:
					ToastUtils.show(this, "授权失败");
					break;
			}
		} else if(WBEventBus.WBEventOption.WB_GET_USER_INFO_BY_PHONE == type) {
			// Reply to the lookup made by the phone-mode confirm button; code 200 passes the
			// returned user object to showAuthorizeDialog, and other listed codes only toast.
			switch (event.getCode()) {
				case 200:
					showAuthorizeDialog(event.getData());
					break;
				case 504:
					ToastUtils.show(AuthorityOrgMemmberActivity.this, "用户不存在");
					break;
				case 1:
					ToastUtils.show(AuthorityOrgMemmberActivity.this, "网络连接失败");
					break;
				case 666:
					ToastUtils.show(AuthorityOrgMemmberActivity.this, "请求超时");
					break;
				case 80501:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "对方授权等级大于或等同于你的授权等级，无权限授权", Toast.LENGTH_LONG);
					break;
				case 80502:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "无效的可创建组织最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
					break;
				case 80503:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "无效的可授权管理员最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
					break;
				case 80504:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "没有权限取消该管理员的传递权限", Toast.LENGTH_LONG);
					break;
				case 80505:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "没有权限进行此操作", Toast.LENGTH_LONG);
					break;
				case 80506:
					ToastUtils.showWithDuration(AuthorityOrgMemmberActivity.this, "您已授权的管理员数量达到上限，不能再进行更多授权", Toast.LENGTH_LONG);
					break;
				case 802:
					// 该用户号码不是微邦用户
					showAuthorizeDialog(null);
					break;
				default:
					ToastUtils.show(AuthorityOrgMemmberActivity.this, "网络连接失败");
					break;
			}
		} else if (WBEventBus.WBEventOption.WB_REMOVE_ORG_MANAGER_AUTHORIZE == type
				|| WBEventBus.WBEventOption.WB_AUTHO_ORG_MANAGER_NOTIFY == type) {
			// Code 1 closes the authorization dialog when one has been created.
			if (event.getCode() == 1 && authorityDialog != null) {
				authorityDialog.dismiss();
			}

		} else if (WBEventBus.WBEventOption.WB_GET_MANAGER_INDUSTRY_LIST == type) {
			// Only a successful reply rebuilds both lists and the limit views; other codes keep
			// the lists as they are.
			if (event.getCode() == 200) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * The batch size is compared against the selected industry's manager quota; when it is larger,
	 * the screen offers no way to continue and the dialog closes the activity.
	 */
	private void onConfirmClicked() {
		if (maxAuthorityManagerQuantity < batchMembers.size()) {
			showBatchLimitDialog();
		} else {
			String applyText = mMemberEt.getText().toString();
			showBatchConfirmDialog(applyText);
		}
	}

	/**
	 * One step of the batch: sends a grant for the head of pendingUids and removes it. The next
	 * call comes from onAuthorizeResult when that reply arrives. With an empty queue it shows the
	 * summary instead.
	 */
	private void authorizeNextMember() {
		Timber.i("doMultipleAuthorityApi >>> ");
		if (pendingUids != null && pendingUids.size() > 0) {
			// Empty fields default to 1 organisation and 0 managers; the four-character length
			// filters keep the parsed values within 9999.
			int orglimitValue;
			if(!TextUtils.isEmpty(mOrglimit.getText().toString())) {
				orglimitValue = Integer.valueOf(mOrglimit.getText().toString());
			} else {
				orglimitValue = 1;
			}

			int manlimitValue;
			if(!TextUtils.isEmpty(mManlimit.getText().toString())) {
				manlimitValue = Integer.valueOf(mManlimit.getText().toString());
			} else {
				manlimitValue = 0;
			}
			// The public industry goes through ContactDataHelper with an extra true argument;
			// other industries go through LabelDataManager with the industry id. In both, the
			// boolean is true only when the manager limit is nonzero.
			if (TextUtils.equals(mCurAuthIndustryId, DEFAULT_INDUSTRY_ID)) {
				ContactDataHelper.authorizeOrgManagerByUid(pendingUids.get(0), orglimitValue, manlimitValue, (manlimitValue == 0) ? false : true, true);
			} else {
				LabelDataManager.authorizeIndustryOrgManagerByUid(pendingUids.get(0), mCurAuthIndustryId, orglimitValue, manlimitValue, (manlimitValue == 0) ? false : true);
			}
			pendingUids.remove(0);
		} else {
			Timber.i("doMultipleAuthorityApi >>> do rerurn");
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}

			// Success count is the batch size minus the failures; for example, 5 members with 2
			// failed uids gives 3 succeeded and 2 failed.
			if (failedUids.size() > 0) {
				showResultDialog(false, batchMembers.size() - failedUids.size(), failedUids.size(), buildFailedMembers());
			} else {
				showResultDialog(true, batchMembers.size(), 0, "");
			}
		}
	}

	/**
	 * Every reply, success or not, moves the batch forward; only a non-200 reply with a non-empty
	 * uid is recorded as failed.
	 */
	private void onAuthorizeResult(int code, String uid) {
		if (code != 200) {
			if (failedUids == null) {
				failedUids = new ArrayList<>();
			}
			if (!TextUtils.isEmpty(uid)) {
				failedUids.add(uid);
			}
			authorizeNextMember();
		} else {
			authorizeNextMember();
		}
	}

	/**
	 * Looks up each failed uid's name in batchMembers and joins the names with "; ".
	 */
	private String buildFailedMembers() {
		if (failedUids == null || failedUids.size() <= 0) {
			return "";
		}

		StringBuffer members = new StringBuffer();
		for (String uid : failedUids) {
			String name = batchMembers.getAsString(uid);
			members.append(name).append("; ");
		}
		if (members.length() > 0) {
			// Removes only the semicolon of the last separator, so "A; B; " becomes "A; B " with a
			// trailing space.
			members.deleteCharAt(members.lastIndexOf("; "));
		}

		return members.toString();
	}

	private void bindListeners() {

		// Shows the confirm icon at six or more characters and hides it below six. Text set in
		// initView comes before this listener, so uid and list modes are not affected by their
		// initial text.
		mMemberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputText = mMemberEt.getText().toString();
				if(inputText.length() < 6){
					setHeaderRightVisible(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				inputText = mMemberEt.getText().toString();
				if(inputText.length() >= 6){
					setHeaderRightVisible(true);
				}
			}
		});

		// Four digits at most, so Integer.valueOf cannot overflow here.
		mOrglimit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		mOrglimit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Timber.i("mOrglimit afterTextChanged value = %s", mOrglimit.getText().toString());
				// Clamps typed values into 1..orgQuality, with the upper bound applied only when
				// orgQuality is positive. Each setText fires this watcher again, and the clamped
				// value then passes unchanged; for example, with orgQuality 3, typing 7 becomes 3.
				if (!TextUtils.isEmpty(mOrglimit.getText().toString())) {
					orglimitValue = Integer.valueOf(mOrglimit.getText().toString());
					if (orglimitValue < 1) {
						mOrglimit.setText("1");
					} else if (orglimitValue > orgQuality && orgQuality > 0) {
						mOrglimit.setText(orgQuality + "");
					}
				}
			}
		});

		// 添加和减少创建组织的授权数量
		mDecOrg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrementing 1 writes 0, which the watcher above then raises back to 1, so the
				// field never stays below 1.
				if (!TextUtils.isEmpty(mOrglimit.getText().toString())) {
					orglimitValue = Integer.valueOf(mOrglimit.getText().toString());
					if (orglimitValue < 1) {
						mOrglimit.setText("1");
					} else {
						orglimitValue--;
						mOrglimit.setText(String.valueOf(orglimitValue));
					}
				} else {
					mOrglimit.setText("1");
				}
			}
		});
		mIncOrg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments stop at orgQuality with a toast; an empty field is set to 1 instead
				// of being incremented.
				if (!TextUtils.isEmpty(mOrglimit.getText().toString())) {
					orglimitValue = Integer.valueOf(mOrglimit.getText().toString());
					if (orglimitValue >= orgQuality) {
						ToastUtils.show(AuthorityOrgMemmberActivity.this, "授权创建组织上限为" + orgQuality + "个");
					} else {
						orglimitValue++;
						mOrglimit.setText(String.valueOf(orglimitValue));
					}
				} else {
					mOrglimit.setText("1");
				}
			}
		});


		// Negative values become 0; values above a positive manager quota are cut to that quota. A
		// quota of 0 leaves the upper bound unchecked.
		mManlimit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		mManlimit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Timber.i("mManLimit afterTextChanged value = %s", mManlimit.getText().toString());
				if (!TextUtils.isEmpty(mManlimit.getText().toString())) {
					manlimitValue = Integer.valueOf(mManlimit.getText().toString());

					if (manlimitValue < 0) {
						mManlimit.setText("0");
					} else if (manlimitValue != 0 && manlimitValue > maxAuthorityManagerQuantity && maxAuthorityManagerQuantity > 0) {
						mManlimit.setText(maxAuthorityManagerQuantity + "");
					}
				}
			}
		});

		// Increments stop at maxAuthorityManagerQuantity with a toast; an empty field becomes 0.
		mInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mManlimit.getText().toString())) {
					manlimitValue = Integer.valueOf(mManlimit.getText().toString());
					if(manlimitValue>=maxAuthorityManagerQuantity){
						ToastUtils.show(AuthorityOrgMemmberActivity.this, "授权管理员数量上限为"+maxAuthorityManagerQuantity+"个");
					}
					else{
						manlimitValue++;
						mManlimit.setText(String.valueOf(manlimitValue));
					}
				} else {
					mManlimit.setText("0");
				}
			}
		});

		mDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrementing 0 writes -1, which the watcher turns back into 0, so the field
				// settles at 0.
				if (!TextUtils.isEmpty(mManlimit.getText().toString())) {
					manlimitValue = Integer.valueOf(mManlimit.getText().toString());
					if(manlimitValue < 0){
						ToastUtils.show(AuthorityOrgMemmberActivity.this, "授权数量不能小于0");
						mManlimit.setText("0");
					}
					else{
						manlimitValue--;
						mManlimit.setText(String.valueOf(manlimitValue));
					}
				} else {
					mManlimit.setText("0");
				}
			}
		});
	}


	/**
	 * 当前选中的行业是否在行业列表中
	 * @return
	 */
	private boolean containsCurIndustry() {
		// Linear search by id; an empty or null list counts as not containing the selection.
		if (mIndustryDefs != null && mIndustryDefs.size() > 0) {
			for (IndustryDef def : mIndustryDefs) {
				if (TextUtils.equals(mCurAuthIndustryId, def.getIndustryId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否可以创建公共组织
	 * @return
	 */
	private boolean canCreatePublicOrg() {
		// The same flag drives both public entries; it must equal exactly 1.
		UserInfoDef userInfo = ContactDataHelper.getMyUserInfo();
		if (userInfo != null) {
			if (1 == userInfo.getAuthorizationOrgCreate()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the selected industry's quotas into orgQuality and maxAuthorityManagerQuantity,
	 * updates the range tips and the manager-row visibility, then seeds the organisation field.
	 */
	private void refreshLimitViews() {

		Timber.i("loadView, mCurAuthIndustryId = %s", mCurAuthIndustryId);
		if (TextUtils.equals(mCurAuthIndustryId, DEFAULT_INDUSTRY_ID)) {
			mIndustryTv.setText("公共组织");
			IndustryRelationDef relationDef = findIndustryRelation(mCurAuthIndustryId);
			if (relationDef != null) {
				maxAuthorityManagerQuantity = relationDef.getMaxAuthorizeNormalManagerCount();
				orgQuality = relationDef.getMaxOrgCount();
				mOrgQualityTipTv.setText("(1 - " + orgQuality + ")");
				// A quota of 1 or less shows "(1)", otherwise a range, for example "(1 - 5)" for a
				// quota of 5.
				if (orgQuality <= 1) {
					mOrgQualityTipTv.setText("(1)");
				} else {
					mOrgQualityTipTv.setText("(1 - " + orgQuality + ")");
				}
				// The manager row appears only when the quota is at least 1 and the relation's
				// manager level is above 1; otherwise it is hidden.
				if (maxAuthorityManagerQuantity >= 1 && relationDef.getAuthorizeNormalManagerLevel() > 1) {
					mManLayout.setVisibility(View.VISIBLE);
					if (maxAuthorityManagerQuantity == 1) {
						mManTipTv.setText("(1)");
					} else {
						mManTipTv.setText("(0 - " + maxAuthorityManagerQuantity + ")");
					}
				} else {
					mManLayout.setVisibility(View.GONE);
				}
			}
		} else {
			mIndustryTv.setText(findIndustryName(mCurAuthIndustryId));
			IndustryRelationDef relationDef = findIndustryRelation(mCurAuthIndustryId);
			if (relationDef != null) {
				maxAuthorityManagerQuantity = relationDef.getMaxAuthorizeNormalManagerCount();
				orgQuality = relationDef.getMaxOrgCount();
				mOrgQualityTipTv.setText("(1 - " + orgQuality + ")");
				if (orgQuality <= 1) {
					mOrgQualityTipTv.setText("(1)");
				} else {
					mOrgQualityTipTv.setText("(1 - " + orgQuality + ")");
				}
				if (maxAuthorityManagerQuantity >= 1 && relationDef.getAuthorizeNormalManagerLevel() > 1) {
					mManLayout.setVisibility(View.VISIBLE);
					if (maxAuthorityManagerQuantity == 1) {
						mManTipTv.setText("(1)");
					} else {
						mManTipTv.setText("(0 - " + maxAuthorityManagerQuantity + ")");
					}
				} else {
					mManLayout.setVisibility(View.GONE);
				}
			} else {
				Timber.i("loadView relationDef = null");
			}
		}

		Timber.i("loadView maxAuthorityOrgQuantity = %s", orgQuality);
		// Seeds the field with the quota capped at 10: a quota of 3 gives 3 and 25 gives 10. A
		// quota of 0 writes 0, which the watcher raises to 1.
		if(orgQuality < 10) {
			mOrglimit.setText(String.valueOf(orgQuality));
		} else {
			mOrglimit.setText(String.valueOf(10));
		}

	}


	/**
	 * Sizes the ListView to show every row at once by counting each row as 81dp plus one divider
	 * between rows; for 3 rows that is three times the 81dp pixel value plus two divider heights.
	 */
	private void adjustListHeight() {
		if (authorityListView == null) {
			return;
		}
		ListAdapter listAdapter = authorityListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Row height is fixed rather than measured, so the sizing matches only while the row
		// layout stays 81dp tall.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			totalHeight += DensityUtils.dpToPx(81, this);
		}
		ViewGroup.LayoutParams params = authorityListView.getLayoutParams();
		params.height = totalHeight
				+ (authorityListView.getDividerHeight() * (listAdapter.getCount() - 1));
		authorityListView.setLayoutParams(params);
	}

	/**
	 * Rebuilds pendingUids from batchMembers and fills the read-only field with the names joined
	 * by "; ". The queue order follows the map's iteration order.
	 */
	private void restoreBatchMembers() {
		if (pendingUids != null) {
			pendingUids.clear();
		} else {
			pendingUids = new ArrayList<>();
		}
		StringBuffer members = new StringBuffer();
		Set<Map.Entry<String, Object>> paris = batchMembers.valueSet();
		for (Map.Entry<String, Object> entry : paris) {
			String uid = entry.getKey();
			String name = (String) entry.getValue();
			members.append(name).append("; ");

			pendingUids.add(uid);
		}
		if (members.length() > 0) {
			// As in buildFailedMembers, only the final semicolon is removed; an empty map leaves
			// the field untouched.
			members.deleteCharAt(members.lastIndexOf("; "));
			mMemberEt.setText(members.toString());
		}
	}

	private void showBatchLimitDialog() {
		// Tells the user the batch exceeds the manager quota; the only button closes the screen.
		CharSequence confirmMsg = Html.fromHtml("您即将授权<font color=\"#45c01a\">"
				+ batchMembers.size()
				+ "</font>人为<font color=\"#45c01a\">"
				+ findIndustryName(mCurAuthIndustryId)
				+ "</font>行业的创建员，您当前可授权<font color=\"#45c01a\">"
				+ maxAuthorityManagerQuantity
				+ "</font>人，请重新选择被授权的人。");

		DialogUtils.showAlertDialog(this, "批量授权", confirmMsg, "确定", false, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void hideKeyboard() {
		if (mMemberEt != null) {
			UIHelper.hideSoftInput(this, mMemberEt.getWindowToken());
		}
	}

	/**
	 * 批量授权
	 * @param applyText 被授权人名字，以;分开
	 */
	private void showBatchConfirmDialog(String applyText) {
		// As in authorizeNextMember, an empty org field defaults to 1 and an empty manager field
		// defaults to 0.
		final int orglimit=TextUtils.isEmpty(mOrglimit.getText().toString()) ? 1 : Integer.valueOf(mOrglimit.getText().toString());
		final int manlimit=TextUtils.isEmpty(mManlimit.getText().toString()) ? 0 : Integer.valueOf(mManlimit.getText().toString());
		final int quantity = batchMembers.size();
		String industryName = findIndustryName(mCurAuthIndustryId);
		String color = ThemeUtils.getThemeColor(getAppTheme());
		String content="您即将授权<font color=\""+color+"\">"+quantity+"</font>人为<font color=\""+color+"\">"
				+industryName+"</font>行业的创建员，TA们将拥有创建";
		String content2;
		// With a positive organisation limit the text also states the manager count; the joined
		// member names follow after two line breaks.
		if(orglimit > 0) {
			content2 = content+"<font color=\""+color+"\">"+orglimit+"</font>个组织的权力，并且能够授权<font color=\""+color+"\">"
					+manlimit+"</font>位组织创建员。<br/><br/>";
		} else {
			content2 = content+"<font color=\""+color+"\">"+orglimit+"</font>个组织的权力。<br/><br/>";
		}
		String content3=content2+applyText;
		// Confirming shows the loading dialog and sends the first grant; the rest follow one per
		// reply through onAuthorizeResult, and the loading dialog is dismissed once the queue is
		// empty.
		DialogUtils.showConfirmDialog(this, "批量授权", content3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadingDialog != null) {
					loadingDialog.showLoading();
					loadingDialog.setLoadingText("正在执行批量授权，请耐心等待。");
				}
				authorizeNextMember();
			}
		});
	}

	/**
	 * 获取行业名字
	 * @param industryId 行业ID
	 * @return
	 */
	private String findIndustryName(String industryId) {
		// Returns the name of the first definition with this id, or an empty string when none
		// matches, which also titles rows whose industry has no definition.
		if (mIndustryDefs != null && mIndustryDefs.size() > 0) {
			for (int i = 0; i < mIndustryDefs.size(); i++) {
				IndustryDef def = mIndustryDefs.get(i);
				if (TextUtils.equals(industryId, def.getIndustryId())) {
					return def.getIndustryName();
				}
			}
		}
		return "";
	}

	/**
	 * 查找相应行业的关系定义
	 * @param industryId 行业ID
	 * @return
	 */
	private IndustryRelationDef findIndustryRelation(String industryId) {
		// Returns null when no relation matches; refreshLimitViews then leaves the quota fields
		// unchanged.
		if (mIndustryRelationList != null && mIndustryRelationList.size() > 0) {
			for (IndustryRelationDef def : mIndustryRelationList) {
				if (TextUtils.equals(industryId, def.getIndustryId())) {
					return def;
				}
			}
		}
		return null;
	}

	/**
	 * Builds the single-grant confirmation; userObj is a UserInfoDef, or null when the lookup
	 * returned the non-user code, in which case the profile sections are hidden.
	 */
	private void showAuthorizeDialog(Object userObj) {
		// A dialog already on screen is kept, so a second confirm tap or a late lookup reply does
		// not stack dialogs.
		if (authorityDialog != null && authorityDialog.isShowing()) {
			return;
		}
		authorityDialog = new ConfirmDialog(this);
		authorityDialog.setCanceledOnTouchOutside(true);
		authorityDialog.show();

		Window window = authorityDialog.getWindow();
		window.setContentView(R.layout.authority_dialog);
		window.setGravity(Gravity.CENTER);

		TextView contentTV = (TextView) window.findViewById(R.id.authority_content_textview);

		// Whatever the member field shows, the name in uid mode or the number in phone mode, is
		// the person named in the confirmation text.
		String code = mMemberEt.getText().toString();
		// Empty fields fall back to 1 and 0, as inside the confirm button handler.
		int codeOfOrgQuatity = TextUtils.isEmpty(mOrglimit.getText().toString()) ? 1 : Integer.valueOf(mOrglimit.getText().toString());
		int codeOfManQuality = TextUtils.isEmpty(mManlimit.getText().toString()) ? 0 : Integer.valueOf(mManlimit.getText().toString());
		CharSequence confirmDialogText = buildConfirmText(mIndustryTv.getText().toString(), code, codeOfOrgQuatity, codeOfManQuality);
		contentTV.setText(Html.fromHtml((String) confirmDialogText));

		TextView checking = (TextView) window.findViewById(R.id.authority_dlg_checking);
		checking.setVisibility(View.GONE);

		if (userObj != null) {
			UserInfoDef userInfoDef = (UserInfoDef) userObj;

			TextView nickName = (TextView) window.findViewById(R.id.authority_nickname_tv);
			nickName.setText(userInfoDef.getNickname());
			window.findViewById(R.id.authority_nickname_layout).setVisibility(View.VISIBLE);

			TextView sex = (TextView) window.findViewById(R.id.authority_sex_tv);
			// The sex field is parsed as an integer; 1 shows the male label and any other number
			// the female label.
			sex.setText(Integer.parseInt(userInfoDef.getSex()) == 1 ? "男" : "女");
			window.findViewById(R.id.authority_sex_layout).setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(userInfoDef.getProfession())) {
				window.findViewById(R.id.authority_pro_layout).setVisibility(View.GONE);
			} else {
				TextView profession = (TextView) window.findViewById(R.id.authority_profession_tv);
				profession.setText(userInfoDef.getProfession());
				window.findViewById(R.id.authority_pro_layout).setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(userInfoDef.getCompany())) {
				window.findViewById(R.id.authority_work_place_layout).setVisibility(View.GONE);
			} else {
				TextView workPlace = (TextView) window.findViewById(R.id.authority_work_place_tv);
				workPlace.setText(userInfoDef.getCompany());
				window.findViewById(R.id.authority_work_place_layout).setVisibility(View.VISIBLE);
			}

			// 显示备注信息
			String uid = userInfoDef.getUid();
			// Replaces the field with the remarks for the shown user; each entry is rendered as
			// value then key in grey brackets, one per line.
			remarkMap = ContactDataHelper.getRemarkMap(uid, "");
			if(remarkMap == null || remarkMap.size() == 0) {
				window.findViewById(R.id.authority_remark_layout).setVisibility(View.GONE);
			} else {
				TextView remark = (TextView) window.findViewById(R.id.authority_remark_tv);

				String html = "";
				for (Map.Entry<String, String> entry : remarkMap.entrySet()) {
					html = html + formatRemarkItem(entry.getValue(), entry.getKey()) + "<br>";
				}
				remark.setText(Html.fromHtml(html));
				window.findViewById(R.id.authority_remark_layout).setVisibility(View.VISIBLE);
			}
		} else {
			// Without a user object only the summary text remains visible.
			window.findViewById(R.id.authority_dlg_scrollview).setVisibility(View.GONE);
			window.findViewById(R.id.authority_nickname_layout).setVisibility(View.GONE);
			window.findViewById(R.id.authority_remark_layout).setVisibility(View.GONE);
			window.findViewById(R.id.authority_work_place_layout).setVisibility(View.GONE);
			window.findViewById(R.id.authority_pro_layout).setVisibility(View.GONE);
			window.findViewById(R.id.authority_sex_layout).setVisibility(View.GONE);
		}

		// The limits are read again when the button is pressed, with empty fields defaulting to 1
		// and 0 as elsewhere. The uid branch uses the uid record loaded in initData.
		window.findViewById(R.id.authority_dig_sure_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authorityDialog.dismiss();
				if(authorityType == TYPE_BY_UID) {
					int orglimit;
					if(!TextUtils.isEmpty(mOrglimit.getText().toString())) {
						orglimit = Integer.valueOf(mOrglimit.getText().toString());
					} else {
						orglimit = 1;
					}

					int manlimit;
					if(!TextUtils.isEmpty(mManlimit.getText().toString())) {
						manlimit = Integer.valueOf(mManlimit.getText().toString());
					} else {
						manlimit = 0;
					}

					Logger.log("AuthorityOrgMemmberActivity", "uid = " + userInfoDef.getUid() + "limit " + orglimit);
					if (TextUtils.equals(mCurAuthIndustryId, DEFAULT_INDUSTRY_ID)) {
						ContactDataHelper.authorizeOrgManagerByUid(userInfoDef.getUid(), orglimit, manlimit, manlimit == 0 ? false : true, true);
					} else {
						LabelDataManager.authorizeIndustryOrgManagerByUid(userInfoDef.getUid(), mCurAuthIndustryId, orglimit, manlimit, manlimit == 0 ? false : true);
					}
				} else {
					String phone = mMemberEt.getText().toString();
					int orglimit;
					if(!TextUtils.isEmpty(mOrglimit.getText().toString())) {
						orglimit = Integer.valueOf(mOrglimit.getText().toString());
					} else {
						orglimit = 1;
					}

					int manlimit;
					if(!TextUtils.isEmpty(mManlimit.getText().toString())) {
						manlimit = Integer.valueOf(mManlimit.getText().toString());
					} else {
						manlimit = 0;
					}
					if (TextUtils.equals(mCurAuthIndustryId, DEFAULT_INDUSTRY_ID)) {
						ContactDataHelper.authorizeOrgManagerByPhone(phone, orglimit, manlimit, manlimit == 0 ? false : true, true);
					} else {
						LabelDataManager.authorizeIndustryOrgManagerByPhone(mCurAuthIndustryId, phone, orglimit, manlimit, manlimit == 0 ? false : true);
					}
					// Only phone mode shows the loading dialog here; the grant reply handler
					// dismisses it.
					if (loadingDialog != null) {
						loadingDialog.showLoading();
					}
				}
			}
		});
		window.findViewById(R.id.authority_dig_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorityDialog.dismiss();
			}
		});

	}

	/**
	 * Summarises a finished batch; OK posts WB_MULI_SELECT_AUTH_COLOSE on the event bus before
	 * closing this screen.
	 */
	private void showResultDialog(boolean success, int succQuantity, int failedQuantity, String row) {
		String industryName = findIndustryName(mCurAuthIndustryId);
		String color = ThemeUtils.getThemeColor(getAppTheme());
		CharSequence confirmMsg = null;
		if (success) {
			confirmMsg = Html.fromHtml("您已成功授权<font color=\"" + color + "\">" + succQuantity + "</font>人为<font color=\"" + color + "\">" + industryName + "</font>行业的创建员。");
		} else {
			confirmMsg = Html.fromHtml("您已成功授权<font color=\"" + color + "\">" + succQuantity + "</font>人为<font color=\"" + color + "\">" + industryName + "</font>行业的创建员。"
					+ "<font color=\"" + color + "\">" + failedQuantity + "</font>人失败，失败人员为：<br/><br/>" + row);
		}

		DialogUtils.showAlertDialog(this, "授权结果", confirmMsg, "确定", false, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WBEventBus.post(WBEventBus.WBEventOption.WB_MULI_SELECT_AUTH_COLOSE);
				finish();
			}
		});
	}

	/**
	 * 构建 权力文本
	 * @return
	 */
	private String buildQuotaText(int orgMax, int orgCreated, int manMax, int manCurCount) {
		// Fills a fixed sentence with the four counts in argument order: allowed and created
		// organisations, then allowed and granted managers.
		return "您可以创建" + orgMax + "个组织，已创建" + orgCreated + "个；可授权" + manMax + "个人，已授权" + manCurCount + "个人";
	}

	private String formatRemarkItem(String remark, String phone){
		return "<font color=\"#000000\">"+remark+"</font><font color=\"#808080\">("+phone+")</font>";
	}

	private HashMap<String, String> remarkMap;

	/**
	 * Returns the HTML summary for a single grant; a manager quantity of 0 gives the shorter form
	 * without the manager clause.
	 */
	private String buildConfirmText(String industryName, String cellphone, int orgQuantity, int manQuantity) {
		String color = ThemeUtils.getThemeColor(getAppTheme());
		String content = "<font color=\"#000000\">您即将授权</font><font color=\"" + color + "\">" + cellphone + "</font><font color=\"#000000\"> 为</font><font color=\""
				+ color + "\">" + industryName + "</font><font color=\"#000000\">行业的创建员，TA将拥有创建</font><font color=\"" + color + "\">"
				+ orgQuantity + "</font><font color=\"#000000\">个组织的权力</font>";

		if (manQuantity == 0) {
			return content;
		} else {
			String content2 = "<font color=\"#000000\">您即将授权</font><font color=\"" + color + "\">" + cellphone + "</font><font color=\"#000000\"> 为</font><font color=\""
					+ color + "\">" + industryName + "</font><font color=\"#000000\">行业的创建员，TA将拥有创建</font><font color=\"" + color + "\">"
					+ orgQuantity + "</font><font color=\"#000000\">个组织的权力,并且能够授权</font><font color=\"" + color + "\">"
					+ manQuantity + "</font><font color=\"#000000\">位组织创建员</font>";
			return content2;
		}
	}

	/**
	 * Lists the current user's quota per industry; it shares the activity's mIndustryRelationList,
	 * so notifyDataSetChanged must refill that list in place.
	 */
	private class IndustryRelationAdapter extends BaseAdapter {
		private List<IndustryRelationDef> mList;
		private Context context;

		public IndustryRelationAdapter(List<IndustryRelationDef> list, Context cxt) {
			mList = list;
			context = cxt;
		}

		@Override
		public int getCount() {
			if (mList != null) {
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mList != null) {
				return mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (mList != null) {
				return position;
			}
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; the list is sized to
			// show all rows at once.
			View view = LayoutInflater.from(context).inflate(R.layout.authority_detail_list_item_layout, null);
			TextView titleTv = (TextView) view.findViewById(R.id.authority_list_item_title);
			TextView detailTv = (TextView) view.findViewById(R.id.authority_list_item_detail);

			final IndustryRelationDef relation = mList.get(position);
			if (relation != null) {
				titleTv.setText(findIndustryName(relation.getIndustryId()));
				detailTv.setText(buildQuotaText(relation.getMaxOrgCount(), relation.getOrgCount(),
						relation.getMaxAuthorizeNormalManagerCount(), relation.getAuthorizeNormalManagerCount()));
			}

			// Tapping a row opens OrgCreaterListActivity for that row's industry id.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AuthorityOrgMemmberActivity.this, OrgCreaterListActivity.class);
					if (relation != null) {
						Timber.i("OnClickListener industryId = %s", relation.getIndustryId());
						intent.putExtra(OrgCreaterListActivity.INDUSTRY_ID_KEY, relation.getIndustryId());
					}
					startActivity(intent);
				}
			});

			return view;
		}
	}

	@Override
	public String getKey() {
		// Constant key compared with AppContext.currentUserName before grant replies are handled.
		return "AuthorityOrgMemmberActivity";
	}
}
