/*
 * Turns one report view into a Codename One chart and places it in a container or form. The
 * constructor parses the view into a ChartData. Each show variant calls getChartComponent, which
 * picks a builder from the view's type character. The builders read the shared series and x-axis
 * labels, compute axis ranges and configure renderers through the shared helper methods. Four of
 * the five show variants paint the component once into an image held by a Label, and in two of
 * them pressing the chart opens the full screen variant, show(Form).
 */
package sk.quatatra.businessreport.chart;

import com.codename1.charts.ChartComponent;
import com.codename1.charts.compat.Canvas;
import com.codename1.charts.compat.Paint;
import com.codename1.charts.models.CategorySeries;
import com.codename1.charts.models.MultipleCategorySeries;
import com.codename1.charts.models.XYMultipleSeriesDataset;
import com.codename1.charts.models.XYSeries;
import com.codename1.charts.renderers.DefaultRenderer;
import com.codename1.charts.renderers.SimpleSeriesRenderer;
import com.codename1.charts.renderers.XYMultipleSeriesRenderer;
import com.codename1.charts.renderers.XYSeriesRenderer;
import com.codename1.charts.util.ColorUtil;
import com.codename1.charts.views.BarChart;
import com.codename1.charts.views.CubicLineChart;
import com.codename1.charts.views.DoughnutChart;
import com.codename1.charts.views.LineChart;
import com.codename1.charts.views.PieChart;
import com.codename1.charts.views.PointStyle;
import com.codename1.components.WebBrowser;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tsflds;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.DropDown;

/**
 * Holds the view and its parsed ChartData; every builder reads its numbers, labels and series
 * titles from these two fields.
 */
public class Chart {
    
