/*
 * Abstract base for a record's detail pane: it holds the record (dto), its view definition and the
 * DetailForm that opened it, and builds the header, the note, a more/less panel and a
 * related-links area that subclasses place in their layout. Related links list each sub view as a
 * DropDown, with record counts loaded in one batch from the online database. The DropDowns are
 * kept in relatedLinksDD, which toggleAllDDs, getExpandedDDs and refreshRelatedLinksDD read. Edit
 * and delete are offered only when the access right and the subclass permission both allow it.
 * getRelatedLinks stores the body container that later listeners reuse, so it must run before
 * those listeners fire.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.Log;
import com.codename1.io.Util;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.ui.util.ImageIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.chart.Chart;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CountResult;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TspictExt;
import sk.quatatra.businessreport.data.dto.TssendExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.security.AccessRight;

public abstract class AbstractDetail extends Container implements IDetail {

	/**
	 * Set by getRelatedLinks and reused by the related-links toggle listeners and the chart
	 * scroll; it is null until getRelatedLinks has run.
	 */
	private CustomContainer bodyContainer;

	/**
	 * Holds the drop downs of the most recently built related links list; it stays null until a
	 * list is first built.
	 */
	private Vector<DropDown> relatedLinksDD;

	/**
	 * File name that getIconName returns for any key missing from icons.
	 */
	public static String DEFAULT_ICON = "img_067.png";

	/**
	 * Static and shared by every instance; it maps symbolic keys to image file names.
	 */
	public static Hashtable<String, String> icons = new Hashtable<String, String>();
	static {
		icons.put("CONTROL_PANEL", "img_066.png");
		icons.put("SYNC_SETTINGS", "img_132.png");
		icons.put("PASSWORD", "img_164.png");
		icons.put("MAP", "img_163.png");
		icons.put("PIN", "red-pin.png");
		icons.put("SMS_IMPORT", "img_162.png");
		icons.put("CALL_IMPORT", "img_161.png");
		icons.put("ABOUT", "icon.png");
		icons.put("BUSINESS_DAY_BEGIN", "img_114.png");
		icons.put("BUSINESS_DAY_END", "img_113.png");
		icons.put("MY_FILTER", "img_166.png");
		icons.put("LOGOUT", "img_165.png");
	}

	/**
	 * Only stored and returned here; setAfterShowActionEvent fills it.
	 */
	private ActionEvent afterShowActionEvent;

	/**
	 * style for buttons
	 */
	protected static String BUTTON_STYLE = "Button";

	/**
	 * Both resolve to the same UIID as BUTTON_STYLE.
	 */
	protected static String BUTTON_DELETE_STYLE = "Button";
	protected static String BUTTON_MODIFY_STYLE = "Button";

	/**
	 * right needed for deleting the record
	 */
	private String deleteRight;

	/**
	 * Record shown by this pane; its id opens the edit form, it is the target of delete, and it
	 * becomes the parent dto of every sub view.
	 */
	private IPersistence dto;

	/**
	 * Only stored and returned here.
	 */
	private String error;

	private FieldLabel fieldLabel;

	/**
	 * Access right that getEditButtons and getEditCommands check before offering edit.
	 */
	private String modifyRight;

	/**
	 * Created in getMoreLessDetail; toggleMoreLess presses it, so that method fails until the
	 * panel is built.
	 */
	private Button moreLessButton;

	/**
	 * parent form which created detail form - 1. this is for refreshing of data
	 * if record is deleted and 2. for going back to listing if record is deleted
	 */
	private DetailForm parentForm;

	/**
	 * Recreated on each populateRelatedLinksContainer; toggleRelatedLinks needs it to exist.
	 */
	private Button relatedLinksButton;

	/**
	 * The single container that getRelatedLinks returns; the toggle listeners empty it with
	 * removeAll and refill it, so callers keep one stable reference.
	 */
	private Container relatedLinksContainer = new Container(new BorderLayout());

	private Container relatedLinksListContainer;

	private TsviewExt view;

	/**
	 * Only the title, view and parent form are set here; dto, the rights and error stay null until
	 * their setters run.
	 */
	public AbstractDetail(String iconName, String title,
			TsviewExt view, DetailForm parentForm

	) {
		fieldLabel = FieldLabel.getInstance(title);
		this.setView(view);
		setParentForm(parentForm);
	}

	/**
	 * Drop downs are appended here. Each rebuild of the related links list first clears the ones
	 * already held.
	 */
	private void addRelatedLinksDD(DropDown dd) {
		// Created lazily, so getRelatedLinksDD returns null until the first list is built.
		if (relatedLinksDD == null) {
			relatedLinksDD = new Vector<DropDown>();
		}
		relatedLinksDD.add(dd);
	}

	private void createCallLogActivity(TsviewExt activityView,
			final String mobileNumber, Form currentForm) {
		activityView.setParentDto(getDto());
		EditForm editForm = new EditForm(currentForm, activityView, "dummy", false);
		editForm.addShowListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Utility.dial(mobileNumber);
			}
		});
		editForm.show();
	}

	private void createSmsLogActivity(TsviewExt activityView, Form currentForm,
			String id) {
		activityView.setParentDto(getDto());
		new EditForm(currentForm, activityView, id, false).show();
	}

	/**
	 * loads record counts of the sub views from the online database
	 *
	 * @param subViews
	 * @return counts by view, empty when offline or loading failed
	 */
	private Map<TsviewExt, CountResult> getCounts(Vector<TsviewExt> subViews) {
		// The map is keyed by the sub view object, so lookups in getRelatedLinksData depend on
		// TsviewExt equality.
		Map<TsviewExt, CountResult> counts = new HashMap<TsviewExt, CountResult>();
		// When offline no query is sent, and the list items then carry no "count" key.
		if (!BRMobileBase.getSm().isMobileOnline()) {
			return counts;
		}
		for (TsviewExt subView : subViews) {
			// The parent dto is set to this record before the count query is built from the sub
			// view.
			subView.setParentDto(getDto());
			counts.put(subView, new CountResult(AbstractDataProvider.getDataCountQuery(subView)));
		}
		// All count queries go in one load call; on IOException the whole map is cleared, so
		// either every sub view gets a count or none does.
		try {
			DatabaseHelper.getOnlineDatabase().load(new ArrayList<>(counts.values()));
		} catch (IOException e) {
			Log.e(e);
			counts.clear();
		}
		return counts;
	}

	/**
	 * For example "MAP" gives "img_163.png" and an unmapped key gives DEFAULT_ICON; a null key
	 * throws, as Hashtable rejects null keys.
	 */
	public static String getIconName(String key) {
		String iconName = icons.get(key);
		return iconName == null ? DEFAULT_ICON : iconName;
	}

	/**
	 * Builds one item per sub view, in getSubViews order, with "line1" as the label, "view" as the
	 * sub view and "count" only when a count was loaded.
	 */
	private Vector<Hashtable<String, Object>> getRelatedLinksData() {
		Vector<TsviewExt> subViews = getSubViews();
		Map<TsviewExt, CountResult> counts = getCounts(subViews);
		Vector<Hashtable<String, Object>> data = new Vector<Hashtable<String, Object>>();
		for (TsviewExt subView : subViews) {
			String label = subView.getLabel();
			Hashtable<String, Object> item = new Hashtable<String, Object>();
			item.put("line1", label);
			item.put("view", subView);
			CountResult count = counts.get(subView);
			if (count != null) {
				item.put("count", count.getCount());
			}
			data.add(item);
		}
		return data;
	}

	/**
	 * Builds a vertical list with one DropDown per sub view and records each one in
	 * relatedLinksDD, which is cleared first so it holds only this list's drop downs.
	 */
	private Container getRelatedLinksList(final CustomContainer bodyContainer,
			boolean open) {
		final Container list = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		list.setUIID("MultiButton");
		Vector<Hashtable<String, Object>> relatedLinksData = getRelatedLinksData();
		Vector<DropDown> dropDowns = new Vector<DropDown>();
		if (relatedLinksDD != null) {
			relatedLinksDD.clear();
		}
		for (Hashtable<String, Object> item : relatedLinksData) {
			final DropDown dd = createDropDown(item, getDto(), getView());
			dropDowns.add(dd);
			addRelatedLinksDD(dd);
			dd.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					TsviewExt subView = dd.getView();
					// Type "T" opens a record list and "G" opens a chart; any other type returns
					// early and skips the revalidate.
					if (subView.getFsvwty().toString().equalsIgnoreCase("T")) {
						ListContainer lc = new ListContainer(Display.getInstance().getCurrent(), subView, true);
						dd.toggle(lc);
					} else if (subView.getFsvwty().toString().equalsIgnoreCase("G")) {
						Chart chart = new Chart(subView, subView.getParentDto().getId(), null);
						Container chartContainer = new Container(new BorderLayout());
						chart.show(chartContainer, AbstractDetail.this, dd);
						dd.toggle(chartContainer);
						// scroll the body so the opened chart is visible
						int scrollY = dd.getY() + list.getY() + list.getParent().getY();
						bodyContainer.setScrollY(scrollY);
					} else {
						return;
					}
					revalidate();
				}
			});
			list.addComponent(dd);
			// With open set, each drop down is toggled once, right after its listener is attached.
			if (open) {
				dd.toggle();
			}
		}
		return list;
	}

	private Container getRelatedLinksListContainer(CustomContainer bodyContainer) {
		if (relatedLinksListContainer == null) {
			relatedLinksListContainer = getRelatedLinksList(bodyContainer, true);
		}
		return relatedLinksListContainer;
	}

	/**
	 * Returns false for both a null and an empty sub view list; getSubViews is called again here
	 * rather than reusing a result.
	 */
	private boolean hasSubviews() {
		Vector<TsviewExt> subViews = getSubViews();
		return subViews != null && subViews.size() > 0;
	}

	public void actionPerformed(ActionEvent evt) {

	}

	/**
	 * after delete procedure. Implemented in subclass
	 */
	protected void afterDelete() {
	}

	/**
	 * Hook that lets subclasses supply their own DropDown type for each related link.
	 */
	protected DropDown createDropDown(Hashtable<String, Object> data,
			IPersistence dto, TsviewExt view) {
		return new DropDown(data, dto, view);
	}

	/**
	 * Builds a dialog in which the user picks message templates; only the first selected item is
	 * used, and cancel is also the back command.
	 */
	protected CustomDialog createMultiListBox(LookupData lookupData,
			String[] params, final boolean isSMS, final String to,
			final Form currentForm) {

		final MultiSelectListBox msb = new MultiSelectListBox(lookupData,
				params, true);
		msb.init();

		final CustomDialog dlg = new CustomDialog(lookupData.getName());
		msb.setDlg(dlg);
		dlg.addComponent(msb);

		Command okCommand = new Command(CustomText.get("btnOKPopis")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Vector<SelectItem> selectedItems = msb.getSelectedItems(true);
				if (selectedItems != null && !selectedItems.isEmpty()) {
					// Subclasses supply the placeholder values through resolveTemplateParams; the
					// base version passes an empty table.
					Hashtable<String, String> keys = resolveTemplateParams();
					TssendExt template = TssendExt.read(selectedItems.get(0)
							.getId(), keys);

					// The recipient falls back in order: the given address if it is not blank,
					// then the template's copyFor, then an empty string. For example, "  " with a
					// null copyFor gives "".
					String recepient = to;
					if (recepient == null || recepient.trim().length() == 0) {
						recepient = template.getCopyFor();
					}
					if (recepient == null) {
						recepient = "";
					}
					sendMsg(isSMS, recepient, template, currentForm);
				}

			}
		};
		Command cancelCommand = new Command(CustomText.get("btnCancelPopis"));
		dlg.setBackCommand(cancelCommand);

		dlg.placeButtonCommands(new Command[] { okCommand, cancelCommand });

		return dlg;
	}

	/**
	 * Order: remove the record, run the subclass hook, then mark the view changed so
	 * refreshRelatedLinksDD reloads list drop downs of that view. The parent form is flagged for
	 * refresh only when a subclass opts in.
	 */
	protected void delete() {
		DatabaseHelper.delete(getDto());
		afterDelete();
		getView().setChanged(true);

		if (isRefreshParentAfterDelete()) {
			DetailForm parentForm = getParentForm();
			if (parentForm != null) {
				parentForm.setNeedsRefresh(true);
			}
		}

	}

	/**
	 * The container must use TableLayout and must already hold both components, otherwise the cast
	 * or the constraint lookup fails; the result is a 20/80 heading/value width split.
	 */
	protected void fitTableWidth(Container tableLayout, Component leftComponent,
			Component rightComponent) {
		TableLayout tl = (TableLayout) tableLayout.getLayout();

		TableLayout.Constraint constraint4Value = (TableLayout.Constraint) tl
				.getComponentConstraint(rightComponent);

		constraint4Value.setWidthPercentage(80);

		TableLayout.Constraint constraint4Heading = (TableLayout.Constraint) tl
				.getComponentConstraint(leftComponent);

		constraint4Heading.setWidthPercentage(20);
	}

	public ActionEvent getAfterShowActionEvent() {
		return afterShowActionEvent;
	}

	/**
	 * adds the edit and delete commands to the overflow menu of the parent
	 * form toolbar
	 *
	 * @return empty pane
	 */
	protected Component getButtonPane(String deleteQuestion, String deleteRight) {
		Container container = new Container();

		if (getParentForm().getToolbar().getOverflowCommands() == null) {
			Vector<Command> buttons = getEditCommands(deleteQuestion,
					deleteRight);
			for (Command b : buttons) {
				getParentForm().getToolbar().addCommandToOverflowMenu(b);
			}
		}

		return container;
	}

	/**
	 * Returns null unless both the access right and isDelAllowed permit deleting; the current
	 * form, captured when the button is built, must be a CustomForm.
	 */
	protected Button getDeleteButton(final String deleteQuestion,
			final String deleteRight) {
		if (AccessRight.hasAccessRight(deleteRight) && isDelAllowed()) {

			final CustomForm currentForm = (CustomForm) Display.getInstance()
					.getCurrent();
			Button deleteBtn = new Button(CustomText.get("btnZmazatPopis"));
			deleteBtn.setIcon(Utility.createButtonMaterialIconColor(
					new Button(), AbstractMenu.getMenuFontImageChar(
							818).charValue(), 0xffffff));
			deleteBtn.setUIID(BUTTON_DELETE_STYLE);

			deleteBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					final Dialog dlg = new CustomDialog(deleteQuestion);

					Command yesCommand = new Command(CustomText.get("brpBtnYes")) {
						public void actionPerformed(ActionEvent evt) {
							delete();
							dlg.dispose();

							// After deleting, a ListForm captured at build time is shown again;
							// otherwise the parent form's back form is shown.
							if (currentForm instanceof ListForm) {
								currentForm.showBack();
							} else {
								getParentForm().getBackForm().showBack();
							}
						}
					};
					Command noCommand = new Command(CustomText.get("brpBtnNo"));

					dlg.placeButtonCommands(new Command[] { yesCommand,
							noCommand });
					dlg.setBackCommand(noCommand);
					dlg.show();
				}
			});
			return deleteBtn;
		}
		return null;
	}

	/**
	 * Same rules and navigation as getDeleteButton, but it yields a Command and does not cast the
	 * current form.
	 */
	protected Command getDeleteCommand(final String deleteQuestion,
			final String deleteRight) {
		if (AccessRight.hasAccessRight(deleteRight) && isDelAllowed()) {

			final Form currentForm = Display.getInstance().getCurrent();
			Command deleteCommand = new Command(CustomText.get("btnZmazatPopis")) {
				@Override
				public void actionPerformed(ActionEvent evt) {

					final Dialog dlg = new CustomDialog(deleteQuestion);

					Command yesCommand = new Command(CustomText.get("brpBtnYes")) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							delete();
							dlg.dispose();

							Form backForm = currentForm instanceof ListForm ? currentForm : getParentForm()
									.getBackForm();
							backForm.showBack();
						}
					};
					Command noCommand = new Command(CustomText.get("brpBtnNo"));

					dlg.placeButtonCommands(new Command[] { yesCommand,
							noCommand });
					dlg.setBackCommand(noCommand);
					dlg.show();
				}
			};
			// getEditCommands replaces this white icon with its own when it adds the command.
			deleteCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
					AbstractMenu.getMenuFontImageChar(818)
					.charValue(), 0xffffff));
			return deleteCommand;
		}
		return null;
	}

	protected String getDeleteQuestion() {
		return CustomText.get("VymazatZaznamCiselnikOtazka");
	}

	protected String getDeleteRight() {
		return deleteRight;
	}

	/**
	 * A blank number yields a plain link with no listener; any other number opens a dialog
	 * offering only dial and cancel. The number must not be null, as trim is called on it.
	 */
	protected Button getDialSmsButton(final String mobileNumber,
			final boolean dial, final boolean sms) {
		Button mobileButton = new Button(mobileNumber);
		mobileButton.setUIID("Link");
		if (mobileNumber.trim().length() == 0) {
			return mobileButton;
		}

		mobileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Display.getInstance().getCurrent();
				final CustomDialog dlg = new CustomDialog(CustomText.get("DlgPhoneSms"), true);
				Command dialCommand = new Command(CustomText.get("btnDial")) {
					public void actionPerformed(ActionEvent evt) {
						dlg.dispose();
						Utility.dial(mobileNumber);
					}
				};
				dialCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
						AbstractMenu.getMenuFontImageChar(839).charValue(), 0xffffff));

				Command cancelCommand = new Command(CustomText.get("btnCancelPopis"));
				cancelCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
						AbstractMenu.getMenuFontImageChar(810).charValue(), 0xffffff));

				dlg.placeButtonCommands(new Command[] { dialCommand,
						cancelCommand });
				dlg.setBackCommand(cancelCommand);

				dlg.show();

			}
		});
		return mobileButton;
	}

	public IPersistence getDto() {
		return dto;
	}

	/**
	 * returns list of edit and delete buttons
	 *
	 * @param deleteQuestion
	 * @param deleteRight
	 * @return
	 */
	protected Vector<Button> getEditButtons(String deleteQuestion,
			String deleteRight) {
		Vector<Button> buttons = new Vector<Button>();
		if (AccessRight.hasAccessRight(getModifyRight()) && isModAllowed()) {
			Button editBtn = new Button(CustomText.get("btnZmenitPopis"));
			editBtn.setIcon(Utility.createButtonMaterialIconColor(new Button(),
					AbstractMenu.getMenuFontImageChar(809).charValue(), 0xffffff));
			editBtn.setUIID(BUTTON_MODIFY_STYLE);

			editBtn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					final Form currentForm = Display.getInstance()
							.getCurrent();
					new EditForm(currentForm, getView(),
							getDto().getId(), false).show();
				}
			});
			buttons.add(editBtn);
		}
		Button deleteButton = getDeleteButton(deleteQuestion, deleteRight);

		if (deleteButton != null) {
			buttons.add(deleteButton);
		}
		return buttons;
	}

	/**
	 * Command twin of getEditButtons, with the same rules and order.
	 */
	protected Vector<Command> getEditCommands(String deleteQuestion, String deleteRight) {
		Vector<Command> sideCommands = new Vector<Command>();
		if (AccessRight.hasAccessRight(getModifyRight()) && isModAllowed()) {
			Command editBtn = new Command(CustomText.get("btnZmenitPopis")) {

				@Override
				public void actionPerformed(ActionEvent evt) {
					final Form currentForm = Display.getInstance()
							.getCurrent();
					new EditForm(currentForm, getView(),
							getDto().getId(), false).show();
				}
			};
			editBtn.setIcon(Utility.createButtonMaterialIcon(new Button(),
					AbstractMenu.getMenuFontImageChar(809).charValue(), 6));
			sideCommands.add(editBtn);
		}
		Command deleteCommand = getDeleteCommand(deleteQuestion, deleteRight);

		if (deleteCommand != null) {
			deleteCommand.setIcon(Utility.createButtonMaterialIcon(new Button(),
					AbstractMenu.getMenuFontImageChar(818).charValue(), 6));
			sideCommands.add(deleteCommand);
		}
		return sideCommands;
	}

	public String getError() {
		return error;
	}

	/**
	 * Collects the views of expanded drop downs while leaving charts out, so an open chart never
	 * counts toward isRelatedLinksOpen or toggleAllDDs. Returns an empty list when no list has
	 * been built.
	 */
	public List<TsviewExt> getExpandedDDs() {
		List<TsviewExt> res = new ArrayList<TsviewExt>();
		if (getRelatedLinksDD() != null) {
			for (DropDown dd : getRelatedLinksDD()) {
				if (dd.isExpanded() && !dd.getView().isChart()) {
					res.add(dd.getView());
				}
			}
		}

		return res;
	}

	public FieldLabel getFieldLabel() {
		return fieldLabel;
	}

	/**
	 * Create header with title, subheaders and icon
	 *
	 * @param header
	 * @param subHeader
	 * @param subHeader2
	 * @param subHeader3
	 * @param avatarIcon
	 * @return
	 */
	protected Component getHeader(String header, String subHeader,
			String subHeader2, String subHeader3, String avatarIcon) {
		Container multiButton = new Container( new BorderLayout());
		multiButton.setUIID("MultiButton");
		Container textPane = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		multiButton.addComponent(BorderLayout.CENTER, textPane);

		Container textPane2 = new Container(new BorderLayout());
		
		Label header1 = new Label(header);
		header1.setUIID("MultiLine1");
		
		textPane2.addComponent(BorderLayout.CENTER, header1);
		
		textPane.addComponent(textPane2);

		// Each sub header is added only when it is non-empty; the first two share MultiLine3 and
		// the third uses MultiLine4.
		if (!Utility.isNullOrEmpty(subHeader)) {
			Label Label2 = new Label(subHeader);
			Label2.setUIID("MultiLine3");

			textPane.addComponent(Label2);
		}
		if (!Utility.isNullOrEmpty(subHeader2)) {
			Label label3 = new Label(subHeader2);
			label3.setUIID("MultiLine3");
			textPane.addComponent(label3);
		}
		if (!Utility.isNullOrEmpty(subHeader3)) {
			Label label3 = new Label(subHeader3);
			label3.setUIID("MultiLine4");
			textPane.addComponent(label3);
		}

		// The icon label is added even when avatarIcon is empty, giving an empty label in the west
		// slot.
		Label icon = getIcon(avatarIcon);

		Container containerSouth = new Container(new FlowLayout());
		containerSouth.addComponent(icon);

		multiButton.addComponent(BorderLayout.WEST, containerSouth);

		return multiButton;
	}

	/**
	 * returns Icon
	 *
	 * @return icon
	 */
	protected Label getIcon(String iconName) {

		Label icon = new Label();
		if (!Utility.isNullOrEmpty(iconName)) {
			Image i = BRMobileBase.getSm().getImage(iconName);
			icon.setIcon(i);
		}

		icon.setUIID("AvatarNoBorder");
		return icon;
	}

	/**
	 * returns hyperlink - button for sending an e-mail directly or from a
	 * template
	 *
	 * @param mailAddress
	 * @return
	 */
	protected Button getMailButton(final String mailAddress) {

		Button mobileButton = new Button(mailAddress);
		mobileButton.setUIID("Link");
		mobileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				final Form currentForm = Display.getInstance().getCurrent();
				final CustomDialog dlg = new CustomDialog(CustomText.get("FormMailPopis"), true);
				Command dialCommand = new Command(CustomText.get("EMailPopis")) {
					public void actionPerformed(ActionEvent evt) {
						dlg.dispose();
						Display.getInstance().execute("mailto:" + mailAddress);
					}
				};
				dialCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
						AbstractMenu.getMenuFontImageChar(842).charValue(), 0xffffff));

				Command okCommand = new Command(CustomText.get("PredlohaPopis")) {

					@Override
					public void actionPerformed(ActionEvent evt) {
						dlg.dispose();
						showTemplate(false, mailAddress, currentForm);
					}
				};
				okCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
						AbstractMenu.getMenuFontImageChar(841).charValue(), 0xffffff));

				Command cancelCommand = new Command(CustomText.get("btnCancelPopis"));
				cancelCommand.setIcon(Utility.createButtonMaterialIconColor(new Button(),
						AbstractMenu.getMenuFontImageChar(810).charValue(), 0xffffff));

				dlg.placeButtonCommands(new Command[] { dialCommand,
						okCommand, cancelCommand });
				dlg.setBackCommand(cancelCommand);

				dlg.show();

			}
		});
		return mobileButton;
	}

	public String getModifyRight() {
		return modifyRight;
	}

	/**
	 * Called on every expand, so each expand gets a newly built component.
	 */
	protected abstract Component getMoreDetails();

	/**
	 * more detail on record
	 *
	 * @return pane with more details
	 */
	protected Component getMoreLessDetail() {
		final Container container = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		moreLessButton = new Button();
		moreLessButton.setUIID(TILE_CAPTION_STYLE);
		moreLessButton.setText(CustomText.get("btnMoreDetails"));
		moreLessButton.addActionListener(new ActionListener<ActionEvent>() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (container.getComponentCount() > 1) {
					moreLessButton.setText(CustomText.get("btnMoreDetails"));
					while (container.getComponentCount() > 1) {
						container.removeComponent(container.getComponentAt(1));
					}
				} else {
					moreLessButton
					.setText(CustomText.get("btnLessDetails"));
					container.addComponent(getMoreDetails());
				}

				container.revalidate();
			}
		});

		// When the view is not set to open details by default, the same press also toggles related
		// links (collapsed), after the more/less listener has run.
		if (!TsusetExt.isMobileDetailOpen(getView())) {
			moreLessButton.addActionListener(getRelatedLinksActionListenerColapsed());
		}

		container.addComponent(moreLessButton);

		return container;
	}

	/**
	 * Always returns a component; an empty note gives an empty Label, otherwise a read-only
	 * TextArea whose text can be selected.
	 */
	protected Component getNote(String note) {
		Component noteComponent;

		if (!Utility.isNullOrEmpty(note)) {

			TextArea noteArea = new TextArea(note);
			noteArea.setTextSelectionEnabled(true);
			noteArea.setEditable(false);

			if (Utility.isiOS()) {
				noteArea.setUIID(EditorTextArea.STYLE_FOR_IOS);
			}
			noteComponent = noteArea;
		} else {
			noteComponent = new Label();
		}
		return noteComponent;
	}

	public DetailForm getParentForm() {
		return parentForm;
	}

	protected Component getRelatedLinks(CustomContainer bodyContainer) {
		return getRelatedLinks(bodyContainer, false);
	}

	/**
	 * Keeps bodyContainer for the later listeners; the links are filled at once only when the view
	 * opens details by default, otherwise the returned container stays empty until a toggle
	 * listener fills it.
	 */
	protected Component getRelatedLinks(CustomContainer bodyContainer, boolean open) {
		this.bodyContainer = bodyContainer;
		if (TsusetExt.isMobileDetailOpen(getView())) {
			populateRelatedLinksContainer(relatedLinksContainer, bodyContainer, open);
		}
		return relatedLinksContainer;
	}

	/**
	 * Toggles on emptiness: a filled container is cleared, and an empty one is filled with every
	 * drop down opened.
	 */
	protected ActionListener<ActionEvent> getRelatedLinksActionListener() {
		return new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (relatedLinksContainer.getComponentCount() > 0) {
					relatedLinksContainer.removeAll();
				} else {
					populateRelatedLinksContainer(relatedLinksContainer, bodyContainer, true);
				}
			}
		};
	}

	/**
	 * Same toggle as getRelatedLinksActionListener, but the drop downs are left closed when
	 * filled.
	 */
	protected ActionListener<ActionEvent> getRelatedLinksActionListenerColapsed() {
		return new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (relatedLinksContainer.getComponentCount() > 0) {
					relatedLinksContainer.removeAll();
				} else {
					populateRelatedLinksContainer(relatedLinksContainer, bodyContainer, false);
				}
			}
		};
	}

	protected Vector<DropDown> getRelatedLinksDD() {
		return relatedLinksDD;
	}

	/**
	 * hasSubviews tolerates null, but getRelatedLinksData iterates the result directly, so
	 * building a list needs a non-null vector.
	 */
	protected abstract Vector<TsviewExt> getSubViews();

	public abstract String getTitle();

	public TsviewExt getView() {
		return view;
	}

	protected abstract boolean isDelAllowed();

	protected abstract boolean isModAllowed();

	/**
	 * Base default; subclasses return true to flag parentForm for refresh after delete.
	 */
	protected boolean isRefreshParentAfterDelete() {
		return false;
	}

	/**
	 * True when at least one non-chart drop down is expanded.
	 */
	public boolean isRelatedLinksOpen() {
		return getExpandedDDs().size() > 0;
	}

	/**
	 * The list goes in CENTER and the header button goes in NORTH only when sub views exist;
	 * pressing that button toggles all drop downs. bodyContainer must be non-null for the final
	 * revalidate.
	 */
	protected void populateRelatedLinksContainer(final Container container,
			final CustomContainer bodyContainer, boolean open) {
		container
		.addComponent(BorderLayout.CENTER, getRelatedLinksList(bodyContainer, open));
		relatedLinksButton = new Button(CustomText.get("lblRelatedLinks"));
		relatedLinksButton.setUIID(TILE_CAPTION_STYLE2);
		relatedLinksButton.addActionListener(new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				toggleAllDDs();
				container.repaint();
			}
		});
		if (hasSubviews()) {
			container.addComponent(BorderLayout.NORTH, relatedLinksButton);
		}

		bodyContainer.revalidate();
	}

	/**
	 * Each list drop down whose view is marked changed is reloaded in place. Drop downs whose view
	 * equals one in refreshViews are also reloaded and forced open, so a view that is both changed
	 * and listed loads twice. refreshViews must not be null.
	 */
	public void refreshRelatedLinksDD(List<TsviewExt> refreshViews) {
		if (getRelatedLinksDD() == null) {
			return;
		}

		for (DropDown dd : getRelatedLinksDD()) {
			if (dd.getView().isChanged()
					&& dd.getView().getFsvwty().toString().equalsIgnoreCase("T")) {
				ListContainer lc = new ListContainer(Display.getInstance()
						.getCurrent(), dd.getView(), true);
				dd.refresh(lc);
			}

			for (TsviewExt view : refreshViews) {
				if (view.equals(dd.getView())) {
					ListContainer lc = new ListContainer(Display.getInstance()
							.getCurrent(), dd.getView(), true);
					dd.refresh(lc);
					dd.expand(lc);
					dd.setExpanded(true);
				}
			}
		}
	}

	/**
	 * Base version yields no placeholder values; subclasses override it to fill the template.
	 */
	protected Hashtable<String, String> resolveTemplateParams() {
		return new Hashtable<String, String>();
	}

	/**
	 * A null path is ignored. The picture is scaled to fit the configured maximum while keeping
	 * its ratio, and the thumbnail is scaled down from that result. Both are saved as PNG, then a
	 * current DetailForm is refreshed.
	 */
	protected void saveImage(String filePath, String pictureId)
			throws IOException {
		if (filePath == null) {
			return;
		}
		Image orig = Image.createImage(filePath);

		int width = TsusetExt.getPicMaxWidth();
		int height = TsusetExt.getPicMaxHeight();

		Image img = orig.scaledSmallerRatio(width, height);
		// The check is on the configured maximum width, not on the image: on iOS when that width
		// exceeds 640, the picture is rescaled to 640 wide.
		if (Display.getInstance().getPlatformName().equalsIgnoreCase("ios")
				&& width > 640) {
			img = img.scaledWidth(640);
		}

		width = TsusetExt.getThumbMaxWidth();
		height = TsusetExt.getThumbMaxHeight();
		Image thumb = img.scaledSmallerRatio(width, height);

		// 10 KB is only the starting capacity; the streams grow as needed.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 10);
		ByteArrayOutputStream bosThumb = new ByteArrayOutputStream(1024 * 10);
		ImageIO iio = ImageIO.getImageIO();
		iio.save(img, bos, ImageIO.FORMAT_PNG, 0.9f);
		iio.save(thumb, bosThumb, ImageIO.FORMAT_PNG, 0.9f);
		TspictExt.saveImage(pictureId, bos.toByteArray(),
				bosThumb.toByteArray());
		Form f = Display.getInstance().getCurrent();
		if (f instanceof DetailForm) {
			((DetailForm) f).refresh();
		}

	}

	private void sendMsg(boolean isSMS, String to, TssendExt tpl,
			Form currentForm) {
		if (isSMS) {
			String msg = tpl.getMsgSubject() + "\r\n\r\n" + tpl.getMsgBody();
			showSMSDialog(to, currentForm, msg);
		} else {
			// Builds the mailto query: the first parameter gets "?" and later ones get "&". For
			// example, a cc plus a subject gives "mailto:A?cc=B&subject=Hi". Subject and body are
			// URL-encoded, while the address and cc are not.
			String url = "mailto:" + to;
			String separator = "";
			if (tpl.getCopyFor() != null && tpl.getCopyFor().trim().length() > 0
					&& !to.equalsIgnoreCase(tpl.getCopyFor())) {
				url = url + "?cc=" + tpl.getCopyFor();
				separator = "&";
			} else {
				separator = "?";
			}
			if (tpl.getMsgSubject() != null
					&& tpl.getMsgSubject().trim().length() > 0) {
				url = url + separator + "subject=" + Util.encodeUrl(tpl.getMsgSubject());
				separator = "&";
			}
			if (tpl.getMsgBody() != null && tpl.getMsgBody().trim().length() > 0) {
				url = url + separator + "body=" + Util.encodeUrl(tpl.getMsgBody());
			}

			Display.getInstance().execute(url);
		}
	}

	@Deprecated
	private void showSMSDialog(final String to, final Form currentForm,
			final String text) {
	}

	private void showTemplate(boolean isSMS, String to, Form currentForm) {

		Hashtable<String, String> params = new Hashtable<String, String>();
		// Both values are wrapped in double quotes before being passed as lookup parameters of
		// "MIDSEND".
		params.put(":LANG", "\"" + SessionData.getUserLanguage() + "\"");
		params.put(":FSFORM", "\"" + getView().getFsform() + "\"");

		LookupData ld = new LookupData("MIDSEND", null, params);
		createMultiListBox(ld, null, isSMS, to, currentForm).show();
	}

	protected void setAfterShowActionEvent(ActionEvent afterShowActionEvent) {
		this.afterShowActionEvent = afterShowActionEvent;
	}

	protected void setDeleteRight(String deleteRight) {
		this.deleteRight = deleteRight;
	}

	public void setDto(IPersistence dto) {
		this.dto = dto;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setFieldLabel(FieldLabel fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public void setModifyRight(String modifyRight) {
		this.modifyRight = modifyRight;
	}

	public void setParentForm(DetailForm parentForm) {
		this.parentForm = parentForm;
	}

	public void setView(TsviewExt view) {
		this.view = view;
	}

	/**
	 * expands all collapsed drop downs when most of them are collapsed,
	 * otherwise collapses the expanded ones
	 */
	public void toggleAllDDs() {
		// Collapsed count is compared with expanded count: 5 drop downs with 1 open gives 4 > 1,
		// so the 4 closed ones open; 2 open and 3 closed gives 3 > 2, so all open; 3 open and 2
		// closed closes the 3; a tie collapses. Charts are never in getExpandedDDs, so an open
		// chart is toggled shut in the expand branch. getExpandedDDs is re-read on each check, and
		// relatedLinksDD must be non-null.
		if (getRelatedLinksDD().size() - getExpandedDDs().size() > getExpandedDDs().size()) {
			for (DropDown dd : getRelatedLinksDD()) {
				if (!getExpandedDDs().contains(dd.getView())) {
					dd.toggle();
				}
			}
		} else {
			for (DropDown dd : getRelatedLinksDD()) {
				if (getExpandedDDs().contains(dd.getView())) {
					dd.toggle();
				}
			}
		}
	}

	/**
	 * Pressing and releasing the button fires its listeners as a real tap does; getMoreLessDetail
	 * must have run first.
	 */
	public void toggleMoreLess() {
		moreLessButton.pressed();
		moreLessButton.released();
	}

	public void toggleRelatedLinks() {
		// Fires the related-links button listener, which toggles all drop downs;
		// populateRelatedLinksContainer must have run first.
		relatedLinksButton.pressed();
		relatedLinksButton.released();
	}

}
