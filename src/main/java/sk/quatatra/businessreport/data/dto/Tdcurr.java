package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Row holder whose fields map one to one to columns of the same name. Date fields are kept by
 * reference, not copied.
 */
public class Tdcurr {

	private boolean	fbdele;

	/**
	 * Boxed, so it may be null. Unboxing a null into a float throws a NullPointerException. Float
	 * keeps only about seven significant digits, so a value like 1.23456789 is not stored exactly.
	 */
	private Float	fccurr;
	
	private Date	fddelt;
	
	private Date	fdinst;

	private Date	fdlupd;

	private String	fscurr;

	private String	fsdelu;
	
	private String	fspacc;
	
	private String fspost;

	private String	fspref;
	
	private String fsuacc;
	
	private String idcurr;
	
	private String idinsu;

	
	/**
	 * @return the fccurr
	 */
	public Float getFccurr() {
		return fccurr;
	}

	
	/**
	 * @return the fddelt
	 */
	public Date getFddelt() {
		return fddelt;
	}

	
	/**
	 * @return the fdinst
	 */
	public Date getFdinst() {
		return fdinst;
	}

	
	/**
	 * @return the fdlupd
	 */
	public Date getFdlupd() {
		return fdlupd;
	}

	
	/**
	 * @return the fscurr
	 */
	public String getFscurr() {
		return fscurr;
	}

	
	/**
	 * @return the fsdelu
	 */
	public String getFsdelu() {
		return fsdelu;
	}

	
	/**
	 * @return the fspacc
	 */
	public String getFspacc() {
		return fspacc;
	}

	
	/**
	 * @return the fspost
	 */
	public String getFspost() {
		return fspost;
	}

	
	/**
	 * @return the fspref
	 */
	public String getFspref() {
		return fspref;
	}

	
	/**
	 * @return the fsuacc
	 */
	public String getFsuacc() {
		return fsuacc;
	}

	
	/**
	 * @return the idcurr
	 */
	public String getIdcurr() {
		return idcurr;
	}

	
	/**
	 * @return the idinsu
	 */
	public String getIdinsu() {
		return idinsu;
	}

	
	/**
	 * @return the fbdele
	 */
	public boolean isFbdele() {
		// Returns false both when unset and when cleared.
		return fbdele;
	}

	
	/**
	 * @param fbdele the fbdele to set
	 */
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	
	/**
	 * @param fccurr the fccurr to set
	 */
	public void setFccurr(Float fccurr) {
		// Accepts null, and getFccurr then returns null.
		this.fccurr = fccurr;
	}

	
	/**
	 * @param fddelt the fddelt to set
	 */
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	
	/**
	 * @param fdinst the fdinst to set
	 */
	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}

	
	/**
	 * @param fdlupd the fdlupd to set
	 */
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	
	/**
	 * @param fscurr the fscurr to set
	 */
	public void setFscurr(String fscurr) {
		this.fscurr = fscurr;
	}

	
	/**
	 * @param fsdelu the fsdelu to set
	 */
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	
	/**
	 * @param fspacc the fspacc to set
	 */
	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}

	
	/**
	 * @param fspost the fspost to set
	 */
	public void setFspost(String fspost) {
		this.fspost = fspost;
	}

	
	/**
	 * @param fspref the fspref to set
	 */
	public void setFspref(String fspref) {
		this.fspref = fspref;
	}

	
	/**
	 * @param fsuacc the fsuacc to set
	 */
	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}

	
	/**
	 * @param idcurr the idcurr to set
	 */
	public void setIdcurr(String idcurr) {
		this.idcurr = idcurr;
	}

	
	/**
	 * @param idinsu the idinsu to set
	 */
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	
}
