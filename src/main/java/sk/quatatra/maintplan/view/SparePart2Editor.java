/*
 * Edits one spare-part line of a service record, where a part may be picked from warehouse stock
 * (price-list mode) or typed in by hand, and writes the matching stock issue documents when a
 * released quantity is entered. createValueEditor builds and wires the fields. newValue copies
 * stock data from the picked item and keeps the FNPFCN and FNOFCN quantities consistent. validate
 * and validateReleasedAmount check the quantities against stock. save then finds or creates an
 * issue card, inserts or updates the record (splitting it in two when only part of the quantity is
 * released) and adds an issue card item. The shared flags setup, isNew and validateReleasedAmount
 * decide which defaults and checks run and when.
 */
package sk.quatatra.maintplan.view;

import com.codename1.components.SpanLabel;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.FocusListener;
import com.codename1.ui.layouts.BorderLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.EditorTextFieldKeySwitch;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IEditorTextField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.MultiSelectTreeField;
import sk.quatatra.businessreport.view.MultiSelectTreeModel;
import sk.quatatra.maintplan.data.LookupDataSpecReturn;
import sk.quatatra.maintplan.data.dto.StockInfo;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TdstckExt;
import sk.quatatra.maintplan.data.dto.TdstdoExt;
import sk.quatatra.maintplan.data.dto.TdstitExt;
import sk.quatatra.maintplan.data.dto.TdwarhExt;
import sk.quatatra.maintplan.data.dto.TssaspExt;

/**
 * Editor form for one TssaspExt record; it also listens for value changes from its own fields and
 * for focus loss on the FNOFCN field, and both drive cross-field updates and stock validation.
 */
public class SparePart2Editor extends AbstractEditor implements IValueChangeListener, FocusListener {

	public static String FORM_NAME = "FMSASP";
	
	/**
	 * Single-selection warehouse lookup; it is enabled only in price-list mode, and the price-list
	 * lookup listens to it so a warehouse change reaches its ":IDWARH" filter.
	 */
	private MultiSelectField warhouse = null;
	/**
	 * Stock item lookup, created only in price-list mode; when it is absent, name, unit and price
	 * are typed in by hand.
	 */
	private FilteredMultiSelectField priceListItem = null;
	private EditorTextField name = null; 
	private EditorTextField code = null;
	private EditorTextField internalCode = null;
	private EditorTextField unit = null;
	private EditorTextField location = null;
	private EditorTextField purchasePrice = null;
	private EditorTextField warehouseAmount = null;
	/**
	 * Bound to FNPFCN; it is declared through the interface so iOS can use the key-switch text
	 * field instead.
	 */
	private IEditorTextField amount = null;
	/**
	 * Bound to FNOFCN; with the stock-out right this is the quantity written to the issue card
	 * item, and without the right it is held at "0" and read-only.
	 */
	private IEditorTextField releasedAmount = null;
	private EditorTextArea note = null;
	/**
	 * Hidden field holding the IDSPAR of the picked stock item; newValue fills it and
	 * createNewIssueCardItem reads it.
	 */
	private EditorTextField idspar = null;
	private EditorDateField fdsadp = null;
	/**
	 * Hidden field holding the issue card id for the current save; save fills it before the record
	 * statement is built and clears it for the remainder row of a split.
	 */
	private EditorTextField idstdo = null;
	private MultiSelectTreeField ideqcm = null;
	private EditorTextField fssern = null;
	private EditorTextField fnsmst = null;
	private EditorTextField fnsmfs = null;
	private EditorTextField fscmpb = null;
	private EditorTextField fnequi = null;
	
	private boolean isPriceListItem = false;
	private boolean isNew = false;
	/**
	 * True when a new record copied quantities from the parent service's TssaspExt; the first
	 * price-list selection then keeps those quantities instead of defaulting them to 1, and
	 * schedules validation.
	 */
	private boolean setup = false;
	/**
	 * Set by newValue in setup mode and consumed by the show listener, so the stock check runs
	 * once the form is visible rather than during construction.
	 */
	private boolean validateReleasedAmount = false;
	private boolean needsRefreshAfterSave = true;
	
	/**
	 * Search text taken from a barcode scan; openFirstComboWithEmptyValue uses it to pre-filter
	 * the price-list lookup.
	 */
	private String codeFromScanner = null;
	private boolean canDoStockOut;
	
	/**
	 * Lookup fields in creation order (warehouse before price list), so
	 * openFirstComboWithEmptyValue opens the warehouse first when both are empty.
	 */
	private List<MultiSelectField> combos;

