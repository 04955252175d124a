/*
 * Static helpers that convert between Date values and several fixed string patterns, do calendar
 * arithmetic with the default Calendar, and compute ISO week numbers. Parsing goes through
 * stringToDate or stringToDateSilent. Both return null for blank, zero-date and other sentinel
 * inputs. Formatting methods return an empty string or ZERO_DATE for null. getYear, getMonth and
 * getDay slice the dateToString output at fixed offsets, and getHour and getMinute slice the
 * timestamp output, so those patterns must keep their layout. getIsoWeek builds on getIsoWeekOne
 * and zeroTimePart, and both ISO week methods rely on stringToDate parsing the yyyy-MM-dd HH:mm:ss
 * layout.
 */
package sk.quatatra.businessreport.common;

import com.codename1.io.Log;
import com.codename1.l10n.L10NManager;
import com.codename1.l10n.ParseException;
import com.codename1.l10n.SimpleDateFormat;
import com.codename1.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.calendar.Day;

public class DateUtil {

    private static final long HOURS_IN_DAY = 24;
    /**
     * A fixed 86,400,000 ms, used where a day is treated as exactly 24 hours regardless of
     * daylight-saving shifts.
     */
    private static final long MILLISECONDS_IN_DAY = 60 * 60 * 1000 * HOURS_IN_DAY;
    private static final long MILLISECONDS_IN_SECOND = 1_000;
    private static final long MINUTES_IN_HOUR = 60;
    private static final long SECONDS_IN_MINUTE = 60;
    private final static SimpleDateFormat dateFormatISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * getYear, getMonth and getDay cut this pattern's output at characters 0-4, 5-7 and 8-10, so
     * changing the pattern breaks them.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat dateFormatNoTime = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final static SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    /**
     * getHour and getMinute cut characters 8-10 and 10-12 of this 14-digit output.
     */
    private final static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private final static SimpleDateFormat fileNameTimestamp = new SimpleDateFormat("_yyyyMMdd_HHmmss");
    private final static SimpleDateFormat dateYYYYMMDD = new SimpleDateFormat("yyyyMMdd");
    private final static SimpleDateFormat dateYYYYMMDD_HHmmss = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Returned by dateToString and dateToStringNoTime for null, and recognised by the string
     * parsers as meaning no date.
     */
    private static String ZERO_DATE = "0000-00-00 00:00:00";

    /**
     * Treats each month as exactly 30 fixed-length days, so a value of 2 adds 60 × 86,400,000 ms;
     * unlike addMonths it ignores real month lengths and DST. The long cast happens before
     * multiplying, so the product is computed in long arithmetic.
     */
    public static Date add30DayMonths(Date addHere, int dayMonths) {
        long timeL = addHere.getTime();
        timeL = timeL + (long) dayMonths * 30 * MILLISECONDS_IN_DAY;

        return new Date(timeL);
    }

    /**
     * Calendar.add on DATE carries over into month and year, e.g. 31 January plus 1 gives 1
     * February.
     */
    public static Date addDays(Date addHere, int numOfDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(addHere);
        c.add(Calendar.DATE, numOfDays);
        return c.getTime();
    }

    public static Date addHours(Date addHere, int numOfHours) {
        Calendar c = Calendar.getInstance();
        c.setTime(addHere);
        c.add(Calendar.HOUR_OF_DAY, numOfHours);
        return c.getTime();
    }

