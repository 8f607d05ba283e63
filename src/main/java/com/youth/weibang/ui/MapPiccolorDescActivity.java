/*
 * Builds a legend screen with one row per entry of two parallel arrays. Each row is an icon
 * resolved by name from the current theme, beside a caption.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;

/**
 * What the colours of the friends' map's markers mean: friend, same organisation, same group,
 * stranger, and the numbered markers of users grouped at one place.
 */
public class MapPiccolorDescActivity extends BaseActivity {

    private static final String TAG = MapPiccolorDescActivity.class.getSimpleName();

    /**
     * Drawable names are looked up through ThemeUtils. Index i pairs with TEXTS[i], and the loop
     * runs over ICONS.length, so both arrays must keep the same order and length.
     */
    private static final String[] ICONS = {"map_other_pic", "map_organization", "map_group_icon",
            "map_unfamiliar_pic", "map_merge_pic2"};
    private static final String[] TEXTS = {"好友", "与我在同一机构的用户", "与我在同一个群的用户", "陌生人",
            "该位置附近的人数"};

    /**
     * Opens the legend from any activity; it takes no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MapPiccolorDescActivity.class));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_piccolor_desc_activity);
        setHeaderText("颜色说明");
        showHeaderBackBtn(true);

        // Rows are appended to this container in array order.
        LinearLayout list = (LinearLayout) findViewById(R.id.map_piccolor_desc_list);
        // 32dp in pixels, used as the icon's width and height and halved for the caption's left
        // gap.
        int size = DensityUtils.dip2px(32.0F, this);
        for (int i = 0; i < ICONS.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(this);
            int resId = ThemeUtils.getResId(this, ICONS[i], PrefsHelper.getThemeName(this));
            // A zero id leaves the icon blank; the row and its caption are still added.
            if (resId != 0) {
                icon.setImageResource(resId);
            }
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(this);
            text.setText(TEXTS[i]);
            text.setPadding(size / 2, 0, 0, 0);
            row.addView(text);
            list.addView(row);
        }
    }
}
