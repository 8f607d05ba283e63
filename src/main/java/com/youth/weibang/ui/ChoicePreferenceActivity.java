/*
 * Lists hobbies fetched from the server for single selection. onCreate registers on EventBus,
 * requests the list through ContactDataHelper.getHobbyList and shows a progress indicator. The
 * WB_GET_HOBBY_LIST reply builds HobbyChoiceItem rows and marks the one whose name equals the
 * "hobby" extra, which is kept in the static ChoicePreferencelvAdapter.currentHobby. A row click
 * hands the selection to the adapter unless that row's checkbox is already checked. addpreference
 * opens a dialog whose two buttons only close it.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChoicePreferencelvAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ProgressHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣页面
 */
public class ChoicePreferenceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public String tag = "ChoicePreferenceActivity";
    private ListView choiceListView;
    private Dialog addDialog;
    private ChoicePreferencelvAdapter choiceAdapter = null;
    /**
     * Shown in onCreate and dismissed when the first hobby-list event for this activity arrives.
     */
    private ProgressHelper loadingHelper = new ProgressHelper();

    /**
     * Builds a new dialog on each call and replaces the earlier reference; both buttons are routed
     * to onClick.
     */
    public void addpreference(View view){
        addDialog = new Dialog(ChoicePreferenceActivity.this, R.style.Dialog);
        addDialog.setContentView(R.layout.dialog_add_preference);
        Button cancel_btn = (Button) addDialog.findViewById(R.id.dialog_is_show_cancel_btn);
        Button sure_btn = (Button) addDialog.findViewById(R.id.dialog_is_show_sure_btn);

        addDialog.show();
        cancel_btn.setOnClickListener(this);
        sure_btn.setOnClickListener(this);

    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onClick(View view) {
        // Both dialog buttons only dismiss it; no hobby is added here.
        switch (view.getId()) {
            case R.id.dialog_is_show_cancel_btn:
                addDialog.dismiss();
                break;
            case R.id.dialog_is_show_sure_btn:
                addDialog.dismiss();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicepreference);

        setHeaderText("");
        showHeaderBackBtn(true);

        choiceListView = (ListView) findViewById(R.id.choicepreference_lv);
        choiceListView.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        ContactDataHelper.getHobbyList("0", "");

        loadingHelper.show(this, "", true);

        Intent intent = getIntent();
        // Stored in a static field, so it is shared with the adapter class. If the extra is
        // missing the value is null, the equals call in the event handler throws, and the catch
        // there leaves the list without an adapter.
        ChoicePreferencelvAdapter.currentHobby = intent.getStringExtra("hobby");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    public void onEventMainThread(WBEventBus event) {

        // Ignores events unless this activity is the current one, so a reply arriving while
        // another screen is in front is dropped.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_GET_HOBBY_LIST == event.getEventOption()) {

            loadingHelper.dismiss();

            switch (event.getCode()) {

                // Code 1 shows a toast. Any code other than 1 or 200 only dismisses the progress
                // indicator.
                case 1:

                    ToastUtils.show(this, "");

                    break;

                case 200:

                    List<HobbyListDef> hobbyList = null;

                    try {

                        if (event.getData() != null && event.getData() instanceof List) {
                            hobbyList = (List<HobbyListDef>) event.getData();
                        }


                        // Missing, non-list or empty data leaves the list as it was.
                        if (hobbyList == null || hobbyList.size() <= 0) {
                            return;
                        }

                        List<HobbyChoiceItem> dataList = new ArrayList<HobbyChoiceItem>();
                        // A new adapter is created for each successful event and gets its own copy
                        // of the row list.
                        choiceAdapter = new ChoicePreferencelvAdapter(this);
                        for (HobbyListDef hl : hobbyList) {
                            HobbyChoiceItem item = new HobbyChoiceItem();
                            if(ChoicePreferencelvAdapter.currentHobby.equals(hl.getHobbyName())){
                                item.setSelected(true);
                            }else{
                                item.setSelected(false);
                            }

                            item.setHobby(hl);
                            dataList.add(item);
                        }

                        choiceAdapter.setItems(new ArrayList<>(dataList));

                        choiceListView.setAdapter(choiceAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap on an already checked row does nothing, so a selection cannot be undone by tapping
        // it again.
        CheckBox choiceCb = (CheckBox)view.findViewById(R.id.choicepreference_item_cb);
        if(choiceCb.isChecked()){
            return;
        }else{
            if (choiceAdapter != null) {
                choiceAdapter.selectItem(position);

            }
        }
    }


    /**
     * Row model that pairs a hobby with its selected flag; it is an inner class, so each instance
     * holds a reference to the activity.
     */
    public class HobbyChoiceItem{

        boolean selected;
        HobbyListDef hobby;

        public HobbyListDef getHobby() {
            return hobby;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setHobby(HobbyListDef hobby) {
            this.hobby = hobby;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
