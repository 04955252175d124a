/*
 * Loads TDTCPR rows by IDTCPR and describes the table to IPersistence and IMultiLoadable callers.
 * Column copying lives in fetchRow(cur, row), which both the static read path and populate use, so
 * a new object and this object are filled the same way. read(String) opens a database, hands it to
 * read(Database, String) and closes it in finally. The two-argument form closes only its cursor.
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
 * Extension of {@link Tdtcpr}
 */
public class TdtcprExt extends Tdtcpr implements IPersistence, IMultiLoadable {

   private static String ID_NAME            = "IDTCPR";

   /**
    * Its single placeholder is bound to the id; getReadQuery returns this string unchanged.
    */
   private static String READ_QUERY         = "SELECT * FROM TDTCPR WHERE IDTCPR = ?";

   private static String TABLE_NAME         = "TDTCPR";

   private static String UNUSED_NOT_NULL_COLUMNS = "";
   
   private static String UNUSED_NOT_NULL_VALUES = "";

   private static final TdtcprExt fetchRow(CustomCursor cur) throws IOException {
      TdtcprExt row = new TdtcprExt();
      fetchRow(cur, row);
      return row;
   }

   /**
    * Fills an existing object from the current cursor row. FBDIAG is read as a short and becomes
    * true only for 1, so 0 and 2 both give false.
    */
   private static final void fetchRow(CustomCursor cur, TdtcprExt row) throws IOException {
      row.setIdtcpr(cur.getString("IDTCPR"));
      row.setFsmssun(cur.getString("FSMSUN"));
      row.setFstcpr(cur.getString("FSTCPR"));
      row.setFbdiag(cur.getShort("FBDIAG") == 1);
      row.setFbincr(cur.getShort("FBINCR"));
   }

   /**
    * Returns null when no row has the id or, if the error handler returns, after an exception. The
    * passed database is left open for the caller.
    */
   public static TdtcprExt read(Database base, String id) {
      TdtcprExt inst = null;
      CustomCursor cur = null;
      try {
         cur = new CustomCursor(base.executeQuery(READ_QUERY, new String[] { id }));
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

   public static TdtcprExt read(String id) {
      Database base = null;
      TdtcprExt op = null;
      try {
         base = DatabaseHelper.getDatabase();
         op = read(base, id);
      } catch (Exception e) {
         BRMobileBase.showErrorAndExit(e);
      } finally {
         try {
            DatabaseHelper.close(base);
         } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
         }
      }
      return op;
   }

   public TdtcprExt() {

   }

   /**
    * Presets only the key; the other fields keep their defaults until populate or a read fills
    * them.
    */
   public TdtcprExt(String id) {
      setIdtcpr(id);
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
      return getIdtcpr();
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
      return null;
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


   /**
    * Overwrites this object's fields from the cursor's current row, so the caller must position
    * the cursor first.
    */
   @Override
   public void populate(CustomCursor cur) throws IOException {
      fetchRow(cur, this);
   }

   @Override
   public IPersistence refresh() {
      return null;
   }

   @Override
   public void setId(String id) {
      setIdtcpr(id);
   }

}
