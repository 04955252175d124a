/*
 * Holds one equipment record as plain mutable fields, each read and written through its own getter
 * and setter, with no constructor logic, validation or rules linking one field to another. Nothing
 * is computed on the way in or out, with one exception: getFssern turns a null serial into an
 * empty string. Fields declared with primitive types (boolean, byte, short, int) start at false or
 * 0 and cannot express "no value". The wrapper and reference types (Boolean, Float, Short,
 * Integer, Byte, Character, Date, String) start as null.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class TdeqbcBase {
	/**
	 * Unlike the other flags, fbarch is a Boolean wrapper, so it can be null as well as true or
	 * false; that is why its getter is getFbarch rather than an is-style method.
	 */
	private Boolean fbarch; // ARCHIVED (Y/N) 
	/**
	 * A primitive boolean, so a new instance reads false until setFbdele is called; it is read
	 * through isFbdele.
	 */
	private boolean fbdele; // DELETED FLAG (Y/N)
	/**
	 * Each byte field holds only -128..127, and the setters take byte, so callers holding an int
	 * must cast; the cast wraps silently, for example (byte) 200 becomes -56.
	 */
	private byte fbeqc1; // CLASSIFICATION - NUMBER 1
	private byte fbeqc2; // CLASSIFICATION - NUMBER 2
	private byte fbeqc3; // CLASSIFICATION - NUMBER 3
	private byte fbeqc4; // CLASSIFICATION - NUMBER 4
	private byte fbeqc5; // CLASSIFICATION - NUMBER 5
	private byte fbeqcb5; // CLASSIFICATION BY
	private boolean fbfors; // STATUS FORCE FLAG (Y/N)
	/**
	 * A short holds -32768..32767; larger ints must be cast and wrap the same way as the byte
	 * fields.
	 */
	private short fbiscm; // INSR CLAIM TYPE
	private boolean fbrent; // RENT-A-CAR FLAG (Y/N)
	/**
	 * The Float rate and price fields are null until set, and float keeps about seven significant
	 * digits, so 12345678.9f is stored as 12345679.
	 */
	private Float fcdkmt; // KMS PER DAY RATE (CONS)
	private Float fcdprc; // PRICE (CONS)
	private Float fcdtrt; // TRUCK RATE PER DAY (CONS)
	private Float fcdwkt; // KMS PER WEEK RATE (CONS)
	/**
	 * Each Date field stores the caller's java.util.Date object itself, and the getter hands back
	 * that same object, so mutating a returned Date also changes this record.
	 */
	private Date fdcntr; // CONTRACT DATE
	private Date fdcomm; // COMMISSION DATE
	private Date fdddue; // CONTRACT END DATE
	private Date fddelt; // DATE DELETED
	private Date fddelv; // DELIVERY DATE
	private Date fdinst; // INSTALLED DATE
	private Date fdlchk; // LAST MILEAGE CHECK DATE
	private Date fdlftm; // LIFETIME DATE
	private Date fdlupd; // UPDATE DATE
	private Date fdnchk; // NEXT MILEAGE CHECK DATE
	private Date fdusr1; // USER DATE 1
	private Date fdusr2; // USER DATE 2
	private Date fdwar1; // WARRANTY EXPIRES DATE
	private Date fdwarr; // WARRANTY DATE
	private String fmeqou; // OPTIONS / SPECIAL EQUIP. (4K)
	/**
	 * setFncrye stores any Short, including null or values outside the 1-3 noted here; no range
	 * check happens in this class.
	 */
	private Short fncrye; // CONTRACT YEARS (1-3)
	private Integer fnlftm; // LIFETIME
	private Integer fnmthc; // MILEAGE CHECK (MONTHS)
	private Integer fnperc; // PERCENTAGE (CONS)
	/**
	 * Primitive here, defaulting to 0, while Tdeqpm declares fnsint as a nullable Byte; passing a
	 * null from there into setFnsint throws NullPointerException on unboxing.
	 */
	private byte fnsint; // SERVICE INTERVAL
	private Byte fnskmt; // KMS PER DAY
	private Byte fnstrt; // DAYS PER TRUCK DAYS
	private Byte fnswkt; // DAYS PER WEEK
	/**
	 * The month counts fnwar1 and fnwarr are bytes, so they top out at 127; casting 128 months
	 * gives -128.
	 */
	private byte fnwar1; // WARRANTY EXPIRES (in months)	
	/**
	 * Declared as primitive int, so values up to 2147483647 fit and 0 is the default when unset.
	 */
	private int fnwar2; // WARRANTY EXPIRES (KM/MI)
	private int fnwar3; // WARRANTY EXPIRES (in hours)	
	private byte fnwarr; // WARRANTY (in months)
	/**
	 * Kept as text rather than a number; this class does no parsing or formatting of it.
	 */
	private String fsamnt; // SERVICE CONTRMT AMOUNT (CONS)
	private String fsdelu; // DELETED USER
	private String fset13; // NOT SOLD REASON 1
	private String fset14; // NOT SOLD REASON 1
	private String fset23; // NOT SOLD REASON 2
	private String fset24; // NOT SOLD REASON 2
	private String fset33; // NOT SOLD REASON 3
	private String fsloca;
	private String fsnote;
	private String fspacc; // PACK AND GO CONTRACT  (CONS)
	
	private String fsscon; // BUYBACK CONTRACT (CONS)
	private String fsser1; // COMPLETE LOT NUMBER
	private String fsser2; // ALTERNATIVE SERVICE
	private String fsser3; // CATERPILLAR MACHINE
	private String fssern; // SERIAL NUMBER (1-50)
	private String fssrvc; // SERVICE
	private String fsuacc; // USER AS A CONTRACT (CONS)
	/**
	 * A nullable Character; setFswars accepts null and any character, not only the 0 and 1 listed
	 * here.
	 */
	private Character fswars; // WARRANTY STATUS (0=IN WARRANTY, 1=OUT OF WARRANTY)
	private String idbopp; // OPPORTUNITY
	private String idcins; // CASH INSURANCE TYPE
	private String idcomp; // COMPANY CODE [C]
	private String idcsct; // SUB INV. TRANSFER LOCATION (BRANCH)
	private String ideqbc; // EQUIPMENT BASE CODE (1-50)
	private String ideqmv; // INITIAL METHOD OF VALUATION
	
	/**
	 * Shares its name and meaning with Tdeqpm.ideqpm, but this class stores only the string and
	 * does no lookup against a Tdeqpm.
	 */
	private String ideqpm; // EQUIPMENT PRODUCT MODEL CODE (1-30)
	private String idet11; // NOT SOLD REASON 1
	private String idet12; // NOT SOLD REASON 1
	private String idet21; // NOT SOLD REASON 2
	private String idet22; // NOT SOLD REASON 2
	private String idet31; // NOT SOLD REASON 3
	private String idet32; // NOT SOLD REASON 3
	private String idinsu; // INSURER CODE
	private String idmngr; // UNIT MANAGER CODE [C]
	private String idprnt; // PARENT 
	private String idsubs; // SUBSCRIPTION CODE
	private String idsupp; // SUPPLIER CODE [S]
	private String idusrc; // USER CODE CHECK 
	private String idusrs; // USER CODE SYST 
	
	/**
	 * May return null, and assigning the result to a boolean unboxes it and throws
	 * NullPointerException in that case.
	 */
	public Boolean getFbarch() {
		return fbarch;
	}
	public byte getFbeqc1() {
		return fbeqc1;
	}
	public byte getFbeqc2() {
		return fbeqc2;
	}
	public byte getFbeqc3() {
		return fbeqc3;
	}
	public byte getFbeqc4() {
		return fbeqc4;
	}
	public byte getFbeqc5() {
		return fbeqc5;
	}
	public byte getFbeqcb5() {
		return fbeqcb5;
	}
	public short getFbiscm() {
		return fbiscm;
	}
	public Float getFcdkmt() {
		return fcdkmt;
	}
	public Float getFcdprc() {
		return fcdprc;
	}
	public Float getFcdtrt() {
		return fcdtrt;
	}
	public Float getFcdwkt() {
		return fcdwkt;
	}
	public Date getFdcntr() {
		return fdcntr;
	}
	public Date getFdcomm() {
		return fdcomm;
	}
	public Date getFdddue() {
		return fdddue;
	}
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFddelv() {
		return fddelv;
	}
	public Date getFdinst() {
		return fdinst;
	}
	public Date getFdlchk() {
		return fdlchk;
	}
	public Date getFdlftm() {
		return fdlftm;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public Date getFdnchk() {
		return fdnchk;
	}
	public Date getFdusr1() {
		return fdusr1;
	}
	public Date getFdusr2() {
		return fdusr2;
	}
	public Date getFdwar1() {
		return fdwar1;
	}
	public Date getFdwarr() {
		return fdwarr;
	}
	public String getFmeqou() {
		return fmeqou;
	}
	public Short getFncrye() {
		return fncrye;
	}
	public Integer getFnlftm() {
		return fnlftm;
	}
	public Integer getFnmthc() {
		return fnmthc;
	}
	public Integer getFnperc() {
		return fnperc;
	}
	public byte getFnsint() {
		return fnsint;
	}
	public Byte getFnskmt() {
		return fnskmt;
	}
	public Byte getFnstrt() {
		return fnstrt;
	}
	public Byte getFnswkt() {
		return fnswkt;
	}
	public byte getFnwar1() {
		return fnwar1;
	}
	public int getFnwar2() {
		return fnwar2;
	}
	public int getFnwar3() {
		return fnwar3;
	}
	public byte getFnwarr() {
		return fnwarr;
	}
	public String getFsamnt() {
		return fsamnt;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFset13() {
		return fset13;
	}
	public String getFset14() {
		return fset14;
	}
	public String getFset23() {
		return fset23;
	}
	public String getFset24() {
		return fset24;
	}
	public String getFset33() {
		return fset33;
	}
	public String getFsloca() {
		return fsloca;
	}
	public String getFsnote() {
		return fsnote;
	}
	public String getFspacc() {
		return fspacc;
	}
	public String getFsscon() {
		return fsscon;
	}
	public String getFsser1() {
		return fsser1;
	}
	public String getFsser2() {
		return fsser2;
	}
	public String getFsser3() {
		return fsser3;
	}
	/**
	 * The only getter that substitutes a value: a null field comes back as "", so callers can call
	 * String methods without a null check. As a result, callers cannot tell an unset serial from
	 * an empty one.
	 */
	public String getFssern() {
		return fssern == null ? "" : fssern;
	}
	public String getFssrvc() {
		return fssrvc;
	}
	public String getFsuacc() {
		return fsuacc;
	}
	public Character getFswars() {
		return fswars;
	}
	public String getIdbopp() {
		return idbopp;
	}
	public String getIdcins() {
		return idcins;
	}
	public String getIdcomp() {
		return idcomp;
	}
	public String getIdcsct() {
		return idcsct;
	}
	public String getIdeqbc() {
		return ideqbc;
	}
	public String getIdeqmv() {
		return ideqmv;
	}
	public String getIdeqpm() {
		return ideqpm;
	}
	public String getIdet11() {
		return idet11;
	}
	public String getIdet12() {
		return idet12;
	}
	public String getIdet21() {
		return idet21;
	}
	public String getIdet22() {
		return idet22;
	}
	public String getIdet31() {
		return idet31;
	}
	public String getIdet32() {
		return idet32;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public String getIdmngr() {
		return idmngr;
	}
	public String getIdprnt() {
		return idprnt;
	}
	public String getIdsubs() {
		return idsubs;
	}
	public String getIdsupp() {
		return idsupp;
	}
	public String getIdusrc() {
		return idusrc;
	}
	public String getIdusrs() {
		return idusrs;
	}
	/**
	 * The three primitive flags use is-style getters, while the Boolean fbarch uses getFbarch.
	 */
	public boolean isFbdele() {
		return fbdele;
	}
	public boolean isFbfors() {
		return fbfors;
	}
	public boolean isFbrent() {
		return fbrent;
	}
	/**
	 * Accepts null, which getFbarch then returns as is.
	 */
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}
	public void setFbeqc1(byte fbeqc1) {
		this.fbeqc1 = fbeqc1;
	}
	public void setFbeqc2(byte fbeqc2) {
		this.fbeqc2 = fbeqc2;
	}
	public void setFbeqc3(byte fbeqc3) {
		this.fbeqc3 = fbeqc3;
	}
	public void setFbeqc4(byte fbeqc4) {
		this.fbeqc4 = fbeqc4;
	}
	public void setFbeqc5(byte fbeqc5) {
		this.fbeqc5 = fbeqc5;
	}
	public void setFbeqcb5(byte fbeqcb5) {
		this.fbeqcb5 = fbeqcb5;
	}
	public void setFbfors(boolean fbfors) {
		this.fbfors = fbfors;
	}
	public void setFbiscm(short fbiscm) {
		this.fbiscm = fbiscm;
	}
	public void setFbrent(boolean fbrent) {
		this.fbrent = fbrent;
	}
	public void setFcdkmt(Float fcdkmt) {
		this.fcdkmt = fcdkmt;
	}
	public void setFcdprc(Float fcdprc) {
		this.fcdprc = fcdprc;
	}
	public void setFcdtrt(Float fcdtrt) {
		this.fcdtrt = fcdtrt;
	}
	public void setFcdwkt(Float fcdwkt) {
		this.fcdwkt = fcdwkt;
	}
	public void setFdcntr(Date fdcntr) {
		this.fdcntr = fdcntr;
	}
	public void setFdcomm(Date fdcomm) {
		this.fdcomm = fdcomm;
	}
	public void setFdddue(Date fdddue) {
		this.fdddue = fdddue;
	}
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}
	public void setFddelv(Date fddelv) {
		this.fddelv = fddelv;
	}
	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}
	public void setFdlchk(Date fdlchk) {
		this.fdlchk = fdlchk;
	}
	public void setFdlftm(Date fdlftm) {
		this.fdlftm = fdlftm;
	}
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFdnchk(Date fdnchk) {
		this.fdnchk = fdnchk;
	}
	public void setFdusr1(Date fdusr1) {
		this.fdusr1 = fdusr1;
	}
	public void setFdusr2(Date fdusr2) {
		this.fdusr2 = fdusr2;
	}
	public void setFdwar1(Date fdwar1) {
		this.fdwar1 = fdwar1;
	}
	public void setFdwarr(Date fdwarr) {
		this.fdwarr = fdwarr;
	}
	public void setFmeqou(String fmeqou) {
		this.fmeqou = fmeqou;
	}
	public void setFncrye(Short fncrye) {
		this.fncrye = fncrye;
	}
	public void setFnlftm(Integer fnlftm) {
		this.fnlftm = fnlftm;
	}
	public void setFnmthc(Integer fnmthc) {
		this.fnmthc = fnmthc;
	}
	public void setFnperc(Integer fnperc) {
		this.fnperc = fnperc;
	}
	public void setFnsint(byte fnsint) {
		this.fnsint = fnsint;
	}
	public void setFnskmt(Byte fnskmt) {
		this.fnskmt = fnskmt;
	}
	public void setFnstrt(Byte fnstrt) {
		this.fnstrt = fnstrt;
	}
	public void setFnswkt(Byte fnswkt) {
		this.fnswkt = fnswkt;
	}
	public void setFnwar1(byte fnwar1) {
		this.fnwar1 = fnwar1;
	}
	public void setFnwar2(int fnwar2) {
		this.fnwar2 = fnwar2;
	}
	public void setFnwar3(int fnwar3) {
		this.fnwar3 = fnwar3;
	}
	public void setFnwarr(byte fnwarr) {
		this.fnwarr = fnwarr;
	}
	public void setFsamnt(String fsamnt) {
		this.fsamnt = fsamnt;
	}
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	public void setFset13(String fset13) {
		this.fset13 = fset13;
	}
	public void setFset14(String fset14) {
		this.fset14 = fset14;
	}
	public void setFset23(String fset23) {
		this.fset23 = fset23;
	}
	public void setFset24(String fset24) {
		this.fset24 = fset24;
	}
	public void setFset33(String fset33) {
		this.fset33 = fset33;
	}
	public void setFsloca(String fsloca) {
		this.fsloca = fsloca;
	}
	public void setFsnote(String fsnote) {
		this.fsnote = fsnote;
	}
	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}
	public void setFsscon(String fsscon) {
		this.fsscon = fsscon;
	}
	public void setFsser1(String fsser1) {
		this.fsser1 = fsser1;
	}
	public void setFsser2(String fsser2) {
		this.fsser2 = fsser2;
	}
	public void setFsser3(String fsser3) {
		this.fsser3 = fsser3;
	}
	/**
	 * Stores null as given; the replacement with "" happens only when the value is read through
	 * getFssern.
	 */
	public void setFssern(String fssern) {
		this.fssern = fssern;
	}
	public void setFssrvc(String fssrvc) {
		this.fssrvc = fssrvc;
	}
	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}
	public void setFswars(Character fswars) {
		this.fswars = fswars;
	}
	public void setIdbopp(String idbopp) {
		this.idbopp = idbopp;
	}
	public void setIdcins(String idcins) {
		this.idcins = idcins;
	}
	public void setIdcomp(String idcomp) {
		this.idcomp = idcomp;
	}
	public void setIdcsct(String idcsct) {
		this.idcsct = idcsct;
	}
	public void setIdeqbc(String ideqbc) {
		this.ideqbc = ideqbc;
	}
	public void setIdeqmv(String ideqmv) {
		this.ideqmv = ideqmv;
	}
	public void setIdeqpm(String ideqpm) {
		this.ideqpm = ideqpm;
	}
	public void setIdet11(String idet11) {
		this.idet11 = idet11;
	}
	public void setIdet12(String idet12) {
		this.idet12 = idet12;
	}
	public void setIdet21(String idet21) {
		this.idet21 = idet21;
	}
	public void setIdet22(String idet22) {
		this.idet22 = idet22;
	}
	public void setIdet31(String idet31) {
		this.idet31 = idet31;
	}
	public void setIdet32(String idet32) {
		this.idet32 = idet32;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}
	public void setIdprnt(String idprnt) {
		this.idprnt = idprnt;
	}
	public void setIdsubs(String idsubs) {
		this.idsubs = idsubs;
	}
	public void setIdsupp(String idsupp) {
		this.idsupp = idsupp;
	}
	public void setIdusrc(String idusrc) {
		this.idusrc = idusrc;
	}
	public void setIdusrs(String idusrs) {
		this.idusrs = idusrs;
	}
	
	
}
