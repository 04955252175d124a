package sk.quatatra.maintplan.data.dto;

/**
 * Plain holder for the IDPLAN key of one TDPLAN row. The row itself is written by
 * TdplanExt.getInsertTdplan.
 */
public class Tdplan {
    private String idplan;

    public String getIdplan() {
        return idplan;
    }

    public void setIdplan(String idplan) {
        this.idplan = idplan;
    }
}
