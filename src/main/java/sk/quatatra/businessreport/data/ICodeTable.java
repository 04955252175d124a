/*
 * A persisted entity that also accepts new values through addNewValue.
 */
package sk.quatatra.businessreport.data;

public interface ICodeTable extends IPersistenceBase {

    void addNewValue(String newValue);
}
