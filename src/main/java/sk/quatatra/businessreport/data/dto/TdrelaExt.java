package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

/**
 * Adds database access on top of the field holder. The ICodeTable id and name map onto idrela and
 * fsrela.
 */
public class TdrelaExt extends Tdrela implements ICodeTable, IMultiLoadable
{
  /**
   * getReadQuery also returns this, so its single '?' and its column list must stay in step with
   * fetchRow.
   */
  private static String READ_QUERY = "SELECT IDRELA, FSRELA FROM TDRELA WHERE IDRELA = ?";
  private static String TABLE_NAME = "TDRELA";

  
  /**
   * Konstruktor.
   */
  public TdrelaExt()
  {}
  
  /**
   * Konstruktor.
   */
  public TdrelaExt(String id)
  {
    // Goes through setId, so this sets idrela.
    setId(id);
  }
  
  /**
   * Nacita aktualny riadok kurzora do daneho DTO.
   *
   * @param cursor kurzor s datami
   * @param dto naplnane DTO
   * @throws IOException v pripade chyby citania
   */
  private static void fetchRow(CustomCursor cursor, TdrelaExt dto)
    throws IOException
  {
    // These column names must match those selected in READ_QUERY. Fields not read here keep their
    // defaults.
    dto.setIdrela(cursor.getString("IDRELA"));
    dto.setFsrela(cursor.getString("FSRELA"));
  }
  
  /**
   * Nacita obchodny vyrobok podla identifikatora.
   *
   * @param db odkaz na databazu
   * @param idrela identifikator obchodneho vyrobku
   * @return obchodny vyrobok, alebo null ak je identifikator null
   * @throws IOException v pripade chyby citania
   */
  public synchronized static TdrelaExt readIdrelaDto(Database db, String idrela)
    throws IOException
  {
    CustomCursor cursor = null;
    
    // A null id returns null without a query.
    if (idrela == null)
      return null;
    
    // If no row matches, this DTO is still returned with id and name null, so a missing row is not
    // signalled by null.
    TdrelaExt dto = new TdrelaExt();
    
    try
    {
      String[] queryFilter = { idrela };
      
      cursor = new CustomCursor(db.executeQuery(READ_QUERY, queryFilter));
      
      // Only the first matching row is read.
      if (cursor.next())
        fetchRow(cursor, dto);
    }
    finally
    {
      // This runs on success and on exception. The cursor is still null here if executeQuery or
      // the CustomCursor constructor threw.
      DatabaseHelper.close(cursor);
    }
    
    return dto;
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#addNewValue(java.lang.String)
   */
  @Override
  public void addNewValue(String name)
  {
    setFsrela(name);
    // A fresh id is generated on every call, so calling this twice inserts two rows.
    setId(Utility.generateId(TABLE_NAME));
    // apostrophes are doubled so the name cannot break out of the SQL literal
    String escapedName = getName() == null ? null : StringUtil.replaceAll(getName(), "'", "''");
    // FBDELE is written as 0 for every new row.
    String queryStr = Utility.stringFormat("INSERT INTO TDRELA (IDRELA, FSRELA, FBDELE) VALUES('%s','%s',0)", new String[] { getId(), escapedName });
    DatabaseHelper.execute(queryStr, this, DatabaseHelper.LOG_MESSAGE_INSERT);
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getId()
   */
  @Override
  public String getId()
  {
    return getIdrela();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getName()
   */
  @Override
  public String getName()
  {
    return getFsrela();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.IMultiLoadable#getReadQuery()
   */
  @Override
  public String getReadQuery() throws IOException
  {
    return READ_QUERY;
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
   * @see sk.quatatra.businessreport.data.IMultiLoadable#populate(sk.quatatra.businessreport.data.CustomCursor)
   */
  @Override
  public void populate(CustomCursor cursor) throws IOException
  {
    // Reads the cursor's current row. Positioning the cursor is left to the caller.
    fetchRow(cursor, this);
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#setId(java.lang.String)
   */
  @Override
  public void setId(String id)
  {
    setIdrela(id);
  }
}
