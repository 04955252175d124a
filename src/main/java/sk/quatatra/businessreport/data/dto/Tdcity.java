package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Plain data holder for one TDCITY row. Values are stored as given, without validation.
 */
public class Tdcity {
    private boolean fbdele;
    /**
     * Dates are kept by reference, so later changes to the caller's Date show here. fbdele is
     * false until set.
     */
    private Date fddelt;
    private Date fdlupd;
    private String fscity;
    private String fsdelu;
    private String fszipp;
    private String idcity;
    private String idcnts;
    private String idregi;
    
    public Tdcity() {
        
    }
    
    public Date getFddelt() {
        return fddelt;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public String getFscity() {
        return fscity;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFszipp() {
        return fszipp;
    }

    public String getIdcity() {
        return idcity;
    }

    public String getIdcnts() {
        return idcnts;
    }

    public String getIdregi() {
        return idregi;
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

    public void setFscity(String fscity) {
        this.fscity = fscity;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setFszipp(String fszipp) {
        this.fszipp = fszipp;
    }

    public void setIdcity(String idcity) {
        this.idcity = idcity;
    }

    public void setIdcnts(String idcnts) {
        this.idcnts = idcnts;
    }

    public void setIdregi(String idregi) {
        this.idregi = idregi;
    }   
}
