/*
 * Maps a view's idform value, compared ignoring case, to the detail panel that shows it. Each
 * constructor receives the same form name, parent id, view and parent detail. Service requirements
 * are built through RequirementDetailFactory rather than a direct constructor.
 */
package sk.quatatra.maintplan.view;

import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CompanyDetail;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.IDetailCompomentFactory;
import sk.quatatra.businessreport.view.SubsidiaryDetail;

public class DetailComponentFactory implements IDetailCompomentFactory {

    @Override
    public AbstractDetail getDetail(String fsform, TsviewExt tsview, 
        String parentId, DetailForm detailParent) {
        AbstractDetail ret = null;
        if (tsview.getIdform().equalsIgnoreCase("IDCOMP")) {
            ret = new CompanyDetail(fsform, parentId, tsview, detailParent); 
        } else if (tsview.getIdform().equalsIgnoreCase("IDCONT")) {
            ret = new ContactDetail(fsform, parentId, tsview, detailParent); 
        } else if (tsview.getIdform().equalsIgnoreCase("IDSUBS")) {
            ret = new SubsidiaryDetail(fsform, parentId, tsview, detailParent); 
        }else if (tsview.getIdform().equalsIgnoreCase("IDCBOP")) {
            // Linking records show the other side of the link: under the company form a contact
            // detail, under the contact form a company detail. Any other form leaves the result
            // null.
            if (tsview.getFsform().equalsIgnoreCase("FMCOMP")) {
                ret = new ContactDetail(fsform, parentId, tsview, detailParent);
            } else if (tsview.getFsform().equalsIgnoreCase("FMCONT")) {
                ret = new CompanyDetail(fsform, parentId, tsview, detailParent);
            } 
        }else if (tsview.getIdform().equalsIgnoreCase("IDEQBC")) {
            ret = new EquipmentDetail(fsform, parentId, tsview, detailParent); 
        }else if (tsview.getIdform().equalsIgnoreCase("IDSERV")) {
            ret = new RequirementDetailFactory().create(fsform, parentId, tsview, detailParent); 
        } else if (tsview.getIdform().equalsIgnoreCase("IDSWRK")) {
            ret = new WorksheetDetail(fsform, parentId, tsview, detailParent);
        } else if (tsview.getIdform().equalsIgnoreCase("IDMNGR")) {
            ret = new ManagerDetail(fsform, parentId, tsview, detailParent);
        } else if (tsview.getIdform().equalsIgnoreCase("IDINVH")) {
            ret = new StocktakingDetail(fsform, parentId, tsview, detailParent);
        } else if (tsview.getIdform().equalsIgnoreCase("IDSPAR")) {
            ret = new SparePart2Detail(fsform, parentId, tsview, detailParent);
        } else if (tsview.getIdform().equalsIgnoreCase("IDEQCM")) {
            ret = new EquipmentComponentDetail(fsform, parentId, tsview, detailParent);
        } else {
            // Unknown idform values fail at once, with the id in the message, instead of returning
            // null.
            throw new RuntimeException("getDetail for: "+tsview.getIdform()+" not implemented.");
        }
        return ret;
    }

}
