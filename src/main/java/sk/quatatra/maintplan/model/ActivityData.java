/*
 * Supplies activity records to list and detail screens. getData runs the SQL that doSubstitution
 * builds for the view and turns each row into a table with an Id, display lines and colour data,
 * taking the key column from getIdName. getDetailData reads one activity and attaches its related
 * records: online, it creates them with their keys only and fills them all with one load call;
 * offline, it reads each one separately. getDetailDataForFinishSheets reads an activity and sets
 * its equipment to the one passed in. Exceptions go to showErrorAndExit, and the database is
 * closed in a finally block.
 */
package sk.quatatra.maintplan.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TdcsanExt;
import sk.quatatra.maintplan.data.dto.TdservExt;

public class ActivityData extends AbstractDataProvider implements IData {

    public ActivityData(Tsview tsview) {
        super(tsview);
    }

    /**
     * Returns null at once for a null id; otherwise returns the activity with every related record
     * whose key is non-blank, ignoring keys that hold only spaces.
     */
    public static TdactsExt getDetailData(String idActs) {
        if (idActs == null) {
            return null;
        }

        Database db = null;
        TdactsExt dto = null;

        try {
            db = DatabaseHelper.getDatabase();

            dto = TdactsExt.read(db,idActs);

            // Online, each related dto starts with only its key and is queued in lstDtos so that
            // one load call fills them all. Offline, each one is read on its own with the same
            // handle.
            if (BRMobileBase.getSm().isMobileOnline()) {
                List<IMultiLoadable> lstDtos = new ArrayList<IMultiLoadable>();

                if (dto.getIdserv() != null && dto.getIdserv().trim().length() > 0) {
                    TdservExt dtoServ = new TdservExt(dto.getIdserv());
                    dto.setIdservDto(dtoServ);
                    lstDtos.add(dtoServ);
                }
                if (dto.getIdmngr() != null && dto.getIdmngr().trim().length() > 0) {
                    TdmngrExt dtoMngr = new TdmngrExt(dto.getIdmngr());
                    dto.setIdmngrDto(dtoMngr);
                    lstDtos.add(dtoMngr);
                }
                if (dto.getIdcurr() != null && dto.getIdcurr().trim().length() > 0) {
                    TdcurrExt dtoCurr = new TdcurrExt(dto.getIdcurr());
                    dto.setIdcurrDto(dtoCurr);
                    lstDtos.add(dtoCurr);
                }
                if (dto.getIdcomp() != null && dto.getIdcomp().trim().length() > 0) {
                    TdcompExt dtoComp = new TdcompExt(dto.getIdcomp());
                    dto.setIdcompDto(dtoComp);
                    lstDtos.add(dtoComp);
                }
                if (dto.getIdcont() != null && dto.getIdcont().trim().length() > 0) {
                    TdcontExt dtoCont = new TdcontExt(dto.getIdcont());
                    dto.setIdcontDto(dtoCont);
                    lstDtos.add(dtoCont);
                }
                // FMSHAR holds manager ids separated by "|", and empty parts are skipped, so
                // "A||B" yields two managers. The list is set on the activity only when at least
                // one id remains, so a value with only separators changes nothing.
                if (dto.getFmshar() != null && dto.getFmshar().trim().length() > 0) {
                    String[] list = Utility.split(dto.getFmshar(), "|");
                    Vector<TdmngrExt> dtos = new Vector<TdmngrExt>();
                    for (String fmshar: list) {
                        if (Utility.isNullOrEmpty(fmshar)) {
                            continue;
                        }
                        TdmngrExt mngrDto = new TdmngrExt(fmshar);
                        dtos.add(mngrDto);
                        lstDtos.add(mngrDto);
                    }
                    if (dtos.size() > 0) {
                        dto.setIdmngrDtos(dtos);
                    }
                }

                //nacita vsetky pripravene dto naraz
                ((OnlineDatabase)db).load(lstDtos);

                // vtedy ak som nasiel zariadenie tak precitam az potom komponent kedze je to novy load
                if (dto.getIdservDto() != null && dto.getIdservDto().getIdcsan() != null && dto.getIdservDto().getIdcsan().trim().length() > 0) {
                    // The component key only becomes known once the equipment has been filled by
                    // the batch load, so this read has to come after it.
                    dto.getIdservDto().setIdcsanDto(TdcsanExt.read(db,dto.getIdservDto().getIdcsan()));
                }

            } else {
                if (dto.getIdserv() != null && dto.getIdserv().trim().length() > 0) {
                    dto.setIdservDto(TdservExt.read(db,dto.getIdserv()));
                    // vtedy ak som nasiel zariadenie tak precitam az potom komponent
                    if (dto.getIdservDto() != null && dto.getIdservDto().getIdcsan() != null && dto.getIdservDto().getIdcsan().trim().length() > 0) {
                        dto.getIdservDto().setIdcsanDto(TdcsanExt.read(db,dto.getIdservDto().getIdcsan()));
                    }
                }
                if (dto.getIdmngr() != null && dto.getIdmngr().trim().length() > 0) {
                    dto.setIdmngrDto(TdmngrExt.readIdmngrDto(db,dto.getIdmngr()));
                }
                if (dto.getIdcurr() != null && dto.getIdcurr().trim().length() > 0) {
                    dto.setIdcurrDto(TdcurrExt.read(db,dto.getIdcurr()));
                }
                if (dto.getIdcomp() != null && dto.getIdcomp().trim().length() > 0) {
                    dto.setIdcompDto(TdcompExt.read(db,dto.getIdcomp()));
                }
                if (dto.getIdcont() != null && dto.getIdcont().trim().length() > 0) {
                    dto.setIdcontDto(TdcontExt.read(db,dto.getIdcont()));
                }
                if (dto.getFmshar() != null && dto.getFmshar().trim().length() > 0) {
                    String[] list = Utility.split(dto.getFmshar(), "|");
                    Vector<TdmngrExt> dtos = new Vector<TdmngrExt>();
                    for (String fmshar: list) {
                        if (Utility.isNullOrEmpty(fmshar)) {
                            continue;
                        }
                        // Unlike the online path, a manager that read returns as null is dropped
                        // here, so the list holds only managers that were found.
                        TdmngrExt mngrDto = TdmngrExt.readIdmngrDto(db,fmshar);
                        if (mngrDto == null) {
                            continue;
                        }
                        dtos.add(mngrDto);
                    }
                    if (dtos.size() > 0) {
                        dto.setIdmngrDtos(dtos);
                    }
                }
            }



        } catch (Exception e) {
            // Any exception from the reads or from the batch load ends up here, including one
            // raised partway through filling the related records.
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // Runs in both modes, only after every read is done, including the component read
                // that follows the batch load.
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return dto;
    }

    /**
     * Reads the activity by id and replaces both its equipment key and equipment dto with servExt,
     * so the stored IDSERV is ignored. servExt must be non-null because its id is read straight
     * away.
     */
    public static TdactsExt getDetailDataForFinishSheets(String idActs, TdservExt servExt) {
        if (idActs == null) {
            return null;
        }

        TdactsExt dto = TdactsExt.read(idActs);
        dto.setIdserv(servExt.getId());
        dto.setIdservDto(servExt);

        return dto;
    }

    @Override
    public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {

        Vector<Hashtable<String, String>> dtos = new Vector<Hashtable<String, String>>();

        Database db = null;
        CustomCursor cr = null;

        try {
            db = DatabaseHelper.getDatabase();

            // Fills the parent id, search text and filter into the view's SQL, and the cursor's
            // columns come from that query.
            String sql = doSubstitution(parentId, searchString, filterString);

            cr = new CustomCursor(db.executeQuery(sql));

            while(cr.next()) {

                Hashtable<String, String> dto = new Hashtable<String, String>();

                // The id comes from the column named by getIdName. line2 is always left empty,
                // while line1, line3 and line4 are built by concatColumnVals from the column
                // groups of getFirstLine, getSecondLine and getThirdLine.
                dto.put("Id", cr.getString(getIdName()));
                dto.put("line1", concatColumnVals(cr, getFirstLine()));
                dto.put("line2", "");
                dto.put("line3", concatColumnVals(cr, getSecondLine()));
                dto.put("line4", concatColumnVals(cr, getThirdLine()));

                addColorData(dto, cr);

                dtos.add(dto);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // The cursor is closed before the database that produced it.
                DatabaseHelper.close(cr);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return dtos;
    }

    //nazov stlpca s ID zaznamu
    protected String getIdName() {
        // Subclasses can override this to read the row id from another column; here it is the
        // activity key IDACTS.
        return "IDACTS";
    }
}
