/*
 * Wraps one view definition from the local TSVIEW table and adds screen state to it: localized
 * labels, a cached record count, the parent record, the selected row and the owning menu. Static
 * factories build views in one of two ways. Some are synthetic, with a fixed IDFORM, empty labels
 * and search turned off. Others are loaded by SQL queries, and every loaded row passes through
 * getRow, which copies columns and resolves label texts through Tstxtl. Instance methods turn
 * IDFORM, and sometimes FSFORM, into access-right codes, an editable flag and view-type checks
 * based on the FSVWTY character. Each query method opens and closes its own database connection,
 * except read(Database, String), which borrows the caller's connection.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.CustomText;

/**
 * DTO extension for view
 *
 */
public class TsviewExt extends Tsview {
    /**
     * Form identifiers for synthetic views that have no TSVIEW row; the factories below store them
     * as IDFORM.
     */
    public static final String FINISH_SERVICE = "FINISH_SERVICE";
    public static final String BUSINESS_DAY = "BUSINESS_DAY";
    public static final String ONLINE_OFFLINE = "ONLINE_OFFLINE";
    /**
     * Compared against FSFORM in getModifyRight to tell whether a contact-company view hangs under
     * a company form or a contact form.
     */
    public static final String PARENT_FORM_CONTACT = "FMCONT";
    public static final String PARENT_FORM_COMPANY = "FMCOMP";
    /**
     * Holds the same text as SUBSIDIARY, so a view built by getShowSubsidiaryView matches the
     * SUBSIDIARY branches of the rights and isEditable checks.
     */
    public static final String SHOW_SUBS = "IDSUBS";

    /**
     * IDFORM codes; getDeleteRight, getModifyRight and isEditable compare them case-insensitively.
     */
    public static final String COMPANY = "IDCOMP";
    public static final String CONTACT = "IDCONT";
    public static final String ACTIVITY = "IDACTS";
    public static final String SUBSIDIARY = "IDSUBS";
    public static final String OPORTUNITY = "IDBOPP";
    public static final String CONTACT_COMPANY = "IDCBOP";
    public static final String DOCUMENT = "IDDOCU";
    public static final String MANAGER = "IDMNGR";
    public static final String EQUIPMENT = "IDEQBC";
    public static final String EQUIPMENT_COMPONENT = "IDEQCM";
    public static final String WORKSHEET = "IDSWRK";
    public static final String SERVICE = "IDSERV";
    public static final String GENERAL_VIEW = "IDRECO";
    public static final String SPARE_PARTS = "IDSASP";
    public static final String SPARE_PARTS_2 = "IDSPAR";
    public static final String STOCKTAKING = "IDINVH";
    public static final String STOCKTAKING_ITEM = "IDINVT";
    public static final String INVOICE = "IDINVC";
    public static final String DIAGNOSTIC_LOG = "IDDIAG";
    public static final String POINT_OF_PROBLEM = "IDSLOC";
    public static final String REPLACE_EQUIPMENT = "IDEQMV";
    public static final String FORM_WORKSHEET_1 = "FMSWR1";
    public static final String FORM_WORKSHEET_2 = "FMSWR2";
    public static final String FORM_WORKSHEET_3 = "FMSWR3";
    public static final String FORM_WORKSHEET_4 = "FMSWR4";
    public static final String FORM_WORKSHEET_5 = "FMSWR5";
    public static final String FORM_WORKSHEET_6 = "FMSWR6";

    /**
     * Only getModifyRight and isEditable recognise this code; getDeleteRight returns null for it.
     */
    public static final String OPPORTUNITY_ITEM = "IDBCEQ";

