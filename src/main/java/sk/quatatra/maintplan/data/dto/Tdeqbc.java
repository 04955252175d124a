package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.data.dto.TdeqbcBase;

/**
 * Adds columns to TdeqbcBase as plain fields; this class does no database access.
 */
public class Tdeqbc extends TdeqbcBase {
    
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from a stored zero.
     */
    private int fnunit;
    private String idoptp;
    private String idlopl;
    private String idtmov;
    /**
     * Defaults to false until it is set.
     */
    private boolean fberrc;
    private String idsdwn;
    private String idlosu;

    /**
     * @return the fnunit
     */
    public int getFnunit() {
	return fnunit;
    }

    /**
     * @return the idoptp
     */
    public String getIdoptp() {
	return idoptp;
    }

    /**
     * @return the idlopl
     */
    public String getIdlopl() {
	return idlopl;
    }

    /**
     * @return the idtmov
     */
    public String getIdtmov() {
	return idtmov;
    }

    /**
     * @return the fberrc
     */
    public boolean isFberrc() {
	return fberrc;
    }

    /**
     * @param fberrc the fberrc to set
     */
    public void setFberrc(boolean fberrc) {
	this.fberrc = fberrc;
    }

    /**
     * @param fnunit the fnunit to set
     */
    public void setFnunit(int fnunit) {
	this.fnunit = fnunit;
    }

    /**
     * @param idoptp the idoptp to set
     */
    public void setIdoptp(String idoptp) {
	this.idoptp = idoptp;
    }

    /**
     * @param idlopl the idlopl to set
     */
    public void setIdlopl(String idlopl) {
	this.idlopl = idlopl;
    }

    /**
     * @param idtmov the idtmov to set
     */
    public void setIdtmov(String idtmov) {
	this.idtmov = idtmov;
    }

    /**
     * @return the idsdwn
     */
    public String getIdsdwn() {
        return idsdwn;
    }

    /**
     * @param idsdwn the idsdwn to set
     */
    public void setIdsdwn(String idsdwn) {
        this.idsdwn = idsdwn;
    }

    /**
     * @return the idlosu
     */
    public String getIdlosu() {
        return idlosu;
    }

    /**
     * @param idlosu the idlosu to set
     */
    public void setIdlosu(String idlosu) {
        this.idlosu = idlosu;
    }
}
