/*
 * Writes alert rows into the TSALRT table for an activity, and reads one back. Each alert method
 * stamps the type, the activity id, the recipient and the activity's id name onto this object. It
 * then builds an INSERT from those fields and hands it to DatabaseHelper.execute. alertAll fans
 * one activity out to its manager and to each listed participant other than the current user.
 * Every INSERT gets a freshly generated IDALRT and takes IDINSU from the session, not from this
 * object.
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

public class TsalrtExt extends Tsalrt implements IPersistence {

    public static String TABLE_NAME = "TSALRT";
    public static String ID_NAME = "IDALRT";

    /**
     * Alert type codes written to FBTYPE. DELEGATED is 0, which is also the value the insert
     * writes when FBTYPE is null and the value getForMeDelegatedActivityAlert filters on.
     */
    public static short ACCEPTED = 1;
    public static short REFUSED = 2;
    public static short DONE = 3;
    public static short INVITATION = 4;
    public static short DELEGATED = 0;
    public static short NEW_COMMENT = 6;
    public static short TAKEOWER = 10;

    /**
     * The fourteen columns and the fourteen array entries are matched by position through the {n}
     * placeholders, so they must stay in the same order. IDALRT is generated anew on each call, so
     * this object's own id is never written. FBDELE and FBARCH are written as 0 and FDINST as now;
     * FDDELT, FSDELU, FDLUPD and FNSTAT are written as null.
     */
    private String createInsertStatement() {
        return Utility.stringFormat("INSERT INTO tsalrt (IDALRT,IDMNGR,IDINSU,IDFORM,FBTYPE,FSNOTE,FBDELE,FDINST,FDDELT,FSDELU,FDLUPD,FBARCH,FNSTAT,IDRECO) VALUES ({0},{1},{2},{3},{4},{5},{6},{7},{8},{9},{10},{11},{12},{13})", new String[] {
                "'" + Utility.generateId(TABLE_NAME) + "'",
                "'" + escape(getIdmngr()) + "'",
                "'" + escape(SessionData.getUserId()) + "'",
                "'" + escape(getIdform()) + "'",
                getFbtype() == null ?  "0" : ""+ getFbtype(),
                getFsnote() == null ? "null" : "'" + escape(getFsnote()) + "'",
                "0",
                "'" + DateUtil.dateToString(new Date()) + "'",
                "null",
                "null",
                "null",
                "0",
                "null",
                "'" + escape(getIdreco()) + "'"});
    }

    /**
     * Doubles each single quote so the value can sit inside an SQL string literal; for example
     * it's becomes it''s. Null input returns null.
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

    /**
     * Builds a soft delete for every alert of one activity: matching rows get FBDELE 1, the
     * current time and the session user id, and no row is removed. Only the SQL text is returned,
     * so the caller must execute it.
     */
    public static String deleteForActStatement(String idact) {
        return Utility.stringFormat("UPDATE tsalrt SET FBDELE = {0}, FDDELT = '{1}', FSDELU = '{2}' WHERE IDRECO = '{3}'", new String[]{
                "1",
                DateUtil.dateToString(new Date()),
                escape(SessionData.getUserId()),
                escape(idact)
        });
    }

    @Override
    public IPersistence refresh() {
        return this;
    }

    @Override
    public void setId(String id) {
        setIdalrt(id);

    }

    public static void actNewComment(ITdactsExt act) {
        alertAll(act, NEW_COMMENT);
    }

    /**
     * Addresses the acceptance to the manager of the activity's IDINSU user. It is logged with the
     * update message, while the other alert methods use the insert message.
     */
    public void actAccept(ITdactsExt act) {
        setFbtype(ACCEPTED);
        setIdreco(act.getIdacts());
        setIdmngr(TdmngrExt.getMngrForUser(act.getIdinsu()));
        setIdform(act.getIdName());
        DatabaseHelper.execute(createInsertStatement(), this, DatabaseHelper.LOG_MESSAGE_UPDATE, true);
    }

    public void actRefuse(ITdactsExt act) {
        setFbtype(REFUSED);
        setIdreco(act.getIdacts());
        setIdmngr(TdmngrExt.getMngrForUser(act.getIdinsu()));
        setIdform(act.getIdName());
        DatabaseHelper.execute(createInsertStatement(), this, DatabaseHelper.LOG_MESSAGE_UPDATE, true);
    }

    public void actDelegate(ITdactsExt act) {
        alertManager(act, DELEGATED);
    }

    public void actClosed(ITdactsExt act) {
        alertOwner(act, DONE);
    }

    /**
     * Static, so it creates a new TsalrtExt per recipient, because each alert method overwrites
     * its object's fields before inserting. The manager check ignores case: if me is "M1" and the
     * activity's manager is "m1", no manager alert is sent. Recipients are not deduplicated, so a
     * manager who is also in the participant list gets two rows.
     */
    public static void alertAll(ITdactsExt act, short type) {
        String me = TdmngrExt.getMngrForUser(SessionData.getUserId());
        if (act.getIdmngr() != null && !act.getIdmngr().equalsIgnoreCase(me)) {
            TsalrtExt alert = new TsalrtExt();
            alert.alertManager(act, type);
        }

        // FMSHAR holds recipient ids separated by double pipes. A null field or a null parse
        // result sends no participant alerts.
        if (act.getFmshar() != null) {
            String[] participientList = Utility.parseDoublePipeDelimited(act.getFmshar());
            if (participientList != null) {
                for (int i = 0; i < participientList.length; i++) {
                    String recipent = participientList[i];
                    if (!recipent.equalsIgnoreCase(me)) {
                        TsalrtExt alert = new TsalrtExt();
                        alert.alertOther(act, recipent, type);
                    }
                }
            }
        }
    }

    /**
     * Uses the activity's own IDMNGR, unlike alertOwner, which looks up the manager of the
     * activity's IDINSU user.
     */
    private void alertManager(ITdactsExt act, short type) {
        setFbtype(type);
        setIdreco(act.getIdacts());
        setIdmngr(act.getIdmngr());
        setIdform(act.getIdName());
        DatabaseHelper.execute(createInsertStatement(), this, DatabaseHelper.LOG_MESSAGE_INSERT, true);
    }

    private void alertOwner(ITdactsExt act, short type) {
        setFbtype(type);
        setIdreco(act.getIdacts());
        setIdmngr(TdmngrExt.getMngrForUser(act.getIdinsu()));
        setIdform(act.getIdName());
        DatabaseHelper.execute(createInsertStatement(), this, DatabaseHelper.LOG_MESSAGE_INSERT, true);
    }

    public void invite(ITdactsExt act, String inviteeId) {
        alertOther(act, inviteeId, INVITATION);
    }

    /**
     * whom goes straight into IDMNGR with no lookup; invite and alertAll route their ids through
     * here.
     */
    public void alertOther(ITdactsExt act, String whom, short type) {
        setFbtype(type);
        setIdreco(act.getIdacts());
        setIdmngr(whom);
        setIdform(act.getIdName());
        DatabaseHelper.execute(createInsertStatement(), this, DatabaseHelper.LOG_MESSAGE_INSERT, true);
    }

    public String getHiddenColumns() {
        return null;
    }

    public String getHiddenValues() {
        return null;
    }

    public String getId() {
        return getIdalrt();
    }

    public String getName() {
        return getFsnote() == null ? "" : getFsnote();
    }

    public String getIdName() {
        return ID_NAME;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getUnsuedNotNullColumns() {
        return null;
    }

    public String getUnsuedNotNullValues() {
        return null;
    }

    public String getInsert() {
        return createInsertStatement();
    }

    /**
     * Returns the first type 0 alert for this activity that is addressed to the current user's
     * manager id, or null when none matches. Only some columns are copied onto the result. Any
     * failure, including one while closing, goes to showErrorAndExit.
     */
    public static TsalrtExt getForMeDelegatedActivityAlert(String idact) {
        TsalrtExt alert = null;
        String meMngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
        String[] s = {idact, meMngrId};
        CustomCursor c = null;
        Database d = null;
        try {
            d = DatabaseHelper.getDatabase();
            c = new CustomCursor(d.executeQuery("SELECT * FROM TSALRT WHERE IDRECO = ? AND IDMNGR = ? AND FBTYPE = 0", s));
            if (c.next()) {
                alert = new TsalrtExt();
                alert.setIdalrt(c.getString("IDALRT"));
                alert.setFnstat((byte) c.getShort("FNSTAT"));
                alert.setFsnote(c.getString("FSNOTE"));
                alert.setIdform(c.getString("IDFORM"));
                alert.setIdmngr(c.getString("IDMNGR"));
                alert.setIdreco(c.getString("IDRECO"));
                alert.setFbtype(c.getShort("FBTYPE"));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(d);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return alert;
    }
}
