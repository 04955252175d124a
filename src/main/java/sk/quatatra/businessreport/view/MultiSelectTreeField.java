/*
 * Shows a lookup field whose chosen items appear as buttons, and tapping any of them opens a
 * dialog holding a MultiSelectTreeBox built from a MultiSelectTreeModel. createMultiSelectTreeBox
 * wires the dialog, its selection listeners and the shared lookup listener, and displayValues
 * rebuilds the buttons from the box's current selection. In single-selection mode, tapping a node
 * selects it, refreshes the buttons, notifies value-change listeners and closes the dialog. In
 * multi-selection mode the refresh and notification run after the dialog's show call returns.
 * Values are read back from the box as ids and compared with originalValues to detect a change.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.InfiniteProgress;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.security.AccessRight;

/** 
 * multiselect tree lookup field with popup dialog  
 *  
 */
public class MultiSelectTreeField extends Container implements IEditorField { 

	/**
	 * Named values for the constructor's addible argument.
	 */
	public static boolean ADDIBLE_TRUE = true;
	public static boolean ADDIBLE_FALSE = false;

	/**
	 * Named values for the constructor's singleSelection argument: true means one pick closes the
	 * dialog.
	 */
	public static boolean SINGLE_SELECTION = true;
	public static boolean MULTI_SELECTION = false;

	/**
	 * UIID given to every value button; validate swaps in STYLE_REQUIRED on the placeholder button
	 * when a required field is empty.
	 */
	protected static String STYLE = "TextField";
	private static String STYLE_REQUIRED = "TextFieldRequired";

	private boolean addible = false;	
	private FormField formField;
	private ActionListener<ActionEvent> lookupActionListener;
	private MultiSelectTreeBox multiSelectTreeBox;
	private ICodeTable newItemDto;
	private TextField newItemTextField;


	/**
	 * Ids selected when the field was built; they seed each new tree box and are the baseline for
	 * isValueChanged.
	 */
	private String[] originalValues;
	private boolean singleSelection;

	private boolean skipValidation = false;  

	/**
	 * Null leaves the preferred size alone; otherwise displayValues reapplies this width after
	 * every rebuild.
	 */
	private Integer prefWidth = null;
	private boolean autoOpen = true;

	/**
	 * Holds one button per selected item, or a single empty button when nothing is selected.
	 */
	private Container valuesContainer; 

	private boolean readOnly;
	private boolean required;
	/**
	 * Notified through fireValueChange whenever the selection is set from the dialog or by
	 * setSelectedItems.
	 */
	private Vector<IValueChangeListener> valueChangeListeners;
	private MultiSelectTreeModel treeModel;



	public MultiSelectTreeField(MultiSelectTreeModel treeModel, String[] originalValues, boolean addible, boolean singleSelection, FormField formField, ICodeTable newItemDto) {  
		setLayout(new BorderLayout());
		setAddible(addible);
		setSingleSelection(singleSelection);
		setOriginalValues(originalValues);	
		setNewItemDto(newItemDto);	
		setFormField(formField);	
		FlowLayout fl = new FlowLayout();
		fl.setFillRows(true);
		valuesContainer = new Container(fl);
		addComponent(BorderLayout.CENTER, valuesContainer);

		// readOnly must be set before createMultiSelectTreeBox runs, because that method only
		// builds the lookup listener when the field is editable.
		readOnly = formField.isReadOnly();		
		createMultiSelectTreeBox(treeModel, originalValues);
		required = formField.isRequired();

		// The creation path only calls displayValues, which never fires value changes, so this
		// list can be created afterwards.
		valueChangeListeners = new Vector<>();
		this.treeModel = treeModel;
	}


	private TextField getNewItemTextField() {
		return newItemTextField;
	}

	private Vector<IValueChangeListener> getValueChangeListeners() {
		return valueChangeListeners;
	}

	private boolean isAddible() {
		return addible;
	}

	private void setAddible(boolean addible) {
		this.addible = addible;
	}

	private void setNewItemTextField(TextField newItemTextField) {
		this.newItemTextField = newItemTextField;
	}

	public void addValueChangeListener(IValueChangeListener l) {
		valueChangeListeners.add(l);
	}

	public void clearSelection() {
		if (getMultiSelectTreeBox()!=null) {
			getMultiSelectTreeBox().clearSelection();
			// Passing null rebuilds the field with just the empty placeholder button.
			displayValues(null);
		}
	}

