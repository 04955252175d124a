/*
 * Builds the maintenance-plan tool-button menu: a status pane, a filter button and the handling of
 * scanned codes. For users with function "S" the status pane is a 2x2 grid holding user name,
 * shift name, shift start and shift end, painted green when online and red when offline.
 * updateShiftDataForDisplay and updateStatusBarShiftColor later rewrite grid cells 1 to 3 by
 * position, so they rely on that add order. processScanCode tests the scanned text for markers in
 * a fixed order and opens a detail or edit form for the 32-character id that follows the first
 * match.
 */
package sk.quatatra.maintplan.view;

import com.codename1.io.Log;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.GridLayout;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdplanExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;

public class ToolButtonMenuMPM extends AbstractToolButtonMenu {

    /**
     * Formats the date with DateUtil.displayDateTime and aligns it to pos, the Label alignment
     * constant passed in (LEFT or RIGHT below). Background transparency is set to 255, fully
     * opaque, so the background color from setLabelColor is actually painted.
     */
    private Label createDateLabel(Date date, int pos){
        Label dateLabel = new Label(DateUtil.displayDateTime(date));
        dateLabel.setUIID("LabelMediumBold");
        dateLabel.getAllStyles().setAlignment(pos);
        setLabelColor(dateLabel);
        dateLabel.getAllStyles().setBgTransparency(255);
        return dateLabel;
    }

    // vytvorenie tabulky s popismi
    private Container getStatusPaneProfileS() {
        Tduser user = null;
        try {
            // Reads the logged-in user by login name; an IOException is passed to
            // showErrorAndExit.
            user = TduserExt.getTduser(SessionData.getUserLoginName());
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }
        Label userNameLabel = new Label(user.getFsunam());
        userNameLabel.setUIID("LabelMediumBold");
        setLabelColor(userNameLabel);
        userNameLabel.getAllStyles().setBgTransparency(255);

        Label shiftNameLabel = new Label(BRMobileBase.getSm().getShiftName());
        shiftNameLabel.setUIID("LabelMediumBold");
        setLabelColor(shiftNameLabel);
        shiftNameLabel.getAllStyles().setBgTransparency(255);
        shiftNameLabel.getAllStyles().setAlignment(Label.RIGHT);

        Label shiftFromLabel = createDateLabel(BRMobileBase.getSm().getShiftStart(), Label.LEFT);
        Label shiftToLabel = createDateLabel(BRMobileBase.getSm().getShiftEnd(), Label.RIGHT);
        // The right-hand cells, shift name and shift end, get a left margin of 0.
        shiftNameLabel.getAllStyles().setMarginLeft(0);
        shiftToLabel.getAllStyles().setMarginLeft(0);

        Container statusPaneContainer;
        // Both branches build the same 2x2 grid; only the tablet branch sets the user name to left
        // alignment. Padding is 2 on iOS and 45 elsewhere, always on the outer side: left padding
        // for the left column (user name, start), right padding for the right column (shift name,
        // end).
        if (Display.getInstance().isTablet()) {
            statusPaneContainer = new Container(new GridLayout(2, 2));
            userNameLabel.getAllStyles().setAlignment(Label.LEFT);
            if (Utility.isiOS()) {
                userNameLabel.getAllStyles().setPaddingLeft(2.0F);
                shiftFromLabel.getAllStyles().setPaddingLeft(2.0F);
                shiftToLabel.getAllStyles().setPaddingRight(2.0F);
                shiftNameLabel.getAllStyles().setPaddingRight(2.0F);
            } else {
                userNameLabel.getAllStyles().setPaddingLeft(45.0F);
                shiftFromLabel.getAllStyles().setPaddingLeft(45.0F);
                shiftToLabel.getAllStyles().setPaddingRight(45.0F);
                shiftNameLabel.getAllStyles().setPaddingRight(45.0F);
            }
        } else {
            statusPaneContainer = new Container(new GridLayout(2, 2));
            if (Utility.isiOS()) {
                userNameLabel.getAllStyles().setPaddingLeft(2.0F);
                shiftNameLabel.getAllStyles().setPaddingRight(2.0F);
                shiftFromLabel.getAllStyles().setPaddingLeft(2.0F);
                shiftToLabel.getAllStyles().setPaddingRight(2.0F);
            } else {
                userNameLabel.getAllStyles().setPaddingLeft(45.0F);
                shiftNameLabel.getAllStyles().setPaddingRight(45.0F);
                shiftFromLabel.getAllStyles().setPaddingLeft(45.0F);
                shiftToLabel.getAllStyles().setPaddingRight(45.0F);
            }
        }
        // GridLayout fills row by row, so the indexes are 0 user name, 1 shift name, 2 start, 3
        // end; the update methods at the end of the class read cells 1 to 3 by these positions.
        statusPaneContainer.addComponent(userNameLabel);
        statusPaneContainer.addComponent(shiftNameLabel);
        statusPaneContainer.addComponent(shiftFromLabel);
        statusPaneContainer.addComponent(shiftToLabel);
        return statusPaneContainer;
    }

