/*
 * Base for side-menu builders: subclasses implement addMenuItems to fill the side menu and can
 * wrap each entry with createMenuItemComponent. That method uses the item's form id, the first
 * view's rights and the state machine's access helpers to decide whether to put an extra button
 * beside the entry. A tap or long press on that button closes the side menu, then opens a new
 * document, a service editor, a diagnostic log or a generic EditForm. Icons come from menuIconMap,
 * a static table from numeric icon ids to Material font characters. createMenuMaterialIcon renders
 * them against a given component's style.
 */
package sk.quatatra.businessreport;

import com.codename1.components.MultiButton;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.FontImage;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.plaf.Style;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.EditForm;

public abstract class AbstractMenu {

    /**
     * Maps numeric menu icon ids to Material icon font characters, read through
     * getMenuFontImageChar. The table is filled once, by the instance initializer of an anonymous
     * HashMap subclass, when the class loads, and every subclass shares it.
     */
    protected static Map<Integer, Character> menuIconMap = new HashMap<Integer, Character>() {
        {
            put(10, (char) 0xea3c);
            put(52, (char) 0xf10c);
            put(3, (char) 0xe8cc);
            put(49, (char) 0xe9e4);
            put(167, (char) 0xea3d);
            put(1, (char) 0xe0af);
            put(2, (char) 0xe7fb);
            put(999, (char) 0xe8b8);
            put(800, (char) 0xef41);
            put(801, (char) 0xe627);
            put(802, (char) 0xef4f);
            put(803, (char) 0xe897);
            put(804, (char) 0xe8b4);
            put(805, (char) 0xe88e);
            put(806, (char) 0xe148);
            put(807, (char) 0xe3b0);
            put(808, (char) 0xe25f);
            put(809, (char) 0xe150);
            put(810, (char) 0xe5cd);
            put(811, (char) 0xe039);
            put(812, (char) 0xf1c2);
            put(813, (char) 0xe036);
            put(814, (char) 0xe174);
            put(815, (char) 0xe8df);
            put(816, (char) 0xe8ff);
            put(817, (char) 0xe92d);
            put(818, (char) 0xe92b);
            put(819, (char) 0xE97a);
            put(820, (char) 0xe15a);
            put(821, (char) 0xe161);
            put(822, (char) 0xe00a);
            put(823, (char) 0xe5c4);
            // A second put with the same key replaces the first, so id 823 resolves to this
            // character.
            put(823, (char) 0xe002);
            put(824, (char) 0xe888);
            put(825, (char) 0xe154);
            put(826, (char) 0xe876);
            put(827, (char) 0xef76);
            put(828, (char) 0xe3b4);
            put(829, (char) 0xf232);
            put(830, (char) 0xe15c);
            put(831, (char) 0xe147);
            put(832, (char) 0xea71);
            put(833, (char) 0xe855);
            put(834, (char) 0xe857);
            put(835, (char) 0xe531);
            put(836, (char) 0xe8ef);
            put(837, (char) 0xe55f);
            put(838, (char) 0xe55d);
            put(839, (char) 0xe0cd);
            put(840, (char) 0xe625);
            put(841, (char) 0xe14d);
            put(842, (char) 0xe0be);
            put(843, (char) 0xe5d5);
            put(844, (char) 0xf05c);
            put(845, (char) 0xe63e);
            put(846, (char) 0xe648);
            put(847, (char) 0xE6B1);
            put(848, (char) 0xe26b);
        }
    };

    public static String MENU_COMP_IN_MAP_TITLE = "menu.comp.in.map.title";
    public static String MENU_SYNC_DESC = "menu.sync.description";
    public static String MENU_SYNC_TITLE = "menu.sync.title";
    public static String MENU_CONTROLPANEL_DESC = "menu.controlpanel.description";
    public static String MENU_CONTROLPANEL_TITLE = "menu.controlpanel.title";

    /**
     * Styles the icon from the component's own Style objects. An enabled component uses its
     * unselected style with a white foreground; a disabled one uses its pressed style with
     * 0x35353D. Both branches set background transparency to 0 on that style, so the component
     * itself is changed too. The result is a Material font icon 6 millimetres in size.
     */
    public static FontImage createMenuMaterialIcon(Component c, char icon) {
        Style s;
        if (c.isEnabled()) {
            s = c.getUnselectedStyle();
            s.setBgTransparency(0);
            s.setFgColor(0xFFFFFF);
        } else {
            s = c.getPressedStyle();
            s.setBgTransparency(0);
            s.setFgColor(0x35353D);
        }
        return FontImage.createMaterial(icon, s, 6);
    }

