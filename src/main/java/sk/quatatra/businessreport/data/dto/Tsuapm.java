/*
 * Holds one TSUAPM row as plain fields with getters and setters.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsuapm {

	/**
	 * fnuser is a primitive int, so it defaults to 0 and can never be null.
	 */
	private int		fnuser;
	private String	fsmodu;
	private String	fsobjn;
	private String	fsukey;

	public int getFnuser() {
		return fnuser;
	}

	public String getFsmodu() {
		return fsmodu;
	}

	public String getFsobjn() {
		return fsobjn;
	}

	public String getFsukey() {
		return fsukey;
	}

	public void setFnuser(int fnuser) {
		this.fnuser = fnuser;
	}

	public void setFsmodu(String fsmodu) {
		this.fsmodu = fsmodu;
	}

	public void setFsobjn(String fsobjn) {
		this.fsobjn = fsobjn;
	}

	public void setFsukey(String fsukey) {
		this.fsukey = fsukey;
	}

}
