/*
 * Holds one TDDSCH row as plain fields with getters and setters; TddschExt fills these from query
 * results and uses fsdsch as the name and iddsch as the id it writes.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tddsch {
    /**
     * fbdele, fddelt and fsdelu mirror the FBDELE, FDDELT and FSDELU columns that TddschExt reads,
     * alongside FDLUPD.
     */
    private boolean fbdele;
    private Date fddelt;
    private Date fdlupd;
    private String fsdelu;
    private String fsdsch;
    private String iddsch;

    public Date getFddelt() {
        return fddelt;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFsdsch() {
        return fsdsch;
    }

    public String getIddsch() {
        return iddsch;
    }

    public boolean isFbdele() {
        return fbdele;
    }

    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }

    public void setFddelt(Date fddelt) {
        this.fddelt = fddelt;
    }

    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setFsdsch(String fsdsch) {
        this.fsdsch = fsdsch;
    }

    public void setIddsch(String iddsch) {
        this.iddsch = iddsch;
    }
}
