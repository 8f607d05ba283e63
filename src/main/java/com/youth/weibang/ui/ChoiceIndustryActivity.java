/*
 * Shows a three-level industry tree read from an assets JSON file in a floating-group expandable
 * list, and saves the picked entry as the user's profession. The file is read on a background
 * thread and handed to populateIndustries on the UI thread. parseIndustries builds the adapter
 * data and fills professionIndex, which maps each "item/sub item" text to its "group,item,sub"
 * position. The incoming "curVal" value is looked up there to choose the default entry and expand
 * its group. A pick updates user info through ContactDataHelper and returns the text as
 * "curProfession" with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.IndustryExpandableAdapter;
import com.youth.weibang.adapter.IndustryGroupAdapter;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择行业页面
 */

public class ChoiceIndustryActivity extends BaseActivity {

    public static final String TAG = ChoiceIndustryActivity.class.getSimpleName();

    private IndustryGroupAdapter industryAdapter = null;
    private FloatingGroupExpandableListView expandableList;
    private WrapperExpandableListAdapter floatingAdapter = null;
    /**
     * Keys are "secondName/thirdName" and values are index triples such as "2,0,3"; filled in
     * parseIndustries and read in populateIndustries.
     */
    private HashMap<String, String> professionIndex = null;
    /**
     * Taken from the "curVal" extra; it stays null if the extra is missing.
     */
    private String currentProfession;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceindustry);

        // initData must run first because it creates professionIndex, which the parse fills later.
        initData();
        initView();
        loadProfessionData();
    }

    /**
     * The inner list's adapter returns the second-level item at groupPosition, and its name is
     * joined with the tapped child's text. For example, item "A" and child "B" save "A/B".
     * Returning false leaves the default click handling in place.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            IndustryExpandableAdapter.IndustryItem item = (IndustryExpandableAdapter.IndustryItem) ((IndustryExpandableAdapter)parent.getExpandableListAdapter()).getGroup(groupPosition);
            if(null != item){
                String parentName = item.name.toString();
                TextView tv = (TextView) v;
                String child = tv.getText().toString();
                saveProfession(parentName + "/" + child);
            }
            return false;
        }
    };

    private void initData() {


        Intent intent = getIntent();
        if(null != intent){
            currentProfession = intent.getStringExtra("curVal");
        }

        professionIndex = new HashMap<>();
    }

    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        expandableList = (FloatingGroupExpandableListView) findViewById(R.id.expandableList);
    }

    private void loadProfessionData() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    //从assets文件夹中获取文件并读取数据
                    String result = "";

                    // available() is taken as the full file size and read in a single call, then
                    // decoded as UTF-8. Any exception is only printed, and the list then stays
                    // without an adapter.
                    InputStream in = getResources().getAssets().open("profession_data.json");
                    //获取文件的字节数
                    int lenght = in.available();
                    //创建byte数组
                    byte[] buffer = new byte[lenght];
                    //将文件中的数据读取到byte数组中
                    in.read(buffer);
                    in.close();

                    result= EncodingUtils.getString(buffer, "UTF-8");
                    final String json = result;
                    //更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            populateIndustries(json);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    private void populateIndustries(String json) {

        if (StringUtils2.isEmpty(json)) {
            return;
        }

        List<IndustryGroupAdapter.IndustryGroup> industryList = parseIndustries(json);
        // get returns null when currentProfession is null or not a key in the index, so no default
        // is passed on.
        String defFlagCurVal = "";
        if(null != professionIndex){
            defFlagCurVal = professionIndex.get(currentProfession);
        }
        // The default position string is passed to the adapter, which uses it along with the click
        // listener.
        industryAdapter = new IndustryGroupAdapter(this, childClickListener, null, defFlagCurVal);
        industryAdapter.setData(industryList);
        floatingAdapter = new WrapperExpandableListAdapter(industryAdapter);
        expandableList.setAdapter(floatingAdapter);

        industryAdapter.setOnTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                String child = tv.getText().toString();
                if (TextUtils.equals(child, "")) {
                    saveProfession("");
                }
            }
        });

        if(!StringUtils2.isEmpty(defFlagCurVal)){
            // For example, "2,0,3" expands group 2. The other two indexes are not used here.
            String[] indexArr = defFlagCurVal.split(",");
            int defGroupPosition = Integer.parseInt(indexArr[0]);
            expandableList.expandGroup(defGroupPosition);
        }
    }

    /**
     * Reads groups from "data", each holding "childs" items, each holding its own "childs" sub
     * items. Only third-level entries go into professionIndex, keyed by the second- and
     * third-level names without the group name, so a repeated key keeps the position of its last
     * occurrence.
     */
    private List<IndustryGroupAdapter.IndustryGroup> parseIndustries(String json) {
        List<IndustryGroupAdapter.IndustryGroup> industryList = new ArrayList<>();
        if (StringUtils2.isEmpty(json)) {
            return industryList;
        }
        JSONArray data = JsonUtils.parseJSONArray(json,"data");
        if(null != data && data.length() > 0){
            for(int i = 0; i < data.length(); i++){
                String parentIndex = String.valueOf(i);
                IndustryGroupAdapter.IndustryGroup industryGroup = new IndustryGroupAdapter.IndustryGroup();
                JSONObject parent = JsonUtils.getJSONObject(data, i);
                industryGroup.name = JsonUtils.getString(parent,"name");

                JSONArray childs = JsonUtils.getJSONArray(parent,"childs");
                if(null != childs && childs.length() > 0){
                    for(int j = 0; j < childs.length(); j++){
                        String childIndex = parentIndex + "," + j;
                        JSONObject child = JsonUtils.getJSONObject(childs, j);
                        IndustryExpandableAdapter.IndustryItem industryItem = new IndustryExpandableAdapter.IndustryItem();
                        industryItem.name = JsonUtils.getString(child,"name");

                        JSONArray childchilds = JsonUtils.getJSONArray(child,"childs");
                        if(null != childchilds && childchilds.length() > 0){
                            for(int k = 0; k < childchilds.length(); k++){

                                JSONObject childchild = JsonUtils.getJSONObject(childchilds, k);
                                IndustryExpandableAdapter.IndustryItem secondItem = new IndustryExpandableAdapter.IndustryItem();
                                secondItem.name = JsonUtils.getString(childchild,"name");

                                // The sub item's own name is compared with the whole current
                                // value, not with the "item/sub" key form used in professionIndex.
                                if(TextUtils.equals(secondItem.name, currentProfession)){
                                    secondItem.selected = true;
                                }

                                industryItem.children.add(secondItem);

                                String thirdIndex = childIndex + "," + k;

                                String professionKey = industryItem.name+ "/" +secondItem.name;
                                // The index triple is stored under the same "name/name" form that
                                // saveProfession receives from a child click.
                                professionIndex.put(professionKey, thirdIndex);
                            }
                        }
                        industryGroup.items.add(industryItem);
                    }
                }
                industryList.add(industryGroup);
            }
        }
        return industryList;
    }

    /**
     * Both branches of the ternary store the text under "profession". If put throws JSONException,
     * nothing is returned and the activity stays open.
     */
    private void saveProfession(String text) {

        JSONObject data = new JSONObject();

        try {
            data.put("profession", TextUtils.equals(text, "") ? "" : text);
            ContactDataHelper.updateUserInfo(data);

            returnProfession(text);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the chosen text as the "curProfession" extra with RESULT_OK and closes the page.
     */
    private void returnProfession(String text) {
        Intent intent = new Intent();
        intent.putExtra("curProfession", text);
        setResult(RESULT_OK, intent);
        finish();
    }

}
