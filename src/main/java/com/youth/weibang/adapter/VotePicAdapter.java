/*
 * Shows vote options as picture rows with a check box, a highlighted background when checked, an
 * optional caption and a square thumbnail. getView only reflects each VoteItemDef's isChecked
 * flag. Taps on the check box or the row pass the item and its current flag to
 * OnItemCheckListener. The adapter never changes the flag itself, so a row changes look only after
 * the item is updated and the list is rebound.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ThemeUtils;

import java.util.List;

public class VotePicAdapter extends BaseAdapter {

    private Context context;
    private List<VoteItemDef> items;
    private OnItemCheckListener listener;

    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        // null for an empty list; getView guards the check-state branch against it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && items.size() > 0) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VotePicViewHolder holder;
        if (convertView == null) {
            holder = new VotePicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_pic_item_view, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.vote_pic_item_imageview);
            holder.bgView = (ImageView) convertView.findViewById(R.id.vote_pic_item_imbg);
            holder.checkBox = (PrintCheck) convertView.findViewById(R.id.vote_pic_item_cb);
            holder.descView = (TextView) convertView.findViewById(R.id.vote_pic_item_content_tv);
            holder.rootView = convertView.findViewById(R.id.vote_pic_item_root);
            holder.percentView = (TextView) convertView.findViewById(R.id.vote_pic_item_percent_tv);

            convertView.setTag(holder);
        } else {
            holder = (VotePicViewHolder) convertView.getTag();
        }

        // Reset first so a recycled row does not keep the check of its previous item.
        holder.checkBox.setChecked(false);
        final VoteItemDef item = (VoteItemDef) getItem(position);
        if (item != null) {
            // Checked rows take theme colors from attributes; unchecked ones use the plain picture
            // background and a transparent overlay.
            if (item.isChecked()) {
                holder.checkBox.setChecked(true);
                holder.rootView.setBackgroundDrawable(ThemeUtils.getAttrDrawable(context, R.attr.light_theme_color));
                holder.bgView.setImageDrawable(ThemeUtils.getAttrDrawable(context, R.attr.theme_color));
            } else {
                holder.checkBox.setChecked(false);
                holder.rootView.setBackgroundDrawable(context.getResources().getDrawable(R.color.pic_bg_color));
                holder.bgView.setImageDrawable(context.getResources().getDrawable(R.drawable.transparent));
            }
        }
        // An empty caption is written as "" so a recycled row drops its old one.
        if (TextUtils.isEmpty(item.getPicDesc())) {
            holder.descView.setText("");
        } else {
            holder.descView.setText(item.getPicDesc());
        }

        // Height is set from the view's width once the row is laid out (a fresh row has no width
        // yet), keeping the picture and its overlay square.
        holder.picView.post(new Runnable() {
            @Override
            public void run() {
                holder.picView.getLayoutParams().height = holder.picView.getWidth();
                holder.bgView.getLayoutParams().height = holder.bgView.getWidth();
                holder.picView.requestLayout();
            }
        });

        // A missing thumbnail URL shows the failure drawable instead of leaving the previous
        // item's picture.
        if (!TextUtils.isEmpty(item.getPicThumUrl())) {
            ImageLoader2.display(item.getPicThumUrl(), holder.picView, null);
        } else {
            holder.picView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_download_fail));
        }

        // Both listeners report the flag as it was before the tap: tapping an unchecked item sends
        // false.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCheck(item, item.isChecked());
                }
            }
        });

        // The whole row acts the same as the check box.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCheck(item, item.isChecked());
                }
            }
        });
        return convertView;
    }


    /**
     * The list is kept by reference, so later changes to its items show on the next rebind.
     */
    public VotePicAdapter(Context context, List<VoteItemDef> items, OnItemCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    private class VotePicViewHolder {
        ImageView picView;
        PrintCheck checkBox;
        TextView descView;
        View rootView;
        ImageView bgView;
        TextView percentView;
    }

    public interface OnItemCheckListener {
        void onItemCheck(VoteItemDef def, boolean isCheck);
    }
}
