/*
 * Holds one TSSEND row as plain fields with getters and setters and contains no logic.
 */
package sk.quatatra.businessreport.data.dto;

/**
 * The persistent class for the TSSEND database table.
 * 
 */
public class Tssend {

	// fields
	private Boolean	fbdele;
	private String	fsform;
	/**
	 * fssqls holds SQL as a string. This class only stores it; it does not run or check it.
	 */
	private String	fssqls;
	private String	idsend;
	private String	idtext;

	public Boolean getFbdele() {
		return fbdele;
	}

	public String getFsform() {
		return fsform;
	}

	public String getFssqls() {
		return fssqls;
	}

	public String getIdsend() {
		return idsend;
	}

	public String getIdtext() {
		return idtext;
	}

	public void setFbdele(Boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFsform(String fsform) {
		this.fsform = fsform;
	}

	public void setFssqls(String fssqls) {
		this.fssqls = fssqls;
	}

	public void setIdsend(String idsend) {
		this.idsend = idsend;
	}

	public void setIdtext(String idtext) {
		this.idtext = idtext;
	}

}
