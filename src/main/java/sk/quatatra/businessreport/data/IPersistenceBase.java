/*
 * Minimal identity of a persisted record: its id, a name and a table name.
 */
package sk.quatatra.businessreport.data;

public interface IPersistenceBase {

    void setId(String id);

    String getId();

    String getName();

    String getTableName();
}
