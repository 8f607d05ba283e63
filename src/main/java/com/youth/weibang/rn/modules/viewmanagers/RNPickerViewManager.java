/*
 * Registers RNPickerView under the JS name "RNPickerView". It passes the dataSource and
 * selectedValuesStr props to the view's setters and exports the view's onSelected event to JS
 * under the registration name onSelectedChanged.
 */
package com.youth.weibang.rn.modules.viewmanagers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import timber.log.Timber;

public class RNPickerViewManager extends SimpleViewManager<RNPickerView> {

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Timber.i("getExportedCustomDirectEventTypeConstants >>> ");
        return MapBuilder.of("onSelected", MapBuilder.of("registrationName", "onSelectedChanged"));
    }

    @Override
    public String getName() {
        Timber.i("getName >>> ");
        return "RNPickerView";
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(RNPickerView rnPickerView, String jsonStr) {
        Timber.i("setDataSource >>> jsonStr = %s", jsonStr);
        if (rnPickerView != null) {
            // Delayed 100 ms on the view's queue, so a selectedValuesStr arriving in the same prop
            // update is stored before the wheels are built from it.
            rnPickerView.postDelayed(() -> rnPickerView.setDataSource(jsonStr), 100);
        }
    }

    @ReactProp(name = "selectedValuesStr")
    public void setSelectedValuesStr(RNPickerView rnPickerView, String selectedValuesStr) {
        Timber.i("setSelectedValuesStr >>> valuesStr = %s", selectedValuesStr);
        if (rnPickerView != null) {
            // Only stores the values; the wheels use them when the data source next rebuilds them.
            rnPickerView.setSelectedValuesStr(selectedValuesStr);
        }
    }

    @Override
    protected RNPickerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Timber.i("createViewInstance >>> ");
        return new RNPickerView(reactContext);
    }
}
