/*
 * Carries the columns of a document row as private fields, each with one getter and one setter,
 * and does nothing beyond storing and returning values. Wrapper and object types let an absent
 * value stay null. fbdele and fsdtyp are primitives, so they always hold a value. Dates are stored
 * and returned by reference, so the caller and this object share the same instances.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tddocu {
    /**
     * This is a boxed Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean fbarch;
    /**
     * This is a primitive boolean, so it is false until set, unlike the boxed fbarch above.
     */
    private boolean fbdele;
    /**
     * This is a boxed Float, where null means no value. Float keeps about seven significant
     * digits, so 16777217 cannot be held exactly and is stored as 16777216.
     */
    private Float fcdsum;
    /**
     * Each Date field here starts as null, and each setter keeps the very Date object passed in.
     */
    private Date fdcrea;
    private Date fdddat;
    private Date fdddue;
    private Date fddelt;
    private Date fddsig;
    private Date fdinst;
    private Date fdlstc;
    private Date fdlupd;
    /**
     * A Byte holds only -128 to 127, so a wider number must be narrowed before it can be stored,
     * and null means no value.
     */
    private Byte fndsrc;
    private Byte fnwght;
    private String fsdelu;
    private String fsdocn;
    private String fsdocv;
    /**
     * This is a primitive char, so an unset instance holds the zero character, not null.
     */
    private char fsdtyp;
    private String fsndoc;
    private String fsnote;
    private String fspacc;
    private String fspath;
    private String fsuacc;
    private String idauth;
    private String idbopp;
    private String idcdoc;
    private String idcmp0;
    private String idcomp;
    private String idcont;
    /**
     * This is a plain String with no check, so a null or repeated value is accepted as given.
     */
    private String iddocu;
    private String iddstg;
    private String idedit;
    private String ideqbc;
    private String idinsu;
    private String idprob;
    private String idserv;
    private String idsubs;
    private String idtemp;

    public Boolean getFbarch() {
        return this.fbarch;
    }

    public Float getFcdsum() {
        return this.fcdsum;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result also changes this object.
     */
    public Date getFdcrea() {
        return this.fdcrea;
    }

    public Date getFdddat() {
        return this.fdddat;
    }

    public Date getFdddue() {
        return this.fdddue;
    }

    public Date getFddelt() {
        return this.fddelt;
    }

    public Date getFddsig() {
        return this.fddsig;
    }

    public Date getFdinst() {
        return this.fdinst;
    }

    public Date getFdlstc() {
        return this.fdlstc;
    }

    public Date getFdlupd() {
        return this.fdlupd;
    }

    public Byte getFndsrc() {
        return this.fndsrc;
    }

    public Byte getFnwght() {
        return this.fnwght;
    }

    public String getFsdelu() {
        return this.fsdelu;
    }

    public String getFsdocn() {
        return this.fsdocn;
    }

    public String getFsdocv() {
        return this.fsdocv;
    }

    public char getFsdtyp() {
        return this.fsdtyp;
    }

    public String getFsndoc() {
        return this.fsndoc;
    }

    public String getFsnote() {
        return this.fsnote;
    }

    public String getFspacc() {
        return this.fspacc;
    }

    public String getFspath() {
        return this.fspath;
    }

    public String getFsuacc() {
        return this.fsuacc;
    }

    public String getIdauth() {
        return this.idauth;
    }

    public String getIdbopp() {
        return this.idbopp;
    }

    public String getIdcdoc() {
        return this.idcdoc;
    }

    public String getIdcmp0() {
        return this.idcmp0;
    }

    public String getIdcomp() {
        return this.idcomp;
    }

    public String getIdcont() {
        return this.idcont;
    }

    public String getIddocu() {
        return this.iddocu;
    }

    public String getIddstg() {
        return this.iddstg;
    }

    public String getIdedit() {
        return this.idedit;
    }

    public String getIdeqbc() {
        return this.ideqbc;
    }

    public String getIdinsu() {
        return this.idinsu;
    }

    public String getIdprob() {
        return this.idprob;
    }

    public String getIdserv() {
        return this.idserv;
    }

    public String getIdsubs() {
        return this.idsubs;
    }

    public String getIdtemp() {
        return this.idtemp;
    }

    /**
     * The primitive flag uses an is-prefixed getter, while the boxed fbarch uses getFbarch.
     */
    public boolean isFbdele() {
        return this.fbdele;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setFbarch(Boolean value) {
        this.fbarch = value;
    }

    /**
     * Takes a primitive, so this flag cannot be set back to null.
     */
    public void setFbdele(boolean value) {
        this.fbdele = value;
    }

    public void setFcdsum(Float value) {
        this.fcdsum = value;
    }

    /**
     * Stores the given reference, so changing that Date later also changes this field.
     */
    public void setFdcrea(Date value) {
        this.fdcrea = value;
    }

    public void setFdddat(Date value) {
        this.fdddat = value;
    }

    public void setFdddue(Date value) {
        this.fdddue = value;
    }

    public void setFddelt(Date value) {
        this.fddelt = value;
    }

    public void setFddsig(Date value) {
        this.fddsig = value;
    }

    public void setFdinst(Date value) {
        this.fdinst = value;
    }

    public void setFdlstc(Date value) {
        this.fdlstc = value;
    }

    public void setFdlupd(Date value) {
        this.fdlupd = value;
    }

    public void setFndsrc(Byte value) {
        this.fndsrc = value;
    }

    public void setFnwght(Byte value) {
        this.fnwght = value;
    }

    public void setFsdelu(String value) {
        this.fsdelu = value;
    }

    public void setFsdocn(String value) {
        this.fsdocn = value;
    }

    public void setFsdocv(String value) {
        this.fsdocv = value;
    }

    /**
     * Any char is accepted, including the zero character.
     */
    public void setFsdtyp(char value) {
        this.fsdtyp = value;
    }

    public void setFsndoc(String value) {
        this.fsndoc = value;
    }

    public void setFsnote(String value) {
        this.fsnote = value;
    }

    public void setFspacc(String value) {
        this.fspacc = value;
    }

    public void setFspath(String value) {
        this.fspath = value;
    }

    public void setFsuacc(String value) {
        this.fsuacc = value;
    }

    public void setIdauth(String value) {
        this.idauth = value;
    }

    public void setIdbopp(String value) {
        this.idbopp = value;
    }

    public void setIdcdoc(String value) {
        this.idcdoc = value;
    }

    public void setIdcmp0(String value) {
        this.idcmp0 = value;
    }

    public void setIdcomp(String value) {
        this.idcomp = value;
    }

    public void setIdcont(String value) {
        this.idcont = value;
    }

    public void setIddocu(String value) {
        this.iddocu = value;
    }

    public void setIddstg(String value) {
        this.iddstg = value;
    }

    public void setIdedit(String value) {
        this.idedit = value;
    }

    public void setIdeqbc(String value) {
        this.ideqbc = value;
    }

    public void setIdinsu(String value) {
        this.idinsu = value;
    }

    public void setIdprob(String value) {
        this.idprob = value;
    }

    public void setIdserv(String value) {
        this.idserv = value;
    }

    public void setIdsubs(String value) {
        this.idsubs = value;
    }

    public void setIdtemp(String value) {
        this.idtemp = value;
    }
}
