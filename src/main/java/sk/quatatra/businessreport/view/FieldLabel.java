/*
 * Loads a table that maps short field codes to display labels in one language, once per process,
 * and hands those labels to views through named getters. The private constructor opens the local
 * database and asks Tsflds for the text of each code that getFields lists. It stores each result
 * in the labels table and then closes the database. getInstance builds this single instance on its
 * first call and returns it afterwards, so the first caller's language decides the labels for
 * everyone. Except getAddress, every getter reads one key through a LabelsWrapper built around
 * that table.
 */
package sk.quatatra.businessreport.view;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.Tsflds;

/**
 * The public code constants serve both as keys of the labels table and as arguments to the
 * database lookup. Most of them are not final. Reassigning one before the first getInstance call
 * changes what gets loaded. Reassigning it afterwards only changes which key a getter reads.
 */
public class FieldLabel {

    /**
     * A readable name and a raw code can hold the same string. ACTIVITY_DATE_FROM,
     * ACTIVITY_DATE_TO and ACTIVITY_LOCATION equal FDDATF, FDDATT and FSLOCA, so each such pair
     * loads and reads one table entry.
     */
    public static String ACTIVITY_ALARM = "FDALRM";
    public static String ACTIVITY_DATE_FROM = "FDDATF";
    public static String ACTIVITY_DATE_TO = "FDDATT";
    public static String ACTIVITY_LOCATION = "FSLOCA";
    public static String ACTIVITY_MANAGER_OTHERS = "FMSHAR";
    public static String ACTIVITY_MANAGER_OUR = "VSOURS";
    public static String ACTIVITY_NAME = "FSNACT";
    public static String ACTIVITY_OPEN = "FBOPEN";
    public static String ACTIVITY_PERCENTAGE = "FNPERC";
    public static String ACTIVITY_STATE = "FSSTAT";
    public static String ACTIVITY_TYPE = "FSTACT";
    public static String AMOUNT = "FNAMNT";
    public static String AUTHOR = "FSINSU";
    /**
     * getFields loads CBBOPP and CBCHKL, but no named getter reads them, so callers reach their
     * labels through getLabels().
     */
    public static String CBBOPP = "CBBOPP";
    public static String CBCHKL = "CBCHKL";
    public static String CITY = "FSCITY";
    public static String CLAIMS_DUE = "FCDPOV";
    public static String CLAIMS_OVERDUE = "FCDPOS";
    public static String COMPANY_CODE = "FSCMCO";
    public static String COMPANY_FOCUS = "FSFOCU";
    public static String COMPANY_NAME = "FSNCOM";
    public static String COMPANY_PARENT = "IDMCOM";
    public static String COMPANY_TYPE = "FSCTYP";
    public static String CONTACT_PERSON = "VSCONP";
    public static String COUNTRY = "FSCNTS";
    public static String CREATE_DATE = "FDCREA";
    public static String CURRENCY = "FSCURR";
    public static String CURRENCY_VALUE = "FCCURR";
    public static String DECISION_DATE = "FDDDLN";
    public static String DELAY_REASON = "FSDLAY";
    public static String DESCRIPTION = "FMDESC";
    public static String DISCOUNT = "FNDSCT";
    public static String DISTRIBUTION_CHANNEL = "FSDSCH";
    public static String EXECUTION_MANAGER = "VSPMNG";
    public static String FAX = "FSFAXN";
    public static final String FBCLSR = "FBCLSR";
    public static String FBCRIT = "FBCRIT";
    public static final String FBDWNT = "FBDWNT";
    /**
     * FBFORS and FBRENT hold codes that start with CB, not their own names. The value, not the
     * name, is what getFields loads and what getFbfors and getFbrent read.
     */
    public static String FBFORS = "CBFORS";
    public static final String FBQLTY = "FBQLTY";
    public static final String FBREAL = "FBREAL";
    public static String FBRENT = "CBRENT";

    public static String FCDADB = "FCDADB";

    public static String FCDALB = "FCDALB";

    public static String FCDCS0 = "FCDPCS";

    public static String FCDCS1 = "FCDCS1";

    public static String FCDCS2 = "FCDCS2";

    public static String FCDCS3 = "FCDCS3";

    public static String FCDCS6 = "FCDCS6";

    public static String FCDDBT = "FCDDBT";

    public static String FCDINV = "FCDINV";

    public static String FCDPFT = "FCDPFT";

    public static String FCDPRC = "FCDPRC";

    public static String FCDSC1 = "FCDSC1";

    public static String FCDSC2 = "FCDSC2";

    public static String FCDSC3 = "FCDSC3";

    public static String FCDSC6 = "FCDSC6";

    public static String FCDSNP = "FCDSNP";

    public static String FCDSYL = "FCDSYL";

    public static String FCDSYN = "FCDSYN";

    public static String FCDTRN = "FCDTRN";

    public static String FCDZAS = "FCDZAS";

    public static String FCDZAV = "FCDZAV";

    public static String FCFCS1 = "FCFCS1";

    public static String FCFCS2 = "FCFCS2";

    public static String FCFCS3 = "FCFCS3";

    public static String FCFCS6 = "FCFCS6";

    public static String FCFRT1 = "FCFRT1";

    public static String FCFRT2 = "FCFRT2";

    public static String FCFRT3 = "FCFRT3";

    public static String FCFTRN = "FCFTRN";

    public static String FDCOMM = "FDCOMM";

    public static String FDDATE = "FDDATE";

    public static String FDDATF = "FDDATF";

    public static String FDDATT = "FDDATT";

    public static String FDDELV = "FDDELV";

    public static String FDDIAG = "FDDIAG";

    public static String FDDOEX = "FDDOEX";

    public static String FDLFNS = "FDLFNS";

    public static String FDLFTM = "FDLFTM";

    public static String FDSADP = "FDSADP";

    public static String FDSADR = "FDSADR";

    public static String FDSAON = "FDSAON";

    public static String FDSARF = "FDSARF";

    public static String FDSART = "FDSART";

    public static String FDSERV = "FDSERV";

    public static String FDSPIN = "FDSPIN";

    public static String FDSTRT = "FDSTRT";

    public static String FDWAR1 = "FDWAR1";

    public static String FDWARR = "FDWARR";

    /**
     * These two constants are style names, not field codes. getFields does not list them, so they
     * never become keys in the labels table.
     */
    public static final String FIELD_LABEL_STYLE = "TableValueLabel";
    public static final String FIELD_LABEL_STYLE_BLACK = "TableValueLabelBlack";
    public static final String FMDESC = "FMDESC";
    public static String FMSADS = "FMSADS";
    public static String FMSASL = "FMSASL";
    public static final String FNAINC = "FNAINC";
    public static final String FNAMNT = "FNAMNT";

