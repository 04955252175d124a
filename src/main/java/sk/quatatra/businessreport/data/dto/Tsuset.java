/*
 * Holds one TSUSET row as three string fields with getters and setters.
 */
package sk.quatatra.businessreport.data.dto;

/**
 * The persistent class for the TSUSET database table.
 * 
 */
public class Tsuset {

	// fields
	private String	fmsett;
	private String	fsname;
	private String	iduser;

	public String getFmsett() {
		return fmsett;
	}

	public String getFsname() {
		return fsname;
	}

	public String getIduser() {
		return iduser;
	}

	public void setFmsett(String fmsett) {
		this.fmsett = fmsett;
	}

	public void setFsname(String fsname) {
		this.fsname = fsname;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}

}
