/*
 * Shows one scored option and the users who scored it, grouped by group name. initData reads the
 * item id from the intent, loads the option from the local database and sends a request for its
 * scorers. The reply comes back later as an EventBus event, so the activity registers before that
 * request and unregisters in onDestroy. Each reply entry is a "group;name;score" string that
 * addUser files into groupNames and userGroupMap. The expandable list adapter reads those same two
 * collections, so after they change the handler only has to notify the adapters to redraw.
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
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef.ScoreType;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 评分项目详情
 */

public class NoticeScoreItemDetailActivity extends BaseActivity {
    public static final String SCORE_ITEM_DETAIL_TAG	= NoticeScoreItemDetailActivity.class.getSimpleName();

    /**
     * Stays empty when the intent is null; otherwise it holds the SCORE_ITEM_ID extra.
     */
    private String	scoreItemId	= "";
    private ScoreItemDef scoreItemDef = null;
    /**
     * Kept as TEXT unless a stored option is found; it chooses between the text header and the
     * picture header in initView.
     */
    private ScoreType scoreType = ScoreType.TEXT;

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;

    /**
     * Group names in the order first seen in the reply; group positions in the expandable list
     * index into this list.
     */
    private List<String>	groupNames	= null;
    /**
     * Maps each group name to its users in reply order. addUser keeps it in step with groupNames,
     * so every key appears exactly once there.
     */
    private HashMap<String, List<UserEntry>> userGroupMap = null;

    private FloatingGroupExpandableListView	expandableListView;
    private ScoreUserExpandableAdapter groupAdapter;
    private WrapperExpandableListAdapter floatingGroupAdapter;

    private void initData() {
        Intent intent	= getIntent();
        if (intent != null) {
            scoreItemId	= intent.getStringExtra("weibang.intent.action.SCORE_ITEM_ID");
        }

        scoreItemDef = ScoreItemDef.getDbScoreItemDef(scoreItemId);
        if (scoreItemDef != null) {
            scoreType = ScoreType.getType(scoreItemDef.getScoreType());
        }

        Timber.i("initData >>> mScoreItemId = %s, mScoreType = %s", scoreItemId, scoreType);

        // Both collections are created here, before initView hands them to the adapter. After that
        // they are only added to, never replaced, so the adapter keeps reading the live data. The
        // scorer request sent next does not return its result here; the result arrives through
        // onEventMainThread.
        groupNames		= new ArrayList<>();
        userGroupMap	= new HashMap<>();

        //获取评分组成员
        OrgDataManager.getOrgNoticeScoreUsers(getMyUid(), scoreItemDef.getScoreId(), scoreItemId);
    }

