/*
 * Maps form identifiers and DTO table names to the maintenance-plan DTO classes and to SQL text
 * for their reference rows, and forwards activity counts and financial recalculation to static DTO
 * helpers. createDtoForView picks a reader by form id. getDeleteReferenceSql,
 * getInsertReferenceSql and referenceChanged each branch first on persistence.getTableName() and
 * then on the reference key, casting the persistence to the DTO type matching that table. The
 * three reference methods share the same table/reference pairs for TdcompExt, TdcontExt, TdactsExt
 * and TdservExt, and only the insert method also handles TdeqcmExt. Every string comparison
 * ignores case.
 */
package sk.quatatra.maintplan.data;

import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.IPersistenceHelper;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdfocuExt;
import sk.quatatra.businessreport.data.dto.TdkwrdExt;
import sk.quatatra.businessreport.data.dto.TdmkgrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TddiagExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdeqcmExt;
import sk.quatatra.maintplan.data.dto.TdinvhExt;
import sk.quatatra.maintplan.data.dto.TdinvtExt;
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TssaspExt;

/**
 * This class is used for getting DTO for mobile view.
 */
public class PersistenceHelper implements IPersistenceHelper {

    /**
     * Dispatches on formId and reads the DTO with the given id from the matching class; IDACTS and
     * IDSWRK share TdactsExt, and IDMNGR goes through TdmngrExtMP.readIdmngrDto instead of a read
     * method. An unlisted formId throws a RuntimeException naming it, so a new mobile form needs a
     * branch here before it can open.
     */
    @Override
    public IPersistence createDtoForView(String formId, String formName, String id) {
        if (formId.equalsIgnoreCase("IDCOMP")) {
            return TdcompExt.read(id);
        } else if (formId.equalsIgnoreCase("IDCONT")) {
            return TdcontExt.read(id);
        } else if (formId.equalsIgnoreCase("IDACTS") || formId.equalsIgnoreCase("IDSWRK")) {
            return TdactsExt.read(id);
        } else if (formId.equalsIgnoreCase("IDSUBS")) {
            return TdsubsExt.read(id);
        } else if (formId.equalsIgnoreCase("IDBOPP")) {
            return TdboppExt.read(id);
        } else if (formId.equalsIgnoreCase("IDCBOP")) {
            // For IDCBOP the DTO comes from the side opposite the hosting form: FMCOMP reads a
            // TdcontExt, FMCONT reads a TdcompExt, and any other formName returns null rather than
            // throwing.
            if (formName.equalsIgnoreCase("FMCOMP")) {
                return TdcontExt.read(id);
            } else if (formName.equalsIgnoreCase("FMCONT")) {
                return TdcompExt.read(id);
            } else {
                return null;
            }
        } else if (formId.equalsIgnoreCase("IDEQBC")) {
            return TdeqbcExt.read(id);
        } else if (formId.equalsIgnoreCase("IDSERV")) {
            return TdservExt.read(id);
        } else if (formId.equalsIgnoreCase("IDSASP")) {
            return TssaspExt.read(id);
        } else if (formId.equalsIgnoreCase("IDSPAR")) {
            return TdsparExt.read(id);
        } else if (formId.equalsIgnoreCase("IDMNGR")) {
            return TdmngrExtMP.readIdmngrDto(id);
        } else if (formId.equalsIgnoreCase("IDINVT")) {
            return TdinvtExt.read(id);
        } else if (formId.equalsIgnoreCase("IDDIAG")) {
            return TddiagExt.read(id);
        } else if (formId.equalsIgnoreCase("IDINVH")) {
            return TdinvhExt.read(id);
        } else if (formId.equalsIgnoreCase("IDEQCM")) {
            return TdeqcmExt.read(id);
        } else {
            throw new RuntimeException("createDto for: " + formId + " not implemented.");
        }
    }

    /**
     * Has an empty body, so calling it changes no DTO or table.
     */
    @Override
    public void deleteActivity(ITdservExt dto) {
    }