    /**
     * Returns either mlc unchanged or a container holding mlc plus an action button. The method is
     * synchronized on the menu instance.
     */
    protected synchronized Container createMenuItemComponent(final TsmenuExt menuItem, MultiButton mlc, final Form form) {
        Button actionBtn = null;

        // The button is added only when all of these hold: the item has a non-blank form id;
        // adding is allowed for that id and the first view's form; and the user has the first
        // view's modify right or the factory grants a special right. The last clause reduces to
        // this: the form id is not IDDIAG, or the user holds DIAGNOSTIC_LOG_MODIFY.
        // Short-circuiting means getViews().get(0) is reached only for a non-blank id, and that
        // call needs at least one view.
        if (menuItem.getIdform() != null &&
                menuItem.getIdform().trim().length() > 0 &&
                BRMobileBase.getSm().getAccessRightsHelper().isAddAllowed(menuItem.getIdform(), menuItem.getViews().get(0).getFsform()) &&
                (AccessRight.hasAccessRight(menuItem.getViews().get(0).getModifyRight()) || BRMobileBase.getSm().getEditorComponentFactory().hasSpecialRight(menuItem.getViews().get(0))
                ) && !(menuItem.getIdform().equalsIgnoreCase("IDDIAG") && !(menuItem.getIdform().equalsIgnoreCase("IDDIAG") && AccessRight.hasAccessRight(AccessRight.DIAGNOSTIC_LOG_MODIFY)))
                ) {
            // A long press opens the editor directly and ignores any default action from
            // ApplicationSettings. Unlike a tap, it tests IDDIAG against the first view's form id
            // rather than the menu item's.
            actionBtn = new Button() {
                @Override
                public void longPointerPress(int x, int y) {
                    super.longPointerPress(x, y);

                    try {
                        Display.getInstance().getCurrent().getToolbar().closeLeftSideMenu();

                        if (menuItem.getIdform().equalsIgnoreCase("IDDOCU")) {
                            DocumentHelper.newDocument(menuItem.getViews().get(0));
                        } else {
                            if (menuItem.getIdform().equalsIgnoreCase("IDSERV")) {
                                BRMobileBase.getSm().getEditorComponentFactory().openServiceEditor(form, menuItem.getViews().get(0), false);
                            } else {
                                if (menuItem.getViews().get(0).getIdform().equalsIgnoreCase("IDDIAG")) {
                                    BRMobileBase.getSm().getEditorComponentFactory().openDiagnosticLog(form, menuItem.getViews().get(0), false);
                                } else {
                                    EditForm diagForm = new EditForm(form, menuItem.getViews().get(0), null, false);
                                    diagForm.show();
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                    }
                }
            };

            // The button takes plain label styling. Its icon colours follow mlc's enabled state,
            // and building the icon also sets the background transparency of mlc's style to 0.
            actionBtn.setUIID("Label");
            actionBtn.setIcon(createMenuMaterialIcon(mlc, getMenuFontImageChar(806)));

            // A tap routes by the item's form id. IDDOCU creates a new document. IDSERV and IDDIAG
            // open their editor directly when no default action is configured, and otherwise
            // select it with the configured action. Any other id opens a new EditForm. A
            // RuntimeException raised along the way is caught and dropped.
            actionBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {

                    try {
                        Display.getInstance().getCurrent().getToolbar().closeLeftSideMenu();

                        if (menuItem.getIdform().equalsIgnoreCase("IDDOCU")) {
                            DocumentHelper.newDocument(menuItem.getViews().get(0));
                        } else {
                            if (menuItem.getIdform().equalsIgnoreCase("IDSERV")) {
                                if (ApplicationSettings.getAddRequestDefaultAction() == null) {
                                    BRMobileBase.getSm().getEditorComponentFactory().openServiceEditor(form, menuItem.getViews().get(0), false);
                                } else {
                                    BRMobileBase.getSm().getEditorComponentFactory().selectServiceEditor(form, menuItem.getViews().get(0), ApplicationSettings.getAddRequestDefaultAction());
                                }
                            } else {
                                if (menuItem.getIdform().equalsIgnoreCase("IDDIAG")) {
                                    if (ApplicationSettings.getAddDiagDefaultAction() == null) {
                                        BRMobileBase.getSm().getEditorComponentFactory().openDiagnosticLog(form, menuItem.getViews().get(0), false);
                                    } else {
                                        BRMobileBase.getSm().getEditorComponentFactory().selectDiagnosticLog(form, menuItem.getViews().get(0), ApplicationSettings.getAddDiagDefaultAction());
                                    }
                                } else {
                                    EditForm diagForm = new EditForm(form, menuItem.getViews().get(0), null, false);
                                    diagForm.show();
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                    }
                }
            });
        }

        // With a button present, mlc goes in the centre and the button on the east side of a
        // BorderLayout container that carries the MultiButton UIID.
        if (actionBtn != null) {
            Container comp = new Container();
            comp.setUIID("MultiButton");
            comp.setLayout(new BorderLayout());
            comp.add(BorderLayout.CENTER, mlc);
            comp.add(BorderLayout.EAST, actionBtn);
            return comp;
        } else {
            return mlc;
        }
    }

    /**
     * Subclasses place their entries into sideMenuBar; form is what createMenuItemComponent passes
     * as parent to the editors it opens.
     */
    public abstract void addMenuItems(Container sideMenuBar, Form form) throws IOException;

    /**
     * Empty hook that subclasses may override.
     */
    public void onBusinessDayClick() {
    };

    /**
     * Returns null for an id missing from menuIconMap. Passing that null to
     * createMenuMaterialIcon's char parameter would throw a NullPointerException on unboxing.
     */
    public static Character getMenuFontImageChar(Integer iconIdx) {

        return menuIconMap.get(iconIdx);

    }

}
