/*
 * Plain mutable holder for one TDTITL row: seven private fields with getters and setters and no
 * logic, extended by TdtitlExt.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdtitl {
	/**
	 * Defaults to false; TdtitlExt's insert writes FBDELE as a literal 0 rather than from this
	 * field.
	 */
	private boolean fbdele;
	/**
	 * Boxed, so it stays null until set; TdtitlExt's boolean constructor stores 1 or 0 here.
	 */
	private Byte fbtita;
	private Date fddelt;
	private Date fdlupd;
	private String fsdelu;
	private String fstitl;
	private String idtitl;

	public Byte getFbtita() {
		return fbtita;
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

	public String getFstitl() {
		return fstitl;
	}

	public String getIdtitl() {
		return idtitl;
	}

	public boolean isFbdele() {
		return fbdele;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbtita(Byte fbtita) {
		this.fbtita = fbtita;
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

	public void setFstitl(String fstitl) {
		this.fstitl = fstitl;
	}

	public void setIdtitl(String idtitl) {
		this.idtitl = idtitl;
	}
}
