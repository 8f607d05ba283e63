/*
 * Shows the members of one organization, whose id arrives as an intent extra, in a list where each
 * member can be pinned to the top, pinned again or unpinned, and lets the user narrow the list by
 * typing. onCreate registers for events, then initData resolves the organization and seeds
 * contactsList from the session cache, then initView builds the adapter and starts loadDataSync.
 * loadDataSync fetches the list on a worker thread and hands it to the adapter on the UI thread.
 * Search text switches the adapter between contactsList and filteredList, and a successful pin
 * notification starts a fresh load.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgUserSortActivity extends BaseActivity {
    private static final String TAG = OrgUserSortActivity.class.getSimpleName();

    private ListView listView;
    private OrgUserAdapter adapter;
    private TextView emptyTipView;
    private EditText searchEditText;
    /**
     * Full member list shown while the search box is empty; it is replaced as a whole by the cache
     * lookup and by each background load.
     */
    private List<OrgUserListDefRelational> contactsList;
    /**
     * Reused buffer that each search clears and refills, so the adapter can hold this same
     * instance across searches.
     */
    private List<OrgUserListDefRelational> filteredList;
    /**
     * Never null once initData has run, because a missing organization falls back to an empty
     * OrgListDef.
     */
    private OrgListDef org = null;

    private void loadDataSync() {
        Timber.i("loadDataSync begin");

        // The fetch runs off the main thread and only swaps the contactsList reference;
        // onDataSyncFinished then pushes that reference to the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取是否显示在线名单
                boolean isOnLineStyle = UserStatusHelper.isOnlineStyle(getApplicationContext());
                contactsList = OrgDataManager.getOrgUserList(org.getOrgId(), 0, isOnLineStyle);

                onDataSyncFinished();
            }
        }).start();
    }

    private void onDataSyncFinished() {
        Timber.i("loadDataSync end");

        // The dialog and adapter are views, so they are updated on the UI thread rather than on
        // the worker thread that calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the waiting dialog that loadCachedList opens when the cache held nothing.
                hideWaittingDialog();
                if(adapter != null) {
                    adapter.setData(contactsList);
                }
            }
        });
    }

    /**
     * Must run before initView, which reads org for the header and hands contactsList to the
     * adapter.
     */
    private void initData() {

        contactsList = new ArrayList<>();
        filteredList = new ArrayList<>();

        // The extra key matches the one written by start().
        String orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
        org = ContactDataHelper.getOrgListDef(orgId);

        if(org == null) {
            org = new OrgListDef();
        }

        // May replace the empty contactsList created above with the cached list for this
        // organization.
        loadCachedList(orgId);
    }

    private void initView(){

        showHeaderBackBtn(true);
        // Falls back to fixed header text when the organization has no name, including the empty
        // OrgListDef fallback.
        setHeaderText(!TextUtils.isEmpty(org.getOrgName()) ? org.getOrgName() : "组织成员");

        // The shared layout holds a no-history label and a cancel button that this screen does not
        // use.
        findViewById(R.id.org_contacts_no_history_tv).setVisibility(View.GONE);
        findViewById(R.id.org_contacts_cancelbtn).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.org_contacts_lv);
        // The adapter starts with the cached list, so members appear before the background load
        // returns.
        adapter = new OrgUserAdapter(this, contactsList);
        listView.setAdapter(adapter);

        emptyTipView = (TextView) findViewById(R.id.org_contactsl_noting_tv);

        searchEditText = (EditText) findViewById(R.id.org_contacts_editer);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.i("mInputEditText addTextChangedListener");
                if (!TextUtils.isEmpty(editable.toString())) {
                    onSearchChanged(editable.toString());
                } else {
                    showEmptyTip(View.GONE, "");
                    updateAdapter(contactsList);
                }
            }
        });

        // Started after the adapter exists, so the loaded list reaches it in onDataSyncFinished.
        loadDataSync();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back first clears an active search, including the tip, the keyboard and the full list,
        // and only leaves the screen when the box is already empty.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
            showEmptyTip(View.GONE, "");
            UIHelper.hideSoftInput(this, searchEditText.getWindowToken());
            updateAdapter(contactsList);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_contact_activity);
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus's method naming. A pin notification with code 200
     * reloads the list; a pin API result shows its tag as a toast.
     */
    public void onEventMainThread(WBEventBus event) {
        if(WBEventBus.WBEventOption.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY == event.getEventOption()) {
            if(event.getCode() == 200) {
                loadDataSync();
            }
        } else if(WBEventBus.WBEventOption.WB_SET_TOP_OF_ORG_USER_LIST_API == event.getEventOption()) {
            if(event.getCode() != 200) {
                ToastUtils.show(this, event.getTag(), "");
            } else {
                ToastUtils.show(this, event.getTag(), "");
            }
        }

    }

    /**
     * Example: a member with no org remark and pinyin "zhangsan" matches the query "san" but not
     * "San", because the check is a case-sensitive substring test.
     */
    private void filterContacts(String str) {
        filteredList.clear();

        if(contactsList != null && contactsList.size() > 0) {
            for (OrgUserListDefRelational orgUserListDefRelational : contactsList) {
                // Matches by substring in the org remark or the pinyin, and is case-sensitive. A
                // member with no org remark is matched by pinyin only; a null getPinYin() would throw here.
                if((orgUserListDefRelational.getOrgRemark() != null && orgUserListDefRelational.getOrgRemark().contains(str)) || orgUserListDefRelational.getPinYin().contains(str)) {
                    filteredList.add(orgUserListDefRelational);
                }
            }
        }
        // Pushes the list even when it is empty, so the list goes blank; onSearchChanged then
        // decides whether the tip appears.
        updateAdapter(filteredList);
    }

    private void loadCachedList(String orgId) {
        Timber.i("loadCacheOrgUserList begin");

        // When no session manager is available, a new OrgUserCache is used so the lookup below can
        // still run.
        OrgUserCache orgUserCache = AppContext.getInstance().getSessionManager();
        if(orgUserCache == null) {
            orgUserCache = new OrgUserCache();
        }

        if(!TextUtils.isEmpty(orgId)) {
            if(orgUserCache.getOrgUserMap().containsKey(orgId)) {
                contactsList = orgUserCache.getOrgUserMap().get(orgId);
            }
        }

        // Also covers a cache entry whose value is null.
        if(contactsList == null) {
            contactsList = new ArrayList<>();
        }

        // The dialog appears only when there is nothing to show yet; onDataSyncFinished hides it.
        if(contactsList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = %s", contactsList.size());
    }

    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity , OrgUserSortActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    /**
     * Does nothing while contactsList is empty, so a query typed before the first load finishes
     * leaves the list and tip unchanged.
     */
    private void onSearchChanged(String str) {
        if(contactsList != null && contactsList.size() > 0) {
            showEmptyTip(View.GONE, "");
            if ( TextUtils.isEmpty(str) ) {
                updateAdapter(contactsList);
            } else {
                filterContacts(str);
                // The tip shows the query text, for example "abc", when no member matches.
                if(filteredList == null || filteredList.size() <= 0) {
                    showEmptyTip(View.VISIBLE, str);
                }
            }
        }
    }

    private void showEmptyTip(int visibility, String str) {
        // Text is only set when the tip is shown; hiding keeps the old text but makes it
        // invisible.
        if(visibility == View.VISIBLE) {
            emptyTipView.setText("没有找到与 \"" + str + "\" 相关的人员");
        }
        emptyTipView.setVisibility(visibility);
    }

    private void updateAdapter(List<OrgUserListDefRelational> contactsList) {
        // Swaps null for an empty list so the adapter shows zero rows rather than holding null.
        if(contactsList == null) {
            contactsList = new ArrayList<OrgUserListDefRelational>();
        }
        if(adapter != null) {
            adapter.setData(contactsList);
        }
    }

    private class OrgUserAdapter extends BaseAdapter {

        private Context context;
        private List<OrgUserListDefRelational> data;
        private boolean isOnlineStyle = false;

        /**
         * Cap on the name width for unauthorized members. Example: on a 1080 px screen where 180
         * dp is 540 px, the cap is 540 px.
         */
        private int nameMaxWidth = 0;

        public OrgUserAdapter(Context context, List<OrgUserListDefRelational> data) {
            this.data = data;
            this.context = context;

            //获取是否显示在线名单
            isOnlineStyle = UserStatusHelper.isOnlineStyle(context);

            nameMaxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(180.0F, context);
        }

        public void setData(List<OrgUserListDefRelational> data) {
            // Keeps the given reference, so later changes to that list show up on the next redraw.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return data != null?data.get(i):null;
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids are not stable across filtering.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Rows are recycled through ViewHolder; all listeners and visibilities are set again
            // on every bind, so a reused row acts on its current member.
            if(null == convertView){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.org_user_sort_item, null);
                viewHolder.topAgainButton = (TextView) convertView.findViewById(R.id.org_user_sort_top_again_btn);
                viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.org_user_sort_cancel_btn);
                viewHolder.topButton = (TextView) convertView.findViewById(R.id.org_user_sort_top_btn);
                viewHolder.subNameView = (TextView) convertView.findViewById(R.id.org_user_sort_item_sub_tv);
                viewHolder.oauthTextView = (TextView) convertView.findViewById(R.id.org_user_sort_item_sub_oauth_tv);
                viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_user_sort_item_avatar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OrgUserListDefRelational relational = (OrgUserListDefRelational) getItem(position);

            // Members who have not agreed get a capped name width so the authorization label still
            // fits beside the name.
            if(!relational.isAgree()) {
                viewHolder.subNameView.setMaxWidth(nameMaxWidth);
                viewHolder.oauthTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subNameView.setMaxWidth(Integer.MAX_VALUE);
                viewHolder.oauthTextView.setVisibility(View.GONE);
            }

            //---- 显示【组织备注】或【昵称】 ----
            String orgRemark = relational.getOrgRemark();
            String showName = TextUtils.isEmpty(orgRemark)?relational.getNickname():orgRemark;
            viewHolder.subNameView.setText(showName);

            // In online style every name uses the online color. Otherwise it needs status > 0 and
            // orgUserVisible == 0; for example, status 2 with visible 0 is colored online.
            if (isOnlineStyle){
                viewHolder.subNameView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
                viewHolder.oauthTextView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
            }else {
                if (relational.getStatus() > 0 && relational.getOrgUserVisible() == 0){
                    viewHolder.subNameView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
                    viewHolder.oauthTextView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
                }else {
                    viewHolder.subNameView.setTextColor(context.getResources().getColor(R.color.off_line_name_color));
                    viewHolder.oauthTextView.setTextColor(context.getResources().getColor(R.color.off_line_name_color));
                }

            }
            if (isOnlineStyle) {
                AvatarLoader.loadAvatar(context, viewHolder.avatarView, relational.getAvatarThumbnailUrl(), true);
            } else {
                // Stricter than the color rule: status 2 with visible 0 gets the online name
                // color, but this flag is false because status must be exactly 1.
                boolean bConfinement = 1 == relational.getStatus() && 0 == relational.getOrgUserVisible();
                AvatarLoader.loadAvatar(context, viewHolder.avatarView, relational.getAvatarThumbnailUrl(), bConfinement);
            }

            viewHolder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pin and pin-again buttons send the same request with true, and cancel
                    // sends false; results come back through onEventMainThread.
                    OrgDataManager.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), true);
                }
            });

            viewHolder.topAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgDataManager.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), true);
                }
            });

            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgDataManager.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), false);
                }
            });

            // A positive topSeq marks a pinned member. Pin again is hidden on row 0 because that
            // row is already at the very top.
            if(relational.getTopSeq() > 0) {
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                viewHolder.topButton.setVisibility(View.GONE);

                if(position > 0) {
                    viewHolder.topAgainButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.topAgainButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.cancelButton.setVisibility(View.GONE);
                viewHolder.topAgainButton.setVisibility(View.GONE);
                viewHolder.topButton.setVisibility(View.VISIBLE);
            }

            setLevelDrawable(viewHolder.subNameView, relational);

            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member detail with this screen's organization id and name rather
                    // than the row's own getOrgId().
                    UIHelper.startNewPersonDetail(OrgUserSortActivity.this, relational.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, org.getOrgId(), org.getOrgName(), "");
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView subNameView;
            TextView oauthTextView;
            SimpleDraweeView avatarView;
            TextView topAgainButton;
            TextView topButton;
            TextView cancelButton;
        }

        /**
         * Levels other than the three handled here clear the icon, so a recycled row never keeps a
         * previous member's badge.
         */
        private void setLevelDrawable(TextView textView, OrgUserListDefRelational user) {
            OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.getOrgUserLevel(user.getUid(),
                    org.getOrgId());

            int drawableId = 0;
            switch (level) {
                case GUEST:
                    drawableId = R.drawable.ic_guest;
                    break;
                case SUPER_ADMIN:
                    drawableId = R.drawable.ic_admin;
                    break;
                case SYSTEM_MANAGER:
                    drawableId = R.drawable.ic_deputy_admin;
                    break;
                default:
                    break;
            }

            if (drawableId == 0) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(drawableId);
                // setCompoundDrawables draws using the drawable's bounds, so without this call the
                // icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }
}
