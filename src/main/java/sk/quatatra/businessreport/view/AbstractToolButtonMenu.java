/*
 * Builds the app's tool bar: five icon buttons (side menu, home, code scan, user filter, logout)
 * and a status pane showing the session user's name and a date. On tablets the buttons and status
 * pane sit side by side; on phones the status pane is on top and the buttons below. Subclasses
 * supply the date, the filter action, the label colouring and the handling of a scanned code.
 * Every scan path (camera QR scan, or text typed into a dialog field) ends in processScanCode.
 * Both static lookups find an instance through a form client property, so a sync can refresh the
 * date label on the dashboard form too.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.plaf.Style;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.littlemonkey.qrscanner.QRScanner;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TddbtmExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;

/**
 * The constructor builds every widget at once and calls the abstract getDateForDisplay and
 * setLabelColor. Subclass field initializers have not yet run at that point, so these overrides
 * must not depend on them.
 */
public abstract class AbstractToolButtonMenu extends Container {

  /**
   * Key under which a form keeps its tool bar as a client property; getToolButtonMenu and
   * getToolButtonMenuCurrent read it.
   */
  public static String             TOOL_BUTTON_MENU_PROPERTY = "toolButtonMenu";

  /**
   * Assigned inside getButtonsPane during construction; setFilterButton dereferences it, so it
   * cannot be called before the buttons exist.
   */
  private Button                   filterButton;
  /**
   * Holds the user name label at index 0 and the date label at index 1; getNameLabel and
   * getLoginDateLabel read these positions.
   */
  private Container                statusPane;

  public AbstractToolButtonMenu() {
    setupLayout();
  }

  /**
   * The icon colour is set from the session filter first. Users without CAN_MODIFY_USER_FILTER get
   * a disabled button, and getFilterButtonListener is never called for them.
   */
  private Component createFilterButton() {
    filterButton = new HighButton("");
    filterButton.setUIID("MaterialButton");
    setFilterButton();
    if (AccessRight.hasAccessRight(AccessRight.CAN_MODIFY_USER_FILTER, false)) {
      filterButton.addActionListener(getFilterButtonListener());
    } else {
      filterButton.setEnabled(false);
    }
    return filterButton;
  }

  /**
   * Text is the subclass date formatted by DateUtil. Full background opacity (255) is what makes
   * the colour set by updateStatusBarColor visible.
   */
  private Label createLoginDate() {
    final Label loginDate = new Label(DateUtil.displayDateTime(getDateForDisplay()));
    loginDate.setUIID("LabelMediumBold");
    loginDate.getAllStyles().setAlignment(Component.RIGHT);
    this.setLabelColor(loginDate);
    loginDate.getAllStyles().setBgTransparency(255);
    return loginDate;

  }

  /**
   * Disabled in demo mode. Otherwise it opens a confirmation showing the user's full name, or
   * "unknown user" if the lookup throws IOException.
   */
  private Component createLogoutButton() {
    Button logoutBtn = new HighButton("");
    logoutBtn.setMaterialIcon('\ue888', 7);
    logoutBtn.setUIID("MaterialButton");
    if (BRMobileBase.isDemo()) {
      logoutBtn.setEnabled(false);
    } else {
      logoutBtn.addActionListener(new ActionListener<ActionEvent>() {
        @Override
        public void actionPerformed(ActionEvent evt) {
          final CustomDialog dlg = new CustomDialog(CustomText.get("mnuLogout"));
          String user = "unknown user";
          try {
            user = TduserExt.getTduser(SessionData.getUserLoginName()).getFsunam();
          } catch (IOException e) {
            e.printStackTrace();
          }
          final Label lblUser = new Label(user);
          lblUser.setUIID("MultiLine1Red");
          lblUser.getStyle().setAlignment(Component.CENTER);
          dlg.addComponent(lblUser);
          // Confirming saves the settings, then clears the session user data, and only then exits
          // the application.
          final Command yesCommand = new Command(CustomText.get("brpBtnYes")) {
            @Override
            public void actionPerformed(final ActionEvent evt) {
              final Settings settings = new Settings();
              settings.save(false);
              SessionData.clearUserDataFromSession();
              BRMobileBase.exit();
            }
          };

          final Command noCommand = new Command(CustomText.get("brpBtnNo")) {
            @Override
            public void actionPerformed(final ActionEvent evt) {
              dlg.dispose();
            }
          };

          dlg.placeButtonCommands(new Command[] { yesCommand, noCommand });
          // Back behaves like No and only closes the dialog.
          dlg.setBackCommand(noCommand);
          dlg.show();

        }
      });
    }
    return logoutBtn;
  }

