/*
 * Lists rows keyed by IDSERV for a view and assembles one such record with its referenced records.
 * getDetailData starts from a passed-in record or a fresh read, then attaches a DTO for each
 * referenced id that is not blank. Online, it builds id-only DTOs and hands them to one batch load
 * call; offline, it reads them one by one. getDetailDataAllAtOnce and getFinishServiceData leave
 * the whole job to TdservExt reader methods. getData turns query rows into display maps and
 * carries an optional IDPLAN column.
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
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsrrnExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TdcausExt;
import sk.quatatra.maintplan.data.dto.TdcompExtMP;
import sk.quatatra.maintplan.data.dto.TdcsanExt;
import sk.quatatra.maintplan.data.dto.TdcsctExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdercdExt;
import sk.quatatra.maintplan.data.dto.TdloplExt;
import sk.quatatra.maintplan.data.dto.TdlosuExt;
import sk.quatatra.maintplan.data.dto.TdreasExt;
import sk.quatatra.maintplan.data.dto.TdrsflExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TdsoluExt;
import sk.quatatra.maintplan.data.dto.TssaprExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;

public class RequirementData extends AbstractDataProvider implements IData{

	public RequirementData(Tsview tsview) {
		super(tsview);
	}
	
	/**
	 * Fills related DTOs on the given or freshly read record and returns that same object.
	 * loadRelated only matters online; offline, every reference is read regardless. A reference
	 * counts as set only when its id has non-whitespace text, so "  " trims to length 0 and is
	 * skipped.
	 */
	public static TdservExt getDetailData(String idserv, boolean loadRelated, TdservExt exsist){
		Database db = null;
		if(idserv == null)
			return null;
		// When an existing record is passed in, the service row itself is not read again.
		TdservExt serv = exsist != null ? exsist : null;
		try {
			db = DatabaseHelper.getDatabase();
			if(serv == null){
				serv = TdservExt.read(db, idserv);
			}
			
			// The branch depends on BRMobileBase.getSm().isMobileOnline(). The online path relies
			// on the DatabaseHelper handle being an OnlineDatabase, because it casts it below.
			if(BRMobileBase.getSm().isMobileOnline()){
				// Collects the id-only DTOs so that all of them are passed to a single load call
				// instead of one query each.
				List<IMultiLoadable> loadables = new ArrayList<IMultiLoadable>();
				if(loadRelated){
					if(serv.getIdcomp() != null && serv.getIdcomp().trim().length()>0){
						// Online code uses TdcompExtMP where offline code reads TdcompExt; both
						// are stored through setIdcompDto.
						TdcompExtMP comp = new TdcompExtMP(serv.getIdcomp());
						serv.setIdcompDto(comp);
						loadables.add(comp);
					}
					if(serv.getIdcsan() != null && serv.getIdcsan().trim().length()>0){
						TdcsanExt tt = new TdcsanExt(serv.getIdcsan());
						serv.setIdcsanDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdsapr() != null && serv.getIdsapr().trim().length()>0){
						TssaprExt tt = new TssaprExt(serv.getIdsapr());
						serv.setIdsaprDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdsast() != null && serv.getIdsast().trim().length()>0){
						TssastExt tt = new TssastExt(serv.getIdsast());
						serv.setIdsastDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdmngr() != null && serv.getIdmngr().trim().length()>0){
						TdmngrExt tt = new TdmngrExt(serv.getIdmngr());
						serv.setIdmngrDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdcbop() != null && serv.getIdcbop().trim().length()>0){
						TdcbopExt tt = new TdcbopExt(serv.getIdcbop());
						serv.setIdcbopDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdsrrn() != null && serv.getIdsrrn().trim().length()>0){
						TdsrrnExt tt = new TdsrrnExt(serv.getIdsrrn());
						serv.setIdsrrnDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdcurr() != null && serv.getIdcurr().trim().length()>0){
						TdcurrExt tt = new TdcurrExt(serv.getIdcurr());
						serv.setIdcurrDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdcsct() != null && serv.getIdcsct().trim().length()>0){
						TdcsctExt tt = new TdcsctExt(serv.getIdcsct());
						serv.setIdcsctDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdlosu() != null && serv.getIdlosu().trim().length()>0){
						TdlosuExt tt = new TdlosuExt(serv.getIdlosu());
						serv.setIdlosuDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdlopl() != null && serv.getIdlopl().trim().length()>0){
						TdloplExt tt = new TdloplExt(serv.getIdlopl());
						serv.setIdloplDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdrsfl() != null && serv.getIdrsfl().trim().length()>0){
						TdrsflExt tt = new TdrsflExt(serv.getIdrsfl());
						serv.setIdrsflDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdreas() != null && serv.getIdreas().trim().length()>0){
						TdreasExt tt = new TdreasExt(serv.getIdreas());
						serv.setIdreasDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdsolu() != null && serv.getIdsolu().trim().length()>0){
						TdsoluExt tt = new TdsoluExt(serv.getIdsolu());
						serv.setIdsoluDto(tt);
						loadables.add(tt);
					}
					// The idrequ id is resolved with the same TdmngrExt type as idmngr.
					if(serv.getIdrequ() != null && serv.getIdrequ().trim().length()>0){
						TdmngrExt tt = new TdmngrExt(serv.getIdrequ());
						serv.setIdrequDto(tt);
						loadables.add(tt);
					}
					if(serv.getIdercd() != null && serv.getIdercd().trim().length()>0){
						TdercdExt tt = new TdercdExt(serv.getIdercd());
						serv.setIdercdDto(tt);
						loadables.add(tt);
					}
					((OnlineDatabase)db).load(loadables);
					// The idcont read must come after the batch load, because its id is taken from
					// the idcbop DTO that load has just filled.
					if(serv.getIdcbopDto() != null && serv.getIdcbopDto().getIdcont() != null && serv.getIdcbopDto().getIdcont().trim().length()>0){
						TdcontExt cont = TdcontExt.read(db, serv.getIdcbopDto().getIdcont());
						serv.getIdcbopDto().setIdcontDto(cont);
					}
				}
				
				// Online, an ideqbc DTO already on the record is kept; the offline branch below
				// always replaces it.
				if(serv.getIdeqbcDto() == null){
					serv.setIdeqbcDto(TdeqbcExt.findFirstForService(serv.getIdserv()));
					// The idtmov DTO is read only when the found ideqbc entry has a non-blank
					// idtmov.
					if(serv.getIdeqbcDto() != null && serv.getIdeqbcDto().getIdtmov() != null && serv.getIdeqbcDto().getIdtmov().trim().length()>0){
						serv.getIdeqbcDto().setIdtmovDto(TstmovExt.read(db, serv.getIdeqbcDto().getIdtmov()));
					}
				}
				
				// idcaus is read on its own rather than batched, in both modes, and whatever
				// loadRelated is.
				if(serv.getIdcaus() != null && serv.getIdcaus().trim().length()>0){
					TdcausExt caus = TdcausExt.read(db, serv.getIdcaus());
					serv.setIdcausDto(caus);
				}
			}else{			
				// Offline, each reference costs one read through the open handle, in the order
				// listed.
				if(serv.getIdcomp() != null && serv.getIdcomp().trim().length()>0){
					TdcompExt tt = TdcompExt.read(db, serv.getIdcomp());
					serv.setIdcompDto(tt);
				}
				if(serv.getIdcsan() != null && serv.getIdcsan().trim().length()>0){
					TdcsanExt tt = TdcsanExt.read(db, serv.getIdcsan());
					serv.setIdcsanDto(tt);
				}
				if(serv.getIdsapr() != null && serv.getIdsapr().trim().length()>0){
					TssaprExt tt = TssaprExt.read(db, serv.getIdsapr());
					serv.setIdsaprDto(tt);
				}
				if(serv.getIdsast() != null && serv.getIdsast().trim().length()>0){
					TssastExt tt = TssastExt.read(db, serv.getIdsast());
					serv.setIdsastDto(tt);
				}
				if(serv.getIdmngr() != null && serv.getIdmngr().trim().length()>0){
					TdmngrExt tt = TdmngrExt.readIdmngrDto(db, serv.getIdmngr());
					serv.setIdmngrDto(tt);
				}
				if(serv.getIdcbop() != null && serv.getIdcbop().trim().length()>0){
					TdcbopExt tt = TdcbopExt.read(db, serv.getIdcbop());
					serv.setIdcbopDto(tt);
					// Here the idcont read follows its parent right away, since its id sits on the
					// idcbop DTO that was just read.
					if(serv.getIdcbopDto() != null && serv.getIdcbopDto().getIdcont() != null && serv.getIdcbopDto().getIdcont().trim().length()>0){
						TdcontExt cont = TdcontExt.read(db, serv.getIdcbopDto().getIdcont());
						serv.getIdcbopDto().setIdcontDto(cont);
					}
				}
				if(serv.getIdsrrn() != null && serv.getIdsrrn().trim().length()>0){
					TdsrrnExt tt = TdsrrnExt.read(db, serv.getIdsrrn());
					serv.setIdsrrnDto(tt);
				}
				if(serv.getIdcurr() != null && serv.getIdcurr().trim().length()>0){
					TdcurrExt tt = TdcurrExt.read(db, serv.getIdcurr());
					serv.setIdcurrDto(tt);
				}
				if(serv.getIdcsct() != null && serv.getIdcsct().trim().length()>0){
					TdcsctExt tt = TdcsctExt.read(db, serv.getIdcsct());
					serv.setIdcsctDto(tt);
				}
				if(serv.getIdlosu() != null && serv.getIdlosu().trim().length()>0){
					TdlosuExt tt = TdlosuExt.read(db, serv.getIdlosu());
					serv.setIdlosuDto(tt);
				}
				if(serv.getIdlopl() != null && serv.getIdlopl().trim().length()>0){
					TdloplExt tt = TdloplExt.read(db, serv.getIdlopl());
					serv.setIdloplDto(tt);
				}
				if(serv.getIdrsfl() != null && serv.getIdrsfl().trim().length()>0){
					TdrsflExt tt = TdrsflExt.read(db, serv.getIdrsfl());
					serv.setIdrsflDto(tt);
				}
				if(serv.getIdreas() != null && serv.getIdreas().trim().length()>0){
					TdreasExt tt = TdreasExt.read(db, serv.getIdreas());
					serv.setIdreasDto(tt);
				}
				if(serv.getIdsolu() != null && serv.getIdsolu().trim().length()>0){
					TdsoluExt tt = TdsoluExt.read(db, serv.getIdsolu());
					serv.setIdsoluDto(tt);
				}
				if(serv.getIdrequ() != null && serv.getIdrequ().trim().length()>0){
					TdmngrExt tt = TdmngrExt.readIdmngrDto(db, serv.getIdrequ());
					serv.setIdrequDto(tt);
				}
				if(serv.getIdercd() != null && serv.getIdercd().trim().length()>0){
					TdercdExt tt = TdercdExt.read(db, serv.getIdercd());
					serv.setIdercdDto(tt);
				}
				
				// Always overwrites ideqbcDto, even when a passed-in record already had one;
				// whatever findFirstForService returns is stored.
				serv.setIdeqbcDto(TdeqbcExt.findFirstForService(serv.getIdserv()));
				if(serv.getIdeqbcDto() != null && serv.getIdeqbcDto().getIdtmov() != null && serv.getIdeqbcDto().getIdtmov().trim().length()>0){
					serv.getIdeqbcDto().setIdtmovDto(TstmovExt.read(db, serv.getIdeqbcDto().getIdtmov()));
				}
				
				if(serv.getIdcaus() != null && serv.getIdcaus().trim().length()>0){
					TdcausExt caus = TdcausExt.read(db, serv.getIdcaus());
					serv.setIdcausDto(caus);
				}
			}
			
			return serv;
		} catch (Exception e1) {
			BRMobileBase.showErrorAndExit(e1);
			return serv;
		} finally {
			try {
				// The finally block closes the handle on both the normal return and the error
				// return.
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	/**
	 * Same contract as getDetailData, but a missing record comes from one TdservExt.readAllAtOnce
	 * call. A passed-in record is returned untouched, with no related lookups.
	 */
	public static TdservExt getDetailDataAllAtOnce(String idserv, boolean loadRelated, TdservExt exsist){
		if(idserv == null)
			return null;
		
		TdservExt serv = exsist != null ? exsist : null;
		if(serv == null){
			try {
				// If this read throws, serv stays null, so null is returned once showErrorAndExit
				// returns.
				serv = TdservExt.readAllAtOnce(idserv);
			} catch (Exception e1) {
				BRMobileBase.showErrorAndExit(e1);
			}
		}
		
		return serv;
	}
	
	/**
	 * There is no try block. Because the method declares no exceptions, only unchecked ones can
	 * escape the reader, and they reach the caller.
	 */
	public static TdservExt getFinishServiceData(String idserv){
		if(idserv == null)
			return null;
		
		return (TdservExt.readAllAtOnceForFinishService(idserv));
	}

	@Override
	public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
		Vector<Hashtable<String,String>> data = new Vector<Hashtable<String,String>>();
		CustomCursor c = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			String query = doSubstitution(parentId, searchString, filterString);
			c = new CustomCursor(db.executeQuery(query));
			while (c.next()) {
				Hashtable<String,String> ht = new Hashtable<String,String>();
				// Hashtable rejects null values, so a row with a null IDSERV throws here and ends
				// the whole listing through the outer catch.
				ht.put("Id", c.getString("IDSERV"));
				ht.put("line1", concatColumnVals(c, getFirstLine()));
				ht.put("line2", "");
				ht.put("line3", concatColumnVals(c, getSecondLine()));
				ht.put("line4", concatColumnVals(c, getThirdLine()));
				// As in the other lists, line2 stays empty and every row carries the same icon
				// name.
				ht.put("icon", "img24_001.png");
				// IDPLAN is optional. A query without that column, or a null value that Hashtable
				// refuses, is swallowed here, so the row is still listed, just without the key.
				try {
					ht.put("IDPLAN", c.getString("IDPLAN"));
				} catch (Exception e) {}
				addColorData(ht, c);
				data.add(ht);
			}
		} catch (Exception e1) {
			BRMobileBase.showErrorAndExit(e1);
		} finally {
			try {
				// The cursor closes before the database handle it was read from.
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return data;
	}
	
}
