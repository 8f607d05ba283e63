/*
 * Reuses the org-feedback list layout for a four-row single-choice picker. The row index is the
 * state value both coming in and going out.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;

/**
 * 地图服务的开启状态：四项单选（0 本组织和所有下级组织开启，1 只在本组织开启，2 只在下级组织开启，3 关闭），
 * 进入时勾选 current_select，点一项即把它的序号以 current_select 返回。
 */
public class MapServiceStateEditActivity extends BaseActivity {

    private static final String TAG = MapServiceStateEditActivity.class.getSimpleName();

    /**
     * Row order is the state code: index 2, for example, is returned as 2. Reordering the rows
     * changes what the caller receives.
     */
    private static final String[] OPTIONS = {"在本组织和所有下级组织开启服务", "只在本组织开启服务", "只在下级组织开启服务", "关闭服务"};

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_select_org_layout);
        setHeaderText("服务状态");
        showHeaderBackBtn(true);

        // A missing extra means 0. A value outside 0 to 3 leaves no row checked, though any tap
        // still returns its index.
        int current = getIntent().getIntExtra("current_select", 0);
        ListView listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, OPTIONS));
        if (current >= 0 && current < OPTIONS.length) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is returned. A back press closes the screen with no result set,
                // so the caller sees no new state.
                Intent data = new Intent();
                data.putExtra("current_select", position);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });
    }
}
