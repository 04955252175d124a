package sk.quatatra.businessreport.data;

import sk.quatatra.businessreport.data.dto.ITdservExt;

public interface IPersistenceHelper {
    IPersistence createDtoForView(String tName, String id, String locale);

    void deleteActivity(ITdservExt originalActivity);

    int getAcceptedByMeCount();

    String getDeleteReferenceSql(IPersistence reference, String id);

    int getDoneCount();

    String getInsertReferenceSql(IPersistence reference, String id, String refId);

    int getMyNewActivitiesCount();

    int getNewInvitationsCount();

    int getRefusedByMeCount();

    boolean referenceChanged(IPersistence reference, String id, String[] existingRefs);

    void updateFinancialDataSpareParts(String idservAsString);

    void updateFinancialDataWorksheet(String idservAsString);
}
