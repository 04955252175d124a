/*
 * Creates the editor for each maintenance-planning form and runs the flows that tie a new record
 * to equipment or spare parts. Public entry points get an input method, either from a selection
 * dialog or from a stored default. The select methods then branch on that method to camera
 * scanning, a code typed into a reader dialog, a manual editor, an equipment tree or an NFC
 * dialog. Scanned and typed codes pass through processCodeFromReader and processBarCode into
 * processQrCode. There the 32-character ids after fixed prefixes are cut out, and an EditForm is
 * opened whose editor is seeded with them according to the view's form id.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;
import com.codename1.ui.Command;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.list.DefaultListModel;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.littlemonkey.qrscanner.QRScanner;

import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.CompanyEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.ETextField;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.IEditorComponentFactory;
import sk.quatatra.businessreport.view.MultiButtonListCellRenderer;
import sk.quatatra.businessreport.view.ReadNfcDialog;
import sk.quatatra.businessreport.view.SubsidiaryEditor;
import sk.quatatra.businessreport.view.dialog.SelectEntityDialog;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog.InputMethod;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;
import sk.quatatra.maintplan.view.dialog.SparePartsFromBarcodeDialog;

/**
 * Declares no fields; each flow carries its state in the TsviewExt argument, mostly its parent
 * DTO, and in the forms and dialogs it shows.
 */
