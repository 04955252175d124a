package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcactExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.ClosedActEditorCheckBox;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.CurrencyEditorField;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.PercentEditorTextField;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.model.ActivityData;

public class WorksheetEditor extends AbstractEditor implements IValueChangeListener
{
		
	/**
	 * formular pre okno s fs
	 */
	private static String FORM_NAME = "FMSWRK";
	
	private ClosedActEditorCheckBox closed;

	private CompanyMultiSelectField company;

	private FilteredMultiSelectField contact;

	private MultiSelectField currency;

	private EditorTextField currencyValue;

	private EditorTextField fndwnt;

	/**
	 * field na zadanie prerusenia
	 */
	protected EditorTextField interruption;

	private MultiSelectField mngr;

	/**
	 * poznamka k praci
	 */
	protected EditorTextArea note;

	private PercentEditorTextField percentage;

	/**
	 * od - field na datum a cas
	 */
	protected EditorDateField routeBackFrom;
	
	/**
	 * do - field na datum a cas
	 */
	protected EditorDateField routeBackTo;
	
	/**
	 * od - field na datum a cas
	 */
	protected EditorDateField routeFrom;
	
	/**
	 * poc.km - field
	 */
	protected EditorTextField routeKm;
	
	/**
	 * cena za jednotku materialu alebo prace v cudz.mene
	 */
	protected EditorTextField routeKmPrice;
	
	/**
	 * cena za jednotku materialu alebo prace v domacej mene
	 */
	protected EditorTextField routeKmPriceD;
	
	/**
	 * suma za materialy alebo prace v cudz.mene
	 */
	protected EditorTextField routeKmTotalPrice;
	
	/**
	 * suma za materialy alebo prace v domacej mene
	 */
	protected EditorTextField routeKmTotalPriceD;
	
	/**
	 * cena za jednotku materialu alebo prace v cudz.mene
	 */
	protected EditorTextField routePrice;
	
	/**
	 * cena za jednotku materialu alebo prace v domacej mene
	 */
	protected EditorTextField routePriceD;
	
	/**
	 * poc.hod. - field
	 */
	protected EditorTextField routeTime;
	
	/**
	 * do - field
	 */
	protected EditorDateField routeTo;
	
	/**
	 * suma za materialy alebo prace v cudz.mene
	 */
	protected EditorTextField routeTotalPrice;
	
	/**
	 * suma za materialy alebo prace v domacej mene
	 */
	protected EditorTextField routeTotalPriceD;
	
	private CompanyMultiSelectField supplier;
	
	/**
	 * od - field na datum a cas
	 */
	protected EditorDateField workFrom;
	
	/**
	 * cena za jednotku materialu alebo prace v cudz.mene
	 */
	protected EditorTextField workPrice;
	
	/**
	 * cena za jednotku v domacej mene
	 */
	protected EditorTextField workPriceD;
	
	/**
	 * pocet hod. v hod - field
	 */
	protected EditorTextField workTime;
	
	/**
	 * do - field na datum a cas
	 */
	protected EditorDateField workTo;
	
	/**
	 * suma za materialy alebo prace v cudz.mene
	 */
	protected EditorTextField workTotalPrice;
	
	/**
	 * suma za materialy alebo prace v domacej mene
	 */
	protected EditorTextField workTotalPriceD;

	/**
	 * priznak ze ide o nove zadanie v okne
	 */
	private boolean isNew = false;
	
	/**
	 * priznak, ze je zadanie z fs
	 */
	protected boolean isForService = false;
  
	/**
	 * fs z ktorej sa editor aktivuje ak je from zadania z fs
	 */
	protected TdservExt parentService = null;
	
	/**
	 * constructor
	 * @param formId identifikator formulara
	 * @param formTitle nadpis dialogoveho okna
	 * @param formDef definicia formulara
	 * @param parent formular v ktorom sa celkovy editor vola
	 * @param previousForm formular do ktoreho sa vraciame po zatvoreni 
	 */
	public WorksheetEditor(final String formId, final String formTitle, final TsviewExt formDef, final Form parent, final Form previousForm)
	{
		this(formId, formTitle, formDef, parent, previousForm, null);

	}
	/**
	 * constructor
	 * @param formId identifikator formulara
	 * @param formTitle nadpis dialogoveho okna
	 * @param formDef definicia formulara
	 * @param parent formular v ktorom sa celkovy editor vola
	 * @param previousForm formular do ktoreho sa vraciame po zatvoreni 
	 */
	public WorksheetEditor(final String formId, final String formTitle, final TsviewExt formDef, final Form parent, final Form previousForm, final String formKey)
	{
		this(formId, formTitle, formDef, parent, previousForm, formKey, FORM_NAME);

	}
	
