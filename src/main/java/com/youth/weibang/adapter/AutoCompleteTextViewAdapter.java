/*
 * Backs an auto-complete text view with a fixed list of strings and a filter that ranks matches
 * for the typed text. The filter reads the source list items and builds a new result list.
 * publishResults swaps that list into filteredItems, which getCount, getItem and both view methods
 * read. Until the first result is published, filteredItems is empty, so the dropdown shows
 * nothing.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteTextViewAdapter<T> extends BaseAdapter implements Filterable {
    // 原始数据
    private List<T> items;
    /**
     * Guards the one place where the filter rebuilds items from filteredItems.
     */
    private final Object lock = new Object();
    // 用于过滤器的数据
    private List<T> filteredItems;
    private ArrayFilter filter = null;
    // 设置布局
    private LayoutInflater inflater = null;
    /**
     * Layout used for both the main view and the dropdown view; init sets both to the same id.
     */
    private int resource;
    private int dropDownResource;

    public int getCount() {
        return filteredItems.size();
    }

    /**
     * 列表区域的视图
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownResource);
    }

    /**
     * 获取过滤器
     */
    public Filter getFilter() {
        return filter;
    }

    public T getItem(int position) {
        return filteredItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resource);
    }

    /**
     * 初始化默认的弹出文本框
     */
    public AutoCompleteTextViewAdapter(Context context, int resource, String[] objects) {
        init(context, resource, objects);
    }

    /**
     * 初始化
     */
    @SuppressWarnings("unchecked")
    private void init(Context context, int resource, String[] objects) {
        // A null or empty array gives an empty mutable list. Otherwise the array is wrapped by
        // Arrays.asList, a fixed-size view, and cast to List<T>, so T has to be String or a
        // supertype of it.
        if (objects != null && objects.length > 0) {
            this.items = (List<T>) (List<?>) Arrays.asList(objects);
        } else {
            items = new ArrayList<T>();
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownResource = resource;
        this.resource = resource;
        filteredItems = new ArrayList<T>();
        filter = new ArrayFilter();
    }

    /**
     * 创建实例化View对象
     */
    private View createViewFromResource(int position, View convertView,
                                        ViewGroup parent, int resource) {
        View view;
        TextView text;
        // A recycled view is reused as it is; only its text is rewritten below.
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        try {
            // The layout must hold a TextView with id textview; a view of another type there is
            // turned into an IllegalStateException.
            text = (TextView) view.findViewById(R.id.textview);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }
        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return view;
    }

    private class ArrayFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults result = new FilterResults();
            if (items == null) {
                synchronized (lock) {
                    items = new ArrayList<T>(filteredItems);
                }
            }
            int count = items.size();
            // 过滤结果，以前缀开头的排在前面，最多6条
            final ArrayList<T> values = new ArrayList<T>();
            // 所有包含前缀的数据
            final ArrayList<T> matches = new ArrayList<T>();
            T value;
            String valueText;
            for (int i = 0; i < count; i++) {
                value = items.get(i);
                valueText = value.toString();
                if(valueText != null){//非空
                    if (prefix != null && valueText.contains(prefix)) {
                        matches.add(value);
                    }
                }
            }

            for (int i = 0; i < matches.size(); i++) {
                value = matches.get(i);
                if(value.toString().startsWith(prefix.toString())){
                    values.add(value);
                    if(values.size() >= 6){
                        break;
                    }
                }
            }

            if(values.size() < 6){
                for (int i = 0; i < matches.size(); i++) {
                    value = matches.get(i);
                    valueText = value.toString();
                    if(valueText.contains(prefix) && !valueText.startsWith(prefix.toString())){
                        values.add(value);
                        if(values.size() >= 6){
                            break;
                        }
                    }
                }
            }
            result.values = values;
            result.count = values.size();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // An empty result invalidates the data set, which tells the dropdown to clear; any
            // other result redraws it.
            filteredItems = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}
