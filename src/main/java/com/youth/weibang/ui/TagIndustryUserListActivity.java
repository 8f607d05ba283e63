/*
 * Shows a list of people tied to an industry tag, taken from the launching Intent and sorted
 * nearest first. Each row shows the avatar, the display name, comma-separated labels with the
 * caller's selected labels moved to the front, a praise count and a distance. initData reads the
 * extras and sorts the list, then initDate binds the adapter and the header count text. The
 * adapter reads that same list, the selection ids and the industry held by the activity. Tapping
 * the avatar opens the person's detail page and tapping the row opens a one-to-one chat, both
 * tagged with the industry id and name.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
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
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagIndustryUserListActivity extends BaseActivity {

    private static final String TAG = TagIndustryUserListActivity.class.getSimpleName();


    private ListView listView;

    /**
     * Rows come from the "user_list" extra; getView and the sort read "distance",
     * "praise_total_count", "label_names", "user_id" and "avatar_thumbnail_url" from each entry.
     */
    private List<ContentValues> userList;
    /**
     * Never null after initData: an unknown "industry_id" yields an empty IndustryDef, so the
     * click handlers can still read its id and name.
     */
    private IndustryDef industry = null;
    /**
     * Label names picked by the caller; their order here decides where they sit at the front of
     * each row's label group.
     */
    private ArrayList<String> selectedIdList;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);
        initData(getIntent());
    }

    /**
     * All extras are read and the list sorted before initDate hands it to the adapter, so rows
     * appear already in distance order.
     */
    private void initData(Intent initData) {
        setHeaderText("人员列表");
        showHeaderBackBtn(true);
        Bundle bundle = initData.getExtras();
        userList = new ArrayList<>();
        // The launcher must supply "user_list"; the sort below needs a non-null list.
        userList = (List<ContentValues>)initData.getSerializableExtra("user_list");
        // Sort nearest first by the "distance" value. Equal distances are reported as equal, and
        // a missing "distance" key unboxes null and throws.
        Collections.sort(userList, new Comparator<ContentValues>() {
            @Override
            public int compare(ContentValues o1, ContentValues o2) {
                if (o1.getAsDouble("distance") < o2.getAsDouble("distance")) {
                    return -1;
                } else if (o1.getAsDouble("distance") > o2.getAsDouble("distance")) {
                    return 1;
                }
                return 0;
            }
        });

        industry = LabelDataManager.getIndustryDef(bundle.getString("industry_id"));
        if(industry == null){
            industry = new IndustryDef();
        }

        // May be null when the extra is absent; the adapter then treats every label as unselected.
        selectedIdList = bundle.getStringArrayList("SELECT_ID_LIST");
        // The same bundle is passed on so the count line can show the caller's prepared "text"
        // extra.
        initDate(bundle);

    }

    private void initDate(Bundle bundle) {
        listView = (ListView) findViewById(R.id.interest_person_listview);
        UserListAdapter adapter = new UserListAdapter(this, userList,selectedIdList);
        listView.setAdapter(adapter);
        TextView countTv = (TextView) findViewById(R.id.interest_person_list_count_tv);
        countTv.setText(bundle.getString("text"));
    }


    /**
     * @说明 人员列表的适配器
     */
    private class UserListAdapter extends BaseAdapter {

        private Context context;
        private List<ContentValues> users;
        private List<String> selectedIds;

        public UserListAdapter(Context context, List<ContentValues> users,List<String> selectedIds) {
            this.users = users;
            this.context = context;
            this.selectedIds = selectedIds;
        }

        @Override
        public int getCount() {
            if (users != null)
                return users.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null)
                return users.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //复用
            ViewHolder holder = null;
            View newView = null;
            // A fresh row inflates the layout and caches its child views in a ViewHolder tag; a
            // recycled row reuses that holder, so every field set below must be reset on each
            // call.
            if (convertView == null) {
                holder = new ViewHolder();
                newView = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, null);
                holder.avatar = (ImageView) newView.findViewById(R.id.list_item_with_lable_avatar);
                holder.distance = (TextView) newView.findViewById(R.id.list_item_with_lable_distance);
                holder.goodText = (TextView) newView.findViewById(R.id.list_item_with_lable_good_tv);
                holder.name = (TextView) newView.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup = (LableViewGroup) newView.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteer = (TextView) newView.findViewById(R.id.list_item_with_lable_volunteer);
                newView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                newView = convertView;
            }

            // Hidden on every bind, including recycled rows.
            holder.volunteer.setVisibility(View.GONE);
            final ContentValues item =  users.get(position);
            if (item != null) {
                ImageLoader2.loadImage(ImageLoader2.KIND_USER, item.getAsString("avatar_thumbnail_url"), holder.avatar);
                holder.name.setText(ContactDataHelper.getDisplayName(item.getAsString("user_id")));
                // Empty pieces, as in "a,,b" or a trailing comma, are skipped in the loop below.
                String[] labels = item.getAsString("label_names").split(",");
                holder.labelGroup.setSingleLine(true);
                // Clears labels left over from a recycled row before adding this user's.
                holder.labelGroup.removeAllViews();
                if(labels != null && labels.length > 0){
                    // count is how many selected labels have been placed so far; each is inserted
                    // at its index in the selection list, capped at count, so selected labels
                    // gather at the front in selection order while others are appended. Example:
                    // selection [b, a] and labels "a,c,b": a goes to 0, c is appended, b goes to
                    // 0, giving b, a, c.
                    int count = 0;
                    for(String str : labels){
                        if(TextUtils.isEmpty(str)){
                            continue;
                        }
                        Label item2 = Label.createSmallLabel(context, str);
                        if(selectedIds != null && selectedIds.contains(str)){
                            if(selectedIdList.indexOf(str)<=count){
                                holder.labelGroup.addView(item2,selectedIdList.indexOf(str));
                            }else{
                                holder.labelGroup.addView(item2,count);
                            }
                            count++;
                        }else{
                            holder.labelGroup.addView(item2);
                        }
                    }
                }
                double distance = item.getAsDouble("distance");
                int goodCount = item.getAsInteger("praise_total_count");
                // Counts over 999 are shown as "999+": 1500 shows 999+, 42 shows 42.
                if(goodCount > 999){
                    holder.goodText.setText("999+");
                }else{
                    holder.goodText.setText(""+goodCount);
                }
                // From 1000 m up the value is shown in km with one decimal: 1234 gives
                // round(12.34) = 12, then 1.2 km. Below that the metres are truncated, so 999.7
                // shows 999 m.
                if (distance >= 1000) {
                    holder.distance.setText(Math.round(distance /1000*10)/10D +" km");
                }else{
                    holder.distance.setText((int)distance +" m");
                }
                holder.distance.setVisibility(View.VISIBLE);
            }

            // Both listeners capture this row's item, and they are set again on every getView
            // call, so a recycled view always opens the user it currently shows.
            holder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item != null) {
                        UIHelper.startNewPersonDetail(TagIndustryUserListActivity.this, item.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
                    }
                }
            });
            // A tap elsewhere on the row opens a chat session rather than the detail page.
            newView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item != null) {
                        O2OSessionActivity1.start(TagIndustryUserListActivity.this, item.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
                    }
                }
            });

            return newView;
        }

        private class ViewHolder {
            ImageView avatar;
            TextView distance;
            TextView goodText;
            TextView name;
            LableViewGroup labelGroup;
            TextView volunteer;
        }

    }

}
