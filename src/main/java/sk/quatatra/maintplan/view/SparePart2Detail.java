/*
 * Builds the mobile detail screen for one spare part record. The constructor loads the record by
 * id and stores it as the screen's DTO. It then assembles a header, a scrollable body and a delete
 * button pane, or shows a not-found message and error when no record exists. The body stacks a
 * base-data table, a more/less details section and related links, and the protected overrides
 * supply more details, sub-views and rights to the inherited detail logic. The avatar button
 * resolves the photo id once and caches it in iconID, and its view, delete, capture and pick
 * actions all share that cached id.
 */
package sk.quatatra.maintplan.view;

import com.codename1.capture.Capture;
import com.codename1.components.SpanLabel;
import com.codename1.io.Log;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.TspictExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.maintplan.model.SpareParts2Data;

/**
 * SparePart2Detail root node
 * 
 *
 */
public class SparePart2Detail extends AbstractDetail {
	public static String ICON_NAME = "img_052.png";
	/**
	 * Cached picture id for this spare part, filled by the first getIconData call that finds one;
	 * showImage and deleteImage do nothing while it is still null.
	 */
	private String iconID = null;

    public SparePart2Detail(String id, String sessionKey, TsviewExt openingItem, DetailForm parent) {
        super(id, sessionKey, openingItem, parent);
        // A null result means no record exists for the id, and the else branch then builds only
        // the not-found view.
        TdsparExt tdspar = SpareParts2Data.getDetailData(id);
        if (tdspar != null) {
            // The record must be stored before the header and body are built, since every builder
            // reads it back through getTdspar.
            setTdspar(tdspar);
            setDeleteRight(AccessRight.SPARE_PART_DELETE);
            setModifyRight(AccessRight.SPARE_PART_MODIFY);
            setLayout(new BorderLayout());
            Component header = getHeader(createName(getTdspar()), createSerialNumber(), getTdspar().getFsprgp(), "", ICON_NAME);
            addComponent(BorderLayout.NORTH, header);
            addComponent(BorderLayout.CENTER, getBody());
            // The button pane receives the delete right set just above, so the right must be
            // assigned before this line runs.
            addComponent(BorderLayout.SOUTH, getButtonPane(getDeleteQuestion(), getDeleteRight()));
        } else {
            setLayout(new BorderLayout());
            Label notFound = new Label(CustomText.get("ItemNotFound"));
            notFound.getStyle().setAlignment(CENTER);
            addComponent(BorderLayout.CENTER, notFound);
            // Besides the visible label, the error text is also recorded on the detail through
            // setError.
            setError(CustomText.get("ItemNotFound"));
        }
    }

    /**
     * creates spare part name
     * 
     * @param tdspar spare part
     * @return spare part name
     */
    private static String createName(TdsparExt tdspar) {
    	return tdspar.getFsspnm();
    }

    /**
     * creates serial number - spare part number + db id
     * 
     * @return serial number
     */
    private String createSerialNumber() {
    	TdsparExt oSpare = getTdspar();
        // String concatenation turns a null part number into the text null; for example part
        // number A-100 with id 42 gives A-100 ( ID:42).
        return oSpare.getFsspnb() + " ( ID:" + oSpare.getFnainc() + ")";
    }

    /**
     * Creates container - body of the detail. Body contains base data information.
     * 
     * @return body
     */
    private Component getBody() {
        CustomContainer cntBody = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
        cntBody.setScrollableY(true);
        cntBody.addComponent(getInfo());
        cntBody.addComponent(getMoreLessDetail());
        cntBody.addComponent(getRelatedLinks(cntBody));
        return cntBody;
    }
    
    /**
     * Returns icon data
     * 
     * @return icon raw data
     */
    private byte[] getIconData(List<String> iconIds) {
    	// The lookup runs only while no id is cached. A miss leaves iconID null, so the next call
    	// queries again, while a hit is reused by later calls and by the avatar actions.
    	if(iconID == null) {
    		iconID = TspictExt.loadImageIdByIds(iconIds);
    	}
    	if(iconID == null) {
    		return null;
    	}
    	// Returns the thumbnail bytes; showImage loads the full image for the same id separately.
    	return TspictExt.loadThumbnailByIds(iconID);
    	
    }
    
    /**
     * Returns parameters for icon query
     * 
     * @return parameter array
     */
    private List<String> getIconIds() {
    	TdsparExt oSpare = getTdspar();
    	// A one-element list holding the spare part id; Arrays.asList gives a fixed-size list, so
    	// callers cannot add to it.
    	return Arrays.asList(new String[] {oSpare.getIdspar()});
    }

