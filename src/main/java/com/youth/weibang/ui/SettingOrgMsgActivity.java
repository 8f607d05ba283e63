/*
 * One screen edits one of three per-organization message flags, chosen by the setting_type extra.
 * The adapter lists the organizations from UserManager, and each row switch writes the flag for
 * its own organization through setOrgFlag. The master switch writes the same flag for every listed
 * organization through setAllOrgFlags. Writes go out through UserManager.updateOrgFlags. When a
 * WB_SET_ORG_USER_STATUS event with code 200 arrives on EventBus, the list is reloaded and the
 * master switch is recomputed. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingOrgMsgActivity extends BaseActivity {
    private static final String TAG = SettingOrgMsgActivity.class.getCanonicalName();

    private ListView listView;
    WBSwitchButton checkAllSwitch;
    private LinearLayout checkAllLayout;
    private MyAdapter adapter;
    int settingType;    //0-屏蔽组织消息，1-组织消息铃声，2-组织消息振动
    /**
     * Called from row switch callbacks. It wraps the single org id in a list and stores the flag
     * as 1 or 0, the same payload shape setAllOrgFlags sends for many ids.
     */
    final void setOrgFlag(String orgId, String flag, boolean enable) {
        List<String> ids = new ArrayList<String>();
        ids.add(orgId);
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put(flag, enable ? 1 : 0);

        UserManager.updateOrgFlags(ids, settings);
    }

    /**
     * Collects the ids of the organizations currently held by the adapter. With a null or empty
     * list, an empty id list is still passed to updateOrgFlags.
     */
    private void setAllOrgFlags(String flag, boolean enable) {
        List<String> ids = new ArrayList<String>();
        List<OrgListDef> l = adapter.getOrgList();
        if (l != null && l.size() > 0) {
            for (OrgListDef o : l) {
                ids.add(o.getOrgId());
            }
        }
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put(flag, enable ? 1 : 0);

        UserManager.updateOrgFlags(ids, settings);
    }

    /**
     * Returns true only when the list is non-empty and no organization that has a relation record
     * has the chosen flag off. Organizations with no record are skipped and do not block true.
     * Example with settingType 1: bell values true, true, false give false, and true, true with
     * one missing record give true. A null or empty list gives false.
     */
    private boolean isAllOrgFlagSet() {
        List<OrgListDef> l = adapter.getOrgList();
        if (l != null && l.size() > 0) {
            for (OrgListDef o : l) {
                OrgUserListDefRelational r = UserManager.getOrgUserRelational(getMyUid(), o.getOrgId());
                if (r != null) {
                    if (settingType == 0 && !r.isOrgBlackMsg()) {
                        return false;
                    } else if (settingType == 1 && !r.isBell()) {
                        return false;
                    } else if (settingType == 2 && !r.isVibration()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Icon colour used in block mode for rows whose messages are not blocked.
     */
    public int getLightGrayColorRes() {
        return R.color.light_gray_text_color;
    }

    /**
     * Maps settingType to the same flag keys that the row callbacks use. Any other value writes
     * nothing.
     */
    public void onCheckAllChanged(boolean checked) {
        switch (settingType) {
            case 0:
                setAllOrgFlags("org_black_msg", checked);
                break;
            case 1:
                setAllOrgFlags("whether_the_bell", checked);
                break;
            case 2:
                setAllOrgFlags("whether_vibration", checked);
                break;
        }
    }

    /**
     * Icon colour used in block mode for rows whose messages are blocked.
     */
    public int getMyOrgMsgIconColorRes() {
        return R.color.list_statue_icon_color;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_org_msg);

        // Registered before any request can be made, so the status reply reaches onEventMainThread
        // on the main thread.
        EventBus.getDefault().register(this);

        checkAllSwitch = (WBSwitchButton) findViewById(R.id.org_msg_check_all_cb);

        // A missing extra defaults to 0, the block-messages mode. Values outside 0–2 leave the
        // header text unset.
        settingType = getIntent().getIntExtra("setting_type", 0);
        switch (settingType) {
            case 0:
                setHeaderText("屏蔽组织消息");
                break;
            case 1:
                setHeaderText("组织消息铃声");
                break;
            case 2:
                setHeaderText("组织消息震动");
                break;
        }
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.org_msg_lv);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);

        // The master switch starts from the stored relation records. This needs the adapter built
        // on the line above, because isAllOrgFlagSet reads its list.
        if (isAllOrgFlagSet()) {
            checkAllSwitch.setState(true);
        } else {
            checkAllSwitch.setState(false);
        }

        checkAllSwitch.setClickCallback(new WBSwitchButton.OnClickCallback() {
            @Override
            public void onClick(boolean b) {
                onCheckAllChanged(b);
            }
        });

        checkAllLayout = (LinearLayout) findViewById(R.id.org_msg_check_all_linearlayout);
        // The master row is hidden when there are no organizations. Nothing in this class makes it
        // visible again.
        if(adapter.getCount() <= 0) {
            checkAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only WB_SET_ORG_USER_STATUS with code 200 is acted on. Other options and codes leave the
     * switches as the user left them.
     */
    public void onEventMainThread(WBEventBus msg) {

        if (WBEventOption.WB_SET_ORG_USER_STATUS == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200:   //OK
                    adapter.reloadOrgList();
                    adapter.notifyDataSetChanged();
                    if (isAllOrgFlagSet()) {
                        checkAllSwitch.setState(true);
                    } else {
                        checkAllSwitch.setState(false);
                    }
                    break;
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the organizations from UserManager each time the screen comes to the front. On
        // first start this repeats the load done in the adapter constructor.
        adapter.reloadOrgList();
        adapter.notifyDataSetChanged();
    }

    /**
     * A static adapter that reaches the activity through an explicit reference, for settingType,
     * the uid and the flag writers. orgList is a raw List whose entries are cast to OrgListDef.
     */
    static class MyAdapter extends BaseAdapter
    {

        public MyAdapter(SettingOrgMsgActivity activity)
        {
            this.activity = activity;
            reloadOrgList();
        }

        // 获取组织列表
        public List getOrgList()
        {
            // Returns the field itself, so callers see whatever the last reloadOrgList stored.
            return orgList;
        }

        // 重新获取组织列表
        public void reloadOrgList()
        {
            orgList = UserManager.loadOrgList();
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return orgList != null ? orgList.size() : 0;
        }


        // 获取item对象
        @Override
        public Object getItem(int i)
        {
            return null;
        }

        // 获取item id
        @Override
        public long getItemId(int i)
        {
            return 0L;
        }

        final class ViewHolder
        {
            TextView textView;
            WBSwitchButton switchButton;
            PrintView iconView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view;

            ViewHolder holder;

            // New rows are inflated and their child views cached in a ViewHolder tag. Recycled
            // rows reuse the cached views, so every field below is reset on each bind.
            if (convertView == null)
            {
                view = activity.getLayoutInflater().inflate(R.layout.list_item_tv_with_cb, null);
                holder = new ViewHolder();
                holder.textView = (TextView)view.findViewById(R.id.list_item_tv_with_cb_tv);
                holder.switchButton = (WBSwitchButton)view.findViewById(R.id.list_item_tv_with_cb_cb);
                holder.iconView = (PrintView)view.findViewById(R.id.list_item_tv_with_cb_visible_icon);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder)convertView.getTag();
            }
            holder.iconView.setIconTextRes(R.string.wb_icon_block_msg);
            try
            {
                holder.textView.setText(((OrgListDef)orgList.get(position)).getOrgName());
            }
            catch (NullPointerException nullpointerexception)
            {
                nullpointerexception.printStackTrace();
            }
            // A fresh callback is set on every bind and replaces the one from the row's previous
            // position. It captures the final position, so a recycled row writes to the
            // organization now shown in it.
            holder.switchButton.setClickCallback(new WBSwitchButton.OnClickCallback() {
                @Override
                public void onClick(boolean flag) {
                    String s = ((OrgListDef) orgList.get(position)).getOrgId();
                    switch (activity.settingType) {
                        case 0:
                            activity.setOrgFlag(s, "org_black_msg", flag);
                            break;
                        case 1:
                            activity.setOrgFlag(s, "whether_the_bell", flag);
                            break;
                        case 2:
                            activity.setOrgFlag(s, "whether_vibration", flag);
                            break;
                    }
                }

            });
            // The relation record is looked up again on every bind. When it is null, the switch
            // and icon colour are not updated for this row.
            OrgUserListDefRelational orguserlistdefrelational = UserManager.getOrgUserRelational(activity.getMyUid(), ((OrgListDef) orgList.get(position)).getOrgId());
            switch (activity.settingType) {
                case 0:
                    // Only block mode shows the icon. It is coloured by the blocked state to match
                    // the switch.
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (orguserlistdefrelational != null)
                    {
                        if (orguserlistdefrelational.isOrgBlackMsg())
                        {
                            holder.switchButton.setState(true);
                            holder.iconView.setIconColorRes(activity.getMyOrgMsgIconColorRes());
                        } else
                        {
                            holder.switchButton.setState(false);
                            holder.iconView.setIconColorRes(activity.getLightGrayColorRes());
                        }
                    }
                    break;
                case 1:
                    holder.iconView.setVisibility(View.GONE);
                    if (orguserlistdefrelational != null)
                    {
                        holder.switchButton.setState(orguserlistdefrelational.isBell());
                    }
                    break;
                case 2:
                    holder.iconView.setVisibility(View.GONE);
                    if (orguserlistdefrelational != null)
                    {
                        holder.switchButton.setState(orguserlistdefrelational.isVibration());
                    }
                    break;
            }
            return view;
        }

        List orgList;
        final SettingOrgMsgActivity activity;
    }
}
