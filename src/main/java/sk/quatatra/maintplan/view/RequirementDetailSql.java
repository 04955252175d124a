/*
 * Builds the detail screen of one service requirement for a Codename One mobile client. The
 * constructor loads the record through RequirementData, sets it as the base DTO, and lays out a
 * header, a scrollable body of labeled tables and a bottom grid of four buttons. The body sections
 * read the record through getTdserv and turn its fields and related DTOs into labels, plus link
 * buttons that open further detail forms. The buttons lead to editors for worksheets, finishing,
 * assignment, priority, quality, checklists, documents, spare parts and equipment replacement,
 * depending on access rights, status type, settings and the current worksheet data. Shared state
 * sits in fields: lazily loaded sub-views, link listeners, and one-shot flags that a show listener
 * on the parent form consumes. Actions that leave the screen register an after-show event, and
 * actionPerformed later matches its name to reopen a link or the replacement menu.
 */
package sk.quatatra.maintplan.view;

import com.codename1.components.SpanLabel;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.ServiceWorksheetData;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tssast;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.DropDown;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.HighButton;
import sk.quatatra.maintplan.data.dto.TdchklExt;
import sk.quatatra.maintplan.data.dto.TdplanExt;
import sk.quatatra.maintplan.data.dto.Tdserv;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TssaspExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;
import sk.quatatra.maintplan.model.RequirementData;
import sk.quatatra.maintplan.view.dialog.SparePartsFromBarcodeDialog;

/**
 * The DTO held by AbstractDetail is read back as TdservExt through getTdserv by every section
 * builder and button handler, so setTdserv has to run before the layout is built, as the
 * constructor does.
 */
public class RequirementDetailSql extends AbstractDetail {

    /**
     * Names used as ActionEvent sources for setAfterShowActionEvent and matched again with equals
     * in actionPerformed. The first reopens the component or equipment link. The second
     * revalidates the parent form and reopens the equipment replacement menu.
     */
    private static String AFTER_SHOW_EVENT_OPEN_EQUIPMENT_OR_COMPONENT = "open_ideqbc_or_ideqcm";
    private static String AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE = "open_equipment_replace";
    /**
     * Icon file name passed to getHeader as its last argument when the constructor builds the
     * header.
     */
    public static String ICON_NAME = "img_010.png";

    /**
     * UIIDs applied to dialog buttons. The finish style goes to the finish-sheet and
     * remove-equipment buttons. The start style goes to the add-worksheet and add-equipment
     * buttons and to the first button of the resolved question. The problem style goes to the
     * problem-address button.
     */
    protected static String BUTTON_FINISH_STYLE = "RedButton";
    protected static String BUTTON_POINT_OF_PROBLEM_STYLE = "BlueButton";
    protected static String BUTTON_START_STYLE = "GreenButton";

    /**
     * One-shot request set through setCheckSpareUseByComplete. The show listener clears it and
     * then runs the spare-use check once, the next time the parent form is shown.
     */
    private boolean checkSpareUseByComplete;

    /**
     * Passed together with idwarh and showSparePartsView to SparePartsFromBarcodeDialog when the
     * show listener finds showSparePartsDialog set. The setters must run before the parent form is
     * shown again for the dialog to receive these values.
     */
    private SparePartsFromBarcodeDialog.CodeSource codeSource;

    /**
     * Created in getAdditionalData only when the component text is not blank, and null otherwise.
     * actionPerformed checks for null before calling it.
     */
    private ActionListener<ActionEvent> componentLingActionListener;
    /**
     * documentView, sparePartsView and qualityView are filled by getSubViews and reused by the
     * lazy getters further down.
     */
    private TsviewExt documentView;

    /**
     * Assigned by getEquipment while the constructor builds the body, so it is set whenever a
     * record was found. actionPerformed calls it to reopen the equipment detail.
     */
    private ActionListener<ActionEvent> equipmentLinkActionListener;
    private String idwarh;

    private TsviewExt qualityView;
    private boolean showSparePartsDialog;
    private TsviewExt showSparePartsView;
    private TsviewExt sparePartsView;

    /**
     * Number of checklist entries for the record, read at the end of the constructor after the
     * buttons already exist. Within this class hasCheckList is reached only from click handlers
     * and the methods they call, so the count is in place by the time it is read. Zero means no
     * checklist menu entry and no checklist detour before finishing.
     */
    private int checkListEntriesCount;

