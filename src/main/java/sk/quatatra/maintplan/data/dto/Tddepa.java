/*
 * Plain holder for a TDDEPA code-table entry: the string key iddepa and its text fsdepa, with
 * accessors only.
 */
package sk.quatatra.maintplan.data.dto;

public class Tddepa
{
	private String fsdepa;		
	private String iddepa;
	
	public String getFsdepa()
	{
		return fsdepa;
	}
	public String getIddepa()
	{
		return iddepa;
	}
	
	public void setFsdepa(String fsdepa)
	{
		this.fsdepa = fsdepa;
	}
	public void setIddepa(String iddepa)
	{
		this.iddepa = iddepa;
	}

}