    /**
     * Sub-view name identifiers. getMobileSubViews passes one as the third query parameter, and
     * getMobileViewByFormID uses one as the second FSNAME LIKE pattern. The service sub-view and
     * service view constants hold the same text.
     */
    public static final String MOBILE_COMPANY_SUB_VIEW_IDENTIFIER = "MobileCOMPData";
    private static final String MOBILE_CONTACT_SUB_VIEW_IDENTIFIER = "MobileCONTData";
    private static final String MOBILE_OPPORTUNITY_SUB_VIEW_IDENTIFIER = "MobileBOPPData";
    private static final String MOBILE_EQUIPMENT_COMPONENT_SUB_VIEW_IDENTIFIER = "MobileEQCMData";
    private static final String MOBILE_EQUIPMENT_SUB_VIEW_IDENTIFIER = "MobileEQBCData";
    private static final String MOBILE_STOCKTAKING_SUB_VIEW_IDENTIFIER = "MobileINVHData";
    private static final String MOBILE_SERVICE_SUB_VIEW_IDENTIFIER = "MobileSERVData";
    private static final String MOBILE_SERVICE_VIEW_IDENTIFIER = "MobileSERVData";
    private static final String MOBILE_SUBSIDIARY_SUB_VIEW_IDENTIFIER = "MobileSUBSData";
    private static final String MOBILE_SPARE_PART_2_SUB_VIEW_IDENTIFIER = "MobileSPARData";
    /**
     * Contains the SQL LIKE wildcard, so in getMobileViewByFormID any view whose FSNAME starts
     * with "MobileView" passes the name filter alongside the sub-view identifier.
     */
    private static final String MOBILE_VIEW_IDENTIFIER = "MobileView%";

    /**
     * Used only by read(Database, String). It selects all columns, and getRow then reads just the
     * columns it names.
     */
    private static final String READ_QUERY = "SELECT * FROM TSVIEW WHERE IDVIEW = ?";

    /**
     * label is resolved from FSIDTX and label2 from FSTITL; getRow replaces a null label2 with ""
     * but leaves a null label as is.
     */
    private String label;
    private String label2;

    /**
     * Calendar object held for the screen; no shown method reads it besides its getter.
     */
    private CalObj calObj;

    /**
     * Menu that owns this view, set by the caller through setMenu.
     */
    private TsmenuExt menu;

    /**
     * null means the count has not been computed or set yet; getCount fills it lazily only while
     * offline.
     */
    private Integer count;
    /**
     * Mirrors count whenever getCount computes it or setCount stores it, so the two differ only if
     * count is later changed some other way.
     */
    private Integer countStatic;

    /**
     * Plain flag for callers; nothing in this class sets or reads it besides the accessors.
     */
    private boolean changed;

    /**
     * Record the view was opened from. Many factories set it, and getParentId reads its id.
     */
    private IPersistence parentDto;
    /**
     * Selection state kept by the screen: row index and that row's column values keyed by name.
     */
    private int selectedIndex;
    private Hashtable<String, String> selectedItem;
    /**
     * Defaults to true, so views mapped by getRow are searchable; every synthetic factory sets it
     * to false.
     */
    private boolean searchable = true;

    /**
     * Builds a placeholder for a form that has no matching TSVIEW row, but only when the session
     * manager enables dummy views; otherwise it returns null. getMobileViewByFormID is its only
     * caller.
     */
    private static TsviewExt createDummyTsviewExt(String formID) {
        if (BRMobileBase.getSm().isCreateDummyTsviews()) {
            TsviewExt tsviewExt = new TsviewExt();
            tsviewExt.setIdform(formID);
            tsviewExt.setLabel("");
            tsviewExt.setLabel2("");
            tsviewExt.setSearchable(false);
            return tsviewExt;
        }
        return null;
    }

    /**
     * Synthetic view for adding an activity: no database row, empty labels, not searchable, no
     * parent and no FSVWTY.
     */
    public static TsviewExt getAddActivityView() {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(ACTIVITY);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        return tsviewExt;
    }

    /**
     * Same as getAddActivityView, but for the SERVICE form.
     */
    public static TsviewExt getAddServiceView() {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(SERVICE);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        return tsviewExt;
    }

