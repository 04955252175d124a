/*
 * Holds one tddoct row as plain fields, each with a getter and a setter, and TddoctExt.read fills
 * them.
 */
package sk.quatatra.businessreport.data.dto;

public class Tddoct {
    /**
     * This is a primitive char, so an instance that was never set holds the zero character rather
     * than null.
     */
    private char fsdtyp;
    private String fsncze;
    private String fsneng;
    private String fsnsvk;
    private String iddoct;

    public char getFsdtyp() {
        return this.fsdtyp;
    }

    public String getFsncze() {
        return this.fsncze;
    }

    public String getFsneng() {
        return this.fsneng;
    }

    public String getFsnsvk() {
        return this.fsnsvk;
    }

    public String getIddoct() {
        return this.iddoct;
    }

    public void setFsdtyp(char value) {
        this.fsdtyp = value;
    }

    public void setFsncze(String value) {
        this.fsncze = value;
    }

    public void setFsneng(String value) {
        this.fsneng = value;
    }

    public void setFsnsvk(String value) {
        this.fsnsvk = value;
    }

    public void setIddoct(String value) {
        this.iddoct = value;
    }
}
