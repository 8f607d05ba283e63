/*
 * Supplies BaseTagAdapter with the layout for the map tag panel's grid cells. It sends setData on
 * to replaceTags, and reads the height of one cell row from a dimension resource so the panel can
 * be sized.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.youth.weibang.R;
import com.youth.weibang.def.MapTag;

import java.util.List;

/** Tag cells (logo over name) of the map service screen's tag panel. */
public class TagGridAdapter extends BaseTagAdapter {

    public TagGridAdapter(Context context) {
        super(context);
    }

    public void setData(List<MapTag> tags) {
        replaceTags(tags);
    }

    /** Height of one row of cells in pixels, used to size the tag panel. */
    public int getItemHeight() {
        // Uses the context held by BaseTagAdapter; the result is already in whole pixels, scaled
        // for the screen density.
        return context.getResources().getDimensionPixelSize(R.dimen.map_tag_grid_item_height);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_map_tag_grid;
    }
}
