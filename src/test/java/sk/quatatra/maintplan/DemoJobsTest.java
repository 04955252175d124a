/*
 * Drives the demo app through its UI from start to end, as a user would, and checks each result
 * both on screen and in the local database through single-value SQL queries. A @BeforeClass step
 * reaches the dashboard once; every tNN test then taps tiles, side menu items, list rows and
 * dialog buttons. Helpers that may open a modal dialog (tap, fire, scan, overflow) post their
 * action to the EDT without waiting, because waiting would block on the modal. Helpers such as
 * await, lookup and waitFor poll from the test thread until the expected form appears. All tests
 * share one app, one database and the cached side menu, so each test's writes are visible to the
 * tests that run after it, and showMain resets the navigation before most steps.
 */
package sk.quatatra.maintplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.codename1.components.MultiButton;
import com.codename1.io.FileSystemStorage;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.geom.Rectangle;
import com.codename1.ui.layouts.BorderLayout;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.sign.DrawComponent;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.Carousel;
import sk.quatatra.businessreport.view.CompanyEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.CustomTree;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.businessreport.view.DashboardChartTile;
import sk.quatatra.businessreport.view.DashboardTile;
import sk.quatatra.businessreport.view.DeleteFiles;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.DrawImageEditor;
import sk.quatatra.businessreport.view.DropDown;
import sk.quatatra.businessreport.view.ETextField;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.ErrorDialog;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FileOperationDialog;
import sk.quatatra.businessreport.view.FilterPopup;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.HighButton;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.NewFileDialog;
import sk.quatatra.businessreport.view.ReadNfcDialog;
import sk.quatatra.businessreport.view.SearchButton;
import sk.quatatra.businessreport.view.YesNoRadioButtonField;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.view.CheckListForm;
import sk.quatatra.maintplan.view.FinishServiceEditor;
import sk.quatatra.maintplan.view.RequirementEditor;
import sk.quatatra.maintplan.view.SelectEquipmentTreeForm;
import sk.quatatra.maintplan.view.ShiftDialog;
import sk.quatatra.maintplan.view.ToolButtonMenuMPM;
import sk.quatatra.maintplan.view.WorkAssignEditor;
import sk.quatatra.maintplan.view.WorkPriorityEditor;
import sk.quatatra.maintplan.view.dialog.SparePartsFromBarcodeDialog;

