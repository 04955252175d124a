package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * The TDSALU table entity.
 */
public class Tdsalu
{
  /**
   * Setters store values without checks. Reference fields stay null until set.
   */
  private String idsalu;
  private String fssalu;
  /**
   * Primitive, so an unset flag reads as false.
   */
  private boolean fbdele;
  private Date fddelt;
  private String fsdelu;
  private Date fdlupd;
  
  /**
   * Returns the date when this data row is updated.
   *
   * @return update date
   */
  public Date getFddelt() {
    return fddelt;
  }
  
  /**
   * Returns the last change date for this data row.
   *
   * @return last change date
   */
  public Date getFdlupd() {
    return fdlupd;
  }
  
  /**
   * Returns id of the user who made last change.
   *
   * @return modifying user id
   */
  public String getFsdelu() {
    return fsdelu;
  }
  
  /**
   * Returns the employer name.
   *
   * @return employer name
   */
  public String getFssalu() {
    return fssalu;
  }
  
  /**
   * Returns id of the employer.
   *
   * @return employer id
   */
  public String getIdsalu() {
    return idsalu;
  }
  
  /**
   * Returns deletion status for this data row.
   *
   * @return deletion status
   */
  public boolean isFbdele() {
    return fbdele;
  }
  
  /**
   * Sets deletion status for this data row.
   *
   * @param fbdele deletion status
   */
  public void setFbdele(boolean fbdele) {
    this.fbdele = fbdele;
  }
  
  /**
   * Sets date when this data row is updated.
   *
   * @param fddelt update date
   */
  public void setFddelt(Date fddelt) {
    // The Date is kept by reference, so the caller's later changes are visible here.
    this.fddelt = fddelt;
  }
  
  /**
   * Sets date of last change for this data row.
   *
   * @param fdlupl date of last change
   */
  public void setFdlupd(Date fdlupl) {
    // The parameter is named fdlupl but it sets fdlupd.
    this.fdlupd = fdlupl;
  }
  
  /**
   * Sets id of the user who made last change.
   *
   * @param fsdelu modifying user id
   */
  public void setFsdelu(String fsdelu) {
    this.fsdelu = fsdelu;
  }
  
  /**
   * Sets employer name.
   *
   * @param fssalu employer name
   */
  public void setFssalu(String fssalu) {
    this.fssalu = fssalu;
  }
  
  /**
   * Sets id of the employer.
   *
   * @param idsalu employer id
   */
  public void setIdsalu(String idsalu) {
    this.idsalu = idsalu;
  }
}
