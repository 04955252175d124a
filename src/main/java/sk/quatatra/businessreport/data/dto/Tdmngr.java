/*
 * Holds one row's fields as a plain bean: each field has a getter and a setter that store or
 * return it with no checks or logic.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdmngr {

	/**
	 * The four byte flags are primitives starting at 0, so they are never null and a new object
	 * has them all at 0.
	 */
	private byte fbacts = 0;
	private byte fbbopp = 0;

	private byte fbcont = 0;

	/**
	 * Starts false for a new object.
	 */
	private boolean fbdele = false;
	private byte fbserv = 0;
	/**
	 * Getters return the stored Date objects themselves, so changing a returned Date changes this
	 * bean.
	 */
	private Date fddelt;
	private Date fdlupd;

	private String fiphot;
	/**
	 * Boxed, unlike the flags, so it can be null. Unboxing a null into a byte throws
	 * NullPointerException. The range is -128 to 127.
	 */
	private Byte fnmlen;

	/**
	 * fnmord and fnsord are boxed Integers that start null, so code that reads them into an int
	 * must check for null first.
	 */
	private Integer fnmord;
	private Integer fnsord;
	/**
	 * All String fields start null and accept any text, including null, through their setters.
	 */
	private String fsdelu;
	private String fsmail;
	private String fsmngn;
	private String fsmob0;
	private String fsmpfx;
	private String fsmpst;
	private String fsname;
	private String fsphon;

	private String fsposi;
	private String fsrout;

	private String fssurn;
	private String fstita;
	private String fstitb;

	private String iddepa;
	private String idmngr;
	private String idprof;

	private String iduser;

	public byte getFbacts() {
		return fbacts;
	}

	public byte getFbbopp() {
		return fbbopp;
	}

	public byte getFbcont() {
		return fbcont;
	}

	public byte getFbserv() {
		return fbserv;
	}

	public Date getFddelt() {
		return fddelt;
	}

	public Date getFdlupd() {
		return fdlupd;
	}

	public String getFiphot() {
		return fiphot;
	}

	public Byte getFnmlen() {
		return fnmlen;
	}

	public Integer getFnmord() {
		return fnmord;
	}

	public Integer getFnsord() {
		return fnsord;
	}

	public String getFsdelu() {
		return fsdelu;
	}

	public String getFsmail() {
		return fsmail;
	}

	public String getFsmngn() {
		return fsmngn;
	}

	public String getFsmob0() {
		return fsmob0;
	}

	public String getFsmpfx() {
		return fsmpfx;
	}

	public String getFsmpst() {
		return fsmpst;
	}

	public String getFsname() {
		return fsname;
	}

	public String getFsphon() {
		return fsphon;
	}

	public String getFsposi() {
		return fsposi;
	}

	public String getFsrout() {
		return fsrout;
	}

	public String getFssurn() {
		return fssurn;
	}

	public String getFstita() {
		return fstita;
	}

	public String getFstitb() {
		return fstitb;
	}

	public String getIddepa() {
		return iddepa;
	}

	public String getIdmngr() {
		return idmngr;
	}

	public String getIdprof() {
		return idprof;
	}

	public String getIduser() {
		return iduser;
	}

	/**
	 * Read as a boolean, unlike the byte flags, which are read through get methods.
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * Setters for the byte flags take any byte value, and nothing limits them to 0 and 1.
	 */
	public void setFbacts(byte fbacts) {
		this.fbacts = fbacts;
	}

	public void setFbbopp(byte fbbopp) {
		this.fbbopp = fbbopp;
	}

	public void setFbcont(byte fbcont) {
		this.fbcont = fbcont;
	}

	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	public void setFbserv(byte fbserv) {
		this.fbserv = fbserv;
	}

	/**
	 * Stores the caller's Date without copying it.
	 */
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	public void setFiphot(String fiphot) {
		this.fiphot = fiphot;
	}

	public void setFnmlen(Byte fnmlen) {
		this.fnmlen = fnmlen;
	}

	public void setFnmord(Integer fnmord) {
		this.fnmord = fnmord;
	}

	public void setFnsord(Integer fnsord) {
		this.fnsord = fnsord;
	}

	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	public void setFsmail(String fsmail) {
		this.fsmail = fsmail;
	}

	public void setFsmngn(String fsmngn) {
		this.fsmngn = fsmngn;
	}

	public void setFsmob0(String fsmob0) {
		this.fsmob0 = fsmob0;
	}

	public void setFsmpfx(String fsmpfx) {
		this.fsmpfx = fsmpfx;
	}

	public void setFsmpst(String fsmpst) {
		this.fsmpst = fsmpst;
	}

	public void setFsname(String fsname) {
		this.fsname = fsname;
	}

	public void setFsphon(String fsphon) {
		this.fsphon = fsphon;
	}

	public void setFsposi(String fsposi) {
		this.fsposi = fsposi;
	}

	public void setFsrout(String fsrout) {
		this.fsrout = fsrout;
	}

	public void setFssurn(String fssurn) {
		this.fssurn = fssurn;
	}

	public void setFstita(String fstita) {
		this.fstita = fstita;
	}

	public void setFstitb(String fstitb) {
		this.fstitb = fstitb;
	}

	public void setIddepa(String iddepa) {
		this.iddepa = iddepa;
	}

	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	public void setIdprof(String idprof) {
		this.idprof = idprof;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}

}
