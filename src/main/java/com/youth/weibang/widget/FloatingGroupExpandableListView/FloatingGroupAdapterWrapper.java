/*
 * Adds nothing to WrapperExpandableListAdapter; it only hands the wrapped adapter to that
 * constructor.
 */
package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.widget.BaseExpandableListAdapter;

/** The floating-group wrapper under the name some screens use. */
public class FloatingGroupAdapterWrapper extends WrapperExpandableListAdapter {

    public FloatingGroupAdapterWrapper(BaseExpandableListAdapter adapter) {
        super(adapter);
    }
}
