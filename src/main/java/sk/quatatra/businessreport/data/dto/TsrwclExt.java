package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

/**
 * Ext represents extension for DTO entity Tsrwcl class.
 */
public class TsrwclExt extends Tsrwcl {

    private static String TABLE_NAME = "TSRWCL";

    private static String ID_NAME = "IDRWCL";

    private static String UNUSED_NOT_NULL_COLUMNS = "";

    private static String UNUSED_NOT_NULL_VALUES = "";

    /**
     * Cache keyed by the id string, shared by all callers and never cleared here.
     */
    private static Map<String, TsrwclExt> tsrwclExtList = new HashMap<String, TsrwclExt>();

    /**
     * Query to load entity from DB.
     */
    private static String LOAD_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " + ID_NAME + " = ?";

    public TsrwclExt() {
        super();
    }

    /**
     * Arguments are decimal strings. A null leaves its field null, and text that is not a number
     * throws NumberFormatException.
     */
    public TsrwclExt(String fnbccl, String fntxcl) {
        super();
        if (fntxcl != null) {
            setFntxcl(Integer.parseInt(fntxcl));
        }
        if (fnbccl != null) {
            setFnbccl(Integer.parseInt(fnbccl));
        }
    }

    /**
     * Swaps the first and last bytes of a six-digit hex colour. For 0xFF: hex "ff" pads to
     * "0000ff", giving b "00", g "00", r "ff", so the result is 0xFF0000.
     */
    private static int convertDelphiColor(int color) {

        String hex = Integer.toHexString(color);
        // Left-pads to six digits by dropping as many leading zeros as hex has digits.
        hex = "000000".concat(hex).substring(hex.length());
        String b = hex.substring(0, 2), g = hex.substring(2, 4), r = hex.substring(4, 6);
        return Integer.parseInt(r + g + b, 16);
    }

    private static final TsrwclExt fetchRow(CustomCursor cursor) throws IOException {

        TsrwclExt obj = new TsrwclExt();
        fetchRow(cursor, obj);
        return obj;
    }

    /**
     * Columns are converted on read, so the object holds swapped colours, not the stored values.
     */
    private static final void fetchRow(CustomCursor cursor, TsrwclExt obj) throws IOException {
        obj.setIdrwlc(cursor.getString("IDRWCL"));
        obj.setFnbccl(convertDelphiColor(cursor.getInteger("FNBCCL")));
        obj.setFntxcl(convertDelphiColor(cursor.getInteger("FNTXCL")));
    }

    /**
     * Read Entity object from the DB for the specified ID. If nothing found, null is returned. DB errors are
     * reported through showErrorAndExit.
     *
     * @param db a Database to use
     * @param id the id to read
     * @return the populated entity
     */
    public static TsrwclExt read(Database db, String id) {

        TsrwclExt result = null;
        CustomCursor dbResult = null;

        try {

            dbResult = new CustomCursor(db.executeQuery(LOAD_QUERY, new String[] {id}));

            if (dbResult.next()) {

                result = fetchRow(dbResult);
            }

        } catch (Exception e) {

            BRMobileBase.showErrorAndExit(e);
        } finally {

            try {

                DatabaseHelper.close(dbResult);

            } catch (IOException e) {

                BRMobileBase.showErrorAndExit(e);
            }
        }

        return result;
    }

    /**
     * Read Entity object from the cache or the DB for the specified ID. If nothing found, null is returned. DB errors
     * are reported through showErrorAndExit.
     *
     * @param id the id to read
     * @return the populated entity
     */
    public static TsrwclExt read(String id) {

        // Id "0" stands for no row and returns null without touching the cache or the database.
        if (id.equalsIgnoreCase("0")) {

            return null;
        }

        // A cached entry is returned as is; the same instance goes to every caller.
        final TsrwclExt el = tsrwclExtList.get(id);
        if (el != null) {

            return el;
        }

        TsrwclExt obj = null;
        Database db = null;

        try {

            db = DatabaseHelper.getDatabase();

            obj = read(db, id);
            // Caches whatever read returned, including null when no row matched.
            tsrwclExtList.put(id, obj);

        } catch (Exception e) {

            BRMobileBase.showErrorAndExit(e);
        } finally {

            try {

                if (db != null) {

                    DatabaseHelper.close(db);
                }

            } catch (IOException e) {

                BRMobileBase.showErrorAndExit(e);
            }
        }

        return obj;
    }

}
