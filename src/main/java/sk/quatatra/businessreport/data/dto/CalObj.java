/*
 * Models one time-bounded entry with an id, start, end, subject, type and two flags. It answers
 * time questions about the entry: its length in 30-minute slots, whether it collides with another
 * entry, and whether it overlaps a slot or starts inside one. Sorting uses the start date, while
 * equals and hashCode use the id without regard to case, so ordering and identity rest on
 * different keys. Every time method reads the stored Dates, so start and end must be set before
 * any of them runs.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class CalObj implements Comparable<CalObj> {
    public static final String FORMNAME_ACTS = "FMACTS";
    public static final String FORMNAME_SERV = "FMSERV";
    public static final String FORMNAME_SWRK = "FMSWRK";

    /**
     * Truncates both instants to whole epoch minutes before subtracting, so seconds are dropped,
     * then rounds up to 30-minute slots. For example, 10:00 to 11:15 is 75 minutes; 75 / 30 = 2
     * with remainder 15, giving 3. An end before the start gives -75 / 30 = -2, plus 1, so -1.
     */
    public int calculateDateDiffInTimeSlots() {
        long diffMinutes = getEnd().getTime() / (60 * 1000) - getStart().getTime() / (60 * 1000);
        long diffTimeSlots = diffMinutes / 30;

        // a started 30-minute slot counts as a whole one
        return (int) (diffMinutes % 30 != 0 ? diffTimeSlots + 1 : diffTimeSlots);
    }

    /**
     * Both ranges count as closed, so an entry ending at the same millisecond another starts
     * collides with it. The test reads the same with the two objects swapped.
     */
    public boolean colides(CalObj calObj) {
        return getEnd().getTime() >= calObj.getStart().getTime() && getStart().getTime() <= calObj.getEnd().getTime();
    }

    @Override
    public int compareTo(CalObj calObj) {
        // Only start is compared, so two entries with equal starts but different ids return 0, and
        // a sorted set keeps just one of them.
        return getStart().compareTo(calObj.getStart());
    }

    @Override
    public boolean equals(Object obj) {
        // Casts without checking the type and reads this object's id first. The argument must
        // therefore be a non-null CalObj, and both ids must be non-null; otherwise a
        // ClassCastException or NullPointerException follows.
        return getId().equalsIgnoreCase(((CalObj) obj).getId());
    }

    public Date getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public boolean hasStartInTimeSlot(Date timeSlotFrom, Date timeSlotTo) {
        // Half-open: a start equal to timeSlotFrom counts and one equal to timeSlotTo does not, so
        // a start on a shared boundary belongs only to the later slot. End is never read.
        return getStart().getTime() >= timeSlotFrom.getTime() && getStart().getTime() < timeSlotTo.getTime();
    }

    /**
     * Needs a non-null id; case is ignored, as in equals.
     */
    @Override
    public int hashCode() {
        int result = 217;
        String id = getId();
        for (int i = 0; i < id.length(); i++) {
            // Mapping each char to upper then lower case matches how equalsIgnoreCase treats
            // characters, so ids equal under equals hash alike: "A" and "a" both give 217 * 31 +
            // 97 = 6824.
            result = 31 * result + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return result;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean overlappsTimeSlot(Date timeSlotFrom, Date timeSlotTo) {
        // True only when the entry spans the slot's opening or closing instant. For slot
        // 10:00-11:00, entry 9:30-10:15 passes the first clause, while entry 10:15-10:45 lies
        // wholly inside, passes neither clause and returns false.
        return getStart().getTime() <= timeSlotFrom.getTime() && getEnd().getTime() > timeSlotFrom.getTime()
                || getStart().getTime() < timeSlotTo.getTime() && getEnd().getTime() >= timeSlotTo.getTime();
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(boolean open) {

        this.open = open;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    private boolean allDay;

    /**
     * Holds the same Date object passed to setEnd, so mutating that object later moves this
     * entry's end; start is stored the same way.
     */
    private Date end;

    /**
     * Key for equals and hashCode, so it must be set before the object goes into a hash-based
     * collection or a CalObjPair lookup.
     */
    private String id;

    private boolean open;

    private Date start;

    private String subject;

    private String type;
}
