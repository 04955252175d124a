/*
 * Maps rows of the TDSERV table to a service object with attached lookup objects, and builds or
 * runs the SQL that reads and changes those rows. Read paths open a database through
 * DatabaseHelper, run a query through CustomCursor, copy the columns into an object with fetchRow
 * or fetchRowAll, and close cursor and then database in finally blocks. Errors caught in those
 * paths go to BRMobileBase.showErrorAndExit. Write paths either return SQL text built with
 * Utility.sqlStringFormat for callers to run, or pass a statement together with the affected
 * object to DatabaseHelper.execute. Instance methods work on the loaded field values, so a row
 * should be read or populated before addNote, the cost sums or updateFinancialDataWorksheet are
 * used.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.ServiceWorksheetData;
import sk.quatatra.businessreport.data.WorkSheetData;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;
import sk.quatatra.businessreport.data.dto.TdeqsaExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsrrnExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TdtactExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.maintplan.MPMobile;

/**
 * Tdserv DTO with related lookup DTOs and service-specific database operations.
 */
public class TdservExt extends Tdserv implements ITdservExt<TdcsanExt>, IMultiLoadable {

    /**
     * Primary key column name, returned by getIdName and matching the column that READ_QUERY
     * filters on.
     */
    private static String ID_NAME = "IDSERV";

    /**
     * Name of the database table that corresponds to this object
     */
    public static String TABLE_NAME = "TDSERV";

    /**
     * Single-row lookup by key, used by read(Database, String) and returned by getReadQuery; its
     * one bind parameter is the IDSERV value, and selecting a.* supplies every column fetchRow
     * reads.
     */
    private static String READ_QUERY = "SELECT a.* FROM TDSERV a WHERE a.IDSERV = ?";

    /**
     * Column list paired by position with UNUSED_NOT_NULL_VALUES: there are seven names here and
     * seven values there, so FNSMHR pairs with 0 and FSUACC pairs with ''. Both lists are handed
     * out through getUnsuedNotNullColumns and getUnsuedNotNullValues, so a column added here needs
     * its value at the same position in the other list.
     */
    private static String UNUSED_NOT_NULL_COLUMNS = "FNSMHR,FNSMKM,FNSMO1,FNSMO2,FSUACC,FSPACC,FBARCH";
    private static String UNUSED_NOT_NULL_VALUES = "0,0,0,0,'','',0";

    /**
     * Flag held for callers; this class only stores it and returns it through isShouldCloseRequest
     * and setShouldCloseRequest.
     */
    private boolean shouldCloseRequest;

    /**
     * Lookup objects for the foreign keys of the service row. They are filled only by
     * readAllAtOnce (through fetchRowAll), by readAllAtOnceForFinishService, or by the setters;
     * fetchRow, read and populate leave them null.
     */
    private TdboppExt idboppDto;
    private TdcompExt idcompDto;
    private TdcsanExt idcsanDto;
    private TssaprExt idsaprDto;
    private TssastExt idsastDto;
    private TdmngrExt idmngrDto;
    private TdcbopExt idcbopDto;
    private TdsubsExt idsubsDto;
    private TdplanExt idplanDto;

    private TdcurrExt idcurrDto;
    private TdtactExt idtactDto;

    private TdercdExt idercdDto;
    private TdcbopExt idincoDto;
    private TdcompExt idinvsDto;

    private TdmngrExt idrequDto;
    private TdcsctExt idcsctDto;
    private TdlosuExt idlosuDto;
    private TdloplExt idloplDto;

    private TdreasExt idreasDto;
    private TdsoluExt idsoluDto;

    /**
     * Kept only through getIdeqcmDtos and setIdeqcmDtos; none of the queries in this class fills
     * it.
     */
    private List<TdeqcmExt> ideqcmDtos;

    private TdeqsaExt ideqsaDto;
    /**
     * Equipment object; getTstmov reaches the movement type through it, and both readAllAtOnce
     * variants attach one built from joined TDEQBC columns.
     */
    private TdeqbcExt ideqbcDto;

    private TdrsflExt idrsflDto;

    private TdsrrnExt idsrrnDto;

    private TssaspExt tssasp;
    private TdcausExt idcausDto;

    public TdservExt() {}

    /**
     * setId writes the value into IDSERV, so this is the same as the default constructor followed
     * by setId.
     */
    public TdservExt(String id){
        this.setId(id);
    }

    /**
     * Creates a new object and fills it from the cursor's current row; the caller must already
     * have moved the cursor onto a row with next().
     */
    private static final TdservExt fetchRow(CustomCursor cursor) throws IOException {
        TdservExt tdserv = new TdservExt();
        fetchRow(cursor, tdserv);
        return tdserv;
    }

    /**
     * Copies all TDSERV columns of the current cursor row into the given dto.
     */
    private static final void fetchRow(CustomCursor cursor, TdservExt tdserv) throws IOException {
        // Each setter reads a column by name, so the query must return every TDSERV column listed
        // here, as SELECT a.* does in READ_QUERY and in readAllAtOnceForFinishService.
        tdserv.setIdserv(cursor.getString("IDSERV"));
        // Dates are stored as text and turned back into Date with DateUtil.stringToDate; the write
        // methods use DateUtil.dateToString for the other direction.
        tdserv.setFdserv(DateUtil.stringToDate(cursor.getString("FDSERV")));
        tdserv.setFssanb(cursor.getString("FSSANB"));
        tdserv.setFssanm(cursor.getString("FSSANM"));
        tdserv.setIdcomp(cursor.getString("IDCOMP"));
        tdserv.setIdbopp(cursor.getString("IDBOPP"));
        tdserv.setIdcsan(cursor.getString("IDCSAN"));
        tdserv.setIdsapr(cursor.getString("IDSAPR"));
        tdserv.setIdsast(cursor.getString("IDSAST"));
        tdserv.setIdmngr(cursor.getString("IDMNGR"));
        tdserv.setIdcbop(cursor.getString("IDCBOP"));
        tdserv.setIdsubs(cursor.getString("IDSUBS"));
        tdserv.setIddepa(cursor.getString("IDDEPA"));
        tdserv.setFssaon(cursor.getString("FSSAON"));
        tdserv.setFssain(cursor.getString("FSSAIN"));
        tdserv.setFcdtrn(cursor.getFloat("FCDTRN"));
        tdserv.setFcftrn(cursor.getFloat("FCFTRN"));
        tdserv.setFcdcst(cursor.getFloat("FCDCST"));
        tdserv.setFcfcst(cursor.getFloat("FCFCST"));
        tdserv.setFmsads(cursor.getString("FMSADS"));
        tdserv.setFmsasl(cursor.getString("FMSASL"));
        tdserv.setFdsadp(DateUtil.stringToDate(cursor.getString("FDSADP")));
        tdserv.setFdsadr(DateUtil.stringToDate(cursor.getString("FDSADR")));
        tdserv.setFnsmhr(cursor.getFloat("FNSMHR"));
        tdserv.setFnsmkm(cursor.getFloat("FNSMKM"));
        tdserv.setFnsmo1(cursor.getFloat("FNSMO1"));
        tdserv.setFnsmo2(cursor.getFloat("FNSMO2"));
        tdserv.setFcdrt1(cursor.getFloat("FCDRT1"));
        tdserv.setFcdrt2(cursor.getFloat("FCDRT2"));
        tdserv.setFcfrt1(cursor.getFloat("FCFRT1"));
        tdserv.setFcfrt2(cursor.getFloat("FCFRT2"));
        tdserv.setFcdcs1(cursor.getFloat("FCDCS1"));
        tdserv.setFcdcs2(cursor.getFloat("FCDCS2"));
        tdserv.setFcdcs3(cursor.getFloat("FCDCS3"));
        tdserv.setFcdcs4(cursor.getFloat("FCDCS4"));
        tdserv.setFcdcs5(cursor.getFloat("FCDCS5"));
        tdserv.setFcfcs1(cursor.getFloat("FCFCS1"));
        tdserv.setFcfcs2(cursor.getFloat("FCFCS2"));
        tdserv.setFcfcs3(cursor.getFloat("FCFCS3"));
        tdserv.setFcfcs4(cursor.getFloat("FCFCS4"));
        tdserv.setFcfcs5(cursor.getFloat("FCFCS5"));
        tdserv.setIdcurr(cursor.getString("IDCURR"));
        tdserv.setFccurr(cursor.getFloat("FCCURR"));
        tdserv.setIdinsu(cursor.getString("IDINSU"));
        tdserv.setIdtact(cursor.getString("IDTACT"));
        tdserv.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
        // Flag columns become true only when the stored number is exactly 1; 0 and any other value
        // give false.
        tdserv.setFbdele(cursor.getShort("FBDELE") == 1);
        tdserv.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
        tdserv.setFsdelu(cursor.getString("FSDELU"));
        tdserv.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
        tdserv.setFbarch(cursor.getShort("FBARCH") == 1);
        tdserv.setFcdinv(cursor.getFloat("FCDINV"));
        tdserv.setFcfinv(cursor.getFloat("FCFINV"));
        tdserv.setFmshar(cursor.getString("FMSHAR"));
        tdserv.setFdsarf(DateUtil.stringToDate(cursor.getString("FDSARF")));
        tdserv.setFdsart(DateUtil.stringToDate(cursor.getString("FDSART")));
        tdserv.setFcfcs6(cursor.getFloat("FCFCS6"));
        tdserv.setFcdcs6(cursor.getFloat("FCDCS6"));
        tdserv.setIdinco(cursor.getString("IDINCO"));
        tdserv.setIdinvs(cursor.getString("IDINVS"));
        tdserv.setIdrsfl(cursor.getString("IDRSFL"));
        tdserv.setFssaor(cursor.getString("FSSAOR"));
        tdserv.setFdsaor(DateUtil.stringToDate(cursor.getString("FDSAOR")));
        tdserv.setIdsrrn(cursor.getString("IDSRRN"));
        tdserv.setIdrequ(cursor.getString("IDREQU"));
        tdserv.setIdcsct(cursor.getString("IDCSCT"));
        tdserv.setIdlosu(cursor.getString("IDLOSU"));
        tdserv.setIdlopl(cursor.getString("IDLOPL"));
        tdserv.setIdreas(cursor.getString("IDREAS"));
        tdserv.setIdsolu(cursor.getString("IDSOLU"));
        tdserv.setFndwnt(cursor.getFloat("FNDWNT"));
        tdserv.setIdercd(cursor.getString("IDERCD"));
        tdserv.setIdtmov(cursor.getString("IDTMOV"));
        tdserv.setFnredu(cursor.getFloat("FNREDU"));
        tdserv.setFserrc(cursor.getString("FSERRC"));
        tdserv.setFstype(cursor.getString("FSTYPE"));
        // These flags are read with getInteger instead of getShort but follow the same rule, where
        // only 1 means true.
        tdserv.setFbqlty(cursor.getInteger("FBQLTY") == 1);
        tdserv.setFbqblc(cursor.getInteger("FBQBLC") == 1);
        tdserv.setFbclsd(cursor.getInteger("FBCLSD") == 1);
        tdserv.setIdcaus(cursor.getString("IDCAUS"));
        tdserv.setFdspin(DateUtil.stringToDate(cursor.getString("FDSPIN")));
        tdserv.setIddrvr(cursor.getString("IDDRVR"));
        tdserv.setIdeqcm(cursor.getString("IDEQCM"));
    }