    /**
     * Returns base data description component
     * 
     * @return base data component
     */
    private Component getInfo() {
    	Container cnt = new Container(new LayeredLayout());
        cnt.setUIID("MultiButton");
        
        // Each row pairs a caption label styled TableValueLabel with its value, and components
        // fill the cells left to right, two per row.
        Container table = new Container(new TableLayout(7, 2));
        Label lbl1 = new Label(getFieldLabel().getLabels().get(FieldLabel.FSPROD) + ":");
        lbl1.setUIID("TableValueLabel");
        Label lblD1 = new Label(getTdspar().getFsprod());
        lblD1.setUIID("Label");
        table.addComponent(lbl1);
        table.addComponent(lblD1);
        
        Label suppl = new Label(getFieldLabel().getIdsupp() + ":");
        suppl.setUIID("TableValueLabel");
        String suppname = (getTdspar().getVssupp());
        Button btnDet = new Button(suppname);
        btnDet.setUIID("Link");
        btnDet.setTickerEnabled(false);
        // The listener is attached only for a non-blank supplier name, so an empty name yields a
        // button that does nothing when pressed.
        if(suppname != null && suppname.trim().length() > 0) {
        	btnDet.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			// Checked at click time, so a name without a supplier id still shows the link
        			// but opens nothing.
        			if(getTdspar().getIdsupp() != null) {
        				new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getShowCompanyView(null), getDto().getId(), getTdspar().getIdsupp()).show();
        			}
        		}
        	});
        }
        table.addComponent(suppl);
        table.addComponent(btnDet);
        
        Label lbl2 = new Label(getFieldLabel().getLabels().get(FieldLabel.FNDELV) + ":");
        lbl2.setUIID("TableValueLabel");
        // A null value becomes an empty label. Appending the empty string turns any non-null value
        // into text, so 5 shows as 5.
        Label lblD2 = new Label((getTdspar().getFndelv() != null ? getTdspar().getFndelv() : "") + "");
        lblD2.setUIID("Label");
        table.addComponent(lbl2);
        table.addComponent(lblD2);
        
        Label lbl3 = new Label(getFieldLabel().getLabels().get(FieldLabel.FNSMST) + ":");
        lbl3.setUIID("TableValueLabel");
        Label lblD3 = new Label((getTdspar().getFnsmst() != null ? getTdspar().getFnsmst() : "") + "");
        lblD3.setUIID("Label");
        table.addComponent(lbl3);
        table.addComponent(lblD3);
        
        Label lbl4 = new Label(getFieldLabel().getLabels().get(FieldLabel.FNEQUI) + ":");
        lbl4.setUIID("TableValueLabel");
        Label lblD4 = new Label((getTdspar().getFnequi() != null ? getTdspar().getFnequi() : "") + "");
        lblD4.setUIID("Label");
        table.addComponent(lbl4);
        table.addComponent(lblD4);
        
        Label lbl5 = new Label(getFieldLabel().getLabels().get(FieldLabel.FNSMFS) + ":");
        lbl5.setUIID("TableValueLabel");
        Label lblD5 = new Label((getTdspar().getFnsmfs() != null ? getTdspar().getFnsmfs() : "") + "");
        lblD5.setUIID("Label");
        table.addComponent(lbl5);
        table.addComponent(lblD5);
        
        Label lbl6 = new Label(getFieldLabel().getLabels().get(FieldLabel.FBCRIT) + ":");
        lbl6.setUIID("TableValueLabel");
        // The boolean flag is shown through localized yes or no texts rather than as true or
        // false.
        Label lblD6 = new Label(CustomText.get(getTdspar().isCbcrit() ? "brsYes" : "brsNo"));
        lblD6.setUIID("Label");
        table.addComponent(lbl6);
        table.addComponent(lblD6);
        cnt.add(table);

        return cnt;
    }
    
    /**
     * Returns true if the user is allowed to delete spare part.
     * From static context.
     * 
     * @param tdspar detail record
     * @return true if user can delete spare part
     */
    public static boolean isDelAllowed(IPersistence tdspar) {
        // Delegates to isModAllowed, so the delete answer always equals the modify answer for the
        // same record.
        return isModAllowed(tdspar);
    }

    /**
     * Returns true if the user is allowed to modify spare part depending on given record.
     * From static context.
     * 
     * @param tdspar detail record
     * @return true if user can modify spare part
     */
    public static boolean isModAllowed(IPersistence tdspar) {
        // The flag is never changed before it is returned, so this check answers false for any
        // record passed in.
        boolean ok = false;
        return ok;
    }

    /**
     * Returns icon button (Avatar button). When button is clicked, it shows the photo
     * or, with modify right, a menu for opening, deleting, taking and inserting a photo.
     * 
     * @param iconName icon name
     * @return icon button
     */
    protected Label getIcon(String iconName) {
        Button btnAvatar = new Button();
        btnAvatar.setUIID("AvatarNoBorder");
        byte[] data = getIconData(getIconIds());
        boolean foundPhoto = false;
        if (data != null && data.length > 0) {
        	Image image = Image.createImage(data, 0, data.length);
        	// The photo is scaled to a fraction of the screen width, keeping its aspect ratio:
        	// 1080 px on a phone gives 270 px, and 1600 px on a tablet gives 200 px.
        	int div = Display.getInstance().isTablet() ? 8 : 4;
            btnAvatar.setIcon(image.scaledWidth(Display.getInstance().getDisplayWidth()/div));
            foundPhoto = true;
        } else if (!Utility.isNullOrEmpty(iconName)) {
            btnAvatar.setIcon(BRMobileBase.getSm().getImage(iconName));
        }
        // Copied into a final local so the anonymous listener can read it; its value is fixed when
        // the button is built.
        boolean hasPhoto = foundPhoto;
        // Keeps a reference to the detail itself, because inside the listener an unqualified
        // saveImage call would resolve to the listener's own saveImage.
        SparePart2Detail sp2D = this;
        
        btnAvatar.addActionListener(new ActionListener() {
        	
        	private void insertImage() {
        		final String idspar = getTdspar().getIdspar();
        		// Without a spare part id there is nothing to attach a picture to, so the gallery
        		// is not opened.
        		if(idspar==null||idspar.equals("")) return;
        		Display.getInstance().openImageGallery(new ActionListener() {
        			public void actionPerformed(final ActionEvent evt) {
        				try {
        					// A null event carries no chosen file, so nothing is saved. Otherwise
        					// the event source is passed on as the picked file's path.
        					if(evt==null) return;
        					saveImage((String) evt.getSource(),idspar);
        				}
        				catch(Exception err){Log.e(err);}
        			}
        		});
        	}
        	
        	private void takeImage() {
        		final String idspar = getTdspar().getIdspar();
        		if(idspar==null||idspar.equals("")) return;
        		try {
        			// The captured photo's path is saved under the spare part id; an IOException
        			// is only logged, so the user sees no error.
        			saveImage(Capture.capturePhoto(),idspar);
        		}
        		catch(IOException err){Log.e(err);}
        	}
        	
        	private void showImage() {
        		if(iconID==null) return;
        		// Loads the full-size image, not the thumbnail used for the avatar, for the cached
        		// id.
        		DocumentHelper.showImage(TspictExt.loadImageByIds(iconID));
        	}
			
			private void deleteImage() {
				if(iconID==null) return;
				// The current form is captured before the dialog is shown, so the refresh after
				// deletion targets the screen that opened it.
				final Form parentForm = Display.getInstance().getCurrent();
				CustomDialog dlg = new CustomDialog(CustomText.get("btnDeletePhoto"));
				Command btnDelete = new Command(CustomText.get("brpBtnYes")) {
					public void actionPerformed(ActionEvent arg) {
						TspictExt.deleteImage(iconID);
						// Only a DetailForm is refreshed to reflect the removed photo; any other
						// form stays as it is.
						if (parentForm instanceof DetailForm) {
							DetailForm parentDetailForm = (DetailForm) parentForm;
							parentDetailForm.refresh();
						}
					}
				};
				Command btnClose = new Command(CustomText.get("brpBtnNo"));
				dlg.placeButtonCommands(new Command[] { btnDelete, btnClose });
				// The back action maps to No, so dismissing the dialog never deletes.
				dlg.setBackCommand(btnClose);
				dlg.show();
			}
        	
        	private void showMenu(boolean hasPhoto) {
        		// hasPhoto is handed to the edit dialog, telling it whether a photo was found when
        		// the button was built.
        		final EditImageDialog dlg = new EditImageDialog("",hasPhoto);
        		dlg.addOpenButtonListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// Each handler closes the menu first, so the viewer, confirmation dialog,
						// camera or gallery opens without the menu still showing.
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

            public void actionPerformed(ActionEvent evt) {
        		// Users without the modify right can only view the photo; everyone else gets the
        		// full edit menu.
        		if (!AccessRight.hasAccessRight(AccessRight.SPARE_PART_2_MODIFY)) {
        			showImage();
        		} else {
        			showMenu(hasPhoto);
        		}
            }
            
            private void saveImage(String source, String idspar) throws IOException {
        		// Forwards to the detail's saveImage via sp2D; a plain call here would invoke this
        		// same method again.
        		sp2D.saveImage(source,idspar);            	
            }
        });
        return btnAvatar;
    }

    /**
     * Returns more details of base data.
     * 
     * @return more details
     */
    protected Component getMoreDetails() {
        Container cntMoreDetails = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        cntMoreDetails.setUIID("MultiButton");
        // Five caption/value rows; horizontal truncation keeps long values from widening the table
        // past the screen.
        TableLayout tlMore = new TableLayout(5, 2);
        tlMore.setTruncateHorizontally(true);
        Container table = new Container(tlMore);
        
        Label lbl1 = new Label(getFieldLabel().getLabels().get(FieldLabel.FSSPTP) + ":");
        lbl1.setUIID("TableValueLabel");
        Label lblD1 = new Label(getTdspar().getFssptp());
        lblD1.setUIID("Label");
        table.addComponent(lbl1);
        table.addComponent(lblD1);
        
        Label lbl2 = new Label(getFieldLabel().getLabels().get(FieldLabel.FCDSNP) + ":");
        lbl2.setUIID("TableValueLabel");
        Label lblD2 = new Label((getTdspar().getFcdpf2() != null ? getTdspar().getFcdpf2() : "") + "");
        lblD2.setUIID("Label");
        table.addComponent(lbl2);
        table.addComponent(lblD2);

        Label lbl3 = new Label(getFieldLabel().getLabels().get(FieldLabel.FNPACK) + ":");
        lbl3.setUIID("TableValueLabel");
        Label lblD3 = new Label((getTdspar().getFnpack() != null ? getTdspar().getFnpack() : "") + "");
        lblD3.setUIID("Label");
        table.addComponent(lbl3);
        table.addComponent(lblD3);

        Label lbl4 = new Label(getFieldLabel().getLabels().get(FieldLabel.FSDESC) + ":");
        lbl4.setUIID("TableValueLabel");
        // A SpanLabel lets the description wrap over several lines instead of being cut off.
        SpanLabel lblD4 = new SpanLabel(getTdspar().getFsdesc());
        lblD4.setUIID("Label");
        table.addComponent(lbl4);
        table.addComponent(lblD4);


        // This caption is looked up by a literal key rather than a FieldLabel constant.
        Label lblMDesc = new Label(getFieldLabel().getLabels().get("FMDESC") + ":");
        lblMDesc.setUIID("TableValueLabel");
        Component cmpMDesc = getNote(getTdspar().getFmdesc());
        table.addComponent(lblMDesc);
        table.addComponent(cmpMDesc);
        cntMoreDetails.addComponent(table);
        return cntMoreDetails;
    }

	/**
     * Returns read-only note component, or an empty label when there is no text.
     * 
     * @return note component
     */
	protected Component getNote(String text) {
        Component cmpNote;
        // Text that is neither null nor empty gets a read-only, selectable text area.
        if (!Utility.isNullOrEmpty(text)) {
            TextArea taNote = new TextArea(text);
            cmpNote = taNote;
            taNote.setEditable(false);
            taNote.setTextSelectionEnabled(true);
            if(Utility.isiOS()) {
                // On iOS the area takes the editor's iOS style in place of its default one.
                cmpNote.setUIID(EditorTextArea.STYLE_FOR_IOS);
            }
        } else {
            // An empty label still fills the value cell, so the caption/value pairs in the table
            // stay aligned.
            cmpNote = new Label();
        }
		return cmpNote;
	}

    /**
     * Returns vector with SubViews related to Tdspar detail
     * 
     * @return vector with SubViews
     */
    protected Vector<TsviewExt> getSubViews() {
        try {
            return TsviewExt.getSparePart2MobileSubViews();
        } catch (IOException e) {
            // After the error is shown, null is returned, so callers must tolerate a missing
            // sub-view list.
            BRMobileBase.showErrorAndExit(e);
            return null;
        }
    }

    /**
     * Returns spare part
     * 
     * @return Tdspar
     */
    public TdsparExt getTdspar() {
    	// The stored DTO must be a TdsparExt, otherwise this cast throws ClassCastException.
    	return (TdsparExt) getDto();
    }

    /**
     * Returns detail form title
     * 
     * @return title
     */
    public String getTitle() {
        return CustomText.get("FormNahradneDielyPopis");
    }

    /**
     * Returns true, if it is allowed to delete related object.
     * 
     * @return true, if it is allowed to delete related object
     */
    protected boolean isDelAllowed() {
    	// Returns false for every record, without consulting the static check.
    	return false;
    }

    /**
     * Returns true, if it is allowed to modify related object.
     * 
     * @return true, if it is allowed to modify related object
     */
    protected boolean isModAllowed() {
        // Asks the static check with the current record, so screen and static callers get the same
        // answer.
        return isModAllowed(getTdspar());
    }

    /**
     * Sets spare part
     * 
     * @param tdspar spare part
     */
    public void setTdspar(TdsparExt tdspar) {
        // Stores the record as the detail's DTO, which getTdspar reads back.
        setDto(tdspar);
    }
}
