package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdsegm
{
  /**
   * Setters store values without checks. Reference fields stay null until set.
   */
  private String idsegm; // CUSTOMER_SEGMENT_ID
  private String fssegm; // CUSTOMER_SEGMENT_NAME
  /**
   * Primitive flag, so it defaults to false when never set.
   */
  private boolean fbdele;
  private Date fddelt;
  private String fsdelu;
  private Date fdlupd;
  
  /**
   * Vracia datum aktualizacie.
   *
   * @return datum aktualizacie
   */
  public Date getFddelt() {
    return fddelt;
  }
  
  /**
   * Vracia datum poslednej zmeny daneho zaznamu tabulky.
   *
   * @return datum poslednej zmeny
   */
  public Date getFdlupd() {
    return fdlupd;
  }
  
  /**
   * Vracia identifikator pouzivatela, ktory robil zmeny.
   *
   * @return identifikator pouzivatela
   */
  public String getFsdelu() {
    return fsdelu;
  }
  
  /**
   * Vracia nazov segmentu zakaznika.
   *
   * @return nazov segmentu zakaznika
   */
  public String getFssegm() {
    return fssegm;
  }
  
  /**
   * Vracia id segmentu zakaznika.
   *
   * @return id segmentu zakaznika
   */
  public String getIdsegm() {
    return idsegm;
  }
  
  /**
   * Vracia hodnotu priznaku zmazania danej polozky.
   *
   * @return hodnota priznaku zmazania
   */
  public boolean isFbdele() {
    return fbdele;
  }
  
  /**
   * Nastavuje hodnotu priznaku zmazania namapovanej polozky.
   *
   * @param fbdele hodnota priznaku
   */
  public void setFbdele(boolean fbdele) {
    this.fbdele = fbdele;
  }
  
  /**
   * Nastavaje datum.
   *
   * @param fddelt datum
   */
  public void setFddelt(Date fddelt) {
    // The Date is kept by reference, not copied.
    this.fddelt = fddelt;
  }
  
  /**
   * Nastavuje datum poslednej zmeny danej polozky.
   *
   * @param fdlupl datum poslednej zmeny
   */
  public void setFdlupd(Date fdlupl) {
    // The parameter is named fdlupl but it sets fdlupd.
    this.fdlupd = fdlupl;
  }
  
  /**
   * Nastavuje identifikator pouzivatela, ktory zmenu vykonal.
   *
   * @param fsdelu identifikator pouzivatela
   */
  public void setFsdelu(String fsdelu) {
    this.fsdelu = fsdelu;
  }
  
  /**
   * Nastavuje nazov segmentu zakaznika.
   *
   * @param fssegm nazov segmentu zakaznika
   */
  public void setFssegm(String fssegm) {
    this.fssegm = fssegm;
  }
  
  /**
   * Nastavuje identifikator segmentu zakaznika.
   *
   * @param idsegm identifikator segmentu zakaznika
   */
  public void setIdsegm(String idsegm) {
    // Stored as given, with no null or format check.
    this.idsegm = idsegm;
  }
}
