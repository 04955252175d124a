/*
 * Tree node that can carry a selection id next to the text and id held by TreeNode. The
 * two-argument constructor leaves it null.
 */
package sk.quatatra.businessreport.view;

public class SelectionTreeNode extends TreeNode {
	private String selectionId;
	
	public SelectionTreeNode(String text, String id) {
		super(text, id);
	}	
	
	public SelectionTreeNode(String text, String id, String selectionId) {
		super(text, id);
		this.selectionId = selectionId;
	}
	
	public String getSelectionId() {
		return selectionId;
	}
}
