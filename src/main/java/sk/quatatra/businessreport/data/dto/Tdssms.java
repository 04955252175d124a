/*
 * Carries the text, mobile number, service id and key of one TDSSMS message row. The fields are
 * plain, with no validation and no defaults beyond null.
 */
package sk.quatatra.businessreport.data.dto;

public class Tdssms {
	private String fsbody;
	private String fsmobi;
	private String idserv;
	private String idssms;
	
	
	public String getFsbody() {
		return fsbody;
	}
	public String getFsmobi() {
		return fsmobi;
	}
	public String getIdserv() {
		return idserv;
	}
	public String getIdssms() {
		return idssms;
	}
	public void setFsbody(String fsbody) {
		this.fsbody = fsbody;
	}
	public void setFsmobi(String fsmobi) {
		this.fsmobi = fsmobi;
	}
	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}
	public void setIdssms(String idssms) {
		this.idssms = idssms;
	}

}
