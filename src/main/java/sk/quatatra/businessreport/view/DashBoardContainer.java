/*
 * Builds a dashboard as one container shared through a static instance, laid out as a TableLayout
 * from the user's layout template. Each tile definition becomes one grid cell with its own spans
 * and size percentages. Filler cells stand in for skipped rows, and a final row fixes the column
 * widths. Created tiles are kept in a list so they can all be refreshed later. A menu item saved
 * by setLastClickedTileMenuItem lets refreshLastClickedTile push static counts into the matching
 * table tiles.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.table.TableLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.TddbtlExt;
import sk.quatatra.businessreport.data.dto.TddbtmExt;
import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class DashBoardContainer extends Container {

    /**
     * The single instance lives until deleteInstance clears it.
     */
    private static DashBoardContainer instance;
    private TsmenuExt lastClickedTileMenuItem;
    private TddbtmExt tddbtm;
    private Integer tileHeightPercentage;
    private Integer tileHeightPercentageRemainder;
    private Integer tileWidthPercentage;
    private List<DashboardTile> tiles = new ArrayList<>();

    private Component createChartTile(TddbtlExt tddbtl) {
        DashboardChartTile result = new DashboardChartTile(tddbtl, tddbtm, this);
        tiles.add(result);
        return result;
    }

    private Container createClendarTile(TddbtlExt tddbtl) {
        DashboardCalendarTile result = new DashboardCalendarTile(tddbtl, tddbtm, this);
        tiles.add(result);
        return result;
    }

    private void createLayout() {
        //Load the layout template of user settings; without one no layout is built.
        this.tddbtm = TddbtmExt.resolveUserLayoutTemplate();
        if (tddbtm == null) {
            return;
        }
        // The extra row holds the column-width cells, and the extra first column is given zero
        // width.
        TableLayout tableLayout = new TableLayout(tddbtm.getFnrows() + 1, tddbtm.getFncolu() + 1);
        this.setLayout(tableLayout);

        // The integer division happens before Math.round, so the result is already truncated; for
        // example, 3 rows give 33 each with a remainder of 1. The remainder is added once, to the
        // first gap filler.
        tileHeightPercentage = (Math.round(100 / tddbtm.getFnrows()));
        tileWidthPercentage = (Math.round(100 / tddbtm.getFncolu()));
        tileHeightPercentageRemainder = 100 % tddbtm.getFnrows();

        populateLayoutWithTiles(tableLayout, tddbtm);
    }

    private Container createTableTile(TddbtlExt tableDefinition) {
        DashboardTableTile newTableTile = new DashboardTableTile(tableDefinition, tddbtm, this);
        tiles.add(newTableTile);
        return newTableTile;
    }

    private Component createTile(TddbtlExt tddbtl) {
        // The view type code is compared without regard to case. An unknown code yields a
        // placeholder button labelled "row,column" that is not added to tiles.
        if ("T".equalsIgnoreCase(tddbtl.getFsvwty())) {
            return createTableTile(tddbtl);
        } else if ("G".equalsIgnoreCase(tddbtl.getFsvwty())) {
            return createChartTile(tddbtl);
        } else if ("C".equalsIgnoreCase(tddbtl.getFsvwty())) {
            return createClendarTile(tddbtl);
        } else {
            Button result = new Button(tddbtl.getFnrown() + "," + tddbtl.getFncoln());
            result.setUIID("MultiButton");
            return result;
        }
    }

    //Drops the singleton so the layout is rebuilt on the next getInstance() call.
    public static void deleteInstance() {
        instance = null;
    }

    public static DashBoardContainer getInstance() {
        if (instance == null) {
            instance = new DashBoardContainer();
        }
        return instance;
    }

    public static Form getMainForm() {
        return getInstance().getComponentForm();
    }

    /**
     * Entries are compared with the last row seen, and currentRow only moves forward, so the gap
     * logic expects the entries in ascending row order.
     */
    private void populateLayoutWithTiles(final TableLayout layout, final TddbtmExt currentTemplate) {
        List<TddbtlExt> tddbtlList = TddbtlExt.readAll(currentTemplate.getIddbtm());
        TddbtlExt tddbtl;
        Button empty;
        Integer currentRow = 0;
        for (final Iterator<TddbtlExt> iterator = tddbtlList.iterator(); iterator.hasNext();) {//for each entry
            tddbtl = iterator.next();
            if (currentRow != tddbtl.getFnrown()) {
                //here is a row gap before this entry:
                //the number of missing rows.
                for (int i = tddbtl.getFnrown() - currentRow; i > 0; i--) {
                    TableLayout.Constraint filler = layout.createConstraint();
                    filler.setHeightPercentage(tileHeightPercentage + tileHeightPercentageRemainder);
                    filler.setWidthPercentage(0);
                    tileHeightPercentageRemainder = 0;
                    empty = new Button(" ");
                    empty.setUIID("Label");
                    add(filler, empty);
                }
                //save the current position to know from which row to start 
                //while the empty rows are added.
                currentRow = tddbtl.getFnrown();
            }
            TableLayout.Constraint constraint = layout.createConstraint();
            //setup the column span
            if (tddbtl.getFnclcf() > 1) {
                constraint.setHorizontalSpan(tddbtl.getFnclcf());
                constraint.setHeightPercentage(-2);
            }
            //setup the row span
            if (tddbtl.getFnrwcf() > 1) {
                constraint.setVerticalSpan(tddbtl.getFnrwcf());
                constraint.setWidthPercentage(-2);
            }
            //if not occupies more rows or columns
            if (tddbtl.getFnrwcf() == 1) {
                constraint.setHeightPercentage(tileHeightPercentage);
                if (tddbtl.getFnclcf() == 1) {
                    constraint.setWidthPercentage(tileWidthPercentage);
                }
            }
            add(constraint, createTile(tddbtl));
        }
        //if remaining rows (currentRow refers to the last filled row.)
        if (currentRow != tddbtm.getFnrows()) {
            //the number of missing rows.
            for (int i = tddbtm.getFnrows() - currentRow; i > 0; i--) {
                TableLayout.Constraint filler = layout.createConstraint();
                filler.setHeightPercentage(tileHeightPercentage);
                filler.setWidthPercentage(0);
                empty = new Button(" ");
                empty.setUIID("Label");
                add(filler, empty);
            }
        }
        //creating the last row containing the width definition for the columns
        for (int i = 0; i < currentTemplate.getFncolu() + 1; i++) {
            TableLayout.Constraint constraint = layout.createConstraint();
            if (i == 0) {
                constraint.setWidthPercentage(0);
            } else {
                constraint.setWidthPercentage(tileWidthPercentage);
            }
            // The cells of this row are one percent high; their widths set the column widths of
            // the whole table.
            constraint.setHeightPercentage(1);
            empty = new Button(" ");
            empty.setUIID("Label");
            add(constraint, empty);
        }
        lockOrientation();
    }

    public TsmenuExt getLastClickedTileMenuItem() {
        return lastClickedTileMenuItem;
    }

    /**
     * W locks landscape and H locks portrait; any other value unlocks. The template must already
     * be loaded, so this is called only after the layout is built.
     */
    public void lockOrientation() {
        if ("W".equalsIgnoreCase(tddbtm.getFsfixs())) {
            Display.getInstance().lockOrientation(false);
        } else if ("H".equalsIgnoreCase(tddbtm.getFsfixs())) {
            Display.getInstance().lockOrientation(true);
        } else {
            Display.getInstance().unlockOrientation();
        }
    }

    public void refreshAllTiles() {
        // Each tile type is refreshed through its own method, and tiles of other types are
        // skipped.
        for (DashboardTile dt : tiles) {
            if (dt instanceof DashboardTableTile) {
                ((DashboardTableTile) dt).refreshCount();
            } else if (dt instanceof DashboardCalendarTile) {
                ((DashboardCalendarTile) dt).refreshCount();
            } else if (dt instanceof DashboardChartTile) {
                ((DashboardChartTile) dt).refresh();
            }
        }
        BRMobileBase.getSm().resetShift();
    }

    /**
     * Each tile is matched to the clicked item's views by view id, ignoring case. Only table tiles
     * with a non-null static count are updated. The item is then cleared, so the refresh runs once
     * per click.
     */
    public void refreshLastClickedTile() {
        if (lastClickedTileMenuItem != null) {
            for (DashboardTile dt : tiles) {
                for (TsviewExt tsview : lastClickedTileMenuItem.getViews()) {
                    if (dt.getTddbtl().getIdview().equalsIgnoreCase(tsview.getIdview())) {
                        if (dt instanceof DashboardTableTile) {
                            if (tsview.getCountStatic() != null) {
                                ((DashboardTableTile) dt).refreshCount(tsview.getCountStatic().intValue());
                            }
                        }
                    }
                }
            }
            lastClickedTileMenuItem = null;
        }
    }

    public void setLastClickedTileMenuItem(TsmenuExt lastClickedTileMenuItem) {
        this.lastClickedTileMenuItem = lastClickedTileMenuItem;
    }

    /**
     * The constructor is private, so the dashboard is built only through getInstance, and the
     * layout is created once per instance.
     */
    private DashBoardContainer() {
        createLayout();
    }
}
