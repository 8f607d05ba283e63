/*
 * Supplies the adapter for a popup-window list menu. Each row shows a PopMenuItem's text and an
 * optional reminder dot, and carries a click listener built from the adapter and the row index.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

/**
 * Description: PoupWindow列表菜单
 */

public class PopListMenu {

    /**
     * Factory. The popup window is kept on the adapter, which each row's click listener receives.
     */
    public static PopListMenuAdapter createAdapter(List menuItems, Context context, PopupWindow popupWindow) {
        return new PopListMenuAdapter(menuItems, context, popupWindow);
    }

    /**
     * ListView适配器
     */

    public static class PopListMenuAdapter extends BaseAdapter {

        List items;
        private LayoutInflater inflater;
        PopupWindow popupWindow;

        public PopListMenuAdapter(List menuItems, Context context, PopupWindow popupWindow) {
            this.items = menuItems;
            inflater = LayoutInflater.from(context);
            this.popupWindow = popupWindow;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            PopItemHolder holder;

            // A row is inflated only when no recycled view is given. The holder stored in the tag
            // caches the row's text and dot views.
            if(view == null) {
                holder = new PopItemHolder();
                view = inflater.inflate(R.layout.popemenu_item, null);
                holder.textView = (TextView) view.findViewById(R.id.popmenu_item_tv);
                holder.remindDot = (ImageView) view.findViewById(R.id.popmenu_remind_dot_iv);
                view.setTag(holder);
            } else {
                holder = (PopItemHolder) view.getTag();
            }

            holder.textView.setText(((PopMenuItem) items.get(i)).getText());


            // The dot is set on both branches so a recycled row does not keep the previous item's
            // dot.
            if (((PopMenuItem) items.get(i)).isShowRemindDot()) {
                holder.remindDot.setVisibility(View.VISIBLE);
            } else {
                holder.remindDot.setVisibility(View.GONE);
            }

            // The listener is rebuilt on each bind so its index matches the row now shown.
            view.setOnClickListener(new PopItemClickListener(this, i));

            return view;
        }
    }
}
