/*
 * Mutable holder for one row of the TDSUBS table: each column is a private field with a plain
 * getter and setter, and no method checks or converts a value. The wrapper types (Boolean, Float,
 * Date, Double, Byte) let a column stay null, while fbdele is a primitive boolean that starts as
 * false. TdsubsExt fills these fields from a database cursor, turns them back into an INSERT
 * statement, and builds a map coordinate from the latitude and longitude fields.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdsubs {
	/**
	 * A wrapper, so it can be null; TdsubsExt.fetchRow always sets it to true or false from an
	 * integer column, while getInsert passes the Boolean itself to Utility.toSqlString.
	 */
	private Boolean fbarch;
	/**
	 * Primitive, so it is false until set; fetchRow stores true only when the FBDELE column reads
	 * 1, and getInsert writes it back as the quoted text '1' or '0'.
	 */
	private boolean fbdele;
	/**
	 * Of these Float fields, fetchRow reads only fcdtyl, fcdtyn, fcdpov and fcdpos; the others
	 * stay null after a load but getInsert still writes them.
	 */
	private Float fcdkmt;
	private Float fcdpos;
	private Float fcdpov;
	private Float fcdsyl;
	private Float fcdsyn;
	private Float fcdtrt;
	private Float fcdtyl;
	private Float fcdtyn;
	private Float fcdwkt;
	private Float fcdzas;
	private Float fcdzav;
	/**
	 * fetchRow parses fdinst, fddelt and fdlupd from text columns with DateUtil.stringToDate and
	 * leaves fdcntr and fdddue untouched; getInsert formats all five with DateUtil.dateToString
	 * inside quotes.
	 */
	private Date fdcntr;
	private Date fdddue;
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	/**
	 * TdsubsExt.getLocation treats a null fnlati as no position and otherwise combines both values
	 * into a Coord; saveLatLon updates these columns in the table directly, not through this
	 * object.
	 */
	private Double fnlati;
	private Double fnlong;
	/**
	 * fetchRow never fills these, so they keep whatever a caller set (null by default); getInsert
	 * still writes them.
	 */
	private Byte fnskmt;
	private Byte fnstrt;
	private Byte fnswkt;
	/**
	 * saveLatLon overwrites the stored FSDELU column from the session user's Tduser, not from this
	 * field.
	 */
	private String fsdelu;
	private String fsfaxn;
	private String fsmail;
	private String fsnote;

	/**
	 * fetchRow does not read fspacc or fsuacc; TdsubsExt also lists FSUACC and FSPACC, with
	 * empty-string values, as its unused not-null columns.
	 */
	private String fspacc;
	private String fsphon;
	private String fsscon;
	private String fssrvc;
	private String fsstrt;
	private String fssubc;
	private String fssubs;
	private String fsuacc;
	private String fszipp;
	/**
	 * idcity and idcnts have matching label fields in TdsubsExt, and idcomp, idmngr and idmng0
	 * have matching object fields there; none of those are filled from this row.
	 */
	private String idcity;
	private String idcnts;
	private String idcomp;

	private String idinsu;
	private String idmng0;
	private String idmng1;
	private String idmngr;

	/**
	 * idprsb is the only identifier here that fetchRow skips; getInsert still writes it.
	 */
	private String idprsb;
	/**
	 * The key column: TdsubsExt.getId and setId map to it, and READ_QUERY selects by it.
	 */
	private String idsubs;

	public Boolean getFbarch() {
		return fbarch;
	}

	public Float getFcdkmt() {
		return fcdkmt;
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

	public Float getFcdtrt() {
		return fcdtrt;
	}

	public Float getFcdtyl() {
		return fcdtyl;
	}

	public Float getFcdtyn() {
		return fcdtyn;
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

	public Date getFdcntr() {
		return fdcntr;
	}

	public Date getFdddue() {
		return fdddue;
	}

	public Date getFddelt() {
		return fddelt;
	}

	public Date getFdinst() {
		return fdinst;
	}

	public Date getFdlupd() {
		return fdlupd;
	}

	public Double getFnlati() {
		return fnlati;
	}

	public Double getFnlong() {
		return fnlong;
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

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsfaxn() {
		return fsfaxn;
	}

	public String getFsmail() {
		return fsmail;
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

	public String getFsscon() {
		return fsscon;
	}

	public String getFssrvc() {
		return fssrvc;
	}

	public String getFsstrt() {
		return fsstrt;
	}

	public String getFssubc() {
		return fssubc;
	}

	public String getFssubs() {
		return fssubs;
	}

	public String getFsuacc() {
		return fsuacc;
	}

	public String getFszipp() {
		return fszipp;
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

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdmng0() {
		return idmng0;
	}

	public String getIdmng1() {
		return idmng1;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getIdprsb() {
		return idprsb;
	}

	public String getIdsubs() {
		return idsubs;
	}

	/**
	 * Uses the "is" prefix because the field is a primitive boolean; every other getter returns a
	 * value that may be null.
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * Accepts null, unlike setFbdele, which takes a primitive.
	 */
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFcdkmt(Float fcdkmt) {
		this.fcdkmt = fcdkmt;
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

	public void setFcdtrt(Float fcdtrt) {
		this.fcdtrt = fcdtrt;
	}

	public void setFcdtyl(Float fcdtyl) {
		this.fcdtyl = fcdtyl;
	}

	public void setFcdtyn(Float fcdtyn) {
		this.fcdtyn = fcdtyn;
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

	public void setFdcntr(Date fdcntr) {
		this.fdcntr = fdcntr;
	}

	public void setFdddue(Date fdddue) {
		this.fdddue = fdddue;
	}

	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}

	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	public void setFnlati(Double fnlati) {
		this.fnlati = fnlati;
	}

	public void setFnlong(Double fnlong) {
		this.fnlong = fnlong;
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

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFsfaxn(String fsfaxn) {
		this.fsfaxn = fsfaxn;
	}

	public void setFsmail(String fsmail) {
		this.fsmail = fsmail;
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

	public void setFsscon(String fsscon) {
		this.fsscon = fsscon;
	}

	public void setFssrvc(String fssrvc) {
		this.fssrvc = fssrvc;
	}

	public void setFsstrt(String fsstrt) {
		this.fsstrt = fsstrt;
	}

	public void setFssubc(String fssubc) {
		this.fssubc = fssubc;
	}

	public void setFssubs(String fssubs) {
		this.fssubs = fssubs;
	}

	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}

	public void setFszipp(String fszipp) {
		this.fszipp = fszipp;
	}

	public void setIdcity(String idcity) {
		this.idcity = idcity;
	}

	public void setIdcnts(String idcnts) {
		this.idcnts = idcnts;
	}

	public void setIdcomp(String idcomp) {
		this.idcomp = idcomp;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdmng0(String idmng0) {
		this.idmng0 = idmng0;
	}

	public void setIdmng1(String idmng1) {
		this.idmng1 = idmng1;
	}

	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	public void setIdprsb(String idprsb) {
		this.idprsb = idprsb;
	}

	public void setIdsubs(String idsubs) {
		this.idsubs = idsubs;
	}

}
