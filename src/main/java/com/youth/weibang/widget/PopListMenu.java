package com.youth.weibang.widget;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Description: PoupWindow列表菜单
 */

public class PopListMenu {

    /**
     * Items in the list must be PopMenuItem instances, since the adapter casts each one.
     */
    public static PopListMenu$PopListMenuAdapter createAdapter(List menuItems, Context context, PopupWindow popupWindow) {
        return new PopListMenu$PopListMenuAdapter(menuItems, context, popupWindow);
    }
}
