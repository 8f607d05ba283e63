/*
 * Shows one option of a notice vote: its text or picture, its vote counts, and its voters grouped
 * under headings in an expandable list whose group header floats while scrolling. onCreate
 * registers with EventBus; then initData loads the option and requests its voters through
 * ContactDataHelper, and initView connects the adapter to the still-empty groupNames and
 * childrenMap. The voters arrive later in onEventMainThread as "group;name" strings.
 * updateVotedUsers adds them into those same two collections and then refreshes both adapters. The
 * activity unregisters from the bus in onDestroy.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapterWrapper;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 通知投票 - 投票选项详情页面
 */
public class NoticeVoteItemDetailActivity extends BaseActivity {

    public static final String TAG = NoticeVoteItemDetailActivity.class.getSimpleName();

    private ImageView picView;
    private TextView titleView;
    private TextView descView;
    private FloatingGroupExpandableListView expandableListView;

    private VoteUserExpandableAdapter expandableAdapter;
    private FloatingGroupAdapterWrapper floatingAdapter;

    /**
     * Taken from the intent extra, and null when the extra is absent.
     */
    private String itemId = "";
    private VoteItemDef voteItem = null;
    private VoteListDef.VoteType voteType = VoteListDef.VoteType.VOTE_TEXT;

    /**
     * groupNames keeps the group headings in first-seen order, and childrenMap holds each
     * heading's names. The adapter reads these two fields directly, so every change to them shows
     * after notifyDataSetChanged.
     */
    private List<String> groupNames = null;
    private HashMap<String, List<String>> childrenMap = null;


    /**
     * The collections are created before the voter request is sent, so the event handler always
     * has somewhere to add results.
     */
    private void initData() {

        Intent intent = getIntent();

        if (null != intent) {
            this.itemId = intent.getStringExtra("weibang.intent.action.VOTE_ITEM_ID");
        }

        voteItem = ContactDataHelper.getVoteItemDef(this.itemId);
        if (null != voteItem) {
            this.voteType = VoteListDef.VoteType.getType(voteItem.getVoteType());
        }
        Timber.i("initData >>> mVoteItemId = %s, mVoteType = %s", itemId, voteType);

        groupNames = new ArrayList<>();
        childrenMap = new HashMap<>();

        // This only starts the request. The voters come back through the event bus and are handled
        // by onEventMainThread.
        ContactDataHelper.getOrgNoticeVotedUsers(itemId);

    }


