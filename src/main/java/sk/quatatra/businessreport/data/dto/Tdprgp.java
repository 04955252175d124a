/*
 * Carries the columns of one TDPRGP row as plain fields with getters and setters and no logic of
 * its own.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdprgp {
	
	private String		idprgp;
	private String		fsprgn;
	private String		fsprgp;
	/**
	 * Primitive boolean defaulting to false, while the Date and String fields start as null until
	 * set.
	 */
	private boolean		fbdele;
	/**
	 * Dates are held as Date objects; TdprgpExt parses them from cursor strings before setting
	 * them.
	 */
	private Date		fddelt;
	private String		fsdelu;
	private Date		fdlupd;
	
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFsdelu() {
		return fsdelu;
	}
	public String getFsprgn() {
		return fsprgn;
	}
	public String getFsprgp() {
		return fsprgp;
	}
	public String getIdprgp() {
		return idprgp;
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
	public void setFsprgn(String fsprgn) {
		this.fsprgn = fsprgn;
	}
	public void setFsprgp(String fsprgp) {
		this.fsprgp = fsprgp;
	}
	public void setIdprgp(String idprgp) {
		this.idprgp = idprgp;
	}
}
