/*
 * Plain holder for the IDCAUS and FSCAUS columns that TdcausExt reads from table TDCAUS, with
 * getters and setters only.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdcaus {
    private String fscaus;
    private String idcaus;

    public String getFscaus() {
        return fscaus;
    }

    public String getIdcaus() {
        return idcaus;
    }

    public void setFscaus(String fscaus) {
        this.fscaus = fscaus;
    }

    public void setIdcaus(String idcaus) {
        this.idcaus = idcaus;
    }
}
