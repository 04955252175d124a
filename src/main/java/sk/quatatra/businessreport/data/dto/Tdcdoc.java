/*
 * Holds one TDCDOC row as plain fields with getters and setters and no logic of its own. Three
 * constructors fill different amounts of state. The no-argument one leaves every field at its Java
 * default, the sixteen-argument one sets the core columns, and the twenty-two-argument one sets
 * all fields. TdcdocExt builds its instances through the no-argument constructor and setters, so
 * an instance carries only the fields the filling code chose to set.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdcdoc {
    private String idcdoc;
    private String fsprfx;
    /**
     * Primitive fields such as fnordn, fnvalc, fbdele and the byte fields become 0 or false when
     * never set, so an unset value cannot be told apart from a stored zero or false.
     */
    private int fnordn;
    private String fspost;
    private short fnvalc;
    private String fsndoc;
    private String fsdocp;
    private String iddoct;
    private boolean fbdele;
    private byte fbsrc0;
    private byte fbsrc1;
    private byte fbsrc2;
    private byte fbsrc3;
    private byte fbsrc4;
    private byte fbsrc5;
    private byte fnsrdf;
    private String fscdoc;
    /**
     * fnlen0 and fbncus are boxed, unlike the other numeric and flag fields, so they can hold
     * null. For example, both stay null after the no-argument or the sixteen-argument constructor.
     */
    private Byte fnlen0;
    private Date fdlupd;
    private String fsdelu;
    private Date fddelt;
    private Character fbncus;
    
    /**
     * Leaves all String, Date and boxed fields null and the primitives 0 or false, so callers must
     * fill the object through setters.
     */
    public Tdcdoc() {
        
    }
    
    /**
     * Sets sixteen fields. fscdoc, fnlen0, fdlupd, fsdelu, fddelt and fbncus stay null.
     */
    public Tdcdoc(String idcdoc, String fsprfx, int fnordn, String fspost, short fnvalc, String fsndoc, String fsdocp, String iddoct, boolean fbdele, byte fbsrc0, byte fbsrc1, byte fbsrc2, byte fbsrc3, byte fbsrc4, byte fbsrc5, byte fnsrdf) {
        this.idcdoc = idcdoc;
        this.fsprfx = fsprfx;
        this.fnordn = fnordn;
        this.fspost = fspost;
        this.fnvalc = fnvalc;
        this.fsndoc = fsndoc;
        this.fsdocp = fsdocp;
        this.iddoct = iddoct;
        this.fbdele = fbdele;
        this.fbsrc0 = fbsrc0;
        this.fbsrc1 = fbsrc1;
        this.fbsrc2 = fbsrc2;
        this.fbsrc3 = fbsrc3;
        this.fbsrc4 = fbsrc4;
        this.fbsrc5 = fbsrc5;
        this.fnsrdf = fnsrdf;
    }

    /**
     * Sets every field, but the parameter order differs from the field declaration order: fscdoc
     * comes second and fnlen0 follows fspost. Positional arguments must therefore follow this
     * signature, not the field list.
     */
    public Tdcdoc(String idcdoc, String fscdoc, String fsprfx, int fnordn, String fspost, Byte fnlen0, short fnvalc, String fsndoc, String fsdocp, String iddoct, boolean fbdele, Date fdlupd, String fsdelu, Date fddelt, Character fbncus, byte fbsrc0, byte fbsrc1, byte fbsrc2, byte fbsrc3, byte fbsrc4, byte fbsrc5, byte fnsrdf) {
        this.idcdoc = idcdoc;
        this.fscdoc = fscdoc;
        this.fsprfx = fsprfx;
        this.fnordn = fnordn;
        this.fspost = fspost;
        this.fnlen0 = fnlen0;
        this.fnvalc = fnvalc;
        this.fsndoc = fsndoc;
        this.fsdocp = fsdocp;
        this.iddoct = iddoct;
        this.fbdele = fbdele;
        this.fdlupd = fdlupd;
        this.fsdelu = fsdelu;
        this.fddelt = fddelt;
        this.fbncus = fbncus;
        this.fbsrc0 = fbsrc0;
        this.fbsrc1 = fbsrc1;
        this.fbsrc2 = fbsrc2;
        this.fbsrc3 = fbsrc3;
        this.fbsrc4 = fbsrc4;
        this.fbsrc5 = fbsrc5;
        this.fnsrdf = fnsrdf;
    }

    public Character getFbncus() {
        return fbncus;
    }

    public byte getFbsrc0() {
        return fbsrc0;
    }

    public byte getFbsrc1() {
        return fbsrc1;
    }

    public byte getFbsrc2() {
        return fbsrc2;
    }

    public byte getFbsrc3() {
        return fbsrc3;
    }

    public byte getFbsrc4() {
        return fbsrc4;
    }

    public byte getFbsrc5() {
        return fbsrc5;
    }

    /**
     * Dates are returned as the stored reference with no copy, so mutating the returned Date
     * changes this instance as well.
     */
    public Date getFddelt() {
        return fddelt;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public Byte getFnlen0() {
        return fnlen0;
    }

    public int getFnordn() {
        return fnordn;
    }

    public byte getFnsrdf() {
        return fnsrdf;
    }

    public short getFnvalc() {
        return fnvalc;
    }

    public String getFscdoc() {
        return fscdoc;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFsdocp() {
        return fsdocp;
    }

    public String getFsndoc() {
        return fsndoc;
    }

    public String getFspost() {
        return fspost;
    }

    public String getFsprfx() {
        return fsprfx;
    }

    public String getIdcdoc() {
        return idcdoc;
    }

    public String getIddoct() {
        return iddoct;
    }

    /**
     * The boolean flag uses the is prefix, while the byte and boxed flag fields use get.
     */
    public boolean isFbdele() {
        return fbdele;
    }
    
    /**
     * Setters store the argument as given without validation, so nulls and any byte or short value
     * are accepted.
     */
    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }

    public void setFbncus(Character fbncus) {
        this.fbncus = fbncus;
    }

    public void setFbsrc0(byte fbsrc0) {
        this.fbsrc0 = fbsrc0;
    }

    public void setFbsrc1(byte fbsrc1) {
        this.fbsrc1 = fbsrc1;
    }

    public void setFbsrc2(byte fbsrc2) {
        this.fbsrc2 = fbsrc2;
    }

    public void setFbsrc3(byte fbsrc3) {
        this.fbsrc3 = fbsrc3;
    }

    public void setFbsrc4(byte fbsrc4) {
        this.fbsrc4 = fbsrc4;
    }

    public void setFbsrc5(byte fbsrc5) {
        this.fbsrc5 = fbsrc5;
    }

    public void setFddelt(Date fddelt) {
        this.fddelt = fddelt;
    }

    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    public void setFnlen0(Byte fnlen0) {
        this.fnlen0 = fnlen0;
    }

    public void setFnordn(int fnordn) {
        this.fnordn = fnordn;
    }

    public void setFnsrdf(byte fnsrdf) {
        this.fnsrdf = fnsrdf;
    }

    public void setFnvalc(short fnvalc) {
        this.fnvalc = fnvalc;
    }

    public void setFscdoc(String fscdoc) {
        this.fscdoc = fscdoc;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setFsdocp(String fsdocp) {
        this.fsdocp = fsdocp;
    }

    public void setFsndoc(String fsndoc) {
        this.fsndoc = fsndoc;
    }

    public void setFspost(String fspost) {
        this.fspost = fspost;
    }

    public void setFsprfx(String fsprfx) {
        this.fsprfx = fsprfx;
    }

    public void setIdcdoc(String idcdoc) {
        this.idcdoc = idcdoc;
    }

    public void setIddoct(String iddoct) {
        this.iddoct = iddoct;
    }
}
