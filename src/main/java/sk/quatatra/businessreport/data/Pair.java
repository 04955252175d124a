package sk.quatatra.businessreport.data;

/**
 * Holds two values of any types, e.g. the first and the last moment of a month.
 */
public class Pair<F, S> {
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    private F first;

    private S second;
}
