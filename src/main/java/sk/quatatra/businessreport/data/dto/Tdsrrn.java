/*
 * Holds one TDSRRN row as plain fields with getters and setters. TdsrrnExt fills these fields from
 * a database cursor and writes them back. Every accessor only reads or assigns its own field, so
 * the getters hand back the same Date references they were given, and setting one field never
 * changes another.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdsrrn {

	/**
	 * The boxed Boolean, Integer and Float fields start as null and stay null until a setter
	 * assigns them, so callers must check for null before unboxing.
	 */
	private Boolean fbarch;
	/**
	 * Unlike the other flags, this one is a primitive boolean, so it defaults to false and can
	 * never be null.
	 */
	private boolean fbdele;
	private Boolean fbdiag;
	/**
	 * These three dates are filled by TdsrrnExt from their string columns, so each one is null
	 * whenever the stored text is null or cannot be turned into a date.
	 */
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private String fmdesc;
	private String fmprep;
	private Integer fndaya;
	private Integer fndayb;
	private Float fndura;
	private Integer fnmlvl;
	private Integer fnsint;
	private Integer fnwarn;
	private String fsdelu;
	private String fspacc;
	private String fssrrn;
	private String fsuacc;
	private String idchld;
	private String idcsan;
	private String idinsu;
	private String idsrrn;

	public Boolean getFbarch() {
		return fbarch;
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

	public String getFmdesc() {
		return fmdesc;
	}

	public String getFmprep() {
		return fmprep;
	}

	public Integer getFndaya() {
		return fndaya;
	}

	public Integer getFndayb() {
		return fndayb;
	}

	public Float getFndura() {
		return fndura;
	}

	public Integer getFnmlvl() {
		return fnmlvl;
	}

	public Integer getFnsint() {
		return fnsint;
	}

	public Integer getFnwarn() {
		return fnwarn;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFspacc() {
		return fspacc;
	}

	public String getFssrrn() {
		return fssrrn;
	}

	public String getFsuacc() {
		return fsuacc;
	}

	public String getIdchld() {
		return idchld;
	}

	public String getIdcsan() {
		return idcsan;
	}

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdsrrn() {
		return idsrrn;
	}

	/**
	 * Returns the primitive flag, which is false on a new instance that has not been loaded.
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * Returns the boxed value, so the result is null until setFbdiag or a load assigns it.
	 */
	public Boolean isFbdiag() {
		return fbdiag;
	}

	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbdiag(Boolean fbdiag) {
		this.fbdiag = fbdiag;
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

	public void setFmdesc(String fmdesc) {
		this.fmdesc = fmdesc;
	}

	public void setFmprep(String fmprep) {
		this.fmprep = fmprep;
	}

	public void setFndaya(Integer fndaya) {
		this.fndaya = fndaya;
	}

	public void setFndayb(Integer fndayb) {
		this.fndayb = fndayb;
	}

	public void setFndura(Float fndura) {
		this.fndura = fndura;
	}

	public void setFnmlvl(Integer fnmlvl) {
		this.fnmlvl = fnmlvl;
	}

	public void setFnsint(Integer fnsint) {
		this.fnsint = fnsint;
	}

	public void setFnwarn(Integer fnwarn) {
		this.fnwarn = fnwarn;
	}

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}

	public void setFssrrn(String fssrrn) {
		this.fssrrn = fssrrn;
	}

	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}

	public void setIdchld(String idchld) {
		this.idchld = idchld;
	}

	public void setIdcsan(String idcsan) {
		this.idcsan = idcsan;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdsrrn(String idsrrn) {
		this.idsrrn = idsrrn;
	}

}
