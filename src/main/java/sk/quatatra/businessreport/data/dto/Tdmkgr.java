/*
 * Holds one row's fields with plain getters and setters and no logic. TdmkgrExt's readers set only
 * idmkgr and fsmkgr, which leaves the dates and fsdelu null.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdmkgr {

	private Date fddelt;
	private Date fdlupd;

	private String fsdelu;
	private String fsmkgr;

	/** Pole: primarni indexace **/
	private String idmkgr;

	/**
	 * Starts false, so a new object is not flagged until setFbdele changes it.
	 */
	private boolean fbdele = false;

	public Date getFddelt() {
		return fddelt;
	}

	public Date getFdlupd() {
		return fdlupd;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsmkgr() {
		return fsmkgr;
	}

	public String getIdmkgr() {
		return idmkgr;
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

	public void setFsmkgr(String fsmkgr) {
		this.fsmkgr = fsmkgr;
	}

	public void setIdmkgr(String idmkgr) {
		this.idmkgr = idmkgr;
	}
}
