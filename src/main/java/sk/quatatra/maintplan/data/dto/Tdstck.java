/*
 * Plain bean with four boxed Float values and four strings, each with a getter and setter and no
 * logic.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdstck {

	/**
	 * Boxed Float, so each number can be null when it was never set. Unboxing a null value into a
	 * float throws NullPointerException, so callers must check first.
	 */
	private Float fcdprp;
	private Float fnexcn;
	private Float fnincn;
	private Float fnstrt;
	private String fsloca;
	private String idspar;
	private String idstck;
	private String idwarh;

	public Float getFcdprp() {
		return fcdprp;
	}

	public Float getFnexcn() {
		return fnexcn;
	}

	public Float getFnincn() {
		return fnincn;
	}

	public Float getFnstrt() {
		return fnstrt;
	}

	public String getFsloca() {
		return fsloca;
	}

	public String getIdspar() {
		return idspar;
	}

	public String getIdstck() {
		return idstck;
	}

	public String getIdwarh() {
		return idwarh;
	}

	public void setFcdprp(Float fcdprp) {
		this.fcdprp = fcdprp;
	}

	public void setFnexcn(Float fnexcn) {
		this.fnexcn = fnexcn;
	}

	public void setFnincn(Float fnincn) {
		this.fnincn = fnincn;
	}

	public void setFnstrt(Float fnstrt) {
		this.fnstrt = fnstrt;
	}

	public void setFsloca(String fsloca) {
		this.fsloca = fsloca;
	}

	public void setIdspar(String idspar) {
		this.idspar = idspar;
	}

	public void setIdstck(String idstck) {
		this.idstck = idstck;
	}

	public void setIdwarh(String idwarh) {
		this.idwarh = idwarh;
	}

}