	/**
	 * constructor
	 * @param formId identifikator formulara
	 * @param formTitle nadpis dialogoveho okna
	 * @param formDef definicia formulara
	 * @param parent formular v ktorom sa celkovy editor vola
	 * @param previousForm formular do ktoreho sa vraciame po zatvoreni 
	 */
	public WorksheetEditor(final String formId, final String formTitle, final TsviewExt formDef, final Form parent, final Form previousForm, final String formKey, final String definedFormId)
	{
		super(formId, formTitle, formDef, parent, previousForm);
		isNew = false;
		isForService = false;
		parentService = null;
		
		setFormName(definedFormId);
		setLayout(new BorderLayout());
		
		// Edit mode applies only when an id is given and no form key. Every other combination
		// creates a new record.
		if (formId != null && formKey == null)
		{
		  setTdacts(getActivityData(formId));
		  setFormTitle(getTitleEdit());
		  isNew = false;
		  // A blank or whitespace-only service id counts as no service, so the worksheet is
		  // treated as belonging to an opportunity.
		  isForService = getTdacts().getIdserv() != null && !getTdacts().getIdserv().trim().equals("");
		  setDefaultDataForEdit();
		}
		else
		{
			setTdacts(new TdactsExt());
			getTdacts().setFbopen(true);			//default value
			getTdacts().setFbswrk(true);			//default value
			getTdacts().setIdactf("");
			// Must run before setDefaultDataForNew, which reads isForService and the parent
			// service or opportunity DTO set here.
			setParentData();
			
			setFormTitle(getTitleNew());
			setDefaultDataForNew();
			// Set after the defaults but before addFieldsForm, where adding a new activity type is
			// allowed only when isNew is false.
			isNew = true;
		}
		// Order matters here. The fields are built only after the DTO, isNew and isForService are
		// settled, because createValueEditor reads all three. The hidden domestic price fields are
		// created after the visible ones. setupRequiredFields runs last because it reads mngr and
		// supplier, which only exist once the fields are built.
		preloadData();
		addFieldsForm();
		addButtonsPane();
		addHiddenFields();
		setupRequiredFields();
	  
	}
	
	/**
	 * pocita hodnoty ceny za materialy alebo prace v cudz. mene z ceny v domacej mene vzhladom
	 * kurzu danej meny
	 */
	private void calculateUnitPrices()
	{
	  // Foreign unit price is the stored domestic rate divided by the exchange rate, rounded to
	  // three decimals. For example, rate 30 at exchange rate 1.2 gives 25.0. A zero or
	  // unparseable exchange rate counts as 1. The calculation starts from the DTO rates, not the
	  // hidden fields, and writes without listeners so newValue is not fired.
	  if (currencyValue == null)
	    return;
    double curr = toDouble(currencyValue.getValue());
    if (curr == 0)
      curr = 1;
	  if (workPrice != null)
	    workPrice.setTextNoListeners("" + round3(getTdacts().getFcdrt1().floatValue() / curr));
	  if (routeKmPrice != null)
	    routeKmPrice.setTextNoListeners("" + round3(getTdacts().getFcdrt2().floatValue() / curr));
    if (routePrice != null)
      routePrice.setTextNoListeners("" + round3(getTdacts().getFcdrt3().floatValue() / curr));
	 
	}

	/**
	 * pocita hodnoty ceny za materialy alebo prace v domacej mene 
	 */
	private void calculateUnitPricesD()
	{
	  // Domestic unit price is the foreign price times the exchange rate, for example 25 × 1.2 =
	  // 30.0. A missing field reads as 0, and a zero rate counts as 1. The target fields always
	  // exist after addHiddenFields.
	  double cenas0, cenas1, cenas2, currencyVal;
	  
    cenas0 = toDouble(workPrice); 
    cenas1 = toDouble(routePrice);
    cenas2 = toDouble(routeKmPrice);
    currencyVal = toDouble(currencyValue);
    if (currencyVal == 0)
      currencyVal = 1;
    cenas0 = round3(cenas0 * currencyVal);
    cenas1 = round3(cenas1 * currencyVal);
    cenas2 = round3(cenas2 * currencyVal);
    
    // cenas1 comes from routePrice and cenas2 from routeKmPrice, so each value goes to the hidden
    // field of the same kind.
    workPriceD.setTextNoListeners("" + cenas0);
    routeKmPriceD.setTextNoListeners("" + cenas2);
    routePriceD.setTextNoListeners("" + cenas1);
	}

	
	/**
	 * zaokruhluje hodnotu na dve desatinne miesta
	 * @param origValue
	 * @return zaokruhlena hodnota
	 */
	private static double round2(final double origValue)
	{
		// Math.round rounds halves toward positive infinity. Examples: 1.236 gives 1.24, and 1.234
		// gives 1.23.
		return Math.round(origValue * 100) / 100.0;
	}

	/**
	 * zaokruhluje hodnotu na tri desatinne miesta
	 * @param origValue
	 * @return zaokruhlena hodnota
	 */
	private static double round3(final double origValue)
	{
	  // Example: 0.12345 gives 0.123.
	  return Math.round(origValue * 1000) / 1000.0;
	}
	
	/**
	 * nastavi parent data ak je k dispozici
	 */
	private void setParentData()
	{
	  // Without a parent DTO, or with a parent of any other type, the activity stays unlinked and
	  // isForService keeps its value.
	  if (getView().getParentDto() != null)
	  {
	    if (getView().getParentDto() instanceof TdservExt)
	    {
	      isForService = true;
	      getTdacts().setIdserv(getView().getParentDto().getId());
	      getTdacts().setIdservDto((TdservExt) getView().getParentDto());
	      getTdacts().setIdcomp(((TdservExt)getView().getParentDto()).getIdcomp());
	      if (((TdservExt)getView().getParentDto()).getIdcbopDto() != null)
	        getTdacts().setIdcont(((TdservExt)getView().getParentDto()).getIdcbopDto().getIdcont());
	      getTdacts().setIdcurr(((TdservExt)getView().getParentDto()).getIdcurr());
	      getTdacts().setFccurr(((TdservExt)getView().getParentDto()).getFccurr());
	      if (((TdservExt)getView().getParentDto()).getIdplanDto() != null)
	        getTdacts().setIdplan(((TdservExt)getView().getParentDto()).getIdplanDto().getIdplan());
	    }
	    else if (getView().getParentDto() instanceof TdboppExt)
	    {
	      isForService = false;
	      getTdacts().setIdbopp(getView().getParentDto().getId());
	      getTdacts().setIdboppDto((TdboppExt) getView().getParentDto());
	      getTdacts().setIdcomp(((TdboppExt)getView().getParentDto()).getIdcomp());
	      if (((TdboppExt)getView().getParentDto()).getIdcbopDto() != null)
          getTdacts().setIdcont(((TdboppExt)getView().getParentDto()).getIdcbopDto().getIdcont());
	      getTdacts().setIdcurr(((TdboppExt)getView().getParentDto()).getIdcurr());
	      getTdacts().setFccurr(((TdboppExt)getView().getParentDto()).getFccurr());
	    }
	  }
	}
	
