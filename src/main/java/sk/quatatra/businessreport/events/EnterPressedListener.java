/*
 * Callback interface with a single no-argument method that returns nothing.
 */
package sk.quatatra.businessreport.events;

public interface EnterPressedListener {

    public abstract void enterPressed();

}
