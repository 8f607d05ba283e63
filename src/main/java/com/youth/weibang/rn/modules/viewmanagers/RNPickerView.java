/*
 * Shows a row of linked wheel pickers over a flat list of CityNodeDef nodes joined by parent id,
 * as a React Native view. setDataSource reads a level count and the node list from JSON, then
 * builds one wheel per level. The top wheel holds nodes with no pid, and each lower wheel holds
 * the children of the item selected in the wheel above it. Comma-separated preset titles or ids
 * from setSelectedValuesStr pick the starting items when the wheels are built. A scroll refills
 * the wheels below and sends the chosen chain to JS.
 */
package com.youth.weibang.rn.modules.viewmanagers;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.marriage.ui.widget.WheelView;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class RNPickerView extends ReactFrameLayout {
    private Context context;
    private LinearLayout container;
    private List<WheelView> wheelViews;
    private String [] selectedValues = null;
    private List<CityNodeDef> dataItems = null;
    /**
     * Maps row index to that wheel's current node; getCallbackValue reads it by key from 0 upward.
     */
    private HashMap<Integer, CityNodeDef> selectedItemsByRow = null;
    /**
     * Default of 3 wheels, replaced by the "level" value on each setDataSource.
     */
    private int levelCount = 3;

    /**
     * Empties the container, the wheel list and the selections so initWheelViews can rebuild from
     * nothing when a new data source arrives.
     */
    protected void clearViews() {
        if (container != null) container.removeAllViews();
        if (wheelViews != null) wheelViews.clear();
        if (selectedItemsByRow != null) selectedItemsByRow.clear();
    }

    protected void initWheelViews() {
        clearViews();

        // One extra share of width is split off, e.g. a 1080 px screen with 3 levels gives 1080 /
        // 4 = 270 px per wheel; the centred container leaves the rest as margin.
        int itemWidth = ScreenUtils.getScreenWidth(context) / (levelCount + 1);
        Timber.i("initWheelView >>> itemWidth = %s", itemWidth);

        for (int i = 0; i < levelCount; i++) {
            WheelView wheelView = createWheelView(i, itemWidth);
            wheelViews.add(wheelView);
        }

        for (int i = 0; i < wheelViews.size(); i++) {
            WheelView wheelView = wheelViews.get(i);

            if (i == 0) {
                List<CityNodeDef> items = getTopNodeDefs();
                // indexOfTitleOrId returns 0 when nothing matches, so the first item is the
                // fallback.
                int initSelectedIndex = indexOfTitleOrId(items, getSelectedValue(i));
                wheelView.setItems(items);
                wheelView.setSeletion(initSelectedIndex);
                if (items != null && items.size() > 0) {
                    selectedItemsByRow.put(i, items.get(initSelectedIndex));
                }

            } else {
                // Reads the wheel above, whose selection was set on the previous pass, so wheels
                // must be filled top to bottom.
                List<CityNodeDef> items = getNodeDefsByPid(wheelViews.get(i - 1).getSeletedItem().getId());
                int initSelectedIndex = indexOfTitleOrId(items, getSelectedValue(i));
                wheelView.setItems(items);
                wheelView.setSeletion(initSelectedIndex);
                if (items != null && items.size() > 0 && initSelectedIndex < items.size()) {
                    selectedItemsByRow.put(i, items.get(initSelectedIndex));
                }

            }

        }

    }

    protected void sendSelectedEvent() {
        Timber.i("onReceiveNativeEvent >>> ");
        // The cast holds because the manager creates this view with a ThemedReactContext.
        ReactContext reactContext = (ThemedReactContext) getContext();
        // Sent to this view's id as "onSelected", which the manager exports to JS as
        // onSelectedChanged.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onSelected", getCallbackValue());
    }

    /**
     * Collects the selected node of each row and joins their titles with commas, e.g. titles A, B,
     * C give "A,B,C" once the trailing comma is dropped. selectedItems carries the same nodes as a
     * JSON array string.
     */
    protected WritableMap getCallbackValue() {
        List<CityNodeDef> items = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        if (selectedItemsByRow != null) {
            for (int i = 0; i < selectedItemsByRow.size(); i++) {
                CityNodeDef cityNodeDef = selectedItemsByRow.get(i);
                items.add(cityNodeDef);
                stringBuilder.append(cityNodeDef.getTitle()).append(",");
            }
        }

        // drop the trailing separator
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("selectedValuesStr", stringBuilder.toString());
        writableMap.putString("selectedItems", CityNodeDef.getJSONArray(items).toString());
        return writableMap;
    }

    protected List<CityNodeDef> getTopNodeDefs() {
        List<CityNodeDef> nodeDefs = new ArrayList<>();

        if (dataItems != null && dataItems.size() > 0) {
            for (CityNodeDef item : dataItems) {
                // TextUtils.isEmpty treats both null and "" as no parent, so either marks a top
                // node.
                if (TextUtils.isEmpty(item.getPid())) {
                    nodeDefs.add(item);
                }
            }
        }

        return nodeDefs;
    }

    /**
     * Expects JSON with "level" and "items"; a null parse result becomes an empty list so the
     * later lookups still work.
     */
    public void setDataSource(String dataSource) {
        Timber.i("setDataSource >>> ");
        levelCount = JsonUtils.getInt(dataSource, "level");
        dataItems = CityNodeDef.parseArray(JsonUtils.getJSONArray(dataSource, "items"));
        if (dataItems == null) dataItems = new ArrayList<>();
        initWheelViews();
    }

    public void setSelectedValuesStr(String selectedValuesStr) {
        Timber.i("setSelectedValuesStr >>> ");
        // Null or empty input keeps the earlier values; new values apply only at the next
        // initWheelViews.
        if (!TextUtils.isEmpty(selectedValuesStr)) {
            this.selectedValues = selectedValuesStr.split(",");
        }
    }

    protected String getSelectedValue(int index) {
        if (selectedValues != null && index < selectedValues.length) {
            return selectedValues[index];
        }

        // An empty string means no preset for that row, and indexOfTitleOrId then picks index 0.
        return "";
    }

    protected List<CityNodeDef> getNodeDefsByPid(String pid) {
        Timber.i("getNodeDefsByPid >>> id = %s", pid);
        List<CityNodeDef> nodeDefs = new ArrayList<>();

        // An empty pid yields no children, so a row below an empty wheel also stays empty.
        if (TextUtils.isEmpty(pid)) return nodeDefs;

        if (dataItems != null && dataItems.size() > 0) {
            for (CityNodeDef item : dataItems) {
                if (TextUtils.equals(pid, item.getPid())) {
                    nodeDefs.add(item);
                }
            }
        }

        return nodeDefs;
    }

    /**
     * Each item is matched on title or id, and the first match wins.
     */
    protected int indexOfTitleOrId(List<CityNodeDef> data, String selectedValue) {
        if (data == null || data.size() <= 0 || TextUtils.isEmpty(selectedValue)) return 0;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(selectedValue, data.get(i).getTitle()) || TextUtils.equals(selectedValue, data.get(i).getId())) return i;
        }
        return 0;
    }

    protected WheelView createWheelView(int row, int itemWidth) {
        WheelView wheelView = new WheelView(context);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setItemWidth(itemWidth);
        wheelView.setOffset(1);

        // The lambda captures row, so each wheel reports its own level.
        wheelView.setOnWheelViewListener((position, item) -> onWheelItemSelected(row, position, item));

        // Wheels are added in row order, so left to right matches top to bottom of the hierarchy.
        container.addView(wheelView);

        return wheelView;
    }

    protected void onWheelItemSelected(int row, int position, CityNodeDef value) {
        Timber.i("onWheelViewListener >>> row = %s", row);

        // Stored before the cascade because each lower wheel is filled from the one above it.
        selectedItemsByRow.put(row, value);

        // Every lower wheel resets to its first child. For example, a new choice in row 0 refills
        // row 1 with that node's children and row 2 with the children of row 1's first item. A row
        // with no children loses its map entry.
        for (int i = row + 1; i < wheelViews.size(); i++) {
            WheelView wheelView = wheelViews.get(i);
            List<CityNodeDef> items = getNodeDefsByPid(wheelViews.get(i - 1).getSeletedItem().getId());
            wheelView.setItems(items);
            wheelView.setSeletion(0);

            if (items != null && items.size() > 0) {
                selectedItemsByRow.put(i, items.get(0));
            } else {
                selectedItemsByRow.remove(i);
            }

        }

        sendSelectedEvent();
    }

    /**
     * Builds a full-width, centred horizontal LinearLayout for the wheels and creates the list and
     * map before any setter can run.
     */
    public RNPickerView(@NonNull Context context) {
        super(context);
        Timber.i("RNPickerView >>> ");
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(container);

        selectedItemsByRow = new HashMap<>();
        wheelViews = new ArrayList<>();
    }
}