    public static String FNCRYE = "FNCRYE";

    public static String FNCURR = "FNCURR";

    public static String FNDELV = "FNDELV";

    public static String FNDIAG = "FNDIAG";

    public static String FNDUED = "FNDUED";

    public static String FNDUEL = "FNDUEL";

    public static final String FNDURA = "FNDURA";

    public static String FNDWNM = "FNDWNM";

    public static final String FNDWNT = "FNDWNT";

    public static String FNEQUI = "FNEQUI";

    public static String FNINCR = "FNINCR";

    public static String FNIVAM = "FNIVAM";

    public static final String FNMSPA = "FNMSPA";

    public static String FNMTHC = "FNMTHC";

    public static String FNOFCN = "FNOFCN";

    public static String FNPACK = "FNPACK";

    public static String FNPFCN = "FNPFCN";

    public static String FNPNDR = "FNPNDR";

    public static String FNPNHR = "FNPNHR";

    public static String FNPREV = "FNPREV";

    public static final String FNREDU = "FNREDU";

    public static String FNSMBR = "FNSMBR";

    public static String FNSMDR = "FNSMDR";

    public static String FNSMFS = "FNSMFS";

    public static String FNSMHR = "FNSMHR";

    public static String FNSMKM = "FNSMKM";

    public static String FNSMO1 = "FNSMO1";

    public static String FNSMO2 = "FNSMO2";

    public static String FNSMST = "FNSMST";

    public static String FNTOLB = "FNTOLB";
    public static String FNTOLR = "FNTOLR";

    public static String FNTOP1 = "FNTOP1";
    public static String FNTOP2 = "FNTOP2";
    public static String FNTOP3 = "FNTOP3";
    public static String FNTOP4 = "FNTOP4";
    public static String FNTOP5 = "FNTOP5";
    public static String FNTOP6 = "FNTOP6";
    public static String FNTOP7 = "FNTOP7";
    public static String FNTOP8 = "FNTOP8";

    public static String FNWAR1 = "FNWAR1";

    public static String FNWAR2 = "FNWAR2";

    public static String FNWAR3 = "FNWAR3";

    public static String FNWARR = "FNWARR";

    public static String FNYEAR = "VNYEAR";

    public static final String FPKOEF = "FPKOEF";

    public static String FSCACT = "FSCACT";

    public static String FSCAUS = "FSCAUS";

    public static String FSCBOP = "FSCBOP";

    public static String FSCINS = "FSCINS";

    public static final String FSCMPB = "FSCMPB";

    public static final String FSCOMP = "FSCOMP";

    public static String FSCONT = "FSCONT";

    public static String FSCRDC = "FSCRDC";

    public static String FSCSAN = "FSCSAN";

    public static String FSCSCT = "FSCSCT";

    public static final String FSDEPA = "FSDEPA";

    public static String FSDESC = "FSDESC";

    public static String FSEMPL = "FSEMPL";

    public static String FSEQBC = "FSEQBC";

    public static String FSEQCM = "FSEQCM";

    public static String FSEQNM = "FSEQNM";

    public static String FSERCD = "FSERCD";

    public static String FSERRC = "FSERRC";

    public static String FSFRMR = "FSFRMR";

    public static String FSLOCA = "FSLOCA";

    public static String FSLOPL = "FSLOPL";

    public static String FSLOSU = "FSLOSU";

    public static final String FSMNGN = "FSMNGN";

    public static String FSMNGR = "FSMNGR";

    public static String FSNOTE = "FSNOTE";

    public static String FSOPTP = "FSOPTP";

    public static String FSPRCT = "FSPRCT";

    public static String FSPRGP = "FSPRGP";

    public static String FSPRNT = "FSPRNT";

    public static String FSPROD = "FSPROD";

    public static final String FSPROF = "FSPROF";

    public static String FSREAS = "FSREAS";

    public static String FSRSFL = "FSRSFL";

    public static String FSSAIV = "FSSAIV";

    public static String FSSANB = "FSSANB";

    public static String FSSANM = "FSSANM";

    public static String FSSAON = "FSSAON";

    public static String FSSAOR = "FSSAOR";

    public static String FSSAPR = "FSSAPR";

    public static String FSSAST = "FSSAST";

    public static String FSSER1 = "FSSER1";

    public static String FSSER2 = "FSSER2";

    public static String FSSER3 = "FSSER3";

    /**
     * FSSPNB and FSSPNM hold the same strings as OPPORTUNITY_ITEM_CODE2 and
     * OPPORTUNITY_ITEM_NAME2. Adding both names in getFields therefore queries one key twice.
     */
    public static String FSSERN = "FSSERN";
    public static final String FSSHFT = "FSSHFT";
    public static String FSSLOC = "FSSLOC";
    public static String FSSOLU = "FSSOLU";
    public static String FSSPNB = "FSSPNB";
    public static String FSSPNM = "FSSPNM";
    public static String FSSPOP = "FSSPOP";
    public static String FSSPTP = "FSSPTP";

    public static String FSSRVC = "FSSRVC";
    public static String FSSUBS = "FSSUBS";
    public static String FSSUPP = "FSSUPP";

    public static String FSTACT2 = "FSTACT2";

    public static String FSTCPR = "FSTCPR";

    public static String FSTMOV = "FSTMOV";

    public static String FSUSRC = "FSUSRC";

    public static String FSUSRS = "FSUSRS";

    public static String FSWARH = "FSWARH";

    public static String FTDRFF = "FTDRFF";

    public static String FTDRFT = "FTDRFT";

    public static String FTDRTF = "FTDRTF";

    public static String FTDRTT = "FTDRTT";

    /**
     * GPS_COORDINATES, LATITUDE and LONGITUDE are three separate codes. Each is loaded and read on
     * its own.
     */
    public static String GPS_COORDINATES = "FSGPSC";
    public static final String IDCOMP = "IDCOMP";
    public static final String IDCONT = "IDCONT";
    public static String IDENT = "FSIDEN";
    public static String IDEQBC = "IDEQBC";
    public static String IDEQCM = "IDEQCM";
    public static String IDEQSA = "IDEQSA";
    public static String IDMNGR = "IDMNGR";
    public static String IDPRNT = "IDPRNT";

    public static String IDREQU = "IDREQU";

