/*
 * Shows a service's checklist as a scrollable list of rows and saves the results the user enters.
 * Each row has a caption, a value button and a note area. Pressing the button opens either a popup
 * of result choices or, for rows where getFbeqtc() is true, a TechParameterEditor dialog, and then
 * marks the row as changed. Save writes the changed rows in one batch, runs the diagnostics when a
 * technical-parameter row was saved, and appends a summary note to the service. It then opens
 * nextForm only when the service has no checklist entries left without a value; otherwise it goes
 * back.
 */
package sk.quatatra.maintplan.view;

import com.codename1.components.SpanLabel;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.table.TableLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.maintplan.data.dto.TdchklExt;
import sk.quatatra.maintplan.data.dto.TdservExt;

public class CheckListForm extends CustomForm {
	
	/**
	 * Separates the button label from the note text inside the stored value, and the value from
	 * the item caption in the service note.
	 */
	public static String DELIM = " - ";
	/**
	 * Form to open after saving. When it is null, the form always returns to the back form.
	 */
	private Form nextForm;

	/**
	 * One checklist row. It holds the value button, the note area and the DTO so that save() can
	 * read them later. The changed flag is set only by the two value dialogs.
	 */
	public class CheckListFormItem extends Container{
		
		public CheckListFormItem(Layout layout) {
			super(layout);
		}
		
		private boolean changed;
		private Date modified;
		private TextArea ta;
		private TdchklExt tdchkl;
		private Button val;
		
		public Date getModified() {
			return modified;
		}

		public TdchklExt getTdchkl() {
			return tdchkl;
		}

		public Button getVal() {
			return val;
		}

		public boolean isChanged() {
			return changed;
		}

		public void setChanged(boolean changed) {
			this.changed = changed;
		}

		public void setModified(Date modified) {
			this.modified = modified;
		}

		public void setTa(TextArea ta) {
			this.ta = ta;
		}

		public void setTdchkl(TdchklExt tdchkl) {
			this.tdchkl = tdchkl;
		}

		public void setVal(Button val) {
			this.val = val;
		}
		
		/**
		 * Stores the button label, followed by DELIM and the note when the note is not blank. For
		 * example, a button "OK" with the note "worn belt" gives "OK - worn belt", and a blank
		 * note gives just "OK".
		 */
		public void updateFsvalu(Tduser user){
			tdchkl.setFsvalu(val.getText() + (ta.getText() != null && ta.getText().trim().length() > 0 ? DELIM + ta.getText() : ""));
		}
	};
	
	/**
	 * Rows in the same order as the list passed to the constructor.
	 */
	private List<CheckListFormItem> items = new ArrayList<CheckListFormItem>();
	private TdservExt tdserv;
	private FieldLabel fieldLabel;
	
	/**
	 * tdserv and fieldLabel must be assigned before init(), because building each row reads
	 * getFieldLabel() and getTdserv().
	 */
	public CheckListForm(String title, Form parentForm, List<TdchklExt> tdchklList, TdservExt tdserv) {
		super(title, parentForm);
		this.tdserv = tdserv;
		fieldLabel = FieldLabel.getInstance(SessionData.getUserLanguage());
		init(tdchklList);
	}
	
