package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Row holder with three primitive flags, all false on a new instance. The dates are stored and
 * returned by reference.
 */
public class Tdcsan {

	private boolean	fbdele;

	private boolean	fbdwnt;

	private boolean	fbfail;

	private Date	fddelt;

	private Date	fdlupd;

	private String	fscsan;

	private String	fsdelu;

	/**
	 * Plain string id. Nothing here requires it to be set before the other fields.
	 */
	private String	idcsan;

	/**
	 * @return the fddelt
	 */
	public Date getFddelt() {
		return fddelt;
	}

	/**
	 * @return the fdlupd
	 */
	public Date getFdlupd() {
		return fdlupd;
	}

	/**
	 * @return the fscsan
	 */
	public String getFscsan() {
		return fscsan;
	}

	/**
	 * @return the fsdelu
	 */
	public String getFsdelu() {
		return fsdelu;
	}

	/**
	 * @return the idcsan
	 */
	public String getIdcsan() {
		return idcsan;
	}

	/**
	 * @return the fbdele
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * @return the fbdwnt
	 */
	public boolean isFbdwnt() {
		// Returns false both when the flag was never set and when it was set to false.
		return fbdwnt;
	}

	/**
	 * @return the fbfail
	 */
	public boolean isFbfail() {
		return fbfail;
	}

	/**
	 * @param fbdele
	 *            the fbdele to set
	 */
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	/**
	 * @param fbdwnt
	 *            the fbdwnt to set
	 */
	public void setFbdwnt(boolean fbdwnt) {
		this.fbdwnt = fbdwnt;
	}

	/**
	 * @param fbfail
	 *            the fbfail to set
	 */
	public void setFbfail(boolean fbfail) {
		this.fbfail = fbfail;
	}

	/**
	 * @param fddelt
	 *            the fddelt to set
	 */
	public void setFddelt(Date fddelt) {
		// Stores the given reference, so later changes to that Date show through getFddelt.
		this.fddelt = fddelt;
	}

	/**
	 * @param fdlupd
	 *            the fdlupd to set
	 */
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	/**
	 * @param fscsan
	 *            the fscsan to set
	 */
	public void setFscsan(String fscsan) {
		this.fscsan = fscsan;
	}

	/**
	 * @param fsdelu
	 *            the fsdelu to set
	 */
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	/**
	 * @param idcsan
	 *            the idcsan to set
	 */
	public void setIdcsan(String idcsan) {
		this.idcsan = idcsan;
	}

}
