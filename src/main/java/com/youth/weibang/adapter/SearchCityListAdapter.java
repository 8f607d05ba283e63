/*
 * Lists CityMapInfo entries by city name. Rows are recycled through a ViewHolder stored in each
 * row's tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;

import java.util.List;

public class SearchCityListAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount, getItem and getView index it without checks.
     */
    private List<CityMapInfo> cities;
    private LayoutInflater inflater;
    private Activity activity;

    public SearchCityListAdapter(List<CityMapInfo> cities, Activity activity) {
        this.cities = cities;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_citylist_item, null);
            holder = new ViewHolder();
            holder.cityNameView = (TextView) view.findViewById(R.id.citylist_city_tv);
            holder.cityNameView.setTag(cities.get(position));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The shown name is refreshed from the current position on every bind, whether the row is
        // new or recycled.
        holder.cityNameView.setText(cities.get(position).getCityName());

        return view;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView cityNameView;
    }
}
