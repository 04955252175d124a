/*
 * Builds a dashboard tile that draws a chart from the tile record's SQL and chart settings, with
 * the caption above it. createTile takes a view object from TsviewExt, overwrites its query and
 * chart fields with the tile's values and hands it to Chart, sized to the tile's share of the
 * display. Any exception during this is caught and shown inside the tile as text. refresh clears
 * the tile and builds it again.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.SpanButton;
import com.codename1.ui.Component;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.chart.Chart;
import sk.quatatra.businessreport.data.dto.TddbtlExt;
import sk.quatatra.businessreport.data.dto.TddbtmExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class DashboardChartTile extends DashboardTile {
    public DashboardChartTile(TddbtlExt tddbtlExt_, TddbtmExt tddbtm, DashBoardContainer dashboard) {
        super(tddbtlExt_, tddbtm, dashboard);
        createTile();
    }

    private void createTile() {
        try {
            this.setLayout(new BorderLayout());
            Label caption = new Label(CustomText.get(this.getTddbtl().getFsidtx()));
            caption.getAllStyles().setAlignment(Component.CENTER);
            this.add(BorderLayout.NORTH, caption);
            this.setUIID("DashboardTile");

            // The view returned here serves only as a container; each chart-related field is
            // overwritten from the tile record below.
            TsviewExt dashboardChartView = TsviewExt.getMobileViewByFormID("dummy", "dummy");
            dashboardChartView.setFmsqls(this.getTddbtl().getFmsqls());
            dashboardChartView.setFmgfld(this.getTddbtl().getFmgfld());
            // charAt(0) keeps the first character; an empty string throws and ends in the catch
            // block, as does a null view above.
            dashboardChartView.setFsvwty(this.getTddbtl().getFsvwty().charAt(0));
            dashboardChartView.setFsgcat(this.getTddbtl().getFsgcat());
            dashboardChartView.setFsgser(this.getTddbtl().getFsgser());
            dashboardChartView.setFsgtyp(this.getTddbtl().getFsgtyp().charAt(0));
            dashboardChartView.setLabel(CustomText.get(this.getTddbtl().getFsidtx()));

            Chart chartIn = new Chart(dashboardChartView, null, null);
            // Width is the display width times the tile's column factor divided by the column
            // count, e.g. 1080 * 1 / 2 = 540; the height below is worked out the same way from
            // rows.
            int screenWidth = Math.round((Display.getInstance().getDisplayWidth() * this.getTddbtl().getFnclcf()) / this.getTddbtm().getFncolu());
            int screenHeight = Math.round((Display.getInstance().getDisplayHeight() * this.getTddbtl().getFnrwcf()) / this.getTddbtm().getFnrows());
            // The chart gets 74% of the tile height, e.g. 400 gives 296, leaving room for the
            // caption.
            double chartHeight = 0.74 * screenHeight;
            chartIn.show(this, (int) chartHeight, screenWidth);
        } catch (Exception ex) {
            // Instead of an empty tile, the exception text is shown in a button in the tile's
            // centre.
            StringBuilder sb = new StringBuilder();
            sb.append(ex.toString());
            ex.printStackTrace();
            SpanButton sb2 = new SpanButton(sb.toString());
            this.setUIID("DashboardTile");
            this.add(BorderLayout.CENTER, sb2);
        }
    }

    public void refresh() {
        // Clears the old caption and chart first, since createTile adds new components each time
        // it runs.
        removeAll();
        createTile();
        revalidate();
    }
}
