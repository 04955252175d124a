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
 * The TDSALU table entity.
 */
public class TdsaluExt extends Tdsalu implements ICodeTable, IMultiLoadable
{
  private static String READ_QUERY = "SELECT IDSALU, FSSALU FROM TDSALU WHERE IDSALU = ?";
  /**
   * Returned by getTableName and passed to Utility.generateId when new rows are created.
   */
  private static String TABLE_NAME = "TDSALU";
  
  /**
   * Constructor.
   */
  public TdsaluExt()
  {}
  
  /**
   * Constructor.
   *
   * @param id the entity id
   */
  public TdsaluExt(String id)
  {
    // Goes through setId, so this sets idsalu.
    setId(id);
  }
  
  /**
   * Fetches the current row of the cursor and populates given DTO.
   *
   * @param cursor the cursor with data
   * @param dto DTO to be populated
   * @throws IOException if there is an exception thrown during the method execution
   */
  private static void fetchRow(CustomCursor cursor, TdsaluExt dto)
    throws IOException
  {
    // Column names must match those selected in READ_QUERY. Only id and name are filled.
    dto.setIdsalu(cursor.getString("IDSALU"));
    dto.setFssalu(cursor.getString("FSSALU"));
  }
  
  /**
   * Reads and returns employer entity by given id.
   *
   * @param db reference to the database
   * @param idsalu the employer id
   * @return employer entity
   * @throws IOException if there is an exception thrown during the method execution
   */
  public static TdsaluExt readIdsaluDto(Database db, String idsalu)
    throws IOException
  {
    CustomCursor cursor = null;

    // A null id short-circuits to null before any query runs.
    if (idsalu == null)
      return null;
    
    // Returned even when no row matches, with id and name left null.
    TdsaluExt dto = new TdsaluExt();

    try
    {
      String[] queryFilter = { idsalu };

      cursor = new CustomCursor(db.executeQuery(READ_QUERY, queryFilter));

      // Only the first matching row is used.
      if (cursor.next())
        fetchRow(cursor, dto);
    }
    finally
    {
      // Runs on both paths. The cursor is still null if the query or the CustomCursor constructor
      // threw.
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
    setFssalu(name);
    // Each call generates a new id, so repeated calls insert separate rows.
    setId(Utility.generateId(TABLE_NAME));
    // apostrophes are doubled so the name cannot break out of the SQL literal
    String escapedName = getName() == null ? null : StringUtil.replaceAll(getName(), "'", "''");
    // New rows always get FBDELE set to 0.
    String queryStr = Utility.stringFormat("INSERT INTO TDSALU (IDSALU, FSSALU, FBDELE) VALUES('%s','%s',0)", new String[] { getId(), escapedName });
    DatabaseHelper.execute(queryStr, this, DatabaseHelper.LOG_MESSAGE_INSERT);
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getId()
   */
  @Override
  public String getId()
  {
    return getIdsalu();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#getName()
   */
  @Override
  public String getName()
  {
    return getFssalu();
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.IMultiLoadable#getReadQuery()
   */
  @Override
  public String getReadQuery() throws IOException
  {
    // The same single-parameter query is used by readIdsaluDto, so populate must read the columns
    // it selects.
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
    // Fills this object from the cursor's current row. The caller moves the cursor.
    fetchRow(cursor, this);
  }

  /* (non-Javadoc)
   * @see sk.quatatra.businessreport.data.ICodeTable#setId(java.lang.String)
   */
  @Override
  public void setId(String id)
  {
    setIdsalu(id);
  }
}
