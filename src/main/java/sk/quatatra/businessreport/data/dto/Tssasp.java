package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Dto entity representation for table TSSASP.
 */
public class Tssasp {

    /**
     * FBARCH.
     */
    private Boolean fbarch;

    /**
     * FBDELE.
     */
    private boolean fbdele;

    /**
     * FCDBKP.
     */
    private float fcdbkp;

    /**
     * FCDPF1.
     */
    private float fcdpf1;

    /**
     * FCDPF2.
     */
    private float fcdpf2;

    /**
     * FCFPF2.
     */
    private float fcfpf2;

    /**
     * FDCOMM.
     */
    private Date fdcomm;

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
     * FDSADP.
     */
    private Date fdsadp;

    /**
     * FDWARR.
     */
    private Date fdwarr;

    /**
     * FNDMGN.
     */
    private float fndmgn;

    /**
     * FNDSCT.
     */
    private float fndsct;

    /**
     * FNOFCN.
     */
    private float fnofcn;

    /**
     * FNPFCN.
     */
    private float fnpfcn;

    /**
     * FNVATV.
     */
    private Short fnvatv;

    /**
     * FSDELU.
     */
    private String fsdelu;

    /**
     * FSDESC.
     */
    private String fsdesc;

    /**
     * FSMSUN.
     */
    private String fsmsun;

    /**
     * FSSERN.
     */
    private String fssern;

    /**
     * FSSPNB.
     */
    private String fsspnb;

    /**
     * FSSPNM.
     */
    private String fsspnm;

    /**
     * IDINSU.
     */
    private String idinsu;

    /**
     * IDSASP.
     */
    private String idsasp;

    /**
     * IDSERV.
     */
    private String idserv;

    /**
     * IDSPAR.
     */
    private String idspar;

    /**
     * IDSTDO.
     */
    private String idstdo;

    /**
     * IDWARH.
     */
    private String idwarh;

    /**
     * FBARCH.
     *
     * @return the fbarch
     */
    public Boolean getFbarch() {
        // Boxed Boolean, so unlike fbdele it can be null when unset.
        return fbarch;
    }

    /**
     * FCDBKP.
     *
     * @return the fcdbkp
     */
    public float getFcdbkp() {
        // All float fields are primitive and read 0.0 until set; an unset value cannot be told
        // apart from a stored zero.
        return fcdbkp;
    }

    /**
     * FCDPF1.
     *
     * @return the fcdpf1
     */
    public float getFcdpf1() {
        return fcdpf1;
    }

    /**
     * FCDPF2.
     *
     * @return the fcdpf2
     */
    public float getFcdpf2() {
        return fcdpf2;
    }

    /**
     * FCFPF2.
     *
     * @return the fcfpf2
     */
    public float getFcfpf2() {
        return fcfpf2;
    }

    /**
     * FDCOMM.
     *
     * @return the fdcomm
     */
    public Date getFdcomm() {
        // Date getters return the stored reference itself, so a caller that changes it changes
        // this object.
        return fdcomm;
    }

