/*
 * Grid adapter over a copied list of CreateOrgNoticeItem. Each cell shows the item's icon and name
 * and passes a tap, with that item, to the ItemClickListener. setItems swaps the whole list and
 * redraws. The listener may be set or changed at any time, because each click reads the field when
 * it fires.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题下可创建的资源类型（网格，格子与公告类型选择的相同）：每格图标与名称，点一格交给监听者
 * （执行该类型的创建动作）。
 */
public class TopicActionCreateTypeListAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(CreateOrgNoticeItem item);
    }

    private final Activity activity;
    private final String myUid;
    private final List<CreateOrgNoticeItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public TopicActionCreateTypeListAdapter(Activity activity, String myUid, List<CreateOrgNoticeItem> items) {
        this.activity = activity;
        this.myUid = myUid;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CreateOrgNoticeItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid passes one. Every view is fully rebound below, click
        // handlers included, so nothing from the previous item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.build_notice_dlg_item, parent, false);
        final CreateOrgNoticeItem item = items.get(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.build_notice_dlg_item_siv);
        TextView nameText = (TextView) view.findViewById(R.id.build_notice_dlg_item_tv);
        AvatarLoader.loadImage(activity, iconView, item.getIcon());
        nameText.setText(item.getName());
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        };
        view.setOnClickListener(click);
        // The same handler goes on the cell and on its inner button, so a tap on either one
        // reaches the listener.
        view.findViewById(R.id.build_notice_dlg_item_btn).setOnClickListener(click);
        return view;
    }
}
