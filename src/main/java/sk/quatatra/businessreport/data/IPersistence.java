/*
 * Extends the base contract with refresh, an insert statement, the id column name and extra
 * column/value strings.
 */
package sk.quatatra.businessreport.data;

public interface IPersistence extends IPersistenceBase {

    IPersistence refresh();

    String getInsert();

    String getIdName();

    String getHiddenColumns();

    String getHiddenValues();

    String getUnsuedNotNullColumns();

    String getUnsuedNotNullValues();

}
