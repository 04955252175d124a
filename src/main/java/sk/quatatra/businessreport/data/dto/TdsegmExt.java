package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

/**
 * Implements only ICodeTable, so it has no getReadQuery or populate.
 */
public class TdsegmExt extends Tdsegm implements ICodeTable
{

  private static String TABLE_NAME = "TDSEGM";
  
  /**
   * Nacita dany segment zakaznika.
   * 
   * @param db odkaz na databazu
   * @param idsegm identifikator segmentu zakaznika
   * @return segment zakaznika
   * @throws IOException v pripade chyby citania
   */
  public synchronized static Tdsegm readIdsegmDto(Database db, String idsegm)
    throws IOException
  {
    CustomCursor cursor = null;
    Tdsegm tdsegm = null;
    // A null id returns null without a query.
    if (idsegm == null)
      return null;

    String queryStr = "SELECT IDSEGM, FSSEGM FROM TDSEGM WHERE IDSEGM = ?";
    String[] queryFilter = { idsegm };

    // Returned even when no row matches, with idsegm and fssegm null.
    tdsegm = new Tdsegm();

    try
    {
      cursor = new CustomCursor(db.executeQuery(queryStr, queryFilter));

      // Only the first matching row is read, and only id and name are filled.
      if (cursor.next())
      {
        tdsegm.setIdsegm(cursor.getString("IDSEGM"));
        tdsegm.setFssegm(cursor.getString("FSSEGM"));
      }
    }
    finally
    {
      // Runs on success and on exception. The cursor is still null here if the query threw.
      DatabaseHelper.close(cursor);
    }

    return tdsegm;
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#addNewValue(java.lang.String)
   */
  @Override
  public void addNewValue(String name)
  {
    setFssegm(name);
    // Each call generates a fresh id, so calling twice inserts two rows.
    setId(Utility.generateId(TABLE_NAME));
    // apostrophes are doubled so the name cannot break out of the SQL literal
    String escapedName = getName() == null ? null : StringUtil.replaceAll(getName(), "'", "''");
    // FBDELE is always written as 0 for a new row.
    String queryStr = Utility.stringFormat("INSERT INTO TDSEGM (IDSEGM, FSSEGM, FBDELE) VALUES('%s','%s',0)", new String[] { getId(), escapedName });
    DatabaseHelper.execute(queryStr, this, DatabaseHelper.LOG_MESSAGE_INSERT);
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getId()
   */
  @Override
  public String getId()
  {
    return getIdsegm();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getName()
   */
  @Override
  public String getName()
  {
    return getFssegm();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getTableName()
   */
  @Override
  public String getTableName()
  {
    return TABLE_NAME;
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#setId(java.lang.String)
   */
  @Override
  public void setId(String id)
  {
    setIdsegm(id);
  }
}
