/*
 * Shows a lookup's items as a scrollable vertical column of PriceListEntryRenderer rows, with a
 * search field and a toggle button above it. Each item is added both to listData and to the
 * visible container, and the two are cleared together. Starting a search, or clearing it, stores
 * the text, refreshes the lookup with it, rebuilds the rows and re-shows the dialog. So a dialog
 * must be supplied through setDlg before the button is used.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;

import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class MultiEntryListBox extends Container {
	private CustomDialog dlg;
	private LookupData lookup;
	private String searchString;
	private String parentId;
	
	private Container selectList = null;
	/**
	 * Holds the same row objects, in the same order, as the selectList container.
	 */
	private Vector<PriceListEntryRenderer> listData = null;
	

 	
	public MultiEntryListBox(LookupData ld, String pid) {
		this.setLayout(new BorderLayout());
		parentId = pid;
		
		selectList = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		selectList.setScrollableY(true);
		addComponent(BorderLayout.CENTER, selectList);
		
		this.setLookup(ld);
		// The initial rows come from the lookup's current data, before any search string has been
		// set.
		Vector<SelectItem> data = ld.getData(null, false);
		listData = new Vector<PriceListEntryRenderer>();
		initListModel(data);
		
		final SearchButton btnSearch = new SearchButton(0xffffff);
		final TextField textSearch = new TextField();
		textSearch.setName("TextFieldListSearch");
		textSearch.addDataChangeListener(new DataChangedListener() {
			
			@Override
			public void dataChanged(int type, int index) {
				// Any edit to the text puts the button back into search mode, so the next press
				// searches instead of clearing.
				btnSearch.setSearch();
			}
		});
		
		btnSearch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// In search mode, an empty or blank text leaves the list unchanged; in clear mode,
				// the text is emptied and the list is reloaded without a filter.
				if (btnSearch.isSearch()) {
					if ((textSearch.getText()!=null) && (textSearch.getText().trim().length()>0)) {
						btnSearch.setClear();
					} else {
						return;
					}
				} else {
					textSearch.setText("");
					btnSearch.setSearch();
				}
				setSearchString(textSearch.getText());
				refreshList();
			}
		});
		
		Container cntrSearch = new Container(new BorderLayout());
		cntrSearch.addComponent(BorderLayout.CENTER, textSearch);
		cntrSearch.addComponent(BorderLayout.EAST, btnSearch);
		addComponent(BorderLayout.NORTH, cntrSearch);
	}
	
	private Vector<PriceListEntryRenderer> getListData() {
		return listData;
	}
	/**
	 * Both the data vector and the container are emptied first, so rows from the old search do not
	 * remain when the new rows are appended.
	 */
	private void refreshList() {
		getListData().removeAllElements();
		getList().removeAll();
		
		getLookup().refreshData(getSearchString());
		initListModel(getLookup().getData(null, false));
		// re-show the dialog so it picks up the rebuilt list
		dlg.dispose();
		dlg.show();
	}
	
	protected PriceListEntryRenderer createListElement(final SelectItem itm) {
		// Each row gets the item's multi-line label and id, plus this box's parent id.
		return new PriceListEntryRenderer(itm.getMultiLabel(), itm.getId(), getParentId());
	}
	
	public CustomDialog getDlg() {
		return dlg;
	}
	
	public Container getList() {
		return selectList;
	}

	public LookupData getLookup() {
		return lookup;
	}
	public String getParentId() {
		return parentId;
	}

	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		return searchString;
	}
	
	public Vector<SelectItem> getSelectedItems(final boolean all) {
		Vector<SelectItem> result = new Vector<SelectItem>();
		return result;
	}

	/**
	 * Appends one row per item to both listData and the visible container; the return value is
	 * always true.
	 */
	protected boolean initListModel(final Vector<SelectItem> data) {
		
		for(SelectItem itm : data) {
			PriceListEntryRenderer li = createListElement(itm);
			listData.addElement(li);
			getList().addComponent(li);
		}
		
		return true;		
	}
	
	
	/**
	 * Always reports multiple selection.
	 */
	public boolean isSingleSelection() {
		return false;
	}

	/**
	 * @param dlg the dlg to set
	 */
	public void setDlg(CustomDialog dlg) {
		this.dlg = dlg;
	}

	public void setLookup(LookupData lookup) {
		this.lookup = lookup;
	}
	
	/**
	 * @param searchString the searchString to set
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	protected void setSelectedItems(final String[] ids) {
	}
	
	public void setSingleSelection(final boolean singleSelection) {
	}	
}
