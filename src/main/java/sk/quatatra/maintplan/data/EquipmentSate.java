/*
 * Holds a mutable pair of an fstmov string and an fnrent int, with plain getters and setters and
 * no validation.
 */
package sk.quatatra.maintplan.data;

public class EquipmentSate {
    private String fstmov;
    private int fnrent;

    public EquipmentSate(String fstmov, int fnrent) {
        this.fstmov = fstmov;
        this.fnrent = fnrent;
    }

    public int getFnrent() {
        return fnrent;
    }

    public String getFstmov() {
        return fstmov;
    }

    public void setFnrent(int fnrent) {
        this.fnrent = fnrent;
    }

    public void setFstmov(String fstmov) {
        this.fstmov = fstmov;
    }
}
