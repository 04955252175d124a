/*
 * Extends TssaprBase with one extra string field, idtmov, exposed through a getter and setter.
 */
package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.data.dto.TssaprBase;

public class Tssapr extends TssaprBase{

   private String idtmov;

   public String getIdtmov() {
      return idtmov;
   }

   public void setIdtmov(String idtmov) {
      this.idtmov = idtmov;
   }


}
