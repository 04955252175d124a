/*
 * Plain holder for one item row: String ids and Float amounts with getters and setters and no
 * validation, so every field starts null until set.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdstit {
    private String idstit;
    private String idspar;
    /**
     * Float wrappers allow null, so unboxing an unset value in arithmetic throws
     * NullPointerException; check for null before computing with it.
     */
    private Float fcdpf1;
    private String idstdo;
    private Float fnstcn;
    private String fstype;
    private String idsasp;

    public Tdstit() {
    }

    public Float getFcdpf1() {
        return this.fcdpf1;
    }

    public Float getFnstcn() {
        return this.fnstcn;
    }

    public String getFstype() {
        return this.fstype;
    }

    public String getIdsasp() {
        return this.idsasp;
    }

    public String getIdspar() {
        return this.idspar;
    }

    public String getIdstdo() {
        return this.idstdo;
    }

    public String getIdstit() {
        return this.idstit;
    }

    public void setFcdpf1(Float fcdpf1) {
        this.fcdpf1 = fcdpf1;
    }

    public void setFnstcn(Float fnstcn) {
        this.fnstcn = fnstcn;
    }

    public void setFstype(String fstype) {
        this.fstype = fstype;
    }

    public void setIdsasp(String idsasp) {
        this.idsasp = idsasp;
    }

    public void setIdspar(String idspar) {
        this.idspar = idspar;
    }

    public void setIdstdo(String idstdo) {
        this.idstdo = idstdo;
    }

    public void setIdstit(String idstit) {
        this.idstit = idstit;
    }
}
