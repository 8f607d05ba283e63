package com.youth.weibang.widget;

/** A MenuItem's action under the name some screens use. */
public interface MenuItemClickListener extends MenuClickListener {
}
