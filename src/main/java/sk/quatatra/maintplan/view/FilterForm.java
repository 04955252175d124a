/*
 * Lets the user pick entries in a filter tree and then either apply them to the session or also
 * save them for the user's manager. initTree places the tree in the centre and a two-button bar
 * below. Both buttons build a Filter from the tree's selection, store it in SessionData, refresh
 * the filter icon, return to the back form, refresh the dashboard tiles and store a raw string of
 * the full-branch selection; Save also persists the selection through TdmptaExt. createTree,
 * createFilter and getButtons are protected, so a subclass can change the tree or how a selection
 * becomes a Filter.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;

import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.maintplan.data.dto.TdmptaExt;
import sk.quatatra.maintplan.model.Filter;
import sk.quatatra.maintplan.view.tree.FilterTree;
import sk.quatatra.maintplan.view.tree.FilterTreeModel;

public class FilterForm extends CustomForm {

    public FilterForm( Form backForm) {
        super( CustomText.get("FormMyFilter"), backForm);
        initTree();
    }

    /**
     * Built like createFilter but from the tree's full-branch selection. Depths 0, 1 and 2 become
     * the three Filter lists, a depth with nothing selected gives an empty vector rather than
     * null, and deeper levels are ignored.
     */
    public static Filter createFilterFullBranches(FilterTree ft) {
        Map<Integer, Vector<String>> fMap = ft.getSelectedIdsByDepthFullBranches();
        Vector<String> v0 = fMap.containsKey(0) ? fMap.get(0) : new Vector<String>();
        Vector<String> v1 = fMap.containsKey(1) ? fMap.get(1) : new Vector<String>();
        Vector<String> v2 = fMap.containsKey(2) ? fMap.get(2) : new Vector<String>();

        return new Filter(v0, v1, v2);
    }

    private void initTree() {
        FilterTree tree = createTree();
        addComponent(BorderLayout.CENTER, tree);
        addComponent(BorderLayout.SOUTH, getButtons(tree));
    }

    /**
     * Builds the filter the session uses from the plain selection by depth; depths without a
     * selection become empty vectors.
     */
    protected Filter createFilter(FilterTree ft) {
        Map<Integer, Vector<String>> fMap = ft.getSelectedIdsByDepth();
        Vector<String> v0 = fMap.containsKey(0) ? fMap.get(0) : new Vector<String>();
        Vector<String> v1 = fMap.containsKey(1) ? fMap.get(1) : new Vector<String>();
        Vector<String> v2 = fMap.containsKey(2) ? fMap.get(2) : new Vector<String>();

        return new Filter(v0, v1, v2);
    }

    protected FilterTree createTree() {
        return new FilterTree(new FilterTreeModel(true));
    }

    protected Component getButtons(final FilterTree tree) {
        Container cont = new Container(new GridLayout(1, 2));
        Button btnSave = new Button(CustomText.get("btnSave"));
        // Icons are glyphs looked up by menu index and drawn in white.
        Image btnSave_MaterialFontImage = Utility.createButtonMaterialIconColor(btnSave, AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(), 0xffffff);
        btnSave.setIcon(btnSave_MaterialFontImage);
        Button buttApply = new Button(CustomText.get("btnApply"));
        Image buttApply_MaterialFontImage = Utility.createButtonMaterialIconColor(buttApply, AbstractMenu.getMenuFontImageChar(Integer.valueOf(820)).charValue(), 0xffffff);
        buttApply.setIcon(buttApply_MaterialFontImage);

        buttApply.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The session filter comes from createFilter, while the raw string stored last
                // comes from the full-branch selection.
                SessionData.setFilter(createFilter(tree).toFilter());
                updateToolButtonMenuFilterIcon();
                getBackForm().showBack();
                DashBoardContainer.getInstance().refreshAllTiles();
                SessionData.setFilterRaw(createFilterFullBranches(tree).toString());
            }
        });



        btnSave.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Filter filter = createFilter(tree);
                SessionData.setFilter(filter.toFilter());
                // Persists the filter's three id lists for the manager linked to the current user;
                // the remaining steps match Apply.
                TdmptaExt.saveFilter(TdmngrExt.getMngrForUser(SessionData.getUserId()), filter.getIdlosus(), filter.getIdcscts(), filter.getIdlopls());
                updateToolButtonMenuFilterIcon();
                getBackForm().showBack();
                DashBoardContainer.getInstance().refreshAllTiles();
                SessionData.setFilterRaw(createFilterFullBranches(tree).toString());
            }
        });

        cont.addComponent(btnSave);
        cont.addComponent(buttApply);
        return cont;
    }

    protected void updateToolButtonMenuFilterIcon() {
        // The back form's tool menu is updated only if it has one, while the dashboard form's menu
        // is updated without that check.
        AbstractToolButtonMenu toolBtnMenu = (AbstractToolButtonMenu) getBackForm().getClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY);
        if (toolBtnMenu != null) {
            toolBtnMenu.setFilterButton();
        }
        toolBtnMenu = (AbstractToolButtonMenu) DashBoardContainer.getInstance().getComponentForm().getClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY);
        toolBtnMenu.setFilterButton();
    }

}