	/**
	 * Called by the constructor and again by updateParamsInLookup, so each call replaces the box,
	 * its dialog and the lookup listener shared by all value buttons.
	 */
	protected void createMultiSelectTreeBox(MultiSelectTreeModel treeModel, String[] originalValues) {
		setMultiSelectTreeBox(new MultiSelectTreeBox(treeModel, originalValues, isSingleSelection())); 
		// The placeholder title is overwritten with the box's name each time the lookup listener
		// opens the dialog.
		CustomDialog dlg = new CustomDialog("xxx");		
		final MultiSelectTreeBox msb = getMultiSelectTreeBox();
		if (singleSelection) {
			BRMobileBase.getSm().isSelectOnClick();
		}
		// All three must hold: the addible flag, a non-null newItemDto, and the access right named
		// by LOOKUP_ADD_PREFIX plus the upper-cased table name; otherwise no new-item text field
		// is added.
		boolean isAddibleLocal= isAddible() && getNewItemDto()!=null && AccessRight.hasAccessRight(AccessRight.LOOKUP_ADD_PREFIX+getNewItemDto().getTableName().toUpperCase());
		msb.setDlg(dlg);			
		dlg.addComponent(msb);
		if (isAddibleLocal) {
			setNewItemTextField(new TextField());
			// The text field sits at the SOUTH position of the box, below the tree.
			msb.addComponent(BorderLayout.SOUTH, getNewItemTextField());
		}

		if (isSingleSelection()) {
			msb.addSelectionListener(new ActionListener<ActionEvent>() {
				public void actionPerformed(ActionEvent evt) {
					SelectionTreeNode sourceItem = (SelectionTreeNode)evt.getSource();
					// Only leaves are handled here; taps on branch nodes reach the non-leaf
					// listener below, which does the same steps.
					if(sourceItem.isLeaf()) {	
						msb.setSelectedItems(sourceItem);
						displayValues(msb.getSelectedItems(isSingleSelection()));									
						fireValueChange( getSelectedValues());
						// Closing the dialog here ends a single-selection lookup after exactly one
						// pick.
						dlg.dispose();
					}  
				}
			});	

			msb.addNonLeafListener(new ActionListener<ActionEvent>() {
				public void actionPerformed(ActionEvent evt) {  
					SelectionTreeNode sourceItem = (SelectionTreeNode)evt.getSource();
					if(!sourceItem.isLeaf()) {	
						msb.setSelectedItems(sourceItem);					
						displayValues(msb.getSelectedItems(isSingleSelection()));		
						fireValueChange( getSelectedValues());							
						dlg.dispose();
					}  
				}
			});
		}


		// Cancel is both the back command and the only button, so the dialog can always be
		// dismissed.
		Command btnCancel = new Command(CustomText.get("btnCancelPopis"));  
		dlg.setBackCommand(btnCancel);
		dlg.placeButtonCommands(new Command[]{btnCancel});

		if (!readOnly) {
			setLookupActionListener(new ActionListener<ActionEvent>() {		
				@Override
				public void actionPerformed(ActionEvent arg0) {

					// Checked again at run time because setReadOnly can change the flag after this
					// listener was created.
					if (readOnly) return;

					//show the infinite progress dialog while the lookup dialog is opening
					final Dialog progress = new CustomDialog("");
					Display.getInstance().invokeAndBlock(new Runnable(){
						public void run() {
							progress.setDialogUIID("TransparentDialog");
							progress.addComponent(new InfiniteProgress());
							progress.showPacked(BorderLayout.CENTER, false);
						}
					});
					// Size and title are reapplied before each show, so the dialog adapts to the
					// current box.
					dlg.setTitle(getMultiSelectTreeBox().getName());
					dlg.setCustomWidth();
					dlg.setCustomHeight();
					dlg.show();
					// In multi-selection mode, picks are made inside the dialog without closing
					// it, so the buttons and listeners are refreshed only after show returns.
					if (!isSingleSelection()) {
						displayValues(getSelectedValues());
						fireValueChange(getSelectedValues());
					}
					progress.dispose();					
				}
			});			
		}

		// First render uses whatever the new box selected from originalValues.
		displayValues(getSelectedValues());
	}


