/*
 * Draws two seven-day bar charts, one for wifi traffic and one for mobile traffic, from rows in
 * traffic_stats_list, and rebuilds both on every onResume. For each type, renderChart gets seven
 * values from getTrafficData, styles the renderer, sets the axis scale and unit in
 * configureUsageSeries and adds date labels before replacing the contents of graph1 or graph2.
 * getUnitType and configureUsageSeries both base the unit on the day with the largest traffic,
 * which findMaxTotalStats finds with the same formulas used in Java, so the bar values and the
 * axis title use the same unit. Mobile traffic for a day is the app total minus the old app total
 * minus wifi, plus the shutdown mobile amount.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.utils.ChartUtils;
import com.youth.weibang.utils.TrafficUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 流量统计界面
 *
 */
public class TrafficStatisticsActivity extends BaseActivity {
	public static final String TAG = TrafficStatisticsActivity.class.getSimpleName();

	/**
	 * TYPE_NONE comes back only when the table has no rows, and then getTrafficData has nothing to
	 * loop over.
	 */
	public enum UnitType {
		TYPE_NONE, // 未知
		TYPE_MB, // 流量单位使用MB
		TYPE_KB // 流量单位使用KB
	}

	// 图表文字颜色
	private int textColor = Color.parseColor("#282828");

	/**
	 * 配置图表样式
	 * @param renderer
	 * @param type
	 */
	private void configureUsageSeries(XYMultipleSeriesRenderer renderer, String type) {

		// With an empty table, the defaults of 100 and "(KB)" stay in place.
		int limitMaxUsed = 100; // Y轴显示的最大值限定值
        String title = "(KB)";

		TrafficStatsDef stat = findMaxTotalStats(type);
		if(stat != null) {
            long len = 0;
            if(TextUtils.equals("wifi", type)){
                // Measured from the day with the most wifi traffic, so the scale fits the largest
                // wifi bar.
                len = stat.getWifiKbytes() + stat.getShutdownWifiKbytes();
            }else if(TextUtils.equals("mobile", type)){
                // This is the same expression that findMaxTotalStats sorts by in SQL, so the row
                // it returns is the largest under this formula too.
                len = stat.getAppTotalKbytes() - stat.getOldAppTotalKbytes() - stat.getWifiKbytes() + stat.getShutdownMobileKbytes();
            }

            // len / 1024 is integer division. For example, 20480 KB gives 20, so the limit is 30
            // MB, and 11263 KB gives 10, so the limit is 10. Values under 1024 KB get a fixed
            // limit of 1000 KB.
            if (len >= 1024) {
                title = "(MB)";
                if (len / 1024 <= 10) {
                    limitMaxUsed = 10;
                } else if (len / 1024 > 10 && len / 1024 <= 30) {
                    limitMaxUsed = 30;
                } else if (len / 1024 > 30) {
                    limitMaxUsed = 60;
                }
            } else {
                limitMaxUsed = 1000;
                title = "(KB)";
            }
        }

		// The X axis runs from 0 to 8, which leaves a margin around positions 1 to 7 where
		// addDateLabels puts its labels.
		if(TextUtils.equals("wifi", type)) {
			ChartUtils.setChartSettings(renderer, "无线局域网消耗的流量"
                    , ""
                    , title
					, 0.0
					, 8.0
					, 0.0
                    , limitMaxUsed
					, textColor
					, textColor);
		}else if(TextUtils.equals("mobile", type)){
			ChartUtils.setChartSettings(renderer, "移动网络消耗的流量"
                    , ""
                    , title
					, 0.0
					, 8.0
					, 0.0
                    , limitMaxUsed
					, textColor
					, textColor);
		}
	}

	/**
	 * 添加图表的时间坐标集
	 * @param renderer
	 */
	private void addDateLabels(XYMultipleSeriesRenderer renderer) {
		// The labels start from the day of the newest stored row, while getTrafficData matches
		// rows against today's date, so the labels and the bars line up only when the newest row
		// is for today.
		TrafficStatsDef stat = findLatestStats();
		if(stat != null) {
			String day = stat.getDayTime();
			// java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
			// IllegalArgumentException otherwise, so dayTime must be stored in that form.
			java.sql.Date date = java.sql.Date.valueOf(day);
			// Only four of the seven positions are labeled: 7, 5, 3 and 1, each two days apart.
			renderer.addXTextLabel(7, TrafficUtils.labelFormat.format(date));

			java.util.Date shiftDay;
			shiftDay = TrafficUtils.shiftDay(day, 2);
			renderer.addXTextLabel(5, TrafficUtils.labelFormat.format(shiftDay));

			// shiftDay takes a day string, so each shifted date is formatted back before the next
			// shift of 2 days.
			day = TrafficUtils.dayFormat.format(shiftDay);
			shiftDay = TrafficUtils.shiftDay(day, 2);
			renderer.addXTextLabel(3, TrafficUtils.labelFormat.format(shiftDay));

			day = TrafficUtils.dayFormat.format(shiftDay);
			shiftDay = TrafficUtils.shiftDay(day, 2);
			renderer.addXTextLabel(1, TrafficUtils.labelFormat.format(shiftDay));
		}
	}

