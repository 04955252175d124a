/*
 * Mutable pair of a worksheet identifier, idacts, and a manager value; the constructor sets both
 * and either setter may replace them later.
 */
package sk.quatatra.maintplan.data.dto;

public class OpenedWorkSheetDetail {

    private String idacts;
    private String manager;

    /**
     * Neither argument is checked, so a null is stored as given.
     */
    public OpenedWorkSheetDetail(String idacts, String manager) {
        this.idacts = idacts;
        this.manager = manager;
    }

    public String getIdacts() {
        return idacts;
    }

    public String getManager() {
        return manager;
    }

    public void setIdacts(String idacts) {
        this.idacts = idacts;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
