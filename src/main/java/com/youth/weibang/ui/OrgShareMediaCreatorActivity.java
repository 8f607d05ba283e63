/*
 * Shows the share-media kinds that can be created for an organization and sends a tap to the
 * matching creation flow. onCreate registers with EventBus first. initData then reads the org id
 * and fires the create-action list request, and initView binds an adapter over an empty list. The
 * reply comes back through onEventMainThread, which hands the list to the adapter. A tap opens a
 * sub-action menu, launches the map-based creator, or builds a QRActionDef for
 * UIHelper.handleQRAction. Two bus events close the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResDataListGetCreateShareActionList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaCreatorAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgShareMediaCreatorActivity extends BaseActivity {

    public static final String TAG = OrgShareMediaCreatorActivity.class.getSimpleName();

    private String orgId = "";
    private GridView gridView;
    private OrgShareMediaCreatorAdapter adapter = null;
    /**
     * Created empty in initData and passed to the adapter in initView, so initData must run first
     * or the adapter would be built with null.
     */
    private List<CanCreateShareMedia> mediaList = null;

    private void initData() {
        this.orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
        this.mediaList = new ArrayList<>();

        // The reply is not returned here but delivered as a
        // SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC event, which is why onCreate
        // registers with EventBus before calling initData.
        ActivityApi.getCreateShareActionList(getMyUid(), orgId, ThemeUtils.toThemeCode(getAppTheme()));

        Timber.i("initData >>> mOrgId = %s", this.orgId);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("发布公告");

        gridView = (GridView) findViewById(R.id.org_share_media_creator_gv);
        adapter = new OrgShareMediaCreatorAdapter(OrgShareMediaCreatorActivity.this, getMyUid(), this.mediaList);
        gridView.setAdapter(adapter);
        adapter.setOnMediaClickListener(new OrgShareMediaCreatorAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(CanCreateShareMedia media) {
                Timber.i("onIconClick >>> ");
                if (media == null) {
                    return;
                }
                // Falls back to "0" when the media has no type; otherwise the type's toString
                // value is used, and it only feeds the visit record below.
                String shareType = "0";
                if (media.getShareMediaType() != null) {
                    shareType = media.getShareMediaType().toString();
                }


                // A non-empty sub-action list takes precedence over actionType, so a media with
                // sub-actions shows the menu even if its actionType is "MapActivity".
                if (media.getActionInfo() != null && media.getActionInfo().getList() != null && media.getActionInfo().getList().size() > 0) {
                    showActionMenu(media.getActionInfo().getMenuTitle(), media.getActionInfo().getList());
                } else if (TextUtils.equals("MapActivity", media.getActionType())) {
                    OrgShareMediaMapActionCreatorActivity.launch(OrgShareMediaCreatorActivity.this, orgId);
                } else {
                    // The visit is recorded only on this direct path, not for the menu or map
                    // branches.
                    discoverWeibangVisit("EnterShareMediaSend", shareType, "");
                    // The org parameter is added to the URL detail, and currency, action type and
                    // org id are copied onto the definition before it is handled.
                    QRActionDef def = QRActionDef.newInsDef(media.getUrlDetail(), UrlDetailBuilder.buildOrgParam(orgId));
                    def.setCurrencyType(media.getCurrencyType());
                    def.setActionType(media.getActionType());
                    def.setOrgId(orgId);
                    UIHelper.handleQRAction(OrgShareMediaCreatorActivity.this, def);
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_share_media_creator_activity);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the destroyed screen stops receiving bus
        // events.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC == event.getEventOption()) {
            // Only a 200 reply with data updates the list; any other reply leaves the grid as it
            // is.
            if (event.getCode() == 200 && event.getData() != null) {
                ResBodyGetCreateShareActionList medias = (ResBodyGetCreateShareActionList) event.getData();
                if (medias != null) {
                    adapter.setMedias(medias.getData().getCreateShareActionList());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_HANDLE_REMOVE_CREATE_PAGE == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_NOTICE_CREATE_SELECT_TYPE == event.getEventOption()) {
            finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, OrgShareMediaCreatorActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        // Request code 23 lets the caller tell this screen's result apart in onActivityResult.
        activity.startActivityForResult(intent, 23);
    }

    private void showActionMenu(String menuTitle, List<ResDataListGetCreateShareActionList> actionList) {

        List<ListMenuItem> menuItems = new ArrayList<>();

        if (actionList != null && actionList.size() > 0) {
            for (ResDataListGetCreateShareActionList action : actionList) {
                // Each menu item's callback captures its own action; unlike the direct tap path,
                // only the action type is set on the definition, not currency or org id.
                menuItems.add(new ListMenuItem(action.getName(), new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        QRActionDef def = QRActionDef.newInsDef(action.getUrlDetail(), UrlDetailBuilder.buildOrgParam(orgId));
                        def.setActionType(action.getActionType());
                        UIHelper.handleQRAction(OrgShareMediaCreatorActivity.this, def);
                    }
                }));
            }
        }
        ListMenuDialog.show(this, menuTitle, menuItems);
    }
}