  /**
   * Casts by position, so an overriding createStatusPane must still add two Labels, name first and
   * date second, or this throws ClassCastException.
   */
  private Label getLoginDateLabel() {
    return (Label) statusPane.getComponentAt(1);
  }

  private Label getNameLabel() {
    return (Label) statusPane.getComponentAt(0);
  }

  /**
   * Climbs from the dashboard container to its form. If the grandparent is a Form it is used;
   * otherwise the great-grandparent is cast to Form, covering two nesting depths. Returns null
   * when that form has no tool bar property.
   */
  public static AbstractToolButtonMenu getToolButtonMenu() {
    DashBoardContainer dbc = DashBoardContainer.getInstance();
    boolean first = false;
    if (dbc.getParent().getParent() instanceof Form) {
      first = true;
    }
    final Container cnt = first ? dbc.getParent().getParent() : dbc.getParent().getParent().getParent();
    Form mainForm = (Form) cnt;
    return (AbstractToolButtonMenu) mainForm.getClientProperty(TOOL_BUTTON_MENU_PROPERTY);
  }

  /**
   * Unlike getToolButtonMenu, this returns the tool bar of whatever form is showing, which need
   * not be the dashboard form.
   */
  public static AbstractToolButtonMenu getToolButtonMenuCurrent() {
    Form parentForm = Display.getInstance().getCurrent();
    return (AbstractToolButtonMenu) parentForm.getClientProperty(TOOL_BUTTON_MENU_PROPERTY);
  }

