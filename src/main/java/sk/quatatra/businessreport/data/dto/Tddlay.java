/*
 * Mutable holder for one TDDLAY row: three dates, three strings including the id IDDLAY, plus a
 * boolean flag. It has only getters and setters, with no logic or validation.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tddlay {

	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private String fsdelu;
	private String fsdlay;
	private String iddlay;
	private String idinsu;
	/**
	 * A primitive boolean defaults to false and cannot be null, unlike the Date and String fields,
	 * which stay null until set.
	 */
	private boolean fbdele;
	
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
	public String getFsdlay() {
		return fsdlay;
	}
	public String getIddlay() {
		return iddlay;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public boolean isFbdele() {
		return fbdele;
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
	public void setFsdlay(String fsdlay) {
		this.fsdlay = fsdlay;
	}
	public void setIddlay(String iddlay) {
		this.iddlay = iddlay;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}


	

	
}
