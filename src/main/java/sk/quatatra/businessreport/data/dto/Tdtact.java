/*
 * Plain mutable holder for one TDTACT row, filled by TdtactExt.read: ten private fields, each with
 * a getter and a setter and no logic, so every value is whatever the last setter call stored.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdtact {
	/**
	 * The two primitive booleans default to false, so an object that no read filled reports false
	 * for fbdele and fbkwrd rather than null.
	 */
	private boolean fbdele;
	/**
	 * The boxed and reference fields start as null until a setter runs.
	 */
	private Byte fbgpst;
	private boolean fbkwrd;
	private Date fddelt;
	private Date fdlupd;
	private Integer fnicon;
	private String fsdelu;
	private String fstact;
	private String idtact;
	private String idttim;
	
	public Byte getFbgpst() {
		return fbgpst;
	}

	public Date getFddelt() {
		return fddelt;
	}

	public Date getFdlupd() {
		return fdlupd;
	}

	public Integer getFnicon() {
		return fnicon;
	}
	
	public String getFsdelu() {
		return fsdelu;
	}

	public String getFstact() {
		return fstact;
	}

	public String getIdtact() {
		return idtact;
	}
	
	public String getIdttim() {
		return idttim;
	}
	
	public boolean isFbdele() {
		return fbdele;
	}
	
	public boolean isFbkwrd() {
		return fbkwrd;
	}
	
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbgpst(Byte fbgpst) {
		this.fbgpst = fbgpst;
	}

	public void setFbkwrd(boolean fbkwrd) {
		this.fbkwrd = fbkwrd;
	}

	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	public void setFnicon(Integer fnicon) {
		this.fnicon = fnicon;
	}
	
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFstact(String fstact) {
		this.fstact = fstact;
	}

	public void setIdtact(String idtact) {
		this.idtact = idtact;
	}

	public void setIdttim(String idttim) {
		this.idttim = idttim;
	}
}
