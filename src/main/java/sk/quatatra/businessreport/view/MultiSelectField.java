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
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.security.AccessRight;

/**
 * Same as multiselect list, only selected options are shown as text field,
 * editable
 */
public class MultiSelectField extends Container implements IEditorField {

    /**
     * Constant names to pass as the addible and singleSelection constructor arguments. The
     * selection pair is inverted: MULTI_SELECTION is false and SINGLE_SELECTION is true.
     */
    public static boolean ADDIBLE_TRUE = true;
    public static boolean ADDIBLE_FALSE = false;
    public static boolean MULTI_SELECTION = false;
    public static boolean SINGLE_SELECTION = true;

    protected static String STYLE = "TextField";
    private static String STYLE_REQUIRED = "TextFieldRequired";

    /** formField this field represents */
    private FormField formField;

    private boolean singleSelection;
    private MultiSelectListBox multiSelectListBox;
    /** only selected options */
    private Container valuesContainer;
    private TextField newItemTextField;
    private ICodeTable newItemDto;
    private ActionListener<ActionEvent> lookupActionListener;
    private String[] originalValues;
    private boolean addible = false;
    private boolean skipValidation = false;
    private Integer prefWidth = null;
    private boolean autoOpen = true;
    /** flag for avoiding listeners to be fired */
    private boolean valueChangeListenersOff = false;
    /** flag for read only - lookup dialog is not opened */
    private boolean readOnly;
    /** flag for required field - error on save if empty */
    private boolean required;

    // valueChangeListeners
    private Vector<IValueChangeListener> valueChangeListeners;

    // getters, setters
    public void addValueChangeListener(IValueChangeListener listener) {
        this.valueChangeListeners.addElement(listener);
    }

    private TextField getNewItemTextField() {
        return newItemTextField;
    }

    /**
     * if valueChangeListenersOff is true, return empty vector
     *
     *
     * @return
     */
    private Vector<IValueChangeListener> getValueChangeListeners() {
        // Returning a fresh empty vector makes fireValueChange a no-op while listeners are
        // switched off. The registered listeners stay kept.
        if (valueChangeListenersOff)
            return new Vector<IValueChangeListener>();
        else
            return valueChangeListeners;
    }

    private boolean isAddible() {
        return addible;
    }

    private void setAddible(boolean addible) {
        this.addible = addible;
    }

    private void setNewItemTextField(TextField newTextField) {
        this.newItemTextField = newTextField;
    }

    /**
     * @param lookupData
     * @param originalValues
     * @param addible
     * @param singleSelection
     * @param formField
     * @param newItemDto
     */
    public MultiSelectField(LookupData lookupData, String[] originalValues,
            boolean addible, boolean singleSelection, FormField formField,
            ICodeTable newItemDto) {
                this.setLayout(new BorderLayout());
                this.setAddible(addible);
                this.setSingleSelection(singleSelection);
                this.setOriginalValues(originalValues);
                this.setNewItemDto(newItemDto);
                this.setFormField(formField);

                // this is layout for editing
                FlowLayout flowLayout = new FlowLayout();
                flowLayout.setFillRows(true);
                valuesContainer = new Container(flowLayout);
                addComponent(BorderLayout.CENTER, valuesContainer);
                // readOnly must be set before createMultiListBox, because that is where it decides
                // whether a lookup listener is created at all.
                this.readOnly = formField.isReadOnly();
                // initialize editor
                createMultiListBox(lookupData, originalValues);
                this.required = formField.isRequired();
                // init listeners collection
                valueChangeListeners = new Vector<IValueChangeListener>();
    }

    public void clearSelection() {
        if (getMultiSelectListBox() != null) {
            getMultiSelectListBox().clearSelection();
            displayValues(null);
        }
    }