    private void initView() {

        setHeaderText("选项详情");
        showHeaderBackBtn(true);

        this.picView = (ImageView) findViewById(R.id.notice_vote_item_detail_iv);
        this.titleView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_title_tv);
        this.descView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_desc_tv);

        expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);

        // The wrapper around the expandable adapter is what keeps the current group header
        // floating at the top while scrolling.
        expandableAdapter = new VoteUserExpandableAdapter(groupNames, childrenMap);
        /** 滑动是浮动的titleBar */
        floatingAdapter = new FloatingGroupAdapterWrapper(expandableAdapter);
        expandableListView.setAdapter(floatingAdapter);



        // The list is set up before this check, so a missing option still leaves a working, empty
        // voter list; only the header part is skipped.
        if (null == voteItem) {
            return;
        }

        if (VoteListDef.VoteType.VOTE_TEXT == voteType) {

            picView.setVisibility(View.GONE);
            titleView.setText(voteItem.getTextContent());
        } else if (VoteListDef.VoteType.VOTE_PIC == voteType) {

            picView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(voteItem.getPicThumUrl(), picView, null);
            titleView.setText(voteItem.getPicDesc());
        }

        // The total adds the anonymous and non-anonymous voter counts, and the anonymous count is
        // shown apart, the same as in the vote list rows.
        int nAnoVote = voteItem.getAnoVoteUserCount();
        int aVoteUserCount = voteItem.getNanoVoteUserCount();
        int nTotal = aVoteUserCount + nAnoVote;
        int voteCount = voteItem.getAnoVoteUserCount();
        descView.setText("共" + nTotal + "票，其中匿名" + voteCount + "票");
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_item_detail_layout);

        // Registering before initData sends the voter request means this activity is already
        // subscribed when the reply is posted on the bus.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted WBEventBus. Only successful replies
     * (code 200) to the voted-users request that carry data are used, and that data is treated as
     * a list of strings.
     */
    public void onEventMainThread (WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_ORG_NOTICE_VOTED_USERS == event.getEventOption()
                && event.getCode() == 200) {

            if (null == event.getData()) {
                return;
            }

            List<String> strList = (List<String>) event.getData();


            updateVotedUsers(strList);
        }
    }


    /**
     * Each entry is split on ";" into a group heading and a voter name. An entry without ";"
     * throws inside the try, which ends the loop there: entries after it are skipped, and earlier
     * ones are kept. The adapters are refreshed in either case.
     */
    private void updateVotedUsers(List<String> dataList) {
        Timber.i("notifyDataSetChanged >>> dataList = %s", dataList);
        if (null == dataList) {
            return;
        }


        try {
            for (String listStr : dataList) {

                String[] strings = listStr.split(";");
                addGroupUser(strings[0], strings[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != expandableAdapter) {
            expandableAdapter.notifyDataSetChanged();
        }

        if (null != floatingAdapter) {
            floatingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Entries with an empty heading or an empty name are dropped. A new heading is appended to
     * groupNames with a one-name list, and a known heading gets the name appended, so repeated
     * names show more than once. "A;x", "B;y" and "A;z" give group A with x and z and group B with
     * y.
     */
    private void addGroupUser(String groupName, String childName) {

        Timber.i("appGroupUserItem >>> groupName = %s, childName = %s", groupName, childName);

        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(childName)) {
            return;
        }

        if (!childrenMap.containsKey(groupName)) {

            groupNames.add(groupName);

            List<String> childList = new ArrayList<String>();
            childList.add(childName);
            childrenMap.put(groupName, childList);

        } else {
            childrenMap.get(groupName).add(childName);
        }
    }




    /**
     * One holder type serves both row kinds: group rows fill the heading and icon fields, and
     * child rows fill only childNameView.
     */
    static class UserListHolder{
        TextView groupNameView;
        ImageView expandIcon;
        ImageView collapseIcon;
        TextView childNameView;
    }


    public class VoteUserExpandableAdapter extends BaseExpandableListAdapter {

        /**
         * Stores the given collections into the activity's fields rather than its own, so the
         * adapter and addGroupUser always work on the same objects.
         */
        public VoteUserExpandableAdapter(List<String> groupNames, HashMap<String, List<String>> childrenMap) {

            NoticeVoteItemDetailActivity.this.groupNames = groupNames;
            NoticeVoteItemDetailActivity.this.childrenMap = childrenMap;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Any failed lookup, such as a bad position or a missing map entry, gives an empty
            // name instead of an exception.
            try {
                return childrenMap.get(groupNames.get(groupPosition)).get(childPosition);
            } catch (Exception e) {
                return "";
            }
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View view, ViewGroup parent) {

            UserListHolder holder = null;

            if(view==null){

                holder = new UserListHolder();
                view = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_child, null);
                holder.childNameView = (TextView) view.findViewById(R.id.vote_item_child_name_tv);
                view.setTag(holder);
            } else {

                holder = (UserListHolder) view.getTag();
            }

            String childName = (String) getChild(groupPosition, childPosition);


            holder.childNameView.setText(childName);

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            try {
                // A failed lookup counts as a group with no children.
                return childrenMap.get(groupNames.get(groupPosition)).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Gives an empty heading when there are no groups.
            return (null != groupNames && groupNames.size() > 0) ? groupNames.get(groupPosition) : "";
        }

        @Override
        public int getGroupCount() {
            return null != groupNames ? groupNames.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View view, ViewGroup parent) {

            UserListHolder holder = null;

            if(view==null){

                holder = new UserListHolder();
                view = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_group, null);
                holder.expandIcon = (ImageView)view.findViewById(R.id.vote_item_group_expand_iv);
                holder.collapseIcon = (ImageView)view.findViewById(R.id.vote_item_group_collaps_iv);
                holder.groupNameView = (TextView)view.findViewById(R.id.vote_item_group_name_tv);
                view.setTag(holder);
            } else {

                holder = (UserListHolder) view.getTag();
            }

            // Exactly one of the two icons is visible, chosen by whether the group is expanded.
            if (isExpanded) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.collapseIcon.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setVisibility(View.GONE);
                holder.collapseIcon.setVisibility(View.VISIBLE);
            }

            String groupName = (String) getGroup(groupPosition);

            // The heading shows its voter count: group A with 3 names shows "A(3)".
            holder.groupNameView.setText(groupName + "(" + getChildrenCount(groupPosition) + ")");

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are just positions, so they are not declared stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Voter rows are display only and cannot be selected.
            return false;
        }
    }

}