	/**
	 * Rebuilds the value buttons from scratch; every button, including the empty placeholder,
	 * opens the same lookup dialog.
	 */
	protected void displayValues(Vector<SelectItem> selectedValues) {
		getValuesContainer().removeAll();  		

		// An empty selection still gets one blank button, so the field stays tappable and validate
		// has a component at index 0.
		if (selectedValues==null || selectedValues.size()==0) {
			Button btn = new Button("");
			btn.setUIID(STYLE);
			getValuesContainer().addComponent(btn);
			btn.addActionListener(getLookupActionListener());			
		} else { 
			// change layout					
			if (selectedValues.size()>1) {
				// change layout to box
				if (getValuesContainer().getLayout() instanceof FlowLayout) {
					// Two or more values are stacked vertically, one per row.
					getValuesContainer().setLayout(new BoxLayout(BoxLayout.Y_AXIS) );
				}
			} else {
				// change layout to flow
				if (getValuesContainer().getLayout() instanceof BoxLayout) {
					// A single value switches back to a flow layout that fills its row, matching
					// the constructor's layout.
					FlowLayout fl = new FlowLayout();
					fl.setFillRows(true);
					getValuesContainer().setLayout(fl);
				}				
			}			

			for (Iterator<SelectItem> i = selectedValues.iterator(); i.hasNext();) { 
				SelectItem item = i.next();
				String itemStr = getLabel(item);
				Button btn = new Button(itemStr);
				btn.setUIID(STYLE);
				getValuesContainer().addComponent(btn);
				btn.addActionListener(getLookupActionListener());
			} 
		}

		// The preferred size is cleared first so the fixed width is applied to a freshly computed
		// size.
		if (prefWidth != null) {
			setPreferredSize(null);
			setPreferredW(prefWidth);
		}
		// Needed after removeAll and re-adding components, so the new buttons are laid out.
		revalidate();
	} 

	protected void fireValueChange(Vector<SelectItem> selectedValues) {
		for (Iterator<IValueChangeListener> iterator = getValueChangeListeners().iterator(); iterator.hasNext();) {
			IValueChangeListener v = (IValueChangeListener) iterator.next();
			// Each listener receives the new selection and this field as its source.
			v.newValue(selectedValues, this);
		} 
	}


	/**
	 * Counts lookup rows for the selected ids by asking the lookup itself, not by counting the
	 * selection; ids stays null when nothing is selected.
	 */
	public int getCount() {
		Vector<SelectItem> selectedValues = getSelectedValues();

		String[] ids = null;
		if (selectedValues != null && selectedValues.size() > 0) {
			ids = new String[selectedValues.size()];

			for (int i = 0; i < selectedValues.size(); i++) {
				ids[i] = ((SelectItem)selectedValues.get(i)).getId(); 
			}
		}

		return getMultiSelectTreeBox().getLookup().getData(ids, false).size();
	}

	public FormField getFormField() {
		return formField;
	}

	protected String getLabel(SelectItem item) {
		return item.getLabel();
	}

	public ActionListener<ActionEvent> getLookupActionListener() {
		return lookupActionListener;
	}

	public LookupData getLookupData() {
		return getMultiSelectTreeBox().getLookup();
	}
	
	
	public Hashtable<String, String> getLookupDataParams() {
		return  getMultiSelectTreeBox().getLookup().getParams();

	}

	protected MultiSelectTreeBox  getMultiSelectTreeBox() {
		return multiSelectTreeBox;
	}

	public ICodeTable getNewItemDto() {
		return newItemDto;
	}

	public String[] getOriginalValues() {
		return originalValues;
	}

	/**
	 * Returns null when no tree box exists yet.
	 */
	public List<TreeNode> getSelectedBranch() {
	    if (getMultiSelectTreeBox()!=null) {
	        return getMultiSelectTreeBox().getSelectedBranch();
	    } else {
	        return null;
	    }
	}
	
	
	public int getSelectedCount() {
		Vector<SelectItem> selectedValues = getSelectedValues();
		int cnt = 0;
		if (selectedValues != null && selectedValues.size() > 0) {
			cnt = selectedValues.size();
		}
		return cnt;
	}

	/**
	 * Single or multi mode is passed through, so the box decides how many items to report.
	 */
	public Vector<SelectItem> getSelectedValues() {
		if (getMultiSelectTreeBox()!=null) {
			return getMultiSelectTreeBox().getSelectedItems(isSingleSelection());
		} else {
			return null;
		}
	}

	public String getText() {
		return getValueAsString();
	}

	/**
	 * In single mode returns the first selected id; in multi mode it joins all ids with ";"; with
	 * no selection both return null.
	 */
	public String getValue() {
		Vector<SelectItem> selectedValues = getSelectedValues();

		if (isSingleSelection()) {
			if (selectedValues != null && selectedValues.size() > 0) {
				return ((SelectItem)selectedValues.get(0)).getId();
			} else {
				return null;
			}
		} else {
			if (selectedValues != null && selectedValues.size() > 0) {
				// Example: selected ids "4" and "9" give "4" on the first pass, then conj becomes
				// ";" and the result is "4;9".
				String tmp = "";
				String conj = "";

				for (Iterator<SelectItem> iterator = selectedValues.iterator(); iterator.hasNext();) {
					SelectItem sItem = (SelectItem) iterator.next();
					tmp = tmp + conj + sItem.getId();
					conj = ";";
				}

				return tmp;
			} else {
				return null;
			}

		}

	}

