/*
 * Mutable holder of ten nullable values, four boxed Bytes and six Strings, each with one getter
 * and one setter and no logic.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsfrmr {
    /**
     * The Byte fields are boxed, so null means unset; unboxing a null one into a primitive byte
     * throws NullPointerException.
     */
    private Byte fbacts;
    private Byte fbopen;
    private Byte fbtobr;
    /**
     * Strings are stored exactly as passed; the setters do not trim or check them.
     */
    private String fmdefs;
    private Byte fntype;
    private String fslang;
    private String idcdoc;
    private String idform;
    private String idfrmr;
    private String idtext;

    public Byte getFbacts() {
        return fbacts;
    }

    public Byte getFbopen() {
        return fbopen;
    }

    public Byte getFbtobr() {
        return fbtobr;
    }

    public String getFmdefs() {
        return fmdefs;
    }

    public Byte getFntype() {
        return fntype;
    }

    public String getFslang() {
        return fslang;
    }

    public String getIdcdoc() {
        return idcdoc;
    }

    public String getIdform() {
        return idform;
    }

    public String getIdfrmr() {
        return idfrmr;
    }

    public String getIdtext() {
        return idtext;
    }

    public void setFbacts(Byte fbacts) {
        this.fbacts = fbacts;
    }

    public void setFbopen(Byte fbopen) {
        this.fbopen = fbopen;
    }

    public void setFbtobr(Byte fbtobr) {
        this.fbtobr = fbtobr;
    }

    public void setFmdefs(String fmdefs) {
        this.fmdefs = fmdefs;
    }

    public void setFntype(Byte fntype) {
        this.fntype = fntype;
    }

    public void setFslang(String fslang) {
        this.fslang = fslang;
    }

    public void setIdcdoc(String idcdoc) {
        this.idcdoc = idcdoc;
    }

    public void setIdform(String idform) {
        this.idform = idform;
    }

    public void setIdfrmr(String idfrmr) {
        this.idfrmr = idfrmr;
    }

    public void setIdtext(String idtext) {
        this.idtext = idtext;
    }
}
