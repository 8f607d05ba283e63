package com.youth.weibang.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.List;

/**
 * ListView适配器
 */

class ListMenuDialog$ListMenuDialogAdapter extends BaseAdapter {

    List items;
    private Context context;
    private LayoutInflater inflater;
    AlertDialog dialog;

    /**
     * Keeps the dialog so item click listeners built from this adapter can reach it.
     */
    public ListMenuDialog$ListMenuDialogAdapter(List items, Context context, AlertDialog dialog) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // With a non-null list, i must be within 0..size-1.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        DialogItemHolder holder;

        // Rows are recycled, and a reused row gets its views back from the holder in its tag.
        if (view == null) {
            holder = new DialogItemHolder();
            view = inflater.inflate(R.layout.dialog_list_item, null);
            holder.textView = (TextView) view.findViewById(R.id.dialog_list_item_tv);
            holder.divider = view.findViewById(R.id.dialog_list_item_divider_view);
            holder.button = (PrintButton) view.findViewById(R.id.dialog_list_item_btn);

            view.setTag(holder);

        } else {
            holder = (DialogItemHolder) view.getTag();
        }

        // Every row sets both styles because a recycled row may carry the other one. The last row
        // gets the bottom background and no divider.
        if (i != getCount() - 1) {
            view.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
            holder.divider.setVisibility(View.GONE);
        }

        // Every item must be a MenuItem, or this cast throws.
        if (((MenuItem) items.get(i)).hasButton()) {
            holder.button.setVisibility(View.VISIBLE);

            // Zero means no icon text. A recycled row then keeps whatever icon text it last
            // showed.
            if (((MenuItem) items.get(i)).getIconTextRes() != 0) {
                holder.button.setIconTextRes(((MenuItem) items.get(i)).getIconTextRes());
            }

            holder.button.setOnClickListener(((MenuItem) items.get(i)).getButtonClickListener());
        } else {
            holder.button.setVisibility(View.GONE);
        }

        holder.textView.setText(((MenuItem) items.get(i)).getText());

        // A new listener is bound each time so it carries this row's current position.
        view.setOnClickListener(new DialogItemClickListener(this, i));

        return view;
    }
}
