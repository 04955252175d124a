/*
 * Keeps a stack of TsviewExt views for drill-down navigation, together with the menu they belong
 * to. The last added view is the current one and the one below it is its parent. The selection
 * getters and setters act on the current view, while getParentSelectedItemId reads the "Id" of the
 * parent's selected item.
 */
package sk.quatatra.businessreport;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.dto.TsviewExt;

public class Navigation {

    private AbstractMenu menu;
    private Vector<TsviewExt> views;

    public Navigation(AbstractMenu menu) {
        this.menu = menu;
        views = new Vector<TsviewExt>();
    }

    public void addView(TsviewExt view) {
        views.addElement(view);
    }

    /**
     * For views [A, B, C] this returns C; an empty stack gives null.
     */
    public TsviewExt getCurrentView() {
        if (views != null && views.size() > 0) {
            return views.get(views.size() - 1);
        }
        return null;
    }

    public AbstractMenu getMenu() {
        return menu;
    }

    public String getParentSelectedItemId() {
        TsviewExt parentView = getParentView();
        if (parentView != null && parentView.getSelectedItem() != null) {
            return parentView.getSelectedItem().get("Id");
        }
        return null;
    }

    public TsviewExt getParentView() {
        // Needs at least two views: for [A, B, C] it returns B, for [A] it returns null.
        if (views != null && (views.size() - 2) >= 0) {
            return views.get(views.size() - 2);
        }
        return null;
    }

    /**
     * Needs a current view; on an empty stack getCurrentView returns null and this throws
     * NullPointerException, as do getSelectedItem and getSelectedItemId.
     */
    public int getSelectedIndex() {
        return getCurrentView().getSelectedIndex();
    }

    public Hashtable<String, String> getSelectedItem() {
        return getCurrentView().getSelectedItem();
    }

    public String getSelectedItemId() {
        if (getCurrentView().getSelectedItem() != null) {
            return getCurrentView().getSelectedItem().get("Id");
        }
        return null;
    }

    public void removeCurrentView() {
        if (views != null && views.size() > 0) {
            // Pops the top view; on an empty stack nothing happens.
            views.removeElementAt(views.size() - 1);
        }
    }

    public void restorePreviousView() {
        removeCurrentView();
    }

    public void setMenu(AbstractMenu menu) {
        this.menu = menu;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Ignored when no view is on the stack.
        if (getCurrentView() != null) {
            getCurrentView().setSelectedIndex(selectedIndex);
        }
    }

    public void setSelectedItem(Hashtable<String, String> selectedItem) {
        if (getCurrentView() != null) {
            getCurrentView().setSelectedItem(selectedItem);
        }
    }

}
