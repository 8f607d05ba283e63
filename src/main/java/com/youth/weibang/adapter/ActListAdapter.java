/*
 * Binds a list of ShareMediaInfo records to list rows and passes row taps, long presses and
 * locate-button taps to one optional ItemActionListener. getView inflates the row layout only when
 * no recycled view is supplied, keeps its child views in a ViewHolder stored as the view's tag,
 * and refills them from the item at the position on every call. Row 0 also shows a header with the
 * total item count. setData replaces the backing list and asks the list view to redraw, and
 * setItemListener can be called at any time because the click handlers read the listener field
 * only when the view is touched.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.List;

public class ActListAdapter extends BaseAdapter {

    /**
     * Each callback receives the ShareMediaInfo that was bound to the row when getView last ran
     * for it.
     */
    public interface ItemActionListener {
        void onItemClick(ShareMediaInfo info);
        void onLocateClick(ShareMediaInfo info);
        void onItemLongClick(ShareMediaInfo info);
    }

    private Activity activity;
    private List<ShareMediaInfo> items;
    /**
     * While this stays null, taps, long presses and locate taps are all ignored.
     */
    private ItemActionListener listener = null;

    public ActListAdapter(Activity activity, List<ShareMediaInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a new blank ShareMediaInfo; with a non-empty list, an index
        // outside its range throws from List.get.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return new ShareMediaInfo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflating and looking up child views happens once per new row; recycled rows reuse the
        // holder saved by setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.map_service_list_item, null);

            viewHolder.nameText = (TextView)convertView.findViewById(R.id.map_service_list_item_name);
            viewHolder.countText = (TextView)convertView.findViewById(R.id.map_service_list_item_count);
            viewHolder.iconImage = (ImageView)convertView.findViewById(R.id.map_service_list_item_imageview);
            viewHolder.markText = (TextView)convertView.findViewById(R.id.map_service_list_item_marktv);
            viewHolder.markCountText = (TextView)convertView.findViewById(R.id.map_service_list_item_mark_count_tv);
            viewHolder.markLayout = convertView.findViewById(R.id.map_service_list_item_mark_layout);
            viewHolder.locateButton = (PrintButton)convertView.findViewById(R.id.map_service_list_item_locate_icon);
            viewHolder.disableText = (TextView)convertView.findViewById(R.id.map_service_list_item_disabletv);
            viewHolder.typeText = (TextView)convertView.findViewById(R.id.map_service_list_item_type_tv);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final ShareMediaInfo info = (ShareMediaInfo)getItem(position);

        // A recycled view may still show another item's state, so these fields are reset on every
        // bind; the count text and icon are always hidden here.
        viewHolder.countText.setVisibility(View.INVISIBLE);
        viewHolder.iconImage.setVisibility(View.GONE);
        viewHolder.countText.setText("");
        viewHolder.nameText.setText(info.getTitle());
        viewHolder.typeText.setText(info.getTypeDesc());
        viewHolder.typeText.setVisibility(View.VISIBLE);


        // Only row 0 carries the header, and it shows the size of the whole list, so 5 items
        // display "(5)"; other rows hide it so a recycled first row does not keep the header.
        if (position == 0) {
            viewHolder.markLayout.setVisibility(View.VISIBLE);
            viewHolder.markText.setText("已分享到该服务点的媒体");
            viewHolder.markCountText.setText("(" + getCount() + ")");
        } else {
            viewHolder.markLayout.setVisibility(View.GONE);
        }

        // A value of 0 hides the locate button; any other value shows it.
        if (info.getWhetherSetSelfPos() == 0) {
            // 禁止设地址
            viewHolder.locateButton.setVisibility(View.GONE);
        } else {
            viewHolder.locateButton.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on each bind so the closures capture this row's info and
        // not the item a recycled view showed before.
        viewHolder.locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onLocateClick(info);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(info);
                }

            }
        });

        // Returning true consumes the long press, so the click listener does not also fire for the
        // same gesture.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (listener != null) {
                    listener.onItemLongClick(info);
                }

                return true;
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView countText;
        ImageView iconImage;
        TextView markText;
        TextView markCountText;
        View markLayout;
        PrintButton locateButton;
        TextView disableText;
        TextView typeText;
    }

    /**
     * The old list is cleared before the new one is stored. Passing the same instance the adapter
     * already holds keeps its items.
     */
    public void setData(List<ShareMediaInfo> items) {
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        // Makes the list view call getCount and getView again against the new list.
        this.notifyDataSetChanged();
    }

    public void setItemListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