	/**
	 * konverzia textu na double so zachytenim vynimky
	 * @param text text na konverziu
	 * @return double
	 */
	protected static double toDouble(final String text)
	{
		double result = 0.0;
		try
		{
			// Null, blank and text Double.parseDouble rejects all give 0.0. A decimal comma is
			// read as a point, so "1,5" gives 1.5. Surrounding whitespace is accepted.
			if (text != null && !text.trim().equals(""))
				result = Double.parseDouble(text.replace(',', '.'));
		}
		catch (final Exception e)
		{ 
			//nastavi nulu ak neide o cislo
		}
		return result;
	} //end of toDouble(String)
	
	/**
	 * konverzia textoveho fieldu na double hodnotu
	 * @param field EditorTextField
	 * @return double hodnota
	 */
	protected static double toDouble(final EditorTextField field)
	{
	  // A field missing from the form definition counts as 0.
	  if (field == null)
	    return 0;
	  return toDouble(field.getValue());
	}

	/**
	 * konverzia Float na String
	 * @param val
	 * @return
	 */
	protected static String toString(final Float val)
	{
		// Returns null instead of the text "null".
		if (val == null)
			return null;
		else
			return "" + val;
	} //end of toString(Float)
	
	/**
	 * metoda prida panel s tlacidlami
	 */
	protected void addButtonsPane()
	{
		addComponent(BorderLayout.SOUTH, createButtonsPane());
	}
	
	/**
	 * metoda prida panel s fieldami
	 */
	protected void addFieldsForm()
	{
		addComponent(BorderLayout.CENTER, createFieldsForm(28, 2));
    
	} //end of addFieldsForm()
	
	
  /**
   * metoda prida skryte polozky formulara
   */
  protected void addHiddenFields()
  {
    //pridanie hidden fieldov - ceny v domacej mene
    
    addFormValue("FBSWRK", new EditorTextField("1", getDummyFormfield("FBSWRK")));
    workPriceD = new EditorTextField("" + getTdacts().getFcdrt1(), getDummyFormfield("FCDRT1"));
    routeKmPriceD = new EditorTextField("" + getTdacts().getFcdrt2(), getDummyFormfield("FCDRT2"));
    routePriceD = new EditorTextField("" + getTdacts().getFcdrt3(), getDummyFormfield("FCDRT3"));
    addFormValue("FCDRT1", workPriceD);
    addFormValue("FCDRT2", routeKmPriceD);
    addFormValue("FCDRT3", routePriceD);
    workTotalPriceD = new EditorTextField("" + getTdacts().getFcdcs1(), getDummyFormfield("FCDCS1"));
    routeKmTotalPriceD = new EditorTextField("" + getTdacts().getFcdcs2(), getDummyFormfield("FCDCS2"));
    routeTotalPriceD= new EditorTextField("" + getTdacts().getFcdcs6(), getDummyFormfield("FCDCS6"));
    addFormValue("FCDCS1", workTotalPriceD);
    addFormValue("FCDCS2", routeKmTotalPriceD);
    addFormValue("FCDCS6", routeTotalPriceD);
    // Added only for service worksheets, and only when getFormValues() does not already report
    // IDSERV, for example from a visible service field.
    if (isForService && !getFormValues().contains("IDSERV"))
      addFormValue("IDSERV", new EditorTextField("" + getTdacts().getIdserv(), getDummyFormfield("IDSERV")));

  } //end of addHiddenFields()
  
  /**
   * pripocita a zaokruhli cenu za cestu na dve desatinne miesta
   * @param source
   */
  protected void calculateRoute(final Object source) 
  {
    double hours = 0;
    // When a date field triggered the change, hours are the outbound span plus the return span,
    // each counted only when both of its fields exist. Any other source uses the typed hours.
    // Example: 8:00–9:30 plus 16:00–17:15 gives 2.75 h, and at 20 per hour the total is 55.0.
    if (source == routeBackFrom || source == routeBackTo || source == routeFrom || source == routeTo)
    {
      
      if (routeFrom != null && routeTo != null)
        hours = DateUtil.getHoursBetween(routeFrom.getValue(), routeTo.getValue());
      if (routeBackFrom != null && routeBackTo != null)
        hours += DateUtil.getHoursBetween(routeBackFrom.getValue(), routeBackTo.getValue());
      hours = round2(hours);
      
    }
    else 
    {
      if (routeTime != null)
        hours = round2(toDouble(routeTime.getValue()));
    }
    double cena = round2(hours * toDouble(routePrice));
    double cenaD = round2(hours * toDouble(routePriceD));
    // Hours are written back so the hour field matches the dates. routeTotalPriceD needs no check
    // because addHiddenFields always creates it.
    if (routeTime != null)
      routeTime.setTextNoListeners("" + hours);
    if (routeTotalPrice != null)
      routeTotalPrice.setTextNoListeners("" + cena);
    routeTotalPriceD.setTextNoListeners("" + cenaD);
  }

