/*
 * Per-row view cache for OrgServicePosAdapter with a back-reference to the adapter, so row
 * handlers can reach its activity and location.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;

/** The views of one row of OrgServicePosAdapter. */
class ServicePosHolder {

    final OrgServicePosAdapter adapter;
    ImageView image;
    TextView posName;
    TextView serviceName;
    TextView distance;
    TextView content;
    PrintButton locateIcon;
    View bottomLine;

    ServicePosHolder(OrgServicePosAdapter adapter) {
        this.adapter = adapter;
    }
}
