/*
 * Holds one TDSTAG row: a key, a name, links to a status and an IDPROB value, plus deletion
 * fields. TdstagExt loads it and attaches the linked status object.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdstag {

	/**
	 * A primitive, so a new instance starts with false and the value is never null.
	 */
	private boolean fbdele;
	private Date fddelt;
	private Date fdlupd;
	private String fsdelu;
	private String fsstag;
	private String idprob;
	private String idstag;
	/**
	 * Holds only the key. TdstagExt uses it to look up the matching TDSTAT row.
	 */
	private String idstat;

	public Date getFddelt() {
		return fddelt;
	}

	public Date getFdlupd() {
		return fdlupd;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsstag() {
		return fsstag;
	}

	public String getIdprob() {
		return idprob;
	}

	public String getIdstag() {
		return idstag;
	}

	public String getIdstat() {
		return idstat;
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

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFsstag(String fsstag) {
		this.fsstag = fsstag;
	}

	public void setIdprob(String idprob) {
		this.idprob = idprob;
	}

	public void setIdstag(String idstag) {
		this.idstag = idstag;
	}

	public void setIdstat(String idstat) {
		this.idstat = idstat;
	}

}
