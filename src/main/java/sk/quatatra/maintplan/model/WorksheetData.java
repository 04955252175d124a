/*
 * Reuses ActivityData's list loading, overriding only the id column name, IDSWRK.
 */
package sk.quatatra.maintplan.model;

import sk.quatatra.businessreport.data.dto.Tsview;

public class WorksheetData extends ActivityData
{
	public WorksheetData(Tsview view) 
	{
		super(view);
	}

	@Override
	protected String getIdName() 
	{
		return "IDSWRK";
	}
}
