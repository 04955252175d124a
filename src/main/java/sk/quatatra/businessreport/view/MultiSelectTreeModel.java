/*
 * Builds an in-memory tree for Codename One's tree component from the rows of a LookupData. The
 * constructor reads the rows once and makes a SelectionTreeNode per row from its IDTPOS and IDPRNT
 * columns. A second pass links each node to its parent, and nodes whose parent is not found hang
 * under a hidden ROOT node. getChildren and isLeaf serve the tree UI, getBranchForLeafId walks
 * from an item up through its ancestors, and getItemsByIds maps ids back to lookup items.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.tree.TreeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class MultiSelectTreeModel implements TreeModel {
	/**
	 * Not stored in the nodes map, so ancestor walks stop below it.
	 */
	private TreeNode ROOT = new TreeNode("", "ROOT_NODE");
	
	/**
	 * Nodes keyed by their tree id; a duplicate id keeps only the last node put.
	 */
	private Map<String,TreeNode> nodes = new HashMap<String,TreeNode>();
	private Vector<TreeNode> allNodes = new Vector<TreeNode>();
	private LookupData lookup;

	public MultiSelectTreeModel (boolean isLoadAll, LookupData lookup) {		
		this.lookup=lookup;
		Vector<SelectItem> branchItems = lookup.getData(null,false);
		for (Iterator<SelectItem> iterator = branchItems.iterator(); iterator.hasNext();) {
			SelectItem item = (SelectItem) iterator.next();
			String treePositionId = lookup.getColumnValue(item.getId(), "IDTPOS");	
			SelectionTreeNode node = new SelectionTreeNode(item.getLabel(), treePositionId, item.getId());
			String prn = lookup.getColumnValue(item.getId(), "IDPRNT");
			node.setParentNodeId(prn);
			nodes.put(node.getId(), node);
			allNodes.add(node);
		}		
		Iterator<TreeNode> itNodes = allNodes.iterator();
		while (itNodes.hasNext()) {
			TreeNode next = itNodes.next();
			// Linking runs after every node is mapped, so a child may appear before its parent in
			// the data.
			TreeNode parent = nodes.get(next.getParentNodeId());
			if (parent == null) {
				parent = ROOT;
			} 
			next.setParentNode(parent);
			parent.getChildNodes().add(next);
		}
	}

	private List<TreeNode> getParentNode(String nodeId, List<TreeNode> parentNodes) {
		TreeNode node = nodes.get(nodeId);
        if (node != null) {
            parentNodes.add(node);
        } else {
            return parentNodes;
        }
        return getParentNode(node.getParentNodeId(),parentNodes);
	}

	public Vector<TreeNode> getAllNodes() {
		return allNodes;
	}

	/**
	 * When several nodes share the selection id, the last match wins; with no match nodeId stays
	 * null and an empty list is returned.
	 */
	public List<TreeNode> getBranchForLeafId(String selectedLeafId) { 		
		String nodeId = null;
		for (Iterator<TreeNode> iterator = allNodes.iterator(); iterator.hasNext();) {
			SelectionTreeNode o = (SelectionTreeNode) iterator.next();			
			if (((SelectionTreeNode) o).getSelectionId().equalsIgnoreCase(selectedLeafId)) {
				nodeId = o.getId();
			}
		} 
		TreeNode selectedLeaf = nodes.get(nodeId);				
		List<TreeNode> selectedNodes = new ArrayList<TreeNode>();			
		if (selectedLeaf == null) {
			return selectedNodes;
		}
		selectedNodes.add(selectedLeaf);
		// Result runs leaf first, then ancestors: a leaf C under B under A gives [C, B, A].
		return getParentNode(selectedLeaf.getParentNodeId(),selectedNodes);
	}

	/**
	 * A null parent means the tree's top level, which is ROOT's children.
	 */
	public Vector<TreeNode> getChildren(Object parent) {
		TreeNode node=null;
		if (parent==null) {
			node = ROOT;
		} else { 
			node = (TreeNode)parent;
		}
		return node.getChildNodes();
	}


	/**
	 * Results follow the raw lookup order, not the order of selectedIds; an id listed twice adds
	 * its item twice.
	 */
	public Vector<SelectItem> getItemsByIds(String[] selectedIds) {
		Vector<SelectItem> items = new Vector<SelectItem>();
		if (selectedIds==null) { 
			return items; 
		}
		for (SelectItem selectItem : getLookup().getDataRaw()) {
				for ( String selectedId : selectedIds) {
					if (selectItem.getId().equalsIgnoreCase(selectedId)) {
						items.add(selectItem);
					}
				}
		}
		return items;
	}

	public LookupData getLookup() {
		return lookup;
	}


	public boolean isLeaf(Object o) {
		// Any node without children counts as a leaf, including a childless branch row.
		return ((TreeNode)o).getChildNodes().size() == 0;
	}


	public void setAllNodes(Vector<TreeNode> newAllNodes) {
		this.allNodes = newAllNodes;
	}
}
