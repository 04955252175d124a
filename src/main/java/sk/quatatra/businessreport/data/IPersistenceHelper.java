/*
 * Contract for activity-related data operations: building a view object for a form, deleting an
 * activity, several activity counts, SQL to add or remove a reference link, detecting reference
 * changes, and updating financial data for an idserv.
 */
package sk.quatatra.businessreport.data;

import sk.quatatra.businessreport.data.dto.ITdservExt;

public interface IPersistenceHelper {
    IPersistence createDtoForView(String formId, String formName, String id);

    void deleteActivity(ITdservExt originalActivity);

    int getAcceptedByMeCount();

    String getDeleteReferenceSql(IPersistence persistence, String reference);

    int getDoneCount();

    String getInsertReferenceSql(IPersistence persistence, String reference, String refId);

    int getMyNewActivitiesCount();

    int getNewInvitationsCount();

    int getRefusedByMeCount();

    boolean referenceChanged(IPersistence persistence, String reference, String[] newIds);

    void updateFinancialDataSpareParts(String idserv);

    void updateFinancialDataWorksheet(String idserv);
}
