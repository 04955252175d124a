package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.Tdacts;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TsalrtExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.model.ActivityData;

public class WorksheetDetail extends AbstractDetail {

    protected static String BUTTON_ACCEPT_STYLE = "GreenButton";

    protected static String BUTTON_REFUSE_STYLE = "RedButton";

    public static String ICON_NAME = "img_057.png";

    private Container noteFrame;

    private Container noteLabelButtonPane;

    private Container statContainer;

    private Label statText;

    public WorksheetDetail(String title, String subTitle, TsviewExt view, DetailForm parentForm) {
        super(title, subTitle, view, parentForm);
        // The DTO must be set before the header and body are built, because both read it through
        // getTdacts().
        setTdacts(ActivityData.getDetailData(title));
        setDeleteRight(AccessRight.ACTIVITY_DELETE);
        setModifyRight(AccessRight.ACTIVITY_MODIFY);
        setLayout(new BorderLayout());
        Component header = getHeader(createName(), createFromTo(), getManager(getTdacts().getIdmngrDto()), "", ICON_NAME);
        addComponent(BorderLayout.NORTH, header);
        Component body = getBody();
        addComponent(BorderLayout.CENTER, body);
        Component buttonPane = getButtonPane(getDeleteQuestion(), getDeleteRight());
        addComponent(BorderLayout.SOUTH, buttonPane);
    }

    private String createCompanyDesc(TdcompExt idcompDto) {
        return idcompDto != null ? idcompDto.getFsncom() : "";
    }

    private String createFromTo() {
        String result = CustomText.get("lblWork") + ": ";
        Date from = getTdacts().getFddatf();
        result += DateUtil.displayDateTime(from);
        result += " - ";
        Date to = getTdacts().getFddatt();
        result += DateUtil.displayDateTime(to);
        return result;
    }

    private String createName() {
        TdservExt tdservDto = (TdservExt) getTdacts().getIdservDto();
        // Returns null, not "", when the activity has no service.
        return tdservDto != null ? tdservDto.getFssanb() + " - " + tdservDto.getFssanm() : null;
    }

    private String createPersonDesc(TdcontExt idcontDto) {
        return idcontDto != null ? idcontDto.getFssurn() + " " + idcontDto.getFsname() : "";
    }

    private String createServiceReport() {
        return getTdacts().getIdservDto() != null ? getTdacts().getIdservDto().getName() : "";
    }

    private Component getBody() {
        Container tileContainer1 = new Container(BoxLayout.y());
        tileContainer1.setScrollableY(true);
        Component requirementSegment = getRequirement();
        tileContainer1.addComponent(requirementSegment);
        Component stateSegment = getState();
        tileContainer1.addComponent(stateSegment);
        Component detailsSegment = getMoreDetails();
        tileContainer1.addComponent(detailsSegment);
        return tileContainer1;
    }

    private Component getRequirement() {
        Container tileContainder1 = new Container(BoxLayout.y());
        tileContainder1.setUIID("MultiButton");
        // Eight rows are declared; only three label/value pairs are added.
        Container table = new Container(new TableLayout(8, 2));
        Label labAccReport = new Label(getFieldLabel().getServiceReportName() + ":");
        labAccReport.setUIID("TableValueLabel");
        String serviceReport = createServiceReport();
        Button valAccReport = new Button(serviceReport);
        valAccReport.setUIID("Link");
        // An empty or blank text gets no listener, so the link does nothing.
        if (serviceReport != null && serviceReport.trim().length() > 0) {
            valAccReport.addActionListener(new ActionListener<ActionEvent>() {

                @Override
                public void actionPerformed(ActionEvent arg0) {
                    new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDSERV"),
                            getDto().getId(), getTdacts().getIdserv()).show();
                }
            });
        }
        table.addComponent(labAccReport);
        table.addComponent(valAccReport);

