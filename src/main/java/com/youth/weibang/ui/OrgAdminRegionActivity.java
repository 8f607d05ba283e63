/*
 * Fetches a three-level administrative region tree for an organization, lets the user pick one
 * node at any level, and reports the node's id and description. initData requests the data and
 * shows a waiting dialog. The reply, handled in onEventMainThread, goes to loadRegions, which uses
 * parseRegions to build the group/item/child tree and binds it through a floating-header adapter.
 * Clicks at each level reset every check mark, mark the clicked node and call setSelectedRegion.
 * The confirm button then either posts the choice as an event or returns it as an activity result,
 * depending on activityName.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.IndustryExpandableAdapter;
import com.youth.weibang.adapter.IndustryGroupAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.module.EventDispatcher;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 获取所属行政区域
 */

public class OrgAdminRegionActivity extends BaseActivity {

    /**
     * Also serves as the key returned by getKey.
     */
    public static final String TAG = OrgAdminRegionActivity.class.getSimpleName();

    private FloatingGroupExpandableListView regionList;
    /**
     * Null until loadRegions runs; the click handlers use it to clear and refresh check marks.
     */
    private IndustryGroupAdapter regionAdapter = null;
    private WrapperExpandableListAdapter floatingAdapter = null;

    private String orgId = "";
    /**
     * Chooses how the confirm button delivers the result: as an event when it equals
     * EventDispatcher.eventActivityName, otherwise as an activity result built from this class
     * name.
     */
    private String activityName = "";

    /**
     * Maps each third-level id to its "group,item,child" index string, for example "111" →
     * "0,0,0". Filled by parseRegions.
     */
    private HashMap<String, String> regionIdMap = null;

    /**
     * Starts false, and every click handler sets it to true before using it, so each click marks
     * its node checked.
     */
    private boolean expanded = false;

    /**
     * Both stay empty until a click, and confirm sends whatever they hold.
     */
    private String selectedName = "";
    private String selectedId = "";

