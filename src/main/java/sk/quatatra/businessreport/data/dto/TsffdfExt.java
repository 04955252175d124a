/*
 * Reads field definitions from the local database into Tsffdf objects. read takes a single row by
 * FSFLDN, and readFieldDefsForForm takes every row for a form through a query supplied by
 * DatabaseHelper. Both map the same seven columns. Each method opens its own database and cursor
 * and closes both in finally. Exceptions go to BRMobileBase.showErrorAndExit rather than to the
 * caller.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TsffdfExt extends Tsffdf {
    public static int ENABLED = 1;
    public static int READONLY = 2;
    public static int MANAGED = 3;
    public static int HIDDEN = 0;


    public static Tsffdf read(String fsfldn) {
        Database db = null;
        CustomCursor c = null;
        // Stays null when no row matches, so this read returns null for an unknown key, while
        // TscboxExt.read returns an empty object.
        Tsffdf tsffdf = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            // Columns are read by name, so SELECT * works regardless of column order; if several
            // rows share the key, only the first is used.
            String query = "SELECT * FROM TSFFDF WHERE FSFLDN = ?";
            String[] args = {fsfldn};
            c = new CustomCursor(db.executeQuery(query, args));
            if(c.next()) {
                tsffdf = new Tsffdf();
                tsffdf.setFsfrmn(c.getString("FSFRMN"));
                tsffdf.setFsfldn(c.getString("FSFLDN"));
                tsffdf.setFsfldt(c.getString("FSFLDT"));
                tsffdf.setFbflde(c.getInteger("FBFLDE"));
                tsffdf.setFbfldr(c.getInteger("FBFLDR"));
                // The short value is narrowed to byte, so it must fit -128..127; for example 200
                // would be stored as -56.
                tsffdf.setFbcanr((byte)c.getShort("FBCANR"));
                tsffdf.setFnphgt(c.getInteger("FNPHGT"));
            }
        } catch (final Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return tsffdf;
    }

    /**
     * Returns the definitions in cursor order. The result is an empty Vector, never null, when
     * nothing matches or after an error handled by showErrorAndExit.
     */
    public static Vector<Tsffdf> readFieldDefsForForm(String fsfrmn) {
        Vector<Tsffdf> retVal = new Vector<Tsffdf>();

        Database db = null;
        CustomCursor c = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            String[] args = {fsfrmn};
            // The SQL comes from DatabaseHelper and is bound with exactly one argument, the form
            // name. It must return the columns read by name below.
            String query = DatabaseHelper.getQueryGetFieldsDefinitionForForm();
            c = new CustomCursor(db.executeQuery(query, args));
            while(c.next()) {
                Tsffdf tsffdf = new Tsffdf();
                // The form name is set from the argument, not read from the row.
                tsffdf.setFsfrmn(fsfrmn);
                tsffdf.setFsfldn(c.getString("FSFLDN"));
                tsffdf.setFsfldt(c.getString("FSFLDT"));
                tsffdf.setFbflde(c.getInteger("FBFLDE"));
                tsffdf.setFbfldr(c.getInteger("FBFLDR"));
                tsffdf.setFbcanr((byte)c.getShort("FBCANR"));
                tsffdf.setFnphgt(c.getInteger("FNPHGT"));
                retVal.add(tsffdf);
            }
        } catch (final Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return retVal;

    }



}
