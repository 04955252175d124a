/*
 * Holds one TSPICT row: the picture and thumbnail as text (TspictExt decodes them from Base64),
 * the description and type, insert and update dates, the inserting and deleting user, the record
 * id IDRECO and the deletion flag.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tspict {


	/*
	 * FDINST
	 */
	private Date fdinst;
	public Date getFdinst() { return fdinst; }
	public void setFdinst(Date value) { this.fdinst = value; }

	/*
	 * FDLUPD
	 */
	private Date fdlupd;
	public Date getFdlupd() { return fdlupd; }
	public void setFdlupd(Date value) { this.fdlupd = value; }

	/*
	 * FIPICT
	 */
	private String fipict;
	/**
	 * Whole picture as stored text; TspictExt writes and reads it as Base64.
	 */
	public String getFipict() { return fipict; }
	public void setFipict(String value) { this.fipict = value; }

	/*
	 * FITHMB
	 */
	private String fithmb;
	/**
	 * Smaller thumbnail, stored the same way as the picture.
	 */
	public String getFithmb() { return fithmb; }
	public void setFithmb(String value) { this.fithmb = value; }

	/*
	 * FSDELU
	 */
	private String fsdelu;
	public String getFsdelu() { return fsdelu; }
	public void setFsdelu(String value) { this.fsdelu = value; }

	/*
	 * FSDESC
	 */
	private String fsdesc;
	public String getFsdesc() { return fsdesc; }
	public void setFsdesc(String value) { this.fsdesc = value; }

	/*
	 * FSTYPE
	 */
	private String fstype;
	public String getFstype() { return fstype; }
	public void setFstype(String value) { this.fstype = value; }

	/*
	 * IDINSU
	 */
	private String idinsu;
	public String getIdinsu() { return idinsu; }
	public void setIdinsu(String value) { this.idinsu = value; }

	/*
	 * IDRECO
	 */
	private String idreco;
	public String getIdreco() { return idreco; }
	public void setIdreco(String value) { this.idreco = value; }

	/*
	 * FBDELE
	 */
	private boolean fbdele;
	/**
	 * False until set; the queries in TspictExt treat rows with FBDELE = 1 as absent.
	 */
	public boolean isFbdele() { return fbdele; }
	public void setFbdele(boolean value) { fbdele = value; }

}
