/*
 * Plain holder for one TSBCEQ row: one field per column, each with a getter and setter, and no
 * logic. TsbceqExt fills it from a query cursor and writes it back through a REPLACE statement.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tsbceq {
    /**
     * Boxed, so it can be null. TsbceqExt writes null as 0 and reads the column as true only when
     * it holds 1.
     */
    private Boolean fbarch;
    /**
     * Primitive, so a new object starts as false. TsbceqExt reads the column as true only when it
     * holds 1.
     */
    private boolean fbdele;
    /**
     * The number columns are boxed, so a field that has not been set stays null rather than zero.
     */
    private Float fcdbkp;
    private Float fcdpds;
    private Float fcdpf1;
    private Float fcdpf2;
    private Float fcfbkp;
    private Float fcfpf1;
    private Float fcfpf2;
    /**
     * TsbceqExt leaves this null when the column is null or holds the text NULL in any letter
     * case. FDLUPD is read the same way.
     */
    private Date fddelt;
    /**
     * Stamped with the current time by TsbceqExt.getInsert, but only on the call that assigns a
     * new IDBCEQ.
     */
    private Date fdinst;
    private Date fdlupd;
    private Float fndmgn;
    private Float fndsct;
    private Float fnofcn;
    private Integer fnordr;
    private Float fnpdsc;
    private Float fnpfcn;

    private Short fnvatv;
    private String fsdelu;
    private String fsdesc;
    private String fseqnb;
    private String fseqnm;
    private String fsmsun;
    private String fsskup;
    /**
     * Null means no id has been assigned yet; TsbceqExt.getInsert then generates one.
     */
    private String idbceq;
    /**
     * After writing, TsbceqExt.save reads the row with this id. It is also the one column that
     * TsbceqExt reports as hidden.
     */
    private String idbopp;
    private String ideqpm;
    /**
     * Set from the session user id on the first getInsert in TsbceqExt.
     */
    private String idinsu;

    public Boolean getFbarch() {
        return fbarch;
    }

    public Float getFcdbkp() {
        return fcdbkp;
    }

    public Float getFcdpds() {
        return fcdpds;
    }

    public Float getFcdpf1() {
        return fcdpf1;
    }

    public Float getFcdpf2() {
        return fcdpf2;
    }

    public Float getFcfbkp() {
        return fcfbkp;
    }

    public Float getFcfpf1() {
        return fcfpf1;
    }

    public Float getFcfpf2() {
        return fcfpf2;
    }

    public Date getFddelt() {
        return fddelt;
    }

    public Date getFdinst() {
        return fdinst;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public Float getFndmgn() {
        return fndmgn;
    }

    public Float getFndsct() {
        return fndsct;
    }

    public Float getFnofcn() {
        return fnofcn;
    }

    public Integer getFnordr() {
        return fnordr;
    }

    public Float getFnpdsc() {
        return fnpdsc;
    }

    public Float getFnpfcn() {
        return fnpfcn;
    }

    public Short getFnvatv() {
        return fnvatv;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public String getFsdesc() {
        return fsdesc;
    }

    public String getFseqnb() {
        return fseqnb;
    }

    public String getFseqnm() {
        return fseqnm;
    }

    public String getFsmsun() {
        return fsmsun;
    }

    public String getFsskup() {
        return fsskup;
    }

    public String getIdbceq() {
        return idbceq;
    }

    public String getIdbopp() {
        return idbopp;
    }

    public String getIdeqpm() {
        return ideqpm;
    }

    public String getIdinsu() {
        return idinsu;
    }

    public boolean isFbdele() {
        return fbdele;
    }

    public void setFbarch(Boolean fbarch) {
        this.fbarch = fbarch;
    }
    public void setFbdele(boolean fbdele) {
        this.fbdele = fbdele;
    }
    public void setFcdbkp(Float fcdbkp) {
        this.fcdbkp = fcdbkp;
    }
    public void setFcdpds(Float fcdpds) {
        this.fcdpds = fcdpds;
    }
    public void setFcdpf1(Float fcdpf1) {
        this.fcdpf1 = fcdpf1;
    }
    public void setFcdpf2(Float fcdpf2) {
        this.fcdpf2 = fcdpf2;
    }
    public void setFcfbkp(Float fcfbkp) {
        this.fcfbkp = fcfbkp;
    }
    public void setFcfpf1(Float fcfpf1) {
        this.fcfpf1 = fcfpf1;
    }
    public void setFcfpf2(Float fcfpf2) {
        this.fcfpf2 = fcfpf2;
    }
    public void setFddelt(Date fddelt) {
        this.fddelt = fddelt;
    }
    public void setFdinst(Date fdinst) {
        this.fdinst = fdinst;
    }
    public void setFdlupd(Date fdlupd) {
        this.fdlupd = fdlupd;
    }
    public void setFndmgn(Float fndmgn) {
        this.fndmgn = fndmgn;
    }
    public void setFndsct(Float fndsct) {
        this.fndsct = fndsct;
    }
    public void setFnofcn(Float fnofcn) {
        this.fnofcn = fnofcn;
    }
    public void setFnordr(Integer fnordr) {
        this.fnordr = fnordr;
    }
    public void setFnpdsc(Float fnpdsc) {
        this.fnpdsc = fnpdsc;
    }
    public void setFnpfcn(Float fnpfcn) {
        this.fnpfcn = fnpfcn;
    }
    public void setFnvatv(Short fnvatv) {
        this.fnvatv = fnvatv;
    }
    public void setFsdelu(String fsdelu) {
        this.fsdelu = fsdelu;
    }
    public void setFsdesc(String fsdesc) {
        this.fsdesc = fsdesc;
    }
    public void setFseqnb(String fseqnb) {
        this.fseqnb = fseqnb;
    }
    public void setFseqnm(String fseqnm) {
        this.fseqnm = fseqnm;
    }
    public void setFsmsun(String fsmsun) {
        this.fsmsun = fsmsun;
    }
    public void setFsskup(String fsskup) {
        this.fsskup = fsskup;
    }
    public void setIdbceq(String idbceq) {
        this.idbceq = idbceq;
    }
    public void setIdbopp(String idbopp) {
        this.idbopp = idbopp;
    }
    public void setIdeqpm(String ideqpm) {
        this.ideqpm = ideqpm;
    }
    public void setIdinsu(String idinsu) {
        this.idinsu = idinsu;
    }
}