    /**
     * create MultiSelectListBox and Dialog with this field
     *
     * @param lookupData
     * @param originalValues
     */
    protected void createMultiListBox(LookupData lookupData,
            String[] originalValues) {
                if (isSingleSelection())
                    setMultiSelectListBox(new MultiSelectListBox(lookupData,
                            originalValues, true));
                else {
                    setMultiSelectListBox(new MultiSelectListBox(lookupData,
                            originalValues, false));
                }

                // The title is a placeholder. The real title is set from the list box name each
                // time the dialog opens.
                final CustomDialog dlg = new CustomDialog("xxx");
                final MultiSelectListBox msb = getMultiSelectListBox();

                // single selection with selectOnclick does not need to show
                // dialog with additional OK button
                final boolean selectOnClick = singleSelection && BRMobileBase.getSm().isSelectOnClick();
                // Adding new values needs all three: the field is addible, a code table DTO
                // exists, and the user holds the LOOKUP_ADD_ right for that table name in upper
                // case.
                final boolean canAddNew = isAddible() && getNewItemDto() != null
                        && AccessRight.hasAccessRight(AccessRight.LOOKUP_ADD_PREFIX + getNewItemDto().getTableName().toUpperCase());

                msb.setDlg(dlg);
                dlg.addComponent(msb);

                // The new-item text field sits at the bottom of the list box, not the dialog, so
                // it shows and hides together with the list.
                if (canAddNew) {
                    // add 'add new' panel to dialog
                    setNewItemTextField(new TextField());
                    msb.addComponent(BorderLayout.SOUTH,
                            getNewItemTextField());
                }

                Command okCmd = new Command(CustomText.get("btnOKPopis")) {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        String newItemText = null;
                        if (getNewItemTextField() != null)
                            newItemText = getNewItemTextField().getText();
                        // Text made only of spaces counts as no new item, and the current list
                        // selection is shown instead.
                        if (newItemText != null
                                && newItemText.trim().length() > 0
                                && getNewItemDto() != null) {
                            // insert new item, returns id
                            getNewItemDto().addNewValue(newItemText);
                            // After inserting, the selection is set to the single id returned by
                            // the DTO, so the new item is selected by its id.
                            setSelectedItems(Utility
                                    .stringAsArray(getNewItemDto().getId()));
                        } else {
                            // there is no change, display old items
                            displayValues(msb.getSelectedItems(isSingleSelection()));
                            fireValueChange(getSelectedValues());
                        }
                    }
                };
                Command cancelCmd = new Command(CustomText.get("btnCancelPopis"));
                dlg.setBackCommand(cancelCmd);
                msb.setOkCommand(okCmd);
                // With select-on-click and no add panel, only Cancel is placed as a button. okCmd
                // is still registered on the list box, so a click can run it.
                if (selectOnClick && !canAddNew)
                    dlg.placeButtonCommands(new Command[] { cancelCmd });
                else
                    dlg.placeButtonCommands(new Command[] { okCmd, cancelCmd });

