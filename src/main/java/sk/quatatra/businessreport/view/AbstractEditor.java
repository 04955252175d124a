/*
 * Provides the base for record editor panels. It builds a caption and value table from stored
 * field definitions and collects each editor field in a map keyed by column name. It saves the
 * record through a generated SQL INSERT or UPDATE. Subclasses supply the value editors and
 * post-save hooks, while the constructor wires the view, label set and the back and parent forms.
 * The Save button, and the Yes answer of the cancel prompt, run validate and then save, which
 * picks INSERT when the record has no id and UPDATE otherwise and then rewrites multi-select
 * reference rows. After a save, list and detail forms up the back chain are flagged for refresh,
 * and the editor either returns to the back form or opens the new record's detail.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.data.dto.TsrplcExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Extends Container, so the editor is placed inside a parent Form. formValues is the shared state
 * read by validate, isChange and all three SQL-writing methods.
 */
public abstract  class AbstractEditor extends Container implements IEditor {
	

	/**
	 * Label set resolved from the key given to the constructor. It captions fields and names the
	 * failing fields in validate.
	 */
	private FieldLabel fieldLabel;
	private Container buttonsPane;
	/**
	 * Form shown again when the editor closes, and the start of the chain walked by
	 * refreshFirstList.
	 */
	private Form backForm;
	private String formName;
	/**
	 * Record being edited; a null id marks it as new. After each save it is replaced by the object
	 * returned from DatabaseHelper.execute.
	 */
	private IPersistence dto;
	
	// Polia, ktore sa vo formulari nezobrazia
	private List<String> forceOmitFields;
	
	/**
	 * Form that hosts the editor. createButtonsPane installs the back command on its toolbar, so
	 * this must be set before that call.
	 */
	private Form parentForm;
	/**
	 * Loaded lazily from formName by getFieldDefs and kept for the editor's life.
	 */
	private Vector<Tsffdf> fieldDefs;
	
	/**
	 * Stored as Tsview but read back through getView as TsviewExt, so the object passed in must be
	 * that subtype.
	 */
	private Tsview view;
	
	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	public void openFirstComboWithEmptyValue() { }	
	
	/**
	 * Nazov formu
	 */
	protected String formTitle;
	
	// ak je true nevracia sa spat
	private boolean stayAfterSave = false;
	
	
	/**
	 * Zaznamy TSRPLC, ktore sa zapisu do DB az dodatocne
	 */
	private List<TsrplcExt> postponedWriteTsrplc = new ArrayList<TsrplcExt>();
	
	/**
	 * Editor fields keyed by column name. Hashtable iteration order is unspecified, so column
	 * order in generated SQL varies, but names and values are always paired in the same pass.
	 */
	private Hashtable<String, IEditorField> formValues;
	
	public void setStayAfterSave(boolean stay) {
		this.stayAfterSave = stay;
	}
	
	public Form getParentForm() {
		return parentForm;
	}

	public void setParentForm(Form parentForm) {
		this.parentForm = parentForm;
	}

	
	/**
	 * Ak true, po ulozeni sa DetailForm oznaci na refresh
	 */
	protected boolean needsRefresAfterSave() {
		return true;
	}
	
