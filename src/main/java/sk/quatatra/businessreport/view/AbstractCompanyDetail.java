/*
 * Builds the detail screen for a single company record and decides whether the current user may
 * modify or delete it. The constructor loads the record through the subclass's getData, sets the
 * company rights, then builds the header from name, address and manager names, the subclass body,
 * and a button pane. The address, contact and invoice builders all read the same loaded record
 * through getTdcomp. The static isDelAllowed and isModAllowed take any record that implements
 * ICompany, so they can be called without building a screen, and the instance overrides pass them
 * the screen's own record.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.util.Hashtable;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.model.ICompany;
import sk.quatatra.businessreport.network.Geolocation;
import sk.quatatra.businessreport.security.AccessRight;

/**
 * Zobrazenie firmy.
 */
public abstract class AbstractCompanyDetail extends AbstractDetail {

    /**
     * Static and not final, so it is one value shared by every instance and subclass; the
     * constructor reads it when it builds the header.
     */
    protected static String ICON_NAME = "img_001.png";

    /**
     * Konstruktor.
     * @param id	        primarny klic objektu
     * @param title	        titulok
     * @param view          tsview
     * @param parentForm    parent
     */
    public AbstractCompanyDetail(final String id, final String title, final TsviewExt view, final DetailForm parentForm) {
        super(id, title, view, parentForm);
        // Must come before the header and body are built, because getTdcomp, getAddress and the
        // manager getters all read the record set here.
        setDto(getData(id));
        // Both rights are set before getButtonPane, which receives the delete right.
        setDeleteRight(AccessRight.COMPANY_DELETE);
        setModifyRight(AccessRight.COMPANY_MODIFY);

        setLayout(new BorderLayout());

        // The third header line puts the owner label before both names, e.g. "Owner: Novak Jan
        // (Horak Peter)", with the second name taken from getManager2.
        addComponent(BorderLayout.NORTH, getHeader(getTdcomp().getName(),
                                                   getAddress(),
                                                   getFieldLabel().getOwner3() + ": " + getManager1() + getManager2(),
                                                   "",
                                                   ICON_NAME));
        addComponent(BorderLayout.CENTER, getBody());
        addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));
    }

    /**
     * Returns "lat,long", e.g. 48.14 and 17.1 give "48.14,17.1". It returns empty only when the
     * latitude is null or zero; the longitude is not checked.
     */
    private String getLocation() {
        if (getTdcomp().getFnlati() != null && getTdcomp().getFnlati() != 0) {
            return getTdcomp().getFnlati() + "," + getTdcomp().getFnlong();
        } else {
            return "";
        }
    }

    /**
     * A form id that is neither IDCOMP nor IDSUBS leaves hasPartner true, and every branch then
     * denies deletion. A null idForm throws before any check, and dto must implement ICompany when
     * the edit control setting is on.
     */
    public static boolean isDelAllowed(IPersistence dto, String idForm) {
        // pre firmu kontrolujem
        //
        // - ci nema partnera v roznych tabulkach
        // - ci jeste majitel alebo oblsluhujuci obchodnik nie je akt. pouz.

        boolean isDelete = true;
        boolean hasPartner = true;

        if (idForm.equalsIgnoreCase("IDCOMP")) {
            hasPartner = TdcompExt.hasRelation(dto.getId());
        } else if (idForm.equalsIgnoreCase("IDSUBS")) {
            hasPartner = TdsubsExt.hasRelation(dto.getId());
        }

        // With the control on, a user whose manager id equals the owner or the serving manager may
        // delete any record without partners. Any other user may delete only records they inserted
        // (getIdinsu) that have no partners. With the control off, only the partner check applies.
        if (TsusetExt.isCompanyEditControl()) {

            // ak je akt. pouz. aj majitel
            String idManagerActUser = TdmngrExt.getMngrForUser(SessionData.getUserId());

            ICompany company = (ICompany) dto;
            // A missing owner or manager DTO becomes "" so equalsIgnoreCase can compare it without
            // a null check.
            String idOwner = company.getIdmng0Dto() == null ? "" : company.getIdmng0Dto().getIdmngr();
            String idManager = company.getIdmngrDto() == null ? "" : company.getIdmngrDto().getIdmngr();

            if ((idManagerActUser != null)
                    && (idManagerActUser.equalsIgnoreCase(idOwner)
                    || (idManagerActUser.equalsIgnoreCase(idManager)))) {
                if (hasPartner) {
                    isDelete = false;
                }
            } else {
                if (!SessionData.getUserId().equalsIgnoreCase(company.getIdinsu()) || hasPartner) {
                    isDelete = false;
                }
            }

        } else if (hasPartner) {
            isDelete = false;
        }
        return isDelete;
    }

    /**
     * Unlike deletion, partner relations play no part here. With the control off the answer is
     * always true. With it on, the user must be the owner, the serving manager, or the user who
     * inserted the record.
     */
    public static boolean isModAllowed(IPersistence dto) {
        boolean isModify = true;

        if (TsusetExt.isCompanyEditControl()) {

            // ak je akt. pouz. aj majitel
            String idManagerActUser = TdmngrExt.getMngrForUser(SessionData.getUserId());

            ICompany company = (ICompany) dto;
            String idOwner = company.getIdmng0Dto() == null ? "" : company.getIdmng0Dto().getIdmngr();
            String idManager = company.getIdmngrDto() == null ? "" : company.getIdmngrDto().getIdmngr();

            if ((idManagerActUser != null)
                    && (idManagerActUser.equalsIgnoreCase(idOwner)
                    || (idManagerActUser.equalsIgnoreCase(idManager)))) {
                isModify = true;
            } else {
                if (!SessionData.getUserId().equalsIgnoreCase(company.getIdinsu())) {
                    isModify = false;
                }
            }

        }
        return isModify;
    }

    @Override
    protected boolean isDelAllowed() {
        // The form id comes from the view, so the same screen checks either the company or the
        // subsidiary relation table.
        return isDelAllowed(getDto(), getView().getIdform());
    }

    @Override
    protected boolean isModAllowed() {
        return isModAllowed(getDto());
    }

    /**
     * Zmazanie subora.
     */
    @Override
    protected void delete() {
        super.delete();
        // Flags the view as changed after the base deletion.
        getView().setChanged(true);
    }

    /**
     * Adresa firmy.
     * @return adresa
     */
    protected String getAddress() {
        // The street part already ends with ", " (dropped when no city follows), and the country is
        // appended only when street or city text exists. For example, "Main 1, " + "81101 City" + ", SK" gives "Main 1, 81101
        // City, SK".
        String result = getStreet() + getZipCity();
        if (result.endsWith(", ")) {
            result = result.substring(0, result.length() - 2);
        }
        if (result != null && result.trim().length() > 0
                && getTdcomp().getIdcntsLabel() != null && getTdcomp().getIdcntsLabel().trim().length() > 0) {
            result += ", " + getTdcomp().getIdcntsLabel();
        }
        return result;
    }

    /**
     * GUI.
     * @return component
     */
    protected abstract Component getBody();

    /**
     * Udaje o spojeni.
     * @return component
     */
    protected Component getContactLinks() {
        Container panKontaktData = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        panKontaktData.setUIID("MultiButton");

        TableLayout containerLayout = new TableLayout(6, 2);
        containerLayout.setTruncateHorizontally(true);
        Container contCont = new Container(containerLayout);

        Label lblAddress = new Label(getFieldLabel().getAddress() + ":");
        lblAddress.setUIID("TableValueLabel");

        final String address = getAddress();
        Button btnAddress = new Button(address);
        btnAddress.setUIID("Link");

        // A blank address gets no listener, so the link button stays but does nothing when tapped.
        if (address != null && address.trim().length() > 0) {
            btnAddress.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // ulozenie polohy pred zobrazenim mapy
                    CompInMap.saveLocation(getDto(), getView());

                    // ", " is replaced before single spaces, so "Main 1, 81101 City" becomes
                    // "Main+1+81101+City"; replacing spaces first would leave ",+" in the text.
                    String myAddress = StringUtil.replaceAll(address, ", ", "+");
                    myAddress = StringUtil.replaceAll(myAddress, " ", "+");
                    Geolocation.showInMap(myAddress, false, (IAddress) getDto());
                    getParentForm().refresh(getDto().getId(), getView());
                }
            });
        }

        contCont.addComponent(lblAddress);
        contCont.addComponent(btnAddress);

        Label lblLocation = new Label(getFieldLabel().getGPSCoordinates() + ":");
        lblLocation.setUIID("TableValueLabel");

        final String location = getLocation();
        Button btnLocation = new Button(location);
        btnLocation.setUIID("Link");

        if (location != null && location.trim().length() > 0) {
            btnLocation.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Passes the "lat,long" text with the flag true, where the address link passes
                    // street text with false; the parent form is refreshed afterward in the same
                    // way.
                    Geolocation.showInMap(location, true, (IAddress) getDto());
                    getParentForm().refresh(getDto().getId(), getView());
                }
            });
        }

        contCont.addComponent(lblLocation);
        contCont.addComponent(btnLocation);

        Label lblPhone = new Label(getFieldLabel().getPhone() + ":");
        lblPhone.setUIID("TableValueLabel");

        // Null phone and mail values become "" before the buttons are built.
        Button btnNTel = getDialSmsButton(getTdcomp().getFsphon() != null ? getTdcomp().getFsphon() : "", false, true);

        contCont.addComponent(lblPhone);
        contCont.addComponent(btnNTel);

        Label lblMail = new Label(getFieldLabel().getMail() + ":");
        lblMail.setUIID("TableValueLabel");

        Button btnMail = getMailButton(getTdcomp().getFsmail() != null ? getTdcomp().getFsmail() : "");

        contCont.addComponent(lblMail);
        contCont.addComponent(btnMail);
        panKontaktData.addComponent(contCont);

        return panKontaktData;
    }

    /**
     * DTO.
     * @param id primarny kluc
     * @return DTO
     */
    protected abstract ICompany getData(String id);

    /**
     * Udaje z fakturacie.
     * @return component
     */
    protected Component getInvoiceData() {
        // Four label and value rows: turnover this year, turnover last year, claims due and claims
        // overdue. Each null amount shows as an empty label instead of formatted money.
        TableLayout containerLayout = new TableLayout(4, 2);
        containerLayout.setTruncateHorizontally(true);
        Container contCont = new Container(containerLayout);
        contCont.setUIID("MultiButton");

        Label lblCdtYN = new Label(getFieldLabel().getTurnoverThisYear() + ":");
        lblCdtYN.setUIID("TableValueLabel");
        Label validTo = new Label("" + (getTdcomp().getFcdtyn() != null ? Utility.formatMoney(getTdcomp().getFcdtyn()) : ""));
        contCont.addComponent(lblCdtYN);
        contCont.addComponent(validTo);

        Label lblCdtYL = new Label(getFieldLabel().getTurnoverLastYear() + ":");
        lblCdtYL.setUIID("TableValueLabel");
        Label sumCdtYL = new Label("" + (getTdcomp().getFcdtyl() != null ? Utility.formatMoney(getTdcomp().getFcdtyl()) : ""));
        contCont.addComponent(lblCdtYL);
        contCont.addComponent(sumCdtYL);

        Label lblCdpov = new Label(getFieldLabel().getClaimsDue() + ":");
        lblCdpov.setUIID("TableValueLabel");
        Label sumCdpov = new Label("" + (getTdcomp().getFcdpov() != null ? Utility.formatMoney(getTdcomp().getFcdpov()) : ""));
        contCont.addComponent(lblCdpov);
        contCont.addComponent(sumCdpov);

        Label lblPos = new Label(getFieldLabel().getClaimsOverDue() + ":");
        lblPos.setUIID("TableValueLabel");
        Label sumPos = new Label("" + (getTdcomp().getFcdpos() != null ? Utility.formatMoney(getTdcomp().getFcdpos()) : ""));
        // Only a positive overdue amount turns both the caption and the value red; zero or null
        // keeps the default colour (0x0ff0000 and 0xff0000 are the same value).
        if (getTdcomp().getFcdpos() != null && getTdcomp().getFcdpos() > 0) {
            lblPos.getStyle().setFgColor(0x0ff0000);
            sumPos.getStyle().setFgColor(0xff0000);
        }
        contCont.addComponent(lblPos);
        contCont.addComponent(sumPos);

        return contCont;
    }

     /**
     * Obchodnik.
     * @return obchodnik
     */
    public String getManager1() {
        TdmngrExt mngr = getTdcomp().getIdmngrDto();
        if (mngr == null) {
            return "";
        } else {
            String prmeno = mngr.getFsname() == null ? "" : mngr.getFsname();
            String priezv = mngr.getFssurn() == null ? "" : mngr.getFssurn();
            // Puts the surname first, e.g. "Novak Jan". Only an all-blank result becomes "". A
            // single name keeps its separating space, e.g. " Jan".
            String result = priezv + " " + prmeno; 
            return result.trim().length() > 0 ? result : "";
        }
    }

    /**
     * Majitel pre CRM.
     * @return majitel
     */
    public String getManager2() {
        TdmngrExt mngr = getTdcomp().getIdmng0Dto();
        if (mngr == null) {
            return "";
        } else {
            String prmeno = mngr.getFsname() == null ? "" : mngr.getFsname();
            String priezv = mngr.getFssurn() == null ? "" : mngr.getFssurn();
            String result = priezv + " " + prmeno; 
            // Adds a leading space and parentheses so the result can follow getManager1 directly
            // in the header.
            return result.trim().length() > 0 ? " (" + result + ")" : "";
        }
    }

    /**
     * Ulica.
     * @return ulica
     */
    protected String getStreet() {
        // Adds the trailing ", " that getAddress removes when no zip or city follows.
        return getTdcomp().getFsstrt() == null || getTdcomp().getFsstrt().trim().length() == 0 ? "" : getTdcomp().getFsstrt() + ", ";
    }

    /**
     * DTO.
     * @return DTO
     */
    public ICompany getTdcomp() {
        // Casts the stored record, so getData must return an ICompany or every accessor fails.
        return (ICompany) getDto();
    }

    /**
     * Warning.
     * @return component
     */
    protected abstract Component getWarnComponent();

    /**
     * Mesto.
     * @return mesto
     */
    protected String getZipCity() {
        // The result is trimmed, so a zip without a city gives "81101" and not "81101 ".
        String result = getTdcomp().getFszipp() == null || getTdcomp().getFszipp().trim().length() == 0 ? "" : getTdcomp().getFszipp() + " ";
        result += getTdcomp().getIdcityLabel() == null || getTdcomp().getIdcityLabel().trim().length() == 0 ? "" : getTdcomp().getIdcityLabel();
        return result.trim();
    }

    @Override
    protected Hashtable<String, String> resolveTemplateParams() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        // Gives a single entry whose key is ":" plus the record's id name and whose value is the
        // id in double quotes, e.g. ":ID" mapped to "\"42\"".
        params.put(":" + getDto().getIdName(), "\"" + getDto().getId() + "\"");
        return params;
    }
}