    /**
     * Handles third-level rows inside an inner list. clearChecked runs first so only one node
     * stays marked across all levels, and the description sent is the full "A,B,C" form. Returning
     * false leaves default click handling in place.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // The inner list's adapter must be an IndustryExpandableAdapter, or this cast throws.
            IndustryExpandableAdapter expandableListAdapter = (IndustryExpandableAdapter) parent.getExpandableListAdapter();
            if (!expanded) {
                expanded = !expanded;
            }
            regionAdapter.clearChecked();
            expandableListAdapter.setChildChecked(groupPosition, childPosition, expanded);
            regionAdapter.notifyDataSetChanged();
            IndustryExpandableAdapter.IndustryItem item = (IndustryExpandableAdapter.IndustryItem) expandableListAdapter.getChild(groupPosition, childPosition);

            if (item != null) {
                setSelectedRegion(item.id.toString(), item.desc);
            }
            return false;
        }
    };

    /**
     * Handles second-level rows inside an inner list, whose groups are IndustryItems carrying the
     * two-part "A,B" description.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            IndustryExpandableAdapter expandableListAdapter = (IndustryExpandableAdapter) parent.getExpandableListAdapter();
            if (!expanded) {
                expanded = !expanded;
            }
            regionAdapter.clearChecked();
            expandableListAdapter.setGroupChecked(groupPosition, expanded);
            regionAdapter.notifyDataSetChanged();
            IndustryExpandableAdapter.IndustryItem item = (IndustryExpandableAdapter.IndustryItem) expandableListAdapter.getGroup(groupPosition);

            if (item != null) {
                setSelectedRegion(item.id.toString(), item.desc);
            }
            return false;
        }
    };

    /**
     * regionIdMap is created before the request so parseRegions has a map to fill. The dialog is
     * closed by the reply handler or by onDestroy.
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            intent.getStringExtra("intent_select_value");

            orgId = intent.getStringExtra("intent_org_id");
            activityName = intent.getStringExtra("activity_name");

        }
        regionIdMap = new HashMap<String, String>();
        OrgDataManager.getSysAdministrationCollection(getMyUid());
        showWaittingDialog();
    }

    private void initView() {

        setHeaderText("设置行政级别");
        showHeaderBackBtn(true);

        regionList = (FloatingGroupExpandableListView) findViewById(R.id.expandableList);

        // With an empty activityName the button does nothing and the screen stays open. selectedId
        // is sent under both the select-value key and the id key.
        setsecondImageView(ThemeUtils.getOkIconRes(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(activityName)) {
                        if (TextUtils.equals(activityName, EventDispatcher.eventActivityName)) {
                            ContentValues values = new ContentValues();
                            values.put("intent_select_value", selectedId);
                            values.put("selece_id", selectedId);
                            values.put("selece_desc", selectedName);
                            values.put("intent_org_id", orgId);
                            WBEventBus.post(WBEventBus.WBEventOption.WB_SELECT_ADMINISTRATIVE, values);
                            finish();
                            return;
                        }
                        // Class.forName throws for an unknown class name; the catch below only
                        // prints it, so the screen stays open.
                        Intent intent = new Intent(OrgAdminRegionActivity.this, Class.forName(activityName));

                        intent.putExtra("intent_select_value", selectedId);
                        intent.putExtra("selece_id", selectedId);
                        intent.putExtra("selece_desc", selectedName);
                        intent.putExtra("intent_org_id", orgId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stays hidden until a top-level group is clicked in the listener set by loadRegions.
        setHeaderRightVisible(false);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choiceindustry);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Closes the dialog when the screen is left before the reply arrives.
        hideWaittingDialog();
    }

    /**
     * Only the administration-collection option is handled. A failure shows a toast, and data that
     * is not a JSONObject leaves the list empty.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG == event.getEventOption()) {

            hideWaittingDialog();

            if (event.getCode() != 200) {
                ToastUtils.showToast(this, "获取行政区域数据失败");
            } else {
                if (event.getData() != null && event.getData() instanceof JSONObject) {
                    loadRegions((JSONObject) event.getData());
                }
            }

        }
    }

    /**
     * Builds a new adapter on each reply and hands it the two inner-level listeners; top-level
     * clicks go to the listener set on the list below.
     */
    private void loadRegions(JSONObject result) {
        if (result == null) return;

        List<IndustryGroupAdapter.IndustryGroup> industryGroupList = parseRegions(result);

        regionAdapter = new IndustryGroupAdapter(this, childClickListener, groupClickListener, "");
        regionAdapter.setGroups(industryGroupList);

        floatingAdapter = new WrapperExpandableListAdapter(regionAdapter);

        regionList.setAdapter(floatingAdapter);
        regionList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Shows the confirm button, which initView hides.
                setHeaderRightVisible(true);

                if (!expanded) {
                    expanded = !expanded;
                }
                regionAdapter.clearChecked();
                regionAdapter.setGroupChecked(groupPosition, expanded);
                regionAdapter.notifyDataSetChanged();
                IndustryGroupAdapter.IndustryGroup superTreeNode = (IndustryGroupAdapter.IndustryGroup) regionAdapter.getGroup(groupPosition);

                if (superTreeNode != null) {
                    String typeName = (String) superTreeNode.name;

                    Timber.i("superTreeNode.title = %s", typeName);

                    // A top-level node is selected by its bare name, with no comma-joined path.
                    setSelectedRegion(superTreeNode.id.toString(), typeName);
                }
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });
    }

    /**
     * Walks "childs" three levels deep. For
     * {"childs":[{"id":"1","name":"A","childs":[{"id":"11","name":"B","childs":[{"id":"111","name":"C"}]}]}]}
     * it yields group 1 "A" holding item 11 with desc "A,B", which holds child 111 with desc
     * "A,B,C". A missing or empty "childs" simply gives a node with no children, and anything
     * below the third level is ignored.
     */
    private List<IndustryGroupAdapter.IndustryGroup> parseRegions(JSONObject result) {
        List<IndustryGroupAdapter.IndustryGroup> list = new ArrayList<IndustryGroupAdapter.IndustryGroup>();

        JSONArray subObj = JsonUtils.getJSONArray(result, "childs");

        if (subObj != null && subObj.length() > 0) {
            for (int i = 0; i < subObj.length(); i++) {
                // Index strings record the node's position; they are not ids.
                String key = String.valueOf(i);

                IndustryGroupAdapter.IndustryGroup superTreeNode = new IndustryGroupAdapter.IndustryGroup();

                JSONObject superNode = JsonUtils.getJSONObject(subObj, i);
                superTreeNode.id = JsonUtils.getString(superNode, "id");
                superTreeNode.name = JsonUtils.getString(superNode, "name");

                JSONArray superNodeObj = JsonUtils.getJSONArray(superNode, "childs");
                if (superNodeObj != null && superNodeObj.length() > 0) {
                    for (int j = 0; j < superNodeObj.length(); j++) {
                        String keyChild = key + "," + j;
                        JSONObject itemTree = JsonUtils.getJSONObject(superNodeObj, j);

                        IndustryExpandableAdapter.IndustryItem industryItem = new IndustryExpandableAdapter.IndustryItem();

                        industryItem.id = JsonUtils.getString(itemTree, "id");
                        industryItem.name = JsonUtils.getString(itemTree, "name");

                        // Descriptions carry the full path from the top level so the caller
                        // receives readable context.
                        industryItem.desc = superTreeNode.name + "," + industryItem.name;

                        JSONArray itemNodeObj = JsonUtils.getJSONArray(itemTree, "childs");
                        if (itemNodeObj != null && itemNodeObj.length() > 0) {
                            for (int k = 0; k < itemNodeObj.length(); k++) {
                                JSONObject itemNode = JsonUtils.getJSONObject(itemNodeObj, k);
                                IndustryExpandableAdapter.IndustryItem industryChildItem = new IndustryExpandableAdapter.IndustryItem();

                                industryChildItem.id = JsonUtils.getString(itemNode, "id");
                                industryChildItem.name = JsonUtils.getString(itemNode, "name");
                                industryChildItem.desc = superTreeNode.name + "," + industryItem.name + "," + industryChildItem.name;

                                industryItem.children.add(industryChildItem);

                                String temp = keyChild + "," + k;

                                String id = industryChildItem.id.toString();

                                // When two third-level nodes share an id, the later position
                                // overwrites the earlier one.
                                regionIdMap.put(id, temp);
                            }
                        }

                        superTreeNode.items.add(industryItem);

                    }
                }
                list.add(superTreeNode);
            }
        }
        return list;
    }

    /**
     * The last click wins, and nothing here checks that id or name is non-empty.
     */
    private void setSelectedRegion(String id, String name) {
        Timber.i("setAdministrativeLevel administrativeId = %s adminRegionName = %s", id, name);

        selectedId = id;
        selectedName = name;
    }
}
