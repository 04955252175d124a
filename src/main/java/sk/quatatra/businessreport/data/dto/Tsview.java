package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * A mutable holder for one view row, made of private fields that each have a plain getter and
 * setter with no logic or validation. A new object from the default constructor has every
 * reference field null and the three primitive byte fields at 0, and it is filled one setter at a
 * time. No equals or hashCode is defined, so two instances holding the same values still compare
 * unequal.
 */
public class Tsview {
	
	
    /**
     * A boxed Byte, so fbacce can be null, unlike fbgrdm and fbgrvw, which are primitive bytes.
     */
    private Byte fbacce;
    private String fbadel;
    private String fbains;
    private String fbaupd;
    /**
     * A primitive byte: it starts at 0 and cannot represent a missing value. Passing a null Byte
     * to its setter through auto-unboxing throws NullPointerException.
     */
    private byte fbgrdm;
    private String fbgrph;
    private byte fbgrvw;
    private String fbprev;
    private String fbsumg;
    /**
     * Holds a Date reference that is stored and returned without copying.
     */
    private Date fdlupd;
    private String fmexec;
    private String fmgfld;
    private String fmhilt;
    private String fmsfld;
    private String fmsqls;
    /**
     * fnford is primitive, like fbgrdm, whereas fnordr and fnhhgt are boxed Byte fields that may
     * be null. Every byte field here is limited to the range -128 to 127.
     */
    private byte fnford;
    private Byte fnhhgt;
    /**
     * fnicon is the only Integer field, and it starts as null.
     */
    private Integer fnicon;
    private Byte fnordr;
    private String fsconn;
    private String fscrvw;
    private String fsdetk;
    private String fsform;
    private String fsgcat;
    private String fsgrvw;
    private String fsgser;
    /**
     * fsgtyp and fsvwty are boxed Character fields, so each holds either one char or null.
     */
    private Character fsgtyp;
    private String fsidtx;
    private String fskeyf;
    private String fsmstk;
    private String fsmstv;
    private String fsname;
    private String fspacc;
    private String fspace;
    private String fsprvf;
    private String fstitl;
    private String fsuacc;
    private String fsuace;
    private Character fsvwty;
    /**
     * idform and idview are plain Strings with no format check, and their setters accept any
     * value, including null or empty.
     */
    private String idform;
    private String idview;
	public Byte getFbacce() {
		return fbacce;
	}
	public String getFbadel() {
		return fbadel;
	}
	public String getFbains() {
		return fbains;
	}
	public String getFbaupd() {
		return fbaupd;
	}
	public byte getFbgrdm() {
		return fbgrdm;
	}
	public String getFbgrph() {
		return fbgrph;
	}
	public byte getFbgrvw() {
		return fbgrvw;
	}
	public String getFbprev() {
		return fbprev;
	}
	public String getFbsumg() {
		return fbsumg;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFmexec() {
		return fmexec;
	}
	public String getFmgfld() {
		return fmgfld;
	}
	public String getFmhilt() {
		return fmhilt;
	}
	public String getFmsfld() {
		return fmsfld;
	}
	public String getFmsqls() {
		return fmsqls;
	}
	/**
	 * Because fnford is primitive, this getter returns 0 when the field was never set and never
	 * returns null.
	 */
	public byte getFnford() {
		return fnford;
	}
	public Byte getFnhhgt() {
		return fnhhgt;
	}
	public Integer getFnicon() {
		return fnicon;
	}
	public Byte getFnordr() {
		return fnordr;
	}
	public String getFsconn() {
		return fsconn;
	}
	public String getFscrvw() {
		return fscrvw;
	}
	public String getFsdetk() {
		return fsdetk;
	}
	public String getFsform() {
		return fsform;
	}
	public String getFsgcat() {
		return fsgcat;
	}
	public String getFsgrvw() {
		return fsgrvw;
	}
	public String getFsgser() {
		return fsgser;
	}
	public Character getFsgtyp() {
		return fsgtyp;
	}
	public String getFsidtx() {
		return fsidtx;
	}
	public String getFskeyf() {
		return fskeyf;
	}
	public String getFsmstk() {
		return fsmstk;
	}
	public String getFsmstv() {
		return fsmstv;
	}
	public String getFsname() {
		return fsname;
	}
	public String getFspacc() {
		return fspacc;
	}
	public String getFspace() {
		return fspace;
	}
	public String getFsprvf() {
		return fsprvf;
	}
	public String getFstitl() {
		return fstitl;
	}
	public String getFsuacc() {
		return fsuacc;
	}
	public String getFsuace() {
		return fsuace;
	}
	public Character getFsvwty() {
		return fsvwty;
	}
	public String getIdform() {
		return idform;
	}
	public String getIdview() {
		return idview;
	}
	public void setFbacce(Byte fbacce) {
		this.fbacce = fbacce;
	}
	public void setFbadel(String fbadel) {
		this.fbadel = fbadel;
	}
	public void setFbains(String fbains) {
		this.fbains = fbains;
	}
	public void setFbaupd(String fbaupd) {
		this.fbaupd = fbaupd;
	}
	/**
	 * The parameter is a primitive byte, so a larger int must be cast by the caller and wraps
	 * around: for example, (byte) 200 arrives as -56.
	 */
	public void setFbgrdm(byte fbgrdm) {
		this.fbgrdm = fbgrdm;
	}
	public void setFbgrph(String fbgrph) {
		this.fbgrph = fbgrph;
	}
	public void setFbgrvw(byte fbgrvw) {
		this.fbgrvw = fbgrvw;
	}
	public void setFbprev(String fbprev) {
		this.fbprev = fbprev;
	}
	public void setFbsumg(String fbsumg) {
		this.fbsumg = fbsumg;
	}
	/**
	 * Keeps the caller's own Date instance, so later changes the caller makes to it show up
	 * through getFdlupd.
	 */
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFmexec(String fmexec) {
		this.fmexec = fmexec;
	}
	public void setFmgfld(String fmgfld) {
		this.fmgfld = fmgfld;
	}
	public void setFmhilt(String fmhilt) {
		this.fmhilt = fmhilt;
	}
	public void setFmsfld(String fmsfld) {
		this.fmsfld = fmsfld;
	}
	public void setFmsqls(String fmsqls) {
		this.fmsqls = fmsqls;
	}
	public void setFnford(byte fnford) {
		this.fnford = fnford;
	}
	public void setFnhhgt(Byte fnhhgt) {
		this.fnhhgt = fnhhgt;
	}
	public void setFnicon(Integer fnicon) {
		this.fnicon = fnicon;
	}
	/**
	 * Accepts null, unlike setFnford, because fnordr is a boxed Byte.
	 */
	public void setFnordr(Byte fnordr) {
		this.fnordr = fnordr;
	}
	public void setFsconn(String fsconn) {
		this.fsconn = fsconn;
	}
	public void setFscrvw(String fscrvw) {
		this.fscrvw = fscrvw;
	}
	public void setFsdetk(String fsdetk) {
		this.fsdetk = fsdetk;
	}
	public void setFsform(String fsform) {
		this.fsform = fsform;
	}
	public void setFsgcat(String fsgcat) {
		this.fsgcat = fsgcat;
	}
	public void setFsgrvw(String fsgrvw) {
		this.fsgrvw = fsgrvw;
	}
	public void setFsgser(String fsgser) {
		this.fsgser = fsgser;
	}
	public void setFsgtyp(Character fsgtyp) {
		this.fsgtyp = fsgtyp;
	}
	public void setFsidtx(String fsidtx) {
		this.fsidtx = fsidtx;
	}
	public void setFskeyf(String fskeyf) {
		this.fskeyf = fskeyf;
	}
	public void setFsmstk(String fsmstk) {
		this.fsmstk = fsmstk;
	}
	public void setFsmstv(String fsmstv) {
		this.fsmstv = fsmstv;
	}
	public void setFsname(String fsname) {
		this.fsname = fsname;
	}
	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}
	public void setFspace(String fspace) {
		this.fspace = fspace;
	}
	public void setFsprvf(String fsprvf) {
		this.fsprvf = fsprvf;
	}
	public void setFstitl(String fstitl) {
		this.fstitl = fstitl;
	}
	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}
	public void setFsuace(String fsuace) {
		this.fsuace = fsuace;
	}
	public void setFsvwty(Character fsvwty) {
		this.fsvwty = fsvwty;
	}
	public void setIdform(String idform) {
		this.idform = idform;
	}
	public void setIdview(String idview) {
		this.idview = idview;
	}
    
    
}
