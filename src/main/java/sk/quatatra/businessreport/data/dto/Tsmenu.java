/*
 * Plain holder of six values, one boxed Byte and five Strings, each with a getter and setter and
 * no logic.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsmenu {
    private String fnicon;
    /**
     * A boxed Byte, so it may be null and any value must fit -128..127; code that sorts by it has
     * to handle null.
     */
    private Byte fnordr;
    private String fsidtx;
    private String fsname;
    private String idform;
    /**
     * All String fields start null until their setters are called.
     */
    private String idmenu;

    public String getFnicon() {
        return fnicon;
    }

    public Byte getFnordr() {
        return fnordr;
    }

    public String getFsidtx() {
        return fsidtx;
    }

    public String getFsname() {
        return fsname;
    }

    public String getIdform() {
        return idform;
    }

    public String getIdmenu() {
        return idmenu;
    }

    public void setFnicon(String fnicon) {
        this.fnicon = fnicon;
    }

    public void setFnordr(Byte fnordr) {
        this.fnordr = fnordr;
    }

    public void setFsidtx(String fsidtx) {
        this.fsidtx = fsidtx;
    }

    public void setFsname(String fsname) {
        this.fsname = fsname;
    }

    public void setIdform(String idform) {
        this.idform = idform;
    }

    public void setIdmenu(String idmenu) {
        this.idmenu = idmenu;
    }
}
