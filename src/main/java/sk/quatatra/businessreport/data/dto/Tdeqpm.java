/*
 * Holds one product-model record as mutable fields, each with a plain getter and setter and no
 * validation or derived values. Apart from fbdele, which is a primitive boolean defaulting to
 * false, every field uses a wrapper or reference type and stays null until its setter runs.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdeqpm {
	private boolean fbdele; 
	/**
	 * All Float fields can be null, and using one in arithmetic unboxes it, which throws
	 * NullPointerException when it is unset.
	 */
	private Float fccurr; 
	private Float fcdpf1; 
	private Float fcdpf2; 
	private Float fcdpf3; 
	private Float fcfpf1; 
	private Float fcfpf2; 
	private Float fcfpf3; 
	/**
	 * Setters keep the caller's Date object and getters return that same object, so changes made
	 * through either reference show up in this record.
	 */
	private Date fddelt; 
	private Date fdlupd; 
	private String fmdesc; 
	/**
	 * fnsint, fnwar1, fnwar2, fnwar3 and fnwarr share names with TdeqbcBase fields that are
	 * primitive there. Feeding a null from these getters into the TdeqbcBase setters throws
	 * NullPointerException on unboxing.
	 */
	private Byte fnsint; 
	private Short fnvatv; 
	private Byte fnwar1; 
	private Integer fnwar2; 
	private Integer fnwar3; 
	private Byte fnwarr; 
	private String fsdelu; 
	private String fsdesc; 
	private String fseqnb; 
	private String fseqnm; 
	private String fsfld1; 
	private String fsfld2; 
	private String fsfld3; 
	private String fsmsun; // MEASUREMENT UNITS
	private String idcurr; // CURRENCY CODE
	private String ideqct; // EQUIPMENT CATEGORY CODE
	/**
	 * Shares its name with TdeqbcBase.ideqpm; this class keeps it as a plain string with no check
	 * against any other record.
	 */
	private String ideqpm; // EQUIPMENT PRODUCT MODEL CODE
	private String idprct; // PRODUCT COUNTRY OF ORIGIN
	private String idprgp; // PRODUCT GROUP
	private String idprod; // PARENT PRODUCT
	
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
	public Date getFddelt() {
		return fddelt;
	}
	public Date getFdlupd() {
		return fdlupd;
	}
	public String getFmdesc() {
		return fmdesc;
	}
	/**
	 * Returns the Byte wrapper, so the result may be null and must be checked before use as a
	 * number.
	 */
	public Byte getFnsint() {
		return fnsint;
	}
	public Short getFnvatv() {
		return fnvatv;
	}
	public Byte getFnwar1() {
		return fnwar1;
	}
	public Integer getFnwar2() {
		return fnwar2;
	}
	public Integer getFnwar3() {
		return fnwar3;
	}
	public Byte getFnwarr() {
		return fnwarr;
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
	public String getFsfld1() {
		return fsfld1;
	}
	public String getFsfld2() {
		return fsfld2;
	}
	public String getFsfld3() {
		return fsfld3;
	}
	public String getFsmsun() {
		return fsmsun;
	}
	public String getIdcurr() {
		return idcurr;
	}
	public String getIdeqct() {
		return ideqct;
	}
	public String getIdeqpm() {
		return ideqpm;
	}
	public String getIdprct() {
		return idprct;
	}
	public String getIdprgp() {
		return idprgp;
	}
	public String getIdprod() {
		return idprod;
	}
	/**
	 * The only primitive field, so it reads false on a new instance rather than null.
	 */
	public boolean isFbdele() {
		return fbdele;
	}
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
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
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}
	public void setFmdesc(String fmdesc) {
		this.fmdesc = fmdesc;
	}
	public void setFnsint(Byte fnsint) {
		this.fnsint = fnsint;
	}
	public void setFnvatv(Short fnvatv) {
		this.fnvatv = fnvatv;
	}
	public void setFnwar1(Byte fnwar1) {
		this.fnwar1 = fnwar1;
	}
	public void setFnwar2(Integer fnwar2) {
		this.fnwar2 = fnwar2;
	}
	public void setFnwar3(Integer fnwar3) {
		this.fnwar3 = fnwar3;
	}
	public void setFnwarr(Byte fnwarr) {
		this.fnwarr = fnwarr;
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
	public void setFsfld1(String fsfld1) {
		this.fsfld1 = fsfld1;
	}
	public void setFsfld2(String fsfld2) {
		this.fsfld2 = fsfld2;
	}
	public void setFsfld3(String fsfld3) {
		this.fsfld3 = fsfld3;
	}
	public void setFsmsun(String fsmsun) {
		this.fsmsun = fsmsun;
	}
	public void setIdcurr(String idcurr) {
		this.idcurr = idcurr;
	}
	public void setIdeqct(String ideqct) {
		this.ideqct = ideqct;
	}
	public void setIdeqpm(String ideqpm) {
		this.ideqpm = ideqpm;
	}
	public void setIdprct(String idprct) {
		this.idprct = idprct;
	}
	public void setIdprgp(String idprgp) {
		this.idprgp = idprgp;
	}
	public void setIdprod(String idprod) {
		this.idprod = idprod;
	}
	
	
}
