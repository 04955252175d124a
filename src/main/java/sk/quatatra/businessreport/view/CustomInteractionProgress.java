/*
 * Shows a blue-styled interaction dialog with a progress slider at the bottom, and it closes
 * itself when a given network request receives its response. The slider container fills the SOUTH
 * slot, so the show override measures it as the button area when it centres the dialog.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.SliderBridge;
import com.codename1.io.ConnectionRequest;
import com.codename1.io.NetworkEvent;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;

public class CustomInteractionProgress extends CustomInteractionDialog {

    public CustomInteractionProgress(String title, ConnectionRequest request) {
        super(title, CustomInteractionDialog.DIALOG_STYLE_BLUE);
        addSliderBridge();
        // With a null request, the dialog stays open until it is disposed somewhere else.
        if (request != null) {
            final CustomInteractionDialog dialog = this;
            request.addResponseListener(new ActionListener<NetworkEvent> (){
                @Override
                public void actionPerformed(NetworkEvent evt) {
                    dialog.dispose();
                }
            });
        }
        
    }
    
    private void addSliderBridge() {
        Container slider = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        // The cast selects the single-request SliderBridge constructor overload.
        slider.addComponent(new SliderBridge((ConnectionRequest)null));
        super.getContentPane().addComponent(BorderLayout.SOUTH, slider);
    }

    @Override
    public void show() {
        revalidate();
        Dimension contentSize = getContentPane().getPreferredSize();
        Dimension titleSize = getTitleComponent().getPreferredSize();
        
        // Here the SOUTH component is the slider container, and its height is doubled on every
        // platform rather than only on iOS as in the parent.
        int buttonH = getButtonArea().getPreferredSize().getHeight() * 2;
        
        int top = ((Display.getInstance().getDisplayHeight() - contentSize.getHeight() - titleSize.getHeight() - buttonH) / 2);
        int right = ((Display.getInstance().getDisplayWidth() - Math.max(contentSize.getWidth(), titleSize.getWidth())) / 2);
        int bottom = top;
        int left = right;
        show(top, bottom, right, left);
    }
}