        Label labCustomer = new Label(getFieldLabel().getIdsupp() + ":");
        labCustomer.setUIID("TableValueLabel");
        String companyDesc = createCompanyDesc(getTdacts().getIdcompDto());
        Button valCustomer = new Button(companyDesc);
        valCustomer.setUIID("Link");
        if (companyDesc != null && companyDesc.trim().length() > 0) {
            valCustomer.addActionListener(new ActionListener<ActionEvent>() {

                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Opens the company form only when the company ID is set, even if a
                    // description was shown.
                    if (getTdacts().getIdcomp() != null) {
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCOMP"), getDto().getId(),
                                getTdacts().getIdcomp()).show();
                    }
                }
            });
        }
        table.addComponent(labCustomer);
        table.addComponent(valCustomer);

        Label labPerson = new Label(getFieldLabel().getFscbop() + ":");
        labPerson.setUIID("TableValueLabel");
        String personDesc = createPersonDesc(getTdacts().getIdcontDto());

        Button valPerson = new Button(personDesc);
        valPerson.setUIID("Link");
        if (personDesc != null && personDesc.trim().length() > 0) {
            valPerson.addActionListener(new ActionListener<ActionEvent>() {

                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Guarded on the contact DTO, while the ID passed to the form is getIdcont().
                    if (getTdacts().getIdcontDto() != null) {
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCONT"), getDto().getId(),
                                getTdacts().getIdcont()).show();
                    }
                }
            });
        }
        table.addComponent(labPerson);
        table.addComponent(valPerson);
        tileContainder1.addComponent(table);
        return tileContainder1;
    }

    private Component getState() {
        statContainer = new Container(BoxLayout.y());
        statContainer.setUIID("Tile");
        Container table = new Container(new TableLayout(1, 2));
        Label labState = new Label(CustomText.get("StavOPPopis"));
        labState.setUIID("TableValueLabel");
        statText = new Label();
        setStatText(getTdacts(), statContainer, statText);
        table.addComponent(labState);
        table.addComponent(statText);
        statContainer.addComponent(table);
        return statContainer;
    }

    public static boolean isAllowedAddNote(Tdacts tdacts) {
        // The modify right is checked first, so without it no rule below can allow a note.
        if (!AccessRight.hasAccessRight(AccessRight.ACTIVITY_MODIFY)) {
            return false;
        } else if (isMine(tdacts)) {
            return true;
        } else {
            if (isDelegatedToMe(tdacts)) { // Delegated to me
                return tdacts.isFbacpt();
            } else if (isDelegatedByMe(tdacts)) { // Delegated by me
                return true;
            } else if (isInvited(tdacts)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDelAllowed(IPersistence o) {
        // With edit control on, only the user who inserted the activity may delete it; otherwise
        // deletion is always allowed here. The argument must be a Tdacts.
        if (TsusetExt.isActivityEditControl()) {
            Tdacts tdacts = (Tdacts) o;
            return SessionData.getUserId().equalsIgnoreCase(tdacts.getIdinsu());
        } else {
            return true;
        }
    }

    public static boolean isDelegatedByMe(Tdacts tdacts) {
        String idmngr = tdacts.getIdmngr() == null ? "" : tdacts.getIdmngr();
        String myMngrID = TdmngrExt.getMngrForUser(SessionData.getUserId());
        if (myMngrID != null && !myMngrID.equalsIgnoreCase(idmngr)
                && SessionData.getUserId().equalsIgnoreCase(tdacts.getIdinsu())) { // Activities I inserted for another manager
            return true;
        }
        return false;
    }

    public static boolean isDelegatedToMe(Tdacts tdacts) {
        String idmngr = tdacts.getIdmngr() == null ? "" : tdacts.getIdmngr();
        String myMngrID = TdmngrExt.getMngrForUser(SessionData.getUserId());
        // True only when the activity is assigned to my manager ID but someone else inserted it.
        // IDs are compared case-insensitively.
        if (myMngrID != null && myMngrID.equalsIgnoreCase(idmngr) && !SessionData.getUserId().equalsIgnoreCase(tdacts.getIdinsu())) { // Activities  somebody else inserted for me
            return true;
        }
        return false;
    }

    public static boolean isInvited(Tdacts tdacts) {
        String fmshar = tdacts.getFmshar() == null ? "" : tdacts.getFmshar();
        String myMngrID = TdmngrExt.getMngrForUser(SessionData.getUserId());
        // Activities where I am invitee
        if (fmshar != null && myMngrID != null && fmshar.indexOf(myMngrID) != -1) {
            return true;
        }
        return false;
    }

    public static boolean isMine(Tdacts tdacts) {
        String idmngr = tdacts.getIdmngr() == null ? "" : tdacts.getIdmngr();
        String myMngrID = TdmngrExt.getMngrForUser(SessionData.getUserId());
        // My own activity needs both my manager ID and my user as inserter; either one alone falls
        // into the delegation checks instead.
        if (myMngrID != null && myMngrID.equalsIgnoreCase(idmngr) && SessionData.getUserId().equalsIgnoreCase(tdacts.getIdinsu())) { // My activities
            return true;
        }
        return false;
    }

    public static boolean isModAllowed(IPersistence o) {
        boolean result = true;
        Tdacts tdacts = (Tdacts) o;
        String idmngr = tdacts.getIdmngr() == null ? "" : tdacts.getIdmngr();
        String myMngrID = TdmngrExt.getMngrForUser(SessionData.getUserId());
        // Order matters: delegation and invitation are checked before the general rule, so an
        // invited activity stays read-only even when edit control is off.
        if (isDelegatedToMe(tdacts)) { // Delegated to me
            result = tdacts.isFbacpt();
        } else if (isDelegatedByMe(tdacts)) { // Delegated by me
            // The delegator may edit only until the delegate accepts.
            result = !tdacts.isFbacpt();
        } else if (isInvited(tdacts)) {
            result = false;
        } else if (!TsusetExt.isActivityEditControl()
                || myMngrID != null && myMngrID.equalsIgnoreCase(idmngr)
                || SessionData.getUserId().equalsIgnoreCase(tdacts.getIdinsu())) { // All activities
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public static void setStatText(TdactsExt pom, Container _statContainer, Label _statText) {
        // Taken once so every deadline comparison below uses the same instant.
        Date now = new Date();
        short perc = (short) pom.getFnperc().byteValue();
        if (!pom.isFbopen()) { // closed
            // Only the first branch (closed) ignores the percent; every open branch also tests the
            // percent and the end date, so an open activity at 100% or more matches no branch and
            // keeps its previous text and colour.
            _statContainer.getStyle().setBgColor(5550877);
            _statText.setText(CustomText.get("UzavretaVTerminePopis") + " 100%");
        } else if (pom.isFbopen() && pom.getFnperc().byteValue() == 0 && (pom.getFddatt() == null || now.getTime() < pom.getFddatt().getTime())) { // opened
            _statContainer.getStyle().setBgColor(3487037);
            _statText.setText(CustomText.get("OtvorenaVTerminePopis") + " " + perc + "%");
        } else if (pom.isFbopen() && pom.getFnperc().byteValue() == 0 && now.getTime() >= pom.getFddatt().getTime()) { // Opened late
            _statContainer.getStyle().setBgColor(16711680);
            _statText.setText(CustomText.get("OtvorenaPoTerminePopis") + " " + perc + "%");
        } else if (pom.isFbopen() && pom.getFnperc().byteValue() > 0 && pom.getFnperc().byteValue() < 100 && (pom.getFddatt() == null || now.getTime() < pom.getFddatt().getTime())) { // In progress
            _statContainer.getStyle().setBgColor(3487037);
            _statText.setText(CustomText.get("RozpracovanaPopis") + " " + perc + "%");
        } else if (pom.isFbopen() && pom.getFnperc().byteValue() > 0 && pom.getFnperc().byteValue() < 100 && now.getTime() >= pom.getFddatt().getTime()) { // In progress late
            _statContainer.getStyle().setBgColor(16711680);
            _statText.setText(CustomText.get("RozpracovanaZmeskanaPopis") + " " + perc + "%");
        }
        _statContainer.repaint();
    }

    @Override
    protected void afterDelete() {
        // Runs after deletion so the service's financial data is recalculated without this
        // activity.
        TdservExt.updateFinancialDataWorksheet(getTdacts().getIdserv());
    }

    @Override
    protected void delete() {
        // The base delete runs first, then the statement from TsalrtExt.deleteForActStatement is
        // executed for this activity's ID.
        super.delete();
        DatabaseHelper.execute(TsalrtExt.deleteForActStatement(getDto().getId()), getDto(), DatabaseHelper.LOG_MESSAGE_DELETE, true);
    }

    @Override
    protected Component getButtonPane(String deleteQuestion, String deleteRight) {
        return super.getButtonPane(deleteQuestion, deleteRight);
    }

    public String getManager(TdmngrExt idmngrDto) {
        String result = getFieldLabel().getFsmngr() + ": ";
        // With no manager only the label and ": " are shown.
        if (idmngrDto == null) {
            return result;
        }

        String meno = idmngrDto.getFsname() == null ? "" : idmngrDto.getFsname();

        // A missing surname or name becomes "", so the single space separator is always present,
        // giving "Label: Surname Name".
        result += (idmngrDto.getFssurn() != null ? idmngrDto.getFssurn() : "") + " " + meno;

        return result;
    }

    @Override
    protected Component getMoreDetails() {

        BoxLayout boxLayout = BoxLayout.y();
        Container rootContainder = new Container(boxLayout);
        rootContainder.setUIID("MultiButton");

        TableLayout tableLayout = new TableLayout(9, 2);
        Container table = new Container(tableLayout);
        Label labStart = new Label(CustomText.get("ZaciatokPopis") + ":");
        labStart.setUIID("TableValueLabel");
        Label valStart = new Label(DateUtil.displayDateTime(getTdacts().getFddatf()));
        valStart.setUIID("Label");
        table.addComponent(labStart);
        table.addComponent(valStart);
        Label labEnd = new Label(CustomText.get("KoniecPopis") + ":");
        labEnd.setUIID("TableValueLabel");
        Label valEnd = new Label(DateUtil.displayDateTime(getTdacts().getFddatt()));
        valEnd.setUIID("Label");
        table.addComponent(labEnd);
        table.addComponent(valEnd);

        Label labedit = new Label(getFieldLabel().getFnsmbr() + ":");
        labedit.setUIID("TableValueLabel");
        // Rounds to two decimals for display, e.g. 1.234 becomes 123.4, rounds to 123, shows "1.23
        // h".
        Label valEdit = new Label((Math.round(getTdacts().getFnsmbr().floatValue() * 100) / 100.0) + " h");
        valEdit.setUIID("Label");
        table.addComponent(labedit);
        table.addComponent(valEdit);

        Label labwork = new Label(getFieldLabel().getFnsmhr() + ":");
        labwork.setUIID("TableValueLabel");
        // Same two-decimal rounding as the edit time.
        Label valwork = new Label((Math.round(getTdacts().getFnsmhr().floatValue() * 100) / 100.0) + " h");
        valwork.setUIID("Label");
        table.addComponent(labwork);
        table.addComponent(valwork);

        Label labNotes = new Label(getFieldLabel().getDesc() + ":");
        labNotes.setUIID("TableValueLabel");
        table.addComponent(labNotes);
        Component notes = getNote(getTdacts().getFmdesc());
        table.addComponent(notes);
        fitTableWidth(table, labNotes, notes);

        rootContainder.addComponent(table);
        return rootContainder;
    }

    public Container getNoteFrame() {
        return noteFrame;
    }

    public Container getNoteLabelButtonPane() {
        return noteLabelButtonPane;
    }

    @Override
    protected Vector<TsviewExt> getSubViews() {
        // An empty vector means this detail shows no sub-views.
        return new Vector<>();
    }

    public TdactsExt getTdacts() {
        // The DTO is always cast to TdactsExt; setTdacts is the only setter used here.
        return (TdactsExt) getDto();
    }

    @Override
    public String getTitle() {
        return CustomText.get("FormVykazPracePopis");
    }

    @Override
    protected boolean isDelAllowed() {
        return isDelAllowed(this.getDto());
    }

    @Override
    protected boolean isModAllowed() {
        return isModAllowed(this.getDto());
    }

    @Override
    protected boolean isRefreshParentAfterDelete() {
        // The parent list is refreshed so the deleted activity disappears from it.
        return true;
    }

    public void setNoteFrame(Container noteFrame) {
        this.noteFrame = noteFrame;
    }

    public void setTdacts(TdactsExt tdacts) {
        setDto(tdacts);
    }
}
