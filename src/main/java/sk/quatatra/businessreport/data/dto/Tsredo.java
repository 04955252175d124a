/*
 * Holds one TSREDO row: a document id, the user id, and the deletion and synchronization flags.
 */
package sk.quatatra.businessreport.data.dto;

public class Tsredo {



	/**
	 * Document identifier
	 */
    private String iddocu;
    public String getIddocu() { return iddocu; }
    public void setIddocu(String value) { this.iddocu = value; }



    /**
     * User identifier
     */
    private String iduser;
    public String getIduser() { return iduser; }
    public void setIduser(String value) { this.iduser = value; }



    /**
     * Deletion mark
     */
    private boolean fbdele;
    public boolean isFbdele() { return fbdele; }
    public void setFbdele(boolean value) { this.fbdele = value; }



    /**
     * Synchronization
     */
    private boolean fbsync;
    /**
     * TsredoExt reads this flag from FBSYNC as true only when the column equals 1.
     */
    public boolean isFbsync() { return fbsync; }
    public void setFbsync(boolean value) { fbsync = value; }
}
