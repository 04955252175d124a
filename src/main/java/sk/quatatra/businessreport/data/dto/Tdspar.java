/*
 * Holds one row of the TDSPAR table as plain fields, with a getter and a setter for each and no
 * other logic. Setters store values unchanged. Several String getters and getFndelv replace
 * missing values with "" or 0, so callers can display them without null checks. TdsparExt fills
 * these fields from database cursors. Within this document, fnequi, vssupp, fsprod, fsprgp and
 * fssptp are filled by its detail read, which takes them from joined tables or computes them.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * 
 * Klasa ktora reprezentuje tabulku TDSPAR.
 *
 */
public class Tdspar {

    /**
     * Key column; TdsparExt uses it as the id for reads, refresh and setId. All fields are
     * nullable wrappers except fbdele and cbcrit, which are primitive booleans and read as false
     * until set.
     */
    private String idspar;
    private String fsspnb;
    private String fsspnm;
    private Byte fnwarr;
    private String fsmsun;
    private String idsupp;
    private String idcurr;
    private Float fccurr;
    private Float fcdpf1;
    private Float fcdpf2;
    private Float fcdpf3;
    private Float fcfpf1;
    private Float fcfpf2;
    private Float fcfpf3;
    private Short fnvatv;
    private boolean fbdele;
    private Date fdlupd;
    private String fsdelu;
    private Date fddelt;
    private Integer fnpack;
    private String fscurr;
    private String idprct;
    private String idprod;
    private String fsdesc;
    private Float fnsmst;
    private Float fnsmfs;
    private Integer fnainc;
    private String idinsu;
    private String fmdesc;
    private Integer fndelv;
    private String fsprgp;
    private String fsprod;
    private String fssptp;
    /**
     * In the detail read this holds a computed difference rather than a stored column: the FNSMST
     * of the tdcmpb row matched by IDPRNT minus this row's FNSMST.
     */
    private Float fnequi;
    private String vssupp;
    /**
     * Filled from the FBCRIT column, aliased as CBCRIT, by the detail read, where only a stored
     * value of exactly 1 makes it true.
     */
    private boolean cbcrit;

    public String getIdspar() {
        return idspar;
    }

    public String getFsspnb() {
        // A null or whitespace-only value becomes "". Any other value is returned untrimmed, so "
        // AB " comes back as " AB " while "   " comes back as "". The other String getters written
        // this way behave the same.
        return fsspnb != null && fsspnb.trim().length() > 0 ? fsspnb : "";
    }

    public String getFsspnm() {
        return fsspnm != null && fsspnm.trim().length() > 0 ? fsspnm : "";
    }

    public Byte getFnwarr() {
        return fnwarr;
    }

    public String getFsmsun() {
        return fsmsun;
    }

    public String getIdsupp() {
        return idsupp;
    }

    public String getIdcurr() {
        return idcurr;
    }

    public Float getFccurr() {
        return fccurr;
    }

    public Float getFcdpf1() {
        return fcdpf1;
    }

    public Float getFcdpf2() {
        return fcdpf2;
    }

    public Float getFcdpf3() {
        return fcdpf3;
    }

    public Float getFcfpf1() {
        return fcfpf1;
    }

    public Float getFcfpf2() {
        return fcfpf2;
    }

    public Float getFcfpf3() {
        return fcfpf3;
    }

    public Short getFnvatv() {
        return fnvatv;
    }

    public boolean isFbdele() {
        return fbdele;
    }

    public Date getFdlupd() {
        return fdlupd;
    }

    public String getFsdelu() {
        return fsdelu;
    }

    public Date getFddelt() {
        return fddelt;
    }

    public Integer getFnpack() {
        return fnpack;
    }

    public String getFscurr() {
        return fscurr;
    }

    public String getIdprct() {
        return idprct;
    }

    public String getIdprod() {
        return idprod;
    }

    public String getFsdesc() {
        return fsdesc != null && fsdesc.trim().length() > 0 ? fsdesc : "";
    }

    public Float getFnsmst() {
        return fnsmst;
    }

    public Float getFnsmfs() {
        return fnsmfs;
    }

    public Integer getFnainc() {
        return fnainc;
    }

