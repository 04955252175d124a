/*
 * Builds a week screen as three stacked rows: a header of day labels with their day numbers, a
 * band of all-day entries, and a vertically scrolling grid with an hour column beside one daily
 * view per day. Every row uses eight columns, the first a spacer or the hour labels, so the day
 * columns line up. getHourLabels records the 10:00 label and drawWeek stores the scrolling
 * container in frame. Once construction ends, scrollToBeginOfDay uses both to bring that hour into
 * view.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.view.CustomText;

public class CalendarWeeklyView extends Container {
    private Container frame;
    private Label scrollTo;
    private TsviewExt view;

    public CalendarWeeklyView(Date day, CalendarData calendarProvider,
	    TsviewExt view) {
	this.view = view;
	// Three rows in one column; the header is then stretched to the full width.
	setLayout(new TableLayout(3, 1));
	Container header = drawWeekHeader(day);
	addComponent(header);
	addComponent(drawAllDays(day, calendarProvider));
	addComponent(drawWeek(day, calendarProvider));
	((TableLayout.Constraint) ((TableLayout) getLayout())
		.getComponentConstraint(header)).setWidthPercentage(100);
	revalidate();
	// Deferred with callSerially so the scroll runs after the current event cycle, once the layout
	// from revalidate is in place.
	Display.getInstance().callSerially(new Runnable() {

	    @Override
	    public void run() {
		scrollToBeginOfDay();

	    }
	});

    }

    /**
     * Formats the ISO week number, a dot, the localized week label, a comma, then the month name
     * and year.
     */
    public static String createTitle(Date d) {
	Calendar currCal = Calendar.getInstance();
	currCal.setTime(d);
	return DateUtil.getIsoWeek(d) + ". "
		+ CustomText.get("lblWeek")
		+ ", "
		+ CustomText.get(CustomText.MONTHS[currCal.get(Calendar.MONTH)])
		+ " " + DateUtil.getYear(d);
    }

    /**
     * Builds one grid row per all-day entry between the week's first and last day, in sorted
     * order. Each row has a blank spacer cell followed by one cell per day.
     */
    private Component drawAllDays(Date date,
	    CalendarData calendarProvider) {
	Container events;

	Day[] days = DateUtil.createWeekDays(date);
	List<CalObj> dataAllDay = calendarProvider.getDataAllDay(
		days[0].getDate(), days[6].getDate());
	Collections.sort(dataAllDay);

	if (dataAllDay != null && dataAllDay.size() > 0) {
	    events = new Container(new GridLayout(dataAllDay.size(), 8));
	    for (CalObj calObj : dataAllDay) {
		events.addComponent(new Label(" "));
		// The subject is written only in the first day the entry covers, so an entry spanning
		// several days shows its text once across the coloured cells.
		boolean subjectSet = false;
		for (Day day : days) {

		    Event event = new Event(getView());
		    // Uses CalendarUtility.overlapps, so an entry that starts before a day and ends
		    // exactly at that day's start leaves the day uncoloured.
		    if (CalendarUtility.overlapps(day.getDayStart(),
			    day.getDayEnd(), calObj.getStart(), calObj.getEnd())) {
			event.setCalObj(calObj);
			event.setUIID("BlueCell3");
			if (!subjectSet) {
			    event.setText(calObj.getSubject());
			    subjectSet = true;
			}

		    } else {
			event.setUIID("Label");
		    }
		    events.addComponent(event);

		}
	    }
	} else {
	    // With no all-day entries, an empty one-row grid keeps the band's place.
	    events = new Container(new GridLayout(1, 8));
	}
	return events;
    }

    /**
     * The hour column and the daily views share one container that scrolls vertically, so they
     * move together. The container is kept in frame for scrollToBeginOfDay.
     */
    private Container drawWeek(Date date, CalendarData calendarProvider) {
	frame = new Container(new GridLayout(1, 8));
	Day[] weekDays = DateUtil.createWeekDays(date);
	frame.addComponent(getHourLabels());
	for (Day day : weekDays) {
	    CalendarDailyView dv = new CalendarDailyView(day.getDate(), true,
		    false, false, false, calendarProvider, getView(), 0, null);
	    frame.addComponent(dv);
	}
	frame.setScrollableY(true);
	frame.revalidate();
	return frame;
    }

    private Container drawWeekHeader(Date date) {
	Container header = new Container(new GridLayout(1, 8));
	Day[] days = DateUtil.createWeekDays(date);
	header.addComponent(new Label(" "));
	for (Day day : days) {
	    header.addComponent(new Label(day.getLabel() + " "
		    + DateUtil.getDay(day.getDate())));
	}
	return header;
    }

    private Component getHourLabels() {
	// Rows alternate between an "HH:00" label for even i and a blank half-hour spacer for odd i,
	// with one more blank after 23:00. For example, i = 18 gives hour 9, padded to "09:00".
	Container hourLabel = new Container(new GridLayout(50, 1));
	for (int i = 0; i < 49; i++) {
	    Label l;
	    String hour = "" + (i / 2);
	    hour = (hour.length() == 1) ? "0" + hour : hour;
	    hour = hour + ":00";
	    if (i < 48) {
		if (i % 2 == 0) {
		    l = new Label(hour);
		    l.setUIID("LabelSmallCenter");
		    hourLabel.addComponent(l);
		    // the 10:00 label is the initial scroll target
		    if (i == 20) {
			scrollTo = l;
		    }
		} else {
		    l = new Label();
		    hourLabel.addComponent(l);
		}
	    } else {
		l = new Label();
		hourLabel.addComponent(l);
	    }
	}
	return hourLabel;
    }

    /**
     * The same view object is handed to every Event and daily view built here.
     */
    public TsviewExt getView() {
	return view;
    }

    /**
     * Needs frame and scrollTo, both of which are set during construction.
     */
    public void scrollToBeginOfDay() {
	frame.scrollComponentToVisible(scrollTo);
    }

}
