/*
 * Lists the organizations where the current user holds a managing level, sorted by pinyin, and
 * lets the user tick at most one of them. The selection lives in three activity fields that each
 * row's checkbox toggles; toggling rebinds the whole list so only the chosen row shows as checked.
 * The header button returns the selection (id, name, level) as the activity result, or empty
 * values and level 0 when nothing is ticked.
 */
package com.youth.weibang.ui;

import android.app.Activity;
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
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedbackSelectOrgActivity extends BaseActivity {

    public static final String TAG = FeedbackSelectOrgActivity.class.getSimpleName();

    /**
     * Never null once initData has run; the adapter still checks it in case it is read earlier.
     */
    private List<OrgUserListDefRelational> orgList = null;
    private ListView listView;
    private OrgListAdapter orgAdapter;
    /**
     * Placeholder skin; initView replaces it with the user's skin before picking the header icon.
     */
    private int skinStyle = R.style.youth_weibang_Skin_Weibang5;

    /**
     * An empty id means no organization is selected; name and level are reset together with it.
     */
    private String selectedOrgId = "";
    private String selectedOrgName = "";
    private int selectedOrgLevel = 0;

    /**
     * Rebinding every row is what unchecks the previously selected row after a toggle.
     */
    private void refreshList() {
        if (orgAdapter != null) {
            orgAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // A null result becomes an empty list, so the sort below and the adapter both work on it.
        orgList = OrgUserListDefRelational.getManagerLevelOrgList(getMyUid());
        if (orgList == null) {
            orgList = new ArrayList<>();
        }
        // Ascending by pinyin, using String.compareTo, so the order follows the characters' code
        // values.
        Collections.sort(this.orgList, new Comparator<OrgUserListDefRelational>() {
            @Override
            public int compare(OrgUserListDefRelational lhs, OrgUserListDefRelational rhs) {
                return lhs.getPinYin().compareTo(rhs.getPinYin());
            }
        });
    }

    private void initView() {
        setHeaderText("选择组织");
        showHeaderBackBtn(true);
        skinStyle = ThemeUtils2.getSkinStyle(this);
        setsecondImageView(ThemeUtils.getHeaderIcon(skinStyle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever the three fields hold at the moment of tapping; with nothing
                // ticked the caller gets "", "" and 0.
                Intent intent = new Intent(FeedbackSelectOrgActivity.this, ReportActivity.class);
                intent.putExtra("select_org_id", selectedOrgId);
                intent.putExtra("select_org_name", selectedOrgName);
                intent.putExtra("select_org_level", selectedOrgLevel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        orgAdapter = new OrgListAdapter();
        listView.setAdapter(orgAdapter);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_select_org_layout);
        initData();
        initView();
    }

    private class OrgListAdapter extends BaseAdapter {

        public OrgListAdapter() {

        }

        @Override
        public int getCount() {
            if (orgList != null) {
                return orgList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (orgList != null) {
                return orgList.get(position);
            }
            return new OrgUserListDefRelational();
        }

        @Override
        public long getItemId(int position) {
            if (orgList != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OrgItemHolder holder;
            // Reuses recycled rows through the holder stored in the view tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new OrgItemHolder();
                convertView = LayoutInflater.from(FeedbackSelectOrgActivity.this).inflate(R.layout.feedback_select_org_item_layout, null);
                holder.orgNameView = (TextView) convertView.findViewById(R.id.feedback_item_orgname_tv);
                holder.orgLevelIcon = (ImageView) convertView.findViewById(R.id.feedback_item_org_level_iv);
                holder.checkBox = (PrintCheck)convertView.findViewById(R.id.feedback_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (OrgItemHolder) convertView.getTag();
            }

            final OrgUserListDefRelational def = (OrgUserListDefRelational) getItem(position);
            holder.orgNameView.setText(def.getOrgName());
            // The raw level number is mapped to an enum; three levels have their own icon, and any
            // other level hides the icon.
            OrgUserListDefRelational.OrgUserLevels orgUserLevels = OrgUserListDefRelational.OrgUserLevels.getType(def.getOrgUserLevel());
            switch (orgUserLevels) {
                case SYSTEM_MANAGER:
                    holder.orgLevelIcon.setImageResource(R.drawable.ic_deputy_admin);
                    break;
                case SUPER_ADMIN:
                    holder.orgLevelIcon.setImageResource(R.drawable.ic_admin);
                    break;
                case GUEST:
                    holder.orgLevelIcon.setImageResource(R.drawable.ic_guest);
                    break;
                default:
                    holder.orgLevelIcon.setVisibility(View.GONE);
                    break;
            }

            // Cleared first because row views are recycled; only the row whose id equals a
            // non-empty selected id ends up checked.
            holder.checkBox.setChecked(false);
            if (!TextUtils.isEmpty(selectedOrgId) &&
                    TextUtils.equals(selectedOrgId, def.getOrgId())) {
                holder.checkBox.setChecked(true);
            }

            // Toggle rule: tapping the selected row clears the selection, tapping another row
            // replaces it. With A selected, tapping B selects B, and refreshList then redraws A
            // unchecked.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(selectedOrgId, def.getOrgId())) {
                        selectedOrgId = "";
                        selectedOrgName = "";
                        selectedOrgLevel = 0;
                    } else {
                        selectedOrgId = def.getOrgId();
                        selectedOrgName = def.getOrgName();
                        selectedOrgLevel = def.getOrgUserLevel();
                    }
                    refreshList();
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views.
         */
        class OrgItemHolder {
            TextView orgNameView;
            ImageView orgLevelIcon;
            PrintCheck checkBox;
        }
    }

}
