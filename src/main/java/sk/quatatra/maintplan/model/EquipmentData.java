/*
 * Provides equipment records for a list view and for a detail screen. getData runs the view's
 * query, produced by the inherited doSubstitution from the parent id, search text and filter, and
 * turns each result row into a table of display strings keyed Id, line1 to line4 and icon.
 * getDetailData reads one TdeqbcExt record by id and attaches the records its reference ids point
 * to. When the device is online it collects placeholder DTOs and loads them in one batch;
 * otherwise it reads each one from the local database. Both methods get a database from
 * DatabaseHelper and close it in a finally block.
 */
package sk.quatatra.maintplan.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdprctExt;
import sk.quatatra.businessreport.data.dto.TdprodExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TdcsctExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdloplExt;
import sk.quatatra.maintplan.data.dto.TdlosuExt;
import sk.quatatra.maintplan.data.dto.TdoptpExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;

/**
 * The list side is reached through IData.getData and the detail side through the static
 * getDetailData, which needs no instance.
 */
public class EquipmentData extends AbstractDataProvider implements IData {

  public EquipmentData(Tsview viewList) {
    super(viewList);
  }

  @Override
  public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
    // Rows are appended in cursor order, so the list keeps the ordering of the substituted query.
    Vector<Hashtable<String, String>> data = new Vector<>();

