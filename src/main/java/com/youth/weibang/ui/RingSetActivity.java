/*
 * Lets the user pick a notification sound from the app's raw resources and saves the choice.
 * onCreate reads the saved resource ID from preferences, builds a name and ID pair for each public
 * field of R.raw by reflection, and binds that list to a ListView. Tapping a row only changes the
 * in-memory selectedResId and redraws the list. The header confirm button writes selectedResId
 * back under the "ring_res_id" key and closes the screen.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.library.print.PrintCheck;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声设置的Activity
 */

public class RingSetActivity extends BaseActivity{
    private static final String TAG = RingSetActivity.class.getSimpleName();
    private ListView listView;
    private List<RingItem> ringItems;
    /**
     * Resource ID of the checked row. Each row's resId is compared against it in getView, and it
     * is only persisted when the confirm button is pressed.
     */
    private int selectedResId = 0;

    private class RingItem {
        String name;
        int resId;


        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        initData();
        initView();
    }

    private void initData() {
        ringItems = new ArrayList<>();
        // Falls back to R.raw.shake_match when nothing has been saved yet, so a first visit shows
        // that sound as checked.
        selectedResId = PrefsHelper.getInt(this, "ring_res_id", PrefsHelper.PREFS_NAME, R.raw.shake_match);
        loadRingResources();
    }

    // 通过反射列出 R.raw 下的所有铃声资源
    private void loadRingResources() {

        // Every public field of R.raw becomes a row, labelled with the field name. getFields
        // returns them in no particular order, so the list order is not guaranteed.
        Field[] fields = R.raw.class.getFields();

        try {
            for (int i = 0; i < fields.length; i++) {
                RingItem ringItem = new RingItem();
                // The fields are static int constants, so the object argument is ignored and the
                // constant's value is returned.
                int resId = fields[i].getInt(R.raw.class);
                String name = fields[i].getName();
                ringItem.setResId(resId);
                ringItem.setName(name);

                ringItems.add(ringItem);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // finish() only schedules closing. onCreate still goes on to initView with whatever
            // rows were added before the failure.
            finish();
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("设置提示音");

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存储所选的铃声资源ID
                PrefsHelper.putInt(RingSetActivity.this, "ring_res_id", PrefsHelper.PREFS_NAME, selectedResId);

                // Closes only after the selection is stored, so the next reader of "ring_res_id"
                // sees the new value.
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        // The adapter holds the same list instance as ringItems.
        RingAdapter adapter = new RingAdapter(ringItems);
        listView.setAdapter(adapter);
    }

    private class RingAdapter extends BaseAdapter {

        private List<RingItem> items;

        public RingAdapter(List<RingItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, giving zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.size() > 0 ? items.get(position) : new Integer(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                getLayoutInflater();
                View v = LayoutInflater.from(RingSetActivity.this).inflate(R.layout.ring_list_item, null);
                holder.checkBox = (PrintCheck) v.findViewById(R.id.ring_list_item_cb);
                holder.label = (TextView) v.findViewById(R.id.ring_list_item_tv);

                v.setTag(holder);
                convertView = v;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled through convertView, so the checked state must be reset on every
            // bind. Otherwise a reused row would keep the previous row's check mark.
            holder.checkBox.setChecked(false);

            final RingItem item = (RingItem) getItem(position);

            holder.label.setText(item.getName());

            if (item.getResId() == selectedResId) {
                //选中的重新设为选中状态
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The listener is replaced on each bind so it captures the item now shown in this
            // recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedResId = item.getResId();
                    // Rebinds the visible rows so the old choice is unchecked and the new one
                    // checked, keeping a single selection. For example, tapping a row whose resId
                    // differs from selectedResId moves the check mark to that row.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        PrintCheck checkBox;
        TextView label;
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
