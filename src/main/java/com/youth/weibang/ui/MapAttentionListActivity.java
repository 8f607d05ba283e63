package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MapAttentionListActivity extends BaseActivity {

    public static String TAG = MapAttentionListActivity.class.getSimpleName();
    /**
     * Extra key used in two directions: it reads the uid currently being viewed from the launching
     * intent, and it carries the picked uid in the result intent.
     */
    public static String calledUidExtraKey = "called_uid";
    /**
     * Result extra that is true only when the pick came from the history area of an ended
     * attention, and false for a row tap or an eye-area tap.
     */
    public static String isDisbindExtraKey = "is_disbind";
    /**
     * Result code passed to setResult together with the picked uid before each finish triggered
     * from a row.
     */
    public static int RESULT_CODE = 9;
    /**
     * List types 0 (follows), 1 (followers) and 2 (ended). Each adapter holds one, and it decides
     * which side controls show, whether a row tap picks, which long-press menu is built and which
     * manager list is reloaded.
     */
    private static int TYPE_ATTENTION = 0;
    private static int TYPE_ATTENTIONED = 1;
    private static int TYPE_DISBAND = 2;

    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ListView attentionListView;
    private ListView attentionedListView;
    private ListView disbandListView;
    private UserListAdapter attentionAdapter;
    private UserListAdapter attentionedAdapter;
    private UserListAdapter disbandAdapter;

    // 我关注的人
    private List<MapAttentionUserListDef> attentionList;

    // 关注我的人
    private List<MapAttentionUserListDef> attentionedList;

    // 解除关注的人
    private List<MapAttentionUserListDef> disbandList;

    // 当前查看的人
    private String calledUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_atten_list);

        // Registered before the data is loaded so that manager results posted while this screen is
        // open reach onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The three lists are taken before clearCache runs, so this screen keeps the references it
        // received even though the manager's cache is dropped right after.
        attentionList = MapAttentionManager.getAttentionList();
        attentionedList = MapAttentionManager.getAttentionedList();
        disbandList = MapAttentionManager.getDisbandList();
        MapAttentionManager.clearCache();
        // Null if the extra is absent; TextUtils.equals treats null as equal only to null, so in
        // that case no row with a called uid gets the open-eyes icon.
        calledUid = getIntent().getStringExtra(calledUidExtraKey);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        setHeaderText("关注人员列表");
        showHeaderBackBtn(true);

        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent, hence the lint suppression, because these views become
        // ViewPager pages instead of children of an existing layout.
        attentionListView = (ListView) layoutInflater.inflate(R.layout.list_view, null);
        attentionedListView = (ListView) layoutInflater.inflate(R.layout.list_view, null);
        disbandListView = (ListView) layoutInflater.inflate(R.layout.list_view, null);

        setupPager();
    }

    private void setupPager() {
        // Each adapter starts with the same list object as the matching activity field; after its
        // first notifyDataSetChanged it holds whatever list the manager returns at that moment
        // instead.
        attentionAdapter = new UserListAdapter(attentionList, TYPE_ATTENTION);
        attentionedAdapter = new UserListAdapter(attentionedList, TYPE_ATTENTIONED);
        disbandAdapter = new UserListAdapter(disbandList, TYPE_DISBAND);

        attentionListView.setAdapter(attentionAdapter);
        attentionedListView.setAdapter(attentionedAdapter);
        disbandListView.setAdapter(disbandAdapter);
        attentionListView.setTag("我关注的");
        attentionedListView.setTag("关注我的");
        disbandListView.setTag("已解除的");

        // The order of addition is the page order: page 0 follows, page 1 followers, page 2 ended
        // attentions.
        Vector<View> viewList = new Vector<>();
        viewList.add(attentionListView);
        viewList.add(attentionedListView);
        viewList.add(disbandListView);

        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        underlineIndicator.setViewPager(viewPager);
        // Forwards page selection to the tab indicator so the highlighted tab follows swipes that
        // the underline indicator observes.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                tabIndicator.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Keeps the underline drawn at all times instead of fading it out while the pager is idle.
        underlineIndicator.setFades(false);
    }

    /**
     * Empties the lists held by the activity, then notifies each adapter. The overridden
     * notifyDataSetChanged reloads that adapter's list from MapAttentionManager before redrawing,
     * so the tabs afterwards show what the manager returns at that moment. Each step is skipped
     * when its object has not been created.
     */
    private void refreshData() {
        if (attentionList != null) {
            attentionList.clear();
        }
        if (attentionedList != null) {
            attentionedList.clear();
        }
        if (disbandList != null) {
            disbandList.clear();
        }
        if (attentionAdapter != null) {
            attentionAdapter.notifyDataSetChanged();
        }
        if (attentionedAdapter != null) {
            attentionedAdapter.notifyDataSetChanged();
        }
        if (disbandAdapter != null) {
            disbandAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Called by EventBus on the main thread, by the onEventMainThread naming convention, for every
     * WBEventBus post while registered. Only the options below are handled and all others are
     * ignored; code 200 means success in each branch.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                Logger.debug("pagerAdapter.notifyDataSetChanged();", "onEventMainThread ");
                // A fresh attention collection has arrived, so all three tabs reload from the
                // manager.
                refreshData();
            }
        } else if (WBEventBus.WBEventOption.WB_DISBAND_MAP_ATTENTION == eventBus.getEventOption()) {
            Logger.debug(TAG, "WB_DISBAND_MAP_ATTENTION");
            if (eventBus.getCode() == 200) {
                // On success the manager cache is dropped and my uid plus the event data go to
                // MapAttentionActivity.clearLastCalledUidOnDelete; refreshData is not called in
                // this branch, so the tabs keep their current rows until a later refresh.
                MapAttentionManager.clearCache();
                ToastUtils.show(this, "解除关注成功", Toast.LENGTH_LONG);
                MapAttentionActivity.clearLastCalledUidOnDelete(this, getMyUid(), eventBus.getData());
            } else if (eventBus.getCode() == 708) {
                ToastUtils.show(this, "双方没有处于正在关注状态，不能解除关注", Toast.LENGTH_LONG);
            } else {
                ToastUtils.show(this, "解除关注失败", Toast.LENGTH_LONG);
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_MAP_ATTENTION == eventBus.getEventOption()
                || WBEventBus.WBEventOption.WB_AGREE_MAP_ATTENTION_NOTIFY == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // An accepted attention, whether from my own action or from a notification, only
                // invalidates the manager cache here; the tabs are not redrawn.
                MapAttentionManager.clearCache();
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_DISBAND_ATTENTION_USER == eventBus.getEventOption()) {
            // 200 shows success and reloads the tabs, 1 shows a failure toast, and any other code
            // is ignored without feedback.
            switch (eventBus.getCode()) {
                case 200:
                    ToastUtils.show(this, "删除成功", Toast.LENGTH_LONG);
                    refreshData();
                    break;

                case 1:
                    ToastUtils.show(this, "删除失败", Toast.LENGTH_LONG);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binds the rows of one list type. listType is fixed at construction and decides the visible
     * controls, the tap handling and the long-press menu, while userList is replaced by
     * reloadUserList on every notifyDataSetChanged.
     */
    private class UserListAdapter extends BaseAdapter {

        private List<MapAttentionUserListDef> userList = null;
        private int listType = 0;

        public UserListAdapter(List<MapAttentionUserListDef> userList, int listType) {
            this.userList = userList;
            this.listType = listType;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty page instead of failing.
            return null != this.userList ? this.userList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != this.userList ? this.userList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row is inflated once and its views are cached in a ViewHolder stored as the
            // view's tag; recycled rows reuse that holder instead of searching again.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.map_atten_user_list_item, null);
                holder = new ViewHolder();

                holder.avatarBg = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar_bg);
                holder.avatar = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.map_atten_item_user_name);
                holder.historyIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_history);
                holder.checkIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_check);
                holder.checkView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_check_view);
                holder.historyView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_history_view);
                holder.orgNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_name);
                holder.orgUserNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_user_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only follows show the eye area and only ended rows show the history area. Rows are
            // recycled within the same ListView, whose adapter never changes type, so the
            // visibility set here needs no reset.
            if (listType == TYPE_ATTENTION) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else if (listType == TYPE_DISBAND) {
                holder.historyView.setVisibility(View.VISIBLE);
            }

            // Reset to closed eyes first because a recycled row may still carry the open icon;
            // only the row whose called uid equals the uid passed in by the launcher gets open
            // eyes.
            holder.checkIcon.setIconTextRes(R.string.wb_icon_map_closeeyes);
            if (TextUtils.equals(calledUid, userList.get(position).getCalledUid())) {
                holder.checkIcon.setIconTextRes(R.string.wb_icon_map_openeyes);
            }

            // Picks the other party of the pair: the calling uid, unless that is me, in which case
            // the called uid. With me as A, a row A→B gives B and a row C→A gives C.
            String myUid = UserSession.getMyUid();
            String uid = userList.get(position).getCallingUid();

            if (TextUtils.equals(myUid, uid)) {
                uid = userList.get(position).getCalledUid();
            }

            // 设置用户名称
            String nameString = MapAttentionManager.getDisplayName(uid);
            holder.nameView.setText(nameString);
            ContentValues contentValues = MapAttentionManager.getUserValues(uid);
            String user_org_name = (String) contentValues.get("org_user_diaplay_name");
            // The organization line is filled only when an org name exists, and the name is
            // wrapped in parentheses, so X becomes (X). Otherwise both views are blanked so a
            // recycled row shows no stale text.
            String org_org_name = (String) contentValues.get("org_diaplay_name");
            // 设置组织名称和在组织内的角色名称
            if (!TextUtils.isEmpty(org_org_name)) {
                org_org_name = "(" + contentValues.get("org_diaplay_name") + ")";
                holder.orgUserNameView.setText(user_org_name);
                holder.orgNameView.setText(org_org_name);
            } else {
                holder.orgUserNameView.setText("");
                holder.orgNameView.setText("");
            }

            // 设置用户头像
            UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(uid);

            // No image load is issued when the contact has no stored user info.
            if (null != userInfoDef) {
                ImageLoader2.loadImage(
                        ImageLoader2.KIND_USER,
                        userInfoDef.getAvatarThumbnailUrl(),
                        holder.avatar);
            }

            // Only follow rows and ended rows pick on tap; follower rows get no tap listener from
            // this code.
            if (listType == TYPE_ATTENTION || listType == TYPE_DISBAND) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String calledUid = userList.get(position).getCalledUid();
                        if (TextUtils.equals(getMyUid(), calledUid)) {
                            calledUid = userList.get(position).getCallingUid();
                        }
                        Intent mapAttentionIntent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                        mapAttentionIntent.putExtra(calledUidExtraKey, calledUid);
                        mapAttentionIntent.putExtra(isDisbindExtraKey, false);
                        // A row tap returns the other party with the disband flag false and closes
                        // this screen.
                        setResult(RESULT_CODE, mapAttentionIntent);
                        Logger.debug(TAG, "called uid=" + calledUid);
                        finish();
                    }
                });
            }

            // The long press builds a menu whose entries depend on listType. Each entry reads
            // userList at tap time through the captured position, so it sees the list that is
            // current then.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String calledUid = userList.get(position).getCalledUid();
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        calledUid = userList.get(position).getCallingUid();
                    }
                    List<ListMenuItem> menuItemList = new ArrayList<>();
                    List<String> optionText = new ArrayList<>();

                    // Ended rows offer delete, which sends both uids of the pair after a
                    // confirmation, and a reapply entry that targets the other party.
                    if (listType == TYPE_DISBAND) {
                        menuItemList.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                DialogUtils.showConfirm(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        "删除后，不能再查看对方的历史记录，确定要删除？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MapAttentionManager.deleteDisbandUser(
                                                        userList.get(position).getCallingUid(),
                                                        userList.get(position).getCalledUid()
                                                );
                                            }
                                        }
                                );
                            }
                        }));

                        menuItemList.add(new ListMenuItem("申请重新关注对方", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                String calledUid = userList.get(position).getCalledUid();
                                if (TextUtils.equals(getMyUid(), calledUid)) {
                                    MapAttentionManager.reapplyAttention(userList.get(position).getCallingUid());
                                } else {
                                    MapAttentionManager.reapplyAttention(calledUid);
                                }
                            }
                        }));

                    } else if (listType == TYPE_ATTENTIONED) {
                        menuItemList.add(new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                String content;
                                if (TextUtils.equals(getMyUid(), userList.get(position).getCallingUid())) {
                                    // 如果为关注别人的列表，则提示确定要解除关注对方
                                    content = "确定要解除关注对方？";
                                } else {
                                    content = "确定要解除对方对你的关注？";
                                }
                                DialogUtils.showConfirm(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        content,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MapAttentionManager.cancelAttention(
                                                        userList.get(position).getCallingUid(),
                                                        userList.get(position).getCalledUid());
                                            }
                                        }
                                );
                            }
                        }));

                        Logger.debug(TAG, "isExistInAttentioningList : "
                                + MapAttentionManager.isAttentioned(calledUid));

                        // Offers to follow back only when the manager reports no attention yet for
                        // the other party's uid.
                        if (!MapAttentionManager.isAttentioned(calledUid)) {
                            menuItemList.add(new ListMenuItem("申请关注对方", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    String calledUid = userList.get(position).getCalledUid();
                                    if (TextUtils.equals(getMyUid(), calledUid)) {
                                        MapAttentionManager.reapplyAttention(userList.get(position).getCallingUid());
                                    } else {
                                        MapAttentionManager.reapplyAttention(calledUid);
                                    }
                                }
                            }));
                        }
                    } else {
                        // 当在我关注列表时，如果对象uid不是自己，则显示解除关注某人，否则不提供该功能
                        String userUid = userList.get(position).getCalledUid();
                        // In follows, a row whose called uid is me gets no cancel entry, so its
                        // menu can be empty.
                        if(!TextUtils.equals(getMyUid(), userUid)) {
                            menuItemList.add(new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    String content;
                                    if (TextUtils.equals(getMyUid(), userList.get(position).getCallingUid())) {
                                        // 如果为关注别人的列表，则提示确定要解除关注对方
                                        content = "确定要解除关注对方？";
                                    } else {
                                        content = "确定要解除对方对你的关注？";
                                    }
                                    DialogUtils.showConfirm(
                                            MapAttentionListActivity.this,
                                            "温馨提示",
                                            content,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MapAttentionManager.cancelAttention(
                                                            userList.get(position).getCallingUid(),
                                                            userList.get(position).getCalledUid());
                                                }
                                            }
                                    );
                                }
                            }));
                        }
                    }

                    // The menu is titled with the other party's display name. Returning true
                    // consumes the long press, so the row's tap listener does not also fire.
                    String name = MapAttentionManager.getDisplayName(calledUid);
                    ListMenuDialog.show(MapAttentionListActivity.this, name, menuItemList);
                    return true;
                }
            });

            // An avatar tap opens the other party's footprint-circle detail without finishing this
            // screen.
            holder.avatarBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String calledUid = userList.get(position).getCalledUid();
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        calledUid = userList.get(position).getCallingUid();
                    }
                    openAttentionMapCircle(MapAttentionListActivity.this, calledUid);
                }
            });

            // The history area returns the other party with the disband flag set to true and
            // finishes.
            holder.historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String calledUid = userList.get(position).getCalledUid();
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        calledUid = userList.get(position).getCallingUid();
                    }
                    Intent mapAttentionIntent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    mapAttentionIntent.putExtra(calledUidExtraKey, calledUid);
                    mapAttentionIntent.putExtra(isDisbindExtraKey, true);
                    setResult(RESULT_CODE, mapAttentionIntent);
                    finish();
                }
            });

            // The eye area returns the row's called uid unchanged, without the other-party swap,
            // with the disband flag false.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mapAttentionIntent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    mapAttentionIntent.putExtra(calledUidExtraKey, userList.get(position).getCalledUid());
                    mapAttentionIntent.putExtra(isDisbindExtraKey, false);
                    setResult(RESULT_CODE, mapAttentionIntent);
                    Logger.debug(TAG, "called uid=" + userList.get(position).getCalledUid());
                    finish();
                }
            });

            return convertView;
        }

        /**
         * Reloads before calling super so that the ListView counts and binds the new list when it
         * redraws.
         */
        @Override
        public void notifyDataSetChanged() {
            reloadUserList();
            super.notifyDataSetChanged();
        }

        /**
         * Replaces userList with the manager's current list for this adapter's type; an unknown
         * type keeps the old list.
         */
        private void reloadUserList() {
            if (TYPE_ATTENTION == listType) {
                userList = MapAttentionManager.getAttentionList();
            } else if (TYPE_ATTENTIONED == listType) {
                userList = MapAttentionManager.getAttentionedList();
            } else if (TYPE_DISBAND == listType) {
                userList = MapAttentionManager.getDisbandList();
            }
        }

        /**
         * Views of one row, looked up once at inflation and reused on each bind.
         */
        private class ViewHolder {
            ImageView avatar;
            ImageView avatarBg;
            TextView nameView;
            TextView orgNameView;
            TextView orgUserNameView;
            PrintView historyIcon;
            PrintView checkIcon;
            FrameLayout checkView;
            FrameLayout historyView;
        }
    }

    /**
     * 关注人员的足迹地图
     */
    public static void openAttentionMapCircle(Activity activity, String uid) {
        // Opens the person's page of the given uid, entered from the attention map ("足迹圈").
        UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
    }
}
