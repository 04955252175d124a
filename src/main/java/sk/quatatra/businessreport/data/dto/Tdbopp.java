/*
 * Holds one set of values in private fields, each reachable only through a plain getter and setter
 * that pass the value in or out with no checks, conversion or derived result. Fields typed String,
 * Float, Boolean, Byte, Character or Date start as null. The primitive fields fnayre, fnwght,
 * fbdele and fbgbop start as 0 or false and can never be null. No setter touches any field but its
 * own, so setters can be called in any order and any subset may be left unset. Date values are
 * stored and returned by reference, not copied.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and a new instance keeps
 * every field at its default until setters run. equals and hashCode are not overridden, so two
 * instances with the same field values are still unequal and are treated as different keys in
 * hash-based collections.
 */
public class Tdbopp 
{
    /**
     * String fields take any value a setter is given, including null and the empty string; nothing
     * trims them, limits their length or checks their format.
     */
    private String idbopp;
    private String idbopf;
    private String idcomp;
    private String fsnmof;
    private String fsnmbo;
    /**
     * Boxed Float, so null stays distinct from 0.0f, but unboxing a null value in arithmetic or
     * into a float variable throws NullPointerException.
     */
    private Float fccurr;
    private String idcurr;
    /**
     * float keeps only about seven significant digits, so a value such as 16777217 is stored as
     * 16777216, and sums over many of these fields can lose exactness.
     */
    private Float fccur1;
    private String idtrns;
    /**
     * Primitive byte with a range of -128 to 127; it starts at 0 and cannot be null, so an unset
     * value reads the same as an explicit 0.
     */
    private byte fnayre;
    private String fsyear;
    private String idcmpg;
    private String iddepa;
    private String idmngr;
    private String idstag;
    private String fscsts;
    private Float fcdinv;
    private Float fcfinv;
    private Float fcdpto;
    private Float fcfpto;
    private Float fcdrto;
    private Float fcfrto;
    /**
     * Boxed Boolean with three states, null, TRUE and FALSE; its getter is named getFbarch rather
     * than isFbarch, unlike the primitive boolean fields.
     */
    private Boolean fbarch;
    /**
     * java.util.Date is mutable, and this and the other Date fields hold whatever object the
     * setter was given.
     */
    private Date fdinst;
    private Date fdlupd;
    private Date fddelt;
    /**
     * Primitive boolean, false until set; it is read through isFbdele, so code that looks for a
     * getFbdele method will not find one.
     */
    private boolean fbdele;
    private String fsdelu;
    private String fmpbcr;
    private String fsoffn;
    private String idcbop;
    private Date fdoffr;
    private String idgbop;
    /**
     * Same primitive byte range and 0 default as fnayre.
     */
    private byte fnwght;
    private Date fdlact;
    private String idpdm0;
    /**
     * Float like the fc fields, so the same null and precision rules apply.
     */
    private Float fnsmhr;
    private Float fnsmdr;
    private Float fnsmkm;
    private String fsnbop;
    /**
     * Boxed Character holding one UTF-16 code unit or null; a character outside the Basic
     * Multilingual Plane cannot fit in it.
     */
    private Character fbcost;
    private Date fdcntr;
    private Date fdcntd;
    /**
     * Boxed Byte, unlike the primitive fnayre and fnwght, so this one can be null, and unboxing it
     * while null throws NullPointerException.
     */
    private Byte fbtask;
    private String fsuacc;
    private String fspacc;
    private Date fdcrea;
    private String idmgre;
    private Float fcdcnt;
    private Float fcfcnt;
    private Float fcdrcs;
    private Float fcfrcs;
    private Float fcdpcs;
    private Float fcfpcs;
    private Float fcdrmg;
    private Float fcfrmg;
    private Float fcdpmg;
    private Float fcfpmg;
    private Float fcdwin;
    private Float fcfwin;
    private String idwinn;
    private String idsgbc;
    private String iddsch;
    private String idinvs;
    private String fsnote;
    private String fmdesc;
    /**
     * Twenty separate fields, fcdcs0 to fcdcs9 and fcfcs0 to fcfcs9, rather than arrays; code that
     * walks them by the trailing digit must map each digit to its own getter or setter.
     */
    private Float fcdcs0;
    private Float fcfcs0;
    private Float fcdcs1;
    private Float fcfcs1;
    private Float fcdcs2;
    private Float fcfcs2;
    private Float fcdcs3;
    private Float fcfcs3;
    private Float fcdcs4;
    private Float fcfcs4;
    private Float fcdcs5;
    private Float fcfcs5;
    private Float fcdcs6;
    private Float fcfcs6;
    private Float fcdcs7;
    private Float fcfcs7;
    private Float fcdcs8;
    private Float fcfcs8;
    private Float fcdcs9;
    private Float fcfcs9;
    private Date fdddcf;
    private Date fdddcs;
    private Date fdddln;
    private Date fdddvf;
    private Date fdddvs;
    private String idcamp;
    private String fsslvn;
    private String fsrisk;
    private String idprgp;
    private String idprob;
    private String idinsu;
    /**
     * Second primitive boolean, also false by default and read through isFbgbop.
     */
    private boolean fbgbop;
    /**
     * Returns the stored Boolean as is, so a caller testing it in an if must handle null first.
     */
    public Boolean getFbarch() {
        return fbarch;
    }
    /**
     * May return null, and comparing the result with == against a char literal unboxes it and
     * throws when it is null.
     */
    public Character getFbcost() {
        return fbcost;
    }
    /**
     * Returns null, not 0, when the field was never set.
     */
    public Byte getFbtask() {
        return fbtask;
    }
    /**
     * Getters are laid out alphabetically by field name, not in the order the fields are declared.
     */
    public Float getFccur1() {
        return fccur1;
    }
    public Float getFccurr() {
        return fccurr;
    }
    public Float getFcdcnt() {
        return fcdcnt;
    }
    /**
     * Each numbered getter returns only its own field; none adds up or falls back to the others.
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
    public Float getFcdinv() {
        return fcdinv;
    }
    public Float getFcdpcs() {
        return fcdpcs;
    }
    public Float getFcdpmg() {
        return fcdpmg;
    }
    public Float getFcdpto() {
        return fcdpto;
    }
    public Float getFcdrcs() {
        return fcdrcs;
    }
    public Float getFcdrmg() {
        return fcdrmg;
    }
    public Float getFcdrto() {
        return fcdrto;
    }
    public Float getFcdwin() {
        return fcdwin;
    }
    public Float getFcfcnt() {
        return fcfcnt;
    }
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
    public Float getFcfinv() {
        return fcfinv;
    }
    public Float getFcfpcs() {
        return fcfpcs;
    }
    public Float getFcfpmg() {
        return fcfpmg;
    }
    public Float getFcfpto() {
        return fcfpto;
    }
    public Float getFcfrcs() {
        return fcfrcs;
    }
    public Float getFcfrmg() {
        return fcfrmg;
    }
    public Float getFcfrto() {
        return fcfrto;
    }
    public Float getFcfwin() {
        return fcfwin;
    }
    /**
     * Returns the stored Date itself, so calling setTime on the result also changes this object's
     * value.
     */
    public Date getFdcntd() {
        return fdcntd;
    }
    public Date getFdcntr() {
        return fdcntr;
    }
    public Date getFdcrea() {
        return fdcrea;
    }
    public Date getFdddcf() {
        return fdddcf;
    }
    public Date getFdddcs() {
        return fdddcs;
    }
    public Date getFdddln() {
        return fdddln;
    }
    public Date getFdddvf() {
        return fdddvf;
    }
    public Date getFdddvs() {
        return fdddvs;
    }
    /**
     * Null until set; no Date field defaults to the current time.
     */
    public Date getFddelt() {
        return fddelt;
    }
    public Date getFdinst() {
        return fdinst;
    }
    public Date getFdlact() {
        return fdlact;
    }
    public Date getFdlupd() {
        return fdlupd;
    }
    public Date getFdoffr() {
        return fdoffr;
    }
    public String getFmdesc() {
        return fmdesc;
    }
    public String getFmpbcr() {
        return fmpbcr;
    }
    /**
     * Returns a primitive, so an unset field gives 0 rather than null.
     */
    public byte getFnayre() {
        return fnayre;
    }
    /**
     * Like the other Float getters, returns null when the field is unset.
     */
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
     * Primitive byte, 0 when unset.
     */
    public byte getFnwght() {
        return fnwght;
    }
    public String getFscsts() {
        return fscsts;
    }
    public String getFsdelu() {
        return fsdelu;
    }
    public String getFsnbop() {
        return fsnbop;
    }
    public String getFsnmbo() {
        return fsnmbo;
    }
    public String getFsnmof() {
        return fsnmof;
    }
    public String getFsnote() {
        return fsnote;
    }
    public String getFsoffn() {
        return fsoffn;
    }
    public String getFspacc() {
        return fspacc;
    }
    public String getFsrisk() {
        return fsrisk;
    }
    public String getFsslvn() {
        return fsslvn;
    }
    public String getFsuacc() {
        return fsuacc;
    }
    public String getFsyear() {
        return fsyear;
    }
    public String getIdbopf() {
        return idbopf;
    }
    /**
     * Returns the String exactly as stored, with no trimming and no replacement for null.
     */
    public String getIdbopp() {
        return idbopp;
    }
    public String getIdcamp() {
        return idcamp;
    }
    public String getIdcbop() {
        return idcbop;
    }
    public String getIdcmpg() {
        return idcmpg;
    }
    public String getIdcomp() {
        return idcomp;
    }
    public String getIdcurr() {
        return idcurr;
    }
    public String getIddepa() {
        return iddepa;
    }
    public String getIddsch() {
        return iddsch;
    }
    public String getIdgbop() {
        return idgbop;
    }
    public String getIdinsu() {
        return idinsu;
    }
    public String getIdinvs() {
        return idinvs;
    }
    public String getIdmgre() {
        return idmgre;
    }
    public String getIdmngr() {
        return idmngr;
    }
    public String getIdpdm0() {
        return idpdm0;
    }
    public String getIdprgp() {
        return idprgp;
    }
    public String getIdprob() {
        return idprob;
    }
    public String getIdsgbc() {
        return idsgbc;
    }
    public String getIdstag() {
        return idstag;
    }
    public String getIdtrns() {
        return idtrns;
    }
    public String getIdwinn() {
        return idwinn;
    }
    /**
     * Primitive boolean getters use the is prefix; false means the field was either never set or
     * set to false.
     */
    public boolean isFbdele() {
        return fbdele;
    }
    /**
     * Reads false when the field was never set.
     */
    public boolean isFbgbop() {
        return fbgbop;
    }
    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setFbarch(Boolean fbarch) {
        this.fbarch = fbarch;
    }
    /**
     * Takes a Character, so a char argument is autoboxed; null is allowed.
     */
    public void setFbcost(Character fbcost) {
        this.fbcost = fbcost;
    }
    /**
     * Primitive parameter, so this field cannot be cleared back to an unknown state, only set to
     * false.
     */
    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }
    public void setFbgbop(boolean fbgbop) {
        this.fbgbop = fbgbop;
    }
    /**
     * A byte argument is autoboxed, but an int needs a cast first, for example setFbtask((byte)
     * 5).
     */
    public void setFbtask(Byte fbtask) {
        this.fbtask = fbtask;
    }
    /**
     * A float argument is autoboxed, but an int or double argument such as 1 or 1.5 does not
     * compile without an f suffix or cast, for example 1.5f.
     */
    public void setFccur1(Float fccur1) {
        this.fccur1 = fccur1;
    }
    public void setFccurr(Float fccurr) {
        this.fccurr = fccurr;
    }
    public void setFcdcnt(Float fcdcnt) {
        this.fcdcnt = fcdcnt;
    }
    /**
     * Each numbered setter writes only its own field; setting fcdcs0 leaves fcfcs0 and every other
     * field unchanged.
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
    public void setFcdinv(Float fcdinv) {
        this.fcdinv = fcdinv;
    }
    public void setFcdpcs(Float fcdpcs) {
        this.fcdpcs = fcdpcs;
    }
    public void setFcdpmg(Float fcdpmg) {
        this.fcdpmg = fcdpmg;
    }
    public void setFcdpto(Float fcdpto) {
        this.fcdpto = fcdpto;
    }
    public void setFcdrcs(Float fcdrcs) {
        this.fcdrcs = fcdrcs;
    }
    public void setFcdrmg(Float fcdrmg) {
        this.fcdrmg = fcdrmg;
    }
    public void setFcdrto(Float fcdrto) {
        this.fcdrto = fcdrto;
    }
    public void setFcdwin(Float fcdwin) {
        this.fcdwin = fcdwin;
    }
    public void setFcfcnt(Float fcfcnt) {
        this.fcfcnt = fcfcnt;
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
    public void setFcfinv(Float fcfinv) {
        this.fcfinv = fcfinv;
    }
    public void setFcfpcs(Float fcfpcs) {
        this.fcfpcs = fcfpcs;
    }
    public void setFcfpmg(Float fcfpmg) {
        this.fcfpmg = fcfpmg;
    }
    public void setFcfpto(Float fcfpto) {
        this.fcfpto = fcfpto;
    }
    public void setFcfrcs(Float fcfrcs) {
        this.fcfrcs = fcfrcs;
    }
    public void setFcfrmg(Float fcfrmg) {
        this.fcfrmg = fcfrmg;
    }
    public void setFcfrto(Float fcfrto) {
        this.fcfrto = fcfrto;
    }
    public void setFcfwin(Float fcfwin) {
        this.fcfwin = fcfwin;
    }
    /**
     * Stores the caller's Date object without copying it, so changing that object later also
     * changes what getFdcntd returns.
     */
    public void setFdcntd(Date fdcntd) {
        this.fdcntd = fdcntd;
    }
    public void setFdcntr(Date fdcntr) {
        this.fdcntr = fdcntr;
    }
    public void setFdcrea(Date fdcrea) {
        this.fdcrea = fdcrea;
    }
    public void setFdddcf(Date fdddcf) {
        this.fdddcf = fdddcf;
    }
    public void setFdddcs(Date fdddcs) {
        this.fdddcs = fdddcs;
    }
    public void setFdddln(Date fdddln) {
        this.fdddln = fdddln;
    }
    public void setFdddvf(Date fdddvf) {
        this.fdddvf = fdddvf;
    }
    public void setFdddvs(Date fdddvs) {
        this.fdddvs = fdddvs;
    }
    public void setFddelt(Date fddelt) {
        this.fddelt = fddelt;
    }
    public void setFdinst(Date fdinst) {
        this.fdinst = fdinst;
    }
    public void setFdlact(Date fdlact) {
        this.fdlact = fdlact;
    }
    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }
    public void setFdoffr(Date fdoffr) {
        this.fdoffr = fdoffr;
    }
    /**
     * Stores the String as given; empty and null values are both kept as they are.
     */
    public void setFmdesc(String fmdesc) {
        this.fmdesc = fmdesc;
    }
    public void setFmpbcr(String fmpbcr) {
        this.fmpbcr = fmpbcr;
    }
    /**
     * Narrowing to byte wraps around: an int value must be cast, and (byte) 200 stores -56 because
     * 200 - 256 = -56.
     */
    public void setFnayre(byte fnayre) {
        this.fnayre = fnayre;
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
    /**
     * Same byte range as setFnayre; after a cast, values above 127 wrap to negative numbers.
     */
    public void setFnwght(byte fnwght) {
        this.fnwght = fnwght;
    }
    public void setFscsts(String fscsts) {
        this.fscsts = fscsts;
    }
    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }
    public void setFsnbop(String fsnbop) {
        this.fsnbop = fsnbop;
    }
    public void setFsnmbo(String fsnmbo) {
        this.fsnmbo = fsnmbo;
    }
    public void setFsnmof(String fsnmof) {
        this.fsnmof = fsnmof;
    }
    public void setFsnote(String fsnote) {
        this.fsnote = fsnote;
    }
    public void setFsoffn(String fsoffn) {
        this.fsoffn = fsoffn;
    }
    public void setFspacc(String fspacc) {
        this.fspacc = fspacc;
    }
    public void setFsrisk(String fsrisk) {
        this.fsrisk = fsrisk;
    }
    public void setFsslvn(String fsslvn) {
        this.fsslvn = fsslvn;
    }
    public void setFsuacc(String fsuacc) {
        this.fsuacc = fsuacc;
    }
    public void setFsyear(String fsyear) {
        this.fsyear = fsyear;
    }
    public void setIdbopf(String idbopf) {
        this.idbopf = idbopf;
    }
    /**
     * Accepts any value, null included, without comparing it with other instances.
     */
    public void setIdbopp(String idbopp) {
        this.idbopp = idbopp;
    }
    public void setIdcamp(String idcamp) {
        this.idcamp = idcamp;
    }
    public void setIdcbop(String idcbop) {
        this.idcbop = idcbop;
    }
    public void setIdcmpg(String idcmpg) {
        this.idcmpg = idcmpg;
    }
    public void setIdcomp(String idcomp) {
        this.idcomp = idcomp;
    }
    public void setIdcurr(String idcurr) {
        this.idcurr = idcurr;
    }
    public void setIddepa(String iddepa) {
        this.iddepa = iddepa;
    }
    public void setIddsch(String iddsch) {
        this.iddsch = iddsch;
    }
    public void setIdgbop(String idgbop) {
        this.idgbop = idgbop;
    }
    public void setIdinsu(String idinsu) {
        this.idinsu = idinsu;
    }
    public void setIdinvs(String idinvs) {
        this.idinvs = idinvs;
    }
    public void setIdmgre(String idmgre) {
        this.idmgre = idmgre;
    }
    public void setIdmngr(String idmngr) {
        this.idmngr = idmngr;
    }
    public void setIdpdm0(String idpdm0) {
        this.idpdm0 = idpdm0;
    }
    public void setIdprgp(String idprgp) {
        this.idprgp = idprgp;
    }
    public void setIdprob(String idprob) {
        this.idprob = idprob;
    }
    public void setIdsgbc(String idsgbc) {
        this.idsgbc = idsgbc;
    }
    public void setIdstag(String idstag) {
        this.idstag = idstag;
    }
    public void setIdtrns(String idtrns) {
        this.idtrns = idtrns;
    }
    /**
     * Returns void like every setter here, so calls cannot be chained in one expression.
     */
    public void setIdwinn(String idwinn) {
        this.idwinn = idwinn;
    }
    
    
}
