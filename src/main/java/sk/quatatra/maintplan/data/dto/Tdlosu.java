/*
 * Plain holder for one row, with three string ids, two more strings, three dates, a float and a
 * boolean flag. The setters store values as given with no checks, so a caller must set each field
 * it needs.
 */
package sk.quatatra.maintplan.data.dto;

import java.util.Date;

public class Tdlosu
{
  /**
   * A boxed Float, so null is a valid value.
   */
  private Float fcdwtp;
  private Date fddelt;
  private Date fdinst;
  private Date fdlupd;
  private String fscosu;
  private String fsdelu;
  private String fslosu;
  private String idinsu;
  private String idlosu;
  /**
   * A primitive flag that defaults to false when never set.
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

  public String getFscosu()
  {
    return this.fscosu;
  }

  public String getFsdelu()
  {
    return this.fsdelu;
  }

  public String getFslosu()
  {
    return this.fslosu;
  }

  public String getIdinsu()
  {
    return this.idinsu;
  }

  public String getIdlosu()
  {
    return this.idlosu;
  }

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

  public void setFscosu(String fscosu)
  {
    this.fscosu = fscosu;
  }

  public void setFsdelu(String fsdelu)
  {
    this.fsdelu = fsdelu;
  }

  public void setFslosu(String fslosu)
  {
    this.fslosu = fslosu;
  }

  public void setIdinsu(String idinsu)
  {
    this.idinsu = idinsu;
  }

  public void setIdlosu(String idlosu)
  {
    this.idlosu = idlosu;
  }
}
