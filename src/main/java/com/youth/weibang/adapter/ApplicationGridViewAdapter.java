/*
 * Feeds a grid of application icons from a list of AppListDef entries, and reuses item views
 * through a ViewHolder kept in each view's tag. Every cell except the last shows a theme-dependent
 * image, found by the name "tuanbao" and the current theme key. The last cell always shows the
 * fixed add_application drawable.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;

import java.util.List;

/**
 * 应用GridView的适配器
 */
public class ApplicationGridViewAdapter extends BaseAdapter {

    public static final String TAG = ApplicationGridViewAdapter.class.getSimpleName();
    private Activity activity;
    private List<AppListDef> apps;

    /**
     * The list is held by reference, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public ApplicationGridViewAdapter(List<AppListDef> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if(this.apps==null)return 0;
        return this.apps.size();
    }

    @Override
    public Object getItem(int i) {
        return this.apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null){

            holder = new ViewHolder();
            view = this.activity.getLayoutInflater().inflate(R.layout.application_item, null);

            holder.icon = (ImageView) view.findViewById(R.id.application_item_image);

            view.setTag(holder);

        } else {

            holder = (ViewHolder)view.getTag();

        }

        // The last position is kept for the add entry. With three apps, positions 0 and 1 get the
        // themed icon and position 2 gets add_application.
        if(i+1 != apps.size()){
            Logger.log(TAG, apps.get(i).getIconUrl());

            int iconResId = ThemeUtils.getResourceId(activity, "tuanbao", ThemeUtils2.getThemeKey(activity));
            holder.icon.setImageResource(iconResId);

        } else {

            int iconResId = R.drawable.add_application;
            holder.icon.setImageDrawable(this.activity.getResources().getDrawable(iconResId));

        }

        return view;
    }

    class ViewHolder {
        ImageView icon;
    }

}
