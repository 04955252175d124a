package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

/**
 * A tdeqbc row loaded under the IDEQCM identity and enriched with joined spare-part, position,
 * group and product data. The id accessors are redirected to ideqcm.
 */
public class TdeqcmExt extends TdeqbcExt {
    private static String ID_NAME = "IDEQCM";
    
    /**
     * Alias a is the row looked up by id, and j is the row its IDBOPP points to. j's id comes back
     * as IDEQBC. The LEFT JOINs keep the row when related rows are missing, and those columns are
     * then null. IDSPAR is forced to '' instead of null. FNEQUI is b.FNSMST minus h.FNSMST, or 0
     * if either is null: 10 and 4 give 6. FSPROD is the product of the spare part (p), and FDDELV
     * is returned as FDDOEX.
     */
    private static String READ_QUERY_IDEQCM =
        "SELECT a.IDEQBC as IDEQCM, " +
        "e.FSTPOS as FSTPOS, h.FSSPNM as FSSPNM, ifnull(h.IDSPAR,'') as IDSPAR, a.FNAMNT as FNAMNT, h.FNSMST as FNSMST, ifnull(b.FNSMST-h.FNSMST,0) as FNEQUI, h.FNSMFS as FNSMFS, a.FDDELV as FDDOEX, a.FDLFTM as FDLFTM, " +
        "h.FSSPNB as FSSPNB, a.FSSERN as FSSERN, g.FSPRGP as FSPRGP, p.FSPROD as FSPROD, r.FSEQNM as VSEQPM, j.IDEQBC as IDEQBC, " +
        "h.FSDESC as FSDESC, h.FMDESC as FMDESC, h.FNDELV as FNDELV " +
        "FROM tdeqbc a " +
        "LEFT JOIN tdeqbc j ON a.IDBOPP = j.IDEQBC " +
        "LEFT JOIN tdeqpm r ON j.IDEQPM = r.IDEQPM " +
        "LEFT JOIN tdprod d ON r.IDPROD = d.IDPROD " +
        "LEFT JOIN tdtpos e ON a.IDSUBS = e.IDTPOS " +
        "LEFT JOIN tdspar h ON a.IDEQPM = h.IDSPAR " +
        "LEFT JOIN tdcmpb b ON h.IDPRNT = b.IDCMPB " +
        "LEFT JOIN tdprgp g ON h.IDPRCT = g.IDPRGP " +
        "LEFT JOIN tdprod p ON h.IDPROD = p.IDPROD " +
        "where a.ideqbc = ?";
    
    public static String TABLE_NAME = "TDEQCM";

    private String ideqcm;
    private String fstpos;
    private String fsspnm;
    private String idspar;
    /**
     * Boxed so a null column from an unmatched join stays null rather than becoming 0.
     */
    private Integer fnamnt;
    private Integer fnsmst;
    private Integer fnequi;
    private Integer fnsmfs;
    private Date fddoex;
    private String fsspnb;
    private String fsprgp;
    private String fsprod;
    private String vseqpm;
    /**
     * Not filled by read(); it stays false until setLeaf is called.
     */
    private boolean leaf;
    private String fsdesc;
    private String fmdesc;
    private Integer fndelv;
    
    @Override
    public String getId() {
	return getIdeqcm();
    }

    @Override
    public String getIdName() {
	return ID_NAME;
    }

    @Override
    public void setId(String id) {
	setIdeqcm(id);
    }
    
    @Override
    public String getTableName() {
	return TABLE_NAME;
    }
    
    /**
     * Every column name here must match an alias in READ_QUERY_IDEQCM. After this runs, getIdeqbc
     * returns the IDBOPP target and getIdeqcm returns the row's own id.
     */
    private static final void fetchRow(CustomCursor c, TdeqcmExt result) throws IOException {
	result.setIdeqcm(c.getString("IDEQCM"));
	result.setFstpos(c.getString("FSTPOS"));
	result.setFsspnm(c.getString("FSSPNM"));
	result.setIdspar(c.getString("IDSPAR"));
	result.setFnamnt(c.getInteger("FNAMNT"));
	result.setFnsmst(c.getInteger("FNSMST"));
	result.setFnequi(c.getInteger("FNEQUI"));
	result.setFnsmfs(c.getInteger("FNSMFS"));
	result.setFddoex(DateUtil.stringToDate(c.getString("FDDOEX")));
	result.setFdlftm(DateUtil.stringToDate(c.getString("FDLFTM")));
	result.setFsspnb(c.getString("FSSPNB"));
	result.setFssern(c.getString("FSSERN"));
	result.setFsprgp(c.getString("FSPRGP"));
	result.setFsprod(c.getString("FSPROD"));
	result.setVseqpm(c.getString("VSEQPM"));
	result.setIdeqbc(c.getString("IDEQBC"));
	result.setFsdesc(c.getString("FSDESC"));
	result.setFmdesc(c.getString("FMDESC"));
	result.setFndelv(c.getInteger("FNDELV"));
    }
    