  /**
   * Fixed palette of 17 colors, handed out by getColors in index order; series or slices past the
   * seventeenth get random colors instead.
   */
  private int[] allColors = { ColorUtil.rgb(119, 158, 203), ColorUtil.rgb(255, 209, 220), ColorUtil.rgb(255, 179, 71),
      ColorUtil.rgb(194, 59, 34), ColorUtil.rgb(174, 198, 207), ColorUtil.rgb(119, 221, 119), ColorUtil.rgb(253, 253, 150),
      ColorUtil.rgb(179, 158, 181), ColorUtil.rgb(150, 111, 214), ColorUtil.rgb(100, 20, 100), ColorUtil.rgb(222, 165, 164),
      ColorUtil.rgb(3, 192, 60), ColorUtil.rgb(130, 105, 83), ColorUtil.rgb(255, 105, 97), ColorUtil.rgb(203, 153, 201),
      ColorUtil.rgb(244, 154, 194), ColorUtil.rgb(93, 188, 210)};
  /**
   * Point styles handed out in order by getPointStyles for line series; every series after the
   * fourth reuses the last entry.
   */
  private PointStyle[] allPointStyles = { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
  /**
   * UIID names passed to Utility.getFontHeight to size chart text; the large one is used only for
   * chart titles.
   */
  private static String FONT_UIID_LARGE = "LabelLarge";
  private static String FONT_UIID_MEDIUM = "LabelMedium";
  private static String FONT_UIID_SMALL = "LabelSmall";
  private ChartData chartData;
  private TsviewExt view;

  /**
   * The delimiter and string are passed unchanged to ChartData, which does the parsing. The view
   * is kept for its type character and its label.
   */
  public Chart(TsviewExt view, String delim, String strings) {
    this.view = view;
    chartData = new ChartData(view, delim, strings);
  }

  /**
   * Builds the bar chart with one XYSeries per data series, placed at numeric x positions derived
   * from the x-axis labels. It returns null when there is no series or the first series is empty,
   * and show then adds nothing.
   */
  private Component getBarChart() {
    Vector<Vector<Double>> series = getChartData().getSeries();
    if (series == null || series.get(0) == null || series.get(0).isEmpty()) {
      return null;
    }
    double yIntMin = 0;
    double yIntMax = 0;
    // Percentage of headroom added above the largest value: a maximum of 50 becomes 55.
    int yLength = 10;

    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    
    int seriesIndex = 0;
    
    // x axis
    int lgt = getChartData().getxAxis().size();
    double[] xValues = new double[lgt];
    
    // Each x label is parsed as a number; a label that does not parse falls back to its 1-based
    // position. For example "Q1","Q2","Q3" give 1,2,3, while "10","20" give 10,20.
    for (int i=1; i <= getChartData().getxAxis().size(); i++) {
      try {
        xValues[i-1] = Double.parseDouble(getChartData().getxAxis().get(i-1));
      } catch (Exception e) {
        xValues[i-1] = i;
      }
    }
    double xIntMin = xValues[0];
    // xIntMax starts at 0, so if every x value is negative the upper bound stays 0 before padding.
    double xIntMax = 0;
    
    for (int y=0; y < lgt; y++) {
      if (xValues[y] > xIntMax)
        xIntMax = xValues[y];
    }
    
    // The spacing of the first two x positions is used as padding on both ends. With x 1,2,3 the
    // gap is 1 and the axis runs from 0 to 4; a single point keeps the gap at 1.
    double gap = 1; // get gap 
    if (xValues.length > 1 ) {
      gap = xValues[1] - xValues[0];
    }
    
    xIntMax += gap;
    xIntMin -= gap;
    
    // series data 
    List<String> titles = new ArrayList<String>();
    for (Vector<Double> value: series) {
      double series_value = 0;

      // seriesIndex keeps each series aligned with its column in getSeriesCols, which provides the
      // legend title.
      String ssTitle = Tsflds.readFstext(getChartData().getSeriesCols()[seriesIndex]);
      XYSeries xySeries = new XYSeries(ssTitle, 0);
      lgt = value.size();
      for (int y=0; y < lgt; y++) {
        // A null is replaced with 0.0 inside the shared ChartData vector itself, before it is
        // unboxed for add and the comparisons.
        if (value.get(y) == null) {
          value.set(y, 0.0);
        }
        // Indexes xValues by the series position, so no series may be longer than the x axis.
        xySeries.add(xValues[y], value.get(y));
        series_value = value.get(y);

        // The y range starts at 0 on both sides, so it always includes zero. A series of 5 to 8
        // gives a range of 0 to 8.
        if (series_value > yIntMax) {
          yIntMax = series_value;
        }
        
        if (series_value < yIntMin) {
          yIntMin = series_value;
        }
      }
      dataset.addSeries(xySeries);

      seriesIndex++;
    }

    // One XYSeriesRenderer per series, colored in palette order.
    XYMultipleSeriesRenderer renderer = buildBarRenderer(getColors(series.size()));
    
    // Blank labels at the padded ends. The overridden getXLabels below suppresses numeric labels,
    // so only these text labels and the real category labels appear.
    renderer.addXTextLabel(xIntMin, " "); // For visual space before and after
    
    for (int i=0; i< getChartData().getxAxis().size(); i++) {
      renderer.addXTextLabel(xValues[i], getChartData().getxAxis().get(i));
    }
    
    renderer.addXTextLabel(xIntMax, " "); // For visual space before and after

    renderer.setBarSpacing(0.5);
    // Label count is the number of values plus the two blank padding labels, capped at 10. For
    // example 5 values give 7, and 12 values give 14, which is cut to 10.
    int size_xLabels = xValues.length+2;
    // set max num of x labels
    if (size_xLabels >= 11) {
      size_xLabels = 10;
    }

    renderer.setXLabels(size_xLabels);
    renderer.setYLabels(12);

    renderer.setApplyBackgroundColor(true);
    renderer.setBackgroundColor(0);

    renderer.setShowLegend(true);

    if (getChartData().getxAxis().size() == 1)
      renderer.setBarWidth(100);

    int fontHeight = Utility.getFontHeight(FONT_UIID_SMALL);
    // The integer division runs before the scaling: a font height of 18 gives 18/4 = 4, then 4*3 =
    // 12 rather than 13.5.
    float smallerFontHeight = fontHeight / 4 * 3;
    float font = fontHeight;

    // Responsive design
    if (getView().getFsgtyp() != null && (getView().getFsgtyp().equals('H'))) {

      if (yIntMin < 0) {
        // A negative minimum is pushed 25% further down, so -8 becomes -10. The maximum is raised
        // by yLength percent, so 50 becomes 55.
        yIntMin = (yIntMin < 0) ? yIntMin * (1 + 25.0 / 100) : yIntMin;
      }
      yIntMax = yIntMax * (1 + ((double) yLength) / 100);
      
      String xTitle = "";
      String yTitle = "";
      String chartTitle = "";
      
      setChartSettings(renderer, chartTitle, xTitle, yTitle, xIntMin, xIntMax, yIntMin, yIntMax, ColorUtil.GRAY, ColorUtil.LTGRAY);
      renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
      renderer.setXLabelsPadding((float) 20.0);
      renderer.setMargins(new int[]{10, 10, 120, 0});
      renderer.setFitLegend(true);
      renderer.setLabelsTextSize(smallerFontHeight);
      renderer.setLegendTextSize(font);
      renderer.setAxisTitleTextSize(font);
      
      for (int i=0; i < series.size(); i++) {
        XYSeriesRenderer r = (XYSeriesRenderer)renderer.getSeriesRendererAt(i);
        r.setDisplayChartValues(true);
        r.setChartValuesTextSize(smallerFontHeight);
        r.setGradientEnabled(false);
        r.setChartValuesTextAlign(Component.LEFT);
      }
    } else {
      yIntMax = yIntMax * (1 + ((double) yLength) / 100);
      // In this branch a negative minimum is pushed 65% further down: -10 becomes -16.5. A
      // non-negative minimum stays at its starting value of 0.
      yIntMin = (yIntMin < 0) ? yIntMin * 1.65 : yIntMin;
      String xTitle = "";
      String yTitle = "";
      String chartTitle = "";
      setChartSettings(renderer, chartTitle, xTitle, yTitle, xIntMin, xIntMax, yIntMin, yIntMax, ColorUtil.GRAY, ColorUtil.LTGRAY);
      renderer.setMargins(new int[] { 0, 0, 30, 0 });
      renderer.setFitLegend(true);
      renderer.setLegendHeight(fontHeight + 5);
      renderer.setLabelsTextSize(smallerFontHeight);
      renderer.setLegendTextSize(font);

      for (int i=0; i < series.size(); i++) {
        XYSeriesRenderer r = (XYSeriesRenderer)renderer.getSeriesRendererAt(i);
        r.setDisplayChartValues(true);
        r.setChartValuesTextSize(font);
        r.setChartValuesSpacing((float) 15.0);
        r.setGradientEnabled(false);
        r.setChartValuesTextAlign(Component.CENTER);
      }
    }
    renderer.setYLabelsAlign(Component.LEFT);
    renderer.setXLabelsAlign(Component.RIGHT);
    BarChart.Type type = BarChart.Type.DEFAULT;
    // The anonymous subclass draws no y-axis labels and no automatic x labels. Values therefore
    // show only as the chart values on the bars, and the x axis shows only the labels added to the
    // renderer.
    BarChart chart = new BarChart(dataset, renderer, type) {
      
      // y labels are not drawn
      @Override
      protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int left, int top, int right, int bottom, double[] minMax, double[] axesScale) {
      }
    
      // only the text labels added to the renderer are shown on the x axis
      @Override
      protected List<Double> getXLabels(double min, double max, int count) {
        List<Double> dummy = new ArrayList<>();
        return dummy;
      }
      
    };
    return new ChartComponent(chart);
  }

