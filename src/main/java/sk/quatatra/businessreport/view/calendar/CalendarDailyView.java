/*
 * Builds one day of a calendar as a two-row table: a top panel of all-day entries and, below it, a
 * scrollable grid of half-hour rows with an optional column of hour labels on the left. The
 * constructor loads the day's entries from the data provider, derives the number of event columns
 * from their overlaps, and builds both rows. Filling the grid cells and the first scroll are both
 * deferred through Display.callSerially. The fill is queued first, inside drawDay, so the 07:00
 * label it records exists by the time the scroll runs.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.ListContainer;

/**
 * Class providing day view for a calendar.
 */
public class CalendarDailyView extends Container {

    /**
     * Number of event columns in the grid, computed by CalendarUtility from the overlapping
     * entries; each grid row receives exactly this many cells.
     */
    private int cols;
    /**
     * Left column of hour labels, filled in createDayContent only when showHours is set.
     */
    private Container hours;
    private boolean showGrid;
    private boolean showHours;
    private CustomContainer frame;
    /**
     * Label of the 07:00 row (slot i == 14), used as the default scroll target when no offset is
     * given.
     */
    private Hour scrollTo;
    /**
     * Vertical scroll offset to restore; 0 means none was passed, and scrollToBeginOfDay then
     * falls back to the 07:00 row.
     */
    private int scrollToY;
    /**
     * Style names for empty cells in full-hour and half-hour rows; the constructor gives both the
     * same value, and only the setters can make them differ.
     */
    private String halfHourUIID;
    private String hourUIID;
    private CalendarData dataProvider;
    private ListContainer lc;

    private TsviewExt view;

