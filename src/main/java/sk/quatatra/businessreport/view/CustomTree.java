/*
 * Builds a vertical, scrollable tree from a TreeModel. Each child node becomes a row indented by
 * its depth. A non-leaf row sits in the north slot of a BorderLayout wrapper, and its children are
 * built into a box in the center slot only when it expands. Each row keeps its node object,
 * parent, depth and expanded flag as client properties. The shared Handler reads these to toggle
 * expansion, and expandPath and collapsePath read them to walk the wrappers level by level. Leaf
 * taps and long presses on non-leaf rows are forwarded to two separate listener lists.
 */
package sk.quatatra.businessreport.view;

import com.codename1.impl.CodenameOneImplementation;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.FontImage;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.animations.CommonTransitions;
import com.codename1.ui.animations.Transition;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.plaf.Style;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.table.TableLayout;
import com.codename1.ui.tree.TreeModel;
import com.codename1.ui.util.EventDispatcher;

import java.util.Vector;

public class CustomTree extends Container {
    /**
     * Each client property key is stored on the row container, not on its inner Button or
     * CheckBox.
     */
    private static final String KEY_DEPTH = "TREE_DEPTH";
    /**
     * Holds the string "true" while the row is expanded and null otherwise.
     */
    private static final String KEY_EXPANDED = "TREE_NODE_EXPANDED";
    private static final String KEY_OBJECT = "TREE_OBJECT";
    private static final String KEY_PARENT = "TREE_PARENT";
    /**
     * Left margin in pixels added per depth level, so depth 2 gives a margin of 50.
     */
    private static int depthIndent = 25;
    /**
     * The icons are static and shared by every tree; the constructor fills the folder icons only
     * while folder is still null.
     */
    private static Image folder;
    private static Image nodeImage;
    private static Image openFolder;
    private boolean multilineMode;
    private EventDispatcher leafListener = new EventDispatcher();
    private EventDispatcher nonLeafListener = new EventDispatcher();
    /**
     * A single toggle handler is shared by every non-leaf row; it finds its row from the event
     * source, not from its own state.
     */
    private ActionListener<ActionEvent> expansionListener = new Handler();
    private TreeModel model;
    private boolean selectable;

    /**
     * With a node object, the handler fires the leaf listeners with that object; without one, it
     * toggles expansion of the row that was tapped.
     */
    private class Handler implements ActionListener<ActionEvent> {

        private Object current;

        public Handler() {
        }

        public Handler(Object current) {
            this.current = current;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (current != null) {
                leafListener.fireActionEvent(new ActionEvent(current));
            } else {
                // The source is the Button inside a row, and the row container reports itself as
                // lead parent, so cmp becomes the row that holds the client properties.
                Component cmp = (Component) evt.getSource();
                if (cmp.getParent().getLeadParent() != null) {
                    cmp = cmp.getParent().getLeadParent();
                }
                Object expanded = cmp.getClientProperty(KEY_EXPANDED);
                if (expanded != null && expanded.equals("true")) {
                    collapseNode(cmp);
                } else {
                    expandNode(cmp);
                }
            }
        }
    }

    /**
     * Row 0 of the array lists the top-level items, and row p+1 lists the children of arr[0][p].
     * For example, {{"A","B"},{"a1"},null} gives A one child a1, and B none.
     */
    static class StringArrayTreeModel implements TreeModel {

        String[][] arr;

        StringArrayTreeModel(String[][] arr) {
            this.arr = arr;
        }

        @Override
        public Vector getChildren(Object parent) {
            if (parent == null) {
                Vector v = new Vector();
                int i = 0;
                while (i < arr[0].length) {
                    v.addElement(arr[0][i]);
                    i += 1;
                }
                return v;
            }
            Vector v2 = new Vector();
            int p = 0;
            while (p < arr[0].length) {
                // Matching uses reference equality, so a node has children only when it is the
                // same object as an entry of arr[0].
                if (parent == arr[0][p]) {
                    int a2 = p + 1;
                    if (arr.length > a2 && arr[a2] != null) {
                        int j = 0;
                        while (j < arr[a2].length) {
                            v2.addElement(arr[a2][j]);
                            j++;
                        }
                    }
                }
                p++;
            }
            return v2;
        }

        @Override
        public boolean isLeaf(Object node) {
            Vector v = getChildren(node);
            if (v == null || v.size() == 0) {
                return true;
            }
            return false;
        }
    }

    public CustomTree() {
    }

    public CustomTree(TreeModel model) {
        this(model, true);
    }

