/*
 * Holds a flat set of values as private fields, each with a plain getter and setter and no other
 * behaviour: there is no validation, no equals, hashCode or toString, and only the implicit
 * no-argument constructor. Whatever a caller stores is exactly what the next getter returns. Boxed
 * fields (Boolean, Byte, Float) can be null. The primitive boolean and float fields start at false
 * and 0.0f and can never be null. Date fields are held by reference, so the object a setter
 * receives is the one the getter later hands out.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Instances are created only through the implicit constructor. After it runs, every reference
 * field is null and every primitive field is false or 0.0f until a setter is called, so callers
 * must fill the fields they need before reading them.
 */
public class TdservBase {
	/**
	 * Boxed Boolean, so it has three states: null until set, then TRUE or FALSE. Writing if
	 * (obj.getFbarch()) unboxes the value and throws NullPointerException while it is still null.
	 */
	private Boolean fbarch;
	/**
	 * Primitive boolean defaulting to false, so an object never given a value reads the same as
	 * one explicitly set to false. Its accessor is isFbclsd rather than a get method.
	 */
	private boolean fbclsd;
	/**
	 * Byte holds only -128 to 127 or null. A caller with an int must cast it before setting, and a
	 * cast such as (byte) 200 silently wraps to -56.
	 */
	private Byte fbconf;
	/**
	 * Primitive like fbclsd and read through isFbdele. Tdsign carries a field with the same name
	 * and type.
	 */
	private boolean fbdele;
	/**
	 * Same Byte range and null behaviour as fbconf.
	 */
	private Byte fbspin;
	/**
	 * The Float fields from here through fcftrn are boxed and null until set. A Float keeps only
	 * about seven significant decimal digits, so 1234567.89f is stored as 1234567.875.
	 */
	private Float fccurr;
	/**
	 * fcdcs0 to fcdcs9 are ten independent fields, not an array. Nothing here indexes or totals
	 * them, so code that walks the series must name each getter or setter explicitly.
	 */
	private Float fcdcs0;
	private Float fcdcs1;
	private Float fcdcs2;
	private Float fcdcs3;
	private Float fcdcs4;
	private Float fcdcs5;
	private Float fcdcs6;
	private Float fcdcs7;
	private Float fcdcs8;
	private Float fcdcs9;
	private Float fcdcst;
	private Float fcdinv;
	private Float fcdkmt;
	private Float fcdmgn;
	private Float fcdrsa;
	private Float fcdrsr;
	/**
	 * This run is numbered 1 to 5, unlike the 0 to 9 run above, so a loop index shared between the
	 * two series would be off by one.
	 */
	private Float fcdrt1;
	private Float fcdrt2;
	private Float fcdrt3;
	private Float fcdrt4;
	private Float fcdrt5;
	private Float fcdtrn;
	private Float fcdtrt;
	private Float fcdwkt;
	/**
	 * fcfcs0 to fcfcs9 mirror the fcdcs series in count and numbering, but the class keeps no link
	 * between the two sets.
	 */
	private Float fcfcs0;
	private Float fcfcs1;
	private Float fcfcs2;
	private Float fcfcs3;
	private Float fcfcs4;
	private Float fcfcs5;
	private Float fcfcs6;
	private Float fcfcs7;
	private Float fcfcs8;
	private Float fcfcs9;
	private Float fcfcst;
	private Float fcfinv;
	private Float fcfmgn;
	/**
	 * fcfrt1 to fcfrt5 mirror fcdrt1 to fcdrt5 and likewise start at 1.
	 */
	private Float fcfrt1;
	private Float fcfrt2;
	private Float fcfrt3;
	private Float fcfrt4;
	private Float fcfrt5;
	private Float fcftrn;
	/**
	 * java.util.Date is mutable and the setters store the caller's object itself. Calling setTime
	 * on that object after setFddelt therefore also changes what getFddelt returns, and the same
	 * holds for every Date field down to fdspin.
	 */
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private Date fdrccl;
	private Date fdrcdt;
	private Date fdsadp;
	private Date fdsadr;
	private Date fdsaor;
	private Date fdsarf;
	private Date fdsart;
	private Date fdserv;
	private Date fdspin;
	/**
	 * String fields are null until set and are stored without trimming, length or format checks.
	 */
	private String fmsads;
	private String fmsasl;
	private String fmshar;
	/**
	 * The fnrc fields are boxed Float and can be null, unlike the fnsm fields that follow.
	 */
	private Float fnrcka;
	private Float fnrckr;
	private Float fnrcta;
	private Float fnrctr;
	private Float fnrcwa;
	private Float fnrcwr;
	/**
	 * Primitive floats default to 0.0f, so an unset fnsmhr, fnsmkm, fnsmo1 or fnsmo2 cannot be
	 * told apart from a stored zero.
	 */
	private float fnsmhr;
	private float fnsmkm;
	private float fnsmo1;
	private float fnsmo2;
	private String fsdelu;
	private String fsdrsv;
	private String fsecrn;
	private String fsecrs;
	private String fsecrt;
	private String fspacc;
	private String fsrcnb;
	private String fssain;
	private String fssanb;
	private String fssanm;
	private String fssaon;
	private String fssaor;
	private String fsspin;
	private String fsuacc;
	/**
	 * The id fields are plain Strings. Nothing here checks uniqueness or cross-references them, so
	 * two objects may hold the same value.
	 */
	private String idbopp;
	private String idcaus;
	private String idcbop;
	private String idcomp;
	private String idcsan;
	private String idcurr;
	private String iddepa;
	private String iddrvr;
	private String ideqcm;
	private String idinco;
	private String idinsu;
	private String idinvs;
	private String idmngr;
	private String idprod;
	private String idrsfl;
	private String idsapr;
	private String idsast;
	private String idserv;
	private String idsrrn;
	private String idsubs;
	private String idsupp;
	private String idtact;
	
