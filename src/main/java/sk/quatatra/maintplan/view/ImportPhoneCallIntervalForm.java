package sk.quatatra.maintplan.view;

import com.codename1.ui.Form;

import sk.quatatra.businessreport.view.CustomForm;

/**
 * Adds only the interval key constants, ALL, TODAY, YESTERDAY and WEEK, to CustomForm.
 */
public class ImportPhoneCallIntervalForm extends CustomForm {
    public static final String ALL = "ALL";
    public static final String TODAY = "TODAY";
    public static final String YESTERDAY = "YESTERDAY";
    public static final String WEEK = "WEEK";

    /**
     * Instantiates a new Import phone call interval form.
     *
     * @param title    the title
     * @param previous the previous
     */
    public ImportPhoneCallIntervalForm(String title, Form previous) {
        super(title, previous);
    }
}
