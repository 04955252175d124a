package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Dto entity representation for table TSSAST.
 */
public class Tssast {

    /**
     * FBDELE.
     */
    private boolean fbdele;

    /**
     * FDDELT.
     */
    private Date fddelt;

    /**
     * FDINST.
     */
    private Date fdinst;

    /**
     * FDLUPD.
     */
    private Date fdlupd;

    /**
     * FSDELU.
     */
    private String fsdelu;

    /**
     * FSSAST.
     */
    private String fssast;

    /**
     * FSTYPE.
     */
    private String fstype;

    /**
     * IDINSU.
     */
    private String idinsu;

    /**
     * IDSAST.
     */
    private String idsast;

    /**
     * FDDELT.
     *
     * @return the fddelt
     */
    public Date getFddelt() {
        // Returns the stored reference itself, not a copy.
        return fddelt;
    }

    /**
     * FDINST.
     *
     * @return the fdinst
     */
    public Date getFdinst() {
        return fdinst;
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
     * FSSAST.
     *
     * @return the fssast
     */
    public String getFssast() {
        return fssast;
    }

    /**
     * FSTYPE.
     *
     * @return the fstype
     */
    public String getFstype() {
        return fstype;
    }

    /**
     * IDINSU.
     *
     * @return the idinsu
     */
    public String getIdinsu() {
        return idinsu;
    }

    /**
     * IDSAST.
     *
     * @return the idsast
     */
    public String getIdsast() {
        return idsast;
    }

    /**
     * FBDELE.
     *
     * @return the fbdele
     */
    public boolean isFbdele() {
        // Primitive, so it reads false until set.
        return fbdele;
    }

    /**
     * FBDELE.
     *
     * @param fbdele the new fbdele
     */
    public void setFbdele(final boolean fbdele) {
        // Set independently of fddelt and fsdelu; no consistency between them is enforced.
        this.fbdele = fbdele;
    }

    /**
     * FDDELT.
     *
     * @param fddelt the new fddelt
     */
    public void setFddelt(final Date fddelt) {
        // Keeps the argument reference without copying it.
        this.fddelt = fddelt;
    }

    /**
     * FDINST.
     *
     * @param fdinst the new fdinst
     */
    public void setFdinst(final Date fdinst) {
        this.fdinst = fdinst;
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
     * FSSAST.
     *
     * @param fssast the new fssast
     */
    public void setFssast(final String fssast) {
        this.fssast = fssast;
    }

    /**
     * FSTYPE.
     *
     * @param fstype the new fstype
     */
    public void setFstype(final String fstype) {
        // Stored as given, null included, with no check of its value.
        this.fstype = fstype;
    }

    /**
     * IDINSU.
     *
     * @param idinsu the new idinsu
     */
    public void setIdinsu(final String idinsu) {
        this.idinsu = idinsu;
    }

    /**
     * IDSAST.
     *
     * @param idsast the new idsast
     */
    public void setIdsast(final String idsast) {
        // No check that the id is non-null or unique.
        this.idsast = idsast;
    }

}
