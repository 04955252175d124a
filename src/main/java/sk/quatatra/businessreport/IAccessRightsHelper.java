package sk.quatatra.businessreport;

import sk.quatatra.businessreport.data.IPersistence;

/**
 * Permission checks for add, delete and modify of a detail form's records under a master form.
 * Delete and modify also get the record.
 */
public interface IAccessRightsHelper {

    boolean isAddAllowed(String detailId, String masterId);

    boolean isDelAllowed(IPersistence persistence, String detailId, String masterId);

    boolean isModAllowed(IPersistence persistence, String detailId, String masterId);

}