  private WebBrowser getBrowser(Container cnt, DropDown ddown) {

    Vector<String> array;
    String chartJS = null;
    String src = null;

    if (isBarChart()) {
      array = new Vector<String>();
      
      for (int i = 0; i < getChartData().getxAxis().size(); i++) {
        array.add("\"" + getChartData().getxAxis().get(i) + "\"");
      }
      chartJS = "barChart(" + array.toString() + "," + getChartData().getSeries().toString() + ")";
      src = "jar:///barchart.html";
    } else if (isLineChart()) {
      array = new Vector<String>();
      
      for (int i = 0; i < getChartData().getxAxis().size(); i++) {
        array.add("\"" + getChartData().getxAxis().get(i) + "\"");
      }
      chartJS = "lineChart(" + array.toString() + ", "+ getChartData().getSeries().toString() + ")";
      src = "jar:///linechart.html";
    } else if (isPieChart()) {
      array = new Vector<String>();
      
      for (int i = 0; i < getChartData().getxAxis().size(); i++) {
        array.add("\"" + getChartData().getxAxis().get(i) + " - %%.%% "+ "\"");
      }
      chartJS = "pieChart(" + array.toString() + "," + getChartData().getSeries().get(0).toString() + ")";
      src = "jar:///piechart.html";

    }

    Form current = Display.getInstance().getCurrent();

    final String finalChartJs = chartJS;
    WebBrowser wb = new WebBrowser() {
      @Override
      public void onLoad(String s) {
        forceRevalidate();

        // run the chart script once the page has loaded
        Display.getInstance().callSerially(new Runnable() {

          @Override
          public void run() {
            Component c = getInternal();
            if (c instanceof BrowserComponent) {
              ((BrowserComponent) c).execute(finalChartJs);
            }
          }
        });

      }
    };
    wb.setURL(src);

    return wb;
  }

