/*
 * Lists the people found on a label map, together with their labels, praise count and distance.
 * All input comes from the intent extras: the label type, a serialized relation list (sorted on
 * arrival), the names of the labels being searched, a volunteer flag, and a ready-made count text.
 * PersonAdapter binds one LabelRelationDef per row. It shows each person's labels in the opposite
 * label style, with searched-for labels moved in front. A tap on the avatar opens the person
 * detail screen. A tap on the row calls O2OSessionActivity1.start. In both cases the entry type
 * and title come from the label type.
 */
package com.youth.weibang.ui;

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
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 兴趣爱好地图人列表界面
 */
public class InterestPersonListActivity extends BaseActivity {

    private static String tagName = InterestPersonListActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return tagName;
    }

    private LabelsDef.LabelType labelType;
    private ListView listView;
    /**
     * Sorted by LabelRelationDef's own compareTo, and never null after initFromIntent. The same
     * list object is handed to the adapter.
     */
    private List<LabelRelationDef> relationList;
    /**
     * The searched-for label names. The adapter uses this list to move matching labels to the
     * front of each row.
     */
    private ArrayList<String> labelNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);

        initFromIntent(getIntent());
    }

    private void initFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        labelType = LabelsDef.LabelType.getType(bundle.getInt("label_type"));
        setHeaderText("人员列表");
        showHeaderBackBtn(true);
        // A missing list is replaced by an empty one, so the adapter shows zero rows instead of
        // failing.
        relationList = (List<LabelRelationDef>) bundle.getSerializable("relation_list");
        if (relationList != null) {
            Collections.sort(relationList);
        } else {
            relationList = new ArrayList<LabelRelationDef>();
        }
        labelNames = bundle.getStringArrayList("label_names");
        listView = (ListView) findViewById(R.id.interest_person_listview);
        // Read from the intent itself rather than the bundle. When it is true, every row shows the
        // volunteer badge.
        boolean isVolunteer = intent.getBooleanExtra("volunteer", false);
        PersonAdapter personAdapter = new PersonAdapter(this, relationList, labelNames, isVolunteer);
        listView.setAdapter(personAdapter);
        TextView countTextView = (TextView) findViewById(R.id.interest_person_list_count_tv);
        String text = bundle.getString("text");
        // The caller builds the count text, and it is shown unchanged.
        countTextView.setText(text);
    }

    /**
     * Adapter that binds each row directly from the shared relation list. It keeps no state of its
     * own beyond the constructor arguments.
     */
    private class PersonAdapter extends BaseAdapter {

        private Context context;
        private List<LabelRelationDef> relations;
        private List<String> labelNameList;
        private boolean showVolunteer;

        public PersonAdapter(Context context, List<LabelRelationDef> relations, List<String> labelNameList, boolean showVolunteer) {
            this.relations = relations;
            this.context = context;
            this.labelNameList = labelNameList;
            this.showVolunteer = showVolunteer;
        }

        @Override
        public int getCount() {
            if (relations != null) {
                return relations.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (relations != null) {
                return relations.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Child views are looked up once per inflated row and cached in a ViewHolder kept in
            // the view's tag. Recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, null);
                holder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distanceView = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.praiseView = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.nameView = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerView = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final LabelRelationDef relationDef = relations.get(position);
            final UserInfoDef userInfo = relationDef.getUserInfoDef();
            ImageLoader2.displayImage(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), holder.avatar);
            holder.nameView.setText(userInfo.getNickname());
            if (showVolunteer)
                holder.volunteerView.setVisibility(View.VISIBLE);
            else
                holder.volunteerView.setVisibility(View.GONE);

            Logger.info(tagName, "label names = " + relationDef.getLabelNames());
            // The label names arrive as one comma-joined string. For example, "swim,,run" splits
            // into three entries, and the empty middle one is skipped below.
            String[] labels = relationDef.getLabelNames().split(",");
            holder.labelGroup.setSingleLine(true);
            // A recycled row still holds the previous person's labels, so they must be cleared
            // before new ones are added.
            holder.labelGroup.removeAllViews();
            int i = 0;
            if (labels != null && labels.length > 0) {
                for (String labelName : labels) {
                    if (TextUtils.isEmpty(labelName)) {
                        continue;
                    }
                    // Each label is drawn in the complementary style: GOODAT and NEED swap,
                    // TUTOR_DEMAND and TUTOR_SUPPLY swap, and YOUTH_ANS and YOUTH_QUIZ swap.
                    // Anything else is drawn as HOBBY.
                    LabelsDef.LabelType type = LabelsDef.LabelType.HOBBY;
                    if (labelType == LabelsDef.LabelType.GOODAT)
                        type = LabelsDef.LabelType.NEED;
                    else if (labelType == LabelsDef.LabelType.NEED)
                        type = LabelsDef.LabelType.GOODAT;
                    else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND)
                        type = LabelsDef.LabelType.TUTOR_SUPPLY;
                    else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY)
                        type = LabelsDef.LabelType.TUTOR_DEMAND;
                    else if (labelType == LabelsDef.LabelType.YOUTH_ANS)
                        type = LabelsDef.LabelType.YOUTH_QUIZ;
                    else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ)
                        type = LabelsDef.LabelType.YOUTH_ANS;
                    Label label = Label.createSmallLabelWithType(context, type, labelName);
                    // labelNameList and labelNames are the same list here. i counts the
                    // searched-for labels placed so far. A match is inserted at its searched index
                    // when that index is at most i, otherwise at i, so matches always come before
                    // unmatched labels. Example: with searched [A,B,C] and labels "C,x,A", C goes
                    // in at 0, then x is appended, then A goes in at 0, giving A, C, x.
                    if (labelNameList != null && labelNameList.contains(labelName)) {
                        if(labelNames.indexOf(labelName) <= i) {
                            holder.labelGroup.addView(label, labelNames.indexOf(labelName));
                        } else {
                            holder.labelGroup.addView(label, i);
                        }
                        i++;
                    } else {
                        holder.labelGroup.addView(label);
                    }
                }
            }

            if (relationDef != null) {
                holder.praiseView.setText("" + relationDef.getPraiseCount());
                // One decimal place in kilometres from 1000 m up. For 1234 m, 1.234 times 10 is
                // 12.34, which rounds to 12 and shows "1.2 km". For 1250 m it rounds to 13 and
                // shows "1.3 km".
                if (relationDef.getDistance() >= 1000) {
                    double d = Math.round(((double) relationDef.getDistance() / 1000) * 10);
                    d = d / 10;
                    holder.distanceView.setText(d + " km");
                } else {
                    // Below 1000 m the metres are truncated, not rounded, so 999.7 shows as "999
                    // m".
                    holder.distanceView.setText((int)relationDef.getDistance().doubleValue() + " m");
                }
                holder.distanceView.setVisibility(View.VISIBLE);
            }
            // The listener is made again on every bind so it captures this row's userInfo. A
            // recycled view would otherwise open the previous person.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (labelType == LabelsDef.LabelType.HOBBY) {
                        UIHelper.startNewPersonDetail(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
                    }
                    // The label type holds one value, so at most one of these separate checks
                    // fires. Each passes the uid with a matching entry type and title.
                    if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED)
                        UIHelper.startNewPersonDetail(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
                    if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        UIHelper.startNewPersonDetail(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "就近家教", "");
                    }
                    if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        UIHelper.startNewPersonDetail(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });
            // A row tap passes the same uid and entry type to O2OSessionActivity1.start. The tutor
            // title is "就近家教地图" here but "就近家教" for the avatar tap.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (labelType == LabelsDef.LabelType.HOBBY) {
                        O2OSessionActivity1.start(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
                    } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
                        O2OSessionActivity1.start(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
                    } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        O2OSessionActivity1.start(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "" ,"就近家教地图","");
                    } else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        O2OSessionActivity1.start(InterestPersonListActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });
            return view;
        }

        /**
         * Caches the child views of one inflated row, so getView skips repeated findViewById
         * calls.
         */
        private class ViewHolder {
            LableViewGroup labelGroup;
            ImageView avatar;
            TextView nameView;
            TextView distanceView;
            TextView praiseView;
            TextView volunteerView;
        }
    }
}
