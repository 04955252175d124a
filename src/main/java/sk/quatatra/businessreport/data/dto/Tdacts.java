/*
 * Carries one record as plain mutable state: each value has a private field with a matching getter
 * and setter, and no method validates, converts or links values. Without equals or hashCode, two
 * instances compare only by identity. Its getters include every method ITdactsExt declares, from
 * getFmshar to isFbswrk, yet the class implements neither ITdactsExt nor IPersistence, so an
 * instance cannot be passed where those types are required.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdacts {
    /**
     * Returns a Boolean wrapper that is null until setFbarch runs. Assigning it straight to a
     * boolean unboxes it and throws NullPointerException in that case.
     */
    public Boolean getFbarch() {
        return fbarch;
    }

    /**
     * fbcamp, fbconf and fbsuba are Byte wrappers, so each reads as null when unset rather than 0,
     * and when set holds only -128 to 127.
     */
    public Byte getFbcamp() {
        return fbcamp;
    }

    public Byte getFbconf() {
        return fbconf;
    }

    public Byte getFbsuba() {
        return fbsuba;
    }

    /**
     * Like every Float here, this is null until set and holds about seven significant decimal
     * digits, so larger or finer values come back rounded.
     */
    public Float getFccurr() {
        return fccurr;
    }

    /**
     * One of ten separate fields, fcdcs0 to fcdcs9, with no array or indexed accessor; code that
     * handles all ten must name each getter.
     */
    public Float getFcdcs0() {
        return fcdcs0;
    }

    public Float getFcdcs1() {
        return fcdcs1;
    }

    public Float getFcdcs2() {
        return fcdcs2;
    }

    public Float getFcdcs3() {
        return fcdcs3;
    }

    public Float getFcdcs4() {
        return fcdcs4;
    }

    public Float getFcdcs5() {
        return fcdcs5;
    }

    public Float getFcdcs6() {
        return fcdcs6;
    }

    public Float getFcdcs7() {
        return fcdcs7;
    }

    public Float getFcdcs8() {
        return fcdcs8;
    }

    public Float getFcdcs9() {
        return fcdcs9;
    }

    public Float getFcdexp() {
        return fcdexp;
    }

    /**
     * The fcdrt and fcfrt groups are numbered 1 to 3 only, with no 0 member, unlike the fcdcs and
     * fcfcs series that start at 0.
     */
    public Float getFcdrt1() {
        return fcdrt1;
    }

    public Float getFcdrt2() {
        return fcdrt2;
    }

    public Float getFcdrt3() {
        return fcdrt3;
    }

    /**
     * Second numbered series, fcfcs0 to fcfcs9, kept apart from fcdcs0 to fcdcs9; reading one
     * series never touches the other.
     */
    public Float getFcfcs0() {
        return fcfcs0;
    }

    public Float getFcfcs1() {
        return fcfcs1;
    }

    public Float getFcfcs2() {
        return fcfcs2;
    }

    public Float getFcfcs3() {
        return fcfcs3;
    }

    public Float getFcfcs4() {
        return fcfcs4;
    }

    public Float getFcfcs5() {
        return fcfcs5;
    }

    public Float getFcfcs6() {
        return fcfcs6;
    }

    public Float getFcfcs7() {
        return fcfcs7;
    }

    public Float getFcfcs8() {
        return fcfcs8;
    }

    public Float getFcfcs9() {
        return fcfcs9;
    }

    public Float getFcfexp() {
        return fcfexp;
    }

    public Float getFcfrt1() {
        return fcfrt1;
    }

    public Float getFcfrt2() {
        return fcfrt2;
    }

    public Float getFcfrt3() {
        return fcfrt3;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
     * this record; every Date getter here behaves the same.
     */
    public Date getFdalrm() {
        return fdalrm;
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

    public Date getFdinst() {
        return fdinst;
    }

    public Date getFdinve() {
        return fdinve;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public String getFmdesc() {
        return fmdesc;
    }

    public String getFmshar() {
        return fmshar;
    }

    /**
     * Byte is signed, so a stored value lies between -128 and 127; null means it was never set.
     */
    public Byte getFnperc() {
        return fnperc;
    }

    public Float getFnsmbr() {
        return fnsmbr;
    }

    public Float getFnsmdr() {
        return fnsmdr;
    }

    public Float getFnsmhr() {
        return fnsmhr;
    }

    public Float getFnsmkm() {
        return fnsmkm;
    }

    /**
     * Integer wrapper that stays null until setFnweek runs. fnyear behaves the same, so unboxing
     * either without a null check can throw.
     */
    public Integer getFnweek() {
        return fnweek;
    }

    public Integer getFnyear() {
        return fnyear;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFsgpsc() {
        return fsgpsc;
    }

    public String getFsloca() {
        return fsloca;
    }

    public String getFsnact() {
        return fsnact;
    }

    public String getFspacc() {
        return fspacc;
    }

    public String getFsrecu() {
        return fsrecu;
    }

    public String getFsuacc() {
        return fsuacc;
    }

    /**
     * The four Date fields ftdrff, ftdrft, ftdrtf and ftdrtt are set independently, and nothing
     * here relates one to another.
     */
    public Date getFtdrff() {
        return ftdrff;
    }

    public Date getFtdrft() {
        return ftdrft;
    }

    public Date getFtdrtf() {
        return ftdrtf;
    }

    public Date getFtdrtt() {
        return ftdrtt;
    }

    /**
     * String ids come back exactly as stored, with no trimming or case change, so comparisons
     * elsewhere see whatever the setter received.
     */
    public String getIdactf() {
        return idactf;
    }

    public String getIdacts() {
        return idacts;
    }

    public String getIdbopp() {
        return idbopp;
    }

    public String getIdcact() {
        return idcact;
    }

    public String getIdcamp() {
        return idcamp;
    }

    public String getIdcomp() {
        return idcomp;
    }

    public String getIdcont() {
        return idcont;
    }

    public String getIdcurr() {
        return idcurr;
    }

    public String getIdinsu() {
        return idinsu;
    }

    public String getIdinvc() {
        return idinvc;
    }

    public String getIdmngr() {
        return idmngr;
    }

    public String getIdplan() {
        return idplan;
    }

    public String getIdprnt() {
        return idprnt;
    }

    public String getIdserv() {
        return idserv;
    }

    public String getIdstag() {
        return idstag;
    }

    public String getIdsuba() {
        return idsuba;
    }

    public String getIdtact() {
        return idtact;
    }

    public String getIdtimt() {
        return idtimt;
    }

    public String getIdtplm() {
        return idtplm;
    }

    /**
     * Primitive flag: false both when cleared and when never set, so unlike fbarch it cannot mark
     * an unknown state. fbdele, fbemtr, fbopen, fbswrk, fnevnt, fnprvt and fntodo work the same
     * way.
     */
    public boolean isFbacpt() {
        return fbacpt;
    }

    public boolean isFbdele() {
        return fbdele;
    }

    public boolean isFbemtr() {
        return fbemtr;
    }

    public boolean isFbopen() {
        return fbopen;
    }

    public boolean isFbswrk() {
        return fbswrk;
    }

    public boolean isFnevnt() {
        return fnevnt;
    }

    public boolean isFnprvt() {
        return fnprvt;
    }

    public boolean isFntodo() {
        return fntodo;
    }

    public void setFbacpt(boolean fbacpt) {
        this.fbacpt = fbacpt;
    }

    /**
     * Accepts null, which puts fbarch back into the unset state that getFbarch reports as null.
     */
    public void setFbarch(Boolean fbarch) {
        this.fbarch = fbarch;
    }

    /**
     * Stores any Byte, including null, without a range or value check; setFbconf and setFbsuba do
     * the same.
     */
    public void setFbcamp(Byte fbcamp) {
        this.fbcamp = fbcamp;
    }

    public void setFbconf(Byte fbconf) {
        this.fbconf = fbconf;
    }

    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }

    public void setFbemtr(boolean fbemtr) {
        this.fbemtr = fbemtr;
    }

    public void setFbopen(boolean fbopen) {
        this.fbopen = fbopen;
    }

    public void setFbsuba(Byte fbsuba) {
        this.fbsuba = fbsuba;
    }

    public void setFbswrk(boolean fbswrk) {
        this.fbswrk = fbswrk;
    }

    /**
     * Float setters keep the passed wrapper as is, so a NaN or infinite value is stored unchanged.
     */
    public void setFccurr(Float fccurr) {
        this.fccurr = fccurr;
    }

    /**
     * Each numbered setter writes only its own field; setting fcdcs0 leaves fcdcs1 to fcdcs9
     * untouched.
     */
    public void setFcdcs0(Float fcdcs0) {
        this.fcdcs0 = fcdcs0;
    }

    public void setFcdcs1(Float fcdcs1) {
        this.fcdcs1 = fcdcs1;
    }

    public void setFcdcs2(Float fcdcs2) {
        this.fcdcs2 = fcdcs2;
    }

    public void setFcdcs3(Float fcdcs3) {
        this.fcdcs3 = fcdcs3;
    }

    public void setFcdcs4(Float fcdcs4) {
        this.fcdcs4 = fcdcs4;
    }

    public void setFcdcs5(Float fcdcs5) {
        this.fcdcs5 = fcdcs5;
    }

    public void setFcdcs6(Float fcdcs6) {
        this.fcdcs6 = fcdcs6;
    }

    public void setFcdcs7(Float fcdcs7) {
        this.fcdcs7 = fcdcs7;
    }

    public void setFcdcs8(Float fcdcs8) {
        this.fcdcs8 = fcdcs8;
    }

    public void setFcdcs9(Float fcdcs9) {
        this.fcdcs9 = fcdcs9;
    }

    public void setFcdexp(Float fcdexp) {
        this.fcdexp = fcdexp;
    }

    public void setFcdrt1(Float fcdrt1) {
        this.fcdrt1 = fcdrt1;
    }

    public void setFcdrt2(Float fcdrt2) {
        this.fcdrt2 = fcdrt2;
    }

    public void setFcdrt3(Float fcdrt3) {
        this.fcdrt3 = fcdrt3;
    }

    public void setFcfcs0(Float fcfcs0) {
        this.fcfcs0 = fcfcs0;
    }

    public void setFcfcs1(Float fcfcs1) {
        this.fcfcs1 = fcfcs1;
    }

    public void setFcfcs2(Float fcfcs2) {
        this.fcfcs2 = fcfcs2;
    }

    public void setFcfcs3(Float fcfcs3) {
        this.fcfcs3 = fcfcs3;
    }

    public void setFcfcs4(Float fcfcs4) {
        this.fcfcs4 = fcfcs4;
    }

    public void setFcfcs5(Float fcfcs5) {
        this.fcfcs5 = fcfcs5;
    }

    public void setFcfcs6(Float fcfcs6) {
        this.fcfcs6 = fcfcs6;
    }

    public void setFcfcs7(Float fcfcs7) {
        this.fcfcs7 = fcfcs7;
    }

    public void setFcfcs8(Float fcfcs8) {
        this.fcfcs8 = fcfcs8;
    }

    public void setFcfcs9(Float fcfcs9) {
        this.fcfcs9 = fcfcs9;
    }

    public void setFcfexp(Float fcfexp) {
        this.fcfexp = fcfexp;
    }

    public void setFcfrt1(Float fcfrt1) {
        this.fcfrt1 = fcfrt1;
    }

    public void setFcfrt2(Float fcfrt2) {
        this.fcfrt2 = fcfrt2;
    }

    public void setFcfrt3(Float fcfrt3) {
        this.fcfrt3 = fcfrt3;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to that object show up
     * here; every Date setter in this class does the same.
     */
    public void setFdalrm(Date fdalrm) {
        this.fdalrm = fdalrm;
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

    public void setFdinst(Date fdinst) {
        this.fdinst = fdinst;
    }

    public void setFdinve(Date fdinve) {
        this.fdinve = fdinve;
    }

    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }

    public void setFmdesc(String fmdesc) {
        this.fmdesc = fmdesc;
    }

    public void setFmshar(String fmshar) {
        this.fmshar = fmshar;
    }

    public void setFnevnt(boolean fnevnt) {
        this.fnevnt = fnevnt;
    }

    /**
     * Takes a boxed Byte, so a value computed as an int must be narrowed before the call.
     * Narrowing wraps: 200 becomes -56.
     */
    public void setFnperc(Byte fnperc) {
        this.fnperc = fnperc;
    }

    public void setFnprvt(boolean fnprvt) {
        this.fnprvt = fnprvt;
    }

    public void setFnsmbr(Float fnsmbr) {
        this.fnsmbr = fnsmbr;
    }

    public void setFnsmdr(Float fnsmdr) {
        this.fnsmdr = fnsmdr;
    }

    public void setFnsmhr(Float fnsmhr) {
        this.fnsmhr = fnsmhr;
    }

    public void setFnsmkm(Float fnsmkm) {
        this.fnsmkm = fnsmkm;
    }

    public void setFntodo(boolean fntodo) {
        this.fntodo = fntodo;
    }

    /**
     * Takes an Integer, so null is allowed and leaves fnweek reading as null; setFnyear follows
     * the same rule.
     */
    public void setFnweek(Integer fnweek) {
        this.fnweek = fnweek;
    }

    public void setFnyear(Integer fnyear) {
        this.fnyear = fnyear;
    }

    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }

    public void setFsgpsc(String fsgpsc) {
        this.fsgpsc = fsgpsc;
    }

    public void setFsloca(String fsloca) {
        this.fsloca = fsloca;
    }

    public void setFsnact(String fsnact) {
        this.fsnact = fsnact;
    }

    public void setFspacc(String fspacc) {
        this.fspacc = fspacc;
    }

    public void setFsrecu(String fsrecu) {
        this.fsrecu = fsrecu;
    }

    public void setFsuacc(String fsuacc) {
        this.fsuacc = fsuacc;
    }

    public void setFtdrff(Date ftdrff) {
        this.ftdrff = ftdrff;
    }

    public void setFtdrft(Date ftdrft) {
        this.ftdrft = ftdrft;
    }

    public void setFtdrtf(Date ftdrtf) {
        this.ftdrtf = ftdrtf;
    }

    public void setFtdrtt(Date ftdrtt) {
        this.ftdrtt = ftdrtt;
    }

    public void setIdactf(String idactf) {
        this.idactf = idactf;
    }

    /**
     * Stores the string as given; null is accepted too and later returned by getIdacts.
     */
    public void setIdacts(String idacts) {
        this.idacts = idacts;
    }

    public void setIdbopp(String idbopp) {
        this.idbopp = idbopp;
    }

    public void setIdcact(String idcact) {
        this.idcact = idcact;
    }

    public void setIdcamp(String idcamp) {
        this.idcamp = idcamp;
    }

    public void setIdcomp(String idcomp) {
        this.idcomp = idcomp;
    }

    public void setIdcont(String idcont) {
        this.idcont = idcont;
    }

    public void setIdcurr(String idcurr) {
        this.idcurr = idcurr;
    }

    public void setIdinsu(String idinsu) {
        this.idinsu = idinsu;
    }

    public void setIdinvc(String idinvc) {
        this.idinvc = idinvc;
    }

    public void setIdmngr(String idmngr) {
        this.idmngr = idmngr;
    }

    public void setIdplan(String idplan) {
        this.idplan = idplan;
    }

    public void setIdprnt(String idprnt) {
        this.idprnt = idprnt;
    }

    public void setIdserv(String idserv) {
        this.idserv = idserv;
    }

    public void setIdstag(String idstag) {
        this.idstag = idstag;
    }

    public void setIdsuba(String idsuba) {
        this.idsuba = idsuba;
    }

    public void setIdtact(String idtact) {
        this.idtact = idtact;
    }

    public void setIdtimt(String idtimt) {
        this.idtimt = idtimt;
    }

    public void setIdtplm(String idtplm) {
        this.idtplm = idtplm;
    }

    /**
     * Primitive booleans start as false when an instance is created, so a new record reports every
     * is-flag as false.
     */
    private boolean fbacpt;

    /**
     * Starts as null, as do all the Byte, Float, Integer, Date and String fields below.
     */
    private Boolean fbarch;

    private Byte fbcamp;

    private Byte fbconf;

    private boolean fbdele;

    private boolean fbemtr;

    private boolean fbopen;

    private Byte fbsuba;

    private boolean fbswrk;

    private Float fccurr;

    private Float fcdcs0;

    private Float fcdcs1;

    private Float fcdcs2;

    private Float fcdcs3;

    private Float fcdcs4;

    private Float fcdcs5;

    private Float fcdcs6;

    private Float fcdcs7;

    private Float fcdcs8;

    private Float fcdcs9;

    private Float fcdexp;

    private Float fcdrt1;

    private Float fcdrt2;

    private Float fcdrt3;

    private Float fcfcs0;

    private Float fcfcs1;

    private Float fcfcs2;

    private Float fcfcs3;

    private Float fcfcs4;

    private Float fcfcs5;

    private Float fcfcs6;

    private Float fcfcs7;

    private Float fcfcs8;

    private Float fcfcs9;

    private Float fcfexp;

    private Float fcfrt1;

    private Float fcfrt2;

    private Float fcfrt3;

    private Date fdalrm;

    private Date fddatf;

    private Date fddatt;

    private Date fddelt;

    private Date fdinst;

    private Date fdinve;

    private Date fdlupd;

    private String fmdesc;

    private String fmshar;

    private boolean fnevnt;

    private Byte fnperc;

    private boolean fnprvt;

    private Float fnsmbr;

    private Float fnsmdr;

    private Float fnsmhr;

    private Float fnsmkm;

    private boolean fntodo;

    private Integer fnweek;

    private Integer fnyear;

    private String fsdelu;

    private String fsgpsc;

    private String fsloca;

    private String fsnact;

    private String fspacc;

    private String fsrecu;

    private String fsuacc;

    private Date ftdrff;

    private Date ftdrft;

    private Date ftdrtf;

    private Date ftdrtt;

    private String idactf;

    private String idacts;

    private String idbopp;

    private String idcact;

    private String idcamp;

    private String idcomp;

    private String idcont;

    private String idcurr;

    private String idinsu;

    private String idinvc;

    private String idmngr;

    private String idplan;

    private String idprnt;

    /**
     * Exposed through getIdserv, a getter name that both ITdactsExt and ITssaspExt also declare,
     * though this class implements neither.
     */
    private String idserv;

    private String idstag;

    private String idsuba;

    private String idtact;

    private String idtimt;

    private String idtplm;
}
