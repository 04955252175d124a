/*
 * A TDPROF code-table entry whose id and name map to idprof and fsprof. addNewValue stores a new
 * name by setting the fields, generating an id and executing an INSERT through DatabaseHelper with
 * the insert log message.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.util.StringUtil;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdprofExt extends Tdprof implements ICodeTable {
    private static final String TABLE_NAME = "TDPROF";

    @Override
    public String getId() {
        return this.getIdprof();
    }

    @Override
    public String getName() {
        return this.getFsprof();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override public void setId(final String id) { setIdprof(id); }

    @Override
    public void addNewValue(String name) {
        this.setFsprof(name);
        // The id must be set before the SQL is built, because getId reads it.
        String id = Utility.generateId(TABLE_NAME);
        this.setId(id);
        String sql = Utility.stringFormat("INSERT INTO TDPROF (IDPROF, FSPROF, FBDELE) VALUES('%s','%s',0)",
                new String[]{
                        quoteLiteral(this.getId()),
                        quoteLiteral(this.getName())
                }
        );
        DatabaseHelper.execute(sql, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    private static String quoteLiteral(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal. For example,
        // it's becomes it''s, and null stays null.
        return value == null ? null : StringUtil.replaceAll(value, "'", "''");
    }
}
