/*
 * Shows one wheel of choices for a company-type attribute of the marriage profile, built from that
 * attribute's switch-rule selects. The picked entry is written back into the shared userBean, and
 * the screen then either submits the profile or opens the editor for the next attribute. onCreate
 * registers on the event bus, reads the intent extras, then builds the header, button and wheel;
 * no network request is made here. A successful submit reply marks the feature as used and opens
 * MarriageDatingActivity.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.HashTable;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.marriage.internal.model.InitUserBean;
import com.youth.weibang.marriage.ui.widget.WheelView;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相亲：选择公司
 */
public class MarriageSelectCompanyActivity extends BaseActivity {

    /**
     * Compared with AppContext.currentUserName so only this screen reacts to its own submit reply.
     */
    public static final String activityKey = MarriageSelectCompanyActivity.class.getSimpleName();
    @Override public String getKey() {return activityKey;}

    private WheelView wheel;
    private TextView titleView;
    private TextView nextButton;
    private InitUserBean userBean;
    private String entryAction = "";
    private String entryMenu;

    int attrIndex = 0;
    List<EditMarriageUserAttribute> tempList = new ArrayList<>();


    /**
     * Each select's key becomes the node id and its value the title, so the wheel, which takes
     * CityNodeDef items, can show them. Null selects give an empty list, and
     * getAttrCompanySwitchRule must be non-null.
     */
    private ArrayList<CityNodeDef> loadOptions() {
        ArrayList<CityNodeDef> list = new ArrayList<>();

        List<HashTable> selects = userBean.getAttrs().get(attrIndex).getAttrCompanySwitchRule().getSelects();

        if(selects == null) return list;

        for(int i=0; i<selects.size(); i++) {
            CityNodeDef def = new CityNodeDef();
            def.setId(selects.get(i).getKey());
            def.setTitle(selects.get(i).getValue());
            list.add(def);
        }

        return list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_marriage_select_company);

        parseIntent(getIntent());

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_MARRAGE_INIT_USER_INFO == event.getEventOption()) {
            // Ignores the reply unless AppContext.currentUserName equals this screen's key.
            if (!TextUtils.equals(AppContext.currentUserName, activityKey)) {
                return;
            }

            // Only code 200 records "isUsedMarriage" and moves on; other codes leave the user
            // here.
            if (event.getCode() == 200) {
                PrefsHelper.putBoolean(this, PrefsHelper.PREFS_NAME, "isUsedMarriage", true);
                MarriageDatingActivity.launch(this, entryAction, entryMenu);
            }
        }
    }


    private void initView() {

        setHeaderText("青春有约");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);

        wheel = (WheelView) findViewById(R.id.options);
        titleView = (TextView) findViewById(R.id.marriage_select_company_title);
        nextButton = (TextView) findViewById(R.id.marriage_select_company_next);
        titleView.setText(userBean.getAttrs().get(attrIndex).getAttrName());

        // The last attribute shows the finish label and submits; earlier ones advance to attrIndex
        // + 1.
        if(attrIndex == userBean.getAttrs().size() -1) {
            nextButton.setText("完成，开始体验");
        }else {
            nextButton.setText("下一步");
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attrIndex == userBean.getAttrs().size() -1) {
                    List<EditMarriageUserAttribute> attrs = new ArrayList<>(userBean.getAttrs());

                    if(tempList != null && tempList.size() > 0) {
                        // This appends to a copy of the bean's list, so a repeated tap submits
                        // tempList once.
                        attrs.addAll(tempList);
                    }

                    //提交相亲信息
                    LabelDataManager.submitMarriageUserInfo(userBean.getImg1(), CollectMsgParser.convertAttrs(attrs));
                }else {
                    // 进入下一个属性
                    int index = attrIndex + 1;
                    // Passes userBean, which the wheel listener has already updated, along with
                    // tempList to the next editor.
                    MarriageInitUserInfoActivity.openAttributeEditor(MarriageSelectCompanyActivity.this, entryAction, tempList, userBean, entryMenu, index);

                }

            }
        });

        // Built once and captured by the listener, so wheel positions map into this same list.
        final ArrayList<CityNodeDef> options = loadOptions();
        wheel.setItemWidth(DensityUtils.dipToPx(300.0F, this));
        wheel.setOffset(1);
        // Starts at the option whose id equals the stored value, or at 0 when none matches.
        wheel.setSeletion(indexOfSelected(options));
        wheel.setItems(options);
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int i, CityNodeDef item) {
                // Offset 1 makes the reported index one above the list position. The pick replaces
                // both the attribute's name, with the title, and its value, with the id.
                userBean.getAttrs().get(attrIndex).setAttrName(options.get(i-1).getTitle());
                userBean.getAttrs().get(attrIndex).setAttrValue(options.get(i-1).getId());
            }
        });

    }


    /**
     * Argument order differs from the city screen's launch: here temp comes before def.
     */
    public static void launch(Activity act, String entryAction, List<EditMarriageUserAttribute> temp,
                              InitUserBean def, String entryMenu, int index) {

        Intent intent = new Intent(act, MarriageSelectCompanyActivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        intent.putExtra("weibang.intent.extra.DEF", def);
        intent.putExtra("weibang.intent.action.INDEX", index);
        intent.putExtra("weibang.intent.action.TEMP_LIST", (Serializable) temp);
        act.startActivity(intent);

    }

    /**
     * Unlike the city screen, reading the intent triggers no server request.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            entryAction = intent.getStringExtra("weibang.intent.action.ENTRY_ACTION");
            entryMenu = intent.getStringExtra("weibang.intent.action.ENTRY_MENU");
            userBean = (InitUserBean) intent.getSerializableExtra("weibang.intent.extra.DEF");
            attrIndex = intent.getIntExtra("weibang.intent.action.INDEX", 0);
            tempList = (List<EditMarriageUserAttribute>) intent.getSerializableExtra("weibang.intent.action.TEMP_LIST");
        }
    }

    /**
     * Compares each option's id with the attribute's current value and returns the first match, or
     * 0 when none matches or the list is empty.
     */
    private int indexOfSelected(ArrayList<CityNodeDef> options) {
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId().equals(userBean.getAttrs().get(attrIndex).getAttrValue())) {
                index = i;
                break;
            }
        }

        return index;
    }


}
