package sk.quatatra.businessreport.data.dto;

import java.io.Serializable;

/**
 * Field names and types make up the serialized form. Since serialVersionUID is fixed at 1,
 * changing fields can stop older stored instances from being read back.
 */
public class Tdcrdo implements Serializable {

	private static final long serialVersionUID = 1l;

	private String idcrdo;

	private String idserv;

	private String idfrmr;

	private String idcbop;

	private String fsmail;

	public Tdcrdo() {
	}

	/**
	 * All arguments are Strings and are assigned in the order given. Swapping two at a call site
	 * still compiles and stores values under the wrong fields.
	 */
	public Tdcrdo(String idcrdo, String idserv, String idfrmr, String idcbop, String fsmail) {
		this.idcrdo = idcrdo;
		this.idserv = idserv;
		this.idfrmr = idfrmr;
		this.idcbop = idcbop;
		this.fsmail = fsmail;
	}

	/**
	 * @return e-mail
	 */
	public String getFsmail() {
		return fsmail;
	}

	/**
	 * @return idcbop
	 */
	public String getIdcbop() {
		return idcbop;
	}

	/**
	 * @return idcrdo
	 */
	public String getIdcrdo() {
		return idcrdo;
	}

	/**
	 * @return idfrmr
	 */
	public String getIdfrmr() {
		return idfrmr;
	}

	/**
	 * @return idserv
	 */
	public String getIdserv() {
		return idserv;
	}

	/**
	 * @param fsmail
	 *            new value
	 */
	public void setFsmail(String fsmail) {
		this.fsmail = fsmail;
	}

	/**
	 * @param idcbop
	 *            new value
	 */
	public void setIdcbop(String idcbop) {
		this.idcbop = idcbop;
	}

	/**
	 * @param idcrdo
	 *            new value
	 */
	public void setIdcrdo(String idcrdo) {
		this.idcrdo = idcrdo;
	}

	/**
	 * @param idfrmr
	 *            new value
	 */
	public void setIdfrmr(String idfrmr) {
		this.idfrmr = idfrmr;
	}

	/**
	 * @param idserv
	 *            new value
	 */
	public void setIdserv(String idserv) {
		this.idserv = idserv;
	}

}
