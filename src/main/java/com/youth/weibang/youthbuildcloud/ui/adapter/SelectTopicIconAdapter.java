/*
 * Single-choice list over a copy of the icons. selectedKey holds the chosen icon's key, each row
 * compares its own key with it to show the check mark, and a tap stores the tapped key and redraws
 * every row. getSelectedIcon maps the key back to an icon in the current list.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题图标的单选列表：每行图标与名称，当前选中的一行打勾（开始时为已有的图标，按 key 对上）。
 */
public class SelectTopicIconAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ResDataICONIOSGetMapIcon1> icons = new ArrayList<>();
    /**
     * May be a key absent from the list, in which case no row is checked and getSelectedIcon
     * returns null; TextUtils.equals treats two nulls as equal.
     */
    private String selectedKey;

    public SelectTopicIconAdapter(Activity activity, List<ResDataICONIOSGetMapIcon1> icons, String selectedKey) {
        this.activity = activity;
        this.selectedKey = selectedKey;
        if (icons != null) {
            this.icons.addAll(icons);
        }
    }

    /**
     * Replaces the icons but keeps selectedKey, so the choice survives when the new list holds the
     * same key.
     */
    public void setIcons(List<ResDataICONIOSGetMapIcon1> list) {
        icons.clear();
        if (list != null) {
            icons.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 选中的图标，没有时为 null */
    public ResDataICONIOSGetMapIcon1 getSelectedIcon() {
        // Linear scan; if keys repeat, the first matching icon wins.
        for (ResDataICONIOSGetMapIcon1 icon : icons) {
            if (TextUtils.equals(icon.getKey(), selectedKey)) {
                return icon;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_select_topic_icon, parent, false);
        final ResDataICONIOSGetMapIcon1 icon = icons.get(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.select_topic_icon_iv);
        TextView nameText = (TextView) view.findViewById(R.id.select_topic_icon_name_tv);
        View checkView = view.findViewById(R.id.select_topic_icon_check_iv);
        // Uses showUrl, and falls back to iconUrl only when showUrl is null or empty.
        AvatarLoader.loadImage(activity, iconView, TextUtils.isEmpty(icon.getShowUrl()) ? icon.getIconUrl() : icon.getShowUrl());
        nameText.setText(icon.getCnName());
        // INVISIBLE rather than GONE keeps the check mark's space, so a row has the same layout
        // whether or not it is selected.
        checkView.setVisibility(TextUtils.equals(icon.getKey(), selectedKey) ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(v -> {
            selectedKey = icon.getKey();
            notifyDataSetChanged();
        });
        return view;
    }
}
