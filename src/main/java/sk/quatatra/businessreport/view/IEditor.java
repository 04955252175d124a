/*
 * Marker interface with no members.
 */
package sk.quatatra.businessreport.view;

public interface IEditor {

}
