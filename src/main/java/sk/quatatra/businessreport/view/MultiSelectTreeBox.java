/*
 * Fills the same selection role as the list box, but over a CustomTree built from a
 * MultiSelectTreeModel. Selection is kept apart from the tree as a vector of SelectItem:
 * setSelectedIds fills it from the model by id, and setSelectedItems replaces it with one item
 * built from a node. getSelectedIds and getSelectedBranch read that vector back, and the model
 * resolves the branch from the first selected id. Leaf and non-leaf taps reach callers through
 * listeners registered on the tree.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class MultiSelectTreeBox extends Container {
	private CustomDialog dlg;
	private Vector<Hashtable<String, Object>> listData;
	private MultiSelectTreeModel treeModel;
	private boolean singleSelection;
	private boolean selectOnClick;
	private CustomTree tree;
	/**
	 * setSelectedIds replaces this vector rather than refilling it, so a vector obtained earlier
	 * from getSelectedItems no longer reflects the selection.
	 */
	private Vector<SelectItem> selectedItems = new Vector<SelectItem>();

	public MultiSelectTreeBox(MultiSelectTreeModel treeModel, String[] vIds, boolean pSingleSelection) {
		this(treeModel, vIds, pSingleSelection, true);
	}

	public MultiSelectTreeBox(MultiSelectTreeModel treeModel, String[] vIds, boolean pSingleSelection, boolean showSearch) {
		setLayout(new BorderLayout());
		singleSelection = pSingleSelection;
		selectOnClick = pSingleSelection && BRMobileBase.getSm().isSelectOnClick();
		this.treeModel = treeModel;
		// treeModel must be assigned before createTree and setSelectedIds, which both read it.
		tree = createTree();
		addComponent(BorderLayout.CENTER, tree);
		setSelectedIds(vIds);
	}

	/**
	 * Returns null rather than an empty list when nothing is selected, and getSelectedBranch
	 * checks for that null.
	 */
	private List<String> getSelectedIds() {
		List<String> retValue = new ArrayList<String>();
		if (getSelectedItems(isSingleSelection()).size() > 0) {
			for (SelectItem item : getSelectedItems(isSingleSelection())) {
				retValue.add(item.getId());
			}
		} else {
			return null;
		}
		return retValue;
	}

	public void addNonLeafListener(ActionListener<ActionEvent> nonLeafListener) {
		tree.addNonLeafListener(nonLeafListener);
	}

	public void addSelectionListener(ActionListener<ActionEvent> actionListener) {
		tree.addLeafListener(actionListener);
	}

	public void clearSelection() {
		selectedItems.clear();
	}

	protected CustomTree createTree() {
		return new CustomTree(treeModel, false);
	}

	public CustomDialog getDlg() {
		return dlg;
	}

	public LookupData getLookup() {
		return treeModel.getLookup();
	}

	public String getName() {
		return treeModel.getLookup().getName();
	}

	public java.util.List<TreeNode> getSelectedBranch() {
		java.util.List<String> vSelectedPath = getSelectedIds();
		if (vSelectedPath != null) {
			return treeModel.getBranchForLeafId(vSelectedPath.get(0));
		}
		return null;
	}

	/**
	 * Returns the stored vector itself, so later clearSelection or setSelectedItems calls change
	 * what callers already hold.
	 */
	public Vector<SelectItem> getSelectedItems(boolean pStopOnFirst) {
		return selectedItems;
	}

	public MultiSelectTreeModel getTreeModel() {
		return treeModel;
	}

	public boolean isSelectOnClick() {
		return selectOnClick;
	}

	public boolean isSingleSelection() {
		return singleSelection;
	}

	public void setDlg(CustomDialog pDlg) {
		dlg = pDlg;
	}

	public void setSelectedIds(String[] pIds) {
		selectedItems = treeModel.getItemsByIds(pIds);
	}

	/**
	 * Both the label and the return label take the node name, and both color arguments are null.
	 */
	public void setSelectedItems(SelectionTreeNode pNode) {
		selectedItems.clear();
		SelectItem item = new SelectItem(pNode.getName(), pNode.getSelectionId(), pNode.getName(), null, null);
		selectedItems.add(item);
	}

	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}
}
