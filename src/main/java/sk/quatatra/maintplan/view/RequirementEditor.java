/*
 * Builds and drives the form for one maintenance request. The constructor either loads an existing
 * request by id or creates a new one with defaults, then lays out the fields; createValueEditor
 * builds each editor and registers this object as a value-change listener. newValue keeps
 * dependent fields in step: choosing equipment refilters error codes and components and sets the
 * movement, choosing an error code fills in the description, symptom, movement and term dates, and
 * choosing a movement sets the reduction. validate checks the required fields, the date pair and a
 * reduction from 0 to 100. save then derives the number, name and hidden reference values and
 * inserts or updates the request together with its equipment and component references.
 */
package sk.quatatra.maintplan.view;

import com.codename1.io.Log;
import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.layouts.BorderLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.IPersistenceHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.SimpleQuery;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.MultiSelectTreeField;
import sk.quatatra.businessreport.view.MultiSelectTreeModel;
import sk.quatatra.businessreport.view.SelectionTreeNode;
import sk.quatatra.businessreport.view.TreeNode;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdeqcmExt;
import sk.quatatra.maintplan.data.dto.TdercdExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;
import sk.quatatra.maintplan.model.RequirementData;

/**
 * Editor for request dialog. Contains also creation of request.
 * 
 * Does:
 * <pre>
 * 1. initialize editor
 * 2. UI part: validation
 * 3. data part: persistence
 *    - set derived fields
 *    - set request number
 * </pre>
 * 
 */
public class RequirementEditor extends AbstractEditor implements IValueChangeListener {

	/**
	 * Form definition name handed to setFormName in the constructor.
	 */
	public static String FORM_NAME = "FMSERV";
	private EditorDateField fdsadp;
	private EditorDateField fdsadr;
	private EditorDateField fdserv;
	private EditorTextArea fmsads;
	private EditorTextField fnredu;
	private EditorTextField fserrc;
	private EditorTextField idcsan;
	private EditorTextField idcsct;
	private MultiSelectField ideqbc;
	private MultiSelectTreeField ideqcm;
	private MultiSelectField idercd;
	private EditorTextField idlopl;
	private EditorTextField idlosu;
	private MultiSelectField idmngr;
	private MultiSelectField idsapr;
	private EditorTextField idsast;
	private MultiSelectField idtmov;
	private EditorTextField servNam;
	private EditorTextField servNum;

	/**
	 * Equipment DTO that is either read when the equipment field changes or injected through
	 * setTdeqbc; newValue falls back to its movement when the error code gives none.
	 */
	private TdeqbcExt tdeqbc;
	private boolean isNew = false;
	/**
	 * Combo editors in the order createValueEditor built them; openFirstComboWithEmptyValue walks
	 * this order.
	 */
	private List<MultiSelectField> combos = new ArrayList<>();
	private boolean allowChangeEqbcState;
	/**
	 * True while the current movement has type O; it stops error codes and symptoms from changing
	 * the movement automatically.
	 */
	private boolean disableAutoChangeEqbcState;

	/**
	 * Editor for an existing request (id given) or a new one (id null).
	 * 
	 * @param title title for form
	 * @param parentDialog parent dialog
	 */
	public RequirementEditor(String id, String title, Tsview tsview, Form form, Form parentDialog) {
		this(id, title, tsview, form, parentDialog, null);
	}

	/**
	 * Editor for an existing request (id given) or a new one (id null).
	 * 
	 * @param title title for form
	 * @param parentDialog parent dialog
	 * @param treeRoot when set, the request data is neither loaded nor created here
	 */
	public RequirementEditor(String id, String title, Tsview tsview, Form form, Form parentDialog, String treeRoot) {
		super(id, title, tsview, form, parentDialog);
		this.setFormName(FORM_NAME);
		this.setLayout(new BorderLayout());

		allowChangeEqbcState = AccessRight.canChangeEqbcState();

		if (id != null && treeRoot == null) {
			setTdserv(RequirementData.getDetailData(id, true, null));
			setFormTitle(getTitleEdit());
			isNew = false;
			// A movement of type O locks the movement. createValueEditor recomputes this flag when
			// it builds the movement field, and newValue recomputes it when the equipment changes.
			disableAutoChangeEqbcState = getTdserv().getTstmov() != null
					&& getTdserv().getTstmov().getFstype().equals("O");
		} else if (id == null && treeRoot == null) {
			setTdserv(new TdservExt());
			// setDefaultData writes into getTdserv(), so the new DTO must be set first.
			setDefaultData();
			setFormTitle(getTitleNew());
			isNew = true;
		}

		// initializeFromParentDto below uses ideqbc and ideqcm, and only createValueEditor assigns
		// them, so the fields form has to be built before it.
		addComponent(BorderLayout.CENTER, createFieldsForm(11, 2));
		addComponent(BorderLayout.SOUTH, createButtonsPane());
		addHiddenFields();
		initializeFromParentDto();
	}

