/*
 * Holds one open worksheet's idacts, idmngr and vsamng, fixed at construction;
 * ServiceWorksheetData compares idmngr and lists vsamng.
 */
package sk.quatatra.businessreport.data;

public class WorkSheetData {
	private String idmngr;
	private String vsamng;
	private String idacts;

	public WorkSheetData(String idacts, String idmngr, String vsamng) {
		this.idacts = idacts;
		this.idmngr = idmngr;
		this.vsamng = vsamng;
	}

	public String getIdacts() {
		return idacts;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getVsamng() {
		return vsamng;
	}

}
