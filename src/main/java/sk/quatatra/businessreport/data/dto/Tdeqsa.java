/*
 * Holds one record's values in private fields, each with a getter and setter and no other logic.
 * TdeqsaExt extends this class for persistence and uses idserv as its key. fbdele is a primitive
 * boolean that defaults to false. fbarch is a Boolean that stays null until it is set.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdeqsa {
	private String  idserv;
	private String  ideqbc;
	private String  ideqcm;
	private String  idsint;
	/**
	 * Primitive flag: false until it is set, and never null.
	 */
	private boolean fbdele;
	private String  idinsu;
	private Date    fdinst;
	private String  fsdelu;
	private Date    fdlupd;
	private Date    fddelt;
	/**
	 * Object flag: getFbarch returns null until setFbarch is called, so callers must allow for
	 * null.
	 */
	private Boolean fbarch;
	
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
	public String getFsdelu() {
		return fsdelu;
	}
	public String getIdeqbc() {
		return ideqbc;
	}
	public String getIdeqcm() {
		return ideqcm;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public String getIdserv() {
		return idserv;
	}
	public String getIdsint() {
		return idsint;
	}
	public boolean isFbdele() {
		return fbdele;
	}
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}
	/**
	 * The Date setters store the reference they are given, so later changes to a passed Date also
	 * show through the getters.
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
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	public void setIdeqbc(String ideqbc) {
		this.ideqbc = ideqbc;
	}
	public void setIdeqcm(String ideqcm) {
		this.ideqcm = ideqcm;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}
	public void setIdsint(String idsint) {
		this.idsint = idsint;
	}
}
