/*
 * Mutable holder for nine values: identifiers idchkl, idserv and idsrsp, an int fbvalu, texts
 * fsvalu and fsdelu, nullable Float values fndiag and fnincr, and a Date fdlupd. It has only
 * getters and setters.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdchkl {

    /**
     * A primitive int defaults to 0 and cannot be null, unlike the boxed Float fields.
     */
    private int fbvalu;
    private Date fdlupd;
    private Float fndiag;
    private Float fnincr;
    private String fsdelu;
    private String fsvalu;
    private String idchkl;
    private String idserv;
    private String idsrsp;

    public int getFbvalu() {
        return fbvalu;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public Float getFndiag() {
        return fndiag;
    }

    public Float getFnincr() {
        return fnincr;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFsvalu() {
        return fsvalu;
    }

    public String getIdchkl() {
        return idchkl;
    }

    public String getIdserv() {
        return idserv;
    }

    public String getIdsrsp() {
        return idsrsp;
    }

    public void setFbvalu(int fbvalu) {
        this.fbvalu = fbvalu;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through this
     * field.
     */
    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    public void setFndiag(Float fndiag) {
        this.fndiag = fndiag;
    }

    public void setFnincr(Float fnincr) {
        this.fnincr = fnincr;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setFsvalu(String fsvalu) {
        this.fsvalu = fsvalu;
    }

    public void setIdchkl(String idchkl) {
        this.idchkl = idchkl;
    }

    public void setIdserv(String idserv) {
        this.idserv = idserv;
    }

    public void setIdsrsp(String idsrsp) {
        this.idsrsp = idsrsp;
    }
}
