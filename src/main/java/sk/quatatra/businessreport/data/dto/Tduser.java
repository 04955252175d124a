/*
 * Plain mutable holder for TDUSER user data: eighteen fields with a getter and setter each, an
 * explicit empty constructor, and no logic. Six flag fields and fsrole are primitive chars, which
 * default to the char value 0 rather than null, while the Dates, Integers and Strings start as
 * null. TduserExt fills only IDUSER, FSUNAM, FSLOGI and FDSYNC from the database, so on objects it
 * returns the remaining fields keep those defaults.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tduser {
    private char fberep;
    private char fberpl;
    private char fbfrep;
    private char fbfsyn;
    private char fbrepl;
    private char fbsync;
    private Date fdlstc;
    private Date fdlstl;
    private Date fdrepl;
    private Date fdsync;
    /**
     * The query filters on FNUSER>0 in TduserExt use the column only in SQL; fnuser itself is
     * never filled there and stays null.
     */
    private Integer fncoid;
    private Integer fnuser;
    private String fsebtc;
    private String fslogi;
    private String fsrepl;
    private char fsrole;
    private String fsunam;
    private String iduser;

    /**
     * Explicit no-argument constructor that TduserExt's constructors call implicitly.
     */
    public Tduser() {
    }

    public char getFberep() {
        return fberep;
    }

    public char getFberpl() {
        return fberpl;
    }

    public char getFbfrep() {
        return fbfrep;
    }

    public char getFbfsyn() {
        return fbfsyn;
    }

    public char getFbrepl() {
        return fbrepl;
    }

    public char getFbsync() {
        return fbsync;
    }

    public Date getFdlstc() {
        return fdlstc;
    }

    public Date getFdlstl() {
        return fdlstl;
    }

    public Date getFdrepl() {
        return fdrepl;
    }

    public Date getFdsync() {
        return fdsync;
    }

    public Integer getFncoid() {
        return fncoid;
    }

    public Integer getFnuser() {
        return fnuser;
    }

    public String getFsebtc() {
        return fsebtc;
    }

    public String getFslogi() {
        return fslogi;
    }

    public String getFsrepl() {
        return fsrepl;
    }

    public char getFsrole() {
        return fsrole;
    }

    public String getFsunam() {
        return fsunam;
    }

    public String getIduser() {
        return iduser;
    }

    public void setFberep(char fberep) {
        this.fberep = fberep;
    }

    public void setFberpl(char fberpl) {
        this.fberpl = fberpl;
    }

    public void setFbfrep(char fbfrep) {
        this.fbfrep = fbfrep;
    }

    public void setFbfsyn(char fbfsyn) {
        this.fbfsyn = fbfsyn;
    }

    public void setFbrepl(char fbrepl) {
        this.fbrepl = fbrepl;
    }

    public void setFbsync(char fbsync) {
        this.fbsync = fbsync;
    }

    public void setFdlstc(Date fdlstc) {
        this.fdlstc = fdlstc;
    }

    public void setFdlstl(Date fdlstl) {
        this.fdlstl = fdlstl;
    }

    public void setFdrepl(Date fdrepl) {
        this.fdrepl = fdrepl;
    }

    public void setFdsync(Date fdsync) {
        this.fdsync = fdsync;
    }

    public void setFncoid(Integer fncoid) {
        this.fncoid = fncoid;
    }

    public void setFnuser(Integer fnuser) {
        this.fnuser = fnuser;
    }

    public void setFsebtc(String fsebtc) {
        this.fsebtc = fsebtc;
    }

    public void setFslogi(String fslogi) {
        this.fslogi = fslogi;
    }

    public void setFsrepl(String fsrepl) {
        this.fsrepl = fsrepl;
    }

    public void setFsrole(char fsrole) {
        this.fsrole = fsrole;
    }

    public void setFsunam(String fsunam) {
        this.fsunam = fsunam;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

}
