/*
 * Declares a public class in the data package with no members.
 */
package sk.quatatra.businessreport.data;

public class ScriptRunner {
}
