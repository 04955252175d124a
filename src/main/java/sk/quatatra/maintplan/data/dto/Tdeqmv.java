/*
 * Holds one record's values as private fields, each read and written through a plain getter and
 * setter with no validation. Date fields are stored and returned by reference, so a caller that
 * mutates a passed-in or returned Date also changes the value held here.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

/**
 * No constructor is declared, so the default one leaves every reference field null and fbdele
 * false.
 */
public class Tdeqmv {
    
    private String ideqmv;
    private String ideqbc;
    private String idtype;
    private String fsstat;
    private String idsubs;
    private Date fddatf;
    private Date fddatt;
    private String fsloca;
    private String idmngr;
    private Date fdinst;
    private String idinsu;
    /**
     * fbdele is a primitive, so it is never null and defaults to false.
     */
    private boolean fbdele;
    private Date fdlupd;
    private String fsdelu;
    /**
     * fbarch is a boxed Boolean, so unlike fbdele it can be null to mean the value was never set.
     */
    private Boolean fbarch;
    private String idrent;
    private Date fddelt;
    private Date fddret;
    private String idcomp;
    private String idlopl;
    private String fsnote;
    private String idcsct;
    private String idlosu;
    private String idcont;
    private String idsdwn;

    /**
     * Returns null when fbarch was never set; using the result directly in a condition then throws
     * NullPointerException on unboxing.
     */
    public Boolean getFbarch() {
	return fbarch;
    }

    public Date getFddatf() {
	return fddatf;
    }

    public Date getFddatt() {
	return fddatt;
    }

    public Date getFddelt() {
	return fddelt;
    }

    public Date getFddret() {
	return fddret;
    }

    public Date getFdinst() {
	return fdinst;
    }

    public Date getFdlupd() {
	return fdlupd;
    }

    public String getFsdelu() {
	return fsdelu;
    }

    public String getFsloca() {
	return fsloca;
    }

    public String getFsnote() {
	return fsnote;
    }

    public String getFsstat() {
	return fsstat;
    }

    public String getIdcomp() {
	return idcomp;
    }

    public String getIdcont() {
	return idcont;
    }

    public String getIdcsct() {
	return idcsct;
    }

    public String getIdeqbc() {
	return ideqbc;
    }

    public String getIdeqmv() {
	return ideqmv;
    }

    public String getIdinsu() {
	return idinsu;
    }

    public String getIdlopl() {
	return idlopl;
    }

    public String getIdlosu() {
	return idlosu;
    }

    public String getIdmngr() {
	return idmngr;
    }

    public String getIdrent() {
	return idrent;
    }

    public String getIdsdwn() {
	return idsdwn;
    }

    public String getIdsubs() {
	return idsubs;
    }

    public String getIdtype() {
	return idtype;
    }

    /**
     * The is prefix follows the JavaBeans convention for a primitive boolean; the boxed fbarch
     * uses get instead.
     */
    public boolean isFbdele() {
	return fbdele;
    }

    /**
     * Accepts null, and getFbarch then returns null unchanged.
     */
    public void setFbarch(Boolean fbarch) {
	this.fbarch = fbarch;
    }

    /**
     * Takes a primitive, so this flag cannot be cleared back to an unset state.
     */
    public void setFbdele(boolean fbdele) {
	this.fbdele = fbdele;
    }

    public void setFddatf(Date fddatf) {
	this.fddatf = fddatf;
    }

    public void setFddatt(Date fddatt) {
	this.fddatt = fddatt;
    }

    public void setFddelt(Date fddelt) {
	this.fddelt = fddelt;
    }

    public void setFddret(Date fddret) {
	this.fddret = fddret;
    }

    public void setFdinst(Date fdinst) {
	this.fdinst = fdinst;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object are visible through
     * getFdlupd.
     */
    public void setFdlupd(Date fdlupd) {
	this.fdlupd = fdlupd;
    }

    public void setFsdelu(String fsdelu) {
	this.fsdelu = fsdelu;
    }

    public void setFsloca(String fsloca) {
	this.fsloca = fsloca;
    }

    public void setFsnote(String fsnote) {
	this.fsnote = fsnote;
    }

    public void setFsstat(String fsstat) {
	this.fsstat = fsstat;
    }

    public void setIdcomp(String idcomp) {
	this.idcomp = idcomp;
    }

    public void setIdcont(String idcont) {
	this.idcont = idcont;
    }

    public void setIdcsct(String idcsct) {
	this.idcsct = idcsct;
    }

    public void setIdeqbc(String ideqbc) {
	this.ideqbc = ideqbc;
    }

    public void setIdeqmv(String ideqmv) {
	this.ideqmv = ideqmv;
    }

    public void setIdinsu(String idinsu) {
	this.idinsu = idinsu;
    }

    public void setIdlopl(String idlopl) {
	this.idlopl = idlopl;
    }

    public void setIdlosu(String idlosu) {
	this.idlosu = idlosu;
    }

    public void setIdmngr(String idmngr) {
	this.idmngr = idmngr;
    }

    public void setIdrent(String idrent) {
	this.idrent = idrent;
    }

    public void setIdsdwn(String idsdwn) {
	this.idsdwn = idsdwn;
    }

    public void setIdsubs(String idsubs) {
	this.idsubs = idsubs;
    }

    public void setIdtype(String idtype) {
	this.idtype = idtype;
    }
}
