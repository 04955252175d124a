/*
 * Plain mutable holder with fourteen fields, each with a getter and a setter, and no logic or
 * database access. Every field is a boxed or reference type, so an unset value is null, and
 * unboxing it, for example passing getFbdele() where a byte is expected, throws a
 * NullPointerException.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tsalrt {
	
	private Byte fbarch;
	/**
	 * Here fbdele is a Byte, whereas Tdtact and Tdtitl use boolean and Tdvip0 uses int, so copying
	 * it between these classes needs a conversion.
	 */
	private Byte fbdele;
	/**
	 * A Short, the only short-typed field among these holders.
	 */
	private Short fbtype;
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private Byte fnstat;
	private String fsdelu;
	private String fsnote;
	private String idalrt;
	private String idform;
	private String idinsu;
	private String idmngr;
	private String idreco;

	public Byte getFbarch() {
		return fbarch;
	}

	public Byte getFbdele() {
		return fbdele;
	}

	public Short getFbtype() {
		return fbtype;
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

	public Byte getFnstat() {
		return fnstat;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsnote() {
		return fsnote;
	}

	public String getIdalrt() {
		return idalrt;
	}

	public String getIdform() {
		return idform;
	}

	public String getIdinsu() {
		return idinsu;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getIdreco() {
		return idreco;
	}

	public void setFbarch(Byte fbarch) {
		this.fbarch = fbarch;
	}

	public void setFbdele(Byte fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbtype(Short fbtype) {
		this.fbtype = fbtype;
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

	public void setFnstat(Byte fnstat) {
		this.fnstat = fnstat;
	}

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFsnote(String fsnote) {
		this.fsnote = fsnote;
	}

	public void setIdalrt(String idalrt) {
		this.idalrt = idalrt;
	}

	public void setIdform(String idform) {
		this.idform = idform;
	}

	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	public void setIdreco(String idreco) {
		this.idreco = idreco;
	}

}
