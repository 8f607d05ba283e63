/*
 * Lists the user's one-to-one shortcut history as contacts, loaded once from the database when the
 * activity is created. Each row shows an avatar tinted by online status and an optional
 * organisation label. Tapping a row raises the hot count of the O2O classify shortcut and opens a
 * one-to-one chat. Long-pressing builds a CallPhoneHelper: for users known in
 * BrowseLowerOrgUserDef it first requests the phone number through ActivityApi, otherwise it shows
 * the call menu at once. The phone reply arrives as a WBEventBus event handled on the main thread,
 * so EventBus registration is kept for the activity's whole lifetime.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.ThemeUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonUserListActivity extends BaseActivity {

    /**
     * Serves as the key returned by getKey and is compared with AppContext.currentUserName to
     * decide whether chat events are forwarded.
     */
    private final static String TAG = CommonUserListActivity.class.getSimpleName() ;

    private ListView listView;

    private CommonUserAdapter adapter;

    private List<ShortcutHistoryDef> shortcutHistoryDefs;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // Registering before any phone request is sent ensures the reply event can reach
        // onEventMainThread; onDestroy undoes this.
        EventBus.getDefault().register(this);

        // initData must run first because the adapter keeps the list reference it is given, and
        // reassigning the field afterwards would not reach the adapter.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData(){
        shortcutHistoryDefs = new ArrayList<ShortcutHistoryDef>();
        // The empty list from the line above is replaced by this query result; later database
        // changes are not shown until the activity is recreated.
        shortcutHistoryDefs = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.O2O.ordinal(), 0);
        // The long-press call callback uses this controller, so it must exist before any row is
        // shown.
        shortcutChatPresenter = new ChatHistoryController(this);
    }

    private void initView(){
        setHeaderText("常用联系人列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CommonUserAdapter(this,shortcutHistoryDefs);
        listView.setAdapter(adapter);
    }

    private class CommonUserAdapter extends BaseAdapter {

        private List<ShortcutHistoryDef> shortcutItems;
        private Context context;

        class ViewHolder{
            CircleImageView headImage;
            TextView nameText;
            TextView orgNameText;
        }

        public CommonUserAdapter(Context context,List<ShortcutHistoryDef> shortcutItems){
            this.context = context;
            this.shortcutItems = shortcutItems;

        }

        /**
         * 依据用户状态获取头像状态值
         */
        private int getUserStatusColor(String UID) {
            // An unknown user gets a fresh UserInfoDef, so the status lookup still has an object
            // to read from.
            UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(UID) ;
            if (userInfoDef == null) {
                userInfoDef = new UserInfoDef() ;
            }
            return UserStatusHelper.getOnlineStatus(CommonUserListActivity.this, userInfoDef.getStatus());
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give zero rows, so no row is ever drawn without
            // data.
            return (shortcutItems != null && shortcutItems.size() > 0) ? shortcutItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (shortcutItems != null && shortcutItems.size() > 0) ? shortcutItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            View convertView = view;
            ViewHolder vh = null ;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView == null ){
                vh = new ViewHolder() ;
                convertView = LayoutInflater.from(context).inflate(R.layout.common_use_user_item,null) ;

                vh.headImage = (CircleImageView) convertView.findViewById(R.id.common_user_item_item_headimg) ;
                vh.nameText = (TextView) convertView.findViewById(R.id.common_user_item_item_name) ;
                vh.orgNameText = (TextView) convertView.findViewById(R.id.common_user_item_item_orgname) ;

                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag() ;
            }

            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(position) ;
            // A status value of 1 gives the name the theme colour; any other value uses the middle
            // text colour.
            int userStatus = getUserStatusColor(item.getShortcutId()) ;

            ImageLoader2.loadAvatar(userStatus, item.getThumbUrl(), vh.headImage);
            vh.nameText.setText(item.getDisplayUserName());
            if (userStatus == 1) {
                vh.nameText.setTextColor(ThemeUtils.getAttrColor(CommonUserListActivity.this, R.attr.theme_color));
            } else {
                vh.nameText.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

            // The organisation label comes from MapAttentionManager's stored values for this user,
            // read under the keys exactly as spelled here.
            ContentValues contentValues = MapAttentionManager.getUserValues(item.getShortcutId()) ;

            String orgUserDisplayName = (String) contentValues.get("org_user_diaplay_name");
            String orgDisplayName = (String) contentValues.get("org_diaplay_name");

            // For an organisation name of "X" this gives "(X)", shown in lighter grey after the
            // grey member name.
            String orgDisplayNameStr = "(" + orgDisplayName + ")";

            // A null or empty organisation name hides the label and clears its text, so a recycled
            // row keeps nothing from its previous item.
            if(TextUtils.isEmpty(orgDisplayName)){
                vh.orgNameText.setVisibility(View.GONE);
                vh.orgNameText.setText("");
            }else{
                vh.orgNameText.setVisibility(View.VISIBLE);
                vh.orgNameText.setText(ThemeUtils.buildColoredText(orgUserDisplayName, "#888888", orgDisplayNameStr, "#cccccc"));
            }


            // Listeners are set again on every bind so they capture the item at the current
            // position rather than the one the row first showed.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The click is counted against the classify shortcut type, not against this
                    // particular user.
                    recordShortcutClick(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());

                    O2OSessionActivity1.start(CommonUserListActivity.this, item.getShortcutId(), PersonChatHistoryListDef.EnterType.getType(item.getEnterType()), item.getEnterId(), item.getEnterName(),"");

                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    startShortcutPhoneCall(item);
                    // Returning true consumes the long press, so the normal click handling does
                    // not also fire.
                    return true;
                }
            });


            return convertView ;
        }
    }


    //记录快捷方式点击的历史记录
    private void recordShortcutClick(int type){
        // The record is looked up by an empty id and the type. With an existing hot count of 4 the
        // saved count becomes 5; with no record it is 1.
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", type) ;
        int cntHot = 1 ;
        if(def != null){
            cntHot += def.getHotTimes();
        }
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.newClassifyDef(type,cntHot) ;
        ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef,"",type);
    }


    private ChatHistoryController shortcutChatPresenter = null ;

    /**
     * Forwards events to the chat controller only while this activity's key is the current one,
     * then handles the phone-number reply.
     */
    public void onEventMainThread(WBEventBus event) {

        if (TextUtils.equals(AppContext.currentUserName, TAG)) {

            ChatHistoryController chatPresenter = shortcutChatPresenter ;

            if (chatPresenter != null)
                chatPresenter.onEvent(event);

        }

        if (WBEventBus.WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventOption()) {
            // Any code other than 200 falls back to the call menu; a 200 reply with no data
            // returns without showing anything.
            if (event.getCode() != 200) {
                handleLowerOrgUserPhone(null);
            } else {
                if (event.getData() == null) {
                    return;
                }
                ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone = (ResBodyGetLowerOrgUserPhone) event.getData();
                handleLowerOrgUserPhone(resBodyGetLowerOrgUserPhone);
            }
        }

    }

    @Override
    protected void onPause() {
        // Clearing the controller makes a phone reply that arrives after the pause pass the null
        // checks in handleLowerOrgUserPhone without acting.
        super.onPause();
        //页面暂停时释放
        phoneCallController = null;
    }

    private CallPhoneHelper phoneCallController = null;

    private void startShortcutPhoneCall(final ShortcutHistoryDef shortcutHistoryDef) {

        // Each long press replaces the previous controller, so a later reply is handled by
        // whichever user was long-pressed last.
        phoneCallController = new CallPhoneHelper(
                this, getMyUid(), shortcutHistoryDef.getShortcutId(),
                shortcutHistoryDef.getEnterId(), shortcutHistoryDef.getEnterName(),
                PersonChatHistoryListDef.EnterType.getType(shortcutHistoryDef.getEnterType()));

        phoneCallController.setCallback(new CallPhoneHelper.CallPhoneCallback() {
            @Override
            public void onCallStarted() {
                // When a call starts, the enter source is recorded first, then the chat controller
                // is started for this user.
                shortcutChatPresenter.updateEnterHistory(shortcutHistoryDef.getEnterId(), shortcutHistoryDef.getEnterName(), PersonChatHistoryListDef.EnterType.getType(shortcutHistoryDef.getEnterType()));
                shortcutChatPresenter.start(shortcutHistoryDef.getShortcutId(), "", "");
            }
            @Override
            public void onItemClick() {
            }
        });

        // Known lower-organisation users take the asynchronous path; the menu or call then follows
        // from the event reply instead of from here.
        if (BrowseLowerOrgUserDef.isExist(shortcutHistoryDef.getShortcutId())) {

            BrowseLowerOrgUserDef browseLowerOrgUserDef =
                    BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(shortcutHistoryDef.getShortcutId());

            // The current user's id is passed both as the requester and as the operator.
            ActivityApi.getLowerOrgUserPhone("", getMyUid(), getMyUid(), browseLowerOrgUserDef.getFromOrgId(),
                    browseLowerOrgUserDef.getToOrgId(), browseLowerOrgUserDef.getToUid());

        } else {
            phoneCallController.showCallMenu();
        }


    }

    /**
     * 处理下级组织的好友电话返回
     */
    private void handleLowerOrgUserPhone(ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone) {
        if (resBodyGetLowerOrgUserPhone != null) {
            if(phoneCallController != null) {
                // A successful reply dials the returned number directly, skipping the call menu.
                phoneCallController.callPhone(resBodyGetLowerOrgUserPhone.getData().getToPhone(), true);
            }
        } else {
            if(phoneCallController != null) {
                phoneCallController.showCallMenu();
            }
        }
    }
}
