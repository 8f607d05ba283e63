/*
 * Stand-in for AChartEngine (org.achartengine, not served): a plain view that draws a bar chart
 * (BarChart draws it), or a pie chart,
 * one slice per category in its series renderer's colour (the renderers repeat when there are
 * fewer of them), each slice labelled with its category, and the legend under it when shown.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Unlike AChartEngine's GraphicalView, this view handles no touch and draws no zoom buttons, so
 * the renderer's pan and zoom settings have no effect.
 */
public class GraphicalView extends View {

    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final BarChart barChart;

    GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.barChart = null;
    }

    GraphicalView(Context context, BarChart barChart) {
        super(context);
        this.dataset = null;
        this.renderer = null;
        this.barChart = barChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barChart != null) {
            barChart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
            return;
        }
        int[] margins = renderer.getMargins();
        float left = margins[1];
        float top = margins[0];
        float right = getWidth() - margins[3];
        float bottom = getHeight() - margins[2];
        float labelSize = renderer.getLabelsTextSize();
        int count = dataset.getItemCount();
        float legendHeight = renderer.isShowLegend() ? count * labelSize * 1.4f : 0;
        bottom -= legendHeight;

        double total = 0;
        for (int i = 0; i < count; i++) {
            total += dataset.getValue(i);
        }
        if (total <= 0 || right <= left || bottom <= top) {
            return;
        }

        // room for the labels around the pie
        float radius = Math.min(right - left, bottom - top) / 2f - labelSize * 2;
        if (radius <= 0) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setTextSize(labelSize);
        float start = 0;
        for (int i = 0; i < count; i++) {
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount());
            float sweep = (float) (dataset.getValue(i) / total * 360.0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(seriesRenderer.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);

            if (sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2f);
                float lx = cx + (float) Math.cos(middle) * (radius + labelSize / 2f);
                float ly = cy + (float) Math.sin(middle) * (radius + labelSize / 2f);
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(dataset.getCategory(i), lx, ly + labelSize / 3f, paint);
            }
            start += sweep;
        }

        if (renderer.isShowLegend()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float y = bottom + labelSize * 1.2f;
            for (int i = 0; i < count; i++) {
                SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount());
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(left, y - labelSize * 0.8f, left + labelSize * 0.8f, y, paint);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(dataset.getCategory(i), left + labelSize * 1.2f, y, paint);
                y += labelSize * 1.4f;
            }
        }
    }
}