  /**
   * Dispatches on the view's type character to one builder. A character that none of the type
   * checks accept leaves cmp null, and a builder that finds no data also returns null; callers
   * test for this.
   */
  private Component getChartComponent() {

    Component cmp = null;

    if (isBarChart()) {
      cmp = getBarChart();
    } else if (isLineChart()) {
      cmp = getLineChart();
    } else if (isPieChart()) {
      cmp = getPieChart();
    } else if (isCubicLineChart()) {
      cmp = getCubicLineChart();
    } else if (isDoghnutChart()) {
      cmp = getDoughnutChart();
    }

    // The chart is made non-focusable so it does not take keyboard focus in the form.
    if (cmp != null)
      cmp.setFocusable(false);

    return cmp;
  }

  /**
   * Uses palette entries first, then random colors. A count of 20 gives the 17 palette colors plus
   * 3 random ones. Each random channel is 255 - nextInt(255), which falls in 1..255, and the
   * random colors differ on every build.
   */
  private int[] getColors(int count) {
    int[] colors = new int[count];

    for (int i = 0; i < count; i++) {
      if (i < allColors.length) {
        colors[i] = allColors[i];
      } else {
        Random g = new Random();
        colors[i] = ColorUtil.rgb(255 - g.nextInt(255), 255 - g.nextInt(255), 255 - g.nextInt(255));
      }
    }

    return colors;
  }

  /**
   * Builds the smoothed line chart. The y range comes from all series, with nulls replaced by 0.0
   * in place. The x positions are derived and padded the same way as in the bar chart.
   */
  private Component getCubicLineChart() {
    Vector<Vector<Double>> series = getChartData().getSeries();
    if (series == null || series.get(0) == null || series.get(0).isEmpty()) {
      return null;
    }
    
    double yIntMin = 0;
    double yIntMax = 0;
    
    int length = series.get(0).size();
    for (Vector<Double> value: series) {
      int lgt = value.size();
      for (int y=0; y < lgt; y++) {
        // Comparing unboxes every entry, so a null value is replaced with 0.0 first.
        if (value.get(y) == null)
          value.set(y, 0.0);
        if (value.get(y) > yIntMax)
          yIntMax = value.get(y);
        if (value.get(y) < yIntMin)
          yIntMin = value.get(y);

      }
    }

    double[] xValues = new double[getChartData().getxAxis().size()];
    
    for (int i=1; i <= getChartData().getxAxis().size(); i++) {
      try {
        xValues[i-1] = Double.parseDouble(getChartData().getxAxis().get(i-1));
      } catch (Exception e) {
        xValues[i-1] = i;
      }
    }
    double xIntMin = xValues[0];
    double xIntMax = 0;
    
    for (int y=0; y < xValues.length; y++) {
      if (xValues[y] > xIntMax)
        xIntMax = xValues[y];
    }
    
    double gap = 1;
    if (xValues.length > 1) {
      gap = xValues[1] - xValues[0];
    }
    xIntMax += gap;
    xIntMin -= gap;
    
    String[] titles = new String[series.size()];
    // x axis
    List<double[]> x = new ArrayList<double[]>();
    // Every series is given the same xValues array, paired with the title from its column.
    for (int i = 0; i < series.size(); i++) {
      x.add(xValues);
      titles[i] = Tsflds.readFstext(getChartData().getSeriesCols()[i]);
    }
    int fontHeight = Utility.getFontHeight(FONT_UIID_SMALL);
    // Passes null styles, so setRenderer leaves the point style of every series at its renderer
    // default.
    XYMultipleSeriesRenderer renderer = buildRenderer(getColors(series.size()), null);

    int gridColor = ColorUtil.LTGRAY;
    String chartTitle = "";
    String xTitle = "";
    String yTitle = "";

    setChartSettings(renderer, chartTitle, xTitle, yTitle, xIntMin, xIntMax, yIntMin, yIntMax, gridColor, ColorUtil.LTGRAY);

    int length2 = renderer.getSeriesRendererCount();
    for (int i = 0; i < length2; i++) {
      XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
      // Only the last series gets a fill of type BOUNDS_ALL, in a fixed color.
      if (i == length2 - 1) {
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(0x54b31d);
        r.addFillOutsideLine(fill);
      }
      r.setLineWidth((float)2.5);
      r.setDisplayChartValues(true);
      r.setChartValuesTextSize(fontHeight);
    }
    // The third argument is the curve smoothness passed to CubicLineChart.
    CubicLineChart chart = new CubicLineChart(buildDataset(titles, x, series),
        renderer, (float)0.5);
    return new ChartComponent(chart);
  }

