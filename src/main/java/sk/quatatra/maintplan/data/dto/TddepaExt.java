/*
 * Lets TDDEPA act as an ICodeTable, mapping id and name to IDDEPA and FSDEPA. addNewValue stores a
 * new entry: it generates a key with Utility.generateId, builds an INSERT by text substitution and
 * hands it to DatabaseHelper.execute with the insert log message.
 */
package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TddepaExt extends Tddepa implements ICodeTable{

	private static final String TABLE_NAME = "TDDEPA";

	@Override
	public String getId() {

		return this.getIddepa();
	}

	@Override
	public String getName() {

		return this.getFsdepa();
	}

	@Override
	public void setId(String id) {

		this.setIddepa(id);
	}

	@Override
	public String getTableName() {

		return TABLE_NAME;
	}

	@Override
	public void addNewValue(String newValue) {

		this.setFsdepa(newValue);
		// Both setters run before the SQL is built, because the string reads getId and getName.
		this.setId(Utility.generateId(TABLE_NAME));	
		
		String execString = Utility
				.stringFormat(
						"INSERT INTO TDDEPA (IDDEPA, FSDEPA, FBDELE) VALUES('%s','%s',0)",
						new String[] { this.getId(),quoteLiteral(this.getName())});

		DatabaseHelper.execute(execString, this, DatabaseHelper.LOG_MESSAGE_INSERT);
		
	}

	/**
	 * Doubles each single quote so the value stays inside its SQL literal, e.g. Shop's becomes
	 * Shop''s; null comes back as null.
	 */
	private static String quoteLiteral(String value) {

		if (value == null)
			return null;

		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

}
