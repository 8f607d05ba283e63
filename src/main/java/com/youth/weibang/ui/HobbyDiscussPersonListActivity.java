/*
 * Shows the members of one discussion group as rows with avatar, nickname and hobby labels.
 * onCreate registers with EventBus, then parseIntent reads the group id and selected label names,
 * sends the member-list request and builds an empty adapter, which initView attaches. The
 * WB_GET_DISCUSSION_GROUP_USER_LIST result arrives in onEventMainThread, which attaches a new
 * adapter over the returned list. Tapping a row opens that member's detail page, with an industry
 * or hobby entry type chosen by the group's industry id.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HobbyDiscussPersonListActivity extends BaseActivity {

    /**
     * Used both as the key returned by getKey and as the log tag.
     */
    private static String tag = HobbyDiscussPersonListActivity.class.getSimpleName();

    private String groupId;
    /**
     * Label names chosen before this screen opened; rows place these first. A missing extra leaves
     * this null, which the row code allows.
     */
    private ArrayList<String> selectLabelNames;

    private ListView listView;
    private List<LabelDiscussionGroupUserListDef> userList;
    private PersonListAdapter adapter;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hobby_discuss_person_list_layout);

        // Registered before parseIntent sends the request, so the handler is already listening
        // when the member-list result is posted.
        EventBus.getDefault().register(this);

        // parseIntent must run first because it creates the adapter that initView attaches.
        parseIntent(getIntent());
        initView();

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("在线人员列表");

        listView = (ListView) findViewById(R.id.discuss_person_listview);
        listView.setAdapter(adapter);

    }


    /**
     * Only a code-200 member-list result with data is used; any other result leaves the current
     * list as it is. A new adapter is attached instead of notifying the old one, because the old
     * adapter still holds the previous list object.
     */
    public void onEventMainThread(WBEventBus eventBus){
        if (WBEventBus.WBEventOption.WB_GET_DISCUSSION_GROUP_USER_LIST == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200 && eventBus.getData() != null) {
                userList = (List<LabelDiscussionGroupUserListDef>) eventBus.getData();
                adapter = new PersonListAdapter(userList);
                listView.setAdapter(adapter);
            }
        }
    }

    private void parseIntent(Intent intent) {
        selectLabelNames = intent.getStringArrayListExtra("select_label_names");
        groupId = intent.getStringExtra("group_id");
        LabelDataManager.requestDiscussionGroupUserList(groupId);
        userList = new ArrayList<LabelDiscussionGroupUserListDef>();
        adapter = new PersonListAdapter(userList);
    }

    /**
     * getCount and getItem treat a null list as empty.
     */
    private class PersonListAdapter extends BaseAdapter{
        private List<LabelDiscussionGroupUserListDef> users;

        public PersonListAdapter(List<LabelDiscussionGroupUserListDef> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return users != null ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View tempView = null;
            ViewHolder viewHolder;

            // A row is inflated and its views cached in a ViewHolder only when there is no
            // recycled view; otherwise the holder is read back from the view's tag.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                tempView = LayoutInflater.from(HobbyDiscussPersonListActivity.this).inflate(R.layout.list_item_with_lable, null);

                viewHolder.avatarView = (ImageView) tempView.findViewById(R.id.list_item_with_lable_avatar);
                viewHolder.distanceView = (TextView) tempView.findViewById(R.id.list_item_with_lable_distance);
                viewHolder.goodView = (TextView) tempView.findViewById(R.id.list_item_with_lable_good_tv);
                viewHolder.nameView = (TextView) tempView.findViewById(R.id.list_item_with_lable_name);
                viewHolder.labelGroup = (LableViewGroup) tempView.findViewById(R.id.list_item_with_lable_lable_group);
                viewHolder.volunteerView = (TextView) tempView.findViewById(R.id.list_item_with_lable_volunteer);

                tempView.setTag(viewHolder);

            } else {
                tempView = convertView;
                viewHolder = (ViewHolder) tempView.getTag();
            }

            // The null check that follows covers the avatar and name; a null user's row is left
            // without labels or a click action further below.
            final LabelDiscussionGroupUserListDef user = users.get(position);

            if (user != null) {

                ImageLoader2.loadImage(ImageLoader2.KIND_USER, user.getAvatarThumbnailUrl(), viewHolder.avatarView);
                viewHolder.nameView.setText(user.getNickname());
            }


            // A recycled row may still show another user's state, so these three fields are hidden
            // on every bind.
            viewHolder.volunteerView.setVisibility(View.GONE);
            viewHolder.distanceView.setVisibility(View.GONE);
            viewHolder.goodView.setVisibility(View.GONE);

            if (user == null) {
                viewHolder.labelGroup.removeAllViews();
                tempView.setOnClickListener(null);
                return tempView;
            }

            // Splitting an empty string yields one empty element, which the isEmpty check skips,
            // so a user with no labels gets an empty label row.
            String[] labelNameList = user.getAllLabelNames().split(",");

            Logger.log(tag, "labelNameList = " + user.getAllLabelNames());

            viewHolder.labelGroup.setSingleLine(true);
            viewHolder.labelGroup.removeAllViews();
            if (labelNameList != null && labelNameList.length > 0) {
                // selected labels are moved to the front, in their selection order
                int k = 0;
                // k counts the selected labels placed so far. Each selected label is inserted at
                // the smaller of its selection index and k, so the index never exceeds the current
                // child count. Example with selection [A, B] and labels "C,B,A": C is appended,
                // giving [C]; B has index 1 > k=0 and goes to 0, giving [B, C]; A has index 0 <=
                // k=1 and goes to 0, giving [A, B, C].
                for (String s : labelNameList) {

                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }

                    Label l = Label.createSmallLabelWithType(HobbyDiscussPersonListActivity.this, LabelsDef.LabelType.HOBBY, s);

                    if (selectLabelNames != null && selectLabelNames.contains(s)) {
                        if (selectLabelNames.indexOf(s) <= k) {
                            viewHolder.labelGroup.addView(l, selectLabelNames.indexOf(s));
                        } else {
                            viewHolder.labelGroup.addView(l, k);
                        }
                        k++;
                    } else {
                        viewHolder.labelGroup.addView(l);
                    }
                }
            }

            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If the group has an industry id, the detail page gets the industry entry
                    // type and the industry name; an empty IndustryDef is used when none is found,
                    // so getIndustryName still has an object to call. Otherwise the hobby entry
                    // type and a fixed title are passed.
                    LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDataManager.getDiscussionGroupDef(groupId);
                    if (labelDiscussionGroupDef != null && !TextUtils.isEmpty(labelDiscussionGroupDef.getIndustryId())) {

                        IndustryDef industryDef = LabelDataManager.getIndustryDef(labelDiscussionGroupDef.getIndustryId());
                        if (industryDef == null) {
                            industryDef = new IndustryDef();
                        }
                        UIHelper.startNewPersonDetail(HobbyDiscussPersonListActivity.this, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, groupId, industryDef.getIndustryName(), "");

                    } else {
                        UIHelper.startNewPersonDetail(HobbyDiscussPersonListActivity.this, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, groupId, "兴趣爱好", "");
                    }
                }
            });

            return tempView;

        }
    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder{
        ImageView avatarView;
        TextView nameView;
        TextView distanceView;
        TextView goodView;
        TextView volunteerView;
        LableViewGroup labelGroup;
    }

}
