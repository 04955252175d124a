/*
 * Builds a Codename One detail screen for one TdeqbcExt record, loaded by its id in the
 * constructor and kept as the base AbstractDetail DTO. Every builder reads the record back through
 * getTdeqbc(), so setTdeqbc must run before any part is built. The layout has a header with name,
 * serial number, type and a photo button, then a scrollable body of tiles, then a bottom button
 * pane. The body holds location and people rows with an optional NFC button, a state tile coloured
 * by Fstype, a supplier and warranty tile, an expandable details table and related links. Several
 * values are links that open other DetailForm screens. Modify and delete permission come from
 * static checks against the current session user, and delete also needs countTdeqsa to be zero.
 */
package sk.quatatra.maintplan.view;

import com.codename1.capture.Capture;
import com.codename1.io.Log;
import com.codename1.system.NativeLookup;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TspictExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.WriteNfcDialog;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.data.dto.Tdeqbc;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;
import sk.quatatra.maintplan.model.EquipmentData;
import sk.quatatra.maintplan.view.dialog.SelectNfcActionDialog;
import sk.quatatra.maintplan.view.dialog.WriteNfcDataDialog;

/**
 * Detail view for a single TdeqbcExt; both the success and the not-found path use a BorderLayout.
 */
public class EquipmentDetail extends AbstractDetail {

    /**
     * Picture id found for this record. getIconData fills it on first lookup and reuses it, and
     * the show and delete actions in the photo menu read it. While no picture matches it stays
     * null, so each getIconData call repeats the lookup.
     */
    private String iconID = null;

    /**
     * Resource name passed to getHeader as the icon name; getIcon falls back to this image when no
     * stored photo bytes are found. It is public static and not final, so other code may reassign
     * it.
     */
    public static String ICON_NAME = "img_052.png";

    public EquipmentDetail(String baseID, String title, TsviewExt view, DetailForm parentForm) {
        super(baseID, title, view, parentForm);

        // A null result means no record exists for baseID, and the else branch builds an error
        // layout instead of the form.
        TdeqbcExt tdeqbc = EquipmentData.getDetailData(baseID);
        if (tdeqbc != null) {
            // Must come first, because the rights setup, header, body and button pane below all
            // read the record back through getTdeqbc().
            setTdeqbc(tdeqbc);

            // Rights keys are stored on the base detail before the button pane is built, because
            // getButtonPane receives getDeleteRight() below.
            setDeleteRight(AccessRight.EQUIPMENT_DELETE);
            setModifyRight(AccessRight.EQUIPMENT_MODIFY);

            // vytvor hlavny kontajner
            setLayout(new BorderLayout());
            // Header lines are the name (Fseqnm of the Ideqpm DTO), "label: Fsser1" and "label:
            // Fsprct (Fsprod)". The empty string fills the fourth text slot.
            Component header = getHeader(createName(getTdeqbc()), createSerialNumber(), createEquipmentType(getTdeqbc()), "", ICON_NAME);
            addComponent(BorderLayout.NORTH, header);
            addComponent(BorderLayout.CENTER, getBody());
            Component btnSouth = getButtonPane(getDeleteQuestion(), getDeleteRight());
            addComponent(BorderLayout.SOUTH, btnSouth);
        } else {
            setLayout(new BorderLayout());
            // Not-found path shows a centred localized message and passes the same text to
            // setError.
            Label lblError = new Label(CustomText.get("ItemNotFound"));
            lblError.getStyle().setAlignment(Component.CENTER);
            addComponent(BorderLayout.CENTER, lblError);
            setError(CustomText.get("ItemNotFound"));
        }
    }

    /**
     * This helper and the similar ones below return an empty string when the linked DTO is absent,
     * so the labels get empty text instead of failing on a null DTO.
     */
    private static String createCentre(TdeqbcExt tdeqbc) {
        return tdeqbc.getIdcsctDto() != null ? tdeqbc.getIdcsctDto().getFscsct() : "";
    }

