/*
 * Maps rows of the TDSTIT table to TdstitExt objects and describes the table to IPersistence
 * callers. Each read opens a cursor, copies one row through fetchRow and closes the cursor in a
 * finally block. The one-argument read opens and closes its own local database around the
 * two-argument read. loadSumFormTdstdo runs a separate aggregate query over the same table. Errors
 * in any query or close go to BRMobileBase.showErrorAndExit instead of being thrown.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;

public class TdstitExt extends Tdstit implements IPersistence {

   /**
    * Key column name; it matches the column in the WHERE clause of read and the value returned by
    * getId.
    */
   private static String                            ID_NAME               = "IDSTIT";

   public static String                             TABLE_NAME            = "TDSTIT";

   private static String                            UNUSED_NOT_NULL_COLUMNS;

   private static String                            UNUSED_NOT_NULL_VALUES;

   /**
    * Copies the seven selected columns by name into a new object. The cursor must already sit on a
    * row, and FNSTCN and FCDPF1 are read as floats.
    */
   private static final TdstitExt fetchRow(CustomCursor cur) throws IOException {
      TdstitExt row = new TdstitExt();
      row.setIdstit(cur.getString("IDSTIT"));
      row.setIdstdo(cur.getString("IDSTDO"));
      row.setIdspar(cur.getString("IDSPAR"));
      row.setIdsasp(cur.getString("IDSASP"));
      row.setFnstcn(cur.getFloat("FNSTCN"));
      row.setFcdpf1(cur.getFloat("FCDPF1"));
      row.setFstype(cur.getString("FSTYPE"));
      return row;
   }

   /**
    * Returns the total of FCDPF1 times FNSTCN over the rows of the given IDSTDO whose FBDELE is 0.
    * For rows (FCDPF1 2.5, FNSTCN 4) and (1.0, 3) the result is 10 + 3 = 13. An aggregate without
    * GROUP BY yields one row, so the trailing 0 is reached when no row came back or, if the error
    * handler returns, after an exception.
    */
   public static double loadSumFormTdstdo(String idstdo) {
      Database db = null;
      CustomCursor cursor = null;
      try {
         db = DatabaseHelper.getDatabase();
         String query = "select sum(FCDPF1 * FNSTCN) as SUMA_FOR_TDSTDO from tdstit where fbdele=0 and idstdo=?";
         cursor = new CustomCursor(db.executeQuery(query, new String[] { idstdo }));
         if (cursor.next()) {
            return cursor.getDouble("SUMA_FOR_TDSTDO");
         }
      } catch (Exception e) {
         BRMobileBase.showErrorAndExit(e);
      } finally {
         try {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
         } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
         }
      }
      return 0;
   }

   /**
    * Reads one row by IDSTIT using the caller's database, which stays open; only the cursor is
    * closed here. Returns null when no row matches.
    */
   public static TdstitExt read(Database base, String id) {
      TdstitExt inst = null;
      CustomCursor cur = null;
      try {
         cur = new CustomCursor(base.executeQuery("SELECT IDSTIT,IDSTDO,IDSPAR,IDSASP,FNSTCN,FCDPF1,FSTYPE FROM TDSTIT WHERE IDSTIT = ?", new String[] { id }));
         if (cur.next()) {
            inst = fetchRow(cur);
         }
      } catch (Exception e) {
         BRMobileBase.showErrorAndExit(e);
      } finally {
         try {
            DatabaseHelper.close(cur);
         } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
         }
      }
      return inst;

   }

   public static TdstitExt read(String id) {
      Database base = null;
      TdstitExt op = null;
      try {
         base = DatabaseHelper.getLocalDatabase();
         op = read(base, id);
      } catch (Exception e) {
         BRMobileBase.showErrorAndExit(e);
      } finally {
         if (base != null) {
            try {
               DatabaseHelper.close(base);
            } catch (Exception e) {
               BRMobileBase.showErrorAndExit(e);
            }
         }
      }
      return op;
   }

   @Override
   public String getHiddenColumns() {
      return null;
   }

   @Override
   public String getHiddenValues() {
      return null;
   }

   @Override
   public String getId() {
      return getIdstit();
   }

   @Override
   public String getIdName() {
      return ID_NAME;
   }

   @Override
   public String getInsert() {
      return null;
   }

   @Override
   public String getName() {
      return "";
   }

   @Override
   public String getTableName() {
      return TABLE_NAME;
   }

   @Override
   public String getUnsuedNotNullColumns() {
      return UNUSED_NOT_NULL_COLUMNS;
   }

   @Override
   public String getUnsuedNotNullValues() {
      return UNUSED_NOT_NULL_VALUES;
   }

   @Override
   public IPersistence refresh() {
      // Returns a freshly read instance for the current key instead of updating this one, and null
      // if the row is gone.
      return read(getIdstit());
   }

   @Override
   public void setId(String id) {
      setIdstit(id);
   }

}
