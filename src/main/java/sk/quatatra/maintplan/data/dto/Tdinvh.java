/*
 * Holds the fields of one TDINVH row with plain getters and setters. TdinvhExt fills them from a
 * cursor, parsing FDSTRT text into a Date and turning the FBSTAT short into a boolean.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdinvh {

	/**
	 * True only when the stored FBSTAT value is 1.
	 */
	private boolean fbstat;
	private Date fdstrt;
	private String fsdocn;
	private String fsnote;
	private String idinvh;
	private String idwarh;
	public Date getFdstrt() {
		return fdstrt;
	}
	public String getFsdocn() {
		return fsdocn;
	}
	public String getFsnote() {
		return fsnote;
	}
	public String getIdinvh() {
		return idinvh;
	}
	public String getIdwarh() {
		return idwarh;
	}
	public boolean isFbstat() {
		return fbstat;
	}
	public void setFbstat(boolean fbstat) {
		this.fbstat = fbstat;
	}
	public void setFdstrt(Date fdstrt) {
		this.fdstrt = fdstrt;
	}
	public void setFsdocn(String fsdocn) {
		this.fsdocn = fsdocn;
	}
	public void setFsnote(String fsnote) {
		this.fsnote = fsnote;
	}
	public void setIdinvh(String idinvh) {
		this.idinvh = idinvh;
	}
	public void setIdwarh(String idwarh) {
		this.idwarh = idwarh;
	}


}