  /**
   * pripocita ceny za cestu na dve desatinne miesta
   */
  protected void calculateRouteKm()
  {
    double km;
    // Nothing is calculated without a km field. Foreign and domestic totals are computed
    // independently, each only when its own fields exist. Example: 120 km × 0.25 = 30.0.
    if (routeKm != null && routeKm.getValue() != null)
    {  
      km = toDouble(routeKm.getValue());
    
      if (routeKmPrice != null && routeKmPrice.getValue() != null && routeKmTotalPrice != null)
      {    
        double cena = round2(km * toDouble(routeKmPrice.getValue()));
        routeKmTotalPrice.setTextNoListeners("" + cena);
      }
    
      if (routeKmPriceD != null && routeKmPriceD.getValue() != null && routeKmTotalPriceD != null)
      {    
        double cenaD = round2(km * toDouble(routeKmPriceD.getValue()));
        routeKmTotalPriceD.setTextNoListeners("" + cenaD);
      }
    }
  }

  /**
   * pocita dlzku a cenu prace; pri zmene datumov alebo prerusenia sa dlzka
   * prepocita z datumov, inak sa berie zadany pocet hodin
   * @param source field, ktory zmenu vyvolal
   */
  protected void calculateWork(final Object source) 
  {
    double dlzka = 0.0;
    // The date branch needs both date fields. Example: 8:00–16:30 is 8.5 h; minus a 0.5 h
    // interruption that leaves 8.0, and at 25 per hour the total is 200.0.
    if ((source == workFrom || source == workTo || source == interruption) && workFrom != null && workTo != null)
    { //ak zadaz z, to, prerus a nie dlzku uvazku
      dlzka = round2(DateUtil.getHoursBetween(workFrom.getValue(), workTo.getValue()) 
                          - round2(toDouble(interruption)));
    }
    else 
      dlzka = round2(toDouble(workTime));
    double cena = round2(toDouble(workPrice) * dlzka);
    double cenaD = round2(toDouble(workPriceD) * dlzka);
    if (workTime != null)
      workTime.setTextNoListeners("" + dlzka);
    if (workTotalPrice != null)
      workTotalPrice.setTextNoListeners("" + cena);
    if (workTotalPriceD != null)
      workTotalPriceD.setTextNoListeners("" + cenaD);
  }
	