  /**
   * Builds the straight line chart. The x positions are parsed and padded as in the other XY
   * charts, and the y range starts at zero with nulls replaced in place.
   */
  private Component getLineChart() {
    Vector<Vector<Double>> series = getChartData().getSeries();
    if (series == null || series.get(0) == null || series.get(0).isEmpty()) {
      return null;
    }
    int lgt = getChartData().getxAxis().size();
    double[] xValues = new double[lgt];

    for (int i=1; i <= getChartData().getxAxis().size(); i++) {
      try {
        xValues[i-1] = Double.parseDouble(getChartData().getxAxis().get(i-1));
      } catch (Exception e) {
        xValues[i-1] = i;
      }
    }

    // x-titles 
    List<double[]> xValuesAll = new ArrayList<double[]>();
    String[] titles = new String[series.size()];
    
    // All series share one x array; each title comes from the matching series column.
    for (int i = 0; i < series.size(); i++) {
      xValuesAll.add(xValues);
      titles[i] = Tsflds.readFstext(getChartData().getSeriesCols()[i]);
    }
    
    double xIntMin = xValues[0];
    double xIntMax = 0;
    
    for (int y=0; y < lgt; y++) {
      if (xValues[y] > xIntMax)
        xIntMax = xValues[y];
    }
    
    double gap = 1;
    if (xValues.length > 1) {
      gap = xValues[1] - xValues[0];
    }
    xIntMax += gap;
    xIntMin -= gap;
    
    double yIntMin = 0;
    double yIntMax = 0;
    
    for (Vector<Double> value: series) {
      lgt = value.size();
      for (int y=0; y < lgt; y++) {
        if (value.get(y) == null)
          value.set(y, 0.0);
        if (value.get(y) > yIntMax)
          yIntMax = value.get(y);
        if (value.get(y) < yIntMin)
          yIntMin = value.get(y);

      }
    }
    
    // Unlike the cubic chart, each series gets a point style here, and its points are drawn
    // filled.
    XYMultipleSeriesRenderer renderer = buildRenderer(getColors(series.size()), getPointStyles(series.size()));
    int length = renderer.getSeriesRendererCount();
    for (int i = 0; i < length; i++) {
      ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
    }

    String xTitle = "";
    String yTitle = "";

    setChartSettings(renderer, "", xTitle, yTitle, xIntMin, xIntMax, yIntMin, yIntMax, ColorUtil.LTGRAY, ColorUtil.LTGRAY);
    for (int i = 0; i < length; i++) {
      ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth((float)2.5);
    }
    LineChart chart = new LineChart(buildDataset(titles, xValuesAll, series), renderer);
    return new ChartComponent(chart);
  }

  private Component getOrigBarChart() {
    double[] income = new double[] { 7, 12, 24, 28, 33, 35, 37, 36, 28, 19, 11, 4 };

    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    CategorySeries series = new CategorySeries("Temperature");
    for (double value : income) {
      series.add(value);
    }
    dataset.addSeries(series.toXYSeries());
    XYMultipleSeriesRenderer renderer = buildBarRenderer(
        new int[] { ColorUtil.CYAN });
    setChartSettings(renderer, "Monthly temperature range", "Month", "Celsius degrees", 0.5, 12.5, 0, 45, ColorUtil.GRAY, ColorUtil.LTGRAY);

    renderer.setBarSpacing(0.5);
    renderer.setXLabels(0);
    renderer.setYLabels(10);

    renderer.addXTextLabel(1, "Jan");
    renderer.addXTextLabel(3, "Mar");
    renderer.addXTextLabel(5, "May");
    renderer.addXTextLabel(7, "Jul");
    renderer.addXTextLabel(10, "Oct");
    renderer.addXTextLabel(12, "Dec");

    renderer.addYTextLabel(-25, "Very cold");
    renderer.addYTextLabel(-10, "Cold");
    renderer.addYTextLabel(5, "OK");
    renderer.addYTextLabel(20, "Nice");

    // Customize margins: top, left, bottom, right
    renderer.setMargins(new int[] { 30, 70, 10, 0 });

    renderer.setYLabelsAlign(Component.RIGHT);
    XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
    r.setDisplayChartValues(true);
    r.setChartValuesTextSize(Utility.getFontHeight(FONT_UIID_SMALL));
    r.setChartValuesSpacing((float) 3);

    r.setGradientEnabled(false);
    r.setGradientStart(-20, ColorUtil.BLUE);
    r.setGradientStop(20, ColorUtil.GREEN);
    BarChart.Type type = BarChart.Type.DEFAULT;
    BarChart chart = new BarChart(dataset, renderer, type);
    return new ChartComponent(chart);
  }

