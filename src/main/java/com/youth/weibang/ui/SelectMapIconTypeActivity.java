/*
 * Lists map icon types fetched from the server and returns the one picked in the list. onCreate
 * registers on the EventBus, reads the resource id and the previously chosen icon from the intent,
 * and asks ActivityApi for the icons. The list stays empty until the SWG_GET_MAP_ICON_POST_ASYNC
 * reply arrives. onEventMainThread then takes the reply's icons, puts the passed-in icon or a
 * built-in default at the head, and hands the list to the adapter. The confirm button returns the
 * adapter's selected icon with RESULT_OK, and start launches the screen with request code 39.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectNormalAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectMapIconTypeActivity extends BaseActivity {

    public static final String TAG = SelectMapIconTypeActivity.class.getSimpleName();

    private ListView listView;
    private SelectNormalAdapter adapter;

    /**
     * Passed unchanged to SelectNormalAdapter; it becomes null when the launching intent lacks the
     * extra, since getStringExtra returns null then.
     */
    private String resourceId = "";
    /**
     * Replaced, not filled, by each successful reply, which is why the new list is pushed to the
     * adapter with setIcons.
     */
    private List<ResDataICONIOSGetMapIcon> icons = null;

    /**
     * Icon passed in by the caller. addDefaultIcon swaps in a placeholder when it is null or has
     * no key, and puts it first when the list is present.
     */
    private ResDataICONIOSGetMapIcon selectedIcon = null;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initData, which sends the icon request whose reply arrives as
        // an event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.feedback_select_org_layout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {

        if (getIntent() != null) {
            resourceId = getIntent().getStringExtra("weibang.intent.action.RESOURCE_ID");
            selectedIcon = (ResDataICONIOSGetMapIcon) getIntent().getSerializableExtra("weibang.intent.action.NOTICE_PARAM_DEF");
        }
        // Starts empty so the adapter created in initView has a list before the reply arrives.
        icons = new ArrayList<>();

        ActivityApi.requestMapIcons(getMyUid());
    }

    private void initView() {
        setHeaderText("选择锚点类型");
        showHeaderBackBtn(true);
        setsecondImageView( R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        adapter = new SelectNormalAdapter(this, icons, resourceId);
        listView.setAdapter(adapter);
    }

    private void confirmSelection() {
        returnResult();
    }

    private void returnResult() {
        Intent data = new Intent();
        // The result is whatever the adapter reports as selected, not the selectedIcon field;
        // callers read it under this key.
        data.putExtra("weibang.intent.action.ContentValues", adapter.getSelectedIcon());
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    private void addDefaultIcon() {
        // A missing icon or an empty key gets the placeholder key it_default, so removeIconKey
        // below always receives a non-empty key.
        if (selectedIcon == null || TextUtils.isEmpty(selectedIcon.getKey())) {
            selectedIcon = new ResDataICONIOSGetMapIcon();
            selectedIcon.setCnName("默认");
            selectedIcon.setEnName("it_default");
            selectedIcon.setKey("it_default");
        }
        // The passed-in or default icon always goes to position 0, ahead of the server list, and a
        // server entry with the same key is left out so that icon is not listed twice.
        if (icons != null) {
            removeIconKey(selectedIcon.getKey());
            icons.add(0, selectedIcon);
        }
    }

    private void removeIconKey(String key) {
        // Walks backwards so a removal does not shift the next entry to be checked. Every match
        // goes, e.g. keys [a, x, x] with key x leave [a]; null entries are skipped.
        for (int i = icons.size() - 1; i >= 0; i--) {
            if (icons.get(i) != null && key.equals(icons.get(i).getKey())) icons.remove(i);
        }
    }

    public void onEventMainThread(WBEventBus eventBus) {

        // Only the icon list reply is handled; other events are ignored.
        if (WBEventBus.WBEventOption.SWG_GET_MAP_ICON_POST_ASYNC == eventBus.getEventOption()) {

            if (eventBus.getCode() == 200) {
                ResBodyIOSGetMapIcon resBodyIOSGetMapIcon = null;
                if (eventBus.getData() != null) {
                    resBodyIOSGetMapIcon = (ResBodyIOSGetMapIcon) eventBus.getData();
                }
                if (resBodyIOSGetMapIcon != null && resBodyIOSGetMapIcon.getData() != null) {
                    // If the reply carries no icon list, icons becomes null, addDefaultIcon adds
                    // nothing and the adapter is given null.
                    icons = resBodyIOSGetMapIcon.getData().getIcons();
                    addDefaultIcon();
                    adapter.setIcons(icons);
                }
            }

        }
    }

    /**
     * Callers match request code 39 and read the chosen icon from the
     * weibang.intent.action.ContentValues extra. A null icon makes the placeholder head the list.
     */
    public static void start(Activity activity, ResDataICONIOSGetMapIcon icon, String resourceId) {
        Intent i = new Intent(activity, SelectMapIconTypeActivity.class);
        i.putExtra("weibang.intent.action.RESOURCE_ID", resourceId);
        i.putExtra("weibang.intent.action.NOTICE_PARAM_DEF", icon);
        activity.startActivityForResult(i, 39);
    }
}