/**
 * The jobs that run in demo, driven as a user would from the dashboard that Demo reaches at the
 * first start. The methods run in name order (tNN) on one app and one demo database.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoJobsTest {

	@BeforeClass
	public static void startInDemo() throws Exception {
		// Reuses DemoTest's first-run flow, so the display is initialised, the app is in demo mode
		// and the dashboard is shown; every test and helper below assumes that state.
		new DemoTest().a_firstRunDialogThenDemoReachesDashboard();
	}

	/** Runs c on the EDT and returns its value. */
	@SuppressWarnings("unchecked")
	static <T> T onEdt(final Callable<T> c) {
		// A one-element array carries the result out of the anonymous Runnable, because a local
		// variable captured by it must be final.
		final Object[] r = new Object[1];
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				try {
					r[0] = c.call();
				} catch (Exception e) {
					// Checked exceptions are wrapped here because AppTestSupport.onEdt catches any
					// Throwable and rethrows it to the test thread as an AssertionError.
					throw new RuntimeException(e);
				}
			}
		});
		// The cast is unchecked: the caller's T decides the type, and a Callable that returns null
		// gives null.
		return (T) r[0];
	}

	/** Waits for a form of the type other than before, failing on an error dialog. */
	@SuppressWarnings("unchecked")
	static <T extends Form> T await(final Class<T> type, final Form before) throws Exception {
		// Polls for up to 20 seconds on the test thread while the EDT switches forms; the failure
		// message names the awaited class.
		AppTestSupport.waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				Form f = AppTestSupport.current();
				// Stops at once with the dialog's texts instead of waiting out the timeout when
				// the app shows an error. Because && binds tighter than ||, the "Error" title
				// check applies only to Dialog instances, and any ErrorDialog counts.
				if (f instanceof ErrorDialog || f instanceof Dialog && "Error".equals(((Dialog) f).getTitle())) {
					throw new AssertionError("error: " + text(f));
				}
				// f != before lets a form of the same class as the starting one be awaited, for
				// example a DetailForm that replaces another DetailForm. Passing null as before
				// accepts any form of the type.
				return type.isInstance(f) && f != before;
			}
		}, 20000);
		// Reads the current form again after the poll and returns it as the awaited type.
		return (T) AppTestSupport.current();
	}

	/** The texts of the labels and text areas under c. */
	static String text(Container c) {
		// Depth-first walk over the children. Each text is followed by '|', so a container holding
		// a label "A" and a text area "B" gives "A|B|". Buttons are Labels, so their texts are
		// included too.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component cmp = c.getComponentAt(i);
			if (cmp instanceof Label) {
				sb.append(((Label) cmp).getText()).append('|');
			} else if (cmp instanceof TextArea) {
				sb.append(((TextArea) cmp).getText()).append('|');
			} else if (cmp instanceof Container) {
				sb.append(text((Container) cmp));
			}
		}
		return sb.toString();
	}

	static int count(String sql) {
		// The queries always alias a single value as CNT. Some read a column of one row, such as
		// FBDELE or FNREDU, instead of count(*), so the "count" is then that field's value.
		return DatabaseHelper.getCount(sql);
	}

	static Form main() {
		// The dashboard container is reached through its single instance, and this returns
		// whichever form currently holds it.
		return DashBoardContainer.getInstance().getComponentForm();
	}

	/** Closes what a test left open and goes back to the dashboard. */
	static void showMain() throws Exception {
		// Disposes up to five stacked dialogs and waits 300 ms after each one so that the closing
		// transition ends before the next check; the loop condition itself runs off the EDT.
		for (int i = 0; i < 5 && AppTestSupport.current() instanceof Dialog; i++) {
			AppTestSupport.onEdt(new Runnable() {
				public void run() {
					// Checked again on the EDT, because the current form may have changed since
					// the loop's test on the other thread.
					if (AppTestSupport.current() instanceof Dialog) {
						((Dialog) AppTestSupport.current()).dispose();
					}
				}
			});
			Thread.sleep(300);
		}
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				// Shows the dashboard even when it is already current, which resets the navigation
				// for the next step.
				main().show();
			}
		});
	}

	/** Taps the button of the current form or dialog whose text starts with text. */
	static void tap(String text) throws Exception {
		// The form is captured once, so the button search and the failure message both refer to
		// the same form.
		final Form f = AppTestSupport.current();
		Button b = onEdt(new Callable<Button>() {
			public Button call() {
				// Calls this class's button(Container, String), which matches a trimmed prefix,
				// not AppTestSupport.button, which needs equal text.
				return button(f, text);
			}
		});
		// The message lists every text of the form, so a failure shows what was on screen.
		assertNotNull(text + " in " + text(f), b);
		AppTestSupport.tap(b);
	}

	static Button button(Container root, String text) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponentAt(i);
			// Matches on the trimmed text's prefix, in depth-first order: tap("OK") takes a button
			// labelled " OK " and would also take a longer label that starts with OK, whichever
			// comes first. Buttons with null text are skipped.
			if (c instanceof Button && ((Button) c).getText() != null && ((Button) c).getText().trim().startsWith(text)) {
				return (Button) c;
			}
			// The recursive search runs a second time to return what the first call found.
			if (c instanceof Container && button((Container) c, text) != null) {
				return button((Container) c, text);
			}
		}
		return null;
	}

	/** The button of the form's tool button bar: menu, home, scan, filter, logout. */
	static Button toolButton(Form f, int index) {
		// Finds the tool button bar first, then the first HighButton inside it. Index 0 of its
		// parent is that button, and the other indexes count its siblings in the order given by
		// the doc comment.
		Button first = (Button) AppTestSupport.find((Container) AppTestSupport.find(f, ToolButtonMenuMPM.class), HighButton.class);
		// The index counts every child of the first HighButton's parent, not only buttons.
		return (Button) first.getParent().getComponentAt(index);
	}

	/** Taps the tile captioned with the text id and returns the list it opens. */
	static ListForm tapTile(String fsidtx) throws Exception {
		showMain();
		// The caption is matched on exact equality with the localised text of the id.
		Label caption = (Label) AppTestSupport.find(DashBoardContainer.getInstance(), Label.class, CustomText.get(fsidtx));
		Container tile = caption.getParent();
		// Climbs from the caption to the enclosing DashboardTile, which may sit several containers
		// above it.
		while (!(tile instanceof DashboardTile)) {
			tile = tile.getParent();
		}
		// The tap goes to the tile's lead component, which acts for the whole tile, as a touch
		// anywhere on it would.
		AppTestSupport.tap((Button) tile.getLeadComponent());
		// Any ListForm counts except the dashboard's form.
		return await(ListForm.class, main());
	}

	/**
	 * Cache of the side menu items. It is filled on the first call to menu() and then shared by
	 * every test in the JVM.
	 */
	static java.util.List<MultiButton> menu;

	/** The side menu's items as the Main form's toolbar opens them. */
	static java.util.List<MultiButton> menu() throws Exception {
		// Built only once. Later calls return the same MultiButton objects, which stay usable only
		// as long as the side menu is not rebuilt.
		if (menu == null) {
			showMain();
			AppTestSupport.onEdt(new Runnable() {
				public void run() {
					// Opening the side menu is what creates its MultiButtons under the form.
					main().getToolbar().openSideMenu();
				}
			});
			AppTestSupport.waitFor("the side menu", new Callable<Boolean>() {
				public Boolean call() {
					// The menu counts as ready as soon as any MultiButton appears under the
					// dashboard form.
					return AppTestSupport.find(main(), MultiButton.class) != null;
				}
			}, 10000);
			menu = new java.util.ArrayList<MultiButton>();
			collect(main(), menu);
		}
		return menu;
	}

	/**
	 * Adds each MultiButton under c in depth-first order; the children of a MultiButton are not
	 * searched.
	 */
	static void collect(Container c, java.util.List<MultiButton> into) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponentAt(i) instanceof MultiButton) {
				into.add((MultiButton) c.getComponentAt(i));
			} else if (c.getComponentAt(i) instanceof Container) {
				collect((Container) c.getComponentAt(i), into);
			}
		}
	}

	static MultiButton menuItem(String label) throws Exception {
		for (MultiButton mb : menu()) {
			// Returns the first item whose first text line equals the label exactly; labels come
			// from the menu definitions in the database.
			if (label.equals(mb.getTextLine1())) {
				return mb;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** Taps the "+" beside the side menu item. */
	static void quickAdd(String label) throws Exception {
		showMain();
		// The "+" sits in the east slot of the BorderLayout that the menu item's parent uses; the
		// cast assumes that layout.
		AppTestSupport.tap((Button) ((BorderLayout) menuItem(label).getParent().getLayout()).getEast());
	}

	/** Taps the side menu item and returns the list it opens. */
	static ListForm openMenu(String label) throws Exception {
		showMain();
		// Tapping the lead component acts for the whole menu entry.
		AppTestSupport.tap((Button) menuItem(label).getLeadComponent());
		return await(ListForm.class, main());
	}

	/** Fires the list's row as the select key does and returns the form that it opens. */
	static <T extends Form> T openRow(final ListForm list, final int row, Class<T> type) throws Exception {
		// Fired on the view's current list, then any form of the type other than the list counts
		// as opened.
		fire(list.getContainer().getCurrentList(), row);
		return await(type, list);
	}

	/** Selects the row and presses the fire key on it, later on the EDT. */
	static void fire(final List l, final int row) {
		// Posted without waiting, because firing the row may open a modal form, and
		// callSeriallyAndWait would block on it.
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				l.setSelectedIndex(row);
				// the first press of the fire key enters the list, the next one fires the row
				int fire = Display.getInstance().getKeyCode(Display.GAME_FIRE);
				// When the list already handles input, a single release is enough to fire the
				// selected row.
				if (!l.handlesInput()) {
					l.keyReleased(fire);
				}
				l.keyReleased(fire);
			}
		});
	}

	/** The index of the list's row that shows the text, or -1. */
	static int find(ListForm list, String text) {
		// The container's current list belongs to whichever view the carousel shows.
		List l = list.getContainer().getCurrentList();
		for (int i = 0; i < l.size(); i++) {
			// Matches a substring of the model item's toString, and the first hit wins, so
			// searching "REQ-100" would return the first row whose text contains it.
			if (l.getModel().getItemAt(i).toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	static int row(ListForm list, String text) {
		// Fails with the searched text when no row shows it; otherwise runs the same search again
		// and returns its index.
		assertTrue("no row " + text, find(list, text) >= 0);
		return find(list, text);
	}

	static boolean has(ListForm list, String text) {
		return find(list, text) >= 0;
	}

	/**
	 * Opens the menu's list and the detail of the row that shows the text.
	 */
	static DetailForm detail(String menuLabel, String rowText) throws Exception {
		ListForm list = openMenu(menuLabel);
		return openRow(list, row(list, rowText), DetailForm.class);
	}

	/** The add button that the form's toolbar shows on the right. */
	static Button addButton(Form f) {
		// The first right-bar command whose button lies in the right half of the form counts. On a
		// form 720 wide, a button at x 600 is taken and one at x 300 is not. Returns null when no
		// button qualifies, for example before layout has placed the buttons.
		for (Command c : f.getToolbar().getRightBarCommands()) {
			Button b = commandButton(f.getToolbar(), c);
			if (b != null && b.getX() > f.getWidth() / 2) {
				return b;
			}
		}
		return null;
	}

	/** The button under root that carries exactly this command. */
	static Button commandButton(Container root, Command c) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component cmp = root.getComponentAt(i);
			// Compares by identity, so only the button built for this exact Command object
			// matches.
			if (cmp instanceof Button && ((Button) cmp).getCommand() == c) {
				return (Button) cmp;
			}
			if (cmp instanceof Container && commandButton((Container) cmp, c) != null) {
				return commandButton((Container) cmp, c);
			}
		}
		return null;
	}

	/** The editor field of the column under root. */
	static IEditorField field(Container root, String name) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponentAt(i);
			// Field names are compared ignoring case, so "fsphon" finds FSPHON; fields without a
			// FormField are skipped. Depth-first, so the first match wins.
			if (c instanceof IEditorField && ((IEditorField) c).getFormField() != null && name.equalsIgnoreCase(((IEditorField) c).getFormField().getFieldName())) {
				return (IEditorField) c;
			}
			if (c instanceof Container && field((Container) c, name) != null) {
				return field((Container) c, name);
			}
		}
		return null;
	}

	/** Touches the component in its middle as a finger does, through the port's pointer events. */
	static void touch(final Component c) {
		int[] xy = onEdt(new Callable<int[]>() {
			public int[] call() {
				// A component with no size has not been laid out, and a touch at its middle would
				// land elsewhere.
				assertTrue(c.getUIID() + " has no size", c.getWidth() > 0 && c.getHeight() > 0);
				// The middle in screen coordinates: a 100×40 component at absolute (10, 200) gives
				// (60, 220).
				return new int[] {c.getAbsoluteX() + c.getWidth() / 2, c.getAbsoluteY() + c.getHeight() / 2};
			}
		});
		// Sent to Display, which delivers the events to whatever component lies under that point,
		// as a real finger would, including any layer that covers the component.
		Display.getInstance().pointerPressed(new int[] {xy[0]}, new int[] {xy[1]});
		Display.getInstance().pointerReleased(new int[] {xy[0]}, new int[] {xy[1]});
	}

	/** Touches the empty lookup field of the column, which opens its dialog, and cancels that. */
	static void touchEmpty(Container root, String name) throws Exception {
		// Captured before the touch, so the wait below can tell when the lookup has closed and
		// this form is current again.
		final Form over = AppTestSupport.current();
		// The field's inner Button is what opens the lookup dialog.
		touch(AppTestSupport.find((Container) field(root, name), Button.class));
		// Called only for its waiting; the returned list is not used.
		lookup(over);
		tap(CustomText.get("btnCancelPopis"));
		AppTestSupport.waitFor("the lookup to close", new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.current() == over;
			}
		}, 10000);
	}

	/** Picks the ids in the lookup field of the column, as its dialog does. */
	static void select(final Container root, final String name, final String... ids) {
		// Sets the selection directly on the EDT and waits, bypassing the dialog. The field must
		// be a MultiSelectField.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((MultiSelectField) field(root, name)).setSelectedItems(ids);
			}
		});
	}

	static void date(final Container root, final String name, final java.util.Date value) {
		// Sets the value on the EDT and waits; the column's field must be an EditorDateField.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((EditorDateField) field(root, name)).setValue(value, true);
			}
		});
	}

	/** Opens the requirement's work menu and picks the entry; returns the form that opens. */
	static <T extends Form> T work(String fssanb, String entry, Class<T> type) throws Exception {
		// Opens the Requirements list and the detail of the row that shows this number.
		DetailForm d = detail("Requirements", fssanb);
		// The work buttons sit in the south slot of the detail's BorderLayout, and the first of
		// them opens the work menu.
		Container buttons = (Container) ((BorderLayout) d.getDetail().getLayout()).getSouth();
		AppTestSupport.tap((Button) buttons.getComponentAt(0));
		// The work menu is a CustomDialog shown over the detail.
		Form menu = await(CustomDialog.class, d);
		tap(entry);
		// Awaits a form of the type other than the menu dialog, so entries that open another
		// CustomDialog still work.
		return await(type, menu);
	}

	/** Picks the entry of the form's overflow menu, later on the EDT. */
	static void overflow(final Form f, String name) {
		// Only the toolbar's overflow commands are searched, matching the command name exactly.
		for (final Command c : f.getToolbar().getOverflowCommands()) {
			if (name.equals(c.getCommandName())) {
				Display.getInstance().callSerially(new Runnable() {
					public void run() {
						// Posted without waiting, because the command may open a modal dialog such
						// as the delete confirmation.
						f.dispatchCommand(c, new ActionEvent(c));
					}
				});
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Cancels the choices that a form of the type opens by itself until it stays shown. */
	@SuppressWarnings("unchecked")
	static <T extends Form> T dismissChoices(Class<T> type) throws Exception {
		// Ends after four checks in a row, each 300 ms apart, find the form of the type current. A
		// dialog resets the streak to zero and is cancelled; any other form leaves the streak
		// unchanged. For example, dialog, form, form, dialog, then four forms ends on the eighth
		// check. The loop fails after 100 checks.
		for (int quiet = 0, tries = 0; quiet < 4; tries++) {
			assertTrue("no " + type.getSimpleName(), tries < 100);
			Thread.sleep(300);
			if (AppTestSupport.current() instanceof Dialog) {
				quiet = 0;
				tap(CustomText.get("btnCancelPopis"));
				Thread.sleep(300);
			} else if (type.isInstance(AppTestSupport.current())) {
				quiet++;
			}
		}
		return (T) AppTestSupport.current();
	}

	static String today(int hour) {
		// Today's date at the given hour with zero minutes, seconds and milliseconds, formatted by
		// DateUtil so that it can be compared with a date stored as text; today(10) gives today at
		// 10:00.
		return DateUtil.dateToString(DateUtil.setTimePart(new java.util.Date(), hour, 0, 0, 0));
	}

	/** Types the code into the field as a keyboard-wedge reader does, ending it with Enter. */
	static void scan(final Container root, final String name, final String code) {
		// Posted without waiting, because the Enter can start a lookup that opens a modal dialog.
		// With a null name, the text goes into the first ETextField under root.
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				((TextArea) (name == null ? AppTestSupport.find(root, ETextField.class) : field(root, name))).setText(code + "\n");
			}
		});
	}

	/** Types the text into the field of the column (or the first text field when name is null). */
	static void type(final Container root, final String name, final String text) {
		// Waits on the EDT, unlike scan, because plain typing opens nothing. With a null name, the
		// text goes into the first TextField under root.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((TextArea) (name == null ? AppTestSupport.find(root, TextField.class) : field(root, name))).setText(text);
			}
		});
	}

	/** The related drop-down of the detail that lists records of the form id. */
	static DropDown related(Container root, String idform) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponentAt(i);
			// Matched on the form id of the drop-down's view; the first match in depth-first order
			// is returned.
			if (c instanceof DropDown && idform.equals(((DropDown) c).getView().getIdform())) {
				return (DropDown) c;
			}
			if (c instanceof Container && related((Container) c, idform) != null) {
				return related((Container) c, idform);
			}
		}
		return null;
	}

	/** Waits for a lookup dialog opened over the form and returns its list. */
	static List lookup(final Form over) throws Exception {
		AppTestSupport.waitFor("a lookup", new Callable<Boolean>() {
			public Boolean call() {
				Form f = AppTestSupport.current();
				// Any dialog other than the given form that contains a List counts as the lookup.
				return f != over && f instanceof Dialog && AppTestSupport.find(f, List.class) != null;
			}
		}, 20000);
		// The first List in the dialog, in depth-first order, is returned.
		return (List) AppTestSupport.find(AppTestSupport.current(), List.class);
	}

	/** Opens the control panel from the side menu and taps its entry; returns the form shown. */
	static Form controlPanel(String entry) throws Exception {
		showMain();
		// The control panel entry is found by the bundle's text for the control panel title.
		AppTestSupport.tap((Button) menuItem(BRMobileBase.getResourceBundle().getString(AbstractMenu.MENU_CONTROLPANEL_TITLE)).getLeadComponent());
		// Any form other than the dashboard's counts as the panel.
		final Form panel = await(Form.class, main());
		if (entry == null) {
			return panel;
		}
		MultiButton mb = null;
		java.util.List<MultiButton> entries = new java.util.ArrayList<MultiButton>();
		collect(panel, entries);
		// Every entry is checked, so if two entries have the same label, the last one is taken.
		for (MultiButton b : entries) {
			if (entry.equals(b.getTextLine1())) {
				mb = b;
			}
		}
		assertNotNull(entry, mb);
		AppTestSupport.tap((Button) mb.getLeadComponent());
		// Any form other than the panel counts as opened by the entry.
		return await(Form.class, panel);
	}

	/** Presses and releases Escape, the desktop port's back key, and waits for the form. */
	static void backKey(final Form to) throws Exception {
		// Key code 27 is Escape. Both the press and the release go through Display, and the wait
		// then requires exactly the given form to be current, for up to 10 seconds.
		Display.getInstance().keyPressed(27);
		Display.getInstance().keyReleased(27);
		AppTestSupport.waitFor("the back key", new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.current() == to;
			}
		}, 10000);
	}

	@Test
	public void t01_theBackKeyGoesBackAndOnTheDashboardExits() throws Exception {
		// The back key must lead from the tile's list back to the dashboard form itself, not to
		// another form.
		tapTile("mpTileOpenReq");
		backKey(main());
		// With a null entry, the helper opens only the control panel, which the back key then
		// closes.
		controlPanel(null);
		backKey(main());
		// on the dashboard the back key runs the command that exits, or closes an open side menu
		assertEquals("SoftKeyBackCommand", main().getBackCommand().getCommandName());
	}

	@Test
	public void t02_dashboardTilesCountAndOpenTheirList() throws Exception {
		// Open requirements are the rows not deleted whose status type is neither N nor X; the
		// tile shows this number in brackets.
		int open = count("SELECT count(*) AS CNT FROM TDSERV a JOIN TSSAST b ON a.IDSAST=b.IDSAST WHERE a.FBDELE=0 AND b.FSTYPE NOT IN ('N','X')");
		assertNotNull(AppTestSupport.find(DashBoardContainer.getInstance(), Label.class, "(" + open + ")"));
		// The list that the tile opens must hold exactly that many rows.
		assertEquals(open, tapTile("mpTileOpenReq").getContainer().getCurrentList().size());
		assertTrue(tapTile("mpTileCalendar").getContainer().getView().isCalendar());
		// a calendar day's all-day strip holds the all-day events of that day only
		Tsview allDay = new Tsview();
		// A single all-day event that starts at midnight on one day and ends at midnight the next
		// day, built as the inline SQL of a view.
		allDay.setFmsqls("SELECT * FROM (SELECT 'A' AS ID_CalObj, '2026-03-02 00:00:00' AS Start_CalObj, '2026-03-03 00:00:00' AS End_CalObj,"
				+ " 1 AS AllDay_CalObj, 1 AS Open_CalObj, 'Audit' AS Subject_CalObj, 'FMSERV' AS Type_CalObj) WHERE &&filtered&&");
		CalendarData days = new CalendarData(allDay, null, null, null);
		// The event's own day returns one all-day event; a day two days later returns none.
		assertEquals(1, days.getDataAllDay(DateUtil.stringToDate("2026-03-02 00:00:00"), null).size());
		assertEquals(0, days.getDataAllDay(DateUtil.stringToDate("2026-03-04 00:00:00"), null).size());
		// The chart tile exists only in the standard dashboard layout, which is the one shown
		// here.
		DashboardChartTile chart = (DashboardChartTile) AppTestSupport.find(DashBoardContainer.getInstance(), DashboardChartTile.class);
		assertNotNull(AppTestSupport.find(chart, Label.class, CustomText.get("mpTileChart")));
	}

	/** The count that the tile captioned with the text id shows. */
	static String tileCount(String fsidtx) {
		// The caption is found by exact equality with its localised text.
		Label caption = (Label) AppTestSupport.find(DashBoardContainer.getInstance(), Label.class, CustomText.get(fsidtx));
		// The count is the label placed right after the caption in the same container.
		return ((Label) caption.getParent().getComponentAt(caption.getParent().getComponentIndex(caption) + 1)).getText();
	}

	@Test
	public void t03_homeRefreshesTilesAndLongPressPicksTheLayout() throws Exception {
		showMain();
		// Both counts are saved so that a change can be detected after home refreshes the tiles.
		final String open = tileCount("mpTileOpenReq"), week = tileCount("mpTileCalendar");
		// as a sync by another user would: today's open requirement goes away
		DatabaseHelper.executeLocal("UPDATE TDSERV SET FBDELE=1 WHERE IDSERV='SERV0000000000000000000000000003'");
		try {
			// Index 1 of the tool bar is home; tapping it rebuilds the tile counts from the
			// database.
			AppTestSupport.tap(toolButton(main(), 1));
			AppTestSupport.waitFor("the new counts", new Callable<Boolean>() {
				public Boolean call() {
					// Both counts must change, because the changed requirement is counted on both
					// tiles.
					return !open.equals(tileCount("mpTileOpenReq")) && !week.equals(tileCount("mpTileCalendar"));
				}
			}, 10000);
		} finally {
			// Restores the row in finally, so later tests see it even when the wait timed out.
			DatabaseHelper.executeLocal("UPDATE TDSERV SET FBDELE=0 WHERE IDSERV='SERV0000000000000000000000000003'");
		}
		// Compact comes first and standard last, so the dashboard is left in the standard layout,
		// with its chart tile, for the tests that follow.
		for (String template : new String[] {"mpDbtmCompact", "mpDbtmStandard"}) {
			final Button home = toolButton(main(), 1);
			Display.getInstance().callSerially(new Runnable() {
				public void run() {
					// A long press on home opens the layout choice; it is posted without waiting
					// because the choice is a modal dialog.
					home.longPointerPress(home.getAbsoluteX(), home.getAbsoluteY());
				}
			});
			final Form main = main();
			// Kept so the rebuilt dashboard container can be told apart from the old one.
			final Component before = AppTestSupport.find(main, DashBoardContainer.class);
			Form choice = await(CustomDialog.class, main);
			tap(CustomText.get(template));
			await(Form.class, choice);
			// the EDT builds a new dashboard after the choice is gone: only the form is read meanwhile
			AppTestSupport.waitFor("the dashboard of " + template, new Callable<Boolean>() {
				public Boolean call() {
					Component now = AppTestSupport.find(main, DashBoardContainer.class);
					// Compares two booleans: the standard layout must contain a chart tile, and
					// the compact layout must not.
					return now != null && now != before && template.equals("mpDbtmStandard") == (AppTestSupport.find((Container) now, DashboardChartTile.class) != null);
				}
			}, 10000);
		}
		// With the row restored and the dashboard rebuilt twice, the open count is back to its
		// starting value.
		assertEquals(open, tileCount("mpTileOpenReq"));
	}

	@Test
	public void t04_everyMenuItemOpensItsList() throws Exception {
		// Every menu defined in the database is opened, in the order that readAll returns them.
		for (TsmenuExt item : TsmenuExt.readAll()) {
			ListForm list = openMenu(item.getLabel());
			// The list's title is the menu label, and the view shown is the menu's first view.
			assertEquals(item.getLabel(), list.getTitle());
			assertEquals(item.getViews().get(0).getIdview(), list.getContainer().getView().getIdview());
		}
	}

	@Test
	public void t05_touchBesideTheMenuOfTheTopLeftButtonClosesIt() throws Exception {
		showMain();
		// The first button in the toolbar is the top-left one, which opens the side menu.
		touch(AppTestSupport.find(main().getToolbar(), Button.class));
		final boolean[] slid = new boolean[1];
		AppTestSupport.waitFor("the side menu to slide in", new Callable<Boolean>() {
			public Boolean call() {
				// slid stays true once any animation has been seen, so the wait needs the slide to
				// start, then stop, with the menu showing; an array is used because the anonymous
				// class can only capture final variables.
				slid[0] |= main().getAnimationManager().isAnimating();
				return slid[0] && !main().getAnimationManager().isAnimating() && main().getToolbar().isSideMenuShowing();
			}
		}, 10000);
		// A point 10 px from the right edge, at half height, lies beside the open side menu.
		int x = Display.getInstance().getDisplayWidth() - 10, y = Display.getInstance().getDisplayHeight() / 2;
		Display.getInstance().pointerPressed(new int[] {x}, new int[] {y});
		Display.getInstance().pointerReleased(new int[] {x}, new int[] {y});
		AppTestSupport.waitFor("the side menu to close", new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.current() == main() && !main().getToolbar().isSideMenuShowing();
			}
		}, 10000);
	}

	@Test
	public void t06_quickAddOpensTheEditor() throws Exception {
		// Companies opens its editor directly; Requirements first asks for the input method.
		quickAdd("Companies");
		assertTrue(await(EditForm.class, main()).getEditor() instanceof CompanyEditor);
		quickAdd("Requirements");
		await(SelectInputMethodDialog.class, main());
		tap(CustomText.get("btnManual"));
		assertTrue(await(EditForm.class, main()).getEditor() instanceof RequirementEditor);
	}

	@Test
	public void t07_pickedShiftShowsInTheStatusBar() throws Exception {
		showMain();
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				// Posted without waiting, because the shift dialog is modal.
				BRMobileBase.getSm().openShiftDialog();
			}
		});
		ShiftDialog dlg = await(ShiftDialog.class, main());
		// Opens and cancels the empty shift lookup once, as a user would, before the choice is set
		// directly.
		touchEmpty(dlg, "FSSHFT");
		select(dlg, "FSSHFT", "AFTERNOON");
		tap(CustomText.get("btnOKPopis"));
		await(Form.class, dlg);
		ListForm list = openMenu("Requirements");
		String status = text((Container) AppTestSupport.find(list, ToolButtonMenuMPM.class));
		// The status bar of the list form shows the picked shift's name and its start.
		assertTrue(status, status.contains("Afternoon shift"));
		// The afternoon shift shows today at 14:00 as its start.
		assertTrue(status, status.contains(DateUtil.displayDateTime(DateUtil.setTimePart(new java.util.Date(), 14, 0, 0, 0))));
	}

	@Test
	public void t08_carouselSwitchesTheViewOfTheList() throws Exception {
		final ListForm list = openMenu("Requirements");
		// The first view of Requirements lists five rows.
		assertEquals(5, list.getContainer().getCurrentList().size());
		// Firing carousel item 2 switches to the view with all requirements, which lists seven
		// rows.
		fire((Carousel) AppTestSupport.find(list, Carousel.class), 2);
		AppTestSupport.waitFor("the view of all requirements", new Callable<Boolean>() {
			public Boolean call() {
				return "VIEW0000000000000000000000000003".equals(list.getContainer().getView().getIdview());
			}
		}, 10000);
		assertEquals(7, list.getContainer().getCurrentList().size());
		row(list, "REQ-1005");
	}

	@Test
	public void t09_searchAndFilterNarrowTheList() throws Exception {
		final ListForm list = openMenu("Requirements");
		// Types the search text into the list's ETextField and waits until it is set.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((TextField) AppTestSupport.find(list, ETextField.class)).setText("1003");
			}
		});
		final Button search = (Button) AppTestSupport.find(list, SearchButton.class);
		// The first tap of the search button applies the text, the second tap clears it and
		// restores the five rows.
		AppTestSupport.tap(search);
		AppTestSupport.waitFor("the search", new Callable<Boolean>() {
			public Boolean call() {
				// Only one requirement number contains "1003".
				return list.getContainer().getCurrentList().size() == 1;
			}
		}, 10000);
		row(list, "REQ-1003");
		AppTestSupport.tap(search);
		AppTestSupport.waitFor("the cleared search", new Callable<Boolean>() {
			public Boolean call() {
				return list.getContainer().getCurrentList().size() == 5;
			}
		}, 10000);
		// The filter button is touched through pointer events, so it must be laid out.
		touch(list.getFilterButton());
		FilterPopup filter = await(FilterPopup.class, list);
		// The status lookup is opened and cancelled once before the status is set directly.
		touchEmpty(filter, "FSSAST");
		select(filter, "FSSAST", "SAST0000000000000000000000000002");
		tap(CustomText.get("btnOKPopis"));
		AppTestSupport.waitFor("the filter", new Callable<Boolean>() {
			public Boolean call() {
				return list.getContainer().getCurrentList().size() == 2;
			}
		}, 10000);
		// The filtered list holds REQ-1002 and not REQ-1003.
		assertTrue(has(list, "REQ-1002") && !has(list, "REQ-1003"));
	}

	@Test
	public void t10_rowContextMenuOpensDetailEditAndDeletes() throws Exception {
		// Each action starts from a new list, because the previous action leaves another form
		// open.
		for (String action : new String[] {"btnDetail", "btnZmenitPopis", "btnZmazatPopis"}) {
			final ListForm list = openMenu("Contacts");
			final List l = list.getContainer().getCurrentList();
			final int row = row(list, "Wilson");
			Display.getInstance().callSerially(new Runnable() {
				public void run() {
					l.setSelectedIndex(row);
					// A long press at the middle of the selected row's rectangle opens the row's
					// context menu.
					Rectangle r = l.getSelectedRect();
					l.longPointerPress(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2);
				}
			});
			Form menu = await(CustomDialog.class, list);
			tap(CustomText.get(action));
			if (action.equals("btnDetail")) {
				// The detail must carry the row's record, with its id.
				assertTrue(await(DetailForm.class, list).getDetail().getDto().getId() != null);
			} else if (action.equals("btnZmenitPopis")) {
				assertNotNull(await(EditForm.class, list).getEditor());
			} else {
				// Delete first asks for confirmation in another CustomDialog, shown over the
				// context menu.
				await(CustomDialog.class, menu);
				tap(CustomText.get("brpBtnYes"));
				AppTestSupport.waitFor("the list without the row", new Callable<Boolean>() {
					public Boolean call() {
						return AppTestSupport.current() == list && !has(list, "Wilson");
					}
				}, 10000);
				// The row stays in the table with FBDELE set to 1, which this query reads as its
				// value.
				assertEquals(1, count("SELECT FBDELE AS CNT FROM TDCONT WHERE FSSURN='Wilson'"));
			}
		}
	}

	@Test
	public void t11_everyListRowOpensItsDetail() throws Exception {
		// Opens the first row of every menu's list.
		for (TsmenuExt item : TsmenuExt.readAll()) {
			ListForm list = openMenu(item.getLabel());
			String idform = item.getViews().get(0).getIdform();
			// String.matches needs the whole id to match, so only these three forms open an
			// editor; documents open a file dialog, and every other form opens a detail that must
			// have no error.
			if (idform.matches("IDQLTY|IDDIAG|IDINVT")) {
				assertNotNull(openRow(list, 0, EditForm.class).getEditor());
			} else if (idform.equals("IDDOCU")) {
				openRow(list, 0, FileOperationDialog.class);
			} else {
				assertEquals(null, openRow(list, 0, DetailForm.class).getDetail().getError());
			}
		}
	}

	@Test
	public void t12_requirementAddedFromEquipmentDetailBelongsToIt() throws Exception {
		DetailForm d = detail("Equipment", "B300-0042");
		// The "+" in the east slot of the header of the related requirements drop-down.
		AppTestSupport.tap((Button) ((BorderLayout) related(d, "IDSERV").getHeader().getLayout()).getEast());
		EditForm f = await(EditForm.class, d);
		// The new requirement is prefilled with the equipment that the detail shows.
		assertEquals("EQBC0000000000000000000000000003", field(f, "IDEQBC").getValue());
		select(f, "FSERCD", "ERCD0000000000000000000000000001");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// TDEQSA links requirements to equipment, so the join proves the new row belongs to this
		// equipment.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV a JOIN TDEQSA s ON s.IDSERV=a.IDSERV WHERE a.IDERCD='ERCD0000000000000000000000000001' AND s.IDEQBC='EQBC0000000000000000000000000003'"));
	}

	@Test
	public void t13_addCommandOpensTheEditorAndSaveWritesTheRecord() throws Exception {
		ListForm list = openMenu("Companies");
		// The add button is the toolbar command button on the right half of the form.
		AppTestSupport.tap(addButton(list));
		EditForm f = await(EditForm.class, list);
		type(f, "FSNCOM", "Delta Ltd");
		tap(CustomText.get("btnSave"));
		assertTrue(text(await(DetailForm.class, f)).contains("Delta Ltd"));
		// Exactly one row with this name that is not deleted.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDCOMP WHERE FSNCOM='Delta Ltd' AND FBDELE=0"));
	}

	@Test
	public void t14_newManagerIsSavedAndEdited() throws Exception {
		// the insert writes IDINSU and FDINST, the update FDLUPD and FSDELU
		quickAdd("Managers");
		EditForm f = await(EditForm.class, main());
		type(f, "FSSURN", "Novak");
		tap(CustomText.get("btnSave"));
		DetailForm d = await(DetailForm.class, f);
		// Edit is reached through the detail's overflow menu.
		overflow(d, CustomText.get("btnZmenitPopis"));
		f = await(EditForm.class, d);
		type(f, "FSPHON", "555 0142");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// One row must carry the values written by both the insert and the later update.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDMNGR WHERE FSSURN='Novak' AND FSPHON='555 0142' AND IDINSU='USER0000000000000000000000000001' AND FDINST IS NOT NULL AND FSDELU IS NOT NULL"));
	}

	@Test
	public void t15_requirementDetailShowsItsDataAndWorkMenu() throws Exception {
		DetailForm d = detail("Requirements", "REQ-1003");
		String shown = text(d);
		// The detail shows the error code, the equipment and the status.
		assertTrue(shown, shown.contains("E03 No start") && shown.contains("Boiler B-300") && shown.contains("3 In progress"));
		Container buttons = (Container) ((BorderLayout) d.getDetail().getLayout()).getSouth();
		AppTestSupport.tap((Button) buttons.getComponentAt(0));
		Form menu = await(CustomDialog.class, d);
		// Each entry of the work menu must be present; button() matches the entry's text as a
		// prefix.
		for (String entry : new String[] {"btnSheetNew", "btnSheetFinish", "EQReplacePopis", "WorkAssign", "QualityDataCaption", "btnCancelPopis"}) {
			assertNotNull(entry, button(menu, CustomText.get(entry)));
		}
	}

	/**
	 * NAME_ASCENDING runs t16 before this test, even though it is defined here first.
	 */
	@Test
	public void t17_requirementReadByCodeIsCreatedEditedAndDeleted() throws Exception {
		quickAdd("Requirements");
		Form method = await(SelectInputMethodDialog.class, main());
		tap(CustomText.get("btnBarCodeReader"));
		Form reader = await(CustomDialog.class, method);
		// The code goes into the reader's first ETextField, ending with Enter.
		scan(reader, null, "300103");
		EditForm f = await(EditForm.class, reader);
		// The scanned code resolves to the equipment, which is filled in.
		assertEquals("EQBC0000000000000000000000000003", field(f, "IDEQBC").getValue());
		select(f, "FSERCD", "ERCD0000000000000000000000000003");
		tap(CustomText.get("btnSave"));
		DetailForm d = await(DetailForm.class, f);
		// the next number after the last requirement
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV a JOIN TDEQSA s ON s.IDSERV=a.IDSERV WHERE a.FSSANB='REQ-1009' AND s.IDEQBC='EQBC0000000000000000000000000003'"));
		// The edit acts on the requirement just saved.
		overflow(d, CustomText.get("btnZmenitPopis"));
		f = await(EditForm.class, d);
		type(f, "FMSADS", "Display shows E03.");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE FSSANB='REQ-1009' AND FMSADS='Display shows E03.'"));
		// Deletes that requirement through the overflow menu and its confirmation.
		overflow(d, CustomText.get("btnZmazatPopis"));
		await(CustomDialog.class, d);
		tap(CustomText.get("brpBtnYes"));
		AppTestSupport.waitFor("the deleted requirement", new Callable<Boolean>() {
			public Boolean call() {
				// The deleted row remains, with FBDELE set to 1.
				return count("SELECT FBDELE AS CNT FROM TDSERV WHERE FSSANB='REQ-1009'") == 1;
			}
		}, 10000);
		// the camera's QR code carries the equipment and the error code
		quickAdd("Requirements");
		method = await(SelectInputMethodDialog.class, main());
		tap(CustomText.get("btnQrCodeCamera"));
		Form camera = await(Dialog.class, method);
		// The camera dialog's first TextField receives the decoded text, which names the equipment
		// and the error code.
		type(camera, null, "IDEQBCEQBC0000000000000000000000000002IDERCDERCD0000000000000000000000000002");
		// Prefix match, so the first button whose text starts with OK is tapped.
		tap("OK");
		f = await(EditForm.class, camera);
		assertEquals("EQBC0000000000000000000000000002", field(f, "IDEQBC").getValue());
		assertEquals("ERCD0000000000000000000000000002", field(f, "FSERCD").getValue());
	}

	/**
	 * Runs before t17 because of name order.
	 */
	@Test
	public void t16_editingALimitedOperationRequirementKeepsItsReduction() throws Exception {
		DetailForm d = detail("Requirements", "REQ-1002");
		overflow(d, CustomText.get("btnZmenitPopis"));
		EditForm f = await(EditForm.class, d);
		// The editor shows the stored reduction as the string "30.0".
		assertEquals("30.0", field(f, "FNREDU").getValue());
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// Reads FNREDU itself, so 30 means saving without changes kept the value.
		assertEquals(30, count("SELECT FNREDU AS CNT FROM TDSERV WHERE FSSANB='REQ-1002'"));
	}

	@Test
	public void t18_assignWorkPlansTheTechnician() throws Exception {
		// The work menu entry opens the assignment editor.
		Form f = work("REQ-1001", CustomText.get("WorkAssign"), WorkAssignEditor.class);
		select(f, "FSMNGR", "MNGR0000000000000000000000000002");
		date(f, "FDSADP", DateUtil.setTimePart(new java.util.Date(), 10, 0, 0, 0));
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// The plan row must hold the technician's id in FMSHAR and the planned start, compared as
		// text with today(10).
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDPLAN WHERE IDSERV='SERV0000000000000000000000000001' AND FMSHAR LIKE '%MNGR0000000000000000000000000002%' AND FDDATF='" + today(10) + "'"));
		// Assigning work moves the requirement to the planned status.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000001' AND IDSAST='SAST0000000000000000000000000002'"));
	}

	@Test
	public void t19_priorityIsSavedOnTheRequirement() throws Exception {
		// This entry's label is the field label of FSCAUS in the user's language.
		Form f = work("REQ-1002", FieldLabel.getInstance(SessionData.getUserLanguage()).getLabels().get(FieldLabel.FSCAUS), WorkPriorityEditor.class);
		select(f, "FSCAUS", "CAUS0000000000000000000000000001");
		// a question mark in the note fills no placeholder of the update
		type(f, "FMDESC", "Belt or motor?");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// The note appears with its question mark kept as literal text.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000002' AND IDCAUS='CAUS0000000000000000000000000001' AND FBPLAN=1 AND FMSADS LIKE '%Belt or motor?%'"));
	}

	@Test
	public void t20_qualityRequestMarksTheRequirement() throws Exception {
		// The quality entry opens a yes/no CustomDialog.
		work("REQ-1003", CustomText.get("QualityDataCaption"), CustomDialog.class);
		tap(CustomText.get("brpBtnYes"));
		AppTestSupport.waitFor("the quality flags", new Callable<Boolean>() {
			public Boolean call() {
				// Both quality flags must be set, so the loop waits until the update lands.
				return count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000003' AND FBQLTY=1 AND FBQBLC=1") == 1;
			}
		}, 10000);
	}

	@Test
	public void t21_finishingARequirementClosesIt() throws Exception {
		DetailForm d = detail("Requirements", "REQ-1002");
		Container buttons = (Container) ((BorderLayout) d.getDetail().getLayout()).getSouth();
		// The south button at index 3 starts finishing the requirement.
		AppTestSupport.tap((Button) buttons.getComponentAt(3));
		// a failure opens its empty choices one after another
		FinishServiceEditor f = dismissChoices(FinishServiceEditor.class);
		select(f, "FSREAS", "REAS0000000000000000000000000001");
		select(f, "FSRSFL", "RSFL0000000000000000000000000002");
		select(f, "FSSOLU", "SOLU0000000000000000000000000002");
		type(f, "FSCOMP", "V-belt A42");
		type(f, "FMDESC", "Belt replaced");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// Finishing sets the closing status, the reason, the solution, the component and the note.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000002' AND IDSAST='SAST0000000000000000000000000005' AND IDREAS='REAS0000000000000000000000000001' AND IDSOLU='SOLU0000000000000000000000000002' AND FSCOMP='V-belt A42' AND FMSASL LIKE '%Belt replaced%'"));
	}

	@Test
	public void t22_checklistSavesStatesAndCounterReadings() throws Exception {
		// The checklist entry's label is the field label of CBCHKL in the user's language.
		final CheckListForm f = work("REQ-1003", FieldLabel.getInstance(SessionData.getUserLanguage()).getLabels().get(FieldLabel.CBCHKL), CheckListForm.class);
		java.util.List<Button> values = new java.util.ArrayList<Button>();
		// The value buttons of all checklist items, in the order in which they are listed.
		for (Object o : AppTestSupport.find(f, CheckListForm.CheckListFormItem.class).getParent().getChildrenAsList(true)) {
			values.add(((CheckListForm.CheckListFormItem) o).getVal());
		}
		// The first item's value opens a dialog of states; the third item's value opens a dialog
		// for a reading.
		AppTestSupport.tap(values.get(0));
		Dialog states = await(Dialog.class, f);
		tap(FieldLabel.getInstance(SessionData.getUserLanguage()).getLabels().get(FieldLabel.VSOKST));
		await(CheckListForm.class, states);
		AppTestSupport.tap(values.get(2));
		Dialog reading = await(Dialog.class, f);
		// The reading's field is named by FieldLabel.FNCURR.
		type(reading, FieldLabel.FNCURR, "75");
		tap(CustomText.get("btnOKPopis"));
		await(CheckListForm.class, reading);
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// The chosen state is stored as text starting with OK, with FBVALU 0.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDCHKL WHERE IDCHKL='CHKL0000000000000000000000000001' AND FBVALU=0 AND FSVALU LIKE 'OK%'"));
		// The reading of 75 is stored in FNDIAG of the third checklist row.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDCHKL WHERE IDCHKL='CHKL0000000000000000000000000003' AND FNDIAG=75"));
	}

	@Test
	public void t23_pointOfProblemMovesTheRequirementToTheEquipment() throws Exception {
		// The point-of-problem entry opens the input method dialog, which is the current form once
		// awaited.
		work("REQ-1003", FieldLabel.getInstance(SessionData.getUserLanguage()).getLabels().get(FieldLabel.FSSLOC), SelectInputMethodDialog.class);
		Form method = AppTestSupport.current();
		tap(CustomText.get("btnManual"));
		EditForm f = await(EditForm.class, method);
		select(f, "IDEQBC", "EQBC0000000000000000000000000001");
		// Picking the equipment fills in its location in IDLOSU.
		assertEquals("LOSU0000000000000000000000000001", field(f, "IDLOSU").getValue());
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// Both the location and the equipment link of the requirement are changed.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV a JOIN TDEQSA s ON s.IDSERV=a.IDSERV WHERE a.IDSERV='SERV0000000000000000000000000003' AND a.IDLOSU='LOSU0000000000000000000000000001' AND s.IDEQBC='EQBC0000000000000000000000000001'"));
	}

	@Test
	public void t24_replacedEquipmentMovesToTheRequirementsPlace() throws Exception {
		// Equipment replacement opens a CustomDialog that offers adding a replacement.
		Form menu = work("REQ-1003", CustomText.get("EQReplacePopis"), CustomDialog.class);
		tap(CustomText.get("btnPridatPopis"));
		Form method = await(SelectInputMethodDialog.class, menu);
		tap(CustomText.get("btnManual"));
		EditForm f = await(EditForm.class, method);
		select(f, "IDEQBC", "EQBC0000000000000000000000000002");
		tap(CustomText.get("btnSave"));
		// After saving, a CustomDialog is shown instead of the detail.
		await(CustomDialog.class, f);
		// A movement row ties the new equipment to the requirement, and the equipment takes the
		// requirement's place.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDEQMV m JOIN TDEQBC e ON e.IDEQMV=m.IDEQMV WHERE e.IDEQBC='EQBC0000000000000000000000000002' AND m.IDSERV='SERV0000000000000000000000000003' AND e.IDLOPL='LOPL0000000000000000000000000001'"));
	}

	@Test
	public void t25_newWorksheetIsStartedOnTheRequirement() throws Exception {
		EditForm f = work("REQ-1001", CustomText.get("btnSheetNew"), EditForm.class);
		// The logged-in technician is preselected on the new sheet.
		assertEquals("MNGR0000000000000000000000000001", field(f, "FSMNGR").getValue());
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// The new sheet is open and marked as started.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDACTS WHERE IDSERV='SERV0000000000000000000000000001' AND IDMNGR='MNGR0000000000000000000000000001' AND FBOPEN=1 AND FBSWRK=1"));
		// Starting a sheet moves the requirement to the in-progress status.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000001' AND IDSAST='SAST0000000000000000000000000003'"));
		// the technician's sheet that was open on REQ-1003 is closed
		assertEquals(0, count("SELECT FBOPEN AS CNT FROM TDACTS WHERE IDACTS='ACTS0000000000000000000000000001'"));
	}

	@Test
	public void t26_finishingWorksheetsClosesThem() throws Exception {
		Form question = work("REQ-1001", CustomText.get("btnSheetFinish"), CustomDialog.class);
		// Answers the question that follows the finish entry, and then the finish editor opens.
		tap(CustomText.get("EndWorkReplNoPopis"));
		final EditForm f = await(EditForm.class, question);
		// the logged technician is preselected
		assertEquals("MNGR0000000000000000000000000001", field(f, "FSMNGR").getValue());
		// Sets both yes/no fields to no on the EDT and waits.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((YesNoRadioButtonField) field(f, "FBDWNT")).setValue(false);
				((YesNoRadioButtonField) field(f, "FBCLSR")).setValue(false);
			}
		});
		select(f, "FSSAST", "SAST0000000000000000000000000003");
		select(f, "FSTMOV", "TMOV0000000000000000000000000002");
		type(f, "FMDESC", "Sheet done");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// No sheet of the requirement stays open.
		assertEquals(0, count("SELECT count(*) AS CNT FROM TDACTS WHERE IDSERV='SERV0000000000000000000000000001' AND FBOPEN=1"));
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV WHERE IDSERV='SERV0000000000000000000000000001' AND IDSAST='SAST0000000000000000000000000003' AND IFNULL(IDCOMP, '')<>IDSAST"));
	}

	@Test
	public void t27_lookupCountedBeforeItFirstOpensListsItsRows() throws Exception {
		// the technicians' field as the finish editor builds it, with nothing preselected
		final MultiSelectField technicians = onEdt(new Callable<MultiSelectField>() {
			// Builds the field on the EDT, as the app does, because UI components belong to it.
			public MultiSelectField call() {
				TsffdfExt def = new TsffdfExt();
				def.setFsfldn(FieldLabel.FSMNGR);
				java.util.Hashtable<String, String> params = new java.util.Hashtable<String, String>();
				params.put(":IDSERV", "SERV0000000000000000000000000003");
				// The lookup "MIDMNGR2" gets the requirement's id as its :IDSERV parameter.
				MultiSelectField field = new MultiSelectField(new LookupData("MIDMNGR2", null, params), null, false, MultiSelectField.MULTI_SELECTION, new FormField(def), null);
				// Counts the lookup's rows before its dialog has ever been opened.
				field.getCount();
				return field;
			}
		});
		Form over = AppTestSupport.current();
		// Taps the field's button although the field is not placed on any form.
		AppTestSupport.tap((Button) AppTestSupport.find(technicians, Button.class));
		// The lookup opened after the early count must still list both rows.
		assertEquals(2, lookup(over).size());
		tap(CustomText.get("btnCancelPopis"));
	}

	@Test
	public void t28_worksheetDetailEditsAndDeletes() throws Exception {
		// newWorksheetIsStartedOnTheRequirement closed WS-0001: the view of all worksheets lists it
		final ListForm list = openMenu("Worksheets");
		// Carousel item 1 switches to the view that lists all worksheets, closed ones included.
		fire((Carousel) AppTestSupport.find(list, Carousel.class), 1);
		AppTestSupport.waitFor("the view of all worksheets", new Callable<Boolean>() {
			public Boolean call() {
				return "VIEW0000000000000000000000000007".equals(list.getContainer().getView().getIdview());
			}
		}, 10000);
		DetailForm d = openRow(list, row(list, "WS-0001"), DetailForm.class);
		// The sheet's detail shows its requirement.
		assertTrue(text(d), text(d).contains("REQ-1003"));
		overflow(d, CustomText.get("btnZmenitPopis"));
		EditForm f = await(EditForm.class, d);
		type(f, "FMDESC", "Burner cleaned");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDACTS WHERE IDACTS='ACTS0000000000000000000000000001' AND FMDESC='Burner cleaned'"));
		overflow(d, CustomText.get("btnZmazatPopis"));
		await(CustomDialog.class, d);
		tap(CustomText.get("brpBtnYes"));
		// With null as the starting form, any ListForm counts once the detail closes.
		await(ListForm.class, null);
		// The sheet remains, with FBDELE set to 1.
		assertEquals(1, count("SELECT FBDELE AS CNT FROM TDACTS WHERE IDACTS='ACTS0000000000000000000000000001'"));
	}

	@Test
	public void t29_equipmentDetailEditMovesTheEquipment() throws Exception {
		DetailForm d = detail("Equipment", "B300-0042");
		assertTrue(text(d), text(d).contains("Boiler B-300"));
		overflow(d, CustomText.get("btnZmenitPopis"));
		EditForm f = await(EditForm.class, d);
		// Picking another place moves the equipment there.
		select(f, "FSLOPL", "LOPL0000000000000000000000000003");
		type(f, "FSLOCA", "Packing line, bay 2");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		// The place, its location and the text location are saved on the equipment.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDEQBC WHERE IDEQBC='EQBC0000000000000000000000000003' AND IDLOPL='LOPL0000000000000000000000000003' AND IDLOSU='LOSU0000000000000000000000000001' AND FSLOCA='Packing line, bay 2'"));
		// A movement row records the move to the new place.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDEQMV WHERE IDEQBC='EQBC0000000000000000000000000003' AND IDLOPL='LOPL0000000000000000000000000003'"));
	}

	@Test
	public void t30_equipmentPickedFromTheTreeGoesToTheNewRequirement() throws Exception {
		quickAdd("Requirements");
		Form method = await(SelectInputMethodDialog.class, main());
		tap(CustomText.get("btnThroughStructure"));
		final SelectEquipmentTreeForm tree = await(SelectEquipmentTreeForm.class, method);
		// Each node appears only after its parent is expanded, so each one is waited for before
		// the tap.
		for (final String node : new String[] {"Plant North", "Packaging", "Packing line"}) {
			AppTestSupport.waitFor(node, new Callable<Boolean>() {
				public Boolean call() {
					return button(tree, node) != null;
				}
			}, 10000);
			tap(node);
		}
		// Tapping the last node opens a lookup dialog with its equipment.
		Dialog lookup = await(Dialog.class, tree);
		List equipment = (List) AppTestSupport.find(lookup, List.class);
		assertEquals(1, equipment.size());
		// Firing the only row picks that equipment for the new requirement.
		fire(equipment, 0);
		EditForm f = await(EditForm.class, lookup);
		assertEquals("EQBC0000000000000000000000000003", field(f, "IDEQBC").getValue());
		// a tree given its rows as the "data" property shows them
		CustomTree rows = new CustomTree();
		// Each inner array is one row, and its first cell is shown as the node's button text.
		rows.setPropertyValue("data", new String[][] {{"Plant North"}, {"Packaging"}});
		assertNotNull(AppTestSupport.find(rows, Button.class, "Plant North"));
	}

	@Test
	public void t31_componentAndSparePartDetailsShowTheirData() throws Exception {
		// The component's detail shows its number and the equipment it belongs to.
		String component = text(detail("Components", "Electric motor 7.5 kW"));
		assertTrue(component, component.contains("M7-5521") && component.contains("Compressor C-100"));
		// The spare part's detail shows its code and its supplier.
		String part = text(detail("Spare parts", "Air filter F10"));
		assertTrue(part, part.contains("FLT-F10") && part.contains("Delta Parts Supply"));
	}

	@Test
	public void t32_sparePartsAreRecordedByBarCodeAndByHand() throws Exception {
		DetailForm d = detail("Requirements", "REQ-1007");
		// The south button at index 2 records spare parts.
		Button parts = (Button) ((Container) ((BorderLayout) d.getDetail().getLayout()).getSouth()).getComponentAt(2);
		AppTestSupport.tap(parts);
		Form method = await(SelectInputMethodDialog.class, d);
		tap(CustomText.get("btnBarCodeReader"));
		// The barcode way first asks for a choice from a list; row 0 is fired.
		fire(lookup(method), 0);
		SparePartsFromBarcodeDialog reader = await(SparePartsFromBarcodeDialog.class, method);
		// The part code is scanned into the field named by FieldLabel.VSCODE.
		scan(reader, FieldLabel.VSCODE, "BRG-6205");
		Form kind = await(CustomDialog.class, reader);
		// Chooses the item of the offer list.
		tap(CustomText.get("BCOffersListItem"));
		// the bearing's stock sits on another component than the requirement
		Form position = await(CustomDialog.class, kind);
		tap(CustomText.get("brpBtnYes"));
		EditForm f = await(EditForm.class, position);
		tap(CustomText.get("btnSave"));
		// the reader stays open for the next part
		reader = await(SparePartsFromBarcodeDialog.class, f);
		tap(CustomText.get("btnCancelPopis"));
		// The part is recorded with a count of one and a stock item linked to it.
		assertEquals(1, count("SELECT count(*) AS CNT FROM TSSASP a JOIN TDSTIT i ON i.IDSASP=a.IDSASP WHERE a.IDSERV='SERV0000000000000000000000000007' AND a.IDSPAR='SPAR0000000000000000000000000001' AND a.FNOFCN=1"));
		AppTestSupport.tap(parts);
		method = await(SelectInputMethodDialog.class, d);
		tap(CustomText.get("btnManual"));
		kind = await(CustomDialog.class, method);
		tap(CustomText.get("BCOffersManualItem"));
		f = await(EditForm.class, kind);
		// The manual part gets a name, a count of 2 in FNPFCN and 0 in FNOFCN.
		type(f, FieldLabel.OPPORTUNITY_ITEM_NAME2, "Gasket");
		type(f, FieldLabel.FNPFCN, "2");
		type(f, FieldLabel.FNOFCN, "0");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		assertEquals(1, count("SELECT count(*) AS CNT FROM TSSASP WHERE IDSERV='SERV0000000000000000000000000007' AND FSSPNM='Gasket' AND FNPFCN=2"));
		// the requirement's material costs are the parts' sum
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDSERV s WHERE IDSERV='SERV0000000000000000000000000007' AND FCDCS3>0 AND ABS(FCDCS3-(SELECT sum(FNOFCN*FCDPF1) FROM TSSASP WHERE IDSERV=s.IDSERV AND FBDELE=0))<0.01"));
	}

	@Test
	public void t33_stocktakingCountsTheReadItem() throws Exception {
		DetailForm d = detail("Stocktaking", "ST-0002");
		// AppTestSupport.find matches the text exactly, so this is the first button with empty
		// text on the detail.
		AppTestSupport.tap((Button) AppTestSupport.find(d, Button.class, ""));
		Form method = await(SelectInputMethodDialog.class, d);
		tap(CustomText.get("btnBarCodeReader"));
		EditForm f = await(EditForm.class, method);
		// The item code goes into its field ending with Enter; the item's name then shows on the
		// form.
		scan(f, FieldLabel.OPPORTUNITY_ITEM_CODE2, "BRG-6205");
		AppTestSupport.waitFor("the item", new Callable<Boolean>() {
			public Boolean call() {
				return text(AppTestSupport.current()).contains("Bearing 6205");
			}
		}, 10000);
		tap(CustomText.get("btnSave"));
		// the editor stays open for the next item
		AppTestSupport.waitFor("the count", new Callable<Boolean>() {
			public Boolean call() {
				// Saving adds the read item to the counted amount, which must reach 10.
				return count("SELECT FNIVAM AS CNT FROM TDINVT WHERE IDINVT='INVT0000000000000000000000000001'") == 10;
			}
		}, 10000);
	}

	@Test
	public void t34_diagnosticLogRecordsTheCounterReading() throws Exception {
		quickAdd("Diagnostics");
		Form method = await(SelectInputMethodDialog.class, main());
		tap(CustomText.get("btnManual"));
		EditForm f = await(EditForm.class, method);
		select(f, FieldLabel.FSEQBC, "EQBC0000000000000000000000000001");
		select(f, FieldLabel.FSTCPR, "TCPR0000000000000000000000000001");
		// The previous reading 1520 is prefilled; with an increment of 30 the new reading is 1550.
		assertEquals("1520", field(f, FieldLabel.FNPREV).getValue());
		type(f, FieldLabel.FNINCR, "30");
		tap(CustomText.get("btnSave"));
		await(Form.class, f);
		assertEquals(1, count("SELECT count(*) AS CNT FROM TDDIAG WHERE IDEQBC='EQBC0000000000000000000000000001' AND IDTCPR='TCPR0000000000000000000000000001' AND FNDIAG=1550 AND FNINCR=30"));
		// The equipment's counter takes the new reading of 1550.
		assertEquals(1550, count("SELECT FNMTHC AS CNT FROM TDEQBC WHERE IDEQBC='EQBC0000000000000000000000000001'"));
	}

	@Test
	public void t35_deleteFilesRemovesTheCheckedFile() throws Exception {
		// Writes a three-byte file into the app's data directory so that the delete dialog has it
		// to list.
		String file = DocumentHelper.getDefaultDataDirectory() + "/old-photo.jpg";
		OutputStream out = FileSystemStorage.getInstance().openOutputStream(file);
		out.write(new byte[] {1, 2, 3});
		out.close();
		Form question = controlPanel(CustomText.get("mnuDeleteFiles"));
		tap(CustomText.get("btnManual"));
		DeleteFiles files = await(DeleteFiles.class, question);
		final List l = (List) AppTestSupport.find(files, List.class);
		// Every row is checked, and the one that shows the file is selected and fired.
		for (int i = 0; i < l.size(); i++) {
			if (l.getModel().getItemAt(i).toString().contains("old-photo.jpg")) {
				final int row = i;
				// a touched row takes the focus and is drawn with its check box first
				AppTestSupport.onEdt(new Runnable() {
					public void run() {
						l.requestFocus();
						l.setSelectedIndex(row);
					}
				});
				// Waits 500 ms for the focus to be painted before firing, and 500 ms after the
				// loop before tapping delete.
				Thread.sleep(500);
				fire(l, row);
			}
		}
		Thread.sleep(500);
		tap(CustomText.get("btnZmazatPopis"));
		AppTestSupport.waitFor("the deleted file", new Callable<Boolean>() {
			public Boolean call() {
				// The file must be gone from storage, not just from the list.
				return !FileSystemStorage.getInstance().exists(DocumentHelper.getDefaultDataDirectory() + "/old-photo.jpg");
			}
		}, 10000);
	}

	@Test
	public void t36_cancellingAChangedDrawingAsksToSave() throws Exception {
		quickAdd("Documents");
		final NewFileDialog source = await(NewFileDialog.class, main());
		// Choosing the drawing source opens the drawing editor after OK.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				source.getRadioDrawPicture().setSelected(true);
			}
		});
		select(source, "FSCDOC", "CDOC0000000000000000000000000001");
		tap(CustomText.get("btnOKPopis"));
		DrawImageEditor editor = await(DrawImageEditor.class, source);
		final Component canvas = AppTestSupport.find(editor, DrawComponent.class);
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				// The stroke runs from 20 px inside the canvas's top-left corner to 50 px right
				// and 30 px down from there.
				int x = canvas.getAbsoluteX() + 20, y = canvas.getAbsoluteY() + 20;
				canvas.pointerPressed(x, y);
				canvas.pointerDragged(x + 50, y + 30);
				canvas.pointerReleased(x + 50, y + 30);
			}
		});
		tap(CustomText.get("btnCancelPopis"));
		Form question = await(CustomDialog.class, editor);
		// A changed drawing asks the editor's save question on cancel.
		assertEquals(AbstractEditor.getSaveQuestion(), question.getTitle());
		// Answering no closes the question without saving.
		tap(CustomText.get("brpBtnNo"));
		await(Form.class, question);
	}

	@Test
	public void t37_equipmentTagFillsPointOfProblemAndEquipmentReplace() throws Exception {
		final DetailForm d = detail("Requirements", "REQ-1003");
		TdservExt req = (TdservExt) d.getDetail().getDto();
		// The same tag must fill both the point-of-problem and the equipment-replacement editors.
		for (final TsviewExt view : new TsviewExt[] {TsviewExt.getPointOfProblemView(req), TsviewExt.getReplaceEquipmentView(req)}) {
			// the NFC input, which the input method dialog offers on a device with NFC
			Display.getInstance().callSerially(new Runnable() {
				public void run() {
					// Posted without waiting, because the NFC way opens the modal reading dialog.
					BRMobileBase.getSm().getEditorComponentFactory().selectServiceEditor(d, view, SelectInputMethodDialog.InputMethod.nfc);
				}
			});
			Form reading = await(ReadNfcDialog.class, d);
			// a tag that holds only the equipment code, passed on off the EDT as the device's reader does
			NfcHelper.onRead(new String[] {"IDEQBCEQBC0000000000000000000000000002"});
			EditForm f = await(EditForm.class, reading);
			// The form id names which view failed.
			assertEquals(view.getIdform(), "EQBC0000000000000000000000000002", field(f, "IDEQBC").getValue());
			AppTestSupport.onEdt(new Runnable() {
				public void run() {
					// Shows the detail again, so the next await on it starts from the detail.
					d.show();
				}
			});
		}
	}

	@Test
	public void t38_controlPanelOffersItsEntriesAndOpensSettings() throws Exception {
		Form panel = controlPanel(null);
		String shown = text(panel);
		// Each entry's label must appear among the panel's texts.
		for (String entry : new String[] {CustomText.get("mnuDeleteFiles"), CustomText.get("mnuMyFilter"), CustomText.get("mnuSourcePosition"), CustomText.get("AboutPopis"), BRMobileBase.getResourceBundle().getString(ApplicationSettings.MENU_APPLICATION_SETTINGS_TITLE), BRMobileBase.getResourceBundle().getString("menu.changepassword.title")}) {
			assertTrue(entry + " in " + shown, shown.contains(entry));
		}
		Form settings = controlPanel(BRMobileBase.getResourceBundle().getString(Settings.MENU_SETTINGS_TITLE));
		// The settings form is identified by its name.
		assertEquals("Settings", settings.getName());
	}

	@Test
	public void t39_defaultInputMethodSkipsTheChoice() throws Exception {
		Form settings = controlPanel(BRMobileBase.getResourceBundle().getString(ApplicationSettings.MENU_APPLICATION_SETTINGS_TITLE));
		// Settings use the FieldLabel.FSCAUS name for the default input method field; it is opened
		// and cancelled once before the value is set.
		touchEmpty(settings, FieldLabel.FSCAUS);
		select(settings, FieldLabel.FSCAUS, SelectInputMethodDialog.InputMethod.manual.toString());
		quickAdd("Requirements");
		// With manual as the default, the requirement editor opens without the input method
		// choice.
		assertTrue(await(EditForm.class, main()).getEditor() instanceof RequirementEditor);
		settings = controlPanel(BRMobileBase.getResourceBundle().getString(ApplicationSettings.MENU_APPLICATION_SETTINGS_TITLE));
		// Choosing "clear" removes the default input method.
		select(settings, FieldLabel.FSCAUS, "clear");
		assertEquals(null, ApplicationSettings.getAddRequestDefaultAction());
	}

	@Test
	public void t40_myFilterNarrowsTheRequirements() throws Exception {
		String open = "SELECT count(*) AS CNT FROM TDSERV a JOIN TSSAST b ON a.IDSAST=b.IDSAST WHERE a.FBDELE=0 AND b.FSTYPE NOT IN ('N','X')";
		// The same checkbox is toggled twice, first on and then off, checking both states.
		for (boolean on : new boolean[] {true, false}) {
			Form filter = controlPanel(CustomText.get("mnuMyFilter"));
			Button plant = button(filter, "Plant South");
			// The checkbox is the first child of the parent of the plant's button.
			AppTestSupport.tap((CheckBox) plant.getParent().getComponentAt(0));
			Thread.sleep(300);
			tap(CustomText.get("btnSave"));
			await(Form.class, filter);
			// The tile's list must match the open count, limited to the plant's location only
			// while the filter is on.
			assertEquals(count(open + (on ? " AND a.IDLOSU='LOSU0000000000000000000000000002'" : "")), tapTile("mpTileOpenReq").getContainer().getCurrentList().size());
			// The filter row exists, not deleted, only while the filter is on.
			assertEquals(on ? 1 : 0, count("SELECT count(*) AS CNT FROM TDMPTA WHERE FBDELE=0 AND IDLOSU='LOSU0000000000000000000000000002'"));
		}
	}

	@Test
	public void t41_aboutShowsTheVersions() throws Exception {
		Form about = controlPanel(CustomText.get("AboutPopis"));
		assertEquals("About", about.getName());
		String shown = text(about);
		// Shows the app version and the database version.
		assertTrue(shown, shown.contains(BRMobileBase.getSm().getAppVersion()) && shown.contains("db: " + TsusetExt.getMPDatabaseVersion()));
	}

	@Test
	public void t42_chartsOfViewDetailAndTile() throws Exception {
		final ListForm list = openMenu("Requirements");
		// Carousel item 4 is a chart view; a label with an icon means the chart has been drawn.
		fire((Carousel) AppTestSupport.find(list, Carousel.class), 4);
		AppTestSupport.waitFor("the chart view", new Callable<Boolean>() {
			public Boolean call() {
				Label l = (Label) AppTestSupport.find(list.getContainer(), Label.class);
				return list.getContainer().getView().isChart() && l != null && l.getIcon() != null;
			}
		}, 10000);
		DetailForm d = detail("Equipment", "C100-0001");
		DropDown readings = null;
		// Among the siblings of the readings drop-down, the one whose view is a chart is kept.
		for (Object o : related(d, "IDDIAG").getParent().getChildrenAsList(true)) {
			if (o instanceof DropDown && ((DropDown) o).getView().isChart()) {
				readings = (DropDown) o;
			}
		}
		// Tapping the drop-down's label opens its options, where the chart is drawn.
		AppTestSupport.tap(readings.getLabel());
		final DropDown opened = readings;
		AppTestSupport.waitFor("the readings chart", new Callable<Boolean>() {
			public Boolean call() {
				Label l = (Label) AppTestSupport.find(opened.getOptionsContainer(), Label.class);
				return l != null && l.getIcon() != null;
			}
		}, 10000);
		// painting the detail with its chart leaves the graphics opaque for what is painted next
		final DetailForm shown = d;
		// Paints the detail into an off-screen image and reads the graphics' alpha afterwards; 255
		// is fully opaque.
		assertEquals(255, (int) onEdt(new Callable<Integer>() {
			public Integer call() {
				Graphics g = Image.createImage(shown.getWidth(), shown.getHeight()).getGraphics();
				shown.paintComponent(g);
				return g.getAlpha();
			}
		}));
		showMain();
		// Pressing the chart tile's lead component opens a full-screen CustomForm with the chart
		// image.
		final Component chart = ((Container) AppTestSupport.find(main(), DashboardChartTile.class)).getLeadComponent();
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				chart.pointerPressed(chart.getAbsoluteX(), chart.getAbsoluteY());
			}
		});
		Form full = await(CustomForm.class, main());
		assertNotNull(((Label) AppTestSupport.find(full.getContentPane(), Label.class)).getIcon());
	}
}