	/**
	 * Registers editors that are never added to the layout, so their values still travel with the
	 * form values. The number and name start empty and are filled in save; the three location
	 * fields start from the DTO and are refreshed by applyInputData and save.
	 */
	private void addHiddenFields() {
		servNum = new EditorTextField("", getDummyFormfield(FieldLabel.FSSANB));
		addFormValue(FieldLabel.FSSANB, servNum);

		servNam = new EditorTextField("", getDummyFormfield(FieldLabel.FSSANM));
		addFormValue(FieldLabel.FSSANM, servNam);

		TsusetExt.getCurrencyId();
		idcsan = new EditorTextField("", getDummyFormfield("IDCSAN"));
		idsast = new EditorTextField("", getDummyFormfield("IDSAST"));
		addFormValue("IDCSAN", idcsan);
		addFormValue("IDSAST", idsast);

		idlosu = new EditorTextField(getTdserv().getIdlosu(), getDummyFormfield("IDLOSU"));
		idcsct = new EditorTextField(getTdserv().getIdcsct(), getDummyFormfield("IDCSCT"));
		idlopl = new EditorTextField(getTdserv().getIdlopl(), getDummyFormfield("IDLOPL"));

		addFormValue("IDLOSU", idlosu);
		addFormValue("IDCSCT", idcsct);
		addFormValue("IDLOPL", idlopl);
	}

	/**
	 * Turns the selected component's branch into one TdeqcmExt per tree node, each tied to the
	 * current equipment, and stores the list on tdserv. With no component selected it returns
	 * early and leaves tdserv's list as it was, which saveTdeqsa relies on to choose between one
	 * equipment row and per-node rows.
	 */
	public static void addTdeqcmBranchToTdesrv(final MultiSelectTreeField idEqcm,
			final MultiSelectField ideqbc,
			final TdservExt tdserv) {
		if (idEqcm.getSelectedValues().size() == 0)
			return;

		// Single selection, so only the first selected value counts; its node is marked as a leaf
		// below even when it has children.
		String selectedTreeNodeId = ((SelectItem) idEqcm.getSelectedValues().get(0)).getId();
		List<TreeNode> treeNodes = idEqcm.getSelectedBranch();

		List<TdeqcmExt> tdeqcms = new ArrayList<>();
		TdeqcmExt tdeqcm;
		SelectionTreeNode selectionTreeNode;

		for (TreeNode treeNode : treeNodes) {
			tdeqcm = new TdeqcmExt();
			selectionTreeNode = (SelectionTreeNode) treeNode;

			// real leaves and the selected tree node count as leaves
			tdeqcm.setLeaf(selectionTreeNode.isLeaf()
					|| selectionTreeNode.getSelectionId().equalsIgnoreCase(selectedTreeNodeId));

			tdeqcm.setIdeqcm(selectionTreeNode.getSelectionId());
			tdeqcm.setIdeqbc(ideqbc.getValue());
			// IDSPAR and FSSERN come from the component lookup row whose key is the node's
			// selection id.
			tdeqcm.setIdspar(idEqcm.getLookupData().getColumnValue(selectionTreeNode.getSelectionId(), "IDSPAR"));
			tdeqcm.setFssern(idEqcm.getLookupData().getColumnValue(selectionTreeNode.getSelectionId(), "FSSERN"));

			tdeqcms.add(tdeqcm);
		}
		tdserv.setIdeqcmDtos(tdeqcms);
	}

	/**
	 * Copies the injected equipment's locations and movement into the DTO and the hidden location
	 * fields, then selects that equipment in the equipment field. It does nothing when no
	 * equipment was set, and it needs the hidden fields, so it only works after construction.
	 */
	private void applyInputData() {
		if (getTdeqbc() != null) {
			TdeqbcExt eqbc = getTdeqbc();
			getTdserv().setIdeqbcDto(eqbc);
			getTdserv().setIdlosu(eqbc.getIdlosu());
			getTdserv().setIdcsct(eqbc.getIdcsct());
			getTdserv().setIdlopl(eqbc.getIdlopl());
			getTdserv().setIdtmov(eqbc.getIdtmov());

			idlosu.setText(eqbc.getIdlosu());
			idcsct.setText(eqbc.getIdcsct());
			idlopl.setText(eqbc.getIdlopl());

			ideqbc.setSelectedItems(new String[] { eqbc.getIdeqbc() });
		}
	}

