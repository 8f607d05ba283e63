/*
 * Lets the user pick people from the device phone book and, depending on the contact type passed
 * in the Intent, opens a friend-add screen, invites them to an org or group, or returns one number
 * as the activity result. An asynchronous phone-number query fills ContactQueryHandler, which
 * copies rows into ContentValues, and parseContacts builds PhoneContactsDef entries on a worker
 * thread before binding the main list adapter on the UI thread. selectedContacts and selectedViews
 * are shared by the main list listener, the search list and the bottom strip of chips, and
 * notifyDataSetChanged keeps both adapters in step. Server replies arrive as WBEventBus events
 * that close the loading dialog and then finish the screen or offer SMS invitations.
 */
package com.youth.weibang.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PhoneContactsAdapter1;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.AlphaIndexBar;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.widget.ItemPicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Reads three Intent extras: the contact type, the target id and the single-select flag; each has
 * a default when absent.
 */
public class AddByPhoneContact extends BaseActivity {

    public static final String TAG = AddByPhoneContact.class.getSimpleName();

    //所有通讯录成员
    private List<PhoneContactsDef> allContacts;

    //已选择的联系人
    private List<PhoneContactsDef> selectedContacts;

    //搜索的通讯录成员
    private List<PhoneContactsDef> searchResults;

    /**
     * 视图
     */
    private ListView contactsListView;
    /**
     * Search overlay list; it is shown when the search box is tapped, and a back press hides it
     * before the activity can close.
     */
    private ListView searchListView;
    private AlphaIndexBar indexBar;

    private EditText searchEditText;

    //添加成员的位置标记
    private View bottomLayout;
    /**
     * Holds one chip view per selected contact in multi-select mode; selectedViews maps each chip
     * by phone number so deselectContact can remove it.
     */
    private ViewGroup bottomParentLayout;

    /**
     * 适配器
     */
    private PhoneContactsAdapter1 contactsAdapter;
    private SearchResultAdapter searchAdapter;

    /**
     * Created only when an invite is confirmed; dismissLoading cancels it on resume and on each
     * reply event.
     */
    private ConfirmDialog loadingDialog;

    /**
     * 0 opens the friend-add screen, 3 returns one phone number, and any other value goes through
     * the confirm dialog, where sendInvites submits only for 1 (org) and 2 (group).
     */
    private int contactType = 0;
    /**
     * Org or group id, depending on contactType; getStringExtra gives null when the extra is
     * missing.
     */
    private String targetId = "";
    /**
     * Used by parseContacts to leave the user's own number out of the list; the comparison is an
     * exact string match.
     */
    private String myPhoneNum = "";

    //是否单选
    private boolean singleSelect = false;

    // 用于已选联系人视图的记录
    private HashMap<String, View> selectedViews;

    //缓存邀请列表
    private JSONArray inviteArray = null;

    @Override
    public String getKey() {
        return TAG;
    }

    private void initData() {

        allContacts = new ArrayList<>();
        searchResults = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            contactType = intent.getIntExtra("weibang.intent.action.contacts.TYPE", 0);
            targetId = intent.getStringExtra("weibang.intent.action.contacts.ID");
            singleSelect = intent.getBooleanExtra("single_select", false);
        }

        myPhoneNum = PrefsHelper.getMyPhoneNum(this);
        Timber.i("initData >>> mMyPhoneNum = %s", myPhoneNum);

