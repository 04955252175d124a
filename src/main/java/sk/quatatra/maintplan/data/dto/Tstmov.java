package sk.quatatra.maintplan.data.dto;

import java.util.Date;

/**
 * Plain holder for one TSTMOV row. The setters do no checking and store exactly what they are
 * given. Date setters keep the passed object itself, so later changes to that Date show through
 * the getters.
 */
public class Tstmov {
    /**
     * fbdele and fbltrp come from numeric columns in which only the value 1 means true. Absent
     * data therefore reads as false.
     */
    private boolean fbdele;
    private boolean fbltrp;
    private Date fddelt;
    private Date fdlupd;
    /**
     * A byte holds only -128 to 127. Wider column values are narrowed into this range when a row
     * is read.
     */
    private byte fnrent;
    /**
     * The String and Date fields stay null until they are set. A row loaded with an empty date
     * column may also leave its Date field null, depending on DateUtil.
     */
    private String fsdelu;
    private String fstmov;
    private String fstype;
    private String idtmov;

    /**
     * Access method for the fddelt property.
     * 
     * @return the current value of the fddelt property
     */
    public Date getFddelt() {
        return fddelt;
    }

    /**
     * Access method for the fdlupd property.
     * 
     * @return the current value of the fdlupd property
     */
    public Date getFdlupd() {
        return fdlupd;
    }

    /**
     * Access method for the fnrent property.
     * 
     * @return the current value of the fnrent property
     */
    public byte getFnrent() {
        return fnrent;
    }

    /**
     * Access method for the fsdelu property.
     * 
     * @return the current value of the fsdelu property
     */
    public String getFsdelu() {
        return fsdelu;
    }

    /**
     * Access method for the fstmov property.
     * 
     * @return the current value of the fstmov property
     */
    public String getFstmov() {
        return fstmov;
    }

    /**
     * Access method for the fstype property.
     * 
     * @return the current value of the fstype property
     */
    public String getFstype() {
        return fstype;
    }

    /**
     * Access method for the idtmov property.
     * 
     * @return the current value of the idtmov property
     */
    public String getIdtmov() {
        return idtmov;
    }

    /**
     * Access method for the fbdele property.
     * 
     * @return the current value of the fbdele property
     */
    public boolean isFbdele() {
        return fbdele;
    }

    /**
     * Access method for the fbltrp property.
     * 
     * @return the current value of the fbltrp property
     */
    public boolean isFbltrp() {
        return fbltrp;
    }

    /**
     * Sets the value of the fbdele property.
     * 
     * @param aFbdele
     *            the new value of the fbdele property
     */
    public void setFbdele(boolean aFbdele) {
        fbdele = aFbdele;
    }

    /**
     * Sets the value of the fbltrp property.
     * 
     * @param aFbltrp
     *            the new value of the fbltrp property
     */
    public void setFbltrp(boolean aFbltrp) {
        fbltrp = aFbltrp;
    }

    /**
     * Sets the value of the fddelt property.
     * 
     * @param aFddelt
     *            the new value of the fddelt property
     */
    public void setFddelt(Date aFddelt) {
        fddelt = aFddelt;
    }

    /**
     * Sets the value of the fdlupd property.
     * 
     * @param aFdlupd
     *            the new value of the fdlupd property
     */
    public void setFdlupd(Date aFdlupd) {
        fdlupd = aFdlupd;
    }

    /**
     * Sets the value of the fnrent property.
     * 
     * @param aFnrent
     *            the new value of the fnrent property
     */
    public void setFnrent(byte aFnrent) {
        fnrent = aFnrent;
    }

    /**
     * Sets the value of the fsdelu property.
     * 
     * @param aFsdelu
     *            the new value of the fsdelu property
     */
    public void setFsdelu(String aFsdelu) {
        fsdelu = aFsdelu;
    }

    /**
     * Sets the value of the fstmov property.
     * 
     * @param aFstmov
     *            the new value of the fstmov property
     */
    public void setFstmov(String aFstmov) {
        fstmov = aFstmov;
    }

    /**
     * Sets the value of the fstype property.
     * 
     * @param aFstype
     *            the new value of the fstype property
     */
    public void setFstype(String aFstype) {
        fstype = aFstype;
    }

    /**
     * Sets the value of the idtmov property.
     * 
     * @param aIdtmov
     *            the new value of the idtmov property
     */
    public void setIdtmov(String aIdtmov) {
        idtmov = aIdtmov;
    }
}
