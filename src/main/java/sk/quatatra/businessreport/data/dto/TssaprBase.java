package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Base represents basics for DTO entity Tssapr class.
 */
public class TssaprBase {

    /**
     * FBDELE.
     */
    private boolean fbdele;

    /**
     * FDDELT.
     */
    private Date fddelt;

    /**
     * FDLUPD.
     */
    private Date fdlupd;

    /**
     * FSDELU.
     */
    private String fsdelu;

    /**
     * FSSAPR.
     */
    private String fssapr;

    /**
     * IDSAPR.
     */
    private String idsapr;

    /**
     * FDDELT.
     *
     * @return the fddelt
     */
    public Date getFddelt() {
        // Returns the stored Date reference itself, not a copy.
        return fddelt;
    }

    /**
     * FDLUPD.
     *
     * @return the fdlupd
     */
    public Date getFdlupd() {
        return fdlupd;
    }

    /**
     * FSDELU.
     *
     * @return the fsdelu
     */
    public String getFsdelu() {
        return fsdelu;
    }

    /**
     * FSSAPR.
     *
     * @return the fssapr
     */
    public String getFssapr() {
        return fssapr;
    }

    /**
     * IDSAPR.
     *
     * @return the idsapr
     */
    public String getIdsapr() {
        return idsapr;
    }

    /**
     * FBDELE.
     *
     * @return the fbdele
     */
    public boolean isFbdele() {
        // Primitive, so it reads false until set and cannot represent a database NULL.
        return fbdele;
    }

    /**
     * FBDELE.
     *
     * @param fbdele the new fbdele
     */
    public void setFbdele(final boolean fbdele) {
        // No check ties this flag to FDDELT or FSDELU; each one is set on its own.
        this.fbdele = fbdele;
    }

    /**
     * FDDELT.
     *
     * @param fddelt the new fddelt
     */
    public void setFddelt(final Date fddelt) {
        this.fddelt = fddelt;
    }

    /**
     * FDLUPD.
     *
     * @param fdlupd the new fdlupd
     */
    public void setFdlupd(final Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    /**
     * FSDELU.
     *
     * @param fsdelu the new fsdelu
     */
    public void setFsdelu(final String fsdelu) {
        this.fsdelu = fsdelu;
    }

    /**
     * FSSAPR.
     *
     * @param fssapr the new fssapr
     */
    public void setFssapr(final String fssapr) {
        this.fssapr = fssapr;
    }

    /**
     * IDSAPR.
     *
     * @param idsapr the new idsapr
     */
    public void setIdsapr(final String idsapr) {
        this.idsapr = idsapr;
    }
}
