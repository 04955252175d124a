/*
 * A node in a checkable tree. It holds a display name, an id, a checked flag, its children, a
 * parent link and a depth.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

public class TreeNode {
    private String name = null;
    private String id = null;
    private Vector<TreeNode> childNodes = new Vector<TreeNode>();
    private boolean checked = false;

    private TreeNode parentNode;
    /**
     * Stays -1 until setDepth is called; nothing in this class works it out from the parent chain.
     */
    private int depth = -1;

    /**
     * Kept apart from parentNode. Neither setter updates the other, and setChildNodes does not set
     * the children's parent links.
     */
    private String parentNodeId;

    public TreeNode(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public Vector<TreeNode> getChildNodes() {
        return childNodes;
    }

    public int getDepth() {
        return depth;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TreeNode getParentNode() {
        return parentNode;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Also counts as a leaf when the children were replaced with null through setChildNodes.
     */
    public boolean isLeaf() {
        return childNodes == null || childNodes.size() == 0;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChildNodes(Vector<TreeNode> childNodes) {
        this.childNodes = childNodes;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentNode(TreeNode parentNode) {
        this.parentNode = parentNode;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }
    
    
    /**
     * Gives the name, which can be null, wherever the node is turned into text.
     */
    public String toString(){
        return name;
    }
}
