/*
 * Stand-in for AChartEngine (org.achartengine, not served): makes the chart views the app shows.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        // Here an empty renderer is the only count that is refused, and GraphicalView repeats
        // renderers when there are fewer than slices; AChartEngine throws unless the dataset's
        // item count equals the renderer count.
        if (dataset == null || renderer == null || renderer.getSeriesRendererCount() == 0) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and the renderer should have series renderers");
        }
        return new GraphicalView(context, dataset, renderer);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }
}
