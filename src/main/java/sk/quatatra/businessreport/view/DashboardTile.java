/*
 * Abstract base for dashboard tiles, holding the tile record, the layout record and the owning
 * dashboard. The constructor sets all three and the getters only read them, so subclasses share
 * one source for their configuration.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;

import sk.quatatra.businessreport.data.dto.TddbtlExt;
import sk.quatatra.businessreport.data.dto.TddbtmExt;

public abstract class DashboardTile extends Container {
    private DashBoardContainer dashboard;
    private TddbtmExt tddbtm;
    private TddbtlExt tddbtl;

    public DashboardTile(TddbtlExt tddbtlExt_, TddbtmExt tddbtm_, DashBoardContainer dashboard__) {
        this.tddbtl = tddbtlExt_;
        this.tddbtm = tddbtm_;
        this.dashboard = dashboard__;
    }

    public DashBoardContainer getDashboard() {
        return dashboard;
    }

    public TddbtlExt getTddbtl() {
        return tddbtl;
    }

    public TddbtmExt getTddbtm() {
        return tddbtm;
    }
}
