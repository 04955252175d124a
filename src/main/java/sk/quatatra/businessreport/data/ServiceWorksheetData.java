/*
 * Gathers arrival and work dates, a list of open WorkSheetData, a separate count and two flags,
 * all set from outside. It also splits the list by manager so it can name the other people who
 * hold open worksheets.
 */
package sk.quatatra.businessreport.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.helper.SessionData;

public class ServiceWorksheetData {
	private Date arrival;
	private Date work;
	private List<WorkSheetData> openWorksheetsList = new ArrayList<WorkSheetData>();
	/**
	 * Set on its own; nothing here keeps it equal to the size of openWorksheetsList.
	 */
	private long openWorksheets;
	private boolean ownSheets = false;
	private boolean othersSheets = false;

	private List<String> getNamesOfOthers() {
		List<String> ret = new ArrayList<String>();

		// The current user's manager id comes from TdmngrExt; entries whose idmngr differs from
		// it, ignoring case, count as others and contribute their vsamng.
		String mngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
		for (WorkSheetData wsd : openWorksheetsList) {
			if (!mngrId.equalsIgnoreCase(wsd.getIdmngr())) {
				ret.add(wsd.getVsamng());
			}
		}

		return ret;
	}

	public Date getArrival() {
		return arrival;
	}

	/**
	 * Returns the idacts of the first open worksheet, or null when the list is empty.
	 */
	public String getIdacts() {
		return openWorksheetsList.size() > 0 ? openWorksheetsList.get(0)
				.getIdacts() : null;
	}

	public String getNamesOfOthersAsString() {
		StringBuffer ret = new StringBuffer();
		for (String name : getNamesOfOthers()) {
			// Each name gets a leading newline, so ["A", "B"] gives "\nA\nB" and no others give
			// "".
			ret.append("\n").append(name);
		}
		return ret.toString();
	}

	public long getOpenWorksheets() {
		return openWorksheets;
	}

	public List<WorkSheetData> getOpenWorksheetsList() {
		return openWorksheetsList;
	}

	public Date getWork() {
		return work;
	}

	public boolean isOthersSheets() {
		return othersSheets;
	}

	public boolean isOwnSheets() {
		return ownSheets;
	}

	public void setArrival(Date arrival) {
		this.arrival = arrival;
	}

	public void setOpenWorksheets(long openWorksheets) {
		this.openWorksheets = openWorksheets;
	}

	public void setOpenWorksheetsList(List<WorkSheetData> openWorksheetsList) {
		this.openWorksheetsList = openWorksheetsList;
	}

	public void setOthersSheets(boolean othersSheets) {
		this.othersSheets = othersSheets;
	}

	public void setOwnSheets(boolean ownSheets) {
		this.ownSheets = ownSheets;
	}

	public void setWork(Date work) {
		this.work = work;
	}

}