    /**
     * Returns the SQL that deletes the reference rows of one link type for this DTO, or null when
     * the table/reference pair has no branch. Company and contact DTOs share the TdmkgrExt and
     * TdfocuExt builders, passing their own id in one slot and null in the other; for example a
     * TdcompExt with IDMKGR calls getDeleteTdmgco(idcomp, null).
     */
    @Override
    public String getDeleteReferenceSql(IPersistence persistence, String reference) {
        String result = null;
        if (persistence.getTableName().equalsIgnoreCase(TdcompExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                result = TdmkgrExt.getDeleteTdmgco(((TdcompExt)persistence).getIdcomp(), null);
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                result = TdfocuExt.getDeleteTdfoco(((TdcompExt)persistence).getIdcomp(), null);
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdcontExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                result = TdmkgrExt.getDeleteTdmgco(null, ((TdcontExt)persistence).getIdcont());
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                result = TdfocuExt.getDeleteTdfoco(null, ((TdcontExt)persistence).getIdcont());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdactsExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDKWRD")) {
                result = TdkwrdExt.getDeleteTsakwd(((TdactsExt)persistence).getIdacts());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdservExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("MIDEQBC")) {
                result = TdeqbcExt.getDeleteTdeqsa(((TdservExt)persistence).getIdserv());
            } else if (reference.equalsIgnoreCase("FMSHAR")) {
                result = TdmngrExt.getDeleteTssatn(((TdservExt)persistence).getIdserv());
            }
        }
        return result;
    }

    /**
     * Builds the insert SQL for one reference row, passing rLogid through to each builder; the
     * TdcompExt and TdcontExt branches also pass the DTO's getIdmngr(). Unmatched table/reference
     * pairs return null.
     */
    @Override
    public String getInsertReferenceSql(IPersistence persistence, String reference, String rLogid) {
        String result = null;
        if (persistence.getTableName().equalsIgnoreCase(TdcompExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                TdcompExt dto = (TdcompExt)persistence;
                result = TdmkgrExt.getInsertTdmgco(rLogid, dto.getIdcomp(), null, dto.getIdmngr());
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                TdcompExt dto = (TdcompExt)persistence;
                result = TdfocuExt.getInsertTdfoco(rLogid, dto.getIdcomp(), null, dto.getIdmngr());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdcontExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                TdcontExt dto = (TdcontExt)persistence;
                result = TdmkgrExt.getInsertTdmgco(rLogid, null, dto.getIdcont(), dto.getIdmngr());
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                TdcontExt dto = (TdcontExt)persistence;
                result = TdfocuExt.getInsertTdfoco(rLogid, null, dto.getIdcont(), dto.getIdmngr());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdactsExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDKWRD")) {
                result = TdkwrdExt.getInsertTsakwd(rLogid, ((TdactsExt)persistence).getIdacts());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdservExt.TABLE_NAME)) {
            // The cast happens before the reference is tested, so any DTO reporting
            // TdservExt.TABLE_NAME must actually be a TdservExt even when the reference matches
            // neither branch.
            TdservExt dto = (TdservExt)persistence;
            if (reference.equalsIgnoreCase("MIDEQBC")) {
                result = TdeqbcExt.getInsertTdeqsa(rLogid, dto.getIdserv());
            } else if (reference.equalsIgnoreCase("FMSHAR")) {
                result = TdmngrExt.getInsertTssatn(rLogid, dto.getIdserv());
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdeqcmExt.TABLE_NAME)) {
            // Both the leaf and branch reference keys use the same builder; which kind is inserted
            // is decided by dto.isLeaf(), not by the key string.
            if (reference.equalsIgnoreCase("MIDEQCM-LEAF") || reference.equalsIgnoreCase("MIDEQCM-BRANCH")) {
                TdeqcmExt dto = (TdeqcmExt)persistence;
                result = TdeqbcExt.getInsertTdeqsa(rLogid, dto, dto.isLeaf());
            }
        }
        return result;
    }

