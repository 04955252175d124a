package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.Tsuusr;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Extenzia pre tabulku TSUUSR
 */
public class TsuusrExtMP extends TsuusrExt {

    /** Hodnota FSFUNC "S" */
    public static final String FS_FUNC_S = "S";

    /**
     * Filled by the first successful getTsuusr call and then returned for every login name; stays
     * null while no user has been found.
     */
    public static Tsuusr user;

    /**
     * Ziska usera podla prihlasovacieho mena
     *
     * @param csloginName String Identifikacne meno uzivatela
     * @return Tsuusr
     */
    public static Tsuusr getTsuusr(String csloginName) {

        // The cached user serves the same login only: after a switch of user the new one is read.
        if (user != null && user.getFslogi().equalsIgnoreCase(csloginName)) {
            return user;
        }

        user = null;
        Database db = null;
        CustomCursor cr = null;

        try {
            db = DatabaseHelper.getDatabase();


            if (BRMobileBase.getSm().isMobileOnline()) {
                //porovnanie je default case sensitive
                cr = new CustomCursor(db.executeQuery("SELECT FNUSER,FSUNAM,FSLOGI,FSPASS,FNPROF, FSFUNC FROM TSUUSR WHERE FSLOGI = ? ", new String[]{csloginName}));
            } else {
                //porovnanie case insensitive
                cr = new CustomCursor(db.executeQuery("SELECT FNUSER,FSUNAM,FSLOGI,FSPASS,FNPROF, FSFUNC FROM TSUUSR WHERE FSLOGI = ? COLLATE NOCASE", new String[]{csloginName}));
            }

            // Only the first matching row is used; further rows with the same login are ignored.
            if (cr.next()) {
                user = new Tsuusr();

                user.setFnuser(cr.getInteger("FNUSER"));
                user.setFsunam(cr.getString("FSUNAM"));
                user.setFslogi(cr.getString("FSLOGI"));
                user.setFspass(cr.getString("FSPASS"));
                user.setFnprof(cr.getInteger("FNPROF"));
                user.setFsfunc(cr.getString("FSFUNC"));


            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cr);
                DatabaseHelper.close(db);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        // With no matching row, user stays null, so this call throws and the next call queries
        // again.
        if (user == null) {
            throw new RuntimeException("Zadaný používateľ neexistuje");
        }

        return user;
    }


    /**
     * overi ci ma aktualne prihlaseny user zadane <b>FSFUNC</b>
     *
     * @param fsFunc hodnota FSFUNC
     * @return true alebo false
     */
    public static boolean isFsFunc(String fsFunc) {
        // fsFunc must not be null. It is matched exactly against the session user's FSFUNC, e.g.
        // FS_FUNC_S.
        return fsFunc.equals(TsuusrExtMP.getTsuusr(SessionData.getUserLoginName()).getFsfunc());
    }
}
