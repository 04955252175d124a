/*
 * Queries and inserts TDCNTS rows, mapping ICodeTable's id and name to IDCNTS and FSCNTS.
 * getFscnts resolves one name on a database handle the caller owns. getRegLink opens its own
 * handle and turns a country's two templates into a link. addNewValue inserts a row built from a
 * name alone, after generating its id.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.io.Util;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdcntsExt extends Tdcnts implements ICodeTable {

    private static String TABLE_NAME = "TDCNTS";

    // Returns the country name, or the given id itself when no row matches.
    public static synchronized String getFscnts(Database db, String idcnts) throws IOException {
        // Only the cursor is closed; the caller's database stays open and an IOException
        // propagates. A missing row yields the id itself.
        String[] params = {idcnts};
        Cursor c = null;
        try {
            c = db.executeQuery("SELECT FSCNTS FROM TDCNTS WHERE IDCNTS = ?", params);
            if (c.next()) {
                return c.getRow().getString(0);
            } else {
                return idcnts;
            }
        } finally {
            DatabaseHelper.close(c);
        }
    }

    // Builds a registry link from the country's templates: the identifier-based one
    // takes precedence, the company-name-based one is used otherwise.
    public static String getRegLink(String idCnts, String fsiden, String fsncom) {
        // Returns null when no row matches, when an exception was reported through
        // showErrorAndExit, or when neither template applies.
        String[] params = {idCnts};
        Database d = null;
        CustomCursor c = null;
        String link = null;
        try {
            d = DatabaseHelper.getDatabase();
            c = new CustomCursor(d.executeQuery("SELECT FMREG0, FMREG1 FROM TDCNTS WHERE IDCNTS = ?", params));
            if (c.next()) {
                String fmreg0 = c.getString("FMREG0");
                String fmreg1 = c.getString("FMREG1");
                // A value counts as present only if it has non-space content after trim. For
                // example, template X<FSIDEN> with fsiden "12 34" gives X1234, because spaces are
                // removed before substitution and every occurrence of the placeholder is replaced.
                if (fmreg0 != null && fsiden != null && fsiden.trim().length() > 0) {
                    link = StringUtil.replaceAll(fmreg0, "<FSIDEN>", StringUtil.replaceAll(fsiden, " ", ""));
                } else if (fmreg1 != null && fsncom != null && fsncom.trim().length() > 0) {
                    // Reached when fmreg0 is null or fsiden is null or blank. Unlike fsiden, the
                    // company name is URL-encoded with Util.encodeUrl before substitution.
                    link = StringUtil.replaceAll(fmreg1, "<FSNCOM>", Util.encodeUrl(fsncom));
                }
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(d);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return link;
    }

    @Override
    public void addNewValue(String value) {
        setFscnts(value);
        this.setId(Utility.generateId(TABLE_NAME));
        // Only IDCNTS, FSCNTS and FBDELE are set. The name and id are assigned first because the
        // insert reads them back, and escapeLiteral doubles their quotes.
        String query = "INSERT INTO TDCNTS (IDCNTS, FSCNTS, FBDELE) VALUES('%s','%s',0)";
        String q = Utility.stringFormat(query, new String[]{escapeLiteral(this.getId()), escapeLiteral(this.getName())});
        DatabaseHelper.execute(q, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    private static String escapeLiteral(String s) {
        return s == null ? null : StringUtil.replaceAll(s, "'", "''");
    }

    @Override
    public String getId() {
        return getIdcnts();
    }

    @Override
    public String getName() {
        return getFscnts();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String id) {
        setIdcnts(id);
    }
}
