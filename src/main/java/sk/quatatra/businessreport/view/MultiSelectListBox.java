/*
 * Presents lookup entries as a scrollable list, with an optional search bar above it. Each row is
 * a hashtable keyed "Label", "CheckBox", "Id", "ReturnLabel" plus color keys. The constructor
 * builds the list and its renderer, then initListModel pulls items from the LookupData, checks
 * those whose id matches a requested id, and installs the rows as the list model. Checked state
 * lives only in each row's "CheckBox" value, which getSelectedItems reads back into SelectItem
 * objects. The refresh methods query the lookup again with the current search string and rebuild
 * the rows with no preselection. Both refresh methods need a dialog set through setDlg first.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.List;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.SelectionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.list.GenericListCellRenderer;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TsrwclExt;
import sk.quatatra.businessreport.events.EnterPressedListener;

public class MultiSelectListBox extends Container {
	private CustomDialog dlg;
	private boolean disposeDlgOnSelect = true;
	private boolean initialEvent;
	private LookupData lookup;
	private Command okCommand;
	private String searchString;
	/**
	 * Ids to preselect; init() rebuilds the rows from these, while the refresh methods pass null
	 * instead.
	 */
	private String[] selectedIds;
	private boolean singleSelection;
	private boolean selectOnClick;
	private List selectList;
	/**
	 * Rows shown by the list; initListModel replaces this vector with a new one on every rebuild.
	 */
	private Vector<Hashtable<String, Object>> listData;
	private ETextField searchField;

	public MultiSelectListBox(LookupData lookup, String[] vIds, boolean pSingleSelection) {
		this(lookup, vIds, pSingleSelection, true);
	}

	public MultiSelectListBox(LookupData pLookup, String[] vIds, boolean pSingleSelection, boolean showSearch) {
		setLayout(new BorderLayout());

		singleSelection = pSingleSelection;
		// True only when single selection is asked for and the global setting allows it; it
		// switches both the renderer layout and the click handling below.
		selectOnClick = pSingleSelection && BRMobileBase.getSm().isSelectOnClick();
		selectList = new List();
		selectList.setUIID("Form");
		// GenericListCellRenderer copies each hashtable value onto the child component with the
		// matching name, so the keys built in createListElement must match the names set in
		// MultiSelectRenderer.
		selectList.setRenderer(new GenericListCellRenderer(new MultiSelectRenderer(selectOnClick), new MultiSelectRenderer(selectOnClick)) {
			@Override
			public Component getCellRendererComponent(Component pList, Object pModel, Object pValue, int pIndex,
					boolean pIsSelected) {
				// The two renderer instances are reused for every row, so each row's own color
				// entries are applied again on every paint.
				MultiSelectRenderer rend = (MultiSelectRenderer) super.getCellRendererComponent(pList, pModel, pValue, pIndex,
						pIsSelected);
				Hashtable<String, Object> vSelElement = (Hashtable<String, Object>) pValue;
				rend.resolveUIID(vSelElement);
				return rend;
			}
		});
		addComponent(BorderLayout.CENTER, selectList);
		if (selectOnClick) {
			selectList.addActionListener(new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// In select-on-click mode a tap checks the tapped row and then runs the OK
					// command, so the choice is committed at once.
					if (listData != null) {
						List vList = (List) evt.getSource();
						int vSelIndex = vList.getSelectedIndex();
						Hashtable<String, Object> vHtr = listData.get(vSelIndex);
						vHtr.put("CheckBox", true);
					}
					if (okCommand != null) {
						okCommand.actionPerformed(evt);
						// Disposing here needs dlg set through setDlg whenever an OK command is
						// present and disposeDlgOnSelect is left on.
						if (disposeDlgOnSelect) {
							dlg.dispose();
						}
					}
				}
			});
		} else {
			selectList.addActionListener(new ActionListener<ActionEvent>() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// Redraws the list after a tap so a toggled check box shows its new state.
					selectList.repaint();
				}
			});
		}
		// The lookup must be set before initListModel, which reads it through getLookup.
		setLookup(pLookup);
		listData = new Vector<Hashtable<String, Object>>();
		setSelectedIds(vIds);
		// With null ids no rows are loaded here; init() or a refresh must fill the list later.
		if (vIds != null) {
			initListModel(vIds, true);
		}
		if (showSearch) {
			final SearchButton vSearchButton = new SearchButton(0xffffff);
			searchField = new ETextField();
			searchField.setName("TextFieldListSearch");
			// Enter forces the button into search mode before firing it, so Enter always runs a
			// search even when the button currently offers clear.
			searchField.setEnterPressedListener(new EnterPressedListener() {
				public void enterPressed() {
					vSearchButton.setSearch();
					vSearchButton.firePressed();
				}
			});
			vSearchButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The button toggles: in search mode blank text does nothing, otherwise it
					// switches to clear; in clear mode it empties the field and returns to search.
					// Typing "abc" and pressing searches for "abc"; pressing again refreshes with
					// an empty string.
					if (vSearchButton.isSearch()) {
						if (searchField.getText() == null || searchField.getText().trim().length() <= 0) {
							return;
						}
						vSearchButton.setClear();
					} else {
						searchField.setText("");
						vSearchButton.setSearch();
					}
					setSearchString(searchField.getText());
					refreshList();
				}
			});
			Container vSearchCont = new Container(new BorderLayout());
			vSearchCont.addComponent(BorderLayout.CENTER, searchField);
			vSearchCont.addComponent(BorderLayout.EAST, vSearchButton);
			addComponent(BorderLayout.NORTH, vSearchCont);
		}
	}

	/**
	 * In single selection, unchecks the row that lost the highlight when the selection moves.
	 * While initialEvent is set, the change is taken as the preselection made by setSelectedItems
	 * and only clears the flag.
	 */
	private void addSelectionListener() {
		if (isSingleSelection()) {
			getList().addSelectionListener(new SelectionListener() {
				@Override
				public void selectionChanged(int oldSelected, int newSelected) {
					if (!isInitialEvent()) {
						if (oldSelected == newSelected) {
							return;
						}
						if (listData != null && listData.size() > 0) {
							// oldSelected indexes listData directly, so the model rows and
							// listData must stay in the same order.
							Hashtable<String, Object> vHtr = listData.get(oldSelected);
							vHtr.put("CheckBox", false);
						}
					} else {
						setInitialEvent(false);
					}
				}
			});
		}
	}

	private List getList() {
		return selectList;
	}

	private Vector<Hashtable<String, Object>> getListData() {
		return listData;
	}

	private String[] getSelectedIds() {
		return selectedIds;
	}

	private void setSelectedIds(String[] ids) {
		selectedIds = ids;
	}

	public void addItem(SelectItem pItem) {
		getListData().addElement(createListElement(pItem, true));
	}

	/**
	 * Every row must carry a Boolean "CheckBox" value, as createListElement ensures, because it is
	 * unboxed here; the list is not repainted.
	 */
	public void clearSelection() {
		for (Hashtable<String, Object> vHtr : getListData()) {
			Boolean vBool = (Boolean) vHtr.get("CheckBox");
			if (vBool) {
				vHtr.put("CheckBox", false);
			}
		}
	}

	/**
	 * An explicit color number wins over the Tsrwcl foreground and background pair, and a row gets
	 * at most one of the two forms.
	 */
	protected Hashtable<String, Object> createListElement(SelectItem pItem, boolean pCheck) {
		Hashtable<String, Object> vHtr = new Hashtable<String, Object>();
		vHtr.put("ReturnLabel", pItem.getReturnLabel());
		vHtr.put("Label", pItem.getLabel());
		vHtr.put("CheckBox", new Boolean(pCheck));
		vHtr.put("Id", pItem.getId());
		if (pItem.getColor() != null) {
			vHtr.put("Color", pItem.getColor());
		} else if (pItem.getTsrwcl() != null) {
			vHtr.put("ColorFg", pItem.getTsrwcl().getFntxcl());
			vHtr.put("ColorBg", pItem.getTsrwcl().getFnbccl());
		}
		return vHtr;
	}

	public CustomDialog getDlg() {
		return dlg;
	}

	public LookupData getLookup() {
		return lookup;
	}

	public String getName() {
		return getLookup().getName();
	}

	public ETextField getSearchField() {
		return searchField;
	}

	public String getSearchString() {
		return searchString;
	}

	@SuppressWarnings("unchecked")
	public Vector<SelectItem> getSelectedItems(boolean pStopOnFirst) {
		Vector<SelectItem> vItems = new Vector<SelectItem>();
		for (Hashtable<String, Object> vHtr : getListData()) {
			String vCheck = vHtr.get("CheckBox").toString();
			if ("true".equalsIgnoreCase(vCheck)) {
				SelectItem vItem = new SelectItem((String) vHtr.get("Label"), (String) vHtr.get("Id"),
						(String) vHtr.get("ReturnLabel"), (String) vHtr.get("Color"), new TsrwclExt(vHtr.get("ColorFg") == null ? null
								: vHtr.get("ColorFg").toString(), vHtr.get("ColorBg") == null ? null : vHtr.get("ColorBg").toString()));
				vItems.addElement(vItem);
				if (pStopOnFirst) {
					break;
				}
			}
		}
		return vItems;
	}

	/**
	 * Rebuilds the rows from the lookup with the stored preselected ids and pWait false.
	 */
	public void init() {
		getListData().removeAllElements();
		initListModel(getSelectedIds(), false);
	}

	/**
	 * Items A, B, C with ids {"C", "B"} check B and C and highlight B, since vSelectIndex keeps
	 * the first match in list order, not id order.
	 */
	protected boolean initListModel(LookupData pLookup, String[] pSelIds, boolean pWait) {
		Vector<SelectItem> vSelItems = pLookup.getData(pSelIds, pWait);
		listData = new Vector<Hashtable<String, Object>>();
		boolean vCheck;
		int vIndex = 0;
		int vSelectIndex = -1;
		for (SelectItem vItem : vSelItems) {
			vCheck = false;
			if (pSelIds != null) {
				for (String vId : pSelIds) {
					if (vId != null && vId.equals(vItem.getId())) {
						vCheck = true;
						if (vSelectIndex == -1) {
							vSelectIndex = vIndex;
						}
						break;
					}
				}
			}
			listData.addElement(createListElement(vItem, vCheck));
			vIndex++;
		}
		getList().setModel(new DefaultListModel<Hashtable<String, Object>>(listData));
		if (vSelectIndex != -1) {
			getList().setSelectedIndex(vSelectIndex, true);
		}
		addSelectionListener();
		return true;
	}

	protected boolean initListModel(String[] pIds, boolean pWait2) {
		return initListModel(getLookup(), pIds, pWait2);
	}

	public boolean isAllData() {
		return getLookup() != null && getLookup().isAllDataLoaded();
	}

	public boolean isInitialEvent() {
		return initialEvent;
	}

	public boolean isSelectOnClick() {
		return selectOnClick;
	}

	public boolean isSingleSelection() {
		return singleSelection;
	}

	/**
	 * Clears the rows, queries the lookup again with the search string and rebuilds them with
	 * nothing checked. Disposing and then showing the dialog redisplays it with the new rows.
	 */
	public void refreshList() {
		getListData().removeAllElements();
		getLookup().refreshData(getSearchString());
		initListModel(null, false);
		getDlg().dispose();
		getDlg().show();
	}

	/**
	 * Same rebuild as refreshList, but the dialog is left closed.
	 */
	public void refreshListNoShow() {
		getListData().removeAllElements();
		getLookup().refreshData(getSearchString());
		initListModel(null, false);
		getDlg().dispose();
	}

	public void setDisposeDlgOnSelect(boolean disposeDlgOnSelect) {
		this.disposeDlgOnSelect = disposeDlgOnSelect;
	}

	public void setDlg(CustomDialog pDlg) {
		dlg = pDlg;
	}

	public void setInitialEvent(boolean initialEvent) {
		this.initialEvent = initialEvent;
	}

	public void setLookup(LookupData pLookup) {
		lookup = pLookup;
	}

	public void setOkCommand(Command okCommand) {
		this.okCommand = okCommand;
	}

	public void setSearchString(String pSearchString) {
		searchString = pSearchString;
	}

	/**
	 * Rechecks the existing rows against pIds without reloading them. initialEvent is set first so
	 * the change fired by setSelectedIndex is not treated as a user move that unchecks the old
	 * row; if no id matches, the flag stays set until the next selection change.
	 */
	protected void setSelectedItems(String[] pIds) {
		setInitialEvent(true);
		boolean vCheck;
		int vIndex = 0;
		int vSelectIndex = -1;
		for (Hashtable<String, Object> vHtr : getListData()) {
			vCheck = false;
			if (pIds != null) {
				for (String vId : pIds) {
					if (vId != null && vId.equals(vHtr.get("Id"))) {
						vCheck = true;
						if (vSelectIndex == -1) {
							vSelectIndex = vIndex;
						}
						break;
					}
				}
			}
			vHtr.put("CheckBox", new Boolean(vCheck));
			vIndex++;
		}
		if (vSelectIndex != -1) {
			getList().setSelectedIndex(vSelectIndex, true);
		}
	}

	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}
}
