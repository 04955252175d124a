/*
 * Holds one record's fields behind plain accessors. TdfocuExt extends this class, maps idfocu to
 * the id and fsfocu to the name, and its lookups create bare Tdfocu objects that fill only those
 * two fields. fbdele is a primitive boolean and defaults to false.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdfocu {
	private String  idfocu;
	private String  fsfocu;
	private boolean fbdele;
	private String  fsdelu;
	private Date    fddelt;
	private Date    fdlupd;
	
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFsfocu() {
		return fsfocu;
	}
	public String getIdfocu() {
		return idfocu;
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
	public void setFsfocu(String fsfocu) {
		this.fsfocu = fsfocu;
	}
	public void setIdfocu(String idfocu) {
		this.idfocu = idfocu;
	}
}
