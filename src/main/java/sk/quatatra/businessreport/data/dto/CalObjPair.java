/*
 * Ties two CalObj entries into an ordered pair and offers static linear scans over a list of
 * pairs. The scans match entries through CalObj.equals, that is, by id ignoring case. Nothing
 * stops a list from holding the same first entry twice; get then returns the partner from the
 * earliest such pair.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.List;

public class CalObjPair {
    public CalObjPair(CalObj first, CalObj second) {
        this.first = first;
        this.second = second;
    }

    public static boolean contains(List<CalObjPair> list, CalObj first, CalObj second) {
        for (CalObjPair calObjPair : list) {
            // Every scanned pair's entries and both arguments must be non-null, since
            // CalObj.equals dereferences each side.
            if (calObjPair.getFirst().equals(first) && calObjPair.getSecond().equals(second)) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsFirst(List<CalObjPair> list, CalObj first) {
        for (CalObjPair calObjPair : list) {
            if (calObjPair.getFirst().equals(first)) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsSecond(List<CalObjPair> list, CalObj second) {
        for (CalObjPair calObjPair : list) {
            if (calObjPair.getSecond().equals(second)) {
                return true;
            }
        }

        return false;
    }

    public static CalObj get(List<CalObjPair> pairs, CalObj first) {
        for (CalObjPair calObjPair : pairs) {
            // Returns null when no pair matches, which is also the result for an empty list.
            if (calObjPair.getFirst().equals(first)) {
                return calObjPair.getSecond();
            }
        }

        return null;
    }

    public CalObj getFirst() {
        return first;
    }

    public CalObj getSecond() {
        return second;
    }

    public void setFirst(CalObj first) {
        this.first = first;
    }

    public void setSecond(CalObj second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // Needs both entries set, and prints their ids in order: first id x and second id y give
        // [x,y].
        return "[" + first.getId() + "," + second.getId() + "]";
    }

    private CalObj first;

    private CalObj second;
}
