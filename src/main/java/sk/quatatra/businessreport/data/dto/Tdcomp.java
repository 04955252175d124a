/*
 * A mutable bean that holds one record's values in private fields, each read and written only
 * through its own plain getter and setter. Values pass in and out unchanged, with no validation,
 * defaults, copying or conversion. The implicit no-argument constructor leaves every field at its
 * Java default, so an instance starts empty and is filled by setters in any order. No accessor
 * reads or writes any field but its own.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * No equals or hashCode override exists, so two instances holding identical values still compare
 * unequal and usually hash differently in sets and maps.
 */
public class Tdcomp {

	/**
	 * Like every id-prefixed field, this is a String that nothing in the class requires to be set,
	 * non-empty or unique.
	 */
	private String idcomp;

	/**
	 * The id-prefixed fields here, at 98 to 101 and at 104 to 107 are all Strings, stored as
	 * given, null included.
	 */
	private String idsegm;
	private String idfocu;
	private String idactl;
	private String idcity;
	private String idmngr;
	private String idmng0;
	private String idmcom;
	private String idmkgr;
	private String idmyc0;
	private String idinsu;
	private String idrela;

	/**
	 * The fs-prefixed fields are Strings with no length, trimming or format check; whatever a
	 * setter gets is what its getter returns.
	 */
	private String fsempl;
	private String fsmail;
	private String fsfaxn;
	private String fsphon;
	private String fsncom;
	private String fscmco;
	private String fsiden;
	private String fswarn;
	private String fsdelu;
	private String fscreg;
	private String idcnts;
	private String fszipp;
	private String fscity;
	private String fscstr;
	private String fspomu;
	private String fsczip;
	private String fsstrt;
	/**
	 * fnduel and fndued at 47 are separate nullable Integers with their own accessors; setting one
	 * never changes the other.
	 */
	private Integer fnduel;
	/**
	 * The Date fields keep the very object passed to the setter, and the getter hands that object
	 * back, so calling setTime on it elsewhere changes this record as well.
	 */
	private java.util.Date fddelt;
	/**
	 * fnsupp, fncust and fnothr are primitive bytes: they start at 0, cannot hold null and only
	 * take values from -128 to 127.
	 */
	private byte fnsupp;
	private byte fncust;
	private byte fnothr;
	private String fsvatn;
	private Date fdlfns;
	private java.util.Date fdlupd;
	private Integer fndued;
	/**
	 * As a Boolean wrapper this field has three states, true, false and null, unlike the primitive
	 * fbdele at 117, which is false until set.
	 */
	private Boolean fbarch;
	/**
	 * These Byte wrappers may be null; unboxing a null one into a byte throws
	 * NullPointerException.
	 */
	private Byte fbpaci;
	private Byte fbusr1;
	private Byte fbusr2;
	private Byte fbusr3;
	private Byte fbusr4;
	/**
	 * Float keeps about seven significant decimal digits, so large or precise values round:
	 * 16777217 stored here comes back as 16777216.
	 */
	private Float fcdadb;
	private Float fcdalb;
	private Float fcddbt;
	private Float fcdkmt;
	private Float fcdpft;
	private Float fcdpos;
	private Float fcdpov;
	private Float fcdsyl;
	private Float fcdsyn;
	private Float fcdsyt;
	private Float fcdtrn;
	private Float fcdtrt;
	private Float fcdtyl;
	private Float fcdtyn;
	private Float fcdtyt;
	private Float fcdwkt;
	private Float fcdzas;
	private Float fcdzav;
	private java.util.Date fdcntr;
	private java.util.Date fdddue;

	private java.util.Date fdinst;
	private String fsaccn;
	private String fsbank;
	private String fsuacc;
	private String fsweba;
	private String fspacc;
	private String fsscon;
	private String fssrvc;
	private String fsnote;
	private Integer fntolr;
	private Integer fntolb;
	/**
	 * fnskmt, fnstrt and fnswkt are nullable Byte wrappers, unlike the primitive byte fields at 41
	 * to 43.
	 */
	private Byte fnskmt;
	private Byte fnstrt;
	private Byte fnswkt;
	/**
	 * Every Integer field may be null, and code that unboxes its getter into an int throws
	 * NullPointerException when it was never set.
	 */
	private Integer fnyear;
	/**
	 * fntop1 to fntop8 are eight separate fields rather than an array, so code that handles all of
	 * them must name each accessor.
	 */
	private Integer fntop1;
	private Integer fntop2;
	private Integer fntop3;
	private Integer fntop4;
	private Integer fntop5;
	private Integer fntop6;
	private Integer fntop7;
	private Integer fntop8;
	private String idccit;
	private String idactn;
	private String idcctr;
	private String idctyp;