    /**
     * Only a time of exactly 23:59:59.999 is changed, rolling it to 00:00:00.000 of the next day;
     * any other date comes back with the same time.
     */
    public static Date addMillisecond(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.HOUR_OF_DAY) == 23 && c.get(Calendar.MINUTE) == 59
                && c.get(Calendar.SECOND) == 59 && c.get(Calendar.MILLISECOND) == 999) {
            c.add(Calendar.MILLISECOND, 1);
        }
        return c.getTime();
    }

    /**
     * Calendar.add on MONTH clamps the day when the target month is shorter, e.g. 31 January plus
     * 1 month gives the last day of February.
     */
    public static Date addMonths(Date addHere, int numOfMonths) {
        Calendar c = Calendar.getInstance();
        c.setTime(addHere);
        c.add(Calendar.MONTH, numOfMonths);
        return c.getTime();
    }

    /**
     * Inserts the _yyyyMMdd_HHmmss stamp before the last dot so the extension stays last, e.g.
     * a.tar.gz becomes a.tar, then the stamp, then .gz. A name without a dot gets the stamp
     * appended.
     */
    public static String appendFileNameTimestamp(String fileName, Date date) {
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex == -1) {
            return fileName + fileNameTimestamp.format(date);
        } else {
            return fileName.substring(0, dotIndex) + fileNameTimestamp.format(date)
                    + fileName.substring(dotIndex);
        }
    }

    /**
     * Slides an 8-character window over the text and returns true at the first window that is all
     * digits and parses as yyyyMMdd; null or text shorter than 8 characters yields false.
     */
    public static boolean containsValidDate(String text) {
        if (text == null || text.length() < 8) {
            return false;
        }
        // i runs up to length − 8 inclusive, so the last window ends exactly at the final
        // character.
        for (int i = 0; i <= text.length() - 8; i++) {
            String substring = text.substring(i, i + 8);
            if (isAllDigits(substring)) {
                if (isValidDate(substring)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts each of from, from + 1 day, from + 2 days and so on that is strictly before to and
     * falls on weekDay. weekDay uses Calendar.DAY_OF_WEEK numbering, with SUNDAY = 1. A from equal
     * to or after to gives 0.
     */
    public static int countWeekDays(int weekDay, Date from, Date to) {
        int dayCount = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        Calendar toCal = Calendar.getInstance();
        toCal.setTime(to);
        while (toCal.after(cal)) {
            if (cal.get(Calendar.DAY_OF_WEEK) == weekDay) {
                dayCount++;
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dayCount;
    }

    /**
     * Moves back to the Monday of the date's week via setWeekStart and builds seven Day entries
     * from Monday to Sunday. Each label comes from CustomText.DAYS_SHORT at index DAY_OF_WEEK − 1,
     * so Sunday's name is at index 0.
     */
    public static Day[] createWeekDays(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar = setWeekStart(calendar);

        Day[] days = new Day[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day(CustomText.get(CustomText.DAYS_SHORT[calendar.get(Calendar.DAY_OF_WEEK) - 1]),
                    calendar.getTime());

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return days;
    }

    /**
     * Converts a date-time string in display format (dd.MM.yyyy HH:mm) into
     * Date object. Shows an error and returns null if it cannot be parsed.
     * 
     * @param strDate in display date-time format
     * @return Date
     */
    public static Date dateTimeStringToDate(String strDate) {
        Date date = null;
        try {
            date = displayDateTimeFormat.parse(strDate);
        } catch (ParseException ex) {
            // The failure is passed to BRMobileBase.showError rather than thrown, so callers must
            // handle a null result.
            BRMobileBase.showError(ex);
        }
        return date;
    }

    /**
     * Uses the fixed dd.MM.yyyy HH:mm pattern that dateTimeStringToDate parses; null gives an
     * empty string.
     */
    public static String dateToDateTime(Date date) {
        if (date == null) {
            return "";
        }
        return displayDateTimeFormat.format(date);
    }

    /**
     * Converts Date object into string in yyyy-MM-dd HH:mm:ss format.
     * 
     * @param date - Date object
     * @return String with converted date, ZERO_DATE for null
     */
    public static String dateToString(Date date) {
        if (date == null) {
            return ZERO_DATE;
        }
        return dateFormat.format(date);
    }

    /**
     * Null gives the full ZERO_DATE, time part included, not a date-only string; isSameDay relies
     * on this so two nulls compare as the same day.
     */
    public static String dateToStringNoTime(Date date) {
        if (date == null) {
            return ZERO_DATE;
        }
        return dateFormatNoTime.format(date);
    }

    public static String dateToYYYYMMDD(Date date) {
        if (date == null) {
            return "";
        }
        return dateYYYYMMDD.format(date);
    }

    public static String dateToYYYYMMDD_HHmmss(Date date) {
        if (date == null) {
            return "";
        }
        return dateYYYYMMDD_HHmmss.format(date);
    }

    /**
     * A date that renders as 30.12.1899 is shown blank, in line with stringToDate treating
     * 1899-12-30 as no date. Other dates use the locale's short date style.
     */
    public static String displayDate(Date date) {
        if (date == null) {
            return "";
        }
        if (displayDateFormat.format(date).equals("30.12.1899")) {
            return "";
        }
        return L10NManager.getInstance().formatDateShortStyle(date);
    }

    public static String displayDateTime(Date date) {
        if (date == null) {
            return "";
        }
        return L10NManager.getInstance().formatDateTimeShort(date);
    }

    /**
     * Null gives 0, which no real day of month can be.
     */
    public static int getDay(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(dateToString(date).substring(8, 10));
    }

    /**
     * A reversed span (to before from) and a missing end both give 0.
     */
    public static long getDurationInMillis(Date from, Date to) {
        long diffrence = 0;
        if (from != null && to != null) {
            diffrence = to.getTime() - from.getTime();
            if (diffrence < 0) {
                diffrence = 0;
            }
        }
        return diffrence;
    }

    /**
     * Since 0 is also a real hour, a null date cannot be told apart from midnight here.
     */
    public static int getHour(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(timestamp(date).substring(8, 10));
    }

    /**
     * Divides the millisecond span by 3,600,000, e.g. a 90-minute span gives 1.5. A reversed span
     * or a missing end gives 0.
     */
    public static double getHoursBetween(Date from, Date to) {
        if (from != null && to != null) {
            double difference = to.getTime() - from.getTime();
            if (difference < 0) {
                return 0;
            } else {
                double hours = difference / (MILLISECONDS_IN_SECOND * SECONDS_IN_MINUTE * MINUTES_IN_HOUR);
                return hours;
            }
        }
        return 0;
    }

    public static int getIsoWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int i = cal.get(Calendar.YEAR);

        Date weekOne;
        // From 29 December on, a date can already fall in next year's ISO week 1, so next year's
        // week-one Monday is checked first.
        if (date.getTime() >= stringToDate(i + "-12-29 00:00:00").getTime()) {
            Date firstDayOfYear1 = getIsoWeekOne(i + 1);
            if (date.getTime() < firstDayOfYear1.getTime()) {
                weekOne = getIsoWeekOne(i);
            } else {
                weekOne = firstDayOfYear1;
            }
        } else {
            Date firstDayOfYear1 = getIsoWeekOne(i);
            // Early-January dates before this year's week-one Monday belong to the previous ISO
            // year's last week, so counting restarts from that year.
            if (date.getTime() < firstDayOfYear1.getTime()) {
                i--;
                weekOne = getIsoWeekOne(i);
            } else {
                weekOne = firstDayOfYear1;
            }
        }

        // Whole days from week one (counted from the date's midnight, half a day added so a
        // summer-time hour less still counts as a day), divided by 7 and truncated to whole weeks,
        // then shifted to be 1-based.
        long diff = zeroTimePart(date).getTime() - weekOne.getTime() + MILLISECONDS_IN_DAY / 2;
        diff /= MILLISECONDS_IN_DAY;
        double weeks = diff / 7.0F;

        return (int) (weeks + 1.0);
    }

    /**
     * Week one is the week containing 4 January. dow maps DAY_OF_WEEK to Monday = 1 through Sunday
     * = 7, and stepping back dow − 1 days lands on that week's Monday. E.g. a Thursday 4 January
     * has dow 4, giving 1 January.
     */
    public static Date getIsoWeekOne(int year) {
        Date date1 = stringToDate(year + "-01-04 00:00:00");
        Calendar firstDayOfYear = Calendar.getInstance();
        firstDayOfYear.setTime(date1);
        int dow = firstDayOfYear.get(Calendar.DAY_OF_WEEK) - 1;

        // Sunday comes out as 0 after the subtraction and is moved to 7, so it counts as the last
        // day of the week rather than the first.
        if (dow == 0) {
            dow = 7;
        }
        firstDayOfYear.add(Calendar.DATE, 1 - dow);

        return firstDayOfYear.getTime();
    }

    public static int getMinute(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(timestamp(date).substring(10, 12));
    }

    public static int getMonth(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(dateToString(date).substring(5, 7));
    }

    public static int getYear(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(dateToString(date).substring(0, 4));
    }

    private static boolean isAllDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares yyyy-MM-dd strings, so the time of day is ignored. Two nulls both map to ZERO_DATE
     * and compare equal, while null against a real date does not.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        return dateToStringNoTime(date1).equalsIgnoreCase(dateToStringNoTime(date2));
    }

    /**
     * Only a ParseException counts as invalid; any text this yyyyMMdd formatter accepts passes.
     */
    private static boolean isValidDate(String text) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            sdf.parse(text);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * Milliseconds are not checked, so 00:00:00.500 still counts as zero time.
     */
    public static boolean isZeroTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) == 0
                && cal.get(Calendar.MINUTE) == 0
                && cal.get(Calendar.SECOND) == 0;
    }

    /**
     * Any time within the 23:59 minute is pushed to 23:59:59.999, the exact value addMillisecond
     * rolls over to the next midnight; other times pass through unchanged.
     */
    public static Date setMidnightSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.HOUR_OF_DAY) == 23 && cal.get(Calendar.MINUTE) == 59) {
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
        }
        return cal.getTime();
    }

    public static Date setTimePart(Date date, int hours, int minutes, int seconds, int miliseconds) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, miliseconds);

        return calendar.getTime();
    }

    /**
     * Moves the given calendar back in place, by up to six days, until it reaches Monday, and
     * returns that same instance; a Monday is left unchanged.
     */
    public static Calendar setWeekStart(Calendar calendar) {
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar;
    }

    /**
     * Converts string in dateFormat format into Date object.
     * Falls back to date-only format; logs and returns null if unparseable.
     * 
     * @param stringDate
     * @return date create from input string
     */
    public static Date stringToDate(String stringDate) {
        // Blank, ZERO_DATE, NULL and 1899-12-30 inputs, compared case-insensitively, all mean no
        // date and give null without logging.
        if (stringDate == null || stringDate.trim().length() == 0
                || stringDate.equalsIgnoreCase(ZERO_DATE)
                || stringDate.equalsIgnoreCase("NULL")
                || stringDate.equalsIgnoreCase("1899-12-30")) {
            return null;
        } else {
            try {
                Date d = dateFormat.parse(stringDate);
                // Integer division followed by multiplication drops the sub-second part, e.g.
                // 1,234,567 ms becomes 1,234,000.
                d.setTime(d.getTime() / MILLISECONDS_IN_SECOND * MILLISECONDS_IN_SECOND);
                return d;
            } catch (Exception ex) {
                try {
                    // Reached for date-only yyyy-MM-dd strings, which give midnight at the start
                    // of that day.
                    return dateFormatNoTime.parse(stringDate);
                } catch (Exception ex2) {
                    Log.p("Date string: " + stringDate + " unparseable.", Log.getLevel());
                    Log.e(ex2);
                    return null;
                }
            }
        }
    }

    /**
     * Converts string in dateFormat format into Date object.
     * Falls back to date-only format; returns null without logging if unparseable.
     * 
     * @param stringDate
     * @return date create from input string
     */
    public static Date stringToDateSilent(String stringDate) {
        // Same sentinels and fallback order as stringToDate; it differs only in not logging a
        // failed parse.
        if (stringDate == null || stringDate.trim().length() == 0
                || stringDate.equalsIgnoreCase(ZERO_DATE)
                || stringDate.equalsIgnoreCase("NULL")
                || stringDate.equalsIgnoreCase("1899-12-30")) {
            return null;
        } else {
            try {
                Date d = dateFormat.parse(stringDate);
                d.setTime(d.getTime() / MILLISECONDS_IN_SECOND * MILLISECONDS_IN_SECOND);
                return d;
            } catch (Exception ex) {
                try {
                    return dateFormatNoTime.parse(stringDate);
                } catch (Exception ex2) {
                    return null;
                }
            }
        }
    }

    /**
     * Splits on ':' and parses each piece, so 08:30 gives {8, 30} and 08:30:15 gives three
     * elements; a non-numeric piece makes Integer.parseInt throw NumberFormatException.
     */
    public static int[] timeFromStringToInt(String timeString) {
        int[] time = null;
        List<String> tokenize = StringUtil.tokenize(timeString, ":");
        if (tokenize != null) {
            time = new int[tokenize.size()];
            for (int i = 0; i < tokenize.size(); i++) {
                time[i] = Integer.parseInt(tokenize.get(i));
            }
        }
        return time;
    }

    public static String timestamp(Date date) {
        if (date == null) {
            return "";
        }
        return timestampFormat.format(date);
    }

    /**
     * Puts a literal T between date and time, with no zone or fractional seconds.
     */
    public static String toISODate(Date date) {
        return dateFormatISO.format(date);
    }

    /**
     * Truncates to the start of the minute, e.g. 10:15:42.300 becomes 10:15:00.000.
     */
    public static Date zeroSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns midnight at the start of the same local day; getIsoWeek uses it so the time of day
     * does not shift the week count.
     */
    public static Date zeroTimePart(Date parameterDate) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(parameterDate);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

}
