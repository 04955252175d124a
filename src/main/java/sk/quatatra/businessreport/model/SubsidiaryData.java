/*
 * Supplies subsidiary list rows and subsidiary detail records to the GUI, reusing the query and
 * row-formatting helpers inherited through CompanyData. getData runs the view's substituted SQL
 * and turns each cursor row into a hashtable of display lines keyed by IDSUBS. getDetailData reads
 * one TdsubsExt and attaches its manager DTOs, parent company and two labels, always with per-item
 * reads and no online batch load. Both methods open a database through DatabaseHelper, close it in
 * finally and pass exceptions to BRMobileBase.showErrorAndExit instead of throwing.
 */
package sk.quatatra.businessreport.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcntsExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.Tsview;

/**
 * This object is responsible for retrieving data from DB and provides them to the gui controllers
 */
public class SubsidiaryData extends CompanyData {

    public SubsidiaryData(Tsview view) {
        super(view);
    }

    /**
     * Hides CompanyData.getDetailData(String) rather than overriding it, so a call made through
     * the CompanyData class name runs the company version. A null id returns null without opening
     * a database.
     */
    public static ICompany getDetailData(String id) {
        if (id == null) {
            return null;
        }
        // Stays null if getDatabase or read throws before assignment, and null is what the caller
        // then receives.
        TdsubsExt detailData = null;
        Database database = null;
        try {
            database = DatabaseHelper.getDatabase();
            detailData = TdsubsExt.read(database, id);

            // A lookup runs only for a non-blank id: an id of "  " trims to length 0 and is
            // skipped, leaving that DTO unset.
            if ((detailData.getIdmngr() != null) && (detailData.getIdmngr().trim().length() > 0)) {
                detailData.setIdmngrDto(TdmngrExt.readIdmngrDto(database, detailData.getIdmngr()));
            }

            if ((detailData.getIdmng0() != null) && (detailData.getIdmng0().trim().length() > 0)) {
                detailData.setIdmng0Dto(TdmngrExt.readIdmngrDto(database, detailData.getIdmng0()));
            }

            // The parent company comes from TdcompExt.read alone, so none of the sub-DTOs that
            // CompanyData.getDetailData loads are filled here.
            if ((detailData.getIdcomp() != null) && (detailData.getIdcomp().trim().length() > 0)) {
                detailData.setIdcompDto(TdcompExt.read(database, detailData.getIdcomp()));
            }

            // A blank id gives an empty label instead of leaving the label unset; the same holds
            // for the second label below.
            if ((detailData.getIdcity() != null) && (detailData.getIdcity().trim().length() > 0)) {
                detailData.setIdcityLabel(TdcityExt.getFscity(database, detailData.getIdcity()));
            } else {
                detailData.setIdcityLabel("");
            }

            if ((detailData.getIdcnts() != null) && (detailData.getIdcnts().trim().length() > 0)) {
                detailData.setIdcntsLabel(TdcntsExt.getFscnts(database, detailData.getIdcnts()));
            } else {
                detailData.setIdcntsLabel("");
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e); // never rethrow exception to ui components!
        } finally {
            try {
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return detailData;
    }

    /**
     *
     * @param parentId is the id of the parent row the list belongs to, or null
     * @param searchString is the search text, substituted for :search_result
     * @param filterString is the filter condition, substituted for &&filtered&&
     * @return Vector of hashtables containing read data
     */

    @Override
    public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
        // Created before the try block, so a failure before the query yields an empty Vector,
        // never null, and a failure mid-loop keeps the rows already read.
        Vector<Hashtable<String, String>> result = new Vector<Hashtable<String, String>>();
        CustomCursor cursor = null;
        Database database = null;

        try {
            database = DatabaseHelper.getDatabase();
            // The inherited doSubstitution fills the view's SQL template: the search text goes in
            // for :search_result and the filter for &&filtered&&.
            String sqlloc = doSubstitution(parentId, searchString, filterString);
            cursor = new CustomCursor(database.executeQuery(sqlloc));

            while (cursor.next()) { //read record by record
                Hashtable<String, String> row = new Hashtable<String, String>();

                // The query must select an IDSUBS column; CompanyData keys the same "Id" entry by
                // IDCOMP.
                row.put(ID_COLUMN, cursor.getString("IDSUBS"));

                // line2 is always empty, so getSecondLine feeds line3 and getThirdLine feeds
                // line4.
                row.put("line1", concatColumnVals(cursor, getFirstLine()));
                row.put("line2", "");
                row.put("line3", concatColumnVals(cursor, getSecondLine()));
                row.put("line4", concatColumnVals(cursor, getThirdLine()));
                row.put("icon", "img24_001.png");

                addColorData(row, cursor); // set color for display decorations

                result.add(row);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {

            try {
                // The cursor is closed first because it reads from the database connection.
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
    }

}