	// Benutzerdefinierte Felder
	private String idusr1;
	private String idusr2;
	private String idusr3;
	private String idusr4;
	/**
	 * fnusr1 to fnusr4 are nullable Integers, independent of the String fields idusr1 to idusr4
	 * above them.
	 */
	private Integer fnusr1;
	private Integer fnusr2;
	private Integer fnusr3;
	private Integer fnusr4;

	// Longitude latitude
	private Double fnlong;
	/**
	 * Both Double fields take any value, including NaN, infinity or null, because nothing checks a
	 * range.
	 */
	private Double fnlati;

	/**
	 * Being a primitive boolean, this field's accessor is isFbdele rather than a get method, which
	 * bean introspection still maps to the property fbdele.
	 */
	private boolean fbdele;

	/**
	 * Every getter returns the stored value or reference as is, null when its setter was never
	 * called for a wrapper or object field.
	 */
	public Boolean getFbarch() {
		return fbarch;
	}

	public Byte getFbpaci() {
		return fbpaci;
	}

	public Byte getFbusr1() {
		return fbusr1;
	}

	public Byte getFbusr2() {
		return fbusr2;
	}

	public Byte getFbusr3() {
		return fbusr3;
	}

	public Byte getFbusr4() {
		return fbusr4;
	}

	public Float getFcdadb() {
		return fcdadb;
	}

	public Float getFcdalb() {
		return fcdalb;
	}

	public Float getFcddbt() {
		return fcddbt;
	}

	public Float getFcdkmt() {
		return fcdkmt;
	}

	public Float getFcdpft() {
		return fcdpft;
	}

	public Float getFcdpos() {
		return fcdpos;
	}

	public Float getFcdpov() {
		return fcdpov;
	}

	public Float getFcdsyl() {
		return fcdsyl;
	}

	public Float getFcdsyn() {
		return fcdsyn;
	}

	public Float getFcdsyt() {
		return fcdsyt;
	}

	public Float getFcdtrn() {
		return fcdtrn;
	}

	public Float getFcdtrt() {
		return fcdtrt;
	}

	public Float getFcdtyl() {
		return fcdtyl;
	}

	public Float getFcdtyn() {
		return fcdtyn;
	}

	public Float getFcdtyt() {
		return fcdtyt;
	}

	public Float getFcdwkt() {
		return fcdwkt;
	}

	public Float getFcdzas() {
		return fcdzas;
	}

	public Float getFcdzav() {
		return fcdzav;
	}

	/**
	 * Returns the stored Date object itself, not a copy, as do the other Date getters.
	 */
	public java.util.Date getFdcntr() {
		return fdcntr;
	}

	public java.util.Date getFdddue() {
		return fdddue;
	}

	public java.util.Date getFddelt() {
		return fddelt;
	}

	public java.util.Date getFdinst() {
		return fdinst;
	}

	public java.util.Date getFdlfns() {
		return fdlfns;
	}

	public java.util.Date getFdlupd() {
		return fdlupd;
	}

	/**
	 * Returns 0 if setFncust was never called, since a primitive byte cannot be null.
	 */
	public byte getFncust() {
		return fncust;
	}

	public Integer getFndued() {
		return fndued;
	}

	public Integer getFnduel() {
		return fnduel;
	}

	public Double getFnlati() {
		return fnlati;
	}

	public Double getFnlong() {
		return fnlong;
	}

	/**
	 * Like getFncust, this returns 0 by default, so 0 cannot be told apart from an unset value.
	 */
	public byte getFnothr() {
		return fnothr;
	}

	public Byte getFnskmt() {
		return fnskmt;
	}

	public Byte getFnstrt() {
		return fnstrt;
	}

	/**
	 * Same primitive default of 0 as getFncust and getFnothr.
	 */
	public byte getFnsupp() {
		return fnsupp;
	}

	public Byte getFnswkt() {
		return fnswkt;
	}

	public Integer getFntolb() {
		return fntolb;
	}

	public Integer getFntolr() {
		return fntolr;
	}

	public Integer getFntop1() {
		return fntop1;
	}

	public Integer getFntop2() {
		return fntop2;
	}