    /**
     * Returns null when no row matches. Only the cursor is closed, and the caller's database stays
     * open. Errors go to showErrorAndExit.
     */
    public static TdeqcmExt read(Database db, String id) {
        CustomCursor c = null;
        TdeqcmExt result = null;
        try {
            String[] args = new String[1];
            args[0] = id;
            c = new CustomCursor( db.executeQuery(READ_QUERY_IDEQCM, args) );
            if (c.next()) {
        	result = new TdeqcmExt();
        	fetchRow(c, result);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(c);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return result;
    }

    /**
     * @return the ideqcm
     */
    public String getIdeqcm() {
	return ideqcm;
    }

    /**
     * @return the fstpos
     */
    public String getFstpos() {
	// This getter and the next three return "" for null, because a missing join leaves the value
	// null. The other getters return the stored value unchanged.
	return fstpos == null? "": fstpos;
    }

    /**
     * @return the fsspnm
     */
    public String getFsspnm() {
	return fsspnm == null? "": fsspnm;
    }
    
    /**
     * @return the fsspnb
     */
    public String getFsspnb() {
	return fsspnb == null? "": fsspnb;
    }    

    /**
     * @return the fsprgp
     */
    public String getFsprgp() {
	return fsprgp == null? "": fsprgp;
    }    
    
    /**
     * @return the idspar
     */
    public String getIdspar() {
	// After read() this is never null, because of the ifnull in the query. It can still be null if
	// set directly.
	return idspar;
    }

    /**
     * @return the fnamnt
     */
    public Integer getFnamnt() {
	return fnamnt;
    }

    /**
     * @return the fnsmst
     */
    public Integer getFnsmst() {
	return fnsmst;
    }

    /**
     * @return the fnequi
     */
    public Integer getFnequi() {
	return fnequi;
    }

    /**
     * @return the fnsmfs
     */
    public Integer getFnsmfs() {
	return fnsmfs;
    }

    /**
     * @return the fddoex
     */
    public Date getFddoex() {
	return fddoex;
    }

    /**
     * @return the fsprod
     */
    public String getFsprod() {
	return fsprod;
    }
    
    /**
     * @param ideqcm the ideqcm to set
     */
    public void setIdeqcm(String ideqcm) {
	this.ideqcm = ideqcm;
    }

    /**
     * @param fstpos the fstpos to set
     */
    public void setFstpos(String fstpos) {
	this.fstpos = fstpos;
    }

    /**
     * @param fsspnm the fsspnm to set
     */
    public void setFsspnm(String fsspnm) {
	this.fsspnm = fsspnm;
    }
    
    /**
     * @param fsspnb the fsspnb to set
     */
    public void setFsspnb(String fsspnb) {
	this.fsspnb = fsspnb;
    }

    /**
     * @param fsprgp the fsprgp to set
     */
    public void setFsprgp(String fsprgp) {
	this.fsprgp = fsprgp;
    }
    
    /**
     * @param idspar the idspar to set
     */
    public void setIdspar(String idspar) {
	this.idspar = idspar;
    }

    /**
     * @param fnamnt the fnamnt to set
     */
    public void setFnamnt(Integer fnamnt) {
	this.fnamnt = fnamnt;
    }

    /**
     * @param fnsmst the fnsmst to set
     */
    public void setFnsmst(Integer fnsmst) {
	this.fnsmst = fnsmst;
    }

    /**
     * @param fnequi the fnequi to set
     */
    public void setFnequi(Integer fnequi) {
	this.fnequi = fnequi;
    }

    /**
     * @param fnsmfs the fnsmfs to set
     */
    public void setFnsmfs(Integer fnsmfs) {
	this.fnsmfs = fnsmfs;
    }

    /**
     * @param fddoex the fddoex to set
     */
    public void setFddoex(Date fddoex) {
	this.fddoex = fddoex;
    }

    /**
     * @param fsprod the fsprod to set
     */
    public void setFsprod(String fsprod) {
	this.fsprod = fsprod;
    }

    /**
     * @return the vseqpm
     */
    public String getVseqpm() {
        return vseqpm;
    }

    /**
     * @param vseqpm the vseqpm to set
     */
    public void setVseqpm(String vseqpm) {
        this.vseqpm = vseqpm;
    }
    
    public boolean isLeaf() {
	return leaf;
    }

    public void setLeaf(boolean leaf) {
	this.leaf = leaf;
    }

    /**
     * @return the fsdesc
     */
    public String getFsdesc() {
        return fsdesc;
    }

    /**
     * @param fsdesc the fsdesc to set
     */
    public void setFsdesc(String fsdesc) {
        this.fsdesc = fsdesc;
    }

    /**
     * @return the fmdesc
     */
    public String getFmdesc() {
        return fmdesc;
    }

    /**
     * @param fmdesc the fmdesc to set
     */
    public void setFmdesc(String fmdesc) {
        this.fmdesc = fmdesc;
    }

    /**
     * @return the fndelv
     */
    public Integer getFndelv() {
        return fndelv;
    }

    /**
     * @param fndelv the fndelv to set
     */
    public void setFndelv(Integer fndelv) {
        this.fndelv = fndelv;
    }

}