    /**
     * FDDELT.
     *
     * @return the fddelt
     */
    public Date getFddelt() {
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
     * FDSADP.
     *
     * @return the fdsadp
     */
    public Date getFdsadp() {
        return fdsadp;
    }

    /**
     * FDWARR.
     *
     * @return the fdwarr
     */
    public Date getFdwarr() {
        return fdwarr;
    }

    /**
     * FNDMGN.
     *
     * @return the fndmgn
     */
    public float getFndmgn() {
        return fndmgn;
    }

    /**
     * FNDSCT.
     *
     * @return the fndsct
     */
    public float getFndsct() {
        return fndsct;
    }

    /**
     * FNOFCN.
     *
     * @return the fnofcn
     */
    public float getFnofcn() {
        return fnofcn;
    }

    /**
     * FNPFCN.
     *
     * @return the fnpfcn
     */
    public float getFnpfcn() {
        return fnpfcn;
    }

    /**
     * FNVATV.
     *
     * @return the fnvatv
     */
    public Short getFnvatv() {
        // Boxed Short, so it can be null when unset, unlike the float fields.
        return fnvatv;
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
     * FSDESC.
     *
     * @return the fsdesc
     */
    public String getFsdesc() {
        return fsdesc;
    }

    /**
     * FSMSUN.
     *
     * @return the fsmsun
     */
    public String getFsmsun() {
        return fsmsun;
    }

    /**
     * FSSERN.
     *
     * @return the fssern
     */
    public String getFssern() {
        return fssern;
    }

    /**
     * FSSPNB.
     *
     * @return the fsspnb
     */
    public String getFsspnb() {
        return fsspnb;
    }

    /**
     * FSSPNM.
     *
     * @return the fsspnm
     */
    public String getFsspnm() {
        return fsspnm;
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
     * IDSASP.
     *
     * @return the idsasp
     */
    public String getIdsasp() {
        return idsasp;
    }

    /**
     * IDSERV.
     *
     * @return the idserv
     */
    public String getIdserv() {
        return idserv;
    }

    /**
     * IDSPAR.
     *
     * @return the idspar
     */
    public String getIdspar() {
        return idspar;
    }

    /**
     * IDSTDO.
     *
     * @return the idstdo
     */
    public String getIdstdo() {
        return idstdo;
    }

    /**
     * IDWARH.
     *
     * @return the idwarh
     */
    public String getIdwarh() {
        return idwarh;
    }

    /**
     * FBDELE.
     *
     * @return the fbdele
     */
    public boolean isFbdele() {
        // Primitive, so it reads false until set and cannot carry a database NULL.
        return fbdele;
    }

    /**
     * FBARCH.
     *
     * @param fbarch the new fbarch
     */
    public void setFbarch(final Boolean fbarch) {
        // Accepts null; that is the only way to leave this flag unset.
        this.fbarch = fbarch;
    }

    /**
     * FBDELE.
     *
     * @param fbdele the new fbdele
     */
    public void setFbdele(final boolean fbdele) {
        // Nothing here ties this flag to fddelt or fsdelu; each is set independently.
        this.fbdele = fbdele;
    }

    /**
     * FCDBKP.
     *
     * @param fcdbkp the new fcdbkp
     */
    public void setFcdbkp(final float fcdbkp) {
        // Float setters store the value as given, with no range or rounding check.
        this.fcdbkp = fcdbkp;
    }

    /**
     * FCDPF1.
     *
     * @param fcdpf1 the new fcdpf1
     */
    public void setFcdpf1(final float fcdpf1) {
        this.fcdpf1 = fcdpf1;
    }

    /**
     * FCDPF2.
     *
     * @param fcdpf2 the new fcdpf2
     */
    public void setFcdpf2(final float fcdpf2) {
        this.fcdpf2 = fcdpf2;
    }

    /**
     * FCFPF2.
     *
     * @param fcfpf2 the new fcfpf2
     */
    public void setFcfpf2(final float fcfpf2) {
        this.fcfpf2 = fcfpf2;
    }

    /**
     * FDCOMM.
     *
     * @param fdcomm the new fdcomm
     */
    public void setFdcomm(final Date fdcomm) {
        // Date setters keep the argument reference; later changes to that Date show up here.
        this.fdcomm = fdcomm;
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
     * FDSADP.
     *
     * @param fdsadp the new fdsadp
     */
    public void setFdsadp(final Date fdsadp) {
        this.fdsadp = fdsadp;
    }

    /**
     * FDWARR.
     *
     * @param fdwarr the new fdwarr
     */
    public void setFdwarr(final Date fdwarr) {
        this.fdwarr = fdwarr;
    }

    /**
     * FNDMGN.
     *
     * @param fndmgn the new fndmgn
     */
    public void setFndmgn(final float fndmgn) {
        this.fndmgn = fndmgn;
    }

    /**
     * FNDSCT.
     *
     * @param fndsct the new fndsct
     */
    public void setFndsct(final float fndsct) {
        this.fndsct = fndsct;
    }

    /**
     * FNOFCN.
     *
     * @param fnofcn the new fnofcn
     */
    public void setFnofcn(final float fnofcn) {
        this.fnofcn = fnofcn;
    }

    /**
     * FNPFCN.
     *
     * @param fnpfcn the new fnpfcn
     */
    public void setFnpfcn(final float fnpfcn) {
        this.fnpfcn = fnpfcn;
    }

    /**
     * FNVATV.
     *
     * @param fnvatv the new fnvatv
     */
    public void setFnvatv(final Short fnvatv) {
        // Null is accepted and kept.
        this.fnvatv = fnvatv;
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
     * FSDESC.
     *
     * @param fsdesc the new fsdesc
     */
    public void setFsdesc(final String fsdesc) {
        // String setters store the argument unchanged, null included.
        this.fsdesc = fsdesc;
    }

    /**
     * FSMSUN.
     *
     * @param fsmsun the new fsmsun
     */
    public void setFsmsun(final String fsmsun) {
        this.fsmsun = fsmsun;
    }

    /**
     * FSSERN.
     *
     * @param fssern the new fssern
     */
    public void setFssern(final String fssern) {
        this.fssern = fssern;
    }

    /**
     * FSSPNB.
     *
     * @param fsspnb the new fsspnb
     */
    public void setFsspnb(final String fsspnb) {
        this.fsspnb = fsspnb;
    }

    /**
     * FSSPNM.
     *
     * @param fsspnm the new fsspnm
     */
    public void setFsspnm(final String fsspnm) {
        this.fsspnm = fsspnm;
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
     * IDSASP.
     *
     * @param idsasp the new idsasp
     */
    public void setIdsasp(final String idsasp) {
        // No check that the id is non-null or unique.
        this.idsasp = idsasp;
    }

    /**
     * IDSERV.
     *
     * @param idserv the new idserv
     */
    public void setIdserv(final String idserv) {
        this.idserv = idserv;
    }

    /**
     * IDSPAR.
     *
     * @param idspar the new idspar
     */
    public void setIdspar(final String idspar) {
        this.idspar = idspar;
    }

    /**
     * IDSTDO.
     *
     * @param idstdo the new idstdo
     */
    public void setIdstdo(final String idstdo) {
        this.idstdo = idstdo;
    }

    /**
     * IDWARH.
     *
     * @param idwarh the new idwarh
     */
    public void setIdwarh(final String idwarh) {
        this.idwarh = idwarh;
    }

}