	/**
	 * Builds a one-row, two-column grid holding Save (only when isSaveEnabled) and Cancel. The
	 * same cancel command becomes the parent form's back command and the only left toolbar
	 * command, so system back, the toolbar arrow and the Cancel button all behave alike.
	 */
	protected Container createButtonsPane() {
		buttonsPane = new Container(new GridLayout(1, 2));
		Button btnSave = new Button(CustomText.get("btnSave"));
		btnSave.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(821), 0xffffff));
		btnSave.addActionListener(new ActionListener<ActionEvent>(){
			public void actionPerformed(ActionEvent evt) {
				if (validate()){
					// Read before save because an insert assigns the id; after save it would never
					// be null.
					boolean newRecord = getDto().getId()==null;
					save();
					Form bFrm = AbstractEditor.this.getBackForm();
					// Marks the nearest ListForm up the back chain for reload.
					if (bFrm instanceof CustomForm){
						refreshFirstList((CustomForm)bFrm);
					}
					
					if (needsRefresAfterSave() && bFrm instanceof DetailForm){
						((DetailForm)bFrm).setNeedsRefresh(true);
					}
					// Skips all navigation; the editor stays open with the saved dto.
					if (stayAfterSave){
						return;
					}
					
					// A new record opens in a DetailForm looked up by the freshly generated id. An
					// edit returns to the back form, and only that path calls afterClose.
					if (newRecord && showDetailAfterNew()){
						beforeClose();
						new DetailForm(AbstractEditor.this.getBackForm(), AbstractEditor.this.getView(), null, AbstractEditor.this.getDto().getId()).show();
					}
					else {
						beforeClose();
						AbstractEditor.this.getBackForm().showBack();
						afterClose();
					}
				}
			}
		});
		
		Command cancelcmd;
		cancelcmd = new Command("") {
	 		public void actionPerformed(ActionEvent evt) {
	 			// Prompts only when something can be saved and some field reports a change;
	 			// otherwise it closes at once after onCancel.
	 			if (isSaveEnabled() && isChange()){
	 				final CustomDialog dlg = new CustomDialog(getSaveQuestion());
	 				Command btnYes = new Command(CustomText.get("brpBtnYes")) {
	 					public void actionPerformed(ActionEvent evt) {
	 						dlg.dispose();
	 						// A failing validate leaves the editor open behind the error dialog.
	 						// Unlike the Save button, this path skips refreshFirstList and
	 						// afterClose.
	 						if (validate()){
	 							save();
	 							onCancel();
	 							Form bFrm = AbstractEditor.this.getBackForm();
	 							
	 							if (needsRefresAfterSave() && bFrm instanceof DetailForm){
	 								((DetailForm)bFrm).setNeedsRefresh(true);
	 							}
	 							beforeClose();
	 							AbstractEditor.this.getBackForm().showBack();
	 						}
	 					}
	 				};
	 				Command btnNo = new Command(CustomText.get("brpBtnNo")) {
	 					public void actionPerformed(ActionEvent evt) {
	 						dlg.dispose();
	 						onCancel();
	 						beforeClose();
	 						AbstractEditor.this.getBackForm().showBack();
	 					}
	 				};
	 				dlg.placeButtonCommands(new Command[]{btnYes, btnNo});
	 				// Dismissing the dialog with back acts as No and discards the changes.
	 				dlg.setBackCommand(btnNo);
	 				dlg.show();
	 			}
	 			else {
	 				onCancel();
	 				beforeClose();
	 				getBackForm().showBack();
	 			}
	 		}
	 	};
		
		cancelcmd.setIcon(Utility.createButtonMaterialIconColor(new Label(), AbstractMenu.getMenuFontImageChar(823), 3, 0xffffff));
		
		// Back command sa nastavuje na rodicovskom formulari
		getParentForm().setBackCommand(cancelcmd);
	
		
		// Ak uz existuje jeden z tychto - tak vymaz aby sa to nebilo s novym
		for (Command c : getParentForm().getToolbar().getLeftBarCommands()){
			getParentForm().getToolbar().removeCommand(c);
		}
		getParentForm().getToolbar().addCommandToLeftBar(cancelcmd);
		
		if (isSaveEnabled()){
			buttonsPane.addComponent(btnSave);
		}
		
		// Wraps cancelcmd so the button runs the same prompt logic; its text and icon are then
		// overridden.
		Button btnCancel = new Button(cancelcmd);
		btnCancel.setText(CustomText.get("btnCancelPopis"));
		btnCancel.setIcon(Utility.createButtonMaterialIconColor(btnCancel, AbstractMenu.getMenuFontImageChar(810), 0xffffff));
		buttonsPane.addComponent(btnCancel);
		
		return buttonsPane;
	}
	
	/**
	 * Subclass hooks run at the end of save. By then multi-select references are written and dto
	 * holds the record returned by the database call.
	 */
	protected abstract void postInsert();
	protected abstract void postUpdate();
	
	/**
	 * When false, no Save button is shown and cancelling never prompts.
	 */
	protected boolean isSaveEnabled() { return true; }
	
	/**
	 * Akcia ked sa stlaci cancel 
	 */
	protected void onCancel() { }
	
	protected IPersistence getDto() {
		return dto;
	}
	
	protected void setFormName(String formName) {
		this.formName = formName;
	}
	
	protected void setDto(IPersistence dto) {
		this.dto = dto;
	}
	
	/**
	 * Zmenila sa niektora hodnota ?
	 */
	protected boolean isChange() {
		// Returns on the first changed field; an empty map yields false.
		Enumeration e = getFormValues().elements();
		while (e.hasMoreElements()){
			IEditorField fld = (IEditorField)e.nextElement();
			if (fld.isValueChanged()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Validacia povinnych poli
	 */
	protected boolean validate() {
		// Checks every field not marked skip-validation without stopping early. The error dialog
		// therefore lists each failing field's label in red under the RequiredFieldEmpty message,
		// and the method returns false if any failed.
		boolean ok = true;
		
		Container con = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		String msg = CustomText.get("RequiredFieldEmpty");
		Label lblMsg = new Label(msg);
		lblMsg.setUIID("DialogBody");
		con.add(lblMsg); 
		
		for (Map.Entry<String, IEditorField> enm : getFormValues().entrySet()){
			if (!enm.getValue().isSkipValidation()){
				if (!enm.getValue().validate()) {
					ok = false;
					
					String fieldLabel = getFieldLabel().getLabels().get(enm.getValue().getFormField().getFieldNameForLabel());
					
					Label lbl = new Label(fieldLabel);
					lbl.getAllStyles().setFgColor(0xff0000);
					con.add(lbl);
				}
			}
		}
		if (!ok){
			BRMobileBase.showError(msg, con);
		}
		return ok;
	}
	
	
	protected String createUpdateStatement() {
		// Builds an UPDATE that sets only fields whose isValueChanged is true, or returns null
		// when the map is empty or nothing changed. Example: a changed text field FSNAME holding
		// Alpha and a checkbox FBREAL set true give UPDATE table SET
		// FSNAME='Alpha',FBREAL='1',FDLUPD='now',FSDELU='user name' followed by any hidden columns
		// and WHERE idcolumn = 'id'.
		int fields = getFormValues().size(); 
		String sql = null;
		if (fields > 0){
			StringBuffer sql2 = new StringBuffer("UPDATE ");
			sql2.append(getDto().getTableName());
			sql2.append(" SET ");
			
			Set<Map.Entry<String, IEditorField>> set = getFormValues().entrySet();
			java.util.Iterator<Map.Entry<String, IEditorField>> it = set.iterator();
			Map.Entry<String, IEditorField> en;
			String fld;
			
			String separator = "";
			boolean isChange = false;
			while (it.hasNext()){ 
				en = it.next();
				fld = en.getKey();
				IEditorField p2 = (IEditorField)en.getValue();

				// Multi-value selections are stored in reference rows written by
				// processMultiSelectFields, not in this table. ACTIVITY_MANAGER_OTHERS is the one
				// multi-select stored as a column.
				if ((p2 instanceof MultiSelectField ) && !((MultiSelectField)p2).isSingleSelection() && !fld.equalsIgnoreCase(FieldLabel.ACTIVITY_MANAGER_OTHERS)){
					continue;
				}
				
				if (!p2.isValueChanged()){
					continue;
				}
				
				isChange = true;
									
				String value;
				
				if (p2.getValue() != null){
					if (p2.getValue() instanceof java.util.Date){
						value =  "'" + DateUtil.dateToString((java.util.Date)p2.getValue()) + "'";
					}
					else if (p2.getValue() instanceof Boolean){
						value = ((Boolean)p2.getValue()).booleanValue() ? "'1'" : "'0'"; 
					}
					else {
						// Stores the other-managers list without the main manager chosen in
						// IDMNGR. With values A;B;C and manager B, A and C go to
						// createPipeDelimited. With only B the column becomes an empty string, and
						// if B is absent all values are kept.
						if (fld.equalsIgnoreCase(FieldLabel.ACTIVITY_MANAGER_OTHERS)){
							IEditorField mngrEdtFld = (IEditorField)getFormValues().get("IDMNGR");
							String mngr = mngrEdtFld.getValueAsString();
							String sNewVal = null;
							String avalue = (String)p2.getValue();
							String values[] = Utility.split(avalue, ";");
							
							if (containsValue(values, mngr)){
								if (values.length <= 1){
									sNewVal = "''";		// Novota bude prazdna
								}
								else {
									String newvalues[] = new String[values.length - 1];
									int c = 0;
									for (String va: values) {
										if (!va.equalsIgnoreCase(mngr)) {
											newvalues[c] = va;
											c++;
										}
									}
									
									sNewVal = new StringBuilder("'").append(Utility.removeApostrophes(Utility.createPipeDelimited(newvalues))).append("'").toString();
								}
							}
							else {
								sNewVal = new StringBuilder("'").append(Utility.removeApostrophes(Utility.createPipeDelimited(values))).append("'").toString();
							}
							
							value = sNewVal;
						}
						else {
							value = "'" + Utility.removeApostrophes((String)(p2.getValue())) + "'";
						}
					}
				}
				else {					
					// A cleared field is written as an empty string, not SQL NULL.
					value = "''";
				}
				
				// Decimal text fields never receive an empty string; '' becomes '0'.
				if (p2 instanceof EditorTextField && ((TextField)p2).getConstraint() == TextArea.DECIMAL && value.equalsIgnoreCase("''")){
					value = "'0'";
				}
				
				sql2.append(separator).append(fld).append("=").append(value).toString();
				separator = ",";
			}
			
			// Returning here also leaves out the audit columns, so an unchanged record is not
			// touched.
			if (!isChange){
				return null;	// Ziadne hodnoty nezmenene
			}
			
			 // FDLUPD  	FSDELU
			sql2.append(separator).append("FDLUPD").append("=").append("'").append(DateUtil.dateToString(new Date())).append("'");
			
			 // Audit columns: FDLUPD gets the current time and FSDELU the login user's Fsunam,
			 // looked up fresh on each call. An IOException in the lookup goes to
			 // showErrorAndExit.
			 Tduser u = null;
			 try {
			 u = TduserExt.getTduser(SessionData.getUserLoginName());
			 }
			 catch (IOException ioe){
				 BRMobileBase.showErrorAndExit(ioe);
			 }
				 
			sql2.append(separator).append("FSDELU").append("=").append("'").append(u.getFsunam()).append("'");
			
			// Hidden column assignments come from DatabaseHelper and follow the audit columns.
			if (getDto().getHiddenColumns() != null){
				sql2.append(separator).append(DatabaseHelper.createUpdateValsFromHiddenCols(getDto()));
			}
			
			// The id is quoted like the values, and the WHERE clause targets the row named by
			// getIdName.
			sql2.append(" WHERE ").append(getDto().getIdName()).append(" = ").append("'").append(getDto().getId()).append("'").toString();
			sql = sql2.toString();
		}
	
		return sql;
	}
	
	
	/**
	 * Otazka na ulozenie zmien
	 */
	public static String getSaveQuestion() {
		return CustomText.get("UlozitZmenyFormularOtazka");
	}
	
	/**
	 * Unlike the update method, this includes every field whether changed or not, rendering null
	 * values through getValueAsString. After the field columns it appends IDINSU with the user id,
	 * FBDELE 0, FDINST now and FSDELU, then any missing NOT NULL columns and hidden columns, and
	 * last the primary key.
	 */
	protected String createInsertStatement() {
		int fields = getFormValues().size();
		String sql = null;
		if (fields > 0){
			StringBuffer sql2 = new StringBuffer("INSERT INTO ").append(getDto().getTableName()).append(" (");
			Set<Map.Entry<String, IEditorField>> set = getFormValues().entrySet();
			java.util.Iterator<Map.Entry<String, IEditorField>> it = set.iterator();
			
			Map.Entry<String, IEditorField> en;
			String fld;
			String sqlNames = "";
			String sqlValues = "";
			String value;
			IEditorField p2;
		
			
			String separator = "";
			while (it.hasNext()){ 
				en = it.next();
				fld = en.getKey();
				p2 = en.getValue();
				
				if ((p2 instanceof MultiSelectField ) && !((MultiSelectField)p2).isSingleSelection() && !fld.equalsIgnoreCase(FieldLabel.ACTIVITY_MANAGER_OTHERS)){
					continue;
				}
				
				// Dates and Booleans are formatted as in createUpdateStatement: a quoted date
				// string, or '1' / '0'.
				if (p2.getValue() instanceof java.util.Date){
					value =  "'" + DateUtil.dateToString((java.util.Date)p2.getValue()) + "'";
				}
				else if (p2.getValue() instanceof Boolean){
					value = ((Boolean)p2.getValue()).booleanValue() ? "'1'" : "'0'";
				}
				else {
					// Same manager filtering as createUpdateStatement; a null list falls through
					// to the plain branch.
					if (fld.equalsIgnoreCase(FieldLabel.ACTIVITY_MANAGER_OTHERS) && p2.getValue() != null){
						IEditorField mngrEdtFld = (IEditorField)getFormValues().get("IDMNGR");
						String mngr = mngrEdtFld.getValueAsString();
						String sNewVal = null;
						String avalue = (String)p2.getValue();
						String values[] = Utility.split(avalue, ";");
						
						if (containsValue(values, mngr)){
							if (values.length <= 1){
								sNewVal = "''";		// Novota bude prazdna
							}
							else {
								String newvalues[] = new String[values.length - 1];
								int c = 0;
								for (String va: values) {
									if (!va.equalsIgnoreCase(mngr)) {
										newvalues[c] = va;
										c++;
									}
								}
								
								sNewVal = new StringBuilder("'").append(Utility.removeApostrophes(Utility.createPipeDelimited(newvalues))).append("'").toString();
							}
						}
						else {
							sNewVal = new StringBuilder("'").append(Utility.removeApostrophes(Utility.createPipeDelimited(values))).append("'").toString();
						}
						
						value = sNewVal;
					}
					else {
						
						value = "'" + Utility.removeApostrophes(p2.getValueAsString()) + "'";
					}
				}
				
				if (p2 instanceof EditorTextField && ((TextField)p2).getConstraint() == TextArea.DECIMAL && value.equalsIgnoreCase("''")){
					value = "'0'";
				}
				
				// Names and values grow in the same step, which keeps each column aligned with its
				// value.
				sqlNames  =  sqlNames + separator + fld;
				sqlValues =  sqlValues + separator + value;
				separator = ",";
			}
			
			sqlNames  =  sqlNames + separator + "IDINSU";
			sqlValues =  sqlValues + separator + ("'" + SessionData.getUserId() + "'");
			
			sqlNames  =  sqlNames + separator + "FBDELE";
			sqlValues =  sqlValues + separator + "0";
			
			sqlNames  =  sqlNames + separator + "FDINST";
			sqlValues =  sqlValues + separator + ("'" + DateUtil.dateToString(new Date()) + "'");
			
			Tduser track = null;
			
			try {
				track = TduserExt.getTduser(SessionData.getUserLoginName());
			} catch (IOException ex){
				BRMobileBase.showErrorAndExit(ex);
			}
				
			sqlNames  =  sqlNames + separator + "FSDELU";
			sqlValues =  sqlValues + separator + ("'" + track.getFsunam() + "'");
			
			// Doplnenie chybajucich NOT NULL stlpcov
			if (getDto().getUnsuedNotNullColumns() != null){
				// The names gathered so far, ending with a separator, let resolveMissingCols and
				// resolveMissingVals tell which NOT NULL columns are still absent.
				sqlNames = sqlNames + separator;
				String namesSoFar = sqlNames;
				sqlNames = sqlNames + Utility.resolveMissingCols(getDto(), namesSoFar);
				sqlValues =  sqlValues + separator + Utility.resolveMissingVals(getDto(), namesSoFar);
			}
			
			if (getDto().getHiddenColumns() != null){
				// Hidden columns and values are held pipe-separated; replacing | with , splices
				// them straight into the two lists.
				sqlNames = sqlNames + separator + StringUtil.replaceAll(getDto().getHiddenColumns(), "|", ",");
				sqlValues =  sqlValues + separator + StringUtil.replaceAll(getDto().getHiddenValues(), "|", ",");
			}
			
			// Pridaj id
			getDto().setId(Utility.generateId(getDto().getTableName()));
			
			// The id was just generated and written into dto, so every call assigns a new id. save
			// and processMultiSelectFields rely on dto carrying it afterwards.
			sqlNames  =  sqlNames + separator + getDto().getIdName();
			sqlValues =  sqlValues + separator + ("'" + getDto().getId() + "'");
			
			sql2.append(sqlNames).append(") VALUES (").append(sqlValues).append(")");
			
			sql = sql2.toString();
		}
		return sql;
		
	}
	
	public Form getBackForm() {
		return backForm;
	}
	
	protected void save(){
		save(null);
	}
	
	/**
	 * Chooses INSERT when dto has no id and UPDATE otherwise, passing subsequentSqlMsg to
	 * DatabaseHelper.execute. Multi-select references are written before setDto, while dto still
	 * holds the id assigned by createInsertStatement or already present.
	 */
	protected void save(String subsequentSqlMsg){
		String validateSql;
		
		String id = getDto().getId();
		
		// INSERT
		if (id == null){
			IPersistence ret = (IPersistence)DatabaseHelper.execute(createInsertStatement(), getDto(), DatabaseHelper.LOG_MESSAGE_INSERT, false, subsequentSqlMsg);
			processMultiSelectFields(DatabaseHelper.LOG_MESSAGE_INSERT, false);
			setDto(ret);
			postInsert();
		}
		else {
			// UPDATE
			validateSql = createUpdateStatement();
			IPersistence ret  = (IPersistence)DatabaseHelper.execute(validateSql, getDto(), DatabaseHelper.LOG_MESSAGE_UPDATE, false, subsequentSqlMsg);
			// A null statement means no column changed. In that case the first multi-select delete
			// carries the update log header.
			boolean firstUpdate = validateSql == null ? true : false;
			processMultiSelectFields(DatabaseHelper.LOG_MESSAGE_UPDATE, firstUpdate);
			setDto(ret);
			postUpdate();
		}
	}
	
	/**
	 * Zapis referencii poli s viacnasobnym vyberom
	 */
	protected void processMultiSelectFields(String write_mode, boolean writelog){
		// Handles multi-select fields with several choices whose name passes
		// handleMultiselectField. On insert, every chosen id gets a reference row; for example 7;9
		// runs two inserts. On update, when referenceChanged reports a difference, all references
		// for the field are deleted and recreated; a cleared field only deletes them.
		int fields = getFormValues().size();
		if (fields > 0){
			Set<Map.Entry<String, IEditorField>> set = getFormValues().entrySet();
			java.util.Iterator<Map.Entry<String, IEditorField>> it = set.iterator();
			Map.Entry<String, IEditorField> en;
			String fld;
			
			IEditorField p2;
			while (it.hasNext()){ 
				en = it.next();
				fld = en.getKey();
				p2 = en.getValue();
				
				if ((p2 instanceof MultiSelectField) && !((MultiSelectField)p2).isSingleSelection() && handleMultiselectField(fld)){
					Object val = p2.getValue();
					if (val != null){
						String sVal[] = Utility.split((String)p2.getValue(), ";");
						
						// An empty split result leaves existing references untouched, even on
						// update.
						if (sVal == null || sVal.length <= 0){
							continue;
						}
						
						if (write_mode.equalsIgnoreCase(DatabaseHelper.LOG_MESSAGE_INSERT)){
							int l = sVal.length;
								
							for (int c = 0; c < l; c++){
								DatabaseHelper.execute(getInsertReferenceSql(fld, sVal[c]), getDto(), null, false, null, false);
							}

						}	
						else if (write_mode.equalsIgnoreCase(DatabaseHelper.LOG_MESSAGE_UPDATE)){
							// Only the delete statement can carry the log header; reference
							// inserts always pass null.
							String js_header = writelog ? write_mode : null;
							
							if (referenceChanged(fld, sVal)){
								DatabaseHelper.execute(getDeleteReferenceSql(fld), getDto(), js_header, false, null, false);
								
								for (String vl: sVal){
									DatabaseHelper.execute(getInsertReferenceSql(fld, vl), getDto(), null, false, null, false);
								}
							}
						}
					}
					else {
						if (write_mode.equalsIgnoreCase(DatabaseHelper.LOG_MESSAGE_UPDATE)){
							String js_header = writelog ? write_mode : null;
							if (referenceChanged(fld, null)){
								DatabaseHelper.execute(getDeleteReferenceSql(fld), getDto(), js_header, false, null, false);
							}
						}
					}
					
					// Cleared after the first handled field, whether or not that field wrote
					// anything.
					writelog = false;	// Logovat len pri 1. referencii ak ich je viacero....
				}
			}
		}
	}
	
	/**
	 * ACTIVITY_MANAGER_OTHERS is kept out of reference rows because both SQL-writing methods store
	 * it as a column.
	 */
	protected boolean handleMultiselectField(String fld){
		return !fld.equalsIgnoreCase(FieldLabel.ACTIVITY_MANAGER_OTHERS);
	}
	
	/**
	 * Case-insensitive linear search; a null val never matches, and an empty array gives false.
	 */
	private static boolean containsValue(String values[], String val){
		for (String va: values) {
			if (va.equalsIgnoreCase(val)) {
				return true;
			}
		}
		return false;
	}
	
	public void setBackForm(Form backForm) {
		this.backForm = backForm;
	}
	
	/**
	 * Only stores state. Fields, buttons and the form name are left to subclasses, which need
	 * setFormName before building the form and setDto before saving.
	 */
	public AbstractEditor(String operation, String fieldLabelKey, Tsview tview, Form backForm, Form parent) {
		
		// The editor itself does not scroll; createFieldsForm makes the inner table scroll
		// instead.
		this.setScrollableY(false);
		
		formValues = new Hashtable<String, IEditorField>();
		this.setView(tview);
		
		setFieldLabel(FieldLabel.getInstance(fieldLabelKey));
		
		setBackForm(backForm);
		setParentForm(parent);
	}
	
	/**
	 * Volane po zatvoreni editora
	 */
	protected void afterClose() {}
	
	/**
	 * Volane pred zatvorenim editora
	 */
	protected void beforeClose() {}
	
	/**
	 * Vytvor vlastne editovacie pole
	 */
	protected abstract Component createValueEditor(FormField field);
	
	
	/**
	 * Captions come from the FieldLabel set, replaced by dedicated texts for a few date,
	 * item-code, profit and flag fields. If the final lookup is null, the raw label name is shown.
	 */
	protected Component createLabel(FormField field){
		String fieldLabel = getFieldLabel().getLabels().get(field.getFieldNameForLabel());
	
		if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_FROM)){
			fieldLabel = CustomText.get("ZaciatokPopis");
		}
		else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_TO)){
			fieldLabel = CustomText.get("KoniecPopis");
		}
		else if (field.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_CODE)){
			fieldLabel = getFieldLabel().getLabels().get(FieldLabel.OPPORTUNITY_ITEM_CODE2);
		}
		else if (field.getFieldName().equalsIgnoreCase(FieldLabel.PROFIT)){
			fieldLabel = getFieldLabel().getLabels().get(FieldLabel.PROFIT2);
		}
		else if (field.getFieldName().equalsIgnoreCase("FBDWNT")){
			fieldLabel = CustomText.get("lblIsDowntime");
		}
		else if (field.getFieldName().equalsIgnoreCase("FBREAL")){
				fieldLabel = CustomText.get("RealizaciaPopis");
		}
		
		Label l = new Label(fieldLabel == null ? field.getFieldNameForLabel() : fieldLabel);
		l.setUIID("TableValueLabel");
		
		return l;	
	}
	
	
	/**
	 * Vrat container s labelmi a editovacimi polami
	 */
	protected Container createFieldsForm(int rows, int columns){
		// Each visible definition becomes one row: the caption in the 45% column and, beside it,
		// the FormField holding the editor.
		TableLayout layoutTopContainer= new TableLayout(rows, columns);
		Container topContainer=new Container(layoutTopContainer);
		topContainer.setScrollableY(true);
		
		TableLayout.Constraint cnstrFlds= layoutTopContainer.createConstraint();
		
		int labels= 45;
		cnstrFlds.setWidthPercentage(labels);
		
		TableLayout.Constraint cnstrValuePreview= layoutTopContainer.createConstraint();
		cnstrValuePreview.setWidthPercentage(-2);
		
		FormField field;
		boolean omit_oportyinity_investor = false;
		boolean omit_serviceConditions = false;
		
		for (Tsffdf dfd: getFieldDefs()){
			if (getForceOmitFields().contains(dfd.getFsfldn())){
				continue;
			}
			
			// Recomputed for each definition. The investor field shows only for investor users,
			// and service conditions only for service users.
			omit_oportyinity_investor = dfd.getFsfldn().equalsIgnoreCase(FieldLabel.OPORTUNITY_INVESTOR);
			omit_serviceConditions = dfd.getFsfldn().equalsIgnoreCase(FieldLabel.SERVICE_CONDITIONS);
			
			// Example: OPORTUNITY_INVESTOR with isInvestor false is skipped; with true it is built
			// like any other field.
			if (dfd.getFbflde() == TsffdfExt.HIDDEN || ((omit_oportyinity_investor || omit_serviceConditions) && !(omit_oportyinity_investor && TsusetExt.isInvestor() || omit_serviceConditions && TsusetExt.isService()))){
				continue;
			}
			
			field = new FormField(dfd);
			
			Component comp = createValueEditor(field);
			// A null editor lets a subclass drop a field together with its caption.
			if (comp != null){
				field.addValueEditor(comp);
				
				topContainer.addComponent(cnstrFlds, createLabel(field));
				topContainer.addComponent(cnstrValuePreview, field);
			}
		}
		
		return topContainer;
	}
	
	private String getInsertReferenceSql(String fld, String id){
		String sql = BRMobileBase.getSm().getPersistenceHelper().getInsertReferenceSql(getDto(), fld, id);
		return sql;
	}
	
	/**
	 * Zistenie ci sa zmenili referencie pola
	 */
	private boolean referenceChanged(String fld, String edtStatusValues[]){
		// Null is passed when the field is cleared.
		boolean isDifferent = BRMobileBase.getSm().getPersistenceHelper().referenceChanged(getDto(), fld, edtStatusValues);
		
		return isDifferent;
	}

	public TsviewExt getView() {
		return (TsviewExt)view;
	}

	public void setView(Tsview view) {
		this.view = view;
	}

	/**
	 * Editor titles reuse the detail form's title; the edit and new titles prefix it with a
	 * localized text.
	 */
	protected String getTitle() {
		return DetailForm.getFormTitle(getView());
	}
	
	protected String getTitleEdit(){
		return CustomText.get("ToolButtonUpravZaznamPopis") + " - " + getTitle();
	}
	
	protected String getTitleNew(){
		return CustomText.get("NovyZaznamPopis") + " - " + getTitle();
	}

	public String getFormTitle() {
		return formTitle;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

		
	protected FieldLabel getFieldLabel() {
		return fieldLabel;
	}
	
	protected void setFieldLabel(FieldLabel fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	/**
	 * Created on first use so subclasses can add names before createFieldsForm runs.
	 */
	protected List<String> getForceOmitFields() {
		if (forceOmitFields == null){
			forceOmitFields = new ArrayList<String>();
		}
		
		return forceOmitFields;
	}

	
	/**
	 * Read once; a later change to formName does not reload the definitions.
	 */
	protected Vector<Tsffdf> getFieldDefs() {
		if (fieldDefs == null){
			fieldDefs = TsffdfExt.readFieldDefsForForm(getFormName());
		}
		return fieldDefs;
	}

	protected String getFormName() {
		return formName;
	}

	private String getDeleteReferenceSql(String fld){
		String sql = BRMobileBase.getSm().getPersistenceHelper().getDeleteReferenceSql(getDto(), fld);
		return sql;
	}
	
	/**
	 * Builds a FormField from a synthetic definition that uses the name for both fsfldn and
	 * fsfldt. The read-only and required variants below differ only in the flags they set.
	 */
	public static FormField getDummyFormfield(String fieldName){
		Tsffdf tff = new Tsffdf();
		tff.setFsfldn(fieldName);
		tff.setFsfldt(fieldName);
		tff.setFbflde(TsffdfExt.ENABLED);
		
		return new FormField(tff);
	}
	
	public static FormField getDummyFormfieldReadOnly(String fieldName){
		Tsffdf tff = new Tsffdf();
		tff.setFsfldn(fieldName);
		tff.setFsfldt(fieldName);
		tff.setFbflde(TsffdfExt.READONLY);
		
		return new FormField(tff);
	}
	
	public static FormField getDummyFormfieldRequired(String fieldName){
		Tsffdf tff = new Tsffdf();
		tff.setFsfldn(fieldName);
		tff.setFsfldt(fieldName);
		tff.setFbflde(TsffdfExt.ENABLED);
		tff.setFbfldr(1);
		
		return new FormField(tff);
	}
	
	/**
	 * Null maps to null; anything else becomes a one-element array.
	 */
	public static String[] stringInArray(String str){
		return str == null ? null : new String[]{str};
	}
	
	/**
	 * One lookup parameter for updateParamsInLookup, e.g. createParams(":FSTYPE", "'B'").
	 */
	protected static Hashtable<String, String> createParams(String key, String value){
		// A new table on each call, so callers can add more keys.
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put(key, value);
		return params;
	}
	
	/**
	 * When false, a new record returns to the back form instead of opening its detail.
	 */
	protected boolean showDetailAfterNew(){
		return true;
	}

	public Hashtable<String, IEditorField> getFormValues() {
		return formValues;
	}
	
	/**
	 * A later put under the same name replaces the earlier field, so each column appears once in
	 * generated SQL.
	 */
	protected void addFormValue(String fldName, IEditorField fld){
		getFormValues().put(fldName, fld);
	}
	
	/**
	 * Captures the table name and id at call time, so dto must already have its id.
	 */
	protected void addPostponedWriteTsrplc(String fsrefm, IPersistence dto){
		getPostponedWriteTsrplc().add(new TsrplcExt(fsrefm, dto.getTableName(), dto.getId()));
	}
	
	private List<TsrplcExt> getPostponedWriteTsrplc(){
		return postponedWriteTsrplc;
	}
	
	/**
	 * Writes each queued record and then starts a fresh list, so a second call writes nothing
	 * until more are queued.
	 */
	protected void applyPostponedWriteTsrplc(){
		if (!getPostponedWriteTsrplc().isEmpty()){
			for (TsrplcExt rec: getPostponedWriteTsrplc()){
				DatabaseHelper.writeTsrplc(rec);
			}
			setPostponedWriteTsrplc(new ArrayList<TsrplcExt>());
		}
	}
	
	private void setPostponedWriteTsrplc(List<TsrplcExt> postponedWriteTsrplc) {
		this.postponedWriteTsrplc = postponedWriteTsrplc;
	}

	/**
	 * Walks back through CustomForm back forms until a ListForm is found and flags it. Example: a
	 * chain from the editor to a DetailForm to a ListForm flags the ListForm; a chain that leaves
	 * CustomForm stops without flagging.
	 */
	private void refreshFirstList(CustomForm bForm){
		if (bForm == null || !needsRefreshListAfterSave()){
			return;
		}
		
		if (bForm  == null ? false : bForm instanceof ListForm){
			((ListForm)bForm).setNeedsRefresh(true);
		}
		else if (bForm.getBackForm() instanceof CustomForm){
			refreshFirstList(((CustomForm)bForm.getBackForm()));
		}
	}

	/**
	 * Returning false stops the list walk entirely.
	 */
	protected boolean needsRefreshListAfterSave() {
		return true;
	}
		
}