    public RequirementDetailSql(String viewId, String parameterName, TsviewExt mobileView, DetailForm parentForm, TdservExt tdserv) {
        super(viewId, parameterName, mobileView, parentForm);
        // The screen shows the record this call returns, not the argument itself. A null result
        // selects the error layout in the else branch, and then no buttons or listeners are
        // created.
        TdservExt readTdserv = RequirementData.getDetailDataAllAtOnce(viewId, true, tdserv);

        if (readTdserv != null) {
            setTdserv(readTdserv);
            setDeleteRight(AccessRight.SERVICE_DELETE);
            setModifyRight(AccessRight.SERVICE_MODIFY);

            setLayout(new BorderLayout());
            // Header arguments, in order: the record name, the category caption joined with the
            // category name, the manager names with the service date, an empty string, and the
            // icon.
            addComponent(BorderLayout.NORTH, getHeader(createName(getTdserv()), createCategory(getTdserv(), getFieldLabel().getFscsan()), createAuthor(getTdserv()),
                    "", ICON_NAME));
            addComponent(BorderLayout.CENTER, getBody());
            addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));
            // The show listener is registered once per detail here. The spare-parts dialog and the
            // spare-use check are started only from it.
            addShowHandler();
            checkListEntriesCount = TdchklExt.getCountForTdserv(getDto().getId());
        } else {
            // With no record, only a centered ItemNotFound label is added and setError receives
            // the same text. No show listener is registered and the checklist count stays zero.
            setLayout(new BorderLayout());
            Label error = new Label(CustomText.get("ItemNotFound"));
            error.getStyle().setAlignment(Component.CENTER);
            addComponent(BorderLayout.CENTER, error);
            setError(CustomText.get("ItemNotFound"));
        }
    }

    /**
     * Each flag is cleared before its action runs, so the barcode dialog and the spare-use check
     * happen once per request and not on every later show of the parent form. Both can fire on the
     * same show, the dialog first.
     */
    private void addShowHandler() {
        getParentForm().addShowListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (showSparePartsDialog) {
                    showSparePartsDialog = false;
                    new SparePartsFromBarcodeDialog(Display.getInstance().getCurrent(), showSparePartsView, SessionData.getUserLanguage(),
                            codeSource, idwarh).showDialog();
                }

                if (checkSpareUseByComplete) {
                    checkSpareUseByComplete = false;
                    checkSpareUseByComplete();
                }
            }
        });
    }

    /**
     * Uses the status DTO if it is loaded, otherwise reads the status by id when that id is not
     * blank. The result is true only when the status type is V, E or A and the user has
     * CAN_MPT_ASSIGN. The ternary covers the whole && expression, so a missing status or type N
     * returns false without checking the right.
     */
    private static boolean canAssignWork(TdservExt tdserv) {
        Tssast tssast = tdserv.getIdsastDto();
        if (tssast == null && tdserv.getIdsast() != null && !"".equals(tdserv.getIdsast().trim())) {
            tssast = TssastExt.read(tdserv.getIdsast());
        }
        return tssast != null
                && ("V".equals(tssast.getFstype()) || "E".equals(tssast.getFstype()) || "A".equals(tssast.getFstype())) ? AccessRight.hasAccessRight(AccessRight.CAN_MPT_ASSIGN)
                : false;
    }

    /**
     * Finds the dialog button built for each command with getButton, then sets its icon and UIID
     * and, for quality, its enabled state. A null command has no button, so its lookup is null and
     * skipped. The start button is styled without a null check, so its command must be among the
     * placed commands.
     */
    private void changeButtonsStyles(List<Button> buttons, Command btnStart, Command btnFinish, Command btnAssign,
                                     Command btnPriority, Command btnQuality, Command btnChecklist, Command btnProblem, Command btnEquipmentReplace) {
        Button start = getButton(buttons, btnStart);
        Button finish = getButton(buttons, btnFinish);
        Button assign = getButton(buttons, btnAssign);
        Button priority = getButton(buttons, btnPriority);
        Button quality = getButton(buttons, btnQuality);
        Button chklst = getButton(buttons, btnChecklist);
        Button problem = getButton(buttons, btnProblem);
        Button equipmentReplace = getButton(buttons, btnEquipmentReplace);

        start.setIcon(Utility
                .createButtonMaterialIconColor(start, AbstractMenu.getMenuFontImageChar(Integer.valueOf(811)).charValue(), 16777215));
        start.setUIID(BUTTON_START_STYLE);
        // Widens the start button by its icon width so the label and the new icon both fit.
        start.setPreferredW(start.getPreferredW() + start.getIcon().getWidth());
        if (finish != null) {
            finish.setIcon(Utility.createButtonMaterialIconColor(finish, AbstractMenu.getMenuFontImageChar(Integer.valueOf(813)).charValue(), 16777215));
            finish.setUIID(BUTTON_FINISH_STYLE);
        }
        if (assign != null) {
            assign.setIcon(Utility
                    .createButtonMaterialIconColor(assign, AbstractMenu.getMenuFontImageChar(Integer.valueOf(814)).charValue(), 16777215));
        }
        if (priority != null) {
            priority.setIcon(Utility.createButtonMaterialIconColor(priority,
                    AbstractMenu.getMenuFontImageChar(Integer.valueOf(815)).charValue(), 16777215));
        }
        if (quality != null) {
            quality.setIcon(Utility.createButtonMaterialIconColor(quality,
                    AbstractMenu.getMenuFontImageChar(Integer.valueOf(827)).charValue(), 16777215));
            // Enabled only with ADD_REQUEST_ON_QUALITY while the record is neither closed (fbclsd)
            // nor already sent to quality (fbqlty). For example, a closed record leaves the button
            // disabled whatever the right.
            quality.setEnabled(
                    AccessRight.hasAccessRight(AccessRight.ADD_REQUEST_ON_QUALITY) && !((TdservExt) getDto()).isFbclsd() &&
                            !((TdservExt) getDto()).isFbqlty());
        }
        if (chklst != null) {
            chklst.setIcon(Utility
                    .createButtonMaterialIconColor(chklst, AbstractMenu.getMenuFontImageChar(Integer.valueOf(812)).charValue(), 16777215));
        }
        if (problem != null) {
            problem.setIcon(Utility
                    .createButtonMaterialIconColor(problem, AbstractMenu.getMenuFontImageChar(Integer.valueOf(828)).charValue(), 16777215));
            problem.setUIID(BUTTON_POINT_OF_PROBLEM_STYLE);
        }
        if (equipmentReplace != null) {
            equipmentReplace.setIcon(Utility.createButtonMaterialIconColor(equipmentReplace,
                    AbstractMenu.getMenuFontImageChar(Integer.valueOf(829)).charValue(), 16777215));
        }
    }

    /**
     * Returns without a prompt when the user lacks CHECK_SPARE_USE_BY_COMPLETE, when the login is
     * not online for mobile, or when the spare-use count for the service is above zero. Otherwise
     * it asks CheckSpareUseByCompleteQuestion. Yes opens the spare-part editor through
     * selectSparePartEditor, while No or back only closes the dialog.
     */
    private void checkSpareUseByComplete() {
        if (!AccessRight.hasAccessRight(AccessRight.CHECK_SPARE_USE_BY_COMPLETE)) {
            return;
        }

        if (!TsusetExt.isMobileOnline(SessionData.getUserLoginName())) {
            return;
        }

        if (TssaspExt.getSpareUsedOnService(getTdserv()) > 0) {
            return;
        }

        final CustomDialog dlg = new CustomDialog(CustomText.get("CheckSpareUseByCompleteQuestion"));

        Command yes = new Command(CustomText.get("brpBtnYes")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                dlg.dispose();
                selectSparePartEditor();
            }
        };

        Command no = new Command(CustomText.get("brpBtnNo")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                dlg.dispose();
            }
        };

        dlg.placeButtonCommands(new Command[]{yes, no});
        dlg.setBackCommand(no);
        dlg.show();
    }

    /**
     * Joins the manager surname and name, each followed by a space and skipped when null, then the
     * service date in parentheses. Surname S and name N with a date give "S N (date)". With no
     * manager DTO and no date the result is "()".
     */
    private String createAuthor(TdservExt tdserv) {
        String authorRecord = "";
        if (tdserv.getIdmngrDto() != null) {
            if (tdserv.getIdmngrDto().getFssurn() != null) {
                authorRecord += tdserv.getIdmngrDto().getFssurn() + " ";
            }

            if (tdserv.getIdmngrDto().getFsname() != null) {
                authorRecord += tdserv.getIdmngrDto().getFsname() + " ";
            }
        }
        return authorRecord + "(" + (tdserv.getFdserv() != null ? DateUtil.displayDateTime(tdserv.getFdserv()) : "") + ")";
    }

    /**
     * Prefixes the category name with the given caption. A record without a category DTO yields
     * the caption followed by a colon and a space.
     */
    private String createCategory(TdservExt tdserv, String category) {
        return category + ": " + (tdserv.getIdcsanDto() != null ? tdserv.getIdcsanDto().getFscsan() : "");
    }

    /**
     * createCentre, createLink and createWorkshop each return the caption of one related DTO, or
     * an empty string when that DTO is not loaded.
     */
    private static String createCentre(TdservExt tdserv) {
        return tdserv.getIdcsctDto() != null ? tdserv.getIdcsctDto().getFscsct() : "";
    }

    private String createCompanyDesc(TdcompExt com) {
        return com != null ? com.getFsncom() : "";
    }

    /**
     * A tap and a long press both start a new document in the document sub-view. The long press
     * first calls setReleased, which returns the button to its released state before the document
     * flow opens.
     */
    @SuppressWarnings("deprecation")
    private Button createDocumentsButton() {
        Button documents = new HighButton("") {
            @Override
            public void longPointerPress(int x, int y) {
                super.longPointerPress(x, y);
                setReleased();
                DocumentHelper.newDocument(getDocumentSubView());
            }
        };
        documents.setMaterialIcon('\ue412', 7);
        documents.setUIID("MaterialButton");
        documents.setTickerEnabled(false);

        documents.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                DocumentHelper.newDocument(getDocumentSubView());
            }
        });

        return documents;
    }

    /**
     * The button starts disabled and without a listener, and is returned that way unless the user
     * has SERVICE_CLOSE. For status type N or X, the user also needs the right returned by
     * getModifyRight. For example, status N without that right stays disabled, while status E with
     * SERVICE_CLOSE is enabled.
     */
    private Button createFinishServiceButton() {
        Button finish = new Button("");
        finish.setMaterialIcon('\ue92d', 7);
        finish.setUIID("MaterialButton");
        finish.setEnabled(false);

        Tssast tssast = getTdserv().getIdsastDto();
        boolean isStateN = tssast != null && "N".equals(tssast.getFstype());
        boolean isStateX = tssast != null && "X".equals(tssast.getFstype());

        if (isStateN || isStateX) {
            AccessRight.hasAccessRight(AccessRight.WORKSHEET_MODIFY);
        }

        if (!((!isStateN && !isStateX) || (AccessRight.hasAccessRight(getModifyRight())))
                || !AccessRight.hasAccessRight(AccessRight.SERVICE_CLOSE)) {
            return finish;
        }

        finish.setEnabled(true);
        final RequirementDetailSql detail = this;
        finish.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Worksheet data is fetched when the button is clicked, so the branch follows the
                // current count of open worksheets. Closed and quality-blocked records only show
                // an error. Otherwise, zero open worksheets opens FinishServiceEditor, and any
                // open worksheet goes through finishServiceAndSheet.
                String text;
                ServiceWorksheetData wsData = TdservExt.getServiceWorksheetData(getTdserv().getId());
                long openWS = wsData.getOpenWorksheets();

                if (getTdserv().isFbclsd()) {
                    text = "NedostatocnePravaHlaska";
                } else if (getTdserv().isFbqblc()) {
                    text = "SHQualityWaiting";
                } else {
                    if (openWS == 0) {
                        FinishServiceEditor editor = new FinishServiceEditor(Display.getInstance().getCurrent(), SessionData.getUserLanguage(),
                                getTdserv(), getView(), null);
                        editor.setRequirementDetail(detail);
                        // When the checklist still has entries with empty values, the checklist is
                        // shown first, with the editor handed to it as its next form, instead of
                        // opening the editor directly.
                        if (hasCheckList() && TdchklExt.getCountForTdservWithEmptyValue(getTdserv().getId()) > 0) {
                            displayChecklist(editor);
                            return;
                        }
                        editor.show();
                        return;
                    }
                    finishServiceAndSheet(getTdserv(), getView(), wsData);
                    return;
                }
                BRMobileBase.showError(CustomText.get(text));
            }
        });

        return finish;
    }

    private static String createLink(TdservExt tdserv) {
        return tdserv.getIdloplDto() != null ? tdserv.getIdloplDto().getFslopl() : "";
    }

    private String createName(TdservExt tdserv) {
        return tdserv.getFssanm() != null ? tdserv.getFssanm() : "";
    }

    /**
     * Builds "surname name" from the contact of the creating person. Returns an empty string when
     * the person or its contact DTO is missing.
     */
    private String createPersonDesc(TdcbopExt createdBy) {
        return createdBy != null && createdBy.getIdcontDto() != null
                ? createdBy.getIdcontDto().getFssurn() + " " + createdBy.getIdcontDto().getFsname()
                : "";
    }

    /**
     * If the record is not yet sent to quality, the user must confirm first. Yes sets fbqlty,
     * persists it with updateQualityRequest and continues to the quality editor. No or back leaves
     * without opening the editor. A record already sent goes straight to the editor.
     */
    @SuppressWarnings("deprecation")
    private Button createQualityButton() {
        Button quality = new HighButton("");
        quality.setMaterialIcon('\uef76', 7);
        quality.setUIID("MaterialButton");

        quality.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                if (!getTdserv().isFbqlty()) {
                    CustomDialog dlg = new CustomDialog("");
                    String txt = CustomText.get("SHQualityConfirm");

                    dlg.getContentPane().addComponent(new SpanLabel(txt));
                    Command btnYes = new Command(CustomText.get("brpBtnYes"));
                    Command btnNo = new Command(CustomText.get("brpBtnNo"));
                    dlg.placeButtonCommands(new Command[]{btnYes, btnNo});
                    // Back gets its own command, which never equals btnYes, so backing out takes
                    // the return branch.
                    dlg.setBackCommand(new Command("back"));
                    Command response = dlg.showDialog();

                    if (response == btnYes) {
                        getTdserv().setFbqlty(true); // requirement sent to quality
                        getTdserv().updateQualityRequest();
                    } else {
                        return;
                    }
                }
                showQualityEditor();
            }
        });

        return quality;
    }

    /**
     * The initial enabled state comes from isSparePartsEditable, which also needs online or demo
     * mode. The tap and long-press handlers check DropDown.isSparePartsEditable alone. When that
     * check fails, either handler disables the button. When it passes, a tap goes through
     * selectSparePartEditor and a long press opens DropDown.openSparePartEditor directly.
     */
    @SuppressWarnings("deprecation")
    private Button createSparePartsButton() {
        final Button sp = new HighButton(CustomText.get("")) {
            @Override
            public void longPointerPress(int x, int y) {
                if (DropDown.isSparePartsEditable(getSparePartsView())) {
                    super.longPointerPress(x, y);
                    setReleased();
                    DropDown.openSparePartEditor(getSparePartsView(), true);
                    return;
                }
                setEnabled(false);
            }
        };
        sp.setMaterialIcon('\ue8cc', 7);
        sp.setUIID("MaterialButton");
        sp.setTickerEnabled(false);

        sp.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (DropDown.isSparePartsEditable(getSparePartsView())) {
                    selectSparePartEditor();
                    return;
                }
                sp.setEnabled(false);
            }
        });
        sp.setEnabled(isSparePartsEditable(getSparePartsView()));

        return sp;
    }

    /**
     * Returned disabled without a listener when the user lacks WORKSHEET_MODIFY and either does
     * not have function S or the status type is N or X. For example, a function S user without the
     * right on status E gets an enabled button. Any user with WORKSHEET_MODIFY also gets an
     * enabled button.
     */
    private Button createWorkButton() {
        Button work = new HighButton("");
        work.setMaterialIcon('\ue869', 7);
        work.setUIID("MaterialButton");
        work.setEnabled(false);

        Tssast tssast = getTdserv().getIdsastDto();

        if (!AccessRight.hasAccessRight(AccessRight.WORKSHEET_MODIFY) &&
                (!TsuusrExtMP.isFsFunc("S") || tssast != null
                        && (tssast.getFstype().equals("N") || tssast.getFstype().equals("X")))) {
            return work;
        }
        work.setEnabled(true);
        final RequirementDetailSql detail = this;

        // Builds the menu anew on each tap. Entries are added in a fixed order: add worksheet,
        // checklist, finish sheet, problem address, equipment replace, assign, priority, quality,
        // cancel. Each optional entry is added only when its condition holds. Omitted commands
        // stay null, so they never match the chosen command below.
        work.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Command btnCancel = new Command(CustomText.get("btnCancelPopis"));
                btnCancel.setIcon(Utility.createButtonMaterialIconColor(new Button(),
                        AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 16777215));
                final String worksheetTextKey;
                final TsviewExt addWorksheet;
                // The worksheet setting chooses which add-worksheet view and which caption key the
                // first entry uses.
                if (TsusetExt.isFmswrkEdit()) {
                    addWorksheet = TsviewExt.getAddWorksheetView(getTdserv());
                    worksheetTextKey = "FormVykazPracePopis";
                } else {
                    addWorksheet = TsviewExt.getAddWorksheet2View(getTdserv());
                    worksheetTextKey = "btnSheetNew";
                }
                String strWorksheetTextKey = CustomText.get(worksheetTextKey) + "    ";

                // Fetched before the dialog opens, so the finish branch and its nested Yes and No
                // handlers can all reuse it.
                final TsviewExt finishWorksheet = TsviewExt.getAddWorksheet5View(getTdserv());
                Command btnAddWorksheet = new Command(strWorksheetTextKey);
                final TsviewExt problemView;

                String txt = CustomText.get("DlgWorkSheet") + " ";
                final CustomDialog d = new CustomDialog(txt, true);
                List<Command> cmds = new ArrayList<Command>();
                final Command cmdChecklist;
                Command cmdFinishServiceAndSheet = null;
                Command cmdEquipmentReplace;
                final Command cmdAssignWork;
                final Command cmdPriority;
                final Command cmdProblemAddress;
                Command cmdQuality;

                cmds.add(btnAddWorksheet);
                if (hasCheckList()) {
                    String sCheckList = getFieldLabel().getLabels().get(FieldLabel.CBCHKL) + "   ";
                    cmdChecklist = new Command(sCheckList);
                    cmds.add(cmdChecklist);
                } else {
                    cmdChecklist = null;
                }
                // kontrola otvorenych vykazov
                ServiceWorksheetData wsData = TdservExt.getServiceWorksheetData(getTdserv().getId());

                // The finish-sheet entry appears only when at least one worksheet is open. An
                // openWS of 0 leaves cmdFinishServiceAndSheet null.
                final long openWS = wsData.getOpenWorksheets();
                if (openWS > 0) {
                    txt = CustomText.get("btnSheetFinish") + "   ";
                    cmdFinishServiceAndSheet = new Command(txt);
                    cmds.add(cmdFinishServiceAndSheet);
                }

                // The problem-address entry and its view exist only when the category DTO has
                // fbfail set. Otherwise both stay null.
                if (getTdserv().getIdcsanDto() != null && getTdserv().getIdcsanDto().isFbfail()) {
                    problemView = TsviewExt.getPointOfProblemView(getTdserv());
                    txt = getFieldLabel().getLabels().get(FieldLabel.FSSLOC) + " ";
                    cmdProblemAddress = new Command(txt);
                    cmds.add(cmdProblemAddress);
                } else {
                    problemView = null;
                    cmdProblemAddress = null;
                }

                if (AccessRight.hasAccessRight(AccessRight.EQUIPMENT_CAN_REPLACE)) {
                    txt = CustomText.get("EQReplacePopis") + "   ";
                    cmdEquipmentReplace = new Command(txt);
                    cmds.add(cmdEquipmentReplace);
                } else {
                    cmdEquipmentReplace = null;
                }

                // Assignment and priority use the same canAssignWork test, so both entries appear
                // together or not at all.
                if (canAssignWork(getTdserv())) {
                    txt = CustomText.get("WorkAssign") + "   ";
                    cmdAssignWork = new Command(txt);
                    cmds.add(cmdAssignWork);
                } else {
                    cmdAssignWork = null;
                }

                if (canAssignWork(getTdserv())) {
                    txt = getFieldLabel().getLabels().get(FieldLabel.FSCAUS) + "   ";
                    cmdPriority = new Command(txt);
                    cmds.add(cmdPriority);
                } else {
                    cmdPriority = null;
                }

                // The quality entry is hidden only when the setting equals N, ignoring case. A
                // null setting shows it.
                if (TsusetExt.getServiceQualitySett() == null || !TsusetExt.getServiceQualitySett().equalsIgnoreCase("N")) {
                    txt = CustomText.get("QualityDataCaption") + "   ";
                    cmdQuality = new Command(txt);
                    cmds.add(cmdQuality);
                } else {
                    cmdQuality = null;
                }

                cmds.add(btnCancel);

                Command[] btns = new Command[cmds.size()];
                for (int i = 0; i < cmds.size(); i++) {
                    btns[i] = (Command) cmds.get(i);
                }

                d.placeButtonCommands(btns);
                d.setBackCommand(btnCancel);
                List<Button> buttons = d.getButtons();
                // Styling needs the buttons that placeButtonCommands created, so it runs after the
                // commands are placed and before the dialog is shown.
                RequirementDetailSql.this.changeButtonsStyles(buttons, btnAddWorksheet, cmdFinishServiceAndSheet, cmdAssignWork, cmdPriority,
                        cmdQuality, cmdChecklist, cmdProblemAddress, cmdEquipmentReplace);
                d.setScrollableButtonArea();
                if (cmdProblemAddress != null) {
                    // A long press disposes the menu, records the after-show event so the
                    // component or equipment link reopens when the parent form shows again, and
                    // opens the problem-address editor with the last flag true. A plain tap takes
                    // the branch further down with the flag false.
                    getButton(buttons, cmdProblemAddress).addLongPressListener(
                            new ActionListener<ActionEvent>() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    d.dispose();
                                    detail.setAfterShowActionEvent(
                                            new ActionEvent(RequirementDetailSql.AFTER_SHOW_EVENT_OPEN_EQUIPMENT_OR_COMPONENT));
                                    BRMobileBase.getSm().getEditorComponentFactory().openServiceEditor(Display.getInstance().getCurrent(),
                                            problemView, true, true);
                                }
                            });
                }
                // The chosen command is compared by identity with each optional command. A null
                // result skips every branch.
                Command cmd = d.showDialog();
                if (cmd != null) {
                    if (cmd == btnAddWorksheet) {
                        // For the FMSWR2 form, the plan id comes from the IDPLAN entry of the
                        // selected menu item. When that is empty and the record has fbplan set, a
                        // PlanSelectDialog asks for the plan. Either way the record gets a new
                        // TdplanExt carrying only the id. With no id and fbplan false, the plan
                        // DTO is left as it was.
                        if (addWorksheet.getIdform().equals("FMSWR2")) {
                            // dopln planId do worksheetu
                            String planId = null;
                            if (getParentForm().getSelectedMenuItem() != null) {
                                planId = (String) getParentForm().getSelectedMenuItem()
                                        .get("IDPLAN");
                            }

                            if (Utility.isNullOrEmpty(planId)) {
                                if (getTdserv().isFbplan()) {
                                    PlanSelectDialog planSelDialog =
                                            new PlanSelectDialog(CustomText.get("TDPLAN"), getTdserv().getId());
                                    planSelDialog.showDialog();
                                    TdplanExt tdplan = new TdplanExt();
                                    tdplan.setId(planSelDialog.getPlanId());
                                    getTdserv().setIdplanDto(tdplan);
                                }
                            } else {
                                TdplanExt tdplanExt = new TdplanExt();
                                tdplanExt.setId(planId);
                                getTdserv().setIdplanDto(tdplanExt);
                            }
                        }

                        // The form is shown only when it produced an editor.
                        EditForm form = new EditForm(Display.getInstance().getCurrent(), addWorksheet, null, false);
                        if (form.getEditor() != null) {
                            form.show();
                        }
                    } else if (cmd == cmdFinishServiceAndSheet) {
                        // A closed record goes straight to finishing the open worksheet. Otherwise
                        // the user is asked whether the requirement is resolved, and the answer is
                        // stored with setShouldCloseRequest before anything else runs.
                        if (getTdserv().isFbclsd()) {
                            detail.finishWorkSheet(wsData, finishWorksheet);
                        } else {
                            final CustomDialog dlg = new CustomDialog(CustomText.get("JePoziadavkaVyriesena"));
                            Command yes = new Command(CustomText.get("brpBtnYes")) {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    // On Yes, a quality-blocked record shows SHQualityWaiting and
                                    // then still finishes the worksheet. With SERVICE_CLOSE, the
                                    // service and sheet are finished together and the handler
                                    // returns. Without that right, only the worksheet is finished.
                                    getTdserv().setShouldCloseRequest(true);
                                    dlg.dispose();
                                    if (getTdserv().isFbqblc()) {
                                        BRMobileBase.showError(CustomText.get("SHQualityWaiting"));
                                    } else if (AccessRight.hasAccessRight(AccessRight.SERVICE_CLOSE)) {
                                        finishServiceAndSheet(getTdserv(), getView(), wsData);
                                        return;
                                    }
                                    detail.finishWorkSheet(wsData, finishWorksheet);
                                }
                            };
                            Command no = new Command(CustomText.get("EndWorkReplNoPopis")) {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    getTdserv().setShouldCloseRequest(false);
                                    dlg.dispose();
                                    detail.finishWorkSheet(wsData, finishWorksheet);
                                }
                            };
                            // The first button is Yes and gets the start style. Back behaves like
                            // No, so backing out leaves the request unmarked for closing and still
                            // opens the worksheet finish.
                            dlg.placeButtonCommands(new Command[]{yes, no});
                            ((Button) dlg.getButtons().get(0)).setUIID(BUTTON_START_STYLE);
                            dlg.setBackCommand(no);
                            dlg.show();
                        }
                    } else if (cmd == cmdAssignWork) {
                        // Assign and priority open their editors with the current view and record.
                        // The checklist entry shows the checklist with no next form.
                        new WorkAssignEditor(SessionData.getUserLanguage(), Display.getInstance().getCurrent(), getView(), getTdserv()).show();
                    } else if (cmd == cmdPriority) {
                        new WorkPriorityEditor(SessionData.getUserLanguage(), Display.getInstance().getCurrent(), getView(), getTdserv()).show();
                        return;
                    } else if (cmd == cmdQuality) {
                        // Unlike the quality button, this path sets both fbqlty and fbqblc before
                        // persisting, and it does not open the quality editor afterwards. Any
                        // answer other than Yes changes nothing.
                        CustomDialog dlg = new CustomDialog("");
                        dlg.getContentPane().addComponent(new SpanLabel(CustomText.get("SHQualityConfirm")));
                        Command btnYes = new Command(CustomText.get("brpBtnYes"));
                        dlg.placeButtonCommands(new Command[]{btnYes, new Command(CustomText.get("brpBtnNo"))});
                        dlg.setBackCommand(new Command("back"));
                        if (dlg.showDialog() == btnYes) {
                            getTdserv().setFbqlty(true);
                            getTdserv().setFbqblc(true);
                            getTdserv().updateQualityRequest();
                            return;
                        }
                        return;
                    } else if (cmd == cmdChecklist) {
                        RequirementDetailSql.this.displayChecklist(null);
                        return;
                    } else if (cmd == cmdProblemAddress) {
                        // Tap path for the problem address: records the after-show event, then
                        // opens the problem-address editor with the last flag false.
                        detail.setAfterShowActionEvent(
                                new ActionEvent(RequirementDetailSql.AFTER_SHOW_EVENT_OPEN_EQUIPMENT_OR_COMPONENT));
                        BRMobileBase.getSm().getEditorComponentFactory()
                                .openServiceEditor(Display.getInstance().getCurrent(), problemView, true, false);
                        return;
                    } else if (cmd == cmdEquipmentReplace) {
                        RequirementDetailSql.this.openEquipmentReplaceMenuDialog();
                        return;
                    } else {
                        return;
                    }
                }
            }
        });
        return work;
    }

    private static String createWorkshop(TdservExt tdserv) {
        return tdserv.getIdlosuDto() != null ? tdserv.getIdlosuDto().getFslosu() : "";
    }

    /**
     * Opens the finish-worksheet view in an edit form for the worksheet id taken from wsData.
     * Nothing is shown when the form builds no editor.
     */
    private void finishWorkSheet(ServiceWorksheetData wsData, TsviewExt finishWorksheet) {
        String id = wsData.getIdacts();
        EditForm form = new EditForm(Display.getInstance().getCurrent(), finishWorksheet, id, false);
        if (form.getEditor() != null) {
            form.show();
        }
    }

    /**
     * Seven-row, two-column table of component, workshop, centre, location, supplier, creator and
     * note. The component, supplier and creator values are link buttons that get a listener only
     * when their text is not blank. Each listener opens its detail only if the related id or DTO
     * is still present at click time.
     */
    private Component getAdditionalData() {
        Container wrap = new Container(new BoxLayout(2));
        wrap.setUIID("MultiButton");
        TableLayout tl = new TableLayout(7, 2);
        tl.setTruncateHorizontally(true);

        Container p = new Container(tl);
        Label key = new Label(getFieldLabel().getLabels().get(FieldLabel.FSEQCM) + ":");
        key.setUIID("TableValueLabel");
        String fseqcm = getTdserv().getFseqcm();
        Button link = new Button(fseqcm);

        link.setUIID("Link");
        link.setTickerEnabled(false);
        // Blank or null component text leaves the button without an action and the field null.
        // actionPerformed relies on that null to fall back to the equipment link.
        if (fseqcm != null && fseqcm.trim().length() > 0) {
            componentLingActionListener = new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent evt) {

                    if (getTdserv().getIdeqcm() != null) {
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getShowEquipmentComponentView(null), getDto().getId(),
                                getTdserv().getIdeqcm()).show();
                    }
                }
            };
            link.addActionListener(componentLingActionListener);
        }

        p.addComponent(key);
        p.addComponent(link);

        key = new Label(getFieldLabel().getFslosu() + ":");
        key.setUIID("TableValueLabel");
        Label val = new Label(createWorkshop(getTdserv()));

        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFscsct() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(createCentre(getTdserv()));

        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFslopl() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(createLink(getTdserv()));

        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getIdsupp() + ":");
        key.setUIID("TableValueLabel");
        String suppName = createCompanyDesc(getTdserv().getIdcompDto());
        link = new Button(suppName);

        link.setUIID("Link");

        if (suppName != null && suppName.trim().length() > 0) {
            link.addActionListener(new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (getTdserv().getIdcomp() != null) {
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCOMP"), getDto().getId(),
                                getTdserv().getIdcomp()).show();
                    }
                }
            });
        }
        p.addComponent(key);
        p.addComponent(link);

        key = new Label(getFieldLabel().getFscbop() + ":");
        key.setUIID("TableValueLabel");
        String createdBy = createPersonDesc(getTdserv().getIdcbopDto());
        link = new Button(createdBy);

        link.setUIID("Link");

        if (createdBy != null && createdBy.trim().length() > 0) {
            link.addActionListener(new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent evt) {

                    if (getTdserv().getIdcbopDto() != null && getTdserv().getIdcbopDto().getIdcontDto() != null) {
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCONT"), getDto().getId(),
                                getTdserv().getIdcbopDto().getIdcont()).show();
                    }
                }
            });
        }
        p.addComponent(key);
        p.addComponent(link);

        key = new Label(getFieldLabel().getFmsads() + ":");
        key.setUIID("TableValueLabel");

        p.addComponent(key);
        Component note = getNote(getTdserv().getFmsads());

        p.addComponent(note);
        fitTableWidth(p, key, note);
        wrap.addComponent(p);

        return wrap;
    }

    /**
     * The table has six rows plus one per technician. The manager caption spans one row per
     * technician, with the technicians in the right column, followed by six key and value rows.
     * With two technicians that makes 8 rows. loadTechicans never returns an empty list, so the
     * span is at least one.
     */
    private Component getBaseData() {
        BoxLayout bl = new BoxLayout(2);
        Container wrap = new Container(bl);
        wrap.setUIID("MultiButton");

        List<String> technicans = loadTechicans();
        int rows = 6 + technicans.size();

        TableLayout tl = new TableLayout(rows, 2);
        tl.setTruncateHorizontally(true);

        Container p = new Container(tl);
        TableLayout.Constraint cn = tl.createConstraint();
        cn.setVerticalSpan(technicans.size());
        cn.setVerticalAlign(0);
        String managerKey = getFieldLabel().getFsmngr() + ":";
        Label key = new Label(managerKey);
        key.setUIID("TableValueLabel");
        p.addComponent(cn, key);

        String tech;
        for (int i = 0; i < technicans.size(); i++) {
            tech = (String) technicans.get(i);
            key = new Label(tech);
            key.setUIID("TableValueLabel");
            p.addComponent(key);
        }

        String dateKey = getFieldLabel().getFdsarf() + ":";
        key = new Label(dateKey);
        key.setUIID("TableValueLabel");
        String dateVal = DateUtil.displayDateTime(getTdserv().getFdsarf());
        Label val = new Label(dateVal);

        val.setUIID("TableValueLabel");
        p.addComponent(key);
        p.addComponent(val);

        dateKey = getFieldLabel().getFdsart() + ":";
        key = new Label(dateKey);
        key.setUIID("TableValueLabel");
        dateVal = DateUtil.displayDateTime(getTdserv().getFdsart());
        val = new Label(dateVal);

        val.setUIID("TableValueLabel");
        p.addComponent(key);
        p.addComponent(val);

        String hoursKey = getFieldLabel().getFnsmhr() + ":";
        key = new Label(hoursKey);
        key.setUIID("TableValueLabel");
        // Rounds to two decimals. For example, 1.236 becomes round(123.6) = 124, which divided by
        // 100 gives 1.24.
        String hoursVal = "" + new Double(Math.round(getTdserv().getFnsmhr() * 100)).doubleValue() / 100.0d;
        val = new Label(hoursVal);

        val.setUIID("TableValueLabel");
        p.addComponent(key);
        p.addComponent(val);

        hoursKey = getFieldLabel().getFndwnm() + ":";
        key = new Label(hoursKey);
        key.setUIID("TableValueLabel");
        // Multiplies by 60 and rounds to a whole number, so 1.5 becomes 90.
        hoursVal = "" + Math.round(60.0f * getTdserv().getFndwnt());
        val = new Label(hoursVal);

        val.setUIID("TableValueLabel");
        p.addComponent(key);
        p.addComponent(val);

        String costGARKey = getFieldLabel().getFcdsc3() + ":";
        key = new Label(costGARKey);
        key.setUIID("TableValueLabel");
        String costValue = getCurrencyValue(getTdserv().getFcdcs3(), getTdserv().getIdcurrDto());
        val = new Label(costValue);

        val.setUIID("TableValueLabel");
        p.addComponent(key);
        p.addComponent(val);

        String noteKey = getFieldLabel().getFmsasl() + ":";
        key = new Label(noteKey);
        key.setUIID("TableValueLabel");
        Component note = getNote(getTdserv().getFmsasl());

        p.addComponent(key);
        p.addComponent(note);
        fitTableWidth(p, key, note);
        tl.layoutContainer(p);
        p.revalidate();
        wrap.addComponent(p);
        return wrap;
    }

    /**
     * Sections are stacked top to bottom in this order inside a vertically scrollable container.
     * getEquipment and getAdditionalData also set the link listeners that actionPerformed reuses
     * later.
     */
    private Component getBody() {
        CustomContainer body = new CustomContainer(new BoxLayout(2));
        body.setScrollableY(true);

        body.addComponent(getEquipment());
        body.addComponent(getEquipmentState());
        body.addComponent(getAdditionalData());
        body.addComponent(getState());
        body.addComponent(getPriority());
        body.addComponent(getBaseData());
        body.addComponent(getMoreLessDetail());
        body.addComponent(getRelatedLinks(body));

        return body;
    }

    /**
     * Matches by identity of each button's command and returns the first hit, or null when no
     * button carries the command.
     */
    private static Button getButton(List<Button> buttons, Command cmd) {
        for (int i = 0; i < buttons.size(); i++) {
            Button b = (Button) buttons.get(i);
            if (b.getCommand() == cmd) {
                return b;
            }
        }
        return null;
    }

    /**
     * Puts the currency prefix before the value and the postfix after it, each separated by a
     * space and skipped when blank. Value 12.5 with prefix P and postfix Q gives "P 12.5 Q".
     * Without a currency, the bare value is returned.
     */
    private String getCurrencyValue(Float value, TdcurrExt currency) {
        String val = "" + value;
        if (currency == null) {
            return val;
        }
        if (currency.getFspref() != null && currency.getFspref().trim().length() > 0) {
            val = currency.getFspref() + " " + val;
        }
        if (currency.getFspost() != null && currency.getFspost().trim().length() > 0) {
            val = val + " " + currency.getFspost();
        }
        return val;
    }

    /**
     * Loads the sub-views on first use. getSubViews runs again as long as either of these two
     * cached views is still missing.
     */
    private TsviewExt getDocumentSubView() {
        if (sparePartsView == null || documentView == null) {
            getSubViews();
        }
        return documentView;
    }

    /**
     * The value reads "serial name" when the equipment has a first serial, and just the name
     * otherwise. It is null when the equipment DTO or its IDEQPM DTO is missing. The link listener
     * is attached in every case but opens the IDEQBC detail only when the equipment DTO exists.
     */
    private Component getEquipment() {

        Container wrap = new Container(new BoxLayout(2));
        wrap.setUIID("MultiButton");
        Container p = new Container(new TableLayout(1, 2));

        Label key = new Label(getFieldLabel().getVseqnm() + ":");
        key.setUIID("TableValueLabel");
        String equipmentVal;
        if (getTdserv().getIdeqbcDto() == null || getTdserv().getIdeqbcDto().getIdeqpmDto() == null) {
            equipmentVal = null;
        } else if (getTdserv().getIdeqbcDto().getFsser1() != null) {
            equipmentVal = getTdserv().getIdeqbcDto().getFsser1() + " " + getTdserv().getIdeqbcDto().getIdeqpmDto().getFseqnm();
        } else {
            equipmentVal = getTdserv().getIdeqbcDto().getIdeqpmDto().getFseqnm();
        }

        Button val = new Button(equipmentVal);
        val.setUIID("Link");
        equipmentLinkActionListener = new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (getTdserv().getIdeqbcDto() != null) {
                    new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDEQBC"), getDto().getId(),
                            getTdserv().getIdeqbcDto().getIdeqbc()).show();
                }
            }
        };
        val.addActionListener(equipmentLinkActionListener);
        val.setTickerEnabled(false);

        p.addComponent(key);
        wrap.setUIID("MultiButtonSlim");

        p.addComponent(val);
        wrap.addComponent(p);
        return wrap;

    }

    private ActionListener<ActionEvent> getEquipmentLinkActionListener() {
        return equipmentLinkActionListener;
    }

    /**
     * Movement types M and R switch the wrapper to a Tile with fixed colors. Type R also sets the
     * foreground to 0 and switches both labels to their black UIIDs. Other types keep the slim
     * style, and a missing movement type leaves the value empty.
     */
    private Component getEquipmentState() {
        Container wrap = new Container(new BoxLayout(2));
        // a service without equipment has no movement type
        TstmovExt tmov = getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getIdtmovDto() : null;
        boolean isDarkBg = false;
        if (tmov != null && "M".equals(tmov.getFstype())) {
            wrap.setUIID("Tile");
            wrap.getStyle().setFgColor(16777215);
            wrap.getStyle().setBgColor(16711680);
            wrap.getStyle().setBgTransparency(255);
        } else if (tmov != null && "R".equals(tmov.getFstype())) {
            wrap.setUIID("Tile");
            wrap.getStyle().setFgColor(0);
            wrap.getStyle().setBgColor(16776960);
            wrap.getStyle().setBgTransparency(255);
            isDarkBg = true;
        } else {
            wrap.setUIID("MultiButtonSlim");
        }

        Container p = new Container(new TableLayout(1, 2));
        Label key = new Label(getFieldLabel().getLabels().get(FieldLabel.FSTMOV) + ":");
        key.setUIID(isDarkBg ? "TableValueLabelBlack" : "TableValueLabel");
        Label val = new Label(tmov != null ? tmov.getFstmov() : "");
        val.setUIID(isDarkBg ? "LabelBlack" : "Label");
        p.addComponent(key);
        p.addComponent(val);
        wrap.addComponent(p);
        return wrap;
    }

    /**
     * Formats the invoice amount with the record's currency. When requested and present, the SAP
     * state is appended in parentheses after two spaces, as in "<amount>  (S)". With no amount and
     * no state the result is empty.
     */
    public static String getInvoiceText(TdservExt service, boolean withSAPState) {
        String invoice = "";
        if (service.getFcftrn() != null) {
            invoice = Utility.formatMoney(service.getFcftrn(), service.getIdcurrDto());
        }

        if (withSAPState && service.getFssain() != null && !service.getFssain().equals("")) {
            invoice += "  (" + service.getFssain() + ")";
        }
        return invoice;
    }

    /**
     * Returns the formatted material amount, or an empty string when the amount is null.
     */
    public static String getMaterialText(TdservExt service) {
        String material = "";
        if (service.getFcfcs3() != null) {
            material = Utility.formatMoney(service.getFcfcs3(), service.getIdcurrDto());
        }
        return material;
    }

    /**
     * Two rows: the cause caption and the fdsadr date. Each value is empty when its source is
     * missing.
     */
    private Component getPriority() {
        BoxLayout bl = new BoxLayout(2);
        Container wrap = new Container(bl);
        wrap.setUIID("MultiButton");
        TableLayout tl = new TableLayout(2, 2);
        Container p = new Container(tl);
        Label key = new Label(getFieldLabel().getLabels().get(FieldLabel.FSCAUS) + ":");
        key.setUIID("TableValueLabel");
        Label val = new Label(getTdserv().getIdcausDto() != null ? getTdserv().getIdcausDto().getFscaus() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);
        key = new Label(getFieldLabel().getLabels().get(FieldLabel.FDSPIN) + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getFdsadr() != null ? DateUtil.displayDateTime(getTdserv().getFdsadr()) : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);
        wrap.addComponent(p);
        return wrap;
    }

    /**
     * Reloads the sub-views while any of the three cached views is missing. It may still return
     * null if the service sub-views contain no IDQLTY entry.
     */
    private TsviewExt getQualityView() {
        if (sparePartsView == null || documentView == null || qualityView == null) {
            getSubViews();
        }
        return qualityView;
    }

    /**
     * The amount part is empty when fcfcs2 is null, but the fnsmkm value is always appended in
     * parentheses, giving for example "  (12)". getTimeOnRoadText and getWorkText follow the same
     * pattern with their own fields.
     */
    public static String getRouteText(TdservExt tdserv) {
        String route = "";
        if (tdserv.getFcfcs2() != null) {
            route += Utility.formatMoney(tdserv.getFcfcs2(), tdserv.getIdcurrDto());
        }
        return (route + "  (" + tdserv.getFnsmkm() + ")");
    }

    /**
     * Same lazy loading as getQualityView. It returns null when the service sub-views contain no
     * IDSASP entry.
     */
    private TsviewExt getSparePartsView() {
        if (sparePartsView == null || documentView == null || qualityView == null) {
            getSubViews();
        }
        return sparePartsView;
    }

    /**
     * Rows show the status and the IDSAPR caption. Status type N, type E past its fdsadr date, and
     * type A each turn the wrapper into a colored Tile. An E record whose fdsadr is null or still
     * ahead keeps the plain style. Type comparisons ignore case.
     */
    private Component getState() {
        BoxLayout bl = new BoxLayout(2);
        Container wrap = new Container(bl);
        wrap.setUIID("MultiButton");
        wrap.getStyle().setBgTransparency(255);
        TableLayout tl = new TableLayout(5, 2);
        Container p = new Container(tl);
        Label key = new Label(getFieldLabel().getFssast() + ":");
        key.setUIID("TableValueLabel");
        Label val = new Label(getTdserv().getIdsastDto() != null ? getTdserv().getIdsastDto().getFssast() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);
        key = new Label(getFieldLabel().getFssapr() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdsaprDto() != null ? getTdserv().getIdsaprDto().getFssapr() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);
        if (getTdserv().getIdsastDto() != null) {
            if (getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("N")) {
                wrap.setUIID("Tile");
                wrap.getStyle().setBgColor(5550877);
                wrap.getStyle().setBgTransparency(255);
                wrap.repaint();
            } else if (getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("E") && getTdserv().getFdsadr() != null && getTdserv()
                    .getFdsadr().getTime() < System.currentTimeMillis()) {
                wrap.setUIID("Tile");
                wrap.getStyle().setBgColor(16711680);
                wrap.getStyle().setBgTransparency(255);
                wrap.repaint();
            } else if (getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("A")) {
                wrap.setUIID("Tile");
                wrap.getStyle().setBgColor(255);
                wrap.getStyle().setBgTransparency(255);
                wrap.repaint();
            }
        }
        wrap.addComponent(p);
        return wrap;
    }

    public static String getTimeOnRoadText(TdservExt tdserv) {
        String timeOnRoad = "";
        if (tdserv.getFcfcs6() != null) {
            timeOnRoad += Utility.formatMoney(tdserv.getFcfcs6(), tdserv.getIdcurrDto());
        }
        return (timeOnRoad + "  (" + tdserv.getFnsmo2() + ")");
    }

    public static String getWorkText(TdservExt tdserv) {
        String work = "";
        if (tdserv.getFcfcs1() != null) {
            work += Utility.formatMoney(tdserv.getFcfcs1(), tdserv.getIdcurrDto());
        }
        return (work + "  (" + tdserv.getFnsmhr() + ")");
    }

    /**
     * True when the constructor counted at least one checklist entry. Stays false when no record
     * was found.
     */
    private boolean hasCheckList() {
        return checkListEntriesCount > 0;
    }

    private boolean isCheckSpareUseByComplete() {
        return this.checkSpareUseByComplete;
    }

    public static boolean isDelAllowed(IPersistence persistent) {
        // Deletion follows the same rules as modification
        return isModAllowed(persistent);
    }

    /**
     * Unrestricted unless the service edit control setting is on. Then editing is allowed only
     * when the current user's manager id equals the record's manager, ignoring case, or when the
     * user id equals the record's IDINSU. A record without a manager compares as an empty string.
     * A user with no manager who did not insert the record is refused.
     */
    public static boolean isModAllowed(IPersistence persistent) {
        boolean editAllowed = true;
        if (TsusetExt.isServiceEditControl()) {
            String currentLoggedInMngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
            Tdserv tdserv = (Tdserv) persistent;
            String tdservMngr = tdserv.getIdmngr() == null ? "" : tdserv.getIdmngr();

            if (((currentLoggedInMngr == null) || (!currentLoggedInMngr.equalsIgnoreCase(tdservMngr)))
                    && (!SessionData.getUserId().equalsIgnoreCase(tdserv.getIdinsu()))) {
                editAllowed = false;
            }
        }

        return editAllowed;
    }

    private boolean isShowSparePartsDialog() {
        return showSparePartsDialog;
    }

    /**
     * True only when DropDown reports the view as editable and the app is online or in demo mode.
     * An editable view yields false when offline and not in demo mode.
     */
    private boolean isSparePartsEditable(TsviewExt sparePartsView) {
        boolean isSparePartsEditable = DropDown.isSparePartsEditable(sparePartsView);
        if (!isSparePartsEditable || BRMobileBase.isMobileOnline() || BRMobileBase.isDemo()) {
            return isSparePartsEditable;
        }
        return false;
    }

    /**
     * Performs load of technicians/maintainers assigned to service.
     *
     * @return list of technicans for maintainer assigned to service. If no technicians exists, list with one
     * empty string is returned.
     */
    private List<String> loadTechicans() {
        List<String> technicans = new ArrayList<String>();

        for (TdmngrExt tech : TdmngrExt.loadTechnicansForService(getTdserv().getIdserv())) {
            technicans.add(tech.getFssurn() + " " + tech.getFsname());
        }

        // Arrays.asList returns a fixed-size list, so callers cannot add to it. The single empty
        // entry keeps the manager span and row count in getBaseData at least one.
        if (technicans.size() == 0) {
            technicans = Arrays.asList("");
        }
        return technicans;
    }

    /**
     * Returns a new array with null entries dropped, keeping the original order. A null input
     * gives an empty array.
     */
    private static Command[] notNull(Command[] cmds) {
        if (cmds == null) {
            return new Command[0];
        }

        List<Command> res = new ArrayList<Command>();

        for (Command cmd : cmds) {
            if (cmd != null) {
                res.add(cmd);
            }
        }

        return res.toArray(new Command[res.size()]);
    }

    /**
     * Both entries, by tap or by long press, open the replace-equipment view: remove marks it
     * changed, add marks it unchanged. The long-press handlers close the menu themselves and pass
     * true as the last editor flag, while taps pass false. Each path records the after-show event,
     * so the next show of the parent form revalidates it and opens this menu again.
     */
    private void openEquipmentReplaceMenuDialog() {
        Command btnCancel = new Command(CustomText.get("btnCancelPopis"));
        btnCancel.setIcon(Utility.createButtonMaterialIconColor(new Button(),
                AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 16777215));

        String txt = CustomText.get("btnAdresyOdstranPopis") + " ";

        Command cmdRemoveReplacedEquipment = new Command(txt);
        txt = CustomText.get("btnPridatPopis") + " ";
        Command cmdAddReplacedEquipment = new Command(txt);

        Command[] cmds = new Command[]{cmdRemoveReplacedEquipment, cmdAddReplacedEquipment, btnCancel};

        txt = CustomText.get("EQReplacePopis") + " ";
        final CustomDialog d = new CustomDialog(txt, true);
        d.setBackCommand(btnCancel);
        d.placeButtonCommands(cmds);

        Button removeReplacedEquipment = getButton(d.getButtons(), cmdRemoveReplacedEquipment);
        removeReplacedEquipment.setIcon(Utility.createButtonMaterialIconColor(removeReplacedEquipment,
                AbstractMenu.getMenuFontImageChar(Integer.valueOf(830)).charValue(), 16777215));
        removeReplacedEquipment.setUIID(BUTTON_FINISH_STYLE);

        final RequirementDetailSql detail = this;
        removeReplacedEquipment.addLongPressListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                detail.setAfterShowActionEvent(
                        new ActionEvent(RequirementDetailSql.AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE));
                d.dispose();
                TsviewExt view = TsviewExt.getReplaceEquipmentView(getTdserv());
                view.setChanged(true);
                BRMobileBase.getSm().getEditorComponentFactory().openServiceEditor(Display.getInstance().getCurrent(),
                        view, true, true);
            }
        });

        Button addReplacedEquipment = getButton(d.getButtons(), cmdAddReplacedEquipment);
        addReplacedEquipment.setIcon(Utility.createButtonMaterialIconColor(addReplacedEquipment,
                AbstractMenu.getMenuFontImageChar(Integer.valueOf(831)).charValue(), 16777215));
        addReplacedEquipment.setUIID(BUTTON_START_STYLE);
        addReplacedEquipment.addLongPressListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                detail.setAfterShowActionEvent(
                        new ActionEvent(RequirementDetailSql.AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE));
                d.dispose();
                TsviewExt view = TsviewExt.getReplaceEquipmentView(getTdserv());
                view.setChanged(false);
                BRMobileBase.getSm().getEditorComponentFactory().openServiceEditor(Display.getInstance().getCurrent(),
                        view, true, true);
            }
        });

        // Cancel or back matches neither entry, so nothing more is opened here.
        final Command cmd = d.showDialog();
        if (cmd == null) {
            return;
        }

        if (cmd == cmdRemoveReplacedEquipment) {
            setAfterShowActionEvent(new ActionEvent(AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE));
            TsviewExt view = TsviewExt.getReplaceEquipmentView(getTdserv());
            view.setChanged(true);
            BRMobileBase.getSm().getEditorComponentFactory()
                    .openServiceEditor(Display.getInstance().getCurrent(), view, true, false);
        } else if (cmd == cmdAddReplacedEquipment) {
            setAfterShowActionEvent(new ActionEvent(AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE));
            TsviewExt view = TsviewExt.getReplaceEquipmentView(getTdserv());
            view.setChanged(false);
            BRMobileBase.getSm().getEditorComponentFactory()
                    .openServiceEditor(Display.getInstance().getCurrent(), view, true, false);
        }
    }

    /**
     * Opens the quality sub-view in a new edit form, loading sub-views if needed. The form is
     * shown only when an editor was built.
     */
    private void showQualityEditor() {
        EditForm qualityForm = new EditForm(Display.getInstance().getCurrent(), getQualityView(), null, false);
        if (qualityForm.getEditor() != null) {
            qualityForm.show();
        }
    }

    /**
     * Handles the two after-show events set in this class by comparing the event source with their
     * names. The open-link event prefers the component link when the component text is set and its
     * listener exists. Otherwise it opens the equipment link when an equipment DTO is present. The
     * replace event revalidates the parent form and reopens the replacement menu.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(AFTER_SHOW_EVENT_OPEN_EQUIPMENT_OR_COMPONENT)) {
            if (getTdserv().getFseqcm() != null && componentLingActionListener != null) {
                componentLingActionListener.actionPerformed(evt);
            } else if (getTdserv().getIdeqbcDto() != null) {
                equipmentLinkActionListener.actionPerformed(evt);
            }
        }
        if (evt.getSource().equals(AFTER_SHOW_EVENT_OPEN_EQUIPMENT_REPLACE)) {
            getParentForm().revalidate();
            openEquipmentReplaceMenuDialog();
        }
    }

    /**
     * Does nothing when the record has no checklist entries. A non-null nextForm is handed to the
     * checklist form as its next form. The finish paths in this class pass their editor here.
     */
    protected void displayChecklist(CustomForm nextForm) {
        if (hasCheckList()) {
            CheckListForm checkListForm = new CheckListForm(
                    getFieldLabel().getLabels().get(FieldLabel.CBCHKL), getParentForm(),
                    TdchklExt.readCheckListForTdserv(getTdserv().getId()), getTdserv());
            if (nextForm != null) {
                checkListForm.setNextForm(nextForm);
            }
            checkListForm.show();
        }
    }

    /**
     * Open sheets of other users need CAN_ADD_OTHERS. Without it, a message lists their names and
     * the method stops. With it, the user must confirm that those sheets will be closed. Own
     * sheets go straight to the editor, and with no sheets at all nothing opens. Checklist entries
     * with empty values divert to the checklist with the editor as its next form.
     */
    public void finishServiceAndSheet(TdservExt tdserv, TsviewExt service, ServiceWorksheetData wsData) {
        FinishServiceAndSheetEditor editor;
        if (wsData.isOthersSheets()) {
            if (!AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS)) {
                CustomDialog dlg = new CustomDialog("");
                String txt = CustomText.get("NemozeUzavrietPoziadavkuOtvoreneVykazyHlaska")
                        + wsData.getNamesOfOthersAsString();
                dlg.getContentPane().addComponent(new SpanLabel(txt));

                dlg.placeButtonCommands(new Command[]{new Command(CustomText.get("btnOKPopis"))});
                dlg.setBackCommand(new Command("back"));
                dlg.show();
                return;
            }

            CustomDialog dlg = new CustomDialog("");
            String txt = CustomText.get("VykazyBuduUzavreteHlaska") + wsData.getNamesOfOthersAsString();
            dlg.getContentPane().addComponent(new SpanLabel(txt));

            Command yes = new Command(CustomText.get("brpBtnYes"));
            dlg.placeButtonCommands(new Command[]{yes, new Command(CustomText.get("brpBtnNo"))});
            dlg.setBackCommand(new Command("back"));
            // Back uses a separate command, so only an explicit Yes continues.
            if (dlg.showDialog() != yes) {
                return;
            }
            editor = new FinishServiceAndSheetEditor(Display.getInstance().getCurrent(),
                    SessionData.getUserLanguage(), getTdserv(), getView(), wsData);
            editor.setRequirementDetail(this);
            if (hasCheckList() && TdchklExt.getCountForTdservWithEmptyValue(getTdserv().getId()) > 0) {
                displayChecklist(editor);
                return;
            }
        } else if (wsData.isOwnSheets()) {
            editor = new FinishServiceAndSheetEditor(Display.getInstance().getCurrent(),
                    SessionData.getUserLanguage(), getTdserv(), getView(), wsData);
            editor.setRequirementDetail(this);
            if (hasCheckList() && TdchklExt.getCountForTdservWithEmptyValue(getTdserv().getId()) > 0) {
                displayChecklist(editor);
                return;
            }
        } else {
            return;
        }
        editor.show();
    }

    @Override
    protected Component getButtonPane(String confirmDeleteQuestion, String deleteRight) {

        // Edit commands go into the overflow menu only while the toolbar has none, so building
        // another detail on the same form does not add them a second time.
        if (getParentForm().getToolbar().getOverflowCommands() == null) {
            for (Command command : getEditCommands(confirmDeleteQuestion, deleteRight)) {
                getParentForm().getToolbar().addCommandToOverflowMenu(command);
            }
        }

        Container cnt = new Container(new GridLayout(1, 4));

        // Users whose function is Q, ignoring case, get the quality button in the first grid cell.
        // Everyone else gets the work button. Documents, spare parts and finish fill the other
        // three cells in that order.
        String loggedInUserFuncType = TsuusrExtMP.getTsuusr(SessionData.getUserLoginName()).getFsfunc();
        if ("Q".equalsIgnoreCase(loggedInUserFuncType)) {
            /// Creates button for quality
            cnt.add(createQualityButton());
        } else {
            /// Creates button for work
            cnt.add(createWorkButton());
        }

        cnt.add(createDocumentsButton());
        cnt.add(createSparePartsButton());
        cnt.add(createFinishServiceButton());
        return cnt;
    }

    public SparePartsFromBarcodeDialog.CodeSource getCodeSource() {
        return this.codeSource;
    }

    public String getIdwarh() {
        return this.idwarh;
    }

    /**
     * Returns "surname name" with nulls read as empty, or an empty string when both are empty.
     * Only the all-blank check trims, so surname S with no name returns "S " with its trailing
     * space.
     */
    public String getManager(TdmngrExt mngr) {
        if (mngr == null) {
            return "";
        }
        String name = mngr.getFsname() == null ? "" : mngr.getFsname();
        String surname = mngr.getFssurn() == null ? "" : mngr.getFssurn();
        String fullName = surname + " " + name;
        if (fullName.trim().length() > 0) {
            return fullName;
        }
        return "";
    }

    /**
     * Nine rows of secondary fields: reason, number, two dates, further reason captions, solution,
     * and two serials of the equipment. Values read from related DTOs are empty when the DTO is
     * missing.
     */
    @Override
    protected Component getMoreDetails() {
        Container wrap = new Container(new BoxLayout(2));
        wrap.setUIID("MultiButton");
        TableLayout tl = new TableLayout(9, 2);
        tl.setTruncateHorizontally(true);
        Container p = new Container(tl);

        Label key = new Label(getFieldLabel().getVssrrn() + ":");
        key.setUIID("TableValueLabel");
        Label val = new Label(getTdserv().getIdsrrnDto() != null ? getTdserv().getIdsrrnDto().getFssrrn() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFssanb() + ":");
        key.setUIID("TableValueLabel");
        val = new Label("" + getTdserv().getFssanb());
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFdsadp() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(DateUtil.displayDateTime(getTdserv().getFdsadp()));
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFdsadr() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(DateUtil.displayDateTime(getTdserv().getFdsadr()));
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFsreas() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdreasDto() != null ? getTdserv().getIdreasDto().getFsreas() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFsrsfl() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdrsflDto() != null ? getTdserv().getIdrsflDto().getFsrsfl() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFssolu() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdsoluDto() != null ? getTdserv().getIdsoluDto().getFssolu() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFssern() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getFssern() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        key = new Label(getFieldLabel().getFsser3() + ":");
        key.setUIID("TableValueLabel");
        val = new Label(getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getFsser3() : "");
        val.setUIID("Label");
        p.addComponent(key);
        p.addComponent(val);

        wrap.addComponent(p);
        return wrap;
    }

    public final Label getRouteLabel() {
        Label route = new Label(getRouteText(getTdserv()));
        route.setUIID("Label");
        return route;
    }

    public TsviewExt getShowSparePartsView() {
        return showSparePartsView;
    }

    /**
     * Scans the service sub-views and caches those whose form id is IDDOCU, IDSASP or IDQLTY,
     * setting the current record as each one's parent DTO. A form id missing from the list leaves
     * its field null, so the lazy getters call this method again on every access. A read failure
     * ends in showErrorAndExit and a null return.
     */
    @Override
    protected Vector<TsviewExt> getSubViews() {
        try {
            Vector<TsviewExt> views = TsviewExt.getServiceMobileSubViews();
            for (TsviewExt view : views) {
                if ("IDDOCU".equalsIgnoreCase(view.getIdform())) {
                    this.documentView = view;
                    view.setParentDto(getDto());
                }
                if ("IDSASP".equalsIgnoreCase(view.getIdform())) {
                    this.sparePartsView = view;
                    view.setParentDto(getDto());
                }
                if ("IDQLTY".equalsIgnoreCase(view.getIdform())) {
                    this.qualityView = view;
                    view.setParentDto(getDto());
                }
            }
            return views;
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
            return null;
        }
    }

    /**
     * Casts the base DTO, which the constructor sets through setTdserv.
     */
    public TdservExt getTdserv() {
        return (TdservExt) getDto();
    }

    public final Label getTimeOnRoadLabel() {
        Label timeOnRoad = new Label(getTimeOnRoadText(getTdserv()));
        timeOnRoad.setUIID("Label");
        return timeOnRoad;
    }

    @Override
    public String getTitle() {
        return CustomText.get("FormServisPopis");
    }

    public final Label getWorkLabel() {
        Label work = new Label(getWorkText(getTdserv()));

        work.setUIID("Label");
        return work;
    }

    /**
     * Delegates to the static check, which applies the same rule as modification.
     */
    @Override
    protected boolean isDelAllowed() {
        if (isDelAllowed(getTdserv())) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isModAllowed() {
        return isModAllowed(getTdserv());
    }

    /**
     * Sets the record as parent again before the checks and reads editability through
     * isSparePartsEditable, so online or demo mode is required. The editor opens only when the
     * access rights helper also allows modifying that form. The current view's selected item is
     * cleared first. Otherwise nothing happens.
     */
    public void selectSparePartEditor() {
        TsviewExt sparePartsView = getSparePartsView();
        sparePartsView.setParentDto(getDto());

        if (isSparePartsEditable(sparePartsView)
                && BRMobileBase.getSm().getAccessRightsHelper()
                .isModAllowed(null, sparePartsView.getIdform(), sparePartsView.getFsform())) {
            getView().setSelectedItem(null);
            BRMobileBase.getSm().getEditorComponentFactory()
                    .openSparePartEditor(Display.getInstance().getCurrent(), sparePartsView, false);
        }
    }

    /**
     * This setter and setShowSparePartsDialog take effect only on the next show of the parent
     * form, through the listener added in the constructor.
     */
    public void setCheckSpareUseByComplete(boolean checkSpareUseByComplete) {
        this.checkSpareUseByComplete = checkSpareUseByComplete;
    }

    public void setCodeSource(SparePartsFromBarcodeDialog.CodeSource codeSource) {
        this.codeSource = codeSource;
    }

    public void setIdwarh(String idwarh) {
        this.idwarh = idwarh;
    }

    public void setShowSparePartsDialog(boolean showSparePartsDialog) {
        this.showSparePartsDialog = showSparePartsDialog;
    }

    public void setShowSparePartsView(TsviewExt showSparePartsView) {
        this.showSparePartsView = showSparePartsView;
    }

    /**
     * Stores the record as the base DTO that getTdserv casts back.
     */
    public void setTdserv(TdservExt tdserv) {
        setDto(tdserv);
    }
}
