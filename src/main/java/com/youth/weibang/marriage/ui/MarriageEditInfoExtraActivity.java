/*
 * Lets the user edit the whole marriage profile and save it in one request. The profile arrives as
 * text in an intent extra and is parsed into userInfo. The attributes of every category are
 * flattened into one list for the adapter. Taps on rows go to ExtraInfoPresenter, whose callbacks
 * refresh the adapter. The save and the collection request are asynchronous, and their results
 * come back as WBEventBus events handled on the main thread. The static EditStateHolder.dirty flag
 * decides whether back asks to save first.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 编辑我的婚恋资料（EnterEditSeniorMarriageUserInfo 动作）：资料的各个分类的属性排成一列，
 * 点一项由 ExtraInfoPresenter 编辑（输入、单选、多选……，就地改在属性上）；"保存"把整份资料提交，
 * 成功后关闭。有未保存的修改时返回先问是否保存。与择偶标准页（只编辑第一个分类）同一布局。
 */
public class MarriageEditInfoExtraActivity extends BaseActivity {

    public static final String TAG = MarriageEditInfoExtraActivity.class.getSimpleName();

    private StandardInfoAdapter adapter;
    private ExtraInfoPresenter editor;
    private EditMarriageUserInfo userInfo;

    public static void launch(Activity activity, String editInfo) {
        Intent intent = new Intent(activity, MarriageEditInfoExtraActivity.class);
        intent.putExtra("weibang.intent.extra.EXTRA_TEXT", editInfo);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_edit_marriage_mate_standard);

        // The flag is static and shared, so it is cleared here and again in onDestroy; this keeps
        // a value left from earlier from raising the save prompt.
        EditStateHolder.dirty = false;
        String editInfo = getIntent().getStringExtra("weibang.intent.extra.EXTRA_TEXT");
        Timber.i("onCreate >>> editInfo = %s", editInfo);
        // The result may be null; in that case saving does nothing and the list stays empty.
        userInfo = CollectMsgParser.parseEditUserInfo(editInfo);
        // The reply arrives as WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE and is passed to
        // the editor in onEventMainThread.
        ChatMessageSender.requestAdministrationCollection(getMyUid());
        // These callbacks reach adapter, which is assigned further down in onCreate, so they must
        // not fire before that point.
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

        setHeaderText("编辑资料");
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.extra_info_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StandardInfoAdapter(this);
        recyclerView.setAdapter(adapter);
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
        setSmallSecondTextBtn("保存", view -> saveUserInfo());

        // The list holds the same attribute objects as the categories of userInfo, not copies, so
        // in-place edits to them are what saveUserInfo sends. Null categories or attribute lists
        // are skipped; for example, categories with 3, null and 2 attributes give 5 rows, in
        // category order.
        List<EditMarriageUserAttribute> attributes = new ArrayList<>();
        if (userInfo != null && userInfo.getCategories() != null) {
            for (EditMarriageUserInfoCategory category : userInfo.getCategories()) {
                if (category.getAttributes() != null) {
                    attributes.addAll(category.getAttributes());
                }
            }
        }
        adapter.setAttributes(attributes, false);
    }

    private void saveUserInfo() {
        if (userInfo == null) {
            return;
        }
        // The wait dialog stays up until SWG_MARRAGE_UPDATE_MY_INFO arrives. Only code 200 closes
        // the page; any other code leaves it open with the edits.
        showWaittingDialog();
        MarriageApi.updateMyInfo(getMyUid(), userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started during editing are passed on to the presenter.
        editor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (EditStateHolder.dirty) {
            // 不保存 leaves without saving; 保存 starts the save, and the page closes only after a
            // successful reply.
            DialogUtils.showTwoButtonDialog(this, "温馨提示", "是否保存当前修改？", "不保存", "保存", false, false,
                    view -> super.onBackPressed(), view -> saveUserInfo());
        } else {
            super.onBackPressed();
        }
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
            if (event.getCode() == 200 && event.getData() instanceof JSONObject) {
                editor.handleCollectionResult((JSONObject) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_UPDATE_MY_INFO == event.getEventOption()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                finishActivity();
            }
        }
    }
}