    private String createCompanyDesc(final TdcompExt desc) {
        return desc != null ? desc.getFsncom() : "";
    }

    /**
     * Worked example: Fsprct "Pump" and Fsprod "P1" give "label: Pump (P1)". With a product but no
     * Idprct DTO, the result is "label:  (P1)" because the product part is appended to the empty
     * string. With no Ideqpm DTO, only "label: " remains.
     */
    private String createEquipmentType(TdeqbcExt tdeqbc) {
        TdeqpmExt tdeqpm = (tdeqbc != null ? tdeqbc.getIdeqpmDto() : null);

        String deqpm = (tdeqpm != null && tdeqpm.getIdprctDto() != null ? tdeqpm.getIdprctDto().getFsprct() : "");
        deqpm = (tdeqpm != null && tdeqpm.getIdprodDto() != null ? deqpm + " (" + tdeqpm.getIdprodDto().getFsprod() + ")" : deqpm);

        return getFieldLabel().getLabels().get(FieldLabel.FSPRCT) + ": " + deqpm;
    }

    private static String createLink(TdeqbcExt tdeqbc) {
        return tdeqbc.getIdloplDto() != null ? tdeqbc.getIdloplDto().getFslopl() : "";
    }

    /**
     * Null-safe on the record itself, because createParent passes getIdprntDto(), which is null
     * when there is no parent.
     */
    private static String createName(TdeqbcExt tdeqbc) {
        return (tdeqbc != null ? (tdeqbc.getIdeqpmDto() == null ? "" : tdeqbc.getIdeqpmDto().getFseqnm()) : "");
    }

    private static String createParent(final TdeqbcExt tdeqbc) {
        return createName(tdeqbc.getIdprntDto());
    }

    /**
     * Falls back to an empty string when there is no Idbopp DTO or its Fsnbop is null.
     */
    private static String createProject(final TdeqbcExt tdeqbc) {
        TdboppExt opportunity = tdeqbc.getIdboppDto();
        return (opportunity != null && opportunity.getFsnbop() != null ? opportunity.getFsnbop() : "");
    }

    /**
     * A null Fsser1 becomes empty, so the header never shows the word "null".
     */
    private String createSerialNumber() {
        String serialNumber = getTdeqbc().getFsser1();
        serialNumber = serialNumber != null ? serialNumber : "";

        return getFieldLabel().getFsser1() + ": " + serialNumber;
    }

    /**
     * Formats the Idmngr DTO through getManager, which yields an empty string when the DTO is
     * missing or both name parts are blank.
     */
    private String createWorker(TdeqbcExt tdeqbc) {
        return getManager(tdeqbc.getIdmngrDto());
    }

    private static String createWorkshop(TdeqbcExt tdeqbc) {
        return tdeqbc.getIdlosuDto() != null ? tdeqbc.getIdlosuDto().getFslosu() : "";
    }

    /**
     * Tiles are added top to bottom in this order. The whole column scrolls, so the tiles
     * themselves are not scrollable. getRelatedLinks receives the column itself.
     */
    private Component getBody() {
        final CustomContainer div = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
        div.setScrollableY(true);
        div.addComponent(getContactLinks());
        div.addComponent(getState());
        div.addComponent(getSupplier());
        div.addComponent(getMoreLessDetail());
        div.addComponent(getRelatedLinks(div));

        return div;
    }