	/**
	 * An existing record is loaded by editorName, and price-list mode is then inferred from a
	 * non-empty IDSPAR; for a new record the caller's flag decides, and setParentData may copy
	 * quantities from the parent service.
	 */
	public SparePart2Editor(String editorName, String viewName, Tsview view, Form backForm, Form newForm, Boolean isPriceListItem) {
		super(editorName, viewName, view, backForm, newForm);
		setFormName(FORM_NAME);
		
		this.setLayout(new BorderLayout());
		
		// Read once here; it decides whether FNOFCN is editable, whether defaults set it, and
		// whether save creates issue documents.
		this.canDoStockOut = AccessRight.hasAccessRight(AccessRight.CAN_DO_STOCK_OUT);
		
		if (editorName != null) {
			setTssasp(TssaspExt.read(editorName));
			setFormTitle(getTitleEdit());
			this.isPriceListItem = (getTssasp().getIdspar() != null && getTssasp().getIdspar().length() > 0);
			this.isNew = false;
		}
		else {
			this.isPriceListItem = isPriceListItem;
			this.isNew = true;
			setTssasp(new TssaspExt());
			setParentData();
			setFormTitle(getTitleNew());
		}
		
		// Fields must be built before setupDataForEdit, which dereferences warhouse and
		// priceListItem, and those are assigned only in createValueEditor.
		addComponent(BorderLayout.CENTER, createFieldsForm(12, 2));
		addComponent(BorderLayout.SOUTH, createButtonsPane());
		
		// Hidden fields are added after the visible form, so they carry values into the statements
		// without appearing in the field layout.
		addIdservField();
		
		// New records run this only when setParentData copied parent data, so fresh blank records
		// skip the pre-selection.
		if (!this.isNew || setup) {
			setupDataForEdit();
		}
		
		// The listener is added to newForm, so the deferred validation fires the next time that
		// form is shown and then clears its flag.
		newForm.addShowListener(new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (validateReleasedAmount) {
					validateReleasedAmount = false;
					validateReleasedAmount();
				}
			}
		});
		

	}
	
	/**
	 * Creates the hidden, unlisted fields IDSERV, FDSADP, IDSPAR and IDSTDO; the last two skip
	 * validation because they start empty and are filled only by code.
	 */
	private void addIdservField() {
		EditorTextField idserv = new EditorTextField(getTssasp().getIdserv(), new FormField(new Tsffdf()));
		addFormValue("IDSERV", idserv);
		
		EditorDateField edfdsadp = new EditorDateField(getTssasp().getFdsadp(), new FormField(new Tsffdf()), true);
		addFormValue("FDSADP", edfdsadp);
		fdsadp = edfdsadp;
		
		EditorTextField idspar = new EditorTextField("", new FormField(new Tsffdf()));
		addFormValue("IDSPAR", idspar);
		idspar.setSkipValidation(true);
		this.idspar = idspar;
		
		EditorTextField idstdo = new EditorTextField("", new FormField(new Tsffdf()));
		addFormValue("IDSTDO", idstdo);
		idstdo.setSkipValidation(true);
		this.idstdo = idstdo;
	}

	// Replaces the run of '?' characters in the format with the (optionally zero-padded) number
	private static String constructNumber(int fnexnb, String fsexnb, boolean addZeros) {
		String num = ""+fnexnb;
		
		int first = fsexnb.indexOf("?");
		int last = fsexnb.lastIndexOf("?");
		int len = last-first+1;
		
		if (num.length() > len) {
			num = num.substring(num.length()-len);
		}

		if (addZeros) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < len-num.length(); i++) {
				builder.append("0");
			}
			num = builder.toString()+num;
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append(fsexnb.substring(0, first));
		builder.append(num);
		if (fsexnb.length() > last+1) {
			builder.append(fsexnb.substring(last+1));
		}
		return builder.toString();
	}
	
	/**
	 * Inserts a new TDSTDO issue card of type "V" for the service and warehouse and returns its
	 * generated id. The number comes from the central counter or from the warehouse's own counter,
	 * depending on the stock-counting setting.
	 */
	private String createNewIssueCard(String idserv, String idwarh) {
		
		Tduser user = null;
		
		try {
			user = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			// If the user cannot be read, this shows the error and exits, because the card needs
			// the user's name for FSDELU.
			BRMobileBase.showErrorAndExit(e);
		}
		
		String fsdstdoNum = null;
		
		if (TsusetExt.isCentralStockCounting()) {
			// The document number is the current counter plus one; the counter itself is raised
			// only after the insert below.
			fsdstdoNum = constructNumber(TsusetExt.getNumberEx()+1, TsusetExt.getNumberFormatEx(), true);
		} else {
			TdwarhExt warh = TdwarhExt.read(idwarh);
			fsdstdoNum = constructNumber(warh.getFnexnb()+1, warh.getFsexnb(), true);
		}
		
		
		
		// One timestamp string is used for the document date, insert date and last-update date, so
		// all three match.
		String fdstdo = DateUtil.dateToString(new Date());
		String fsdocn = fsdstdoNum;
		String fstype = "V";
		String fdinst = fdstdo;
		String idstdo = Utility.generateId("TDSTDO");
		
		String idinsu = SessionData.getUserId();
		String fdlupd = fdstdo;
		String fbdele = "0";
		String fsdelu = user.getFsunam();
		
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT ");
		builder.append("INTO TDSTDO");
		builder.append("(IDSERV, IDWARH, FDSTDO, FSDOCN, FSTYPE, IDINSU, FDINST, FBDELE, FDLUPD, FSDELU, IDSTDO) ");
		builder.append(" VALUES ");
		builder.append("('%s', '%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')");
		
		// Each value sits inside a quoted '%s' literal, so every value passes through
		// escapeLiteral first.
		String statement = Utility.stringFormat(builder.toString(), new String[] {
				escapeLiteral(idserv), escapeLiteral(idwarh), escapeLiteral(fdstdo), escapeLiteral(fsdocn), escapeLiteral(fstype),
				escapeLiteral(idinsu), escapeLiteral(fdinst), escapeLiteral(fbdele), escapeLiteral(fdlupd), escapeLiteral(fsdelu), escapeLiteral(idstdo)
		});
		
		TdstdoExt tdstdo = new TdstdoExt(idstdo);
		DatabaseHelper.execute(statement.toString());
		
		// The same setting is checked again so that the counter that is raised is the one the
		// number was built from.
		if (TsusetExt.isCentralStockCounting()) {
			TsusetExt.increaseNumberEx();
		}
		else {
			TdwarhExt.increaseFnexnb(idwarh);
		}
				
		return idstdo;
	}
	
	/**
	 * Inserts one TDSTIT issue item under card idstdo, with values taken from the current field
	 * contents, so it must run while the fields still hold the quantities for this row.
	 */
	private void createNewIssueCardItem(String idstdo, String idsasp) {
		
		Tduser user = null;
		
		try {
			user = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		// IDSPAR comes from the hidden field that newValue filled from the picked stock item, not
		// from the record DTO.
		String idspar = this.idspar.getText();
		String fnstcn = ""+releasedAmount.getValue();
		String fcdpf1 = ""+purchasePrice.getValue();
		String fnincn = ""+amount.getValue();
		String idasp = idsasp;
		String note = this.note.getText();
		String fstype = "V";
		
		String fdstit = DateUtil.dateToString(new Date());
		String idstit = Utility.generateId(TdstitExt.TABLE_NAME);
		
		String idinsu = SessionData.getUserId();
		String fdlupd = fdstit;
		String fbdele = "0";
		String fsdelu = user.getFsunam();
		String ideqcm = this.ideqcm.getValue();
		String fssern = this.fssern.getValue();
		
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT ");
		builder.append("INTO TDSTIT");
		builder.append("(IDSTDO, IDSPAR, FNSTCN, FCDPF1, FNINCN, IDSASP, FSNOTE, FSTYPE, IDINSU, FDINST, FBDELE, FDLUPD, FSDELU, IDSTIT, IDEQCM, FSSERN) ");
		builder.append(" VALUES ");
		builder.append("('%s', '%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')");
		
		String statement = Utility.stringFormat(builder.toString(), new String[] {
				escapeLiteral(idstdo), escapeLiteral(idspar), escapeLiteral(fnstcn), escapeLiteral(fcdpf1), escapeLiteral(fnincn),
				escapeLiteral(idasp), escapeLiteral(note), escapeLiteral(fstype), escapeLiteral(idinsu), escapeLiteral(fdstit),
				escapeLiteral(fbdele), escapeLiteral(fdlupd), escapeLiteral(fsdelu), escapeLiteral(idstit), escapeLiteral(ideqcm), escapeLiteral(fssern)
		});
		
		TdstdoExt tdstdo = new TdstdoExt(idstit);
		DatabaseHelper.execute(statement.toString(), tdstdo, DatabaseHelper.LOG_MESSAGE_INSERT, false, null);
		
	}
	
	// Doubles single quotes so the value can be placed inside a quoted SQL string literal
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Adds the issue item only with the stock-out right and a non-zero released quantity, then
	 * refreshes the card; it relies on save having already put the card id into the hidden idstdo
	 * field.
	 */
	private void createNewIssueCardItemIfAllowed(double releasedAmount) {
		if (canDoStockOut && releasedAmount != 0) {
			createNewIssueCardItem(idstdo.getText(), this.getTssasp().getIdsasp());
			TdstdoExt.updateIssueCard(idstdo.getText());
		}
	}
	
	/**
	 * Returns the id of the parent service's IDEQBC DTO, or null when there is no TdservExt parent
	 * or that DTO is missing.
	 */
	private String getIdeqbc() {
		TdservExt tdserv = getTdserv();
		
		if (tdserv != null && tdserv.getIdeqbcDto() != null) {
			return tdserv.getIdeqbcDto().getId();
		} else {
			return null;
		}
	}

	/**
	 * Blank or null text counts as 0, and a comma is read as the decimal point ("1,5" gives 1.5);
	 * text is parsed as a float and then widened to double.
	 */
	private static double getNumber(IEditorField field) {
		if (field.getText() != null && !"".equalsIgnoreCase(field.getText().trim())) {
			return Float.parseFloat(field.getText().replace(',', '.'));
		}
		return 0;
	}

	private TdservExt getTdserv() {
		if (this.getView().getParentDto() != null && this.getView().getParentDto() instanceof TdservExt) {
			return (TdservExt)this.getView().getParentDto();
		}
		
		return null;
	}
	
	private TssaspExt getTssasp() {
		return (TssaspExt)this.getDto();
	}

	/**
	 * True when FNPFCN is non-zero but FNOFCN is still zero; for existing records this also
	 * decides whether saving is enabled.
	 */
	private boolean isRequiredButNotReleased() {
		return ((getTssasp().getFnpfcn() != 0) && (getTssasp().getFnofcn() == 0));
	}

	/**
	 * Picks the IDEQCM value after a stock item is chosen. If both the item's value and the
	 * service's are set and differ, a Yes/No dialog chooses: Yes takes the service value, No takes
	 * the item's, and back changes nothing. If only the service value is set it is used, if both
	 * match the item's is used, and if only the item's is set nothing changes here.
	 */
	private void setIdeqcm() {
		
		if (this.ideqcm == null) {
			return;
		}
		
		String selItemEx = priceListItem.getLookupData().getColumnValue(priceListItem.getValue(), ((SelectItem) priceListItem.getSelectedValues().get(0)).getLabel(), FieldLabel.IDEQCM);
		String selItemTs = getTdserv().getIdeqcm();
		
		if ((selItemEx != null && selItemEx.trim().length() > 0) && (selItemTs != null && selItemTs.trim().length() > 0) && (!selItemEx.equalsIgnoreCase(selItemTs))) {

			CustomDialog cd = new CustomDialog("");
			String strPopis = CustomText.get("PositionDiffPopis");
			SpanLabel popis = new SpanLabel(strPopis);
			cd.getContentPane().addComponent(popis);
			Command cmdYes = new Command(CustomText.get("brpBtnYes"));
			Command cmdNo = new Command(CustomText.get("brpBtnNo"));
			cd.placeButtonCommands(new Command[]{cmdYes, cmdNo});
			cd.setBackCommand(new Command("back"));

			Command showDialog = cd.showDialog();

			if (showDialog == cmdYes) {
				// The NoListeners setter keeps this choice from firing newValue again.
				ideqcm.setSelectedItemsNoListeners(new String[]{selItemTs});
			} else if (showDialog == cmdNo) {
				ideqcm.setSelectedItemsNoListeners(new String[]{selItemEx});
			}
			
		} else if ((selItemEx == null || selItemEx.trim().length() == 0 ) && (selItemTs != null && selItemTs.trim().length() > 0)) {
			ideqcm.setSelectedItemsNoListeners(new String[]{selItemTs});
		} else if ((selItemEx != null && selItemEx.trim().length() > 0) && (selItemTs != null && selItemTs.trim().length() > 0) && (selItemEx.equalsIgnoreCase(selItemTs) ) ) {
			ideqcm.setSelectedItemsNoListeners(new String[]{selItemEx});
		}
	}

	/**
	 * Links a new record to the parent service and, when the service has a TssaspExt, copies its
	 * warehouse, quantities and spare part, then sets setup so the constructor runs
	 * setupDataForEdit.
	 */
	private void setParentData() {
		if (this.getView().getParentDto() != null && this.getView().getParentDto() instanceof TdservExt) {
			TdservExt tdserv = (TdservExt)this.getView().getParentDto();
			getTssasp().setIdserv(tdserv.getId());
			if (tdserv.getTssasp() != null) {
				TssaspExt parent = tdserv.getTssasp();
				getTssasp().setIdwarh(parent.getIdwarh());
				getTssasp().setFnpfcn(parent.getFnpfcn());
				getTssasp().setFnofcn(parent.getFnofcn());
				getTssasp().setIdspar(parent.getIdspar());
				getTssasp().setIdsparDto(parent.getIdsparDto());
				getTssasp().setIdserv(parent.getIdserv());
				setup = true;
			}
		}
	}

	private void setTssasp(TssaspExt tssasp) {
		this.setDto(tssasp);
	}

	/**
	 * In price-list mode, preselects the warehouse and, if a stock id is found, the stock item; a
	 * stock id comes from the spare-part DTO or else from TdstckExt.findFor on spare part and
	 * warehouse. New records use the load-all variant of the selection.
	 */
	private void setupDataForEdit() {
		if (this.isPriceListItem) {
			String idstck = (getTssasp().getIdsparDto() != null) ? getTssasp().getIdsparDto().getIdstck() : null;
			
			if (idstck == null) {
				idstck = TdstckExt.findFor(getTssasp().getIdspar(), getTssasp().getIdwarh());
			}
			
			if (idstck != null) {
				warhouse.setSelectedItems(new String[]{getTssasp().getIdwarh()});
				if (isNew) {
					priceListItem.setSelectedItemsLoadAll(new String[]{idstck});
				} else {
					priceListItem.setSelectedItems(new String[]{idstck});
				}
			} else {
				warhouse.setSelectedItems(new String[]{getTssasp().getIdwarh()});
			}
		}
		
		// An existing record with FNPFCN set but nothing released gets its released field
		// pre-filled with the FNPFCN value, ready to be issued.
		if (!isNew && isRequiredButNotReleased()) {
			releasedAmount.setTextNoListeners((String) amount.getValue());
		}
		
		
	}
	
	private boolean validateAmount() {
		if (!Utility.isFloat(amount.getText())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns false for non-numeric text. When the released quantity exceeds the stock shown in
	 * FNAMNT, it shows an error, and if negative stock is not allowed it clamps the field and
	 * fails. Example: released 5 and stock 3 gives "3.0", while stock -2 gives "0.0". With
	 * negative stock allowed it passes after the message.
	 */
	private boolean validateReleasedAmount() {
		
		if (!Utility.isFloat(releasedAmount.getText())) {
			return false;
		}
		
		double fnincn = getNumber(releasedAmount);
		double fnamnt = getNumber(warehouseAmount);
		
		if (fnincn > fnamnt) {
			BRMobileBase.showError(CustomText.get("NoStockAmountError", new String[]{""+fnincn, name.getValue(), ""+fnamnt}));
			if (!TsusetExt.isAllowMinusStockStatus()) {
				fnamnt = Math.max(fnamnt, 0);
				releasedAmount.setTextNoListeners(""+fnamnt);
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected void beforeClose() {
		// After a new part is created from a RequirementDetailSql that has a code source, that
		// detail is told to show its spare-parts dialog again.
		if (isNew && this.getBackForm() instanceof DetailForm) {
			AbstractDetail detail = ((DetailForm) this.getBackForm()).getDetail();
			if (detail instanceof RequirementDetailSql) {
				if (((RequirementDetailSql)detail).getCodeSource() != null) {
					((RequirementDetailSql)detail).setShowSparePartsDialog(true);
				}
			}
		}
	}

	@Override
	protected Component createValueEditor(FormField formField) {
		Component result = null;
		
		if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSWARH)) {
			String mngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
			
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			// The lookup parameter is inserted as a double-quoted literal, so warehouses are
			// limited to the current user's manager.
			parameters.put(":IDMNGR", "\""+mngr+"\"");
			LookupData ldata = new LookupData("MIDWARH", null, parameters);
			MultiSelectField field = new MultiSelectField(
				ldata,
				null, 
				formField.isAddible(),
				MultiSelectField.SINGLE_SELECTION, 
				formField, 
				null
			);
			
			result = field;
			warhouse = field;
			warhouse.setEnabled(this.isPriceListItem);
			addFormValue("IDWARH", field);
			getCombos().add(warhouse);
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_CODE2)) {
			if (isPriceListItem) {
				Hashtable<String, String> parameters = new Hashtable<String, String>();
				// The warehouse filter starts empty; the filtered field updates the ":IDWARH"
				// parameter when the warehouse field reports a change.
				parameters.put(":IDWARH", "\"\"");
				
				String ideqbc = getIdeqbc();
				parameters.put(":IDEQBC", "\""+((ideqbc == null) ? "" :  ideqbc)+"\"");			
				
				// When the parent has no TssaspExt, related_id gets an empty, unquoted value
				// rather than a quoted one.
				parameters.put(":related_id", (getTdserv().getTssasp() != null) ? "\""+getTdserv().getTssasp().getIdspar()+"\"" : "");

				LookupDataSpecReturn ldsr = new LookupDataSpecReturn("MIDSTCK", null, parameters, "FSSPNB", false, true);
				
				FilteredMultiSelectField field = new FilteredMultiSelectField(
					ldsr,
					null,
					formField.isAddible(),
					MultiSelectField.SINGLE_SELECTION, 
					formField, 
					null,
					":IDWARH"
				) {
					@Override
					protected String getLabel(SelectItem item) {
						return item.getReturnLabel();
					}
				};
			
				result = field;
				priceListItem = field;
				getCombos().add(priceListItem);
				priceListItem.addValueChangeListener(this);
				warhouse.addValueChangeListener(priceListItem);
				
				// In price-list mode the lookup is the visible component, while this unreturned
				// text field holds FSSPNB under the field name and newValue fills it.
				code = new EditorTextField(getTssasp().getFsspnb(), formField);
				addFormValue(formField.getFieldName(), code);
				
			} else {
				EditorTextField field = new EditorTextField(getTssasp().getFsspnb(), formField);
				result = field;
				addFormValue(formField.getFieldName(), field);
				
				code = field;
			}
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_NAME2)) {
			EditorTextField field = new EditorTextField(getTssasp().getFsspnm(), formField);
			result = field;
			addFormValue(formField.getFieldName(), field);
			
			name = field;
			name.setEditable(!isPriceListItem);
		}
		else if (formField.getFieldName().equalsIgnoreCase("FNAINC")) {
			// FNAINC, LOCATION, FNAMNT and the FNMSPA/FNSMFS/FSCMPB/FNEQUI fields are not passed
			// to addFormValue; newValue fills them from the stock item for display and checks.
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			internalCode = field;
			internalCode.setConstraint(TextField.DECIMAL);
			
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.UNIT)) {
			EditorTextField field = new EditorTextField(getTssasp().getFsmsun(), formField);
			result = field;
			addFormValue(formField.getFieldName(), field);
			
			unit = field;
			unit.setEditable(!isPriceListItem);
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.LOCATION)) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			location = field;
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.PURCHASE_PRICE)) {
			EditorTextField field = new EditorTextField(""+getTssasp().getFcdpf1(), formField);
			result = field;
			field.setConstraint(TextField.DECIMAL);
			addFormValue(formField.getFieldName(), field);
			
			purchasePrice = field;
			purchasePrice.setEditable(!isPriceListItem);
		}
		else if (formField.getFieldName().equalsIgnoreCase("FNAMNT")) {
			EditorTextField field = new EditorTextField("0", formField);
			result = field;
			
			warehouseAmount = field;
			warehouseAmount.setConstraint(TextField.DECIMAL);
			// Shows zero instead of a blank, since validateReleasedAmount and save compare against
			// this value.
			warehouseAmount.setShowZero(true);
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNOFCN)) {
			IEditorTextField field = null;
			if (Utility.isiOS()) {
				field = new EditorTextFieldKeySwitch(""+getTssasp().getFnofcn(), formField);
			} else {
				field = new EditorTextField(""+getTssasp().getFnofcn(), formField);
			}
			
			result = (Component) field;
			
			releasedAmount = field;
			addFormValue(formField.getFieldName(), field);
			releasedAmount.addValueChangeListener(this);
			releasedAmount.setShowZero(true);
			
			// Without the stock-out right the released quantity is forced to "0" and locked, so
			// save never creates issue documents.
			if (!this.canDoStockOut) {
				releasedAmount.setTextNoListeners("0");
				releasedAmount.setEditable(false);
			}
			
			// Leaving the field triggers the stock check in focusLost.
			releasedAmount.addFocusListener(this);
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNPFCN)) {
			IEditorTextField field = null;
			if (Utility.isiOS()) {
				field = new EditorTextFieldKeySwitch(""+getTssasp().getFnpfcn(), formField);
			} else {
				field = new EditorTextField(""+getTssasp().getFnpfcn(), formField);
			}
			
			result = (Component) field;
			
			amount = field;
			amount.addValueChangeListener(this);
			
			addFormValue(formField.getFieldName(), field);
		}
		else if (formField.getFieldName().equalsIgnoreCase("FNMSPA")) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			fnsmst = field;
			fnsmst.setEditable(false);
		}
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNSMFS)) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			fnsmfs = field;
			fnsmfs.setEditable(false);
		}
		else if (formField.getFieldName().equalsIgnoreCase("FSCMPB")) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			fscmpb = field;
			fscmpb.setEditable(false);
		}
		
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNEQUI)) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			fnequi = field;
			fnequi.setEditable(false);
		}
		

		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.IDEQCM)) {
			Hashtable<String, String> parameters = new Hashtable<String, String>();
		    // The equipment tree is limited to the service's IDEQBC with a NULL IDEQCM parent.
		    parameters.put(":IDEQBC", "\""+getTdserv().getIdeqbcDto().getId()+"\"");
		    parameters.put(":IDEQCM", "NULL");

		    MultiSelectTreeModel model = new MultiSelectTreeModel(false, new LookupData("MIDEQCM", null, parameters, false, true));

		    MultiSelectTreeField field = new MultiSelectTreeField(
				model, 
				null, 
				formField.isAddible(),
				MultiSelectField.SINGLE_SELECTION, 
				formField, 
				null
			);

			result = field;

			ideqcm = field;
			ideqcm.addValueChangeListener(this);

			addFormValue("IDEQCM", field);
						
		}
		
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSSERN)) {
			EditorTextField field = new EditorTextField("", formField);
			result = field;
			
			addFormValue(formField.getFieldName(), field);
			fssern = field;
			
		}
		
		else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSNOTE)) {
			EditorTextArea field = new EditorTextArea("", formField);
			result = field;
			
			note = field;
			// The note is registered under "FSDESC", not under its own field name.
			addFormValue("FSDESC", field);
			
		}

		
		return result;
	}
	
	@Override
	public void focusGained(Component c) {
	}

	@Override
	public void focusLost(Component c) {
		// Identity check against the stored FNOFCN field reference.
		if (c == releasedAmount) {
			
			validateReleasedAmount();
			
		}
	}

	public String getCodeFromScanner() {
		return codeFromScanner;
	}

	/**
	 * Created lazily because createValueEditor adds to it during form construction, before any
	 * other use.
	 */
	public List<MultiSelectField> getCombos() {
		if (combos == null) {
			combos = new ArrayList<MultiSelectField>();
		}
		return combos;
	}

	@Override
	protected FieldLabel getFieldLabel() {
		return super.getFieldLabel();
	}

	/**
	 * New records can always be saved; existing ones only while something is still waiting to be
	 * released.
	 */
	@Override
	protected boolean isSaveEnabled() {
		if (isNew) {
			return true;
		}
		else {
			return isRequiredButNotReleased();
		}
	}

	@Override
	protected boolean needsRefresAfterSave() {
		return needsRefreshAfterSave;
	}

	@Override
	public void newValue(Object changedValue, Object source) {
		// When a stock item is picked, its data fills the display and hidden fields, the
		// quantities get defaults, and the equipment choice is reconciled.
		if (source == priceListItem) {
			String value = priceListItem.getValue();

			if (value != null) {
				StockInfo si = new StockInfo(value, priceListItem);
				
				name.setText(si.getFsspnm());
				code.setText(si.getFsspnb());
				internalCode.setText(""+si.getFnainc());
				unit.setText(si.getFsmsun());
				location.setText(si.getFsloca());
				purchasePrice.setText(""+si.getFcdpf1());
				warehouseAmount.setText(""+si.getFnamnt());
				idspar.setText(si.getIdspar());
				
				if (si.getIdeqcm() != null) {
					ideqcm.setSelectedItems(new String[]{si.getIdeqcm()});
				}
				
				// Quantities default to 1 only for a new record with zero FNPFCN that was not set
				// up from its parent; a set-up record keeps the copied values, and its stock check
				// is deferred to the next form show.
				if (!setup) {
					if (isNew && getTssasp().getFnpfcn() == 0f) {
						amount.setTextNoListeners("1");
						
						if (canDoStockOut) {
							releasedAmount.setTextNoListeners("1");
						}
					}
				} else {
					setup = false;
					validateReleasedAmount = true;
				}
				
				if (fnsmst != null) {
					fnsmst.setText(si.getFnsmst());
				}
				
				if (fnsmfs != null) {
					fnsmfs.setText(si.getFnsmfs());
				}
				
				if (fscmpb != null) {
					fscmpb.setText(si.getFscmpb());
				}
				
				if (fnequi != null) {
					fnequi.setText(si.getFnequi());
				}
				
				setIdeqcm();
				
			}
		}
		
		// Raising the released quantity above FNPFCN, or making it negative, copies it into
		// FNPFCN. Example: FNPFCN 2, released 5 gives FNPFCN "5.0".
		if (source == releasedAmount) {
			if (Utility.isFloat(amount.getText()) && Utility.isFloat(releasedAmount.getText())) {
				double fnofcn = getNumber(releasedAmount);
				double fnpfcn = getNumber(amount);
				if (fnpfcn < fnofcn || fnofcn < 0) {
					amount.setTextNoListeners(""+fnofcn);
				}
			}
		}

		// A negative FNPFCN is copied into the released field, and both branches do the same in
		// that case.
		if (source == amount) {
			if (Utility.isFloat(amount.getText()) && Utility.isFloat(releasedAmount.getText())) {
				if (canDoStockOut) {
					double fnofcn = getNumber(releasedAmount);
					double fnpfcn = getNumber(amount);
					if (fnpfcn < 0) {
						releasedAmount.setTextNoListeners(""+fnpfcn);
					}
				}
				else {
					double fnofcn = getNumber(amount);
					if (fnofcn < 0) {
						releasedAmount.setTextNoListeners(""+fnofcn);
					}
				}
			}

			
		}

	}

	@Override
	public void openFirstComboWithEmptyValue() {
		// Opens the first auto-open, editable, empty lookup of a new record once; clearing
		// autoOpen stops it from reopening on later calls.
		if (isNew) {
			for (MultiSelectField field : getCombos()) {
				if (field.isAutoOpen() && !field.isReadOnly() && (field.getValue() == null || field.getValue().trim().length() == 0)) { 
					field.setAutoOpen(false);
					ActionEvent ae = new ActionEvent(this);
					field.getLookupActionListener().actionPerformed(ae);
					break;
				}
			}
		}
		
		// With a scanned code, the price-list search is pre-filled and the lookup dialog opens
		// only when more than one item matches.
		if (priceListItem != null && priceListItem.isAutoOpen() && isNew && getCodeFromScanner() != null) {
			priceListItem.setAutoOpen(false);
			priceListItem.setSearchStringAndRefresh(getCodeFromScanner());	
			
			if (priceListItem.getCount() > 1) {
				ActionEvent ae = new ActionEvent(this);
				priceListItem.getLookupActionListener().actionPerformed(ae);
			}
		}
	}

	@Override
	protected void postInsert() {
		TdservExt.updateFinancialDataSpareParts(getTssasp().getIdserv());
	}

	@Override
	protected void postUpdate() {
		TdservExt.updateFinancialDataSpareParts(getTssasp().getIdserv());
	}

	@Override
	protected void save(String logUser) {
		
		double releasedAmount = getNumber(this.releasedAmount);
		double amount = getNumber(this.amount);
		double warehouseAmount = getNumber(this.warehouseAmount);
		
		// The quantity checks apply only when FNPFCN is positive and the released value is not
		// negative; a failed check returns without saving or any message.
		if (amount > 0 && releasedAmount >= 0) {
			boolean ok = false;
			ok = ((amount > 0 && releasedAmount >= 0) && (amount >= releasedAmount));
			if (canDoStockOut) {
				ok = ok && (warehouseAmount >= releasedAmount);
			}
			
			if (!ok) {
				return;
			}
		}

		if (canDoStockOut) {
			String idserv = this.getTssasp().getIdserv();
			String idwarh = this.warhouse.getValue();
			
			// An existing issue card for the service and warehouse is reused, otherwise a new one
			// is created. Its id goes into the hidden field so the statements built next carry it.
			if (releasedAmount != 0) {
				String idstdo = TdstdoExt.loadIssueCard(idserv, idwarh);
				
				if (idstdo == null) {
					idstdo = createNewIssueCard(idserv, idwarh);
				}
				this.idstdo.setText(idstdo);
			}
			
		}
		
		IPersistence tablePersistence = getDto();
		
		if (getDto().getId() == null) {
			
			/*Check release amount*/
			if (releasedAmount != 0 && amount > releasedAmount) {
				// FNPFCN is narrowed to the released quantity for the first row, then set to the
				// remainder, with released 0 and no card id, for the second insert.
				this.amount.setTextNoListeners(""+releasedAmount);
				IPersistence loggedState = (IPersistence)DatabaseHelper.execute(createInsertStatement(), tablePersistence, DatabaseHelper.LOG_MESSAGE_INSERT, false, logUser, false); 
				createNewIssueCardItemIfAllowed(releasedAmount);
				this.amount.setTextNoListeners(""+(amount-releasedAmount));
				this.releasedAmount.setTextNoListeners("0");
				this.idstdo.setTextNoListeners("");
				// The second insert receives the state returned by the first, and its result
				// becomes the DTO of the editor.
				tablePersistence = (IPersistence) DatabaseHelper.execute(createInsertStatement(), loggedState, DatabaseHelper.LOG_MESSAGE_INSERT, false, logUser, false);
			}
			else {
				tablePersistence = (IPersistence) DatabaseHelper.execute(createInsertStatement(), tablePersistence, DatabaseHelper.LOG_MESSAGE_INSERT, false, logUser, false);
				createNewIssueCardItemIfAllowed(releasedAmount);
			}
			
			processMultiSelectFields(DatabaseHelper.LOG_MESSAGE_INSERT, false);
			setDto(tablePersistence);
			postInsert();
		}
		else {
			String statement = null;
			IPersistence loggedState = null;
			/*Check release amount*/
			if (releasedAmount != 0 && amount > releasedAmount) {
				this.amount.setTextNoListeners(""+releasedAmount);
				
				// For an existing record, the original row is updated to the released part, and
				// the remainder is inserted as a new row.
				loggedState = (IPersistence) DatabaseHelper.execute(createUpdateStatement(), tablePersistence, DatabaseHelper.LOG_MESSAGE_UPDATE, false, logUser);
				
				createNewIssueCardItemIfAllowed(releasedAmount);
				this.amount.setTextNoListeners(""+(amount-releasedAmount));
				this.releasedAmount.setTextNoListeners("0");
				this.idstdo.setTextNoListeners("");
				statement = createInsertStatement();
				tablePersistence = (IPersistence) DatabaseHelper.execute(statement, loggedState, DatabaseHelper.LOG_MESSAGE_INSERT, false, logUser, false);
				// Puts the released value back into the field after the remainder row was built
				// with 0.
				this.releasedAmount.setTextNoListeners(""+releasedAmount);
			}
			else {
				statement = createUpdateStatement();
				tablePersistence = (IPersistence) DatabaseHelper.execute(statement, tablePersistence, DatabaseHelper.LOG_MESSAGE_UPDATE, false, logUser);
				createNewIssueCardItemIfAllowed(releasedAmount);
			}
			
			processMultiSelectFields(DatabaseHelper.LOG_MESSAGE_UPDATE, statement == null);
			setDto(tablePersistence);
			postUpdate();
		}
	}


	public void setCodeFromScanner(String codeFromScanner) {
		// Keeps only the text after the "SEARCHRESULT" marker, when present: "abcSEARCHRESULT123"
		// becomes "123".
		int markerIndex = codeFromScanner.indexOf("SEARCHRESULT");
		if (markerIndex > -1) {
			codeFromScanner = 
				codeFromScanner.substring(markerIndex + "SEARCHRESULT".length());
		}
		this.codeFromScanner = codeFromScanner;
	}

	public void setNeedsRefresAfterSave(boolean value) {
		this.needsRefreshAfterSave = value;
	}

	@Override
	protected boolean showDetailAfterNew() {
		return false;
	}

	@Override
	protected boolean validate() {
		// Checks run in order and stop at the first failure: base validation, then a required
		// non-zero FNOFCN for new records, then stock, then numeric FNPFCN. Each check marks its
		// field invalid or valid.
		if (super.validate()) {
			
			if (isNew && releasedAmount.getFormField().isRequired() && getNumber(releasedAmount) == 0) {
				BRMobileBase.showError(CustomText.get("RequiredFieldEmpty", new String[] {getFieldLabel().getLabels().get(releasedAmount.getFormField().getFieldNameForLabel())}));
				return false;
			}
			
			
			if (!validateReleasedAmount()) {
				releasedAmount.setInvalid();
				return false;
			} else {
				releasedAmount.setValid();
			}
			
			if (!validateAmount()) {
				amount.setInvalid();
				return false;
			} else {
				amount.setValid();
			}
			
			return true;
		}
		else {
			return false;
		}
	}

}
