/*
 * Shows the accepted members of an organization as a checkable list, leaving out the current user
 * and filtering by the batch mode passed in the intent. When the user confirms, it sends the
 * checked uids to MapAttentionManager, either to request map attention or to end it. initData
 * picks the mode, then either filters the cached list at once or asks MapAttentionManager to fetch
 * the attention collection. In the fetch case, the WB_GET_MAP_ATTENTION_USER_COLLECTION event
 * later runs filterUserList and hands the new list to the adapter. The activity and adapter share
 * the same OrgUserListDefRelational objects, so the checked flag written by rows and the
 * select-all box is the same flag the confirm button reads. Launch and disband results arrive as
 * event bus events and close the screen on code 200.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapAttentionMultSelectListActivity extends BaseActivity {

    public static final String TAG = MapAttentionMultSelectListActivity.class.getSimpleName();

    /**
     * Carries the ordinal of a MultSelcetType, which is read back through MultSelcetType.getType,
     * so a missing or unknown value becomes NONE.
     */
    public static String EXTRA_MULT_SELECT_INTENT = "mult_selcet_intent"; //MultSelcetType
    public static String EXTRA_ORG_ID = "org_id";

    private MultSelcetType selectType = MultSelcetType.NONE;
    private RelativeLayout allSelectLayout;
    private PrintCheck allSelectCheckBox;
    private View allSelectUnderline;
    private ListView listView;
    private MapAttentionMultSelectListAdapter adapter;

    private String orgId = "";
    private List<OrgUserListDefRelational> userList = null;

    /**
     * Only filterUserList writes this, and initView reads it once to show or hide the select-all
     * row and the confirm button; when the list still has to be fetched it keeps its default of
     * true.
     */
    private boolean hasUsers = true;//列表中是否有可选人员的标识 true 有 false 无
    /**
     * Passed as the third argument of OrgDataManager.getOrgUserList; it is true when
     * UserStatusHelper reports the current user as an org manager.
     */
    private boolean mapAttentionEnabled = false;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_attention_mult_select_list);
        // Paired with unregister in onDestroy; between the two calls onEventMainThread receives
        // WBEventBus events.
        EventBus.getDefault().register(this);

        // initData must run before initView, because initView reads selectType for the header text
        // and hasUsers for the layout.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            selectType = MultSelcetType.getType(it.getIntExtra(EXTRA_MULT_SELECT_INTENT, MultSelcetType.NONE.ordinal()));
            orgId = it.getStringExtra(EXTRA_ORG_ID);
        }
        mapAttentionEnabled = UserStatusHelper.isOrgManager(getApplicationContext());
        // When the cached attention count is above zero, the list is filtered now; otherwise
        // userList stays null and the adapter starts empty until the fetch event arrives.
        if (MapAttentionManager.getAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
            filterUserList();
        } else {
            MapAttentionManager.fetchAttentionUserCollection();
        }
    }

    /**
     * 过滤掉已关注/未关注的人员
     */
    private void filterUserList() {

        this.userList = OrgDataManager.getOrgUserList(orgId, 0, mapAttentionEnabled);
        if (this.userList == null) {
            this.userList = new ArrayList<OrgUserListDefRelational>();
        }



        // Removing through the iterator lets the list shrink during the loop without a
        // ConcurrentModificationException. Rows not agreed and the user's own row are always
        // dropped. ADD keeps only members not yet attentioned, REMOVE keeps only attentioned ones,
        // and NONE keeps the rest. Example: with agreed members A, B and C where only B is
        // attentioned, ADD leaves A and C and REMOVE leaves B.
        for (Iterator<OrgUserListDefRelational> iterator = userList.iterator(); iterator.hasNext();) {
            OrgUserListDefRelational relational = iterator.next();
            if (!relational.isAgree() || TextUtils.equals(relational.getUid(), getMyUid())) {
                iterator.remove();
            }
            //批量开通和关闭的时候筛选
            else if (MultSelcetType.ADD_MAP_ATTEN==selectType) {
                if (MapAttentionManager.isAttentioned(relational.getUid())) {
                    iterator.remove();
                }
            } else if (MultSelcetType.REMOVE_MAP_ATTEN==selectType){
                if (!MapAttentionManager.isAttentioned(relational.getUid())) {
                    iterator.remove();
                }
            }
        }
        if(userList.size() > 0){
            hasUsers = true;
        }else{
            hasUsers = false;
        }
    }

    private void initView() {

        allSelectLayout = (RelativeLayout) findViewById(R.id.all_select_layout);
        allSelectCheckBox = (PrintCheck) findViewById(R.id.all_select_check_box);
        allSelectUnderline = findViewById(R.id.all_select_layout_underline);

        // NONE matches neither branch, so no header text is set.
        if(MultSelcetType.ADD_MAP_ATTEN == selectType){
            setHeaderText("批量申请足迹圈关注");
        }else if(MultSelcetType.REMOVE_MAP_ATTEN == selectType){
            setHeaderText("批量解除足迹圈关注");
        }
        showHeaderBackBtn(true);
        if(hasUsers){
            allSelectLayout.setVisibility(View.VISIBLE);
            allSelectUnderline.setVisibility(View.VISIBLE);
            // The confirm button gathers the uids of checked rows in list order; in NONE mode it
            // does nothing beyond logging the count.
            setsecondImageView(ThemeUtils.getSecondImageRes(ThemeUtils2.getThemeColor(this)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> uidsList = new ArrayList<String>();
                    if (userList != null && userList.size() > 0) {
                        for (OrgUserListDefRelational userListDefRelational : userList) {
                            if (userListDefRelational.isChecked()) {
                                uidsList.add(userListDefRelational.getUid());
                            }
                        }
                    }
                    Logger.log(TAG,"uidsList size = " +uidsList.size());
                    // The screen closes only when the WB_LAUNCH_MAP_ATTENTION event later reports
                    // 200, not when the dialog is confirmed.
                    if(MultSelcetType.ADD_MAP_ATTEN == selectType){//批量打开关注
                        if(uidsList.size() > 0){
                            DialogUtils.showConfirmDialog(MapAttentionMultSelectListActivity.this,
                                    "温馨提示",
                                    "您确定关注选中的人员吗？",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        MapAttentionManager.launchMapAttention(uidsList);
                                }
                            });
                        }else{
                            ToastUtils.show(MapAttentionMultSelectListActivity.this, "没有选择人员");
                        }
                    } else if (MultSelcetType.REMOVE_MAP_ATTEN == selectType){//批量取消关注
                        // Each checked uid becomes one map pairing calling_uid (the current user)
                        // with called_uid; two checked uids give two maps sharing the same
                        // calling_uid.
                        final List<Map<String,String>> parameterValues = new ArrayList<Map<String, String>>();
                        String uid = UserSession.getMyUid();
                        for(String userId : uidsList){
                            Map<String,String> map = new HashMap<String,String>();
                            map.put( "calling_uid" , uid);
                            map.put("called_uid",userId);
                            parameterValues.add(map);
                        }
                        Logger.log(TAG,"parameterValues = " +parameterValues.toString());
                        if(parameterValues.size() > 0){
                            DialogUtils.showConfirmDialog(MapAttentionMultSelectListActivity.this, "温馨提示",
                                    "您确定解除关注吗？",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MapAttentionManager.disbandMapAttention(parameterValues);
                                }
                            });
                        }else{
                            ToastUtils.show(MapAttentionMultSelectListActivity.this, "没有选择已关注人员");
                        }
                    }

                }
            });

        }else{
            allSelectLayout.setVisibility(View.GONE);
            allSelectUnderline.setVisibility(View.GONE);
        }

        // Copies the select-all box state onto every row. Until filterUserList has run, userList
        // is null and there are no rows to update.
        allSelectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userList != null) {
                    for (OrgUserListDefRelational userListDefRelational : userList) {
                        userListDefRelational.setChecked(allSelectCheckBox.isChecked());
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });


        listView = (ListView) findViewById(R.id.mult_select_list_view);
        // The adapter keeps the same list reference, which may still be null here; getCount treats
        // null as zero rows.
        adapter = new MapAttentionMultSelectListAdapter(this, userList, selectType);
        listView.setAdapter(adapter);

        adapter.setItemCheckedListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {

                // Recomputes the select-all box after each row change: a single unchecked row
                // clears it, and it is set only when every row is checked.
                boolean isAllChecked = true;
                for (OrgUserListDefRelational userListDefRelational : userList) {

                    if (!userListDefRelational.isChecked()) {
                        isAllChecked = false;
                        break;
                    }

                }
                allSelectCheckBox.setChecked(isAllChecked);
            }
        });

    }

    public void onEventMainThread(WBEventBus event) {

        // Events are skipped unless this instance is AppContext.currentActivity, so an instance
        // that is not in front does not react to results.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_LAUNCH_MAP_ATTENTION == event.getEventOption()) {
            // Any code other than 200 leaves the screen open with no message.
            if (event.getCode() == 200) {
                finish();
            }
        } else if (WBEventBus.WBEventOption.WB_DISBAND_MAP_ATTENTION == event.getEventOption()) {
            // Code 200 reports success and closes, code 1 reports failure and stays, and any other
            // code is ignored.
            switch (event.getCode()) {
                case 200:
                    ToastUtils.show(MapAttentionMultSelectListActivity.this, "已解除关注");
                    finish();
                    break;
                case 1:
                    ToastUtils.show(MapAttentionMultSelectListActivity.this, "解除关注失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventOption()) {
            if (event.getCode() == 200) {
                // getOrgUserList returns a new list, so the adapter must be given it through
                // setUsers before it is notified. The select-all row and confirm button keep the
                // visibility chosen in initView.
                filterUserList();
                if(adapter != null){
                    adapter.setUsers(userList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * getType maps an ordinal back to a constant, so constant order is part of the intent
     * contract; for example 2 gives REMOVE_MAP_ATTEN and 5 gives NONE.
     */
    public enum MultSelcetType {
        NONE,//不选
        ADD_MAP_ATTEN,//给未关注的人添加关注
        REMOVE_MAP_ATTEN;

        public static MultSelcetType getType(int typeInt) {
            for (MultSelcetType type : MultSelcetType.values()) {
                if (type.ordinal() == typeInt) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /**
     * An inner class, so the avatar click can read the outer orgId; the rows' checked flags live
     * on the shared OrgUserListDefRelational objects, not in the views.
     */
    public class MapAttentionMultSelectListAdapter extends BaseAdapter {

        private MapAttentionMultSelectListActivity activity;
        private LayoutInflater inflater;
        private List<OrgUserListDefRelational> users;

        private OnItemCheckedListener itemCheckedListener;

        public MapAttentionMultSelectListAdapter(MapAttentionMultSelectListActivity activity, List<OrgUserListDefRelational> users,
                              MultSelcetType selcetType) {

            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
            this.users = users;
        }

        @Override
        public int getCount() {
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return users == null ? null : users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The fresh holder is used only when a row is inflated; a recycled row brings its own
            // holder back from the tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.activity_map_attention_mult_select_list_item, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
                holder.displayNameView = (TextView) convertView.findViewById(R.id.display_name_text_view);
                holder.attentionedTextView = (TextView) convertView.findViewById(R.id.attentioned_text_view);
                holder.attentionedCheckBox = (PrintCheck) convertView.findViewById(R.id.attentioned_check_box);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgUserListDefRelational relational = users.get(position);

            if (relational != null) {

                ImageLoader2.displayImage(ImageLoader2.KIND_USER, relational.getAvatarThumbnailUrl(), holder.avatarView);
                if(!TextUtils.isEmpty(relational.getOrgRemark())){
                    holder.displayNameView.setText(relational.getOrgRemark());
                }else{
                    String name = ContactDataHelper.getDisplayName(relational.getUid());
                    holder.displayNameView.setText(name);
                }
                // 设置checkbox的选中状态
                holder.attentionedCheckBox.setChecked(relational.isChecked());

            }

            // A final copy of the holder, so the click listeners below can reach this row's check
            // box.
            final ViewHolder rowHolder = holder;
            // Flips the model flag and then notifies the activity; itemCheckedListener must be set
            // before any row is clicked.
            rowHolder.attentionedCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    users.get(position).setChecked(!users.get(position).isChecked());
                    itemCheckedListener.onItemChecked(position);
                }
            });

            // Clicking anywhere on the row toggles the box and the model flag together, then runs
            // the same select-all recount.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !users.get(position).isChecked();
                    rowHolder.attentionedCheckBox.setChecked(checked);
                    //保存状态
                    users.get(position).setChecked(checked);
                    itemCheckedListener.onItemChecked(position);
                }
            });

            // Opens the person detail page in ENTER_ORG mode for this row's uid, passing the outer
            // orgId and that organization's name.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orgName = ContactDataHelper.getOrgName(orgId);
                    // 跳转到人员详情页面
                    UIHelper.startNewPersonDetail(
                            activity,
                            relational.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG,
                            orgId,
                            orgName,
                            "");
                }
            });

            return convertView;
        }

        class ViewHolder {

            public ImageView avatarView;
            public TextView displayNameView;
            public TextView attentionedTextView;
            public PrintCheck attentionedCheckBox;
        }

        public void setItemCheckedListener(OnItemCheckedListener listener) {
            itemCheckedListener = listener;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
         */
        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
        }
    }


    /**
     * Lets the adapter tell the activity that a row's checked flag changed, so the activity can
     * refresh the select-all box.
     */
    public interface OnItemCheckedListener {
        public void onItemChecked(int position);
    }

}
