/*
 * Turns the check state of a checkbox tree into node ids grouped by depth, for use as a filter
 * selection. Both queries walk the flat node list of the FilterTreeModel behind the tree, so the
 * tree must be built on that model. The plain query keeps only checked nodes. The full-branch
 * query also climbs to every ancestor of a checked node and descends into its subtree, where a
 * child level is taken whole only while none of its nodes is checked itself.
 */
package sk.quatatra.maintplan.view.tree;

import com.codename1.ui.tree.TreeModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.view.CustomTree;
import sk.quatatra.businessreport.view.TreeNode;

public class FilterTree extends CustomTree {

    /**
     * The single-argument form always turns checkboxes on.
     */
    public FilterTree(TreeModel model) {
        super(model, true);
    }

    public FilterTree(TreeModel treeModel, boolean hasCheckboxes) {
        super(treeModel, hasCheckboxes);
    }

    /**
     * Returns a map from depth to the ids of checked nodes, in the model's list order; a depth
     * with no checked node has no key, so an empty selection gives an empty map.
     */
    public Map<Integer, Vector<String>> getSelectedIdsByDepth() {
        Map<Integer, Vector<String>> idsMap = new HashMap<>();
        // The cast throws ClassCastException if the tree was given any other TreeModel.
        FilterTreeModel m = (FilterTreeModel) getModel();
        Vector<TreeNode> nodes = m.getAllNodes();
        for (TreeNode node : nodes) {
            if (node.isChecked()) {
                int depth = node.getDepth();
                Vector<String> ids = idsMap.get(depth);
                if (ids == null) {
                    ids = new Vector<>();
                    idsMap.put(depth, ids);
                }
                ids.add(node.getId());
            }
        }
        return idsMap;
    }

    /**
     * Ids are not de-duplicated, so an ancestor shared by two checked nodes is added once for each
     * of them.
     */
    public Map<Integer, Vector<String>> getSelectedIdsByDepthFullBranches() {
        Map<Integer, Vector<String>> idsMap = new HashMap<>();
        FilterTreeModel m = (FilterTreeModel) getModel();
        Vector<TreeNode> nodes = m.getAllNodes();
        for (TreeNode node : nodes) {
            if (node.isChecked()) {
                int depth = node.getDepth();
                Vector<String> ids = idsMap.get(depth);
                if (ids == null) {
                    ids = new Vector<>();
                    idsMap.put(depth, ids);
                }
                ids.add(node.getId());

                // nastav ako fallne vsetci parenti
                TreeNode parent = node.getParentNode();
                if (parent != null) {
                    addParents(idsMap, parent);
                }

                // nastav ako vybrate vsetky deti
                if ((node.getChildNodes() != null) && (node.getChildNodes().size() > 0)) {
                    addChildren(idsMap, node.getChildNodes());
                }
            }
        }
        return idsMap;
    }

    /**
     * Adds a sibling list and recurses into each member's children, but only when no member of
     * that list is checked; one checked sibling stops the whole list, its unchecked siblings
     * included. An empty list adds nothing.
     */
    private void addChildren(Map<Integer, Vector<String>> idsMap, Vector<TreeNode> childList) {
        boolean isChecked = false;

        // prejdi vsetkich moznych
        for (TreeNode node : childList) {
            // After the loop, isChecked is true exactly when some node was checked, because break
            // exits on the first one.
            isChecked = node.isChecked();
            if (isChecked) {
                break;
            }
        }
        if (!isChecked) {
            for (TreeNode node : childList) {
                int depth = node.getDepth();
                // nastav dieta dostupne
                Vector<String> ids = idsMap.get(depth);
                if (ids == null) {
                    ids = new Vector<>();
                    idsMap.put(depth, ids);
                }
                ids.add(node.getId());

                // vstup do vsetkych oddielov stromu
                if (node.getChildNodes() != null) {
                    addChildren(idsMap, node.getChildNodes());
                }
            }
        }
    }

    /**
     * Adds this node's id, then recurses through getParentNode until a node has no parent, so each
     * ancestor on the path adds one id at its own depth.
     */
    private void addParents(Map<Integer, Vector<String>> idsMap, TreeNode parent) {
        int depth = parent.getDepth();

        // nastav rodica dostupne
        Vector<String> ids = idsMap.get(depth);

        if (ids == null) {
            ids = new Vector<>();
            idsMap.put(depth, ids);
        }
        ids.add(parent.getId());

        parent = parent.getParentNode();
        if (parent != null) {
            addParents(idsMap, parent);
        }

    }

}
