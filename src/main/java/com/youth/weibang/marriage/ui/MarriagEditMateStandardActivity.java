/*
 * Lets the user edit the attributes in the first category of a profile parsed from an Intent
 * string, and save them back with MarriageApi.updateMyInfo. onCreate registers with EventBus, then
 * initData parses the profile and builds an ExtraInfoPresenter whose callbacks refresh the
 * StandardInfoAdapter, and initView fills the list. Attribute clicks go to the presenter, and
 * activity results and collection events reach it through onActivityResult and onEventMainThread.
 * The static EditStateHolder.dirty flag decides whether leaving asks to save, and the screen
 * closes itself once an update event returns code 200.
 */
package com.youth.weibang.marriage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfoCategory;
import com.youth.weibang.R;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.logic.marriage.ExtraInfoPresenter;
import com.youth.weibang.marriage.ui.adapter.StandardInfoAdapter;
import com.youth.weibang.marriage.ui.widget.edit.EditStateHolder;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

public class MarriagEditMateStandardActivity extends BaseActivity {

    public static final String TAG = MarriagEditMateStandardActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private StandardInfoAdapter adapter;

    private ExtraInfoPresenter editor = null;
    private EditMarriageUserInfo userInfo = null;


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 保存用户资料
     */
    private void saveUserInfo() {
        // Takes the adapter's current list, which replaces the first category's list as a whole
        // rather than being merged into it.
        List<EditMarriageUserAttribute> attr = adapter.getAttributes();
        // Only the first category is written back, matching initView, which shows only that
        // category; nothing is saved if userInfo is null or has no categories.
        if (userInfo == null || userInfo.getCategories() == null || userInfo.getCategories().isEmpty()) {
            return;
        }
        EditMarriageUserInfoCategory category = userInfo.getCategories().get(0);
        category.setAttributes(attr);
        // Sends the whole userInfo, all categories included. Saving does not close the screen;
        // that happens only when onEventMainThread sees SWG_MARRAGE_UPDATE_MY_INFO with code 200.
        MarriageApi.updateMyInfo(getMyUid(), userInfo);

    }


    /**
     * 显示保存对话框
     */
    private void showSaveDialog() {
        // "不保存" calls super.onBackPressed directly, skipping this class's dirty check so the
        // dialog does not reopen. "保存" only saves, and the screen stays open until the update
        // event arrives.
        DialogUtils.showTwoButtonDialog(this, "温馨提示", "是否保存当前修改？", "不保存", "保存", false, false,
                view -> super.onBackPressed(), view -> saveUserInfo());
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // Both callbacks hand the click to the presenter, which initData creates, so initData must
        // have run before any click.
        adapter.setAttributeListener(new StandardInfoAdapter.AttributeListener() {
            @Override
            public void onAttributeClick(EditMarriageUserAttribute attribute) {
                editor.editAttribute(attribute);
            }

            @Override
            public void onAttributeIdClick(String attrId) {
                editor.editAttributeById(attrId);
            }
        });

        // The header button saves even when nothing is dirty.
        setSmallSecondTextBtn("保存", view -> saveUserInfo());
    }


    private void initData() {
        // dirty is static and outlives any one screen, so it is cleared here and in onDestroy;
        // otherwise edits from an earlier screen would trigger the save dialog.
        EditStateHolder.dirty = false;
        // The key must match the one written by start.
        String editInfo = getIntent().getStringExtra("weibang.intent.extra.EXTRA_TEXT");
        Timber.i("initData >>> editInfo = %s", editInfo);
        // userInfo may be null; initView and saveUserInfo both check for that.
        userInfo = CollectMsgParser.parseEditUserInfo(editInfo);
        ChatMessageSender.requestAdministrationCollection(getMyUid());

        // These callbacks use the adapter, which initView creates after this point; they run only
        // later, in response to edits.
        editor = new ExtraInfoPresenter(this, getMyUid(), new ExtraInfoPresenter.EditorCallback() {
            @Override
            public void onRefresh() {
                adapter.refresh();
            }

            @Override
            public void onAttributeChanged(String attrId) {
                adapter.updateAttribute(attrId);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {

        setHeaderText("择偶标准");
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);
        recyclerView = (RecyclerView) findViewById(R.id.extra_info_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StandardInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        bindListeners();

        // With missing or empty categories the list stays empty and saving does nothing.
        if (userInfo != null && userInfo.getCategories() != null && userInfo.getCategories().size() > 0) {
            EditMarriageUserInfoCategory category = userInfo.getCategories().get(0);
            List<EditMarriageUserAttribute> attributes = category.getAttributes();
            adapter.setAttributes(attributes, false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // editor is set in initData, so this forwarding relies on onCreate having finished.
        editor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the shared flag is false, the back press leaves without asking.
        if (EditStateHolder.dirty) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData sends its collection request, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_edit_marriage_mate_standard);
        // initData must run first because initView reads the userInfo it parses.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditStateHolder.dirty = false;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getEventOption()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                // Only a JSONObject payload with code 200 is passed on; anything else just hides
                // the waiting dialog.
                if (event.getData() != null && event.getData() instanceof JSONObject)
                    editor.handleCollectionResult((JSONObject) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_UPDATE_MY_INFO == event.getEventOption()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                // Any code other than 200 leaves the screen open with the edits kept.
                finishActivity();
            }
        }
    }


    /**
     * Pass the raw message text; initData parses it.
     */
    public static void start(Context context, String editInfoMessageText) {
        Intent intent = new Intent(context, MarriagEditMateStandardActivity.class);
        intent.putExtra("weibang.intent.extra.EXTRA_TEXT", editInfoMessageText);
        context.startActivity(intent);
    }
}
