/*
 * Lets the user pick a tree node of locations and equipment, then a piece of equipment under it,
 * and opens an edit form preset with that equipment. The tree built in createTree sends both leaf
 * and non-leaf clicks to selectEquipment. That method turns the node into a Filter through
 * createFilter, lists the matching records in a list-box dialog, and its OK command builds an
 * EditForm for the stored view. The chosen record is then handed to the editor type that matches
 * the view's idform.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.GridLayout;

import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.MultiSelectListBox;
import sk.quatatra.businessreport.view.TreeNode;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.model.Filter;
import sk.quatatra.maintplan.view.tree.FilterTree;
import sk.quatatra.maintplan.view.tree.FilterTreeModel;

public class SelectEquipmentTreeForm extends FilterForm {

	private TsviewExt view;

	public SelectEquipmentTreeForm(Form backForm, TsviewExt view) {
		super(backForm);
		setTitle(" ");
		this.view = view;
	}

	/**
	 * Each call builds a fresh lookup, list box and dialog. The filter string depends on whether
	 * the clicked node is a leaf. The edit form returns to the back form of the dialog passed in,
	 * which is this tree form.
	 */
	private void selectEquipment(final TreeNode tn, final CustomForm dlg) {
		Filter fltr = createFilter(tn);
		String filter = fltr.toFilter(tn.isLeaf());
		final LookupData ld = new LookupData("MIDEQBC", null);
		ld.setFilter(filter);

		final MultiSelectListBox msb = new MultiSelectListBox(ld, null, true);
		msb.init();
		final CustomDialog dlg1 = new CustomDialog(ld.getName());
		msb.setDlg(dlg1);

		dlg1.addComponent(msb);

		final Command cmdOK = new Command(CustomText.get("btnOKPopis")) {
			public void actionPerformed(ActionEvent evt) {

				// The EditForm is built before the selection is checked. With nothing selected,
				// the form still opens without equipment, as long as it has an editor.
				EditForm ef = new EditForm(dlg.getBackForm(), view, null, false);

				Vector<SelectItem> selItems = msb.getSelectedItems(true);
				if (selItems != null && !selItems.isEmpty()) {
					// Only the first selected item counts. The idform, compared ignoring case,
					// decides the editor cast. It also decides whether the whole record or only
					// its id is passed. Any other idform leaves the editor untouched.
					TdeqbcExt tsbbc = TdeqbcExt.read(selItems.get(0).getId());
					if (view.getIdform().equalsIgnoreCase("IDDIAG")) {
						((DiagnosticLogEditor) ef.getEditor()).setTdeqbcAndApply(tsbbc);
					} else if (view.getIdform().equalsIgnoreCase("IDSERV")) {
						((RequirementEditor) ef.getEditor()).setTdeqbcAndApply(tsbbc);
					} else if (view.getIdform().equalsIgnoreCase("IDSLOC")) {
						((PointOfProblemEditor) ef.getEditor()).setIdeqbc(tsbbc.getIdeqbc());
					} else if (view.getIdform().equalsIgnoreCase("IDEQMV")) {
						((EquipmentReplaceEditor) ef.getEditor()).setIdeqbc(tsbbc.getIdeqbc());
					}
				}
				// The list dialog is closed and the edit form shown only when an editor exists.
				// Otherwise the dialog stays open.
				if (ef.getEditor() != null) {
					dlg1.dispose();
					ef.show();
				}
			}
		};
		msb.setOkCommand(cmdOK);

		Command cmdCancel = new Command(CustomText.get("btnCancelPopis"));
		dlg1.setBackCommand(cmdCancel);

		// In select-on-click mode only Cancel becomes a button, so cmdOK reaches the list box
		// solely through setOkCommand.
		if (msb.isSelectOnClick()) {
			dlg1.placeButtonCommands(new Command[] { cmdCancel });
		} else {
			dlg1.placeButtonCommands(new Command[] { cmdOK, cmdCancel });
		}
		dlg1.showDialog();
	}

	private static Vector<String> toVector(String sId) {
		Vector<String> ret = new Vector<String>(1);
		ret.add(sId);
		return ret;
	}

	/**
	 * Exactly one vector gets the node id, picked by depth. A depth-1 node with id X gives
	 * Filter([], [X], []). A depth of 3 or more gives three empty vectors.
	 */
	protected Filter createFilter(TreeNode tn) {
		Vector<String> vLoc = tn.getDepth() == 0 ? toVector(tn.getId()) : new Vector<String>();
		Vector<String> vEqSys = tn.getDepth() == 1 ? toVector(tn.getId()) : new Vector<String>();
		Vector<String> vEqCom = tn.getDepth() == 2 ? toVector(tn.getId()) : new Vector<String>();
		return new Filter(vLoc, vEqSys, vEqCom);
	}

	@Override
	protected FilterTree createTree() {

		final FilterTree tree = new FilterTree(new FilterTreeModel(false, true), false);
		final Form form = this;
		// The cast to CustomForm requires this form to be one at runtime.
		tree.addLeafListener(new ActionListener<ActionEvent>() {

			public void actionPerformed(ActionEvent evt) {
				final TreeNode tn = (TreeNode) evt.getSource();
				if (tn.isLeaf()) {
					selectEquipment(tn, (CustomForm) form);
				}
			}
		});
		tree.addNonLeafListener(new ActionListener<ActionEvent>() {

			public void actionPerformed(ActionEvent evt) {
				final TreeNode tn = (TreeNode) evt.getSource();
				if (!tn.isLeaf()) {
					selectEquipment(tn, (CustomForm) form);
				}
			}
		});
		return tree;
	}

	@Override
	protected Component getButtons(FilterTree tree) {
		// The grid has room for two cells, but only Cancel is added.
		Container buttons = new Container(new GridLayout(1, 2));
		Button btnCancel = new Button(CustomText.get("btnCancelPopis"));
		final SelectEquipmentTreeForm form = this;
		btnCancel.addActionListener(new ActionListener<ActionEvent>() {

			public void actionPerformed(ActionEvent evt) {

				// Cancel leaves the tree without opening any editor.
				form.getBackForm().showBack();
			}
		});
		buttons.add(btnCancel);
		return buttons;
	}
}
