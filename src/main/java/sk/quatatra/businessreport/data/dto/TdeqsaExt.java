/*
 * Adapts Tdeqsa to IPersistenceBase. idserv serves as the id and TABLE_NAME as the table name, and
 * getName returns a fixed placeholder string instead of reading any field.
 */
package sk.quatatra.businessreport.data.dto;

import sk.quatatra.businessreport.data.IPersistenceBase;

public class TdeqsaExt 
	extends    Tdeqsa 
	implements IPersistenceBase {
	
	public static String  TABLE_NAME = "TDEQSA";
	
	@Override
	public String getId() {
		return getIdserv();
	}
	
	@Override
	public void setId(String id) {
		setIdserv(id);
	}
	
	@Override
	public String getName() {
		return "-udefined-";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
}
