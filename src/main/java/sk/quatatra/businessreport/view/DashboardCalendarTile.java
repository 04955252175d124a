/*
 * Builds a dashboard tile that shows an icon, a caption and a record count, and opens a list form
 * for the tile's menu item when tapped. The constructor makes one label-styled button and sets it
 * as lead component, so a tap anywhere on the tile fires the button's listener. The count comes
 * from the tile's stored SQL, rewritten by calculateCount and run through DatabaseHelper.
 * refreshCount later re-runs that query and updates the same countLabel field, which is only
 * placed on screen when the tile has a caption text id.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.TddbtlExt;
import sk.quatatra.businessreport.data.dto.TddbtmExt;
import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class DashboardCalendarTile extends DashboardTile {
    /**
     * Kept as a field so refreshCount can change its text after construction; if the caption is
     * blank it is never added to the tile, and updates to it are not visible.
     */
    private Label countLabel = new Label();

    public DashboardCalendarTile(TddbtlExt tddbtlExt_, TddbtmExt tddbtm, DashBoardContainer dashboard__) {
        super(tddbtlExt_, tddbtm, dashboard__);
        // Final copies of the arguments so the anonymous listener below can capture them.
        final DashBoardContainer dashboard_ = dashboard__;
        final TddbtlExt tddbtl = tddbtlExt_;

        Button but_ = new Button();
        // The "Label" UIID makes the button look like plain text instead of a raised button.
        but_.setUIID("Label");

        but_.getAllStyles().setAlignment(Component.CENTER);
        but_.setTextPosition(Component.TOP);
        but_.getIconStyleComponent().getAllStyles().setAlignment(Component.CENTER);

        but_.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The form on screen before the click is captured first and handed to ListForm as
                // its previous form.
                Form previousForm = Display.getInstance().getCurrent();
                // If no menu record matches the tile's menu id, the click does nothing.
                TsmenuExt menuItem = TsmenuExt.read(tddbtl.getIdmenu());
                if (menuItem != null) {
                    dashboard_.setLastClickedTileMenuItem(menuItem);
                    // Gives -1 when the tile's view is not among the menu's views.
                    int selectedIndex = getSelectedViewIndex(menuItem, tddbtl);
                    ListForm form = new ListForm(previousForm, menuItem, selectedIndex);
                    AbstractToolButtonMenu sm = BRMobileBase.getSm().createToolButtonMenu();
                    // The same tool button menu is stored as a client property on the form and
                    // also placed at its bottom edge.
                    form.putClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY, sm);

                    form.addComponent(BorderLayout.SOUTH, sm);
                    dashboard_.lockOrientation();
                    try {
                        // An IOException while adding menu items is only printed; the form is
                        // still shown, without those items.
                        BRMobileBase.getSm().getMenu().addMenuItems(null, form);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    form.show();
                }
            }
        });

        // An icon is set only for a non-blank value; substring(2) drops the prefix and the rest is
        // read as hex, e.g. "0x41" gives 65.
        if (null != tddbtl.getFnicon() && tddbtl.getFnicon().trim().length() > 0) {
            // icon code is stored as a hex string with a two-character prefix
            int charCode_ = Integer.parseInt(tddbtl.getFnicon().substring(2), 16);
            // The icon is drawn larger on tablets (8.0) than on phones (6.0).
            but_.setMaterialIcon((char) charCode_, Display.getInstance().isTablet() ? 8.0F : 6.0F);
        }

        // Stacks the icon, caption and count vertically, centred in the tile.
        Container iconAndCaption = new Container(BoxLayout.yCenter());
        iconAndCaption.add(FlowLayout.encloseCenter(but_));

        if (null != tddbtl.getFsidtx() && tddbtl.getFsidtx().trim().length() > 0) {
            // The count query runs only when a caption is shown, so a tile without a caption runs
            // no query here.
            int count = calculateCount(tddbtl);

            Label tilleLabel = new Label(CustomText.get(tddbtl.getFsidtx()));
            tilleLabel.getAllStyles().setAlignment(Component.CENTER);

            countLabel.setText("(" + count + ")");
            countLabel.getAllStyles().setAlignment(Component.CENTER);

            iconAndCaption.add(tilleLabel);
            iconAndCaption.add(countLabel);
            // Makes the icon-and-caption block pass its taps to the button, as the tile does
            // below.
            iconAndCaption.setLeadComponent(but_);
        }

        this.setLayout(new BorderLayout());
        this.setUIID("DashboardTile");
        this.add(BorderLayout.CENTER, iconAndCaption);
        this.setLeadComponent(but_);
    }

    /**
     * Returns 0 when the tile has no SQL; otherwise the first "VNTOTL" in the SQL becomes "CNT",
     * placeholders are filled with all-null arguments and DatabaseHelper runs the count.
     */
    private int calculateCount(TddbtlExt tddbtl) {
        int count = 0;

        if (null != tddbtl.getFmsqls() && tddbtl.getFmsqls().trim().length() > 0) {
            String sqlCount = StringUtil.replaceFirst(tddbtl.getFmsqls(), "VNTOTL", "CNT");
            sqlCount = DatabaseHelper.replaceQueryPlaceholders(sqlCount, null, null, null, null);
            count = DatabaseHelper.getCount(sqlCount);
        }
        return count;
    }

    private int getSelectedViewIndex(TsmenuExt menu_, TddbtlExt tddbtl) {
        // Looks up the tile's view and returns the position of the first menu view with the same
        // id, compared ignoring case; -1 if the view record or a match is missing.
        int selectedIdx = -1;

        TsviewExt selectedView = TsviewExt.read(tddbtl.getIdview());
        if (selectedView != null) {
            for (int i = 0; i < menu_.getViews().size(); i++) {
                if (selectedView.getIdview().equalsIgnoreCase(((TsviewExt) menu_.getViews().get(i)).getIdview())) {
                    selectedIdx = i;
                    break;
                }
            }
        }
        return selectedIdx;
    }

    public void refreshCount() {
        // Recomputes the count from the tile's stored record, then shows it through the overload
        // below.
        refreshCount(calculateCount(this.getTddbtl()));
    }

    public void refreshCount(int count) {
        // Re-layout is needed because the text can change width, e.g. from "(9)" to "(10)".
        countLabel.setText("(" + count + ")");
        this.revalidate(); //TODO ??? iba zmenit text pri aktualizacii
    }
}
