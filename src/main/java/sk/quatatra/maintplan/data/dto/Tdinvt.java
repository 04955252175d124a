/*
 * Holds the fields of one TDINVT row with plain getters and setters and no logic. The three
 * numeric fields are boxed Float, so each can hold null as well as a number. Callers must check
 * for null before unboxing.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdinvt {

	private Float fcdpf1;
	private Float fnivam;
	private Float fnstam;
	private String idinvh;
	private String idinvt;
	private String idspar;
	public Float getFcdpf1() {
		return fcdpf1;
	}
	public Float getFnivam() {
		return fnivam;
	}
	public Float getFnstam() {
		return fnstam;
	}
	public String getIdinvh() {
		return idinvh;
	}
	public String getIdinvt() {
		return idinvt;
	}
	public String getIdspar() {
		return idspar;
	}
	public void setFcdpf1(Float fcdpf1) {
		this.fcdpf1 = fcdpf1;
	}
	public void setFnivam(Float fnivam) {
		this.fnivam = fnivam;
	}
	public void setFnstam(Float fnstam) {
		this.fnstam = fnstam;
	}
	public void setIdinvh(String idinvh) {
		this.idinvh = idinvh;
	}
	public void setIdinvt(String idinvt) {
		this.idinvt = idinvt;
	}
	public void setIdspar(String idspar) {
		this.idspar = idspar;
	}


}
