package sk.quatatra.businessreport.data.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable with serialVersionUID fixed at 1. Changing fields without changing it can make
 * older serialized data load with mismatched state.
 */
public class Tdrsfl implements Serializable
{
  private static final long serialVersionUID = 1L;
  
  private String idrsfl;
  private String fsrsfl;
  private String idinsu;
  private Date   fdinst;
  private boolean fbdele;
  /**
   * Boxed, unlike fbdele, so it can be null. Callers that unbox it must check first.
   */
  private Boolean fbarch;
  
  public Tdrsfl()
  {
  }
  
  public Tdrsfl(String idrsfl, String fsrsfl, String idinsu, Date fdinst,
                boolean fbdele, Boolean fbarch)
  {
    super();
    this.idrsfl = idrsfl;
    this.fsrsfl = fsrsfl;
    this.idinsu = idinsu;
    // The Date is stored by reference, not copied.
    this.fdinst = fdinst;
    this.fbdele = fbdele;
    this.fbarch = fbarch;
  }
  
  /**
   * @return the fbarch
   */
  public Boolean getFbarch() {
    return fbarch;
  }
  
  /**
   * @return the fdinst
   */
  public Date getFdinst() {
    return fdinst;
  }
  
  /**
   * @return the fsrsfl
   */
  public String getFsrsfl() {
    return fsrsfl;
  }
  
  /**
   * @return the idinsu
   */
  public String getIdinsu() {
    return idinsu;
  }
  
  /**
   * @return the idrsfl
   */
  public String getIdrsfl() {
    return idrsfl;
  }
  
  /**
   * @return the fbdele
   */
  public boolean isFbdele() {
    return fbdele;
  }
  
  
  
  /**
   * @param fbarch the fbarch to set
   */
  public void setFbarch(Boolean fbarch) {
    this.fbarch = fbarch;
  }
  
  /**
   * @param fbdele the fbdele to set
   */
  public void setFbdele(boolean fbdele) {
    this.fbdele = fbdele;
  }
  
  /**
   * @param fdinst the fdinst to set
   */
  public void setFdinst(Date fdinst) {
    this.fdinst = fdinst;
  }
  
  /**
   * @param fsrsfl the fsrsfl to set
   */
  public void setFsrsfl(String fsrsfl) {
    this.fsrsfl = fsrsfl;
  }
  
  /**
   * @param idinsu the idinsu to set
   */
  public void setIdinsu(String idinsu) {
    this.idinsu = idinsu;
  }
  
  /**
   * @param idrsfl the idrsfl to set
   */
  public void setIdrsfl(String idrsfl) {
    this.idrsfl = idrsfl;
  }
  
  
  
}
