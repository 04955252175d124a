/*
 * Declares what a detail screen reads from a company-like record, on top of IPersistence.
 * CompanyData.getDetailData returns it backed by TdcompExt, and SubsidiaryData.getDetailData
 * returns it backed by TdsubsExt.
 */
package sk.quatatra.businessreport.model;

import com.codename1.maps.Coord;

import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdmngrExt;

public interface ICompany extends IPersistence {

    @Override
    public String getName();

    public String getFsstrt();

    public String getFszipp();

    public Double getFnlong();

    public Double getFnlati();

    public String getFsmail();

    public String getFsphon();

    public String getFsfaxn();

    /**
     * CompanyData.getDetailData sets this and getIdmng0Dto only when the matching id is non-blank.
     */
    public TdmngrExt getIdmngrDto();

    public TdmngrExt getIdmng0Dto();

    public Coord getLocation();

    /**
     * CompanyData.getDetailData sets both labels to "" when the matching id is blank.
     */
    public String getIdcityLabel();

    public String getIdcntsLabel();

    public String getFsnote();

    public Float getFcdpov();

    public Float getFcdpos();

    public Float getFcdtyl();

    public Float getFcdtyn();

    public String getIdinsu();

    public String getFssrvc();
}