        // loadContacts also creates selectedContacts and selectedViews; the query result is
        // delivered later on the main thread, after initView has found the list views that
        // parseContacts binds.
        loadContacts();

    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderRightVisible(false);
        setHeaderText("手机通讯录添加");
        contactsListView = (ListView) findViewById(R.id.contacts_list_view);
        indexBar = (AlphaIndexBar) findViewById(R.id.contacts_index_bar);
        bottomLayout = findViewById(R.id.group_edit_mem_bottom_layout);
        bottomParentLayout = (ViewGroup) findViewById(R.id.group_edit_mem_bottom_parent_layout);
        setsecondImageView(ThemeUtils.getHeaderConfirmIconRes(ThemeUtils2.getThemeIndex(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm button handler: nothing happens without a selection; otherwise the
                // action depends on contactType.
                int size = selectedContacts.size();
                if (size <= 0) {
                    ToastUtils.show(AddByPhoneContact.this, "您没有选择人员");
                    return;
                }

                String groupName;
                // Default text for the confirm dialog, replaced with org or group wording for
                // types 1 and 2.
                String message = "您将发送" + selectedContacts.size() + "条邀请";
                switch (contactType) {
                    case 1:
                        groupName = ContactDataHelper.getOrgName(targetId);
                        message = "您将添加" + selectedContacts.size() + "人到[" + groupName + "]组织";
                        break;
                    case 2:
                        groupName = ContactDataHelper.getGroupName(targetId);
                        message = "您将邀请" + selectedContacts.size() + "人加入[" + groupName + "]群";
                        break;
                }

                // Acts only when exactly one contact is selected; the phone number goes back to
                // the caller in the result Intent.
                if (contactType == 3) {
                    if (selectedContacts.size() == 1) {
                        String phoneNum = selectedContacts.get(0).getPhoneNum();
                        Intent intent = new Intent(AddByPhoneContact.this, WalletDataPurchaseActivity.class);
                        intent.putExtra("phone_num", phoneNum);
                        setResult(RESULT_OK, intent);
                        finishActivity();
                    }
                } else if (contactType == 0) {
                    // Spaces are stripped from each number, and the contact name fills both name
                    // and nickname before the list goes to AddFriendSimpleActivity.
                    ArrayList<ContentValues> contentValuesList = new ArrayList<>();

                    for (PhoneContactsDef contactsDef : selectedContacts) {
                        String phone = contactsDef.getPhoneNum().replaceAll(" ", "");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("phone", phone);
                        contentValues.put("name", contactsDef.getPersonName());
                        contentValues.put("nickname", contactsDef.getPersonName());
                        contentValuesList.add(contentValues);
                    }

                    AddFriendSimpleActivity.start(AddByPhoneContact.this,
                            1,
                            contentValuesList);
                } else {
                    ItemPicker.showConfirm(AddByPhoneContact.this, "温馨提示", message
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The header right button is disabled after sending so the
                                    // same invite is not submitted again while the reply is
                                    // pending.
                                    loadingDialog = new LoadingDialog(AddByPhoneContact.this, "").build();
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    sendInvites();

                                    setHeaderRightEnable(false);

                                    // Lists of more than 20 get an extra toast telling the user
                                    // that the request is being processed.
                                    if (selectedContacts.size() > 20) {
                                        ToastUtils.show(AddByPhoneContact.this, "请求已发送，正在处理");
                                    }

                                }
                            });

                }
            }
        });
        initSearch();
    }

    /**
     * Posted to the UI thread so any thread may call it; the main adapter receives the current
     * selection before both lists redraw.
     */
    private void notifyDataSetChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactsAdapter != null) {
                    contactsAdapter.setCheckedContacts(selectedContacts);
                    contactsAdapter.notifyDataSetChanged();
                }
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the search overlay; setText(null) fires
        // afterTextChanged with an empty key, which matches every contact.
        if (searchListView != null && searchListView.getVisibility() == View.VISIBLE) {
            searchListView.setVisibility(View.GONE);
            searchEditText.setText(null);
            InputMethodUtils.hideKeyboard(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_contacts);
        // Registered before initData so reply events can reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Org replies always finish the screen and then toast the
     * outcome; friend replies finish only on 200; group replies depend on the code.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption()) {
            dismissLoading();
            this.finishActivity();

            // A successful org reply may carry a server message, which is shown with the long
            // duration instead of the default success text.
            String message = (event.getData() != null) ? (String) event.getData() : "";
            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "操作失败");
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.showWithDuration(this, message, Toast.LENGTH_LONG);
            } else {
                ToastUtils.show(this, "发送邀请成功");
            }

            this.finishActivity();
        } else if (WBEventBus.WBEventOption.WB_ADD_FRIEND == event.getEventOption()) {
            // For codes other than 200 the screen stays open and only the loading dialog closes.
            dismissLoading();
            switch (event.getCode()) {
                case 200:
                    Timber.i("WB_ADD_FRIEND event.getDataObj() = %s", event.getData());
                    finishActivity();
                    return;

                default:
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()) {

            dismissLoading();
            switch (event.getCode()) {
                case 200:
                    Timber.i("WB_ADD_GROUP_USERS event.getDataObj() = %s", event.getData());
                    // A ContentValues payload carries phones and SMS text for numbers that the
                    // server reports as not yet registered, so the user is offered an SMS
                    // invitation instead of an immediate finish.
                    if (event.getData() != null && event.getData() instanceof ContentValues) {

                        ContentValues contentValues = (ContentValues) event.getData();
                        if (contentValues != null) {

                            showInviteDialog(contentValues.getAsString("phones"), contentValues.getAsString("smsContent"));
                        }
                    } else {
                        ToastUtils.show(this, "发送邀请成功");
                        finishActivity();
                    }
                    return;

                // Keeps the screen open so the user can change the selection after the group
                // reports it is full.
                case 651:

                    ToastUtils.show(this, "群用户成员数量已达到上限，添加失败。");
                    break;

                default:

                    ToastUtils.show(this, "发送邀请失败");
                    finishActivity();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels any loading dialog still showing when the activity comes back to the foreground.
        dismissLoading();
    }

    /**
     * 发送邀请
     */
    private void sendInvites() {

        // Builds one JSON object per selected contact with spaces stripped from the phone; a JSON
        // error is printed and leaves the array holding only the rows built before it.
        inviteArray = new JSONArray();

        //创建邀请列表
        try {
            for (PhoneContactsDef data : selectedContacts) {
                String phone = data.getPhoneNum().replaceAll(" ", "");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("phone", phone);
                jsonObj.put("name", data.getPersonName());
                jsonObj.put("nickname", data.getPersonName());
                inviteArray.put(jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (contactType == 1) {
            // The org path sends selectedContacts through OrgParamDef, while the group path sends
            // the JSON array.
            OrgDataManager.addOrgUsers(OrgParamDef.newInsDef(getMyUid(), targetId, selectedContacts));
        } else if (contactType == 2) {
            ContactDataHelper.addGroupUsersByPhone(targetId, inviteArray, "");
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 加载联系人数据
     */
    private void loadContacts() {

        // The waiting dialog is hidden either after parseContacts binds the list or when
        // onQueryComplete finds no rows.
        showWaittingDialog();

        selectedContacts = new LinkedList<>();
        selectedViews = new HashMap<>();

        ContactQueryHandler handler = new ContactQueryHandler(getContentResolver());

        // onQueryComplete reads columns 1, 2 and 3 by position, so the projection order (id,
        // display name, number, sort key) must stay as is; the localized ascending sort key gives
        // allContacts the order the index bar expects.
        handler.startQuery(0, null, Uri.parse("content://com.android.contacts/data/phones"), new String[]{"_id", "display_name", "data1", "sort_key"}, null, null, "sort_key COLLATE LOCALIZED asc");

    }

    /***
     * 初始化搜索
     */
    private void initSearch() {
        searchResults = new ArrayList<>();
        searchEditText = (EditText) findViewById(R.id.search_header_editer);
        searchListView = (ListView) findViewById(R.id.contacts_search_list_view);
        findViewById(R.id.search_header_btn);
        searchEditText.setHint("请输入用户中文或拼音");
        searchAdapter = new SearchResultAdapter();
        searchListView.setAdapter(searchAdapter);

        // Tapping the search box shows the overlay; typing alone does not.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchListView.setVisibility(View.VISIBLE);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Linear, case-sensitive substring scan of allContacts against pinyin,
                // getPinYinChar, phone number and name; for example, the key 138 matches every
                // number containing 138.
                searchResults.clear();
                String key = s.toString();
                if (searchResults != null) {

                    for (PhoneContactsDef def : allContacts) {
                        if (def.getPinYin().contains(key) || def.getPinYinChar().contains(key) || def.getPhoneNum().contains(key) || def.getPersonName().contains(key)) {
                            searchResults.add(def);
                        }
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshSelectedLayout() {

        Timber.i("showSelectedLayout >>> mSelectedContacts.size() = %s", selectedContacts.size());
        // The bottom strip is visible only while at least one contact is selected.
        if (selectedContacts == null || selectedContacts.size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 判断当前联系人是否被选中
     *
     * @param def 当前判断的联系人
     * @return 是返回true, 否则返回false
     */
    public boolean isContactSelected(PhoneContactsDef def) {
        // Membership uses List.contains, so it relies on PhoneContactsDef equality.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            return selectedContacts.contains(def);
        } else {
            return false;
        }
    }

    /***
     * 取消选择,或删除已选联系人
     *
     * @param def 被删除的联系人
     */
    public void deselectContact(PhoneContactsDef def) {
        // The adapters are not refreshed here; the chip click and the search checkbox call
        // notifyDataSetChanged afterwards.
        if (selectedContacts.contains(def)) {
            selectedContacts.remove(def);
        }

        // Single-select mode never creates chips, so only the list entry needs removing.
        if (singleSelect) {
            return;
        }

        // 移除已选联系人视图
        View view = selectedViews.get(def.getPhoneNum());
        if (view != null) {
            selectedViews.remove(def.getPhoneNum());
            bottomParentLayout.removeView(view);
        }

        refreshSelectedLayout();

    }

    /**
     * Runs the conversion on a new thread because pinyin is computed for every row; allContacts is
     * filled completely before the adapter is built on the UI thread.
     */
    private void parseContacts(final List<ContentValues> rawContacts) {

        if (rawContacts == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                for (ContentValues m : rawContacts) {

                    String phone = m.getAsString("number");

                    // Skips empty numbers, numbers shorter than 11 characters and the user's own
                    // number; the length counts spaces too, so 138 0013 8000 (13 characters) is
                    // kept while 12345 is dropped.
                    if (TextUtils.isEmpty(phone) || phone.length() < 11 || TextUtils.equals(myPhoneNum, phone)) {
                        continue;
                    }

                    PhoneContactsDef phoneContactsDef = new PhoneContactsDef();
                    phoneContactsDef.setPersonName(m.getAsString("name"));
                    phoneContactsDef.setPhoneNum(phone);
                    phoneContactsDef.setSortKey(m.getAsString("sort_key"));
                    // Every contact starts as not added, so the search list always shows a
                    // checkbox instead of the added label.
                    phoneContactsDef.setHasAdd(false);

                    String pinYin = UIHelper.getPinyin(phoneContactsDef.getPersonName());
                    phoneContactsDef.setPinYin(pinYin);

                    allContacts.add(phoneContactsDef);
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        hideWaittingDialog();
                        // 适配联系人列表
                        contactsAdapter = new PhoneContactsAdapter1(AddByPhoneContact.this, allContacts, selectedContacts, selectListener);

                        contactsListView.setAdapter(contactsAdapter);
                        // Connects the alphabet index bar and the list in both directions so that
                        // tapping a letter can scroll to its section.
                        contactsAdapter.setSideIndexListener(indexBar.getSectionInterface());
                        indexBar.setListView(contactsListView);
                        contactsAdapter.setSingleMode(singleSelect);
                        contactsAdapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();

    }

    /**
     * 选择联系人
     *
     * @param def 联系人
     */
    public void selectContact(final PhoneContactsDef def) {
        // Duplicates are ignored. In single-select mode a contact is added only to an empty
        // selection, so callers clear the list first, and no refresh or chip follows.
        if (selectedContacts.contains(def)) {
            return;
        }

        if (singleSelect) {
            if (selectedContacts.size() <= 0) {
                selectedContacts.add(def);
            }
        } else {

            //添加到已选联系人列表
            selectedContacts.add(def);

            // 添加已选联系人视图
            View view = getLayoutInflater().inflate(
                    R.layout.group_edit_mem_bottom_item, null);
            // Tapping a chip deselects its contact and redraws both lists so their checkboxes
            // clear.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deselectContact(def);
                    notifyDataSetChanged();
                }
            });
            ((TextView) view.findViewById(R.id.group_edit_mem_bottom_item_tv))
                    .setText(def.getPersonName());
            ((ImageView) view
                    .findViewById(R.id.group_edit_mem_bottom_item_iv)).setImageResource(ThemeUtils.getDefaultAvatarRes(ThemeUtils2.getThemeIndex(this), true));
            selectedViews.put(def.getPhoneNum(), view);
            bottomParentLayout.addView(view);

            // 滚动条位置
            bottomLayout.scrollTo(bottomParentLayout.getWidth()
                    + view.getWidth(), 0);


            notifyDataSetChanged();
            refreshSelectedLayout();

        }
    }

    /**
     * Does nothing unless both the phone list and the SMS text are non-empty; either button then
     * finishes the activity, and confirming first opens SMS with those values.
     */
    private void showInviteDialog(final String phones, final String smsContent) {

        if (StringUtils2.isEmpty(phones) || StringUtils2.isEmpty(smsContent)) {
            return;
        }

        ItemPicker.showConfirmCancel(this, "温馨提示", "对方还不是微邦用户，是否发送短信邀请对方加入微邦"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.invokeSms(AddByPhoneContact.this, phones, smsContent);
                        finishActivity();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
    }

    /**
     * Draws searchResults with the same row layout as the phone-book list; getItem returns an
     * empty contact when there are no results.
     */
    class SearchResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchResults != null ? searchResults.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return searchResults != null && searchResults.size() > 0 ? searchResults.get(position) : new PhoneContactsDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_add_friend_from_contact, null);
                holder = new ViewHolder();
                holder.indexCharView = (TextView) convertView.findViewById(R.id.contacts_index_char);
                holder.nameView = (TextView) convertView.findViewById(R.id.contacts_name);
                holder.numberView = (TextView) convertView.findViewById(R.id.contacts_num);
                holder.addedView = (TextView) convertView.findViewById(R.id.contacts_added_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.contacts_add_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Search results are not grouped by letter, so the section header is always hidden.
            holder.indexCharView.setVisibility(View.GONE);

            final PhoneContactsDef contact = searchResults.get(position);
            String name = contact.getPersonName();
            String num = contact.getPhoneNum();

            holder.nameView.setText(name);
            holder.numberView.setText(num);

            if (contact.isHasAdd()) {
                holder.addedView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.addedView.setVisibility(View.GONE);
            }
            // Each redraw sets the checkbox from the shared selection, so a recycled row never
            // keeps a stale check.
            holder.checkBox.setChecked(isContactSelected(contact));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if (cb != null) {
                        if (isContactSelected(contact)) {
                            // 去除已选联系人数据
                            deselectContact(contact);
                        } else {
                            // Clearing first lets the new pick replace the old one, because
                            // selectContact adds in single mode only when the list is empty.
                            if (singleSelect) {
                                selectedContacts.clear();
                                selectContact(contact);
                            } else {
                                // Caps multi-select at 20: with 20 already chosen, tapping a 21st
                                // shows a toast and unchecks the box, then returns without a
                                // refresh.
                                if (selectedContacts.size() >= 20) {
                                    ToastUtils.show(AddByPhoneContact.this, "单次添加不超过20人");
                                    cb.setChecked(false);
                                    return;
                                }
                                selectContact(contact);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }


        class ViewHolder {
            TextView indexCharView;
            TextView nameView;
            TextView numberView;
            TextView addedView;
            PrintCheck checkBox;
        }
    }

    /***
     * 联系人选择监听
     */
    private PhoneContactsAdapter1.ContactSelectListener selectListener = new PhoneContactsAdapter1.ContactSelectListener() {
        @Override
        public void onSelected(PhoneContactsDef def) {
            selectContact(def);
        }

        @Override
        public void onDeselected(PhoneContactsDef def) {
            deselectContact(def);
        }
    };

    /**
     * AsyncQueryHandler runs the query off the main thread and calls onQueryComplete on the thread
     * that created it, here the main thread.
     */
    private class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // A null or empty cursor counts as a failure: the waiting dialog closes and a toast is
            // shown.
            if (cursor != null && cursor.getCount() > 0) {
                List<ContentValues> contacts = new ArrayList<>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ContentValues contentValues = new ContentValues();
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);

                    // The _ID column is looked up by name; it is the first column in the
                    // projection.
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    contentValues.put("name", name);
                    // parseContacts reads these keys (name, number, sort_key), so they must match.
                    contentValues.put("number", number);
                    contentValues.put("sort_key", sortKey);
                    contentValues.put("id", id);
                    contacts.add(contentValues);
                }
                parseContacts(contacts);
            } else {
                hideWaittingDialog();

                ToastUtils.show(getApplicationContext(), "加载失败");
            }
        }
    }
}
