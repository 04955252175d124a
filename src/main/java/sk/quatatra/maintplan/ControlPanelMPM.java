/*
 * Fills the maintenance-plan control panel. It clears the given container and appends, in a fixed
 * order, the general settings, a chosen set of application settings, file deletion, a personal
 * filter entry, password change, source position and an about entry. The filter entry opens
 * FilterForm with the current form as its previous form.
 */
package sk.quatatra.maintplan;

import com.codename1.components.MultiButton;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.ControlPanel;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.maintplan.view.FilterForm;

public class ControlPanelMPM extends ControlPanel {
	
	public void addItems(Container container) {
        // Clearing first lets the panel be rebuilt on repeated calls without duplicate entries.
        container.removeAll();
        MultiButton settings = addSettings(container);
        // The settings entry stays visible but is disabled while offline, except in demo mode.
        if (!BRMobileBase.isMobileOnline() && !BRMobileBase.isDemo()) {
            settings.setEnabled(false);
        }
        // Only the application settings listed here are passed to addApplicationSettings, in this
        // order.
        List<ApplicationSettings.supportedAppSetting> list = new ArrayList<ApplicationSettings.supportedAppSetting>();
        list.add(ApplicationSettings.supportedAppSetting.request); // Povolenie žiadostí
        list.add(ApplicationSettings.supportedAppSetting.diag);    // Povolenie diagnostiky
        list.add(ApplicationSettings.supportedAppSetting.sparePart); // Povolenie náhradných dielov
        list.add(ApplicationSettings.supportedAppSetting.document); // Povolenie dokumentov
        list.add(ApplicationSettings.supportedAppSetting.search); // Povolenie vyhľadávania
        addApplicationSettings(container, list);
        addDeleteFiles(container);
        addMyFilter(container);
        addChangePassword(container);
        addSourcePosition(container);
        addAbout(container);
	}

    protected void addMyFilter(Container container) {
        MultiButton moMyFilter = new MultiButton();
        moMyFilter.setEmblem(null);
        moMyFilter.setHorizontalLayout(true);
        moMyFilter.setTextLine1(CustomText.get("mnuMyFilter"));
        moMyFilter.setTextLine2("");
        moMyFilter.setUIIDLine2("Label");
        moMyFilter.setTextLine3("");
        moMyFilter.setTextLine4("");
        moMyFilter.setIconUIID("AvatarNoBorder");
        moMyFilter.setIcon(Menu.createMenuMaterialIcon(moMyFilter, Menu.getMenuFontImageChar(802)));
        // The command label is empty, because the visible text comes from the MultiButton lines.
        moMyFilter.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // The current form is captured before FilterForm is shown so it can be passed as
                // the form to return to.
                Form previous = Display.getInstance().getCurrent();
                Form next = new FilterForm(previous);
                next.show();
            }
        });
        container.addComponent(moMyFilter);
    }
}
