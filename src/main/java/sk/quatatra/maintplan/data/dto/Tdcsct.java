/*
 * Plain holder for one TDCSCT record, with a getter and setter per field and no logic; TdcsctExt
 * fills it from a cursor column by column, and each field carries the name of its column.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdcsct
{
	/**
	 * A Float wrapper, so it can hold null; TdcsctExt sets it from the FCDWTP column.
	 */
	private Float fcdwtp;
	/**
	 * Date fields arrive already parsed, since TdcsctExt converts the stored strings with
	 * DateUtil.stringToDate before calling these setters.
	 */
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private String fscsco;
	private String fscsct;
	private String fsdelu;
	private String idcsct;
	private String idinsu;
	private String idlosu;
	/**
	 * A primitive flag, false on a new object; TdcsctExt sets it true only when the stored FBDELE
	 * is 1.
	 */
	private boolean fbdele;

	public Float getFcdwtp()
	{
		return fcdwtp;
	}

	public Date getFddelt()
	{
		return fddelt;
	}

	public Date getFdinst()
	{
		return fdinst;
	}

	public Date getFdlupd()
	{
		return fdlupd;
	}

	public String getFscsco()
	{
		return fscsco;
	}

	public String getFscsct()
	{
		return fscsct;
	}

	public String getFsdelu()
	{
		return fsdelu;
	}

	public String getIdcsct()
	{
		return idcsct;
	}

	public String getIdinsu()
	{
		return idinsu;
	}

	public String getIdlosu()
	{
		return idlosu;
	}

	public boolean isFbdele()
	{
		return fbdele;
	}

	public void setFbdele(boolean fbdele)
	{
		this.fbdele = fbdele;
	}

	public void setFcdwtp(Float fcdwtp)
	{
		this.fcdwtp = fcdwtp;
	}

	public void setFddelt(Date fddelt)
	{
		this.fddelt = fddelt;
	}

	public void setFdinst(Date fdinst)
	{
		this.fdinst = fdinst;
	}

	public void setFdlupd(Date fdlupd)
	{
		this.fdlupd = fdlupd;
	}

	public void setFscsco(String fscsco)
	{
		this.fscsco = fscsco;
	}

	public void setFscsct(String fscsct)
	{
		this.fscsct = fscsct;
	}

	public void setFsdelu(String fsdelu)
	{
		this.fsdelu = fsdelu;
	}

	public void setIdcsct(String idcsct)
	{
		this.idcsct = idcsct;
	}

	public void setIdinsu(String idinsu)
	{
		this.idinsu = idinsu;
	}

	public void setIdlosu(String idlosu)
	{
		this.idlosu = idlosu;
	}
}
