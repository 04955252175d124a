/*
 * Holds values as plain bean properties layered on TdservBase: three boolean flags, four float
 * measures and twelve string fields, each with its own getter and setter and no logic between
 * them. The only link to the base class is the overridden getIdeqcm/setIdeqcm pair; the other
 * accessors are new here.
 */
package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.data.dto.TdservBase;

public class Tdserv extends TdservBase {	
	
	/**
	 * Booleans start as false until a setter runs, so an unset flag cannot be told apart from a
	 * flag set to false.
	 */
	private boolean fbplan;
	private boolean fbqblc;
	private boolean fbqlty;
	/**
	 * These are primitive floats, so an unset value reads as 0 rather than null, unlike the boxed
	 * Float fields of Tdstck.
	 */
	private float fndwnt;
	private float fnpndr;
	private float fnpnhr;
	private float fnredu;
	private String fseqcm;
	private String fserrc;
	private String fstype;
	private String idcsct;
	/**
	 * Backing field for the overridden getIdeqcm/setIdeqcm. Calls made through those accessors,
	 * including calls from TdservBase code, use this field.
	 */
	private String ideqcm;
	private String idercd;
	private String idlopl;
	private String idlosu;
	private String idreas;
	private String idrequ;
	private String idsolu;
	private String idtmov;

	public float getFndwnt() {
		return fndwnt;
	}

	public float getFnpndr() {
		return fnpndr;
	}

	public float getFnpnhr() {
		return fnpnhr;
	}

	public float getFnredu() {
		return fnredu;
	}

	public String getFseqcm() {
		return fseqcm;
	}

	public String getFserrc() {
		return fserrc;
	}

	public String getFstype() {
		return fstype;
	}

	public String getIdcsct() {
		return idcsct;
	}

	/**
	 * Overrides the base accessor, so reads return this class's ideqcm field.
	 */
	@Override
	public String getIdeqcm() {
		return ideqcm;
	}

	public String getIdercd() {
		return idercd;
	}

	public String getIdlopl() {
		return idlopl;
	}

	public String getIdlosu() {
		return idlosu;
	}

	public String getIdreas() {
		return idreas;
	}

	public String getIdrequ() {
		return idrequ;
	}

	public String getIdsolu() {
		return idsolu;
	}

	public String getIdtmov() {
		return idtmov;
	}

	public boolean isFbplan() {
		return fbplan;
	}

	public boolean isFbqblc() {
		return fbqblc;
	}

	public boolean isFbqlty() {
		return fbqlty;
	}

	public void setFbplan(boolean fbplan) {
		this.fbplan = fbplan;
	}

	public void setFbqblc(boolean fbqblc) {
		this.fbqblc = fbqblc;
	}

	public void setFbqlty(boolean fbqlty) {
		this.fbqlty = fbqlty;
	}

	public void setFndwnt(float fndwnt) {
		this.fndwnt = fndwnt;
	}

	public void setFnpndr(float fnpndr) {
		this.fnpndr = fnpndr;
	}

	public void setFnpnhr(float fnpnhr) {
		this.fnpnhr = fnpnhr;
	}

	public void setFnredu(float fnredu) {
		this.fnredu = fnredu;
	}

	public void setFseqcm(String fseqcm) {
		this.fseqcm = fseqcm;
	}

	public void setFserrc(String fserrc) {
		this.fserrc = fserrc;
	}

	public void setFstype(String fstype) {
		this.fstype = fstype;
	}

	public void setIdcsct(String idcsct) {
		this.idcsct = idcsct;
	}

	/**
	 * Writes only this class's field; it does not call super.setIdeqcm.
	 */
	@Override
	public void setIdeqcm(String ideqcm) {
		this.ideqcm = ideqcm;
	}

	public void setIdercd(String idercd) {
		this.idercd = idercd;
	}

	public void setIdlopl(String idlopl) {
		this.idlopl = idlopl;
	}

	public void setIdlosu(String idlosu) {
		this.idlosu = idlosu;
	}

	public void setIdreas(String idreas) {
		this.idreas = idreas;
	}

	public void setIdrequ(String idrequ) {
		this.idrequ = idrequ;
	}

	public void setIdsolu(String idsolu) {
		this.idsolu = idsolu;
	}

	public void setIdtmov(String idtmov) {
		this.idtmov = idtmov;
	}

}
