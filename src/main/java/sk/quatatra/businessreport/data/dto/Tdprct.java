/*
 * Holds the columns of one TDPRCT row as plain fields with getters and setters and no logic of its
 * own.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdprct {
	
	private String			idprct;
	private String			fsprct;
	/**
	 * Boxed Byte, so unlike the primitive fbdele it can be null when no value was set; fbdele
	 * starts as false.
	 */
	private Byte			fbdiag;
	private String			fspost;
	private boolean			fbdele;
	/**
	 * Plain java.util.Date values with no conversion here; the setters store whatever Date they
	 * are given.
	 */
	private Date			fddelt;
	private String			fsdelu;
	private Date			fdlupd;
	
	public Byte getFbdiag() {
		return fbdiag;
	}
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFspost() {
		return fspost;
	}
	public String getFsprct() {
		return fsprct;
	}
	public String getIdprct() {
		return idprct;
	}
	public boolean isFbdele() {
		return fbdele;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}
	public void setFbdiag(Byte fbdiag) {
		this.fbdiag = fbdiag;
	}
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	public void setFspost(String fspost) {
		this.fspost = fspost;
	}
	public void setFsprct(String fsprct) {
		this.fsprct = fsprct;
	}
	public void setIdprct(String idprct) {
		this.idprct = idprct;
	}
}
