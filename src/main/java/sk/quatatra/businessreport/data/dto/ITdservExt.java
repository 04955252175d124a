/*
 * Extends IPersistence with getters for string ids and resolved related objects. The type
 * parameter fixes what setIdcsanDto accepts, but getIdcsanDto returns only IPersistence, so a
 * caller needing the concrete type must cast.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

import sk.quatatra.businessreport.data.IPersistence;

public interface ITdservExt<IDCSAN extends IPersistence> extends IPersistence {
    Date getFdsart();

    String getFssanb();

    String getFssanm();

    String getIdcbop();

    String getIdcomp();

    String getIdcsan();

    IPersistence getIdcsanDto();

    String getIdcurr();

    TdcurrExt getIdcurrDto();

    String getIdsast();

    TssastExt getIdsastDto();

    void setIdcsanDto(IDCSAN idcsan);

    void setIdcurrDto(TdcurrExt tdcurr);
}
