/*
 * Plain holder for one TDLOPL row, with four string ids, two further strings, three dates, a float
 * and a boolean flag. TdloplExt.fetchRow fills it column by column, and the setters store values
 * without any checks.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdlopl
{
  /**
   * A boxed Float, so it can hold null, unlike the primitive fbdele.
   */
  private Float fcdwtp;
  private Date fddelt;
  private Date fdinst;
  private Date fdlupd;
  private String fscopl;
  private String fsdelu;
  private String fslopl;
  private String idcsct;
  private String idinsu;
  private String idlopl;
  /**
   * A primitive flag that defaults to false; TdloplExt sets it true only when the column holds 1.
   */
  private boolean fbdele;

  public Float getFcdwtp()
  {
    return this.fcdwtp;
  }

  public Date getFddelt()
  {
    return this.fddelt;
  }

  public Date getFdinst()
  {
    return this.fdinst;
  }

  public Date getFdlupd()
  {
    return this.fdlupd;
  }

  public String getFscopl()
  {
    return this.fscopl;
  }

  public String getFsdelu()
  {
    return this.fsdelu;
  }

  public String getFslopl()
  {
    return this.fslopl;
  }

  public String getIdcsct()
  {
    return this.idcsct;
  }

  public String getIdinsu()
  {
    return this.idinsu;
  }

  public String getIdlopl()
  {
    return this.idlopl;
  }

  /**
   * Boolean getter named with "is", unlike the other getters.
   */
  public boolean isFbdele()
  {
	    return this.fbdele;
	  }
  
  public void setFbdele(boolean fbdele)
  {
    this.fbdele = fbdele;
  }
  
  public void setFcdwtp(Float fcdwtp)
  {
    this.fcdwtp = fcdwtp;
  }

  public void setFddelt(Date fddelt)
  {
    this.fddelt = fddelt;
  }

  public void setFdinst(Date fdinst)
  {
    this.fdinst = fdinst;
  }

  public void setFdlupd(Date fdlupd)
  {
    this.fdlupd = fdlupd;
  }

  public void setFscopl(String fscopl)
  {
    this.fscopl = fscopl;
  }

  public void setFsdelu(String fsdelu)
  {
    this.fsdelu = fsdelu;
  }

  public void setFslopl(String fslopl)
  {
    this.fslopl = fslopl;
  }

  public void setIdcsct(String idcsct)
  {
    this.idcsct = idcsct;
  }

  public void setIdinsu(String idinsu)
  {
    this.idinsu = idinsu;
  }

  public void setIdlopl(String idlopl)
  {
    this.idlopl = idlopl;
  }
}
