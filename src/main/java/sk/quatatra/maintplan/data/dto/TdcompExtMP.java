/*
 * Lists the companies referenced by open work entries of a service and lets a company record be
 * loaded through IMultiLoadable, using the company query from DatabaseHelper and a row mapping
 * into this instance.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.dto.TdcompExt;

public class TdcompExtMP extends TdcompExt implements IMultiLoadable {
    
    /**
     * The id must be set here so the read query can select this company.
     */
    public TdcompExtMP(String id) {
	setId(id);
    }

    /**
     * Returns distinct non-empty IDCOMP values from open, not deleted, not archived TDACTS rows
     * with FBSWRK=1. A null idserv returns null before any connection is opened; no matches give
     * an empty array; an error returns null after showErrorAndExit.
     */
    public static String[] getCompForOpenWokrInService(String idserv) {
	    String query = "SELECT DISTINCT IDCOMP FROM TDACTS WHERE IDCOMP IS NOT NULL AND IDCOMP<>'' AND FBSWRK=1 AND FBOPEN=1 AND FBDELE=0 AND (FBARCH IS NULL OR FBARCH=0) AND IDSERV=?";
	    CustomCursor rsSet = null;
	    Database db = null;
	    if (idserv == null) {
		return null;
	    }
	try {
	    db = DatabaseHelper.getDatabase();
	    rsSet = new CustomCursor(db.executeQuery(query, new String[] { idserv }));
	    Vector ret = new Vector();
	    while (rsSet.next()) {
	    	ret.add(rsSet.getString("IDCOMP"));
	    }
	    return (String[]) ret.toArray(new String[ret.size()]);
	} catch (Exception e) {
	    BRMobileBase.showErrorAndExit(e);
	} finally {
	    try {
		if (rsSet!=null) DatabaseHelper.close(rsSet);
		if (db!=null) DatabaseHelper.close(db);
	    } catch (IOException e) {
		BRMobileBase.showErrorAndExit(e);
	    }
	}
	return null;
    }

    @Override
    public String getReadQuery() throws IOException {
	return DatabaseHelper.getQueryGetFormCompanyData();
    }

    @Override
    public void populate(CustomCursor set) throws IOException {
	// Fills this instance from the current cursor row.
	fetchRow(set, this);
    }
}
