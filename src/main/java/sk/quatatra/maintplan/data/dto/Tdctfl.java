/*
 * Plain holder for four string identifiers of a TDCTFL record, with a getter and setter for each
 * and no logic; TdctflExt uses idctfl as both its key and its name.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdctfl
{
	private String idctfl;
	private String idlopl;
	private String idprct;
	private String idreas;

	public String getIdctfl()
	{
		return idctfl;
	}

	public String getIdlopl()
	{
		return idlopl;
	}

	public String getIdprct()
	{
		return idprct;
	}

	public String getIdreas()
	{
		return idreas;
	}

	public void setIdctfl(String idctfl)
	{
		this.idctfl = idctfl;
	}

	public void setIdlopl(String idlopl)
	{
		this.idlopl = idlopl;
	}

	public void setIdprct(String idprct)
	{
		this.idprct = idprct;
	}

	public void setIdreas(String idreas)
	{
		this.idreas = idreas;
	}
}
