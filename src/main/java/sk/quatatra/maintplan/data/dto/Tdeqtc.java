/*
 * Holds the fields of one TDEQTC row.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdeqtc {

	/**
	 * The three Float limits are boxed, so they can stay null when no value is set, unlike fbisdf,
	 * which is false until it is set.
	 */
	private Float fcmaxi;
	private Float fcmini;
	private Float fcopti;
	private String fsvalu;
	private String ideqbc;
	private String ideqtc;
	private String idtcpr;
	private boolean fbisdf;

	public Float getFcmaxi() {
		return fcmaxi;
	}

	public Float getFcmini() {
		return fcmini;
	}

	public Float getFcopti() {
		return fcopti;
	}

	public String getFsvalu() {
		return fsvalu;
	}

	public String getIdeqbc() {
		return ideqbc;
	}

	public String getIdeqtc() {
		return ideqtc;
	}

	public String getIdtcpr() {
		return idtcpr;
	}

	public boolean isFbisdf() {
		return fbisdf;
	}

	public void setFbisdf(boolean fbisdf) {
		this.fbisdf = fbisdf;
	}

	public void setFcmaxi(Float fcmaxi) {
		this.fcmaxi = fcmaxi;
	}

	public void setFcmini(Float fcmini) {
		this.fcmini = fcmini;
	}

	public void setFcopti(Float fcopti) {
		this.fcopti = fcopti;
	}

	public void setFsvalu(String fsvalu) {
		this.fsvalu = fsvalu;
	}

	public void setIdeqbc(String ideqbc) {
		this.ideqbc = ideqbc;
	}

	public void setIdeqtc(String ideqtc) {
		this.ideqtc = ideqtc;
	}

	public void setIdtcpr(String idtcpr) {
		this.idtcpr = idtcpr;
	}

}
