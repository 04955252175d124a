/*
 * Holds one TDPROD row as plain fields with getters and setters and no logic of its own.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdprod {
	
	/**
	 * idprod is the key that TdprodExt.getId and setId map onto.
	 */
	private String		idprod;
	private String		fsprod;
	/**
	 * fcdwkt, fcdkmt and fcdtrt are boxed Float values, so each can be null when not loaded;
	 * TdprodExt.read does not set them.
	 */
	private Float		fcdwkt;
	private Float		fcdkmt;
	private Float		fcdtrt;
	/**
	 * Primitive boolean that defaults to false; the Date and String fields below start as null.
	 */
	private boolean		fbdele;
	private Date		fddelt;
	private String		fsdelu;
	private Date		fdlupd;
	
	public Float getFcdkmt() {
		return fcdkmt;
	}
	public Float getFcdtrt() {
		return fcdtrt;
	}
	public Float getFcdwkt() {
		return fcdwkt;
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
	public String getFsprod() {
		return fsprod;
	}
	public String getIdprod() {
		return idprod;
	}
	public boolean isFbdele() {
		return fbdele;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}
	public void setFcdkmt(Float fcdkmt) {
		this.fcdkmt = fcdkmt;
	}
	public void setFcdtrt(Float fcdtrt) {
		this.fcdtrt = fcdtrt;
	}
	public void setFcdwkt(Float fcdwkt) {
		this.fcdwkt = fcdwkt;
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
	public void setFsprod(String fsprod) {
		this.fsprod = fsprod;
	}
	public void setIdprod(String idprod) {
		this.idprod = idprod;
	}
}