    /**
     * Returns one of two containers. When NFC is supported, the table is layered with a
     * bottom-right NFC button. Otherwise the table is wrapped in the MultiButton-styled contacts
     * container.
     */
    private Component getContactLinks() {
        Container contacts = new Container(new LayeredLayout());
        contacts.setUIID("MultiButton");

        TableLayout.Constraint constraints;

        TableLayout layout = new TableLayout(1, 2);
        constraints = layout.createConstraint();

        constraints.setVerticalAlign(Component.BOTTOM);
        constraints.setWidthPercentage(-2);
        constraints.setHorizontalAlign(Component.RIGHT);
        constraints.setHeightPercentage(1);

        Container container = new Container(new TableLayout(5, 2));

        Label label = new Label(getFieldLabel().getFslosu() + ":");
        label.setUIID("TableValueLabel");
        Label value = new Label(createWorkshop(getTdeqbc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFscsct() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(createCentre(getTdeqbc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFslopl() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(createLink(getTdeqbc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFsloca2() + ":");
        label.setUIID("TableValueLabel");
        // Fsloca is shown as is, with no empty-string fallback as the helper-built rows have.
        value = new Label(getTdeqbc().getFsloca());
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getOpportunitySales() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(createWorker(getTdeqbc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFsprnt() + ":");
        label.setUIID("TableValueLabel");
        String strParent = createParent(getTdeqbc());

        // The link button is always added, but it gets a listener only when the parent name is
        // non-blank, so a parent without a name shows an inert link.
        Button parentLink = new Button(strParent);
        parentLink.setUIID("Link");
        if (strParent != null && strParent.trim().length() > 0) {
            parentLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Rechecks the parent DTO at click time. It then opens the parent in the view
                    // for form id "IDEQBC", passing the current record's id and Idprnt.
                    if (getTdeqbc().getIdprntDto() != null) {
                        TsviewExt v = TsviewExt.getMobileViewByFormID("IDEQBC");
                        String id = getDto().getId();
                        new DetailForm(Display.getInstance().getCurrent(), v, id, getTdeqbc().getIdprnt()).show();
                    }
                }
            });
        }
        container.addComponent(label);
        container.addComponent(parentLink);

        // NativeLookup.create gives null when no native implementation exists for the platform. In
        // that case, or when isSupported() is false, no NFC button is added.
        NfcSupport nfcSupport = NativeLookup.create(NfcSupport.class);
        if (nfcSupport != null && nfcSupport.isSupported()) {
            Container nfcButtonContainer = new Container(new BorderLayout());
            nfcButtonContainer.setName("nfcButtonFrame");

            Button nfcButton = new Button();
            nfcButton.setName("nfcButton");
            nfcButton.setIcon(MPMobile.getSm().getImage("img_nfc_s.png"));
            nfcButton.addActionListener(new ActionListener<ActionEvent>() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    SelectNfcActionDialog selectNfcActionDialog = new SelectNfcActionDialog();
                    // Each of the three recognised actions opens its own writer dialog; any other
                    // result falls through and nothing happens.
                    SelectNfcActionDialog.NfcAction action = selectNfcActionDialog.getNfcAction();
                    if (action == SelectNfcActionDialog.NfcAction.equipment) {
                        // The tag payload is a single entry made of the prefix "IDEQBC" followed
                        // by the record id.
                        String equipmentIds[] = {"IDEQBC" + getTdeqbc().getId()};
                        WriteNfcDialog dialog = new WriteNfcDialog(getParentForm(), equipmentIds, true);
                        dialog.showDialog();
                    } else if (action == SelectNfcActionDialog.NfcAction.requirementCode) {
                        WriteNfcDataDialog requirementDialog = new WriteNfcDataDialog(getParentForm(), getTdeqbc().getId(), "MIDERCD", "IDERCD");
                        requirementDialog.showDialog();
                    } else if (action == SelectNfcActionDialog.NfcAction.techicalParameter) {
                        WriteNfcDataDialog tcprDialog = new WriteNfcDataDialog(getParentForm(), getTdeqbc().getId(), "MIDTCPR", "IDTCPR");
                        // Only the technical-parameter writer is checked with isValid before
                        // showing. When it is not valid, an error is shown instead of the dialog;
                        // the requirement-code writer has no such check.
                        if (!tcprDialog.isValid()) {
                            BRMobileBase.showError(CustomText.get("NoItemsInfoError", new String[0]));
                        } else {
                            tcprDialog.showDialog();
                        }
                    }
                }
            });
            nfcButtonContainer.add(BorderLayout.SOUTH, nfcButton);
            // LayeredLayout stacks the table and the right-bottom flow wrapper in the same area,
            // so the button overlays the table's lower right corner. The MultiButton UIID keeps
            // the look of the non-NFC branch.
            Container equipmentDataContainer = LayeredLayout.encloseIn(container, FlowLayout.encloseRightBottom(nfcButtonContainer));
            equipmentDataContainer.setUIID("MultiButton");
            return equipmentDataContainer;
        }
        contacts.add(container);
        return contacts;
    }

    /**
     * Returns thumbnail bytes for the cached or newly found picture id, or null when no picture
     * matches any of the given ids.
     */
    private byte[] getIconData(List<String> ids) {
        if (iconID == null) {
            iconID = TspictExt.loadImageIdByIds(ids);
        }
        if (iconID == null) {
            return null;
        }
        return TspictExt.loadThumbnailByIds(iconID);
    }

    /**
     * Builds the ids passed to the picture lookup: Ideqbc and Ideqpm, plus Idprct of the Ideqpm
     * DTO when that DTO exists.
     */
    private List<String> getIconIds() {
        TdeqbcExt eq = getTdeqbc();
        if (eq.getIdeqpmDto() != null) {
            return Arrays.asList(eq.getIdeqbc(), eq.getIdeqpm(), eq.getIdeqpmDto().getIdprct());
        } else {
            return Arrays.asList(eq.getIdeqbc(), eq.getIdeqpm());
        }
    }

    /**
     * Builds "surname name". Example: a null Fsname and Fssurn "Doe" give "Doe " with the trailing
     * space kept, because only the blank test trims. Both parts null give " ", which trims to
     * empty, so the method returns "".
     */
    private String getManager(TdmngrExt user) {
        if (user == null) {
            return "";
        }
        String firstName = user.getFsname() == null ? "" : user.getFsname();
        String lastName = user.getFssurn() == null ? "" : user.getFssurn();
        String name = lastName + " " + firstName;
        if (name.trim().length() > 0) {
            return name;
        }
        return "";
    }

    /**
     * Picks the tile style from Fstype of the Idtmov DTO. "M" gives white text on red, "R" gives
     * black text on yellow, and anything else, or no DTO, gives the plain MultiButtonSlim style.
     */
    private Component getState() {
        Container supplier = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        boolean yellowTile;
        if ((getTdeqbc().getIdtmovDto() != null) && (getTdeqbc().getIdtmovDto().getFstype()).equals("M")) {
            supplier.setUIID("Tile");
            supplier.getStyle().setFgColor(0xffffff);
            supplier.getStyle().setBgColor(0xff0000);
            supplier.getStyle().setBgTransparency(255);
            yellowTile = false;
        } else if ((getTdeqbc().getIdtmovDto() != null) && (getTdeqbc().getIdtmovDto().getFstype()).equals("R")) {
            supplier.setUIID("Tile");
            supplier.getStyle().setFgColor(0x000000);
            supplier.getStyle().setBgColor(0xffff00);
            supplier.getStyle().setBgTransparency(255);
            // yellowTile switches both rows to the black-text
            // UIIDs so they stay readable on yellow.
            yellowTile = true;
        } else {
            supplier.setUIID("MultiButtonSlim");
            yellowTile = false;
        }
        // Two rows: the Fstmov state name and the Fsoptp name, each empty when its DTO is missing.
        Container container = new Container(new TableLayout(1, 2));
        Label label = new Label(getFieldLabel().getLabels().get(FieldLabel.FSTMOV) + ":");
        label.setUIID(yellowTile ? "TableValueLabelBlack" : "TableValueLabel");
        Label value = new Label(getTdeqbc().getIdtmovDto() != null ? getTdeqbc().getIdtmovDto().getFstmov() : "");
        value.setUIID(yellowTile ? "LabelBlack" : "Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getLabels().get(FieldLabel.FSOPTP) + ":");
        label.setUIID(yellowTile ? "TableValueLabelBlack" : "TableValueLabel");
        value = new Label(getTdeqbc().getIdoptpDto() != null ? getTdeqbc().getIdoptpDto().getFsoptp() : "");
        value.setUIID(yellowTile ? "LabelBlack" : "Label");
        container.addComponent(label);
        container.addComponent(value);

        supplier.addComponent(container);
        return supplier;
    }

    /**
     * Starts as a MultiButton tile and switches to a green opaque Tile when isInWarranty() holds.
     */
    private Component getSupplier() {
        Container supplier = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        supplier.setUIID("MultiButton");

        Container container = new Container(new TableLayout(5, 2));

        if (isInWarranty()) {
            supplier.setUIID("Tile");
            supplier.getStyle().setBgColor(0x54b31d);
            supplier.getStyle().setBgTransparency(255);
            supplier.repaint();
        }

        Label label = new Label(getFieldLabel().getIdsupp() + ":");
        label.setUIID("TableValueLabel");
        String strSupp = createCompanyDesc(getTdeqbc().getIdsuppDto());

        // The ticker is disabled so a long supplier name does not scroll inside the link.
        Button supplierLink = new Button(strSupp);
        supplierLink.setTickerEnabled(false);
        supplierLink.setUIID("Link");
        if (strSupp != null && strSupp.trim().length() > 0) {

            supplierLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (getTdeqbc().getIdsuppDto() != null) {
                        // Supplier and insurer links both open the company view from
                        // getShowCompanyView(null), with the current record's id and the target
                        // company id.
                        TsviewExt v = TsviewExt.getShowCompanyView(null);
                        String id = getDto().getId();
                        new DetailForm(Display.getInstance().getCurrent(), v, id, getTdeqbc().getIdsupp()).show();
                    }
                }
            });
        }
        container.addComponent(label);
        container.addComponent(supplierLink);