    /**
     * Creates the calendar day view.
     */
    public CalendarDailyView(Date d, boolean showGrid, boolean showHours, boolean scrollable, boolean showAllDay, CalendarData dataProvider, TsviewExt view, int scrollToY, ListContainer list) {

        this.view = view;
        this.scrollToY = scrollToY;
        this.lc = list;
        setDataProvider(dataProvider);
        List<CalObj> list2 = getData(d);
        // The column count must be known before drawDay runs, because the event grid's GridLayout
        // is sized with it.
        cols = CalendarUtility.getMaxChunksInTimeSlot(CalendarUtility.getOverlappingCalObj(list2));
        this.showGrid = showGrid;
        this.showHours = showHours;

        // With the grid shown, empty cells use a style with a top line, so the rows are visibly
        // separated.
        if (isShowGrid()) {
            hourUIID = "CellEmptyTopLine";
        } else {
            hourUIID = "Label";
        }
        halfHourUIID = hourUIID;

        // Row 0 holds the all-day panel and row 1 holds the day grid.
        setLayout(new TableLayout(2, 1));
        Container panel = drawAllDays(d, showAllDay);
        addComponent(panel);
        addComponent(drawDay(d, list2, showHours, scrollable));

        TableLayout cl = (TableLayout) getLayout();
        TableLayout.Constraint c = (TableLayout.Constraint) cl.getComponentConstraint(panel);
        c.setWidthPercentage(100);

        revalidate();

        // Runs after the cell filling that drawDay queued earlier, so the Hour labels exist and
        // have positions when scrollToBeginOfDay reads one.
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                scrollToBeginOfDay();
            }
        });
    }

    /**
     * Create events which populate the day and places them into calendar
     */
    private void createDayContent(Date d, Container mainContainer, List<CalObj> list, final CustomContainer frame) {

        // Entries grouped by column index; each column's list is scanned once per row to find the
        // entry that occupies that slot.
        Map<Integer, List<CalObj>> chunkMap = CalendarUtility.getTimeSlotChunks(list);

        // 49 rows. Rows i = 0..47 are the day's half-hour slots, each starting at i/2 hours plus
        // 30 minutes when i is odd; i = 48 is a closing filler row.
        for (int i = 0; i < 24 * 2 + 1; i++) {

            // Hour strings are zero-padded to two digits, and an hour of 24 wraps to 00.
            String startString = "" + (int) (i / 2);
            if (startString.length() == 1) {
                startString = "0" + startString;
            }

            String endString = "" + (int) (i / 2 + 1);
            if (endString.length() == 1) {
                endString = "0" + endString;
            }

            startString += ":00";
            if (startString.equalsIgnoreCase("24:00")) {
                startString = "00:00";
            }

            String startString2 = "" + (int) (i / 2);
            if (startString2.length() == 1) {
                startString2 = "0" + startString2;
            }
            startString2 += ":30";
            if (startString2.equalsIgnoreCase("24:30")) {
                startString2 = "00:30";
            }

            endString += ":00";
            if (endString.equalsIgnoreCase("24:00")) {
                endString = "00:00";
            }

            // Even rows span HH:00 to HH:30 and odd rows span HH:30 to (HH+1):00; for example, i =
            // 15 gives 07:30 to 08:00 on date d.
            Date start = DateUtil.stringToDate(DateUtil.dateToStringNoTime(d) + " " + ((i % 2 == 0) ? startString : startString2) + ":00");
            Date end = DateUtil.stringToDate(DateUtil.dateToStringNoTime(d) + " " + ((i % 2 == 0) ? startString2 : endString) + ":00");
            // For the last slot the end string has wrapped to 00:00 of the same date, which lies
            // before the start. Taking 23:30 plus 30 minutes gives midnight of the next day
            // instead.
            if (i == 47) {
                end = new Date(start.getTime() + 30L * 60 * 1000);
            }

            if (i < 2 * 24) {

                // Full hours get a centered text label, and half hours get an Hour without text,
                // so the label column keeps one entry per grid row.
                if (isShowHours()) {
                    if (i % 2 == 0) {

                        Hour hour = new Hour(startString, i);
                        hour.setUIID("LabelSmallCenter");
                        hours.addComponent(hour);

                        if (i == 14) {
                            scrollTo = hour;
                        }
                    } else {
                        Hour hour = new Hour(i);
                        hours.addComponent(hour);
                    }
                }

                // Last entry cell in this row that collides with no other entry in its own or
                // later columns; empty cells to its right repeat it, so the entry widens across
                // the row.
                Event ev = null;
                for (int k = 0; k < cols; k++) {
                    CalObj obj = new CalObj();
                    obj.setStart(start);
                    obj.setEnd(end);

                    // Placeholder cell for column k, used only if no entry of this column touches
                    // the slot.
                    Event event = new Event(getView());

                    boolean isNull = true;

                    List<CalObj> timePartList = chunkMap.get(k);
                    // Takes the first entry of column k that either starts in this slot, which
                    // makes a titled top cell, or only overlaps it, which makes a continuation
                    // cell.
                    for (CalObj calObj : timePartList) {
                        if (calObj.hasStartInTimeSlot(start, end)) {
                            event = new EventClickable(calObj, getView(), lc);
                            event.setUIIDx("BlueCell4Top");
                            mainContainer.addComponent(event);
                            event.setTop(true);

                            event.setText(calObj.getSubject());
                        } else if (calObj.overlappsTimeSlot(start, end)) {
                            event = new EventClickable(calObj, getView(), lc);
                            mainContainer.addComponent(event);
                            event.setUIIDx("BlueCell4");

                            // An entry that overlaps the first row began before midnight and has
                            // no top cell above, so its title is shown here.
                            if (i == 0) {
                                event.setText(calObj.getSubject());
                                event.setUIIDx("BlueCell4Top");
                                event.setTop(true);
                            }
                        } else {
                            continue;
                        }
                        isNull = false;
                        break;
                    }

                    if (!isNull) {
                        // Scans every entry in columns k onward. If another entry collides with
                        // this one, it stays one column wide and is not carried into later empty
                        // cells.
                        boolean breake = false;
                        for (int x = k; x < cols; x++) {
                            Iterator<CalObj> innerIterator = chunkMap.get(x).iterator();
                            while (innerIterator.hasNext()) {
                                CalObj calObj = innerIterator.next();
                                if (!event.getCalObj().equals(calObj) && event.getCalObj().colides(calObj)) {
                                    breake = true;
                                    break;
                                }
                            }

                            if (breake) {
                                break;
                            }
                        }

                        if (!breake) {
                            ev = event;
                        }
                    } else if (ev != null) {
                        event = new EventClickable(ev.getCalObj(), getView(), lc);

                        if (ev.isTop()) {
                            event.setUIIDx("BlueCell4PlainTop");
                            event.setTop(true);
                        } else {
                            event.setUIIDx("BlueCell4Plain");
                        }

                        mainContainer.addComponent(event);
                    } else {
                        // No entry here: an empty cell that carries this slot's start and end
                        // times in a CalObj.
                        event.setCalObj(obj);
                        event.setUIIDx((i % 2 == 0) ? getHourUIID() : getHalfHourUIID());
                        mainContainer.addComponent(event);
                        ev = null;
                    }
                }
            } else {
                // Filler row at i = 48: a blank label plus one empty cell in every column.
                if (isShowHours()) {
                    hours.addComponent(new Label());
                }

                Event event;
                for (int k = 0; k < cols; k++) {
                    event = new Event(getView());
                    event.setUIIDx(getHourUIID());
                    mainContainer.addComponent(event);
                }
            }
        }

        // Layout is redone because the cells are added after the frame has been placed in the
        // view.
        frame.revalidate();
    }

    /**
     * Builds the title from the localized weekday name and the formatted date. DAYS is indexed
     * from 0, while Calendar.DAY_OF_WEEK starts at 1 for Sunday, hence the minus one.
     */
    public static String createTitle(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String day = CustomText.get(CustomText.DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1]) + " " + DateUtil.displayDate(date);
        return day;
    }

    /**
     * Returns a grid with one row per all-day entry. When showAllDay is false or there are no
     * entries, it returns an empty 1x1 container, so the first table row still has a component.
     */
    private Container drawAllDays(Date date, boolean showAllDay) {

        Container panel;

        List<CalObj> dataAllDayList = getDataProvider().getDataAllDay(date, null);

        if (showAllDay && dataAllDayList != null && dataAllDayList.size() > 0) {
            panel = new Container(new GridLayout(dataAllDayList.size(), 1));

            for (CalObj obj : dataAllDayList) {
                Event event = new EventClickable(obj, getView(), lc);
                event.setText(obj.getSubject());
                event.setUIIDx("BlueCell3");
                panel.addComponent(event);
            }

        } else {
            panel = new Container(new GridLayout(1, 1));
        }

        return panel;
    }

    /**
     * Builds the two-column frame of hour labels and event grid and sets the column width
     * percentages: 1/99 without hour labels, 7/93 on tablets and 15/85 on phones. The grid cells
     * are filled later by a serial call, once this frame has been returned and added.
     */
    private Container drawDay(final Date d, final List<CalObj> data, boolean showHours, boolean scrollable) {

        frame = new CustomContainer(new TableLayout(1, 2));
        hours = new Container(new GridLayout(50, 1));
        final Container cal = new Container(new GridLayout(50, getCols()));
        frame.addComponent(hours);
        frame.addComponent(cal);

        int hoursWidth = 1;
        int calWidth = 99;
        if (showHours) {
            if (Display.getInstance().isTablet()) {
                hoursWidth = 7;
                calWidth = 100 - hoursWidth;
            } else {
                hoursWidth = 15;
                calWidth = 100 - hoursWidth;
            }
        }
        TableLayout cl = (TableLayout) frame.getLayout();
        TableLayout.Constraint c = (TableLayout.Constraint) cl.getComponentConstraint(hours);
        c.setWidthPercentage(hoursWidth);
        c = (TableLayout.Constraint) cl.getComponentConstraint(cal);
        c.setWidthPercentage(calWidth);
        // Only the frame scrolls vertically; the all-day panel above it stays fixed.
        frame.setScrollableY(scrollable);

        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                createDayContent(d, cal, data, frame);
            }
        });

        return frame;
    }

    /**
     * Retrieves the events for the specified day
     * @param date the day
     * @return list of events for the given day
     */
    private List<CalObj> getData(Date date) {
        return getDataProvider().getData(date);
    }

    /**
     * @return the cols
     */
    public int getCols() {
        return cols;
    }

    /**
     * @return the dataProvider
     */
    public CalendarData getDataProvider() {
        return dataProvider;
    }

    /**
     * @return the frame
     */
    public CustomContainer getFrame() {
        return frame;
    }

    /**
     * @return the halfHourUIID
     */
    public String getHalfHourUIID() {
        return halfHourUIID;
    }

    /**
     * @return the hourUIID
     */
    public String getHourUIID() {
        return hourUIID;
    }

    /**
     * @return the scrollToY
     */
    public int getScrollToY() {
        return scrollToY;
    }

    /**
     * @return the view
     */
    public TsviewExt getView() {
        return view;
    }

    /**
     * @return the showGrid
     */
    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * @return the showHours
     */
    public boolean isShowHours() {
        return showHours;
    }

    /**
     * Scrolls the calendar view to the stored position, or to 07:00 if none is set
     */
    public void scrollToBeginOfDay() {
        // A nonzero stored offset wins. Otherwise the Y of the 07:00 label is taken and stored, so
        // later calls reuse it. If neither exists, the frame scrolls to 0.
        if (scrollToY == 0 && scrollTo != null) {
            scrollToY = scrollTo.getY();
        }
        frame.setScrollY(scrollToY);
    }

    /**
     * @param cols the cols to set
     */
    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * @param dataProvider the dataProvider to set
     */
    public void setDataProvider(CalendarData dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * @param halfHourUIID the halfHourUIID to set
     */
    public void setHalfHourUIID(String halfHourUIID) {
        this.halfHourUIID = halfHourUIID;
    }

    /**
     * @param hourUIID the hourUIID to set
     */
    public void setHourUIID(String hourUIID) {
        this.hourUIID = hourUIID;
    }

    /**
     * @param scrollToY the scrollToY to set
     */
    public void setScrollToY(int scrollToY) {
        this.scrollToY = scrollToY;
    }

    /**
     * @param showGrid the showGrid to set
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /**
     * @param showHours the showHours to set
     */
    public void setShowHours(boolean showHours) {
        this.showHours = showHours;
    }
}
