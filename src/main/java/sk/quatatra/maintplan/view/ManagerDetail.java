/*
 * Shows a detail card for one manager record and holds the rules that decide whether a contact
 * record may be deleted or modified. The constructor loads the record through ManagerData and sets
 * the delete and modify rights. It then builds a header from the name, department and profession,
 * a scrollable body of phone, mobile and e-mail links, and the button pane. The header icon shows
 * the stored photo or a default image. Tapping it only opens the photo for users without the
 * lookup right; for the others it opens a menu to view, delete, capture or pick a photo, and each
 * change refreshes the current DetailForm. The static isDelAllowed and isModAllowed rules back the
 * instance overrides.
 */
package sk.quatatra.maintplan.view;

import com.codename1.capture.Capture;
import com.codename1.io.Log;
import com.codename1.ui.Button;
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
import com.codename1.ui.table.TableLayout;
import com.codename1.ui.util.ImageIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.Tdcont;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;
import sk.quatatra.maintplan.model.ManagerData;

public class ManagerDetail extends AbstractDetail {
    /**
     * Passed to getHeader as the icon name in the constructor, and used by getIcon when the record
     * has no stored photo.
     */
    public static String ICON_NAME = "img_002.png";

    public ManagerDetail(String tdmngrId, String title, TsviewExt tsview, DetailForm frmBack) {
        super(tdmngrId, title, tsview, frmBack);
        // The record must be loaded before the header is built, because createName,
        // createDepartment and createProfession read it.
        setTdmngr(ManagerData.getDetailData(tdmngrId));

        // Delete and modify use the same right, the lookup-add prefix joined with the manager
        // table name; getIcon checks that same right.
        setDeleteRight(AccessRight.LOOKUP_ADD_PREFIX + TdmngrExt.TABLE_NAME);
        setModifyRight(AccessRight.LOOKUP_ADD_PREFIX + TdmngrExt.TABLE_NAME);

        setLayout(new BorderLayout());
        addComponent(BorderLayout.NORTH, getHeader(createName(), createDepartment(), createProfession(), null, ICON_NAME));
        addComponent(BorderLayout.CENTER, getBody());
        addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));
    }

    private String createDepartment() {
        // A null department leaves just the localized label followed by ': '; createProfession
        // handles a null profession the same way.
        return CustomText.get("lblDepartment") + ": " + (getTdmngr().getFsdepa() != null ? getTdmngr().getFsdepa() : "");
    }

    private String createName() {
        // The surname comes first, separated from the first name by one space.
        return getTdmngr().getFssurn() + " " + getTdmngr().getFsname();
    }

    private String createProfession() {
        return CustomText.get("lblProfession") + ": " + (getTdmngr().getFsprof() != null ? getTdmngr().getFsprof() : "");
    }

    private Component getBody() {
        CustomContainer cnrBody = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
        cnrBody.setScrollableY(true);
        cnrBody.addComponent(getContactLinks());
        return cnrBody;
    }

    private Component getContactLinks() {
        Container linksContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        linksContainer.setUIID("MultiButton");
        // Three rows of label and value, for phone, mobile and e-mail, where each value is a
        // link-styled button.
        Container cnrAddress = new Container(new TableLayout(3, 2));

        Label labelForPhone = new Label(getFieldLabel().getPhone() + ":");
        labelForPhone.setUIID("TableValueLabel");
        cnrAddress.addComponent(labelForPhone);
        final String phoneNumber = getTdmngr().getFsphon();
        Button lblPhone = new Button(phoneNumber);
        lblPhone.setUIID("Link");
        // A listener is attached only for a non-blank number, so a null or whitespace-only value
        // gives a button that does nothing when tapped; mobile and e-mail follow the same rule.
        if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            lblPhone.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    Utility.dial(phoneNumber);
                }
            });
        }
        cnrAddress.addComponent(lblPhone);

        Label labelForMobil = new Label(getFieldLabel().getMobile() + ":");
        labelForMobil.setUIID("TableValueLabel");
        cnrAddress.addComponent(labelForMobil);
        final String mobilNumber = getTdmngr().getFsmob0();
        Button lblMobil = new Button(mobilNumber);
        lblMobil.setUIID("Link");
        if (mobilNumber != null && mobilNumber.trim().length() > 0) {
            lblMobil.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    Utility.dial(mobilNumber);
                }
            });
        }
        cnrAddress.addComponent(lblMobil);

        Label labelForEmail = new Label(getFieldLabel().getMail() + ":");
        labelForEmail.setUIID("TableValueLabel");
        cnrAddress.addComponent(labelForEmail);
        final String mailAddress = getTdmngr().getFsmail();
        Button lblEmail = new Button(mailAddress);
        lblEmail.setUIID("Link");
        if (mailAddress != null && mailAddress.trim().length() > 0) {
            lblEmail.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Opens the platform mail handler through a mailto URI built from the stored
                    // address.
                    Display.getInstance().execute("mailto:" + mailAddress);
                }
            });
        }
        cnrAddress.addComponent(lblEmail);
        linksContainer.addComponent(cnrAddress);
        return linksContainer;
    }

    /**
     * Check delete allowed.
     *
     * @param dto the dto
     * @return true if allowed
     */
    public static boolean isDelAllowed(IPersistence dto) {
        // Deleting is always allowed unless contact edit control is enabled and dto is a contact.
        boolean allowed = true;

        if (TsusetExt.isContactEditControl() && dto instanceof Tdcont) {
            // The manager tied to the logged-in user; it may be null, and the checks below treat
            // null as no match.
            String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());

            // Only a Tdcont reaches this cast; other records stay allowed.
            Tdcont cont = (Tdcont) dto;
            String idmng0 = cont.getIdmng0();
            String idmngrr = cont.getIdmngr();

            // Deletion is refused when the contact has any relation. Otherwise it needs the user's
            // manager to equal idmng0 or idmngr, ignoring case, or the user to be the one in
            // getIdinsu. Because && binds tighter than ||, this reads !(related || (!managerMatch
            // && !inserter)). Example: with no relation, a manager that matches idmngr and a user
            // who is not the inserter, the result is !(false || (false && true)), which is true.
            allowed = !((TdcontExt.hasRelation(dto.getId()))
                    || !((idmngr != null && idmngr.equalsIgnoreCase(idmng0))
                    || (idmngr != null && idmngr.equalsIgnoreCase(idmngrr)))
                    && !SessionData.getUserId().equalsIgnoreCase(cont.getIdinsu()));
        }
        return allowed;
    }

    /**
     * Check modify allowed.
     *
     * @param dto the dto
     * @return true if allowed
     */
    public static boolean isModAllowed(IPersistence dto) {
        // Modifying is always allowed unless contact edit control is enabled and dto is a contact.
        boolean allowed = true;

        if (TsusetExt.isContactEditControl() && dto instanceof Tdcont) {
            String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());

            Tdcont cont = (Tdcont) dto;

            // Null ids become empty strings, so equalsIgnoreCase always gets a non-null argument.
            String idmng0 = cont.getIdmng0() == null ? "" : cont.getIdmng0();
            String idmngrr = cont.getIdmngr() != null ? cont.getIdmngr() : "";

            // Unlike deletion, relations are not checked here: modification is refused only when
            // the user's manager matches neither id and the user is not the inserter. Example: if
            // the manager matches idmng0, the first term is false, so the whole conjunction is
            // false and allowed is true.
            allowed = !((idmngr == null || !idmngr.equalsIgnoreCase(idmng0))
                    && (idmngr == null || !idmngr.equalsIgnoreCase(idmngrr))
                    && !SessionData.getUserId().equalsIgnoreCase(cont.getIdinsu()));
        }
        return allowed;
    }

    @Override
    protected Label getIcon(String iconName) {
        Button icon = new Button();
        icon.setUIID("AvatarNoBorder");
        // The photo is stored Base64-encoded. An empty or missing result falls back to the named
        // static image, and with no name the button has no icon.
        byte[] bytes = DatabaseHelper.fromBase64(getTdmngr().getFiphot());
        boolean hasFoto = false;
        if (bytes != null && bytes.length > 0) {
            // Scaled to fit the configured thumbnail width and height while keeping its aspect
            // ratio.
            icon.setIcon(Image.createImage(bytes, 0, bytes.length).scaledSmallerRatio(TsusetExt.getThumbMaxWidth(),
                    TsusetExt.getThumbMaxHeight()));
            hasFoto = true;
        } else if (!Utility.isNullOrEmpty(iconName)) {
            icon.setIcon(BRMobileBase.getSm().getImage(iconName));
        }

        // Captured when the icon is built and passed to the menu as its remove flag, so the flag
        // reflects whether a photo existed at that moment.
        final boolean hasFotoFinal = hasFoto;

        icon.addActionListener(new ActionListener() {
            private void deleteImage() {
                // Deletes by the manager's id, then refreshes the current form if it is a
                // DetailForm so that the detail can show the change.
                TdmngrExtMP.deleteImage(getTdmngr().getIdmngr());
                Form frm = Display.getInstance().getCurrent();
                if (frm instanceof DetailForm) {
                    ((DetailForm) frm).refresh();
                }
            }

            private void insertImage() {
                Display.getInstance().openImageGallery(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // A null event means no image was chosen, so there is nothing to save.
                        if (evt == null) {
                            return;
                        }
                        try {
                            // The event source is the chosen image's path; any failure while
                            // loading or saving is logged and otherwise ignored.
                            String imgPath = (String) evt.getSource();
                            saveImage(imgPath);
                        } catch (Exception e) {
                            Log.e(e);
                        }
                    }
                });
            }

            private void saveImage(String imgPath) throws IOException {
                if (imgPath == null) {
                    return;
                }
                Image img = Image.createImage(imgPath);
                // Re-encoded as PNG at quality 0.90 into a buffer that starts at 10240 bytes and
                // grows as needed, then stored as bytes for the manager's id.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                ImageIO.getImageIO().save(img, baos, ImageIO.FORMAT_PNG, 0.90f);
                TdmngrExtMP.saveImage(getTdmngr().getIdmngr(), baos.toByteArray());
                Form frm = Display.getInstance().getCurrent();
                if (frm instanceof DetailForm) {
                    ((DetailForm) frm).refresh();
                }
            }

            private void showImage() {
                byte[] bytes = DatabaseHelper.fromBase64(getTdmngr().getFiphot());
                // Does nothing when there is no stored photo.
                if (bytes != null && bytes.length > 0) {
                    DocumentHelper.showImage(bytes);
                }
            }

            private void showMenu(boolean removeEnabled) {
                EditImageDialog contextMenu = new EditImageDialog("", removeEnabled);

                // Each menu action first closes the menu and then runs its own step.
                ActionListener showImageCommand = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        contextMenu.dispose();
                        showImage();
                    }
                };
                contextMenu.addOpenButtonListener(showImageCommand);

                ActionListener deleteImageCommand = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        contextMenu.dispose();
                        deleteImage();
                    }
                };
                contextMenu.addDeleteButtonListener(deleteImageCommand);

                ActionListener takeImageCommand = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        contextMenu.dispose();
                        takeImage();
                    }
                };
                contextMenu.addTakeButtonListener(takeImageCommand);

                ActionListener insertImageCommand = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        contextMenu.dispose();
                        insertImage();
                    }
                };
                contextMenu.addInsertButtonListener(insertImageCommand);

                contextMenu.showDialog();
            }

            private void takeImage() {
                try {
                    // A null path from the capture reaches saveImage, which returns without
                    // saving.
                    String imgPath = Capture.capturePhoto();
                    saveImage(imgPath);
                } catch (IOException e) {
                    Log.e(e);
                }
            }

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Without the lookup-add right on the manager table, a tap only opens the photo,
                // and that does nothing when there is none.
                if (!AccessRight.hasAccessRight(AccessRight.LOOKUP_ADD_PREFIX + TdmngrExt.TABLE_NAME)) {
                    this.showImage();
                } else {
                    this.showMenu(hasFotoFinal);
                }
            }
        });

        return icon;
    }

    @Override
    protected Component getMoreDetails() {
        return null;
    }

    @Override
    protected Vector<TsviewExt> getSubViews() {
        return null;
    }

    public TdmngrExtMP getTdmngr() {
        // The detail's DTO is cast to TdmngrExtMP; setTdmngr is what places it there.
        return (TdmngrExtMP) this.getDto();
    }

    @Override
    public String getTitle() {
        return CustomText.get("FormManager");
    }

    @Override
    protected boolean isDelAllowed() {
        // Delegates to the static rule with this detail's record; isModAllowed below does the same
        // for modification.
        return ManagerDetail.isDelAllowed(this.getDto());
    }

    @Override
    protected boolean isModAllowed() {
        return ManagerDetail.isModAllowed(this.getDto());
    }

    public void setTdmngr(TdmngrExtMP tdmngr) {
        this.setDto(tdmngr);
    }
}
