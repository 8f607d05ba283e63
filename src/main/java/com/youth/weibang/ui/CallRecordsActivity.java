/*
 * Lists call records stored in the local database and lets the user call a contact back or open a
 * chat with them. Records are loaded in initData before initView hands them to the adapter.
 * WB_REFRESH_RECORD_VIEW events reload them from the database. Tapping call stores the record's
 * target fields, checks permission, then runs startCall. For a browsed lower-org user, startCall
 * first fetches the phone number through ActivityApi, and the reply returns on the event bus to
 * handlePhoneResult; otherwise it shows the call menu directly. Records are marked read on resume
 * and on back.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CallRecordAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsActivity extends BaseActivity{

    public static final String TAG = CallRecordsActivity.class.getSimpleName();
    private ListView listView = null;
    public CallRecordAdapter adapter = null;
    private List<CallRecordDef> records = null;

    /**
     * Created when a call starts. It receives bus events only while AppContext.currentUserName
     * equals TAG.
     */
    private ChatHistoryController chatHistory = null;
    /**
     * Set by startCall and cleared in onPause, so a phone reply arriving after a pause does
     * nothing.
     */
    private CallPhoneHelper callHelper = null;


    /**
     * These four fields are copied from the last record whose call button was tapped. startCall
     * and its callback read them, and the next tap overwrites them.
     */
    private String targetUid = "";
    private String enterId = "";
    private String enterName = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_record_listview);

        EventBus.getDefault().register(this);

        initData();
        initView();

    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Records are marked read after super.onBackPressed.
        CallRecordDef.setDbAllCallRecordToReaded();

        // When the auto-start flag is set, it is reset to false and HomeTabsActivity is started.
        boolean flag = PrefsHelper.isAutoStart(CallRecordsActivity.this, false);
        Logger.log(TAG, "------ auto start = " + flag);

        if (flag) {
            Logger.log(TAG, "------ auto start = " + flag);
            PrefsHelper.setAutoStart(CallRecordsActivity.this, false);
            HomeTabsActivity.startHomeTabs(CallRecordsActivity.this);
        }

    }
    private void initData() {
        // A null result from the database becomes an empty list, so the adapter and the clear
        // button can rely on size().
        records = CallRecordDef.getDbCallRecordDefs();
        if (records == null) {
            records = new ArrayList<>();
        }
    }

    private void initView() {

        setHeaderText("通话记录");
        setFistImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new CallRecordAdapter(CallRecordsActivity.this, getMyUid(), records, recordListener);
        listView = (ListView) this.findViewById(R.id.call_record_listview);
        listView.setAdapter(adapter);

        setsecondImageView(ThemeUtils.getClearIconRes(ThemeUtils2.getThemeType(CallRecordsActivity.this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only when records exist. Confirming clears the
                // database records.
                if (records != null && records.size() > 0) {
                    DialogUtils.showConfirmDialog(CallRecordsActivity.this, "温馨提示", "确定清空所有通话记录吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallRecordDef.clearDbAllCallRecords();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallRecordDef.setDbAllCallRecordToReaded();
    }

    private CallRecordAdapter.CallRecordListener recordListener = new CallRecordAdapter.CallRecordListener() {
        @Override
        public void onCallClick(CallRecordDef def) {
            // Records without a uid are ignored, and calling one's own uid is refused with a
            // toast.
            if (def == null || TextUtils.isEmpty(def.getUid()))
                return;
            if (def.getUid().equals(getMyUid())) {
                ToastUtils.showToast(CallRecordsActivity.this, "您不能自己给自己打电话!");
                return;
            }

            targetUid = def.getUid();
            enterId = def.getEnterId();
            enterName = def.getEnterName();
            enterType = PersonChatHistoryListDef.EnterType.getType(def.getEnterType());

            // A true result from the permission check stops the call here.
            if (UIHelper.checkChatPermission(CallRecordsActivity.this
                    , def.getUid()
                    , enterId
                    , enterName
                    , enterType)) {
                return;
            }

            startCall();

        }

        @Override
        public void onChatClick(CallRecordDef def) {
            if (def == null)
                return;

            // This local variable shadows the field, so opening a chat leaves the stored call
            // target untouched.
            PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(def.getEnterType());
            O2OSessionActivity1.start(CallRecordsActivity.this, def.getUid(), enterType, def.getEnterId(), def.getEnterName(), "");
        }
    };


    public void onEventMainThread(WBEventBus event) {

        if (TextUtils.equals(AppContext.currentUserName, TAG)) {
            if (chatHistory != null) {
                chatHistory.onEvent(event);
            }
        }


        // On a successful refresh the records are re-read from the database and handed to the
        // adapter.
        if (WBEventBus.WBEventOption.WB_REFRESH_RECORD_VIEW == event.getEventOption()) {
            if (event.getCode() == 200) {
                records = CallRecordDef.getDbCallRecordDefs();
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            }
        }else if(WBEventBus.WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventOption()) {

            // On failure handlePhoneResult(null) falls back to the call menu. A success with null
            // data does nothing.
            if (event.getCode() != 200) {
                handlePhoneResult(null);
            }else if (event.getData() != null) {

                ResBodyGetLowerOrgUserPhone phone = (ResBodyGetLowerOrgUserPhone) event.getData();

                handlePhoneResult(phone);

            }


        }


    }

    private void startCall() {
        // A new helper is built for each call, from the target fields set in onCallClick.
        callHelper = new CallPhoneHelper(this, getMyUid(), targetUid, enterId, enterName, enterType);
        callHelper.setCallback(new CallPhoneHelper.CallPhoneCallback() {
            @Override
            public void onCallStarted() {

                // Once the call starts, a ChatHistoryController is created for the same target and
                // entry values.
                chatHistory = new ChatHistoryController(CallRecordsActivity.this, enterId, enterName, enterType);
                chatHistory.start(targetUid, "", "");

            }

            @Override
            public void onItemClick() {

            }
        });
        // A lower-org user's phone is requested first; the reply arrives on the event bus
        if (BrowseLowerOrgUserDef.isExist(targetUid)) {
            BrowseLowerOrgUserDef lowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(targetUid);

            // The reply arrives as an SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC event and is
            // passed to handlePhoneResult.
            ActivityApi.getLowerOrgUserPhone("", getMyUid(), getMyUid(), lowerOrgUserDef.getFromOrgId(), lowerOrgUserDef.getToOrgId(), lowerOrgUserDef.getToUid());
        }else {
            callHelper.showCallMenu();
        }
    }


    /**
     * With a phone reply, the helper dials its toPhone number with false as the second argument.
     * Without one, the helper shows the call menu. When callHelper is null, neither happens.
     */
    private void handlePhoneResult(ResBodyGetLowerOrgUserPhone phone) {
        if (phone != null) {
            if (callHelper != null) {
                callHelper.callPhone(phone.getData().getToPhone(),false);
            }
        }else {
            if (callHelper != null) {
                callHelper.showCallMenu();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        callHelper = null;
    }

}
