/*
 * Shows the records of one TsviewExt as a list, a calendar or a chart, depending on the kind of
 * view, and routes taps and long presses on list rows to document, edit, detail or delete actions.
 * init picks the display. For tables, addListItems loads rows from the session's list data factory
 * using the view's parent id and the container's search and filter strings, and refreshList later
 * rebuilds them with the current strings. The selected row, selected index, row count and a
 * changed flag live on the view, so a deletion sets the flag and refreshList uses it to restore
 * the selection. A long press sets longPress, which blocks the tap handler until the context menu
 * dialog is disposed.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.Log;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.list.DefaultListModel;

import java.util.Hashtable;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.chart.Chart;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.ITdactsExt;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.ITssaspExt;
import sk.quatatra.businessreport.data.dto.TsalrtExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.calendar.JSCalendarFrame;

public class ListContainer extends CustomContainer {
	
	private JSCalendarFrame calendar;
	/**
	 * Assigned only by addListItems, so it stays null for calendar and chart views; it is read
	 * only on the table path of refreshList.
	 */
	private List<Hashtable<String, String>> currentList;
	private boolean embedded;
	private Form form;
	private int selectedIndex;
	private String searchString = "";
	/**
	 * Passed to the data factory together with the search string; the constructors seed it from
	 * their parentId argument, while getParentId reads the view.
	 */
	private String filterString = "";
	/**
	 * Placeholder put in the CENTER slot instead of the list whenever there are no rows.
	 */
	private Container nothingFound = new Container(new FlowLayout(Component.CENTER));
	
	/**
	 * True from a long press until the context menu is disposed, or until it is found to have
	 * nothing to show; while true, ordinary row taps are ignored.
	 */
	boolean longPress = false;

	public ListContainer(Form parent, TsviewExt view) {
		this(parent, view, false, "", false);
	}

	public ListContainer(Form parent, TsviewExt view, boolean embedded) {
		this(parent, view, embedded, "", false);
	}
	
	public ListContainer(Form parent, TsviewExt view, boolean embedded, String parentId, boolean admin) {
		this(parent, view, embedded, parentId, admin, "");
	}
	
	public ListContainer(Form parent, TsviewExt view, boolean embedded, String parentId, boolean admin, String searchString) {
		super(view);
		this.setView(view);
		this.setForm(parent);
		this.setEmbedded(embedded);
		this.setScrollableY(false);
		this.filterString  = parentId;
		this.searchString = searchString;
		
		// With admin set, init is skipped and nothing is built until init is called.
		if (!admin) {
			init();
		}
		((FlowLayout) nothingFound.getLayout()).setValign(Component.CENTER);
		nothingFound.addComponent(new Label(CustomText.get("brGridNoDataInfoText")));
	}
	
	public ListContainer(ListForm parent, TsviewExt view, String parentId) {
		this(parent, view, false, parentId, false);
	}
	
	public ListContainer(ListForm parent, TsviewExt view, String parentId, String searchString) {
		this(parent, view, false, parentId, false, searchString);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addListItems() {
		
		// The anonymous subclass ties scrolling and long presses to this container's state.
		final List<Hashtable<String, String>> list = new List<Hashtable<String,String>>() {

			@Override
			public boolean isScrollableY() {
				// An embedded list does not scroll itself, so the enclosing form can scroll it
				// along with the rest of its content.
				return !ListContainer.this.isEmbedded();
			}

			@Override
			public void longPointerPress(int x, int y) {
				super.longPointerPress(x, y);
				// For IDDOCU and IDRECO views, a long press has only the default List behaviour
				// and no context menu.
				if (!(ListContainer.this.getView().getIdform().equalsIgnoreCase("IDDOCU") || 
						ListContainer.this.getView().getIdform().equalsIgnoreCase("IDRECO")))
				{
					// The flag is set before the menu opens so that the tap action arriving from
					// the same gesture is dropped by the listener below.
					setLongPress(true);
					
					showContextMenu(ListContainer.this.getView(), this, (IPersistence)null);			
				}
			}
		};
		
		// The same colour is set on both styles so that selecting a row does not change the list
		// background.
		if (isEmbedded()) {
			list.getUnselectedStyle().setBgColor(0x35353D);
			list.getSelectedStyle().setBgColor(0x35353D);
		} else {
			list.getUnselectedStyle().setBgColor(0x000000);
			list.getSelectedStyle().setBgColor(0x000000);
		}
		
		this.setCurrentList(list);
		list.setName("CommonList");
		
		if (isEmbedded()) {
			list.setRenderer(new LinkListCellRenderer());
		} else {		
			list.setRenderer(new MultiButtonListCellRenderer());
		}
		
		// Rows come from the view-specific data factory, filtered by parent id, search string and
		// filter string.
		DefaultListModel list2 = new DefaultListModel(BRMobileBase.getSm().createListDataFactory(getView()).getData(getParentId(), getSearchString(), getFilterString()));
		
		list.setModel(list2);
		
		// The row count is stored on the view so that code outside this container can read it.
		getView().setCount(list2.getSize());

		list.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				// Both checks keep a long press from also opening the row as if it were a tap.
				if (evt.isLongEvent())
				{
					return;
				}
				
				if (isLongPress())
				{
					return;
				}
				try {
					openSelectedListItem(list);
				} catch (Exception e) {
					Log.e(e);
				}
			}
		});

		this.addComponent(BorderLayout.CENTER, list);

		// With no rows, nothingFound takes the CENTER slot; refreshList swaps the list back in
		// once data appears.
		if (list.size()==0)
		{
			this.addComponent(BorderLayout.CENTER, nothingFound);
		}
}

	/**
	 * Deletes the record behind id, then updates the records that depend on it, according to the
	 * DTO's type.
	 */
	private void delete(final String id) {
		final IPersistence dto = getDto(id);
		DatabaseHelper.delete(dto);
		
		if (dto instanceof ITdactsExt) {
			ITdactsExt w = (ITdactsExt) dto;
			// Only worksheet activities flagged by isFbswrk trigger a recount of the service's
			// financial data.
			if (w.isFbswrk()) 
			{
				BRMobileBase.getSm().getPersistenceHelper().updateFinancialDataWorksheet(w.getIdserv());
			}
		} else if (dto instanceof ITssaspExt) {
			BRMobileBase.getSm().getPersistenceHelper().updateFinancialDataSpareParts(((ITssaspExt) dto).getIdserv());
		} else if (dto instanceof ITdservExt) {
			BRMobileBase.getSm().getPersistenceHelper().deleteActivity((ITdservExt) dto);
		}
		
		// The changed flag makes the next refreshList restore the selection near the deleted row.
		this.getView().setChanged(true);
		
		if (getView().getIdform().equalsIgnoreCase("IDACTS"))
		{
			// For IDACTS, the alerts belonging to the activity are removed with a statement built
			// from the same id.
			DatabaseHelper.execute(TsalrtExt.deleteForActStatement(id), getDto(id), DatabaseHelper.LOG_MESSAGE_DELETE, true);
		}
	}
	
	private IPersistence getDto(final String id) {
		return getView().createDto(id);
	}


	private Hashtable<String, String> getSelectedItem() {
		return getView().getSelectedItem();
	}

	private boolean isLongPress() {
		return longPress;
	}

	/**
	 * Documents open through DocumentHelper, and IDQLTY records go straight to an editor; every
	 * other view records the index and opens the detail.
	 */
	private void openSelectedListItem(List<Hashtable<String, String>> list) {
		if (getView().getIdform().equalsIgnoreCase("IDDOCU"))
		{
			DocumentHelper.fileOperation(getView(), ((Hashtable<String, String>)list.getSelectedItem()).get("Id"));
		}
		else if (getView().getIdform().equalsIgnoreCase("IDQLTY"))
		{
			Form form = null;
			
			form = new EditForm(Display.getInstance().getCurrent(), getView(), ((Hashtable<String, String>)list.getSelectedItem()).get("Id"), false);
			// The form is shown only if EditForm managed to build an editor for the record.
			if (((EditForm)form).getEditor()!=null)
			{
				form.show();
			}
		}
		else
		{
			Hashtable<String, String> sel = list.getSelectedItem();
			// The index is stored on the view as well, so refreshList can reselect it later.
			this.setSelectedIndex(list.getSelectedIndex());
			showDetail(sel);
		}
	}
	

	private void setLongPress(boolean longPress) {
		this.longPress = longPress;
	}

	private void setSelectedItem(final Hashtable<String, String> sel) {
		getView().setSelectedItem(sel);
	}


	private void showDetail(final Hashtable<String, String> sel) {
		// Rows with a missing or blank Id are ignored.
		if ((sel.get("Id") == null) || (sel.get("Id").trim().length() <= 0))
			return;
		Form form = null;
		// The row is stored on the view before any form opens, so the opened form can read it.
		setSelectedItem(sel);
		if (getView().getIdform().equalsIgnoreCase("IDBCEQ")) {
			form = new EditForm(Display.getInstance().getCurrent(), getView(), (sel.get("Id")), false);
		} else if (getView().getIdform().equalsIgnoreCase("IDSASP")) {
			// IDSASP records open in an editor only when modification is allowed; otherwise
			// nothing is shown.
			if (BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, getView().getIdform(),getView().getFsform())) {
				form = new EditForm(Display.getInstance().getCurrent(), getView(), (sel.get("Id")), false);
			} else {
				form = null;
			}
		} else if (getView().getIdform().equalsIgnoreCase("IDDIAG")) {
			form = new EditForm(Display.getInstance().getCurrent(), getView(), (sel.get("Id")), false);
		} else if (getView().getIdform().equalsIgnoreCase("IDINVT")) {
			form = new EditForm(Display.getInstance().getCurrent(), getView(), (sel.get("Id")), false);
		} else {
			// When a row carries its own idform, the detail uses the view registered for that form
			// id instead of this one.
			if (sel.containsKey("idform")) {
				TsviewExt sub = TsviewExt.getMobileViewByFormID(sel.get("idform"));				
				form = new DetailForm(getForm(), sub, getParentId(),(sel.get("Id")));
			} else {
				
				form = new DetailForm(getForm(), getView(),
					getParentId(),
					(sel.get("Id")),
					sel);
			}	
		}
		if (form!=null) {
			form.show();
		}
	}

	private void updateCount(int count) {
		getView().setCount(count);
	}

	public void clearSelection() {
		this.setSelectedItem(null);
	}

	public JSCalendarFrame getCalendar() {
		return calendar;
	}

	public List<Hashtable<String, String>> getCurrentList() {
		return currentList;
	}
	
	/**
	 * Returns a disabled command unless deleteRight is null or held and the view permits deleting
	 * this record; the enabled command asks for confirmation first.
	 */
	protected Command getDeleteButton(final String deleteQuestion, final String deleteRight, final String id) {
		Command tmp = new Command(CustomText.get("btnZmazatPopis"));
		tmp.setEnabled(false);
		if (deleteRight==null || AccessRight.hasAccessRight(deleteRight))
		{
			if (getView().isDelAllowed(getView().createDto(id)))
			{
				// Captured when the command is built, and cast, so the current form must be a
				// CustomForm at that time; Yes later returns from this form.
				final CustomForm currentForm = (CustomForm) Display.getInstance().getCurrent();
		    
		    	tmp =
		    		new Command(CustomText.get("btnZmazatPopis")) {
		        		@Override
		        		public void actionPerformed(ActionEvent evt) {
		        			final CustomDialog dlg = new CustomDialog(deleteQuestion);
		        			
		        			final Command cmdYes = new Command(CustomText.get("brpBtnYes")) {
		        				@Override
		        				public void actionPerformed(ActionEvent evt) {
		        					delete(id);
		        					if (currentForm instanceof DetailForm)
		        					{
		        						((DetailForm)currentForm).setNeedsRefresh(true);
		        					}	        					
		        					
		        					dlg.dispose();
		        					// After the deletion, the app goes back from the form captured
		        					// above; a DetailForm is first flagged to refresh.
		        					currentForm.showBack();
		        				}
		        			};
		
		        			final Command cmdNo = new Command(CustomText.get("brpBtnNo"));
		        			
		        			dlg.placeButtonCommands(new Command[]{cmdYes, cmdNo});
		        			dlg.setBackCommand(cmdNo);
		        			
		        			dlg.show();
		        		}
		        	};
			}
		}
		return tmp;
	}
	
	/**
	 * Returns a disabled command unless the user holds the view's modify right and the view allows
	 * modifying the record; the enabled one closes dlg and opens an editor.
	 */
	protected Command getEditButton(final String deleteRight, final String id, final CustomDialog dlg) {
		Command tmp = new Command(CustomText.get("btnZmenitPopis"));
		tmp.setEnabled(false);
		if (AccessRight.hasAccessRight(getView().getModifyRight()) && this.getView().isModAllowed(this.getView().createDto(id)))
		{
			tmp =
				new Command(CustomText.get("btnZmenitPopis")) {
					@Override
					public void actionPerformed(ActionEvent evt) {
						dlg.dispose();
						Form form = new EditForm(Display.getInstance().getCurrent(), getView(), (id), false);
						form.show();
					}
			};
		}
		return tmp;
	}
	
	public String getFilterString() {
		return filterString;
	}

	public Form getForm() {
		return form;
	}
	
	/**
	 * Read from the view, not from filterString, so a parentId given to a constructor affects only
	 * the filter.
	 */
	public String getParentId() {
		return getView().getParentId();
	}

	public String getSearchString() {
		return searchString;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Table views get a list, calendar views a calendar frame, and any other view a chart, all in
	 * the CENTER slot of a BorderLayout.
	 */
	void init() {
		this.setLayout(new BorderLayout());
		if (getView().isTable()) {
			this.addListItems();
		} else if (getView().isCalendar()) {
			CalendarData dp = new CalendarData(getView(), getParentId(), getSearchString(), getFilterString());
			
			// The calendar frame is one shared object held by the session manager, so it is
			// created or re-targeted under sharedLock.
			synchronized (BRMobileBase.sharedLock) {
				boolean existing = true;
	            calendar = BRMobileBase.getSm().getJsCalendarFrame();
	            if( calendar == null )
	            {
	                // The first calendar view creates the frame and registers it for reuse by
	                // later containers.
	                calendar = new JSCalendarFrame(dp, getView(), this, null, 0);
	                
	                BRMobileBase.getSm().setJsCalendarFrame(calendar);
	                existing = false;
	            }
	            else
	            {
	            	// reuse the shared calendar frame with the new data
	            	calendar.remove();
	                calendar.setDataProvider(dp);
					calendar.setView(this.getView());
					calendar.setLc(this);
					calendar.addWebComponent();
					calendar.update();
	            }
	            this.addComponent(BorderLayout.CENTER, calendar);
	            // Only a reused frame needs revalidateWb; a new one is laid out when it is first
	            // shown.
	            if (existing)
	            {
	            	calendar.revalidateWb();
	            }
	        }
		} else {
			new Chart(getView(), null, null).show(this.getForm(), this);
		}
		
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public void refreshList() {
		refreshList(false);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void refreshList(boolean forceSelectSingle) {
		if (this.getView().isCalendar()) {
			this.getCalendar().getDataProvider().setFilter(getFilterString());
			this.getCalendar().getDataProvider().setSearchString(getSearchString());
			this.getCalendar().update();
			updateCount(this.getCalendar().getDataProvider().getCount());
		} else if (this.getView().isTable()) {
			getCurrentList().setModel(new DefaultListModel(BRMobileBase.getSm().createListDataFactory(getView()).getData(getParentId(), getSearchString(), getFilterString())));
			getView().setCount(getCurrentList().getModel().getSize());
			
			// After a deletion, the stored index is reselected, stepping back one if it now points
			// past the end; for example, index 5 with 5 rows left becomes 4.
			if (getView().isChanged())
			{
				getView().setChanged(false);
				
				if (getCurrentList().size()>0)
				{
					int idx = getView().getSelectedIndex();
					if (idx>getCurrentList().size()-1)
					{
						idx--;
					}
					getCurrentList().setSelectedIndex(idx, true);
				}
				
			}
			
			if (getCurrentList().size()==0)
			{
				// The placeholder is added only once, even across repeated empty refreshes.
				if (nothingFound.getParent()==null)
				{
					addComponent(BorderLayout.CENTER, nothingFound);
				}
			}
			else
			{
				if (nothingFound.getParent()!=null)
				{
					this.removeComponent(nothingFound);
					// The list is added back because the placeholder had taken its CENTER slot.
					this.addComponent(BorderLayout.CENTER, this.getCurrentList());
				}
			}
			
			updateCount(getCurrentList().size());
			
			this.revalidate();
			
			if (forceSelectSingle && getCurrentList().size()==1)
			{
				currentList.setSelectedIndex(0);
				openSelectedListItem(getCurrentList());
			}
			
			// The table path has already revalidated, so it returns before the final revalidate.
			return;
		} else {
			new Chart(getView(), null, getFilterString()).show(this.getForm(), this);
		}
		this.revalidate();
	}
	
	public void setCalendar(final JSCalendarFrame calendar) {
		this.calendar = calendar;
	}

	public void setCurrentList(final List<Hashtable<String, String>> currentList) {
		this.currentList = currentList;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * Mirrored onto the view so the index survives refreshList rebuilding the model.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		getView().setSelectedIndex(selectedIndex);
	}

	@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
	public void showContextMenu(final TsviewExt view, final List<Hashtable<String, String>> l, IPersistence dto) {

		final Hashtable<String, String> sel = (Hashtable<String, String>) l.getSelectedItem();
		// Rows without a real Id, and every IDINVT row, get no menu, and the long-press flag is
		// cleared at once.
		if ((sel.get("Id")!=null) && ((sel.get("Id")).trim().length()!=0) && (!view.getIdform().equals("IDINVT")))
		{
			final CustomDialog d = new CustomDialog(CustomText.get(""), true) {
				@Override
				public void dispose() {
					super.dispose();
					setLongPress(false);
				}
			};
			
			// Used only as the style source for the menu icons.
			Button dummyButton = new Button();
			
			final Command cmdDetail = new Command(CustomText.get("btnDetail")) {
				@Override
    			public void actionPerformed(ActionEvent evt) {
					d.dispose();
					ListContainer.this.setSelectedIndex(l.getSelectedIndex());
    				showDetail(sel);
    			}
    		};
    		cmdDetail.setIcon(Utility.createButtonMaterialIconColor(dummyButton, AbstractMenu.getMenuFontImageChar(820), 0xffffff));
    			
			Command cmdEdit = getEditButton(getView().getDeleteRight(), l.getSelectedItem().get("Id"), d);
			cmdEdit.setIcon(Utility.createButtonMaterialIconColor(dummyButton, AbstractMenu.getMenuFontImageChar(809), 0xffffff));

			Command cmdDelete = getDeleteButton(CustomText.get("VymazatZaznamCiselnikOtazka"), getView().getDeleteRight(), l.getSelectedItem().get("Id"));
			cmdDelete.setIcon(Utility.createButtonMaterialIconColor(dummyButton, AbstractMenu.getMenuFontImageChar(818), 0xffffff));
			
			Command cmdCancel = new Command(CustomText.get("btnCancelPopis")) {
				@Override
    			public void actionPerformed(ActionEvent evt) {
					d.dispose();
    			}
    		};
    		cmdCancel.setIcon(Utility.createButtonMaterialIconColor(dummyButton, AbstractMenu.getMenuFontImageChar(810), 0xffffff));
    			
    		d.placeButtonCommands(new Command[]{cmdDetail, cmdEdit, cmdDelete, cmdCancel});
    		
    		// Back acts as Cancel and closes the dialog.
    		d.setBackCommand(cmdCancel);
    		
			d.show();
		}	
		else
		{
			setLongPress(false);
		}
	}
	
}
