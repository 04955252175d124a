/*
 * Holds the fields of one Tdercd record, with a getter and setter for each.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdercd {
	
	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	private Boolean fbterm;
	private String fmerds;
	/**
	 * A primitive int, so it reads as 0 until set and cannot hold null, unlike fbterm.
	 */
	private int fpkoef;
	private String fsercd;
	private String fsernm;
	private String idcsan;
	private String iddepa;
	private String idercd;
	private String idsapr;
	private String idsupp;
	private String idtmov;
	
	public Boolean getFbterm() {
		return fbterm;
	}
	public String getFmerds() {
		return fmerds;
	}
	public int getFpkoef() {
		return fpkoef;
	}
	public String getFsercd() {
		return fsercd;
	}
	public String getFsernm() {
		return fsernm;
	}
	public String getIdcsan() {
		return idcsan;
	}
	public String getIddepa() {
		return iddepa;
	}
	public String getIdercd() {
		return idercd;
	}
	public String getIdsapr() {
		return idsapr;
	}
	public String getIdsupp() {
		return idsupp;
	}
	public String getIdtmov() {
		return idtmov;
	}
	public void setFbterm(Boolean fbterm) {
		this.fbterm = fbterm;
	}
	public void setFmerds(String fmerds) {
		this.fmerds = fmerds;
	}
	public void setFpkoef(int fpkoef) {
		this.fpkoef = fpkoef;
	}
	public void setFsercd(String fsercd) {
		this.fsercd = fsercd;
	}
	public void setFsernm(String fsernm) {
		this.fsernm = fsernm;
	}
	
	public void setIdcsan(String idcsan) {
		this.idcsan = idcsan;
	}
	public void setIddepa(String iddepa) {
		this.iddepa = iddepa;
	}
	public void setIdercd(String idercd) {
		this.idercd = idercd;
	}
	public void setIdsapr(String idsapr) {
		this.idsapr = idsapr;
	}
	public void setIdsupp(String idsupp) {
		this.idsupp = idsupp;
	}
	public void setIdtmov(String idtmov) {
		this.idtmov = idtmov;
	} 
	
}
