/*
 * Holds one TDDCPT row: an id, a path and a one-character type, exposed through plain getters and
 * setters.
 */
package sk.quatatra.businessreport.data.dto;

public class Tddcpt {

	private String fspath;
	private String iddcpt;
	private Character fsdtyp;

	
	public String getFspath() {
		return fspath;
	}
	public String getIddcpt() {
		return iddcpt;
	}
	public Character getFsdtyp() {
		return fsdtyp;
	}
	public void setFspath(String fspath) {
		this.fspath = fspath;
	}
	public void setIddcpt(String iddcpt) {
		this.iddcpt = iddcpt;
	}
	public void setFsdtyp(Character fsdtyp) {
		this.fsdtyp = fsdtyp;
	}
	
}