    @Override
    protected Container createStatusPane() {
        // Only users with function "S" get the shift grid; everyone else gets the inherited status
        // pane.
        if (TsuusrExtMP.isFsFunc("S")) {
            return getStatusPaneProfileS();
        } else
            return super.createStatusPane();
    }

    @Override
    protected Date getDateForDisplay() {
        // Shows the application startup date rather than the current time.
        return BRMobileBase.startupDate;
    }

    @Override
    protected ActionListener<ActionEvent> getFilterButtonListener() {
        return new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Form currentForm = Display.getInstance().getCurrent();
                // The filter form is passed the form currently on screen.
                Form filterForm = new FilterForm(currentForm);
                filterForm.show();
            }
        };
    }

    @Override
    protected void processScanCode(String scanResult) {
        // Only the first matching branch runs. For every marker the id is the 32 characters right
        // after it: a marker at index 10 gives i = 16 and the id is characters 16 to 47. The code
        // must carry those 32 characters, or substring throws. IDSERV and IDERCD also need the
        // SERVICE_ADD right; without it those codes go on to the later checks.
        DetailForm detailForm = null;

        if (scanResult.contains("IDSERV") && AccessRight.hasAccessRight(AccessRight.SERVICE_ADD)) {
            int i = scanResult.indexOf("IDSERV") + 6;
            String id = scanResult.substring(i, i + 32);
            TsviewExt view = TsviewExt.getMobileViewByFormID("IDSERV");
            detailForm = new DetailForm(Display.getInstance().getCurrent(), view, null, id);

            // IDPLAN is used only when an id can follow it, that is when the text does not end
            // with the marker. A plan DTO carrying only that id is attached to the requirement's
            // Tdserv.
            if (scanResult.contains("IDPLAN") && !scanResult.endsWith("IDPLAN")) {
                i = scanResult.indexOf("IDPLAN") + 6;
                id = scanResult.substring(i, i + 32);
                TdplanExt plan = new TdplanExt();
                plan.setId(id);
                ((RequirementDetailSql) detailForm.getDetail()).getTdserv().setIdplanDto(plan);
            }

            // A detail that reports an error, for example when nothing matches the id, leads to
            // the "no item" message instead of the form.
            if (detailForm.getDetail().getError() == null)
                detailForm.show();
            else
                showNoItemFound();

        } else if (scanResult.contains("IDERCD") && AccessRight.hasAccessRight(AccessRight.SERVICE_ADD)) {

            int i = scanResult.indexOf("IDERCD") + 6;
            String ercdId = scanResult.substring(i, i + 32);
            // An IDERCD code is expected to carry an IDEQBC marker as well, read the same way.
            i = scanResult.indexOf("IDEQBC") + 6;
            String eqbcId = scanResult.substring(i, i + 32);
            if (eqbcId != null && ercdId != null) {

                TsviewExt view = TsviewExt.getMobileViewByFormID("IDSERV");
                // The equipment is read first; when it exists it is set as the view's parent
                // before the EditForm is built from that view.
                TdeqbcExt eqbc = TdeqbcExt.read(eqbcId);
                if (eqbc != null) {
                    view.setParentDto(eqbc);

                    EditForm editForm = new EditForm(Display.getInstance().getCurrent(), view, null, false);
                    // With no editor, nothing is shown and no message appears.
                    if (editForm.getEditor() != null) {
                        ((RequirementEditor) editForm.getEditor()).setTdeqbcAndApply(eqbc);
                        ((RequirementEditor) editForm.getEditor()).setIdercd(ercdId);
                        editForm.show();
                    }
                } else
                    showNoItemFound();
            }

        } else if (scanResult.contains("IDTCPR")) {

            int i = scanResult.indexOf("IDTCPR") + 6;
            String eqbcId = null;
            String idtcpr = scanResult.substring(i, i + 32);
            i = scanResult.indexOf("IDEQBC") + 6;
            eqbcId = scanResult.substring(i, i + 32);
            if (eqbcId != null && idtcpr != null) {

                // The IDTCPR branch needs modify rights on IDDIAG. The result is logged at debug
                // level either way, and a refusal shows the localized NedostatocnePravaHlaska
                // text.
                if (BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, "IDDIAG", null)) {
                    Log.p("DIAGNOSTIC_LOG - modAllowed - " + AccessRight.DIAGNOSTIC_LOG_MODIFY + "=true", Log.DEBUG);
                    TsviewExt view = TsviewExt.getMobileViewByFormID("IDDIAG");
                    TdeqbcExt eqbc = TdeqbcExt.read(eqbcId);
                    if (eqbc != null) {
                        view.setParentDto(eqbc);

                        EditForm editForm = new EditForm(Display.getInstance().getCurrent(), view, null, false);
                        if (editForm.getEditor() != null) {
                            ((DiagnosticLogEditor) editForm.getEditor()).setTdeqbcAndApply(eqbc);
                            ((DiagnosticLogEditor) editForm.getEditor()).setIdtcpr(idtcpr);
                            editForm.show();
                        }
                    } else
                        showNoItemFound();
                } else {
                    Log.p("DIAGNOSTIC_LOG - modAllowed - " + AccessRight.DIAGNOSTIC_LOG_MODIFY + "=false", Log.DEBUG);
                    BRMobileBase.showError(CustomText.get("NedostatocnePravaHlaska"));
                }

            }

        } else if (scanResult.contains("IDSPAR")) {

            // IDSPAR, IDEQCM and IDEQBC share one pattern: a detail form opened on the view whose
            // form id equals the marker.
            int i = scanResult.indexOf("IDSPAR") + 6;
            String id = scanResult.substring(i, i + 32);
            TsviewExt view = TsviewExt.getMobileViewByFormID("IDSPAR");
            detailForm = new DetailForm(Display.getInstance().getCurrent(), view, null, id);

            if (detailForm.getDetail().getError() == null)
                detailForm.show();
            else
                showNoItemFound();

        } else if (scanResult.contains("IDEQCM")) {

            int i = scanResult.indexOf("IDEQCM") + 6;
            String id = scanResult.substring(i, i + 32);
            TsviewExt view = TsviewExt.getMobileViewByFormID("IDEQCM");
            detailForm = new DetailForm(Display.getInstance().getCurrent(), view, null, id);

            if (detailForm.getDetail().getError() == null)
                detailForm.show();
            else
                showNoItemFound();

        } else if (scanResult.contains("IDEQBC")) {

            // IDERCD and IDTCPR codes also contain IDEQBC, so the plain IDEQBC check comes after
            // them. This lets those codes reach their own branches first; an IDERCD code scanned
            // without SERVICE_ADD can still land here.
            int i = scanResult.indexOf("IDEQBC") + 6;
            String id = scanResult.substring(i, i + 32);
            TsviewExt view = TsviewExt.getMobileViewByFormID("IDEQBC");
            detailForm = new DetailForm(Display.getInstance().getCurrent(), view, null, id);

            if (detailForm.getDetail().getError() == null)
                detailForm.show();
            else
                showNoItemFound();
        } else
            showNoCodeFound();
    }

    /**
     * Left empty, so a refresh request changes nothing in this menu.
     */
    @Override
    public void refreshToolButtonMenu() {
    }

    @Override
    protected void setLabelColor(Label label) {
        // Green 0x54B31D when online, red 0xFF0000 when offline. It is applied as each label is
        // built; the shift cells can be recolored later through updateStatusBarShiftColor.
        boolean isModeOnline = BRMobileBase.getSm().isMobileOnline();
        int color = isModeOnline ? 0x54B31D : 0xFF0000;
        label.getAllStyles().setBgColor(color);
    }

    public void updateShiftDataForDisplay(Date shiftStart, Date shiftEnd, String shiftName) {
        // Assumes the status pane is the profile-S grid: cell 1 is the shift name, 2 the start and
        // 3 the end. Cell 0, the user name, is left unchanged. Each label is repainted after its
        // text changes so the new value shows at once.
        Label shiftNameLabel = (Label) getStatusPane().getComponentAt(1);
        shiftNameLabel.setText(shiftName);
        shiftNameLabel.repaint();

        Label shiftStartLabel = (Label) getStatusPane().getComponentAt(2);
        shiftStartLabel.setText(DateUtil.displayDateTime(shiftStart));
        shiftStartLabel.repaint();
        Label shiftEndLabel = (Label) getStatusPane().getComponentAt(3);
        shiftEndLabel.setText(DateUtil.displayDateTime(shiftEnd));
        shiftEndLabel.repaint();
    }

    /**
     * Recolors only the three shift cells; the user name keeps its online/offline color.
     */
    public void updateStatusBarShiftColor(int color) {
        Label shiftNameLabel = (Label) getStatusPane().getComponentAt(1);
        shiftNameLabel.getAllStyles().setBgColor(color);
        shiftNameLabel.repaint();

        Label shiftStartLabel = (Label) getStatusPane().getComponentAt(2);
        shiftStartLabel.getAllStyles().setBgColor(color);
        shiftStartLabel.repaint();
        Label shiftEndLabel = (Label) getStatusPane().getComponentAt(3);
        shiftEndLabel.getAllStyles().setBgColor(color);
        shiftEndLabel.repaint();
    }
}