    private void initView() {
        setHeaderText("选项详情");
        showHeaderBackBtn(true);

        imageView = (ImageView) findViewById(R.id.notice_vote_item_detail_iv);
        titleView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_title_tv);
        descView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_desc_tv);

        expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);
        // The constructor stores the given collections back into the activity fields. Since the
        // same objects are passed in, the adapter and addUser share them.
        groupAdapter	= new ScoreUserExpandableAdapter(groupNames, userGroupMap);
        // The floating-group list draws through this wrapper, which reads from groupAdapter, so
        // both adapters are notified after the data changes.
        floatingGroupAdapter	= new WrapperExpandableListAdapter(groupAdapter);
        expandableListView.setAdapter(floatingGroupAdapter);

        if (ScoreType.TEXT == scoreType) {
            imageView.setVisibility(View.GONE);
            titleView.setText(scoreItemDef.getTextContent());
        } else if (ScoreType.PIC == scoreType) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageView2(scoreItemDef.getPicThumUrl(), imageView, null);
            titleView.setText(scoreItemDef.getPicDesc());
        }

        // An average of 4.5 from 8 scorers shows "平均分：4.5分(8人评分)".
        descView.setText("平均分：" + scoreItemDef.getTotalAverageScore() + "分" + "(" + scoreItemDef.getTotalScoreUserCount() + "人评分)");
    }

    @Override
    public String getKey() {
        return SCORE_ITEM_DETAIL_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_item_detail_layout);
        // Registered before initData sends the request, so the reply event has a subscriber when
        // it arrives.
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
     * EventBus delivers this on the main thread. Only the scorer-list option with code 200 and
     * non-null data is handled; other events are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_NOTICE_SCORE_USERS_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // The payload is cast, unchecked, to a list of "group;name;score" strings.
                List<String> dataList = (List<String>)event.getData();
                handleUserList(dataList);
            }
        }
    }

    private void handleUserList(List<String> dataList) {
        Timber.i("notifyDataSetChanged >>> dataList = %s", dataList);

        if (dataList == null) {
            return;
        }

        // One try covers the whole loop. An entry with fewer than three fields throws, which stops
        // the loop, keeps the users already added and skips the rest. For example, "G;Tom;" splits
        // into two parts because String.split drops trailing empty strings.
        try {

            for (String item : dataList) {
                String[] splits = item.split(";");
                addUser(splits[0], splits[1], splits[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }

        // Both the wrapper and the inner adapter are notified so the floating list redraws with
        // the new entries.
        if (floatingGroupAdapter != null) {
            floatingGroupAdapter.notifyDataSetChanged();
        }
    }

    private void addUser(String groupName, String childName, String score) {
        Timber.i("appGroupUserItem >>> groupName = %s, childName = %s", groupName, childName);

        // Entries with an empty group or user name are dropped. An empty score is kept and shows
        // as just "分". Duplicates are not merged, so a repeated entry adds a second row. For
        // example, "G1;Tom;8", "G2;Ann;9" and "G1;Bob;7" give groupNames [G1, G2], with G1 mapped
        // to [Tom, Bob].
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(childName)) return;
        if (!userGroupMap.containsKey(groupName)) {
            groupNames.add(groupName);
            List<UserEntry> childList = new ArrayList<>();

            UserEntry child = new UserEntry();
            child.name = childName;
            child.score = score;

            childList.add(child);
            userGroupMap.put(groupName, childList);
        } else {
            UserEntry child = new UserEntry();
            child.name = childName;
            child.score = score;
            userGroupMap.get(groupName).add(child);
        }
    }

    /**
     * One scorer row: the user name and the score text as received, without parsing.
     */
    class UserEntry {
        String name = "";
        String score = "";
    }

    /**
     * One holder type serves both row kinds. Group rows fill the icon and name views, and child
     * rows fill only the name and score views.
     */
    static class GroupViewHolder {
        ImageView expandIconView;
        ImageView collapseIconView;
        TextView groupNameView;

        TextView childNameView;
        TextView childScoreView;
    }

    public class ScoreUserExpandableAdapter extends BaseExpandableListAdapter {
        public ScoreUserExpandableAdapter(List<String> groupNames, HashMap<String, List<UserEntry>> userGroupMap) {
            NoticeScoreItemDetailActivity.this.groupNames = groupNames;
            NoticeScoreItemDetailActivity.this.userGroupMap = userGroupMap;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns an empty string, instead of throwing, when the group or child position has
            // no entry.
            Object obj = "";
            try{
                List<UserEntry> childList = userGroupMap.get(groupNames.get(groupPosition));
                obj = childList.get(childPosition);
            }catch(Exception e){

            }
            return obj;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift as entries are added, so they are not stable.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new GroupViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_child, null);

                viewHolder.childNameView = (TextView) convertView.findViewById(R.id.vote_item_child_name_tv);
                viewHolder.childScoreView = (TextView) convertView.findViewById(R.id.vote_item_child_score_number_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            UserEntry child = (UserEntry)getChild(groupPosition, childPosition);
            viewHolder.childNameView.setText(child.name);
            viewHolder.childScoreView.setText(child.score + "分");
            viewHolder.childScoreView.setVisibility(View.VISIBLE);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Any lookup failure, such as a missing group or an out-of-range position, counts as
            // zero children.
            int count = 0;
            try{
                List<UserEntry> childList = userGroupMap.get(groupNames.get(groupPosition));
                count = childList.size();
            }catch(Exception e){

            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            Object obj = "";
            // An empty group list yields an empty string instead of an index exception.
            if(null != groupNames && groupNames.size()>0){
                obj = groupNames.get(groupPosition);
            }
            return obj;
        }

        @Override
        public int getGroupCount() {
            return null != groupNames ? groupNames.size() :0 ;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new GroupViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_group, null);

                viewHolder.expandIconView = (ImageView) convertView.findViewById(R.id.vote_item_group_expand_iv);
                viewHolder.collapseIconView = (ImageView) convertView.findViewById(R.id.vote_item_group_collaps_iv);
                viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.vote_item_group_name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            // Exactly one of the two icons is visible, matching the group's expanded state.
            if (isExpanded) {
                viewHolder.expandIconView.setVisibility(View.VISIBLE);
                viewHolder.collapseIconView.setVisibility(View.GONE);
            } else {
                viewHolder.expandIconView.setVisibility(View.GONE);
                viewHolder.collapseIconView.setVisibility(View.VISIBLE);
            }

            String groupName = (String)getGroup(groupPosition);
            // The header shows the group name with its user count, so a group "G1" with 2 users
            // reads "G1(2)".
            viewHolder.groupNameView.setText(groupName + "(" + getChildrenCount(groupPosition) + ")");
            return convertView;
        }
    }
}