	/**
	 * Puts number into the ? slot of formatStr. Example: 7, "REQ-????/A" and addZero true give
	 * beginIdx 4, endIdx 7, slot length 4, then "0007", and finally "REQ-0007/A".
	 */
	private static String constructNumber(int number,
			String formatStr,
			boolean addZero) {
		String retVal = number + "";
		// The slot runs from the first ? to the last, so any characters between them are
		// overwritten. formatStr needs at least one ?, because substring(0, beginIdx) is taken
		// below.
		int beginIdx = formatStr.indexOf("?");
		int endIdx = formatStr.lastIndexOf("?");

		// counts the length in mask format (number of ?)
		int placeholderLength = endIdx - beginIdx + 1;

		// cut number if longer than placeholder (place for number in mask format)
		if (retVal.length() > placeholderLength)
			retVal = retVal.substring(retVal.length() - placeholderLength);

		// Without addZero no padding happens, so 7 in "????" leaves "7" and the result is shorter
		// than the mask.
		if (addZero) {
			StringBuilder builder = new StringBuilder();
			// add zeros to the number
			for (int i = 0; i < placeholderLength - retVal.length(); i++)
				builder.append("0");

			retVal = builder.toString() + retVal;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(formatStr.substring(0, beginIdx));
		builder.append(retVal);
		// Appends the text after the last ? only when some remains.
		if (formatStr.length() > endIdx + 1)
			builder.append(formatStr.substring(endIdx + 1));

		retVal = builder.toString();
		return retVal;
	}

	/**
	 * Builds the request name from the error code name, an optional error code text and the
	 * description. Example: "Leak", "E12" and "pipe" give "Leak E12 pipe". With no error code DTO
	 * the name starts with a space.
	 */
	private String createName(TdercdExt idercdDto) {
		StringBuilder retVal = new StringBuilder();

		if (idercdDto != null)
			retVal.append(idercdDto.getFsernm());

		retVal.append(" ");

		if (this.fserrc != null && this.fserrc.getValue() != null && this.fserrc.getValue().trim().length() > 0) {
			retVal.append(this.fserrc.getValue());
			retVal.append(" ");
		}

		retVal.append(fmsads.getText());

		String nam = retVal.toString();
		// The name is cut to at most 127 characters.
		if (nam.length() > 127)
			nam = nam.substring(0, 127);

		return nam;
	}

	/**
	 * Uses the stored counter plus one without advancing it. save advances the counter through
	 * increaseNumber only after the insert, so calling this again before that returns the same
	 * number.
	 */
	public static String createNumber() {
		return constructNumber(TsusetExt.getNumberReq() + 1, TsusetExt.getNumberFormatReq(), TsusetExt
				.isAddZeroNumberReq());
	}

	/**
	 * On update, removes the request's existing equipment and component references before
	 * saveTdeqsa writes the new ones.
	 */
	public static void deleteTdeqsa(TdservExt tdserv) {
		DatabaseHelper.execute(TdeqbcExt.getDeleteTdeqsa(tdserv.getIdserv()), tdserv, null, false, null, false);
	}

	/**
	 * Offline source for the first state of type V; when online, save fetches the same value with
	 * a batched query.
	 */
	private String getIdsast() {
		return TssastExt.findFirstByFstype("V");
	}

	private TdeqbcExt getTdeqbc() {
		return tdeqbc;
	}

	private TdservExt getTdserv() {
		return (TdservExt) getDto();
	}

	private void increaseNumber() {
		TsusetExt.increaseNumberReq();
	}

	/**
	 * Predvyplni editor
	 */
	private void initializeFromParentDto() {
		// Preselects from the view's parent DTO: a component parent gives both its equipment and
		// its component, while an equipment parent gives only the equipment. The equipment is set
		// first because an equipment change handled in newValue clears the component selection.
		if (getView().getParentDto() instanceof TdeqcmExt) {
			ideqbc.setSelectedItems(Utility.stringAsArray(((TdeqcmExt) getView().getParentDto()).getIdeqbc()));
			this.setIdeqcm(((TdeqcmExt) getView().getParentDto()).getIdeqcm());
		} else if (getView().getParentDto() instanceof TdeqbcExt) {
			ideqbc.setSelectedItems(Utility.stringAsArray(getView().getParentDto().getId()));
		}
	}

	/**
	 * Writes the reference rows that tie the request to its equipment and components, using SQL
	 * from the persistence helper. The rows are based on the branch that addTdeqcmBranchToTdesrv
	 * builds from the current tree selection.
	 */
	public static void saveTdeqsa(MultiSelectTreeField idEqcm,
			MultiSelectField ideqbc,
			TdservExt tdserv) {
		String sql;

		IPersistenceHelper ph = BRMobileBase.getSm().getPersistenceHelper();

		addTdeqcmBranchToTdesrv(idEqcm, ideqbc, tdserv);

		String value = ideqbc.getValue();
		// Nothing is written when no equipment is chosen or its value is blank.
		if (ideqbc != null && value != null && !"".equals(value.trim())) {
			// With no component list on the request, only one equipment reference is inserted.
			// Otherwise one row per branch node is inserted, as a LEAF or BRANCH reference
			// according to isLeaf.
			if (tdserv.getIdeqcmDtos() == null) {
				// case of zero child equipments
				sql = ph.getInsertReferenceSql(tdserv, "MIDEQBC", value);
				DatabaseHelper.execute(sql, tdserv, null, false, null, false);
			} else {
				for (TdeqcmExt tdeqcm : tdserv.getIdeqcmDtos()) {
					sql = ph.getInsertReferenceSql(tdeqcm,
							tdeqcm.isLeaf() ? "MIDEQCM-LEAF" : "MIDEQCM-BRANCH",
							tdserv.getIdserv());
					DatabaseHelper.execute(sql, tdserv, null, false, null, false);
				}
			}
		}
	}

	/**
	 * Set default values. Called when creating new request. Sets:
	 * <pre>
	 * - date
	 * - logged user as requester
	 * </pre>
	 */
	private void setDefaultData() {
		// The requester is the manager record linked to the logged-in user, not the user id
		// itself.
		String mngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
		getTdserv().setIdrequ(mngrId);
		getTdserv().setFdserv(new Date());
	}

	private void setTdserv(TdservExt tdserv2) {
		setDto(tdserv2);
	}

	@Override
	protected Component createValueEditor(FormField field) {
		Component retVal = null;

		if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDSERV)) {
			EditorDateField editorDateField = new EditorDateField(getTdserv().getFdserv(),
					field,
					EditorDateField.WITH_TIME_PART);
			retVal = editorDateField;
			addFormValue(field.getFieldName(), editorDateField);

			// Without the date right the date stays read-only, and save overwrites a new request's
			// date with the current time.
			if (!AccessRight.canChangeDatetime()) {
				((EditorDateField) retVal).setEnabled(false);
			}
			addFormValue(FieldLabel.FDSERV, editorDateField);

			fdserv = editorDateField;
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDREQU)) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			// The requester may only be added to on an existing request, and only when the field
			// definition allows it.
			MultiSelectField requesterField = new MultiSelectField(
					new LookupData("MIDMNGR", null, values),
					stringInArray(getTdserv().getIdrequ()),
					field.isAddible() && !isNew,
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = requesterField;
			addFormValue(FieldLabel.IDREQU, (IEditorField) requesterField);

			idmngr = (MultiSelectField) requesterField;
			if (!AccessRight.canModifyRequester()) {
				idmngr.setEnabled(false);
			}
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDEQBC)) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			// Preselects the equipment from the DTO's equipment id, or nothing when the request
			// has no equipment DTO.
			MultiSelectField eqpmField = new MultiSelectField(
					new LookupData("MIDEQBC", null, values),
					stringInArray(getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto()
							.getId() : ""),
					false,
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = eqpmField;

			ideqbc = eqpmField;
			ideqbc.addValueChangeListener(this);
			combos.add(ideqbc);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDEQCM)) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			// The component lookup is filtered by the current equipment id wrapped in single
			// quotes. newValue resets these same two parameters when the equipment changes. This
			// reads this.ideqbc, so the equipment field must already exist.
			values.put(":IDEQBC", "'" + ideqbc.getValue() + "'");
			values.put(":IDEQCM", "NULL");
			MultiSelectTreeModel model = new MultiSelectTreeModel(false, new LookupData(
					"MIDEQCM", null, values, false, true));

			MultiSelectTreeField eqbcField = new MultiSelectTreeField(
					model,
					stringInArray(getTdserv().getIdeqcm() != null ? getTdserv().getIdeqcm() : ""),
					field.isAddible(),
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = eqbcField;
			this.ideqcm = eqbcField;
			this.ideqcm.addValueChangeListener(this);
			addFormValue("IDEQCM", (IEditorField) retVal);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSERCD)) {
			Hashtable<String, String> values = new Hashtable<String, String>();

			// Error codes are filtered by equipment only when one is chosen; otherwise the field
			// stays read-only until newValue unlocks it.
			if (this.ideqbc.getValue() != null)
				values.put(":IDEQBC", "'" + this.ideqbc.getValue() + "'");

			MultiSelectField ercdField = new MultiSelectField(
					new LookupData("MIDERCD", null, values, false, true),
					stringInArray(getTdserv().getIdercd()),
					false,
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = ercdField;
			this.idercd = ercdField;
			this.idercd.addValueChangeListener(this);
			addFormValue("IDERCD", (IEditorField) retVal);

			if (this.ideqbc.getValue() == null)
				this.idercd.setReadOnly(true);

			combos.add(this.idercd);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSAPR)) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			MultiSelectField presentedSymptomsField = new MultiSelectField(
					new LookupData("MIDSAPR", null, values, false, true),
					stringInArray(getTdserv().getIdsapr()),
					field.isAddible(),
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = presentedSymptomsField;
			this.addFormValue("IDSAPR", (IEditorField) retVal);
			this.idsapr = presentedSymptomsField;
			this.idsapr.addValueChangeListener(this);
			combos.add(this.idsapr);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSTMOV)) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			MultiSelectField requestMovementField = new MultiSelectField(
					new LookupData("MIDTMOV", null, values, false, true),
					stringInArray(getTdserv().getIdtmov()),
					false,
					MultiSelectField.SINGLE_SELECTION,
					field,
					null);
			retVal = requestMovementField;
			this.addFormValue("IDTMOV", (IEditorField) retVal);
			this.idtmov = requestMovementField;

			// FSTYPE is taken from the lookup row of the currently selected movement.
			String fs = requestMovementField.getLookupData().getColumnValue(idtmov.getValue(), "FSTYPE");
			// Initial reduction follows the current movement: 100 for type "M", otherwise 0, except
			// that an existing request of type "R" keeps its stored reduction. Type
			// "O" disables automatic movement changes.
			float redu = fs != null && "M".equalsIgnoreCase(fs) ? 100 : 0;
			if (isNew || !"R".equalsIgnoreCase(fs))
				getTdserv().setFnredu(redu);

			// Recomputes the lock flag that the constructor set, now from the movement field's
			// lookup.
			disableAutoChangeEqbcState = fs != null && "O".equalsIgnoreCase(fs);

			this.idtmov.addValueChangeListener(this);
			this.combos.add(idtmov);
		} else if (field.getFieldName().equalsIgnoreCase("FNREDU")) {
			EditorTextField reduction = new EditorTextField("", field);
			retVal = reduction;
			this.addFormValue("FNREDU", (IEditorField) retVal);
			this.fnredu = reduction;
			this.fnredu.setConstraint(TextArea.NUMERIC);

			// Needs idtmov to be built already. The reduction is editable only for movement type
			// R; newValue later enables it only in the R cases that fall back to 50.
			String fs = idtmov.getLookupData().getColumnValue(idtmov.getValue(), "FSTYPE");
			this.fnredu.setEnabled("R".equalsIgnoreCase(fs));
			this.fnredu.setShowZero(true);
			// The stored reduction is shown without firing listeners, so opening the form counts
			// as no change.
			this.fnredu.setTextNoListeners("" + getTdserv().getFnredu());
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSERRC)) {
			EditorTextField errorCode = new EditorTextField(getTdserv().getFserrc(), field);
			retVal = errorCode;
			this.addFormValue("FSERRC", (IEditorField) retVal);
			this.fserrc = (EditorTextField) retVal;
			// Error code text is editable only when the request's equipment has the fberrc flag
			// set.
			this.fserrc.setEnabled(getTdserv().getIdeqbcDto() != null && getTdserv().getIdeqbcDto().isFberrc());

			// Reads idercd, so the error code field must already exist. The text becomes required
			// only when it is editable and the selected error code has FBFAIL "1".
			boolean isFailure = "1"
					.equalsIgnoreCase(this.idercd.getLookupData().getColumnValue(this.idercd.getValue(), "FBFAIL"));
			this.fserrc.setRequired(this.fserrc.isEnabled() && isFailure);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FMSADS)) {
			EditorTextArea description = new EditorTextArea(getTdserv().getFmsads(), field);
			retVal = description;
			this.addFormValue("FMSADS", (IEditorField) retVal);
			this.fmsads = (EditorTextArea) retVal;
			description.setGrowByContent(true);
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDSADP)) {
			EditorDateField dptTerm = new EditorDateField(getTdserv().getFdsadp(),
					field,
					EditorDateField.WITH_TIME_PART);
			retVal = dptTerm;
			this.fdsadp = (EditorDateField) retVal;
			this.addFormValue("FDSADP", dptTerm);
			// Term dates are editable only on existing requests whose error code has fbterm set.
			// newValue re-enables them on any error code change, whether the request is new or
			// not.
			this.fdsadp
					.setEnabled(!isNew && getTdserv().getIdercdDto() != null
							&& getTdserv().getIdercdDto().getFbterm() != null
							&& getTdserv().getIdercdDto().getFbterm());
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDSADR)) {
			EditorDateField dprTerm = new EditorDateField(getTdserv().getFdsadr(),
					field,
					EditorDateField.WITH_TIME_PART);
			retVal = dprTerm;
			this.fdsadr = (EditorDateField) retVal;
			this.addFormValue("FDSADR", dprTerm);
			this.fdsadr
					.setEnabled(!isNew && getTdserv().getIdercdDto() != null
							&& getTdserv().getIdercdDto().getFbterm() != null
							&& getTdserv().getIdercdDto().getFbterm());
		}

		return retVal;
	}

	@Override
	protected boolean handleMultiselectField(String fieldName) {
		return true;
	}

	@Override
	public void newValue(Object value, Object source) {
		boolean isFailure;
		String idtmovVal;
		if (source == this.idercd) {
			String idercdVal = this.idercd.getValue();
			if (idercdVal != null && !"".equals(idercdVal)) {
				// An error code with FBTERM "1" opens both term dates. Any other value clears both
				// silently and then disables them.
				if ("1".equalsIgnoreCase(this.idercd.getLookupData().getColumnValue(idercdVal, "FBTERM"))) {
					this.fdsadp.setEnabled(true);
					this.fdsadr.setEnabled(true);
				} else {
					this.fdsadp.setValueNoListeners(null, true);
					this.fdsadr.setValueNoListeners(null, true);
					this.fdsadp.setEnabled(false);
					this.fdsadr.setEnabled(false);
				}
				// Replaces the description with the error code's FMERDS text, discarding whatever
				// was typed.
				this.fmsads.setText(this.idercd.getLookupData().getColumnValue(idercdVal, "FMERDS"));

				idtmovVal = this.idercd.getLookupData().getColumnValue(idercdVal, "IDSAPR");
				if (idtmovVal != null && idtmovVal.trim().length() > 0) {
					this.idsapr.setSelectedItems(stringInArray(idtmovVal));
				} else {
					// Without a symptom in the error code row, the symptom is cleared without
					// notifying listeners.
					this.idsapr.setSelectedItemsNoListeners(new String[0]);
				}

				idtmovVal = this.idercd.getLookupData().getColumnValue(idercdVal, "IDTMOV");
				// Movement priority: the error code's movement unless the lock is set, otherwise
				// the last read equipment's movement. When neither applies, the movement is left
				// unchanged.
				if (idtmovVal != null && idtmovVal.trim().length() > 0 && !disableAutoChangeEqbcState) {
					this.idtmov.setSelectedItems(stringInArray(idtmovVal));
				} else if (this.tdeqbc != null) {
					this.idtmov.setSelectedItems(stringInArray(this.tdeqbc.getIdtmov()));
				}

				isFailure = "1"
						.equalsIgnoreCase(this.idercd.getLookupData().getColumnValue(idercdVal, "FBFAIL"));
				// The error code text requirement is recomputed because FBFAIL depends on the new
				// error code.
				this.fserrc.setRequired(this.fserrc.isEnabled() && isFailure);
			}
		} else if (source == this.idsapr) {
			if (!disableAutoChangeEqbcState) {
				String idercdVal = this.idercd.getValue();
				idtmovVal = this.idercd.getLookupData().getColumnValue(idercdVal, "IDTMOV");
				// An error code that defines its own movement overrides the symptom, so the
				// symptom's movement is ignored.
				if (idtmovVal != null && idtmovVal.trim().length() > 0) {
					return;
				}

				idtmovVal = this.idsapr.getLookupData().getColumnValue(this.idsapr.getValue(), "IDTMOV");

				if (idtmovVal != null && idtmovVal.trim().length() > 0) {
					this.idtmov.setSelectedItems(stringInArray(idtmovVal));

					if (idtmovVal != null) {
						TstmovExt.read(idtmovVal);
					}
				}
			}
		} else if (source == this.ideqbc) {
			// Changing the equipment clears the symptom without listeners and rereads the
			// equipment row.
			this.idsapr.setSelectedItemsNoListeners(new String[0]);

			this.tdeqbc = TdeqbcExt.read(this.ideqbc.getValue());
			if (this.tdeqbc != null) {
				this.idtmov.setSelectedItems(stringInArray(this.tdeqbc.getIdtmov()));

				TstmovExt t = TstmovExt.read(this.tdeqbc.getIdtmov());
				// The lock follows the equipment's movement type: O sets it and anything else
				// clears it.
				disableAutoChangeEqbcState = t != null && t.getFstype() != null
						&& t.getFstype().equals("O");
				this.fserrc.setEnabled(this.tdeqbc.isFberrc());
				// The error code text is emptied on every equipment change and its editability
				// follows the new equipment's fberrc flag.
				this.fserrc.setText("");

				isFailure = "1"
						.equalsIgnoreCase(this.idercd.getLookupData().getColumnValue(this.idercd.getValue(), "FBFAIL"));
				this.fserrc.setRequired(this.fserrc.isEnabled() && isFailure);
			}

			// Both the error code and component lookups are refiltered by the new equipment. With
			// no equipment, the error code field becomes read-only again.
			if (this.ideqbc.getValue() != null) {
				Hashtable<String, String> values = new Hashtable<String, String>();
				values.put(":IDEQBC", "'" + this.ideqbc.getValue() + "'");
				this.idercd.setReadOnly(false);
				this.idercd.updateParamsInLookup(values);

				Hashtable<String, String> values2 = new Hashtable<String, String>();
				values2.put(":IDEQBC", "'" + this.ideqbc.getValue() + "'");
				values2.put(":IDEQCM", "NULL");
				this.ideqcm.updateParamsInLookup(values2);
			} else
				this.idercd.setReadOnly(true);

			// The component selection is cleared on every equipment change, so it always belongs
			// to the current equipment.
			this.ideqcm.clearSelection();
		} else if (source == this.idtmov) {
			// Movement type sets the reduction: M gives 100, R gives the error code's FPKOEF and
			// anything else gives 0, all read-only. Example: type R with FPKOEF "30" shows 30
			// disabled.
			String fs = this.idtmov.getLookupData().getColumnValue(this.idtmov.getValue(), "FSTYPE");
			if ("M".equalsIgnoreCase(fs)) {
				this.fnredu.setText("100");
			} else if ("R".equalsIgnoreCase(fs)) {
				String idercdVal = this.idercd.getValue();
				// Type R without an error code falls back to 50 and stays editable; the return
				// skips the disable at the end.
				if (idercdVal == null || idercdVal.trim().length() <= 0) {
					this.fnredu.setText("50");
					this.fnredu.setEnabled(true);
					return;
				}

				String str = this.idercd.getLookupData().getColumnValue(idercdVal, "FPKOEF");

				// A missing or zero FPKOEF also falls back to an editable 50.
				if (str == null || Integer.valueOf(str) == 0) {
					this.fnredu.setText("50");
					this.fnredu.setEnabled(true);
					return;
				}

				this.fnredu.setText(str);
			} else {
				this.fnredu.setText("0");
			}
			this.fnredu.setEnabled(false);
		}
	}

	@Override
	public void openFirstComboWithEmptyValue() {
		// Opens the lookup of only the first combo that is set to auto-open, is not read-only and
		// is empty, in creation order.
		for (MultiSelectField s : combos) {
			if (s.isAutoOpen() && !s.isReadOnly()
					&& (s.getValue() == null || s.getValue().trim().length() == 0)) {
				// IMPORTANT, disable auto-open should be before open, or the
				// property does not work as can be checked in overridden method
				s.setAutoOpen(false);
				s.getLookupActionListener().actionPerformed(new ActionEvent(this));
				break;
			}
		}
	}

	@Override
	protected void postInsert() {
		// Reports the insert with the saved id, error code, current user's manager, equipment,
		// idsrrn and flag I; postUpdate sends the same values with flag U.
		String mngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
		TdservExt.modifyTdserv(this.getDto().getId(), idercd.getValue(), mngrId, ideqbc.getValue(), getTdserv()
				.getIdsrrn(), "I");
	}

	@Override
	protected void postUpdate() {
		String mngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
		TdservExt.modifyTdserv(this.getDto().getId(), idercd.getValue(), mngrId, ideqbc.getValue(), getTdserv()
				.getIdsrrn(), "U");
	}

	@Override
	protected void save() {
		// A new request gets its number from the counter plus one. Without the date right, its
		// date is forced to the current time in both the DTO and the field.
		if (isNew) {
			servNum.setText(createNumber());
			if (!AccessRight.canChangeDatetime()) {
				Date date = new Date();
				((TdservExt) getDto()).setFdserv(date);
				fdserv.setValue(date, true);
			}
		}

		List<IMultiLoadable> list = new ArrayList<IMultiLoadable>();
		TdercdExt tdercd = null;
		String idercdValue = idercd.getValue();
		String ideqbcValue = ideqbc.getValue();
		SimpleQuery query = null;

		// When online, an id-only DTO is queued for one batched load. When offline, the row is
		// read directly. Both paths leave tdercd filled before the name is built.
		if (idercdValue != null && !"".equals(idercdValue)) {
			if (BRMobileBase.isMobileOnline()) {
				tdercd = new TdercdExt(idercdValue);
				list.add(tdercd);
			} else {
				tdercd = TdercdExt.read(idercdValue);
			}
		}

		TdeqbcExt e = null;
		// The equipment is reloaded only when its field changed; otherwise e stays null and the
		// hidden location fields keep their values.
		if (ideqbc.isValueChanged()) {
			if (BRMobileBase.isMobileOnline()) {
				e = new TdeqbcExt(ideqbcValue);
				list.add(e);
			} else {
				e = TdeqbcExt.read(ideqbc.getValue());
			}
		}

		if (BRMobileBase.isMobileOnline()) {
			query = new SimpleQuery(TssastExt.findFirstByFstypeQuery("V"));
			list.add(query);
		}

		// A failed batch load is logged, and showErrorAndExit is called instead of saving with
		// partial data.
		if (list.size() > 0 && BRMobileBase.isMobileOnline()) { // load references
			try {
				DatabaseHelper.getOnlineDatabase().load(list);
			} catch (Exception e1) {
				Log.e(e1);
				BRMobileBase.showErrorAndExit(e1);
			}
		}

		// The name uses the loaded error code and the current error code text and description.
		servNam.setText(createName(tdercd));
		((TdservExt) getDto()).setFssanm(servNam.getValue());

		if (tdercd != null) {
			// The error code supplies IDCSAN, the department and the company, which is taken from
			// its IDSUPP.
			idcsan.setText(tdercd.getIdcsan());
			((TdservExt) getDto()).setIddepa(tdercd.getIddepa());
			((TdservExt) getDto()).setIdcomp(tdercd.getIdsupp());
		}

		// The state is the first state of type V, from the batched query when online or read
		// directly offline.
		idsast.setText(query != null ? query.getStringResult() : getIdsast());

		if (e != null) {
			idlosu.setText(e.getIdlosu());
			idcsct.setText(e.getIdcsct());
			idlopl.setText(e.getIdlopl());
		}

		if (isNew) {
			// New requests: the insert statement is built, the reference rows are written, then
			// the insert runs. The returned object replaces the DTO before postInsert, the counter
			// is advanced, and the equipment's state is set from the chosen movement.
			String sql = this.createInsertStatement();
			saveTdeqsa(ideqcm, ideqbc, getTdserv());

			IPersistence dbObj = (IPersistence) DatabaseHelper.execute(sql,
					getDto(),
					DatabaseHelper.LOG_MESSAGE_INSERT,
					false,
					null,
					false);
			processMultiSelectFields(DatabaseHelper.LOG_MESSAGE_INSERT, false);
			setDto(dbObj);
			postInsert();

			increaseNumber();
			TdeqbcExt.updateEquipmentState(ideqbcValue, idtmov.getValue());
		} else {
			// Existing requests: the superclass save runs, and the component references are
			// rebuilt only when the component selection changed.
			super.save();
			if (this.ideqcm.isValueChanged()) {
				deleteTdeqsa(getTdserv());
				saveTdeqsa(ideqcm, ideqbc, getTdserv());
			}
		}

	}

	/**
	 * Needs the component field built, so it can only be called after the constructor has created
	 * the fields form.
	 */
	public void setIdeqcm(String idEqcm) {
		getTdserv().setIdeqcm(idEqcm);
		this.ideqcm.setSelectedItems(new String[] { idEqcm });
	}

	public void setIdercd(String idErcd) {
		getTdserv().setIdercd(idErcd);
		this.idercd.setSelectedItems(new String[] { idErcd });
	}

	public void setTdeqbc(TdeqbcExt tdeqbc) {
		this.tdeqbc = tdeqbc;
	}

	/**
	 * Stores the equipment and immediately copies its data into the DTO and form through
	 * applyInputData.
	 */
	public void setTdeqbcAndApply(TdeqbcExt tdeqbc) {
		this.setTdeqbc(tdeqbc);
		applyInputData();
	}

	@Override
	protected boolean validate() {
		boolean valid = true;

		if (!ideqbc.validate()) {
			BRMobileBase.showError(CustomText.get("RequiredFieldEmpty",
					new String[] { getFieldLabel().getLabels().get(FieldLabel.IDEQBC) }));
			valid = false;
		}

		if (!idercd.validate()) {
			BRMobileBase.showError(CustomText.get("RequiredFieldEmpty",
					new String[] { getFieldLabel().getLabels().get(FieldLabel.FSERCD) }));
			valid = false;
		}

		// The term dates are all-or-nothing: setting either one makes both required.
		if (this.fdsadp.getValue() != null || this.fdsadr.getValue() != null) {
			if (this.fdsadp.getValue() == null) {
				BRMobileBase.showError(CustomText.get("RequiredFieldEmpty",
						new String[] { getFieldLabel().getLabels().get(FieldLabel.FDSADP) }));
				this.fdsadp.setInvalid();
				valid = false;
			} else {
				this.fdsadp.setValid();
			}

			if (this.fdsadr.getValue() == null) {
				BRMobileBase.showError(CustomText.get("RequiredFieldEmpty",
						new String[] { getFieldLabel().getLabels().get(FieldLabel.FDSADR) }));
				this.fdsadr.setInvalid();
				valid = false;
			} else {
				this.fdsadr.setValid();
			}

			if (this.fdsadp.getValue() != null && this.fdsadr.getValue() != null) {
				// The start must not be after the end. Example: 10:00 to 09:00 marks both invalid;
				// equal times pass.
				if (this.fdsadp.getValue().getTime() > this.fdsadr.getValue().getTime()) {
					BRMobileBase.showError(CustomText.get("DatumOdVacsiDatumDoHlaska", new String[0]));
					this.fdsadp.setInvalid();
					this.fdsadr.setInvalid();
					valid = false;
				} else {
					this.fdsadp.setValid();
					this.fdsadr.setValid();
				}
			}
		}

		// super.validate() is evaluated first, so its checks always run even when earlier checks
		// failed.
		valid = super.validate() && valid;

		String redu = fnredu.getText();
		// An empty reduction returns false immediately, whatever the other checks found.
		if (redu == null || redu.trim().equals("")) {
			BRMobileBase
					.showError(CustomText.get("RequiredFieldEmpty", new String[] { getFieldLabel()
							.getLabels()
							.get("FNREDU") }));
			fnredu.setInvalid();
			return false;
		}

		float d = Float.parseFloat(redu);
		// The reduction must be between 0 and 100 inclusive: 100 passes and 100.5 fails.
		if (d < 0 || d > 100) {
			BRMobileBase.showError(CustomText.get("ValueNotInInterval", new String[] { "0",
					"100" }));
			fnredu.setInvalid();
			return false;
		}
		fnredu.setValid();
		return valid;
	}
}
