/*
 * Shows the notice types the user can create for an org in a grid, plus help dialogs for the two
 * notice kinds. onCreate reads the org id, requests the creatable types and builds the grid around
 * an empty list. The WB_NOTICE_GET_CREAT_LIST reply then swaps the returned list into the adapter.
 * A WB_NOTICE_CREATE_SELECT_TYPE event closes the screen.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.BuildNoticeDlgAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑公告 -- 类型选择 Activity
 */

public class NoticeEditTypeSelectActivity extends BaseActivity {

    private static final String TAG = NoticeEditTypeSelectActivity.class.getSimpleName();
    private String orgId;
    private GridView gridView;
    private BuildNoticeDlgAdapter adapter;
    /**
     * Replaced wholesale by showNoticeTypes, which hands the new list to the adapter through
     * setItems instead of changing the old list.
     */
    List<CreateOrgNoticeItem> notices = new ArrayList<>();
    private View shareTypeHeader;


    private void showNoticeTypes(ResBodyGetCreateOrgNoticeList body) {
        // Missing data or a missing action list leaves the grid as it is, which is empty on first
        // load.
        if (body.getData() == null || body.getData().getActionList() == null) {
            return;
        }
        notices = body.getData().getActionList();
        adapter.setItems(notices);
    }

    private void initData() {
        // Only sends the request; the list comes back through onEventMainThread.
        ActivityApi.getCreateNoticeList(getMyUid(), orgId);
    }

    private void initView() {

        setHeaderText("选择公告类型");
        showHeaderBackBtn(true);
        gridView = (GridView)findViewById(R.id.build_notice_normal_gridview);
        // Built on the empty list from onCreate, so the grid can appear before the reply arrives.
        adapter = new BuildNoticeDlgAdapter(this, notices);
        gridView.setAdapter(adapter);

        View itemView = LayoutInflater.from(this).inflate(R.layout.build_notice_dlg_item, null);
        itemView.measure(0,0);

        findViewById(R.id.build_notice_orgnotice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is drawn in the current theme colour and the body in the fixed colour
                // "#404040".
                Spanned msg = ThemeUtils.buildColoredText("组织公告：", ThemeUtils.getThemeColor(getAppTheme()),"以不同类型在微邦组织体系中下发的公告。","#404040");
                DialogUtils.showMessageDialog(NoticeEditTypeSelectActivity.this, msg, "确定", true, true, null);
            }
        });

        findViewById(R.id.build_notice_sharenotice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same layout as the org notice help: themed title, fixed-colour body, one confirm
                // button.
                Spanned msg = ThemeUtils.buildColoredText("分享公告：",
                        ThemeUtils.getThemeColor(getAppTheme()),
                        "内容以网页H5形式展现，支持富文本编辑。除可在微邦组织体系中下发，还可通过网址链接，二维码，微博，微信等方式分享到微邦体系外，方便大众参与。可申请在微邦首页推荐中展示",
                        "#404040");
                DialogUtils.showMessageDialog(NoticeEditTypeSelectActivity.this, msg, "确定", true, true, null);
            }
        });

        shareTypeHeader = findViewById(R.id.build_notice_share_type_header);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.build_notice_dialog_layout);
        EventBus.getDefault().register(this);
        // Read before initData, which sends this id in the request.
        orgId = getIntent().getStringExtra("weibang.intent.cation.ORG_ID");

        // Reset before initView, so the adapter starts from an empty list.
        notices = new ArrayList<>();

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if(WBEventBus.WBEventOption.WB_NOTICE_GET_CREAT_LIST == event.getEventOption()){
            // Only a 200 reply that carries data updates the grid; failures keep the current
            // items.
            if(event.getCode() == 200 && event.getData() != null){
                showNoticeTypes((ResBodyGetCreateOrgNoticeList) event.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_NOTICE_CREATE_SELECT_TYPE == event.getEventOption()) {
            // Closes on this event whatever its code or data.
            this.finishActivity();
        }

    }
}
