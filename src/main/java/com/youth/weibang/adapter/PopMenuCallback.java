package com.youth.weibang.adapter;

import android.widget.AdapterView;

/**
 * Receives the click on a row of a header pop-up menu (PopMenuAdapter): the row's position tells
 * which menu entry was picked.
 */
public interface PopMenuCallback extends AdapterView.OnItemClickListener {
}