    /**
     * When selectable is true, the initial build also expands every non-leaf branch recursively,
     * because selectable is passed as the expand flag.
     */
    public CustomTree(TreeModel model, boolean selectable) {
        this.model = model;
        this.selectable = selectable;
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        if (folder == null) {
            folder = FontImage.createMaterial(FontImage.MATERIAL_ADD, new Label().getAllStyles(), 3);
            openFolder = FontImage.createMaterial(FontImage.MATERIAL_REMOVE, new Label().getAllStyles(), 3);
            nodeImage = UIManager.getInstance().getThemeImageConstant("treeNodeImage");
        }
        buildBranch(null, 0, this, selectable);
        setScrollableY(true);
        setUIID("FileTree");
    }

    /**
     * Rows are added to parent at the given depth, and each row stores depth+1 so that expanding
     * it builds the next level. When expand is true, each non-leaf child is expanded at once
     * without a transition, and the flag is passed down through every level.
     */
    private void buildBranch(Object node, int depth, Container parent, boolean expand) {
        Vector children = this.model.getChildren(node);
        int size = children.size();
        Integer depthInteger = new Integer(depth + 1);
        int i = 0;
        while (i < size) {
            boolean expandedChild;
            Object child = children.elementAt(i);
            expandedChild = this.model.isLeaf(child);
            Component cmp = createNode(child, depth);
            ActionListener lst;
            if (this.model.isLeaf(child)) {
                parent.addComponent(cmp);
                lst = new Handler(child);
            } else {
                // The wrapper's center slot stays empty until expandNode places the children box
                // there.
                Container cont = new Container(new BorderLayout());
                cont.addComponent(BorderLayout.NORTH, cmp);
                parent.addComponent(cont);
                lst = this.expansionListener;
            }
            bindNodeListener(lst, cmp);
            cmp.putClientProperty(KEY_OBJECT, child);
            cmp.putClientProperty(KEY_PARENT, node);
            cmp.putClientProperty(KEY_DEPTH, depthInteger);
            if (!expandedChild && expand) {
                expandNode(cmp, null, expand);
            }
            i++;
        }
    }

    private void collapseNode(Component cmp) {
        collapseNode(cmp, CommonTransitions.createSlide(1, false, 300));
    }

    /**
     * A null transition replaces the children without animation, as collapsePathNode uses.
     */
    private void collapseNode(Component cmp, Transition tr) {
        if (cmp.getParent().getLeadParent() != null) {
            cmp = cmp.getParent().getLeadParent();
        }
        cmp.putClientProperty(KEY_EXPANDED, null);
        setNodeIcon(folder, cmp);
        Container cc = cmp.getParent();
        int i = 0;
        // replace every sibling of the node (its expanded children) with an empty label and drop it
        while (i < cc.getComponentCount()) {
            if (cc.getComponentAt(i) != cmp) {
                Label empty = new Label();
                cc.replaceAndWait(cc.getComponentAt(i), empty, tr, true);
                cc.removeComponent(empty);
            }
            i++;
        }
    }

    /**
     * Only the direct children of current are searched. The first wrapper whose row holds an
     * object equal to node is collapsed if it is expanded, and the search stops there.
     */
    private void collapsePathNode(Container current, Object node) {
        int count = current.getComponentCount();
        int i = 0;
        while (i < count) {
            Component cmp = current.getComponentAt(i);
            if (((Container) cmp).getLayout() instanceof BorderLayout) {
                Component nodeCmp = ((BorderLayout) ((Container) cmp).getLayout()).getNorth();
                Object key = nodeCmp.getClientProperty(KEY_OBJECT);
                if (key != null && key.equals(node)) {
                    if (isExpanded(nodeCmp)) {
                        collapseNode(nodeCmp, null);
                    }
                    return;
                }
            }
            i++;
        }
    }

    private Container expandNode(Component cmp) {
        return expandNode(cmp, CommonTransitions.createSlide(1, true, 300), false);
    }

    /**
     * An empty placeholder label takes the center slot before the children are built. It is then
     * swapped for the new box with the transition, but only while it is still in the wrapper. The
     * box is returned so that expandPathNode can descend into it.
     */
    private Container expandNode(Component cmp, Transition tr, boolean forceBuild) {
        if (cmp.getParent().getLeadParent() != null) {
            cmp = cmp.getParent().getLeadParent();
        }
        cmp.putClientProperty(KEY_EXPANDED, "true");
        setNodeIcon(openFolder, cmp);
        Integer depth = (Integer) cmp.getClientProperty(KEY_DEPTH);
        Container cc = cmp.getParent();
        Object current = cmp.getClientProperty(KEY_OBJECT);
        Container contChildren = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        Label empty = new Label();
        cc.addComponent("Center", empty);
        buildBranch(current, depth.intValue(), contChildren, forceBuild);
        if (empty.getParent() == cc) {
            cc.replaceAndWait(empty, contChildren, tr);
            if (this.multilineMode) {
                revalidate();
            }
        }
        return contChildren;
    }

