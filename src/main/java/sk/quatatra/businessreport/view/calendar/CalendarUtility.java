/*
 * Static helpers for the calendar views: month bounds and length, an overlap test in which
 * touching intervals do not overlap, and a grouping of entries into side-by-side levels.
 * getTimeSlotChunks drives the grouping. getOverlappingCalObj pairs entries whose times intersect,
 * getMaxChunksInTimeSlot follows chains of those pairs to count the levels needed, and each entry
 * is placed at the deepest chain position it reaches. Both grouping entry points sort the caller's
 * list in place. The sample builders return fixed entries for trying the views without a data
 * source.
 */
package sk.quatatra.businessreport.view.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.Pair;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.CalObjPair;

public class CalendarUtility {

    /**
     * Returns true when calObj is a value in any of the maps, scanning every map in turn.
     */
    private static boolean containsVal(
	    List<Map<CalObj, CalObj>> overlapsCalObjs, CalObj calObj) {

	for (Map<CalObj, CalObj> m : overlapsCalObjs) {
	    if (m.values().contains(calObj)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Computes the month length from the Gregorian rules, with Calendar.MONTH shifted to 1-12.
     * February has 29 days when the year divides by 4 but not by 100, or by 400, so 2000 gives 29
     * and 1900 gives 28.
     */
    public static int getLastDayOfMonth(Date day) {
	int result;
	Calendar cal = Calendar.getInstance();
	cal.setTime(day);
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH) + 1;

	switch (month) {
	case 1:
	case 3:
	case 5:
	case 7:
	case 8:
	case 10:
	case 12:
	    result = 31;
	    break;
	case 4:
	case 6:
	case 9:
	case 11:
	    result = 30;
	    break;
	case 2:
	    if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
		result = 29;
	    } else {
		result = 28;
	    }
	    break;

	default:
	    result = 0;
	}

	return result;

    }

    /**
     * Counts the longest chain of overlap pairs. For each pair, CalObjPair.get is followed from
     * its second entry until it returns null; the count starts at 2 for the pair itself and adds
     * one per step. An empty list gives 1, a single level, and the result sizes the levels created
     * in getTimeSlotChunks.
     */
    public static int getMaxChunksInTimeSlot(List<CalObjPair> overlapsCalObjs) {
	int maxChunks = 1;

	for (CalObjPair calObjPair : overlapsCalObjs) {
	    CalObj calObj = calObjPair.getSecond();

	    int nrOfChunks = 2;
	    while (CalObjPair.get(overlapsCalObjs, calObj) != null) {
		calObj = CalObjPair.get(overlapsCalObjs, calObj);
		nrOfChunks++;
	    }
	    if (maxChunks < nrOfChunks) {
		maxChunks = nrOfChunks;
	    }
	}
	return maxChunks;
    }

    /**
     * The start is midnight of the given day, built by formatting day without time and parsing it
     * back through DateUtil. The end is 23:59:59.999 of the month's last day.
     */
    public static Pair<Date, Date> getMonthBegEnd(Date day) {
	Pair<Date, Date> result;
	int last_day_of_month = getLastDayOfMonth(day);
	Calendar cal = Calendar.getInstance();
	cal.setTime(day);
	cal.set(Calendar.DATE, last_day_of_month);
	setTimeToEndOfDay(cal);
	String firstDay = DateUtil.dateToStringNoTime(day) + " 00:00:00";
	result = new Pair<Date, Date>(DateUtil.stringToDate(firstDay),
		cal.getTime());
	return result;
    }

    /**
     * Tests every ordered pair of distinct entries and records overlapping ones as (outer, inner).
     * A pair is skipped when CalObjPair.contains reports it in reversed order. Entries are
     * compared with equals, so an entry is never paired with an equal one.
     */
    public static List<CalObjPair> getOverlappingCalObj(List<CalObj> calObjs) {
	// Sorts the caller's list in place, so the outer loop sees entries in CalObj's natural order.
	Collections.sort(calObjs);
	List<CalObjPair> overlaps = new ArrayList<CalObjPair>();

	for (CalObj calObj1 : calObjs) {
	    for (CalObj calObj2 : calObjs) {
		if (calObj1.equals(calObj2)) {
		    continue;
		}
		if (overlapps(calObj1.getStart(), calObj1.getEnd(),
			calObj2.getStart(), calObj2.getEnd())) {
		    if (!CalObjPair.contains(overlaps, calObj2, calObj1)) {
			overlaps.add(new CalObjPair(calObj1, calObj2));
		    }
		}
	    }
	}
	return overlaps;
    }

    /**
     * Builds a single fixed entry spanning several days, for exercising the all-day band.
     */
    public static List<CalObj> getSampleAllDay() {
	List<CalObj> cobjs = new ArrayList<CalObj>(5);
	CalObj cobj = new CalObj();
	cobj.setId("1");
	cobj.setStart(DateUtil.stringToDate("2013-09-07 09:00:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-09 17:00:00"));
	cobj.setSubject("Allday");
	cobjs.add(cobj);
	return cobjs;
    }

    /**
     * Builds five fixed entries on one day, several of which overlap, for exercising the level
     * layout.
     */
    public static List<CalObj> getSampleCalObjs() {
	List<CalObj> cobjs = new ArrayList<CalObj>(5);

	CalObj cobj = new CalObj();
	cobj.setId("1");
	cobj.setStart(DateUtil.stringToDate("2013-09-08 09:00:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-08 17:00:00"));
	cobj.setSubject("A1");
	cobjs.add(cobj);

	cobj = new CalObj();
	cobj.setId("2");
	cobj.setStart(DateUtil.stringToDate("2013-09-08 09:30:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-08 10:30:00"));
	cobj.setSubject("A2");
	cobjs.add(cobj);

	cobj = new CalObj();
	cobj.setId("3");
	cobj.setStart(DateUtil.stringToDate("2013-09-08 11:00:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-08 13:00:00"));
	cobj.setSubject("A3");
	cobjs.add(cobj);

	cobj = new CalObj();
	cobj.setId("4");
	cobj.setStart(DateUtil.stringToDate("2013-09-08 12:00:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-08 15:00:00"));
	cobj.setSubject("A4");
	cobjs.add(cobj);

	cobj = new CalObj();
	cobj.setId("5");
	cobj.setStart(DateUtil.stringToDate("2013-09-08 18:00:00"));
	cobj.setEnd(DateUtil.stringToDate("2013-09-08 19:00:00"));
	cobj.setSubject("A5");
	cobjs.add(cobj);

	return cobjs;
    }

    /**
     * Groups entries into levels keyed 0 to maxChunks - 1. Level 0 takes every entry that
     * CalObjPair.containsSecond does not find as a second member. Each second member starts at
     * level 1; while CalObjPair.containsFirst finds it as a first member, the chain is followed
     * through CalObjPair.get, rising one level per step. An entry reached along several chains
     * keeps the highest level.
     */
    public static Map<Integer, List<CalObj>> getTimeSlotChunks(
	    List<CalObj> calObjs) {
	Collections.sort(calObjs);
	List<CalObjPair> overlaps = getOverlappingCalObj(calObjs);
	List<CalObj> notOverlaping = new ArrayList<CalObj>();

	for (CalObj calObj : calObjs) {
	    if (!CalObjPair.containsSecond(overlaps, calObj)) {
		notOverlaping.add(calObj);
	    }
	}
	int minChunkLevel = 0;
	HashMap<Integer, List<CalObj>> result = new HashMap<Integer, List<CalObj>>();
	result.put(minChunkLevel, notOverlaping);
	int maxChunks = getMaxChunksInTimeSlot(overlaps);

	for (Integer level = minChunkLevel + 1; level < maxChunks; level++) {
	    result.put(level, new ArrayList<CalObj>());
	}

	// CalObj is the map key, so its equals and hashCode decide which entries count as the same.
	Map<CalObj, Integer> values = new HashMap<CalObj, Integer>();

	for (CalObjPair calObjPair : overlaps) {
	    int order = 1;
	    CalObj first = calObjPair.getSecond();
	    if (values.get(first) == null || values.get(first) < order) {
		values.put(first, order);
	    }
	    while (CalObjPair.containsFirst(overlaps, first)) {
		order++;
		first = CalObjPair.get(overlaps, first);
		if (values.get(first) == null || values.get(first) < order) {
		    values.put(first, order);
		}
	    }
	}

	// Each levelled entry goes into the list created for its level above.
	for (Map.Entry<CalObj, Integer> entry : values.entrySet()) {
	    Integer level = entry.getValue();
	    CalObj calObj = entry.getKey();
	    result.get(level).add(calObj);
	}
	return result;
    }

    /**
     * Intervals that only touch do not overlap. 9:00-10:00 against 10:00-11:00 fails both e1 > s2
     * and e1 >= e2, while 9:00-17:00 against 9:30-10:30 passes s1 <= s2 and e1 > s2.
     */
    public static boolean overlapps(Date start1, Date end1, Date start2,
	    Date end2) {
	long s1 = start1.getTime();
	long e1 = end1.getTime();
	long s2 = start2.getTime();
	long e2 = end2.getTime();

	return ((s1 <= s2 || s1 < e2) && (e1 > s2 || e1 >= e2));
    }

    /**
     * Moves the calendar to 00:00:00.000 on its current date, leaving the date fields unchanged.
     */
    public static void setTimeToBeginningOfDay(Calendar calendar) {
	calendar.set(Calendar.HOUR_OF_DAY, 0);
	calendar.set(Calendar.MINUTE, 0);
	calendar.set(Calendar.SECOND, 0);
	calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves to 23:59:59.999, the last millisecond of the day, so an end bound built with it
     * includes the whole day.
     */
    public static void setTimeToEndOfDay(Calendar calendar) {
	calendar.set(Calendar.HOUR_OF_DAY, 23);
	calendar.set(Calendar.MINUTE, 59);
	calendar.set(Calendar.SECOND, 59);
	calendar.set(Calendar.MILLISECOND, 999);
    }
}
