/*
 * Holds one TDPROB row as plain fields with getters and setters and no logic of its own.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdprob {
	
	private String 		idprob;
	private String 		fsprob;
	/**
	 * Primitive short, so it reads 0 until set; TdprobExt narrows the integer column into it.
	 */
	private short 		fnwght;
	/**
	 * fbdele likewise defaults to false, while the Date and String fields start as null.
	 */
	private boolean		fbdele;
	private Date		fddelt;
	private String		fsdelu;
	private Date		fdlupd;
	
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public short getFnwght() {
		return fnwght;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFsprob() {
		return fsprob;
	}
	public String getIdprob() {
		return idprob;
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
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFnwght(short fnwght) {
		this.fnwght = fnwght;
	}
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	public void setFsprob(String fsprob) {
		this.fsprob = fsprob;
	}
	public void setIdprob(String idprob) {
		this.idprob = idprob;
	}
}
