package com.youth.weibang.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.github.johnkil.print.PrintView;

import java.util.List;

/**
 * Row adapter for SettingOrgMsgActivity. Each row shows the organisation name and a switch bound
 * to the activity's settingType.
 */
class SettingOrgMsgActivity$MyAdapter extends BaseAdapter
{

    public SettingOrgMsgActivity$MyAdapter(SettingOrgMsgActivity activity)
    {
        this.activity = activity;
        reloadOrgList();
    }

    // 获取组织列表
    public List getOrgList()
    {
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
        // Icon text is set on every bind, since recycled views may come from any position.
        holder.iconView.setIconTextRes(R.string.wb_icon_block_msg);
        try
        {
            // A null name or entry is caught here, so the row keeps whatever text the recycled
            // view last showed.
            holder.textView.setText(((OrgListDef)orgList.get(position)).getOrgName());
        }
        catch (NullPointerException nullpointerexception)
        {
            nullpointerexception.printStackTrace();
        }
        // The callback is replaced on every bind. Without that, a recycled switch would still act
        // on the organisation from its earlier position.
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
        // Neither the entry nor the relation is guarded here. A missing relation leaves the switch
        // in its recycled state.
        OrgUserListDefRelational orguserlistdefrelational = UserManager.getOrgUserRelational(activity.getMyUid(), ((OrgListDef) orgList.get(position)).getOrgId());
        switch (activity.settingType) {
            case 0:
                // Only the block-message mode shows the icon. It is coloured when blocking is on
                // and grey when it is off.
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
