/*
 * Loads contact records in two ways: one full contact with its related records for a detail
 * screen, and a list of display rows for the contact list. getDetailData reads the contact, then
 * fills its related DTOs and display names from whichever database DatabaseHelper returns. When
 * the device is online, most lookups are queued and fetched in one batch at the end; when offline,
 * each one is read directly. getData runs the view's substituted query and turns each row into a
 * four-line map.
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
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcntsExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.Tdfocu;
import sk.quatatra.businessreport.data.dto.TdfocuExt;
import sk.quatatra.businessreport.data.dto.Tdmkgr;
import sk.quatatra.businessreport.data.dto.TdmkgrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdposiExt;
import sk.quatatra.businessreport.data.dto.TdsaluExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TdtitlExt;
import sk.quatatra.businessreport.data.dto.Tdvip0Ext;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.CompanyData;
import sk.quatatra.businessreport.model.IData;

/**
 * List and detail provider for contacts, driven by the Tsview passed to the base class.
 */
public class ContactData extends AbstractDataProvider implements IData {

	public ContactData(Tsview view) {
		super(view);
	}

	/**
	 * Returns the contact for id with its related objects and names attached; the database is
	 * opened once and closed in the finally block whichever way the method exits.
	 */
	public static TdcontExt getDetailData(String id) {
		TdcontExt item = TdcontExt.read(id);
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();

			// The online and offline branches fill the same fields but fetch them differently, so
			// any new related field has to be added to both branches.
			if (BRMobileBase.getSm().isMobileOnline()) {

				// online: related DTOs are collected and loaded in one batch
				List<IMultiLoadable> itemsToLoad = new ArrayList<IMultiLoadable>();

				// The company is read right away in both branches and is not part of the batch.
				TdcompExt idcomp = (TdcompExt) CompanyData.getDetailData(db, item.getIdcomp());

				item.setIdcompDto(idcomp);

				// Online, an id that is null or only whitespace gets no DTO, so its setter is
				// never called and the field keeps whatever TdcontExt.read left there.
				if (item.getIdsubs() != null && item.getIdsubs().trim().length() > 0) {
					TdsubsExt idsub = new TdsubsExt(item.getIdsubs());
					item.setIdsubsDto(idsub);
					itemsToLoad.add(idsub);
				}
				if (item.getIdmngr() != null && item.getIdmngr().trim().length() > 0) {
					// The two manager ids each get their own TdmngrExt instance, even when both
					// ids are equal.
					TdmngrExt idVip = new TdmngrExt(item.getIdmngr());
					item.setIdmngrDto(idVip);
					itemsToLoad.add(idVip);
				}
				if (item.getIdmng0() != null && item.getIdmng0().trim().length() > 0) {
					TdmngrExt idVip = new TdmngrExt(item.getIdmng0());
					item.setIdmng0Dto(idVip);
					itemsToLoad.add(idVip);
				}
				if (item.getIdvip0() != null && item.getIdvip0().trim().length() > 0) {
					Tdvip0Ext idvp0 = new Tdvip0Ext(item.getIdvip0());
					item.setIdvip0Dto(idvp0);
					itemsToLoad.add(idvp0);
				}
				// Title names are read immediately even online, and a missing id yields "" rather
				// than null, so screens can show the name without a null check.
				if (item.getIdtitb() != null && item.getIdtitb().trim().length() > 0) {
					String fscontNames = TdtitlExt.readFstitl(db, item.getIdtitb());
					item.setIdtitbName(fscontNames);
				} else {
					item.setIdtitbName("");
				}
				
				if (item.getIdtita() != null && item.getIdtita().trim().length() > 0) {
					String fscontNames = TdtitlExt.readFstitl(db, item.getIdtita());
					item.setIdtitaName(fscontNames);
				} else {
					item.setIdtitaName("");
				}

				if (item.getIdposi() != null && item.getIdposi().trim().length() > 0) {
					TdposiExt idposi = new TdposiExt(item.getIdposi());
					item.setIdposiDto(idposi);
					itemsToLoad.add(idposi);
				}

				if (item.getIdsalu() != null && item.getIdsalu().trim().length() > 0) {
					TdsaluExt idsalu = new TdsaluExt(item.getIdsalu());
					item.setIdsaluDto(idsalu);
					itemsToLoad.add(idsalu);
				}
				
				// These two collections are keyed by the contact's own id rather than by a foreign
				// key on the contact, so they are read the same way in both branches.
				Vector<Tdmkgr> idmkgr = TdmkgrExt.readIdmkgrDtoForIdcont(db, item.getIdcont());
				item.setIdmkgrDto(idmkgr);
								

				Vector<Tdfocu> idfocu = TdfocuExt.readIdfocuDtoForIdcont(db, item.getIdcont());
				item.setIdfocuDto(idfocu);
				

				if (item.getIdprct() != null && item.getIdprct().trim().length() > 0) {
					String fscontNames = TdcityExt.getFscity(db, item.getIdprct());
					item.setIdprctName(fscontNames);
				} else {
					item.setIdprctName("");
				}

				if (item.getIdprcn() != null && item.getIdprcn().trim().length()  > 0) {
					String fscontNames = TdcntsExt.getFscnts(db, item.getIdprcn());
					item.setIdprcnName(fscontNames);
				} else {
					item.setIdprcnName("");
				}

				((OnlineDatabase) db).load(itemsToLoad);

			} else {
				
				// Offline, subsidiary, both managers and vip0 are read without a blank-id check,
				// so whatever those readers return for an empty id is stored.
				TdcompExt idcomp = (TdcompExt) CompanyData.getDetailData(db, item.getIdcomp());
				item.setIdcompDto(idcomp);
				
				TdsubsExt idSub = TdsubsExt.read(db, item.getIdsubs());
				item.setIdsubsDto(idSub);
				
				TdmngrExt mng = TdmngrExt.readIdmngrDto(db, item.getIdmngr());
				item.setIdmngrDto(mng);
				
				TdmngrExt mng0 = TdmngrExt.readIdmngrDto(db, item.getIdmng0());
				item.setIdmng0Dto(mng0);
				
				Tdvip0Ext vip0 = Tdvip0Ext.readIdvip0Dto(db, item.getIdvip0());
				item.setIdvip0Dto(vip0);
				
				if (item.getIdtitb() != null && item.getIdtitb().trim().length() > 0) {
					String fscontNames = TdtitlExt.readFstitl(db, item.getIdtitb());
					item.setIdtitbName(fscontNames);
				} else {
					item.setIdtitbName("");
				}
				
				if (item.getIdtita() != null && item.getIdtita().trim().length() > 0) {
					String fscontNames = TdtitlExt.readFstitl(db, item.getIdtita());
					item.setIdtitaName(fscontNames);
				} else {
					item.setIdtitaName("");
				}
				
				// Position and salutation are only read for a non-blank id; otherwise their DTOs
				// stay unset, as in the online branch.
				if (item.getIdposi() != null && item.getIdposi().trim().length() > 0) {
					TdposiExt idPosi = TdposiExt.readIdposiDto(db, item.getIdposi());
					item.setIdposiDto(idPosi);
				}
				if (item.getIdsalu() != null && item.getIdsalu().trim().length() > 0) {
					TdsaluExt idSlu = TdsaluExt.readIdsaluDto(db, item.getIdsalu());
					item.setIdsaluDto(idSlu);
				}
				
				Vector<Tdmkgr> idmkgr = TdmkgrExt.readIdmkgrDtoForIdcont(db, item.getIdcont());
				item.setIdmkgrDto(idmkgr);		
								

				Vector<Tdfocu> idfocu = TdfocuExt.readIdfocuDtoForIdcont(db, item.getIdcont());
				item.setIdfocuDto(idfocu);
				
				if (item.getIdprct() != null && item.getIdprct().trim().length() > 0) {
					String fscontNames = TdcityExt.getFscity(db, item.getIdprct());
					item.setIdprctName(fscontNames);
				} else {
					item.setIdprctName("");
				}

				if (item.getIdprcn() != null && item.getIdprcn().trim().length()  > 0) {
					String fscontNames = TdcntsExt.getFscnts(db, item.getIdprcn());
					item.setIdprcnName(fscontNames);
				} else {
					item.setIdprcnName("");
				}
			}

		} catch (Exception e) {
			// Any failure while loading goes to showErrorAndExit instead of being passed on to the
			// caller.
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				// Runs on success and on failure, so the connection taken at the start is always
				// handed back to close.
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return item;
	}

	/**
	 * Runs the view's query with the parent, search and filter values substituted, and returns one
	 * map per row with the keys Id and line1 to line4 plus colour data.
	 */
	@Override
	public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
		Vector<Hashtable<String, String>> result = new Vector<Hashtable<String, String>>();
		CustomCursor cr = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();

			String query = this.doSubstitution(parentId, searchString, filterString);

			cr = new CustomCursor(db.executeQuery(query));
			while (cr.next()) {
				Hashtable<String, String> ht = new Hashtable<String, String>();
		
				// The contact id is stored so a selected row can be passed back to getDetailData.
				ht.put("Id", cr.getString("IDCONT"));

				ht.put("line1", this.concatColumnVals(cr, this.getFirstLine()));
				// line2 is always empty; the second configured line goes into line3 and the third
				// into line4.
				ht.put("line2", "");
				ht.put("line3", this.concatColumnVals(cr, this.getSecondLine()));
				ht.put("line4", this.concatColumnVals(cr, this.getThirdLine()));
				// Colour entries are added from the same cursor row before the map is stored.
				this.addColorData(ht, cr);
				result.add(ht);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				// The cursor is closed before the database it came from.
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

}
