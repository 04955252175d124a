/*
 * A mutable holder for one user row. Each private field has a plain getter and setter with no
 * validation or logic, and there is only the default constructor. TsuusrExt fills an instance
 * column by column from query results, and callers read the values back.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tsuusr {
	private String fbfsyn;
	private Byte fblock;
	private Date fdexpa;
	private Integer fndysa;
	private Integer fnexus;
	private Integer fnprof;
	private Integer fnprvg;
	/**
	 * fnuser is a primitive int, so a new object reports 0 until it is set and the field can never
	 * hold null. The boxed numeric fields, by contrast, start as null.
	 */
	private int fnuser;
	private String fsfunc;
	private String fslogi;
	private String fsmail;
	/**
	 * Holds the FSPASS column exactly as read. savePasswordHash in TsuusrExt writes password
	 * hashes into that same column.
	 */
	private String fspass;
	private Character fstype;
	private String fsukey;
	private String fsunam;
	private Integer ucinative;

	public String getFbfsyn() {
		return fbfsyn;
	}

	public Byte getFblock() {
		return fblock;
	}

	/**
	 * Returns the stored Date instance itself rather than a copy, so a caller that mutates it also
	 * changes this object's value.
	 */
	public Date getFdexpa() {
		return fdexpa;
	}

	public Integer getFndysa() {
		return fndysa;
	}

	public Integer getFnexus() {
		return fnexus;
	}

	public Integer getFnprof() {
		return fnprof;
	}

	public Integer getFnprvg() {
		return fnprvg;
	}

	public int getFnuser() {
		return fnuser;
	}

	public String getFsfunc() {
		return fsfunc;
	}

	public String getFslogi() {
		return fslogi;
	}

	public String getFsmail() {
		return fsmail;
	}

	public String getFspass() {
		return fspass;
	}

	public Character getFstype() {
		return fstype;
	}

	public String getFsukey() {
		return fsukey;
	}

	public String getFsunam() {
		return fsunam;
	}

	public Integer getUcinative() {
		return ucinative;
	}

	public void setFbfsyn(String fbfsyn) {
		this.fbfsyn = fbfsyn;
	}

	public void setFblock(Byte fblock) {
		this.fblock = fblock;
	}

	public void setFdexpa(Date fdexpa) {
		this.fdexpa = fdexpa;
	}

	public void setFndysa(Integer fndysa) {
		this.fndysa = fndysa;
	}

	public void setFnexus(Integer fnexus) {
		this.fnexus = fnexus;
	}

	public void setFnprof(Integer fnprof) {
		this.fnprof = fnprof;
	}

	public void setFnprvg(Integer fnprvg) {
		this.fnprvg = fnprvg;
	}

	public void setFnuser(int fnuser) {
		this.fnuser = fnuser;
	}

	public void setFsfunc(String fsfunc) {
		this.fsfunc = fsfunc;
	}

	public void setFslogi(String fslogi) {
		this.fslogi = fslogi;
	}

	public void setFsmail(String fsmail) {
		this.fsmail = fsmail;
	}

	public void setFspass(String fspass) {
		this.fspass = fspass;
	}

	public void setFstype(Character fstype) {
		this.fstype = fstype;
	}

	public void setFsukey(String fsukey) {
		this.fsukey = fsukey;
	}

	public void setFsunam(String fsunam) {
		this.fsunam = fsunam;
	}

	public void setUcinative(Integer ucinative) {
		this.ucinative = ucinative;
	}
}
