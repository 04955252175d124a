/*
 * Loads, writes and soft-deletes rows of the TSBCEQ table. read runs a parameterized select by
 * IDBCEQ and maps the first row through fetchRow. getInsert builds a REPLACE INTO from every
 * field; save runs that statement and then calls updateFinancialData on the row named by IDBOPP.
 * deleteNoLog only flags the row as deleted, and refresh rereads it by id.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;

public class TsbceqExt extends Tsbceq implements IPersistence {

    /**
     * The key column, used in deleteNoLog's WHERE clause and returned by getIdName.
     */
    private static String ID_NAME = "IDBCEQ";
    public static String TABLE_NAME = "TSBCEQ";
    /**
     * Kept as a pair and returned by the two getUnsuedNotNull getters: column FBARCH with value 0.
     */
    private static String UNUSED_NOT_NULL_COLUMNS = "FBARCH";
    private static String UNUSED_NOT_NULL_VALUES = "0";

    /**
     * Set and read only through its getter and setter; read and fetchRow leave it null.
     */
    private TdboppExt idboppDto;

    /**
     * Returns null when no row has this id. Any exception, including one from closing, goes to
     * showErrorAndExit. The cursor is closed before the database.
     */
    public static TsbceqExt read(String idbceq) {
        TsbceqExt val = null;
        CustomCursor cursor = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            String[] params = new String[]{idbceq};
            cursor = new CustomCursor(db.executeQuery("select * from tsbceq where idbceq = ?", params));
            if (cursor.next()) {
                val = fetchRow(cursor);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return val;
    }

    public TdboppExt getIdboppDto() {
        return idboppDto;
    }

    public void setIdboppDto(TdboppExt idboppDto) {
        this.idboppDto = idboppDto;
    }

    /**
     * The cursor must already be on a row. A flag becomes true only for the value 1, so 0 or any
     * other number gives false. FDDELT and FDLUPD become null when the column is null or holds the
     * text NULL, while FDINST is parsed without that check.
     */
    private static TsbceqExt fetchRow(CustomCursor cursor) throws IOException {
        TsbceqExt val = new TsbceqExt();
        val.setIdbceq(cursor.getString("IDBCEQ"));
        val.setIdbopp(cursor.getString("IDBOPP"));
        val.setIdeqpm(cursor.getString("IDEQPM"));
        val.setFseqnb(cursor.getString("FSEQNB"));
        val.setFseqnm(cursor.getString("FSEQNM"));
        val.setFnpfcn(cursor.getFloat("FNPFCN"));
        val.setFcdpf1(cursor.getFloat("FCDPF1"));
        val.setFcdbkp(cursor.getFloat("FCDBKP"));
        val.setFcdpf2(cursor.getFloat("FCDPF2"));
        val.setFndsct(cursor.getFloat("FNDSCT"));
        val.setIdinsu(cursor.getString("IDINSU"));
        val.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
        val.setFbdele(cursor.getShort("FBDELE") == 1 ? true : false);

        val.setFddelt((cursor.getString("FDDELT") != null && !cursor.getString("FDDELT").equalsIgnoreCase("NULL")) ? DateUtil.stringToDate(cursor.getString("FDDELT")) : null);
        val.setFsdelu(cursor.getString("FSDELU"));
        val.setFdlupd((cursor.getString("FDLUPD") != null && !cursor.getString("FDLUPD").equalsIgnoreCase("NULL")) ? DateUtil.stringToDate(cursor.getString("FDLUPD")) : null);
        val.setFbarch(cursor.getShort("FBARCH") == 1 ? true : false);
        val.setFsdesc(cursor.getString("FSDESC"));
        val.setFsmsun(cursor.getString("FSMSUN"));
        val.setFnofcn(cursor.getFloat("FNOFCN"));
        val.setFcfpf2(cursor.getFloat("FCFPF2"));
        val.setFcfpf1(cursor.getFloat("FCFPF1"));
        val.setFcfbkp(cursor.getFloat("FCFBKP"));
        val.setFndmgn(cursor.getFloat("FNDMGN"));
        val.setFnpdsc(cursor.getFloat("FNPDSC"));
        val.setFcdpds(cursor.getFloat("FCDPDS"));
        val.setFnvatv(cursor.getShort("FNVATV"));
        val.setFsskup(cursor.getString("FSSKUP"));
        val.setFnordr(cursor.getInteger("FNORDR"));
        return val;
    }

    /**
     * Soft delete: sets FBDELE to 1, FDDELT to now and FSDELU to the login name (not the user id)
     * for this IDBCEQ. It runs through the one-argument execute, unlike save, which passes this
     * object and a log message. This object's fields are not changed, so isFbdele still returns
     * its earlier value.
     */
    public void deleteNoLog() {
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE ");
        buf.append(TABLE_NAME);
        buf.append(" SET FBDELE = 1, FDDELT = '").append(DateUtil.dateToString(new Date())).append("', FSDELU = '").append(escape(SessionData.getUserLoginName())).append("' WHERE ");
        buf.append(ID_NAME).append("= '"+escape(getIdbceq())+"'");
        DatabaseHelper.execute(buf.toString());
    }

    /**
     * Doubles every single quote so the value can sit inside an SQL string literal; for example
     * it's becomes it''s. Null returns null.
     */
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\'') {
                buf.append('\'');
            }
            buf.append(ch);
        }
        return buf.toString();
    }

    @Override
    public String getHiddenColumns() {
        // IDBOPP is the only hidden column. getHiddenValues supplies its quoted value, so the two
        // methods must stay in step.
        return "IDBOPP";
    }

    @Override
    public String getHiddenValues() {
        return "'" + getIdbopp() + "'";
    }

    @Override
    public String getId() {
        return getIdbceq();
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    /**
     * Has side effects. A null IDBCEQ gets a generated id, and on that first call IDINSU and
     * FDINST are set on this object. A later call sees the id and writes the IDINSU and FDINST
     * values already held by this object.
     */
    @Override
    public String getInsert() {
        boolean isInsert = getIdbceq() == null;
        if (isInsert) {
            setIdbceq(Utility.generateId(getTableName()));
        }

        StringBuffer table = new StringBuffer();
        // REPLACE INTO inserts the row, or replaces an existing row that clashes with it on a
        // unique or primary key.
        table.append("REPLACE INTO ");
        table.append("tsbceq");
        // The 29 column names are paired purely by position with the 29 values after VALUES, with
        // IDBCEQ last in both. A column that is added or moved needs its value placed at the same
        // position.
        table.append(" (");
        table.append("IDBOPP");
        table.append(", ");
        table.append("IDEQPM");
        table.append(", ");
        table.append("FSEQNB");
        table.append(", ");
        table.append("FSEQNM");

        table.append(", ");
        table.append("fnpfcn");
        table.append(", ");
        table.append("fcdpf1");
        table.append(", ");
        table.append("fcdbkp");

        table.append(", ");
        table.append("fcdpf2");
        table.append(", ");
        table.append("fndsct");
        table.append(", ");

        // These two columns and the matching two entries in the value block must stay in step.
        // Otherwise columns and values shift out of line.
        table.append("IDINSU");
        table.append(", ");

        table.append("FDINST");
        table.append(", ");

        table.append("FBDELE");
        table.append(", ");
        table.append("FDLUPD");
        table.append(", ");
        table.append("FSDELU");
        table.append(", ");

        table.append("FDDELT");
        table.append(", ");
        table.append("FBARCH");
        table.append(", ");
        table.append("FSDESC");
        table.append(", ");

        table.append("FSMSUN");
        table.append(", ");
        table.append("fnofcn");
        table.append(", ");
        table.append("FCFPF2");
        table.append(", ");

        table.append("fndmgn");
        table.append(", ");
        table.append("FNPDSC");
        table.append(", ");
        table.append("FCDPDS");
        table.append(", ");


        table.append("FSSKUP");
        table.append(", ");
        table.append("FNORDR");
        table.append(", ");
        table.append("FNVATV");
        table.append(", ");

        table.append("FCFPF1");
        table.append(", ");
        table.append("FCFBKP");
        table.append(", ");
        table.append("IDBCEQ");
        table.append(") VALUES (");

        table.append(Utility.toSqlString(getIdbopp())).append(",");
        table.append(Utility.toSqlString(getIdeqpm())).append(",");
        table.append(Utility.toSqlString(getFseqnb())).append(",");
        table.append(Utility.toSqlString(getFseqnm())).append(",");

        table.append(Utility.toSqlString(getFnpfcn())).append(",");
        table.append(Utility.toSqlString(getFcdpf1())).append(",");
        table.append(Utility.toSqlString(getFcdbkp())).append(",");

        table.append(Utility.toSqlString(getFcdpf2())).append(",");
        table.append(Utility.toSqlString(getFndsct())).append(",");

        // IDINSU and FDINST are assigned here only on insert; later calls write the values already
        // held by this object.
        if (isInsert) {
            setIdinsu(SessionData.getUserId());
            setFdinst(new Date());
        }

        table.append(Utility.toSqlString(getIdinsu())).append(",");
        table.append(Utility.toSqlString(getFdinst())).append(",");

        // The primitive flag is boxed so it goes through toSqlString like the other fields.
        table.append(Utility.toSqlString(Boolean.valueOf(isFbdele()))).append(",");
        table.append(Utility.toSqlString(getFdlupd())).append(",");
        table.append(Utility.toSqlString(getFsdelu())).append(",");

        table.append(Utility.toSqlString(getFddelt())).append(",");
        // Written as a quoted digit: true gives '1', while false or null gives '0'.
        table.append("'").append((getFbarch() == null ? false : getFbarch() == true) ? 1 : 0).append("'").append(",");

        table.append(Utility.toSqlString(getFsdesc())).append(",");
        table.append(Utility.toSqlString(getFsmsun())).append(",");

        table.append(Utility.toSqlString(getFnofcn())).append(",");
        table.append(Utility.toSqlString(getFcfpf2())).append(",");
        table.append(Utility.toSqlString(getFndmgn())).append(",");

        table.append(Utility.toSqlString(getFnpdsc())).append(",");
        table.append(Utility.toSqlString(getFcdpds())).append(",");
        table.append(Utility.toSqlString(getFsskup())).append(",");

        table.append(Utility.toSqlString(getFnordr())).append(",");
        table.append(Utility.toSqlString(getFnvatv())).append(",");
        table.append(Utility.toSqlString(getFcfpf1())).append(",");
        table.append(Utility.toSqlString(getFcfbkp())).append(",");

        table.append(Utility.toSqlString(getIdbceq())).append(")");
        return table.toString();
    }

    @Override
    public String getName() {
        return getFseqnm();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getUnsuedNotNullColumns() {
        return UNUSED_NOT_NULL_COLUMNS;
    }

    @Override
    public String getUnsuedNotNullValues() {
        return UNUSED_NOT_NULL_VALUES;
    }

    @Override
    public IPersistence refresh() {
        // Rereads by the current id, so the result is a new object, or null when the row no longer
        // exists.
        return read(getId());
    }

    @Override
    public void setId(String id) {
        setIdbceq(id);
    }

    public void save() {
        // getInsert is built before the write, so the statement and this object carry the same id.
        // The row named by IDBOPP is read only after the write, and updateFinancialData is called
        // directly on the result.
        DatabaseHelper.execute(getInsert(), this, DatabaseHelper.LOG_MESSAGE_INSERT);
        TdboppExt.read(getIdbopp()).updateFinancialData();
    }
}