  /**
   * Builds a pie from the first series only; any further series are ignored. Each value gets its
   * own color, so the palette is sized by the number of slices rather than series.
   */
  private Component getPieChart() {
    Vector<Vector<Double>> series = getChartData().getSeries();
    if (series == null || series.get(0) == null || series.get(0).isEmpty()) {
      return null;
    }

    Vector<Double> values = series.get(0);
    
    DefaultRenderer renderer = buildCategoryRenderer(getColors(values.size()));
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setChartTitleTextSize(Utility.getFontHeight(FONT_UIID_LARGE));
    renderer.setDisplayValues(true);
    renderer.setShowLabels(true);
    renderer.setApplyBackgroundColor(true);
    renderer.setBackgroundColor(0);

    renderer.setShowLegend(true);

    SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
    r.setGradientEnabled(false);
    r.setHighlighted(false);

    // buildCategoryDataset labels the slices with the x-axis entries and uses the view label as
    // the series title.
    CategorySeries chartData = buildCategoryDataset(getView().getLabel(), values);
    PieChart pieChart = new PieChart(chartData, renderer);
    return new ChartComponent(pieChart);
  }

  /**
   * For example, a count of 6 gives CIRCLE, DIAMOND, TRIANGLE, SQUARE, SQUARE, SQUARE.
   */
  private PointStyle[] getPointStyles(int count) {
    PointStyle[] styles = new PointStyle[count];
    for (int i = 0; i < count; i++) {
      if (i < allPointStyles.length) {
        styles[i] = allPointStyles[i];
      } else {
        styles[i] = allPointStyles[allPointStyles.length - 1];
      }
    }

    return styles;
  }

  /**
   * Three type characters, 'C', 'B' and 'H', all select the bar chart. getFsgtyp returns a
   * Character that is unboxed here.
   */
  private boolean isBarChart() {
    return (getView().getFsgtyp().charValue() == 'C' || getView().getFsgtyp().charValue() == 'B' || getView().getFsgtyp().charValue() == 'H');
  }

  private boolean isCubicLineChart() {
    return (getView().getFsgtyp().charValue() == 'A');
  }

  private boolean isDoghnutChart() {
    return (getView().getFsgtyp().charValue() == 'D');
  }

  private boolean isLineChart() {
    return (getView().getFsgtyp().charValue() == 'L');
  }

  private boolean isPieChart() {
    return (getView().getFsgtyp().charValue() == 'P');
  }