    CustomCursor cursor = null;
    Database db = null;
    try {
      db = DatabaseHelper.getDatabase();
      // The query comes from the view definition with parentId, searchString and filterString
      // substituted in. The rows it returns must have an IDEQBC column, because each row's Id is
      // read from it.
      String query = doSubstitution(parentId, searchString, filterString);
      cursor = new CustomCursor(db.executeQuery(query));
      while (cursor.next()) {
        Hashtable<String, String> oneRow = new Hashtable<>();
        oneRow.put("Id", cursor.getString("IDEQBC"));
        // line1, line3 and line4 join the columns named by the view's first, second and third line
        // settings. line2 is left empty and the icon is the same for every row.
        oneRow.put("line1", concatColumnVals(cursor, getFirstLine()));
        oneRow.put("line2", "");
        oneRow.put("line3", concatColumnVals(cursor, getSecondLine()));
        oneRow.put("line4", concatColumnVals(cursor, getThirdLine()));
        oneRow.put("icon", "img24_001.png");
        data.addElement(oneRow);
        // addColorData runs after the row is added, but it still changes the stored row because
        // the vector holds the same Hashtable object.
        addColorData(oneRow, cursor);
      }
    } catch (Exception e) {
      // Any failure in opening, querying or reading goes to showErrorAndExit instead of being
      // rethrown.
      BRMobileBase.showErrorAndExit(e);
    } finally {
      try {
        // The cursor is closed before the database that produced it. Both variables may still be
        // null if getDatabase or the query failed, and they are handed to DatabaseHelper.close as
        // they are.
        DatabaseHelper.close(cursor);
        DatabaseHelper.close(db);
      } catch (IOException e) {
        BRMobileBase.showErrorAndExit(e);
      }
    }
    return data;
  }

  public static TdeqbcExt getDetailData(String idView) {
    // A null id returns null without opening the database.
    if (null == idView)
      return null;
    TdeqbcExt tsview = null;
    Database db = null;
    try {
      db = DatabaseHelper.getDatabase();
      // If no equipment record matches the id, the method returns null, and the finally block
      // still closes the database.
      tsview = TdeqbcExt.read(db, idView);
      if (null == tsview)
        return null;
      // Online, each non-blank reference id becomes a DTO holding only that id, which is attached
      // to tsview and collected in dtos so that one load call can fill them all. Offline, each
      // reference is read from the local database one by one. An id that is null or only
      // whitespace gets no DTO in either branch.
      if (BRMobileBase.getSm().isMobileOnline()) {
        List<IMultiLoadable> dtos = new ArrayList<>();
        if (tsview.getIdbopp() != null && tsview.getIdbopp().trim().length() > 0) {
          TdboppExt tmpIdbopp = new TdboppExt(tsview.getIdbopp());
          tsview.setIdboppDto(tmpIdbopp);
          dtos.add(tmpIdbopp);
        }
        if (tsview.getIdcomp() != null && tsview.getIdcomp().trim().length() > 0) {
          TdcompExt tmpIdcomp = new TdcompExt(tsview.getIdcomp());
          tsview.setIdcompDto(tmpIdcomp);
          dtos.add(tmpIdcomp);
        }
        if (tsview.getIdeqpm() != null && tsview.getIdeqpm().trim().length() > 0) {
          TdeqpmExt tmpIdeqpm = new TdeqpmExt(tsview.getIdeqpm());
          tsview.setIdeqpmDto(tmpIdeqpm);
          dtos.add(tmpIdeqpm);
        }
        if (tsview.getIdprnt() != null && tsview.getIdprnt().trim().length() > 0) {
          TdeqbcExt tmpIdprnt = new TdeqbcExt(tsview.getIdprnt());
          tsview.setIdprntDto(tmpIdprnt);
          dtos.add(tmpIdprnt);
        }
        if (tsview.getIdmngr() != null && tsview.getIdmngr().trim().length() > 0) {
          TdmngrExt tmpIdmngr = new TdmngrExt(tsview.getIdmngr());
          tsview.setIdmngrDto(tmpIdmngr);
          dtos.add(tmpIdmngr);
        }
        if (tsview.getIdinsu() != null && tsview.getIdinsu().trim().length() > 0) {
          TduserExt tmpIdinsu = new TduserExt(tsview.getIdinsu());
          tsview.setIdinsuDto(tmpIdinsu);
          dtos.add(tmpIdinsu);
        }
        if (tsview.getIdsupp() != null && tsview.getIdsupp().trim().length() > 0) {
          TdcompExt tmpIdsupp = new TdcompExt(tsview.getIdsupp());
          tsview.setIdsuppDto(tmpIdsupp);
          dtos.add(tmpIdsupp);
        }
        if (tsview.getIdcins() != null && tsview.getIdcins().trim().length() > 0) {
          TdcompExt tmpIdcins = new TdcompExt(tsview.getIdcins());
          tsview.setIdcinsDto(tmpIdcins);
          dtos.add(tmpIdcins);
        }
        if (tsview.getIdusrc() != null && tsview.getIdusrc().trim().length() > 0) {
          TdcompExt tmpIdusrc = new TdcompExt(tsview.getIdusrc());
          dtos.add(tmpIdusrc);
          tsview.setIdusrcDto(tmpIdusrc);
        }
        if (tsview.getIdusrs() != null && tsview.getIdusrs().trim().length() > 0) {
          TdsubsExt tmpIdusrs = new TdsubsExt(tsview.getIdusrs());
          tsview.setIdusrsDto(tmpIdusrs);
          dtos.add(tmpIdusrs);
        }

        if (tsview.getIdcsct() != null && tsview.getIdcsct().trim().length() > 0) {
          TdcsctExt tmpIdcsct = new TdcsctExt(tsview.getIdcsct());
          tsview.setIdcsctDto(tmpIdcsct);
          dtos.add(tmpIdcsct);
        }

        if (tsview.getIdlosu() != null && tsview.getIdlosu().trim().length() > 0) {
          TdlosuExt tmpIdlosu = new TdlosuExt(tsview.getIdlosu());
          tsview.setIdlosuDto(tmpIdlosu);
          dtos.add(tmpIdlosu);
        }

        if (tsview.getIdlopl() != null && tsview.getIdlopl().trim().length() > 0) {
          TdloplExt tmpIdlopl = new TdloplExt(tsview.getIdlopl());
          tsview.setIdloplDto(tmpIdlopl);
          dtos.add(tmpIdlopl);
        }

        if (tsview.getIdtmov() != null && tsview.getIdtmov().trim().length() > 0) {
          TstmovExt tmpIdtmov = new TstmovExt(tsview.getIdtmov());
          tsview.setIdtmovDto(tmpIdtmov);
          dtos.add(tmpIdtmov);
        }

        if (tsview.getIdoptp() != null && tsview.getIdoptp().trim().length() > 0) {
          TdoptpExt tmpIdoptp = new TdoptpExt(tsview.getIdoptp());
          tsview.setIdoptpDto(tmpIdoptp);
          dtos.add(tmpIdoptp);
        }
        ((OnlineDatabase) db).load(dtos);

        // These follow-up reads use fields of DTOs that were passed to load, so they must stay
        // after that call. Here the parent equipment's ideqpm is checked only for null, while the
        // model's idprod and idprct below must also be non-blank.
        if (tsview.getIdprntDto() != null && tsview.getIdprntDto().getIdeqpm() != null) {
          tsview.getIdprntDto().setIdeqpmDto(TdeqpmExt.read(db, tsview.getIdprntDto().getIdeqpm()));
        }

        // nacitanie idprodDto do IdeqpmDto
        if (tsview.getIdeqpmDto() != null && tsview.getIdeqpmDto().getIdprod() != null && !tsview.getIdeqpmDto().getIdprod().trim().equals("")) {
          // The product and product category are read by id through methods that take no database
          // argument, unlike the other reads here.
          tsview.getIdeqpmDto().setIdprodDto(TdprodExt.read(tsview.getIdeqpmDto().getIdprod()));
        }

        // nacitanie idprctDto do IdeqpmDto
        if (tsview.getIdeqpmDto() != null && tsview.getIdeqpmDto().getIdprct() != null && !tsview.getIdeqpmDto().getIdprct().trim().equals("")) {
          tsview.getIdeqpmDto().setIdprctDto(TdprctExt.read(tsview.getIdeqpmDto().getIdprct()));
        }
      } else {
        if (tsview.getIdbopp() != null && tsview.getIdbopp().trim().length() > 0) {
          TdboppExt tmpIdbopp = TdboppExt.read(db, tsview.getIdbopp());
          tsview.setIdboppDto(tmpIdbopp);
        }
        if (tsview.getIdcomp() != null && tsview.getIdcomp().trim().length() > 0) {
          TdcompExt tmpIdcomp = TdcompExt.read(db, tsview.getIdcomp());
          tsview.setIdcompDto(tmpIdcomp);
        }
        if (tsview.getIdeqpm() != null && tsview.getIdeqpm().trim().length() > 0) {
          // The equipment model is read with readExt, and the manager and user below use
          // readIdmngrDto and getTduserById, while the other references use read.
          TdeqpmExt tmpIdeqpm = TdeqpmExt.readExt(db, tsview.getIdeqpm());
          tsview.setIdeqpmDto(tmpIdeqpm);
        }
        if (tsview.getIdprnt() != null && tsview.getIdprnt().trim().length() > 0) {
          // The parent's equipment model is read right after the parent itself, matching the
          // follow-up step of the online branch. It is skipped if the parent read returned null.
          TdeqbcExt tmpIdprnt = TdeqbcExt.read(db, tsview.getIdprnt());
          tsview.setIdprntDto(tmpIdprnt);
          if (tsview.getIdprntDto() != null && tsview.getIdprntDto().getIdeqpm() != null) {
            tsview.getIdprntDto().setIdeqpmDto(TdeqpmExt.read(db, tsview.getIdprntDto().getIdeqpm()));
          }
        }

        if (tsview.getIdmngr() != null && tsview.getIdmngr().trim().length() > 0) {
          TdmngrExt tmpIdmngr = TdmngrExt.readIdmngrDto(db, tsview.getIdmngr());
          tsview.setIdmngrDto(tmpIdmngr);
        }
        if (tsview.getIdinsu() != null && tsview.getIdinsu().trim().length() > 0) {
          // The user here is fetched as a plain Tduser by id, whereas the online branch attaches a
          // TduserExt.
          Tduser tmpIdinsu = TduserExt.getTduserById(tsview.getIdinsu());
          tsview.setIdinsuDto(tmpIdinsu);
        }
        if (tsview.getIdsupp() != null && tsview.getIdsupp().trim().length() > 0) {
          TdcompExt tmpIdsupp = TdcompExt.read(db, tsview.getIdsupp());
          tsview.setIdsuppDto(tmpIdsupp);
        }
        if (tsview.getIdcins() != null && tsview.getIdcins().trim().length() > 0) {
          TdcompExt tmpIdcins = TdcompExt.read(db, tsview.getIdcins());
          tsview.setIdcinsDto(tmpIdcins);
        }

        if (tsview.getIdusrc() != null && tsview.getIdusrc().trim().length() > 0) {
          TdcompExt tmpIdusrc = TdcompExt.read(db, tsview.getIdusrc());
          tsview.setIdusrcDto(tmpIdusrc);
        }
        if (tsview.getIdusrs() != null && tsview.getIdusrs().trim().length() > 0) {
          TdsubsExt tmpIdusrs = TdsubsExt.read(db, tsview.getIdusrs());
          tsview.setIdusrsDto(tmpIdusrs);
        }

        if (tsview.getIdcsct() != null && tsview.getIdcsct().trim().length() > 0) {
          TdcsctExt tmpIdcsct = TdcsctExt.read(db, tsview.getIdcsct());
          tsview.setIdcsctDto(tmpIdcsct);
        }

        if (tsview.getIdlosu() != null && tsview.getIdlosu().trim().length() > 0) {
          TdlosuExt tmpIdlosu = TdlosuExt.read(db, tsview.getIdlosu());
          tsview.setIdlosuDto(tmpIdlosu);
        }

        if (tsview.getIdlopl() != null && tsview.getIdlopl().trim().length() > 0) {
          TdloplExt tmpIdlopl = TdloplExt.read(db, tsview.getIdlopl());
          tsview.setIdloplDto(tmpIdlopl);
        }

        if (tsview.getIdtmov() != null && tsview.getIdtmov().trim().length() > 0) {
          TstmovExt tmpIdtmov = TstmovExt.read(db, tsview.getIdtmov());
          tsview.setIdtmovDto(tmpIdtmov);
        }

        if (tsview.getIdoptp() != null && tsview.getIdoptp().trim().length() > 0) {
          TdoptpExt tmpIdoptp = TdoptpExt.read(db, tsview.getIdoptp());
          tsview.setIdoptpDto(tmpIdoptp);
        }
      }

    } catch (Exception e) {
      // Errors during any read are handled by showErrorAndExit rather than rethrown.
      BRMobileBase.showErrorAndExit(e);
    } finally {
      try {
        DatabaseHelper.close(db);
      } catch (IOException e) {
        BRMobileBase.showErrorAndExit(e);
      }
    }
    return tsview;
  }
}