    /**
     * Returns the children box of the matching node, expanding it without animation if needed. An
     * existing expanded box is reused rather than rebuilt. If no wrapper at this level holds node,
     * the result is null.
     */
    private Container expandPathNode(Container contChildren, Object node) {
        int count = contChildren.getComponentCount();
        int i = 0;
        while (i < count) {
            // Leaf rows at this level are skipped; only BorderLayout wrappers are inspected.
            if (!(((Container) contChildren.getComponentAt(i)).getLayout() instanceof BorderLayout)) {
                i++;
                continue;
            }
            BorderLayout bl = (BorderLayout) ((Container) contChildren.getComponentAt(i)).getLayout();
            Component nodeCmp = bl.getNorth();
            Object key = nodeCmp.getClientProperty(KEY_OBJECT);
            if (key == null || !key.equals(node)) {
                i++;
            } else if (isExpanded(nodeCmp)) {
                return (Container) bl.getCenter();
            } else {
                return expandNode(nodeCmp, null, false);
            }
        }
        return null;
    }

    private boolean isExpanded(Component cmp) {
        Object n = cmp.getClientProperty(KEY_EXPANDED);
        if (n == null || !n.equals("true")) {
            return false;
        }
        return true;
    }

    public static void setFolderIcon(Image folderImage) {
        folder = folderImage;
    }

    public static void setFolderOpenIcon(Image openFImage) {
        openFolder = openFImage;
    }

    public static void setNodeIcon(Image cmp) {
        nodeImage = cmp;
    }

    private void updateNodeComponentStyle(Style s, int depth) {
        s.setMargin(1, depth * depthIndent);
    }

    public void addLeafListener(ActionListener<ActionEvent> a) {
        this.leafListener.addListener(a);
    }

    public void addNonLeafListener(ActionListener<ActionEvent> a) {
        this.nonLeafListener.addListener(a);
    }

    /**
     * The label Button is the second cell when a CheckBox comes first, and the first cell
     * otherwise.
     */
    protected void bindNodeListener(ActionListener<ActionEvent> lst, Component cmp) {
        if (cmp instanceof Container) {
            int i;
            if (this.selectable) {
                i = 1;
            } else {
                i = 0;
            }
            ((Button) ((Container) cmp).getComponentAt(i)).addActionListener(lst);
        }
    }

    /**
     * The super size is returned as soon as any direct child is a container, which includes every
     * row this class builds. With no rows, the width is at least three quarters of the display,
     * for example 810 on a display 1080 wide. The height is (super height / numel) * 6, so with
     * numel 1 it is six times the super height.
     */
    protected Dimension calcPreferredSize() {
        Dimension d = super.calcPreferredSize();
        int count = getComponentCount();
        int i = 0;
        while (i < count) {
            if (getComponentAt(i) instanceof Container) {
                return d;
            }
            i++;
        }
        int numel = this.model == null ? 1 : Math.max(1, this.model.getChildren(null).size());
        if (numel < 6) {
            return new Dimension(Math.max(d.getWidth(), (Display.getInstance().getDisplayWidth() / 4) * 3), (d.getHeight() / numel) * 6);
        }
        return d;
    }

    protected String childToDisplayLabel(Object node) {
        return node.toString();
    }

    /**
     * Every item except the last is expanded as a path from the root. The last item is then
     * collapsed among the children of the item before it.
     */
    public void collapsePath(Object... items) {
        Container current = this;
        int i = 0;
        while (i < items.length - 1) {
            current = expandPathNode(current, items[i]);
            i++;
        }
        collapsePathNode(current, items[items.length - 1]);
    }

