/*
 * Loads TDWARH rows by IDWARH, raises their FNEXNB counter and describes the table to IPersistence
 * and IMultiLoadable callers. Reads go through fetchRow, which the static read path and populate
 * share. Each static method that takes only an id opens its own database and closes it in finally.
 * read(Database, String) borrows the caller's database and closes only its cursor. Exceptions go
 * to BRMobileBase.showErrorAndExit instead of propagating.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

/**
 * Extension of {@link Tdwarh}
 */
public class TdwarhExt extends Tdwarh implements IPersistence, IMultiLoadable {

   private static String ID_NAME            = "IDWARH";

   /**
    * Generic form returned by getReadQuery; read itself selects the five mapped columns by name
    * instead.
    */
   private static String READ_QUERY         = "SELECT * FROM TDWARH WHERE IDWARH = ?";

   private static String TABLE_NAME         = "TDWARH";

   private static String UNUSED_NOT_NULL_COLUMNS;
   
   private static String UNUSED_NOT_NULL_VALUES;

   private static final TdwarhExt fetchRow(CustomCursor cur) throws IOException {
      TdwarhExt row = new TdwarhExt();
      fetchRow(cur, row);
      return row;
   }

   /**
    * Copies the five columns by name; FNEXNB is read as an integer into the int field.
    */
   private static final void fetchRow(CustomCursor cur, TdwarhExt row) throws IOException {
      row.setIdwarh(cur.getString("IDWARH"));
      row.setFswrhn(cur.getString("FSWRHN"));
      row.setFswarh(cur.getString("FSWARH"));
      row.setFnexnb(cur.getInteger("FNEXNB"));
      row.setFsexnb(cur.getString("FSEXNB"));
   }
   
   /**
    * Increments the counter inside one UPDATE statement, so no value is read into Java first.
    * IFNULL treats an empty counter as 0, so NULL becomes 1 and 41 becomes 42. An id with no row
    * changes nothing and raises no error here.
    */
   public static void increaseFnexnb(String idwarh) {
      Database base = null;
      try {
         base = DatabaseHelper.getDatabase();
         base.execute("UPDATE TDWARH SET FNEXNB = IFNULL(FNEXNB, 0) + 1 WHERE IDWARH = ?", new String[] { idwarh });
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
   }

   /**
    * Returns null when no row matches or, if the error handler returns, after an exception.
    */
   public static TdwarhExt read(Database base, String id) {
      TdwarhExt inst = null;
      CustomCursor cur = null;
      try {
         cur = new CustomCursor(base.executeQuery("SELECT IDWARH,FSWRHN,FSWARH,FNEXNB,FSEXNB FROM TDWARH WHERE IDWARH = ?", new String[] { id }));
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

   public static TdwarhExt read(String id) {
      Database base = null;
      TdwarhExt op = null;
      try {
         base = DatabaseHelper.getDatabase();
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

   public TdwarhExt() {

   }

   /**
    * Sets only the key; the other fields stay at their defaults until populate or a read fills
    * them.
    */
   public TdwarhExt(String id) {
      setIdwarh(id);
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
      return getIdwarh();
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
      return getFswarh();
   }

   @Override
   public String getReadQuery() throws IOException {
      return READ_QUERY;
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
   public void populate(CustomCursor cur) throws IOException {
      fetchRow(cur, this);
   }

   /**
    * Returns a newly read instance for the current key rather than this object, and null if the
    * row no longer exists.
    */
   @Override
   public IPersistence refresh() {
      return read(getIdwarh());
   }

   @Override
   public void setId(String id) {
      setIdwarh(id);
   }

}