	/**
	 * 绘制流量统计图表
	 * @param type
	 */
	private void renderChart(String type) {

		// 默认图表标题数据
		String[] titles = new String[] { "微邦" };
		// 默认每7天的流量数值
		List<double[]> values = new ArrayList<>();
		// 柱状图颜色
		int[] colors = new int[] { Color.parseColor("#77be30") };

		// 无线局域网流量
		if(TextUtils.equals("wifi", type)) {

			// values holds one seven-element series. A type other than "wifi" or "mobile" would
			// leave it empty, even though the renderer still expects series 0.
			values.add(getTrafficData("wifi"));
		}else if(TextUtils.equals("mobile", type)){//移动网络流量
			values.add(getTrafficData("mobile"));
		}
		// One color gives one series renderer, which is why index 0 is the only one used below.
		XYMultipleSeriesRenderer renderer = ChartUtils.createRenderer(colors);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.setPanEnabled(false);
		renderer.setShowGridX(true);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setBarSpacing(0.5);
		renderer.setFitLegend(false);
		renderer.setLabelsTextSize(18);//设置标签文字大小
		renderer.setChartValuesTextSize(16);//设置所有渲染器的值的文本大小
		renderer.setYLabelsColor(0, textColor);
		renderer.setYLabelsAlign(Paint.Align.LEFT);// 设置Y轴文本标签的水平位置对齐
		renderer.setXLabelsAlign(Paint.Align.CENTER);// 设置X轴文本标签的水平位置对齐
		renderer.setXLabelsColor(textColor);
		// Passing 0 hides the numeric X labels, so only the text labels from addDateLabels appear.
		renderer.setXLabels(0);
		renderer.getSeriesRendererAt(0).setShowLegendItem(false);

		// This runs after the sizes set above, so on wide screens its larger sizes replace them.
		applyTextSizes(renderer);

		if (TextUtils.equals("wifi", type)) {
			titles[0] = "无线局域网消耗的流量";
			configureUsageSeries(renderer, "wifi");
		} else if (TextUtils.equals("mobile", type)) {
			titles[0] = "移动网络消耗的流量";
			configureUsageSeries(renderer, "mobile");
		}

		// Date labels are added after configureUsageSeries, which sets the axis range these label
		// positions fall in.
		addDateLabels(renderer);

		GraphicalView chartView = ChartFactory.getBarChartView(this, ChartUtils.createDataset(titles, values), renderer, BarChart.Type.DEFAULT);
		LinearLayout layout = null;
		if (TextUtils.equals("wifi", type)) {
			layout = (LinearLayout) findViewById(R.id.graph1);
		} else if (TextUtils.equals("mobile", type)) {
			layout = (LinearLayout) findViewById(R.id.graph2);
		}

		if (layout != null) {
			// onResume calls renderChart again on every return, and clearing the layout first
			// stops charts from piling up.
			layout.removeAllViews();
			layout.addView(chartView);
		}
	}

