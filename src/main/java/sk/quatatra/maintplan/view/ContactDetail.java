package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.Tdcont;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.Tdfocu;
import sk.quatatra.businessreport.data.dto.Tdmkgr;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.network.Geolocation;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.maintplan.model.ContactData;

public class ContactDetail extends AbstractDetail { 
	
	public static String ICON_NAME = "img_002.png";
	
	/**
	 * Konštruktor pre zobrazenie detailu kontaktu.
	 * @param id ID zázmanu
	 * @param parentId ID rodičovského záznamu
	 * @param detailView Pohľad pre detail kontaktu
	 * @param holderForm Holder pre detail kontaktu
	 */
	public ContactDetail(String id, String parentId, TsviewExt detailView, DetailForm holderForm) {
		
		super(id, parentId, detailView, holderForm);
						
		// The DTO must be set before anything else runs, because createCompanySubsDesc, the header
		// values and getBody all read it through getTdcont().
		setTdcont(ContactData.getDetailData(id));
		
		String companySubsDesc = createCompanySubsDesc();
		
		setDeleteRight(AccessRight.CONTACT_DELETE);
		setModifyRight(AccessRight.CONTACT_MODIFY);
				
		// Inicializácia layout manažéra
		setLayout(new BorderLayout());
		// The subtitle joins position and company. Trim removes the joining space when the
		// position is empty.
		addComponent(BorderLayout.NORTH, getHeader(createName(), (createPositionDesc() + " " + companySubsDesc).trim(), getFieldLabel().getOwner() + ": " + getManager1() + getManager2(), null, ICON_NAME));
		addComponent(BorderLayout.CENTER, getBody());
		addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));
	}
	
	/**
	 * Metóda pre získanie obchodného partnera, ktorému kontakt patrí.
	 * <p>Používaná je pri metódach:
	 * <ul> 
	 * 	<li> {@link #createCompanySubsDesc()}
	 * 	<li> {@link #getContactLinks()}
	 * </ul>
	 * @return Meno obchodného partnera
	 */
	private String createCompanyDesc() {
		
		return (getTdcont().getIdcompDto() != null && getTdcont().getIdcompDto().getFsncom() != null) ? getTdcont().getIdcompDto().getFsncom() : "";
	}
	
	/**
	 * Metóda pre získanie názvu obchodného partnera a jeho prevádzkarne, ktorému patrí kontakt.
	 * <p>Používaná je pri metóde: {@link #ContactDetail(String, String, TsviewExt, DetailForm)}.
	 * @return Názov obchodného partnera prevádzkarne
	 */
	private String createCompanySubsDesc() {
		
		// Gives "Company (Branch)". Trim removes the joining space when either part is empty.
		return (createCompanyDesc() + " " + createSubsidiaryDesc()).trim();
	}
	
	/**
	 * Metóda pre získanie celého mena kontaktnej osoby (vrátane akad. titulov). 
	 * <p>Používaná je pri metóde: {@link #ContactDetail(String, String, TsviewExt, DetailForm)}.
	 * @return Celé meno kontaktnej osoby
	 */
	private String createName() {		
		
		// Order is title before, surname, name, then title after. Missing parts become empty
		// strings, and only the outer spaces are trimmed.
		return 
			(((getTdcont().getIdtitbName() == null)?"":getTdcont().getIdtitbName()) + " " + 
    		((getTdcont().getFssurn() == null)?"":getTdcont().getFssurn()) + " " +    	    	
    		((getTdcont().getFsname() == null)?"":getTdcont().getFsname()) + " " +
    		((getTdcont().getIdtitaName() == null)?"":getTdcont().getIdtitaName())) 
    				.trim();
	}
	
	/**
	 * Metóda pre získanie popisu pozície.
	 * <p>Používaná je pri metóde: {@link #ContactDetail(String, String, TsviewExt, DetailForm)}.
	 * @return Popis pozície
	 */
	private String createPositionDesc() {
		
		return ((getTdcont().getIdposiDto() != null && getTdcont().getIdposiDto().getFsposi() != null) ? getTdcont().getIdposiDto().getFsposi() : "").trim();
	}
	
	/**
	 * Metóda pre získanie názvu pobočky.
	 * <p>Používaná je pri metóde: {@link #createCompanySubsDesc()}.
	 * @return Názov pobočky v zátvorkách
	 */
	private String createSubsidiaryDesc() {
		
		// Parentheses are added only when a branch name exists. Otherwise "" is returned, so no
		// empty "()" appears.
		return (getTdcont().getIdsubsDto() != null && getTdcont().getIdsubsDto().getFssubs() != null) ? "(" + getTdcont().getIdsubsDto().getFssubs() + ")" : "";
	}
	
	/**
	 * Metóda pre získanie adresy z DTO.
	 * @return Adresa kontaktu
	 */
	private String getAddress() {
	
		return ((TdcontExt) getDto()).getAddress(getTdcont().getId());
	}

	
	/**
	 * Metóda pre získanie kontajnera obsahujúceho komponenty detailu. 
	 * <br>Používaná je len pri metóde: {@link #ContactDetail(String, String, TsviewExt, DetailForm)}.
	 * @return Detail
	 */
	private Component getBody() {
		
		CustomContainer customContainer = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));

		customContainer.setScrollableY(true);

		customContainer.addComponent(getContactLinks());
		customContainer.addComponent(getMoreLessDetail());
		customContainer.addComponent(getRelatedLinks(customContainer));

		
		return customContainer;
	}
	
	/**
	 * Metóda pre získanie kontajneru obsahujúceho informácie o kontakte.
	 * <p>Používaná je len pri metóde: {@link #getBody()}.
	 * @return Kontajner s detailom vyplývajúcim z modelu
	 */
	private Component getContactLinks() {
		
		Container contactLinks = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		contactLinks.setUIID("MultiButton");
		
		// Five rows of label and value: company, address, mobile, phone and mail, added in that
		// order.
		Container linksContainer = new Container(new TableLayout(5, 2));
		
		Label companyNameLabel = new Label(getFieldLabel().getCompanyName() + ":");
		companyNameLabel.setUIID("TableValueLabel");
		linksContainer.addComponent(companyNameLabel);
		
		final String companyName = createCompanyDesc();
		
		Button companyNameButton = new Button(companyName);
		companyNameButton.setUIID("Link");
		
		// An empty name leaves the button without a listener. It is still added, so the
		// label-value pairs keep their table cells.
		if (companyName != null && companyName.trim().length() > 0) {
		
			companyNameButton.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent evt) {
					
					
					// The current form becomes the parent of the company detail. The contact id
					// and the contact's IDCOMP select the record.
					DetailForm detailForm = 
						new DetailForm (
								Display.getInstance().getCurrent(), 
								TsviewExt.getMobileViewByFormID("IDCOMP"), 
								getDto().getId(), 
								((TdcontExt) getDto()).getIdcomp());
					
					detailForm.show();
				}
			});
		}
		
		linksContainer.addComponent(companyNameButton);

		Label addressLabel = new Label(getFieldLabel().getAddress() + ":");
		addressLabel.setUIID("TableValueLabel");
		
		final String address = getAddress();
		
		Button addressButton = new Button(address);
		addressButton.setUIID("Link");
		
		if (address != null && address.trim().length() > 0) {
		
			addressButton.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent evt) {
										
					// ", " is replaced before single spaces so that a comma and its space become
					// one "+": "Main 5, 81101 Town" becomes "Main+5+81101+Town", not
					// "Main,+5,+81101+Town".
					Geolocation.showInMap(StringUtil.replaceAll(StringUtil.replaceAll(address, ", ", "+"), " ", "+"), false, (IAddress) getDto()); 
				}
			});
		}
		
		
		// The label must be added before the button so they land in the same row of the two-column
		// table.
		linksContainer.addComponent(addressLabel);
		linksContainer.addComponent(addressButton);

		Label mobileLabel = new Label(getFieldLabel().getMobile() + ":");
		mobileLabel.setUIID("TableValueLabel");
		
		Button mobileLink = 
			getDialSmsButton(
					(getTdcont().getFsmob0() != null) ? getTdcont().getFsmob0() : "",
					true, true);
		
		linksContainer.addComponent(mobileLabel);
		linksContainer.addComponent(mobileLink);
	
		Label phoneLabel = new Label(getFieldLabel().getPhone() + ":");
		phoneLabel.setUIID("TableValueLabel");
		
		Button phoneLink = 
			getDialSmsButton((getTdcont().getFstel0() != null) ? getTdcont().getFstel0() : "", false, true);
		
		linksContainer.addComponent(phoneLabel);
		linksContainer.addComponent(phoneLink);

	
		Label mailLabel = new Label(getFieldLabel().getMail() + ":");
		mailLabel.setUIID("TableValueLabel");
		
		Button mailLinkButton = 
			getMailButton((getTdcont().getFseml0() != null) ? getTdcont().getFseml0() : "");
			
		linksContainer.addComponent(mailLabel);
		linksContainer.addComponent(mailLinkButton);
		
		contactLinks.addComponent(linksContainer);

		return contactLinks;
	}
	
	/**
	 * Metóda pre získanie súkromnej adresy kontaktu s názvom mesta a krajiny.
	 * Ak je vyplnené aj pole Krajina, pripojí sa na koniec adresy za čiarku.<br>
	 * @return Súkromná adresa
	 */
	private String getPrivateAddress() {
	
		// The street already ends with ", ", so "Main 5" with "81101 Town" and country "SK" gives
		// "Main 5, 81101 Town, SK". The country is appended only when street or zip and city are
		// non-empty.
		String address = getPrivateStreet() + getPrivateZipCity();
		
		if (address.endsWith(", ")) {
			
			address = address.substring(0, address.length() - 2);
		}
		
		if (address != null && address.trim().length() > 0 
				&& getTdcont().getIdprcnName() != null && getTdcont().getIdprcnName().trim().length() > 0) {
			
			address += ", " + getTdcont().getIdprcnName();
		}
		
		return address;
	}

	
	/**
	 * Metóda pre získanie názvu ulice.
	 * @return Názov ulice s čiarkou
	 */
	private String getPrivateStreet() {
		
		return ((getTdcont().getFsprst() != null && getTdcont().getFsprst().trim().length() > 0) ? getTdcont().getFsprst() + ", " : "");
	}
	
	/**
	 * Metóda pre získanie PSČ s názvom mesta.  
	 * @return Sukromné PSČ a mesto
	 */
	private String getPrivateZipCity() {
	
		String zipCity = (getTdcont().getFsprzp() != null && getTdcont().getFsprzp().trim().length() > 0) ? getTdcont().getFsprzp() + " " : "";
		
		zipCity = (getTdcont().getIdprctName() != null && getTdcont().getIdprctName().trim().length() > 0) ? zipCity + getTdcont().getIdprctName() : zipCity;
		
		// Trim drops the trailing space left when a zip code is present but the city is missing.
		return zipCity.trim();
	}
	
	/**
	 * Metóda pre kontrolu možnosti zmazania kontaktu.<br>
	 * @param idcont DTO objekt vo forme interface {@link sk.quatatra.businessreport.data.IPersistence}
	 * @return <b>True</b> - ak možno záznam zmazať, inak <b>False</b>. 
	 */
	public static boolean isDelAllowed(IPersistence idcont) {
		
		boolean result;
		
		// With contact edit control switched off, every contact may be deleted, whoever owns it.
		if (!TsusetExt.isContactEditControl()) {
	
			result = true;
		}
		else {
			
			String userId = SessionData.getUserId();
			String idmngr = TdmngrExt.getMngrForUser(userId);
			// The record must be a Tdcont; any other IPersistence fails with ClassCastException.
			Tdcont contact = (Tdcont) idcont;
			
			String owner1 = contact.getIdmng0();
			String owner2 = contact.getIdmngr();
			result = false;
			
			// Ak má kontakt väzbu na iný záznam, nedá sa zmazať
			if (TdcontExt.hasRelation(idcont.getId())) {
			
				result = false;
			}
			else {
			
				// Manager ids are compared without regard to case against either owner. A user
				// with no manager record never matches here and can only qualify as the inserting
				// user.
				if ((idmngr != null && idmngr.equalsIgnoreCase(owner1)) 
						|| (idmngr != null && idmngr.equalsIgnoreCase(owner2))	) {
					
					result = true;	
				}
				else {
					
					//Ak je používateľ vložiteľom, môže kontakt zmazať
					if (userId.equalsIgnoreCase(contact.getIdinsu())) {
					
						result = true;
					}
				}
			}		
		}	
			
		return result;
	}
	
	/**
	 * Metóda pre kontrolu možnosti editovania kontaktu.<br>
	 * @param idcont DTO objekt vo forme interface {@link sk.quatatra.businessreport.data.IPersistence}
	 * @return <b>True</b> - ak možno záznam editovať, inak <b>False</b>. 
	 */
	public static boolean isModAllowed(IPersistence idcont) {
		
		boolean result;
		
		if (!TsusetExt.isContactEditControl()) {
	
			result = true;
		}
		else {
			
			String userId = SessionData.getUserId();
			String idmngr = TdmngrExt.getMngrForUser(userId);
			Tdcont contact = (Tdcont) idcont;
			
			String owner1 = contact.getIdmng0();
			String owner2 = contact.getIdmngr();
			// Null owners become "" so the equalsIgnoreCase calls below compare against strings.
			owner1 = (owner1 == null) ? "" : owner1;
			owner2 = (owner2 == null) ? "" : owner2;
			result = false;
			
			// Unlike isDelAllowed there is no relation check here, so owners and the inserting
			// user may edit a contact even when it has relations.
			if ((idmngr != null && idmngr.equalsIgnoreCase(owner1)) 
					|| (idmngr != null && idmngr.equalsIgnoreCase(owner2))	) {
								
				result = true;	
			}
			else {
				
				//Ak je používateľ vložiteľom, môže kontakt editovať
				if (userId.equalsIgnoreCase(contact.getIdinsu())) {
				
					result = true;
				}
			}	
		}
		
		return result;
	}
	
	/**
	 * Metóda pre zmazanie kontaktu.
	 * <p>Zmaže vzťah medzi obchodným partnerom a kontaktom a označí pohľad ako zmenený.</p>
	 */	
	@Override
	protected void delete() {
		
		String id, idcomp;
		
		// Shown on its own, the contact supplies its company id. Opened under a parent, the parent
		// record's id is used instead. Only the contact-company link passed to
		// TdcbopExt.deleteContact is removed.
		if (getView().getParentDto() == null) {
			
			id = getDto().getId();
			idcomp = ((TdcontExt) getDto()).getIdcomp();
		}
		else {
			
			id = getDto().getId();
			idcomp = getView().getParentDto().getId();
		}
		
		TdcbopExt.deleteContact(id, idcomp);
		
		// Marks the view as changed after the link is removed.
		getView().setChanged(true);
	}
	
	/**
	 * Metóda pre získanie mena prvého vlastníka kontaktu.
	 * @return Kompletné meno vlastníka
	 */
	public String getManager1() {
		
		TdmngrExt manager = getTdcont().getIdmngrDto();
		
		if (manager == null) {
			
			return "";
		}
		
		String name = (manager.getFsname() == null) ? "" : manager.getFsname();
		
		String surname = (manager.getFssurn() == null) ? "" : manager.getFssurn();
		
		// Surname comes first: surname "Smith" and name "John" give "Smith John". If both are
		// missing, "" is returned instead of a lone space.
		name = surname + " " + name;
		
		if (name.trim().length() > 0) {
			return name;
		}
		else {
			return "";
		}
	}
	
	/**
	 * Metóda pre získanie mena druhého vlastníka kontaktu.
	 * @return Kompletné meno druhého vlastníka v zátvorkách
	 */
	public String getManager2() {
	
		TdmngrExt manager = getTdcont().getIdmng0Dto();
		
		if (manager == null) {
			
			return "";
		}
		
		String name = (manager.getFsname() == null) ? "" : manager.getFsname();
		
		String surname = (manager.getFssurn() == null) ? "" : manager.getFssurn();
		
		name = surname + " " + name;
		
		if (name.trim().length() > 0) {
			
			// The leading space and parentheses let this be appended directly after getManager1 in
			// the header, as in "Owner: Smith John (Brown Ann)".
			return " (" + name + ")";
		} else {
		
			return "";
		}
	}
	
	/**
	 * Metóda pre získanie komponentu, ktorý sa zobrazí v komponente <b>Metóda:</b> {@link #getMoreLessDetail}.
	 * @return <b>Komponenta:</b> Container s detailom Kontaktu
	 */
	@Override
	protected Component getMoreDetails() {
		
		// One row is reserved per marketing group and per focus, plus 10. Six fixed rows and one
		// blank row for each empty list fit within the 10. With 2 groups and 3 focuses, 15 rows
		// are allocated and 11 used.
		Container table = new Container(new TableLayout(
				
				((getTdcont().getIdfocuDto() == null) ? 0 : getTdcont().getIdfocuDto().size())+10+((getTdcont().getIdmkgrDto() == null) ? 0 : getTdcont().getIdmkgrDto().size()), 2));

		table.setUIID("MultiButton");
	
		Label vipLabelLabel = new Label(getFieldLabel().getVip() + ":");
		vipLabelLabel.setUIID("TableValueLabel");
		
		
		String vipLabelValue = (getTdcont().getIdvip0Dto() != null && getTdcont().getIdvip0Dto().getFsvip0() != null) ? getTdcont().getIdvip0Dto().getFsvip0() : "";
		
		Label vipValueLabelValue = new Label(vipLabelValue);
	
		table.addComponent(vipLabelLabel);
		table.addComponent(vipValueLabelValue);

		Label mobile2Label = new Label(getFieldLabel().getMobile2() + ":");
		mobile2Label.setUIID("TableValueLabel");
		
		Button mobile2Button = 
			getDialSmsButton((getTdcont().getFsmob1() != null) ? getTdcont().getFsmob1() : "", true, true);
		
		table.addComponent(mobile2Label);
		table.addComponent(mobile2Button);
	
		Label mail2Label = new Label(getFieldLabel().getMail2() + ":");
		mail2Label.setUIID("TableValueLabel");
		
		Button mail2Button = 
			getMailButton((getTdcont().getFseml1() != null) ? getTdcont().getFseml1() : "");
		
		table.addComponent(mail2Label);
		table.addComponent(mail2Button);
		
		
		
		
		Label salutationLabel = new Label(getFieldLabel().getSalutation() + ":");
		salutationLabel.setUIID("TableValueLabel");
		
		Label salutationTextLabel = (getTdcont().getIdsaluDto() != null) ? 
				
			new Label(
					(getTdcont().getIdsaluDto().getFssalu() != null) ? getTdcont().getIdsaluDto().getFssalu() : "" ) : 
				
			new Label("");
		
		table.addComponent(salutationLabel);
		table.addComponent(salutationTextLabel);

		
		

		Label marketingGroupLabel = new Label(getFieldLabel().getMarketingGroup() + ":");
		marketingGroupLabel.setUIID("TableValueLabel");

		
		if (getTdcont().getIdmkgrDto() != null && !getTdcont().getIdmkgrDto().isEmpty()) {
			
			for (Tdmkgr mkgr: getTdcont().getIdmkgrDto()) {
				
				Label marketingGroupValueLabel = new Label(
						(mkgr.getFsmkgr() != null) ? mkgr.getFsmkgr() : "");
				
				table.addComponent(marketingGroupLabel);
				table.addComponent(marketingGroupValueLabel);
			
				// A component can be added only once, so each later row gets a fresh empty label.
				// The caption appears only beside the first group.
				marketingGroupLabel = new Label("");
			}
			
		}
		else {
			Label marketingGroupValueLabel = new Label("");
			
			table.addComponent(marketingGroupLabel);
			table.addComponent(marketingGroupValueLabel);
		}
		
		
		
	
		Label companyFocusLabel = new Label(getFieldLabel().getCompanyFocus() + ":");
		companyFocusLabel.setUIID("TableValueLabel");
		
		if (getTdcont().getIdfocuDto() != null && !getTdcont().getIdfocuDto().isEmpty()) {
			
			for (Tdfocu focu: getTdcont().getIdfocuDto()) {
				
				Label companyFocusValueLabel = new Label(
						(focu.getFsfocu() != null) ? focu.getFsfocu() : "");
				
				table.addComponent(companyFocusLabel);
				table.addComponent(companyFocusValueLabel);
			
				// Same pattern as the marketing groups: the caption appears only on the first
				// focus row.
				companyFocusLabel = new Label("");
			}
		}
		else {
			Label companyFocusValueLabel = new Label("");
		
			table.addComponent(companyFocusLabel);
			table.addComponent(companyFocusValueLabel);
		}
		
		

		//Súkromné údaje
		
		Label privateAddressLabel = new Label(CustomText.get("SukromnaAdresaPopis") + ":");
		privateAddressLabel.setUIID("TableValueLabel");
		
		final String address = getPrivateAddress();
		final Button privateAddressButton = new Button(address);
		privateAddressButton.setUIID("Link");
		
		privateAddressButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				
				Geolocation.displayMap(StringUtil.replaceAll(StringUtil.replaceAll(address, ", ", "+"), " ", "+"), false, (IAddress) getDto());
			}
		});
		
		
		table.addComponent(privateAddressLabel);
		table.addComponent(privateAddressButton);
		
		
		Label notesLabel = new Label(getFieldLabel().getNote() + ":");
		notesLabel.setUIID("TableValueLabel");

		table.addComponent(notesLabel);
		
		Component notes = getNote(getTdcont().getFsnote());
		
		table.addComponent(notes);
		
		// Runs after the notes cell is added, because it receives both notes components.
		fitTableWidth(table, notesLabel, notes);
		
		return table;
	}
	
	/**
	 * Metóda pre získanie pohľadov, ktoré sú pre zobrazenie v položke Súvisiace odkazy.
     * <p>Používaná je pri metóde: {@link sk.quatatra.businessreport.view.AbstractDetail#getRelatedLinks(CustomContainer)}. 
	 * @return Vrátenie pohľadov pre súvisiace odkazy
	 */
	@Override
	protected Vector<TsviewExt> getSubViews() {
	
		try {
			
			return TsviewExt.getContactMobileSubViews();
		} 
		catch (IOException e) {
			
			// null is returned only after the exception has been passed to
			// BRMobileBase.showErrorAndExit.
			BRMobileBase.showErrorAndExit(e);
		
			return null;
		}
	}
		
	/**
	 * Metóda pre získanie DTO entity pre svoje použitie priamo v detaile - nie je teda potrebné
	 * robiť ďalší typový prevod.
	 * @return Objekt DTO entity
	 */
	public TdcontExt getTdcont() {
		
		return (TdcontExt) getDto();
	}
	
	/**
	 * Metóda pre získanie nadpisu detailu kontaktu.
	 * @return Nadpis detailu
	 */
	@Override
	public String getTitle() {
		
		return CustomText.get("KontaktPopis");	
	}
	
	/**
	 * Metóda pre získanie kontroly pre možnosť zmazania aktuálneho kontaktu.
	 * @return Vráti <b>true</b> - ak možno daný kontakt zmazať, inak <b>false</b>.
	 */
	@Override
	protected boolean isDelAllowed() {
	
		return isDelAllowed(getDto());
	}
	
	/**
	 * Metóda pre získanie kontroly pre možnosť editácie aktuálneho kontaktu.
	 * @return Vráti <b>true</b> - ak možno daný kontakt editovať, inak <b>false</b>.
	 */
	@Override
	protected boolean isModAllowed() {
	
		return isModAllowed(getDto());
	}
	
	@Override
	protected Hashtable<String, String> resolveTemplateParams() {
		 
		Hashtable<String, String> result = new Hashtable<String, String>();
		// Keys are the id name prefixed with ":", and values are wrapped in double quotes. Id 42
		// under id name IDCONT gives ":IDCONT" -> "\"42\"". A null IDCOMP becomes the text "null"
		// inside the quotes.
		result.put(":" + getDto().getIdName(), "\"" + getDto().getId() + "\"");
		result.put(":IDCOMP", "\"" + ((Tdcont) getDto()).getIdcomp() + "\"");
		
		return result;
	}
	
	/**
	 * Metóda pre zadefinovanie DTO objektu pre detail kontaktu.
	 * @param contact DTO objekt kontaktu, z ktorého bude zobrazovaný detail.
	 */
	public void setTdcont(TdcontExt contact) {
		
		setDto(contact);
	}
}
