/*
 * Each show call builds a fresh vertical list of rows inside a focusable PopupWindow, drops it
 * below the anchor and returns the window so the caller can keep or close it. Each row reads its
 * PopMenuItem once, while it is being built, so later changes to the item do not reach a menu that
 * is already open.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;

import java.util.List;

/**
 * The popup menu under a header button: one row per PopMenuItem with its icon (a glyph of the icon
 * font, or an image from its url), its title and its red dot. A tap closes the menu, then calls the
 * item's callback.
 */
public class PopupMenuHelper {

    public static PopupWindow show(Activity activity, View anchor, List<PopMenuItem> items) {
        // For a null or empty list no window is created or shown, and the caller gets null
        // instead.
        if (items == null || items.isEmpty()) {
            return null;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes focus from the activity while
        // it is open.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, even a transparent one, so that together with outside
        // touchability a tap outside the menu closes it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final PopMenuItem item : items) {
            View row = inflater.inflate(R.layout.popup_menu_item, list, false);
            PrintView iconView = row.findViewById(R.id.popup_menu_item_icon);
            // An icon text of 0 means no glyph, so the icon view is removed from the row's layout.
            if (item.getIconText() != 0) {
                iconView.setIconTextRes(item.getIconText());
            } else {
                iconView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                SimpleDraweeView imageView = new SimpleDraweeView(activity);
                imageView.setImageURI(item.getIconUrl());
                // 24 density-independent pixels converted to device pixels: at a density of 3 this
                // is 72 px square. The image goes in at index 0, ahead of every other child, and a
                // row can show both a glyph and an image. This requires the row layout's root to
                // be a ViewGroup.
                int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
                ((ViewGroup) row).addView(imageView, 0, new LinearLayout.LayoutParams(size, size));
            }
            ((TextView) row.findViewById(R.id.popup_menu_item_tv)).setText(item.getItemTitle());
            row.findViewById(R.id.popup_menu_item_dot).setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed first, so it is gone whatever the callback then does. An
                    // item without a callback just closes the menu.
                    popup.dismiss();
                    if (item.getItemCallback() != null) {
                        item.getItemCallback().onItemClick();
                    }
                }
            });
            list.addView(row);
        }
        // Placed under the anchor's bottom-left corner.
        popup.showAsDropDown(anchor);
        return popup;
    }
}
