package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Image;
import com.codename1.ui.Label;

/**
 * Label carrying an integer id. Constructors that take no id leave it at 0.
 */
public class Hour extends Label {

    private int id;

    public Hour() {
    }

    public Hour(int id) {
        super();
        this.id = id;
    }

    public Hour(Image image) {
        super(image);
    }

    /**
     * Constructs a Label component based on the text.
     *
     * @param text
     *            The text to associate with the Label
     */
    public Hour(String text) {
        super(text);
    }

    public Hour(String text, int id) {
        super(text);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
