/*
 * Builds a tree model from the records of TdsdwnExt.loadAll and checks those whose ids
 * TdmptaExt.loadSelected returns for the session user's manager value. It can first narrow the
 * records by the session's raw filter. Nodes are created in one pass and linked in a second, so a
 * child listed before its parent still finds it. A node whose parent id is not among the loaded
 * nodes hangs under a virtual root, which getChildren(null) exposes as the top level.
 */
package sk.quatatra.maintplan.view.tree;

import com.codename1.ui.tree.TreeModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.TreeNode;
import sk.quatatra.maintplan.data.dto.TdmptaExt;
import sk.quatatra.maintplan.data.dto.TdsdwnExt;
import sk.quatatra.maintplan.model.Filter;

public class FilterTreeModel implements TreeModel {

    /**
     * Virtual root node - holder for the children.
     */
    private TreeNode ROOT = new TreeNode("", "ROOT_NODE");

    // Map of all nodes in the model
    private Map<String, TreeNode> nodes = new HashMap<>();

    /**
     * Every created node in load order; FilterTree reads check states from here.
     */
    private Vector<TreeNode> allNodes = new Vector<>();

    public FilterTreeModel(boolean withSelection) {
        this(withSelection, false);
    }
    
    public FilterTreeModel(boolean withSelection, boolean applyUserFiler) {
        super();

        String mngr = TdmngrExt.getMngrForUser(SessionData.getUserId());

        // load from DB
        Vector<TdsdwnExt> dtoV = TdsdwnExt.loadAll();
        Set<String> selectedIds;
        // Without selection, an empty set replaces the database lookup, so no node starts checked.
        if (withSelection) {
            selectedIds = TdmptaExt.loadSelected(mngr);
        } else {
            selectedIds = new HashSet<String>(0);
        }
        
        // Filtering runs before linking, so a child whose parent was filtered out is attached to
        // the root.
        if (applyUserFiler) {
            dtoV = applyUserFilter(dtoV);
        }

        for (TdsdwnExt dto : dtoV) {
            TreeNode node = new TreeNode(dto.getFssdwn(), dto.getIdsdwn());
            if (selectedIds.contains(node.getId())) {
                node.setChecked(true);
            }
            node.setParentNodeId(dto.getIdprnt());
            // With a repeated id, the map keeps only the last node, while both stay in allNodes
            // and both get linked.
            nodes.put(node.getId(), node);
            allNodes.add(node);
        }

        // bind parent/children into tree structure
        for (TreeNode node : allNodes) {
            TreeNode p = nodes.get(node.getParentNodeId());
            if (p == null) {
                p = ROOT;
            }
            node.setParentNode(p);
            p.getChildNodes().add(node);
        }
    }
    
    /**
     * A null or blank filter returns the input vector itself; otherwise a new vector holds, in
     * order, only the records whose id the Filter accepts.
     */
    private Vector<TdsdwnExt> applyUserFilter(Vector<TdsdwnExt> dtoV) {
        Vector<TdsdwnExt> fltV;
        
        String flts = SessionData.getFilterRaw();
        if ((flts == null) || (flts.trim().length() == 0)) {
            return dtoV;
        } else {
            Filter filter = new Filter(flts);
            fltV = new Vector<TdsdwnExt>();
            for (TdsdwnExt dto : dtoV) {
                if (filter.isInFilter(dto.getIdsdwn())) {
                    fltV.add(dto);
                }
            }
            return fltV;
        }
    }

    public Vector<TreeNode> getAllNodes() {
        return allNodes;
    }

    /**
     * A null argument stands for the virtual root, which is how the top level is requested.
     */
    public Vector<TreeNode> getChildren(Object node) {
        TreeNode n = null;
        if (node == null) {
            n = ROOT;
        } else {
            n = (TreeNode) node;
        }
        return n.getChildNodes();
    }

    public boolean isLeaf(Object node) {
        TreeNode n = (TreeNode) node;
        return (n.getChildNodes().size() == 0);
    }

    /**
     * Replaces only the list that getAllNodes returns; the id map and the parent and child links
     * built in the constructor stay as they were.
     */
    public void setAllNodes(Vector<TreeNode> allNodes) {
        this.allNodes = allNodes;
    }

}