        // This setting adds "/Fnwar2" to the warranty text and an extra Fnmthc row below.
        boolean podd = TsusetExt.isServisFieldOther();

        label = new Label(getFieldLabel().getFdwarr() + ":");
        label.setUIID("TableValueLabel");
        // Worked example: a displayed date D, Fnwarr 24 and Fnwar2 5000 give "D (24/5000)" with
        // the setting on and "D (24)" with it off. The suffix is added only when the date text is
        // non-empty, and the cast to int drops any fraction of Fnwarr.
        String strDate = DateUtil.displayDate(getTdeqbc().getFdwarr());
        if (!strDate.equals("")) {
            strDate += " (" + (int) getTdeqbc().getFnwarr() + (podd ? "/" + getTdeqbc().getFnwar2() : "") + ")";
        }
        Label value = new Label(strDate);
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        if (podd) {
            label = new Label(getFieldLabel().getLabels().get(FieldLabel.FNSMO1) + ":");
            label.setUIID("TableValueLabel");
            value = new Label(getTdeqbc().getFnmthc() != null ? getTdeqbc().getFnmthc().toString() : "");
            value.setUIID("Label");
            container.addComponent(label);
            container.addComponent(value);
        }
        supplier.addComponent(container);
        return supplier;
    }

    /**
     * Turns a possibly null value into display text; getMoreDetails uses it for Fncrye.
     */
    private String getValue(Object o) {
        if (o == null) {
            return "";
        }
        return o.toString();
    }

    /**
     * Static delete check uses the same rule as modify; the instance isDelAllowed adds the
     * countTdeqsa condition.
     */
    public static boolean isDelAllowed(IPersistence dto) {
        return isModAllowed(dto);
    }

    /**
     * The cutoff is the start of tomorrow, and Fdwarr must be strictly later than it. A warranty
     * date at or before tomorrow's midnight therefore counts as expired, and a null Fdwarr is
     * never in warranty.
     */
    private boolean isInWarranty() {

        Calendar calToday = Calendar.getInstance();
        calToday.add(Calendar.DAY_OF_MONTH, 1);
        Date today = DateUtil.zeroTimePart(calToday.getTime());

        // When Fnmthc is set, Fnmthc must also not exceed Fnwar2. Example: a valid date with
        // Fnmthc 4800 and Fnwar2 5000 stays true, while 5200 gives false. A null Fnmthc leaves the
        // date-only result.
        boolean inWarranty = getTdeqbc().getFdwarr() != null && getTdeqbc().getFdwarr().getTime() > today.getTime();
        if (getTdeqbc().getFnmthc() != null) {
            if (inWarranty && getTdeqbc().getFnmthc() <= getTdeqbc().getFnwar2()) {
                inWarranty = true;
            } else {
                inWarranty = false;
            }
        }
        return inWarranty;
    }

    /**
     * With edit control off, every user may modify. Otherwise the current user's manager id must
     * equal the record's Idmngr ignoring case, with a null Idmngr treated as empty. Failing that,
     * the user id must equal Idinsu. The casts require dto to be a Tdeqbc, or a ClassCastException
     * is thrown.
     */
    public static boolean isModAllowed(IPersistence dto) {
        if (TsusetExt.isEquipmentEditControl()) {
            boolean editAllowed = false;
            String mng = TdmngrExt.getMngrForUser(SessionData.getUserId());
            final String manager = (((Tdeqbc) dto).getIdmngr() != null ? ((Tdeqbc) dto).getIdmngr() : "");
            editAllowed = mng != null && mng.equalsIgnoreCase(manager);
            if (!editAllowed) {
                editAllowed = SessionData.getUserId().equalsIgnoreCase(((Tdeqbc) dto).getIdinsu());
            }
            return editAllowed;
        } else {
            return true;
        }
    }

    /**
     * Returns a Button, which is a Label subclass, so it can act as the header icon and take
     * clicks. A stored photo is preferred over the named resource, and with neither the button has
     * no icon.
     */
    @Override
    protected Label getIcon(String iconName) {
        Button button = new Button();
        button.setUIID("AvatarNoBorder");

        final List<String> ids = getIconIds();
        byte[] data = getIconData(ids);
        boolean hasFoto = false;
        if (data != null && data.length > 0) {
            hasFoto = true;
            Image image = Image.createImage(data, 0, data.length);
            // The photo is scaled to a quarter of the display width on phones and an eighth on
            // tablets, keeping its aspect ratio. Example: a 1080 px wide phone gives a 270 px wide
            // icon.
            final int ratio = (Display.getInstance().isTablet()) ? 8 : 4;
            image = image.scaledWidth(Display.getInstance().getDisplayWidth() / ratio);
            button.setIcon(image);
        } else if (!Utility.isNullOrEmpty(iconName)) {
            button.setIcon(BRMobileBase.getSm().getImage(iconName));
        }

        // The anonymous listener can only capture effectively final locals, and hasFoto is
        // reassigned above, so a final copy is needed.
        final boolean hasFoto_ = hasFoto;

        button.addActionListener(new ActionListener() {

            // Asks which object the new picture belongs to and returns Ideqbc or Ideqpm. Cancel,
            // or the blank back command, returns null, and both callers then stop.
            private String chooseImageType() {
                CustomDialog dlg = new CustomDialog(CustomText.get("DlgSelectImageFor"), true);
                Command cmdEquipment = new Command(CustomText.get("btnEquipment"));
                Command cmdModel = new Command(CustomText.get("btnModel"));
                Command cmdCancel = new Command(CustomText.get("btnCancelPopis"));
                Command backCmd = new Command("");
                dlg.placeButtonCommands(new Command[]{cmdEquipment, cmdModel, cmdCancel});
                dlg.setBackCommand(backCmd);
                Command selected = dlg.showDialog();
                if (selected == cmdEquipment) {
                    return getTdeqbc().getIdeqbc();
                } else if (selected == cmdModel) {
                    return getTdeqbc().getIdeqpm();
                }
                return null;
            }

            // Acts only when a picture id is known. The form is captured before the dialog opens,
            // so after deletion the refresh goes to the form that was showing, and only when that
            // form is a DetailForm.
            private void deleteImage() {
                if (iconID != null) {
                    final Form form = Display.getInstance().getCurrent();
                    CustomDialog dlg = new CustomDialog(CustomText.get("btnDeletePhoto"));
                    Command yesCmd = new Command(CustomText.get("brpBtnYes")) {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            TspictExt.deleteImage(iconID);
                            if (form instanceof DetailForm) {
                                ((DetailForm) form).refresh();
                            }
                        }
                    };
                    Command noCmd = new Command(CustomText.get("brpBtnNo"));
                    dlg.placeButtonCommands(new Command[]{yesCmd, noCmd});
                    dlg.setBackCommand(noCmd);
                    dlg.show();
                }
            }

            // The target id is chosen before the gallery opens, so the callback can attach the
            // picked file. A null event ends the flow, the event source is read as a path string,
            // and save failures are only logged.
            private void insertImage() {
                final String idreco = chooseImageType();
                if (idreco == null || idreco.equals("")) {
                    return;
                }
                Display.getInstance().openImageGallery(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent ev) {
                        if (ev == null) {
                            return;
                        }
                        try {
                            String res = (String) ev.getSource();
                            saveImage(res, idreco);
                        } catch (Exception ex) {
                            Log.e(ex);
                        }
                    }
                });
            }

            // Delegates to the enclosing detail's saveImage; the qualified call is needed because
            // this private method hides it by name.
            private void saveImage(String sourceUrl, String objectID) throws IOException {
                EquipmentDetail.this.saveImage(sourceUrl, objectID);
            }

            private void showImage() {
                if (iconID != null) {
                    DocumentHelper.showImage(TspictExt.loadImageByIds(iconID));
                }
            }

            // Each listener disposes the menu before running its action, so the next dialog does
            // not open on top of it.
            private void showMenu(boolean hasFoto) {
                final EditImageDialog dlg = new EditImageDialog("", hasFoto);
                dlg.addOpenButtonListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        dlg.dispose();
                        showImage();
                    }
                });
                dlg.addDeleteButtonListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        dlg.dispose();
                        deleteImage();
                    }
                });
                dlg.addTakeButtonListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        dlg.dispose();
                        takeImage();
                    }
                });
                dlg.addInsertButtonListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        dlg.dispose();
                        insertImage();
                    }
                });
                dlg.showDialog();
            }

            // The user chooses the owner first and then captures a photo; IOException from saving
            // is only logged.
            private void takeImage() {
                try {
                    String idreco = chooseImageType();
                    if (idreco == null || idreco.equals("")) {
                        return;
                    }
                    String res = Capture.capturePhoto();
                    saveImage(res, idreco);
                } catch (IOException ex) {
                    Log.e(ex);
                }
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Users without the modify right can only view the picture, and showImage does
                // nothing when no picture id is known.
                if (!AccessRight.hasAccessRight(AccessRight.EQUIPMENT_MODIFY)) {
                    showImage();
                } else {
                    showMenu(hasFoto_);
                }
            }
        });

        return button;
    }

    /**
     * Builds the expandable details table. Null numbers go through getValue, dates through
     * DateUtil.displayDate and the price through Utility.formatMoney.
     */
    @Override
    protected Component getMoreDetails() {
        TdeqbcExt dto = getTdeqbc();

        Container supplier = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        supplier.setUIID("MultiButton");

        Container container = new Container(new TableLayout(15, 2));

        Label label = new Label(getFieldLabel().getFssern() + ":");
        label.setUIID("TableValueLabel");
        Label value = new Label(dto.getFssern());
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFsser3() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(dto.getFsser3());
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFncrye() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(getValue(dto.getFncrye()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFddelv() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(DateUtil.displayDate(dto.getFddelv()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFdcomm() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(DateUtil.displayDate(dto.getFdcomm()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFcdprc() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(Utility.formatMoney(dto.getFcdprc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getOportunity() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(createProject(getTdeqbc()));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getFbfors() + ":");
        label.setUIID("TableValueLabel");
        // The boolean Fbfors is shown as localized text for the keys "cbTrue" and "cbFalse".
        value = new Label(CustomText.get(getTdeqbc().isFbfors() ? "cbTrue" : "cbFalse"));
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getOwner4() + ":");
        label.setUIID("TableValueLabel");
        String strOwner = createCompanyDesc(getTdeqbc().getIdcompDto());

        // The owner link opens the view for form id "IDCOMP". Its click check tests the Idcomp id,
        // while the supplier and insurer links test their DTOs.
        Button manufacturerLink = new Button(strOwner);
        manufacturerLink.setUIID("Link");
        if (strOwner != null && strOwner.trim().length() > 0) {
            manufacturerLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (getTdeqbc().getIdcomp() != null) {
                        TsviewExt v = TsviewExt.getMobileViewByFormID("IDCOMP");
                        String id = getDto().getId();
                        new DetailForm(Display.getInstance().getCurrent(), v, id, getTdeqbc().getIdcomp()).show();
                    }
                }
            });
        }

        container.addComponent(label);
        container.addComponent(manufacturerLink);

        label = new Label(getFieldLabel().getFsser2() + ":");
        label.setUIID("TableValueLabel");
        value = new Label(dto.getFsser2());
        value.setUIID("Label");
        container.addComponent(label);
        container.addComponent(value);

        label = new Label(getFieldLabel().getIdcins() + ":");
        label.setUIID("TableValueLabel");
        String strInsurer = createCompanyDesc(getTdeqbc().getIdcinsDto());

        Button insurantLink = new Button(strInsurer);
        insurantLink.setUIID("Link");
        if (strInsurer != null && strInsurer.trim().length() > 0) {
            insurantLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (getTdeqbc().getIdcinsDto() != null) {
                        TsviewExt v = TsviewExt.getShowCompanyView(null);
                        String id = getDto().getId();
                        new DetailForm(Display.getInstance().getCurrent(), v, id, getTdeqbc().getIdcins()).show();
                    }
                }
            });
        }
        container.addComponent(label);
        container.addComponent(insurantLink);

        // Note and service-condition values are built by getNote from Fsnote and Fssrvc.
        label = new Label(getFieldLabel().getNote() + ":");
        label.setUIID("TableValueLabel");
        Component c = getNote(getTdeqbc().getFsnote());
        container.addComponent(label);
        container.addComponent(c);

        label = new Label(getFieldLabel().getServiceConditions() + ":");
        label.setUIID("TableValueLabel");
        container.addComponent(label);
        c = getNote(getTdeqbc().getFssrvc());
        container.addComponent(c);

        fitTableWidth(container, label, c);

        supplier.addComponent(container);
        return supplier;
    }

    /**
     * If loading the sub-views throws IOException, showErrorAndExit is called; null is returned
     * only if that call comes back.
     */
    @Override
    protected Vector<TsviewExt> getSubViews() {
        try {
            return TsviewExt.getEquipmentMobileSubViews();
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }
        return null;
    }

    /**
     * Casts the base DTO, so it is valid only after setTdeqbc has stored a TdeqbcExt.
     */
    public TdeqbcExt getTdeqbc() {
        return (TdeqbcExt) getDto();
    }

    /**
     * Returns localized text for the key "FormZariadeniePopis" whatever title was passed to the
     * constructor.
     */
    @Override
    public String getTitle() {
        return CustomText.get("FormZariadeniePopis");
    }

    /**
     * Besides the modify rule, deletion requires that countTdeqsa for this record's Ideqbc returns
     * zero.
     */
    @Override
    protected boolean isDelAllowed() {
        return isModAllowed(getTdeqbc()) && TdeqbcExt.countTdeqsa(getTdeqbc().getIdeqbc()) == 0;
    }

    @Override
    protected boolean isModAllowed() {
        return isModAllowed(getTdeqbc());
    }

    /**
     * Stores the record as the base DTO that getTdeqbc() casts back.
     */
    public void setTdeqbc(TdeqbcExt tdeqbc) {
        setDto(tdeqbc);
    }
}
