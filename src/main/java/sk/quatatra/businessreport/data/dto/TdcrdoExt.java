/*
 * Builds SQL text for inserting one TDCRDO row, with a fresh id from Utility.generateId and each
 * value passed through Utility.toSqlString.
 */
package sk.quatatra.businessreport.data.dto;

import sk.quatatra.businessreport.common.Utility;

public class TdcrdoExt {

	public static String	TABLE_NAME	= "TDCRDO";

	public static String getInsertSQL(String idserv, String idfrmr, String idcbop, String idcomp, String idsubs,
			String idmngr, String fsmail, String fssubj) {
		// Placeholders follow the column list in order, so adding a column needs a matching %s and
		// array entry.
		return Utility.stringFormat(
				"INSERT INTO tdcrdo (IDCRDO, IDSERV, IDFRMR, IDCBOP, IDCOMP, IDSUBS, IDMNGR, FSMAIL, FSSUBJ) "
						+ " VALUES (%s, %s, %s, %s, %s, %s, %s, %s, %s)",
				new String[] { Utility.toSqlString(Utility.generateId(TABLE_NAME)), Utility.toSqlString(idserv),
						Utility.toSqlString(idfrmr), Utility.toSqlString(idcbop), Utility.toSqlString(idcomp),
						Utility.toSqlString(idsubs), Utility.toSqlString(idmngr), Utility.toSqlString(fsmail),
						Utility.toSqlString(fssubj) });
	}

}
