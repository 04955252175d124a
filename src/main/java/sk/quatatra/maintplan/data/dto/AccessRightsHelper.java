/*
 * Decides whether a record of a given detail form may be added, deleted or modified, keyed by a
 * detail identifier compared without regard to case and, for IDCBOP, also by the master form
 * identifier. Most identifiers hand the decision to a static check on a view detail class, passing
 * the current persistence object. The spare-part and diagnostic identifiers check AccessRight
 * directly. Adding is allowed for every identifier except two, while delete and modify throw a
 * RuntimeException for any identifier not listed.
 */
package sk.quatatra.maintplan.data.dto;

import sk.quatatra.businessreport.IAccessRightsHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.CompanyDetail;
import sk.quatatra.businessreport.view.SubsidiaryDetail;
import sk.quatatra.maintplan.view.ContactDetail;
import sk.quatatra.maintplan.view.EquipmentComponentDetail;
import sk.quatatra.maintplan.view.EquipmentDetail;
import sk.quatatra.maintplan.view.ManagerDetail;
import sk.quatatra.maintplan.view.RequirementDetailSql;
import sk.quatatra.maintplan.view.WorksheetDetail;

public class AccessRightsHelper implements IAccessRightsHelper {

    @Override
    public boolean isAddAllowed(String detailId, String masterId) {
        // IDINVH rows can never be added, and because the match ignores case, "idinvh" is refused
        // too. A null detailId throws NullPointerException here.
        if (detailId.equalsIgnoreCase("IDINVH")) return false;
        if (detailId.equalsIgnoreCase("IDSERV")) return AccessRight.hasAccessRight(AccessRight.SERVICE_ADD);
        return true;
    }

    @Override
    public boolean isDelAllowed(IPersistence persistence, String detailId, String masterId) {
        // The detail identifier itself is passed to CompanyDetail as its second argument.
        if (detailId.equalsIgnoreCase("IDCOMP")) return CompanyDetail.isDelAllowed(persistence, detailId);
        else if (detailId.equalsIgnoreCase("IDCONT")) return ContactDetail.isDelAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDACTS") || detailId.equalsIgnoreCase("IDSWRK")) return WorksheetDetail.isDelAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDSUBS")) return SubsidiaryDetail.isDelAllowed(persistence, detailId);
        else if (detailId.equalsIgnoreCase("IDCBOP")) {
            // IDCBOP takes the rule of the opposite side: under master FMCOMP the contact check
            // decides, and under FMCONT the company check decides. Any other master refuses, and a
            // null masterId throws here.
            if (masterId.equalsIgnoreCase("FMCOMP")) return ContactDetail.isDelAllowed(persistence);
            else if (masterId.equalsIgnoreCase("FMCONT")) return CompanyDetail.isDelAllowed(persistence, detailId);
            else return false;
        } else if (detailId.equalsIgnoreCase("IDEQBC")) return EquipmentDetail.isDelAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDEQCM")) return EquipmentComponentDetail.isDelAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDSERV")) return RequirementDetailSql.isDelAllowed(persistence);
        // Spare-part identifiers ignore the persistence object and depend only on the user's
        // rights. IDDIAG deletion below reuses isModAllowed, so it follows the diagnostic modify
        // rule.
        if (detailId.equalsIgnoreCase("IDSASP")) return AccessRight.hasAccessRight(AccessRight.SPARE_PART_DELETE);
        if (detailId.equalsIgnoreCase("IDSPAR")) return AccessRight.hasAccessRight(AccessRight.SPARE_PART_2_MODIFY);
        else if (detailId.equalsIgnoreCase("IDMNGR")) return ManagerDetail.isDelAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDINVT")) return false;
        else if (detailId.equalsIgnoreCase("IDINVH")) return false;
        else if (detailId.equalsIgnoreCase("IDDIAG")) return isModAllowed(persistence, detailId, masterId);

        // Every identifier not matched above ends here, so a new detail form needs its own branch
        // or its delete check fails with this exception.
        throw new RuntimeException("isDelAllowed for: " + detailId + " not implemented.");
    }

    @Override
    public boolean isModAllowed(IPersistence persistence, String detailId, String masterId) {
        if (detailId.equalsIgnoreCase("IDCOMP")) return CompanyDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDCONT")) return ContactDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDACTS") || detailId.equalsIgnoreCase("IDSWRK")) return WorksheetDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDSUBS")) return SubsidiaryDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDCBOP")) {
            if (masterId.equalsIgnoreCase("FMCOMP")) return ContactDetail.isModAllowed(persistence);
            else if (masterId.equalsIgnoreCase("FMCONT")) return CompanyDetail.isModAllowed(persistence);
            else return false;
        }
        else if (detailId.equalsIgnoreCase("IDEQBC")) return EquipmentDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDEQCM")) return EquipmentComponentDetail.isModAllowed(persistence);
        else if (detailId.equalsIgnoreCase("IDSERV")) return RequirementDetailSql.isModAllowed(persistence);
        // IDSASP can be modified only while the record is unsaved, meaning persistence or its id
        // is null; a saved record always gets false. For an unsaved record the SPARE_PART_MODIFY
        // right grants it, and otherwise TsuusrExtMP.isFsFunc("S") decides.
        if(detailId.equalsIgnoreCase("IDSASP")) {
            if (persistence == null || persistence.getId() == null) {
                boolean hasAccessRight = AccessRight.hasAccessRight(AccessRight.SPARE_PART_MODIFY);
                if(hasAccessRight)return hasAccessRight;
            }else{
                return false;
            }
            return TsuusrExtMP.isFsFunc("S");
        }
        // Same unsaved-only rule as IDSASP, but the right checked first is SPARE_PART_2_MODIFY.
        if(detailId.equalsIgnoreCase("IDSPAR")) {
            if (persistence == null || persistence.getId() == null) {
                boolean hasAccessRight = AccessRight.hasAccessRight(AccessRight.SPARE_PART_2_MODIFY);
                if(hasAccessRight)return hasAccessRight;
            }else{
                return false;
            }
            return TsuusrExtMP.isFsFunc("S");
        }
        // Diagnostic entries are editable only before they are saved, and only with
        // DIAGNOSTIC_LOG_MODIFY.
        if(detailId.equalsIgnoreCase("IDDIAG")) {
            if (persistence == null || persistence.getId() == null) {
                return AccessRight.hasAccessRight(AccessRight.DIAGNOSTIC_LOG_MODIFY);
            }else{
                return false;
            }
        }
        if (detailId.equalsIgnoreCase("IDMNGR")) return ManagerDetail.isModAllowed(persistence);
        // IDINVT may be modified even though deleting it is always refused.
        if (detailId.equalsIgnoreCase("IDINVT")) return true;

        // Identifiers without a modify rule above end here with a RuntimeException.
        throw new RuntimeException("isDelAllowed for: " + detailId + " not implemented.");
    }

}
