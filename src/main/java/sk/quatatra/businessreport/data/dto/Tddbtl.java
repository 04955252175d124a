package sk.quatatra.businessreport.data.dto;

/**
 * Plain holder for one TDDBTL row, filled column by column in TddbtlExt.fetchRow. No value is
 * checked or defaulted here.
 */
public class Tddbtl {

	private String fmgfld;

	private String fmsqls;
	
	/**
	 * The numeric fields are Integer, not int, so callers must check for null before unboxing or
	 * doing arithmetic.
	 */
	private Integer fnclcf;
	 
	/**
	 * TddbtlExt.readAll sorts by fnrown first and then fncoln. Rows sharing fnrown come back
	 * ordered by this column.
	 */
	private Integer fncoln;
	 
	/**
	 * Held as a String, unlike the other fn fields, which are Integer.
	 */
	private String fnicon;

	private Integer fnrown;

	private Integer fnrwcf;

	private String fsgcat;
	
	private String fsgser;
	
	private String fsgtyp;
	
	private String fsidtx;

	/**
	 * Parent id. An empty string marks a top-level row, and only those rows are returned by
	 * TddbtlExt.readAll.
	 */
	private String fsprnt;

	private String fsvwty;
	
	/**
	 * Row key. TddbtlExt uses it for getId and setId and names its column IDDBTL.
	 */
	private String iddbtl;
	
	/**
	 * The value TddbtlExt.readAll filters on. It links this row to a Tddbtm whose iddbtm is the
	 * same.
	 */
	private String iddbtm;

	private String idmenu;

	private String iduvws;

	private String idview;
	
	
	/**
	 * @return the fmgfld
	 */
	public String getFmgfld() {
		return fmgfld;
	}

	/**
	 * @return the fmsqls
	 */
	public String getFmsqls() {
		return fmsqls;
	}

	/**
	 * @return the fnclcf
	 */
	public Integer getFnclcf() {
		return fnclcf;
	}

	/**
	 * @return the fncoln
	 */
	public Integer getFncoln() {
		return fncoln;
	}

	/**
	 * @return the fnicon
	 */
	public String getFnicon() {
		return fnicon;
	}

	/**
	 * @return the fnrown
	 */
	public Integer getFnrown() {
		return fnrown;
	}

	/**
	 * @return the fnrwcf
	 */
	public Integer getFnrwcf() {
		return fnrwcf;
	}

	/**
	 * @return the fsgcat
	 */
	public String getFsgcat() {
		return fsgcat;
	}

	/**
	 * @return the fsgser
	 */
	public String getFsgser() {
		return fsgser;
	}

	/**
	 * @return the fsgtyp
	 */
	public String getFsgtyp() {
		return fsgtyp;
	}

	/**
	 * @return the fsidtx
	 */
	public String getFsidtx() {
		return fsidtx;
	}

	/**
	 * @return the fsprnt
	 */
	public String getFsprnt() {
		return fsprnt;
	}

	/**
	 * @return the fsvwty
	 */
	public String getFsvwty() {
		return fsvwty;
	}

	/**
	 * @return the iddbtl
	 */
	public String getIddbtl() {
		return iddbtl;
	}

	/**
	 * @return the iddbtm
	 */
	public String getIddbtm() {
		return iddbtm;
	}

	/**
	 * @return the idmenu
	 */
	public String getIdmenu() {
		return idmenu;
	}

	/**
	 * @return the iduvws
	 */
	public String getIduvws() {
		return iduvws;
	}

	/**
	 * @return the idview
	 */
	public String getIdview() {
		return idview;
	}

	/**
	 * @param fmgfld the fmgfld to set
	 */
	public void setFmgfld(String fmgfld) {
		this.fmgfld = fmgfld;
	}

	/**
	 * @param fmsqls the fmsqls to set
	 */
	public void setFmsqls(String fmsqls) {
		this.fmsqls = fmsqls;
	}

	/**
	 * @param fnclcf the fnclcf to set
	 */
	public void setFnclcf(Integer fnclcf) {
		this.fnclcf = fnclcf;
	}

	/**
	 * @param fncoln the fncoln to set
	 */
	public void setFncoln(Integer fncoln) {
		this.fncoln = fncoln;
	}

	/**
	 * @param fnicon the fnicon to set
	 */
	public void setFnicon(String fnicon) {
		this.fnicon = fnicon;
	}

	/**
	 * @param fnrown the fnrown to set
	 */
	public void setFnrown(Integer fnrown) {
		this.fnrown = fnrown;
	}

	/**
	 * @param fnrwcf the fnrwcf to set
	 */
	public void setFnrwcf(Integer fnrwcf) {
		this.fnrwcf = fnrwcf;
	}

	/**
	 * @param fsgcat the fsgcat to set
	 */
	public void setFsgcat(String fsgcat) {
		this.fsgcat = fsgcat;
	}

	/**
	 * @param fsgser the fsgser to set
	 */
	public void setFsgser(String fsgser) {
		this.fsgser = fsgser;
	}

	/**
	 * @param fsgtyp the fsgtyp to set
	 */
	public void setFsgtyp(String fsgtyp) {
		this.fsgtyp = fsgtyp;
	}

	/**
	 * @param fsidtx the fsidtx to set
	 */
	public void setFsidtx(String fsidtx) {
		this.fsidtx = fsidtx;
	}

	/**
	 * @param fsprnt the fsprnt to set
	 */
	public void setFsprnt(String fsprnt) {
		this.fsprnt = fsprnt;
	}

	/**
	 * @param fsvwty the fsvwty to set
	 */
	public void setFsvwty(String fsvwty) {
		this.fsvwty = fsvwty;
	}

	/**
	 * @param iddbtl the iddbtl to set
	 */
	public void setIddbtl(String iddbtl) {
		this.iddbtl = iddbtl;
	}

	/**
	 * @param iddbtm the iddbtm to set
	 */
	public void setIddbtm(String iddbtm) {
		this.iddbtm = iddbtm;
	}

	/**
	 * @param idmenu the idmenu to set
	 */
	public void setIdmenu(String idmenu) {
		this.idmenu = idmenu;
	}

	/**
	 * @param iduvws the iduvws to set
	 */
	public void setIduvws(String iduvws) {
		this.iduvws = iduvws;
	}

	/**
	 * @param idview the idview to set
	 */
	public void setIdview(String idview) {
		this.idview = idview;
	}        
	
}