    public static String IDSAST = "IDSAST";

    public static String IDTMOV = "IDTMOV";

    public static String JOB_POSITION = "FSPOSI";
    public static String KEYWORD = "FSKWRD";
    public static String LATITUDE = "FNLATI";
    public static String LIST_PRICE = "FCDBKP";
    public static String LOCATION = "VSLOCA";
    public static String LONGITUDE = "FNLONG";
    public static String MAIL = "FSMAIL";
    /**
     * MAIL0 holds the code ending in 0 and MAIL2 the one ending in 1. getMail2 therefore returns
     * the label stored under FSEML1.
     */
    public static String MAIL0 = "FSEML0";
    public static String MAIL2 = "FSEML1";
    public static String MARKETING_GROUP = "FSMKGR";
    public static String MARKET_SEGMENT = "FSSEGM";
    public static String MOBILE = "FSMOB0";
    public static String MOBILE2 = "FSMOB1";
    public static String NAME = "FSNAME";
    /**
     * NOTE and FSNOTE hold the same value, so getNote and a lookup of FSNOTE return the same
     * stored label.
     */
    public static String NOTE = "FSNOTE";
    public static String OFFER_DATE = "FDOFFR";
    public static String OPORTUNITY = "FSNBOP";
    public static String OPORTUNITY_CUSTOMER = "VSCUST";
    public static String OPORTUNITY_INVESTOR = "VSINVS";
    public static String OPORTUNITY_NUMBER = "FSNMBO";
    public static String OPORTUNITY_PROBABILITY = "FSPROB";
    public static String OPORTUNITY_SALES = "VSAMNG";
    public static String OPORTUNITY_STAGE = "FSSTAG";
    public static String OPORTUNITY_WEIGHT = "FNWGHT";
    /**
     * OPPORTUNITY_ITEM_NAME equals FSEQNM, so getFseqnm returns the label of this item-name code.
     */
    public static String OPPORTUNITY_ITEM_CODE = "FSEQNB";
    public static String OPPORTUNITY_ITEM_CODE2 = "FSSPNB";

    public static String OPPORTUNITY_ITEM_NAME = "FSEQNM";

    public static String OPPORTUNITY_ITEM_NAME2 = "FSSPNM";
    public static String ORDER_NUM = "FSNMOF";

    /**
     * OWNER_1 is also the source for getOwner, which derives a shorter label from it.
     */
    public static String OWNER_1 = "VSOWN1";
    public static String OWNER_2 = "VSOWN2";
    public static String OWNER_3 = "VSOWN3";

    public static String PERSON_COUNTRY = "FSPRCN";
    public static String PERSON_STREET = "FSPRST";
    public static String PERSON_ZIP = "FSPRZP";
    public static String PHONE = "FSPHON";
    public static String PLANNED_COSTS = "FCFPCS";
    public static String PLANNED_DEADLINE_FROM = "FDDDCS";
    public static String PLANNED_DEADLINE_TO = "FDDDCF";
    public static String PLANNED_PROFIT = "FCFPMG";
    public static String PLANNED_TURNOVER = "FCFPTO";
    /**
     * PRODUCT_GROUP equals FSPRGP. Both are added in getFields, which queries and stores the same
     * key twice.
     */
    public static String PRODUCT_GROUP = "FSPRGP";
    public static String PROFIT = "FNDMGN";
    public static String PROFIT2 = "FPDMGN";
    public static String PURCHASE_PRICE = "FCDPF1";
    public static String REAL_COSTS = "FCFRCS";
    public static String REAL_DEADLINE_FROM = "FDDDVS";
    public static String REAL_DEADLINE_TO = "FDDDVF";
    public static String REAL_PROFIT = "FCFRMG";
    public static String REAL_TURNOVER = "FCFRTO";
    public static String RELATION = "FSRELA";
    public static String RESPONSIBLE = "VSDEPA";

    public static String SALUTATION = "FSSALU";
    public static String SELL_PRICE = "FCDPF2";
    /**
     * SERVICE_CONDITIONS equals FSSRVC, SERVICE_REPORT_NAME equals FSSANM and SUBSIDIARY_NAME
     * equals FSSUBS. Each readable getter returns the same text as its raw-code counterpart.
     */
    public static String SERVICE_CONDITIONS = "FSSRVC";

    public static String SERVICE_REPORT_NAME = "FSSANM";
    public static String STREET = "FSSTRT";
    public static String SUBSIDIARY_CODE = "FSSUBC";
    public static String SUBSIDIARY_NAME = "FSSUBS";

    public static String SURNAME = "FSSURN";
    public static String TELEPHONE = "FSTEL0";
    public static String TITLE_AFTER = "FSTITA";
    public static String TITLE_BEFORE = "FSTITB";
    public static String TSNOTE = "TSNOTE";
    public static String TURNOVER_LAST_YEAR = "FCDTYL";
    public static String TURNOVER_THIS_YEAR = "FCDTYN";
    public static String UNIT = "FSMSUN";
    public static String VAT = "FNVATV";
    public static String VAT_NUMBER = "FSVATN";
    public static String VDDATF = "VDDATF";
    public static String VDDATT = "VDDATT";
    public static String VIP = "FSVIP0";
    public static String VNPREV = "VNPREV";
    public static String VSCODE = "VSCODE";
    public static String VSEQNM = "VSEQNM";
    public static String VSEQPM = "VSEQPM";
    public static String VSNACT = "VSNACT";
    public static String VSNFND = "VSNFND";
    public static String VSNKST = "VSNKST";
    public static String VSNODO = "VSNODO";
    public static String VSOKST = "VSOKST";
    public static String VSORDN = "VSORDN";
    public static String VSOWNR = "VSOWNR";
    public static String VSRESP = "VSRESP";
    public static String VSSRRN = "VSSRRN";
    public static String VSSUPP = "VSSUPP";
    public static String VSTACT = "VSTACT";
    public static String VSTECH = "VSTECH";
    public static String VSUSRC = "VSUSRC";
    public static String WARN = "FSWARN";
    public static String WEB = "FSWEBA";
    public static String ZIP = "FSZIPP";
    /**
     * Stays null until the first getInstance call and is never reset here. The labels loaded then
     * serve every caller for the rest of the process.
     */
    private static FieldLabel instance;
    /**
     * Only the constructor fills this table, with one entry per distinct code from getFields. It
     * is package-private, and the getters read it through getLabels.
     */
    Hashtable<String, String> labels = new Hashtable<String, String>();