    /**
     * The six numbered worksheet factories differ only in their IDFORM code; each records the
     * service record as parent so the form can reach it through getParentDto or getParentId.
     */
    public static TsviewExt getAddWorksheet1View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_1);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static TsviewExt getAddWorksheet2View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_2);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static TsviewExt getAddWorksheet3View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_3);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static TsviewExt getAddWorksheet4View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_4);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static TsviewExt getAddWorksheet5View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_5);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static TsviewExt getAddWorksheet6View(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(FORM_WORKSHEET_6);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    /**
     * Generic WORKSHEET form; being one of the listed codes, it is editable and has modify and
     * delete rights, unlike the numbered worksheet forms.
     */
    public static TsviewExt getAddWorksheetView(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(WORKSHEET);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    /**
     * The label comes from the CustomText key "businessDay". FSVWTY 'D' matches none of 'C', 'G'
     * or 'T', so isCalendar, isChart and isTable are all false, while getLabelWithCount can still
     * read the type.
     */
    public static TsviewExt getBusinessDayView() {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(TsviewExt.BUSINESS_DAY);
        tsviewExt.setLabel(CustomText.get("businessDay"));
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setFsvwty('D');
        return tsviewExt;
    }

    /**
     * The single-line sub-view getters each pass one identifier constant to getMobileSubViews and
     * return its list unchanged.
     */
    public static Vector<TsviewExt> getCompanyMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_COMPANY_SUB_VIEW_IDENTIFIER);
    }

    public static Vector<TsviewExt> getContactMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_CONTACT_SUB_VIEW_IDENTIFIER);
    }

    public static Vector<TsviewExt> getEquipmentComponentMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_EQUIPMENT_COMPONENT_SUB_VIEW_IDENTIFIER);
    }

    public static Vector<TsviewExt> getEquipmentMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_EQUIPMENT_SUB_VIEW_IDENTIFIER);
    }

    /**
     * Synthetic finish-service view; like the other bare factories it sets no FSVWTY or parent.
     */
    public static TsviewExt getFinishServiceView() {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(TsviewExt.FINISH_SERVICE);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        return tsviewExt;
    }

    /**
     * Wraps the view's own FMSQLS in a counting query after
     * DatabaseHelper.replaceQueryPlaceholders runs with null arguments. For example, an FMSQLS of
     * "SELECT ID FROM X" becomes "select count(*) as CNT from (SELECT ID FROM X)  as mainTable",
     * and DatabaseHelper.getCount returns the value.
     */
    private int getInitRecordCount() {
        return DatabaseHelper.getCount(DatabaseHelper.replaceQueryPlaceholders(
                "select count(*) as CNT from (" + getFmsqls() + ")  as mainTable", null, null, null, null));
    }

    /**
     * The query text comes from DatabaseHelper.getQueryMobileGetViewInfo, and the parameters bind
     * in order: user number, user profile number, sub-view identifier. Unlike the other readers,
     * an IOException here propagates to the caller instead of going to showErrorAndExit.
     */
    public static Vector<TsviewExt> getMobileSubViews(final String activeSubViewIdentifier) throws IOException {
        String query = DatabaseHelper.getQueryMobileGetViewInfo();
        Database db = null;
        CustomCursor cur = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            final String[] params = new String[]{
                    SessionData.getUserNumber().toString(),
                    SessionData.getUserProfileNumber().toString(),
                    activeSubViewIdentifier
            };
            cur = new CustomCursor(db.executeQuery(query, params));

            // Rows are added in the order the query returns them, and the list is empty when
            // nothing matches.
            Vector<TsviewExt> subViews = new Vector<TsviewExt>();
            while (cur.next()) {
                subViews.add(getRow(db, cur));
            }

            return subViews;
        } finally {
            DatabaseHelper.close(cur);
            DatabaseHelper.close(db);
        }
    }

    /**
     * Uses the service view identifier as the default second name pattern.
     */
    public static TsviewExt getMobileViewByFormID(String formID) {
        return getMobileViewByFormID(formID, MOBILE_SERVICE_VIEW_IDENTIFIER);
    }

    /**
     * Returns the first matching row in FNORDR order. When nothing matches, it returns a dummy
     * view or null, depending on session settings. It also returns null for a null formID or after
     * an error, because showErrorAndExit is followed by the trailing return.
     */
    public static TsviewExt getMobileViewByFormID(String formID, String subViewIdentifier) {
        Database db = null;
        CustomCursor cur = null;

        if (formID == null) return null; //nechceme zjavne vratit data ak neni vybrany formular

        try {
            db = DatabaseHelper.getLocalDatabase();
            final String[] params2 = new String[]{
                    SessionData.getUserNumber().toString(),
                    SessionData.getUserProfileNumber().toString(),
                    MOBILE_VIEW_IDENTIFIER,
                    subViewIdentifier,
                    formID
            };
            // Access filter: the left join keeps TSUAPM rows for either the user number or the
            // profile number whose FSOBJN equals "ActionPrehlad" followed by IDVIEW, so view "V1"
            // needs object "ActionPrehladV1". A view passes when such a permission exists or when
            // FBACCE is 0. Grouping by IDVIEW collapses the duplicate rows that appear when user
            // and profile both hold the permission.
            cur = new CustomCursor(db.executeQuery(
                    "select a.IDVIEW, a.FSNAME, a.FNORDR, a.IDFORM, a.FSFORM, a.FNFORD, a.FMSQLS, a.FSIDTX, a.FSTITL, a.FSCRVW, a.FSGRVW, a.FBGRVW, a.FSPRVF, a.FBGRPH, a.FSMSTV, a.FSMSTK, a.FSDETK, a.FSKEYF, a.FMHILT, a.FMGFLD, a.FMSFLD, a.FBACCE, a.FMEXEC, a.FSVWTY, a.FSGCAT, a.FSGSER, a.FSGTYP, a.FBGRDM, a.FSUACC, a.FSPACC, a.FNHHGT, a.FSCONN, a.FSCONN, a.FNICON  from TSVIEW a "
                            +
                            "left join TSUAPM p on ((p.FNUSER=? or p.FNUSER=?) and p.FSOBJN=('ActionPrehlad'||a.IDVIEW)) "
                            +
                            "where (a.FSNAME LIKE ? or a.FSNAME LIKE ?) "
                            +
                            " and ((p.FNUSER is not null) or (a.FBACCE=0)) "
                            +
                            "AND IDFORM = ? group by a.IDVIEW order by a.FNORDR",
                    params2));
            // Only the first row is used; later matches for the same form are ignored.
            if (cur.next()) {
                return getRow(db, cur);
            } else
                return createDummyTsviewExt(formID);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            // Cleanup errors go to the same handler as query errors, so a failed close is never
            // silent.
            try {
                DatabaseHelper.close(cur);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }

    /**
     * Loads one view by its primary key. Unlike the name-based lookups it applies no access filter
     * and no ordering, and it returns null for a null id, a missing row or an error.
     */
    public static TsviewExt getMobileViewById(String id) {
        Database db = null;
        CustomCursor cur = null;

        if (id == null) return null;

        try {
            db = DatabaseHelper.getLocalDatabase();
            final String[] params2 = new String[]{
                    id
            };
            cur = new CustomCursor(db.executeQuery(
                    "select a.IDVIEW, a.FSNAME, a.FNORDR, a.IDFORM, a.FSFORM, a.FNFORD, a.FMSQLS, a.FSIDTX, a.FSTITL, a.FSCRVW, a.FSGRVW, a.FBGRVW, a.FSPRVF, a.FBGRPH, a.FSMSTV, a.FSMSTK, a.FSDETK, a.FSKEYF, a.FMHILT, a.FMGFLD, a.FMSFLD, a.FBACCE, a.FMEXEC, a.FSVWTY, a.FSGCAT, a.FSGSER, a.FSGTYP, a.FBGRDM, a.FSUACC, a.FSPACC, a.FNHHGT, a.FSCONN, a.FSCONN, a.FNICON  from TSVIEW a where a.IDVIEW = ?",
                    params2));
            if (cur.next()) {
                return getRow(db, cur);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cur);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }

    /**
     * Returns every view whose FSNAME equals the menu item name exactly, sorted by FNORDR and
     * filtered by the same TSUAPM access rule as getMobileViewByFormID. A null name or no matches
     * gives an empty vector, never null.
     */
    public static Vector<TsviewExt> getMobileViewsForMenuItem(String menuItemName) {
        Database db = null;
        CustomCursor cur = null;
        Vector<TsviewExt> views = new Vector<TsviewExt>();

        if (menuItemName == null) return views;

        try {
            db = DatabaseHelper.getLocalDatabase();
            final String[] params2 = new String[]{
                    SessionData.getUserNumber().toString(),
                    SessionData.getUserProfileNumber().toString(),
                    menuItemName
            };
            cur = new CustomCursor(db.executeQuery(
                    "select a.IDVIEW, a.FSNAME, a.FNORDR, a.IDFORM, a.FSFORM, a.FNFORD, a.FMSQLS, a.FSIDTX, a.FSTITL, a.FSCRVW, a.FSGRVW, a.FBGRVW, a.FSPRVF, a.FBGRPH, a.FSMSTV, a.FSMSTK, a.FSDETK, a.FSKEYF, a.FMHILT, a.FMGFLD, a.FMSFLD, a.FBACCE, a.FMEXEC, a.FSVWTY, a.FSGCAT, a.FSGSER, a.FSGTYP, a.FBGRDM, a.FSUACC, a.FSPACC, a.FNHHGT, a.FSCONN, a.FSCONN, a.FNICON  from TSVIEW a "
                            +
                            "left join TSUAPM p on ((p.FNUSER=? or p.FNUSER=?) and p.FSOBJN=('ActionPrehlad'||a.IDVIEW)) "
                            +
                            "where a.FSNAME=? "
                            +
                            " and ((p.FNUSER is not null) or (a.FBACCE=0)) group by a.IDVIEW order by a.FNORDR",
                    params2));
            // Rows mapped before an error stay in the returned vector if showErrorAndExit returns.
            while (cur.next()) {
                views.add(getRow(db, cur));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cur);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return views;
    }

    /**
     * The label comes from the CustomText key "mnuToOnline". FSVWTY 'D' keeps it out of the
     * calendar, chart and table checks.
     */
    public static TsviewExt getOnlineOfflineView() {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(TsviewExt.ONLINE_OFFLINE);
        tsviewExt.setLabel(CustomText.get("mnuToOnline"));
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setFsvwty('D');
        return tsviewExt;
    }

    public static Vector<TsviewExt> getOpportunityMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_OPPORTUNITY_SUB_VIEW_IDENTIFIER);
    }

    /**
     * Synthetic view for the point-of-problem form, parented to the service record.
     */
    public static TsviewExt getPointOfProblemView(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(POINT_OF_PROBLEM);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    /**
     * Synthetic view for replacing equipment, parented to the service record.
     */
    public static TsviewExt getReplaceEquipmentView(ITdservExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(REPLACE_EQUIPMENT);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    /**
     * Copies named columns into a new instance and resolves both labels in the user's language
     * through the same database connection. Selected columns that are not copied here, such as
     * FBGRVW, FSMSTV or FSUACC, keep their defaults on the returned object.
     */
    private static TsviewExt getRow(Database db, CustomCursor cur) throws IOException {
        TsviewExt tv = new TsviewExt();
        tv.setIdview(cur.getString("IDVIEW"));
        tv.setFsname(cur.getString("FSNAME"));
        // FNORDR and FNFORD are read as short and narrowed to byte, so a stored 200 becomes -56.
        tv.setFnordr((byte) cur.getShort("FNORDR"));
        tv.setIdform(cur.getString("IDFORM"));
        tv.setFsform(cur.getString("FSFORM"));
        tv.setFnford((byte) cur.getShort("FNFORD"));
        tv.setFmsqls(cur.getString("FMSQLS"));
        tv.setFsidtx(cur.getString("FSIDTX"));
        tv.setFstitl(cur.getString("FSTITL"));
        tv.setFscrvw(cur.getString("FSCRVW"));
        tv.setFsgrvw(cur.getString("FSGRVW"));
        tv.setFsprvf(cur.getString("FSPRVF"));
        tv.setFmgfld(cur.getString("FMGFLD"));
        // FSVWTY must be a non-null, non-empty string, because only its first character is kept;
        // for example "Table" becomes 'T'.
        tv.setFsvwty(cur.getString("FSVWTY").charAt(0));
        tv.setFsgcat(cur.getString("FSGCAT"));
        tv.setFsgser(cur.getString("FSGSER"));
        // FSGTYP may be null, and then the type stays null; otherwise only its first character is
        // kept.
        tv.setFsgtyp(cur.getString("FSGTYP") != null ? Character.valueOf(cur.getString("FSGTYP").charAt(0)) : null);
        tv.setFnicon(cur.getInteger("FNICON"));
        // The text ids FSIDTX and FSTITL are looked up only after their setters run, since the
        // getters read them back from this object.
        tv.setLabel(Tstxtl.getFstext(db, tv.getFsidtx(), SessionData.getUserLanguage()));
        tv.setLabel2(Tstxtl.getFstext(db, tv.getFstitl(), SessionData.getUserLanguage()));
        // Guarantees label2 is non-null for views loaded from the database.
        if (tv.getLabel2() == null)
            tv.setLabel2("");

        return tv;
    }

    public static Vector<TsviewExt> getServiceMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_SERVICE_SUB_VIEW_IDENTIFIER);
    }

    /**
     * The "show" factories open the related record form for a given parent. Each differs only in
     * its IDFORM.
     */
    public static TsviewExt getShowCompanyView(IPersistence parentPersistence) {
        TsviewExt tsview = new TsviewExt();
        tsview.setIdform(COMPANY);
        tsview.setLabel("");
        tsview.setLabel2("");
        tsview.setSearchable(false);
        tsview.setParentDto(parentPersistence);
        return tsview;
    }

    public static TsviewExt getShowEquipmentComponentView(IPersistence parentPersistence) {
        TsviewExt tsview = new TsviewExt();
        tsview.setIdform(TsviewExt.EQUIPMENT_COMPONENT);
        tsview.setLabel("");
        tsview.setLabel2("");
        tsview.setSearchable(false);
        tsview.setParentDto(parentPersistence);
        return tsview;
    }

    public static TsviewExt getShowEquipmentView(IPersistence parentPersistence) {
        TsviewExt tsview = new TsviewExt();
        tsview.setIdform(TsviewExt.EQUIPMENT);
        tsview.setLabel("");
        tsview.setLabel2("");
        tsview.setSearchable(false);
        tsview.setParentDto(parentPersistence);
        return tsview;
    }

    /**
     * Synthetic view for the SPARE_PARTS_2 form; getModifyRight maps it to the service modify
     * right.
     */
    public static TsviewExt getShowSparePart2View(IPersistence parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(SPARE_PARTS_2);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    /**
     * Uses SHOW_SUBS, whose text equals SUBSIDIARY, so rights checks treat it as a subsidiary
     * view.
     */
    public static TsviewExt getShowSubsidiaryView(IPersistence parentPersistence) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(SHOW_SUBS);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parentPersistence);
        return tsviewExt;
    }

    public static Vector<TsviewExt> getSparePart2MobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_SPARE_PART_2_SUB_VIEW_IDENTIFIER);
    }

    /**
     * Synthetic stocktaking-item view parented to a stocktaking header.
     */
    public static TsviewExt getStocktakingItem(ITdinvhExt parent) {
        TsviewExt tsviewExt = new TsviewExt();
        tsviewExt.setIdform(STOCKTAKING_ITEM);
        tsviewExt.setLabel("");
        tsviewExt.setLabel2("");
        tsviewExt.setSearchable(false);
        tsviewExt.setParentDto(parent);
        return tsviewExt;
    }

    public static Vector<TsviewExt> getStocktakingMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_STOCKTAKING_SUB_VIEW_IDENTIFIER);
    }

    public static Vector<TsviewExt> getSubsidiaryMobileSubViews() throws IOException {
        return getMobileSubViews(MOBILE_SUBSIDIARY_SUB_VIEW_IDENTIFIER);
    }

    /**
     * Works on a connection owned by the caller: it closes only its cursor and leaves the database
     * open. It returns null when the id matches no row or when an error is reported.
     */
    public static TsviewExt read(Database database, String id) {
        TsviewExt tsview = null;
        CustomCursor cur = null;
        try {
            String[] params = new String[]{
                    id
            };
            cur = new CustomCursor(database.executeQuery(READ_QUERY, params));
            if (cur.next()) {
                tsview = getRow(database, cur);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cur);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tsview;
    }

    /**
     * Opens the local database, delegates to read(Database, String) and closes the database
     * afterwards. The null check covers a failure inside getLocalDatabase.
     */
    public static TsviewExt read(String id) {
        Database database = null;
        try {
            database = DatabaseHelper.getLocalDatabase();
            return read(database, id);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (database != null) {
                try {
                    DatabaseHelper.close(database);
                } catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        return null;
    }

    /**
     * The session's persistence helper picks the record type from IDFORM and FSFORM and creates it
     * for the given uuid.
     */
    public IPersistence createDto(String uuid) {
        return BRMobileBase.getSm().getPersistenceHelper().createDtoForView(getIdform(), getFsform(), uuid);
    }

    public CalObj getCalObj() {
        return calObj;
    }

    /**
     * While offline, the first call runs the counting query once and caches the result in both
     * count fields. While online, it returns whatever setCount stored, which stays null until
     * someone sets it. A count of 0 is cached like any other value, because only null triggers the
     * query.
     */
    public Integer getCount() {
        if (count == null && !(BRMobileBase.getSm().isMobileOnline())) {
            countStatic = count = getInitRecordCount();
        }
        return count;
    }

    public Integer getCountStatic() {
        return countStatic;
    }

    /**
     * Maps IDFORM to a delete right. Subsidiary views use the company right and contact-company
     * views the contact right. Any form not listed, such as DOCUMENT, SPARE_PARTS or
     * OPPORTUNITY_ITEM, yields null.
     */
    public String getDeleteRight() {
        if (getIdform().equalsIgnoreCase(COMPANY))
            return AccessRight.COMPANY_DELETE;
        else if (getIdform().equalsIgnoreCase(CONTACT))
            return AccessRight.CONTACT_DELETE;
        else if (getIdform().equalsIgnoreCase(ACTIVITY))
            return AccessRight.ACTIVITY_DELETE;
        else if (getIdform().equalsIgnoreCase(SUBSIDIARY))
            return AccessRight.COMPANY_DELETE;
        else if (getIdform().equalsIgnoreCase(OPORTUNITY))
            return AccessRight.OPORTUNITY_DELETE;
        else if (getIdform().equalsIgnoreCase(CONTACT_COMPANY))
            return AccessRight.CONTACT_DELETE;
        else if (getIdform().equalsIgnoreCase(EQUIPMENT) ||
                getIdform().equalsIgnoreCase(EQUIPMENT_COMPONENT))
            return AccessRight.EQUIPMENT_DELETE;
        else if (getIdform().equalsIgnoreCase(WORKSHEET))
            return AccessRight.WORKSHEET_DELETE;
        else if (getIdform().equalsIgnoreCase(SERVICE))
            return AccessRight.SERVICE_DELETE;
        else if (getIdform().equalsIgnoreCase(MANAGER))
            return AccessRight.MANAGER_DELETE;

        return null;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel2() {
        return label2;
    }

    /**
     * Appends the count in parentheses, so label "Orders" with count 12 gives "Orders (12)". A
     * null count leaves the bare label. Offline, the getCount call here may run the counting SQL
     * on first use.
     */
    public String getLabelWithCount() {
        //vyluka pre grafy
        if (!getFsvwty().toString().equalsIgnoreCase("G")) {
            Integer c = getCount();
            if (c != null) {
                return getLabel() + " (" + c.intValue() + ")";
            }
            return getLabel();
        }
        return getLabel();
    }

    public TsmenuExt getMenu() {
        return menu;
    }

    /**
     * Maps IDFORM to a modify-right code, with null for forms not listed. Several forms share
     * rights: spare parts use the service right, the diagnostic log uses the equipment right and
     * invoices return the invoice view right.
     */
    public String getModifyRight() {
        if (getIdform().equalsIgnoreCase(COMPANY))
            return AccessRight.COMPANY_MODIFY;
        else if (getIdform().equalsIgnoreCase(CONTACT))
            return AccessRight.CONTACT_MODIFY;
        else if (getIdform().equalsIgnoreCase(ACTIVITY))
            return AccessRight.ACTIVITY_MODIFY;
        else if (getIdform().equalsIgnoreCase(SUBSIDIARY))
            return AccessRight.COMPANY_MODIFY;
        else if (getIdform().equalsIgnoreCase(OPORTUNITY) || getIdform().equalsIgnoreCase(OPPORTUNITY_ITEM))
            return AccessRight.OPORTUNITY_MODIFY;
        else if (getIdform().equalsIgnoreCase(CONTACT_COMPANY)) {
            //budeme posudzovat, ci sa jedna o security pre kontakty/firmy
            if (this.getFsform().equalsIgnoreCase(PARENT_FORM_COMPANY)) {
                return AccessRight.CONTACT_MODIFY;
            } else if (this.getFsform().equalsIgnoreCase(PARENT_FORM_CONTACT)) {
                return AccessRight.COMPANY_MODIFY;
            }
        } else if (getIdform().equalsIgnoreCase(INVOICE))
            return AccessRight.INVOICE_VIEW;
        else if (getIdform().equalsIgnoreCase(DOCUMENT))
            return AccessRight.DOCUMENT_MODIFY;
        else if (getIdform().equalsIgnoreCase(EQUIPMENT) ||
                getIdform().equalsIgnoreCase(EQUIPMENT_COMPONENT))
            return AccessRight.EQUIPMENT_MODIFY;
        else if (getIdform().equalsIgnoreCase(SERVICE))
            return AccessRight.SERVICE_MODIFY;
        else if (getIdform().equalsIgnoreCase(WORKSHEET))
            return AccessRight.WORKSHEET_MODIFY;
        else if (getIdform().equalsIgnoreCase(SPARE_PARTS) || getIdform().equalsIgnoreCase(SPARE_PARTS_2))
            return AccessRight.SERVICE_MODIFY;
        else if (getIdform().equalsIgnoreCase(DIAGNOSTIC_LOG))
            return AccessRight.EQUIPMENT_MODIFY;
        else if (getIdform().equalsIgnoreCase(STOCKTAKING))
            return "DENY";
        else if (getIdform().equalsIgnoreCase(MANAGER))
            return AccessRight.LOOKUP_ADD_PREFIX + TdmngrExt.TABLE_NAME;
        else if (getIdform().equalsIgnoreCase(GENERAL_VIEW))
            return AccessRight.GENERAL_MODIFY;
        return null;
    }

    public IPersistence getParentDto() {
        return parentDto;
    }

    /**
     * Returns null when no parent is set.
     */
    public String getParentId() {
        return getParentDto() == null ? null : getParentDto().getId();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Hashtable<String, String> getSelectedItem() {
        return selectedItem;
    }

    /**
     * FSVWTY codes: 'C' calendar, 'G' chart, 'T' table; any other value, such as the 'D' used by
     * synthetic views, matches none of these checks.
     */
    public boolean isCalendar() {
        return getFsvwty().charValue() == 'C';
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isChart() {
        return getFsvwty().charValue() == 'G';
    }

    /**
     * Delegates to the session's access-rights helper with this view's IDFORM and FSFORM;
     * isModAllowed does the same for modification.
     */
    public boolean isDelAllowed(IPersistence dto) {
        return BRMobileBase.getSm().getAccessRightsHelper().isDelAllowed(dto, getIdform(), getFsform());
    }

    /**
     * Because && binds tighter than ||, the TsusetExt.isOppItemsEdit() setting only gates
     * OPPORTUNITY_ITEM, and it is evaluated only when IDFORM is that code. Forms missing from the
     * list, such as EQUIPMENT_COMPONENT, MANAGER, GENERAL_VIEW or INVOICE, are not editable even
     * where getModifyRight returns a right for them.
     */
    public boolean isEditable() {
        if (getIdform().equalsIgnoreCase(COMPANY) ||
                getIdform().equalsIgnoreCase(CONTACT) ||
                getIdform().equalsIgnoreCase(ACTIVITY) ||
                getIdform().equalsIgnoreCase(SUBSIDIARY) ||
                getIdform().equalsIgnoreCase(OPORTUNITY) ||
                getIdform().equalsIgnoreCase(CONTACT_COMPANY) ||
                getIdform().equalsIgnoreCase(DOCUMENT) ||
                getIdform().equalsIgnoreCase(WORKSHEET) ||
                getIdform().equalsIgnoreCase(OPPORTUNITY_ITEM) /* Aj polozky obchodnej prilezitosti*/ && TsusetExt.isOppItemsEdit() ||
                getIdform().equalsIgnoreCase(SPARE_PARTS) ||
                getIdform().equalsIgnoreCase(DIAGNOSTIC_LOG) ||
                getIdform().equalsIgnoreCase(SERVICE) ||
                getIdform().equalsIgnoreCase(EQUIPMENT)
                )
            return true;
        else
            return false;
    }

    public boolean isModAllowed(IPersistence dto) {
        return BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(dto, getIdform(), getFsform());
    }

    public boolean isSearchable() {
        return searchable;
    }

    /**
     * Type check for list views.
     */
    public boolean isTable() {
        return getFsvwty().charValue() == 'T';

    }

    public void setCalObj(CalObj calObj) {
        this.calObj = calObj;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Stores the value in both count fields. Passing null clears the cache, so the next offline
     * getCount reruns the counting query.
     */
    public void setCount(Integer count) {
        this.count = count;
        this.countStatic = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setMenu(TsmenuExt menu) {
        this.menu = menu;
    }

    public void setParentDto(IPersistence parentDto) {
        this.parentDto = parentDto;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    /**
     * Plain selection setters; nothing here checks the index against the selected item or the row
     * count.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedItem(Hashtable<String, String> selectedItem) {
        this.selectedItem = selectedItem;
    }

}
