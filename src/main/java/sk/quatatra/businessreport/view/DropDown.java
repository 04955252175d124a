/*
 * Builds a collapsible section for one view: a header whose label button shows the view's label
 * and a record count, an optional add button on the right, and a vertical body holding at most one
 * content container. Callers attach listeners to the label with addActionListener and supply
 * content through expand, toggle or refresh, each of which updates the count in the title. The add
 * button appears only when the constructor's access checks pass, and a click on it opens an editor
 * chosen by the view's form id.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.Tdcomp;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.security.AccessRight;

public class DropDown extends Container {

    /**
     * Header style shared by the label and the add button, chosen once for iOS or for other
     * platforms.
     */
    public static String LINK_STYLE = Utility.isiOS() ? "TileHeader4iOS" : "TileHeader";
    private boolean expanded;
    private Container header;
    private Button label;
    private TsviewExt parentView;
    private TsviewExt view;
    /**
     * Count passed in with the row data; when null, initCount asks the data provider instead.
     */
    private Integer count;

    private Container optionsContainer;

    /**
     * Reads the keys line1, view and count from the data table; the view argument becomes the
     * parent view, not the one shown.
     */
    public DropDown(Hashtable<String, Object> data, IPersistence parentDto, TsviewExt view) {
        setLayout(new BorderLayout());

        // Created first because setText, called next, writes straight into this button.
        this.setLabel(new Button());
        this.getLabel().setUIID(LINK_STYLE);
        this.setText((String)data.get("line1"));
        this.setView((TsviewExt)data.get("view"));
        this.count = (Integer)data.get("count");        
        this.setParentView(view);

        this.getView().setParentDto(parentDto);

        // A long press on an IDSASP add button opens the spare part editor with the flag true; a
        // normal click goes through getActionListener and passes false.
        final Button button = new Button(this.getAddButtonText()) {
            public void longPointerPress(int x, int y) {
                super.longPointerPress(x, y);
                if(getView().getIdform().equalsIgnoreCase("IDSASP")) {
                    openSparePartEditor(getView(), true);
                }
            }
        };
        button.setUIID(LINK_STYLE);
        button.addActionListener(this.getActionListener(button));

        this.optionsContainer = new Container();
        this.optionsContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        this.setHeader(new Container(new BorderLayout()));
        this.getHeader().addComponent(BorderLayout.CENTER, this.getLabel());

        // Only IDSASP and IDQLTY views apply their own rule here; this IDSASP test is
        // case-sensitive, unlike the click handlers.
        boolean add = true;
        if(getView().getIdform().equals("IDSASP")) {
            add = isSparePartsEditable(getView());
        }
        
        if(getView().getIdform().equals("IDQLTY")) {
            add = isQualityEditable(getView());
        }
        // The button needs all of these: the rule above, an editable table view, add permission
        // for the form, the view's modify right or the special right, and for IDDIAG views also
        // the diagnostic log modify right.
        if(add && getView().isEditable() && getView().isTable() && BRMobileBase.getSm().getAccessRightsHelper().isAddAllowed(getView().getIdform(), getView().getFsform()) &&
                ((getView().getModifyRight() != null && AccessRight.hasAccessRight(getView().getModifyRight())) || BRMobileBase.getSm().getEditorComponentFactory().hasSpecialRight(getView())) &&
                    (!getView().getIdform().equalsIgnoreCase("IDDIAG") || (getView().getIdform().equalsIgnoreCase("IDDIAG") && AccessRight.hasAccessRight(AccessRight.DIAGNOSTIC_LOG_MODIFY)))) {
            this.getHeader().addComponent(BorderLayout.EAST, button);
        }

        this.addComponent(BorderLayout.NORTH, this.getHeader());
        this.addComponent(BorderLayout.CENTER, this.optionsContainer);
        
        this.initCount();
    }
    
    /**
     * Pads captions under 6 characters with two spaces on each side, so a 3-character caption
     * becomes 7 characters wide; longer ones are kept as they are.
     */
    private String getAddButtonText() {
        
        String add = CustomText.get("brpBtnAdd");
        
        if(add.length() < 6) {
            add = "  " + add + "  ";
        }
        
        return add;
    }

    private void initCount() {
        
        // Prefers the passed count and queries the data provider only when it is null; a label
        // Orders with 4 rows gives the title Orders (4).
        int count = this.count != null ? this.count : AbstractDataProvider.getDataCount(getView());
        this.setText(getView().getLabel() + " (" + count + ")");
        
    }

    /**
     * Only a service parent whose status object has type N or X needs the worksheet modify right;
     * any other parent, a missing status object or another type returns true.
     */
    private static boolean isEditableForService(IPersistence parentDto) {
        if(parentDto instanceof ITdservExt) {
            ITdservExt service = (ITdservExt)parentDto;

            if(service.getIdsastDto() != null && ("N".equals(service.getIdsastDto().getFstype()) || "X".equals(service.getIdsastDto().getFstype()))) {
                return AccessRight.hasAccessRight(AccessRight.WORKSHEET_MODIFY);
            }

        }
        return true;
    }

    public static boolean isQualityEditable(TsviewExt view){
        // Stays empty if the user lookup throws, so the method then returns false.
        String fsfunc = "";
        try {
            fsfunc = TsuusrExt.getTsuusr(SessionData.getUserLoginName()).getFsfunc();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Q".equalsIgnoreCase(fsfunc) && AccessRight.hasAccessRight(AccessRight.QUALITY_ADD);
    }

    public static boolean isSparePartsEditable(TsviewExt view){
        // First rule: the service check passes and the user may modify the form or holds the
        // special right.
        boolean editable = isEditableForService(view.getParentDto()) && ( BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, view.getIdform(), view.getFsform()) ||
                BRMobileBase.getSm().getEditorComponentFactory().hasSpecialRight(view) );

        if(!editable) {

            // with the special right, spare parts can still be added within a time limit after the service start
            if(BRMobileBase.getSm().getEditorComponentFactory().hasSpecialRight(view) && view.getParentDto() instanceof ITdservExt) {
                // Fallback for holders of the special right with a service parent; it skips the
                // service status check of the first rule.
                ITdservExt service = (ITdservExt)view.getParentDto();
                // The hour difference must be below the limit: with a 4-hour limit, a difference
                // of 3 allows adding and a difference of 4 does not.
                if(DateUtil.getHoursBetween(service.getFdsart(), new Date()) < TsusetExt.getTimeToAddSparePartsInHours()) {
                    editable = true;
                }
                else {
                    editable = false;
                }
            }
        }

        return editable;
    }

    public static void openSparePartEditor(TsviewExt view, boolean sug) {
        // Without modify permission for the form this does nothing, so the long press then has no
        // effect.
        if(BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, view.getIdform(), view.getFsform())) {
            view.setSelectedItem(null);
            BRMobileBase.getSm().getEditorComponentFactory().openSparePartEditor(Display.getInstance().getCurrent(), view, sug);
        }
    }

    /**
     * Only ListContainer content changes the title: a null current list shows the bare label,
     * otherwise its size is appended, e.g. 3 rows give Label (3); other containers leave the text
     * as is.
     */
    private void setTitleWithCount(Container optionsContainer) {
        if(optionsContainer instanceof ListContainer) {
            ListContainer container = (ListContainer)optionsContainer;
            if(container.getCurrentList() == null) {
                this.setText(this.getView().getLabel());
            }
            else {
                int count = container.getCurrentList().size();
                this.setText(this.getView().getLabel() + " (" + count + ")");
            }
        }
    }

    /**
     * Listeners go on the label, so header taps and toggle() reach them; the add button has its
     * own listener.
     */
    public void addActionListener(ActionListener listener) {
        this.getLabel().addActionListener(listener);
    }

    /**
     * Adds only into an empty body, so repeated calls never stack containers; it does not touch
     * the expanded flag.
     */
    public void expand(Container container) {
        if(this.getOptionsContainer().getComponentCount() <= 0) {
            this.getOptionsContainer().addComponent(container);
            this.setTitleWithCount(container);
        }
    }

    protected ActionListener getActionListener(final Button addButton) {

        return new ActionListener() {
            public void actionPerformed(ActionEvent ev) {

                addButton.setShouldCalcPreferredSize(true);

                // Captured before the dialog shows, since a Codename One Dialog is itself a Form
                // and becomes the current form while it is open.
                final Form currentForm = Display.getInstance().getCurrent();

                // Contacts under a company record ask for the kind first: direct ones edit this
                // view, external ones a new IDCBOP view on FMCOMP with the same parent record.
                if(getView().getIdform().equalsIgnoreCase("IDCONT") && getView().getParentDto() instanceof Tdcomp) {
                    final CustomDialog dlg = new CustomDialog(CustomText.get("DlgSelContTypeMessage"), true);
                    final Command cmdDirectContact = new Command(CustomText.get("DlgDirectContactPopis")) {
                        public void actionPerformed(ActionEvent ev) {
                            dlg.dispose();
                            new EditForm(currentForm, getView(), null, false).show();
                        }
                    };
                    final Command cmdExtContact = new Command(CustomText.get("DlgExtContactPopis")) {
                        public void actionPerformed(ActionEvent ev) {
                            dlg.dispose();
                            TsviewExt tsview = new TsviewExt();
                            tsview.setIdform("IDCBOP");
                            tsview.setFsform("FMCOMP");
                            tsview.setParentDto(getView().getParentDto());
                            getView().setChanged(true);
                            new EditForm(currentForm, tsview, null, false).show();
                        }
                    };
                    final Command cmdCancel = new Command(CustomText.get("btnCancelPopis"));
                    dlg.placeButtonCommands(new Command[] {cmdDirectContact, cmdExtContact, cmdCancel});
                    // Going back acts like pressing Cancel.
                    dlg.setBackCommand(cmdCancel);
                    dlg.show();
                }
                else if(getView().getIdform().equalsIgnoreCase("IDSASP")) {
                    openSparePartEditor(getView(), false);
                }
                else {
                    getView().setSelectedItem(null);
                    if(getView().getIdform().equalsIgnoreCase("IDDOCU")) {
                        newDocument();
                    }
                    else {
                        EditForm editForm = new EditForm(Display.getInstance().getCurrent(), getView(), null, false);
                        editForm.show();
                    }
                }
            }
        };
    }

    public Container getHeader() {
        return header;
    }

    public Button getLabel() {
        return label;
    }

    public Container getOptionsContainer() {
        return optionsContainer;
    }

    public TsviewExt getParentView() {
        return parentView;
    }

    public TsviewExt getView() {
        return view;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void newDocument() {
        DocumentHelper.newDocument(this.getView());
    }

    /**
     * Replaces any body content, updates the title and layout, then clears the view's changed
     * flag; the expanded flag is left unchanged.
     */
    public void refresh(Container optionsContainer) {
        this.getOptionsContainer().removeAll();
        this.getOptionsContainer().addComponent(optionsContainer);
        this.setTitleWithCount(optionsContainer);
        this.revalidate();
        this.getView().setChanged(false);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHeader(Container header) {
        this.header = header;
    }

    public void setLabel(Button label) {
        this.label = label;
    }

    public void setOptionsContainer(Container optionsContainer) {
        this.optionsContainer = optionsContainer;
    }
    
    public void setParentView(TsviewExt parentView) {
        this.parentView = parentView;
    }
    
    public void setText(String value) {
        this.label.setText(value);
    }

    public void setView(TsviewExt view) {
        this.view = view;
    }

    /**
     * Simulates a tap by pressing and releasing the label, which runs the listeners added through
     * addActionListener.
     */
    public void toggle() {
        this.getLabel().pressed();
        this.getLabel().released();
    }

    /**
     * Collapses by removing all content when there is any, else adds the container and updates the
     * title; collapsing keeps the last title.
     */
    public void toggle(Container optionsContainer) {

        boolean expanded = true;
        if (this.getOptionsContainer().getComponentCount() > 0) {
            this.getOptionsContainer().removeAll();
            expanded = false;
        }
        else {
            this.getOptionsContainer().addComponent(optionsContainer);
            this.setTitleWithCount(optionsContainer);
        }

        this.setExpanded(expanded);
    }

}
