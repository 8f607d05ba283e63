/*
 * Stand-in for AChartEngine (org.achartengine, not served): how one series of an XY chart is drawn.
 */
package org.achartengine.renderer;

/**
 * Adds nothing here, while AChartEngine's class adds line and point settings.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
