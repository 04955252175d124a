package sk.quatatra.businessreport;

import sk.quatatra.businessreport.data.IPersistence;

/**
 * Permission checks for add, delete and modify. Delete and modify also get the database and table
 * name.
 */
public interface IAccessRightsHelper {

    boolean isAddAllowed(String currentFormId, String id);

    boolean isDelAllowed(IPersistence sqlDb, String tabname, String id);

    boolean isModAllowed(IPersistence sqlDb, String tabname, String id);

}
