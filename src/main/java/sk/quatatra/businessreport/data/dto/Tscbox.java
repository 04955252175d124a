/*
 * Plain holder of five string values, each with a getter and setter and no checks. TscboxExt.read
 * fills one from a TSCBOX row found by FSFLDN.
 */
package sk.quatatra.businessreport.data.dto;

public class Tscbox {
    /**
     * Every field starts null and stays null until set; nothing here trims or validates the
     * strings.
     */
    private String fmsqls;
    private String fsfldn;
    private String fskeyf;
    private String fsname;
    private String fsview;

    public String getFmsqls() {
        return fmsqls;
    }

    public String getFsfldn() {
        return fsfldn;
    }

    public String getFskeyf() {
        return fskeyf;
    }

    public String getFsname() {
        return fsname;
    }

    public String getFsview() {
        return fsview;
    }

    public void setFmsqls(String fmsqls) {
        this.fmsqls = fmsqls;
    }

    public void setFsfldn(String fsfldn) {
        this.fsfldn = fsfldn;
    }

    public void setFskeyf(String fskeyf) {
        this.fskeyf = fskeyf;
    }

    public void setFsname(String fsname) {
        this.fsname = fsname;
    }

    public void setFsview(String fsview) {
        this.fsview = fsview;
    }
}
