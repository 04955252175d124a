package sk.quatatra.businessreport.chart;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.TsviewExt;

/**
 * Runs the view's SQL once and keeps its rows by column. The category column (FSGCAT) gives one x
 * axis label per row, and each column named in FSGSER ("|A||B|") gives one series with one value
 * per row. Null cells stay null in both.
 */
public class ChartData {

  private Vector<Vector<Double>> series = new Vector<Vector<Double>>();
  private String[] seriesCols;
  private Vector<String> xAxis = new Vector<String>();

  /**
   * The parent id and the filter fill the query placeholders as they do for a list of the same
   * view; either may be null.
   */
  public ChartData(TsviewExt view, String parentId, String filter) {
    seriesCols = Utility.split(view.getFsgser(), "|");
    for (int i = 0; i < seriesCols.length; i++) {
      series.add(new Vector<Double>());
    }
    String query = Utility.mySqlQueryToSqlite(view.getFmsqls());
    query = DatabaseHelper.replaceQueryPlaceholders(query, parentId == null ? null : view.getParentDto().getIdName(), parentId, null, filter);
    Database db = null;
    CustomCursor cursor = null;
    try {
      db = DatabaseHelper.getDatabase();
      cursor = new CustomCursor(db.executeQuery(query));
      while (cursor.next()) {
        xAxis.add(cursor.getAsString(view.getFsgcat()));
        for (int i = 0; i < seriesCols.length; i++) {
          series.get(i).add(cursor.getAsDouble(seriesCols[i]));
        }
      }
    } catch (Exception e) {
      BRMobileBase.showErrorAndExit(e);
    } finally {
      try {
        DatabaseHelper.close(cursor);
        DatabaseHelper.close(db);
      } catch (IOException e) {
        BRMobileBase.showErrorAndExit(e);
      }
    }
  }

  public Vector<Vector<Double>> getSeries() {
    return series;
  }

  public String[] getSeriesCols() {
    return seriesCols;
  }

  public Vector<String> getxAxis() {
    return xAxis;
  }
}
