/*
 * Chooses the list data provider for a view from its idform code and passes list requests to it.
 * The constructor compares idform without regard to case and creates the matching provider.
 * getData then forwards its three arguments to that provider.
 */
package sk.quatatra.maintplan.model;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.CompanyData;
import sk.quatatra.businessreport.model.DocumentData;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.businessreport.model.IListDataFactory;
import sk.quatatra.businessreport.model.SubsidiaryData;

public class ListDataFactory implements IListDataFactory {

  /**
   * This field stays null only when an IDCBOP view has an fsform other than FMCOMP or FMCONT.
   */
  IData dataProvider;

  public ListDataFactory(TsviewExt vl) {

    if (vl.getIdform().equalsIgnoreCase("IDCOMP")) {
      this.dataProvider = new CompanyData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDCONT")) {
      this.dataProvider = new ContactData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDSUBS")) {
      this.dataProvider = new SubsidiaryData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDCBOP")) {
      // For IDCBOP the provider depends on fsform: FMCOMP gets contact data and FMCONT gets
      // company data, the reverse of the direct IDCOMP and IDCONT mapping above.
      if (vl.getFsform().equalsIgnoreCase("FMCOMP")) {
        this.dataProvider = new ContactData(vl);
      } else if (vl.getFsform().equalsIgnoreCase("FMCONT")) {
        this.dataProvider = new CompanyData(vl);
      } else return;
    } else if (vl.getIdform().equalsIgnoreCase("IDDOCU")) {
      this.dataProvider = new DocumentData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDEQBC")) {
      this.dataProvider = new EquipmentData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDSERV")) {
      this.dataProvider = new RequirementData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDSWRK")) {
      this.dataProvider = new WorksheetData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDSASP")) {
      this.dataProvider = new SparePartsData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDMNGR")) {
      this.dataProvider = new ManagerData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDINVH")) {
      this.dataProvider = new StocktakingData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDINVT")) {
      this.dataProvider = new StocktakingItemData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDDIAG")) {
      this.dataProvider = new DiagnosticLogData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDQLTY")) {
      this.dataProvider = new QualityData(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDSPAR")) {
      this.dataProvider = new SpareParts2Data(vl);
    } else if (vl.getIdform().equalsIgnoreCase("IDEQCM")) {
      this.dataProvider = new EquipmentComponentData(vl);
    } else {
      // Any idform not listed falls back to the generic AbstractDataProvider built from the same
      // view.
      this.dataProvider = new AbstractDataProvider(vl);
    }
  }

  @Override
  public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
    if (dataProvider != null) {
      return dataProvider.getData(parentId, searchString, filterString);
    }
    // Returns null rather than an empty vector when no provider was chosen, so callers must check
    // for null.
    return null;
  }
}
