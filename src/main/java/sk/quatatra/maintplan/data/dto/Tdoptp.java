package sk.quatatra.maintplan.data.dto;

import java.util.Date;

/**
 * Class for table TDOPTP
 * 
 */
public class Tdoptp {

    private Date fdinst;

    private String fsoptp;

    private String idinsu;

    private String idoptp;

    private boolean fbarch;

    private boolean fbdele;

    /**
     * @return the fdinst
     */
    public Date getFdinst() {
        return fdinst;
    }

    /**
     * @return the fsoptp
     */
    public String getFsoptp() {
        return fsoptp;
    }

    /**
     * @return the idinsu
     */
    public String getIdinsu() {
        return idinsu;
    }

    /**
     * @return the idoptp
     */
    public String getIdoptp() {
        return idoptp;
    }

    /**
     * @return the fbarch
     */
    public boolean isFbarch() {
        return fbarch;
    }

    /**
     * @return the fbdele
     */
    public boolean isFbdele() {
        return fbdele;
    }

    /**
     * @param fbarch the fbarch to set
     */
    public void setFbarch(boolean fbarch) {
        this.fbarch = fbarch;
    }

    /**
     * @param fbdele the fbdele to set
     */
    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }

    /**
     * @param fdinst the fdinst to set
     */
    public void setFdinst(Date fdinst) {
        this.fdinst = fdinst;
    }

    /**
     * @param fsoptp the fsoptp to set
     */
    public void setFsoptp(String fsoptp) {
        this.fsoptp = fsoptp;
    }

    /**
     * @param idinsu the idinsu to set
     */
    public void setIdinsu(String idinsu) {
        this.idinsu = idinsu;
    }

    /**
     * @param idoptp the idoptp to set
     */
    public void setIdoptp(String idoptp) {
        this.idoptp = idoptp;
    }
}
