/*
 * Plain holder of five strings, each with a getter and setter and no logic. TsfltrExt.readAll
 * fills one per TSFLTR row.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsfltr {
    private String fscond;
    private String fsfldn;
    private String fsname;
    /**
     * idfltr and idview are kept as strings, matching how TsfltrExt reads them with getString.
     */
    private String idfltr;
    private String idview;

    public String getFscond() {
        return fscond;
    }

    public String getFsfldn() {
        return fsfldn;
    }

    public String getFsname() {
        return fsname;
    }

    public String getIdfltr() {
        return idfltr;
    }

    public String getIdview() {
        return idview;
    }

    public void setFscond(String fscond) {
        this.fscond = fscond;
    }

    public void setFsfldn(String fsfldn) {
        this.fsfldn = fsfldn;
    }

    public void setFsname(String fsname) {
        this.fsname = fsname;
    }

    public void setIdfltr(String idfltr) {
        this.idfltr = idfltr;
    }

    public void setIdview(String idview) {
        this.idview = idview;
    }
}