    /**
     * A node that is not a TreeNode, such as a String of the "data" property, gets a TreeNode of
     * its label for its depth and check state. The row is a one-line, two-column table: an
     * optional checkbox, then the label Button.
     */
    protected Container createNode(final Object treeNodeObject, int depth) {
        final TreeNode treeNode = treeNodeObject instanceof TreeNode ? (TreeNode) treeNodeObject : new TreeNode(childToDisplayLabel(treeNodeObject), null);
        // Overriding getLeadParent to return the row itself lets handlers, expand, collapse and
        // getSelectedItem map an inner Button or CheckBox back to the row.
        Container retVal = new Container(new TableLayout(1, 2)) {
            public Container getLeadParent() {
                return this;
            }
        };
        treeNode.setDepth(depth);
        if (this.selectable) {
            CheckBox box = new CheckBox();
            box.setSelected(treeNode.isChecked());
            box.addActionListener(new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The check state is written to treeNode, which is a fresh TreeNode when the
                    // model object is not one.
                    treeNode.setChecked(((CheckBox) evt.getSource()).isSelected());
                }
            });
            retVal.addComponent(box);
        }
        Button cmp = new Button(childToDisplayLabel(treeNodeObject)) {
            public void longPointerPress(int x, int y) {
                super.longPointerPress(x, y);
                // A long press on a non-leaf row fires the non-leaf listeners with the model
                // object, in addition to the normal press handling.
                if (!CustomTree.this.getModel().isLeaf(treeNodeObject)) {
                    nonLeafListener.fireActionEvent(new ActionEvent(treeNodeObject));
                }
            }
        };
        cmp.setTickerEnabled(false);
        cmp.setUIID("TreeNode");
        if (!getModel().isLeaf(treeNodeObject)) {
            cmp.setIcon(folder);
        }
        retVal.addComponent(cmp);
        // Indentation is applied to the row container in all three states, so a row keeps its
        // indent while selected or pressed.
        updateNodeComponentStyle(retVal.getSelectedStyle(), depth);
        updateNodeComponentStyle(retVal.getUnselectedStyle(), depth);
        updateNodeComponentStyle(retVal.getPressedStyle(), depth);
        return retVal;
    }

    protected Button createNodeComponent(Object node, int depth) {
        Button cmp = new Button(childToDisplayLabel(node));
        cmp.setUIID("TreeNode");
        // Leaves get the theme's treeNodeImage, and non-leaves get the closed folder icon.
        cmp.setIcon(this.model.isLeaf(node) ? nodeImage : folder);
        updateNodeComponentStyle(cmp.getSelectedStyle(), depth);
        updateNodeComponentStyle(cmp.getUnselectedStyle(), depth);
        updateNodeComponentStyle(cmp.getPressedStyle(), depth);
        return cmp;
    }

    /**
     * Each item is looked up among the children of the previous one and expanded in turn, starting
     * at the tree root.
     */
    public void expandPath(Object... items) {
        Container current = this;
        int i = 0;
        while (i < items.length) {
            current = expandPathNode(current, items[i]);
            i++;
        }
    }

    public TreeModel getModel() {
        return this.model;
    }

    public String[] getPropertyNames() {
        return new String[]{"data"};
    }

    public String[] getPropertyTypeNames() {
        return new String[]{"String[][]"};
    }

    public Class[] getPropertyTypes() {
        return new Class[]{CodenameOneImplementation.getStringArray2DClass()};
    }

    public Object getPropertyValue(String name) {
        if (name.equals("data")) {
            // Expects a model set through setPropertyValue("data"), because it casts to
            // StringArrayTreeModel to reach the array.
            return ((StringArrayTreeModel) this.model).arr;
        }
        return null;
    }

    public Object getSelectedItem() {
        // The focused component is mapped up to its row when it has a lead parent. The row's
        // stored model object is then returned.
        Component focused = getComponentForm().getFocused();
        if (focused != null && focused.getParent() != null && focused.getParent().getLeadParent() != null) {
            focused = focused.getParent().getLeadParent();
        }
        if (focused != null) {
            return focused.getClientProperty(KEY_OBJECT);
        }
        return null;
    }

    public boolean isMultilineMode() {
        return this.multilineMode;
    }

    public void removeLeafListener(ActionListener<ActionEvent> a) {
        this.leafListener.removeListener(a);
    }

    public void removeNonLeafListener(ActionListener<ActionEvent> a) {
        this.nonLeafListener.removeListener(a);
    }

    /**
     * Rebuilding after removeAll leaves every branch collapsed, whatever the selectable flag is.
     */
    public void setModel(TreeModel model) {
        this.model = model;
        removeAll();
        buildBranch(null, 0, this, false);
    }

    public void setMultilineMode(boolean multilineMode) {
        this.multilineMode = multilineMode;
    }

    protected void setNodeIcon(Image icon, Component cmp) {
        if (cmp instanceof Container) {
            ((Button) ((Container) cmp).getComponentAt(this.selectable ? 1 : 0)).setIcon(icon);
        }
    }

    public String setPropertyValue(String name, Object o) {
        if (name.equals("data")) {
            // Replaces the current model with one backed by the given two-dimensional String array
            // and rebuilds the tree.
            setModel(new StringArrayTreeModel((String[][]) o));
            return null;
        }
        return super.setPropertyValue(name, o);
    }
}