	public Integer getFntop3() {
		return fntop3;
	}

	public Integer getFntop4() {
		return fntop4;
	}

	public Integer getFntop5() {
		return fntop5;
	}

	public Integer getFntop6() {
		return fntop6;
	}

	public Integer getFntop7() {
		return fntop7;
	}

	public Integer getFntop8() {
		return fntop8;
	}

	public Integer getFnusr1() {
		return fnusr1;
	}

	public Integer getFnusr2() {
		return fnusr2;
	}

	public Integer getFnusr3() {
		return fnusr3;
	}

	public Integer getFnusr4() {
		return fnusr4;
	}

	public Integer getFnyear() {
		return fnyear;
	}

	public String getFsaccn() {
		return fsaccn;
	}

	public String getFsbank() {
		return fsbank;
	}

	public String getFscity() {
		return fscity;
	}

	public String getFscmco() {
		return fscmco;
	}

	public String getFscreg() {
		return fscreg;
	}

	public String getFscstr() {
		return fscstr;
	}

	public String getFsczip() {
		return fsczip;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsempl() {
		return fsempl;
	}

	public String getFsfaxn() {
		return fsfaxn;
	}

	public String getFsiden() {
		return fsiden;
	}

	public String getFsmail() {
		return fsmail;
	}

	public String getFsncom() {
		return fsncom;
	}

	public String getFsnote() {
		return fsnote;
	}

	public String getFspacc() {
		return fspacc;
	}

	public String getFsphon() {
		return fsphon;
	}

	public String getFspomu() {
		return fspomu;
	}

	public String getFsscon() {
		return fsscon;
	}

	public String getFssrvc() {
		return fssrvc;
	}

	public String getFsstrt() {
		return fsstrt;
	}

	public String getFsuacc() {
		return fsuacc;
	}

	public String getFsvatn() {
		return fsvatn;
	}

	public String getFswarn() {
		return fswarn;
	}

	public String getFsweba() {
		return fsweba;
	}

	public String getFszipp() {
		return fszipp;
	}

	public String getIdactl() {
		return idactl;
	}

	public String getIdactn() {
		return idactn;
	}

	public String getIdccit() {
		return idccit;
	}

	public String getIdcctr() {
		return idcctr;
	}

	public String getIdcity() {
		return idcity;
	}

	public String getIdcnts() {
		return idcnts;
	}

	public String getIdcomp() {
		return idcomp;
	}

	public String getIdctyp() {
		return idctyp;
	}

	public String getIdfocu() {
		return idfocu;
	}

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdmcom() {
		return idmcom;
	}

	public String getIdmkgr() {
		return idmkgr;
	}

	public String getIdmng0() {
		return idmng0;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getIdmyc0() {
		return idmyc0;
	}

	public String getIdrela() {
		return idrela;
	}

	public String getIdsegm() {
		return idsegm;
	}

	public String getIdusr1() {
		return idusr1;
	}

	public String getIdusr2() {
		return idusr2;
	}

	public String getIdusr3() {
		return idusr3;
	}

	public String getIdusr4() {
		return idusr4;
	}

	/**
	 * Returns false until setFbdele(true) is called.
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * Each setter assigns its argument directly, so wrapper-typed setters accept null and clear
	 * the field with it.
	 */
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}

	/**
	 * Takes a primitive boolean, so passing a null Boolean throws NullPointerException during
	 * unboxing, before the assignment.
	 */
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbpaci(Byte fbpaci) {
		this.fbpaci = fbpaci;
	}

	public void setFbusr1(Byte fbusr1) {
		this.fbusr1 = fbusr1;
	}

	public void setFbusr2(Byte fbusr2) {
		this.fbusr2 = fbusr2;
	}

	public void setFbusr3(Byte fbusr3) {
		this.fbusr3 = fbusr3;
	}

	public void setFbusr4(Byte fbusr4) {
		this.fbusr4 = fbusr4;
	}

	public void setFcdadb(Float fcdadb) {
		this.fcdadb = fcdadb;
	}

	public void setFcdalb(Float fcdalb) {
		this.fcdalb = fcdalb;
	}

	public void setFcddbt(Float fcddbt) {
		this.fcddbt = fcddbt;
	}

	public void setFcdkmt(Float fcdkmt) {
		this.fcdkmt = fcdkmt;
	}

	public void setFcdpft(Float fcdpft) {
		this.fcdpft = fcdpft;
	}

	public void setFcdpos(Float fcdpos) {
		this.fcdpos = fcdpos;
	}

	public void setFcdpov(Float fcdpov) {
		this.fcdpov = fcdpov;
	}

	public void setFcdsyl(Float fcdsyl) {
		this.fcdsyl = fcdsyl;
	}

	public void setFcdsyn(Float fcdsyn) {
		this.fcdsyn = fcdsyn;
	}

	public void setFcdsyt(Float fcdsyt) {
		this.fcdsyt = fcdsyt;
	}

	public void setFcdtrn(Float fcdtrn) {
		this.fcdtrn = fcdtrn;
	}

	public void setFcdtrt(Float fcdtrt) {
		this.fcdtrt = fcdtrt;
	}

	public void setFcdtyl(Float fcdtyl) {
		this.fcdtyl = fcdtyl;
	}

	public void setFcdtyn(Float fcdtyn) {
		this.fcdtyn = fcdtyn;
	}

	public void setFcdtyt(Float fcdtyt) {
		this.fcdtyt = fcdtyt;
	}

	public void setFcdwkt(Float fcdwkt) {
		this.fcdwkt = fcdwkt;
	}

	public void setFcdzas(Float fcdzas) {
		this.fcdzas = fcdzas;
	}

	public void setFcdzav(Float fcdzav) {
		this.fcdzav = fcdzav;
	}

	/**
	 * Stores the caller's Date reference; later changes the caller makes to that object show up
	 * through getFdcntr.
	 */
	public void setFdcntr(java.util.Date fdcntr) {
		this.fdcntr = fdcntr;
	}

	public void setFdddue(java.util.Date fdddue) {
		this.fdddue = fdddue;
	}

	public void setFddelt(java.util.Date fddelt) {
		this.fddelt = fddelt;
	}

	public void setFdinst(java.util.Date fdinst) {
		this.fdinst = fdinst;
	}

	public void setFdlfns(java.util.Date fdlfns) {
		this.fdlfns = fdlfns;
	}

	public void setFdlupd(java.util.Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	/**
	 * Takes a primitive byte; a null Byte from the caller fails on unboxing before this method
	 * runs, and an int must be cast, so 200 becomes -56.
	 */
	public void setFncust(byte fncust) {
		this.fncust = fncust;
	}

	public void setFndued(Integer fndued) {
		this.fndued = fndued;
	}

	public void setFnduel(Integer fnduel) {
		this.fnduel = fnduel;
	}

	/**
	 * Stores any Double unchanged, including null, NaN and values outside any coordinate range.
	 */
	public void setFnlati(Double fnlati) {
		this.fnlati = fnlati;
	}

	public void setFnlong(Double fnlong) {
		this.fnlong = fnlong;
	}

	/**
	 * Same primitive byte rules as setFncust: no null, and casts from wider types wrap around.
	 */
	public void setFnothr(byte fnothr) {
		this.fnothr = fnothr;
	}

	public void setFnskmt(Byte fnskmt) {
		this.fnskmt = fnskmt;
	}

	public void setFnstrt(Byte fnstrt) {
		this.fnstrt = fnstrt;
	}

	/**
	 * Same primitive byte rules as setFncust and setFnothr.
	 */
	public void setFnsupp(byte fnsupp) {
		this.fnsupp = fnsupp;
	}

	public void setFnswkt(Byte fnswkt) {
		this.fnswkt = fnswkt;
	}

	public void setFntolb(Integer fntolb) {
		this.fntolb = fntolb;
	}

	public void setFntolr(Integer fntolr) {
		this.fntolr = fntolr;
	}

	public void setFntop1(Integer fntop1) {
		this.fntop1 = fntop1;
	}

	public void setFntop2(Integer fntop2) {
		this.fntop2 = fntop2;
	}

	public void setFntop3(Integer fntop3) {
		this.fntop3 = fntop3;
	}

	public void setFntop4(Integer fntop4) {
		this.fntop4 = fntop4;
	}

	public void setFntop5(Integer fntop5) {
		this.fntop5 = fntop5;
	}

	public void setFntop6(Integer fntop6) {
		this.fntop6 = fntop6;
	}

	public void setFntop7(Integer fntop7) {
		this.fntop7 = fntop7;
	}

	public void setFntop8(Integer fntop8) {
		this.fntop8 = fntop8;
	}

	public void setFnusr1(Integer fnusr1) {
		this.fnusr1 = fnusr1;
	}

	public void setFnusr2(Integer fnusr2) {
		this.fnusr2 = fnusr2;
	}

	public void setFnusr3(Integer fnusr3) {
		this.fnusr3 = fnusr3;
	}

	public void setFnusr4(Integer fnusr4) {
		this.fnusr4 = fnusr4;
	}

	/**
	 * Accepts any Integer or null; no range or calendar check is made.
	 */
	public void setFnyear(Integer fnyear) {
		this.fnyear = fnyear;
	}

	public void setFsaccn(String fsaccn) {
		this.fsaccn = fsaccn;
	}

	public void setFsbank(String fsbank) {
		this.fsbank = fsbank;
	}

	public void setFscity(String fscity) {
		this.fscity = fscity;
	}

	public void setFscmco(String fscmco) {
		this.fscmco = fscmco;
	}

	public void setFscreg(String fscreg) {
		this.fscreg = fscreg;
	}

	public void setFscstr(String fscstr) {
		this.fscstr = fscstr;
	}

	public void setFsczip(String fsczip) {
		this.fsczip = fsczip;
	}

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFsempl(String fsempl) {
		this.fsempl = fsempl;
	}

	public void setFsfaxn(String fsfaxn) {
		this.fsfaxn = fsfaxn;
	}

	public void setFsiden(String fsiden) {
		this.fsiden = fsiden;
	}

	public void setFsmail(String fsmail) {
		this.fsmail = fsmail;
	}

	public void setFsncom(String fsncom) {
		this.fsncom = fsncom;
	}

	public void setFsnote(String fsnote) {
		this.fsnote = fsnote;
	}

	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}

	public void setFsphon(String fsphon) {
		this.fsphon = fsphon;
	}

	public void setFspomu(String fspomu) {
		this.fspomu = fspomu;
	}

	public void setFsscon(String fsscon) {
		this.fsscon = fsscon;
	}

	public void setFssrvc(String fssrvc) {
		this.fssrvc = fssrvc;
	}

	public void setFsstrt(String fsstrt) {
		this.fsstrt = fsstrt;
	}

	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}

