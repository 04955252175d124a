/*
 * Plain holder for one TDDIAG record: three dates, two Float values, a user string, several string
 * identifiers and a boolean flag, each with a getter and setter and no logic.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tddiag
{
	private Date fddiag;
	private Date fdinst;
	private Date fdlupd;
	/**
	 * Float wrappers, so an unset value is null rather than 0.
	 */
	private Float fndiag;
	private Float fnincr;
	private String fsdelu;
	private String iddiag;	
	private String ideqbc;
	private String idinsu;
	private String idmngr;
	private String idtcpr;
	/**
	 * Primitive, so a new object starts with false until setFbdele is called.
	 */
	private boolean fbdele;
	
	public Date getFddiag()
	{
		return fddiag;
	}
	public Date getFdinst()
	{
		return fdinst;
	}
	public Date getFdlupd()
	{
		return fdlupd;
	}
	public Float getFndiag()
	{
		return fndiag;
	}
	public Float getFnincr()
	{
		return fnincr;
	}
	public String getFsdelu()
	{
		return fsdelu;
	}
	public String getIddiag()
	{
		return iddiag;
	}
	public String getIdeqbc()
	{
		return ideqbc;
	}
	public String getIdinsu()
	{
		return idinsu;
	}
	public String getIdmngr()
	{
		return idmngr;
	}
	public String getIdtcpr()
	{
		return idtcpr;
	}
	

	public boolean isFbdele()
	{
		return fbdele;
	}
	public void setFbdele(boolean fbdele)
	{
		this.fbdele = fbdele;
	}
	public void setFddiag(Date fddiag)
	{
		this.fddiag = fddiag;
	}
	public void setFdinst(Date fdinst)
	{
		this.fdinst = fdinst;
	}
	public void setFdlupd(Date fdlupd)
	{
		this.fdlupd = fdlupd;
	}
	public void setFndiag(Float fndiag)
	{
		this.fndiag = fndiag;
	}
	public void setFnincr(Float fnincr)
	{
		this.fnincr = fnincr;
	}
	public void setFsdelu(String fsdelu)
	{
		this.fsdelu = fsdelu;
	}
	public void setIddiag(String iddiag)
	{
		this.iddiag = iddiag;
	}
	public void setIdeqbc(String ideqbc)
	{
		this.ideqbc = ideqbc;
	}
	public void setIdinsu(String idinsu)
	{
		this.idinsu = idinsu;
	}
	public void setIdmngr(String idmngr)
	{
		this.idmngr = idmngr;
	}
	
	public void setIdtcpr(String idtcpr)
	{
		this.idtcpr = idtcpr;
	}
	

}
