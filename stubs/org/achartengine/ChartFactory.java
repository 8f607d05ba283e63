/*
 * Stand-in for AChartEngine (org.achartengine, not served): makes the chart views the app shows.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        if (dataset == null || renderer == null || renderer.getSeriesRendererCount() == 0) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and the renderer should have series renderers");
        }
        return new GraphicalView(context, dataset, renderer);
    }
}
