/*
 * Creates a progress dialog that uses the app's blue dialog and title styles, adds an optional
 * centred message line and restyles the slider. After the base class builds its components, the
 * constructor adds the message and then walks the component tree once to restyle the slider and
 * remove a button.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.Progress;
import com.codename1.components.SliderBridge;
import com.codename1.io.ConnectionRequest;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.FlowLayout;

public class CustomProgress  extends Progress {

    public static String MESSAGE_STYLE = "LabelSmallCenter";

    public CustomProgress(String title, ConnectionRequest request) {
        this(title, request, false);
    }

    public CustomProgress(String title, ConnectionRequest request, boolean headless) {
        this(title, request, headless, null);
    }

    public CustomProgress(String title, ConnectionRequest request, boolean headless, String message) {
        super(title, request, headless);
        setDialogUIID("BlueDialog");
        setTitle(title);
        getTitleComponent().setUIID(CustomDialog.TITLE_STYLE);
        
        // A null message adds nothing.
        if (message != null) {
            Container msgContainer = new Container(new FlowLayout(Component.CENTER));
            Label messageLabel = new Label(message);
          
            messageLabel.setUIID(MESSAGE_STYLE);
            msgContainer.addComponent(messageLabel);
          
            addComponent(msgContainer);
        }
        manipulateComponents(this);
    }
    
    /**
     * Recurses depth-first and restyles SliderBridge instances without descending into them. It
     * removes the first Button it finds in a container and then stops that container's loop, so no
     * index shifted by the removal is used.
     */
    public void manipulateComponents(Container container) {
        for (int ii = 0; ii < container.getComponentCount(); ii++) {
          Component cmp = container.getComponentAt(ii);
          if (cmp instanceof SliderBridge) {
              ((SliderBridge)cmp).setRenderValueOnTop(false);
              cmp.setUIID("SliderBlack");
          } else {
              if (cmp instanceof Button) {
                  container.removeComponent(cmp);
                  break;
              } else if (cmp instanceof Container) {
                  manipulateComponents((Container)cmp);
              }
          }
        }
    }
}
