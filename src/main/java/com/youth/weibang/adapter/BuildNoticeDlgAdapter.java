/*
 * Lists notice-creation entries in a dialog. Each row has an icon loaded by AvatarLoader, a name,
 * and a button that launches the entry's action through UIHelper.startWbAction. setItems replaces
 * the contents and refreshes the list, and getView reads each row through getItem.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BuildNoticeDlgAdapter extends BaseAdapter {

    private Context context;
    List<CreateOrgNoticeItem> items;
    public BuildNoticeDlgAdapter(Context context, List<CreateOrgNoticeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if(this.items != null){
            return this.items.size();
        }
        return 0;
    }

    @Override
    public CreateOrgNoticeItem getItem(int i) {
        // With a null or empty list this returns a blank CreateOrgNoticeItem instead of throwing;
        // a non-empty list still throws for an index out of range.
        if(this.items !=null && this.items.size() >0){
            return items.get(i);
        }
        return new CreateOrgNoticeItem();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.build_notice_dlg_item, null);
            holder.title = (TextView)view.findViewById(R.id.build_notice_dlg_item_tv);
            holder.icon = (SimpleDraweeView)view.findViewById(R.id.build_notice_dlg_item_siv);
            holder.button = (TextView)view.findViewById(R.id.build_notice_dlg_item_btn);
            holder.iconView = (FrameLayout) view.findViewById(R.id.build_notice_dlg_item_icon_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final CreateOrgNoticeItem item = getItem(i);
        AvatarLoader.load(this.context, holder.icon, item.getIcon(), true);
        holder.title.setText(item.getName());
        // The listener is replaced on every bind, so a recycled row launches the action of the
        // item it now shows. The context must be an Activity, because it is cast for the launch.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startWbAction((Activity)context, item.getAction());
            }
        });
        return view;
    }

    public void setItems(List<CreateOrgNoticeItem> items){
        // The list object already held is cleared and refilled rather than replaced, so a list
        // passed to the constructor is changed in place. A null or empty argument leaves the
        // adapter empty.
        if(this.items != null){
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        if(items != null && items.size() > 0){
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder{
        TextView title;
        SimpleDraweeView icon;
        TextView button;
        FrameLayout iconView;
    }
}
