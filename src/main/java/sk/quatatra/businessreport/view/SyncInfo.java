/*
 * Shows a fixed two-column summary of activity counts. There are five rows, each pairing a caption
 * with its count. The counts are read once from the persistence helper when the component is
 * constructed, so the panel does not change on its own afterwards.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.table.TableLayout;

import sk.quatatra.businessreport.BRMobileBase;

public class SyncInfo extends Container {

    public SyncInfo() {
        setLayout(new TableLayout(5, 2));  
        
        Label lbAct = new Label(CustomText.get("syncInfoActNew"));
        Label lbAccept = new Label(CustomText.get("syncInfoActAcp"));
        Label lbRefuse = new Label(CustomText.get("syncInfoActRefused"));
        Label lbDone = new Label(CustomText.get("syncInfoActDone"));
        Label lbNewInvit = new Label(CustomText.get("syncInfoNewInvit"));

        Label lbActCnt = new Label(BRMobileBase.getSm().getPersistenceHelper().getMyNewActivitiesCount()+"");
        Label lbAcceptCnt = new Label(BRMobileBase.getSm().getPersistenceHelper().getAcceptedByMeCount()+"");
        Label lbRefuseCnt = new Label(BRMobileBase.getSm().getPersistenceHelper().getRefusedByMeCount()+"");
        Label lbDoneCnt = new Label(BRMobileBase.getSm().getPersistenceHelper().getDoneCount()+"");
        Label lbNewInvitCnt = new Label(BRMobileBase.getSm().getPersistenceHelper().getNewInvitationsCount()+"");

        // TableLayout fills the grid row by row, so each caption must be added directly before its
        // count. Changing this order would put the values next to the wrong captions.
        addComponent(lbAct);
        addComponent(lbActCnt);
        addComponent(lbAccept);
        addComponent(lbAcceptCnt);
        addComponent(lbRefuse);
        addComponent(lbRefuseCnt);
        addComponent(lbDone);
        addComponent(lbDoneCnt);
        addComponent(lbNewInvit);
        addComponent(lbNewInvitCnt);

    }
}
