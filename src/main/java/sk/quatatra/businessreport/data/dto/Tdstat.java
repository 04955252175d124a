/*
 * Holds one TDSTAT row. Its type code is stored as a single Character, which is null until it is
 * set. TdstatExt.readIdstatDto creates and fills these objects for TdstagExt.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdstat {

	private boolean fbdele;
	private Date fddelt;
	private Date fdlupd;
	private String fsdelu;
	private String fsstat;
	/**
	 * Boxed, so it is null on a new instance. The loader keeps only the first character of the
	 * FSTYPE column.
	 */
	private Character fstype;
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

	public String getFsstat() {
		return fsstat;
	}

	public Character getFstype() {
		return fstype;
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

	public void setFsstat(String fsstat) {
		this.fsstat = fsstat;
	}

	public void setFstype(Character fstype) {
		this.fstype = fstype;
	}

	public void setIdstat(String idstat) {
		this.idstat = idstat;
	}

}
