package sk.quatatra.maintplan.data.dto;

public class Tdprof {

    private String fsprof;

    private String idprof;

    /**
     * @return the fsprof
     */
    public String getFsprof() {
        return fsprof;
    }

    /**
     * @return the idprof
     */
    public String getIdprof() {
        return idprof;
    }

    /**
     * @param fsprof the fsprof to set
     */
    public void setFsprof(String fsprof) {
        this.fsprof = fsprof;
    }

    /**
     * @param idprof the idprof to set
     */
    public void setIdprof(String idprof) {
        this.idprof = idprof;
    }
}
