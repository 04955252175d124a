/*
 * Plain mutable holder for one TDVIP0 row: six fields with getters and setters and no logic,
 * extended by Tdvip0Ext.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdvip0 {
	/**
	 * Unlike the boolean fbdele of Tdtact and Tdtitl, this one is an int and defaults to 0.
	 */
	private int fbdele;
	private Date fddelt;
	private Date fdlupd;
	private String fsdelu;
	private String fsvip0;
	private String idvip0;

	public int getFbdele() {
		return fbdele;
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

	public String getFsvip0() {
		return fsvip0;
	}

	public String getIdvip0() {
		return idvip0;
	}

	public void setFbdele(int fbdele) {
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

	public void setFsvip0(String fsvip0) {
		this.fsvip0 = fsvip0;
	}

	public void setIdvip0(String idvip0) {
		this.idvip0 = idvip0;
	}
}
