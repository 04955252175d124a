/*
 * Mutable holder for one TSFFDF field definition row: strings, boxed and primitive numbers, a
 * Character and a boolean, each with a plain getter and setter and no logic. TsffdfExt fills only
 * FSFRMN, FSFLDN, FSFLDT, FBFLDE, FBFLDR, FBCANR and FNPHGT. The remaining fields keep their Java
 * defaults unless set elsewhere.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsffdf {
    /**
     * Boxed, so it can be null, unlike fbcanr below, which is a primitive byte and reads 0 until
     * set.
     */
    private Byte fbacce;
    private byte fbcanr;
    /**
     * fbflde and fbfldr are primitive ints, so an unset value reads as 0 and can't be told apart
     * from a stored 0.
     */
    private int fbflde;
    private int fbfldr;
    /**
     * Primitive boolean defaulting to false; its getter is isFbprio, not getFbprio.
     */
    private boolean fbprio;
    /**
     * The fn* fields are boxed Integers that start null, so callers must check for null before
     * unboxing them into int.
     */
    private Integer fnlhgt;
    private Integer fnllft;
    private Integer fnltop;
    private Integer fnlwdt;
    private Integer fnordr;
    private Integer fnphgt;
    private Integer fnplft;
    private Integer fnptop;
    private Integer fnpwdt;
    /**
     * String fields start null; TsffdfExt fills only fsfrmn, fsfldn and fsfldt among them.
     */
    private String fsdbfn;
    private String fsfldn;
    private String fsfldt;
    private String fsfrmn;
    /**
     * A boxed Character, null until set.
     */
    private Character fsftyp;
    private String fslstf;
    private String fsprnt;

    public Byte getFbacce() {
        return fbacce;
    }

    /**
     * TsffdfExt stores here a short column value cast to byte, so only values in -128..127 come
     * through unchanged.
     */
    public byte getFbcanr() {
        return fbcanr;
    }

    public int getFbflde() {
        return fbflde;
    }

    public int getFbfldr() {
        return fbfldr;
    }

    public Integer getFnlhgt() {
        return fnlhgt;
    }

    public Integer getFnllft() {
        return fnllft;
    }

    public Integer getFnltop() {
        return fnltop;
    }

    public Integer getFnlwdt() {
        return fnlwdt;
    }

    public Integer getFnordr() {
        return fnordr;
    }

    public Integer getFnphgt() {
        return fnphgt;
    }

    public Integer getFnplft() {
        return fnplft;
    }

    public Integer getFnptop() {
        return fnptop;
    }

    public Integer getFnpwdt() {
        return fnpwdt;
    }

    public String getFsdbfn() {
        return fsdbfn;
    }

    public String getFsfldn() {
        return fsfldn;
    }

    public String getFsfldt() {
        return fsfldt;
    }

    public String getFsfrmn() {
        return fsfrmn;
    }

    public Character getFsftyp() {
        return fsftyp;
    }

    public String getFslstf() {
        return fslstf;
    }

    public String getFsprnt() {
        return fsprnt;
    }

    /**
     * Returns false for any definition whose fbprio was never set, since TsffdfExt does not fill
     * it.
     */
    public boolean isFbprio() {
        return fbprio;
    }

    public void setFbacce(Byte fbacce) {
        this.fbacce = fbacce;
    }

    /**
     * Takes a primitive byte, so callers holding a wider number must narrow it first.
     */
    public void setFbcanr(byte fbcanr) {
        this.fbcanr = fbcanr;
    }

    public void setFbflde(int fbflde) {
        this.fbflde = fbflde;
    }

    public void setFbfldr(int fbfldr) {
        this.fbfldr = fbfldr;
    }

    public void setFbprio(boolean fbprio) {
        this.fbprio = fbprio;
    }

    public void setFnlhgt(Integer fnlhgt) {
        this.fnlhgt = fnlhgt;
    }

    public void setFnllft(Integer fnllft) {
        this.fnllft = fnllft;
    }

    public void setFnltop(Integer fnltop) {
        this.fnltop = fnltop;
    }

    public void setFnlwdt(Integer fnlwdt) {
        this.fnlwdt = fnlwdt;
    }

    public void setFnordr(Integer fnordr) {
        this.fnordr = fnordr;
    }

    public void setFnphgt(Integer fnphgt) {
        this.fnphgt = fnphgt;
    }

    public void setFnplft(Integer fnplft) {
        this.fnplft = fnplft;
    }

    public void setFnptop(Integer fnptop) {
        this.fnptop = fnptop;
    }

    public void setFnpwdt(Integer fnpwdt) {
        this.fnpwdt = fnpwdt;
    }

    public void setFsdbfn(String fsdbfn) {
        this.fsdbfn = fsdbfn;
    }

    public void setFsfldn(String fsfldn) {
        this.fsfldn = fsfldn;
    }

    public void setFsfldt(String fsfldt) {
        this.fsfldt = fsfldt;
    }

    public void setFsfrmn(String fsfrmn) {
        this.fsfrmn = fsfrmn;
    }

    public void setFsftyp(Character fsftyp) {
        this.fsftyp = fsftyp;
    }

    public void setFslstf(String fslstf) {
        this.fslstf = fslstf;
    }

    public void setFsprnt(String fsprnt) {
        this.fsprnt = fsprnt;

    }
}
