/*
 * Builds the Codename One detail screen for one service requirement (a TdservExt): a header, a
 * vertically scrollable body of labelled sections, and a bottom row of four action buttons. The
 * constructor reloads the requirement's detail data, sets the delete and modify rights, lays out
 * the three regions, registers a show listener and counts checklist entries. The work button opens
 * a dialog whose commands depend on task state, access rights and settings, and then dispatches to
 * the matching editor. The document and spare-parts sub-views are resolved lazily and cached in
 * fields. A barcode spare-parts dialog can be requested through setters and opens the next time
 * the parent form is shown.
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

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.ServiceWorksheetData;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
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
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.DropDown;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.HighButton;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.data.dto.TdchklExt;
import sk.quatatra.maintplan.data.dto.Tdserv;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TdwrkrExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;
import sk.quatatra.maintplan.model.RequirementData;
import sk.quatatra.maintplan.view.dialog.SparePartsFromBarcodeDialog;

public class RequirementDetail extends AbstractDetail {
	/**
	 * UIIDs that changeButtonsStyles applies to the finish-worksheet and start-work buttons in the
	 * work dialog.
	 */
	protected static String	BUTTON_FINISH_STYLE	= "RedButton";
	protected static String	BUTTON_START_STYLE	= "GreenButton";
	/**
	 * Icon image name passed to the header built in the constructor.
	 */
	public static String ICON_NAME = "img_010.png";

	/**
	 * Barcode source handed to SparePartsFromBarcodeDialog when the show handler opens it. It is
	 * set only through setCodeSource.
	 */
	private SparePartsFromBarcodeDialog.CodeSource codeSource;
	/**
	 * Cached sub-view with form id IDDOCU, filled by getSubViews and read through
	 * getDocumentSubView.
	 */
	private TsviewExt       documentView;
	/**
	 * Warehouse id passed to the barcode spare-parts dialog together with codeSource.
	 */
	private String          idwarh;
	/**
	 * Pending-request flag. The show handler reads it each time the parent form is shown and
	 * clears it before opening the barcode dialog.
	 */
	private boolean         showSparePartsDialog;
	private TsviewExt       showSparePartsView;
	/**
	 * Cached sub-view with form id IDSASP, filled by getSubViews and read through
	 * getSparePartsView.
	 */
	private TsviewExt       sparePartsView;
	/**
	 * Number of checklist entries for this task, read once in the constructor. Its value is all
	 * hasCheckList looks at.
	 */
	private int             checkListEntriesCount;

	public RequirementDetail(String name, String title, TsviewExt view, DetailForm DetailForm, TdservExt tdserv) {
		super(name, title, view, DetailForm);
		// Replaces the passed DTO with the detail data RequirementData loads for this name, so
		// every later getTdserv call sees the reloaded object rather than the argument.
		setTdserv(RequirementData.getDetailData(name, true, tdserv));
		setDeleteRight(AccessRight.SERVICE_DELETE);
		setModifyRight(AccessRight.SERVICE_MODIFY);
		setLayout(new BorderLayout());
		
		// The header gets the task name, "category label: category value", and the requester with
		// the report date in parentheses.
		addComponent(BorderLayout.NORTH, getHeader(createName(getTdserv()), createCategory(getTdserv(), getFieldLabel().getFscsan()), createAuthor(getTdserv()), "", ICON_NAME));
		addComponent(BorderLayout.CENTER, getBody());
		addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));

		addShowHandler();
		
		// Counted after the body and buttons are built. The shown button listeners call
		// hasCheckList only when clicked, so they see this count.
		checkListEntriesCount = TdchklExt.getCountForTdserv(getDto().getId());
	}

	/**
	 * Opens the checklist form only when the task has entries. It reads the entries afresh on each
	 * call, titled with the CBCHKL field label.
	 */
	protected void displayChecklist() {
		if (hasCheckList()) {
			new CheckListForm(getFieldLabel().getLabels().get(FieldLabel.CBCHKL), getParentForm(), 
								TdchklExt.readCheckListForTdserv(getTdserv().getId()), getTdserv()).show();			
		}
	}
	
	private boolean hasCheckList() {
		return checkListEntriesCount > 0;
	}

	/**
	 * Runs on every show of the parent form. The flag is cleared before the dialog opens, so each
	 * request produces exactly one barcode dialog. A later show of the form does nothing until
	 * setShowSparePartsDialog(true) is called again.
	 */
	private void addShowHandler() {		
		getParentForm().addShowListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (isShowSparePartsDialog()) {
					setShowSparePartsDialog(false);
					new SparePartsFromBarcodeDialog(Display.getInstance()
							.getCurrent(), 
							getShowSparePartsView(),
							SessionData.getUserLanguage(), 
							getCodeSource(), 
							getIdwarh()).showDialog();
				}
			}
		});
	}

	/**
	 * True only when the task's status type is V, E or A and the user holds CAN_MPT_ASSIGN. A
	 * missing status DTO is read by id, unless the id is null or blank; then the result is false.
	 */
	private static boolean canAssignWork(TdservExt tdserv) {
		Tssast sast = tdserv.getIdsastDto();
		// The status is read from storage only when the DTO is absent and the id is non-blank. The
		// work-dialog listener calls this method twice, so the read can happen twice per click.
		if ((sast == null) && (tdserv.getIdsast() != null) && (!"".equals(tdserv.getIdsast().trim()))) {
			sast = TssastExt.read(tdserv.getIdsast());
		}
		return ((sast != null) &&
			(("V".equals(sast.getFstype())) || ("E".equals(sast.getFstype())) || ("A".equals(sast.getFstype()))) && AccessRight.hasAccessRight(AccessRight.CAN_MPT_ASSIGN));
	}

	/**
	 * Finds each dialog button by its command and decorates it. All commands except the work
	 * command may be null when the dialog leaves them out. In that case getButton finds no match
	 * and the step is skipped.
	 */
	private void changeButtonsStyles(List<Button> list, Command btnWorkCommand,
			Command btnFinishCommand, Command assignCommand, Command priorityCommand, Command qualityCommand, Command checkListCommand) {
		Button work = getButton(list, btnWorkCommand);
		Button finish = getButton(list, btnFinishCommand);
		Button assign = getButton(list, assignCommand);
		Button prio = getButton(list,priorityCommand);
		Button quality = getButton(list,qualityCommand);
		Button checkList = getButton(list, checkListCommand);
		// No null check here: the work command is always placed first in the dialog, so its button
		// exists.
		work.setIcon(MPMobile.getSm().getImage("control_play.png"));
		work.setUIID(BUTTON_START_STYLE);
		// Widens the button by the icon width to make room for the newly set icon.
		work.setPreferredW(work.getPreferredW() + work.getIcon().getWidth());
		if (finish != null) {
			finish.setIcon(MPMobile.getSm().getImage("control_pause.png"));
			finish.setUIID(BUTTON_FINISH_STYLE);
		}
		if (assign != null) {
			assign.setIcon(MPMobile.getSm().getImage("img_032_s.png").flipHorizontally(true));
		}
		if (prio != null) {
			prio.setIcon(MPMobile.getSm().getImage("arrow-up.png"));
		}	
		
		if (quality != null) {
			// Quality request is enabled only with the ADD_REQUEST_ON_QUALITY right and while the
			// task is neither closed nor already flagged for quality.
			quality.setEnabled(AccessRight.hasAccessRight(AccessRight.ADD_REQUEST_ON_QUALITY) && (!((TdservExt) getDto()).isFbclsd() && !((TdservExt) getDto()).isFbqlty()));	
		}
		if (checkList != null) {
			checkList.setIcon(MPMobile.getSm().getImage("img_067_s.png"));
		}
	}

	private String createAuthor(TdservExt tdserv) {
		// Builds "first last (date)". A missing requester or report date leaves an empty part, so
		// with neither the result is " ()".
		return ( tdserv.getIdrequDto() != null ? tdserv.getIdrequDto().getFsname() + " " + tdserv.getIdrequDto().getFssurn() : "" ) + " (" +
				( tdserv.getFdserv() != null ? DateUtil.displayDateTime(tdserv.getFdserv()) : "" ) + ")";
	}

	private String createCategory(TdservExt tdserv, String label ) {
		return label + ": " + (tdserv.getIdcsanDto() != null ? tdserv.getIdcsanDto().getFscsan() : "" );
	}

	/**
	 * Creates text for centre
	 * 
	 * @param tdserv task data
	 * @return text
	 */
	private static String createCentre(TdservExt tdserv) {
		return tdserv.getIdcsctDto() != null ? tdserv.getIdcsctDto().getFscsct() : "";
	}

	private String createCompanyDesc(TdcompExt comp) {
		return comp != null ? comp.getFsncom() :  "";
	}

	/**
	 * Creates button to new document creation
	 * 
	 * @return documents button
	 */
	private Button createDocumentsButton() {
		// The documents button starts a new document from the IDDOCU sub-view on both a long press
		// and a normal tap.
		HighButton multiButton = new HighButton("") {
			@Override
			public void longPointerPress(int x, int y) {
				super.longPointerPress(x, y);
				DocumentHelper.newDocument(getDocumentSubView());
			}
		};
		multiButton.setTickerEnabled(false);
		multiButton.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				DocumentHelper.newDocument(getDocumentSubView());
			}
		});
		// The numeric arguments to setMaterialIcon here and in the other button factories are a
		// glyph code point and an icon size.
		multiButton.setMaterialIcon('\ue412', 7);
		multiButton.setUIID("MaterialButton");
		return multiButton;
	}

	/**
	 * Creates finish task work button
	 * 
	 * @return button
	 */
	private Button createFinishServiceButton() {
		Button mButton = new Button("");
		mButton.setUIID("MaterialButton");
		mButton.setMaterialIcon('\ue92d', 7);

		// Starts disabled and gets a listener only when the rights check below passes, so a
		// disabled button never reacts.
		mButton.setEnabled(false);
		Tssast sast = getTdserv().getIdsastDto();
		boolean notWorking = sast != null && "N".equals(sast.getFstype());
		boolean cancelled = sast != null && "X".equals(sast.getFstype());
		// Needs WORKSHEET_MODIFY only when the status type is N or X. For any other status, or
		// with no status, this is true.
		boolean modAllowed = (!notWorking && !cancelled) || AccessRight.hasAccessRight(AccessRight.WORKSHEET_MODIFY);
		// With a status of N or X, the button is enabled only with WORKSHEET_MODIFY. Otherwise it
		// needs the modify right plus isModAllowed, or user function "S". Example: status E, user
		// lacks the modify right but has function S, so the button is enabled.
		if (((notWorking || cancelled) && modAllowed)
				|| (!notWorking && !cancelled) && ((AccessRight.hasAccessRight(getModifyRight()) && 
						isModAllowed()) || TsuusrExtMP.isFsFunc("S"))) {
			mButton.setEnabled(true);
			mButton.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					// Checked at click time in this order: closed task, then quality block, then
					// unfilled checklist. The finish editor opens only when all three pass.
					if (getTdserv().isFbclsd()) {
						BRMobileBase.showError(CustomText.get("NedostatocnePravaHlaska"));
					} else if (getTdserv().isFbqblc()) {
						BRMobileBase.showError(CustomText.get("SHQualityWaiting"));
					} else {
						// If any checklist entry still has an empty value, the checklist is shown
						// instead of the finish editor.
						if (hasCheckList() && TdchklExt.getCountForTdservWithEmptyValue(getTdserv().getId()) > 0) {
							displayChecklist();
						} else {
							new FinishServiceEditor(Display.getInstance().getCurrent(), SessionData.getUserLanguage(), getTdserv(),
									getView(),
									null).show();
						}
					}
				}
			});
		}
		return mButton;
	}

	/**
	 * Creates text for travel connection
	 * 
	 * @param tdserv task data
	 * @return text
	 */
	private static String createLink(TdservExt tdserv) {
		return tdserv.getIdloplDto() != null ? tdserv.getIdloplDto().getFslopl() : "";
	}

	/**
	 * Creates text for task name
	 * 
	 * @param tdserv data
	 * @return text
	 */
	private String createName(TdservExt tdserv) {
		return tdserv.getFssanm() != null ? tdserv.getFssanm() : "";
	}

	/**
	 * Shows "surname name" of the contact-person record's contact, or "" when the record or its
	 * contact is missing.
	 */
	private String createPersonDesc(TdcbopExt person) {
		return person != null && person.getIdcontDto() != null ? person.getIdcontDto().getFssurn() + " " + person.getIdcontDto().getFsname() :  "";
	}
	
	private Button createSparePartsButton() {
		// A long press opens the spare-part editor directly through DropDown. A tap goes through
		// selectSparePartEditor, which also checks access rights.
		HighButton sparePartsButton = new HighButton(CustomText.get("")) {
			@Override
			public void longPointerPress(int x, int y) {
				super.longPointerPress(x, y);
				DropDown.openSparePartEditor(getSparePartsView(), true);
			}
		};
		sparePartsButton.setTickerEnabled(false);
		sparePartsButton.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				selectSparePartEditor();
			}
		});

		// Enabled state is fixed when the button is built. Calling getSparePartsView here triggers
		// the first getSubViews load if none has happened yet.
		sparePartsButton.setEnabled(DropDown.isSparePartsEditable(getSparePartsView()));
		sparePartsButton.setMaterialIcon('\ue8cc', 7);
		sparePartsButton.setUIID("MaterialButton");

		return sparePartsButton;
	}

	/**
	 * Creates work button
	 * 
	 * @return button
	 */
	private Button createWorkButton() {
		HighButton multiButton = new HighButton("");
		// Enabled only with WORKSHEET_MODIFY, or with user function "S" while the status is absent
		// or has a type other than N or X.
		multiButton.setEnabled(false);
		Tssast sast = getTdserv().getIdsastDto();
		if ((AccessRight.hasAccessRight(AccessRight.WORKSHEET_MODIFY)) 
				|| (TsuusrExtMP.isFsFunc("S") && (sast == null || (!sast.getFstype().equals("N") && !sast.getFstype().equals("X"))))) {
			multiButton.setEnabled(true);
			multiButton.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Everything below is computed on each click, so the dialog reflects the
					// current task state, settings and rights.
					ServiceWorksheetData serviceWorksheetData = TdservExt.getServiceWorksheetData(getTdserv().getId()); 
					Command btnCancelCommand = new Command(CustomText.get("btnCancelPopis"));
					TsviewExt editorWS = null;
					String btnWorkPopis = null;
					// A settings flag chooses between two add-worksheet views and their caption.
					// The chosen view is opened if the user picks the work command.
					if (TsusetExt.isFmswrkEdit()){
						editorWS = TsviewExt.getAddWorksheetView(getTdserv());
						btnWorkPopis = CustomText.get("FormVykazPracePopis");
					} else {
						editorWS = TsviewExt.getAddWorksheet2View(getTdserv());
						btnWorkPopis = CustomText.get("btnSheetNew");
					}
					Command btnSheetFinish = null;
					String btnFinishText = null;
					
					// btnSheetFinish finish work
					TsviewExt editor5View = TsviewExt.getAddWorksheet5View(getTdserv());
					Command btnWorkCommand = new Command(btnWorkPopis);
					String dialogTitle = CustomText.get("DlgWorkSheet");
					CustomDialog dlg = new CustomDialog(dialogTitle, true);
					
					// Command order in the dialog: work, checklist, finish worksheet, assign,
					// priority, quality, cancel. All but work and cancel are added only when their
					// condition holds.
					List<Command> commands = new ArrayList<Command>();
					commands.add(btnWorkCommand);
					
					Command btnCheckList = null;
					String btnCheckListText = null;
					if (hasCheckList()) {
						btnCheckListText = getFieldLabel().getLabels().get(FieldLabel.CBCHKL);
						btnCheckList = new Command(btnCheckListText);
						
						commands.add(btnCheckList);
					}
					
					
					// Finish-worksheet is offered only when the task has at least one open
					// worksheet.
					if (serviceWorksheetData.getOpenWorksheets() > 0) {
						btnFinishText = CustomText.get("btnSheetFinish");
						btnSheetFinish = new Command(btnFinishText);
						commands.add(btnSheetFinish);					
					}
					
					Command btnAssignCommand = null;
					String btnAssignCommandText = null;
					if (canAssignWork(getTdserv())) {
						btnAssignCommandText = CustomText.get("WorkAssign");
						btnAssignCommand = new Command(btnAssignCommandText);					
						commands.add(btnAssignCommand);					
					}
					
					Command btnPriorityCommand = null;
					String btnPriorityCommandText = null;
					// Priority uses the same condition as assign, so the two commands are always
					// offered together.
					if (canAssignWork(getTdserv())) {
						btnPriorityCommandText = getFieldLabel().getLabels().get(FieldLabel.FSCAUS);
						btnPriorityCommand = new Command(btnPriorityCommandText);					
						commands.add(btnPriorityCommand);					
					}
					Command btnQualityCommand = null;
					String btnQualityCommandText = null;
					// Quality is offered unless the setting equals "N", ignoring case. A null
					// setting keeps the command.
					if (TsusetExt.getServiceQualitySett() == null || !TsusetExt.getServiceQualitySett().equalsIgnoreCase("N")) {
						btnQualityCommandText = CustomText.get("QualityDataCaption");
						btnQualityCommand = new Command(btnQualityCommandText);					
						commands.add(btnQualityCommand);					
					}
					
					commands.add(btnCancelCommand);
					Command[] arr = new Command[commands.size()];
					for (int i = 0; i < commands.size(); i++) {
						arr[i] = commands.get(i);
					}
					// Cancel doubles as the back command, so backing out returns cancel, which no
					// branch below handles. The dialog then closes with no action.
					dlg.placeButtonCommands(arr);
					dlg.setBackCommand(btnCancelCommand);
					List<Button> buttons = dlg.getButtons();
					// Styling needs the buttons that placeButtonCommands created, so it must run
					// after placement and before showDialog.
					changeButtonsStyles(buttons, btnWorkCommand, btnSheetFinish, 
							btnAssignCommand, btnPriorityCommand, btnQualityCommand, btnCheckList);
					Command command = dlg.showDialog();
					// Commands are compared by identity with the objects created above, not by
					// their text.
					if (command == btnWorkCommand) {
						// The worksheet form is shown only if it produced an editor.
						EditForm worksheetForm = new EditForm(Display.getInstance().getCurrent(), editorWS, null, false);
						if (worksheetForm.getEditor() != null) {
							worksheetForm.show();
						}
					} else if (command == btnSheetFinish) {
						// The finish-worksheet editor is opened on the work id chosen by
						// getOpenWorksheetOpenWork.
						String idwork = getOpenWorksheetOpenWork();
						EditForm worksheetForm = new EditForm(Display.getInstance().getCurrent(), editor5View, idwork, false);
						if (worksheetForm.getEditor() != null) {
							worksheetForm.show();
						}				
					} else if (command == btnAssignCommand) {
						new WorkAssignEditor(SessionData.getUserLanguage(), Display.getInstance().getCurrent(), getView(), getTdserv()).show();
					} else if (command == btnPriorityCommand) {
						new WorkPriorityEditor(SessionData.getUserLanguage(), Display.getInstance().getCurrent(), getView(), getTdserv()).show();				
					} else if (command == btnQualityCommand) {
						CustomDialog dlgQuality = new CustomDialog("");
						dlgQuality.getContentPane().addComponent(new SpanLabel(CustomText.get("SHQualityConfirm")));
						Command btnYes = new Command(CustomText.get("brpBtnYes"));
						Command btnNo = new Command(CustomText.get("brpBtnNo"));			
						dlgQuality.placeButtonCommands(new Command[] { btnYes, btnNo });
						// A separate back command makes backing out return neither yes nor no, so
						// the quality flags stay unchanged.
						dlgQuality.setBackCommand(new Command("back"));
						if (dlgQuality.showDialog() == btnYes) {
							// Confirming sets both the quality flag and the quality block, then
							// persists them. After this the finish button reports
							// SHQualityWaiting, and the quality command is disabled the next time
							// the work dialog opens.
							getTdserv().setFbqlty(true);
							getTdserv().setFbqblc(true);
							getTdserv().updateQualityRequest();
						}
					} else if (command == btnCheckList) {
						displayChecklist();
					}
				}
			});
		}
		multiButton.setMaterialIcon('\ue869', 7);
		multiButton.setUIID("MaterialButton");
		return multiButton;
	}

	/**
	 * Creates text for workshop
	 * 
	 * @param tdserv task data
	 * @return text
	 */
	private static String createWorkshop(TdservExt tdserv) {
		return tdserv.getIdlosuDto() != null ? tdserv.getIdlosuDto().getFslosu() : "";
	}

	/**
	 * Six label/value rows: workshop, centre, travel link, supplier, contact person and the FMSADS
	 * note. The last row is passed to fitTableWidth.
	 */
	private Component getAdditionalData() {
		Container mBaseData = new Container(
				new BoxLayout(BoxLayout.Y_AXIS));
		mBaseData.setUIID("MultiButton");

		TableLayout mLayout = new TableLayout(6, 2);
		mLayout.setTruncateHorizontally(true);
		Container mBaseDataData = new Container(mLayout);

		Label mapLabel = new Label(getFieldLabel().getFslosu() + ":");
		mapLabel.setUIID("TableValueLabel");
		Label mmapLabel = new Label(createWorkshop(getTdserv()));
		mmapLabel.setUIID("Label");

		mBaseDataData.addComponent(mapLabel);
		mBaseDataData.addComponent(mmapLabel);

		Label lCentre = new Label(getFieldLabel().getFscsct() + ":");
		lCentre.setUIID("TableValueLabel");
		Label lmCentre = new Label(createCentre(getTdserv()));
		lmCentre.setUIID("Label");

		mBaseDataData.addComponent(lCentre);
		mBaseDataData.addComponent(lmCentre);

		Label lLopl = new Label(getFieldLabel().getFslopl() + ":");
		lLopl.setUIID("TableValueLabel");
		Label lmLopl = new Label(createLink(getTdserv()));
		lmLopl.setUIID("Label");

		mBaseDataData.addComponent(lLopl);
		mBaseDataData.addComponent(lmLopl);

		Label lSupplier = new Label(getFieldLabel().getIdsupp() + ":");
		lSupplier.setUIID("TableValueLabel");
		Button lmSupplier = new Button( createCompanyDesc(getTdserv().getIdcompDto()));
		lmSupplier.setUIID("Link");
		// Supplier and contact buttons get click listeners only when their text is not blank. A
		// row with no company or person shows an inert empty link.
		if ( lmSupplier != null && lmSupplier.getText() != null && lmSupplier.getText().trim().length() > 0 ) {
			lmSupplier.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					if ( getTdserv().getIdcomp() != null) {
						// Opens the company detail with this task's id as parent and the task's
						// company id as the record.
						new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCOMP"), getDto().getId(),
								getTdserv().getIdcomp()).show();
					}
				}
			});
		}
		mBaseDataData.addComponent(lSupplier);
		mBaseDataData.addComponent(lmSupplier);

		Label lCbop = new Label(getFieldLabel().getFscbop() + ":");
		lCbop.setUIID("TableValueLabel");
		Button lmCbop = new Button(createPersonDesc(getTdserv().getIdcbopDto()));
		lmCbop.setUIID("Link");
		if ( lmCbop != null && lmCbop.getText() != null && lmCbop.getText().trim().length() > 0 ) {
			lmCbop.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					if ( getTdserv().getIdcbopDto() != null && getTdserv().getIdcbopDto().getIdcontDto() != null) {
						new DetailForm(Display.getInstance().getCurrent(),
								TsviewExt.getMobileViewByFormID("IDCONT"), getDto().getId(),
								getTdserv().getIdcbopDto().getIdcont()).show();
					}
				}
			});
		}
		mBaseDataData.addComponent(lCbop);
		mBaseDataData.addComponent(lmCbop);

		Label lTrade = new Label(getFieldLabel().getFmsads() + ":");
		lTrade.setUIID("TableValueLabel");

		mBaseDataData.addComponent(lTrade);

		Component mValue = getNote(getTdserv().getFmsads());

		mBaseDataData.addComponent(mValue);
		fitTableWidth( mBaseDataData, lTrade, mValue );
		mBaseData.addComponent(mBaseDataData);

		return mBaseData;
	}

	/**
	 * Creates component for basic data, data is taken from AbstractDetail.
	 * 
	 * @return component
	 */
	private Component getBaseData() {
		BoxLayout mBoxLayout = new BoxLayout(BoxLayout.Y_AXIS);
		Container mBaseData = new Container(mBoxLayout);
		mBaseData.setUIID("MultiButton");

		// loadTechicans never returns an empty list, so the vertical span below is at least 1.
		List<String> technicians = loadTechicans();
		// Rows = technicians + 6. Example: 3 technicians give 9 rows. The FSMNGR label spans rows
		// 0 to 2 of column one, the three names fill column two of those rows, and six label/value
		// pairs follow.
		TableLayout mLayout = new TableLayout(6 + technicians.size(), 2);
		mLayout.setTruncateHorizontally(true);
		Container mBaseDataData = new Container(mLayout);

		TableLayout.Constraint technician = mLayout.createConstraint();
		technician.setVerticalSpan(technicians.size());
		technician.setVerticalAlign(Component.TOP);
		Label lr = new Label(getFieldLabel().getFsmngr() + ":");
		lr.setUIID("TableValueLabel");
		mBaseDataData.addComponent(technician, lr);
		for (String desc : technicians) {
			Label labelTec = new Label(desc);
			labelTec.setUIID("TableValueLabel");
			mBaseDataData.addComponent(labelTec);
		}

		Label dateCreated = new Label(getFieldLabel().getFdsarf() + ":");
		dateCreated.setUIID("TableValueLabel");
		String dateWhenReported = DateUtil.displayDateTime(getTdserv().getFdsarf());
		Label lrr = new Label(dateWhenReported);
		lrr.setUIID("TableValueLabel");
		mBaseDataData.addComponent(dateCreated);
		mBaseDataData.addComponent(lrr);

		Label lds = new Label(getFieldLabel().getFdsart() + ":");
		lds.setUIID("TableValueLabel");
		String dateStarted = DateUtil.displayDateTime(getTdserv().getFdsart());
		Label ldsv = new Label(dateStarted);
		ldsv.setUIID("TableValueLabel");
		mBaseDataData.addComponent(lds);
		mBaseDataData.addComponent(ldsv);

		Label lwh = new Label(getFieldLabel().getFnsmhr() + ":");
		lwh.setUIID("TableValueLabel");
		// Rounds hours to two decimals. Example: 1.237 becomes 123.7, rounds to 124, and shows as
		// 1.24.
		String workHours = ((double)Math.round(getTdserv().getFnsmhr() * 100.0F) / 100.0) + "";
		Label lrwh = new Label(workHours);
		lrwh.setUIID("TableValueLabel");

		mBaseDataData.addComponent(lwh);
		mBaseDataData.addComponent(lrwh);

		Label lwm = new Label(getFieldLabel().getFndwnm() + ":");
		lwm.setUIID("TableValueLabel");
		// Hours to whole minutes. Example: 1.5 times 60 gives 90.
		String workMinutes = Math.round(getTdserv().getFndwnt() * 60) + ""; 
		Label lrwm = new Label(workMinutes);
		lrwm.setUIID("TableValueLabel");
		mBaseDataData.addComponent(lwm);
		mBaseDataData.addComponent(lrwm);

		Label lp1 = new Label(getFieldLabel().getFcdsc3() + ":");
		lp1.setUIID("TableValueLabel");
		String fcdsc3value = getTdserv().getFcdcs3() + ""; 
		Label lrp1 = new Label(fcdsc3value);
		lrp1.setUIID("TableValueLabel");
		mBaseDataData.addComponent(lp1);
		mBaseDataData.addComponent(lrp1);

		Label ln = new Label(getFieldLabel().getFmsasl() + ":");
		ln.setUIID("TableValueLabel");
		Component lrn = getNote(getTdserv().getFmsasl());
		mBaseDataData.addComponent(ln);
		mBaseDataData.addComponent(lrn);

		fitTableWidth( mBaseDataData, ln, lrn );

		// Forces a layout pass and revalidation so the spanned technician rows are measured before
		// the container is added.
		mLayout.layoutContainer(mBaseDataData);
		mBaseDataData.revalidate();
		mBaseData.addComponent(mBaseDataData);
		return mBaseData;
	}

	/**
	 * Creates container for displaying data.
	 * 
	 * @return container with data
	 */
	private Component getBody() {
		// Sections are stacked in this order, top to bottom. getRelatedLinks receives the body
		// itself.
		CustomContainer mBody = new CustomContainer(BoxLayout.y());
		mBody.setScrollableY(true);
		mBody.addComponent(getEquipment());
		mBody.addComponent(getEquipmentState());
		mBody.addComponent(getAdditionalData());
		mBody.addComponent(getState());
		mBody.addComponent(getPriority());
		mBody.addComponent(getBaseData());
		mBody.addComponent(getMoreLessDetail());
		mBody.addComponent(getRelatedLinks(mBody));
		return mBody;
	}

	/**
	 * Linear search by command identity. Returns null when no button carries the command, for
	 * example when that command was not placed in the dialog.
	 */
	private static Button getButton(List<Button> list, Command fsCommand) {
		for (int i = 0; i < list.size(); i++) {
			Button b = list.get(i);
			if (b.getCommand() == fsCommand) {
				return b;
			}
		}
		return null;
	}

	private TsviewExt getDocumentSubView() {
		// Reloads when either cached view is missing. If a sub-view with one of the two form ids
		// is never returned, every call fetches the sub-views again.
		if (sparePartsView == null || documentView == null) {
			getSubViews();
		}
		return documentView;
	}

	/**
	 * Creates component for displaying equipment (user can navigate to equipment screen)
	 * 
	 * @return component
	 */
	private Component getEquipment() {
		Container mEquipment = new Container( new BoxLayout(BoxLayout.Y_AXIS));
		mEquipment.setUIID("MultiButton");

		TableLayout mLayout = new TableLayout(1, 2);
		Container mEquipmentData = new Container(mLayout);

		Label lEquipment = new Label(getFieldLabel().getVseqnm() + ":");
		lEquipment.setUIID("TableValueLabel");
		String str = null;
		// The text is "serial name" when a first serial exists, otherwise the model name alone. It
		// stays null when the equipment or its model is missing.
		if ( getTdserv().getIdeqbcDto() != null 
				&& getTdserv().getIdeqbcDto().getIdeqpmDto() != null	) {
			if ( getTdserv().getIdeqbcDto().getFsser1() != null ) {
				str = getTdserv().getIdeqbcDto().getFsser1() + " " +  getTdserv().getIdeqbcDto().getIdeqpmDto().getFseqnm();			
			} else {
				str = getTdserv().getIdeqbcDto().getIdeqpmDto().getFseqnm();			
			}
		}
		Button lmEquipment = new Button(str);
		lmEquipment.setUIID("Link");
		// The listener is always attached. It opens the equipment detail only when the task has
		// equipment.
		lmEquipment.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if ( getTdserv().getIdeqbcDto() != null ) {
					new DetailForm(Display.getInstance().getCurrent(),
							TsviewExt.getMobileViewByFormID("IDEQBC"), getDto().getId(),
							getTdserv().getIdeqbcDto().getIdeqbc()).show();
				}
			}
		});

		mEquipmentData.addComponent(lEquipment);
		// Replaces the MultiButton UIID set above, so the slim style is the one in effect.
		mEquipment.setUIID("MultiButtonSlim");
		mEquipmentData.addComponent(lmEquipment);

		mEquipment.addComponent(mEquipmentData);
		return mEquipment;
	}

	/**
	 * Creates component for displaying the equipment movement state
	 * 
	 * @return component
	 */
	private Component getEquipmentState() {
		Container mEquipment = new Container( new BoxLayout(BoxLayout.Y_AXIS));
		boolean isBlack = false;
		// A task without equipment is shown like one without a movement type. Type
		// "M" gets white text on red.
		if ( getTdserv().getIdeqbcDto() != null && getTdserv().getIdeqbcDto().getIdtmovDto() != null && 
				getTdserv().getIdeqbcDto().getIdtmovDto().getFstype().equals("M") ) {
			mEquipment.setUIID("Tile");
			mEquipment.getStyle().setFgColor(0xffffff);
			mEquipment.getStyle().setBgColor(0xff0000);
			mEquipment.getStyle().setBgTransparency(255);
		} else if ( getTdserv().getIdeqbcDto() != null && getTdserv().getIdeqbcDto().getIdtmovDto() != null &&
				getTdserv().getIdeqbcDto().getIdtmovDto().getFstype().equals("R")) {
			mEquipment.setUIID("Tile");
			mEquipment.getStyle().setFgColor(0x00000);
			mEquipment.getStyle().setBgColor(0xffff00);
			mEquipment.getStyle().setBgTransparency(255);
			isBlack = true;
		} else mEquipment.setUIID("MultiButtonSlim");

		TableLayout mLayout = new TableLayout(1, 2);
		Container mEquipmentData = new Container(mLayout);

		Label lEquipment = new Label(getFieldLabel().getLabels().get(FieldLabel.FSTMOV) + ":");
		lEquipment.setUIID(isBlack ? "TableValueLabelBlack" : "TableValueLabel");
		Label lmEquipment = new Label(getTdserv().getIdeqbcDto() != null && getTdserv().getIdeqbcDto().getIdtmovDto() != null ?getTdserv().getIdeqbcDto().getIdtmovDto().getFstmov() : "");
		lmEquipment.setUIID(isBlack ? "LabelBlack" : "Label");

		mEquipmentData.addComponent(lEquipment);
		mEquipmentData.addComponent(lmEquipment);

		mEquipment.addComponent(mEquipmentData);

		return mEquipment;
	}

	/**
	 * Formats the invoice amount in the task currency, or "" when absent. With writeSain, a
	 * non-empty FSSAIN value is appended in parentheses after two spaces.
	 */
	public static String getInvoiceText(TdservExt tdserv, boolean writeSain) {
		String iv = tdserv.getFcftrn() != null ? Utility.formatMoney(tdserv.getFcftrn(), tdserv.getIdcurrDto()) : "";
		if ( writeSain && tdserv.getFssain() != null && !tdserv.getFssain().equals(""))	{
			iv += "  (" + tdserv.getFssain() + ")";
		}
		return iv;
	}

	public static String getMaterialText(TdservExt tdserv) {
		return tdserv.getFcfcs3() != null ? Utility.formatMoney(tdserv.getFcfcs3(), tdserv.getIdcurrDto()) : "";
	}

	/**
	 * Picks a work id in this order: open works of the current user's manager, then works to add
	 * with the flag true, then with false. It returns the id of the last item of the first list
	 * that is non-null and non-empty.
	 */
	private String getOpenWorksheetOpenWork() {
		String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());

		List<TdwrkrExt> oworks = TdwrkrExt.getOpenWorksForTdmngr(idmngr);
		if (oworks == null || oworks.size() == 0 ) {
			oworks = TdwrkrExt.findWorksToAddForTdserv(getTdserv(), SessionData.getUserId(), true );
			if ( oworks == null || oworks.size() == 0 ) {
				oworks = TdwrkrExt.findWorksToAddForTdserv(getTdserv(), SessionData.getUserId(), false );
			}
		}
		return ((TdwrkrExt) oworks.get( oworks.size() - 1)).getId();
	}

	private Component getPriority() {
		Container mPriority = new Container( new BoxLayout(BoxLayout.Y_AXIS));
		mPriority.setUIID("MultiButton");

		// Two rows: cause, and the FDSPIN date shown as "" when absent.
		TableLayout mLayout = new TableLayout(2, 2);
		Container mPriorityData = new Container(mLayout);
		Label lCause = new Label(getFieldLabel().getLabels().get(FieldLabel.FSCAUS) + ":");
		lCause.setUIID("TableValueLabel");
		Label lCauseV = new Label(getTdserv().getIdcausDto() != null ? getTdserv().getIdcausDto().getFscaus() : "");
		lCauseV.setUIID("Label");
		mPriorityData.addComponent(lCause);
		mPriorityData.addComponent(lCauseV);

		Label lFdspin = new Label(getFieldLabel().getLabels().get(FieldLabel.FDSPIN) + ":");
		lFdspin.setUIID("TableValueLabel");
		Label lFdspinV = new Label(getTdserv().getFdspin() != null ? DateUtil.displayDateTime(getTdserv().getFdspin()) : "");
		lCauseV.setUIID("Label");

		mPriorityData.addComponent(lFdspin);
		mPriorityData.addComponent(lFdspinV);

		mPriority.addComponent(mPriorityData);
		return mPriority;
	}

	/**
	 * Generates text for route
	 * 
	 * @param tdserv
	 * @return text
	 */
	public static String getRouteText(TdservExt tdserv) {
		// Route cost in the task currency, or "" when absent, followed by FNSMKM in parentheses.
		return (tdserv.getFcfcs2() != null ? Utility.formatMoney(tdserv.getFcfcs2(), tdserv.getIdcurrDto()) : "") + "  ("
		+ tdserv.getFnsmkm() + ")";
	}

	/**
	 * Same lazy reload rule as getDocumentSubView, but returns the IDSASP view.
	 */
	private TsviewExt getSparePartsView() {
		if (sparePartsView == null || documentView == null) {
			getSubViews();
		}
		return sparePartsView;
	}

	/**
	 * Creates state component
	 * 
	 * @return component, 
	 */
	private Component getState() {
		Container mState = new Container( new BoxLayout(BoxLayout.Y_AXIS));
		mState.setUIID("MultiButton");
		mState.getStyle().setBgTransparency(255);
		
		
		TableLayout mLayout = new TableLayout(5, 2);
		Container mStateData = new Container(mLayout);

		Label lState = new Label(getFieldLabel().getFssast() + ":");
		lState.setUIID("TableValueLabel");
		Label lmState = new Label( getTdserv().getIdsastDto() != null ? getTdserv().getIdsastDto().getFssast() : "") ;
		lmState.setUIID("Label");

		mStateData.addComponent(lState);
		mStateData.addComponent(lmState);

		Label lPrecState = new Label(getFieldLabel().getFssapr() + ":");
		lPrecState.setUIID("TableValueLabel");
		Label lmPrecState = new Label( getTdserv().getIdsaprDto() != null ? getTdserv().getIdsaprDto().getFssapr() : "") ;
		lmPrecState.setUIID("Label");

		mStateData.addComponent(lPrecState);
		mStateData.addComponent(lmPrecState);
		
		// Background by status type, ignoring case: N is green, A is blue, and E is red only when
		// the FDSADR deadline lies before the current time. Any other type, or E without a passed
		// deadline, keeps the MultiButton style.
		if ( getTdserv().getIdsastDto() != null ) {			
			if ( getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("N")  ) {
				mState.setUIID("Tile");
				mState.getStyle().setBgColor(0x54B31D);
				mState.getStyle().setBgTransparency(255);
				mState.repaint();
			} else if ( getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("E")  ) {
				if ( getTdserv().getFdsadr() != null && getTdserv().getFdsadr().getTime() < System.currentTimeMillis() ) {
					mState.setUIID("Tile");
					mState.getStyle().setBgColor(0xff0000);
					mState.getStyle().setBgTransparency(255);
					mState.repaint();
				}
			} else if ( getTdserv().getIdsastDto().getFstype().equalsIgnoreCase("A")  ) {
				mState.setUIID("Tile");
				mState.getStyle().setBgColor(0x0000ff);
				mState.getStyle().setBgTransparency(255);
				mState.repaint();
			}
		}
		

		mState.addComponent(mStateData);
		return mState;
	}

	/**
	 * Generates text for time on road
	 * 
	 * @param tdserv
	 * @return text
	 */
	public static String getTimeOnRoadText(TdservExt tdserv) {
		// Road-time cost in the task currency, or "", followed by FNSMO2 in parentheses.
		return (tdserv.getFcfcs6() != null ? Utility.formatMoney(tdserv.getFcfcs6(), tdserv.getIdcurrDto()) : "") + "  ("
		+ tdserv.getFnsmo2() + ")";
	}

	/**
	 * Generates text for work
	 * 
	 * @param tdserv
	 * @return text
	 */
	public static String getWorkText(TdservExt tdserv) {
		// Work cost in the task currency, or "", followed by the hours in parentheses.
		return (tdserv.getFcfcs1() != null ? Utility.formatMoney(tdserv.getFcfcs1(), tdserv.getIdcurrDto()) : "")
		+ "  ("
		+ tdserv.getFnsmhr() + ")";
	}

	/**
	 * Deletion follows exactly the modification rule.
	 */
	public static boolean isDelAllowed(IPersistence task) {
		return isModAllowed(task);
	}

	/**
	 * Returns whether task can be modified.
	 * 
	 * @param task task data
	 * @return true if edit or delete operation is allowed
	 */
	public static boolean isModAllowed(IPersistence task) {
		// When the service-edit-control setting is off, every task is modifiable. When it is on,
		// the task must belong to the user's manager (ids compared ignoring case, a null task
		// manager counting as "") or have been inserted by the current user. The argument must be
		// a Tdserv, or the cast fails.
		if ( TsusetExt.isServiceEditControl() ) {			
			String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
			Tdserv ts = (Tdserv) task;
			String idmngr2 = ts.getIdmngr() == null ? "" : ts.getIdmngr();
			boolean byManager = idmngr != null && idmngr.equalsIgnoreCase(idmngr2);
			// Example: setting on, user's manager "M1", task manager "m1", so byManager is true
			// and the method returns true whoever inserted the task.
			if (!byManager && !SessionData.getUserId().equalsIgnoreCase(ts.getIdinsu())) {
				return false;
			}
		}

		return true;
	}

	/**
	 *  Loads technicans for task
	 * 
	 * @return technicans
	 */
	private List<String> loadTechicans() {
		// Each technician appears as "surname name".
		List<String> res = new ArrayList<String>();
		List<TdmngrExt> man = TdmngrExt.loadTechnicansForService(getTdserv().getIdserv());
		for (TdmngrExt manager : man) {
			res.add(manager.getFssurn() + " " + manager.getFsname());
		}
		// An empty result becomes a single "" entry, so getBaseData always has at least one
		// technician row and a span of 1. The replacement list is fixed-size.
		if ( res.size() == 0 ) {
			res = Arrays.asList(new String[] {""});
		}
		return res;
	}

	private static Command[] notNull(Command[] arr) {
		if (arr == null) {
			return new Command[] {};
		} else {
			List<Command> cl = new ArrayList<Command>();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null) {
					cl.add(arr[i]);
				}
			}
			return (Command[]) cl.toArray(new Command[] {});
		}
	}

	@Override
	protected Component getButtonPane(String deleteQuestion, String deleteRight) {
		// The superclass pane is built first, but this method returns its own one-row, four-cell
		// grid: work, documents, spare parts, finish.
		super.getButtonPane(deleteQuestion, deleteRight);
		Container buttonPane = new Container(new GridLayout(1, 4));
		buttonPane.add(createWorkButton());
		buttonPane.add(createDocumentsButton());
		buttonPane.add(createSparePartsButton());
		buttonPane.add(createFinishServiceButton());
		return buttonPane;
	}

	public SparePartsFromBarcodeDialog.CodeSource getCodeSource() {
		return codeSource;
	}

	public String getIdwarh() {
		return idwarh;
	}

	/**
	 * Returns "surname name", with nulls as "", or "" when both are missing. The result is only
	 * tested trimmed, so a null surname with name "X" returns " X".
	 */
	public String getManager(TdmngrExt man) {
		if (man == null) {
			return "";
		} else {
			String tN = man.getFsname() == null ? "" : man.getFsname();
			String tS = (man.getFssurn() == null ? "" : man.getFssurn()) + " " + tN;
			return tS.trim().length() > 0 ? tS :  "";
		}
	}

	/**
	 * Creates component for displaying other information, data is taken from AbstractDetail.
	 * 
	 * @return component
	 */
	@Override
	protected Component getMoreDetails() {
		BoxLayout mBoxLayout = new BoxLayout(BoxLayout.Y_AXIS);
		Container moreDetails = new Container(mBoxLayout);
		moreDetails.setUIID("MultiButton");

		// Nine rows: reason, number, planned date, deadline, cause reason, follow-up, solution,
		// and two equipment serial values.
		TableLayout mLayout = new TableLayout(9, 2);
		mLayout.setTruncateHorizontally(true);
		Container mMoreDetailsData = new Container(mLayout);

		Label lMasl = new Label(getFieldLabel().getVssrrn() + ":");
		lMasl.setUIID("TableValueLabel");
		Label lmMasl = new Label(getTdserv().getIdsrrnDto() != null ? getTdserv().getIdsrrnDto().getFssrrn() : "");
		lmMasl.setUIID("Label");

		mMoreDetailsData.addComponent(lMasl);
		mMoreDetailsData.addComponent(lmMasl);

		Label labl = new Label(getFieldLabel().getFssanb() + ":");
		labl.setUIID("TableValueLabel");
		// String concatenation turns a null number into the text "null".
		String fssanb = getTdserv().getFssanb() + ""; 
		Label lmabl = new Label(fssanb);
		lmabl.setUIID("Label");
		mMoreDetailsData.addComponent(labl);
		mMoreDetailsData.addComponent(lmabl);

		Label ldsa = new Label(getFieldLabel().getFdsadp() + ":");
		ldsa.setUIID("TableValueLabel");
		String date = DateUtil.displayDateTime(getTdserv().getFdsadp());
		Label lmdsa = new Label(date);
		lmdsa.setUIID("Label");
		mMoreDetailsData.addComponent(ldsa);
		mMoreDetailsData.addComponent(lmdsa);

		Label lspin = new Label(getFieldLabel().getFdsadr() + ":");
		lspin.setUIID("TableValueLabel");
		date = DateUtil.displayDateTime(getTdserv().getFdsadr());
		Label lmspin = new Label(date);
		lmspin.setUIID("Label");
		mMoreDetailsData.addComponent(lspin);
		mMoreDetailsData.addComponent(lmspin);

		Label lreas = new Label(getFieldLabel().getFsreas() + ":");
		lreas.setUIID("TableValueLabel");
		Label lmreas = new Label(getTdserv().getIdreasDto() != null ? getTdserv().getIdreasDto().getFsreas() : "");
		lmreas.setUIID("Label");
		mMoreDetailsData.addComponent(lreas);
		mMoreDetailsData.addComponent(lmreas);

		Label lsrfl = new Label(getFieldLabel().getFsrsfl() + ":");
		lsrfl.setUIID("TableValueLabel");
		Label lmsrfl = new Label(getTdserv().getIdrsflDto() != null ? getTdserv().getIdrsflDto().getFsrsfl() : "");
		lmsrfl.setUIID("Label");
		mMoreDetailsData.addComponent(lsrfl);
		mMoreDetailsData.addComponent(lmsrfl);

		Label lsolu = new Label(getFieldLabel().getFssolu() + ":");
		lsolu.setUIID("TableValueLabel");
		Label lmsolu = new Label(getTdserv().getIdsoluDto() != null ? getTdserv().getIdsoluDto().getFssolu() : "");
		lmsolu.setUIID("Label");
		mMoreDetailsData.addComponent(lsolu);
		mMoreDetailsData.addComponent(lmsolu);

		Label lsern = new Label(getFieldLabel().getFssern() + ":");
		lsern.setUIID("TableValueLabel");
		Label lmsern = new Label(getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getFssern() : "");
		lmsern.setUIID("Label");
		mMoreDetailsData.addComponent(lsern);
		mMoreDetailsData.addComponent(lmsern);

		Label lsern2 = new Label(getFieldLabel().getFsser3() + ":");
		lsern2.setUIID("TableValueLabel");
		Label lmsern2 = new Label(getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getFsser3() : "");
		lmsern2.setUIID("Label");
		mMoreDetailsData.addComponent(lsern2);
		mMoreDetailsData.addComponent(lmsern2);

		moreDetails.addComponent(mMoreDetailsData);
		return moreDetails;
	}

	public final Label getRouteLabel() {
		String text = getRouteText(getTdserv());
		Label label = new Label(text);
		label.setUIID("Label");
		return label;
	}

	public TsviewExt getShowSparePartsView() {
		return showSparePartsView;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Vector<TsviewExt> getSubViews() {
		// Fetches the service sub-views on every call. It caches the IDDOCU and IDSASP views and
		// points each at this task as parent, so their editors act on this requirement.
		try {			
			Vector<TsviewExt> sub = TsviewExt.getServiceMobileSubViews();
			for (TsviewExt view : sub) {
				if ("IDDOCU".equalsIgnoreCase(view.getIdform())) {
					documentView = view;
					view.setParentDto(getDto());
				}
				if ("IDSASP".equalsIgnoreCase(view.getIdform())) {
					sparePartsView = view;
					view.setParentDto(getDto());
				}
			}
			return sub;
		} catch (IOException e) {
			// An IOException shows an error and exits. The null return leaves both cached views
			// unchanged.
			BRMobileBase.showErrorAndExit(e);
			return null;
		}
	}

	/**
	 * Gets task data
	 * 
	 * @return task
	 */
	public TdservExt getTdserv() {
		return (TdservExt) getDto();
	}

	public final Label getTimeOnRoadLabel() {
		String text = getTimeOnRoadText(getTdserv());
		Label label = new Label(text);
		label.setUIID("Label");
		return label;
	}

	@Override
	public String getTitle() {
		return CustomText.get("FormServisPopis");
	}

	public final Label getWorkLabel() {
		String text = getWorkText(getTdserv());
		Label label = new Label(text);
		label.setUIID("Label");
		return label;
	}

	@Override
	protected boolean isDelAllowed() {
		// Same result as isModAllowed.
		if ( isModAllowed(getTdserv()) ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean isModAllowed() {
		return isModAllowed(getTdserv());
	}

	public boolean isShowSparePartsDialog() {
		return showSparePartsDialog;
	}

	public void selectSparePartEditor() {
		TsviewExt view = getSparePartsView();
		// Points the view at this task before checking editability and form access rights. The
		// selection is cleared before the editor opens.
		view.setParentDto(getDto());
		if (DropDown.isSparePartsEditable(view)
				&& BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, view.getIdform(), view.getFsform())) {
			getView().setSelectedItem(null);
			BRMobileBase.getSm().getEditorComponentFactory().openSparePartEditor(Display.getInstance().getCurrent(), view, false);
		}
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

	public void setTdserv(TdservExt tdserv) {
		setDto(tdserv);
	}
	
}
