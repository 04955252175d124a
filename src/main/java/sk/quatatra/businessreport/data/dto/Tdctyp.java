package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Base row holder. TdctypExt treats idctyp as the id and fsctyp as the display name, so renaming
 * these accessors breaks that mapping.
 */
public class Tdctyp {

	private boolean	fbdele;

	private Date	fddelt;

	private Date	fdlupd;

	private String	fsctyp;

	private String	fsdelu;

	/**
	 * Plain string id. This class does not check that it is set or unique.
	 */
	private String	idctyp;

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
	 * @return the fsctyp
	 */
	public String getFsctyp() {
		return fsctyp;
	}

	/**
	 * @return the fsdelu
	 */
	public String getFsdelu() {
		return fsdelu;
	}

	/**
	 * @return the idctyp
	 */
	public String getIdctyp() {
		return idctyp;
	}

	/**
	 * @return the fbdele
	 */
	public boolean isFbdele() {
		return fbdele;
	}

	/**
	 * @param fbdele
	 *            the fbdele to set
	 */
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	/**
	 * @param fddelt
	 *            the fddelt to set
	 */
	public void setFddelt(Date fddelt) {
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
	 * @param fsctyp
	 *            the fsctyp to set
	 */
	public void setFsctyp(String fsctyp) {
		this.fsctyp = fsctyp;
	}

	/**
	 * @param fsdelu
	 *            the fsdelu to set
	 */
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	/**
	 * @param idctyp
	 *            the idctyp to set
	 */
	public void setIdctyp(String idctyp) {
		this.idctyp = idctyp;
	}
}
