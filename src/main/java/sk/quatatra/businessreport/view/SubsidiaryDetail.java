/*
 * Detail screen for a subsidiary company, built on the shared company detail base. It loads its
 * data through SubsidiaryData, takes its sub-views from TsviewExt, and builds a scrollable body.
 * The body holds invoice data only for users allowed to see invoices, followed by contact links,
 * the expandable detail section and related links. The detail table shows company code, fax and
 * note, plus service conditions when the service module is active.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.ICompany;
import sk.quatatra.businessreport.model.SubsidiaryData;
import sk.quatatra.businessreport.security.AccessRight;

public class SubsidiaryDetail extends AbstractCompanyDetail {

	public SubsidiaryDetail(String titlePopis, String title, TsviewExt view, DetailForm backForm) {
		super(titlePopis, title, view, backForm);
	}

	@Override
	protected Component getBody() {

		CustomContainer body = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
		
		// getWarnComponent is overridden below to return null, so no warning is added here.
		Component warning = getWarnComponent();
		body.setScrollableY(true);

		if(warning != null) {
			body.addComponent(warning);
		}
		
		// Invoice access is checked against the user number and profile number held in the
		// session.
		if(AccessRight.seeInvoice(SessionData.getUserNumber(), SessionData.getUserProfileNumber())) {
			body.addComponent(getInvoiceData()); 
		}
			
		body.addComponent(getContactLinks());
			
		body.addComponent(getMoreLessDetail());

		Component relatedLinks = getRelatedLinks(body);
		body.addComponent(relatedLinks);

		return body;
	}

	@Override
	protected ICompany getData(String number) {
		return SubsidiaryData.getDetailData(number);
	}

	@Override
	protected Component getMoreDetails() {
		Container cont = new Container(new TableLayout(10, 2));
		cont.setUIID("MultiButton");

		Label l1 = new Label(this.getFieldLabel().getCompanyCode() + ":");
		l1.setUIID("TableValueLabel");
		// fssubc is turned into text by concatenation, and null shows as an empty label.
		Label f1 = new Label(getTdcomp().getFssubc() != null ? (getTdcomp().getFssubc() + "") : "");

		cont.addComponent(l1);
		cont.addComponent(f1);

		Label l2 = new Label(this.getFieldLabel().getFax() + ":");
		l2.setUIID("TableValueLabel");
		Label f2 = new Label(getTdcomp().getFsfaxn() != null ? getTdcomp().getFsfaxn() : "");

		cont.addComponent(l2);
		cont.addComponent(f2);

		Label l5 = new Label(this.getFieldLabel().getNote() + ":");
		l5.setUIID("TableValueLabel");

		cont.addComponent(l5);
		Component f5 = getNote(getTdcomp().getFsnote()); 
		cont.addComponent(f5);

		fitTableWidth(cont, l5, f5);
		
		// The service conditions row appears only when the service module is enabled, so the table
		// has either three or four label-value pairs.
		if(TsusetExt.isService()) {
			Label l6 = new Label(this.getFieldLabel().getServiceConditions() + ":");
			l6.setUIID("TableValueLabel");

			cont.addComponent(l6);
			Component f6 = getNote(getTdcomp().getFssrvc()); 
			cont.addComponent(f6);

			fitTableWidth(cont, l6, f6);
		}

		return cont;
	}

	@Override
	protected Vector<TsviewExt> getSubViews() {
		try {
			return TsviewExt.getSubsidiaryMobileSubViews();
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		return null;
	}

	@Override
	public TdsubsExt getTdcomp() {
		// Narrows the base company object to TdsubsExt so subsidiary getters such as getFssubc can
		// be called.
		return (TdsubsExt) super.getTdcomp();
	}

	@Override
	public String getTitle() {
		return CustomText.get("FormNovaPrevadzkaPopis");
	}
	
	@Override
	protected Component getWarnComponent() {
		return null;
	}
}
