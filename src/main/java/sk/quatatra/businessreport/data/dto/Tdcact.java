/*
 * Holds seven values in private fields behind plain getters and setters that do no checks; the
 * String and Date fields start as null and fbdele starts as false.
 */
package sk.quatatra.businessreport.data.dto;

import java.util.Date;

public class Tdcact 
{
    private String idcact;
    private String fscanb;
    private boolean fbdele;
    private Date fddelt;
    private String fsdelu;
    private String fscanm;
    private Date fdlupd;
    
    /**
     * Empty, so every field keeps its Java default until the setters fill the object.
     */
    public Tdcact()
    { 

    }

    public Date getFddelt()
    {
        return fddelt;
    }

    public Date getFdlupd()
    {
        return fdlupd;
    }

    public String getFscanb()
    {
        return fscanb;
    }

    public String getFscanm()
    {
        return fscanm;
    }

    public String getFsdelu()
    {
        return fsdelu;
    }

    public String getIdcact()
    {
        return idcact;
    }

    /**
     * Primitive boolean, so it never returns null; false also covers a field that was never set.
     */
    public boolean isFbdele()
    {
        return fbdele;
    }

    public void setFbdele(boolean fbdele)
    {
        this.fbdele = fbdele;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object show
     * through getFddelt.
     */
    public void setFddelt(Date fddelt)
    {
        this.fddelt = fddelt;
    }

    public void setFdlupd(Date fdlupd)
    {
        this.fdlupd = fdlupd;
    }

    public void setFscanb(String fscanb)
    {
        this.fscanb = fscanb;
    }

    public void setFscanm(String fscanm)
    {
        this.fscanm = fscanm;
    }

    public void setFsdelu(String fsdelu)
    {
        this.fsdelu = fsdelu;
    }

    public void setIdcact(String idcact)
    {
        this.idcact = idcact;
    }
    
    

    
}
