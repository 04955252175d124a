/*
 * Holds one TDTCPR record as plain fields with getters and setters, filled by TdtcprExt.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdtcpr {

   /**
    * Stored as a boolean; TdtcprExt sets it true only when the FBDIAG column equals 1.
    */
   private boolean fbdiag;

   /**
    * Kept as the raw short value of the FBINCR column.
    */
   private short   fbincr;

   private String  fsmssun;

   private String  fstcpr;

   private String  idtcpr;

   public short getFbincr() {
      return this.fbincr;
   }

   public String getFsmssun() {
      return this.fsmssun;
   }

   public String getFstcpr() {
      return this.fstcpr;
   }

   public String getIdtcpr() {
      return this.idtcpr;
   }

   public boolean isFbdiag() {
      return this.fbdiag;
   }

   public void setFbdiag(boolean fbdiag) {
      this.fbdiag = fbdiag;
   }

   public void setFbincr(short fbincr) {
      this.fbincr = fbincr;
   }

   public void setFsmssun(String fsmssun) {
      this.fsmssun = fsmssun;
   }

   public void setFstcpr(String fstcpr) {
      this.fstcpr = fstcpr;
   }

   public void setIdtcpr(String idtcpr) {
      this.idtcpr = idtcpr;
   }

}