    /**
     * Reports whether newIds differ from the stored references, treating them as equal only when
     * both the sameCount and containsAll helpers return true. Example: sameCount true and
     * containsAll false gives !(true && false) = true, a change; a count mismatch gives true
     * without calling containsAll, because && short-circuits. Unknown tables or reference keys
     * yield false, so no change is reported for them.
     */
    @Override
    public boolean referenceChanged(IPersistence persistence, String reference, String[] newIds) {
        // Every branch below overwrites this initial true.
        boolean result = true;
        if (persistence.getTableName().equalsIgnoreCase(TdcompExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                TdcompExt dto = (TdcompExt)persistence;
                result = !(TdmkgrExt.sameCount(dto.getIdcomp(), null, newIds) && TdmkgrExt.containsAll(dto.getIdcomp(), null, newIds));
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                TdcompExt dto = (TdcompExt)persistence;
                result = !(TdfocuExt.sameCount(dto.getIdcomp(), null, newIds) && TdfocuExt.containsAll(dto.getIdcomp(), null, newIds));
            } else {
                result = false;
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdcontExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDMKGR")) {
                TdcontExt dto = (TdcontExt)persistence;
                result = !(TdmkgrExt.sameCount(null, dto.getIdcont(), newIds) && TdmkgrExt.containsAll(null, dto.getIdcont(), newIds));
            } else if (reference.equalsIgnoreCase("IDFOCU")) {
                TdcontExt dto = (TdcontExt)persistence;
                result = !(TdfocuExt.sameCount(null, dto.getIdcont(), newIds) && TdfocuExt.containsAll(null, dto.getIdcont(), newIds));
            } else {
                result = false;
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdactsExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("IDKWRD")) {
                TdactsExt dto = (TdactsExt)persistence;
                result = !(TdkwrdExt.sameCount(dto.getIdacts(), newIds) && TdkwrdExt.containsAll(dto.getIdacts(), newIds));
            } else {
                result = false;
            }
        } else if (persistence.getTableName().equalsIgnoreCase(TdservExt.TABLE_NAME)) {
            if (reference.equalsIgnoreCase("MIDEQBC")) {
                TdservExt dto = (TdservExt)persistence;
                result = !(TdeqbcExt.sameCount(dto.getIdserv(), newIds) && TdeqbcExt.containsAll(dto.getIdserv(), newIds));
            } else if (reference.equalsIgnoreCase("FMSHAR")) {
                TdservExt dto = (TdservExt)persistence;
                // Service sharing uses the ForService variants of the TdmngrExt checks instead of
                // sameCount and containsAll.
                result = !(TdmngrExt.sameCountForService(dto.getIdserv(), newIds) && TdmngrExt.containsAllForService(dto.getIdserv(), newIds));
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * This and the next four counters delegate straight to static TdactsExt queries, so what each
     * one counts is decided there.
     */
    @Override
    public int getMyNewActivitiesCount() {
        return TdactsExt.getMyNewActivitiesCount();
    }

    @Override
    public int getRefusedByMeCount() {
        return TdactsExt.getRefusedByMeCount();
    }

    @Override
    public int getAcceptedByMeCount() {
        return TdactsExt.getAcceptedByMeCount();
    }

    @Override
    public int getDoneCount() {
        return TdactsExt.getDoneCount();
    }

    @Override
    public int getNewInvitationsCount() {
        return TdactsExt.getNewInvitationsCount();
    }

    /**
     * Both financial updates take a service id and delegate to static TdservExt methods, this one
     * for the worksheet and the next for spare parts.
     */
    @Override
    public void updateFinancialDataWorksheet(String idserv) {
        TdservExt.updateFinancialDataWorksheet(idserv);
    }

    @Override
    public void updateFinancialDataSpareParts(String idserv) {
        TdservExt.updateFinancialDataSpareParts(idserv);
    }
}
