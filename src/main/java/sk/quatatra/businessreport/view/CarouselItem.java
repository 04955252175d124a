/*
 * A container holding one label centred in a flow layout. It shows selection by switching its own
 * theme style between BlueButton when selected and Button otherwise.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.FlowLayout;

@SuppressWarnings("serial")
public class CarouselItem extends Container {

    private static String SELECTED_STYLE = "BlueButton";

    private static String UNSELECTED_STYLE = "Button";

    private Label label;

    public CarouselItem() {
        setUIID(UNSELECTED_STYLE);
        setLayout(new BorderLayout());
        label = new Label();
        Container cnt = new Container(new FlowLayout(Component.CENTER));
        cnt.addComponent(label);
        addComponent(BorderLayout.CENTER, cnt);
    }

    public Label getLabel() {
        return label;
    }

    /**
     * Only replaces the stored reference. The label added in the constructor stays in the layout,
     * while later setText calls go to the new label.
     */
    public void setLabel(Label label) {
        this.label = label;
    }

    protected void setSelected() {
        setUIID(SELECTED_STYLE);
    }

    /**
     * Sets the text of whichever label getLabel currently returns.
     */
    protected void setText(String text) {
        getLabel().setText(text);
    }

    protected void setUnselected() {
        setUIID(UNSELECTED_STYLE);
    }
}
