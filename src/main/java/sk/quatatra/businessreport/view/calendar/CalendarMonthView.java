/*
 * Shows one month as a six-by-seven grid of day buttons under a row of weekday titles, with cells
 * from the neighbouring months styled under their own UIIDs. The constructor builds all 42 buttons
 * once and then calls setCurrentDay, which reuses them on every redraw. On each redraw it sets
 * instants to 01:00 local time, lays out the leading, current and trailing days, and asks the
 * CalendarData provider which days have entries. incrementMonth and decrementMonth move the grid
 * through setMonth. A tap on any cell opens the daily view of that date through the CalendarFrame,
 * so setFrame must be called before the user can tap.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.EventDispatcher;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.view.CustomText;

class CalendarMonthView extends Container implements ActionListener {
    /**
     * Milliseconds in a 24-hour day (24 * 60 * 60 * 1000). setCurrentDay steps by this amount and
     * then resets the hour, because days around a daylight-saving change are not this long.
     */
    static final long DAY = 86400000;

    static final long HOUR = 3600000;

    static final long MINUTE = 60000;

    /**
     * Cells of the previous and next month carry these UIIDs. actionPerformed reads them back to
     * decide whether a tapped number belongs to the month before or after the one shown.
     */
    private static String NEXT_MONTH_UIID = "CalendarDayNextMonth";

    private static String PREVIOUS_MONTH_UIID = "CalendarDayPreviousMonth";

    /**
     * Seven DAY units: 7 * 86400000.
     */
    static final long WEEK = 604800000;

    private static final String[] DAYS = new String[] { "Sunday", "Monday",
	    "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    /**
     * English fallbacks for getLocalizedMonth and the suffixes of its resource keys, indexed by
     * the zero-based Calendar.MONTH.
     */
    private static final String[] MONTHS = new String[] { "Jan", "Feb", "Mar",
	    "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    private static final String[] LABELS = { "Su", "M", "Tu", "W", "Th", "F",
	    "Sa" };
    /**
     * The shown date in milliseconds, set by setCurrentDay to 01:00 in timeZone; getYear, getMonth
     * and getDayOfMonth all derive from it. It holds 0 until the constructor's call to
     * setCurrentDay.
     */
    long currentDay;

    private Label dateLabel;
    private List<CalObj> eventsForMonth;

    private CalendarFrame frame;
    private Button selected;

    private EventDispatcher dispatcher = new EventDispatcher();
    private EventDispatcher dataChangeListeners = new EventDispatcher();

    /**
     * One button per cell of the 6 x 7 days grid. Six weeks cover any month even at the extreme: 6
     * leading cells plus 31 days is 37, which is at most 42.
     */
    private Button[] buttons = new Button[42];

    /**
     * The selected day as a timestamp set to 01:00, or -1 for none. The first rebuild replaces -1
     * with today.
     */
    private long selectedDay = -1;
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Runs parallel to buttons and holds the 01:00 timestamp of each current-month cell, written
     * during a rebuild. Entries for padding cells keep whatever they held before.
     */
    private long[] dates = new long[42];
    /**
     * Either Calendar.SUNDAY or Calendar.MONDAY. It decides how many leading cells setCurrentDay
     * draws and which title createDayTitle puts in each column.
     */
    private int weekStartDay = Calendar.SUNDAY;
    private CalendarData calendarData;
    private Container days;
    private Container titles;

    public CalendarMonthView(long currentDay, CalendarData calendarData,
	    boolean mondayAsFirstDay) {
	super(new BoxLayout(BoxLayout.Y_AXIS));
	this.calendarData = calendarData;
	if (mondayAsFirstDay) {
	    weekStartDay = Calendar.MONDAY;
	}

	setUIID("MonthView");
	titles = new Container(new GridLayout(1, 7));
	days = new Container(new GridLayout(6, 7));

	addComponent(titles);
	addComponent(days);

	UIManager uim = UIManager.getInstance();

	// The alternative area UIIDs apply only when the theme defines this constant as true;
	// otherwise both containers keep their default styling.
	if (uim.isThemeConstant("calTitleDayStyleBool", false)) {
	    titles.setUIID("CalendarTitleArea");
	    days.setUIID("CalendarDayArea");
	}

	for (int iter = 0; iter < DAYS.length; iter++) {
	    titles.addComponent(createDayTitle(iter));
	}
	// The 42 buttons are created and wired to this view once. Later rebuilds only change their
	// text, UIID and enabled state.
	for (int iter = 0; iter < buttons.length; iter++) {
	    this.buttons[iter] = createDay();
	    days.addComponent(buttons[iter]);
	    this.buttons[iter].addActionListener(this);
	}
	// Must stay last: setCurrentDay writes into buttons and calls getDataProvider, so the buttons
	// array and calendarData have to be filled first.
	setCurrentDay(currentDay);

    }

    /**
     * Returns the month name from CustomText followed by the year, read from the default calendar.
     * CustomText.MONTHS is indexed by the zero-based Calendar.MONTH.
     */
    public static String createTitle(Date currentDay) {
	Calendar currCal = Calendar.getInstance();
	currCal.setTime(currentDay);
	return CustomText.get(CustomText.MONTHS[currCal.get(Calendar.MONTH)])
		+ " " + DateUtil.getYear(currentDay);

    }

    /**
     * Looks up "Calendar." plus the English abbreviation in the UI resource bundle, so idx 0 looks
     * for "Calendar.Jan". A missing bundle or key falls back to the abbreviation itself.
     */
    private String getLocalizedMonth(int idx) {
	Hashtable hash = getUIManager().getResourceBundle();
	String val = MONTHS[idx];
	if (hash != null) {
	    Object v = hash.get("Calendar." + val);
	    if (v != null) {
		val = (String) v;
	    }
	}
	return val;
    }

    private long getSelectedDay() {
	return selectedDay;
    }

    /**
     * Redraws the grid for the month containing currentDay. Today, the day already shown and the
     * requested day are each set to 01:00 in timeZone. The grid is rebuilt only when the requested
     * calendar date differs from the shown one or forceRefresh is true; otherwise only the date
     * label changes.
     */
    private void setCurrentDay(long currentDay, boolean forceRefresh) {
	repaint();
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTime(new Date());
	// Pins the time to 01:00:00.000 so that two timestamps on the same calendar day compare equal;
	// the selectedDay test in the cell loop relies on this.
	uk.set(Calendar.HOUR, 1);
	uk.set(Calendar.HOUR_OF_DAY, 1);
	uk.set(Calendar.MINUTE, 0);
	uk.set(Calendar.SECOND, 0);
	uk.set(Calendar.MILLISECOND, 0);
	long today = uk.getTime().getTime();

	uk.setTime(new Date(this.currentDay));
	uk.set(Calendar.HOUR, 1);
	uk.set(Calendar.HOUR_OF_DAY, 1);
	uk.set(Calendar.MINUTE, 0);
	uk.set(Calendar.SECOND, 0);
	uk.set(Calendar.MILLISECOND, 0);

	int oldYear = uk.get(Calendar.YEAR);
	int oldMonth = uk.get(Calendar.MONTH);
	int oldDay = uk.get(Calendar.DATE);
	uk.setTime(new Date(currentDay));
	uk.set(Calendar.HOUR, 1);
	uk.set(Calendar.HOUR_OF_DAY, 1);
	uk.set(Calendar.MINUTE, 0);
	uk.set(Calendar.SECOND, 0);
	uk.set(Calendar.MILLISECOND, 0);

	int currentYear = uk.get(Calendar.YEAR);
	int currentMonth = uk.get(Calendar.MONTH);
	int currentDate = uk.get(Calendar.DATE);

	if (dateLabel != null) {
	    dateLabel.setText(getLocalizedMonth(currentMonth) + " "
		    + currentYear);
	}
	// A call for the same day leaves the grid as it is. setSelectedDay does not pass this test, so
	// a new selection appears only with a different date or forceRefresh.
	if (currentYear != oldYear || currentMonth != oldMonth
		|| currentDate != oldDay || forceRefresh) {
	    this.currentDay = uk.getTime().getTime();
	    if (selectedDay == -1) {
		selectedDay = today;
	    }
	    int currentMonthNumber = uk.get(Calendar.MONTH);
	    // From here uk is the first of the month at 01:00. firstWeekDay keeps that instant and
	    // later advances one day per current-month cell.
	    uk.set(Calendar.DATE, 1);

	    long firstWeekDay = uk.getTime().getTime();
	    int dayOfWeek = uk.get(Calendar.DAY_OF_WEEK);
	    // One day back lands on the last day of the previous month. Its date number (28 to 31)
	    // becomes the last leading cell.
	    uk.setTime(new Date(uk.getTime().getTime() - DAY));
	    uk.set(Calendar.HOUR, 1);
	    uk.set(Calendar.HOUR_OF_DAY, 1);
	    uk.set(Calendar.MINUTE, 0);
	    uk.set(Calendar.SECOND, 0);
	    uk.set(Calendar.MILLISECOND, 0);
	    // This local int hides the days container field for the rest of this block.
	    int days = uk.get(Calendar.DATE);
	    int day = 0;
	    // Leading cells are drawn only when the month does not start on weekStartDay. Example with
	    // a Sunday start: the first falls on a Wednesday and the previous month ends on Tuesday
	    // the 31st. The walk back stops on Sunday the 29th, buttons 0 to 2 read 29, 30 and 31, and
	    // day is left at 3.
	    if (dayOfWeek != weekStartDay) {
		dayOfWeek = uk.get(Calendar.DAY_OF_WEEK);
		while (dayOfWeek != weekStartDay) {
		    uk.setTime(new Date(uk.getTime().getTime() - DAY));
		    dayOfWeek = uk.get(Calendar.DAY_OF_WEEK);
		}
		int firstPreviousDay = uk.get(Calendar.DATE);
		day = 0;
		for (; day <= days - firstPreviousDay; day++) {
		    buttons[day].setUIID(PREVIOUS_MONTH_UIID);
		    buttons[day].setText("" + (firstPreviousDay + day));
		}
	    }

	    // The first of the month plus one month minus one day gives the last day. Its date is the
	    // month length, and its 23:59:59.999 instant closes the range passed to getDataIncAllDays.
	    uk.setTime(new Date(firstWeekDay));
	    uk.add(Calendar.MONTH, 1);
	    uk.setTime(new Date(uk.getTime().getTime() - DAY));
	    // Move to next month and calculate the number of days
	    uk.set(Calendar.HOUR, 11);
	    uk.set(Calendar.HOUR_OF_DAY, 23);
	    uk.set(Calendar.MINUTE, 59);
	    uk.set(Calendar.SECOND, 59);
	    uk.set(Calendar.MILLISECOND, 999);
	    int daysInCurrentMonth = uk.get(Calendar.DATE);
	    eventsForMonth = this.getDataProvider().getDataIncAllDays(
		    new Date(firstWeekDay), uk.getTime());

	    // index of the first button showing the current month
	    int currentDayCounter = day;
	    selected = null;
	    for (; day < buttons.length; day++) {
		// Fills cells while the day number (day - currentDayCounter + 1) stays within the month,
		// then breaks with day pointing at the first trailing cell.
		if ((day - currentDayCounter) + 1 <= daysInCurrentMonth) {
		    buttons[day].setEnabled(true);
		    dates[day] = firstWeekDay;
		    // Both values are set to 01:00, so equality means the same calendar day. The selected
		    // cell gets its own UIID and a red foreground.
		    if (firstWeekDay == selectedDay) {
			buttons[day].setUIID("CalendarSelectedDay");
			buttons[day].getUnselectedStyle().setFgColor(0xff0000);
			selected = buttons[day];
		    } else {
			buttons[day].setUIID("CalendarDay");
		    }
		    // Called after the UIID is set, so a highlight for days with entries replaces the
		    // plain or selected UIID.
		    updateButtonDayDate(buttons[day], currentMonthNumber,
			    (day - currentDayCounter) + 1);
		    // Adding DAY across a daylight-saving change lands at 00:00 or 02:00. Resetting the
		    // hour to 01:00 keeps the next timestamp comparable with selectedDay.
		    uk.setTime(new Date(firstWeekDay + DAY));
		    uk.set(Calendar.HOUR, 1);
		    uk.set(Calendar.HOUR_OF_DAY, 1);
		    firstWeekDay = uk.getTime().getTime();
		} else {
		    break;
		}
	    }
	    // The remaining cells are numbered from 1 as next-month days. With 3 leading cells and a
	    // 30-day month, buttons 33 to 41 read 1 to 9.
	    int i = 1;
	    for (; day < buttons.length; day++, i++) {
		buttons[day].setUIID(NEXT_MONTH_UIID);
		buttons[day].setText("" + i);
	    }
	}
    }

    /**
     * Sets the current month to the given value and year
     * 
     * @param year
     *            the year to switch to
     * @param month
     *            the month to switch the view to
     */
    private void setMonth(int year, int month) {
	// Builds the first of year/month in the default time zone, keeping the current clock time.
	// setCurrentDay then sets the hour to 01:00 and redraws if the date changed.
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTimeZone(TimeZone.getDefault());
	uk.set(Calendar.MONTH, month);
	uk.set(Calendar.DATE, 1);
	uk.set(Calendar.YEAR, year);
	long firstWeekDay = uk.getTime().getTime();
	// Steps back a day at a time until the computed calendar reports the requested month.
	while (uk.get(Calendar.MONTH) != month) {
	    firstWeekDay = firstWeekDay - DAY;
	    uk.setTime(new Date(firstWeekDay));
	}
	setCurrentDay(firstWeekDay);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
	// The button text is the day number. Its UIID tells whether it belongs to the previous or next
	// month; any other UIID (plain, selected or highlighted) counts as the shown month.
	Button eventSrc = (Button) evt.getSource();
	int day = Integer.valueOf(eventSrc.getText());

	int currentYear = getYear();
	int currentMonth = getMonth();
	if (eventSrc.getUIID().equalsIgnoreCase(PREVIOUS_MONTH_UIID)) {
	    currentMonth--;
	} else if (eventSrc.getUIID().equalsIgnoreCase(NEXT_MONTH_UIID)) {
	    currentMonth++;
	}
	// Calendar is lenient by default, so month -1 or 12 rolls into the neighbouring year. A
	// previous-month 31 tapped in a January view becomes the 31st of December of the year before.
	// This uses the default time zone, not the timeZone field.
	Calendar uk = Calendar.getInstance();
	uk.set(Calendar.YEAR, currentYear);
	uk.set(Calendar.MONTH, currentMonth);
	uk.set(Calendar.DATE, day);
	uk.set(Calendar.HOUR, 1);
	uk.set(Calendar.HOUR_OF_DAY, 1);
	uk.set(Calendar.MINUTE, 0);
	uk.set(Calendar.SECOND, 0);
	uk.set(Calendar.MILLISECOND, 0);
	// Requires setFrame to have been called. The frame opens the daily view for the chosen day at
	// 01:00.
	getFrame().createDailyView(uk.getTime(), getFrame().getLc(), true);
    }

    public void addActionListener(ActionListener dl) {
	dispatcher.addListener(dl);
    }

    public void addDataChangeListener(DataChangedListener dl) {
	dataChangeListeners.addListener(dl);
    }

    void componentChanged() {
	Calendar uk = Calendar.getInstance(timeZone);
	uk.set(Calendar.YEAR, getYear());
	uk.set(Calendar.MONTH, getMonth());
	uk.set(Calendar.DATE, getDayOfMonth());
    }

    /**
     * Creates a single text day out of the button day, this method is
     * repetitively invoked by this calendar component
     */
    protected Button createDay() {
	// The ellipsis and ticker are turned off so short day numbers show as they are. Every rebuild
	// replaces the UIID set here.
	Button d = new Button();
	d.setAlignment(Component.CENTER);
	d.setUIID("CalendarDay");
	d.setEndsWith3Points(false);
	d.setTickerEnabled(false);
	return d;
    }

    /**
     * Creates a title line for the calendar middlePanel to display Sunday,
     * Monday etc.
     * 
     * @param iter
     *            the day of the week to generate e.g. 0-6
     * @return the method generates the title component
     */
    protected Label createDayTitle(int iter) {
	// With a Monday start, each column reads the next DAYS_SHORT entry and the last column wraps
	// to entry 0. Column 6 gives 7, which becomes 0, so that entry ends the row instead of
	// starting it.
	if (weekStartDay == Calendar.MONDAY) {
	    iter++;
	    if (iter == 7) {
		iter = 0;
	    }
	}
	String t = CustomText.get(CustomText.DAYS_SHORT[iter]);
	Label title = new Label(t);
	title.setUIID("CalendarTitle");
	title.setEndsWith3Points(false);
	title.setTickerEnabled(false);
	return title;
    }

    /**
     * Wraps January (0) to December (11) of the previous year before redrawing through setMonth.
     */
    public void decrementMonth() {
	int month = getMonth() - 1;
	int year = getYear();
	if (month < 0) {
	    month = 11;
	    year--;
	}
	setMonth(year, month);
    }

    protected void fireActionEvent() {
    }

    public CalendarData getDataProvider() {
	return calendarData;
    }

    public int getDayOfMonth() {
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTime(new Date(currentDay));
	return uk.get(Calendar.DATE);
    }

    public CalendarFrame getFrame() {
	return frame;
    }

    /**
     * Zero-based, as in Calendar.MONTH, so 0 is January. All three date getters read currentDay in
     * timeZone.
     */
    public int getMonth() {
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTime(new Date(currentDay));
	return uk.get(Calendar.MONTH);
    }

    public int getYear() {
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTime(new Date(currentDay));
	return uk.get(Calendar.YEAR);
    }

    /**
     * Wraps month 12 back to 0 and advances the year, the mirror of decrementMonth.
     */
    public void incrementMonth() {
	int month = getMonth() + 1;
	int year = getYear();
	if (month > 11) {
	    month = 0;
	    year++;
	}
	setMonth(year, month);
    }

    public void removeActionListener(ActionListener dl) {
	dispatcher.removeListener(dl);
    }

    public void removeDataChangeListener(DataChangedListener dl) {
	dataChangeListeners.removeListener(dl);
    }

    /**
     * @param d
     *            the currentDay to set
     */
    public void setCurrentDay(long d) {
	// Redraws only when d falls on a different calendar date from the one shown.
	setCurrentDay(d, false);
    }

    public void setFrame(CalendarFrame frame) {
	this.frame = frame;
    }

    /**
     * Stores the day set to 01:00, to match the timestamps setCurrentDay compares against. The
     * grid shows it only at the next rebuild.
     */
    public void setSelectedDay(long selectedDay) {
	Calendar uk = Calendar.getInstance(timeZone);
	uk.setTime(new Date(selectedDay));
	uk.set(Calendar.HOUR, 1);
	uk.set(Calendar.HOUR_OF_DAY, 1);
	uk.set(Calendar.MINUTE, 0);
	uk.set(Calendar.SECOND, 0);
	uk.set(Calendar.MILLISECOND, 0);
	this.selectedDay = uk.getTime().getTime();
    }

    /**
     * Marks a current-month cell. The date is built in the default calendar from the shown year,
     * the given zero-based month and dayNumber, at the current clock time. If the provider's
     * isData check against eventsForMonth finds it, the UIID switches to the highlight style.
     */
    protected void updateButtonDayDate(Button b, int month, int dayNumber) {
	// normalize date.
	Calendar uk = Calendar.getInstance();
	uk.set(Calendar.YEAR, getYear());
	uk.set(Calendar.MONTH, month);
	uk.set(Calendar.DATE, dayNumber);

	if (getDataProvider().isData(uk.getTime(), eventsForMonth)) {
	    b.setUIID("CalendarDayHighlight");
	}
	// Re-applies the red foreground to the selected cell after any UIID change above.
	if (selected != null && selected.equals(b)) {
	    b.getUnselectedStyle().setFgColor(0xff0000);
	}
	b.setText("" + dayNumber);
    }
}