public class EditorComponentFactory implements IEditorComponentFactory {
	/**
	 * Only a DetailForm whose detail is a RequirementDetailSql is changed; its code source is set
	 * to null. Any other back form, including null, is left as it is. Called on the manual and
	 * fallback branches of selectSparePartEditor.
	 */
	private void clearCodeSourceInRequirementDetail(Form backForm) {
		if (backForm instanceof DetailForm) {
			AbstractDetail detail = ((DetailForm) backForm).getDetail();
			if (detail instanceof RequirementDetailSql) {
				((RequirementDetailSql) detail).setCodeSource(null);
			}
		}
	}
	/**
	 * Builds one Hashtable per equipment DTO for the picker list: "line1" holds the related
	 * equipment name and "line3" the serial with an "SN: " prefix, so serial A12 becomes "SN:
	 * A12". "dto" holds the object itself, which the list listeners read back to know which row
	 * was chosen. The Vector is presized to the list length.
	 */
	private static Vector<Hashtable<String, Object>> createModelData(List<TdeqbcExt> dtoList) {
		Vector<Hashtable<String, Object>> data = new Vector<Hashtable<String, Object>>(dtoList.size());
		for (TdeqbcExt dto : dtoList) {
			Hashtable<String, Object> item=new Hashtable<String, Object>();
			item.put("Id", dto.getIdeqbc());
			item.put("line1", dto.getIdeqpmDto().getFseqnm());
			item.put("line3", "SN: "+dto.getFssern());
			item.put("dto", dto);
			data.add(item);
		}
		return data;
	}
	/**
	 * Uses a fresh IDSERV mobile view rather than the given one, copies the caller's parent DTO
	 * onto it, and passes the caller's form id as the editor's last argument.
	 */
	private static AbstractEditor createServiceEditor(TsviewExt view, String idpid, String fsrpid, Form backForm, Form parentForm) {
		TsviewExt viewEq = TsviewExt.getMobileViewByFormID("IDSERV");
		viewEq.setParentDto(view.getParentDto());
		return new RequirementEditor(idpid, fsrpid, viewEq, backForm, parentForm, view.getIdform());
	}
	/**
	 * findByBarcode stays null when idpid names an existing record. For a new record it becomes
	 * true when the SHS parts price list setting is on; otherwise the user picks barcode (true) or
	 * manual (false). Cancel shows backForm again and makes this return null, so getEditor then
	 * returns a null editor for IDSASP.
	 */
	private static AbstractEditor createSparePartsEditor(String idpid, String fsrpid, TsviewExt view, Form backForm, Form parentForm) {
		Boolean findByBarcode = null;
		if (idpid == null || idpid.length() == 0) {
			if (TsusetExt.isSHSPartsPriceList()) {
				findByBarcode = true;
			} else {
				CustomDialog dlgCurrency = new CustomDialog("", true);
				Command BarCode = new Command(CustomText.get(
						"BCOffersListItem"));
				Command Manual = new Command(CustomText.get(
						"BCOffersManualItem"));
	
				Command cancel = new Command(CustomText.get(
						"btnCancelPopis")) {
					@Override
					public void actionPerformed(ActionEvent ev) {
						backForm.showBack();
					}
				};
				dlgCurrency.placeButtonCommands(new Command[]{BarCode, Manual, cancel});
	
				// The back key maps to cancel, so it ends in the same null result as pressing
				// cancel.
				dlgCurrency.setBackCommand(cancel);
				// showDialog waits for a command, and the result is compared by identity with the
				// Command objects created above.
				Command result = dlgCurrency.showDialog();
				if (result == BarCode) findByBarcode = true;
				else if (result == Manual) findByBarcode = false;
				else return null;
			}
		}
		return createSparePartsEditor(view, idpid, fsrpid, backForm, parentForm, findByBarcode);
	}
	/**
	 * Overload with reordered arguments that passes findByBarcode on unchanged, including null.
	 */
	private static AbstractEditor createSparePartsEditor(TsviewExt view, String idpid, String fsrpid, Form backForm, Form parentForm, Boolean findByBarcode) {
		view.setParentDto(view.getParentDto());
		return new SparePart2Editor(idpid, fsrpid, view, backForm, parentForm, findByBarcode);
	}
	// the id is the 32 characters following the prefix
	private String getIdFromCode(String code, String param) {
		// Only the first occurrence of the prefix is used. Example: for "IDEQBC" followed by 32
		// characters, pos1 is 6 and substring(6, 38) is returned. If only 31 characters follow,
		// the length 37 is below 38 and null is returned. An absent prefix also gives null.
		if (code.indexOf(param) > -1) {
			int pos1 = code.indexOf(param) + param.length();
			if (code.length() < pos1 + 32) return null;
			return code.substring(pos1, pos1 + 32);
		}
		return null;
	}
	/**
	 * Resolves a raw barcode to equipment. No match shows a message. One match is rewrapped as an
	 * "IDEQBC" code and handed to processQrCode, so both scan paths share the same form-opening
	 * logic. Several matches open a picker list.
	 */
	private void processBarCode(String bcd, final TsviewExt view) {
		final List<TdeqbcExt> eqs = TdeqbcExt.findForBarcode(bcd);
		if (eqs.size() == 0) {
			CustomDialog dlg1 = new CustomDialog(CustomText.get("NieJeVybraneZariadenieHlaska"));
			Command[] ok = new Command[1];
			ok[0] = new Command(CustomText.get("btnOKPopis"));
			dlg1.placeButtonCommands(ok);
			dlg1.setBackCommand(new Command("back"));
			dlg1.showDialog();
		} else if (eqs.size() == 1) {
			processQrCode("IDEQBC"+eqs.get(0).getId(), view);
		} else {
			final CustomDialog dlg1 = new CustomDialog(CustomText.get("DlgSelectEquipment"));
			dlg1.setBackCommand(new Command("back"));
			Vector<Hashtable<String, Object>> data = createModelData(eqs);
			DefaultListModel defModel = new DefaultListModel(data);
			final com.codename1.ui.List cont = new com.codename1.ui.List(defModel);
			cont.setRenderer(new MultiButtonListCellRenderer());
			cont.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					Hashtable item = (Hashtable) cont.getSelectedItem();
					TdeqbcExt eq = (TdeqbcExt) item.get("dto");
					// The picker is disposed before processQrCode so that Display.getCurrent()
					// there returns the underlying form rather than this dialog. That form becomes
					// the back form of the new EditForm.
					dlg1.dispose();
					String fsqrcd="IDEQBC"+eq.getId();
					processQrCode(fsqrcd, view);
				}
			});
			dlg1.addComponent(cont);
			dlg1.showDialog();
		}
	}
	/**
	 * A reader value is treated as a ready QR payload only if it starts with IDEQBC and is longer
	 * than 32 characters. For example, "IDEQBC" plus 32 characters (length 38) goes to
	 * processQrCode, while "12345" or null goes to the barcode lookup.
	 */
	private void processCodeFromReader(String fsqrcd, final TsviewExt view) {
		if (fsqrcd != null && fsqrcd.startsWith("IDEQBC") && fsqrcd.length() > 32) {
			processQrCode(fsqrcd, view);
		} else {
			processBarCode(fsqrcd, view);
		}
	}
	/**
	 * The isQrCodeApp setting selects the scanner: CodeScanner when it is on, the QRScanner
	 * library otherwise. Both pass the scanned text to the barcode lookup. Errors and cancels are
	 * ignored, so nothing opens in those cases.
	 */
	private void processEquipmentFromBarCodeCamera(final TsviewExt view) {
		if (TsusetExt.isQrCodeApp()) {
			ScanResult result = new ScanResult() {
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processBarCode(contents, view);
				}
				public void scanError(int errorCode, String message) {
				}
				public void scanCanceled() {
				}
			};
			CodeScanner.getInstance().scanBarCode(result);
		} else {
			ScanResult result = new ScanResult() {
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processBarCode(contents, view);
				}
				public void scanError(int errorCode, String message) {
				}
				public void scanCanceled() {
				}
			};
			QRScanner.scanBarCode(result);
		}
	}
	/**
	 * Both pressing enter in the field and pressing OK process the typed code.
	 */
	private void processEquipmentFromBarCodeReader(final TsviewExt view) {
		final CustomDialog d = new CustomDialog(CustomText.get("FormZariadeniePopis"));
		final ETextField field=new ETextField();
		field.setEnterPressedListener(new EnterPressedListener() {
			public void enterPressed() {
				// The pressed flag lets only the first enter event dispose the dialog and process
				// the code; later events return at once.
				if (field.isPressed()) return;
				field.setPressed(true);
				d.dispose();
				processCodeFromReader(field.getText(), view);
			};
		});
		d.getContentPane().addComponent(field);
		Command cmdOK=new Command(CustomText.get("btnOKPopis"));
		Command cmdCancel=new Command(CustomText.get("btnCancelPopis"));
		d.placeButtonCommands(new Command[]{cmdOK, cmdCancel});
		d.setBackCommand(cmdCancel);
		// callSerially defers native editing until the dialog has finished showing, so text input
		// starts on the field as soon as the dialog appears.
		d.addShowListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Display.getInstance().callSerially(new Runnable() {
					public void run() {
						Display.getInstance().editString(
								field,
								field.getMaxSize(),
								field.getConstraint(),
								field.getText()
						);
					}
				});
			}
		});
		// Reached when OK closes the dialog; the enter path has already processed the code itself
		// after disposing the dialog.
		if (d.showDialog() == cmdOK) {
			processCodeFromReader(field.getText(), view);
		}
	}
	/**
	 * Same choice of scanner as the barcode camera, but the scanned text goes straight to
	 * processQrCode because it is expected to carry the prefixed ids itself.
	 */
	private void processEquipmentFromQrCodeCamera(final TsviewExt view) {
		if (TsusetExt.isQrCodeApp()) {
			ScanResult result = new ScanResult() {
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processQrCode(contents, view);
				}
				public void scanError(int errorCode, String message) {
				}
				public void scanCanceled() {
				}
			};
			CodeScanner.getInstance().scanQRCode(result);
		} else {
			ScanResult result = new ScanResult() {
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processQrCode(contents, view);
				}
				public void scanError(int errorCode, String message) {
				}
				public void scanCanceled() {
				}
			};
			QRScanner.scanQRCode(result);
		}
	}
	/**
	 * Extracts up to four prefixed ids. A null or blank code leaves them all null, so no branch
	 * below opens anything. The view's form id, compared case-insensitively, picks the branch.
	 * Every branch needs an IDEQBC id and shows the form only when an editor was created. A form
	 * id not handled here does nothing.
	 */
	public void processQrCode(String fsqrcd, final TsviewExt view) {
		String ideqbc = null ;
		String ideqcm = null ;
		String ercdid = null ;
		String idtcpr = null;
		if (fsqrcd == null || fsqrcd.trim().length() <= 0) {
		} else {
			ideqbc = getIdFromCode(fsqrcd, "IDEQBC");
			ercdid = getIdFromCode(fsqrcd, "IDERCD");
			idtcpr = getIdFromCode(fsqrcd, "IDTCPR");
			ideqcm = getIdFromCode(fsqrcd, "IDEQCM");
		}
		if (view.getIdform().equalsIgnoreCase("IDSERV")) {
			if (ideqbc == null) {
			} else {
				// IDSERV and IDDIAG build a fresh mobile view and read the equipment record to use
				// as its parent DTO. IDSLOC and IDEQMV reuse the given view and pass only id
				// strings.
				TsviewExt viewMobile = TsviewExt.getMobileViewByFormID("IDSERV");
				TdeqbcExt eq = TdeqbcExt.read(ideqbc);
				viewMobile.setParentDto(eq);
				EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), viewMobile, null, false);
				if (fmEdit.getEditor() != null) {
					// The casts assume the editor built for an IDSERV view is a RequirementEditor,
					// which is what getEditor returns for that form id.
					if (ideqbc != null) ((RequirementEditor) fmEdit.getEditor()).setTdeqbcAndApply(eq);
					if (ercdid != null) ((RequirementEditor) fmEdit.getEditor()).setIdercd(ercdid);
					if (ideqcm != null) ((RequirementEditor) fmEdit.getEditor()).setIdeqcm(ideqcm);
					fmEdit.show();
				}
			}
		}
		if (view.getIdform().equalsIgnoreCase("IDDIAG")) {
			if (ideqbc == null) {
			} else {
				{
					TsviewExt viewMobile = TsviewExt.getMobileViewByFormID("IDDIAG");
					TdeqbcExt eq = TdeqbcExt.read(ideqbc);
					viewMobile.setParentDto(eq);
					EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), viewMobile, null, false);
					if (fmEdit.getEditor() != null) {
						if (ideqbc != null) {
							// In the IDDIAG branch, the equipment and the IDTCPR id are applied
							// only together. Without an IDTCPR id the editor opens without either.
							if (idtcpr != null) {
								((DiagnosticLogEditor) fmEdit.getEditor()).setTdeqbcAndApply(eq);
								((DiagnosticLogEditor) fmEdit.getEditor()).setIdtcpr(idtcpr);
							}
						}
						fmEdit.show();
					}
				}
			}
		}
		if (view.getIdform().equalsIgnoreCase("IDSLOC")) {
			if (ideqbc == null) {
			} else {
				{
					TsviewExt viewMobile = view;
					EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), viewMobile, null, false);
					if (fmEdit.getEditor() != null) {
						if (ideqbc != null) ((PointOfProblemEditor) fmEdit.getEditor()).setIdeqbc(ideqbc);
						if (ideqcm != null) ((PointOfProblemEditor) fmEdit.getEditor()).setIdeqcm(ideqcm);
						fmEdit.show();
					}
				}
			}
		}
		if (view.getIdform().equalsIgnoreCase("IDEQMV")) {
			if (ideqbc == null) {
			} else {
				{
					TsviewExt viewMobile = view;
					EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), viewMobile, null, false);
					if (fmEdit.getEditor() != null) {
						if (ideqbc != null) ((EquipmentReplaceEditor) fmEdit.getEditor()).setIdeqbc(ideqbc);
						fmEdit.show();
					}
				}
			}
		}
	}
	/**
	 * The three spare-part scan methods differ only in the CodeSource passed to
	 * SparePartsFromBarcodeDialog. Each uses the current form, the user's language and the TDSPAR
	 * caption.
	 */
	private void processSparePartFromBarCodeCamera(TsviewExt view) {
		SparePartsFromBarcodeDialog dlg = new SparePartsFromBarcodeDialog(Display.getInstance().getCurrent(), view, SessionData.getUserLanguage(), SparePartsFromBarcodeDialog.CodeSource.barCamera);
		dlg.setTitle(CustomText.get("TDSPAR"));
		dlg.showDialog();
	}
	private void processSparePartFromBarCodeReader(TsviewExt view) {
		SparePartsFromBarcodeDialog dlg = new SparePartsFromBarcodeDialog(Display.getInstance().getCurrent(), view, SessionData.getUserLanguage(), SparePartsFromBarcodeDialog.CodeSource.scanner);
		dlg.setTitle(CustomText.get("TDSPAR"));
		dlg.showDialog();
	}
	private void processSparePartFromQrCodeCamera(TsviewExt view) {
		SparePartsFromBarcodeDialog dlg = new SparePartsFromBarcodeDialog(Display.getInstance().getCurrent(), view, SessionData.getUserLanguage(), SparePartsFromBarcodeDialog.CodeSource.qrCamera);
		dlg.setTitle(CustomText.get("TDSPAR"));
		dlg.showDialog();
	}
	/**
	 * Opens an editor for one of the given equipment records. With zero it shows a message, with
	 * one it opens directly, and with several it opens a picker. Unlike processQrCode, it sets the
	 * chosen equipment as parent on the passed view itself. The parent is set before the picker is
	 * disposed and the EditForm is built.
	 */
	public static void selectEquipment(final List<TdeqbcExt> eqs, final TsviewExt view) {
		if (eqs.size() == 0) {
			CustomDialog dlg1 = new CustomDialog(CustomText.get("NieJeVybraneZariadenieHlaska"));
			Command[] ok = new Command[1];
			ok[0] = new Command(CustomText.get("btnOKPopis"));
			dlg1.placeButtonCommands(ok);
			dlg1.setBackCommand(new Command("back"));
			dlg1.showDialog();
		} else if (eqs.size() == 1) {
			view.setParentDto(eqs.get(0));
			EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), view, null, false);
			if (fmEdit.getEditor() != null) {
				fmEdit.show();
			}
		} else {
			final CustomDialog dlg1 = new CustomDialog(CustomText.get("DlgSelectEquipment"));
			dlg1.setBackCommand(new Command("back"));
			Vector<Hashtable<String, Object>> data = createModelData(eqs);
			DefaultListModel defModel = new DefaultListModel(data);
			final com.codename1.ui.List cont = new com.codename1.ui.List(defModel);
			cont.setRenderer(new MultiButtonListCellRenderer());
			cont.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					Hashtable item = (Hashtable) cont.getSelectedItem();
					TdeqbcExt eq = (TdeqbcExt) item.get("dto");
					view.setParentDto(eq);
					dlg1.dispose();
					EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), view, null, false);
					if (fmEdit.getEditor() != null) {
						fmEdit.show();
					}
				}
			});
			dlg1.addComponent(cont);
			dlg1.showDialog();
		}
	}
	/**
	 * Chooses the editor class by case-insensitive form id. An unknown id throws a
	 * RuntimeException naming it. For IDCBOP, a null idpid gives the combined contact and company
	 * editor. Otherwise fsform chooses: FMCOMP gives ContactEditor and FMCONT gives CompanyEditor.
	 * Any other fsform leaves the editor null, as does a cancelled IDSASP choice.
	 */
	@Override
	public
			AbstractEditor getEditor(String idpid, TsviewExt view,
					String fsrpid, boolean multiselect, Form backForm,
					Form parentForm) {
		AbstractEditor editor = null;
		if (view.getIdform().equalsIgnoreCase("IDCOMP")) editor = new CompanyEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDCONT")) editor = new ContactEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDSUBS")) editor = new SubsidiaryEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDCBOP")) {
			if (idpid == null) {
				editor = new ContactCompanyEditor(idpid, fsrpid, view, backForm, parentForm);
			} else if (view.getFsform().equalsIgnoreCase("FMCOMP")) {
				editor = new ContactEditor(idpid, fsrpid, view, backForm, parentForm);
			} else if (view.getFsform().equalsIgnoreCase("FMCONT")) {
				editor = new CompanyEditor(idpid, fsrpid, view, backForm, parentForm);
			}
		}
		else if (view.getIdform().equalsIgnoreCase("IDEQBC")) editor = new EquipmentEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDSERV")) {
			editor = new RequirementEditor(idpid, fsrpid, view, backForm, parentForm);
		}
		else if (view.getIdform().equalsIgnoreCase("IDSWRK")) editor = new WorksheetEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("FMSWR2")) editor = new WorksheetEditorNewSheet(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("FMSWR5")) editor = new WorksheetEditorFinishSheets(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDMNGR")) editor = new ManagerEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDSASP")) editor = createSparePartsEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDINVT")) editor = new StocktakingItemEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDDIAG")) editor = new DiagnosticLogEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDQLTY")) editor = new QualityEditor(idpid, fsrpid, view, backForm, parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDSLOC")) editor = new PointOfProblemEditor(idpid, fsrpid, view, backForm ,parentForm);
		else if (view.getIdform().equalsIgnoreCase("IDEQMV")) editor = new EquipmentReplaceEditor(idpid, fsrpid, view, backForm, parentForm);
		else throw new RuntimeException("getEditor for: "+view.getIdform()+" not implemented.");
		return editor;
	}
	/**
	 * Each item uses the enum name as both value and id next to its localized label; list order
	 * sets the order in which the options are offered.
	 */
	@Override
	public Vector<SelectItem> getInputMethods() {
		Vector<SelectItem> inputMethods = new Vector<SelectItem>();
		inputMethods.add(new SelectItem(CustomText.get("btnBarCodeReader"), InputMethod.barcodeReader.toString(), InputMethod.barcodeReader.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnQrCodeCamera"), InputMethod.qrCodeCamera.toString(), InputMethod.qrCodeCamera.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnBarCodeCamera"), InputMethod.barcodeCamera.toString(), InputMethod.barcodeCamera.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnThroughStructure"), InputMethod.throughStructure.toString(), InputMethod.throughStructure.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnManual"), InputMethod.manual.toString(), InputMethod.manual.toString(), null, null));
		return inputMethods;
	}
	@Override
	public Vector<SelectItem> getSparePartsInputMethods() {
		Vector<SelectItem> inputMethods = new Vector<SelectItem>();
		inputMethods.add(new SelectItem(CustomText.get("btnBarCodeReader"), InputMethod.barcodeReader.toString(), InputMethod.barcodeReader.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnQrCodeCamera"), InputMethod.qrCodeCamera.toString(), InputMethod.qrCodeCamera.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnBarCodeCamera"), InputMethod.barcodeCamera.toString(), InputMethod.barcodeCamera.toString(), null, null));
		inputMethods.add(new SelectItem(CustomText.get("btnManual"), InputMethod.manual.toString(), InputMethod.manual.toString(), null, null));
		return inputMethods;
	}
	@Override
	public boolean hasSpecialRight(TsviewExt view) {
		if (view.getIdform().equalsIgnoreCase("IDSERV")) {
			String fsfunc = TsuusrExtMP.getTsuusr(SessionData.getUserLoginName()).getFsfunc();
			if ("S".equals(fsfunc)||"O".equals(fsfunc)||"M".equals(fsfunc)||"E".equals(fsfunc)) return true;
		}
		if (view.getIdform().equalsIgnoreCase("IDDOCU")) {
			String fsfunc = TsuusrExtMP.getTsuusr(SessionData.getUserLoginName()).getFsfunc();
			if ("S".equals(fsfunc)||"O".equals(fsfunc)||"M".equals(fsfunc)||"E".equals(fsfunc)) return true;
		}
		if (view.getIdform().equalsIgnoreCase("IDSASP")) {
			String fsfunc = TsuusrExtMP.getTsuusr(SessionData.getUserLoginName()).getFsfunc();
			if ("S".equals(fsfunc)) return true;
		}
		if (view.getIdform().equalsIgnoreCase("IDDIAG")) {
			return AccessRight.hasAccessRight(
					AccessRight.DIAGNOSTIC_LOG_MODIFY);
		}
		return false;
	}
	@Override
	public void openDiagnosticLog(Form backForm, TsviewExt view,
			boolean addRequestDefaultAction) {
		SelectInputMethodDialog dlg = new SelectInputMethodDialog(addRequestDefaultAction, true, true, true, true);
		com.codename1.ui.Command result = dlg.showDialog();
		InputMethod inputMethod = dlg.getInputMethod(result);
		selectDiagnosticLog(backForm, view, inputMethod);
	}
	@Override
	public void openEntityEditor(Form backForm, TsviewExt view) {
	}
	@Override
	public void openServiceEditor(Form backForm, TsviewExt view, boolean addRequestDefaultAction) {
		SelectInputMethodDialog dlg = new SelectInputMethodDialog(addRequestDefaultAction, true, true, true, true);
		com.codename1.ui.Command result = dlg.showDialog();
		SelectInputMethodDialog.InputMethod inputMethod = dlg.getInputMethod(result);
		selectServiceEditor(backForm, view, inputMethod);
	}
	@Override
	public void openServiceEditor(Form backForm, TsviewExt view,
			boolean addRequestDefaultAction, boolean selectMethod) {
		SelectInputMethodDialog.InputMethod inputMethod = null;
		if (selectMethod || ApplicationSettings.getAddRequestDefaultAction() == null) {
			SelectInputMethodDialog dlg = new SelectInputMethodDialog(addRequestDefaultAction, true, true, true, true);
			com.codename1.ui.Command result = dlg.showDialog();
			inputMethod = dlg.getInputMethod(result);
		} else {
			inputMethod = ApplicationSettings.getAddRequestDefaultAction();
		}
		selectServiceEditor(backForm, view, inputMethod, view.getParentDto());
	}
	@Override
	public void openSparePartEditor(Form backForm, TsviewExt view, boolean addSparePartDefaultAction) {
		SelectInputMethodDialog.InputMethod inputMethod = null;
		if (addSparePartDefaultAction || ApplicationSettings.getAddSparePartDefaultAction() == null) {
			SelectInputMethodDialog dlg = new SelectInputMethodDialog(false, false, true, true, true);
			dlg.setTitle(CustomText.get("TDSPAR"));
			com.codename1.ui.Command result = dlg.showDialog();
			inputMethod = dlg.getInputMethod(result);
		} else {
			inputMethod = ApplicationSettings.getAddSparePartDefaultAction();
		}
		selectSparePartEditor(backForm, view, inputMethod);
	}
	@Override
	public void selectDiagnosticLog(Form backForm, TsviewExt view, InputMethod inputMethod) {
		switch (inputMethod) {
		case qrCodeCamera:
			processEquipmentFromQrCodeCamera(view);
			break;
		case barcodeCamera:
			processEquipmentFromBarCodeCamera(view);
			break;
		case barcodeReader:
			processEquipmentFromBarCodeReader(view);
			break;
		case manual:
			view.setParentDto(null);
			EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), view, null, false);
			if (fmEdit.getEditor() != null) fmEdit.show();
			break;
		case throughStructure:
			SelectEquipmentTreeForm selEqForm = new SelectEquipmentTreeForm(Display.getInstance().getCurrent(), view);
			selEqForm.show();
			break;
		case nfc:
			ReadNfcDialog dialog1 = new ReadNfcDialog(backForm, view);
			dialog1.showDialog();
			break;
		default:
			backForm.showBack();
			break;
		}
	}
	@Override
	public void selectEntityEditor(Form backForm, TsviewExt view, SelectEntityDialog.Entity entity, CalObj dialogBO) {
	}
	@Override
	public void selectServiceEditor(Form backForm, TsviewExt view,
			SelectInputMethodDialog.InputMethod inputMethod) {
		selectServiceEditor(backForm, view, inputMethod, null);
	}

	/**
	 * Same dispatch as selectDiagnosticLog, except that manual sets the given parent, which may be
	 * null, before building the EditForm.
	 */
	public void selectServiceEditor(Form backForm, TsviewExt view,
			SelectInputMethodDialog.InputMethod inputMethod, IPersistence parent) {
		switch (inputMethod) {
		case qrCodeCamera:
			processEquipmentFromQrCodeCamera(view);
			break;
		case barcodeCamera:
			processEquipmentFromBarCodeCamera(view);
			break;
		case barcodeReader:
			processEquipmentFromBarCodeReader(view);
			break;
		case manual:
			view.setParentDto(parent);
			EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), view, null, false);
			if (fmEdit.getEditor() != null) fmEdit.show();
			break;
		case throughStructure:
			SelectEquipmentTreeForm selEqForm = new SelectEquipmentTreeForm(Display.getInstance().getCurrent(), view);
			selEqForm.show();
			break;
		case nfc:
			ReadNfcDialog dialog1 = new ReadNfcDialog(backForm, view);
			dialog1.showDialog();
			break;
		default:
			backForm.showBack();
			break;
		}
	}
	/**
	 * Scan methods open SparePartsFromBarcodeDialog. Manual first clears the detail's code source
	 * and any Tssasp on a TdservExt parent, then opens the editor. Every other method, including
	 * throughStructure and nfc, clears the code source and returns to backForm.
	 */
	@Override
	public void selectSparePartEditor(Form backForm, TsviewExt view, InputMethod inputMethod) {
		switch (inputMethod) {
		case qrCodeCamera:
			processSparePartFromQrCodeCamera(view);
			break;
		case barcodeCamera:
			processSparePartFromBarCodeCamera(view);
			break;
		case barcodeReader:
			processSparePartFromBarCodeReader(view);
			break;
		case manual:
			clearCodeSourceInRequirementDetail(backForm);
			if (view.getParentDto() != null) {
				if (view.getParentDto() instanceof TdservExt) {
					((TdservExt) view.getParentDto()).setTssasp(null);
				}
			}
			EditForm fmEdit = new EditForm(Display.getInstance().getCurrent(), view, null, false);
			if (fmEdit.getEditor() != null) fmEdit.show();
			break;
		default:
			clearCodeSourceInRequirementDetail(backForm);
			backForm.showBack();
			break;
		}
	}
}