  /**
   * Modal dialog with one text field, used for manual or reader input. Text reaches
   * processScanCode either when Enter is pressed or when OK is chosen.
   */
  private void processSearchStringFromBarCodeReader() {
    final CustomDialog d = new CustomDialog("");
    final ETextField field = new ETextField();
    field.setEnterPressedListener(new EnterPressedListener() {
      @Override
      public void enterPressed() {
        // The pressed flag lets only the first Enter event close the dialog and process the text,
        // so repeated Enter events do not process it again.
        if (field.isPressed()) {
          return;
        }
        field.setPressed(true);
        d.dispose();
        processScanCode(field.getText());
      }
    });
    d.getContentPane().addComponent(field);
    final Command cmdOk = new Command(CustomText.get("btnOKPopis"));
    final Command cmdCancel = new Command(CustomText.get("btnCancelPopis"));
    d.placeButtonCommands(new Command[] { cmdOk, cmdCancel });
    d.setBackCommand(cmdCancel);
    // Native editing is queued with callSerially after the dialog is shown, so the field is on
    // screen when editing starts.
    d.addShowListener(new ActionListener<ActionEvent>() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        Display.getInstance().callSerially(new Runnable() {
          @Override
          public void run() {
            Display.getInstance().editString(field, field.getMaxSize(), field.getConstraint(), field.getText());
          }
        });
      }
    });
    // showDialog blocks until the dialog closes. Cancel or back leaves the text unprocessed.
    final Command result = d.showDialog();
    final boolean isCmdOk = result == cmdOk;
    if (isCmdOk) {
      processScanCode(field.getText());
    }
  }

  /**
   * Both branches assign statusPane before anything reads it. On tablets the buttons are created
   * first, which is fine because no button touches statusPane while being built.
   */
  private void setupLayout() {
    setLayout(new BorderLayout());
    if (Display.getInstance().isTablet()) {
      Container mainCont = new Container(new GridLayout(1, 2));
      mainCont.add(getButtonsPane());
      statusPane = createStatusPane();
      mainCont.add(statusPane);
      add(BorderLayout.CENTER, mainCont);
    } else {
      statusPane = createStatusPane();
      add(BorderLayout.NORTH, statusPane);
      add(BorderLayout.SOUTH, getButtonsPane());
    }
  }

  /**
   * Lets the user pick an input method. Camera scanning and text input both end in
   * processScanCode; any other result returns to form f with showBack.
   */
  private void showSearchInputSelectionDialog(Form f) {
    SelectInputMethodDialog select = new SelectInputMethodDialog(false, false, false, true, false);
    Command cmd = select.showDialog();
    switch (select.getInputMethod(cmd)) {
    case qrCodeCamera:
      // isQrCodeApp decides between the CodeScanner and QRScanner libraries. In both, scan errors
      // and cancels do nothing, so the user stays on the current form.
      if (TsusetExt.isQrCodeApp()) {
        CodeScanner.getInstance().scanQRCode(new ScanResult() {

          @Override
          public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
            processScanCode(contents);
          }

          @Override
          public void scanError(int errorCode, String message) {

          }

          @Override
          public void scanCanceled() {

          }

        });
      } else {
        QRScanner.scanQRCode(new ScanResult() {
          @Override
          public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
            processScanCode(contents);
          }

          @Override
          public void scanError(int errorCode, String message) {

          }

          @Override
          public void scanCanceled() {

          }
        });
      }
      break;
    case barcodeReader:
      processSearchStringFromBarCodeReader();
      break;

    default:
      f.showBack();
      break;
    }
  }

  /**
   * On the form named "Main" a tap refreshes all dashboard tiles. On any other form it goes back
   * to the dashboard's form, looked up once when the button is built.
   */
  protected Component createHomeButton() {
    final Button homeBtn = new HighButton("");
    homeBtn.setMaterialIcon('\ue88a', 7);
    homeBtn.setUIID("MaterialButton");
    final Form dashboardForm = (DashBoardContainer.getInstance()).getComponentForm();
    homeBtn.addActionListener(new ActionListener<ActionEvent>() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        if ("Main".equalsIgnoreCase(Display.getInstance().getCurrent().getName())) {
          DashBoardContainer.getInstance().refreshAllTiles();
        } else {
          dashboardForm.showBack();
        }
      }
    });

    // long press on the main form offers a choice of layout templates
    homeBtn.addLongPressListener(new ActionListener<ActionEvent>() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // Releases the button first so the long press does not leave it drawn in the pressed
        // state.
        homeBtn.setReleased();
        final Form f = Display.getInstance().getCurrent();
        // Template switching is offered only on the "Main" form; elsewhere a long press does
        // nothing.
        if (!"Main".equalsIgnoreCase(f.getName())) {
          return;
        }
        // One button per layout template readable for the device. With an empty list the dialog
        // holds only Cancel.
        List<TddbtmExt> ltpl = TddbtmExt.readAllForDevice();
        final CustomDialog d = new CustomDialog("", true);
        for (int i = 0; i < ltpl.size(); i++) {
          final TddbtmExt layoutTemplate = ltpl.get(i);
          Button btn = new Button(CustomText.get(layoutTemplate.getFsdbtm()));
          btn.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
              d.dispose();
              // Stores the chosen template id for the user, then rebuilds the main menu on the
              // form captured at long-press time.
              TsusetExt.setUserLayoutTemplateId(layoutTemplate.getIddbtm());
              BRMobileBase.getSm().refreshMainMenu(f);
            }
          });
          btn.putClientProperty("layoutTemplate", ltpl.get(i));
          d.add(btn);
        }

        Command cmdCancel = new Command(CustomText.get("btnCancelPopis")) {
          @Override
          public void actionPerformed(ActionEvent evt) {
            d.dispose();
          }
        };
        d.placeButtonCommands(new Command[] { cmdCancel });
        d.setBackCommand(cmdCancel);
        // Vertical scrolling keeps a long template list reachable.
        d.setScrollableY(true);
        d.showDialog();
      }
    });
    return homeBtn;
  }

  /**
   * Opens the side menu of the form current at click time, so that form needs a Toolbar.
   */
  protected Component createMenuButton() {
    Button menuBtn = new HighButton("");
    menuBtn.setMaterialIcon('\ue5d2', 7);
    menuBtn.setUIID("MaterialButton");
    menuBtn.addActionListener(new ActionListener<ActionEvent>() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        Display.getInstance().getCurrent().getToolbar().openSideMenu();
      }
    });
    return menuBtn;
  }

  /**
   * The form current at build time is captured as f and later used as the showBack target of the
   * selection dialog.
   */
  protected Component createQrButton() {
    final Button qrBtn = new HighButton("");
    qrBtn.setMaterialIcon('\ue00a', 7);
    qrBtn.setUIID("MaterialButton");
    final Form f = Display.getInstance().getCurrent();
    // A long press always shows the input method dialog, bypassing any configured default action.
    qrBtn.addLongPressListener(new ActionListener<ActionEvent>() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        qrBtn.setReleased();
        showSearchInputSelectionDialog(f);
      }
    });
    qrBtn.addActionListener(new ActionListener<ActionEvent>() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        // With a default action configured, a tap runs it directly; any unlisted action value does
        // nothing. Without one, the tap shows the selection dialog like a long press.
        if(ApplicationSettings.getAddSearchDefaultAction() != null) {
          switch (ApplicationSettings.getAddSearchDefaultAction()) {
            case qrCodeCamera:
              if (TsusetExt.isQrCodeApp()) {
                CodeScanner.getInstance().scanQRCode(new ScanResult() {

                  @Override
                  public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    processScanCode(contents);
                  }

                  @Override
                  public void scanError(int errorCode, String message) {

                  }

                  @Override
                  public void scanCanceled() {

                  }

                });
              } else {
                QRScanner.scanQRCode(new ScanResult() {
                  @Override
                  public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    processScanCode(contents);
                  }

                  @Override
                  public void scanError(int errorCode, String message) {

                  }

                  @Override
                  public void scanCanceled() {

                  }
                });
              }
              break;

            case barcodeReader:
              processSearchStringFromBarCodeReader();
              break;

            default:
              break;
          }
        }else {
          showSearchInputSelectionDialog(f);
        }
      }
    });
    return qrBtn;
  }

  /**
   * Reads the session user. On IOException the app shows the error and exits.
   */
  protected Container createStatusPane() {
    Tduser tduser = null;
    try {
      tduser = TduserExt.getTduser(SessionData.getUserLoginName());
    } catch (IOException e) {
      BRMobileBase.showErrorAndExit(e);
    }
    final Label user = new Label(tduser.getFsunam());
    user.setUIID("LabelMediumBold");
    this.setLabelColor(user);
    user.getAllStyles().setBgTransparency(255);

    Label loginDate = createLoginDate();

    Container mainPane;
    // On tablets the two labels are stacked and right-aligned with right padding. On phones the
    // name gets left padding and the date right padding. The padding is 2 on iOS and 45 elsewhere.
    if (Display.getInstance().isTablet()) {
      mainPane = new Container(new GridLayout(2, 1));
      user.getAllStyles().setMarginTop(3);
      user.getAllStyles().setAlignment(Component.RIGHT);
      if (Utility.isiOS()) {
        user.getAllStyles().setPaddingRight(2f);
        loginDate.getAllStyles().setPaddingRight(2f);
      } else {
        user.getAllStyles().setPaddingRight(45f);
        loginDate.getAllStyles().setPaddingRight(45f);
      }
    } else {
      GridLayout l = new GridLayout(2);
      mainPane = new Container(l);
      loginDate.getAllStyles().setMarginLeft(0);

      if (Utility.isiOS()) {
        user.getAllStyles().setPaddingLeft(2f);
        loginDate.getAllStyles().setPaddingRight(2f);
      } else {
        user.getAllStyles().setPaddingLeft(45f);
        loginDate.getAllStyles().setPaddingRight(45f);
      }
    }
    // Adding order fixes the indexes that getNameLabel (0) and getLoginDateLabel (1) rely on.
    mainPane.addComponent(user);
    mainPane.addComponent(loginDate);
    return mainPane;
  }

  /**
   * One row of five equal cells; the adding order is the on-screen order from left to right.
   */
  protected Component getButtonsPane() {
    Container mainPane = new Container(new GridLayout(1, 5));
    mainPane.add(createMenuButton());
    mainPane.add(createHomeButton());
    mainPane.add(createQrButton());
    mainPane.add(createFilterButton());
    mainPane.add(createLogoutButton());
    return mainPane;
  }

  /**
   * Called once while constructing and again on every updateDateForDisplay, so it should return
   * the current value each time.
   */
  protected abstract Date getDateForDisplay();

  protected abstract ActionListener<ActionEvent> getFilterButtonListener();

  protected Container getStatusPane() {
    return statusPane;
  }

  /**
   * Receives raw scanner output or typed text. It can be an empty string when OK is pressed on an
   * empty field.
   */
  protected abstract void processScanCode(String code);

  public abstract void refreshToolButtonMenu();

  /**
   * Public so callers can recolour the icon after the session filter changes. Errors while reading
   * the style are swallowed so the icon is still set.
   */
  public void setFilterButton() {
    try {
      // red icon while a user filter is active, white otherwise
      Style unselectedStyle = filterButton.getIconStyleComponent().getUnselectedStyle();
      // "(1=1)" is treated as no filter and gives a white icon. Any other value, including null,
      // turns it red, because equalsIgnoreCase(null) returns false.
      if (!"(1=1)".equalsIgnoreCase(SessionData.getFilter())) {
        unselectedStyle.setFgColor(0xff0000);
      } else {
        unselectedStyle.setFgColor(0xffffff);
      }
    } catch (final Exception e) {
    }
    // Set after the colour, because the material icon is rendered from the icon style at the time
    // of this call.
    filterButton.setMaterialIcon('\uef4f', 7);
  }

  /**
   * Applied to both the user name label and the date label, despite the parameter name.
   */
  protected abstract void setLabelColor(Label lblLoginDate);

  protected void showNoCodeFound() {
    CustomDialog dialog = new CustomDialog(CustomText.get("NespravnyKodHlaska"));
    Command cmdOk = new Command(CustomText.get("btnOKPopis"));
    dialog.placeButtonCommands(new Command[]{cmdOk});
    // The separate back command also closes the dialog, so the hardware back key dismisses it like
    // OK.
    dialog.setBackCommand(new Command("back"));
    dialog.showDialog();
  }

  protected void showNoItemFound() {
    CustomDialog dialog = new CustomDialog(CustomText.get("ItemNotFound"));
    Command cmdOk = new Command(CustomText.get("btnOKPopis"));
    dialog.placeButtonCommands(new Command[]{cmdOk});
    dialog.setBackCommand(new Command("back"));
    dialog.showDialog();
  }

  /**
   * Returns true only after a full sync. With no connection it returns false and nothing is
   * changed.
   */
  public boolean syncUnattended() {
    Settings init = new Settings();
    Synchronization synchronization = new Synchronization(Boolean.parseBoolean(init.getSsl()));
    BRMobileBase.getSm().setCurrentForm(Display.getInstance().getCurrent());

    String hash;
    // Uses the stored password hash when the authenticator confirms saved credentials for the
    // stored user; otherwise it uses the hash held in the session.
    if (BRMobileBase.getSm().getAuthentication().authenticationSaved(init.getUser(), init.getPasswordHash())) {
      hash = init.getPasswordHash();
    } else {
      hash = SessionData.getUserPassHash();
    }

    if (synchronization.isConnection(init.getServer(), init.getPort(), init.getService(), SessionData.getUserLoginName(),
        hash)) {
      synchronization.syncClient(init.getServer(), init.getPort(), init.getService(), SessionData.getUserLoginName(),
          hash, null, BRMobileBase.getResourceBundle().getString("dialog.createdatabase.title"), false, true, false);
      // The last-sync time is recorded before the labels refresh, so a subclass whose
      // getDateForDisplay reads it shows the new time.
      Synchronization.setLastSync(new Date());
      updateDateForDisplay();
      // Also refreshes the dashboard form's tool bar, which may be a different instance from this
      // one. When it is the same instance, the label is simply set twice.
      updateDateForDisplayInMainForm();
      return true;
    }
    return false;
  }

  /**
   * Re-reads the subclass date and rewrites the label at status pane index 1.
   */
  protected void updateDateForDisplay() {
    Date d = getDateForDisplay();
    Label l = (Label) getLoginDateLabel();
    l.setText(DateUtil.displayDateTime(d));
    l.repaint();
  }

  protected void updateDateForDisplayInMainForm() {
    AbstractToolButtonMenu tbm = getToolButtonMenu();
    tbm.updateDateForDisplay();

  }

  /**
   * Paints the background of both status labels; the colour shows because both labels were made
   * fully opaque.
   */
  public void updateStatusBarColor(int color) {
    final Label lblLoginDate = getLoginDateLabel();
    lblLoginDate.getAllStyles().setBgColor(color);
    lblLoginDate.repaint();
    final Label lblUser = getNameLabel();
    lblUser.getAllStyles().setBgColor(color);
    lblUser.repaint();
  }
}
