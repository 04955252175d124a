/*
 * Builds an INSERT statement for one TSULOG row from the inherited fields. String values are
 * quoted with doubled single quotes, and the message is shortened before it is written.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;

public class TsulogExt extends Tsulog {
    /**
     * The numbers are appended as they are, while each string goes through quote. FSAPID is taken
     * from BRMobileBase.getSm().getApplicationLogID() and wrapped in single quotes. The message
     * comes through the overridden getFsmsg0, so it is already shortened.
     */
    public String createInsert() throws IOException {
        StringBuffer query = new StringBuffer(200);
        query.append("INSERT INTO tsulog (FNUSER, FSMSG0, FSDTTM, FNLVL0, FSTBLN, IDREC0, FSAPID, IDUSER) VALUES(");

        query.append(getFnuser());
        query.append(", ");
        query.append(quote(getFsmsg0()));
        query.append(", ");
        query.append(quote(getFsdttm()));
        query.append(", ");
        query.append(getFnlvl0());
        query.append(", ");
        query.append(quote(getFstbln()));
        query.append(", ");
        query.append(quote(getIdrec0()));
        query.append(", '");
        query.append(BRMobileBase.getSm().getApplicationLogID()).append("', ");
        query.append(quote(getIduser()));
        query.append(")");

        return query.toString();
    }

    /**
     * Wraps the value in single quotes as an SQL literal, doubling quotes inside it.
     */
    private static String quote(String value) {
        return "'" + (value != null ? StringUtil.replaceAll(value, "'", "''") : value) + "'";
    }

    /**
     * Odrezava hodnotu, ktora je neskor insertovana do db.
     */
    @Override
    public String getFsmsg0() {
        // Only messages longer than 250 characters are cut, down to 254 characters. A
        // 300-character message becomes 254 characters long, while a 252-character message stays
        // whole because min(254, 252) is 252. The getter also stores the shortened value in the
        // field.
        if (super.getFsmsg0() != null && super.getFsmsg0().length() > 250) {
            this.setFsmsg0(super.getFsmsg0().substring(0, Math.min(254, super.getFsmsg0().length())));
        }
        return super.getFsmsg0();
    }

}
