/*
 * Holds a labelled calendar day and derives the bounds of that day by formatting the stored date
 * without its time and parsing it back with a fixed clock time appended.
 */
package sk.quatatra.businessreport.view.calendar;

import java.util.Date;

import sk.quatatra.businessreport.common.DateUtil;

public class Day {

    private Date date;

    private String label;

    public Day(String label, Date date) {
        super();
        this.label = label;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public Date getDayEnd() {
        // The end is 23:59:59, one second before the next midnight, not the start of the following
        // day.
        return DateUtil.stringToDate(DateUtil.dateToStringNoTime(getDate()) + " 23:59:59");
    }

    public Date getDayStart() {
        return DateUtil.stringToDate(DateUtil.dateToStringNoTime(getDate()) + " 00:00:00");
    }

    public String getLabel() {
        return label;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
