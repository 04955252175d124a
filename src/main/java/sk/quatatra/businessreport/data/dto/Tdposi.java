/*
 * Holds one row's fields with plain getters and setters and no logic, and nothing checks or links
 * the fields.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdposi {

	private Date fddelt;
	private Date fdlupd;
	private String fsdelu;
	
	private String fsposi;
	
	/** Pole: primarni indexace **/
	private String idposi;
	
	/**
	 * Starts false, while the Date fields and strings start null until set.
	 */
	private boolean fbdele = false;
	
	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFsposi() {
		return fsposi;
	}
	public String getIdposi() {
		return idposi;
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
	public void setFsposi(String fsposi) {
		this.fsposi = fsposi;
	}
	public void setIdposi(String idposi) {
		this.idposi = idposi;
	}
}
