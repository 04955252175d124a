/*
 * Holds one stock or spare-part row, filled either through setters or from the lookup data behind
 * a multi-select field. The second constructor reads each column by name for a given key from that
 * field's LookupData, turning missing numeric columns into zero. It takes the component identifier
 * through the first selected item. It never sets fsequi, fsprgp, fsprod or idstck, so those stay
 * null unless set later.
 */
package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;

public class StockInfo {
    private float fcdpf1;
    private int fnainc;
    private float fnamnt;
    private String fnequi;
    private String fnsmfs;
    private String fnsmst;
    private String fscmpb;
    private String fsequi;
    private String fsloca;
    private String fsmsun;
    private String fsprgp;
    private String fsprod;
    private String fsspnb;
    private String fsspnm;
    private String ideqcm;
    private String idspar;
    private String idstck;


    /**
     * Leaves every string null and every number at zero.
     */
    public StockInfo(){}

    /**
     * key selects the lookup row, and selectValue must be non-null and carry lookup data.
     */
    public StockInfo(String key, FilteredMultiSelectField selectValue) {
        LookupData data = selectValue.getLookupData();
        setFsspnm(data.getColumnValue(key, "FSSPNM"));
        setFsspnb(data.getColumnValue(key, "FSSPNB"));
        // A null FNAINC becomes "0", but decimal text such as "2.5" makes Integer.valueOf throw
        // NumberFormatException. The boxed result is unboxed into the int field.
        String val = data.getColumnValue(key, "FNAINC");
        setFnainc(Integer.valueOf(val == null ? "0" : val));
        setFsmsun(data.getColumnValue(key, "FSMSUN"));
        setFsloca(data.getColumnValue(key, "FSLOCA"));
        val = data.getColumnValue(key, "FCDPF1");
        // A null FCDPF1 also becomes "0"; text such as "1.5" parses to 1.5f, and the boxed Float
        // is unboxed into the primitive field.
        setFcdpf1(Float.valueOf(Float.parseFloat(val == null ? "0" : val)));
        val = data.getColumnValue(key, "FNAMNT");
        setFnamnt(Float.valueOf(Float.parseFloat(val == null ? "0" : val)));
        setIdspar(data.getColumnValue(key, "IDSPAR"));
        setFnsmst(data.getColumnValue(key, "FNSMST"));
        setFnsmfs(data.getColumnValue(key, "FNSMFS"));
        setFscmpb(data.getColumnValue(key, "FSCMPB"));
        setFnequi(data.getColumnValue(key, "FNEQUI"));
        // Uses the label of the first selected item, so an empty selection makes get(0) throw.
        val = ((SelectItem)(selectValue.getSelectedValues()).get(0)).getLabel();
        // That label and the field's current value then look up the FieldLabel.IDEQCM column.
        val = data.getColumnValue(selectValue.getValue(), val, FieldLabel.IDEQCM);
        setIdeqcm(val);
    }

    public float getFcdpf1() {
        return fcdpf1;
    }

    public int getFnainc() {
        return fnainc;
    }

    public float getFnamnt() {
        return fnamnt;
    }

    public String getFnequi() {
        return fnequi;
    }

    public String getFnsmfs() {
        return fnsmfs;
    }

    public String getFnsmst() {
        return fnsmst;
    }

    public String getFscmpb() {
        return fscmpb;
    }

    public String getFsequi() {
        return fsequi;
    }

    public String getFsloca() {
        return fsloca;
    }

    public String getFsmsun() {
        return fsmsun;
    }

    public String getFsprgp() {
        return fsprgp;
    }

    public String getFsprod() {
        return fsprod;
    }

    public String getFsspnb() {
        return fsspnb;
    }

    public String getFsspnm() {
        return fsspnm;
    }

    public String getIdeqcm() {
        return ideqcm;
    }

    public String getIdspar() {
        return idspar;
    }

    public String getIdstck() {
        return idstck;
    }

    public void setFcdpf1(float fcdpf1) {
        this.fcdpf1 = fcdpf1;
    }

    public void setFnainc(int fnainc) {
        this.fnainc = fnainc;
    }

    public void setFnamnt(float fnamnt) {
        this.fnamnt = fnamnt;
    }

    public void setFnequi(String fnequi) {
        this.fnequi = fnequi;
    }

    public void setFnsmfs(String fnsmfs) {
        this.fnsmfs = fnsmfs;
    }

    public void setFnsmst(String fnsmst) {
        this.fnsmst = fnsmst;
    }

    public void setFscmpb(String fscmpb) {
        this.fscmpb = fscmpb;
    }

    public void setFsequi(String fsequi) {
        this.fsequi = fsequi;
    }

    public void setFsloca(String fsloca) {
        this.fsloca = fsloca;
    }

    public void setFsmsun(String fsmsun) {
        this.fsmsun = fsmsun;
    }

    public void setFsprgp(String fsprgp) {
        this.fsprgp = fsprgp;
    }

    public void setFsprod(String fsprod) {
        this.fsprod = fsprod;
    }

    public void setFsspnb(String fsspnb) {
        this.fsspnb = fsspnb;
    }

    public void setFsspnm(String fsspnm) {
        this.fsspnm = fsspnm;
    }

    public void setIdeqcm(String ideqcm) {
        this.ideqcm = ideqcm;
    }

    public void setIdspar(String idspar) {
        this.idspar = idspar;
    }

    public void setIdstck(String idstck) {
        this.idstck = idstck;
    }
}
