/*
 * Builds an interaction dialog with themed title and body, a bottom bar of buttons made from
 * Commands, and its own centring on screen. The constructors set the UIIDs. placeButtonCommands
 * puts a button container in the SOUTH slot of the content pane's BorderLayout, and getButtonArea,
 * getButtons, setScrollableButtonArea and show all read that slot back, so they need a SOUTH child
 * to be in place first. The vertical flag has to be set before buttons are placed, because only
 * placeButtonCommands reads it.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.InteractionDialog;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.plaf.Border;

import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.common.Utility;

public class CustomInteractionDialog  extends InteractionDialog {

    public static String DIALOG_STYLE = "BlackDialog";
    public static String DIALOG_STYLE_BLUE = "BlueDialog";
    public static String DIALOG_STYLE_GREEN = "GreenDialog";
    public static String TITLE_STYLE = "BlackDialogTitle";

    public CustomInteractionDialog(String title) {
        this(title, false);
    }

    /**
     * @param title the title for the interactive dialog
     * @param dialogUIID UIID used for both the dialog and its title
     */
    public CustomInteractionDialog(String title, String dialogUIID) {
        // Runs the default setup first, then replaces both the dialog UIID and the title UIID it
        // set with the given one.
        this(title, false);
        setDialogUIID(dialogUIID);
        getTitleComponent().setUIID(dialogUIID);
    }

    /** Creates an interactive dialog
     * @param title the title for the interactive dialog
     */
    public CustomInteractionDialog(String title, boolean buttonsVerticaly) {
        super();
        setAnimateShow(false);
        // The content pane needs a BorderLayout because the button bar goes into SOUTH and is
        // later found by casting this layout.
        setLayout(new BorderLayout());

        setTitle(title);
        getTitleComponent().setUIID(TITLE_STYLE);
        setDialogUIID(DIALOG_STYLE);
        setButtonsVerticaly(buttonsVerticaly);
    }

    private void addButtonBar(Container bar) {
        super.getContentPane().addComponent(BorderLayout.SOUTH, bar);
    }
    

    /**
     * The last command array passed to placeButtonCommands; it is assigned only there.
     */
    private Command[] buttonCommands;

    protected Container getButtonArea() {
      return (Container) ((BorderLayout) getContentPane().getLayout()).getSouth();
    }

    /**
     * Assumes every child of the SOUTH container is a Button, as placeButtonCommandsOriginal
     * builds it; any other child would make the cast fail.
     */
    public List<Button> getButtons() {
      List<Button> buttons = new ArrayList<Button>();
      Container buttonArea = (Container) ((BorderLayout) getContentPane().getLayout()).getSouth();
      for (int i = 0; i < buttonArea.getComponentCount(); i++) {
        buttons.add((Button) buttonArea.getComponentAt(i));
      }
      return buttons;
    }

    /**
     * Returns a new array of the non-null commands in their original order, e.g. {a, null, b}
     * gives {a, b}, and an all-null array gives an empty one.
     */
    protected static Command[] notNullArray(Command[] cmds) {
        List<Command> fixedCommandList = new ArrayList<Command>();
        for(int i = 0 ; i < cmds.length ; i++) {
            Command cm = cmds[i];
            if(cm != null) {
              fixedCommandList.add(cm);
            }
        }
        cmds = fixedCommandList.toArray(new Command[fixedCommandList.size()]);
        return cmds;    
    }
    
    private boolean buttonsVerticaly;

    public boolean isButtonsVerticaly() {
      return buttonsVerticaly;
    }

    public void placeButtonCommands(Command[] cmds) {
      placeButtonCommandsOriginal(cmds);
      // On iOS, any theme button UIID applied while building the bar is overwritten with plain
      // Button once all buttons exist.
      if (Utility.isiOS()) {
        Container buttonArea = (Container) ((BorderLayout) getContentPane().getLayout()).getSouth();
        for (int i = 0; i < buttonArea.getComponentCount(); i++) {
          ((Button)buttonArea.getComponentAt(i)).setUIID("Button");
        }
      }
      // Restacking happens last so that it applies to the finished bar, with one row per command.
      if(isButtonsVerticaly()) {
        changeCommandAreaLayout(this, cmds.length);
      }
    }
  

    private void placeButtonCommandsOriginal(Command[] cmds) {
        buttonCommands = cmds;
        Container buttonArea;
        // The theme constant dlgCommandGridBool selects equal grid cells in one row; otherwise the
        // buttons are centred in a flow.
        if(getUIManager().isThemeConstant("dlgCommandGridBool", false)) {
            buttonArea = new Container(new GridLayout(1, cmds.length));
        } else {
            buttonArea = new Container(new FlowLayout(Component.CENTER));
        }
        buttonArea.setUIID("DialogCommandArea");
        String buttonUiid = getUIManager().getThemeConstant("dlgButtonCommandUIID", null);
        addButtonBar(buttonArea);
        if(cmds.length > 0) {
            String invisibleButtons = getUIManager().getThemeConstant("dlgInvisibleButtons", null);
            // Divider borders are only drawn when there are at most three commands.
            if(cmds.length > 3) {
                invisibleButtons = null;
            }
            // Starts from the theme minimum (0 when unset) and grows to the widest button, e.g. a
            // 120 minimum with buttons 90 and 150 wide makes all of them 150.
            int maxSize = Integer.parseInt(getUIManager().getThemeConstant("dlgCommandButtonSizeInt", "0"));
            for(int iter = 0 ; iter < cmds.length ; iter++) {
                Button okButton = new Button(cmds[iter]);
                if(buttonUiid != null) {
                    okButton.setUIID(buttonUiid);
                }
                if(Button.isCapsTextDefault()) {
                    okButton.setCapsText(true);
                }
                maxSize = Math.max(okButton.getPreferredW(), maxSize);
                if(invisibleButtons != null && invisibleButtons.length() > 0) {
                    int color = Integer.parseInt(invisibleButtons, 16);
                    Border b;
                    // Each button gets a top line, and every button except the last also gets a
                    // right-hand line that separates it from the next one.
                    if(iter < cmds.length - 1) {
                        b = Border.createCompoundBorder(Border.createLineBorder(1, color), null, null, Border.createLineBorder(1, color));
                    } else {
                        b = Border.createCompoundBorder(Border.createLineBorder(1, color), null, null, null);
                    }
                    okButton.getUnselectedStyle().setBorder(b);
                    okButton.getSelectedStyle().setBorder(b);
                    okButton.getPressedStyle().setBorder(b);
                }
                buttonArea.addComponent(okButton);
            }
            for(int iter = 0 ; iter < cmds.length ; iter++) {
                buttonArea.getComponentAt(iter).setPreferredW(maxSize);
            }
            // This is only reached with at least one command, so index 0 exists.
            buttonArea.getComponentAt(0).requestFocus();
        }
    }
  
  
    /**
     * Searches depth-first and turns each container with UIID DialogCommandArea into a one-column
     * grid with cols rows; it does not search the children of a matched container.
     */
    public void changeCommandAreaLayout(Container container, int cols) {
        for (int j = 0 ; j < container.getComponentCount(); j++) {
            Component cmp = container.getComponentAt(j) ;
            if (cmp.getUIID().equalsIgnoreCase("DialogCommandArea")) { 
                ((Container) cmp).setLayout(new GridLayout(cols,1));
            } else if (cmp instanceof Container) {
                changeCommandAreaLayout((Container)cmp, cols);
            }
        }
    }

    public void setButtonsVerticaly(boolean buttonsVerticaly) {
        this.buttonsVerticaly = buttonsVerticaly;
    }

    /**
     * Tablets get half the display height and other devices 80 percent, e.g. 1920 gives 960 or
     * 1536.
     */
    public void setCustomHeight() {
        int height = Display.getInstance().getDisplayHeight();
        if (Display.getInstance().isTablet()) {
            height = height / 2;
        } else {
            height = (height * 8) / 10;
        }
        getContentPane().setPreferredH(height);
    }
    
    /**
     * Tablets get half the display width and other devices 90 percent, e.g. a 1080 wide phone
     * gives 972.
     */
    public void setCustomWidth() {
        int width = Display.getInstance().getDisplayWidth();
        if (Display.getInstance().isTablet()) {
            width = width / 2;
        } else {
            width = (width * 9) / 10;
        }
        getContentPane().setPreferredW(width);
    }
    
    public void setScrollableButtonArea() {
        Container button = getButtonArea();
        button.setScrollableY(true);
    }
    
    public void show() {
        // Revalidates first so that the preferred sizes below reflect the current content.
        revalidate();
        Dimension contentSize = getContentPane().getPreferredSize();
        Dimension titleSize = getTitleComponent().getPreferredSize();

        int buttonH = getButtonArea().getPreferredSize().getHeight();
        if (Utility.isiOS()) {
            buttonH = buttonH * 2;
        }
        
        // The button height is added on top of the content height and doubled on iOS, e.g. display
        // 1000, content 400, title 50 and buttons 100 give 225, or 175 on iOS.
        int top = ((Display.getInstance().getDisplayHeight() - contentSize.getHeight() - titleSize.getHeight() - buttonH) / 2);
        // Uses the wider of content and title, e.g. a 720 display with widths 500 and 300 gives
        // 110 on each side.
        int right = ((Display.getInstance().getDisplayWidth() - Math.max(contentSize.getWidth(), titleSize.getWidth())) / 2);
        int bottom = top;
        int left = right;
        show(top, bottom, right, left);
    }
}