	public void setFsvatn(String fsvatn) {
		this.fsvatn = fsvatn;
	}

	public void setFswarn(String fswarn) {
		this.fswarn = fswarn;
	}

	public void setFsweba(String fsweba) {
		this.fsweba = fsweba;
	}

	public void setFszipp(String fszipp) {
		this.fszipp = fszipp;
	}

	public void setIdactl(String idactl) {
		this.idactl = idactl;
	}

	public void setIdactn(String idactn) {
		this.idactn = idactn;
	}

	public void setIdccit(String idccit) {
		this.idccit = idccit;
	}

	public void setIdcctr(String idcctr) {
		this.idcctr = idcctr;
	}

	public void setIdcity(String idcity) {
		this.idcity = idcity;
	}

	public void setIdcnts(String idcnts) {
		this.idcnts = idcnts;
	}

	/**
	 * Accepts null or an empty String; nothing here keeps this field set or distinct between
	 * instances.
	 */
	public void setIdcomp(String idcomp) {
		this.idcomp = idcomp;
	}

	public void setIdctyp(String idctyp) {
		this.idctyp = idctyp;
	}

	public void setIdfocu(String idfocu) {
		this.idfocu = idfocu;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdmcom(String idmcom) {
		this.idmcom = idmcom;
	}

	public void setIdmkgr(String idmkgr) {
		this.idmkgr = idmkgr;
	}

	public void setIdmng0(String idmng0) {
		this.idmng0 = idmng0;
	}

	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	public void setIdmyc0(String idmyc0) {
		this.idmyc0 = idmyc0;
	}

	public void setIdrela(String idrela) {
		this.idrela = idrela;
	}

	public void setIdsegm(String idsegm) {
		this.idsegm = idsegm;
	}

	/**
	 * The four idusr setters are independent, so setting one leaves the other three and the fnusr
	 * fields as they were.
	 */
	public void setIdusr1(String idusr1) {
		this.idusr1 = idusr1;
	}

	public void setIdusr2(String idusr2) {
		this.idusr2 = idusr2;
	}

	public void setIdusr3(String idusr3) {
		this.idusr3 = idusr3;
	}

	/**
	 * Last setter; like the rest it returns nothing and has no effect beyond the one field.
	 */
	public void setIdusr4(String idusr4) {
		this.idusr4 = idusr4;
	}

}
