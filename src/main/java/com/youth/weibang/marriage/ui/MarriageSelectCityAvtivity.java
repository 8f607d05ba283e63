/*
 * Lets the user pick a province, city and district on three linked wheels for one attribute of the
 * marriage profile in userBean. Afterwards it either submits the whole profile or opens the editor
 * for the next attribute. onCreate registers on the event bus, reads the intent and builds the
 * views. parseIntent also requests the region collection, and its reply arrives later as an event
 * that is parsed and used to fill the wheels. Each wheel listener rewrites the attribute's value
 * as a normalized "province,city,district" string, and provinceIndex and cityIndex pass the upper
 * wheels' positions to the lower listeners.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.marriage.internal.model.InitUserBean;
import com.youth.weibang.marriage.ui.widget.WheelView;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相亲：选择地区
 */
public class MarriageSelectCityAvtivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentUserName in onEventMainThread to
     * decide whether this screen acts on the submit reply.
     */
    public static final String activityKey = MarriageSelectCityAvtivity.class.getSimpleName();
    @Override public String getKey() {return activityKey;}

    private String entryAction = "";
    /**
     * Position of the edited attribute in userBean.getAttrs(); when it equals size minus one, this
     * screen is the last step.
     */
    int attrIndex;
    String entryMenu;
    String selectedProvince;
    String selectedCity;
    String selectedDistrict;
    /**
     * Zero-based positions into the province list and into that province's city list. The city and
     * district listeners read them to index the nested lists.
     */
    int provinceIndex;
    int cityIndex;

    private InitUserBean userBean;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private TextView nextButton;
    private TextView titleView;

    /**
     * Replaced by parseIntent with the intent extra, which can be null; the submit path checks for
     * null before using it.
     */
    List<EditMarriageUserAttribute> tempList = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration comes before parseIntent because the region request sent there answers
        // through an event; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_marriage_select_city);

        // Must run before initView, which reads userBean and attrIndex.
        parseIntent(getIntent());

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(WBEventBus event) {

        // Only a code-200 reply with data fills the wheels, so on any other reply they stay empty;
        // a JSONException from parsing is only printed.
        if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {

                try {
                    handleCityData((JSONObject) event.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_INIT_USER_INFO == event.getEventOption()) {
            // The submit reply is handled only when AppContext.currentUserName equals this
            // screen's key, so other screens receiving the same event do not both navigate.
            if (!TextUtils.equals(AppContext.currentUserName, activityKey)) {
                return;
            }
            // A non-200 code leaves the user on this screen with nothing shown.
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

        provinceWheel = (WheelView) findViewById(R.id.options1);
        cityWheel = (WheelView) findViewById(R.id.options2);
        districtWheel = (WheelView) findViewById(R.id.options3);
        nextButton = (TextView) findViewById(R.id.marriage_select_city_next);
        titleView = (TextView) findViewById(R.id.marriage_select_city_title);
        titleView.setText(userBean.getAttrs().get(attrIndex).getAttrName());

        // The last attribute gets the finish label and submits on tap; any earlier one moves to
        // the next attribute.
        if(attrIndex == userBean.getAttrs().size() -1) {
            nextButton.setText("完成，开始体验");
        }else {
            nextButton.setText("下一步");
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the image and all attributes, including the value the wheels wrote into
                // userBean; the result returns as SWG_MARRAGE_INIT_USER_INFO.
                if(attrIndex == userBean.getAttrs().size() -1) {
                    List<EditMarriageUserAttribute> attrs = new ArrayList<>(userBean.getAttrs());

                    if(tempList != null && tempList.size() > 0) {
                        // This appends tempList to a copy of the bean's list, so a repeated tap
                        // submits those entries once.
                        attrs.addAll(tempList);
                    }

                    //提交相亲信息
                    LabelDataManager.submitMarriageUserInfo(userBean.getImg1(), CollectMsgParser.convertAttrs(attrs));
                }else {
                    // 进入下一个属性
                    int index = attrIndex + 1;
                    // Hands on the same userBean, so the region chosen here travels with it to the
                    // next editor along with tempList.
                    MarriageInitUserInfoActivity.openAttributeEditor(MarriageSelectCityAvtivity.this, entryAction, tempList, userBean, entryMenu, index);
                }


            }
        });


    }



    /**
     * Packs the arguments into extras read back by parseIntent. The cast of temp to Serializable
     * throws ClassCastException if the list type is not serializable.
     */
    public static void launch(Activity act, String entryAction,
                              InitUserBean def, List<EditMarriageUserAttribute> temp,
                              String entryMenu, int index) {

        Intent intent = new Intent(act, MarriageSelectCityAvtivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.extra.DEF", def);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        intent.putExtra("weibang.intent.action.INDEX", index);
        intent.putExtra("weibang.intent.action.TEMP_LIST", (Serializable) temp);
        act.startActivity(intent);

    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            entryAction = intent.getStringExtra("weibang.intent.action.ENTRY_ACTION");
            entryMenu = intent.getStringExtra("weibang.intent.action.ENTRY_MENU");
            attrIndex = intent.getIntExtra("weibang.intent.action.INDEX", 0);
            userBean = (InitUserBean) intent.getSerializableExtra("weibang.intent.extra.DEF");
            tempList = (List<EditMarriageUserAttribute>) intent.getSerializableExtra("weibang.intent.action.TEMP_LIST");
        }

        // The request is sent even when the intent is null; its reply drives handleCityData.
        ChatMessageSender.requestAdministrationCollection(getMyUid());
    }


    private void setupWheels(ArrayList<CityNodeDef> provinces, final ArrayList<ArrayList<CityNodeDef>> cities,
                             final ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts) {

        // 解析用户已选的省市地区
        String adminStr = userBean.getAttrs().get(attrIndex).getAttrValue();
        // The stored value is split on commas. For example "A,B,C" yields three names, each looked
        // up in its level. A missing part, or a name not found, leaves that index at 0.
        String[] adminArray = adminStr.split(",");
        int selectedProvinceIndex = 0;
        int selectedCityIndex = 0;
        int selectedDistrictIndex = 0;

        if(adminArray.length >= 1) selectedProvinceIndex = indexOfName(provinces, adminArray[0]);
        // Cities are looked up under the province index just found, and districts under both found
        // indices.
        if (adminArray.length >= 2) selectedCityIndex = indexOfName(cities.get(selectedProvinceIndex), adminArray[1]);
        if(adminArray.length >= 3) selectedDistrictIndex = indexOfName(districts.get(selectedProvinceIndex).get(selectedCityIndex), adminArray[2]);

        selectedProvince = provinces.get(selectedProvinceIndex).getPickerViewText();
        selectedCity = cities.get(selectedProvinceIndex).get(selectedCityIndex).getPickerViewText();
        selectedDistrict = districts.get(selectedProvinceIndex).get(selectedCityIndex).get(selectedDistrictIndex).getPickerViewText();
        // Writes the resolved triple back at once, so the attribute holds a complete value even if
        // the user never moves a wheel.
        userBean.getAttrs().get(attrIndex).setAttrValue(StringUtils2.normalize(selectedProvince + "," + selectedCity + "," + selectedDistrict));
        provinceIndex = selectedProvinceIndex;
        cityIndex = selectedCityIndex;
        // 省
        provinceWheel.setOffset(1);
        provinceWheel.setItemWidth(DensityUtils.dipToPx(120.0F, this));
        provinceWheel.setItems(provinces);
        provinceWheel.setSeletion(selectedProvinceIndex);
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, CityNodeDef item) {
                // With offset 1 a reported index of 3 gives provinceIndex 2; cityIndex resets
                // because the city list is replaced.
                provinceIndex = selectedIndex - 1;
                cityIndex = 0;
                cityWheel.setOffset(1);
                // Changing the province moves the city and district wheels back to their first
                // entry. The stored value and cityIndex are therefore rebuilt from element 0 of
                // the new lists.
                cityWheel.setSeletion(0);
                districtWheel.setOffset(1);
                districtWheel.setSeletion(0);

                // The lower wheels get the new province's lists, starting from its first city and
                // that city's districts.
                cityWheel.setItems(cities.get(provinceIndex));
                districtWheel.setItems(districts.get(provinceIndex).get(0));

                // Rebuilds the stored value from element 0 of the new lists, matching the reset
                // wheels.
                selectedProvince = provinces.get(provinceIndex).getPickerViewText();
                selectedCity = cities.get(provinceIndex).get(0).getPickerViewText();
                selectedDistrict = districts.get(provinceIndex).get(0).get(0).getPickerViewText();
                userBean.getAttrs().get(attrIndex).setAttrValue(StringUtils2.normalize(selectedProvince + "," + selectedCity + "," + selectedDistrict));
            }
        });

        // 市
        cityWheel.setOffset(1);
        cityWheel.setItemWidth(DensityUtils.dipToPx(120.0F, this));
        cityWheel.setItems(cities.get(selectedProvinceIndex));
        cityWheel.setSeletion(selectedCityIndex);
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, CityNodeDef item) {
                // Keeps selectedProvince, takes the new city and resets the district to the first
                // one of that city.
                cityIndex = selectedIndex - 1;

                selectedCity = cities.get(provinceIndex).get(cityIndex).getPickerViewText();
                selectedDistrict = districts.get(provinceIndex).get(cityIndex).get(0).getPickerViewText();
                // 区
                districtWheel.setOffset(1);
                districtWheel.setSeletion(0);
                districtWheel.setItems(districts.get(provinceIndex).get(cityIndex));

                userBean.getAttrs().get(attrIndex).setAttrValue(StringUtils2.normalize(selectedProvince + "," + selectedCity + "," + selectedDistrict));

            }
        });

        // 区
        districtWheel.setOffset(1);
        districtWheel.setItemWidth(DensityUtils.dipToPx(120.0F, this));
        districtWheel.setItems(districts.get(selectedProvinceIndex).get(selectedCityIndex));
        districtWheel.setSeletion(selectedDistrictIndex);
        districtWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, CityNodeDef item) {

                // Indexes with provinceIndex and cityIndex as last set by the upper listeners or
                // by the initial setup.
                selectedDistrict = districts.get(provinceIndex).get(cityIndex).get(selectedIndex - 1).getPickerViewText();
                userBean.getAttrs().get(attrIndex).setAttrValue(StringUtils2.normalize(selectedProvince + "," + selectedCity + "," + selectedDistrict));
            }
        });
    }

    /**
     * Returns the position of the first node whose picker text equals name, or 0 when none matches
     * or the list is empty.
     */
    private int indexOfName(List<CityNodeDef> nodes, String name) {
        int index = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if (name.equals(nodes.get(i).getPickerViewText())) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void handleCityData(JSONObject json) throws JSONException {

        RegionInfo regionInfo = new RegionInfo();
        regionInfo.parse(json, " ");

        // The three levels run in parallel: cities.get(p) holds the cities of province p, and
        // districts.get(p).get(c) holds the districts of city c in that province.
        ArrayList<CityNodeDef> provinces = regionInfo.getProvinces();
        ArrayList<ArrayList<CityNodeDef>> cities = regionInfo.getCities();
        ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts = regionInfo.getDistricts();

        // 设置滚动
        setupWheels(provinces, cities, districts);

    }

}
