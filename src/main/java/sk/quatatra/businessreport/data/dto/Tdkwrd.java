/*
 * Holds one record's fields behind plain accessors and has no logic of its own. Unlike the flags
 * in Tdeqsa and Tdfocu, fbdele here is a Boolean object, so both getFbdele and getFbarch return
 * null until they are set, and callers must allow for that.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdkwrd {
	private String  idkwrd;
	private String  fskwrd;
	private Date    fdinst;
	private String  idinsu;
	private Boolean fbdele;
	private Boolean fbarch;
	
	public Boolean getFbarch() {
		return fbarch;
	}
	public Boolean getFbdele() {
		return fbdele;
	}
	public Date getFdinst() {
		return fdinst;
	}
	public String getFskwrd() {
		return fskwrd;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public String getIdkwrd() {
		return idkwrd;
	}
	public void setFbarch(Boolean fbarch) {
		this.fbarch = fbarch;
	}
	public void setFbdele(Boolean fbdele) {
		this.fbdele = fbdele;
	}
	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}
	public void setFskwrd(String fskwrd) {
		this.fskwrd = fskwrd;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	public void setIdkwrd(String idkwrd) {
		this.idkwrd = idkwrd;
	}
}
