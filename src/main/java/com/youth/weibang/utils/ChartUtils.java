/*
 * Helps build an AChartEngine bar chart. createRenderer gives a renderer with one coloured series
 * renderer per colour, and createDataset gives one series per title. setChartSettings fills in the
 * titles, axis ranges and colours on that renderer. The series renderers and the dataset's series
 * pair up by index, so colors must be ordered like titles.
 */
package com.youth.weibang.utils;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * Builds the AChartEngine renderer and data set of a bar chart: one series per title, its values at
 * x = 1, 2, 3 ..., each series in its colour.
 */
public class ChartUtils {

    /**
     * Only static helpers; the private constructor stops instances from being made.
     */
    private ChartUtils() {
    }

    /** A renderer with one series renderer per colour. */
    public static XYMultipleSeriesRenderer createRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        for (int color : colors) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(color);
            renderer.addSeriesRenderer(seriesRenderer);
        }
        return renderer;
    }

    /** The titles, the axes' ranges and colours of the chart. */
    public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                        double xMin, double xMax, double yMin, double yMax,
                                        int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /** One series per title, values.get(i) being the values of titles[i] at x = 1, 2, 3 ... */
    public static XYMultipleSeriesDataset createDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Stops at the shorter of titles and values, so extra titles or extra value arrays are
        // ignored rather than causing an index error.
        for (int i = 0; i < titles.length && i < values.size(); i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] seriesValues = values.get(i);
            for (int k = 0; k < seriesValues.length; k++) {
                // x starts at 1, not 0: the values {5, 7} become the points (1, 5) and (2, 7).
                series.add(k + 1, seriesValues[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}
