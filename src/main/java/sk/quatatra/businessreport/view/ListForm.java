package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.helper.DialogFactory;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.security.AccessRight;

/**
 * Shows one view of a menu item through a ListContainer, with a carousel of the item's views, a
 * search field, a filter button and an add command. Later shows reload the list when its view
 * changed or a refresh was requested.
 */
public class ListForm extends CustomForm {

	private ListContainer container;
	private Carousel carousel;
	private Button filterButton;
	private boolean needsRefresh = false;
	private boolean isFirstShow = true;

	public ListForm(Form backForm, TsmenuExt menuItem) {
		this(backForm, menuItem, 0);
	}

	/**
	 * selectedIndex picks the view among the menu item's views; -1 opens the first one.
	 */
	public ListForm(Form backForm, TsmenuExt menuItem, int selectedIndex) {
		super(menuItem.getLabel(), backForm);
		this.setScrollableY(false);
		// Counts left from an earlier visit are dropped, so only views loaded now report a count.
		menuItem.initViews();
		int index = selectedIndex < 0 ? 0 : selectedIndex;

		carousel = new Carousel(menuItem.getViews());
		carousel.setSelectedIndex(index);
		carousel.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Search and filter carry over to the newly chosen view.
				if (carousel.getSelectedItem() != getContainer().getView()) {
					setContainer((TsviewExt) carousel.getSelectedItem(), getContainer().getFilterString(), getContainer().getSearchString());
				}
			}
		});

		final ETextField searchField = new ETextField();
		searchField.setName("TextFieldListSearch");
		final SearchButton searchButton = new SearchButton(0xffffff);
		searchField.setEnterPressedListener(new EnterPressedListener() {
			public void enterPressed() {
				searchButton.setSearch();
				searchButton.firePressed();
			}
		});
		searchButton.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// A search turns the button into clear; clear empties the text and reloads unsearched.
				if (searchButton.isSearch()) {
					if (searchField.getText() == null || searchField.getText().trim().length() <= 0) {
						return;
					}
					searchButton.setClear();
				} else {
					searchField.setText("");
					searchButton.setSearch();
				}
				getContainer().setSearchString(searchField.getText());
				refresh();
			}
		});

		filterButton = new Button();
		filterButton.setUIID("Label");
		setFilterButtonIcon(filterButton, "");
		filterButton.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				showFilterPopup();
			}
		});

		Container buttons = new Container(new BoxLayout(BoxLayout.X_AXIS));
		buttons.addComponent(searchButton);
		buttons.addComponent(filterButton);
		Container search = new Container(new BorderLayout());
		search.addComponent(BorderLayout.CENTER, searchField);
		search.addComponent(BorderLayout.EAST, buttons);
		Container north = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		north.addComponent(carousel);
		north.addComponent(search);
		addComponent(BorderLayout.NORTH, north);

		setContainer(menuItem.getViews().get(index), "", "");

		// A menu item without a form id offers no add button, as in the menu.
		if (menuItem.getIdform() != null && menuItem.getIdform().trim().length() > 0 && isAddAllowed(getContainer().getView())) {
			Command add = new Command("") {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The add goes to the view shown when pressed, if that view allows adding. No selection means a new record.
					if (!isAddAllowed(getContainer().getView())) {
						return;
					}
					getContainer().clearSelection();
					if (getContainer().getView().getIdform().equalsIgnoreCase("IDDOCU")) {
						DocumentHelper.newDocument(getContainer().getView());
					} else {
						EditForm form = new EditForm(ListForm.this, getContainer().getView(), null, false);
						if (form.getEditor() != null) {
							form.show();
						}
					}
				}
			};
			add.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(806).charValue(), 0xffffff));
			getToolbar().addCommandToRightBar(add);
		}

		// The first show is skipped, because the list was just loaded.
		this.addShowListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (isFirstShow) {
					isFirstShow = false;
					return;
				}
				if (getContainer().getView().isChanged() || needsRefresh) {
					needsRefresh = false;
					refresh();
				}
			}
		});
	}

	/**
	 * The active image marks a set filter; a null or empty filter gets the plain one.
	 */
	public static void setFilterButtonIcon(Button button, String filter) {
		boolean active = filter != null && filter.trim().length() > 0;
		button.setIcon(BRMobileBase.getSm().getImage(active ? DialogFactory.FILTER_ACTIVE_IMG : DialogFactory.FILTER_IMG));
	}

	public ListContainer getContainer() {
		return container;
	}

	public Button getFilterButton() {
		return filterButton;
	}

	public void refresh() {
		refresh(false);
	}

	/**
	 * With forceSelectSingle a list of exactly one row opens that row.
	 */
	public void refresh(boolean forceSelectSingle) {
		// While synchronization answers "WAIT", only a repaint happens and the list is kept; the
		// reload stays pending for the next show.
		if ("WAIT".equals(Synchronization.getResponse())) {
			needsRefresh = true;
			repaint();
			return;
		}
		getContainer().refreshList(forceSelectSingle);
		// The carousel shows the reloaded count of the current view.
		carousel.repaint();
	}

	/**
	 * Reloads the calendar at once, or with now false when the form is shown again.
	 */
	public void resetCalendar(boolean now) {
		if (now) {
			refresh();
		} else {
			setNeedsRefresh(true);
		}
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	/**
	 * The same rights as the menu's add button; a diagnostic log also needs its own right.
	 */
	private static boolean isAddAllowed(TsviewExt view) {
		return view.isEditable() && AccessRight.hasAddButtonRight(view)
				&& (!view.getIdform().equalsIgnoreCase("IDDIAG") || AccessRight.hasAccessRight(AccessRight.DIAGNOSTIC_LOG_MODIFY));
	}

	private void setContainer(TsviewExt view, String filter, String search) {
		ListContainer lc = new ListContainer(this, view, filter, search);
		if (container != null) {
			removeComponent(container);
		}
		addComponent(BorderLayout.CENTER, lc);
		container = lc;
		revalidate();
	}

	/**
	 * Opens the menu's filter popup under the filter button and reloads the list with the chosen
	 * filter. With a filter set, the popup offers to clear it.
	 */
	private void showFilterPopup() {
		FilterPopup fp = new FilterPopup("", getContainer().getView(), FieldLabel.getInstance(SessionData.getUserLanguage()),
				getContainer().getFilterString().length() > 0);
		if (fp.isFilter()) {
			fp.setCustomWidth();
			fp.showPopupDialog(getFilterButton());
			getContainer().setFilterString(fp.getFilterString());
			setFilterButtonIcon(getFilterButton(), fp.getFilterString());
			refresh();
		}
	}
}