                // In read-only mode at construction, no listener is created, so the value buttons
                // never open the dialog.
                if (!readOnly)
                    setLookupActionListener(new ActionListener<ActionEvent>() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // Covers setReadOnly(true) after construction, when the listener
                            // already exists.
                            if (readOnly)
                                return;
                            // Progress
                            final Dialog progress = new CustomDialog("");
                            // The progress dialog is non-modal (showPacked with false), so it
                            // returns at once and the code below runs while it is visible.
                            Display.getInstance().invokeAndBlock(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setDialogUIID("TransparentDialog");
                                    progress.addComponent(new InfiniteProgress());
                                    progress.showPacked(BorderLayout.CENTER, false);
                                }
                            });

                            // Once the lookup reports all data loaded, the list is reused as is
                            // and no server round trip is made.
                            if (!getMultiSelectListBox().isAllData())
                                // refresh list before showing, getting fresh
                                // data from server
                                getMultiSelectListBox().init();

                            dlg.setTitle(getMultiSelectListBox().getName());

                            // reset new text field
                            if (getNewItemTextField() != null)
                                getNewItemTextField().setText("");
                            // The modal show blocks until the user closes the dialog, so the
                            // progress indicator is disposed only afterwards.
                            dlg.show();

                            progress.dispose();
                        }
                    });
                // display in dialog only initial values, no additional added
                // in dialog
                displayValues(getSelectedValues());
    }

    /**
     * @param selectedValues
     *            value strings
     */
    protected void displayValues(Vector<SelectItem> selectedValues) {
        // clean current values
        getValuesContainer().removeAll();
        // An empty selection still gets one blank, clickable button. It keeps the field's border,
        // lets the user open the dialog, and gives validate a Button at index 0.
        if (selectedValues == null || selectedValues.size() == 0) {
            // keep there at least empty border
            Button b = new Button("");
            b.setUIID(STYLE);
            getValuesContainer().addComponent(b);
            b.addActionListener(getLookupActionListener());
        } else {
            // set layout senstive to number of values
            if (selectedValues.size() > 1) {
                if (getValuesContainer().getLayout() instanceof FlowLayout)
                    getValuesContainer().setLayout(
                            new BoxLayout(BoxLayout.Y_AXIS));
            } else {
                if (getValuesContainer().getLayout() instanceof BoxLayout) {
                    FlowLayout flowLayout = new FlowLayout();
                    flowLayout.setFillRows(true);
                    getValuesContainer().setLayout(flowLayout);
                }
            }
            for (Iterator<SelectItem> i = selectedValues.iterator(); i
                    .hasNext();) {
                String s = getLabel(i.next());
                Button b = new Button(s);
                b.setUIID(STYLE);
                getValuesContainer().addComponent(b);
                b.addActionListener(getLookupActionListener());
            }
        }
        // prefWidth is applied only when set through setPreferredWidth. Otherwise the size comes
        // from the content.
        if (prefWidth != null) {
            // must set this both preferred size and width, otherwise not
            // working
            setPreferredSize(null);
            setPreferredW(prefWidth);
        }
        this.revalidate();
    }

    /**
     * @param selectedValues
     *            value strings
     */
    protected void fireValueChange(Vector<SelectItem> selectedValues) {
        for (IValueChangeListener listener : getValueChangeListeners()) {
            listener.newValue(selectedValues, this);
        }
    }

    /**
     * asks the lookup for the data of the selected ids and returns the number
     * of returned rows
     *
     * @return
     */
    public int getCount() {
        // When nothing is selected, null is passed to the lookup in place of an empty id array.
        String[] list;
        Vector<SelectItem> selectedValues = getSelectedValues();
        if (selectedValues != null && selectedValues.size() > 0) {
            list = new String[selectedValues.size()];
            for (int i = 0; i < selectedValues.size(); i++) {
                list[i] = selectedValues.get(i).getId();
            }
        } else
            list = null;
        // This asks the lookup for data again rather than counting the list. The result can differ
        // from getSelectedCount.
        if (!getMultiSelectListBox().isAllData())
            getMultiSelectListBox().initListModel(list, false);
        return getMultiSelectListBox().getLookup().getData(list, false).size();
    }

    @Override
    public FormField getFormField() {
        return formField;
    }

    protected String getLabel(SelectItem i) {
        return i.getLabel();
    }

    public ActionListener<ActionEvent> getLookupActionListener() {
        return lookupActionListener;
    }

    public LookupData getLookupData() {
        return getMultiSelectListBox().getLookup();
    }

    public Hashtable<String, String> getLookupDataParams() {
        return getMultiSelectListBox().getLookup().getParams();
    }

    protected MultiSelectListBox getMultiSelectListBox() {
        return multiSelectListBox;
    }

    public ICodeTable getNewItemDto() {
        return newItemDto;
    }

    /**
     * @return not null for edit form, if has value.
     */
    public String[] getOriginalValues() {
        return originalValues;
    }

    public int getSelectedCount() {
        Vector<SelectItem> selectedValues = getSelectedValues();
        if (selectedValues == null || selectedValues.size() <= 0)
            return 0;
        else
            return selectedValues.size();
    }

    public Vector<SelectItem> getSelectedValues() {
        if (getMultiSelectListBox() != null)
            return getMultiSelectListBox().getSelectedItems(isSingleSelection());
        else
            return null;
    }

    @Override
    public String getText() {
        return getValueAsString();
    }

    /**
     * @return joined by ; values
     */
    @Override
    public String getValue() {
        Vector<SelectItem> selectedValues = getSelectedValues();

        // Single selection returns only the first id, even if the list reports more.
        if (isSingleSelection()) {
            if (selectedValues == null || selectedValues.size() <= 0)
                return null;
            else
                return selectedValues.get(0).getId();
        } else {
            if (selectedValues == null || selectedValues.size() <= 0)
                return null;
            else {
                // Ids are joined with ";" and no trailing separator, e.g. ids 3 and 7 give "3;7".
                // An empty selection gives null, not "".
                String result = "";
                String separator = "";
                for (Iterator<SelectItem> i = selectedValues.iterator(); i
                        .hasNext();) {
                    result += separator + i.next().getId();
                    separator = ";";
                }
                return result;
            }
        }
    }

    @Override
    public String getValueAsString() {
        return getValue() == null ? "" : getValue();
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

    @Override
    public boolean isRequired() {
        return required;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    @Override
    public boolean isSkipValidation() {
        return skipValidation;
    }

    /**
     * true value has changed recently (needs save)
     */
    @Override
    public boolean isValueChanged() {
        // pozrie sa ci jeho posledna hodnota je rovnaka ako jeho povodna
        // original value = id alebo null, nie objekt

        Vector<SelectItem> selectedValues = getSelectedValues();
        String[] origValues = getOriginalValues();

        // All original values are compared with all selected ids, ignoring case and order. For
        // example, original ["5"] against selected ["5","8"] counts as changed. Blank originals
        // are ignored.
        if (sameIds(origValues, selectedValues))
            return false;
        else
            // vsetky case zacinaju byt true
            return true;

    }

    private static boolean sameIds(String[] origValues, Vector<SelectItem> selectedValues) {
        Vector<String> orig = new Vector<String>();
        if (origValues != null)
            for (String o : origValues)
                if (o != null && o.trim().length() > 0)
                    orig.addElement(o.toLowerCase());
        Vector<String> sel = new Vector<String>();
        if (selectedValues != null)
            for (SelectItem s : selectedValues)
                if (s != null)
                    sel.addElement(s.getId() == null ? null : s.getId().toLowerCase());
        if (orig.size() != sel.size())
            return false;
        for (String s : sel)
            if (!orig.removeElement(s))
                return false;
        return true;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    @Override
    public void setInvalid() {
    }

    public void setLookupActionListener(
            ActionListener<ActionEvent> lookupActionListener) {
        this.lookupActionListener = lookupActionListener;
    }

    public void setLookupDataParams(Hashtable<String, String> params) {
        getMultiSelectListBox().getLookup().setParams(params);
        // does not call listener!!!
    }

    protected void setMultiSelectListBox(MultiSelectListBox multiSelectListBox) {
        this.multiSelectListBox = multiSelectListBox;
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

    /**
     * sets the search string in the list box and its search field and
     * refreshes the list without showing it
     *
     * @param searchString
     */
    public void setSearchStringAndRefresh(String searchString) {
        getMultiSelectListBox().setSearchString(searchString);
        getMultiSelectListBox().getSearchField().setText(searchString);
        getMultiSelectListBox().refreshListNoShow();
    }

    /**
     * @param stringSelectedValues
     *            ids of the values to select and display
     */
    public void setSelectedItems(String[] stringSelectedValues) {
        // This replaces the current selection with these ids, redraws, and notifies listeners
        // unless they are switched off.
        getMultiSelectListBox().initListModel(stringSelectedValues, true);
        displayValues(getSelectedValues());
        fireValueChange(getSelectedValues());
    }

    /**
     * set listmodel and load all the data
     *
     * @param stringSelectedValues
     */
    public void setSelectedItemsLoadAll(String[] stringSelectedValues) {
        // must set lookup as not all loaded
        getMultiSelectListBox().getLookup().setAllDataLoaded(false);
        getMultiSelectListBox().initListModel(stringSelectedValues, false);
        displayValues(getSelectedValues());
        fireValueChange(getSelectedValues());
    }

    /**
     * set listmodel witout calling valueChange listeners
     *
     * @param stringSelectedValues
     */
    public void setSelectedItemsNoListeners(String[] stringSelectedValues) {
        // must set lookup as not all loaded
        getMultiSelectListBox().getLookup().setAllDataLoaded(false);
        getMultiSelectListBox().initListModel(stringSelectedValues, true);
        displayValues(getSelectedValues());
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }

    @Override
    public void setValid() {
    }

    /**
     * set to true to avoid fireValueChange when setSelectedItems
     *
     * @param valuechangeListenersOff
     */
    public void setValuechangeListenersOff(boolean valuechangeListenersOff) {
        this.valueChangeListenersOff = valuechangeListenersOff;
    }

    /**
     * update lookupData in current dialog, updates multiSelectListBox data only
     * in dialog, not in value
     *
     * @param lookupData
     */
    public void updateLookup(LookupData lookupData) {
        // This rebuilds the list box, the dialog and the lookup listener with no preselected ids.
        // The buttons are redrawn from the new list box, but listeners are not notified.
        createMultiListBox(lookupData, null);
    }

    /**
     * update lookupData in current dialog, updates multiSelectListBox data in
     * dialog and in value
     *
     * @param lookupData
     */
    public void updateLookupLoaded(LookupData lookupData) {
        // Marked as fully loaded so that opening the dialog skips init() and keeps this data.
        lookupData.setAllDataLoaded(true);
        createMultiListBox(lookupData, null);
        // The model is filled from the given lookup data with no ids preselected.
        getMultiSelectListBox().initListModel(lookupData, null, false);

        // Unlike updateLookup, listeners are told about the new selection.
        displayValues(getSelectedValues());
        fireValueChange(getSelectedValues());
    }

    /**
     * update params in lookup
     *
     * @param params
     */
    public void updateParamsInLookup(Hashtable<String, String> params) {
        String valueKeyName = getMultiSelectListBox().getLookup().getLookupFieldName();
        // A new lookup instance keeps the same value field name but takes the new params.
        LookupData ld = getMultiSelectListBox().getLookup().newInstance(
                valueKeyName, null, params);
        // The rebuilt list starts from the original values, not from what the user selected since.
        createMultiListBox(ld, getOriginalValues());
    }

    /**
     * validate if required default error, 'required' error
     *
     * @return false if required and nothing is selected
     */
    @Override
    public boolean validate() {
        // if not required, does not matter what is inside
        if (!isRequired())
            return true;

        // if nothing selected highlight error
        if (getSelectedValues() == null || getSelectedValues().isEmpty()) {
            // This relies on displayValues having left the blank Button at index 0 for an empty
            // selection. The error style stays until the next displayValues replaces the buttons.
            Button valuesLabel = (Button) getValuesContainer().getComponentAt(0);
            valuesLabel.setUIID(STYLE_REQUIRED);
            valuesLabel.repaint();
            return false;
        } else {
            // only simplest option, if there is anything inside, return valid
            // ok
            return true;
        }

    }

}