    /**
     * Returns the IDSERV of the earliest non-deleted service of type 'E' with the given IDSRRN,
     * linked through TDEQSA to the given equipment, whose FDSADP lies before fdsadp; it returns
     * null when no row matches. Example: matching services with FDSADP on the 3rd and the 10th,
     * and fdsadp on the 15th, return the one from the 3rd.
     */
    public static String findOlder(String idsrrn, String ideqbc, Date fdsadp) {
        Database db = null;
        CustomCursor cc = null;

        String idserv = null;
        try {
            db = DatabaseHelper.getDatabase();

            String fdsa = DateUtil.dateToString(fdsadp);
            // The condition on b.IDEQBC in WHERE drops rows that the left join left without a
            // TDEQSA match, and ORDER BY FDSADP with LIMIT 1 keeps only the earliest one. The date
            // is bound as the text from DateUtil.dateToString, so the comparison runs on values in
            // that text form.
            String query = "select a.IDSERV from tdserv a left join tdeqsa b on a.idserv=b.idserv where a.fbdele=0 and a.idsrrn=? and b.IDEQBC=? and a.FSTYPE='E' and a.FDSADP<? order by a.FDSADP limit 1";
            // Bind values are passed as strings in the order of the question marks: IDSRRN,
            // IDEQBC, then the date.
            cc = new CustomCursor(db.executeQuery(query, new String[]{idsrrn, ideqbc, fdsa}));

            // Because of LIMIT 1 the loop runs at most once, and an empty result leaves idserv
            // null.
            while (cc.next()) {
                idserv = cc.getString("idserv");
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // Cursor is closed before the database here and in the other readers, also when
                // the query threw.
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return idserv;
    }

    /**
     * Collects the open worksheets of a service and whether they belong to the current user or to others.
     *
     * @return worksheet summary of the service
     */
    public static ServiceWorksheetData getServiceWorksheetData(String idserv) {
        // The service key is the only bind parameter of the worksheet query.
        final String[] args = {idserv};
        Database db = null;
        CustomCursor cc = null;

        ServiceWorksheetData data = null;
        try {
            db = DatabaseHelper.getDatabase();
            // Selects open (FBOPEN=1), non-deleted TDACTS rows with FBSWRK=1 for the service.
            // VSAMNG is the company name when IDCOMP is set, otherwise the manager's surname and
            // name joined by a space.
            cc = new CustomCursor(db.executeQuery("select a.idacts as IDACTS, a.idmngr as IDMNGR, (case when (a.idcomp = \"\" or a.idcomp is NULL) then (b.FSSURN || \" \" || b.FSNAME) else c.FSNCOM end) as VSAMNG from TDACTS a left join TDMNGR b on a.idmngr = b.idmngr left join TDCOMP c on a.idcomp = c.idcomp where a.FBDELE=0 and a.FBSWRK=1 and a.IDSERV=? and a.FBOPEN=1", args));

            long counter = 0;
            // Manager key of the logged-in user, compared against each worksheet's manager inside
            // the loop.
            String currentUserIdmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
            data = new ServiceWorksheetData();
            while (cc.next()) {
                // counter ends as the number of rows and is stored as the open worksheet count
                // after the loop.
                counter++;

                String worksheetMngrIdmngr = cc.getString("IDMNGR");

                String idacts = cc.getString("IDACTS");
                String amng = cc.getString("VSAMNG");

                WorkSheetData worksheet = new WorkSheetData(idacts, worksheetMngrIdmngr, amng);
                // Every row is kept in the list, whichever manager it belongs to.
                data.getOpenWorksheetsList().add(worksheet);

                // Comparison ignores case. A worksheet without a manager, or with another manager,
                // marks others' sheets, so both flags can end up true. Example: rows with managers
                // M1 (the current user), M2 and null give ownSheets true, othersSheets true and a
                // count of 3.
                if (worksheetMngrIdmngr != null && worksheetMngrIdmngr.equalsIgnoreCase(currentUserIdmngr)) {
                    data.setOwnSheets(true);
                } else {
                    data.setOthersSheets(true);
                }
            }

            // The count is set even when there are no rows, giving 0 and leaving both flags
            // untouched.
            data.setOpenWorksheets(counter);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return data;
    }

    /**
     * Returns an UPDATE text, not executed here, that sets FDSADP and FDSADR, stamps FDLUPD with
     * the current time and FSDELU with user. IDSAST is changed only when idsast is non-null and
     * not blank, so a blank value keeps the stored IDSAST.
     */
    public static String getUpdateManagersScript(TdservExt update, Date fdsadp, Date fdsadr, String user, String idsast) {
        if (idsast == null || "".equals(idsast.trim())) {
            return Utility.sqlStringFormat("UPDATE TDSERV SET fdsadp=?, fdsadr=?, FDLUPD=?, FSDELU=? WHERE idserv=?", new String[]{DateUtil.dateToString(fdsadp), DateUtil.dateToString(fdsadr), DateUtil.dateToString(new Date()), user, update.getIdserv()});
        } else {
            return Utility.sqlStringFormat("UPDATE TDSERV SET fdsadp=?, fdsadr=?, FDLUPD=?, FSDELU=?, IDSAST=? WHERE idserv=?", new String[]{DateUtil.dateToString(fdsadp), DateUtil.dateToString(fdsadr), DateUtil.dateToString(new Date()), user, idsast, update.getIdserv()});
        }
    }

    /**
     * Returns an UPDATE text that puts fmsads in front of the stored FMSADS (COALESCE turns a
     * stored NULL into ''), sets the other passed values, and always sets FBPLAN to 1. Numeric
     * arguments arrive as strings and are bound like the rest. Example: stored FMSADS 'old' and
     * fmsads 'new ' give 'new old'.
     */
    public static String getUpdatePriorityScript(TdservExt update, Date fdsadp, Date fdsadr, String idcaus, String iddrvr, String fmsads, String user, String fnpndr, String fnpnhr, String fcdcs0) {
        return Utility.sqlStringFormat("UPDATE TDSERV SET fdsadp=?, fdsadr=?, idcaus=?, iddrvr=?, fmsads= ? || COALESCE(fmsads,''), FSDELU=?, FNPNDR=?, FNPNHR=?, FCDCS0=?, FBPLAN=1 WHERE idserv=?", new String[]{DateUtil.dateToString(fdsadp), DateUtil.dateToString(fdsadr), idcaus, iddrvr, fmsads, user, fnpndr, fnpnhr, fcdcs0, update.getIdserv()});
    }

    /**
     * Returns an UPDATE text that replaces IDCOMP and IDCBOP of the service named by update's key.
     */
    public static String getUpdateSupplierScript(TdservExt update, String idcomp, String idcbop) {
        return Utility.sqlStringFormat("UPDATE TDSERV SET idcomp=?, idcbop=? WHERE idserv=?", new String[]{idcomp, idcbop, update.getIdserv()});
    }

    /**
     * Sends a SP_ModifyTDSERV call for the service, and does nothing at all in demo mode.
     */
    public static void modifyTdserv(String idserv, String idercd, String idmngr, String ideqbc, String idsrrn, String operation) {
        if (BRMobileBase.isDemo()) {
            return;
        }

        // Arguments are bound in the order idserv, idercd, idmngr, ideqbc, idsrrn, operation; the
        // seventh parameter is fixed to NULL.
        String script = Utility.sqlStringFormat("CALL SP_ModifyTDSERV(?,?,?,?,?,?,NULL)", new String[]{idserv, idercd, idmngr, ideqbc, idsrrn, operation});
        // Online, the current row is read so that DatabaseHelper.execute receives the service
        // object along with the call. Offline, the same text goes to DatabaseHelper.writeTsrplc
        // together with the table name and idserv.
        if (MPMobile.isMobileOnline()) {
            TdservExt tdservExt = TdservExt.read(idserv);

            DatabaseHelper.execute(script, tdservExt, null, false, "SP_ModifyTDSERV", true, false, true);
        } else {
            DatabaseHelper.writeTsrplc(script, TABLE_NAME, idserv);
        }
    }

    /**
     * Uses a database the caller opened and leaves it open; only the cursor is closed here. It
     * returns null when no row has the key and reads only the first row otherwise.
     */
    public static TdservExt read(Database db, String idserv) {
        CustomCursor cc = null;

        TdservExt tdserv = null;
        try {
            cc = new CustomCursor(db.executeQuery(READ_QUERY, new String[]{idserv}));
            if (cc.next()) {
                tdserv = fetchRow(cc);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdserv;
    }

    /**
     * Opens its own database, delegates to read(Database, String) and closes the database
     * afterwards; callers making many reads can share one database through the other overload.
     */
    public static TdservExt read(String idserv) {
        Database db = null;

        TdservExt tdserv = null;
        try {
            db = DatabaseHelper.getDatabase();
            tdserv = read(db, idserv);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdserv;
    }

    /**
     * Read tdserv together with the related lookup data in a single query
     *
     * @param idserv id of tdserv to read
     * @return loaded tdserv
     */
    public static TdservExt readAllAtOnce(String idserv) {
        Database db = null;
        CustomCursor cc = null;

        // Each TDSERV column is aliased to its own name and each lookup column to the name
        // fetchRowAll reads. Where names repeat, the aliases keep them apart: FSTYPE comes from
        // TSTMOV and FSTYPE2 from TSSAST, VSNAME and VSSURN come from TDCONT, and FSNAME and
        // FSSURN come from the requester in TDMNGR. FSEQCM joins the TDTPOS position and the spare
        // part name (empty when missing) with ' - '. TDEQSA is joined only on rows with FBPRNT=0,
        // and every join is a LEFT JOIN, so a missing lookup leaves its columns NULL.
        String query = "SELECT a.IDSERV as IDSERV, " +
                "       a.FSSANB as FSSANB, " +
                "       a.FSSANM as FSSANM, " +
                "       a.FDSERV as FDSERV, " +
                "       a.FMSADS as FMSADS, " +
                "       a.FMSASL as FMSASL, " +
                "       a.FNPNDR as FNPNDR, " +
                "       a.FNPNHR as FNPNHR, " +
                "       a.FCDCS0 as FCDCS0, " +
                "       a.FBQBLC as FBQBLC, " +
                "       a.FDSADP as FDSADP, " +
                "       a.FDSADR as FDSADR, " +
                "       a.FDSARF as FDSARF, " +
                "       a.FDSART as FDSART, " +
                "       a.FNSMHR as FNSMHR, " +
                "       a.FNDWNT as FNDWNT, " +
                "       a.FCDCS3 as FCDCS3, " +
                "       a.FBQLTY as FBQLTY, " +
                "       a.IDSRRN as IDSRRN, " +
                "       a.FBCLSD as FBCLSD, " +
                "       a.FBPLAN as FBPLAN, " +

                "       e.IDEQBC as IDEQBC, " +
                "       e.FSSERN as FSSERN, " +
                "       e.FSSER1 as FSSER1, " +
                "       e.FSSER3 as FSSER3, " +
                "       m.FSEQNM as FSEQNM, " +

                "       e.IDPRNT as IDPRNT, " +
                "       e.IDSDWN as IDSDWN, " +

                "       s.IDEQCM as IDEQCM, " +
                "       (tt.fstpos || ' - ' || ifnull(mm.fsspnm,'')) as FSEQCM, " +


                "       v.FSTMOV as FSTMOV, " +
                "       v.FSTYPE as FSTYPE, " +
                "       v.IDTMOV as IDTMOV, " +

                "       p.FSSAPR as FSSAPR, " +

                "       c.FSCURR as FSCURR, " +
                "       c.FSPREF as FSPREF, " +
                "       c.FSPOST as FSPOST, " +

                "       u.FSLOSU as FSLOSU, " +
                "       u.IDLOSU as IDLOSU, " +
                "       t.FSCSCT as FSCSCT, " +
                "       t.IDCSCT as IDCSCT, " +
                "       l.FSLOPL as FSLOPL, " +
                "       l.IDLOPL as IDLOPL, " +

                "       b.FSSAST as FSSAST, " +
                "       b.FSTYPE as FSTYPE2, " +
                "       b.IDSAST as IDSAST, " +

                "       g.FSNAME as FSNAME, " + // requester
                "       g.FSSURN as FSSURN, " + // requester
                "       g.IDMNGR as IDMNGR, " +  // requester

                "       d.FSREAS as FSREAS, " +
                "       f.FSRSFL as FSRSFL, " +
                "       h.FSSOLU as FSSOLU, " +
                "       n.FSSRRN as FSSRRN, " +
                "       w.FSCAUS as FSCAUS, " +
                "       o.IDCOMP as IDCOMP, " +
                "       o.FSNCOM as FSNCOM, " +

                "       z.IDCONT as IDCONT, " +
                "       z.FSNAME as VSNAME, " +
                "       z.FSSURN as VSSURN, " +

                "       i.FSCSAN as FSCSAN, " +
                "       i.FBFAIL as FBFAIL, " +
                "       i.IDCSAN as IDCSAN, " +
                "       i.FBDWNT as FBDWNT " +

                "       FROM TDSERV a " +
                "       LEFT JOIN TDEQSA s on a.IDSERV = s.IDSERV and s.FBPRNT=0 " +
                "       LEFT JOIN TDEQBC e on s.IDEQBC = e.IDEQBC " +
                "       LEFT JOIN TDSPAR mm on s.IDSPAR = mm.IDSPAR " +
                "       LEFT JOIN TDEQBC ee on s.IDEQCM = ee.IDEQBC " +
                "       LEFT JOIN TDTPOS tt on ee.IDSUBS = tt.IDTPOS " +

                "       LEFT JOIN TDEQPM m on e.IDEQPM = m.IDEQPM " +

                "       LEFT JOIN TSTMOV v on a.IDTMOV = v.IDTMOV " +
                "       LEFT JOIN TSSAPR p on a.IDSAPR = p.IDSAPR " +
                "       LEFT JOIN TDCURR c on a.IDCURR = c.IDCURR " +

                "       LEFT JOIN TDLOSU u on a.IDLOSU = u.IDLOSU " +
                "       LEFT JOIN TDCSCT t on a.IDCSCT = t.IDCSCT " +
                "       LEFT JOIN TDLOPL l on a.IDLOPL = l.IDLOPL " +

                "       LEFT JOIN TSSAST b on a.IDSAST = b.IDSAST " +

                "       LEFT JOIN TDMNGR g on a.IDREQU = g.IDMNGR " +
                "       LEFT JOIN TDREAS d on a.IDREAS = d.IDREAS " +
                "       LEFT JOIN TDRSFL f on a.IDRSFL = f.IDRSFL " +
                "       LEFT JOIN TDSOLU h on a.IDSOLU = h.IDSOLU " +
                "       LEFT JOIN TDSRRN n on a.IDSRRN = n.IDSRRN " +
                "       LEFT JOIN TDCAUS w on a.IDCAUS = w.IDCAUS " +

                "       LEFT JOIN TDCOMP o on a.IDCOMP = o.IDCOMP " +
                "       LEFT JOIN TDCBOP y on a.IDCBOP = y.IDCBOP " +
                "       LEFT JOIN TDCONT z on y.IDCONT = z.IDCONT " +

                "       LEFT JOIN TDCSAN i on a.IDCSAN = i.IDCSAN " +

                "       WHERE a.IDSERV = ?";

        TdservExt tdserv = null;
        try {
            db = DatabaseHelper.getDatabase();
            cc = new CustomCursor(db.executeQuery(query, new String[]{idserv}));
            // Only the first row is used. If TDEQSA holds several FBPRNT=0 rows for the service,
            // the join returns several rows and the later ones are ignored. No row at all leaves
            // tdserv null.
            if (cc.next()) {
                tdserv = new TdservExt();
                tdserv = fetchRowAll(cc, tdserv);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdserv;
    }

    /**
     * Loads the full TDSERV row with fetchRow and builds the TDEQBC, TDEQPM, TSTMOV, TSSAST and
     * TDCSAN objects from joined columns. Unlike the other readers, it returns a new object with
     * no fields set, not null, when no row has the key.
     */
    public static TdservExt readAllAtOnceForFinishService(String idserv) {
        Database db = null;
        CustomCursor cc = null;

        String query = "SELECT a.*, " +
                "       e.IDEQBC as EIDEQBC, " +
                "       e.IDBOPP as IDBOPP, " +
                "       e.IDCOMP as IDCOMP, " +
                "       e.IDSUBS as IDSUBS, " +
                "       e.IDEQPM as IDEQPM, " +
                "       e.IDPRNT as IDPRNT, " +
                "       e.IDCSCT as IDCSCT, " +
                "       e.IDLOSU as IDLOSU, " +
                "       e.IDLOPL as IDLOPL, " +
                "       e.FDDELV as FDDELV, " +
                "       e.FDWARR as FDWARR, " +
                "       e.FNWARR as FNWARR, " +
                "       e.FDWAR1 as FDWAR1, " +
                "       e.FNWAR1 as FNWAR1, " +
                "       e.FNWAR2 as FNWAR2, " +
                "       e.FNWAR3 as FNWAR3, " +
                "       e.FNCRYE as FNCRYE, " +
                "       e.IDMNGR as IDMNGR, " +
                "       e.FBFORS as FBFORS, " +
                "       e.FSSERN as FSSERN, " +
                "       e.FSSER1 as FSSER1, " +
                "       e.FSSER2 as FSSER2, " +
                "       e.FSSER3 as FSSER3, " +
                "       e.FBRENT as FBRENT, " +
                "       e.FSNOTE as FSNOTE, " +
                "       e.IDINSU as EIDINSU, " +
                "       e.FDINST as EFDINST, " +
                "       e.FBDELE as EFBDELE, " +
                "       e.FDDELT as EFDDELT, " +
                "       e.FSDELU as EFSDELU, " +
                "       e.FDLUPD as EFDLUPD, " +
                "       e.FBARCH as EFBARCH, " +
                "       e.IDSUPP as IDSUPP, " +
                "       e.FDCOMM as FDCOMM, " +

                "       e.IDCINS as IDCINS, " +
                "       e.FNMTHC as FNMTHC, " +
                "       e.FSSRVC as FSSRVC, " +
                "       e.IDUSRC as IDUSRC, " +
                "       e.IDUSRS as IDUSRS, " +
                "       e.FSLOCA as FSLOCA, " +
                "       e.FCDPRC as FCDPRC, " +

                "       e.IDSDWN as IDSDWN, " +
                "       e.FBERRC as FBERRC, " +

                "       e.IDOPTP as IDOPTP, " +
                "       e.FBISCM as FBISCM, " +

                "       m.IDEQPM as MIDEQPM, " +
                "       m.FSEQNB as FSEQNB, " +
                "       m.FSEQNM as FSEQNM, " +
                "       m.FNWARR as MFNWARR, " +
                "       m.IDPRCT as IDPRCT, " +
                "       m.IDPROD as IDPROD, " +
                "       m.FNWAR1 as MFNWAR1, " +
                "       m.FNWAR2 as MFNWAR2, " +
                "       m.FNWAR3 as MFNWAR3, " +

                "       v.IDTMOV as VIDTMOV, " +
                "       v.FSTMOV as FSTMOV, " +
                "       v.FSTYPE as FSTYPE, " +
                "       v.FNRENT as FNRENT, " +
                "       v.FBLTRP as FBLTRP, " +
                "       v.FBDELE as VFBDELE, " +
                "       v.FDDELT as VFDDELT, " +
                "       v.FSDELU as VFSDELU, " +
                "       v.FDLUPD as VFDLUPD, " +

                "       b.IDSAST as BIDSAST, " +
                "       b.FSSAST as FSSAST, " +
                "       b.FSTYPE as BFSTYPE, " +
                "       b.IDINSU as BIDINSU, " +
                "       b.FDINST as BFDINST, " +
                "       b.FBDELE as BFBDELE, " +
                "       b.FDDELT as BFDDELT, " +
                "       b.FSDELU as BFSDELU, " +
                "       b.FDLUPD as BFDLUPD, " +

                "       i.IDCSAN as IIDCSAN, " +
                "       i.FSCSAN as FSCSAN, " +
                "       i.FBDELE as IFBDELE, " +
                "       i.FDDELT as IFDDELT, " +
                "       i.FSDELU as IFSDELU, " +
                "       i.FDLUPD as IFDLUPD, " +
                "       i.FBFAIL as FBFAIL, " +
                "       i.FBDWNT as FBDWNT " +

                "       FROM TDSERV a " +

                "       LEFT JOIN TSTMOV v on a.IDTMOV = v.IDTMOV " +
                "       LEFT JOIN TSSAST b on a.IDSAST = b.IDSAST " +
                "       LEFT JOIN TDEQSA s on a.IDSERV = s.IDSERV " +
                "       LEFT JOIN TDEQBC e on s.IDEQBC = e.IDEQBC " +

                "       LEFT JOIN TDEQPM m on e.IDEQPM = m.IDEQPM " +

                "       LEFT JOIN TDCSAN i on a.IDCSAN = i.IDCSAN " +

                "       WHERE a.IDSERV = ?";

        // Created before the query so that the method returns an object even when the key is not
        // found.
        TdservExt tdserv = new TdservExt();
        try {
            db = DatabaseHelper.getDatabase();
            cc = new CustomCursor(db.executeQuery(query, new String[]{idserv}));
            if (cc.next()) {
                // TDSERV columns are copied first, through the same copy that read uses; the
                // joined lookups follow.
                fetchRow(cc, tdserv);

                // Equipment columns use E-prefixed aliases where TDSERV has a column of the same
                // name, such as EIDEQBC and EIDINSU.
                TdeqbcExt ideqbcDto = new TdeqbcExt();
                ideqbcDto.setIdeqbc(cc.getString("EIDEQBC"));
                ideqbcDto.setIdbopp(cc.getString("IDBOPP"));
                ideqbcDto.setIdcomp(cc.getString("IDCOMP"));
                ideqbcDto.setIdsubs(cc.getString("IDSUBS"));
                ideqbcDto.setIdeqpm(cc.getString("IDEQPM"));
                ideqbcDto.setIdprnt(cc.getString("IDPRNT"));
                // IDTMOV is not aliased in the select list, so this is the service's own column
                // from a.*, not a TDEQBC column.
                ideqbcDto.setIdtmov(cc.getString("IDTMOV"));
                ideqbcDto.setIdcsct(cc.getString("IDCSCT"));
                ideqbcDto.setIdlosu(cc.getString("IDLOSU"));
                ideqbcDto.setIdlopl(cc.getString("IDLOPL"));

                ideqbcDto.setFddelv(DateUtil.stringToDate(cc.getString("FDDELV")));
                ideqbcDto.setFdwarr(DateUtil.stringToDate(cc.getString("FDWARR")));
                // The cast to byte keeps only the low eight bits, so stored values above 127 come
                // back negative; the same holds for FNWAR1, the TSTMOV FNRENT and the model
                // warranty counts below.
                ideqbcDto.setFnwarr((byte) cc.getShort("FNWARR"));

                ideqbcDto.setFdwar1(DateUtil.stringToDate(cc.getString("FDWAR1")));
                ideqbcDto.setFnwar1((byte) cc.getShort("FNWAR1"));

                ideqbcDto.setFnwar2(cc.getInteger("FNWAR2"));
                ideqbcDto.setFnwar3(cc.getInteger("FNWAR3"));

                ideqbcDto.setFncrye(cc.getShort("FNCRYE"));
                ideqbcDto.setIdmngr(cc.getString("IDMNGR"));
                ideqbcDto.setFbfors(cc.getShort("FBFORS") == 1);
                ideqbcDto.setFssern(cc.getString("FSSERN"));
                ideqbcDto.setFsser1(cc.getString("FSSER1"));
                ideqbcDto.setFsser2(cc.getString("FSSER2"));
                ideqbcDto.setFsser3(cc.getString("FSSER3"));
                ideqbcDto.setFbrent(cc.getShort("FBRENT") == 1);
                ideqbcDto.setFsnote(cc.getString("FSNOTE"));
                ideqbcDto.setIdinsu(cc.getString("EIDINSU"));
                ideqbcDto.setFdinst(DateUtil.stringToDate(cc.getString("EFDINST")));
                ideqbcDto.setFbdele(cc.getShort("EFBDELE") == 1);
                ideqbcDto.setFddelt(DateUtil.stringToDate(cc.getString("EFDDELT")));
                ideqbcDto.setFsdelu(cc.getString("EFSDELU"));
                ideqbcDto.setFdlupd(DateUtil.stringToDate(cc.getString("EFDLUPD")));
                ideqbcDto.setFbarch(cc.getShort("EFBARCH") == 1);
                ideqbcDto.setIdsupp(cc.getString("IDSUPP"));
                ideqbcDto.setFdcomm(DateUtil.stringToDate(cc.getString("FDCOMM")));

                ideqbcDto.setIdcins(cc.getString("IDCINS"));
                ideqbcDto.setFnmthc(cc.getInteger("FNMTHC"));
                ideqbcDto.setFssrvc(cc.getString("FSSRVC"));
                ideqbcDto.setIdusrc(cc.getString("IDUSRC"));
                ideqbcDto.setIdusrs(cc.getString("IDUSRS"));
                ideqbcDto.setFsloca(cc.getString("FSLOCA"));
                ideqbcDto.setFcdprc(cc.getFloat("FCDPRC"));

                ideqbcDto.setIdsdwn(cc.getString("IDSDWN"));
                ideqbcDto.setFberrc(cc.getShort("FBERRC") == 1);

                ideqbcDto.setIdoptp(cc.getString("IDOPTP"));
                ideqbcDto.setFbiscm(cc.getShort("FBISCM"));

                // The movement type and model objects are attached to the equipment object, while
                // the TSSAST and TDCSAN objects go on the service itself.
                tdserv.setIdeqbcDto(ideqbcDto);

                TstmovExt tstmovExt = new TstmovExt();
                tstmovExt.setIdtmov(cc.getString("VIDTMOV"));
                tstmovExt.setFstmov(cc.getString("FSTMOV"));
                tstmovExt.setFstype(cc.getString("FSTYPE"));
                tstmovExt.setFnrent((byte) cc.getInteger("FNRENT"));
                tstmovExt.setFbltrp(cc.getShort("FBLTRP") == 1);
                tstmovExt.setFbdele(cc.getShort("VFBDELE") == 1);
                tstmovExt.setFddelt(DateUtil.stringToDate(cc.getString("VFDDELT")));
                tstmovExt.setFsdelu(cc.getString("VFSDELU"));
                tstmovExt.setFdlupd(DateUtil.stringToDate(cc.getString("VFDLUPD")));
                ideqbcDto.setIdtmovDto(tstmovExt);

                TdeqpmExt ideqpmDto = new TdeqpmExt();
                ideqpmDto.setIdeqpm(cc.getString("MIDEQPM"));
                ideqpmDto.setFseqnb(cc.getString("FSEQNB"));
                ideqpmDto.setFseqnm(cc.getString("FSEQNM"));
                ideqpmDto.setFnwarr((byte) cc.getShort("MFNWARR"));
                ideqpmDto.setIdprct(cc.getString("IDPRCT"));
                ideqpmDto.setIdprod(cc.getString("IDPROD"));
                ideqpmDto.setFnwar1((byte) cc.getShort("MFNWAR1"));
                ideqpmDto.setFnwar2(cc.getInteger("MFNWAR2"));
                ideqpmDto.setFnwar3(cc.getInteger("MFNWAR3"));

                ideqbcDto.setIdeqpmDto(ideqpmDto);

                TssastExt idsastDto = new TssastExt();
                idsastDto.setIdsast(cc.getString("BIDSAST"));
                idsastDto.setFssast(cc.getString("FSSAST"));
                idsastDto.setFstype(cc.getString("BFSTYPE"));
                idsastDto.setIdinsu(cc.getString("BIDINSU"));
                idsastDto.setFdinst(DateUtil.stringToDate(cc.getString("BFDINST")));
                idsastDto.setFbdele(cc.getShort("BFBDELE") == 1);
                idsastDto.setFddelt(DateUtil.stringToDate(cc.getString("BFDDELT")));
                idsastDto.setFsdelu(cc.getString("BFSDELU"));
                idsastDto.setFdlupd(DateUtil.stringToDate(cc.getString("BFDLUPD")));
                tdserv.setIdsastDto(idsastDto);

                TdcsanExt idcsanDto = new TdcsanExt();
                idcsanDto.setIdcsan(cc.getString("IIDCSAN"));
                idcsanDto.setFscsan(cc.getString("FSCSAN"));
                idcsanDto.setFbdele(cc.getShort("IFBDELE") == 1);
                idcsanDto.setFddelt(DateUtil.stringToDate(cc.getString("IFDDELT")));
                idcsanDto.setFsdelu(cc.getString("IFSDELU"));
                idcsanDto.setFdlupd(DateUtil.stringToDate(cc.getString("IFDLUPD")));
                idcsanDto.setFbfail(cc.getShort("FBFAIL") == 1);
                idcsanDto.setFbdwnt(cc.getShort("FBDWNT") == 1);
                tdserv.setIdcsanDto(idcsanDto);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdserv;
    }

    /**
     * Recomputes FCDCS3 as the sum of FNOFCN times FCDPF1 over the service's TSSASP rows and
     * writes it back. Example: rows 2 × 3.5 and 1 × 5 give 12.0, written as the text '12.0'.
     */
    public static void updateFinancialDataSpareParts(String idserv) {
        Database db = null;
        CustomCursor cc = null;

        float sumFcdcs3 = 0;
        // Only rows with FBDELE=0 count toward the sum.
        String query = "select sum(FNOFCN * FCDPF1) as FCDCS3 from tssasp where idserv = ? and fbdele=0";
        try {
            db = DatabaseHelper.getDatabase();
            cc = new CustomCursor(db.executeQuery(query, new String[]{idserv}));
            if (cc.next()) {
                sumFcdcs3 = cc.getFloat("FCDCS3");
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        // Only the key is set on the object passed to DatabaseHelper.execute; the new total lives
        // in the statement text and not in any object field.
        final TdservExt update = new TdservExt();
        update.setId(idserv);
        DatabaseHelper.execute(Utility.sqlStringFormat("UPDATE TDSERV SET FCDCS3=? WHERE IDSERV=?", new String[]{"" + sumFcdcs3, idserv}), update, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
    }

    /**
     * Runs only in demo mode and returns at once otherwise. In demo mode it reads the row fresh
     * and delegates to the instance method, which repeats the same demo check.
     */
    public static void updateFinancialDataWorksheet(String idserv) {
        if (!BRMobileBase.isDemo()) {
            return;
        }

        TdservExt tdserv = TdservExt.read(idserv);
        tdserv.updateFinancialDataWorksheet();
    }

    /**
     * Runs the update directly on an opened database instead of through DatabaseHelper.execute,
     * so, unlike updateManager, no object or log message is passed along.
     */
    public static void updateIdsastInService(String idserv, String newIdsast) {
        Database db = null;

        try {
            db = DatabaseHelper.getDatabase();
            // Values are bound in order: the new IDSAST, then the key.
            db.execute("update TDSERV set IDSAST=? where IDSERV=?", new String[]{newIdsast, idserv});
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }

    /**
     * Builds a key-only object so that DatabaseHelper.execute is told which service row changed,
     * then writes the new IDMNGR.
     */
    public static void updateManager(String idserv, String idmngr) {
        final TdservExt update = new TdservExt();
        update.setId(idserv);
        String query = Utility.sqlStringFormat("UPDATE TDSERV SET idmngr=? WHERE idserv=?", new String[]{idmngr, idserv});
        DatabaseHelper.execute(query, update, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
    }

    /**
     * Builds one UPDATE from optional parts; FSDELU, FDLUPD (set to now), IDSAST and FNREDU are
     * always written. A non-null fmsasl goes in front of the stored FMSASL. IDCOMP and IDCBOP are
     * replaced only when keepSupplier is false. A non-null fndwnt is added to the stored FNDWNT,
     * and FDSADP and FDSADR change only when both dates are given.
     */
    public static void updateServiceAfterFinishWork(String idserv, String fmsasl, boolean keepSupplier, String idsast, String idcomp, String idcbop, String fsdelu, Double fndwnt, Date fdsadp, Date fdsadr, float fnredu) {
        StringBuilder query = new StringBuilder("Update TDSERV set ");

        if (fmsasl != null) {
            // The existing text is kept after the new one, with IFNULL turning a stored NULL into
            // ''.
            query.append(Utility.sqlStringFormat("FMSASL=(? || IFNULL(FMSASL, '')), ", new String[]{fmsasl}));
        }

        query.append(Utility.sqlStringFormat("FSDELU=?, FDLUPD=?,IDSAST=?, ", new String[]{fsdelu, DateUtil.dateToString(new Date()), idsast}));
        // FNREDU goes in as Java's float text, so 0.5f becomes 0.5. The part before it ends with
        // ', ', so no comma is needed here.
        query.append("FNREDU=").append(fnredu);

        if (!keepSupplier) {
            // The supplier keys are replaced together whenever keepSupplier is false.
            query.append(Utility.sqlStringFormat(", IDCOMP=?, IDCBOP=? ", new String[]{idcomp, idcbop}));
        }

        if (fndwnt != null) {
            // Each optional part starts with its own comma because it follows the FNREDU part,
            // which is always present. Example: fndwnt 1.5 appends ,FNDWNT=IFNULL(FNDWNT,0) +
            // '1.5', which turns a stored 2 into 3.5 and a stored NULL into 1.5.
            query.append(Utility.stringFormat(",FNDWNT=IFNULL(FNDWNT,0) + '%s'", new String[]{"" + fndwnt}));
        }

        if (fdsadp != null && fdsadr != null) {
            // Both dates are required; a single non-null date changes neither column.
            query.append(Utility.sqlStringFormat(",FDSADP=?, FDSADR=?", new String[]{DateUtil.dateToString(fdsadp), DateUtil.dateToString(fdsadr)}));
        }

        // The key is appended last through Utility.toSqlString, after all SET parts.
        query.append(" WHERE IDSERV=").append(Utility.toSqlString(idserv));

        TdservExt update = new TdservExt();
        update.setId(idserv);

        DatabaseHelper.execute(query.toString(), update, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
    }

    /**
     * Extract data from current cursor to dto's field
     * and returns it under param 'tdserv'
     *
     * @param cursor cursor
     * @param tdserv tdserv wrapper
     * @return tdservExt
     */
    private static TdservExt fetchRowAll(CustomCursor cursor, TdservExt tdserv) throws IOException {

        // Reads the aliased columns of readAllAtOnce, so each name here must match an alias in
        // that query; TDSERV columns the query does not select, such as most of the cost fields,
        // stay unset.
        tdserv.setIdserv(cursor.getString("IDSERV"));
        tdserv.setFssanb(cursor.getString("FSSANB"));
        tdserv.setFssanm(cursor.getString("FSSANM"));
        tdserv.setFdserv(DateUtil.stringToDate(cursor.getString("FDSERV")));

        tdserv.setFmsads(cursor.getString("FMSADS"));
        tdserv.setFmsasl(cursor.getString("FMSASL"));

        tdserv.setFdsadp(DateUtil.stringToDate(cursor.getString("FDSADP")));
        tdserv.setFdsadr(DateUtil.stringToDate(cursor.getString("FDSADR")));

        tdserv.setFdsarf(DateUtil.stringToDate(cursor.getString("FDSARF")));
        tdserv.setFdsart(DateUtil.stringToDate(cursor.getString("FDSART")));

        tdserv.setFnsmhr(cursor.getFloat("FNSMHR"));
        tdserv.setFndwnt(cursor.getFloat("FNDWNT"));

        tdserv.setFcdcs3(cursor.getFloat("FCDCS3"));
        tdserv.setFbqblc(cursor.getInteger("FBQBLC") == 1);
        tdserv.setFbqlty(cursor.getInteger("FBQLTY") == 1);
        tdserv.setFbclsd(cursor.getInteger("FBCLSD") == 1);
        tdserv.setFbplan(cursor.getInteger("FBPLAN") == 1);

        // Equipment object keyed by the IDEQBC reached through TDEQSA. IDTMOV, IDCSCT, IDLOSU and
        // IDLOPL are the lookup tables' own keys in that query, so they are null when the
        // service's key has no matching lookup row.
        TdeqbcExt ideqbcDto = new TdeqbcExt();
        ideqbcDto.setId(cursor.getString("IDEQBC"));
        ideqbcDto.setFssern(cursor.getString("FSSERN"));
        ideqbcDto.setFsser1(cursor.getString("FSSER1"));
        ideqbcDto.setFsser3(cursor.getString("FSSER3"));
        ideqbcDto.setIdprnt(cursor.getString("IDPRNT")); // hidden
        ideqbcDto.setIdtmov(cursor.getString("IDTMOV")); // hidden
        ideqbcDto.setIdcsct(cursor.getString("IDCSCT")); // hidden
        ideqbcDto.setIdlosu(cursor.getString("IDLOSU")); // hidden
        ideqbcDto.setIdlopl(cursor.getString("IDLOPL")); // hidden
        ideqbcDto.setIdsdwn(cursor.getString("IDSDWN")); // shutdown
        tdserv.setIdeqbcDto(ideqbcDto);

        // FSEQCM is computed in the query from the position and spare part name, and IDEQCM comes
        // from TDEQSA, not from TDSERV.
        tdserv.setFseqcm(cursor.getString("FSEQCM")); // component name
        tdserv.setIdeqcm(cursor.getString("IDEQCM")); // component equipment id

        TdeqpmExt ideqpmDto = new TdeqpmExt();
        ideqpmDto.setFseqnm(cursor.getString("FSEQNM"));
        ideqbcDto.setIdeqpmDto(ideqpmDto);

        TstmovExt idtmovDto = new TstmovExt();
        idtmovDto.setIdtmov(cursor.getString("IDTMOV"));
        idtmovDto.setFstmov(cursor.getString("FSTMOV"));
        idtmovDto.setFstype(cursor.getString("FSTYPE"));
        ideqbcDto.setIdtmovDto(idtmovDto);

        TssaprExt saprDto = new TssaprExt();
        saprDto.setFssapr(cursor.getString("FSSAPR"));
        tdserv.setIdsaprDto(saprDto);

        TdcurrExt currDto = new TdcurrExt();
        currDto.setFscurr(cursor.getString("FSCURR"));
        currDto.setFspref(cursor.getString("FSPREF"));
        currDto.setFspost(cursor.getString("FSPOST"));
        tdserv.setIdcurrDto(currDto);

        TdlosuExt idlosuDto = new TdlosuExt();
        idlosuDto.setIdlosu(cursor.getString("IDLOSU"));
        idlosuDto.setFslosu(cursor.getString("FSLOSU"));
        tdserv.setIdlosuDto(idlosuDto);

        TdcsctExt idcsctDto = new TdcsctExt();
        idcsctDto.setIdcsct(cursor.getString("IDCSCT"));
        idcsctDto.setFscsct(cursor.getString("FSCSCT"));
        tdserv.setIdcsctDto(idcsctDto);

        TdloplExt idloplDto = new TdloplExt();
        idloplDto.setIdlopl(cursor.getString("IDLOPL"));
        idloplDto.setFslopl(cursor.getString("FSLOPL"));
        tdserv.setIdloplDto(idloplDto);

        TssastExt sastDto = new TssastExt();
        sastDto.setIdsast(cursor.getString("IDSAST"));
        sastDto.setFssast(cursor.getString("FSSAST"));
        sastDto.setFstype(cursor.getString("FSTYPE2"));
        tdserv.setIdsastDto(sastDto);

        // IDMNGR in readAllAtOnce is the TDMNGR key joined on a.IDREQU, so this object and the
        // service's own idmngr both receive the requester's key, not TDSERV.IDMNGR.
        TdmngrExt idmngrDto = new TdmngrExt();
        idmngrDto.setFsname(cursor.getString("FSNAME")); // requester
        idmngrDto.setFssurn(cursor.getString("FSSURN")); // requester
        idmngrDto.setIdmngr(cursor.getString("IDMNGR")); // requester

        tdserv.setIdmngr(cursor.getString("IDMNGR"));
        tdserv.setIdmngrDto(idmngrDto);

        TdreasExt idreasDto = new TdreasExt();
        idreasDto.setFsreas(cursor.getString("FSREAS"));
        tdserv.setIdreasDto(idreasDto);

        TdrsflExt idrsflDto = new TdrsflExt();
        idrsflDto.setFsrsfl(cursor.getString("FSRSFL"));
        tdserv.setIdrsflDto(idrsflDto);

        TdsoluExt idsoluDto = new TdsoluExt();
        idsoluDto.setFssolu(cursor.getString("FSSOLU"));
        tdserv.setIdsoluDto(idsoluDto);

        // IDSRRN comes from TDSERV in the query, so it is set on both the lookup object and the
        // service even when no TDSRRN row matches.
        TdsrrnExt idsrrnDto = new TdsrrnExt();
        idsrrnDto.setId(cursor.getString("IDSRRN"));
        idsrrnDto.setFssrrn(cursor.getString("FSSRRN"));
        tdserv.setIdsrrnDto(idsrrnDto);
        tdserv.setIdsrrn(cursor.getString("IDSRRN"));

        TdcausExt idcausDto = new TdcausExt();
        idcausDto.setFscaus(cursor.getString("FSCAUS"));
        tdserv.setIdcausDto(idcausDto);

        // IDCOMP comes from TDCOMP, so the service's idcomp is null when its company key has no
        // matching TDCOMP row.
        TdcompExt cc = new TdcompExt();
        cc.setId(cursor.getString("IDCOMP"));
        cc.setFsncom(cursor.getString("FSNCOM"));
        tdserv.setIdcomp(cc.getId());
        tdserv.setIdcompDto(cc);

        // Contact reached through TDCBOP; a null name or surname becomes an empty string.
        TdcontExt conExt = new TdcontExt();
        conExt.setId(cursor.getString("IDCONT"));
        String vname = cursor.getString("VSNAME") == null ? "" : cursor.getString("VSNAME");
        conExt.setFsname(vname);

        String vsurn = cursor.getString("VSSURN") != null ? cursor.getString("VSSURN") : "";
        conExt.setFssurn(vsurn);

        TdcbopExt cbopExt = new TdcbopExt();
        cbopExt.setIdcontDto(conExt);
        cbopExt.setIdcont(conExt.getId());
        cbopExt.setIdcontDto(conExt);

        tdserv.setIdcbopDto(cbopExt);

        // IDCSAN is the TDCSAN key from the join, and the service's idcsan is copied from it, so
        // it is null when no TDCSAN row matches.
        TdcsanExt idcsanDto = new TdcsanExt();
        idcsanDto.setId(cursor.getString("IDCSAN"));
        idcsanDto.setFscsan(cursor.getString("FSCSAN"));
        idcsanDto.setFbfail(cursor.getInteger("FBFAIL") == 1);
        idcsanDto.setFbdwnt(cursor.getInteger("FBDWNT") == 1);
        tdserv.setIdcsanDto(idcsanDto);
        tdserv.setIdcsan(idcsanDto.getId());

        tdserv.setFcdcs0(cursor.getFloat("FCDCS0"));

        tdserv.setFnpndr(cursor.getFloat("FNPNDR"));
        tdserv.setFnpnhr(cursor.getFloat("FNPNHR"));

        // Location keys on the service come from the joined lookup tables, the same values that
        // were set on the equipment object above.
        tdserv.setIdcsct(cursor.getString("IDCSCT"));
        tdserv.setIdlosu(cursor.getString("IDLOSU"));
        tdserv.setIdlopl(cursor.getString("IDLOPL"));

        return tdserv;
    }

    /**
     * Puts a stamped note at the top of FMSASL, updates this object's field and then writes the
     * whole text through DatabaseHelper.execute. Example: the note 'pump replaced' by user u1 on
     * old text 'T' becomes '<date time> u1\npump replaced\n\nT'. The statement overwrites FMSASL
     * with this object's value plus the note, so the object should hold the latest stored text.
     */
    public void addNote(String fsnote, String user) {
        //By default, new notes should be at top

        StringBuilder noteIntro = new StringBuilder(DateUtil.displayDateTime(new Date()))
                .append(" ")
                .append(user)
                .append("\n");

        noteIntro.append(fsnote).append("\n\n");

        // A null field counts as empty, so the first note ends with the two newlines and nothing
        // after them.
        String oldVal = getFmsasl() != null ? getFmsasl() : "";
        final String addedVal = noteIntro + oldVal;
        String statement = Utility.sqlStringFormat("Update TDSERV set FMSASL=? WHERE idserv=?", new String[]{addedVal, getIdserv()});
        this.setFmsasl(addedVal);
        DatabaseHelper.execute(statement, this, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
    }

    /**
     * Returns the names IDDEPA and IDCOMP separated by a pipe, each included only when its value
     * is non-null and not blank, and returns null when neither is set. Example: both set give
     * 'IDDEPA|IDCOMP', and only IDCOMP set gives 'IDCOMP'. Order and conditions must stay in step
     * with getHiddenValues.
     */
    @Override
    public String getHiddenColumns() {
        String hiddenColumns = null;
        String dash = "";

        if (this.getIddepa() != null && this.getIddepa().trim().length() > 0) {
            hiddenColumns = "IDDEPA";
            dash = "|";
        }
        if (this.getIdcomp() != null && this.getIdcomp().trim().length() > 0) {
            hiddenColumns = (hiddenColumns == null ? "" : hiddenColumns) + dash + "IDCOMP";
        }
        return hiddenColumns;
    }

    /**
     * Builds the values in the same order and under the same conditions as getHiddenColumns, each
     * wrapped in single quotes. Example: IDDEPA D1 and IDCOMP C1 give 'D1'|'C1', and only IDCOMP
     * C1 gives 'C1'.
     */
    @Override
    public String getHiddenValues() {
        String hiddenValues = null;
        String dash = "";
        if (this.getIddepa() != null && this.getIddepa().trim().length() > 0) {
            hiddenValues = "'" + this.getIddepa() + "'";
            dash = "|";
        }

        if (this.getIdcomp() != null && this.getIdcomp().trim().length() > 0) {
            hiddenValues = (hiddenValues == null ? "" : hiddenValues) + dash + "'" + this.getIdcomp() + "'";
        }

        return hiddenValues;
    }

    /**
     * Get the value of the primary key.
     */
    @Override
    public String getId() {
        return this.getIdserv();
    }

    /**
     * Name of primary key database field
     *
     * @return ID_NAME
     */
    @Override
    public String getIdName() {
        return ID_NAME;
    }

    public TdboppExt getIdboppDto() {
        return idboppDto;
    }

    public TdcausExt getIdcausDto() {
        return idcausDto;
    }

    public TdcbopExt getIdcbopDto() {
        return idcbopDto;
    }

    public TdcompExt getIdcompDto() {
        return idcompDto;
    }

    @Override
    public TdcsanExt getIdcsanDto() {
        return idcsanDto;
    }

    public TdcsctExt getIdcsctDto() {
        return idcsctDto;
    }

    @Override
    public TdcurrExt getIdcurrDto() {
        return idcurrDto;
    }

    public TdeqbcExt getIdeqbcDto() {
        return ideqbcDto;
    }

    public List<TdeqcmExt> getIdeqcmDtos() {
        return ideqcmDtos;
    }

    public TdeqsaExt getIdeqsaDto() {
        return ideqsaDto;
    }

    public TdercdExt getIdercdDto() {
        return idercdDto;
    }

    public TdcbopExt getIdincoDto() {
        return idincoDto;
    }

    public TdcompExt getIdinvsDto() {
        return idinvsDto;
    }

    public TdloplExt getIdloplDto() {
        return idloplDto;
    }

    public TdlosuExt getIdlosuDto() {
        return idlosuDto;
    }

    public TdmngrExt getIdmngrDto() {
        return idmngrDto;
    }

    public TdplanExt getIdplanDto() {
        return idplanDto;
    }

    public TdreasExt getIdreasDto() {
        return idreasDto;
    }

    public TdmngrExt getIdrequDto() {
        return idrequDto;
    }

    public TdrsflExt getIdrsflDto() {
        return idrsflDto;
    }

    public TssaprExt getIdsaprDto() {
        return idsaprDto;
    }

    @Override
    public TssastExt getIdsastDto() {
        return idsastDto;
    }

    public TdsoluExt getIdsoluDto() {
        return idsoluDto;
    }

    public TdsrrnExt getIdsrrnDto() {
        return idsrrnDto;
    }

    public TdsubsExt getIdsubsDto() {
        return idsubsDto;
    }

    public TdtactExt getIdtactDto() {
        return idtactDto;
    }

    @Override
    public String getInsert() {
        // Returns null; this class builds no insert statement of its own.
        return null;
    }

    @Override
    public String getName() {
        return this.getFssanm();
    }

    @Override
    public String getReadQuery() throws IOException {
        return READ_QUERY;
    }

    /**
     * Get name of database table related to this instance.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public TssaspExt getTssasp() {
        return tssasp;
    }

    /**
     * Returns the equipment's attached movement type object. When none is attached but the
     * equipment has a non-blank IDTMOV, it reads one by that key. The read result is not stored,
     * so repeated calls read again. Without an equipment object, or without a usable key, the
     * result is null.
     */
    public TstmovExt getTstmov() {
        if (this.ideqbcDto != null) {
            if (this.ideqbcDto.getIdtmovDto() == null && this.ideqbcDto.getIdtmov() != null && this.ideqbcDto.getIdtmov().trim().length() > 0) {
                return TstmovExt.read(this.ideqbcDto.getIdtmov());
            }

            return this.ideqbcDto.getIdtmovDto();
        } else {
            return null;
        }
    }

    @Override
    public String getUnsuedNotNullColumns() {
        return UNUSED_NOT_NULL_COLUMNS;
    }

    @Override
    public String getUnsuedNotNullValues() {
        return UNUSED_NOT_NULL_VALUES;
    }

    /**
     * Returns an UPDATE text for IDMNGR and FMSHAR taken from this object's current fields; it is
     * not executed here.
     */
    public String getUpdatePlannedDatesScript() {
        return Utility.sqlStringFormat("UPDATE TDSERV SET idmngr=?, fmshar=? WHERE idserv=?", new String[]{getIdmngr(), getFmshar(), getIdserv()});
    }

    public boolean isShouldCloseRequest() {
        return shouldCloseRequest;
    }

    @Override
    public void populate(CustomCursor cursor) throws IOException {
        // Fills this existing object from the cursor's current row with the same column copy that
        // read uses.
        TdservExt.fetchRow(cursor, this);
    }

    /**
     * Return a fresh copy of the object by loading it from the database.
     */
    @Override
    public IPersistence refresh() {
        // Returns a new object and leaves this one unchanged; the result is null if the row no
        // longer exists.
        return TdservExt.read(this.getIdserv());
    }

    /**
     * Set the primary key of this instance.
     */
    @Override
    public void setId(String id) {
        // Writes the key into IDSERV, so getId and getIdserv always return the same value.
        this.setIdserv(id);
    }

    public void setIdboppDto(TdboppExt idboppDto) {
        this.idboppDto = idboppDto;
    }

    public void setIdcausDto(TdcausExt idcausDto) {
        this.idcausDto = idcausDto;
    }

    public void setIdcbopDto(TdcbopExt idcbopDto) {
        this.idcbopDto = idcbopDto;
    }

    public void setIdcompDto(TdcompExt idcompDto) {
        this.idcompDto = idcompDto;
    }

    @Override
    public void setIdcsanDto(TdcsanExt idcsanDto) {
        this.idcsanDto = idcsanDto;
    }

    public void setIdcsctDto(TdcsctExt idcsctDto) {
        this.idcsctDto = idcsctDto;
    }

    @Override
    public void setIdcurrDto(TdcurrExt idcurrDto) {
        this.idcurrDto = idcurrDto;
    }

    public void setIdeqbcDto(TdeqbcExt ideqbcDto) {
        this.ideqbcDto = ideqbcDto;
    }

    public void setIdeqcmDtos(List<TdeqcmExt> ideqcmDtos) {
        this.ideqcmDtos = ideqcmDtos;
    }

    public void setIdeqsaDto(TdeqsaExt ideqsaDto) {
        this.ideqsaDto = ideqsaDto;
    }

    public void setIdercdDto(TdercdExt idercdDto) {
        this.idercdDto = idercdDto;
    }

    public void setIdincoDto(TdcbopExt idincoDto) {
        this.idincoDto = idincoDto;
    }

    public void setIdinvsDto(TdcompExt idinvsDto) {
        this.idinvsDto = idinvsDto;
    }

    public void setIdloplDto(TdloplExt idloplDto) {
        this.idloplDto = idloplDto;
    }

    public void setIdlosuDto(TdlosuExt idlosuDto) {
        this.idlosuDto = idlosuDto;
    }

    public void setIdmngrDto(TdmngrExt idmngrDto) {
        this.idmngrDto = idmngrDto;
    }

    public void setIdplanDto(TdplanExt idplanDto) {
        this.idplanDto = idplanDto;
    }

    public void setIdreasDto(TdreasExt idreasDto) {
        this.idreasDto = idreasDto;
    }

    public void setIdrequDto(TdmngrExt idrequDto) {
        this.idrequDto = idrequDto;
    }

    public void setIdrsflDto(TdrsflExt idrsflDto) {
        this.idrsflDto = idrsflDto;
    }

    public void setIdsaprDto(TssaprExt idsaprDto) {
        this.idsaprDto = idsaprDto;
    }

    public void setIdsastDto(TssastExt idsastDto) {
        this.idsastDto = idsastDto;
    }

    public void setIdsoluDto(TdsoluExt idsoluDto) {
        this.idsoluDto = idsoluDto;
    }

    public void setIdsrrnDto(TdsrrnExt idsrrnDto) {
        this.idsrrnDto = idsrrnDto;
    }

    public void setIdsubsDto(TdsubsExt idsubsDto) {
        this.idsubsDto = idsubsDto;
    }

    public void setIdtactDto(TdtactExt idtactDto) {
        this.idtactDto = idtactDto;
    }

    public void setShouldCloseRequest(boolean shouldCloseRequest) {
        this.shouldCloseRequest = shouldCloseRequest;
    }

    public void setTssasp(TssaspExt tssasp) {
        this.tssasp = tssasp;
    }

    /**
     * Adds the ten cost fields FCDCS0 to FCDCS9, counting null as 0. Example: FCDCS0 10 and FCDCS3
     * 5.5 with the rest null give 15.5. updateFinancialDataWorksheet stores this sum as FCDTRN.
     */
    public float sumFcdcs() {
        return (getFcdcs0() != null ? getFcdcs0() : 0) +
                (getFcdcs1() != null ? getFcdcs1() : 0) +
                (getFcdcs2() != null ? getFcdcs2() : 0) +
                (getFcdcs3() != null ? getFcdcs3() : 0) +
                (getFcdcs4() != null ? getFcdcs4() : 0) +
                (getFcdcs5() != null ? getFcdcs5() : 0) +
                (getFcdcs6() != null ? getFcdcs6() : 0) +
                (getFcdcs7() != null ? getFcdcs7() : 0) +
                (getFcdcs8() != null ? getFcdcs8() : 0) +
                (getFcdcs9() != null ? getFcdcs9() : 0)
                ;
    }

    /**
     * Same rule for FCFCS0 to FCFCS9; updateFinancialDataWorksheet stores this sum as FCFTRN.
     */
    public float sumFcfcs() {
        return (getFcfcs0() != null ? getFcfcs0() : 0) +
                (getFcfcs1() != null ? getFcfcs1() : 0) +
                (getFcfcs2() != null ? getFcfcs2() : 0) +
                (getFcfcs3() != null ? getFcfcs3() : 0) +
                (getFcfcs4() != null ? getFcfcs4() : 0) +
                (getFcfcs5() != null ? getFcfcs5() : 0) +
                (getFcfcs6() != null ? getFcfcs6() : 0) +
                (getFcfcs7() != null ? getFcfcs7() : 0) +
                (getFcfcs8() != null ? getFcfcs8() : 0) +
                (getFcfcs9() != null ? getFcfcs9() : 0);
    }

    /**
     * Writes three location keys in one statement and passes this object to
     * DatabaseHelper.execute; the object's own location fields are not changed.
     */
    public void updateEquipmentLocation(String idlosu, String idcsct, String idlopl) {
        String statement = Utility.sqlStringFormat("Update TDSERV set IDLOSU=?, IDCSCT=?, IDLOPL=? WHERE idserv=?", new String[]{idlosu, idcsct, idlopl, getIdserv()});
        DatabaseHelper.execute(statement, this, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
    }

    /**
     * Runs only in demo mode. It sums the service's non-deleted TDACTS rows with FBSWRK=1, copies
     * the cost totals into this object, recomputes the cost sums and margins, and writes
     * everything back in one UPDATE.
     */
    public void updateFinancialDataWorksheet() {
        if (!BRMobileBase.isDemo()) {
            return;
        }
        float fnsmhr = 0;
        float fnsmkm = 0;
        float fnsmo2 = 0;

        float fcdcs1 = 0;
        float fcdcs2 = 0;
        float fcdcs6 = 0;

        float fcfcs1 = 0;
        float fcfcs2 = 0;
        float fcfcs6 = 0;

        // Start and end dates default to the current fields and are replaced by the earliest
        // FDDATF and latest FDDATT of the worksheets when the aggregate row is read.
        Date FDSARF = getFdsarf();
        Date FDSART = getFdsart();

        Database db = null;
        CustomCursor cc = null;

        // The CASE gives 0 hours for rows whose IDMNGR is ''; FNSMDR is summed into the FNSMO2
        // result.
        String query = "select sum((case IDMNGR when null then 0 when '' then 0 else FNSMHR end)) as FNSMHR, " +
                "sum(FNSMKM) as FNSMKM, " +
                "sum(FNSMDR) as FNSMO2, " +
                "sum(FCDCS1) as FCDCS1, " +
                "sum(FCDCS2) as FCDCS2, " +
                "sum(FCDCS6) as FCDCS6, " +
                "sum(FCFCS1) as FCFCS1, " +
                "sum(FCFCS2) as FCFCS2, " +
                "sum(FCFCS6) as FCFCS6, " +
                "min(FDDATF) as FDSARF, " +
                "max(FDDATT) as FDSART " +
                "from tdacts where idserv = ? and fbswrk=1 and fbdele=0";

        try {
            db = DatabaseHelper.getDatabase();
            cc = new CustomCursor(db.executeQuery(query, new String[]{getIdserv()}));

            // An aggregate query without GROUP BY returns one row, so this branch runs whenever
            // the query succeeds.
            if (cc.next()) {
                fnsmhr = cc.getFloat("FNSMHR");
                fnsmkm = cc.getFloat("FNSMKM");
                fnsmo2 = cc.getFloat("FNSMO2");

                fcdcs1 = cc.getFloat("FCDCS1");
                fcdcs2 = cc.getFloat("FCDCS2");
                fcdcs6 = cc.getFloat("FCDCS6");

                fcfcs1 = cc.getFloat("FCFCS1");
                fcfcs2 = cc.getFloat("FCFCS2");
                fcfcs6 = cc.getFloat("FCFCS6");

                FDSARF = DateUtil.stringToDate(cc.getAsString("FDSARF"));
                FDSART = DateUtil.stringToDate(cc.getAsString("FDSART"));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cc);
                DatabaseHelper.close(db);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        // Only slots 1, 2 and 6 come from the worksheets; the other slots keep their loaded values
        // and still count in the sums below.
        setFcdcs1(fcdcs1);
        setFcdcs2(fcdcs2);
        setFcdcs6(fcdcs6);
        setFcfcs1(fcfcs1);
        setFcfcs2(fcfcs2);
        setFcfcs6(fcfcs6);

        float fcdcst = sumFcdcs();
        float fcfcst = sumFcfcs();

        // The margin is the new total minus the stored FCDCST. Example: slots summing to 120 with
        // FCDCST 100 give FCDMGN 20.
        float fcdmgn = fcdcst - getFcdcst();
        float fcfmgn = fcfcst - getFcfcst();

        // Values are written as literals through Utility.toSqlString instead of bound parameters,
        // and no log message is passed.
        DatabaseHelper.execute(

                "UPDATE tdserv set FNSMHR = " + Utility.toSqlString(Float.valueOf(fnsmhr)) +
                        ", FNSMKM = " + Utility.toSqlString(Float.valueOf(fnsmkm)) +
                        ", FNSMO2 = " + Utility.toSqlString(Float.valueOf(fnsmo2)) +
                        ", FCDCS1 = " + Utility.toSqlString(Float.valueOf(fcdcs1)) +
                        ", FCDCS2 = " + Utility.toSqlString(Float.valueOf(fcdcs2)) +
                        ", FCDCS6 = " + Utility.toSqlString(Float.valueOf(fcdcs6)) +
                        ", FCFCS1 = " + Utility.toSqlString(Float.valueOf(fcfcs1)) +
                        ", FCFCS2 = " + Utility.toSqlString(Float.valueOf(fcfcs2)) +
                        ", FCFCS6 = " + Utility.toSqlString(Float.valueOf(fcfcs6)) +
                        ", FDSARF = " + Utility.toSqlString(FDSARF) +
                        ", FDSART = " + Utility.toSqlString(FDSART) +
                        ", FCDTRN = " + Utility.toSqlString(Float.valueOf(fcdcst)) +
                        ", FCFTRN = " + Utility.toSqlString(Float.valueOf(fcfcst)) +
                        ", FCDMGN = " + Utility.toSqlString(Float.valueOf(fcdmgn)) +
                        ", FCFMGN = " + Utility.toSqlString(Float.valueOf(fcfmgn)) +
                        "  WHERE idserv = " + Utility.toSqlString(getIdserv()),

                this, null, false, null, false);
    }

    /**
     * Writes the two quality flags as 1 or 0 from this object's values and passes the text
     * CustomText.get returns for key SHQuality to DatabaseHelper.execute.
     */
    public void updateQualityRequest() {
        DatabaseHelper.execute("UPDATE tdserv set FBQLTY = " + (isFbqlty() ? 1 : 0) + ", FBQBLC = " + (isFbqblc() ? 1 : 0) + " WHERE idserv = "
                        + Utility.toSqlString(getIdserv()), this,
                CustomText.get("SHQuality"), false);
    }
}
