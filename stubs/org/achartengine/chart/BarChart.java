/*
 * Stand-in for AChartEngine (org.achartengine, not served): draws a bar chart: the title, the y axis
 * title, the y scale with its labels (and grid lines when shown), one bar per point in its series'
 * colour (series side by side), the values over the bars when shown, the x text labels, and the
 * legend of the series that show one.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Locale;
import java.util.Map;

public class BarChart {

    /**
     * Only DEFAULT exists here, and the type is never read, so series always sit side by side;
     * AChartEngine also offers STACKED, which piles the series onto one bar.
     */
    public enum Type {
        DEFAULT
    }

    private static final int Y_STEPS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setColor(renderer.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);

        int[] margins = renderer.getMargins();
        float labelSize = renderer.getLabelsTextSize();
        float titleSize = renderer.getChartTitleTextSize();
        float axisTitleSize = renderer.getAxisTitleTextSize();
        float legendHeight = legendHeight();

        float top = y + margins[0] + titleSize * 1.5f + axisTitleSize * 1.5f;
        float left = x + Math.max(margins[1], labelSize * 3);
        float bottom = y + height - margins[2] - labelSize * 2 - legendHeight;
        float right = x + width - margins[3];

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(titleSize);
        paint.setColor(renderer.getLabelsColor());
        canvas.drawText(renderer.getChartTitle(), x + width / 2f, y + margins[0] + titleSize, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(axisTitleSize);
        // Only the y title is drawn here; the x title kept by the renderer never is, whereas
        // AChartEngine draws it below the x labels.
        canvas.drawText(renderer.getYTitle(), x + margins[1] / 2f, top - axisTitleSize * 0.5f, paint);
        if (right <= left || bottom <= top) {
            return;
        }

        double xMin = renderer.getXAxisMin();
        double xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin();
        double yMax = renderer.getYAxisMax();
        if (xMax <= xMin || yMax <= yMin) {
            return;
        }
        double xScale = (right - left) / (xMax - xMin);
        double yScale = (bottom - top) / (yMax - yMin);

        // y scale, its labels and grid lines
        paint.setTextSize(labelSize);
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (int i = 0; i <= Y_STEPS; i++) {
            double value = yMin + (yMax - yMin) * i / Y_STEPS;
            float py = (float) (bottom - (value - yMin) * yScale);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getAxesColor());
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            float lx = renderer.getYLabelsAlign() == Paint.Align.LEFT ? x + margins[1] / 4f : left - labelSize / 4f;
            canvas.drawText(format(value), lx, py + labelSize / 3f, paint);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // the bars, series side by side around each x
        int seriesCount = dataset.getSeriesCount();
        float barWidth = (float) (xScale / (1 + renderer.getBarSpacing()) / Math.max(1, seriesCount));
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount());
            for (int i = 0; i < series.getItemCount(); i++) {
                double value = Math.max(yMin, Math.min(yMax, series.getY(i)));
                float center = (float) (left + (series.getX(i) - xMin) * xScale);
                float barLeft = center - barWidth * seriesCount / 2f + barWidth * s;
                float barTop = (float) (bottom - (value - yMin) * yScale);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setColor(renderer.getLabelsColor());
                    canvas.drawText(format(series.getY(i)), barLeft + barWidth / 2f, barTop - labelSize / 4f, paint);
                }
            }
        }

        // x labels: the evenly spaced numbers asked for, and the text labels
        paint.setTextSize(labelSize);
        paint.setTextAlign(renderer.getXLabelsAlign());
        paint.setColor(renderer.getXLabelsColor());
        float labelY = bottom + labelSize * 1.2f;
        for (int i = 0; renderer.getXLabels() > 0 && i <= renderer.getXLabels(); i++) {
            double value = xMin + (xMax - xMin) * i / renderer.getXLabels();
            canvas.drawText(format(value), (float) (left + (value - xMin) * xScale), labelY, paint);
        }
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), (float) (left + (label.getKey() - xMin) * xScale), labelY, paint);
        }

        drawLegend(canvas, left, y + height - margins[2] - legendHeight, paint);
    }

    private float legendHeight() {
        if (!renderer.isShowLegend()) {
            return 0;
        }
        int shown = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            if (renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount()).isShowLegendItem()) {
                shown++;
            }
        }
        return shown * renderer.getLegendTextSize() * 1.4f;
    }

    private void drawLegend(Canvas canvas, float left, float top, Paint paint) {
        if (!renderer.isShowLegend()) {
            return;
        }
        float size = renderer.getLegendTextSize();
        float lineY = top + size * 1.2f;
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount());
            if (!seriesRenderer.isShowLegendItem()) {
                continue;
            }
            paint.setColor(seriesRenderer.getColor());
            canvas.drawRect(left, lineY - size * 0.8f, left + size * 0.8f, lineY, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), left + size * 1.2f, lineY, paint);
            lineY += size * 1.4f;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }
}
