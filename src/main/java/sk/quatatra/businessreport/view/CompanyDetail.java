/*
 * Builds the mobile detail screen for one company record by filling the hooks of
 * AbstractCompanyDetail with company-specific panels. getBody stacks them in a vertically
 * scrolling container: an optional red warning tile, invoice panels shown only to users allowed to
 * see invoices, contact links, a more/less detail section and related links. Every panel reads the
 * record returned by getTdcomp and takes its captions from getFieldLabel. Several panels change
 * their rows or cells according to TsusetExt switches as well as null fields in the record.
 * Tapping a link opens a web or register address through Display.execute, or opens a new
 * DetailForm for the parent company.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TdcntsExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.Tdfocu;
import sk.quatatra.businessreport.data.dto.Tdmkgr;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.CompanyData;
import sk.quatatra.businessreport.model.ICompany;
import sk.quatatra.businessreport.security.AccessRight;

public class CompanyDetail 
	extends AbstractCompanyDetail
{
	public CompanyDetail(String formTitle, String lastViewFormID, TsviewExt formView, 
		DetailForm caller)
	{
		super(formTitle, lastViewFormID, formView, caller);
	}

	/**
	 * Returns the parent company's name (Fsncom of the Idmcom DTO), or an empty string when there
	 * is no parent DTO or its name is null; it never returns null, so callers can trim the result
	 * directly.
	 */
	private String createCompanyDesc()
	{
		String result = "";
		if(getTdcomp().getIdmcomDto() != null)
		{
			StringBuilder sb = new StringBuilder("");
			if(getTdcomp().getIdmcomDto().getFsncom() != null)
				sb.append(getTdcomp().getIdmcomDto().getFsncom());
			result = sb.toString();
		}
		return result;
	}
	
	@Override
	protected Component getBody()
	{
		CustomContainer body = new CustomContainer(new BoxLayout(BoxLayout.Y_AXIS));
		// Null when the record has no warning text; in that case nothing is added ahead of the
		// other panels.
		Component cmpWarn = getWarnComponent();
		body.setScrollableY(true);
		if(cmpWarn != null)
			body.addComponent(cmpWarn);
		// Invoice access is decided per user number and profile number. The second invoice panel
		// also needs its own left-panel setting, so it is never shown without the first.
		if(AccessRight.seeInvoice(SessionData.getUserNumber(), SessionData.getUserProfileNumber()))
		{
			body.addComponent(getInvoiceData());
			if(TsusetExt.isInvoice2PanelLeftVisible())
				body.addComponent(getInvoiceData2());
		}
		body.addComponent(getContactLinks());
		body.addComponent(getMoreLessDetail());
		body.addComponent(getRelatedLinks(body));
		return body;
	}

	@Override
	protected Component getContactLinks()
	{
		// Relies on the base panel being a Container whose first child is itself a Container (the
		// contact table). Two more label/value pairs are appended to that table, so a different
		// base structure would fail at these casts.
		Container result = (Container) super.getContactLinks();

		@SuppressWarnings("unchecked")
		Container table1 = (Container) result.getComponentAt(0);
		
		Label lblWeb = new Label(getFieldLabel().getWeb() + ":");
		lblWeb.setUIID("TableValueLabel");
		// A null web address becomes an empty string so the label/value pair is still added and
		// the table cells stay paired; only a non-blank address gets a tap action.
		String fsweb = getTdcomp().getFsweba() != null ? getTdcomp().getFsweba() : "";
		Button valWeb = new Button(fsweb);
		if(fsweb.trim().length() > 0)
		{
			final String pageUrl = fsweb;
			valWeb.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent ev)
				{
					String s = pageUrl.startsWith("http") ? pageUrl : "http://" + pageUrl;
					Display.getInstance().execute(s);
				}
			});
		}
		valWeb.setUIID("Link");
		
		table1.addComponent(lblWeb);
		table1.addComponent(valWeb);
		
		Label lblFsiden = new Label(getFieldLabel().getIdent() + ":");
		lblFsiden.setUIID("TableValueLabel");
		
		// The register link is built from the country id, the identification number and the
		// company name; it may be null, in which case the button has no action.
		final String regLink = TdcntsExt.getRegLink(getTdcomp().getIdcnts(),getTdcomp().getFsiden(),getTdcomp().getFsncom());
		// Shows the identification number when present, otherwise the register link text itself,
		// so the cell can still be tapped when only the link exists.
		Button valFsiden = new Button(
			getTdcomp().getFsiden() != null ? getTdcomp().getFsiden() : regLink);
		
		if(regLink != null)
		{
			valFsiden.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent ev)
				{
					Display.getInstance().execute(regLink);
				}
			});
		}
		
		valFsiden.setUIID("Link");
		
		table1.addComponent(lblFsiden);
		table1.addComponent(valFsiden); 
		
		return result;
	}
	
	/**
	 * Delegates loading to CompanyData; being synchronized on this form, concurrent loads through
	 * the same form instance run one after another.
	 */
	@Override
	protected synchronized ICompany getData(String companyId)
	{
		return CompanyData.getDetailData(companyId);
	}
	
	@Override
	protected Component getInvoiceData()
	{
		// Four rows of four cells, filled strictly left to right and top to bottom, so the order
		// of addComponent calls decides each cell's position. Row one is this year's turnover with
		// its months, row two last year's turnover with its months, row three claims due plus the
		// Fndued/Fntolr pair, and row four overdue claims plus Fcdadb.
		TableLayout tl = new TableLayout(4, 4);
		tl.setTruncateHorizontally(true);
		Container result = new Container(tl);
		result.setUIID("MultiButton");

		Label fcdtylLabel = new Label(getFieldLabel().getTurnoverThisYear() + ":");
		fcdtylLabel.setUIID("TableValueLabel");
		
		Label fcdtylValue = new Label("" +
			(getTdcomp().getFcdtyn() != null ? Utility.formatMoney(getTdcomp().getFcdtyn()) : "")
			);
		result.addComponent(fcdtylLabel);
		result.addComponent(fcdtylValue);
		
		Label lblmonth = new Label("");
		// Builds "(a./b.)", where a null or zero value shows "-"; for example Fntop1 = 3 and
		// Fntop2 = null give "(3./-)".
		Label valmonth = new Label("(" + 
			(getTdcomp().getFntop1() != null && getTdcomp().getFntop1() != 0 ? getTdcomp().getFntop1() + "." : "-" ) + "/" +
			(getTdcomp().getFntop2() != null && getTdcomp().getFntop2() != 0 ? getTdcomp().getFntop2() + "." : "-" ) +
			")");
		
		// The month text goes in before the empty label, so it fills the third column and the
		// fourth stays blank.
		result.addComponent(valmonth);
		result.addComponent(lblmonth);
		
		Label fcdtylLLabel = new Label(getFieldLabel().getTurnoverLastYear() + ":");
		fcdtylLLabel.setUIID("TableValueLabel");
		
		Label fcdtylLValue = new Label("" +
			(getTdcomp().getFcdtyl() != null ? Utility.formatMoney(getTdcomp().getFcdtyl()) : ""));
		result.addComponent(fcdtylLLabel);
		result.addComponent(fcdtylLValue);
		
		Label lblmonthL = new Label("");
		Label valmonthL = new Label("(" + 
			(getTdcomp().getFntop3() != null && getTdcomp().getFntop3() != 0 ? getTdcomp().getFntop3() + "." : "-" ) + "/" +
			(getTdcomp().getFntop4() != null && getTdcomp().getFntop4() != 0 ? getTdcomp().getFntop4() + "." : "-" ) +
			")");
		
		result.addComponent(valmonthL);
		result.addComponent(lblmonthL);
		
		Label fcdpovLabel = new Label(getFieldLabel().getClaimsDue() + ":");
		fcdpovLabel.setUIID("TableValueLabel");
		
		Label fcdpovValue = new Label("" + (getTdcomp().getFcdpov() != null ?  Utility.formatMoney(getTdcomp().getFcdpov()) : ""));
		
		result.addComponent(fcdpovLabel);
		result.addComponent(fcdpovValue);
		
		Label fnduedLabel = new Label(getFieldLabel().getFndued() + "/" + getFieldLabel().getFntolr() + ":");
		fnduedLabel.setUIID("TableValueLabel");
		
		// Nulls leave their side blank but keep the slash; for example Fndued = 5 and Fntolr =
		// null give "5/".
		Label fnduedValue = new Label("" +  
			(getTdcomp().getFndued() != null ? getTdcomp().getFndued() + "" : "" ) + 
			"/" +
			(getTdcomp().getFntolr() != null ? getTdcomp().getFntolr() + "" : "" )
			);
		
		result.addComponent(fnduedLabel);
		result.addComponent(fnduedValue);
		
		Label fcdposLabel = new Label(getFieldLabel().getClaimsOverDue() + ":");
		fcdposLabel.setUIID("TableValueLabel");
		
		Label fcdposValue = new Label("" + 
			(getTdcomp().getFcdpos() != null ? Utility.formatMoney(getTdcomp().getFcdpos()) : ""));
		// Only a positive overdue amount turns both caption and value red; null, zero or negative
		// amounts keep the default colour.
		if(getTdcomp().getFcdpos() != null && getTdcomp().getFcdpos() > 0)
		{
			fcdposLabel.getStyle().setFgColor(0xff0000);
			fcdposValue.getStyle().setFgColor(0xff0000);
		}
		result.addComponent(fcdposLabel);
		result.addComponent(fcdposValue);
		
		Label fcdadbLabel = new Label(getFieldLabel().getFcdadb() + ":");
		fcdadbLabel.setUIID("TableValueLabel");
		
		Label fcdadbValue = new Label("" + 
			(getTdcomp().getFcdadb() != null ? Utility.formatMoney(getTdcomp().getFcdadb()) : "")	);
		
		result.addComponent(fcdadbLabel);
		result.addComponent(fcdadbValue);
		
		
		return result;
	}
	
	/**
	 * Same 4x4 grid as getInvoiceData, but for the Fcdsyn/Fcdsyl/Fcdzav/Fcdzas amounts. The month
	 * texts and the right-hand pairs in rows three and four are filled only when the right-panel
	 * setting is on. Otherwise empty labels are still added, so all sixteen cells exist and the
	 * left-hand values keep their positions.
	 */
	protected Component getInvoiceData2()
	{
		TableLayout tl = new TableLayout(4, 4);
		tl.setTruncateHorizontally(true);
		Container result = new Container(tl);
		result.setUIID("MultiButton");

		Label fcdtylLabel = new Label(getFieldLabel().getFcdsyn() + ":");
		fcdtylLabel.setUIID("TableValueLabel");
		
		Label fcdtylValue = new Label("" +
			(getTdcomp().getFcdsyn() != null ? Utility.formatMoney(getTdcomp().getFcdsyn()) : ""));
		result.addComponent(fcdtylLabel);
		result.addComponent(fcdtylValue);
		
		Label lblmonth = new Label("");
		Label valmonth = new Label("");
		// Replaces the empty placeholder only when the setting is on; the same "(a./b.)" rule with
		// "-" for null or zero applies as in the first panel.
		if(TsusetExt.isInvoice2PanelRightVisible())
			valmonth = new Label("(" + 
			(getTdcomp().getFntop5() != null && getTdcomp().getFntop5() != 0 ? getTdcomp().getFntop5() + "." : "-" ) + "/" +
			(getTdcomp().getFntop6() != null && getTdcomp().getFntop6() != 0 ? getTdcomp().getFntop6() + "." : "-" ) +
			")");
		
		result.addComponent(valmonth);
		result.addComponent(lblmonth);
		
		Label fcdtylLLabel = new Label(getFieldLabel().getFcdsyl() + ":");
		fcdtylLLabel.setUIID("TableValueLabel");
		
		Label fcdtylLValue = new Label("" +
			(getTdcomp().getFcdsyl() != null ? Utility.formatMoney(getTdcomp().getFcdsyl()) : ""));
		result.addComponent(fcdtylLLabel);
		result.addComponent(fcdtylLValue);
		
		Label lblmonthL = new Label("");
		Label valmonthL = new Label("");
		if(TsusetExt.isInvoice2PanelRightVisible())
			valmonthL = new Label("(" + 
			(getTdcomp().getFntop7() != null && getTdcomp().getFntop7() != 0 ? getTdcomp().getFntop7() + "." : "-" ) + "/" +
			(getTdcomp().getFntop8() != null && getTdcomp().getFntop8() != 0 ? getTdcomp().getFntop8() + "." : "-" ) +
			")");
		
		result.addComponent(valmonthL);
		result.addComponent(lblmonthL);
		
		Label fcdpovLabel = new Label(getFieldLabel().getFcdzav() + ":");
		fcdpovLabel.setUIID("TableValueLabel");
		
		Label fcdpovValue = new Label("" + (getTdcomp().getFcdzav() != null ?  Utility.formatMoney(getTdcomp().getFcdzav()) : ""));
		
		result.addComponent(fcdpovLabel);
		result.addComponent(fcdpovValue);
		
		Label fnduedLabel = new Label("");
		Label fnduedValue = new Label("");
		if(TsusetExt.isInvoice2PanelRightVisible())
		{
			fnduedLabel = new Label(getFieldLabel().getFnduel() + "/" + getFieldLabel().getFntolb() + ":");
			fnduedLabel.setUIID("TableValueLabel");
			
			fnduedValue = new Label("" +  
			(getTdcomp().getFnduel() != null ? getTdcomp().getFnduel() + "" : "" ) + 
			"/" +
			(getTdcomp().getFntolb() != null ? getTdcomp().getFntolb() + "" : "" )
			);
		}

		result.addComponent(fnduedLabel);
		result.addComponent(fnduedValue);
		
		Label fcdposLabel = new Label(getFieldLabel().getFcdzas() + ":");
		fcdposLabel.setUIID("TableValueLabel");
		
		Label fcdposValue = new Label("" + 
			(getTdcomp().getFcdzas() != null ? Utility.formatMoney(getTdcomp().getFcdzas()) : ""));
		result.addComponent(fcdposLabel);
		result.addComponent(fcdposValue);
		
		Label fcdadbLabel = new Label("");
		Label fcdadbValue = new Label("");
		if(TsusetExt.isInvoice2PanelRightVisible())
		{
			fcdadbLabel = new Label(getFieldLabel().getFcdalb() + ":");
			fcdadbLabel.setUIID("TableValueLabel");
			
			fcdadbValue = new Label("" + 
				(getTdcomp().getFcdalb() != null ? Utility.formatMoney(getTdcomp().getFcdalb()) : "")	);
		}
		
		result.addComponent(fcdadbLabel);
		result.addComponent(fcdadbValue);
		
		
		return result;
	}
	
	@Override
	protected Component getMoreDetails()
	{
		// 8 fixed rows plus one row per marketing group and company focus (at least one each)
		int nTableSize = 8 +
			(getTdcomp().getIdmkgrDto() != null && !getTdcomp().getIdmkgrDto().isEmpty() ? 
				getTdcomp().getIdmkgrDto().size() : 1) +
			(getTdcomp().getIdfocuDto() != null && !getTdcomp().getIdfocuDto().isEmpty() ?
				getTdcomp().getIdfocuDto().size() : 1);
		
		// Seven extra rows match the Finstat block below: the header row plus six value rows. For
		// example, two marketing groups, no focus and the Finstat key set give 8 + 2 + 1 + 7 = 18
		// rows.
		int finstatCount = TsusetExt.isFinstatApiKey() ? 7 : 0; 
		
		// Two columns, caption and value; the eight fixed rows counted above include the service
		// row whether or not it is added.
		TableLayout tl = new TableLayout(nTableSize + finstatCount, 2);
		tl.setTruncateHorizontally(true);
		Container result = new Container(tl);
		result.setUIID("MultiButton");
		
		
		Label label1 = new Label(getFieldLabel().getCompanyCode() + ":");
		label1.setUIID("TableValueLabel");
		
		Label value1 = new Label("" + (getTdcomp().getFscmco() != null ? getTdcomp().getFscmco() : ""));
		
		result.addComponent(label1);
		result.addComponent(value1);
		
		Label label11 = new Label(getFieldLabel().getCompanyType() + ":");
		label11.setUIID("TableValueLabel");
		
		// A missing company type DTO or a null type name both show an empty value.
		Label value3 = getTdcomp().getIdctypDto() != null ?
			new Label("" + (
				(getTdcomp().getIdctypDto().getFsctyp() != null ?	getTdcomp().getIdctypDto().getFsctyp() : "")
			)) :
			new Label("");  
		
		result.addComponent(label11);
		result.addComponent(value3);
		
		Label label2 = new Label(getFieldLabel().getParentCompany() + ":");
		label2.setUIID("TableValueLabel");
		final String val = createCompanyDesc();
		
		Button value2 = new Button(val);
		value2.setUIID("Link");
		// Only a non-blank parent name makes the link active; with no parent the button stays as
		// an empty, inert cell.
		if(val != null && val.trim().length() > 0)
		{
			value2.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent ev)
				{
					// Opens a new detail form for the parent company id (Idmcom) using the mobile
					// view registered for form ID "IDCOMP", with the currently shown form passed
					// as its first argument.
					DetailForm form = new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDCOMP"), getDto().getId(), getTdcomp().getIdmcom());
					form.show();
				}
			});
		}
		
		result.addComponent(label2);
		result.addComponent(value2);
		
		Label label3 = new Label(getFieldLabel().getMarketingGroup() + ":");
		label3.setUIID("TableValueLabel");
		
		// The caption goes only on the first row; every following group reuses a fresh empty
		// label, so three groups produce one captioned row and two rows with blank captions.
		if(getTdcomp().getIdmkgrDto() != null && !getTdcomp().getIdmkgrDto().isEmpty())
		{
			for(Tdmkgr mGroupItem : getTdcomp().getIdmkgrDto())
			{
				Label value = new Label(mGroupItem.getFsmkgr() != null ? mGroupItem.getFsmkgr() : "");
				result.addComponent(label3);
				result.addComponent(value);
				label3 = new Label("");
			}
		}
		else {
			// With no groups a single row with an empty value is still added, matching the minimum
			// of one counted in the table size.
			Label value = new Label("");
			result.addComponent(label3);
			result.addComponent(value);
		}
		 
		Label label4 = new Label(getFieldLabel().getCompanyFocus() + ":");
		label4.setUIID("TableValueLabel");
		
		// Same one-caption-then-blank pattern as the marketing groups, with one empty row when
		// there is no focus entry.
		if(getTdcomp().getIdfocuDto() != null && !getTdcomp().getIdfocuDto().isEmpty())
		{
			for(Tdfocu fItem : getTdcomp().getIdfocuDto())
			{
				Label value = new Label(fItem.getFsfocu() != null ? fItem.getFsfocu() : "");
				result.addComponent(label4);
				result.addComponent(value);
				label4 = new Label("");
			}
		}
		else {
			Label value = new Label("");
			result.addComponent(label4);
			result.addComponent(value);
		}
		
		Label labelRela = new Label(getFieldLabel().getRelation() + ":");
		labelRela.setUIID("TableValueLabel");
		
		// A missing relation DTO or a null relation name both give an empty value.
		Label valueRela =
			getTdcomp().getIdrelaDto() != null ?
			new Label("" + (getTdcomp().getIdrelaDto().getFsrela() != null ? getTdcomp().getIdrelaDto().getFsrela() : "")) : 
			new Label("");
		
		result.addComponent(labelRela);
		result.addComponent(valueRela);
		
		Label label5 = new Label(getFieldLabel().getMarketSegment() + ":");
		label5.setUIID("TableValueLabel");
		
		Label value5 = 
			getTdcomp().getIdsegmDto() != null ?
			new Label(
			"" + (getTdcomp().getIdsegmDto().getFssegm() != null ? getTdcomp().getIdsegmDto().getFssegm() : "")) : 
			new Label("");
		
		result.addComponent(label5);
		result.addComponent(value5);
		
		Label label6 = new Label(getFieldLabel().getFax() + ":");
		label6.setUIID("TableValueLabel");
		
		Label value6 = new Label("" + (getTdcomp().getFsfaxn() != null ? getTdcomp().getFsfaxn() : ""));
		
		result.addComponent(label6);
		result.addComponent(value6);
		
		Label labelNote = new Label(getFieldLabel().getNote() + ":");
		labelNote.setUIID("TableValueLabel");
		result.addComponent(labelNote);
		Component valueNote = getNote(getTdcomp().getFsnote());
		result.addComponent(valueNote);
		fitTableWidth(result, labelNote, valueNote);

		// The service-conditions row is added only when the service setting is on.
		if(TsusetExt.isService())
		{
			Label labelService = new Label(getFieldLabel().getServiceConditions() + ":");
			labelService.setUIID("TableValueLabel");
			result.addComponent(labelService);
			Component valueService = getNote(getTdcomp().getFssrvc());
			result.addComponent(valueService);
			fitTableWidth(result, labelService, valueService);
		}
		
		if(TsusetExt.isFinstatApiKey())
		{
			// Header row for the Finstat figures: fixed text in green with an empty value cell.
			Label finstatLabel = new Label("Finstat");
			finstatLabel.setUIID("TableValueLabel");
			finstatLabel.getStyle().setFgColor(0x54b31d);
			Label finValue = new Label("");

			result.addComponent(finstatLabel);
			result.addComponent(finValue);
			
//			TDCOMP.FNYEAR
//			TDCOMP.FCDTRN
//			TDCOMP.FCDPFT
//			TDCOMP.FCDDBT
//			TDCOMP.FSEMPL
//			TDCOMP.FDLFNS
			
			Label yearLabel = new Label(getFieldLabel().getFnyear() + ":");
			yearLabel.setUIID("TableValueLabel");
			Label yearValue = new Label(getTdcomp().getFnyear() != null ? "" + getTdcomp().getFnyear() : "");
			result.addComponent(yearLabel);
			result.addComponent(yearValue);
			
			Label totalIncomeLabel = new Label(getFieldLabel().getFcdtrn() + ":");
			totalIncomeLabel.setUIID("TableValueLabel");
			// Money figures in this block are shown through formatScientificNotation rather than
			// formatMoney.
			Label totalIncomeValue = 
				new Label(getTdcomp().getFcdtrn() != null ? 
					"" + Utility.formatScientificNotation(getTdcomp().getFcdtrn()) :
					"");
			result.addComponent(totalIncomeLabel);
			result.addComponent(totalIncomeValue);
			
			Label profitLabel = new Label(getFieldLabel().getFcdpft() + ":");
			profitLabel.setUIID("TableValueLabel");
			Label profitValue = 
				new Label(getTdcomp().getFcdpft() != null ? 
					"" + Utility.formatScientificNotation(getTdcomp().getFcdpft()) : 
					"");
			
			// A positive profit is shown in green, zero or negative in yellow; a null profit keeps
			// the default colour.
			if(getTdcomp().getFcdpft() != null)
			{
				if(getTdcomp().getFcdpft() > 0)
					profitValue.getStyle().setFgColor(0x54b31d);
				else
					profitValue.getStyle().setFgColor(0xFFFF00);
			}
			
			result.addComponent(profitLabel);
			result.addComponent(profitValue);

			Label liabilitiesLabel = new Label(getFieldLabel().getFcddbt() + ":");
			liabilitiesLabel.setUIID("TableValueLabel");
			Label liabilitiesValue =
				new Label(getTdcomp().getFcddbt() != null ? 
					"" + Utility.formatScientificNotation(getTdcomp().getFcddbt()) : "");
			// Only positive liabilities are shown in red.
			if(getTdcomp().getFcddbt() != null && getTdcomp().getFcddbt() > 0)
				liabilitiesValue.getStyle().setFgColor(0xFF0000);
			result.addComponent(liabilitiesLabel);
			result.addComponent(liabilitiesValue);
			
			Label numberLabel = new Label(getFieldLabel().getFsempl() + ":");
			numberLabel.setUIID("TableValueLabel");
			Label numberValue =
				new Label(getTdcomp().getFsempl() != null ? getTdcomp().getFsempl() : "");
			result.addComponent(numberLabel);
			result.addComponent(numberValue);

			Label lastChangeLabel = new Label(getFieldLabel().getFdlfns() + ":");
			lastChangeLabel.setUIID("TableValueLabel");
			Label lastChangeValue =
				new Label(getTdcomp().getFdlfns() != null ? 
					DateUtil.displayDate(getTdcomp().getFdlfns()) : "");
			result.addComponent(lastChangeLabel);
			result.addComponent(lastChangeValue);
		}
		return result;
	}
	
	@Override
	protected Vector<TsviewExt> getSubViews()
	{
		// If loading fails, showErrorAndExit is called; the null return is reached only if that
		// call comes back.
		try {
			return TsviewExt.getCompanyMobileSubViews();
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		}
	}

	/**
	 * Narrows the base record to TdcompExt; the cast fails if the base class holds any other
	 * record type.
	 */
	@Override
	public TdcompExt getTdcomp()	{
		return (TdcompExt)super.getTdcomp();
	}

	@Override
	public String getTitle()
	{
		// Returns the fixed custom text for this form, not the formTitle passed to the
		// constructor.
		return CustomText.get("FormSpolocnostPopis");
	}
	
	@Override
	protected Component getWarnComponent()
	{
		// Null or whitespace-only warning text yields no tile, and getBody then skips it.
		if(getTdcomp().getFswarn() == null || getTdcomp().getFswarn().trim().length() < 1)
			return null;
		Container result = new Container(new FlowLayout());
		result.setUIID("TileRed");
		result.addComponent(new Label(getTdcomp().getFswarn()));
		return result;
	}	
}
