package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdqlty {

    private Date fddate;

    private Date fdinst;

    private String fsnote;

    private String idinsu;

    private String idmngr;

    private String idqlty;

    private String idsast;

    private String idserv;

    private boolean fbarch;

    private boolean fbdele;

    /**
     * @return the fddate
     */
    public Date getFddate() {
        return fddate;
    }

    /**
     * @return the fdinst
     */
    public Date getFdinst() {
        return fdinst;
    }

    /**
     * @return the fsnote
     */
    public String getFsnote() {
        return fsnote;
    }

    /**
     * @return the idinsu
     */
    public String getIdinsu() {
        return idinsu;
    }

    /**
     * @return the idmngr
     */
    public String getIdmngr() {
        return idmngr;
    }

    /**
     * @return the idqlty
     */
    public String getIdqlty() {
        return idqlty;
    }

    /**
     * @return the idsast
     */
    public String getIdsast() {
        return idsast;
    }

    /**
     * @return the idserv
     */
    public String getIdserv() {
        return idserv;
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
     * @param fddate the fddate to set
     */
    public void setFddate(Date fddate) {
        this.fddate = fddate;
    }

    /**
     * @param fdinst the fdinst to set
     */
    public void setFdinst(Date fdinst) {
        this.fdinst = fdinst;
    }

    /**
     * @param fsnote the fsnote to set
     */
    public void setFsnote(String fsnote) {
        this.fsnote = fsnote;
    }

    /**
     * @param idinsu the idinsu to set
     */
    public void setIdinsu(String idinsu) {
        this.idinsu = idinsu;
    }

    /**
     * @param idmngr the idmngr to set
     */
    public void setIdmngr(String idmngr) {
        this.idmngr = idmngr;
    }

    /**
     * @param idqlty the idqlty to set
     */
    public void setIdqlty(String idqlty) {
        this.idqlty = idqlty;
    }

    /**
     * @param idsast the idsast to set
     */
    public void setIdsast(String idsast) {
        this.idsast = idsast;
    }

    /**
     * @param idserv the idserv to set
     */
    public void setIdserv(String idserv) {
        this.idserv = idserv;
    }
}