	private CheckListFormItem createItemComponent(final TdchklExt tdchkl) {
		final CheckListFormItem cont = new CheckListFormItem(new BorderLayout());
		final TextArea ta = new TextArea();
		ta.setTextSelectionEnabled(true);
		// The note area starts disabled. Only picking a result from the popup enables it; saving
		// technical parameters disables it again.
		ta.setEnabled(false);
		SpanLabel sl = new SpanLabel(tdchkl.getFsspnm());
		// The labels, icons and colors arrays below are all indexed by getFbvalu(), so a stored
		// value must lie between 0 and 3.
		final String[] buttons = new String[] { FieldLabel.VSOKST,
				FieldLabel.VSNKST, FieldLabel.VSNODO, FieldLabel.VSNFND };
		final Image[] buttonImages = new Image[] { 
			Utility.createButtonMaterialIconColor(new Button(), 
					AbstractMenu.getMenuFontImageChar(Integer.valueOf(817)).charValue(), 0x54B31D),
			Utility.createButtonMaterialIconColor(new Button(), 
					AbstractMenu.getMenuFontImageChar(Integer.valueOf(823)).charValue(), 0xFF0000),
			Utility.createButtonMaterialIconColor(new Button(), 
					AbstractMenu.getMenuFontImageChar(Integer.valueOf(824)).charValue(), 0xFF0000),
			Utility.createButtonMaterialIconColor(new Button(), 
					AbstractMenu.getMenuFontImageChar(Integer.valueOf(825)).charValue(), 0x0000FF)  
		};
		
		final int[] buttonColors= new int[] {0x54B31D, 0xFF0000, 0xFF0000, 0x0000FF};
		
		cont.addComponent(BorderLayout.CENTER, sl);

		final Button selVal;
		// A blank stored value shows three spaces so the button keeps some width. Otherwise the
		// button shows the label for the stored index.
		selVal = new Button(
				tdchkl.getFsvalu() == null || tdchkl.getFsvalu().trim().length() == 0 ? "   " : getFieldLabel()
						.getLabels().get(buttons[tdchkl.getFbvalu()]));
		ActionListener reagujNaStlacenieBtn = new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (tdchkl.getFbeqtc()) {
					// A row that already has a value asks for confirmation first, and any answer
					// other than OK leaves the row unchanged.
					if (tdchkl.getFsvalu() != null && tdchkl.getFsvalu().trim().length() > 0) {
						CustomDialog d = new CustomDialog(CustomText.get("brMsgDlgWarning"));
						d.getTitleComponent().getStyle().setFgColor(0xff0000);
						d.getContentPane().add(new SpanLabel(CustomText.get("ChecklistDiagHlaskaMPT")));
						Command b1 = new Command(CustomText.get("btnOKPopis")); 
						b1.setIcon(Utility.createButtonMaterialIconColor(new Button(), 
							AbstractMenu.getMenuFontImageChar(Integer.valueOf(826)).charValue(), 0xFFFFFF));
						Command b2 = new Command(CustomText.get("btnCancelPopis"));
						b2.setIcon(Utility.createButtonMaterialIconColor(new Button(), 
							AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xFFFFFF));
						d.placeButtonCommands(new Command[] { b1, b2 });
						d.setBackCommand(b2);
						if (d.showDialog() != b1) return;
					}
					Dialog dg = new CustomDialog(tdchkl.getFsspnm());
					dg.getTitleComponent().getStyle().setFgColor(0xFFFF00);
					dg.setLayout(new BorderLayout());
					final TechParameterEditor dlg = new TechParameterEditor(tdchkl, getTdserv().getIdeqbcDto());
					dg.addComponent(BorderLayout.CENTER, dlg);
					// When the dialog returns its ok command, the result becomes index 0, diag and
					// incr are copied from the editor, and the note area shows fsvalu2, incr and
					// diag joined by " / ".
					if (dg.showDialog() == dlg.ok) {
						selVal.setText(getFieldLabel().getLabels().get(FieldLabel.VSOKST));
						selVal.setIcon(buttonImages[0]);
						tdchkl.setFbvalu(0);
						tdchkl.setFndiag((float) TechParameterEditor.getNumber(dlg.getFndiag()));
						tdchkl.setFnincr((float) TechParameterEditor.getNumber(dlg.getFnincr()));
						
						ta.setText(TechParameterEditor.getNumber(tdchkl.getFsvalu2()) + " / "
								+ tdchkl.getFnincr() + " / " + tdchkl.getFndiag());
						ta.setEnabled(false);
						cont.setChanged(true);
						cont.setModified(new Date());
						selVal.repaint();
					}
				} else {
					final Dialog d = new Dialog();
					d.setLayout(BoxLayout.y());
					d.getContentPane().setScrollableY(true);
					for (int i = 0; i < buttons.length; i++) {
						// Choices 0 and 1 are always offered. Choices 2 and 3 appear only when the
						// matching TsusetExt setting allows them.
						if ( (i == 2 && TsusetExt.isChecklistNdnAllowed()) 
								|| (i == 3 && TsusetExt.isChecklistNfndAllowed()) 
								|| (i == 0 || i == 1) ) {
							final int index = i;
							final Button button = new Button(getFieldLabel().getLabels().get(
									buttons[i]));
							button.setIcon(buttonImages[i]);
							d.add(button);
							button.addActionListener(new ActionListener<ActionEvent>() {
								@Override
								public void actionPerformed(ActionEvent evt) {
									selVal.setText(button.getText());
									selVal.setIcon(button.getIcon());
									// A manual choice clears any diag and incr left from earlier
									// technical parameters.
									tdchkl.setFbvalu(index);
									tdchkl.setFndiag(0.0F);
									tdchkl.setFnincr(0.0F);
									tdchkl.setFbvalu(index);
									ta.setEnabled(true);
									cont.setChanged(true);
									cont.setModified(new Date());
									d.dispose();
									selVal.repaint();
								}
							});
						}
					}
					// The choice popup is anchored to the row's value button.
					d.showPopupDialog(selVal);
			}
		}};

		selVal.addActionListener(reagujNaStlacenieBtn); 

		cont.addComponent(BorderLayout.EAST, BoxLayout.encloseY(selVal));

		Container southCont = new Container(BoxLayout.y());
		// For a row that already has a value, a colored box shows the last update time, the user
		// and the value. Its background comes from buttonColors, indexed by the stored result.
		if (tdchkl.getFsvalu() != null && tdchkl.getFsvalu().trim().length() > 0) {
			String msg = "";
			if (tdchkl.getFsvalu() == null || tdchkl.getFsvalu().trim().length() == 0) {
				msg = "";
			} else {
				msg = DateUtil.displayDateTime(tdchkl.getFdlupd()) + " "
						+ tdchkl.getFsdelu() + "\n";
				msg += tdchkl.getFsvalu();
			}

			SpanLabel sl2 = new SpanLabel(msg);
			// 0x54B31D ok, 0xFF0000 - nok, 0x0000FF - nd
			sl2.getStyle().setBgColor(buttonColors[tdchkl.getFbvalu()]);
			sl2.getStyle().setBgTransparency(255);
			southCont.addComponent(sl2);
			selVal.setIcon(buttonImages[tdchkl.getFbvalu()]);
		}
		// On iOS the note area sits in the second cell of a one-row, two-column table, with an
		// empty label in the first cell, instead of being added directly.
		if (Utility.isiOS()){
			TableLayout tl = new TableLayout(1,2);
	       	TableLayout.Constraint cl0 = tl.createConstraint();
	       	cl0.setWidthPercentage(-2);
	       	tl.setTruncateHorizontally(true);
	       	Container c = new Container(tl);
	       	c.addComponent(new Label(""));
	       	c.addComponent(cl0, ta);
	       	southCont.addComponent(c);
		} else {
			southCont.addComponent(ta);
		}
		cont.addComponent(BorderLayout.SOUTH, southCont);
		// save() reads the note area, value button and DTO through these references, so they must
		// be set before the row is used.
		cont.setTa(ta);
		cont.setTdchkl(tdchkl);
		cont.setVal(selVal);
		return cont;
	}
	
	public static String getSaveQuestion() {
		return CustomText.get("UlozitZmenyFormularOtazka");
	}
	
	/**
	 * Builds the rows in list order inside a vertical scroll container and keeps each one in
	 * items. The Save/Cancel pane goes at the bottom.
	 */
	private void init(List<TdchklExt> tdchklList){
		Container cont = new Container(BoxLayout.y());
		cont.setScrollableY(true);
		addComponent(BorderLayout.CENTER, cont);
		
		for (TdchklExt tdchkl: tdchklList) {
			final CheckListFormItem item = createItemComponent(tdchkl); 
			cont.addComponent(item);
			items.add(item);
		}
		
		addComponent(BorderLayout.SOUTH, createButtonsPane());
	}
	
	/**
	 * True when at least one row was changed. Cancel uses it to decide whether to ask about
	 * saving.
	 */
	private boolean isChange(){
		for (CheckListFormItem item: items) {
			if (item.isChanged()) return true;
		}
		return false;
	}

	private void nextOrBack() {
		// The empty-value count is queried after save() has run, so it includes the rows just
		// written.
		if (nextForm != null && TdchklExt.getCountForTdservWithEmptyValue(getTdserv().getId()) == 0) {
			// A FinishServiceEditor gets resolveRecomendation() called before it is shown.
			if (nextForm instanceof FinishServiceEditor) {
				((FinishServiceEditor)nextForm).resolveRecomendation(); 
			}
			nextForm.show();
		} else {
			getBackForm().showBack();
		}
	}
	
	private void save() {
		Form bf = getBackForm();
		// Flags a DetailForm back form for refresh so it reloads the saved results.
		if (bf instanceof DetailForm){
			((DetailForm)bf).setNeedsRefresh(true);
		}

		Tduser tduser = null;
		try {
			// If the user lookup fails, the app shows the error and exits.
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		}
	
		List<CheckListFormItem> itemsOK = new ArrayList<CheckListFormItem>();
		List<CheckListFormItem> itemsNOK = new ArrayList<CheckListFormItem>();
		List<CheckListFormItem> itemsNOD = new ArrayList<CheckListFormItem>();
		List<CheckListFormItem> itemsNOTE = new ArrayList<CheckListFormItem>();
		List<Map<String, Object>> updateQuery = new ArrayList<Map<String, Object>>();
		boolean hasTechParams = false;
		for (CheckListFormItem item: items) {
			// Only changed rows whose button label is not blank are written. The three-space
			// placeholder trims to empty, so untouched blank rows are skipped.
			if (item.isChanged() && item.getVal().getText() != null && item.getVal().getText().trim().length() > 0) {
				if (item.getTdchkl().getFbeqtc()){
					hasTechParams = true;
				}
				item.updateFsvalu(tduser);
				updateQuery.add(item.getTdchkl().createUpdateQuery(tduser));
				// Rows are grouped so the note lists index 0 first, then 1, then 2. Rows with
				// index 3 are updated but do not appear in the note.
				if (item.getTdchkl().getFbvalu() == 0) itemsOK.add(item);
				else if (item.getTdchkl().getFbvalu() == 1) itemsNOK.add(item);
				else if (item.getTdchkl().getFbvalu() == 2) itemsNOD.add(item);
			}
		}
		// All collected update queries go out in a single call, even when the list is empty.
		TdchklExt.update(updateQuery);
		// Diagnostics run only when a technical-parameter row was saved and the app is not in demo
		// mode. The direct call is used online; otherwise the journal variant is used.
		if (hasTechParams && !BRMobileBase.isDemo()) {
			if (BRMobileBase.isMobileOnline()) {
				TdchklExt.diagFromChecklist(tdserv.getIdserv());
			} else {
				TdchklExt.diagFromChecklistJournal(tdserv.getIdserv());
			}
		}
		itemsNOTE.addAll(itemsOK);
		itemsNOTE.addAll(itemsNOK);
		itemsNOTE.addAll(itemsNOD);
		if (itemsNOTE.size() > 0) {
			// Each note line is "value - caption". For example, "OK - Check oil" followed by a
			// newline.
			StringBuffer sb = new StringBuffer();
			for (CheckListFormItem item : itemsNOTE){
				sb.append(item.getTdchkl().getFsvalu());
				sb.append(DELIM);
				sb.append(item.getTdchkl().getFsspnm());
				sb.append("\n");
			}
			getTdserv().addNote(sb.toString(), tduser.getFsunam());
		}
	}
	
	/**
	 * Save runs save() and then nextOrBack(). The cancel command is also set as the form's back
	 * command, so going back follows the same save prompt.
	 */
	protected Container createButtonsPane() {
		Container c = new Container(new GridLayout(1, 2));
		Button btnSave = new Button(CustomText.get("btnSave"));
		btnSave.setIcon(Utility.createButtonMaterialIconColor(btnSave, 
			AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(), 0xFFFFFF));
		btnSave.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				save();
				nextOrBack();
			}
		});
		final CheckListForm form = this;
		Command cmdCancel = new Command(CustomText.get("btnCancelPopis")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// With unsaved changes, Yes saves and navigates like the Save button. No, or going
				// back from the dialog, discards the changes and returns to the back form.
				if (form.isChange()) {
					final CustomDialog d = new CustomDialog(getSaveQuestion());
					Command yes = new Command(CustomText.get("brpBtnYes")) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							d.dispose();
							save();
							form.nextOrBack();
						}
					};
					Command no = new Command(CustomText.get("brpBtnNo")) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							d.dispose();
							form.getBackForm().showBack();
						}
					};
					d.placeButtonCommands(new Command[] { yes, no });
					d.setBackCommand(no);
					d.show();
				} else {
					form.getBackForm().showBack();
				}
			}
		};
		setBackCommand(cmdCancel);
		Button btnCancel = new Button(cmdCancel);
		btnCancel.setIcon(Utility.createButtonMaterialIconColor(btnCancel, 
			AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xFFFFFF));		
		c.addComponent(btnSave);
		c.addComponent(btnCancel);

		return c;

	}
	
	public FieldLabel getFieldLabel() {
		return fieldLabel;
	}
	
	public TdservExt getTdserv() {
		return tdserv;
	}

	public void setNextForm(Form nextForm) {
		this.nextForm = nextForm;
	}

}
