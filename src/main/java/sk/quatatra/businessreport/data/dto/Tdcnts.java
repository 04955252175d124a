/*
 * Holds one TDCNTS row as plain fields with a no-argument constructor, getters and setters, and no
 * checks. TdcntsExt.getRegLink reads the FMREG0 and FMREG1 columns directly from the database
 * instead of through these fields. The other fields are only stored and returned.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdcnts {
    private boolean fbdele;
    private Date fddelt;
    private Date fdlupd;
    private String fmreg0;
    private String fmreg1;
    private String fsabbr;
    private String fscntc;
    private String fscnts;
    private String fsdelu;
    private String idcnts;
    
    /**
     * Leaves every reference field null and fbdele false until a setter runs.
     */
    public Tdcnts() {
        
    }
    
    public Date getFddelt() {
        return fddelt;
    }

    /**
     * Dates are returned as the stored reference with no copy, so mutating the result changes this
     * object.
     */
    public Date getFdlupd() {
        return fdlupd;
    }

    public String getFmreg0() {
        return fmreg0;
    }

    public String getFmreg1() {
        return fmreg1;
    }

    public String getFsabbr() {
        return fsabbr;
    }

    public String getFscntc() {
        return fscntc;
    }

    public String getFscnts() {
        return fscnts;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getIdcnts() {
        return idcnts;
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

    public void setFmreg0(String fmreg0) {
        this.fmreg0 = fmreg0;
    }

    public void setFmreg1(String fmreg1) {
        this.fmreg1 = fmreg1;
    }

    public void setFsabbr(String fsabbr) {
        this.fsabbr = fsabbr;
    }

    public void setFscntc(String fscntc) {
        this.fscntc = fscntc;
    }

    public void setFscnts(String fscnts) {
        this.fscnts = fscnts;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setIdcnts(String idcnts) {
        this.idcnts = idcnts;
    }
}
