package sk.quatatra.businessreport.data.dto;

import java.util.Date;

import sk.quatatra.businessreport.common.Utility;

/**
 * Dto entity representation for table TSRPLC.
 */
public class Tsrplc {

    /**
     * FDDATE.
     */
    protected Date fddate;

    /**
     * FDLUPD.
     */
    protected Date fdlupd;

    /**
     * FDPROC.
     */
    protected Date fdproc;

    /**
     * FMSCRP.
     */
    protected String fmscrp;

    /**
     * FNVERS.
     */
    protected byte fnvers;

    /**
     * FSBTCH.
     */
    protected String fsbtch;

    /**
     * FSCONF.
     */
    protected String fsconf;

    /**
     * FSTBL0.
     */
    protected String fstbl0;

    /**
     * IDREC0.
     */
    protected String idrec0;

    /**
     * IDRPLC.
     */
    protected int idrplc;

    /**
     * IDUSER.
     */
    protected String iduser;

    /**
     * FDDATE.
     *
     * @return the fddate
     */
    public Date getFddate() {
        // Returns the stored reference itself, so changes made to the Date by a caller show up in
        // this object.
        return fddate;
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
     * FDPROC.
     *
     * @return the fdproc
     */
    public Date getFdproc() {
        return fdproc;
    }

    /**
     * FMSCRP.
     *
     * @return the fmscrp
     */
    public String getFmscrp() {
        return fmscrp;
    }

    /**
     * FNVERS.
     *
     * @return the fnvers
     */
    public byte getFnvers() {
        // Stays 0 for new rows written through TsrplcExt; each call to TsrplcExt.incrementVersion
        // raises it by one.
        return fnvers;
    }

    /**
     * FSBTCH.
     *
     * @return the fsbtch
     */
    public String getFsbtch() {
        return fsbtch;
    }

    /**
     * FSCONF.
     *
     * @return the fsconf
     */
    public String getFsconf() {
        return fsconf;
    }

    /**
     * FSTBL0.
     *
     * @return the fstbl0
     */
    public String getFstbl0() {
        return fstbl0;
    }

    /**
     * IDREC0.
     *
     * @return the idrec0
     */
    public String getIdrec0() {
        return idrec0;
    }

    /**
     * IDRPLC.
     *
     * @return the idrplc
     */
    public int getIdrplc() {
        // Primitive int, so it reads 0 until set; TsrplcExt assigns it before saving.
        return idrplc;
    }

    /**
     * IDUSER.
     *
     * @return the iduser
     */
    public String getIduser() {
        return iduser;
    }

    /**
     * FDDATE.
     *
     * @param fddate the new fddate
     */
    protected void setFddate(final Date fddate) {
        // Setters are protected, so only subclasses and classes in this package can fill the row;
        // setFmscrp is the only public one.
        this.fddate = fddate;
    }

    /**
     * FDLUPD.
     *
     * @param fdlupd the new fdlupd
     */
    protected void setFdlupd(final Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    /**
     * FDPROC.
     *
     * @param fdproc the new fdproc
     */
    protected void setFdproc(final Date fdproc) {
        // May hold null; TsrplcExt sets it to null for new rows.
        this.fdproc = fdproc;
    }

    /**
     * FMSCRP.
     *
     * @param fmscrp the new fmscrp
     */
    public void setFmscrp(final String fmscrp) {
        // Stores the output of Utility.addEscape rather than the argument, so getFmscrp does not
        // return the exact string passed in.
        this.fmscrp = Utility.addEscape(fmscrp);
    }

    /**
     * FNVERS.
     *
     * @param fnvers the new fnvers
     */
    protected void setFnvers(final byte fnvers) {
        // Byte range limits the stored version to 127.
        this.fnvers = fnvers;
    }

    /**
     * FSBTCH.
     *
     * @param fsbtch the new fsbtch
     */
    protected void setFsbtch(final String fsbtch) {
        this.fsbtch = fsbtch;
    }

    /**
     * FSCONF.
     *
     * @param fsconf the new fsconf
     */
    protected void setFsconf(final String fsconf) {
        this.fsconf = fsconf;
    }

    /**
     * FSTBL0.
     *
     * @param fstbl0 the new fstbl0
     */
    protected void setFstbl0(final String fstbl0) {
        this.fstbl0 = fstbl0;
    }

    /**
     * IDREC0.
     *
     * @param idrec0 the new idrec0
     */
    protected void setIdrec0(final String idrec0) {
        this.idrec0 = idrec0;
    }

    /**
     * IDRPLC.
     *
     * @param idrplc the new idrplc
     */
    protected void setIdrplc(final int idrplc) {
        this.idrplc = idrplc;
    }

    /**
     * IDUSER.
     *
     * @param iduser the new iduser
     */
    protected void setIduser(final String iduser) {
        this.iduser = iduser;
    }

}
