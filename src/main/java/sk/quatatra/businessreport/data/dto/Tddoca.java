/*
 * Mutable holder for one TDDOCA row: two ids, an insert-user string, a delete-user string, three
 * dates and two flags. It has only getters and setters, with no logic or validation.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tddoca {

	/**
	 * A Boolean wrapper, so it can be null when unset, while fbdele below is a primitive that
	 * defaults to false.
	 */
	private Boolean fbarch;
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private String fsdelu;
	private String idacts;
	private String iddocu;
	private String idinsu;
	private boolean fbdele;
	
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
	public String getIdacts() {
		return idacts;
	}
	public String getIddocu() {
		return iddocu;
	}
	public String getIdinsu() {
		return idinsu;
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
	public void setIdacts(String idacts) {
		this.idacts = idacts;
	}
	public void setIddocu(String iddocu) {
		this.iddocu = iddocu;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	
	
}