  /**
   * Adds one XYSeries per title. xValues and yValues need at least as many entries as titles, and
   * each y vector at least as many as its x array; extra y values are ignored. Each y value is
   * unboxed into add, so callers replace nulls first.
   */
  public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues, Vector<Vector<Double>> yValues, int scale) {
    int length = titles.length;
    for (int i = 0; i < length; i++) {
      XYSeries series = new XYSeries(titles[i], scale);
      double[] xV = xValues.get(i);
      Vector<Double> yV = yValues.get(i);
      int seriesLength = xV.length;
      for (int k = 0; k < seriesLength; k++) {
        series.add(xV[k], yV.get(k));
      }
      dataset.addSeries(series);
    }
  }

  protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    int length = colors.length;
    for (int i = 0; i < length; i++) {
      XYSeriesRenderer r = new XYSeriesRenderer();
      r.setColor(colors[i]);
      renderer.addSeriesRenderer(r);
    }
    return renderer;
  }

  /**
   * Pairs the k-th value with the k-th x-axis label, or "-" when that label is null. A null value
   * becomes 0.0 without changing the vector, and the x axis must be at least as long as the data.
   */
  protected CategorySeries buildCategoryDataset(String title, Vector<Double> data) {
    CategorySeries series = new CategorySeries(title);
    for (int k = 0; k < data.size(); k++) {
      series.add(((getChartData().getxAxis().get(k) != null)?getChartData().getxAxis().get(k): "-"), data.get(k) == null ? 0.0 : data.get(k));
    }
    return series;
  }

  /**
   * Label text is three quarters of the small font height after integer division, with the full
   * height used for the legend. There is one SimpleSeriesRenderer per color.
   */
  protected DefaultRenderer buildCategoryRenderer(int[] colors) {
    DefaultRenderer renderer = new DefaultRenderer();
    renderer.setLabelsTextSize(Utility.getFontHeight(FONT_UIID_SMALL) / 4 * 3);
    renderer.setLegendTextSize(Utility.getFontHeight(FONT_UIID_SMALL));
    for (int color : colors) {
      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
      r.setColor(color);
      renderer.addSeriesRenderer(r);
    }
    return renderer;
  }

  protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, Vector<Vector<Double>> yValues) {
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    addXYSeries(dataset, titles, xValues, yValues, 0);
    return dataset;
  }

  /**
   * Each series becomes one category titled from its column, with labels taken from titles at the
   * same index. Nulls become 0.0 in a new array, so the series vectors are not changed.
   */
  protected MultipleCategorySeries buildMultipleCategoryDataset(String title, List<String[]> titles, Vector<Vector<Double>> values) {
    MultipleCategorySeries series = new MultipleCategorySeries(title);
    int k = 0;
    for (Vector<Double> value : values) {
      double[] v = new double[value.size()];
      int i = 0;
      for (Double data : value) {
        v[i] = data == null ? 0.0 : data;
        i++;
      }
      series.add(Tsflds.readFstext(getChartData().getSeriesCols()[k]), titles.get(k), v);
      k++;
    }
    return series;
  }

  protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    setRenderer(renderer, colors, styles);
    return renderer;
  }

  public ChartData getChartData() {
    return chartData;
  }

  /**
   * The doughnut draws every series as a ring, but the colors are sized by the first series. Null
   * x labels are shown as "-".
   */
  public Component getDoughnutChart() {
    Vector<Vector<Double>> series = getChartData().getSeries();
    if (series == null || series.get(0) == null || series.get(0).isEmpty()) {
      return null;
    }

    Vector<Double> values = series.get(0);
    
    int[] colors = getColors(values.size());
    
    String[] xValues = new String[getChartData().getxAxis().size()];
    
    for (int i=0; i < getChartData().getxAxis().size(); i++) {
      xValues[i] = ((getChartData().getxAxis().get(i) != null)?getChartData().getxAxis().get(i): "-"); 
    }
    
    List<String[]> titles = new ArrayList<String[]>();
    
    // Every ring gets the same label array.
    for (Vector<Double> value: series) {
      titles.add(xValues);
    }

    DefaultRenderer renderer = buildCategoryRenderer(colors);
    renderer.setApplyBackgroundColor(true);
    renderer.setBackgroundColor(0);
    renderer.setDisplayValues(true);
    renderer.setShowLabels(true);

    return new ChartComponent(new DoughnutChart(buildMultipleCategoryDataset(getView().getLabel(), titles, series), renderer));
  }

  public TsviewExt getView() {
    return view;
  }

  /**
   * Replaces the data that later builds read; charts already built keep their own datasets.
   */
  public void setChartData(ChartData chartData) {
    this.chartData = chartData;
  }

  /**
   * Sets the titles, the axis bounds and the colors of the axes and labels on the XY renderer.
   */
  protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
      int labelsColor) {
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

  /**
   * Shared layout for the line charts: a grid, a legend sized from the small font, and one series
   * renderer per color. A non-null styles array must be at least as long as colors.
   */
  protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
    renderer.setXLabels(12);
    renderer.setYLabels(10);
    renderer.setShowGrid(true);
    int length = colors.length;

    // top, left, bottom, right
    renderer.setMargins(new int[] { 0, 0, 15, 60 });
    
    int fontHeight = Utility.getFontHeight(FONT_UIID_SMALL);
    float legendTextSize =  fontHeight;

    renderer.setAxisTitleTextSize(legendTextSize);
    renderer.setChartTitleTextSize(Utility.getFontHeight(FONT_UIID_LARGE));
    renderer.setLabelsTextSize(legendTextSize);
    renderer.setLegendTextSize(legendTextSize);

    renderer.setShowLegend(true);
    renderer.setLegendHeight(fontHeight);
    renderer.setFitLegend(true);

    renderer.setPointSize(5);
    renderer.setZoomButtonsVisible(false);

    for (int i = 0; i < length; i++) {
      XYSeriesRenderer r = new XYSeriesRenderer();
      r.setColor(colors[i]);
      if (styles != null) {
        r.setPointStyle(styles[i]);
      }
      renderer.addSeriesRenderer(r);
    }
  }

  /**
   * Adds the chart to the container; pressing it opens the full screen chart.
   */
  public void show(Container cnt) {
    Component cmp = null;
    cmp = getChartComponent();
    // Nothing is added for a view type that getChartComponent does not recognize or an empty
    // first series, as in the small charts.
    if (cmp == null) {
      return;
    }
    // Kept so the listener can call back into this Chart; inside the anonymous class, this refers
    // to the listener.
    final Chart _this = this;
    cmp.addPointerPressedListener(new ActionListener<ActionEvent>() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        // Opens the full screen chart with the current form as its parent.
        _this.show(Display.getInstance().getCurrent());
      }

    });
    cnt.addComponent(BorderLayout.CENTER, cmp);

  }

  /**
   * Small chart
   */
  public void show(Container cnt, int height, int width) {
    // Sizes the component to the requested width and height, then paints it once into a same-size
    // image held by a Label. The live component becomes the container's lead component and
    // receives the press listener that opens the full screen chart.
    Component cmp = null;
    cmp = getChartComponent();
    
    if (cmp != null) {
      Image img = Image.createImage(width, height, 0);
      Graphics g = img.getGraphics();
      cmp.setWidth(width);
      cmp.setHeight(height);
      cmp.paint(g);
      cnt.addComponent(BorderLayout.CENTER, new Label(img));
      cnt.setLeadComponent(cmp);
      cnt.setScrollableY(false);
      final Chart _this = this;
      cmp.addPointerPressedListener(new ActionListener<ActionEvent>() {
  
        @Override
        public void actionPerformed(ActionEvent evt) {
          _this.show(Display.getInstance().getCurrent());
        }
  
      });
    }
  }

  /**
   * Small chart
   */
  public void show(Container cnt, Container con, DropDown ddown) {
    Component cmp = null;
    cmp = getChartComponent();
    
    if (cmp != null) {
      // Half the height of the center component of con's BorderLayout, minus the dropdown header.
      // For example a center of 900 and a header of 100 give 800, and the chart is 400 high. con
      // must use BorderLayout and have a center component.
      int availableHeight = ((BorderLayout)(con.getLayout())).getCenter().getHeight() - ddown.getHeader().getHeight();
      int chartHeight = availableHeight/2;
      // Painted once into an image, as the other small charts: the component's paint leaves the
      // graphics alpha at 0, which on screen would blank all that is painted after it.
      Image img = Image.createImage(ddown.getWidth(), chartHeight, 0);
      cmp.setWidth(ddown.getWidth());
      cmp.setHeight(chartHeight);
      cmp.paint(img.getGraphics());
      cnt.addComponent(BorderLayout.CENTER, new Label(img));
    }
  }

  /**
   * Full screen chart
   */
  public void show(Form parentForm) {
    Component cmp = null;
    cmp = getChartComponent();
    // The image fills the display width and 95% of its height: a display 1000 high gives an image
    // 950 high.
    int width = Display.getInstance().getDisplayWidth();
    int height = (int)(Display.getInstance().getDisplayHeight() * 0.95);
    Image img = Image.createImage(width, height, 0);
    Graphics g = img.getGraphics();
    cmp.setWidth(width);
    cmp.setHeight(height);
    cmp.paint(g);
    // The CustomForm is built with the view's label as its title and the form passed in as its
    // parent.
    CustomForm cf = new CustomForm(getView().getLabel(), parentForm);
    cf.addComponent(BorderLayout.CENTER, new Label(img));
    cf.show();
  }

  /**
   * Small chart
   */
  public void show(Form parentForm, Container cnt) {
    // Removes any earlier chart first, so repeated calls replace the chart instead of stacking
    // them.
    if (cnt.getComponentCount() > 0) {
      cnt.removeAll();
    }

    Component cmp = null;
    cmp = getChartComponent();
    
    if (cmp != null) {
      int width = Display.getInstance().getDisplayWidth();
      // 69% of the display height: a display 1000 high gives an image 690 high, painted once at
      // that size.
      int height = (int) (Display.getInstance().getDisplayHeight() * 0.69f);
      Image img = Image.createImage(width, height, 0);
      Graphics g = img.getGraphics();
      cmp.setWidth(width);
      cmp.setHeight(height);
      cmp.paint(g);
      cnt.addComponent(BorderLayout.CENTER, new Label(img));
      cnt.setScrollableY(false);
    }
  }
}
