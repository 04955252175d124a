/*
 * Builds SQL for TDPLAN rows and maps the generic id accessors onto the inherited idplan field.
 * getInsertTdplan returns the INSERT text without running it, so the caller must execute it.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.helper.SessionData;

public class TdplanExt extends Tdplan {

    private static final String TABLE_NAME = "TDPLAN";

    public TdplanExt() {

    }

    public static String getInsertTdplan(String[] cTdjurp, String idServis, Date ddateJurpSelDateFrom, Date ddateJurpSelDateTo) {
        // Values fill the placeholders in array order. The id is newly generated, both dates go
        // through DateUtil, the user comes from the session, FDINST is the current time, and
        // cTdjurp is joined pipe-delimited into FMSHAR.
        return Utility.stringFormat("INSERT INTO tdplan (IDPLAN, IDSERV, FDDATF, FDDATT, IDINSU, " +
                "FDINST, FMSHAR) VALUES('%s','%s', '%s', '%s', '%s', '%s', '%s')",

                new String[]{
                        Utility.generateId(TABLE_NAME),
                        idServis,
                        DateUtil.dateToString(ddateJurpSelDateFrom),
                        DateUtil.dateToString(ddateJurpSelDateTo),
                        SessionData.getUserId(),
                        DateUtil.dateToString(new Date()),
                        Utility.createPipeDelimited(cTdjurp)
                }
        );
    }

    public String getId() {
        return this.getIdplan();
    }

    public String getName() {
        return null;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public void setId(String id) {
        this.setIdplan(id);
    }
}
