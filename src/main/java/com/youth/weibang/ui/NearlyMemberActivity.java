/*
 * Lists nearby users across four paged tabs: everyone, friends, same organization and same group.
 * The list passed in through the "userlist" extra is split into the tabs at creation. A later
 * WB_GET_USER_LIST_BY_CITY_ID reply can refresh the tabs, but only while this activity is on top
 * and within 3 seconds of creation. Tapping a user stores the uid and opens a category picker, and
 * the picker's returned "cid" is then passed to addFriend for that user.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NearlyMemberSearchAdapter;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 同城附近的用户
 *
 */

public class NearlyMemberActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public  String TAG = "NearlyMemberActivity";

    private Handler mHandler = new Handler();

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * Tab titles from R.array.sections. Their order must match the adapter order set in initData:
     * all, friends, same organization, same group.
     */
    List<String> sections = null;

    /**
     * One adapter per tab. allMembersAdapter uses the default constructor and the others pass 2, 3
     * and 4; each receives only its own filtered sublist.
     */
    NearlyMemberSearchAdapter allMembersAdapter;
    NearlyMemberSearchAdapter friendsAdapter;
    NearlyMemberSearchAdapter sameOrgAdapter;
    NearlyMemberSearchAdapter sameGroupAdapter;

    /**
     * Uid of the last tapped user, kept until the category picker returns to onActivityResult.
     */
    private String selectedUserId;


    /**
     * startTime is set in initData, and filterNearbyMembers measures elapsedTime from it to drop
     * city-list replies that arrive 3 seconds or more later.
     */
    long startTime,elapsedTime;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearlymember);

        initData();
        initView();
    }


    private void initData() {

        initListeners();
        // Registered before the lists are filled so that a city-list reply can reach
        // onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Start of the 3-second window for accepting city-list replies.
        startTime = System.currentTimeMillis();
        allMembersAdapter = new NearlyMemberSearchAdapter(this);
        friendsAdapter = new NearlyMemberSearchAdapter(this ,2);
        sameOrgAdapter = new NearlyMemberSearchAdapter(this ,3);
        sameGroupAdapter = new NearlyMemberSearchAdapter(this ,4);

        // All four adapters share one listener, so a tap on any tab leads to the same
        // friend-adding flow.
        allMembersAdapter.setClickListener(itemClickListener);
        friendsAdapter.setClickListener(itemClickListener);
        sameOrgAdapter.setClickListener(itemClickListener);
        sameGroupAdapter.setClickListener(itemClickListener);

        //界面控件初始化
        SectionsPagerAdapter vpAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        List<NearlyMemberSearchAdapter> fragmentList = new ArrayList<>();

        sections = Arrays.asList(getResources().getStringArray(R.array.sections));

        vpAdapter.setTitles(sections);
        // The order of this list decides which adapter appears under which title in sections.
        fragmentList.add(allMembersAdapter);
        fragmentList.add(friendsAdapter);
        fragmentList.add(sameOrgAdapter);
        fragmentList.add(sameGroupAdapter);

        vpAdapter.setAdapters(fragmentList);
        setupViewPager(vpAdapter);


        try {
            Intent intent = getIntent();
            // The extra is read back as a serialized list through an unchecked cast. An exception
            // here or in the loop below is caught by the catch at the end, and any adapter not yet
            // updated keeps no data from the intent.
            List<PersonInfoDef> memberList = (List<PersonInfoDef>) intent.getSerializableExtra("userlist");
            if (memberList != null && memberList.size() > 0) {
                List<PersonInfoDef> memberListHasVolunteer = new ArrayList<>();
                List<PersonInfoDef> friendList = new ArrayList<>();
                List<PersonInfoDef> sameOrgList = new ArrayList<>();
                List<PersonInfoDef> sameGroupList = new ArrayList<>();

                // Each check is independent, so one person can land in several sublists. For
                // example, a friend who is also in the same group shows under the all, friends and
                // group tabs.
                for (PersonInfoDef personInfoDef : memberList) {
                    if (personInfoDef.getIsVolunteer() == 1)
                        memberListHasVolunteer.add(personInfoDef);
                    if (personInfoDef.isExistinFriendList())
                        friendList.add(personInfoDef);
                    if (personInfoDef.isExistInSameOrg())
                        sameOrgList.add(personInfoDef);
                    if (personInfoDef.isExistInSameGroup())
                        sameGroupList.add(personInfoDef);
                }

                // An adapter is updated only when its sublist is non-empty, so a category with no
                // matches keeps whatever that adapter already shows.
                if (memberList.size() > 0) {

                    allMembersAdapter.updateList(memberList);
                    allMembersAdapter.notifyDataSetChanged();
                }
                if (friendList.size() > 0) {
                    friendsAdapter.updateList(friendList);
                    friendsAdapter.notifyDataSetChanged();
                }
                if (sameOrgList.size() > 0) {

                    sameOrgAdapter.updateList(sameOrgList);
                    sameOrgAdapter.notifyDataSetChanged();
                }
                if (sameGroupList.size() > 0) {
                    sameGroupAdapter.updateList(sameGroupList);
                    sameGroupAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {

        }
    }

    private void initView() {
        setHeaderText("附近的朋友列表");
        showHeaderBackBtn(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 256 that comes back with data. The returned "cid" goes to
        // addFriend together with the uid stored when an item was tapped, and nothing is added if
        // no uid was stored.
        if (requestCode == 256 && data != null) {

            String cid = data.getStringExtra("cid");

            if (!TextUtils.isEmpty(this.selectedUserId)) {
                ContactDataHelper.addFriend(this.selectedUserId, "", "", cid);
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        Logger.debug(TAG, "onEventMainThread WBEventBus");

        //不是顶层Activity处理，则直接返回
        if (AppContext.currentActivity != this) {
            return;
        }

        Logger.debug(TAG, "AppContext.visibleActivity == NearlyMemberActivity.this");
        // Only a code 200 reply whose data is a non-empty List is passed on; other options,
        // failures and empty lists leave the tabs unchanged.
        if (WBEventBus.WBEventOption.WB_GET_USER_LIST_BY_CITY_ID == event.getEventOption()) {

            if (event.getCode() != 200) {
                return;
            }

            List<PersonInfoDef> list = null;

            if (event.getData() != null && event.getData() instanceof List) {
                list = (List<PersonInfoDef>) event.getData();
            }

            if (list != null && list.size() > 0) {
                filterNearbyMembers(list);
            }

        }
    }

    /**
     * The list is cast to Serializable, so the List passed in must implement it; initData reads it
     * back under "userlist".
     */
    public static void launch(Activity activity, List<PersonInfoDef> memberList) {
        Intent intent = new Intent(activity, NearlyMemberActivity.class);
        intent.putExtra("userlist", (Serializable) memberList);
        activity.startActivity(intent);
    }

    /** 点击事件监听处理 */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Links the pager to two indicators. tabIndicator forwards its page-change callbacks to
     * underlineIndicator, and underlineIndicator's own listener sets the tab's current item on
     * each selection, so both follow the visible page.
     */
    private void setupViewPager(SectionsPagerAdapter sectionsPagerAdapter) {

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(sectionsPagerAdapter);
        //设置ViewPager指示器
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @SuppressWarnings("unchecked")
    private void filterNearbyMembers(List<PersonInfoDef> memberList) {
        // Example: a reply 2500 ms after initData is applied, while one after 3200 ms is ignored
        // and the tabs keep the intent data.
        elapsedTime = System.currentTimeMillis()-startTime;
        Log.v(TAG,"infactTime= "+ elapsedTime + " ; timeout=3000");
        //超过3秒则不使用这些数据
        if(elapsedTime < 3*1000)
        {
            boolean existinFriendList = false;
            boolean existinSameGroup = false;
            boolean existinSameOrg = false;

            List<PersonInfoDef> friendList      = new ArrayList<>();
            List<PersonInfoDef> sameOrgList     = new ArrayList<>();
            List<PersonInfoDef> sameGroupList   = new ArrayList<>();

            // Uses the same independent membership checks as initData, so one person can appear in
            // several tabs.
            for (PersonInfoDef personInfoDef : memberList) {

                existinFriendList   = personInfoDef.isExistinFriendList();
                existinSameGroup    = personInfoDef.isExistInSameGroup();
                existinSameOrg      = personInfoDef.isExistInSameOrg();

                if(existinFriendList)
                    friendList.add(personInfoDef);

                if( existinSameOrg)
                    sameOrgList.add(personInfoDef);

                if(existinSameGroup)
                    sameGroupList.add(personInfoDef);
            }
            Logger.debug(TAG,"--- "+memberList.size());
            if (memberList.size() > 0) {
                allMembersAdapter.updateList(memberList);
                allMembersAdapter.notifyDataSetChanged();
            }
            if (friendList.size() > 0) {
                friendsAdapter.updateList(friendList);
                friendsAdapter.notifyDataSetChanged();
            }
            if (sameOrgList.size() > 0) {
                sameOrgAdapter.updateList(sameOrgList);
                sameOrgAdapter.notifyDataSetChanged();
            }
            if (sameGroupList.size() > 0) {
                sameGroupAdapter.updateList(sameGroupList);
                sameGroupAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Shared by all four adapters. The uid is stored before the picker opens so that
     * onActivityResult knows which user to add.
     */
    private NearlyMemberSearchAdapter.OnItemClickListener itemClickListener = new NearlyMemberSearchAdapter.OnItemClickListener() {
        @Override
        public void onClick(String uid) {
            selectedUserId = uid;
            UIHelper.startSelectCategory(NearlyMemberActivity.this);
        }
    };

    private void initListeners() {


    }

}
