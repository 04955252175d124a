/*
 * Holds one TDREAS row as a plain bean: an id, a reason text, an IDINSU value, an FDINST date and
 * two boolean flags, with getters and setters only.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdreas {
	
	public Date getFdinst() {
		return fdinst;
	}
	public String getFsreas() {
		return fsreas;
	}
	public String getIdinsu() {
		return idinsu;
	}
	public String getIdreas() {
		return idreas;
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
	public void setFsreas(String fsreas) {
		this.fsreas = fsreas;
	}
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	public void setIdreas(String idreas) {
		this.idreas = idreas;
	}
	/**
	 * The boolean flags start false and the other fields start null until a setter runs.
	 */
	private boolean fbarch;
	private boolean fbdele;
	private Date fdinst;
	private String fsreas;
	private String idinsu;
	private String idreas;
	
}
