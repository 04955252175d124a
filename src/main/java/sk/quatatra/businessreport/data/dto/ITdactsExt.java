/*
 * Read-only contract over IPersistence: seven getId accessors, getFmshar and one boolean flag,
 * with no setters.
 */
package sk.quatatra.businessreport.data.dto;

import sk.quatatra.businessreport.data.IPersistence;

public interface ITdactsExt extends IPersistence {
    String getFmshar();

    String getIdacts();

    String getIdbopp();

    String getIdcomp();

    String getIdcont();

    String getIdinsu();

    String getIdmngr();

    String getIdserv();

    boolean isFbswrk();
}
