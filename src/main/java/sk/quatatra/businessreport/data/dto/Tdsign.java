/*
 * Carries the values written as the columns of the tdsign table by TdsignExt, with one getter and
 * setter per field and no other logic. It is Serializable so its instances can go through Java
 * object serialization.
 */
package sk.quatatra.businessreport.data.dto;

import java.io.Serializable;
import java.util.Date;

public class Tdsign implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Date fields are stored and returned by reference, so later changes to the caller's Date show
	 * through the getters.
	 */
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private String fsdelu;
	private String fssign;
	private String idinsu;
	private String idserv;
	private String idsign;
	/**
	 * Primitive boolean, false by default, matching the 0 that TdsignExt writes for FBDELE.
	 */
	private boolean fbdele;

	public Date getFddelt() {
		return fddelt;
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
	
	public String getFssign() {
		return fssign;
	}
	
	public String getIdinsu() {
		return idinsu;
	}
	
	public String getIdserv() {
		return idserv;
	}
	
	public String getIdsign() {
		return idsign;
	}
	
	public boolean isFbdele() {
		return fbdele;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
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
	
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}
	
	public void setFssign(String fssign) {
		this.fssign = fssign;
	}
	
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}
	
	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}
	
	public void setIdsign(String idsign) {
		this.idsign = idsign;
	}
	
}
