/*
 * Plain data holder for the columns that TdcbopExt reads from and writes to TDCBOP, with one
 * private field and a getter and setter per column. Every accessor only stores or returns its
 * field and does no validation, so any null or default values come from the subclass.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdcbop {
	/** Date of the last update */
	private Date fdlupd;
	/** Sign record deleting */
	private boolean fbdele;
	/** Deletion date */
	private Date fddelt;
	/** User who deleted the record */
	private String fsdelu;
	/**
	 * Read from IDBOPP and written back unchanged by the subclass's INSERT.
	 */
	private String idbopp;
	/** Reference to the table TDCONT */
	private String idcont;
	private String idcomp;
	/**
	 * Holds the row's own id; TdcbopExt.getId and setId map to this field.
	 */
	private String idcbop;
	private String idexco;
	private String idposi;
	/** Creation date */
	private Date fdinst;
	/**
	 * This field and fspacc are set to empty strings by the TdcbopExt constructor because they are
	 * listed as not-null columns that are otherwise unused.
	 */
	private String fsuacc;
	private String fspacc;
	/** User who created a record */
	private String idinsu;

	public Date getFddelt() {
		return this.fddelt;
	}

	public Date getFdinst() {
		return this.fdinst;
	}
	
	public Date getFdlupd() {
		return this.fdlupd;
	}

	public String getFsdelu() {
		return this.fsdelu;
	}

	public String getFspacc() {
		return this.fspacc;
	}

	public String getFsuacc() {
		return this.fsuacc;
	}

	public String getIdbopp() {
		return this.idbopp;
	}

	public String getIdcbop() {
		return this.idcbop;
	}

	public String getIdcomp() {
		return this.idcomp;
	}

	public String getIdcont() {
		return this.idcont;
	}

	public String getIdexco() {
		return this.idexco;
	}

	public String getIdinsu() {
		return this.idinsu;
	}

	public String getIdposi() {
		return this.idposi;
	}
	
	/**
	 * True only when the stored FBDELE value was 1; readers in TdcbopExt skip rows where it is
	 * set.
	 */
	public boolean isFbdele() {
		return this.fbdele;
	}

	public void setFbdele(boolean b) {
		this.fbdele = b;
	}

	public void setFddelt(Date date) {
		this.fddelt = date;
	}

	public void setFdinst(Date date) {
		this.fdinst = date;
	}

	public void setFdlupd(Date date) {
		this.fdlupd = date;
	}

	public void setFsdelu(String s) {
		this.fsdelu = s;
	}

	public void setFspacc(String s) {
		this.fspacc = s;
	}

	public void setFsuacc(String s) {
		this.fsuacc = s;
	}

	public void setIdbopp(String s) {
		this.idbopp = s;
	}

	public void setIdcbop(String s) {
		this.idcbop = s;
	}

	public void setIdcomp(String s) {
		this.idcomp = s;
	}

	public void setIdcont(String s) {
		this.idcont = s;
	}
	public void setIdexco(String s) {
		this.idexco = s;
	}

	public void setIdinsu(String s) {
		this.idinsu = s;
	}

	public void setIdposi(String s) {
		this.idposi = s;
	}
}
