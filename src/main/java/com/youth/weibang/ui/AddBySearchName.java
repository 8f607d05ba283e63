/*
 * Searches users by full name and lists the results, each with an add button whose action depends
 * on the contact type passed in the launching intent. The button or the Enter/Search key calls
 * performSearch, which asks ContactDataHelper to search, and the results come back as a
 * WB_SEARCH_USERS event that refills the shared list. Tapping a row's add button adds the user to
 * an organisation or group after a confirm dialog, or opens AddFriendSimpleActivity for friends.
 * Add results arrive as further WBEventBus events that hide the waiting dialog and may close the
 * screen.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 用户名搜索界面
 *
 */
public class AddBySearchName extends BaseActivity {

    private static final String TAG = AddBySearchName.class.getSimpleName();

    private EditText searchEdit;//搜索编辑框
    private View searchButton;//搜索按钮
    private ListView resultListView;
    /**
     * The same list instance is handed to the adapter, so clearing or refilling it and then
     * calling notifyDataSetChanged redraws the rows.
     */
    private List<UserInfoDef> userList = new ArrayList<UserInfoDef>();
    private ListViewSearchAdapter adapter;
    private String keyword;
    private int itemLayoutId;
    private View noResultView;

    /**
     * 1 means organisation, 2 group and 0 friend. The adapter also uses it to hide add buttons for
     * existing members.
     */
    private int contactType;//根据不同的联系人类型对应相对应的添加
    /**
     * Organisation or group id used in membership checks and add requests. It defaults to null
     * when the extra is absent.
     */
    private String contactId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_search_name);

        initData();

        initView();

        // Registered after the views are built and removed in onDestroy, so search and add results
        // reach onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);//注册EventBus
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        contactType = intent.getIntExtra("weibang.intent.action.contacts.TYPE",0);
        contactId = intent.getStringExtra("weibang.intent.action.contacts.ID");
    }



    private void initSearchViews() {
        searchButton = findViewById(R.id.search_header_btn);
        searchEdit = (EditText) findViewById(R.id.search_header_editer);
        noResultView = findViewById(R.id.add_by_search_name_none_tv);

        // The search is sent first and the old rows are cleared right after it. Since results
        // arrive later by event, the list sits empty while the search runs. This path passes
        // trimmed text.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.clearFocus();
                String searchKey = searchEdit.getText().toString().trim();
                performSearch(searchKey);
                userList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // Fetched once and captured for the focus listener, so the keyboard follows the field's
        // focus.
        final  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log(TAG, "Focus Changed");
                if (hasFocus)
                {
                    imm.showSoftInput(v, 0);
                }
                else
                {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // The listener fires for both key down and key up without checking the action. The view
        // tag toggles between null and 1, so the first call of each pair searches and the second
        // is consumed doing nothing.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // 按下与抬起各触发一次，只在其中一次执行搜索
                    if (v.getTag() == null) {
                        v.setTag(1);
                    } else {
                        v.setTag(null);
                        return true;
                    }

                    searchEdit.clearFocus();
                    // Unlike the search button, this passes the text untrimmed and does not clear
                    // the current rows first.
                    performSearch(searchEdit.getText().toString());

                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新点击输入框时，隐藏 没有搜索结果 提示文字
                noResultView.setVisibility(View.GONE);
            }
        });

        // The hint asks for a full name, which is the form the search expects.
        searchEdit.setHint("请输入用户全名");


        // Built before the list view and bound to the shared userList.
        adapter = new ListViewSearchAdapter(this, userList, R.layout.search_listitem, itemLayoutId, keyword);

        resultListView = (ListView) findViewById(R.id.search_listview);
        // Hidden until performSearch first accepts a non-empty keyword.
        resultListView.setVisibility(View.GONE);
        resultListView.setAdapter(adapter);

    }

    /**
     * 初始化view
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("输入用户名添加");
        initSearchViews();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult UIHelper.RESULT_CODE_SELECT_CATEGORY");

    }

    /**
     * Called on the main thread by EventBus. Organisation and group add results share one branch,
     * and only add results hide the waiting dialog.
     */
    public void onEventMainThread(WBEventBus event) {

        if(WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()){
            hideWaittingDialog();
            // Code 1 and 200 toast failure and success, with 200 also closing, and 651 reports the
            // group member limit. Any other code only hides the dialog.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.show(AddBySearchName.this, "发送邀请失败");
                    break;
                case 200:
                    ToastUtils.show(AddBySearchName.this, "发送邀请成功");
                    finishActivity();
                    break;
                case 651:
                    ToastUtils.show(AddBySearchName.this, "群用户成员数量已达到上限，添加失败。");
                    break;
                default:
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_FRIEND == event.getEventOption()) {
            //添加好友
            hideWaittingDialog();

            // Only a 200 result closes the screen after a friend request.
            if (event.getCode() == 200) {
                finishActivity();
            }
        } else if (WBEventBus.WBEventOption.WB_SEARCH_USERS == event.getEventOption()) {
            //搜索用户结果反馈
            switch (event.getCode()) {
                // Shows the no-result text but leaves any previous rows in place.
                case 1:
                    //结果为空时，显示 没有搜索结果 提示文字
                    noResultView.setVisibility(View.VISIBLE);
                    break;
                case 200:
                    List<UserInfoDef> users = null;
                    // Data that is not a List leaves users null and takes the empty-result branch.
                    // Exceptions here are only printed, so the list keeps whatever state it
                    // reached.
                    try {
                        if (event.getData() != null) {
                            if (event.getData() instanceof List) {
                                users = (List<UserInfoDef>) event.getData();
                            }
                        }
                        // A non-empty result replaces the rows and hides the no-result text. A
                        // null or empty result clears the rows and shows it.
                        if (users != null && users.size() > 0) {
                            userList.clear();
                            userList.addAll(users);
                            adapter.notifyDataSetChanged();

                            //收到有效结果时，隐藏 没有搜索结果 提示文字
                            noResultView.setVisibility(View.GONE);
                        } else {
                            //结果为空时，隐藏之前领取到的数据，并 显示 没有搜索结果 提示文字
                            userList.clear();
                            adapter.notifyDataSetChanged();
                            noResultView.setVisibility(View.VISIBLE);

                        }
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The keyboard is hidden even when the keyword is rejected.
     */
    private void performSearch(String keyword) {

        //隐藏软件键盘
        UIHelper.hideSoftInput(this, searchEdit.getWindowToken());

        // The length check sees the text as passed, so a keyword of spaces sent by the Enter key
        // still starts a search.
        if (keyword.length() <= 0) {
            ToastUtils.show(this, "请输入搜索内容");
            return;
        }

        // The list becomes visible before results arrive and stays visible afterwards.
        resultListView.setVisibility(View.VISIBLE);

        //搜索用户
        ContactDataHelper.searchUsers(keyword);
    }


    /**
     * 搜索结果Adatper类定义
     * ListViewSearchAdapter
     *
     */
    public class ListViewSearchAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private BaseActivity activity;
        private int layoutId;
        /**
         * The same instance as the activity's userList, so getCount always reflects its latest
         * contents.
         */
        private List<UserInfoDef> users;

        public ListViewSearchAdapter(BaseActivity activity, List<UserInfoDef> users,
                                     int resourceID, int itemId, final String searchString) {
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
            this.layoutId = resourceID;
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is none to recycle. Its view lookups are
            // stored in a ViewHolder tag, so recycled rows skip findViewById.
            if(convertView == null){
                convertView = inflater.inflate(layoutId, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.search_listitem_username);
                holder.professionView = (TextView) convertView.findViewById(R.id.search_listitem_profession);
                holder.addButton = (PrintButton) convertView.findViewById(R.id.search_listitem_add);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.search_listitem_head_portrait);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }


            UserInfoDef userDef = users.get(position);
            holder.nameView.setText(userDef.getNickname());
            // The row's user is kept on the name view, and below also on the add button, where the
            // click listener reads it.
            holder.nameView.setTag(userDef);

            String phone = userDef.getPhone();
            String hideNum;
            // 显示前3位和后4位
            if (phone.length() >= 11) {
                hideNum = phone.substring(0, 3) + "xxxx" + phone.substring(7, 11);
                holder.professionView.setText(hideNum);
            } else {
                holder.professionView.setText(phone);
            }

            // Falls back to the theme's default avatar when there is no thumbnail URL, so a
            // recycled row never keeps another user's picture.
            if (!TextUtils.isEmpty(userDef.getAvatarThumbnailUrl())) {
                ImageLoader2.displayImage(ImageLoader2.KIND_USER, userDef.getAvatarThumbnailUrl(),
                        holder.avatarView);
            } else {
                holder.avatarView.setImageResource(ThemeUtils.getDefaultAvatar(ThemeUtils2.getThemeType(AddBySearchName.this),true));
            }

            holder.addButton.setTag(userDef);
            // One listener serves every row and reads the user from the button tag. Resetting the
            // tag on each bind keeps recycled rows pointing at the right user.
            holder.addButton.setOnClickListener(addClickListener);

            // The add button is hidden when the user is already in the organisation, the group or
            // the friend list, depending on the type. For any other type it stays visible.
            if(contactType == 1 && OrgUserListDefRelational.isExistInOrg(userDef.getUid(), contactId)
                    ){
                holder.addButton.setVisibility(View.GONE);
            }else if(contactType == 2 && GroupUserListDefRelational.isExistInGroup(userDef.getUid(), contactId)){
                holder.addButton.setVisibility(View.GONE);
            }else if(contactType == 0 && PersonListDefRelational.isExistinFriendList(userDef.getUid())){
                holder.addButton.setVisibility(View.GONE);
            } else{
                holder.addButton.setVisibility(View.VISIBLE);
            }
            return convertView;
        }



        class ViewHolder {
            public TextView nameView;
            public TextView professionView;
            public PrintButton addButton;
            public ImageView avatarView;
        }

        /**
         * Shared by all rows and kept as a field, so no listener is allocated per bind.
         */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final UserInfoDef userDef = (UserInfoDef) v.getTag();
                final String uid = userDef.getUid();

                // Refuses to add the signed-in user, whatever the contact type.
                if (TextUtils.equals(getMyUid(), uid)) {
                    ToastUtils.show(getApplicationContext(), "不能添加自己");
                    return;
                }

                // After confirmation, membership is checked again before sending. The screen
                // closes right away whether or not a request went out.
                if(contactType == 1){//组织成员
                    DialogUtils.showConfirmDialog(AddBySearchName.this, "添加组织成员", "你确定添加" + userDef.getNickname() + "到组织",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ContactDataHelper.isOrgUser(userDef.getUid(),contactId)) {
                                        ToastUtils.show(AddBySearchName.this, "该用户已是组织成员");
                                    } else {
                                        // This OrgParamDef form adds by user id, while the phone
                                        // screen's form passes a phone and names.
                                        OrgDataManager.addOrgUsers(OrgParamDef.newInsDef(
                                                getMyUid(), contactId, userDef.getUid()));
                                    }
                                    finishActivity();
                                }
                            });

                }else if(contactType == 2){//群成员
                    DialogUtils.showConfirmDialog(AddBySearchName.this, "添加群成员", "你确定添加" + userDef.getNickname() + "到群组",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ContactDataHelper.isGroupUser(uid, contactId)) {
                                        ToastUtils.show(AddBySearchName.this, "该用户已在群里");
                                    } else {
                                        ContactDataHelper.addGroupUser(uid, contactId, "");
                                    }
                                    finishActivity();
                                }
                            });
                }else if(contactType == 0){//通过姓名添加好友
                    // Passes 2 and the user's details to AddFriendSimpleActivity. This screen
                    // stays open until a WB_ADD_FRIEND event with code 200 closes it.
                    AddFriendSimpleActivity.startWithContact(AddBySearchName.this,
                            2, userDef.getUid(),
                            userDef.getNickname(), userDef.getAvatarUrl(),userDef.getSex());

                }


            }
        };
    }





}