	public String getValueAsString() {
		// Turns a null value into an empty string for text display.
		return getValue() == null? "": getValue();
	}

	protected Container getValuesContainer() {
		return valuesContainer;
	}

	public boolean isAutoOpen() {
		return autoOpen;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isSingleSelection() {
		return singleSelection;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	/**
	 * Compares only the first original value with the first selected id, case-insensitively.
	 */
	public boolean isValueChanged() {
		Vector<SelectItem> selectedValues = getSelectedValues();
		String[] origValues = getOriginalValues();
		String origVal = null;

		// Enters the comparison if either side has something: a non-blank first original value, or
		// a non-null first selected item; otherwise both are empty and nothing changed.
		if (origValues != null && origValues.length != 0 && (origVal = origValues[0]) != null && origVal.trim().length() != 0 || selectedValues != null && selectedValues.size() != 0 && selectedValues.get(0) != null) {
			if (origValues != null && origValues.length > 0 && origValues[0] != null && selectedValues != null && selectedValues.size() > 0 && selectedValues.get(0) != null) {
				// Example: original "ab" with selected id "AB" gives false; original "ab" with no
				// selection falls to the else branch and gives true.
				return origValues[0].equalsIgnoreCase((selectedValues.get(0)).getId()) ? false : true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public void setAutoOpen(boolean autoOpen) {
		this.autoOpen = autoOpen;
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	public void setInvalid() {
	}

	public void setLookupActionListener(ActionListener<ActionEvent> lookupActionListener) {
		this.lookupActionListener = lookupActionListener;
	}

	public void setLookupDataParams(Hashtable<String, String> params) {
		getMultiSelectTreeBox().getLookup().setParams(params);			
	}

	protected void setMultiSelectTreeBox(MultiSelectTreeBox multiSelectTreeBox) {
		this.multiSelectTreeBox = multiSelectTreeBox;
	}

	public void setNewItemDto(ICodeTable newItemDto) {
		this.newItemDto = newItemDto;
	}

	public void setOriginalValues(String[] originalValues) {
		this.originalValues = originalValues;
	}

	public void setPrefWidth(Integer prefWidth) {
		this.prefWidth = prefWidth;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setSelectedItems (String[]ids) {
		// Sets the ids on the box, redraws the buttons and notifies listeners, in that order, so
		// listeners see the new buttons.
		getMultiSelectTreeBox().setSelectedIds(ids);
		displayValues(getSelectedValues());
		fireValueChange( getSelectedValues());
	}


	public void setSelectedItemsLoadAll (String[]ids) {
		// Same as setSelectedItems, but the lookup's all-data-loaded flag is reset before the ids
		// are applied.
		getMultiSelectTreeBox().getLookup().setAllDataLoaded(false);
		getMultiSelectTreeBox().setSelectedIds(ids);
		displayValues(getSelectedValues());
		fireValueChange( getSelectedValues());
	}


	/**
	 * Like setSelectedItemsLoadAll, but value-change listeners are not notified.
	 */
	public void setSelectedItemsNoListeners (String[]ids) {
		getMultiSelectTreeBox().getLookup().setAllDataLoaded(false);
		getMultiSelectTreeBox().setSelectedIds(ids);
		displayValues(getSelectedValues());
	}


	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public void setValid() {
	}	

	public void updateParamsInLookup(Hashtable<String, String> params) {
		// Builds a new lookup for the same field name with the given params, wraps it in a fresh
		// model and rebuilds the box and dialog around the original ids.
		String lookupFieldName = getMultiSelectTreeBox().getLookup().getLookupFieldName();
		MultiSelectTreeModel treeModel = new MultiSelectTreeModel(false, getMultiSelectTreeBox().getLookup().newInstance(lookupFieldName, null, params));
		createMultiSelectTreeBox(treeModel, getOriginalValues());
	} 
	
	public boolean validate() {
		if (isRequired()) {
			if (getSelectedValues() == null || getSelectedValues().isEmpty()) {
				// Index 0 is the blank placeholder button that displayValues adds when the
				// selection is empty.
				Button btn = ((Button)getValuesContainer().getComponentAt(0));
				btn.setUIID(STYLE_REQUIRED);
				btn.repaint();
				return false;				
			}
		}
		return true;
	}	
}
