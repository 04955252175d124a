/*
 * Minimal IPersistence extension that exposes a single string getter, getIdserv.
 */
package sk.quatatra.businessreport.data.dto;

import sk.quatatra.businessreport.data.IPersistence;

public interface ITssaspExt extends IPersistence {
    String getIdserv();
}
