/*
 * Shows the frequently used footprint-circle shortcuts stored in the shortcut-history table and
 * opens the footprint-circle view for a user when a row or its eye icon is tapped. initData must
 * run before initView, because the adapter is built around the list that initData loads. For each
 * row, the adapter colours the name by the user's online status, shows the user and organisation
 * names from MapAttentionManager, and gives an open eye only to the row whose id equals
 * selectedUid. Opening a shortcut raises a classify hit counter and moves selectedUid, and
 * onResume redraws the rows so the eye follows. The activity also listens on EventBus for disband
 * results and reloads the list after a successful disband.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonUseMapAttenActivity extends BaseActivity {
    private ListView listView;

    private List<ShortcutHistoryDef> shortcuts;
    private MapAttenAdapter adapter;
    private static final String TAG = CommonUseMapAttenActivity.class.getSimpleName();
    // 最近打开的足迹圈用户id
    private String selectedUid;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registration here is paired with the unregister in onDestroy, so onEventMainThread
        // receives disband results only while this activity exists.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }


    private void initData() {
        shortcuts = new ArrayList<>();
        // Replaces the empty list with the stored map-attention shortcuts; the adapter keeps this
        // same list reference, which is why refreshList must reassign adapter.shortcuts as well.
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), 0);
        // Read once at creation; afterwards only openMapAtten changes this in-memory copy, and the
        // preference itself is not written here.
        selectedUid = PrefsHelper.getPref(this, PrefsHelper.prefsName, "map_attention_last_called_uid", "");
    }

    private void initView() {

        setHeaderText("常用足迹圈列表");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new MapAttenAdapter(this, shortcuts);
        listView.setAdapter(adapter);
    }

    private class MapAttenAdapter extends BaseAdapter {
        private List<ShortcutHistoryDef> shortcuts;
        private Context context;

        public MapAttenAdapter(Context context, List<ShortcutHistoryDef> shortcuts) {
            this.context = context;
            this.shortcuts = shortcuts;
        }

        /**
         * Looks up the contact; when the user is unknown, a default UserInfoDef supplies the
         * status, so a status value is always returned instead of a null dereference.
         */
        private int getStatusColor(String userUid) {
            UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(userUid);
            if (null == userInfoDef) {
                userInfoDef = new UserInfoDef();
            }
            return UserStatusHelper.getOnlineStatus(CommonUseMapAttenActivity.this, userInfoDef.getStatus());
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the list view asks for no rows.
            return (null != shortcuts && shortcuts.size() > 0) ? shortcuts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (null != shortcuts && shortcuts.size() > 0) ? shortcuts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cV = convertView;
            ViewHolder holder;
            // A new row view is inflated only when none is being recycled; the ViewHolder stored
            // in the tag saves repeating the findViewById calls on reuse.
            if (cV == null) {
                holder = new ViewHolder();
                cV = LayoutInflater.from(context).inflate(R.layout.map_atten_user_list_item, null);
                holder.avatarBg = (CircleImageView) cV.findViewById(R.id.map_atten_item_user_avatar_bg);
                holder.avatar = (CircleImageView) cV.findViewById(R.id.map_atten_item_user_avatar);
                holder.nameText = (TextView) cV.findViewById(R.id.map_atten_item_user_name);
                holder.orgNameText = (TextView) cV.findViewById(R.id.map_atten_item_org_name);
                holder.historyIcon = (PrintView) cV.findViewById(R.id.map_atten_item_history);
                holder.checkIcon = (PrintView) cV.findViewById(R.id.map_atten_item_check);
                holder.checkView = (FrameLayout) cV.findViewById(R.id.map_atten_item_check_view);
                holder.historyView = (FrameLayout) cV.findViewById(R.id.map_atten_item_history_view);
                cV.setTag(holder);
            } else {
                holder = (ViewHolder) cV.getTag();
            }

            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef) getItem(position);
            // 按用户状态决定显示颜色
            int name_color = getStatusColor(shortcut.getShortcutId());
            ImageLoader2.loadAvatar(name_color, shortcut.getThumbUrl(), holder.avatar);
            holder.nameText.setText(shortcut.getDisplayUserName());
            // 显示用户名称用内容颜色（黑或蓝)
            if (name_color == 1) {
                holder.nameText.setTextColor(ThemeUtils.getAttrColor(CommonUseMapAttenActivity.this,
                        R.attr.theme_color));
            } else {
                holder.nameText.setTextColor(
                        getResources().getColor(R.color.middle_text_color));
            }
            holder.checkView.setVisibility(View.VISIBLE);
            ContentValues values = MapAttentionManager.getUserValues(shortcut.getShortcutId());
            // The keys are read exactly as MapAttentionManager stores them in the ContentValues.
            String userName = (String) values.get("org_user_diaplay_name");
            String orgName = (String) values.get("org_diaplay_name");
            // Wraps the organisation name, so "Youth League" becomes "(Youth League)";
            // buildColoredText below shows the user name in dark grey followed by this in lighter
            // grey.
            orgName = "(" + orgName + ")";
            // Tests the raw value rather than the wrapped string, which always holds at least the
            // two parentheses and so is never empty.
            if (TextUtils.isEmpty((String) values.get("org_diaplay_name"))) {
                holder.orgNameText.setVisibility(View.GONE);
                holder.orgNameText.setText("");
            } else {
                holder.orgNameText.setVisibility(View.VISIBLE);
                holder.orgNameText.setText(
                        ThemeUtils.buildColoredText(userName, "#404040",
                                orgName, "#888888"));
            }
            // Only the row matching the last opened uid shows the open eye; all other rows show
            // the closed eye.
            if (!TextUtils.equals(shortcut.getShortcutId(), selectedUid))
                holder.checkIcon.setIconTextRes(R.string.wb_icon_map_closeeyes);
            else
                holder.checkIcon.setIconTextRes(R.string.wb_icon_map_openeyes);

            // 开启足迹圈
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMapAtten(shortcut.getShortcutId());
                }
            });
            // The whole row reacts to a tap in the same way as the eye icon.
            cV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMapAtten(shortcut.getShortcutId());
                }
            });
            return cV;
        }

        private class ViewHolder {
            CircleImageView avatarBg;
            CircleImageView avatar;
            TextView nameText;
            TextView orgNameText;
            PrintView historyIcon; // 历史轨迹图标
            PrintView checkIcon;
            FrameLayout checkView;
            FrameLayout historyView;
        }
    }

    /**
     * 事件接收处理
     *
     * @param event 事件
     */
    public void onEventMainThread(WBEventBus event) {
        // Only disband results are handled; code 1 reports failure, and code 200 reports success
        // and reloads the list.
        if (event.getEventOption() == WBEventBus.WBEventOption.WB_DISBAND_MAP_ATTENTION) {
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showToast(this, "解除足迹圈关注失败");
                    break;
                case 200:
                    ToastUtils.showToast(this, "已解除足迹圈关注");
                    refreshList();
                default:
                    break;
            }
        }
    }

    /**
     * Reloads the shortcuts from the database and gives the new list to the adapter before
     * notifying, so a removed footprint circle disappears from the screen.
     */
    public void refreshList() {
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), 0);
        adapter.shortcuts = shortcuts;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the classify record stored under an empty shortcut id and saves it back with its hot
     * count raised by one; a stored count of 4 becomes 5, and a missing record starts at 1.
     */
    private void recordClassifyHit(int classifyType) {
        ShortcutHistoryDef classifyDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", classifyType);
        int bit = 1;
        if (null != classifyDef) {
            bit += classifyDef.getHotTimes();
        }
        ShortcutHistoryDef def = ShortcutHistoryDef.newClassifyDef(classifyType, bit);
        ShortcutHistoryDef.saveSafelyByWhere(def, "", classifyType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, so the eye icon reflects the selectedUid set by openMapAtten
        // before the footprint-circle screen opened.
        adapter.notifyDataSetChanged();
    }

    private void openMapAtten(String shortCutId) {
        recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        // Updated before the new screen starts, so the redraw in onResume marks this user's row.
        selectedUid = shortCutId;
        UIHelper.startMapAttention(this, shortCutId);
    }

}