	/**
	 * Returns the boxed value as stored, possibly null, so callers that need a primitive must
	 * check for null first.
	 */
	public Boolean getFbarch() {
		return fbarch;
	}
	/**
	 * May return null; a byte result is available only after a null check.
	 */
	public Byte getFbconf() {
		return fbconf;
	}
	public Byte getFbspin() {
		return fbspin;
	}
	public Float getFccurr() {
		return fccurr;
	}
	public Float getFcdcs0() {
		return fcdcs0;
	}
	public Float getFcdcs1() {
		return fcdcs1;
	}
	public Float getFcdcs2() {
		return fcdcs2;
	}
	public Float getFcdcs3() {
		return fcdcs3;
	}
	public Float getFcdcs4() {
		return fcdcs4;
	}
	public Float getFcdcs5() {
		return fcdcs5;
	}
	public Float getFcdcs6() {
		return fcdcs6;
	}
	public Float getFcdcs7() {
		return fcdcs7;
	}
	public Float getFcdcs8() {
		return fcdcs8;
	}
	public Float getFcdcs9() {
		return fcdcs9;
	}
	public Float getFcdcst() {
		return fcdcst;
	}
	public Float getFcdinv() {
		return fcdinv;
	}
	public Float getFcdkmt() {
		return fcdkmt;
	}
	public Float getFcdmgn() {
		return fcdmgn;
	}
	public Float getFcdrsa() {
		return fcdrsa;
	}
	public Float getFcdrsr() {
		return fcdrsr;
	}
	public Float getFcdrt1() {
		return fcdrt1;
	}
	public Float getFcdrt2() {
		return fcdrt2;
	}
	public Float getFcdrt3() {
		return fcdrt3;
	}
	public Float getFcdrt4() {
		return fcdrt4;
	}
	public Float getFcdrt5() {
		return fcdrt5;
	}
	public Float getFcdtrn() {
		return fcdtrn;
	}
	public Float getFcdtrt() {
		return fcdtrt;
	}
	public Float getFcdwkt() {
		return fcdwkt;
	}
	public Float getFcfcs0() {
		return fcfcs0;
	}
	public Float getFcfcs1() {
		return fcfcs1;
	}
	public Float getFcfcs2() {
		return fcfcs2;
	}
	public Float getFcfcs3() {
		return fcfcs3;
	}
	public Float getFcfcs4() {
		return fcfcs4;
	}
	public Float getFcfcs5() {
		return fcfcs5;
	}
	public Float getFcfcs6() {
		return fcfcs6;
	}
	public Float getFcfcs7() {
		return fcfcs7;
	}
	public Float getFcfcs8() {
		return fcfcs8;
	}
	public Float getFcfcs9() {
		return fcfcs9;
	}
	public Float getFcfcst() {
		return fcfcst;
	}
	public Float getFcfinv() {
		return fcfinv;
	}
	public Float getFcfmgn() {
		return fcfmgn;
	}
	public Float getFcfrt1() {
		return fcfrt1;
	}
	public Float getFcfrt2() {
		return fcfrt2;
	}
	public Float getFcfrt3() {
		return fcfrt3;
	}
	public Float getFcfrt4() {
		return fcfrt4;
	}
	public Float getFcfrt5() {
		return fcfrt5;
	}
	public Float getFcftrn() {
		return fcftrn;
	}
	/**
	 * Hands out the stored Date object itself rather than a copy, so changes a caller makes to it
	 * alter this object's state.
	 */
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdinst() {
		return fdinst;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public Date getFdrccl() {
		return fdrccl;
	}
	public Date getFdrcdt() {
		return fdrcdt;
	}
	public Date getFdsadp() {
		return fdsadp;
	}
	public Date getFdsadr() {
		return fdsadr;
	}
	public Date getFdsaor() {
		return fdsaor;
	}
	public Date getFdsarf() {
		return fdsarf;
	}
	public Date getFdsart() {
		return fdsart;
	}
	public Date getFdserv() {
		return fdserv;
	}
	public Date getFdspin() {
		return fdspin;
	}
	public String getFmsads() {
		return fmsads;
	}
	public String getFmsasl() {
		return fmsasl;
	}
	public String getFmshar() {
		return fmshar;
	}
	public Float getFnrcka() {
		return fnrcka;
	}
	public Float getFnrckr() {
		return fnrckr;
	}
	public Float getFnrcta() {
		return fnrcta;
	}
	public Float getFnrctr() {
		return fnrctr;
	}
	public Float getFnrcwa() {
		return fnrcwa;
	}
	public Float getFnrcwr() {
		return fnrcwr;
	}
	/**
	 * Returns a primitive, never null. Assigning it to a Float autoboxes a non-null value even
	 * when the field was never set.
	 */
	public float getFnsmhr() {
		return fnsmhr;
	}
	public float getFnsmkm() {
		return fnsmkm;
	}
	public float getFnsmo1() {
		return fnsmo1;
	}
	public float getFnsmo2() {
		return fnsmo2;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFsdrsv() {
		return fsdrsv;
	}
	public String getFsecrn() {
		return fsecrn;
	}
	public String getFsecrs() {
		return fsecrs;
	}
	public String getFsecrt() {
		return fsecrt;
	}
	public String getFspacc() {
		return fspacc;
	}
	public String getFsrcnb() {
		return fsrcnb;
	}
	public String getFssain() {
		return fssain;
	}
	public String getFssanb() {
		return fssanb;
	}
	public String getFssanm() {
		return fssanm;
	}
	public String getFssaon() {
		return fssaon;
	}
	public String getFssaor() {
		return fssaor;
	}
	public String getFsspin() {
		return fsspin;
	}
	public String getFsuacc() {
		return fsuacc;
	}
	public String getIdbopp() {
		return idbopp;
	}
	public String getIdcaus() {
		return idcaus;
	}
	public String getIdcbop() {
		return idcbop;
	}
	public String getIdcomp() {
		return idcomp;
	}
	public String getIdcsan() {
		return idcsan;
	}
	public String getIdcurr() {
		return idcurr;
	}
	public String getIddepa() {
		return iddepa;
	}
	public String getIddrvr() {
		return iddrvr;
	}
	public String getIdeqcm() {
		return ideqcm;
	}
	public String getIdinco() {
		return idinco;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public String getIdinvs() {
		return idinvs;
	}
	public String getIdmngr() {
		return idmngr;
	}
	public String getIdprod() {
		return idprod;
	}
	public String getIdrsfl() {
		return idrsfl;
	}
	public String getIdsapr() {
		return idsapr;
	}
	public String getIdsast() {
		return idsast;
	}
	public String getIdserv() {
		return idserv;
	}
	public String getIdsrrn() {
		return idsrrn;
	}
	public String getIdsubs() {
		return idsubs;
	}
	public String getIdsupp() {
		return idsupp;
	}
	public String getIdtact() {
		return idtact;
	}
	/**
	 * The is prefix is used only for the two primitive boolean fields. The boxed fbarch is read
	 * through getFbarch.
	 */
	public boolean isFbclsd() {
		return fbclsd;
	}
	public boolean isFbdele() {
		return fbdele;
	}
	/**
	 * Accepts null, which puts the field back in its unset state.
	 */
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}
	public void setFbclsd(boolean fbclsd) {
		this.fbclsd = fbclsd;
	}
	/**
	 * Takes a Byte, so a caller holding an int must narrow it first, subject to the -128 to 127
	 * wrap-around.
	 */
	public void setFbconf(Byte fbconf) {
		this.fbconf = fbconf;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}
	public void setFbspin(Byte fbspin) {
		this.fbspin = fbspin;
	}
	/**
	 * No range check is made; NaN, infinities and negative values are stored as given.
	 */
	public void setFccurr(Float fccurr) {
		this.fccurr = fccurr;
	}
	public void setFcdcs0(Float fcdcs0) {
		this.fcdcs0 = fcdcs0;
	}
	public void setFcdcs1(Float fcdcs1) {
		this.fcdcs1 = fcdcs1;
	}
	public void setFcdcs2(Float fcdcs2) {
		this.fcdcs2 = fcdcs2;
	}
	public void setFcdcs3(Float fcdcs3) {
		this.fcdcs3 = fcdcs3;
	}
	public void setFcdcs4(Float fcdcs4) {
		this.fcdcs4 = fcdcs4;
	}
	public void setFcdcs5(Float fcdcs5) {
		this.fcdcs5 = fcdcs5;
	}
	public void setFcdcs6(Float fcdcs6) {
		this.fcdcs6 = fcdcs6;
	}
	public void setFcdcs7(Float fcdcs7) {
		this.fcdcs7 = fcdcs7;
	}
	public void setFcdcs8(Float fcdcs8) {
		this.fcdcs8 = fcdcs8;
	}
	public void setFcdcs9(Float fcdcs9) {
		this.fcdcs9 = fcdcs9;
	}
	public void setFcdcst(Float fcdcst) {
		this.fcdcst = fcdcst;
	}
	public void setFcdinv(Float fcdinv) {
		this.fcdinv = fcdinv;
	}
	public void setFcdkmt(Float fcdkmt) {
		this.fcdkmt = fcdkmt;
	}
	public void setFcdmgn(Float fcdmgn) {
		this.fcdmgn = fcdmgn;
	}
	public void setFcdrsa(Float fcdrsa) {
		this.fcdrsa = fcdrsa;
	}
	public void setFcdrsr(Float fcdrsr) {
		this.fcdrsr = fcdrsr;
	}
	public void setFcdrt1(Float fcdrt1) {
		this.fcdrt1 = fcdrt1;
	}
	public void setFcdrt2(Float fcdrt2) {
		this.fcdrt2 = fcdrt2;
	}
	public void setFcdrt3(Float fcdrt3) {
		this.fcdrt3 = fcdrt3;
	}
	public void setFcdrt4(Float fcdrt4) {
		this.fcdrt4 = fcdrt4;
	}
	public void setFcdrt5(Float fcdrt5) {
		this.fcdrt5 = fcdrt5;
	}
	public void setFcdtrn(Float fcdtrn) {
		this.fcdtrn = fcdtrn;
	}
	public void setFcdtrt(Float fcdtrt) {
		this.fcdtrt = fcdtrt;
	}
	public void setFcdwkt(Float fcdwkt) {
		this.fcdwkt = fcdwkt;
	}
	public void setFcfcs0(Float fcfcs0) {
		this.fcfcs0 = fcfcs0;
	}
	public void setFcfcs1(Float fcfcs1) {
		this.fcfcs1 = fcfcs1;
	}
	public void setFcfcs2(Float fcfcs2) {
		this.fcfcs2 = fcfcs2;
	}
	public void setFcfcs3(Float fcfcs3) {
		this.fcfcs3 = fcfcs3;
	}
	public void setFcfcs4(Float fcfcs4) {
		this.fcfcs4 = fcfcs4;
	}
	public void setFcfcs5(Float fcfcs5) {
		this.fcfcs5 = fcfcs5;
	}
	public void setFcfcs6(Float fcfcs6) {
		this.fcfcs6 = fcfcs6;
	}
	public void setFcfcs7(Float fcfcs7) {
		this.fcfcs7 = fcfcs7;
	}
	public void setFcfcs8(Float fcfcs8) {
		this.fcfcs8 = fcfcs8;
	}
	public void setFcfcs9(Float fcfcs9) {
		this.fcfcs9 = fcfcs9;
	}
	public void setFcfcst(Float fcfcst) {
		this.fcfcst = fcfcst;
	}
	public void setFcfinv(Float fcfinv) {
		this.fcfinv = fcfinv;
	}
	public void setFcfmgn(Float fcfmgn) {
		this.fcfmgn = fcfmgn;
	}
	public void setFcfrt1(Float fcfrt1) {
		this.fcfrt1 = fcfrt1;
	}
	public void setFcfrt2(Float fcfrt2) {
		this.fcfrt2 = fcfrt2;
	}
	public void setFcfrt3(Float fcfrt3) {
		this.fcfrt3 = fcfrt3;
	}
	public void setFcfrt4(Float fcfrt4) {
		this.fcfrt4 = fcfrt4;
	}
	public void setFcfrt5(Float fcfrt5) {
		this.fcfrt5 = fcfrt5;
	}
	public void setFcftrn(Float fcftrn) {
		this.fcftrn = fcftrn;
	}
	/**
	 * Keeps the passed reference; passing null clears the field.
	 */
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}
	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFdrccl(Date fdrccl) {
		this.fdrccl = fdrccl;
	}
	public void setFdrcdt(Date fdrcdt) {
		this.fdrcdt = fdrcdt;
	}
	public void setFdsadp(Date fdsadp) {
		this.fdsadp = fdsadp;
	}
	public void setFdsadr(Date fdsadr) {
		this.fdsadr = fdsadr;
	}
	public void setFdsaor(Date fdsaor) {
		this.fdsaor = fdsaor;
	}
	public void setFdsarf(Date fdsarf) {
		this.fdsarf = fdsarf;
	}
	public void setFdsart(Date fdsart) {
		this.fdsart = fdsart;
	}
	public void setFdserv(Date fdserv) {
		this.fdserv = fdserv;
	}
	public void setFdspin(Date fdspin) {
		this.fdspin = fdspin;
	}
	public void setFmsads(String fmsads) {
		this.fmsads = fmsads;
	}
	public void setFmsasl(String fmsasl) {
		this.fmsasl = fmsasl;
	}
	public void setFmshar(String fmshar) {
		this.fmshar = fmshar;
	}
	public void setFnrcka(Float fnrcka) {
		this.fnrcka = fnrcka;
	}
	public void setFnrckr(Float fnrckr) {
		this.fnrckr = fnrckr;
	}
	public void setFnrcta(Float fnrcta) {
		this.fnrcta = fnrcta;
	}
	public void setFnrctr(Float fnrctr) {
		this.fnrctr = fnrctr;
	}
	public void setFnrcwa(Float fnrcwa) {
		this.fnrcwa = fnrcwa;
	}
	public void setFnrcwr(Float fnrcwr) {
		this.fnrcwr = fnrcwr;
	}
	/**
	 * The parameter is a primitive float, so passing a null Float throws NullPointerException
	 * while it is being unboxed at the call, before this body runs.
	 */
	public void setFnsmhr(float fnsmhr) {
		this.fnsmhr = fnsmhr;
	}
	public void setFnsmkm(float fnsmkm) {
		this.fnsmkm = fnsmkm;
	}
	public void setFnsmo1(float fnsmo1) {
		this.fnsmo1 = fnsmo1;
	}
	public void setFnsmo2(float fnsmo2) {
		this.fnsmo2 = fnsmo2;
	}
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	public void setFsdrsv(String fsdrsv) {
		this.fsdrsv = fsdrsv;
	}
	public void setFsecrn(String fsecrn) {
		this.fsecrn = fsecrn;
	}
	public void setFsecrs(String fsecrs) {
		this.fsecrs = fsecrs;
	}
	public void setFsecrt(String fsecrt) {
		this.fsecrt = fsecrt;
	}
	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}
	public void setFsrcnb(String fsrcnb) {
		this.fsrcnb = fsrcnb;
	}
	public void setFssain(String fssain) {
		this.fssain = fssain;
	}
	public void setFssanb(String fssanb) {
		this.fssanb = fssanb;
	}
	public void setFssanm(String fssanm) {
		this.fssanm = fssanm;
	}
	public void setFssaon(String fssaon) {
		this.fssaon = fssaon;
	}
	public void setFssaor(String fssaor) {
		this.fssaor = fssaor;
	}
	public void setFsspin(String fsspin) {
		this.fsspin = fsspin;
	}
	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}
	/**
	 * Stores any String, including null, with no lookup against other objects.
	 */
	public void setIdbopp(String idbopp) {
		this.idbopp = idbopp;
	}
	public void setIdcaus(String idcaus) {
		this.idcaus = idcaus;
	}
	public void setIdcbop(String idcbop) {
		this.idcbop = idcbop;
	}
	public void setIdcomp(String idcomp) {
		this.idcomp = idcomp;
	}
	public void setIdcsan(String idcsan) {
		this.idcsan = idcsan;
	}
	public void setIdcurr(String idcurr) {
		this.idcurr = idcurr;
	}
	public void setIddepa(String iddepa) {
		this.iddepa = iddepa;
	}
	public void setIddrvr(String iddrvr) {
		this.iddrvr = iddrvr;
	}
	public void setIdeqcm(String ideqcm) {
		this.ideqcm = ideqcm;
	}
	public void setIdinco(String idinco) {
		this.idinco = idinco;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	public void setIdinvs(String idinvs) {
		this.idinvs = idinvs;
	}
	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}
	public void setIdprod(String idprod) {
		this.idprod = idprod;
	}
	public void setIdrsfl(String idrsfl) {
		this.idrsfl = idrsfl;
	}
	public void setIdsapr(String idsapr) {
		this.idsapr = idsapr;
	}
	public void setIdsast(String idsast) {
		this.idsast = idsast;
	}
	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}
	public void setIdsrrn(String idsrrn) {
		this.idsrrn = idsrrn;
	}
	public void setIdsubs(String idsubs) {
		this.idsubs = idsubs;
	}
	public void setIdsupp(String idsupp) {
		this.idsupp = idsupp;
	}
	/**
	 * Like every setter here, it only assigns and does not update any other field.
	 */
	public void setIdtact(String idtact) {
		this.idtact = idtact;
	}	
}
