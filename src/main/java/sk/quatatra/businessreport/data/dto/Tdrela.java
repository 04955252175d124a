package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Plain field holder. Setters store values as given, without checks, so every reference field
 * stays null until a setter or loader fills it.
 */
public class Tdrela
{
  private String idrela;
  private String fsrela;
  /**
   * A primitive flag, so an unset value reads as false, never null.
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
   * Vracia nazov obchodneho vyrobku.
   *
   * @return nazov obchodneho vyrobku
   */
  public String getFsrela() {
    return fsrela;
  }
  
  /**
   * Vracia id obchodneho vyrobku.
   *
   * @return id obchodneho vyrobku
   */
  public String getIdrela() {
    return idrela;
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
    // The Date is kept by reference, so later changes to the caller's object show through this
    // getter too.
    this.fddelt = fddelt;
  }
  
  /**
   * Nastavuje datum poslednej zmeny danej polozky.
   *
   * @param fdlupl datum poslednej zmeny
   */
  public void setFdlupd(Date fdlupl) {
    // The parameter is named fdlupl but the value lands in fdlupd.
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
   * Nastavuje nazov obchodneho vyrobku.
   *
   * @param fsrela nazov obchodneho vyrobku
   */
  public void setFsrela(String fsrela) {
    this.fsrela = fsrela;
  }
  
  /**
   * Nastavuje identifikator obchodneho vyrobku.
   *
   * @param idrela identifikator
   */
  public void setIdrela(String idrela) {
    this.idrela = idrela;
  }
}
