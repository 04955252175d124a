/*
 * Builds a dashboard tile with an icon, a caption and a record count that opens a list form for
 * its menu item when touched. One button styled as a label is made the lead component of the tile
 * and of the caption block, so its listener handles every tap on the tile. calculateCount derives
 * a count query from the tile's SQL and runs it through DatabaseHelper. refreshCount runs that
 * query again and writes the result into countLabel, which only appears when the tile has a
 * caption text id.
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

public class DashboardTableTile extends DashboardTile {
    /**
     * A field so refreshCount can update it after construction; it is added to the tile only in
     * the caption branch below.
     */
    private Label countLabel = new Label();

    public DashboardTableTile(TddbtlExt tddbtlExt_, TddbtmExt tddbtm, DashBoardContainer dashboard__) {
        super(tddbtlExt_, tddbtm, dashboard__);
        // Final locals let the anonymous listener refer to the arguments.
        final DashBoardContainer dashboard_ = dashboard__;
        final TddbtlExt tddbtl = tddbtlExt_;

        Button but_ = new Button();
        // Uses the label style so the tappable area does not look like a button.
        but_.setUIID("Label");

        but_.getAllStyles().setAlignment(Component.CENTER);
        but_.setTextPosition(Component.TOP);
        but_.getIconStyleComponent().getAllStyles().setAlignment(Component.CENTER);

        but_.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current form is taken before the list form is created, so ListForm receives
                // the form it was opened from.
                Form previousForm = Display.getInstance().getCurrent();
                // A missing menu record makes the tap a no-op.
                TsmenuExt menuItem = TsmenuExt.read(tddbtl.getIdmenu());
                if (menuItem != null) {
                    dashboard_.setLastClickedTileMenuItem(menuItem);
                    // -1 is passed on when the tile's view is not found among the menu's views.
                    int selectedIndex = getSelectedViewIndex(menuItem, tddbtl);
                    ListForm form = new ListForm(previousForm, menuItem, selectedIndex);
                    AbstractToolButtonMenu sm = BRMobileBase.getSm().createToolButtonMenu();
                    // The tool button menu is kept on the form as a client property and also added
                    // to its south edge.
                    form.putClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY, sm);

                    form.addComponent(BorderLayout.SOUTH, sm);
                    dashboard_.lockOrientation();
                    try {
                        // If adding menu items throws IOException, the stack trace is printed and
                        // the form is shown anyway.
                        BRMobileBase.getSm().getMenu().addMenuItems(null, form);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    form.show();
                }
            }
        });

        // Sets an icon only for a non-blank code; the two-character prefix is cut off and the rest
        // parsed as hex, e.g. "0x4A" gives 74.
        if (null != tddbtl.getFnicon() && tddbtl.getFnicon().trim().length() > 0) {
            // icon code is stored as a hex string with a two-character prefix
            int charCode_ = Integer.parseInt(tddbtl.getFnicon().substring(2), 16);
            // Tablets get icon size 8.0, other devices 6.0.
            but_.setMaterialIcon((char) charCode_, Display.getInstance().isTablet() ? 8.0F : 6.0F);
        }

        // Vertical centred box holding the icon and, when there is a caption, the title and count.
        Container iconAndCaption = new Container(BoxLayout.yCenter());
        iconAndCaption.add(FlowLayout.encloseCenter(but_));

        if (null != tddbtl.getFsidtx() && tddbtl.getFsidtx().trim().length() > 0) {
            // The count is only computed when there is a caption to show it with.
            int count = calculateCount(tddbtl);

            Label tilleLabel = new Label(CustomText.get(tddbtl.getFsidtx()));
            tilleLabel.getAllStyles().setAlignment(Component.CENTER);

            countLabel.setText("(" + count + ")");
            countLabel.getAllStyles().setAlignment(Component.CENTER);

            iconAndCaption.add(tilleLabel);
            iconAndCaption.add(countLabel);
            // Taps on the caption block are routed to the button.
            iconAndCaption.setLeadComponent(but_);
        }

        this.setLayout(new BorderLayout());
        this.setUIID("DashboardTile");
        this.add(BorderLayout.CENTER, iconAndCaption);
        this.setLeadComponent(but_);
    }

    /**
     * With no SQL the count stays 0; otherwise the first "VNTOTL" is replaced by "CNT",
     * placeholders are filled with null arguments, and the query's count is returned.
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
        // -1 means the view record is missing or no menu view has its id; the id comparison
        // ignores case and the first match is used.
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
        // Re-runs the count query for this tile's record and displays the new value.
        refreshCount(calculateCount(this.getTddbtl()));
    }

    public void refreshCount(int count) {
        countLabel.setText("(" + count + ")");
        // Revalidate lays the tile out again, since the new text may be wider or narrower than the
        // old.
        this.revalidate(); //TODO ??? iba zmenit text pri aktualizacii
    }
}
