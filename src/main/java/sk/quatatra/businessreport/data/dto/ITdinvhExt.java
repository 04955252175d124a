/*
 * Marker type that adds no members to IPersistence, only a distinct name for implementers.
 */
package sk.quatatra.businessreport.data.dto;

import sk.quatatra.businessreport.data.IPersistence;

public interface ITdinvhExt extends IPersistence {
}
