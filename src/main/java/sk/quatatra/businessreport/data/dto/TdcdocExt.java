/*
 * Adds database access to the TDCDOC row holder and exposes it through ICodeTable, mapping the id
 * to IDCDOC and the name to FSCDOC. read loads a partial row by id. addNewValue creates a new row
 * from a single name and fills the remaining columns with fixed values.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdcdocExt extends Tdcdoc implements ICodeTable {

    private static String TABLE_NAME = "TDCDOC";

    public static TdcdocExt read(String idcdoc) {
        String[] params = {idcdoc};
        CustomCursor c = null;
        TdcdocExt tdcdoc = null;
        Database d = null;
        try {
            d = DatabaseHelper.getDatabase();
            // Only IDCDOC, FSCDOC and IDDOCT are copied, although all columns are selected; the
            // other fields keep their defaults. When no row matches, the result stays null.
            c = new CustomCursor(d.executeQuery("SELECT * FROM TDCDOC WHERE IDCDOC = ?", params));
            if (c.next()) {
                tdcdoc = new TdcdocExt();
                tdcdoc.setIdcdoc(c.getString("IDCDOC"));
                tdcdoc.setFscdoc(c.getString("FSCDOC"));
                tdcdoc.setIddoct(c.getString("IDDOCT"));
            }
        } catch (Exception e) {
            // Failures during the query go to showErrorAndExit, and the finally block still closes
            // both the cursor and the database.
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(d);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return tdcdoc;
    }

    @Override
    public void addNewValue(String value) {        
        // The name and then the generated id must be set first, because the insert reads them back
        // through getName and getId.
        setFscdoc(value);
        this.setId(Utility.generateId(TABLE_NAME));        
        String query = "INSERT INTO tdcdoc (IDCDOC, FBDELE, FBNCUS, FBSRC0, FBSRC1, FBSRC2, FBSRC3, FBSRC4, FBSRC5, FDDELT, FDLUPD, FNLEN0, FNORDN, FNSRDF, FNVALC, FSCDOC, FSDELU, FSDOCP, FSNDOC, FSPOST, FSPRFX, IDDOCT) VALUES ('%s', 0, 'N', 1, 1, 1, 1, 1, 1, '0000-00-00 00:00:00', '0000-00-00 00:00:00', 0, 0, 0, 30, '%s', null, '', '', '', '', '02DF3759BDFC8DE89A3DC6DD19D82B00')";
        // Each value has its single quotes doubled before it is placed inside the quotes of the
        // literal, so a'b becomes a''b.
        String q = Utility.stringFormat(query, new String[]{escapeLiteral(this.getId()), escapeLiteral(this.getName())});
        DatabaseHelper.execute(q, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    private static String escapeLiteral(String s) {
        return s == null ? null : StringUtil.replaceAll(s, "'", "''");
    }

    @Override
    public String getId() {
        return getIdcdoc();
    }

    @Override
    public String getName() {
        return getFscdoc();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String id) {
        setIdcdoc(id);
    }
}
