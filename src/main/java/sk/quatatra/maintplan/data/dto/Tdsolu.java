/*
 * Plain bean with two flags, one date and three strings; TdsoluExt extends it and fills most of
 * these fields from a database cursor.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdsolu {

	/**
	 * TdsoluExt.fetchRow never sets this flag, so objects loaded there keep false here.
	 */
	private boolean fbarch;
	private boolean fbdele;
	/**
	 * The setter stores the given Date and the getter returns that same object, so changing it
	 * from outside changes this bean.
	 */
	private Date fdinst;
	private String fssolu;
	private String idinsu;
	private String idsolu;

	public Date getFdinst() {
		return fdinst;
	}

	public String getFssolu() {
		return fssolu;
	}

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdsolu() {
		return idsolu;
	}

	public boolean isFbarch() {
		return fbarch;
	}

	public boolean isFbdele() {
		return fbdele;
	}

	public void setFbarch(boolean fbarch) {
		this.fbarch = fbarch;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}

	public void setFssolu(String fssolu) {
		this.fssolu = fssolu;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdsolu(String idsolu) {
		this.idsolu = idsolu;
	}

}