	/**
	 * metoda vytvori vhodny editacny objekt podla typu fieldu vo FORMFIELD
	 * prisposobt informacie o fielde do FormField a tato metoda vytvori field
	 * obsahujuci danu vstupnu cast formulara.
	 * @param field jeden field formFieldu treba podporit rozne typy widgetov
	 * @return Component ktory predstavuje vstup
	 */
	@Override
  protected Component createValueEditor(final FormField field)
  {
  	Component result = null;
  	String fieldKey = null;
  	// Each branch keeps a reference to any field the calculations use and sets fieldKey, the name
  	// the value is registered under at the end.
  	if (field.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_NAME))
  	{			
  		company = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), 
  							stringInArray(getTdacts().getIdcomp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, 
  							field, null);
  		result = company;
  		fieldKey = "IDCOMP";
  	}
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSANM)) //service
	{	
		
		final Hashtable<String, String> paramValues = new Hashtable<String, String>();
		paramValues.put(":IDCOMP", (getTdacts().getIdcomp() != null) ? "\"" + getTdacts().getIdcomp() + "\"" : "\"\"");
		result = new FilteredMultiSelectField(new LookupData("MIDSERV", null, paramValues), 
				stringInArray(getTdacts().getIdserv()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, 
				field, null, ":IDCOMP");
		//nastavi filter z company na service
		if (company != null)
			company.addValueChangeListener((IValueChangeListener) result);
		// The service field is editable only on a service worksheet, and the opportunity field
		// below only on other worksheets.
		fieldKey = "IDSERV";
		((MultiSelectField) result).setEnabled(isForService);
		
	}
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.OPORTUNITY))	//opps
	{	
		final Hashtable<String, String> paramValues = new Hashtable<String, String>();
		paramValues.put(":IDCOMP", (getTdacts().getIdcomp() != null) ? "\"" + getTdacts().getIdcomp() + "\"" : "\"\"");
		result = new FilteredMultiSelectField(new LookupData("MIDBOPP", null, paramValues), 
				stringInArray(getTdacts().getIdbopp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, 
				field, null, ":IDCOMP");
		//nastavi filter z company na opps
		if (company != null)
			company.addValueChangeListener((IValueChangeListener) result);
		fieldKey = "IDBOPP";
    ((MultiSelectField) result).setEnabled(!isForService);
	}
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.CURRENCY))
	{			
	  currency = new MultiSelectField(new LookupData("MIDCURR", null), 
                stringInArray(getTdacts().getIdcurr()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, 
                field, new TdcurrExt());
    result = currency;
    fieldKey = "IDCURR";
    
	}
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.CURRENCY_VALUE)) 
  {     
    String value = ""; 
    if (getTdacts().getFccurr() != null)
      value = getTdacts().getFccurr() + "";
    currencyValue = new CurrencyEditorField(value, field);
    result = currencyValue;
    ((EditorTextField)result).setConstraint(TextField.DECIMAL);
    // The currency field must come before the exchange-rate field for currency changes to reach
    // the rate field.
    if (currency != null)
      currency.addValueChangeListener((IValueChangeListener) result);
    currencyValue.addValueChangeListener(this);
    fieldKey = field.getFieldName();

  } //end of smena meny
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSMNGR)) //  editor na manazera		 
	{
		result = new MultiSelectField(new LookupData("MIDMNGR3", null), stringInArray(getTdacts().getIdmngr()), field.isAddible(), 
		                MultiSelectField.SINGLE_SELECTION, field, null);
  	setMngr((MultiSelectField) result);
  	fieldKey = "IDMNGR";
  	getMngr().addValueChangeListener(this);
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSTACT2)) //  typ aktivity		 
  {
     
    final Hashtable<String, String> paramValues = new Hashtable<String, String>();
    // Registered under IDTACT and returned early, so it skips the shared registration at the end.
    MultiSelectField msField = new MultiSelectField(new LookupData("MIDTACT", null, paramValues), 
        stringInArray(getTdacts().getIdtact()), field.isAddible() && !isNew, MultiSelectField.SINGLE_SELECTION, 
        field, null);
    result = msField;
    
    addFormValue("IDTACT", msField);
    return result;
  } 
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.VSNACT))
	{	
		result = new EditorTextField(Utility.toEmpty(getTdacts().getFsnact()), field);
		fieldKey = "FSNACT";
	}
	else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FTDRTF))
  { 
	  result = new EditorDateField(getTdacts().getFtdrtf(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    routeFrom = (EditorDateField) result;
    routeFrom.addValueChangeListener(this);

  } //end of routefrom
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FTDRTT))  
  {
    result = new EditorDateField(getTdacts().getFtdrtt(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    routeTo = (EditorDateField) result;
    routeTo.addValueChangeListener(this);
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_FROM)) 
  {
    result = new EditorDateField(getTdacts().getFddatf(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    workFrom = (EditorDateField) result;
    workFrom.addValueChangeListener(this);
  } //end of date from
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_TO)) 
  {         
    result = new EditorDateField(getTdacts().getFddatt(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    workTo = (EditorDateField) result;
    workTo.addValueChangeListener(this);
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNSMBR))  
  {			
    result = new EditorTextField(toString(getTdacts().getFnsmbr()), field);
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    interruption = (EditorTextField) result;
    interruption.addValueChangeListener(this);
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNSMHR))  
  {
    result = new EditorTextField(toString(getTdacts().getFnsmhr()), field);   
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    workTime = (EditorTextField) result;
    workTime.addValueChangeListener(this);
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFRT1))  
  {
    result = new EditorTextField(toString(getTdacts().getFcfrt1()), field);    
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    workPrice = (EditorTextField) result;
    workPrice.addValueChangeListener(this);
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFCS1))  
  {
    result = new EditorTextField(toString(getTdacts().getFcfcs1()), field);
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    workTotalPrice = (EditorTextField) result;
  } 
  else if (field.getFieldName().equalsIgnoreCase("FNDWNT")) 
  {
    // Always starts at "0" and is not read from the DTO.
    result = new EditorTextField("0", field);
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    fieldKey = field.getFieldName();
    fndwnt = (EditorTextField) result;
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FTDRFF))
  {       
    result = new EditorDateField(getTdacts().getFtdrff(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    routeBackFrom = (EditorDateField) result;
    routeBackFrom.addValueChangeListener(this);
  } //end of toto cesta z
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FTDRFT)) 
  {
    result = new EditorDateField(getTdacts().getFtdrft(), field, EditorDateField.WITH_TIME_PART);
    fieldKey = field.getFieldName();
    routeBackTo = (EditorDateField) result;
    routeBackTo.addValueChangeListener(this);
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNSMKM))  
  {
    result = new EditorTextField(toString(getTdacts().getFnsmkm()), field);
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    routeKm = (EditorTextField) result;
    routeKm.addValueChangeListener(this);
  } //end of kilometry
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFRT2))  
  {
    result = new EditorTextField(toString(getTdacts().getFcfrt2()), field);     
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    routeKmPrice = (EditorTextField) result;
    routeKmPrice.addValueChangeListener(this);
  }//end of cena za km
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFCS2))  
  {
    result = new EditorTextField(toString(getTdacts().getFcfcs2()), field);    
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    routeKmTotalPrice = (EditorTextField) result;
  } //end of cena za km celkom
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNSMDR))  
  {
    result = new EditorTextField(toString(getTdacts().getFnsmdr()), field);    
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    routeTime = (EditorTextField) result;
    routeTime.addValueChangeListener(this);
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFRT3))  
  {
    result = new EditorTextField(toString(getTdacts().getFcfrt3()), field);    
    fieldKey = field.getFieldName();
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    routePrice = (EditorTextField) result;
    routePrice.addValueChangeListener(this);
  }//end of cesta za hodinu
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCFCS6))  
  { 
    result = new EditorTextField(toString(getTdacts().getFcfcs6()), field);
    ((TextField) result).setConstraint(TextArea.DECIMAL);
    
    fieldKey = field.getFieldName();
    routeTotalPrice = (EditorTextField) result;    
  } //end of celkom prace a cesty
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_OPEN)) 
  { 
    // The checkbox shows closed, the inverse of the DTO's open flag.
    result = new ClosedActEditorCheckBox(!getTdacts().isFbopen(), field);
    closed = (ClosedActEditorCheckBox) result; 
    fieldKey = field.getFieldName();
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_PERCENTAGE)) 
  {
    String percValue = "";
    if (getTdacts().getFnperc() != null)
      percValue = getTdacts().getFnperc() + "";
    result = new PercentEditorTextField(percValue, field);
    percentage = (PercentEditorTextField)result;
    percentage.setConstraint(TextArea.NUMERIC);
    // Links percentage and the closed flag in both directions. closed is dereferenced here, so
    // ACTIVITY_OPEN must come before ACTIVITY_PERCENTAGE in the form definition.
    percentage.addValueChangeListener(closed);
    closed.addValueChangeListener(percentage);
    fieldKey = field.getFieldName();
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSCACT))
  {
    result = new MultiSelectField(new LookupData("MIDCACT", null), 
           stringInArray(getTdacts().getIdcact()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, 
           field, new TdcactExt());
    fieldKey = "IDCACT";
  } 
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.DESCRIPTION)) 
  { 
    String value = "";
    if (getTdacts().getFmdesc() != null)
      value = getTdacts().getFmdesc();
    result = new EditorTextArea(value, field);
    note = (EditorTextArea)result;
    ((EditorTextArea)result).setGrowByContent(true);
    fieldKey = field.getFieldName();
  }
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.VSSUPP))  //pridanie s kym uskutocnuje pracu
  {           
    supplier = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), 
        new String[] { getTdacts().getIdcomp() }, 
        false, 
        MultiSelectField.SINGLE_SELECTION, field, null);
    // Registered under IDCOMP and returned early. The contact field below does the same under
    // IDCONT.
    addFormValue("IDCOMP", supplier);
    supplier.addValueChangeListener(this);
    result = supplier;
    return result;
  }        
  else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSCBOP))  
  { 
    final Hashtable<String, String> paramValues = new Hashtable<String, String>();
    paramValues.put(":IDCOMP", "\"" + getTdacts().getIdcomp() + "\"");
    contact = new FilteredMultiSelectField(new LookupData("MIDCONT", null, paramValues),
        new String[] { getTdacts().getIdcont() }, 
        false, 
        MultiSelectField.SINGLE_SELECTION, field, null, ":IDCOMP");
    // The supplier field must come before the contact field for supplier changes to filter
    // contacts.
    if (supplier != null)
      supplier.addValueChangeListener(contact);
    addFormValue("IDCONT", contact);
    result = contact;
    return result;
  }        
  else /* ide o nepodporovany field */
  {  
    // Unknown fields get a placeholder that is never registered as a form value.
    return new EditorTextField("Unimplemented", field);
  }
    
  addFormValue(fieldKey, (IEditorField) result); //hlada a postupne ukladaj iba polozky formularu
  
  return result;
}

	/**
	 * metoda vrati objekt aktivity ktory je potrebny pre editor
	 * @param primaryKey primarny klúč záznamu
	 * @return objekt aktivity
	 */
  protected TdactsExt getActivityData(final String primaryKey)
  {
    return ActivityData.getDetailData(primaryKey);
  }
  /**
   * metoda vrati field label
   */
  @Override
  protected FieldLabel getFieldLabel()
  {
  	return super.getFieldLabel();
  } //end getFieldLabel()

 
  public MultiSelectField getMngr() 
  {
    return mngr;
  }

  /**
   * konvertuje dto na dto akcnej tabulky
   * @return
   */
  protected TdactsExt getTdacts()
  {
    return (TdactsExt) getDto();
  }
  
  
  /**
   * po ulozeni sa vzdy obnovi view
   * @return true
   */
  @Override
  protected boolean needsRefresAfterSave()
  {
    return true;
  }
  
  /**
   * po ulozeni sa vzdy obnovi zoznam
   * @return true
   */
  @Override
  protected boolean needsRefreshListAfterSave()
  {
    return true;
  }
  
  /**
   * reakcia na zmenu hodnoty fieldu - upravi nadvazne datumy a prepocita ceny
   * @param value nova hodnota
   * @param source field, ktory zmenu vyvolal
   */
  @Override
  public void newValue(final Object value, final Object source)
  {
    
    // Each date pair is kept in order by moving the other end. setValueNoListeners keeps newValue
    // from re-entering, so the recalculations below are called explicitly.
    if (source == routeFrom && routeTo != null && routeFrom.getValue() != null 
                    && (routeTo.getValue() == null || routeTo.getValue().getTime() < routeFrom.getValue().getTime()))
      routeTo.setValueNoListeners(routeFrom.getValue(), true);
    // routeFrom is used here without a null check, so a route-to field needs a route-from field.
    // The return pair and the work pair below rely on the same rule.
    if (source == routeTo)
    {
      if (routeTo.getValue() != null && (routeFrom.getValue() == null 
                || routeFrom.getValue().getTime() > routeTo.getValue().getTime()))
        routeFrom.setValueNoListeners(routeTo.getValue(), true);
      // Arrival fills both work dates when they are still empty, so work starts when the trip
      // ends. Passing workFrom makes calculateWork take the date branch.
      if (routeTo.getValue() != null && workFrom != null && workFrom.getValue() == null 
          && workTo != null && workTo.getValue() == null)
      { //z - cesta do sa nastavi pre zadani z aj do
        workFrom.setValueNoListeners(routeTo.getValue(), true);
        workTo.setValueNoListeners(routeTo.getValue(), true);
        calculateWork(workFrom);
      }
    }
    if (source == routeBackFrom && routeBackFrom.getValue() != null && (routeBackTo.getValue() == null 
                    || routeBackTo.getValue().getTime() < routeBackFrom.getValue().getTime()))
      routeBackTo.setValueNoListeners(routeBackFrom.getValue(), true);
    if (source == routeBackTo && routeBackTo.getValue() != null && (routeBackFrom.getValue() == null 
                    || routeBackFrom.getValue().getTime() > routeBackTo.getValue().getTime()))
      routeBackFrom.setValueNoListeners(routeBackTo.getValue(), true);
    if (source == workFrom && workTo != null && workFrom.getValue() != null && (workTo.getValue() == null 
                    || workTo.getValue().getTime() < workFrom.getValue().getTime()))
      workTo.setValueNoListeners(workFrom.getValue(), true);
    if (source == workTo)
    {
      if (workTo.getValue() != null && (workFrom.getValue() == null 
                || workFrom.getValue().getTime() > workTo.getValue().getTime()))
        workFrom.setValueNoListeners(workTo.getValue(), true);
      // A return trip is proposed only when both outbound dates are set and both return dates are
      // empty.
      if (routeFrom != null && routeFrom.getValue() != null && routeTo != null && routeTo.getValue() != null 
          && workTo.getValue() != null && routeBackFrom != null && routeBackFrom.getValue() == null
          && routeBackTo != null && routeBackTo.getValue() == null)
      { //cesta spat sa nastavi od konca prace s dlzkou cesty tam
        routeBackFrom.setValueNoListeners(workTo.getValue(), true);
        // The return trip lasts as long as the outbound one. Example: outbound 7:00–8:30 and work
        // ending 15:00 give a return of 15:00–16:30. A negative span is clamped to zero.
        long rozdiel = ((routeTo.getValue() != null)?routeTo.getValue().getTime():0) 
                        - ((routeFrom.getValue() != null)?routeFrom.getValue().getTime():0);
        if (rozdiel < 0) rozdiel = 0;
        routeBackTo.setValueNoListeners(new Date(workTo.getValue().getTime() + rozdiel), true);
        // Passing routeBackTo makes calculateRoute sum both trips from their dates.
        calculateRoute(routeBackTo);
      }
    }
    // Domestic unit prices are refreshed before the totals below, because the totals read them.
    if (source == routePrice || source == routeKmPrice || source == workPrice)
      calculateUnitPricesD();
    if (source == routeFrom || source == routeTo || source == routeBackFrom || source == routeBackTo 
                    || source == routePrice || source == routeTime)
      calculateRoute(source);
    if (source == routeKm || source == routeKmPrice)
      calculateRouteKm();
    if (source == workFrom || source == workTo || source == interruption || source == workPrice || source == workTime)
      calculateWork(source);
    // On a rate change, foreign prices are rebuilt from the domestic rates first, then domestic
    // prices from the rounded foreign prices, then all totals. currencyValue is not a date source,
    // so work and route hours come from the typed hour fields.
    if (source == currencyValue)
    {
      calculateUnitPrices();
      calculateUnitPricesD();
      calculateWork(source);
      calculateRouteKm();
      calculateRoute(source);
    }
    
    // Manager and supplier exclude each other. Picking a manager clears supplier and contact,
    // makes the manager required and drops the requirement on the supplier. supplier and contact
    // are dereferenced, so both must exist whenever the manager field exists.
    if (source == mngr){
    	supplier.setSelectedItemsNoListeners(new String[]{});
    	contact.setSelectedItemsNoListeners(new String[]{});
    	mngr.setRequired(true);
    	supplier.setRequired(false);
    }
    
    // Picking a supplier clears the manager and moves the required flag to the supplier. The
    // contact is left as it is.
    if (source == supplier){
    	mngr.setSelectedItemsNoListeners(new String[]{});
    	mngr.setRequired(false);
    	supplier.setRequired(true);
    }
  } //end of newValue()
  
  /**
   * po vlozeni aktualizuje fin data vo fs alebo v opportunity
   */
  @Override
	protected void postInsert()
  { 
    if (isForService)
    {
      // For a service worksheet, the service is read again by id, its financial data refreshed and
      // the note appended. The service is then modified with the current user's manager and "U".
      // Otherwise only the opportunity's financial data is refreshed.
      TdservExt service = TdservExt.read(getTdacts().getIdserv());
      getTdacts().setIdservDto(service);
      service.updateFinancialDataWorksheet();
      updateNoteInService();
      String idMngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
      TdservExt.modifyTdserv(service.getId(), service.getIdercd(), idMngr, 
          service.getIdeqbcDto() != null ? service.getIdeqbcDto().getId() : null, service.getIdsrrn(), "U");
    }
    else // ak je na opportunity
    {
      TdboppExt.updateFinDataAfterWorkSheet(getTdacts().getIdbopp());
    }
    
  }
  
  /**
   * po uprave aktualizuje fin data vo fs alebo v opportunity
   */
  @Override
	protected void postUpdate()
  { 
   
    
    if (isForService)
    {
      TdservExt.updateFinancialDataWorksheet(getTdacts().getIdserv());
      
      TdservExt parentService = TdservExt.read(getTdacts().getIdserv());
      String idMngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
      TdservExt.modifyTdserv(parentService.getId(), parentService.getIdercd(), 
          idMngr, parentService.getIdeqbcDto() != null ? parentService.getIdeqbcDto().getId() : null,
          parentService.getIdsrrn(), "U");
    }
    else // ak je na opportunity
    {
      TdboppExt.updateFinDataAfterWorkSheet(getTdacts().getIdbopp());
    }
    
  }
  
  /**
   * metoda pre vnorene odvodene triedy
   */
  protected void preloadData() 
  {
  }
  
  /**
   * metoda pre vnorene odvodene triedy
   */
  protected void setDefaultDataForEdit()
  {
    
  } //end of setDefaultDataForEdit()
  
  /**
   * nastavi predvolene hodnoty pre novy zaznam
   */
  protected void setDefaultDataForNew()
  {
    // New worksheets start closed at 100 %, with domestic rates from settings and the current
    // user's manager. This overrides the open flag set in the constructor.
    getTdacts().setFcdrt1(TsusetExt.getRateS1_SK());
    getTdacts().setFcdrt2(TsusetExt.getRateS2_SK());
    getTdacts().setFcdrt3(TsusetExt.getRateS3_SK());
    getTdacts().setFbopen(false);
    getTdacts().setFnperc((byte)100);
    getTdacts().setIdmngr(TdmngrExt.getMngrForUser(SessionData.getUserId()));
    getTdacts().setIdtact(isForService ? TsusetExt.getDefServActType() : TsusetExt.getDefBoppActType());
    // Reads the parent DTO that matches isForService, so it relies on setParentData having set it.
    getTdacts().setFsnact(Utility.toEmpty(isForService ? getTdacts().getIdservDto().getFssanm() : getTdacts().getIdboppDto().getFsnbop()));
  } //end of setDefaultDataForNew()

  public void setMngr(final MultiSelectField mngr) 
  {
    this.mngr = mngr;
  }
  
  /**
   * nastavi dto aktivity
   * @param tdactsExt activity dto
   */
  public void setTdacts(final TdactsExt tdactsExt)
  {
    setDto(tdactsExt);
  }
  
  /**
   * nastavi required vlastnost fieldov manazera a dodavatela
   */
  protected void setupRequiredFields()
  {
    // Exactly one of manager and supplier ends up required: the manager when it already has a
    // value, otherwise the supplier. For example, a record with no manager selected makes the
    // supplier required.
    boolean reqMngr = false;
    if (mngr != null && mngr.getValue() != null && !"".equals(mngr.getValue()))
      reqMngr = true;
    
    if (mngr != null)
      mngr.setRequired(reqMngr);
    if (supplier != null)
    	supplier.setRequired(!reqMngr);
  }
  
  /**
   * detail po novom zaznami ak nie je na fs
   * @return !isForService
   */
  @Override
  protected boolean showDetailAfterNew()
  {
    // No detail opens after a new service worksheet is saved.
    return !isForService;
  }

  /**
   * aktualizuju sa vsetky manazeri servicu po pridani noveho worksheetu do nej
   * @param mngrList list manazerov pre update servicu
   */
  protected void updateManagersInService(final String[] mngrList)
  {
    // Uses parentService when set, otherwise reads the service by id. Each manager gets the
    // replace statement, plus a tdmngr update in demo or local-database mode. An empty list
    // changes nothing.
    TdservExt serv = parentService;
    if (serv == null)
      serv = TdservExt.read(getTdacts().getIdserv());
    for (String element : mngrList)
    {
      DatabaseHelper.execute(TdmngrExt.getReplaceTssatn(element, serv.getIdserv()), getDto(), null, 
          false, null, false);
      if (BRMobileBase.isDemo() || BRMobileBase.isLocalDatabaseUsed()) //naplni aj tdmngr 
      {
        DatabaseHelper.execute(TdmngrExt.getUpdateManagerFromNewWorksheet(element, serv.getIdserv(), getTdacts().getIdacts()), 
            getDto(), null, false, null, false);
      }          
    }
  }
  
  /**
   * aktualizuje poznamku do fs ktora vznikne pri zadani prace
   */
  protected void updateNoteInService()
  {
    // Blank notes are skipped. The trimmed text is added under the user's name. On IOException the
    // app shows the error and exits.
    if (note != null && note.getText() != null && !note.getText().trim().equals(""))
    {
      Tduser user = null;    
      try
      {
        user = TduserExt.getTduser(SessionData.getUserLoginName());
      }
      catch (final IOException e)
      {
        BRMobileBase.showErrorAndExit(e);
      }
      ((TdservExt)getTdacts().getIdservDto()).addNote(note.getText().trim(), user.getFsunam());
    }    
  
  }
  
  @Override
  protected boolean validate()
  {
    // Date checks run only when the base validation passes.
    return super.validate() && validateDates();
  }
  
  /**
   * testuje poradie datumov od - do
   */
  protected boolean validateDates()
  {
    // For each pair, an end without a start marks the start invalid, and a start after the end
    // marks the end invalid. Equal times and a start without an end pass. The first bad pair ends
    // validation.
    EditorDateField invalidField = null;
    if (workFrom != null && workTo != null)
    {
      Date from = workFrom.getValue();
      Date to = workTo.getValue();
      if (from == null && to != null)
        invalidField = workFrom;
      if (from != null && to != null && from.getTime() > to.getTime())
        invalidField = workTo;
      if (invalidField != null)
      {
        invalidField.setInvalid();
        return false;
      }
      else
        workTo.setValid();
    }
    
    if (routeFrom != null && routeTo != null)
    {
      Date from = routeFrom.getValue();
      Date to = routeTo.getValue();
      if (from == null && to != null)
        invalidField = routeFrom;
      if (from != null && to != null && from.getTime() > to.getTime())
        invalidField = routeTo;
      if (invalidField != null)
      {
        invalidField.setInvalid();
        return false;
      }
      else
        routeTo.setValid();
    }
    
    if (routeBackFrom != null && routeBackTo != null)
    {
      Date from = routeBackFrom.getValue();
      Date to = routeBackTo.getValue();
      if (from == null && to != null)
        invalidField = routeBackFrom;
      if (from != null && to != null && from.getTime() > to.getTime())
        invalidField = routeBackTo;
      if (invalidField != null)
      {
        invalidField.setInvalid();
        return false;
      }
      else
        routeBackTo.setValid();
    }
    
    return true;
  }



}
