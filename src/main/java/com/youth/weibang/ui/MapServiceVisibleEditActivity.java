/*
 * Uses the same single-choice list as the service-state picker, with three visibility rows. The
 * incoming value is mapped through ServiceDisplayType before a row is checked.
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
import com.youth.weibang.def.OrgServiceDef;

/**
 * 地图服务的可见范围：三项单选（OrgServiceDef.ServiceDisplayType 的顺序），进入时勾选 current_select，
 * 点一项即把它的序号以 current_select 返回。
 */
public class MapServiceVisibleEditActivity extends BaseActivity {

    private static final String TAG = MapServiceVisibleEditActivity.class.getSimpleName();

    /**
     * Rows follow ServiceDisplayType's declaration order, because the checked row is that enum's
     * ordinal.
     */
    private static final String[] OPTIONS = {"所有用户可见", "仅微邦组织用户可见", "仅青年之声用户可见"};

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_select_org_layout);
        setHeaderText("可见范围");
        showHeaderBackBtn(true);

        // The extra, 0 when missing, goes through getType, and the resulting constant's ordinal
        // picks the row. So the incoming code and the row index need not match.
        int current = OrgServiceDef.ServiceDisplayType.getType(getIntent().getIntExtra("current_select", 0)).ordinal();
        ListView listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, OPTIONS));
        listView.setItemChecked(current, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Unlike the incoming value, this returns the raw row position, not a getType
                // code.
                data.putExtra("current_select", position);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });
    }
}
