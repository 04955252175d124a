/*
 * Holds one TSSATN row as plain fields with getters and setters and contains no logic. It is
 * Serializable, with a fixed serialVersionUID.
 */
package sk.quatatra.businessreport.data.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The persistent class for the TSSATN database table.
 * 
 */

public class Tssatn implements Serializable {
	/**
	 * Changing this value stops instances serialized under the old value from deserializing.
	 */
	private static final long	serialVersionUID	= 1L;

	// fields
	private Boolean				fbarch;
	/**
	 * fbdele is a primitive boolean and defaults to false. fbarch is a Boolean, so it can also be
	 * null.
	 */
	private boolean				fbdele;
	/**
	 * The Date getters return the stored references, so callers that mutate a returned Date also
	 * change this object.
	 */
	private Date				fddelt;
	private Date				fdinst;
	private Date				fdlupd;
	private String				fsdelu;
	private String				idinsu;
	private String				idmngr;
	private String				idserv;
	private String				idsint;

	public Boolean getFbarch() {
		return fbarch;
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

	public String getFsdelu() {
		return fsdelu;
	}

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getIdserv() {
		return idserv;
	}

	public String getIdsint() {
		return idsint;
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

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}

	public void setIdsint(String idsint) {
		this.idsint = idsint;
	}
}