    /**
     * Loads the labels of every code in getFields for the given language, in one pass over a
     * single database connection. The finally block closes the connection whether the loop ends
     * normally or through an IOException. A failure while closing goes down the same
     * showErrorAndExit path.
     */
    private FieldLabel(String language) {
        Database db = null;
        try {
            // If this call throws, db is still null when the finally block hands it to
            // DatabaseHelper.close.
            db = DatabaseHelper.getLocalDatabase();
            // getFields builds a fresh Vector for this loop, and the loop keeps its order. A code
            // listed twice is queried twice, and the second put replaces the first under the same
            // key.
            for (String item : getFields()) {
                // Hashtable does not accept null values, so put throws NullPointerException if
                // getFstext gives null for a code. Every listed code needs some text in the
                // database for this language.
                String label = Tsflds.getFstext(db, item, language);
                labels.put(item, label);
            }
        } catch (IOException e) {
            // If showErrorAndExit returns, construction finishes with labels only for the codes
            // read before the failure.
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
     * Creates the instance lazily. The language argument matters only on the first call. For
     * example, getInstance(a) followed by getInstance(b) gives the second caller the labels loaded
     * for a.
     */
    public static FieldLabel getInstance(String language) {
        if (instance == null) {
            instance = new FieldLabel(language);
        }
        return instance;
    }

    /**
     * Like the other code getters, this builds a LabelsWrapper over the table and reads the key
     * held by one constant, ACTIVITY_ALARM here.
     */
    public String getActivityAlarm() {
        return getLabels().get(ACTIVITY_ALARM);
    }

    public String getActivityDateFrom() {
        return getLabels().get(ACTIVITY_DATE_FROM);
    }

    /**
     * Reads FDDATT, the value of ACTIVITY_DATE_TO. getFields adds this key twice, once by each
     * name.
     */
    public String getActivityDateTO() {
        return getLabels().get(ACTIVITY_DATE_TO);
    }

    /**
     * Reads FSLOCA, so it returns the same label as getFsloca2.
     */
    public String getActivityLocation() {
        return getLabels().get(ACTIVITY_LOCATION);
    }

    public String getActivityManagerOur() {
        return getLabels().get(ACTIVITY_MANAGER_OUR);
    }

    public String getActivityName() {
        return getLabels().get(ACTIVITY_NAME);
    }

    /**
     * Reads ACTIVITY_MANAGER_OTHERS, whose value is FMSHAR.
     */
    public String getActivityShare() {
        return getLabels().get(ACTIVITY_MANAGER_OTHERS);
    }

    public String getActivityState() {
        return getLabels().get(ACTIVITY_STATE);
    }

    public String getActivityType() {
        return getLabels().get(ACTIVITY_TYPE);
    }

    /**
     * This getter does not use the labels table. Its text comes from CustomText under its own key,
     * so it needs no entry in getFields.
     */
    public String getAddress() {
        return CustomText.get("AdresaPopis");
    }

    public String getAuthor() {
        return getLabels().get(AUTHOR);
    }

    public String getCity() {
        return getLabels().get(CITY);
    }

    public String getClaimsDue() {
        return getLabels().get(CLAIMS_DUE);
    }

    public String getClaimsOverDue() {
        return getLabels().get(CLAIMS_OVERDUE);
    }

    /**
     * Reads COMPANY_NAME, the same key as getCompanyName, so the two always return the same label.
     */
    public String getComanyName() {
        return getLabels().get(COMPANY_NAME);
    }

    public String getCompanyCode() {
        return getLabels().get(COMPANY_CODE);
    }

    public String getCompanyFocus() {
        return getLabels().get(COMPANY_FOCUS);
    }

    public String getCompanyName() {
        return getLabels().get(COMPANY_NAME);
    }

    public String getCompanyType() {
        return getLabels().get(COMPANY_TYPE);
    }

    public String getContactPerson() {
        return getLabels().get(CONTACT_PERSON);
    }

    public String getCountry() {
        return getLabels().get(COUNTRY);
    }

    public String getCreateDate() {
        return getLabels().get(CREATE_DATE);
    }

    /**
     * Reads OPORTUNITY_CUSTOMER, whose value is VSCUST.
     */
    public String getCustomer() {
        return getLabels().get(OPORTUNITY_CUSTOMER);
    }

    public String getDecisionDate() {
        return getLabels().get(DECISION_DATE);
    }

    public String getDelayReason() {
        return getLabels().get(DELAY_REASON);
    }

    /**
     * Reads DESCRIPTION, whose value equals the FMDESC constant.
     */
    public String getDesc() {
        return getLabels().get(DESCRIPTION);
    }

    public String getDistributionChannel() {
        return getLabels().get(DISTRIBUTION_CHANNEL);
    }

    public String getExecutionManager() {
        return getLabels().get(EXECUTION_MANAGER);
    }

    public String getFax() {
        return getLabels().get(FAX);
    }

    /**
     * Reads CBFORS, the value held by FBFORS.
     */
    public String getFbfors() {
        return getLabels().get(FBFORS);
    }

    public String getFbrent() {
        return getLabels().get(FBRENT);
    }

    public String getFcdadb() {
        return getLabels().get(FCDADB);
    }

    public String getFcdalb() {
        return getLabels().get(FCDALB);
    }

    public String getFcdcs1() {
        return getLabels().get(FCDCS1);
    }

    public String getFcdcs2() {
        return getLabels().get(FCDCS2);
    }

    public String getFcdcs3() {
        return getLabels().get(FCDCS3);
    }

    /**
     * getFields lists FCDCS6 twice, but the table holds a single entry for it.
     */
    public String getFcdcs6() {
        return getLabels().get(FCDCS6);
    }

    public String getFcddbt() {
        return getLabels().get(FCDDBT);
    }

    public String getFcdinv() {
        return getLabels().get(FCDINV);
    }

    public String getFcdpft() {
        return getLabels().get(FCDPFT);
    }

    public String getFcdprc() {
        return getLabels().get(FCDPRC);
    }

    public String getFcdsc1() {
        return getLabels().get(FCDSC1);
    }

    public String getFcdsc2() {
        return getLabels().get(FCDSC2);
    }

    public String getFcdsc3() {
        return getLabels().get(FCDSC3);
    }

    public String getFcdsc6() {
        return getLabels().get(FCDSC6);
    }

    public String getFcdsyl() {
        return getLabels().get(FCDSYL);
    }

    public String getFcdsyn() {
        return getLabels().get(FCDSYN);
    }

    public String getFcdtrn() {
        return getLabels().get(FCDTRN);
    }

    public String getFcdzas() {
        return getLabels().get(FCDZAS);
    }

    public String getFcdzav() {
        return getLabels().get(FCDZAV);
    }

    public String getFcfcs1() {
        return getLabels().get(FCFCS1);
    }

    public String getFcfcs2() {
        return getLabels().get(FCFCS2);
    }

    public String getFcfcs3() {
        return getLabels().get(FCFCS3);
    }

    public String getFcfcs6() {
        return getLabels().get(FCFCS6);
    }

    public String getFcftrn() {

        return getLabels().get(FCFTRN);
    }

    public String getFdcomm() {

        return getLabels().get(FDCOMM);
    }

    public String getFddate() {
        return getLabels().get(FDDATE);
    }

    public String getFddelv() {
        return getLabels().get(FDDELV);
    }

    public String getFdlfns() {
        return getLabels().get(FDLFNS);
    }

    public String getFdsadp() {
        return getLabels().get(FDSADP);
    }

    public String getFdsadr() {
        return getLabels().get(FDSADR);
    }

    public String getFdsaon() {
        return getLabels().get(FDSAON);
    }

    public String getFdsarf() {
        return getLabels().get(FDSARF);
    }

    public String getFdsart() {
        return getLabels().get(FDSART);
    }

    public String getFdserv() {
        return getLabels().get(FDSERV);
    }

    public String getFdwar1() {
        return getLabels().get(FDWAR1);
    }

    public String getFdwarr() {
        return getLabels().get(FDWARR);
    }

    /**
     * Lists the codes the constructor looks up, in lookup order, and builds a new Vector on every
     * call. Some codes repeat, directly or through alias constants with equal values. A repeat
     * only causes another query into the same key. A getter finds a label loaded by the
     * constructor only if its code is listed here.
     */
    public Vector<String> getFields() {
        Vector<String> fields = new Vector<String>();
        fields.add(VDDATF);
        fields.add(VDDATT);
        fields.add(FDDIAG);
        fields.add(FSTCPR);
        fields.add(FNPREV);
        fields.add(IDMNGR);
        fields.add(FNDIAG);
        fields.add(FNINCR);
        fields.add(FSOPTP);
        fields.add(FDSARF);
        fields.add(FDSART);
        fields.add(FNDWNM);
        fields.add(FSREAS);
        fields.add(FSSOLU);
        fields.add(IDEQBC);

        fields.add(FSERCD);

        // Order in this list decides only the order of database queries. The table is keyed by
        // code, so OWNER_3 coming before OWNER_1 has no effect on lookups.
        fields.add(OWNER_3);
        fields.add(OWNER_1);
        fields.add(OWNER_2);
        fields.add(VSOWNR);
        fields.add(CLAIMS_DUE);
        fields.add(CLAIMS_OVERDUE);
        fields.add(TURNOVER_THIS_YEAR);
        fields.add(TURNOVER_LAST_YEAR);
        fields.add(PHONE);
        fields.add(WEB);
        fields.add(IDENT);
        fields.add(VAT_NUMBER);
        fields.add(COMPANY_NAME);
        fields.add(COMPANY_CODE);
        fields.add(COMPANY_TYPE);
        fields.add(COMPANY_PARENT);
        fields.add(SUBSIDIARY_NAME);
        fields.add(SUBSIDIARY_CODE);
        fields.add(WARN);
        fields.add(MARKETING_GROUP);
        fields.add(COMPANY_FOCUS);
        fields.add(RELATION);
        fields.add(MARKET_SEGMENT);
        fields.add(FAX);
        fields.add(NOTE);
        fields.add(SERVICE_CONDITIONS);
        fields.add(STREET);
        fields.add(CITY);
        fields.add(ZIP);
        fields.add(COUNTRY);
        fields.add(PERSON_STREET);
        fields.add(FSPRCT);
        fields.add(PERSON_ZIP);
        fields.add(PERSON_COUNTRY);
        fields.add(MOBILE);
        fields.add(MOBILE2);
        fields.add(TELEPHONE);
        // PHONE was already added a few lines above. This second add makes the constructor query
        // and store the same key again.
        fields.add(PHONE);
        fields.add(MAIL);
        fields.add(MAIL0);
        fields.add(MAIL2);
        fields.add(SALUTATION);
        fields.add(NAME);
        fields.add(SURNAME);
        fields.add(TITLE_BEFORE);
        fields.add(TITLE_AFTER);
        fields.add(JOB_POSITION);
        fields.add(VIP);

        // From here the list moves from company and person codes to opportunity and activity
        // codes. The grouping is only for reading; the constructor treats every entry alike.
        fields.add(OPORTUNITY);
        fields.add(RESPONSIBLE);
        fields.add(ACTIVITY_LOCATION);
        fields.add(ACTIVITY_STATE);
        fields.add(ACTIVITY_TYPE);
        fields.add(ACTIVITY_NAME);
        fields.add(ACTIVITY_DATE_FROM);
        fields.add(ACTIVITY_DATE_TO);
        fields.add(ACTIVITY_ALARM);
        fields.add(ACTIVITY_OPEN);
        fields.add(ACTIVITY_PERCENTAGE);
        fields.add(CONTACT_PERSON);
        fields.add(ACTIVITY_MANAGER_OUR);
        fields.add(ACTIVITY_MANAGER_OTHERS);
        fields.add(DESCRIPTION);
        fields.add(OPORTUNITY_INVESTOR);
        fields.add(OPORTUNITY_CUSTOMER);
        fields.add(CREATE_DATE);
        fields.add(OPORTUNITY_NUMBER);
        fields.add(OPORTUNITY_STAGE);
        fields.add(OPORTUNITY_PROBABILITY);
        fields.add(OPORTUNITY_WEIGHT);
        fields.add(PRODUCT_GROUP);
        fields.add(PLANNED_TURNOVER);
        fields.add(PLANNED_PROFIT);
        fields.add(PLANNED_COSTS);
        fields.add(REAL_TURNOVER);
        fields.add(REAL_PROFIT);
        fields.add(REAL_COSTS);
        fields.add(DISTRIBUTION_CHANNEL);
        fields.add(OFFER_DATE);
        fields.add(DECISION_DATE);
        fields.add(EXECUTION_MANAGER);
        fields.add(PLANNED_DEADLINE_FROM);
        fields.add(PLANNED_DEADLINE_TO);
        fields.add(REAL_DEADLINE_FROM);
        fields.add(REAL_DEADLINE_TO);
        fields.add(ORDER_NUM);

        // FCDCS6 is added here and again in the service block below, so it is queried twice.
        fields.add(OPORTUNITY_SALES);
        fields.add(FCDCS6);
        fields.add(AUTHOR);
        fields.add(LATITUDE);
        fields.add(LONGITUDE);
        fields.add(GPS_COORDINATES);
        fields.add(DELAY_REASON);
        fields.add(KEYWORD);
        fields.add(OPPORTUNITY_ITEM_NAME);
        fields.add(OPPORTUNITY_ITEM_NAME2);
        fields.add(OPPORTUNITY_ITEM_CODE);
        fields.add(OPPORTUNITY_ITEM_CODE2);
        fields.add(UNIT);
        fields.add(PURCHASE_PRICE);
        fields.add(LIST_PRICE);
        fields.add(PROFIT);
        fields.add(PROFIT2);

        fields.add(DISCOUNT);
        fields.add(SELL_PRICE);
        fields.add(AMOUNT);
        fields.add(VAT);
        fields.add(FNDUED);

        // FCDADB and FCDALB frame the FNTOP codes. getFcdadb, getFntop1 to getFntop8 and getFcdalb
        // read these entries.
        fields.add(FCDADB);
        fields.add(FNTOP1);
        fields.add(FNTOP2);
        fields.add(FNTOP3);
        fields.add(FNTOP4);
        fields.add(FNTOP5);
        fields.add(FNTOP6);
        fields.add(FNTOP7);
        fields.add(FNTOP8);
        fields.add(FCDALB);
        fields.add(FNDUEL);
        fields.add(FNTOLR);
        fields.add(FNTOLB);
        fields.add(FCDSYN);
        fields.add(FCDSYL);
        fields.add(FCDZAV);
        fields.add(FCDZAS);

        fields.add(SERVICE_REPORT_NAME);
        fields.add(CURRENCY);
        fields.add(CURRENCY_VALUE);
        fields.add(FDDELV);
        fields.add(FDCOMM);
        fields.add(FDWARR);
        fields.add(FNMTHC);

        fields.add(FSUSRC);
        fields.add(FSUSRS);
        fields.add(IDPRNT);
        // VSOWNR was already added next to the OWNER constants. getOwner4 reads this key.
        fields.add(VSOWNR);
        fields.add(FSSER1);
        fields.add(FSSER2);
        fields.add(FSSER3);
        fields.add(FNCRYE);
        fields.add(FCDPRC);
        fields.add(FDWAR1);
        fields.add(FBFORS);
        fields.add(VSSUPP);
        fields.add(FSCINS);
        fields.add(FBRENT);
        fields.add(VSTECH);
        fields.add(FSSRVC);

        // LOCATION holds VSLOCA, which is a different code from FSLOCA and FSSLOC, each of which
        // is loaded separately.
        fields.add(LOCATION);
        fields.add(FSEQNM);

        // Service
        fields.add(FSSERN);
        fields.add(FNWARR);
        fields.add(FNWAR1);
        fields.add(FNWAR2);
        fields.add(FNWAR3);
        fields.add(FSNOTE);
        fields.add(FDDATE);
        fields.add(FSCSAN);
        fields.add(FSSAIV);
        fields.add(FSSLOC);
        fields.add(FMSADS);
        fields.add(FSSAST);
        fields.add(FSSAPR);
        fields.add(IDEQSA);
        fields.add(FDSERV);
        fields.add(VSTACT);
        fields.add(VSORDN);
        fields.add(VSSRRN);

        // FSMNGR is listed here, and getFsmngr reads it.
        fields.add(FSMNGR);
        fields.add(FCDCS1);
        fields.add(FCDCS2);
        fields.add(FNSMO2);
        fields.add(FCDCS3);
        fields.add(FCDINV);
        fields.add(FMSASL);
        fields.add(FCDCS6);

        fields.add(FDSAON);
        fields.add(FSSANM);
        fields.add(FSSANB);
        fields.add(VSUSRC);
        fields.add(FSCBOP);
        fields.add(FSSUBS);
        fields.add(FDSADR);
        fields.add(FDSADP);
        fields.add(FSEQBC);
        fields.add(FSSAOR);

        fields.add(FNSMO1);
        fields.add(FSSAON);
        fields.add(FSRSFL);
        fields.add(FSFRMR);
        fields.add(FSCONT);
        fields.add(FNSMBR);
        fields.add(FCFCS1);
        fields.add(FCFCS2);
        fields.add(FCFCS3);
        fields.add(FCFCS6);

        // Worksheet
        fields.add(FSCACT);
        fields.add(FSTACT2);
        fields.add(FTDRTF);
        fields.add(FTDRTT);
        fields.add(FNSMHR);
        fields.add(FCFRT1);
        fields.add(FTDRFF);
        fields.add(FTDRFT);
        fields.add(FNSMKM);
        fields.add(FCFRT2);
        fields.add(FNSMDR);
        fields.add(FCFRT3);
        fields.add(VSNACT);
        fields.add(FCFTRN);

        fields.add(FNOFCN);
        fields.add(FSLOSU);
        fields.add(FSCSCT);

        fields.add(FSLOPL);
        fields.add(FSPRNT);
        fields.add(VSEQNM);
        fields.add(FSTMOV);
        fields.add(VSCODE);
        fields.add(TSNOTE);
        fields.add(FDSTRT);
        fields.add(FNIVAM);

        // FSLOCA is also added earlier under the name ACTIVITY_LOCATION, so this repeats a lookup.
        fields.add(FSLOCA);
        fields.add(FSERRC);
        // These literals equal the FPKOEF and FNDURA constants, so the key stored is the same as
        // if the constants were used.
        fields.add("FPKOEF");
        fields.add("FNDURA");
        // FDDIAG is also added near the top of the list, so this entry repeats that lookup.
        fields.add(FDDIAG);
        fields.add(FSCRDC);
        fields.add(FSCAUS);
        fields.add(FDSPIN);
        fields.add(CBBOPP);
        fields.add(CBCHKL);
        fields.add(VSOKST);
        fields.add(VSNKST);
        fields.add(VSNODO);
        fields.add(VSNFND);
        fields.add(VNPREV);

        fields.add(FNCURR);
        fields.add(VSRESP);

        // IDSAST and IDTMOV are loaded here but have no named getter. Callers read them through
        // getLabels().
        fields.add(IDSAST);
        fields.add(IDTMOV);

        fields.add(FNDELV);
        fields.add(FNSMST);
        fields.add(FNEQUI);
        fields.add(FNSMFS);
        fields.add(FBCRIT);
        fields.add(FSSPTP);
        fields.add(FNPACK);
        fields.add(FSDESC);

        fields.add(VSEQPM);
        fields.add(FSSPNM);
        fields.add(FSPRGP);
        fields.add(FDLFTM);
        fields.add(FSSPNB);
        fields.add(FSEQCM);
        fields.add(FSSPOP);
        fields.add(IDEQCM);
        // FDDATF and FDDATT equal ACTIVITY_DATE_FROM and ACTIVITY_DATE_TO, which were added
        // earlier, so both repeat lookups.
        fields.add(FDDATF);
        fields.add(FDDATT);
        return fields;

    }

    public String getFmsads() {
        return getLabels().get(FMSADS);
    }

    public String getFmsasl() {
        return getLabels().get(FMSASL);
    }

    public String getFncrye() {
        return getLabels().get(FNCRYE);
    }

    public String getFndued() {
        return getLabels().get(FNDUED);
    }

    public String getFnduel() {
        return getLabels().get(FNDUEL);
    }

    public String getFndwnm() {
        return getLabels().get(FNDWNM);
    }

    public String getFndwnt() {
        return getLabels().get("FNDWNT");
    }

    public String getFnmthc() {
        return getLabels().get(FNMTHC);
    }

    public String getFnsmbr() {
        return getLabels().get(FNSMBR);
    }

    public String getFnsmhr() {
        return getLabels().get(FNSMHR);
    }

    public String getFnsmo1() {
        return getLabels().get(FNSMO1);
    }

    public String getFnsmo2() {
        return getLabels().get(FNSMO2);
    }

    public String getFntolb() {
        return getLabels().get(FNTOLB);
    }

    public String getFntolr() {
        return getLabels().get(FNTOLR);
    }

    public String getFntop1() {
        return getLabels().get(FNTOP1);
    }

    public String getFntop2() {
        return getLabels().get(FNTOP2);
    }

    public String getFntop3() {
        return getLabels().get(FNTOP3);
    }

    public String getFntop4() {
        return getLabels().get(FNTOP4);
    }

    public String getFntop5() {
        return getLabels().get(FNTOP5);
    }

    public String getFntop6() {
        return getLabels().get(FNTOP6);
    }

    public String getFntop7() {
        return getLabels().get(FNTOP7);
    }

    public String getFntop8() {
        return getLabels().get(FNTOP8);
    }

    public String getFnwar1() {
        return getLabels().get(FNWAR1);
    }

    public String getFnyear() {
        return getLabels().get(FNYEAR);
    }

    public String getFscact() {
        return getLabels().get(FSCACT);
    }

    public String getFscbop() {
        return getLabels().get(FSCBOP);
    }

    public String getFscsan() {
        return getLabels().get(FSCSAN);
    }

    public String getFscsct() {
        return getLabels().get(FSCSCT);
    }

    public String getFsempl() {
        return getLabels().get(FSEMPL);
    }

    public String getFseqnm() {
        return getLabels().get(FSEQNM);
    }

    /**
     * Reads FSSLOC, not FSLOCA. getFsloca2 is the getter that reads FSLOCA.
     */
    public String getFsloca() {
        return getLabels().get(FSSLOC);
    }

    public String getFsloca2() {
        return getLabels().get(FSLOCA);
    }

    public String getFslopl() {
        return getLabels().get(FSLOPL);
    }

    public String getFslosu() {
        return getLabels().get(FSLOSU);
    }

    public String getFsmngr() {
        return getLabels().get(FSMNGR);
    }

    public String getFsprnt() {
        return getLabels().get(FSPRNT);
    }

    public String getFsreas() {
        return getLabels().get(FSREAS);
    }

    public String getFsrsfl() {
        return getLabels().get(FSRSFL);
    }

    public String getFssaiv() {
        return getLabels().get(FSSAIV);
    }

    public String getFssanb() {
        return getLabels().get(FSSANB);
    }

    public String getFssaon() {
        return getLabels().get(FSSAON);
    }

    public String getFssaor() {
        return getLabels().get(FSSAOR);
    }

    public String getFssapr() {
        return getLabels().get(FSSAPR);
    }

    public String getFssast() {
        return getLabels().get(FSSAST);
    }

    public String getFsser1() {
        return getLabels().get(FSSER1);
    }

    public String getFsser2() {
        return getLabels().get(FSSER2);
    }

    public String getFsser3() {
        return getLabels().get(FSSER3);
    }

    public String getFssern() {
        return getLabels().get(FSSERN);
    }

    public String getFssolu() {
        return getLabels().get(FSSOLU);
    }

    public String getFssrvc() {
        return getLabels().get(FSSRVC);
    }

    public String getFssubs() {
        return getLabels().get(FSSUBS);
    }

    public String getFsusrc() {
        return getLabels().get(FSUSRC);
    }

    public String getGPSCoordinates() {
        return getLabels().get(GPS_COORDINATES);
    }

    /**
     * Reads FSCINS, whatever the getter's name suggests.
     */
    public String getIdcins() {

        return getLabels().get(FSCINS);
    }

    public String getIdent() {
        return getLabels().get(IDENT);
    }

    public String getIdeqsa() {
        return getLabels().get(IDEQSA);
    }

    public String getIdprnt() {
        return getLabels().get(IDPRNT);
    }

    /**
     * Reads VSSUPP, the constant's value.
     */
    public String getIdsupp() {
        return getLabels().get(VSSUPP);
    }

    public String getInvestor() {
        return getLabels().get(OPORTUNITY_INVESTOR);
    }

    public String getJobPosition() {
        return getLabels().get(JOB_POSITION);
    }

    public String getKeyword() {
        return getLabels().get(KEYWORD);
    }

    /**
     * Wraps the shared table in a new LabelsWrapper on each call. Since all getters except
     * getAddress go through here, LabelsWrapper.get decides how any key is answered.
     */
    public LabelsWrapper getLabels() {
        return new LabelsWrapper(labels);
    }

    public String getLatitude() {
        return getLabels().get(LATITUDE);
    }

    public String getLocation() {
        return getLabels().get(LOCATION);
    }

    public String getLongitude() {
        return getLabels().get(LONGITUDE);
    }

    public String getMail() {
        return getLabels().get(MAIL);
    }

    public String getMail0() {
        return getLabels().get(MAIL0);
    }

    public String getMail2() {
        return getLabels().get(MAIL2);
    }

    public String getMarketSegment() {
        return getLabels().get(MARKET_SEGMENT);
    }

    public String getMarketingGroup() {
        return getLabels().get(MARKETING_GROUP);
    }

    public String getMobile() {
        return getLabels().get(MOBILE);
    }

    public String getMobile2() {
        return getLabels().get(MOBILE2);
    }

    public String getName() {
        return getLabels().get(NAME);
    }

    public String getNote() {
        return getLabels().get(NOTE);
    }


    public String getOfferDate() {
        return getLabels().get(OFFER_DATE);
    }

    public String getOportunity() {
        return getLabels().get(OPORTUNITY);
    }

    public String getOportunityNumber() {
        return getLabels().get(OPORTUNITY_NUMBER);
    }

    public String getOportunityProbability() {
        return getLabels().get(OPORTUNITY_PROBABILITY);
    }

    public String getOportunityStage() {
        return getLabels().get(OPORTUNITY_STAGE);
    }

    public String getOportunityWeight() {
        return getLabels().get(OPORTUNITY_WEIGHT);
    }

    public String getOpportunitySales() {
        return getLabels().get(OPORTUNITY_SALES);
    }

    public String getOrderNumber() {
        return getLabels().get(ORDER_NUM);
    }

    /**
     * Cuts the OWNER_1 label at its first "1", but only when that character is not the first one,
     * then trims the result. For example, "Owner 1" has "1" at index 6, which gives "Owner " and
     * then "Owner". A label with no "1" gives -1 and is only trimmed.
     */
    public String getOwner() {
        // Label of the first owner without its "1" index suffix
        String owner = getLabels().get(OWNER_1);
        // indexOf finds the first occurrence, so a label such as "Group1 owner 1" is cut at index
        // 5 and becomes "Group".
        int index = owner.indexOf("1");
        // The check is > 0, not >= 0, so a label that starts with "1" stays whole. Cutting at 0
        // would leave an empty string.
        if (index > 0) {
            owner = owner.substring(0, index);
        }
        return owner.trim();
    }


    public String getOwner1() {
        return getLabels().get(OWNER_1);
    }

    public String getOwner2() {
        return getLabels().get(OWNER_2);
    }

    public String getOwner3() {
        return getLabels().get(OWNER_3);
    }

    /**
     * Reads VSOWNR, a separate code from the three OWNER_ constants, which hold VSOWN1 to VSOWN3.
     */
    public String getOwner4() {
        return getLabels().get(VSOWNR);
    }

    public String getParentCompany() {
        return getLabels().get(COMPANY_PARENT);
    }

    public String getPersonCountry() {
        return getLabels().get(PERSON_COUNTRY);
    }

    public String getPersonStreet() {
        return getLabels().get(PERSON_STREET);
    }

    public String getPersonZip() {
        return getLabels().get(PERSON_ZIP);
    }

    public String getPhone() {
        return getLabels().get(PHONE);
    }

    public String getPlannedCosts() {
        return getLabels().get(PLANNED_COSTS);
    }

    public String getPlannedDeadlineFrom() {
        return getLabels().get(PLANNED_DEADLINE_FROM);
    }

    public String getPlannedDeadlineTo() {
        return getLabels().get(PLANNED_DEADLINE_TO);
    }

    public String getPlannedProfit() {
        return getLabels().get(PLANNED_PROFIT);
    }

    public String getPlannedTurnover() {
        return getLabels().get(PLANNED_TURNOVER);
    }

    public String getProductGroup() {
        return getLabels().get(PRODUCT_GROUP);
    }

    public String getRealCosts() {
        return getLabels().get(REAL_COSTS);
    }

    public String getRealDeadlineFrom() {
        return getLabels().get(REAL_DEADLINE_FROM);
    }

    public String getRealDeadlineTo() {
        return getLabels().get(REAL_DEADLINE_TO);
    }

    public String getRealProfit() {
        return getLabels().get(REAL_PROFIT);
    }

    public String getRealTurnover() {
        return getLabels().get(REAL_TURNOVER);
    }

    public String getRelation() {
        return getLabels().get(RELATION);
    }

    public String getResponsible() {
        return getLabels().get(RESPONSIBLE);
    }

    public String getSalutation() {
        return getLabels().get(SALUTATION);
    }

    /**
     * Reads FSSRVC, the same key as getFssrvc.
     */
    public String getServiceConditions() {
        return getLabels().get(SERVICE_CONDITIONS);
    }

    /**
     * Reads FSSANM, the same entry as the FSSANM constant.
     */
    public String getServiceReportName() {
        return getLabels().get(SERVICE_REPORT_NAME);
    }

    public String getStreet() {
        return getLabels().get(STREET);
    }

    public String getSubsidiaryCode() {
        return getLabels().get(SUBSIDIARY_CODE);
    }

    /**
     * Reads FSSUBS, so it returns the same text as getFssubs.
     */
    public String getSubsidiaryName() {
        return getLabels().get(SUBSIDIARY_NAME);
    }

    public String getSurname() {
        return getLabels().get(SURNAME);
    }

    public String getTelephone() {
        return getLabels().get(TELEPHONE);
    }

    public String getTitleAfter() {
        return getLabels().get(TITLE_AFTER);
    }

    public String getTitleBefore() {
        return getLabels().get(TITLE_BEFORE);
    }

    public String getTurnoverLastYear() {
        return getLabels().get(TURNOVER_LAST_YEAR);
    }

    public String getTurnoverThisYear() {
        return getLabels().get(TURNOVER_THIS_YEAR);
    }

    public String getVip() {
        return getLabels().get(VIP);
    }

    public String getVseqnm() {
        return getLabels().get(VSEQNM);
    }

    /**
     * Reads VSORDN. The getter's own name has two letters swapped, and only the key decides the
     * result.
     */
    public String getVsornd() {
        return getLabels().get(VSORDN);
    }

    public String getVssrrn() {
        return getLabels().get(VSSRRN);
    }

    public String getVstact() {
        return getLabels().get(VSTACT);
    }

    public String getVstech() {
        return getLabels().get(VSTECH);
    }

    /**
     * Reads FSWARN, which getFields loads among the company codes.
     */
    public String getWarn() {
        return getLabels().get(WARN);
    }

    public String getWeb() {
        return getLabels().get(WEB);
    }

    /**
     * Reads FSZIPP, which getFields loads in the address group next to STREET, CITY and COUNTRY.
     */
    public String getZip() {
        return getLabels().get(ZIP);
    }
}
