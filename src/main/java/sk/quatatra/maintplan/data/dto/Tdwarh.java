/*
 * Holds one TDWARH record as plain fields with getters and setters, filled by TdwarhExt.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdwarh {

   /**
    * Integer counter column FNEXNB. TdwarhExt.increaseFnexnb raises it in the database, so a copy
    * loaded earlier is stale after that call until it is read again.
    */
   private int    fnexnb;

   private String fsexnb;

   private String fswarh;

   private String fswrhn;

   private String idwarh;


   public int getFnexnb() {
      return fnexnb;
   }

   public String getFsexnb() {
      return fsexnb;
   }

   public String getFswarh() {
      return fswarh;
   }

   public String getFswrhn() {
      return fswrhn;
   }

   public String getIdwarh() {
      return idwarh;
   }

   public void setFnexnb(int fnexnb) {
      this.fnexnb = fnexnb;
   }

   public void setFsexnb(String fsexnb) {
      this.fsexnb = fsexnb;
   }

   public void setFswarh(String fswarh) {
      this.fswarh = fswarh;
   }

   public void setFswrhn(String fswrhn) {
      this.fswrhn = fswrhn;
   }

   public void setIdwarh(String idwarh) {
      this.idwarh = idwarh;
   }

   
}
