/*
 * Builds the detail screen for one equipment component record, loaded by the id given to the
 * constructor and kept as the screen's DTO. A bordered layout holds a header, a scrollable body
 * and a button pane. The body shows a nine-row info table, an expandable block of further details
 * and related links. The header icon shows the stored picture's thumbnail or a named image, and
 * tapping it opens either an edit menu or a plain viewer. The `iconID` field caches the picture id
 * between the icon lookup and the open, delete and refresh actions.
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
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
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
import sk.quatatra.maintplan.data.dto.TdeqcmExt;
import sk.quatatra.maintplan.model.EquipmentComponentData;

@SuppressWarnings({ "unused" })
public class EquipmentComponentDetail extends AbstractDetail {

	public static String ICON_NAME = "img_052.png";
	// Filled lazily by `getIconData` and read by the show and delete actions; it stays null when
	// no picture was found.
	private String iconID = null;

	public EquipmentComponentDetail(String id, String title,
			TsviewExt detailView, DetailForm parentForm)  {
		super(id, title, detailView, parentForm);
		TdeqcmExt tdeqcm = null;

		// A null result means the record is missing, which leads to the centred "not found" label
		// and error state below.
		tdeqcm = EquipmentComponentData.getDetailData(id);

		if (tdeqcm != null) {
			// This must run before the header and body are built, because they read the record
			// back through `getTdeqcm()`, which casts the stored DTO.
			setTdeqcm(tdeqcm);
			setDeleteRight(AccessRight.SPARE_PART_DELETE);
			setModifyRight(AccessRight.SPARE_PART_MODIFY);
			setLayout(new BorderLayout());
			//
			// Header
			//
			addComponent(BorderLayout.NORTH,
					getHeader(getTdeqcm().getFstpos(), getTdeqcm().getFsspnm(),
							createSerialNumber(), "", ICON_NAME));
			//
			// Body
			//
			addComponent(BorderLayout.CENTER, getBody());
			//
			// Buttons
			//
			addComponent(BorderLayout.SOUTH,
					getButtonPane(getDeleteQuestion(), getDeleteRight()));
		} else {
			setLayout(new BorderLayout());
			Label layoutLabel = new Label(CustomText.get("ItemNotFound"));
			layoutLabel.getStyle().setAlignment(Component.CENTER);
			addComponent(BorderLayout.CENTER, layoutLabel);
			// Besides showing the label, the screen is flagged with the same message through the
			// inherited error state.
			setError(CustomText.get("ItemNotFound"));
		}
	}

	// The text is the field caption, a colon and the value; a null value gives an empty value, so
	// caption "S" with null yields "S: ".
	private String createSerialNumber() {
		String vssern = getTdeqcm().getFssern();
		return getFieldLabel().getFssern() + ": " + (vssern != null ? vssern : "");
	}

	// Sections are stacked in the order info, more/less toggle, related links; the related-links
	// builder receives the scroll container itself.
	private Component getBody() {
		CustomContainer mainContainer = new CustomContainer(new BoxLayout(
				BoxLayout.Y_AXIS));
		mainContainer.setScrollableY(true);

		//
		// Info
		//
		mainContainer.addComponent(getInfo());
		//
		// More details
		//
		mainContainer.addComponent(getMoreLessDetail());
		//
		// Related links
		//
		mainContainer.addComponent(getRelatedLinks(mainContainer));
		return mainContainer;
	}

	// Once an id has been found it is reused and only the thumbnail is fetched again; if none is
	// found, the id lookup is retried on the next call.
	private byte[] getIconData(List<String> ids) {
		if (iconID == null) {
			iconID = TspictExt.loadImageIdByIds(ids);
		}

		if (iconID == null) {
			return null;
		}

		return TspictExt.loadThumbnailByIds(iconID);
	}

	// A spare part id that is non-blank after trimming takes priority, otherwise the component's
	// own id is used; for example, an idspar of "  " falls back to ideqcm.
	private List<String> getIconIds() {
		TdeqcmExt tdeqcm = getTdeqcm();
		if (tdeqcm.getIdspar() != null && tdeqcm.getIdspar().trim().length() > 0) {
			return Arrays.asList(new String[] { tdeqcm.getIdspar() });
		} else {
			return Arrays.asList(new String[] { tdeqcm.getIdeqcm() });
		}
	}

	private Component getInfo() {
		Container container = new Container(new LayeredLayout());
		container.setUIID("MultiButton");
		// Nine rows by two columns match the nine caption/value pairs added below, in order.
		Container info = new Container(new TableLayout(9, 2));

		Label valueLabel = new Label(
				getFieldLabel().getLabels().get(FieldLabel.VSEQPM) + ":");
		valueLabel.setUIID("TableValueLabel");
		String vseqpm = getTdeqcm().getVseqpm();
		Button labelValue = new Button(vseqpm);
		labelValue.setUIID("Link");
		labelValue.setTickerEnabled(false);
		// Only a non-blank value becomes clickable, and the click also needs the linked id; it
		// opens the equipment view as a new detail form over the current one.
		if (vseqpm != null && vseqpm.trim().length() > 0) {
			labelValue.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (getTdeqcm().getIdeqbc() != null) {
						DetailForm frm = new DetailForm(Display.getInstance()
								.getCurrent(),
								TsviewExt.getShowEquipmentView(null), getDto()
										.getId(), getTdeqcm().getIdeqbc());
						frm.show();
					}
				}
			});
		}

		info.addComponent(valueLabel);
		info.addComponent(labelValue);

		Label fsspnmLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FSSPOP)
				+ ":");
		fsspnmLabel.setUIID("TableValueLabel");
		String fsspnm = getTdeqcm().getFsspnm();
		Button fsspnmValue = new Button(fsspnm);
		fsspnmValue.setUIID("Link");
		fsspnmValue.setTickerEnabled(false);
		// Same pattern as the link above, but it opens the spare part view keyed by idspar.
		if (fsspnm != null && fsspnm.trim().length() > 0) {
			fsspnmValue.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (getTdeqcm().getIdspar() != null) {
						DetailForm frm = new DetailForm(Display.getInstance()
								.getCurrent(),
								TsviewExt.getShowSparePart2View(null), getDto()
										.getId(), getTdeqcm().getIdspar());
						frm.show();
					}
				}
			});
		}
		info.addComponent(fsspnmLabel);
		info.addComponent(fsspnmValue);

		Label fnAmntLabel = new Label(getFieldLabel().getLabels().get(
				"FNAMNT")
				+ ":");
		fnAmntLabel.setUIID("TableValueLabel");
		// Concatenating with "" turns the value into text and shows a null value as an empty cell.
		Label fnAmntValue = new Label(""
				+ (getTdeqcm().getFnamnt() != null ? getTdeqcm().getFnamnt()
						: ""));
		fnAmntValue.setUIID("Label");
		info.addComponent(fnAmntLabel);
		info.addComponent(fnAmntValue);

		Label fsprgpLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FSPRGP)
				+ ":");
		fsprgpLabel.setUIID("TableValueLabel");
		Label fsprgpValue = new Label(getTdeqcm().getFsprgp());
		fsprgpValue.setUIID("Label");
		info.addComponent(fsprgpLabel);
		info.addComponent(fsprgpValue);

		Label fddoexLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FDDOEX)
				+ ":");
		fddoexLabel.setUIID("TableValueLabel");
		Label fddoexValue = new Label(DateUtil.displayDateTime(getTdeqcm()
				.getFddoex()));
		fddoexValue.setUIID("Label");
		info.addComponent(fddoexLabel);
		info.addComponent(fddoexValue);

		Label fdlftmLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FDLFTM)
				+ ":");
		fdlftmLabel.setUIID("TableValueLabel");
		Label fdlftmValue = new Label(DateUtil.displayDateTime(getTdeqcm()
				.getFdlftm()));
		fdlftmValue.setUIID("Label");
		info.addComponent(fdlftmLabel);
		info.addComponent(fdlftmValue);

		Label fnsmstLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FNSMST)
				+ ":");
		fnsmstLabel.setUIID("TableValueLabel");
		Label fnsmstValue = new Label(""
				+ (getTdeqcm().getFnsmst() != null ? getTdeqcm().getFnsmst()
						: ""));
		fnsmstValue.setUIID("Label");
		info.addComponent(fnsmstLabel);
		info.addComponent(fnsmstValue);

		Label fnequiLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FNEQUI)
				+ ":");
		fnequiLabel.setUIID("TableValueLabel");
		Label fnequiValue = new Label(""
				+ (getTdeqcm().getFnequi() != null ? getTdeqcm().getFnequi()
						: ""));
		fnequiValue.setUIID("Label");
		info.addComponent(fnequiLabel);
		info.addComponent(fnequiValue);

		Label fnsmfsLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FNSMFS)
				+ ":");
		fnsmfsLabel.setUIID("TableValueLabel");
		Label fnsmfsValue = new Label(""
				+ (getTdeqcm().getFnsmfs() != null ? getTdeqcm().getFnsmfs()
						: ""));
		fnsmfsValue.setUIID("Label");
		info.addComponent(fnsmfsLabel);
		info.addComponent(fnsmfsValue);

		container.add(info);

		return container;
	}

	// Delegates to `isModAllowed`, which returns false for every input, so both static checks
	// deny.
	public static boolean isDelAllowed(IPersistence dto) {
		return isModAllowed(dto);
	}

	public static boolean isModAllowed(IPersistence dto) {
		return false;
	}

	@Override
	protected Label getIcon(String iconName) {
		Button icon = new Button();
		icon.setUIID("AvatarNoBorder");

		// A non-empty picture is scaled to a quarter of the display width (an eighth on tablets);
		// for example, a 1080-pixel-wide phone gives a 270-pixel-wide icon.
		byte[] imageData = getIconData(getIconIds());
		boolean hasFoto = false;
		if (imageData != null && imageData.length > 0) {
			Image img = Image.createImage(imageData, 0, imageData.length);

			int count = 4;
			if (Display.getInstance().isTablet()) {
				count = 8;
			}
			int w = Display.getInstance().getDisplayWidth() / count;
			icon.setIcon(img.scaledWidth(w));
			hasFoto = true;
		} else if (!Utility.isNullOrEmpty(iconName)) {
			icon.setIcon(BRMobileBase.getSm().getImage(iconName));
			hasFoto = false;
		}

		// A final copy is needed so the anonymous listener can capture the flag.
		final boolean hasPhoto = hasFoto;
		icon.addActionListener(new ActionListener() {

			// Does nothing without a cached picture id; on confirmation it deletes that picture
			// and refreshes the form that was current when the dialog was built, if that form is a
			// `DetailForm`.
			private void deleteImage() {
				if (iconID != null) {
					final Form frm = Display.getInstance().getCurrent();

					final CustomDialog confirmDialog = new CustomDialog(
							CustomText.get("btnDeletePhoto"));
					Command delete = new Command(CustomText.get("brpBtnYes")) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							TspictExt.deleteImage(iconID);
							if (frm instanceof DetailForm) {
								((DetailForm) frm).refresh();
							}
						}
					};
					Command cancel = new Command(CustomText.get("brpBtnNo"));
					confirmDialog.placeButtonCommands(new Command[] { delete,
							cancel });
					confirmDialog.setBackCommand(cancel);
					confirmDialog.show();
				}
			}

			// Needs a non-empty component id to attach the picture to; the gallery returns the
			// chosen file path as the event source, and a null event means nothing was picked.
			private void insertImage() {
				final String idreco = getTdeqcm().getIdeqcm();
				if (idreco == null || idreco.equals("")) {
					return;
				}

				Display.getInstance().openImageGallery(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						if (ev == null) {
							return;
						}
						try {
							String uri = (String) ev.getSource();
							saveImage(uri, idreco);
						} catch (Exception ex) {
							Log.e(ex);
						}
					}
				});
			}

			private void showImage() {
				if (iconID != null) {
					DocumentHelper.showImage(TspictExt
							.loadImageByIds(iconID));
				}
			}

			// Each button closes the menu before running its action, so the next dialog, camera or
			// gallery does not open on top of it.
			private void showMenu(boolean hasFoto) {
				final EditImageDialog dlg = new EditImageDialog("", hasFoto);

				dlg.addOpenButtonListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dlg.dispose();
						showImage();
					}
				});
				dlg.addDeleteButtonListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dlg.dispose();
						deleteImage();
					}
				});

				dlg.addTakeButtonListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dlg.dispose();
						takeImage();
					}
				});
				dlg.addInsertButtonListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dlg.dispose();
						insertImage();
					}
				});

				dlg.showDialog();
			}

			// The capture result is passed straight to `saveImage`; an `IOException` is only
			// logged.
			private void takeImage() {
				final String idreco = getTdeqcm()
						.getIdeqcm();
				if (idreco == null || idreco.equals("")) {
					return;
				}

				try {
					String uri = Capture.capturePhoto();
					saveImage(uri, idreco);
				} catch (IOException ex) {
					Log.e(ex);
				}
			}

			// Editing is offered only with the equipment-modify right and when the icon comes from
			// the component itself (blank idspar); a spare part's picture is only viewed.
			public void actionPerformed(ActionEvent evt) {
				if (AccessRight.hasAccessRight(AccessRight.EQUIPMENT_MODIFY)
						&& (getTdeqcm().getIdspar() == null || getTdeqcm()
								.getIdspar().trim().length() <= 0)) {
					showMenu(hasPhoto);
				} else {
					showImage();
				}
			}
		});
		return icon;
	}

	@Override
	protected Component getMoreDetails() {
		Container container = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		container.setUIID("MultiButton");

		// Five rows match the five pairs below; horizontal truncation keeps long values within the
		// screen width.
		TableLayout tableLayout = new TableLayout(5, 2);
		tableLayout.setTruncateHorizontally(true);
		Container detailsInfo = new Container(tableLayout);

		Label fsspnbLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FSSPNB)
				+ ":");
		fsspnbLabel.setUIID("TableValueLabel");
		Label fsspnbValue = new Label(getTdeqcm().getFsspnb());
		fsspnbValue.setUIID("Label");
		detailsInfo.addComponent(fsspnbLabel);
		detailsInfo.addComponent(fsspnbValue);

		Label fsprodLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FSPROD)
				+ ":");
		fsprodLabel.setUIID("TableValueLabel");
		Label fsprodValue = new Label(getTdeqcm().getFsprod());
		fsprodValue.setUIID("Label");
		detailsInfo.addComponent(fsprodLabel);
		detailsInfo.addComponent(fsprodValue);

		Label fndelvLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FNDELV)
				+ ":");
		fndelvLabel.setUIID("TableValueLabel");
		Label fndelvValue = new Label(""
				+ (getTdeqcm().getFndelv() != null ? getTdeqcm().getFndelv()
						: ""));
		fndelvValue.setUIID("Label");
		detailsInfo.addComponent(fndelvLabel);
		detailsInfo.addComponent(fndelvValue);

		Label fsdescLabel = new Label(getFieldLabel().getLabels().get(
				FieldLabel.FSDESC)
				+ ":");
		fsdescLabel.setUIID("TableValueLabel");
		SpanLabel fsdescValue = new SpanLabel(getTdeqcm().getFsdesc());
		fsdescValue.setUIID("Label");
		detailsInfo.addComponent(fsdescLabel);
		detailsInfo.addComponent(fsdescValue);

		Label fmdescLabel = new Label(getFieldLabel().getLabels().get("FMDESC")
				+ ":");
		fmdescLabel.setUIID("TableValueLabel");
		// The long description goes through `getNote`, giving read-only selectable text instead of
		// a plain label.
		Component fmdescValue = getNote(getTdeqcm().getFmdesc());
		detailsInfo.addComponent(fmdescLabel);
		detailsInfo.addComponent(fmdescValue);

		container.addComponent(detailsInfo);

		return container;
	}

	@Override
	protected Component getNote(String note) {
		// An empty note still returns an empty label, so the table keeps its caption/value pairs
		// in two columns.
		if (!Utility.isNullOrEmpty(note)) {
			TextArea ta = new TextArea(note);
			ta.setEditable(false);
			if (Utility.isiOS()) {
				ta.setUIID(EditorTextArea.STYLE_FOR_IOS);
			}
			ta.setTextSelectionEnabled(true);

			return ta;
		} else {
			return new Label();
		}
	}

	@Override
	protected Vector<TsviewExt> getSubViews() {
		// If the sub-views cannot be read, the error is shown through `showErrorAndExit` and null
		// is returned.
		try {
			return TsviewExt.getEquipmentComponentMobileSubViews();
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		}
	}

	public TdeqcmExt getTdeqcm() {
		return ((TdeqcmExt) getDto());
	}

	@Override
	public String getTitle() {
		return CustomText.get("FormNahradneDielyPopis");
	}

	// The instance check always denies deletion, independent of the record.
	@Override
	protected boolean isDelAllowed() {
		return false;
	}

	// The static rule decides, and it currently returns false for every record.
	@Override
	protected boolean isModAllowed() {
		return isModAllowed(getTdeqcm());
	}

	public void setTdeqcm(TdeqcmExt tdeqcm) {
		this.setDto(tdeqcm);
	}
}
