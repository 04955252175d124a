package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomContainer;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.data.dto.TdinvhExt;
import sk.quatatra.maintplan.data.dto.Tdserv;
import sk.quatatra.maintplan.model.StocktakingData;

/**
 * StocktakingDetail root node
 * 
 *
 */
public class StocktakingDetail extends AbstractDetail {

	public static String ICON_NAME = "img_003.png";

	public StocktakingDetail(String id, String sessionKey, TsviewExt openingItem, DetailForm parent) {
		super(id, sessionKey, openingItem, parent);
		// The loaded record is set as the DTO without a null check. The header then reads its
		// document name and warehouse.
		TdinvhExt tdmach = StocktakingData.getDetailData(id);
		setDto(tdmach);
		setDeleteRight(AccessRight.SERVICE_DELETE);
		setModifyRight(AccessRight.SERVICE_MODIFY);
		setLayout(new BorderLayout());
		// The subtitle is the warehouse name, or empty when the record has no warehouse object.
		Component header = getHeader(createName(getTdinvh()), createWarh(getTdinvh()), "", "", ICON_NAME);
		addComponent(BorderLayout.NORTH, header);
		addComponent(BorderLayout.CENTER, getBody());
	}

	/**
	 * creates stocktaking document name
	 * 
	 * @param tdinvh
	 *            stocktaking
	 * @return document name
	 */
	private String createName(TdinvhExt tdinvh) {
		return tdinvh.getFsdocn();
	}

	/**
	 * creates warehouse
	 * 
	 * @param tdinvh
	 *            stocktaking
	 * @return warehouse
	 */
	private String createWarh(TdinvhExt tdinvh) {
		// Empty text instead of null when no warehouse is linked.
		return tdinvh.getIdwarhDto() != null ? tdinvh.getIdwarhDto().getFswarh() : "";
	}

	/**
	 * Creates component with basic info about the stocktaking.
	 * 
	 * @return base data component
	 */
	private Component getBaseData() {
		Container table = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		table.setUIID("MultiButton");
		TableLayout tlBase = new TableLayout(2, 2);
		Container cntBase = new Container(tlBase);
		Label lbl1 = new Label(getFieldLabel().getLabels().get(FieldLabel.FDSTRT) + ":");
		lbl1.setUIID("TableValueLabel");
		cntBase.addComponent(lbl1);
		// The start date and time are shown formatted for display in the second cell of the first
		// row.
		String strDateTime = DateUtil.displayDateTime((getTdinvh().getFdstrt()));
		Label lbl2 = new Label(strDateTime);
		lbl2.setUIID("TableValueLabel");
		cntBase.addComponent(lbl2);
		Label lblNote = new Label(getFieldLabel().getLabels().get(FieldLabel.FSNOTE) + ":");
		lblNote.setUIID("TableValueLabel");
		// When there is no note, an empty Label fills the cell, keeping the two-column grid
		// aligned.
		Component cmpNote = getNote(getTdinvh().getFsnote());
		cntBase.addComponent(lblNote);
		cntBase.addComponent(cmpNote);

		Button btnScan = new Button(MPMobile.getSm().getImage("img_barcode.png"));
		btnScan.setShouldCalcPreferredSize(true);

		btnScan.addActionListener(new ActionListener<ActionEvent>() {

			public void actionPerformed(ActionEvent evt) {

				SelectInputMethodDialog infoDlg = new SelectInputMethodDialog(false, false, false, true, true);

				SelectInputMethodDialog.InputMethod method = infoDlg.getInputMethod();
				// exit
				if (method == null || method == SelectInputMethodDialog.InputMethod.back) {
					return;
				}

				// The chosen input method is stored on the record before the item view is built
				// from that record.
				getTdinvh().setInputMethod(method);

				EditForm frm = new EditForm(getParentForm(),
						TsviewExt.getStocktakingItem(getTdinvh()), null, false);
				frm.show();

			}
		});

		table.addComponent(cntBase);
		table.addComponent(btnScan);
		return table;
	}

	/**
	 * Returns component with stocktaking detail information
	 * 
	 * @return detail component
	 */
	private Component getBody() {
		CustomContainer cntBody = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
		cntBody.setScrollableY(true);
		cntBody.addComponent(getBaseData());
		// There is no more/less section here; getMoreDetails returns null.
		cntBody.addComponent(getRelatedLinks(cntBody, true));
		return cntBody;
	}

	/**
	 * Returns true if the user is allowed to delete the record. From static
	 * context.
	 * 
	 * @param tdserv
	 *            detail record
	 * @return true if user can delete the record
	 */
	public static boolean isDelAllowed(IPersistence tdserv) {
		return isModAllowed(tdserv);
	}

	/**
	 * Returns true if the user is allowed to modify the record depending on given
	 * record. From static context.
	 * 
	 * @param tdserv
	 *            detail record
	 * @return true if user can modify the record
	 */
	public static boolean isModAllowed(IPersistence tdserv) {
		boolean ok = true;
		// Records are restricted only when service edit control is on, and only services, which
		// carry a manager and an inserter; a stocktaking header has neither.
		if (TsusetExt.isServiceEditControl() && tdserv instanceof Tdserv) {
			String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
			// A null manager becomes "", so it can never equal a non-null manager id for the user.
			String idInsu = ((Tdserv) tdserv).getIdmngr() == null ? "" : ((Tdserv) tdserv).getIdmngr();
			// Access is allowed if the user's manager matches the record's manager, ignoring case.
			// Otherwise the user must be the record's inserter, also ignoring case. A user with no
			// manager falls through to the inserter check.
			if (idmngr == null || !idmngr.equalsIgnoreCase(idInsu)) {
				if (!SessionData.getUserId().equalsIgnoreCase(((Tdserv) tdserv).getIdinsu())) {
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * Returns more details
	 * 
	 * @return more details
	 */
	protected Component getMoreDetails() {
		return null;
	}

	/**
	 * Returns vector with SubViews related to stocktaking detail
	 * 
	 * @return vector with SubViews
	 */
	protected Vector<TsviewExt> getSubViews() {
		try {
			return TsviewExt.getStocktakingMobileSubViews();
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		}
	}

	/**
	 * Returns stocktaking
	 * 
	 * @return Tdinvh
	 */
	public TdinvhExt getTdinvh() {
		return (TdinvhExt) getDto();
	}

	/**
	 * Returns detail form title
	 * 
	 * @return title
	 */
	public String getTitle() {
		return CustomText.get("FormInventuraPopis");
	}

	/**
	 * Returns true, if it is allowed to delete related object.
	 * 
	 * @return true, if it is allowed to delete related object
	 */
	protected boolean isDelAllowed() {
		// Delete follows the same rule as modify.
		if (!isModAllowed(getTdinvh())) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true, if it is allowed to modify related object.
	 * 
	 * @return true, if it is allowed to modify related object
	 */
	protected boolean isModAllowed() {
		return isModAllowed(getTdinvh());
	}

	/**
	 * Sets stocktaking
	 * 
	 * @param tdinvh
	 *            stocktaking
	 */
	public void setTdinvh(TdinvhExt tdinvh) {
		setDto(tdinvh);
	}

	/**
	 * Related links are not toggled in this detail.
	 */
	public void toggleRelatedLinks() {

	}
}
