/*
 * Lists the share actions of one organization and lets the user create new ones. The org id
 * arrives through the "orgId" extra set by start(), and readIntent stores it and asks
 * OrgDataManager for the actions. The reply comes back as a WBEventBus event, which
 * onEventMainThread routes into the ShareActionAdapter. The header's second button requests the
 * list of creatable media, and that reply opens a grid dialog where picking an entry leads to an
 * action menu, the map action creator or a URL detail page. The activity stays registered on the
 * default EventBus from onCreate to onDestroy so that these replies reach it.
 */
package com.youth.weibang.ui.mapservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResDataListGetCreateShareActionList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaCreatorAdapter;
import com.youth.weibang.adapter.ShareActionAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.OrgShareMediaMapActionCreatorActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapManageActionActivity extends BaseActivity {

    private static String logTag = MapManageActionActivity.class.getSimpleName();

    private TextView emptyView;
    private RecyclerView recyclerView;

    private String orgId;

    private ShareActionAdapter adapter;

    /**
     * Starts this screen for the given organization, storing the id under "orgId", the key that
     * readIntent reads back.
     */
    public static void start(Activity activity, String orgId){
        Intent intent = new Intent(activity, MapManageActionActivity.class);
        intent.putExtra("orgId", orgId);
        activity.startActivity(intent);
    }

    private void initView(){

        setHeaderText("管理活动");
        // The second header icon asks the server, with the app theme value, for the media this
        // user can create in the org. The answer arrives as
        // SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC and opens the creator dialog.
        setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityApi.getCreateShareActionList(getMyUid(), orgId, ThemeUtils.getThemeValue(getAppTheme()));
            }
        });
        showHeaderBackBtn(true);
        emptyView = (TextView) findViewById(R.id.manage_action_empty_tv);
        recyclerView = (RecyclerView) findViewById(R.id.manage_action_recyView);

        // The adapter starts with no data, so rows appear only once the action list event sets
        // them.
        adapter = new ShareActionAdapter(this, null);
        recyclerView.setPadding(0, 0, 0, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before readIntent because readIntent already sends the first fetch,
        // and its reply event must find this subscriber.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_manage_action);
        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each WBEventBus post. Events with other options, or with a code
     * other than 200, are ignored, so a failed request leaves the current list untouched.
     */
    public void onEventMainThread(WBEventBus event){
        if (WBEventBus.WBEventOption.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC == event.getEventOption()){
            if (event.getCode() == 200 && event.getData() != null){
                ResBodyGetCreateShareActionList list = (ResBodyGetCreateShareActionList) event.getData();
                if (list != null){
                    // The dialog receives this activity's org id and the server's creatable list.
                    // A null list makes showCreatorDialog return without showing anything.
                    showCreatorDialog(orgId, list.getData().getCreateShareActionList());
                }
            }
        }else if (WBEventBus.WBEventOption.WB_GET_CAN_MANGEAGE_ORG_POINTS == event.getEventOption()){
            if (event.getCode() == 200 && event.getData() != null) {
                // A non-empty list replaces the adapter's data; an empty one clears the old rows
                // and shows the empty view.
                ArrayList acList = (ArrayList) event.getData();
                if (acList != null && acList.size() > 0) {
                    adapter.setActions((ArrayList) event.getData());
                    emptyView.setVisibility(View.GONE);
                }else {
                    adapter.setActions(acList);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }else if (WBEventBus.WBEventOption.WB_HANDLE_REMOVE_CREATE_PAGE == event.getEventOption()){
            // After a create page reports its removal, the list is fetched again one second later.
            // The Handler is created on the main thread, so loadActions runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadActions();
                }
            }, 1000);
        }
    }

    /**
     * A null intent leaves orgId null, yet the fetch is still sent.
     */
    private void readIntent(Intent intent){
        if (intent != null){
            orgId = intent.getStringExtra("orgId");
        }
        loadActions();
    }

    /**
     * Only sends the request; the result comes back later through the
     * WB_GET_CAN_MANGEAGE_ORG_POINTS branch of onEventMainThread.
     */
    private void loadActions(){
        OrgDataManager.fetchShareActions(getMyUid(), orgId);
    }

    /**
     * 显示创建item 的dialog
     */
    private void showCreatorDialog(final String orgId, List<CanCreateShareMedia> createShareMediaList) {

        if (createShareMediaList == null){
            return;
        }

        Timber.i("showOverlayClickDig >>> ");

        // Tapping outside does not close the dialog; only the close button or choosing an entry
        // dismisses it.
        final ConfirmDialog digCamera = new ConfirmDialog(this);
        digCamera.setCanceledOnTouchOutside(false);
        digCamera.show();
        Window win = digCamera.getWindow();
        // show() runs first, and the grid layout is then set directly on the dialog window,
        // centred, so its views are looked up through the window.
        win.setContentView(R.layout.gird_pop_layout);
        win.setGravity(Gravity.CENTER);

        final WBGridView typeGv = (WBGridView) win.findViewById(R.id.org_share_media_creator_gv);
        final PrintButton typeClosePtn = (PrintButton) win.findViewById(R.id.map_point_close_ptn);
        // This grid adapter belongs to the dialog and is separate from the activity's list adapter
        // field of the same name.
        final OrgShareMediaCreatorAdapter adapter = new OrgShareMediaCreatorAdapter(this, getMyUid(), createShareMediaList);
        typeGv.setAdapter(adapter);

        typeClosePtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                digCamera.dismiss();

            }

        });

        adapter.setOnMediaClickListener(new OrgShareMediaCreatorAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(CanCreateShareMedia creatorDef) {

                Timber.i("onIconClick >>> creatorDef = %s", creatorDef);

                if (creatorDef == null) {
                    return;
                }

                // Entries are handled in this order. A non-empty action list in the entry's action
                // info opens a menu of those actions; failing that, actionType "MapActivity" opens
                // the map action creator for the org; failing that, an entry with a URL detail
                // opens that page. An entry matching none of these just closes the dialog.
                if (creatorDef.getActionInfo() != null && creatorDef.getActionInfo().getList() != null && creatorDef.getActionInfo().getList().size() > 0){
                    showActionMenu(orgId, creatorDef.getActionInfo().getMenuTitle(), creatorDef.getActionInfo().getList());
                }else if (TextUtils.equals("MapActivity", creatorDef.getActionType())){
                    OrgShareMediaMapActionCreatorActivity.launch(MapManageActionActivity.this, orgId);
                } else {
                    // A null share media type is reported as "0", so an entry without a type logs
                    // EnterShareMediaSend with "0".
                    String shareMediaType = creatorDef.getShareMediaType() != null ? creatorDef.getShareMediaType().toString() : "0";
                    if (creatorDef.getUrlDetail() != null) {

                        discoverWeibangVisit("EnterShareMediaSend", shareMediaType, "");

                        // The org parameters are tagged fromEntry=mapService before the URL detail
                        // page opens.
                        ContentValues contentValues = UrlDetailBuilder.buildOrgParam(orgId);
                        contentValues.put("fromEntry", "mapService");
                        UIHelper.openUrlDetail(MapManageActionActivity.this, creatorDef.getUrlDetail(), contentValues);
                    }
                }

                // Reached for every non-null entry, so the dialog closes after any choice,
                // including one that opened nothing.
                digCamera.dismiss();
            }
        });

    }

    /**
     * Builds one menu item per action, labelled with the action's name. A null or empty list still
     * shows the menu, with no items.
     */
    private void showActionMenu(final String orgId, String menuTitle, List<ResDataListGetCreateShareActionList> list){
        List<ListMenuItem> listMenuItem = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (final ResDataListGetCreateShareActionList action: list){
                ListMenuItem item = new ListMenuItem(action.getName(), new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // Each item runs its action's URL detail as a QR action, with the org
                        // parameters tagged fromType=mapService rather than the fromEntry key used
                        // in the dialog path.
                        ContentValues contentValues = UrlDetailBuilder.buildOrgParam(orgId);
                        contentValues.put("fromType", "mapService");
                        UIHelper.handleQRAction(MapManageActionActivity.this, QRActionDef.newInsDef(action.getUrlDetail(), contentValues));
                    }
                });
                listMenuItem.add(item);
            }
        }
        ListMenuDialog.showMenu(MapManageActionActivity.this, menuTitle, listMenuItem);
    }
}