    public String getIdinsu() {
        return idinsu;
    }

    public String getFmdesc() {
        return fmdesc != null && fmdesc.trim().length() > 0 ? fmdesc : "";
    }

    public Integer getFndelv() {
        // Null becomes 0, so callers cannot tell a missing value from a stored 0.
        return fndelv != null ? fndelv : 0;
    }

    public String getFsprgp() {
        return fsprgp != null && fsprgp.trim().length() > 0 ? fsprgp : "";
    }

    public String getFsprod() {
        return fsprod != null && fsprod.trim().length() > 0 ? fsprod : "";
    }

    public String getFssptp() {
        return fssptp != null && fssptp.trim().length() > 0 ? fssptp : "";
    }

    public Float getFnequi() {
        return fnequi;
    }

    /**
     * Filled by the detail read from FSNCOM of the tdcomp row whose IDCOMP matches idsupp. It is
     * null when no such row exists or after fetchRow, which does not read it.
     */
    public String getVssupp() {
        return vssupp;
    }

	public boolean isCbcrit() {
		return cbcrit;
	}

	public void setCbcrit(boolean cbcrit) {
		this.cbcrit = cbcrit;
	}

	public void setIdspar(String idspar) {
		this.idspar = idspar;
	}

	public void setFsspnb(String fsspnb) {
		this.fsspnb = fsspnb;
	}

	public void setFsspnm(String fsspnm) {
		this.fsspnm = fsspnm;
	}

	public void setFnwarr(Byte fnwarr) {
		this.fnwarr = fnwarr;
	}

	public void setFsmsun(String fsmsun) {
		this.fsmsun = fsmsun;
	}

	public void setIdsupp(String idsupp) {
		this.idsupp = idsupp;
	}

	public void setIdcurr(String idcurr) {
		this.idcurr = idcurr;
	}

	public void setFccurr(Float fccurr) {
		this.fccurr = fccurr;
	}

	public void setFcdpf1(Float fcdpf1) {
		this.fcdpf1 = fcdpf1;
	}

	public void setFcdpf2(Float fcdpf2) {
		this.fcdpf2 = fcdpf2;
	}

	public void setFcdpf3(Float fcdpf3) {
		this.fcdpf3 = fcdpf3;
	}

	public void setFcfpf1(Float fcfpf1) {
		this.fcfpf1 = fcfpf1;
	}

	public void setFcfpf2(Float fcfpf2) {
		this.fcfpf2 = fcfpf2;
	}

	public void setFcfpf3(Float fcfpf3) {
		this.fcfpf3 = fcfpf3;
	}

	public void setFnvatv(Short fnvatv) {
		this.fnvatv = fnvatv;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	public void setFnpack(Integer fnpack) {
		this.fnpack = fnpack;
	}

	public void setFscurr(String fscurr) {
		this.fscurr = fscurr;
	}

	public void setIdprct(String idprct) {
		this.idprct = idprct;
	}

	public void setIdprod(String idprod) {
		this.idprod = idprod;
	}

	/**
	 * Stores the value as given; blank input only turns into "" when read through getFsdesc.
	 */
	public void setFsdesc(String fsdesc) {
		this.fsdesc = fsdesc;
	}

	public void setFnsmst(Float fnsmst) {
		this.fnsmst = fnsmst;
	}

	public void setFnsmfs(Float fnsmfs) {
		this.fnsmfs = fnsmfs;
	}

	public void setFnainc(Integer fnainc) {
		this.fnainc = fnainc;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setFmdesc(String fmdesc) {
		this.fmdesc = fmdesc;
	}

	/**
	 * Accepts null; getFndelv then reports 0.
	 */
	public void setFndelv(Integer fndelv) {
		this.fndelv = fndelv;
	}

	public void setFsprgp(String fsprgp) {
		this.fsprgp = fsprgp;
	}

	public void setFsprod(String fsprod) {
		this.fsprod = fsprod;
	}

	public void setFssptp(String fssptp) {
		this.fssptp = fssptp;
	}

	public void setFnequi(Float fnequi) {
		this.fnequi = fnequi;
	}

	public void setVssupp(String vssupp) {
		this.vssupp = vssupp;
	}

}
