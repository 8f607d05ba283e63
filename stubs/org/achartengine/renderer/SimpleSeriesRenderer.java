/*
 * Stand-in for AChartEngine (org.achartengine, not served): how one series (one pie slice, or one
 * series of bars) is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;
    private float chartValuesTextSize = 10;
    private boolean displayChartValues;
    private boolean showLegendItem = true;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setShowLegendItem(boolean show) {
        showLegendItem = show;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }
}
