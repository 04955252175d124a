/*
 * Holds one TSULOG row as plain fields with getters and setters and contains no logic.
 */
package sk.quatatra.businessreport.data.dto;

/**
 * The persistent class for the TSULOG database table.
 * 
 */
public class Tsulog {

	// fields
	private Integer	fnlvl0;
	/**
	 * fnuser and fnlvl0 are Integer objects, so both can be null.
	 */
	private Integer	fnuser;
	private String	fsapid;
	/**
	 * fsdttm holds the date and time as a String rather than a Date.
	 */
	private String	fsdttm;
	private String	fsmsg0;
	private String	fstbln;
	private String	idrec0;
	private String	iduser;

	public Integer getFnlvl0() {
		return fnlvl0;
	}

	public Integer getFnuser() {
		return fnuser;
	}

	public String getFsapid() {
		return fsapid;
	}

	public String getFsdttm() {
		return fsdttm;
	}

	public String getFsmsg0() {
		return fsmsg0;
	}

	public String getFstbln() {
		return fstbln;
	}

	public String getIdrec0() {
		return idrec0;
	}

	public String getIduser() {
		return iduser;
	}

	public void setFnlvl0(Integer fnlvl0) {
		this.fnlvl0 = fnlvl0;
	}

	public void setFnuser(Integer fnuser) {
		this.fnuser = fnuser;
	}

	public void setFsapid(String fsapid) {
		this.fsapid = fsapid;
	}

	public void setFsdttm(String fsdttm) {
		this.fsdttm = fsdttm;
	}

	public void setFsmsg0(String fsmsg0) {
		this.fsmsg0 = fsmsg0;
	}

	public void setFstbln(String fstbln) {
		this.fstbln = fstbln;
	}

	public void setIdrec0(String idrec0) {
		this.idrec0 = idrec0;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}

}
