/*
 * BaseTagAdapter subclass that supplies its chip layout through getItemLayout; setTags hands each
 * new list to the base class's replaceTags.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.youth.weibang.R;
import com.youth.weibang.def.MapTag;

import java.util.List;

/** Tag chips (names only) of the map point search screen. */
public class TagAdapter extends BaseTagAdapter {

    public TagAdapter(Context context) {
        super(context);
    }

    public void setTags(List<MapTag> tags) {
        replaceTags(tags);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_map_tag;
    }
}
