package sk.quatatra.businessreport.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcntsExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdctypExt;
import sk.quatatra.businessreport.data.dto.TdfocuExt;
import sk.quatatra.businessreport.data.dto.TdmkgrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdrelaExt;
import sk.quatatra.businessreport.data.dto.TdsegmExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;

/** This object is responsible for retrieving data from DB and provides them to the gui controllers
  * The main difference between this class and the base <class>AbstractDataProvider</class> is
 * the creating of sub dtos
 * sub dto represents related entities and reduce overhead to read them from DB. After that every
 * combined record have it's own image
 */
public class CompanyData extends AbstractDataProvider implements IData {

    public CompanyData(Tsview view) {
        super(view);
    }

    /**
     *
     * @param database
     * @param id
     * @return detail of TdcompExt including associated subcomponents
     * @throws IOException
     */
    public synchronized static ICompany getDetailData(Database database, String id) throws IOException {
        if (id == null) {
            return null;
        }

        TdcompExt detailData;
        detailData = TdcompExt.read(database, id);

        if (BRMobileBase.getSm().isMobileOnline()) {
            List<IMultiLoadable> multiDatabaseRequest = new ArrayList<IMultiLoadable>();
            if ((detailData.getIdmngr() != null) && (detailData.getIdmngr().trim().length() > 0)) {
                TdmngrExt tmp = new TdmngrExt(detailData.getIdmngr());
                detailData.setIdmngrDto(tmp);
                multiDatabaseRequest.add(tmp);
            }

            if ((detailData.getIdmng0() != null) && (detailData.getIdmng0().trim().length() > 0)) {
                TdmngrExt tmp = new TdmngrExt(detailData.getIdmng0());
                detailData.setIdmng0Dto(tmp);
                multiDatabaseRequest.add(tmp);
            }

            if ((detailData.getIdmcom() != null) && (detailData.getIdmcom().trim().length() > 0)) {
                TdcompExt tmp = new TdcompExt(detailData.getIdmcom());
                detailData.setIdmcomDto(tmp);
                multiDatabaseRequest.add(tmp);
            }

            if ((detailData.getIdrela() != null) && (detailData.getIdrela().trim().length() > 0)) {
                TdrelaExt tmp = new TdrelaExt(detailData.getIdrela());
                detailData.setIdrelaDto(tmp);
                multiDatabaseRequest.add(tmp);
            }

            if ((detailData.getIdctyp() != null) && (detailData.getIdctyp().trim().length() > 0)) {
                TdctypExt tmp = new TdctypExt(detailData.getIdctyp());
                detailData.setIdctypDto(tmp);
                multiDatabaseRequest.add(tmp);
            }

            ((OnlineDatabase)database).load(multiDatabaseRequest);
        } else {

            if ((detailData.getIdmngr() != null) && (detailData.getIdmngr().trim().length() > 0)) {
                detailData.setIdmngrDto(TdmngrExt.readIdmngrDto(database, detailData.getIdmngr()));
            }

            if ((detailData.getIdmng0() != null) && (detailData.getIdmng0().trim().length() > 0)) {
                detailData.setIdmng0Dto(TdmngrExt.readIdmngrDto(database, detailData.getIdmng0()));
            }

            if ((detailData.getIdmcom() != null) && (detailData.getIdmcom().trim().length() > 0)) {
                detailData.setIdmcomDto(TdcompExt.read(database, detailData.getIdmcom()));
            }

            if ((detailData.getIdrela() != null) && (detailData.getIdrela().trim().length() > 0)) {
                detailData.setIdrelaDto(TdrelaExt.readIdrelaDto(database, detailData.getIdrela()));
            }

            if ((detailData.getIdctyp() != null) && (detailData.getIdctyp().trim().length() > 0)) {
                detailData.setIdctypDto(TdctypExt.readIdctypDto(database, detailData.getIdctyp()));
            }
        }
        detailData.setIdcityLabel((detailData.getIdcity() != null) && (detailData.getIdcity().trim().length() > 0) ? TdcityExt.getFscity(database, detailData.getIdcity()) : "");
        detailData.setIdcntsLabel((detailData.getIdcnts() != null) && (detailData.getIdcnts().trim().length() > 0) ? TdcntsExt.getFscnts(database, detailData.getIdcnts()) : "");
        detailData.setIdmkgrDto(TdmkgrExt.readIdmkgrDtoForIdcomp(database, detailData.getIdcomp()));
        detailData.setIdfocuDto(TdfocuExt.readIdfocuDtoForIdcomp(database, detailData.getIdcomp()));
        if ((detailData.getIdsegm() != null) && (detailData.getIdsegm().trim().length() > 0))
          detailData.setIdsegmDto(TdsegmExt.readIdsegmDto(database, detailData.getIdsegm()));

        return detailData;
    }

    /**
     *
     * @param id
     * @return detail of TdcompExt including associated subcomponents
     */
    public synchronized static ICompany getDetailData(String id) {
        if (id == null) {
            return null;
        }
        ICompany detailCompany = null;
        Database database = null;
        try {
            database = DatabaseHelper.getDatabase();
            detailCompany = getDetailData(database, id);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e); // never rethrow exception to ui components!
        } finally {
            try {
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return detailCompany;
    }

    /**
     * Return a card data for companies used as an in store address book
     *
     * @param query is sql SELECT query with filter for selected id
     * @param temp is SQL template specifing subset of data needed to read
     * @param selectedRowId is a selected id used for select condition
     * @return Vector of company DTOs, or null on error
     */
    public Vector<TdcompExt> getAddressDto(String query, String temp, String selectedRowId) {
        Vector<TdcompExt> result = null;
        Database isdb = null;
        try {
            isdb = DatabaseHelper.getDatabase();

            String sqlloc = doSubstitution(query, temp, selectedRowId);
            String exp = TdmngrExt.getMngrForUser(SessionData.getUserId());
            sqlloc = Utility.replace(sqlloc, "SELECT", "SELECT b.FSCITY,");
            sqlloc = Utility.replace(sqlloc, "WHERE", "WHERE (a.IDMNGR='" + exp + "' OR a.IDMNG0='" + exp + "') AND ");

            result = TdcompExt.fetchAddress(sqlloc);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e); // never rethrow exception to ui components!
        } finally {
            try {
                DatabaseHelper.close(isdb);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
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
        Vector<Hashtable<String, String>> result = new Vector<Hashtable<String, String>>();
        CustomCursor cursor = null;
        Database database = null;

        try {
            database = DatabaseHelper.getDatabase();
            String sqlloc = doSubstitution(parentId, searchString, filterString);
            cursor = new CustomCursor(database.executeQuery(sqlloc));

            while (cursor.next()) { //read record by record
                Hashtable<String, String> row = new Hashtable<String, String>();

                row.put(ID_COLUMN, cursor.getString("IDCOMP"));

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
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
    }
}