	/**
	 * 获取最新一天的应用消耗流量数据
	 * @return
	 */
	private TrafficStatsDef findLatestStats() {
		// Returns the row with the largest millisecond value, or null when the table is empty or
		// the query throws.
		TrafficStatsDef item = null;

		try {
            String sql = "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 1";

			List<TrafficStatsDef> list = TrafficStatsDef.findAllBySql(sql);
            if (list != null && list.size() > 0) {
                item = list.get(0);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 获取一天流量消耗最高的流量数据
	 * @param type "wifi" orders the days by wifi traffic, "mobile" by mobile traffic
	 * @return
	 */
	private TrafficStatsDef findMaxTotalStats(String type) {
		TrafficStatsDef item = null;

		try {
			// Every type other than "wifi" is ordered by the mobile expression. Each expression
			// matches the one computed in Java, so the top row is the day that Java also treats as
			// the largest.
			String sql = "SELECT * FROM traffic_stats_list ORDER BY " + (TextUtils.equals("wifi", type)
					? "wifiKbytes + shutdownWifiKbytes"
					: "appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes") + " DESC LIMIT 1";

			List<TrafficStatsDef> list = TrafficStatsDef.findAllBySql(sql);
            if (list != null && list.size() > 0) {
                item = list.get(0);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_statistics);
		((TextView)findViewById(R.id.header_title)).setText("流量统计");
		this.showHeaderBackBtn(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setup runs before both charts read the table.
		TrafficUtils.setup(this);
		renderChart("wifi");//无线局域网消耗的流量
		renderChart("mobile");//移动网络消耗的流量
	}

	/**
	 * 获取指定网络类型的流量统计数据
	 * @param type
	 * @return
	 */
	private double[] getTrafficData(String type) {

		// Slot 6 is today and slot 0 is six days earlier; any slot without a matching row stays 0.
		double[] values = new double[7];

		// Only the seven newest rows by millisecond are read, and row i is expected to be exactly
		// i days before today.
		List<TrafficStatsDef> list = TrafficStatsDef.findAllBySql(
                "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 7");

		if(list != null && list.size() > 0) {
            // 系统当前日期
            java.util.Date date ;
            String nowTime;

            date = new java.util.Date();
            // Each row's day is compared with a day string in the same dayFormat form.
            nowTime = TrafficUtils.dayFormat.format(date);//系统时间

            // 从数据库查询的流量统计日期
            long wifiKbytes;
            long shutdownWifiKbytes;
            long mobilebytes;
            long shutdownMobileKbytes;

            String dbTime ;
            String beforeTime;

            Logger.log("getTrafficStatsList", String.valueOf(list.size()));

            if (TextUtils.equals("wifi", type)) {

                // getUnitType runs another query, and because the list is not empty, it returns MB
                // or KB rather than NONE.
                if (UnitType.TYPE_MB == getUnitType("wifi")) {

                    for (int i = 0; i < list.size(); i++) {

                        wifiKbytes    = list.get(i).getWifiKbytes();
                        shutdownWifiKbytes    = list.get(i).getShutdownWifiKbytes();

                        dbTime        = list.get(i).getDayTime();
                        // A missing day shifts the later rows. For example, rows for today and two
                        // days ago give i = 1 matching two days ago against yesterday, so slot 5
                        // gets 0 and the older row is never shown.
                        java.util.Date shiftDay = TrafficUtils.shiftDay(nowTime, i);
                        beforeTime = TrafficUtils.dayFormat.format(shiftDay);

                        Logger.log("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiKbytes + " + " + shutdownWifiKbytes);
                        Logger.log("TrafficStatistics", "wifi dbTime = " + dbTime + ", beforeTime = " + beforeTime);

                        // A day with no main wifi traffic shows 0, even when it has a shutdown
                        // amount.
                        if (TextUtils.equals(dbTime, beforeTime) && wifiKbytes > 0) {
                            // The main term and the shutdown value are summed in KB, then turned
                            // into MB.
                            values[6 - i] = TrafficUtils.roundMb((wifiKbytes + shutdownWifiKbytes) / 1024.0);
                        } else {
                            values[6 - i] = 0;
                        }
                    }

                } else if (UnitType.TYPE_KB == getUnitType("wifi")) {

                    for (int i = 0; i < list.size(); i++) {

                        wifiKbytes    = list.get(i).getWifiKbytes();
                        shutdownWifiKbytes    = list.get(i).getShutdownWifiKbytes();

                        dbTime        = list.get(i).getDayTime();
                        java.util.Date shiftDay = TrafficUtils.shiftDay(nowTime, i);
                        beforeTime = TrafficUtils.dayFormat.format(shiftDay);

                        Logger.log("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiKbytes + " + " + shutdownWifiKbytes);
                        Logger.log("TrafficStatistics", "wifi dbTime = " + dbTime + ", beforeTime = " + beforeTime);

                        if (TextUtils.equals(dbTime, beforeTime) && wifiKbytes > 0) {
                            // In KB mode the sum is used as is, with no conversion.
                            values[6 - i] = wifiKbytes + shutdownWifiKbytes;
                        } else {
                            values[6 - i] = 0;
                        }
                    }
                }

            } else if(TextUtils.equals("mobile", type)) {

                if (UnitType.TYPE_MB == getUnitType("mobile")) {

                    for (int i = 0; i < list.size(); i++) {

                        // The shutdown amount is kept apart here, so the check below looks only at
                        // the main mobile term.
                        mobilebytes   = list.get(i).getAppTotalKbytes() - list.get(i).getOldAppTotalKbytes() - list.get(i).getWifiKbytes();
                        shutdownMobileKbytes    = list.get(i).getShutdownMobileKbytes();
                        dbTime        = list.get(i).getDayTime();
                        java.util.Date shiftDay = TrafficUtils.shiftDay(nowTime, i);
                        beforeTime = TrafficUtils.dayFormat.format(shiftDay);

                        Logger.log("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes : "
                                + list.get(i).getAppTotalKbytes() + " - " + list.get(i).getOldAppTotalKbytes()
                                + " - " + list.get(i).getWifiKbytes() + " + " + shutdownMobileKbytes + " = " + mobilebytes);
                        Logger.log("TrafficStatistics", "mobile dbTime = " + dbTime + ", beforeTime = " + beforeTime);

                        if (TextUtils.equals(dbTime, beforeTime) && mobilebytes > 0) {
                            // For example, 5000 - 1000 - 2000 = 2000 KB plus 48 shutdown KB gives
                            // 2048 KB, which is 2.0 MB.
                            values[6 - i] = TrafficUtils.roundMb((mobilebytes + shutdownMobileKbytes) / 1024.0);
                        } else {
                            values[6 - i] = 0;
                        }
                    }

                } else if (UnitType.TYPE_KB == getUnitType("mobile")) {

                    for (int i = 0; i < list.size(); i++) {

                        mobilebytes   = list.get(i).getAppTotalKbytes() - list.get(i).getOldAppTotalKbytes() - list.get(i).getWifiKbytes();
                        shutdownMobileKbytes    = list.get(i).getShutdownMobileKbytes();

                        dbTime        = list.get(i).getDayTime();
                        java.util.Date shiftDay = TrafficUtils.shiftDay(nowTime, i);
                        beforeTime = TrafficUtils.dayFormat.format(shiftDay);

                        Logger.log("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes: "
                                + list.get(i).getAppTotalKbytes() + " - " + list.get(i).getOldAppTotalKbytes()
                                + " - " + list.get(i).getWifiKbytes() + " + " + shutdownMobileKbytes + " = " + mobilebytes);
                        Logger.log("TrafficStatistics", "mobile dbTime = " + dbTime + ", beforeTime = " + beforeTime);

                        if (TextUtils.equals(dbTime, beforeTime) && mobilebytes > 0) {
                            values[6 - i] = mobilebytes + shutdownMobileKbytes;
                        } else {
                            values[6 - i] = 0;
                        }
                    }
                }
            }
        }

		// Every slot holds either a value for its day or 0, even when the query returns nothing.
		return values;
	}

	/**
	 * 以最大流量来确定使用的流量单位, 具有最高流量消费的流量换算成KB，如果大于等于1024，则使用MB
	 *
	 * @param type
	 */
	private UnitType getUnitType(String type) {
		// The threshold is 1024 KB: a largest day of 1023 KB gives KB and 1024 KB gives MB.
		UnitType unitType = UnitType.TYPE_NONE;

		TrafficStatsDef stat = findMaxTotalStats(type);

		if(stat != null) {
            long len = 0;
            if (TextUtils.equals("wifi", type)) {
                len = stat.getWifiKbytes() + stat.getShutdownWifiKbytes();
            } else if (TextUtils.equals("mobile", type)) {
                // As in configureUsageSeries, the shutdown amounts count, so the unit and the axis
                // title agree.
                len = stat.getAppTotalKbytes() - stat.getOldAppTotalKbytes() - stat.getWifiKbytes() + stat.getShutdownMobileKbytes();
            }

            if (len >= 1024) {
                unitType = UnitType.TYPE_MB;
            } else {
                unitType = UnitType.TYPE_KB;
            }
        }

		return unitType;
	}

	public void applyTextSizes(XYMultipleSeriesRenderer renderer)
	{
		// This holds the display width in pixels, not a font size.
		int fontsize = getWindowManager().getDefaultDisplay().getWidth();

		Logger.log("TrafficStatistics", "FontSize  --- " + fontsize);

        // On screens up to 800 pixels wide, the sizes set in renderChart stay in effect.
        if (fontsize > 800) {
			renderer.setChartTitleTextSize(40);
			renderer.setChartValuesTextSize(26);
			renderer.setAxisTitleTextSize(26);
			renderer.setLabelsTextSize(26);
			renderer.setLegendTextSize(26);
		}
	}
}
