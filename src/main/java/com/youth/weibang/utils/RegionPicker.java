/*
 * Builds and shows an AlertDialog holding three NumberPicker wheels side by side, filled from
 * three parallel lists: provinces, cities indexed by province, and districts indexed by province
 * then city. The start text is split on commas, and each part is matched by title to choose that
 * wheel's start position. Turning the province wheel refills the city and district wheels, and
 * turning the city wheel refills the district wheel. The listener hears of a pick, a clear or a
 * cancel from the dialog's buttons.
 */
package com.youth.weibang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.youth.weibang.def.CityNodeDef;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-wheel picker of province, city and district (the lists of RegionInfo). It opens on the
 * region named by current ("省,市,区", a wheel stays at its first entry where a part does not
 * match) and reports the three titles and the id of the deepest node picked.
 */
public class RegionPicker {

    /**
     * Told the region picked (onPick, onPicked and onRegionPicked are one event under the names the
     * screens use: implement one) or that the picker was cancelled.
     */
    public interface RegionPickListener {
        /**
         * The dialog calls only this method. By default it passes on to onPicked, which passes on
         * to onPick, so a listener that overrides any one of the three receives the pick.
         * Overriding an earlier method in this chain stops the later ones from running.
         */
        default void onRegionPicked(String province, String city, String district, String code) {
            onPicked(province, city, district, code);
        }

        default void onPicked(String province, String city, String district, String code) {
            onPick(province, city, district, code);
        }

        default void onPick(String province, String city, String district, String code) {
        }

        default void onCancel() {
        }

        /** The region was cleared (the picker's "清空" button): no region is chosen any more. */
        default void onRegionCleared() {
        }
    }

    /**
     * Returns at least one entry. An empty list gives the single title "" so the wheel still has
     * something to show; otherwise entry 0 is overwritten by the first title.
     */
    private static String[] titles(List<CityNodeDef> nodes) {
        String[] t = new String[Math.max(1, nodes.size())];
        t[0] = "";
        for (int i = 0; i < nodes.size(); i++) {
            t[i] = nodes.get(i).getTitle();
        }
        return t;
    }

    private static void fill(NumberPicker picker, List<CityNodeDef> nodes, int value) {
        // The old titles are cleared before the range changes, so the picker never holds a title
        // array shorter than the range while min and max are being set.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, nodes.size() - 1));
        picker.setDisplayedValues(titles(nodes));
        // Clamps the wanted position into the list: with 3 nodes a value of 5 becomes 2, and an
        // empty list gives min(0, -1) = -1, which is raised to 0.
        picker.setValue(Math.max(0, Math.min(value, nodes.size() - 1)));
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Returns the first node whose title equals title (null-aware), or 0 when none does, so an
     * unmatched part leaves the wheel on its first entry.
     */
    private static int indexOf(List<CityNodeDef> nodes, String title) {
        for (int i = 0; i < nodes.size(); i++) {
            if (TextUtils.equals(nodes.get(i).getTitle(), title)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the picker. cancelable lets a touch outside close it (reported as onCancel).
     * Returns the dialog, or null when there is no region to pick.
     */
    public static AlertDialog show(Context context, final ArrayList<CityNodeDef> provinces,
                                   final ArrayList<ArrayList<CityNodeDef>> cities,
                                   final ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts,
                                   String current, boolean cancelable, final RegionPickListener listener) {
        if (provinces == null || provinces.isEmpty()) {
            return null;
        }
        // Each start position is searched inside the list chosen by the one before it. For "X,Y"
        // where X matches no province, p is 0 and Y is searched among the first province's cities.
        String[] parts = current == null ? new String[0] : current.split(",");
        int p = parts.length > 0 ? indexOf(provinces, parts[0].trim()) : 0;
        int c = parts.length > 1 ? indexOf(cities.get(p), parts[1].trim()) : 0;
        int d = parts.length > 2 ? indexOf(districts.get(p).get(c), parts[2].trim()) : 0;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker pp = new NumberPicker(context);
        final NumberPicker cp = new NumberPicker(context);
        final NumberPicker dp = new NumberPicker(context);
        // Zero width with weight 1 gives the three wheels equal shares of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layout.addView(pp, lp);
        layout.addView(cp, lp);
        layout.addView(dp, lp);
        fill(pp, provinces, p);
        fill(cp, cities.get(p), c);
        fill(dp, districts.get(p).get(c), d);
        pp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The city wheel is filled first and the district wheel second, both at entry 0,
                // because the district list is chosen by the new province and its first city.
                fill(cp, cities.get(newVal), 0);
                fill(dp, districts.get(newVal).get(0), 0);
            }
        });
        cp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province wheel's current value chooses which province's district lists are
                // used.
                fill(dp, districts.get(pp.getValue()).get(newVal), 0);
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The three wheel values index straight into the parallel lists, and the
                        // id reported is the district node's.
                        CityNodeDef province = provinces.get(pp.getValue());
                        CityNodeDef city = cities.get(pp.getValue()).get(cp.getValue());
                        CityNodeDef district = districts.get(pp.getValue()).get(cp.getValue()).get(dp.getValue());
                        if (listener != null) {
                            listener.onRegionPicked(province.getTitle(), city.getTitle(), district.getTitle(),
                                    district.getId());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // cancel() sends the Cancel button through the OnCancelListener below, so
                        // it reports onCancel just as a touch outside or the back key does.
                        di.cancel();
                    }
                })
                .setNeutralButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (listener != null) {
                            listener.onRegionCleared();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
