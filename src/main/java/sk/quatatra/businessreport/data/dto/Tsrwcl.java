/*
 * Holds one TSRWCL row as two nullable Integer values and two string ids, with plain getters and
 * setters and no checks; TsrwclExt fills the Integer fields with byte-swapped color values read
 * from the database.
 */
package sk.quatatra.businessreport.data.dto;

/**
 * Dto entity representation for table TSRWCL.
 */
public class Tsrwcl {

    /**
     * fnbccl.
     */
    private Integer fnbccl;

    /**
     * fntxcl.
     */
    private Integer fntxcl;

    /**
     * idrcol.
     */
    private String idrcol;

    /**
     * idrwlc.
     */
    private String idrwlc;

    /**
     * Returns null while no value has been set.
     */
    public Integer getFnbccl() {
        return fnbccl;
    }

    public Integer getFntxcl() {
        return fntxcl;
    }

    public String getIdrcol() {
        return idrcol;
    }

    public String getIdrwlc() {
        return idrwlc;
    }

    public void setFnbccl(Integer fnbccl) {
        this.fnbccl = fnbccl;
    }

    public void setFntxcl(Integer fntxcl) {
        this.fntxcl = fntxcl;
    }

    public void setIdrcol(String idrcol) {
        this.idrcol = idrcol;
    }

    public void setIdrwlc(String idrwlc) {
        this.idrwlc = idrwlc;
    }
}
