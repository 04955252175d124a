/*
 * Shows the detail of one record as the centre of the form: the detail component comes from the
 * session's detail factory for the id, the view and the user language, and the title from the
 * view's form code. A show listener skips the first show. On later shows it rebuilds the detail
 * when the view changed or a refresh is pending, and otherwise only refreshes the related links.
 * While synchronization answers "WAIT", rebuilds are put off through needsRefresh, and
 * setNeedsRefresh passes that flag back along a chain of detail forms.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.network.Synchronization;

public class DetailForm extends CustomForm {

	/**
	 * Sits in BorderLayout.CENTER and is swapped for a new instance on each refresh.
	 */
	AbstractDetail detail;
	/**
	 * Set when a rebuild is put off or requested, and consumed by the next show.
	 */
	private boolean needsRefresh = false;
	private String id = null;
	private TsviewExt view = null;
	/**
	 * Cleared by the first show event, so the detail built in the constructor is not rebuilt at
	 * once.
	 */
	private boolean isFirstShow = true;
	/**
	 * Only stored and returned here; it is null when the four-argument constructor is used.
	 */
	private Hashtable<String, String> selectedMenuItem = null;

	public DetailForm(Form backForm, TsviewExt view, String locationRelation,
			String id) {
		// Delegates with a null selected menu item.
		this(backForm, view, locationRelation, id, null);
	}

	public DetailForm(Form backForm, final TsviewExt view,
			String locationRelation, String id,
			Hashtable<String, String> selectedMenuItem) {
		super("dummy", backForm);

		Hashtable userSettings = new Hashtable();

		this.view = view;
		this.id = id;
		this.selectedMenuItem = selectedMenuItem;
		this.setFormTitle(view);

		// Without an id, no detail component is created or added.
		if (this.id != null) {
			setDetail(BRMobileBase
					.getSm()
					.getDetailCompomentFactory()
					.getDetail(this.id, view, SessionData.getUserLanguage(),
							this));
			addComponent(BorderLayout.CENTER, getDetail());
		}
		this.setScrollableY(false);

		// The first show is skipped; later shows rebuild the detail when it
		// changed, otherwise only its related links are refreshed.
		this.addShowListener(new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent event) {
				if (isFirstShow) {
					isFirstShow = false;
					return;
				}
				// The flag is cleared before refresh, and refresh sets it again if synchronization
				// still answers "WAIT".
				if (getDetail().getView().isChanged() || needsRefresh) {
					needsRefresh = false;
					refresh(DetailForm.this.id, view);
				} else
					refreshRelatedLinks();

				// Re-lays out the form after either path, because the centre component may have
				// been replaced.
				revalidate();
			}
		});
	}

	/**
	 * Compares idform ignoring case, so "idcomp" and "IDCOMP" both give the localized
	 * "FormSpolocnostPopis" text. Codes not listed here give the literal "Not implemented".
	 */
	public static String getFormTitle(TsviewExt v) {
		if (v.getIdform().equalsIgnoreCase("IDCOMP")) {
			return CustomText.get("FormSpolocnostPopis");
		} else if (v.getIdform().equalsIgnoreCase("IDSUBS"))
			return CustomText.get("FormNovaPrevadzkaPopis");
		else if (v.getIdform().equalsIgnoreCase("IDCONT"))
			return CustomText.get("KontaktPopis");
		else if (v.getIdform().equalsIgnoreCase("IDACTS"))
			return CustomText.get("AktivitaPopis");
		else if (v.getIdform().equalsIgnoreCase("IDBOPP"))
			return CustomText.get("FormObchodnaPrilezitostPopis");
		else if (v.getIdform().equalsIgnoreCase("IDBCEQ"))
			return CustomText.get("BCOfferItemsCaption");
		else if (v.getIdform().equalsIgnoreCase("IDEQBC"))
			return CustomText.get("FormZariadeniePopis");
		else if (v.getIdform().equalsIgnoreCase("IDSERV"))
			return CustomText.get("FormServisPopis");
		else if (v.getIdform().equalsIgnoreCase("IDSWRK"))
			return CustomText.get("FormVykazPracePopis");
		else if (v.getIdform().equalsIgnoreCase("IDMNGR"))
			return CustomText.get("FormManager");
		else if (v.getIdform().equalsIgnoreCase("IDSASP")) {
			return CustomText.get("FormNahradneDielyPopis");
		} else if (v.getIdform().equalsIgnoreCase("IDCBOP")) {
			// For IDCBOP the caption also depends on fsform: FMCOMP and FMCONT give the same text,
			// and any other value gives "Not implemented".
			if (v.getFsform().equalsIgnoreCase("FMCOMP"))
				return CustomText.get("FormKontaktOPPopis");
			if (v.getFsform().equalsIgnoreCase("FMCONT"))
				return CustomText.get("FormKontaktOPPopis");
			else
				return "Not implemented";

		} else if (v.getIdform().equalsIgnoreCase("IDINVH"))
			return CustomText.get("FormInventuraPopis");
		else if (v.getIdform().equalsIgnoreCase("IDINVT"))
			return CustomText.get("FormInventuraPopis");
		else if (v.getIdform().equalsIgnoreCase("IDDIAG"))
			return CustomText.get("FormDiagnosticLog");
		else if (v.getIdform().equalsIgnoreCase("IDQLTY")) {
			return CustomText.get("QualityDataCaption");
		} else if (v.getIdform().equalsIgnoreCase("IDSPAR")) {
			return CustomText.get("SparePopis");
		} else if (v.getIdform().equalsIgnoreCase("IDEQCM")) {
			return CustomText.get("KomponentPopis");
		} else if (v.getIdform().equalsIgnoreCase("IDSLOC")) {
			return CustomText.get("BodProblemuPopis");
		} else if (v.getIdform().equalsIgnoreCase("IDEQMV")) {
			return CustomText.get("EQReplacePopis");
		} else
			return "Not implemented";
	}

	private TsviewExt getView() {
		return view;
	}

	private void setFormTitle(TsviewExt view) {
		this.setTitle(getFormTitle(view));
	}

	public AbstractDetail getDetail() {
		return detail;
	}

	public Hashtable<String, String> getSelectedMenuItem() {
		return this.selectedMenuItem;
	}

	public boolean isFirstShow() {
		return this.isFirstShow;
	}

	public boolean isNeedsRefresh() {
		return this.needsRefresh;
	}

	/**
	 * Rebuilds with the id and view stored on the form.
	 */
	public void refresh() {
		refresh(id, view);
	}

	public void refresh(String id, TsviewExt view) {
		// While synchronization answers "WAIT", only a repaint happens and the current detail is
		// kept; the rebuild stays pending for the next show.
		if ("WAIT".equals(Synchronization.getResponse())) {
			needsRefresh = true;
			repaint();
			return;
		}

		// Read from the old detail before it is replaced, so the new one can be put into the same
		// state at the end.
		boolean isOpen = getDetail().isRelatedLinksOpen();

		AbstractDetail detail = BRMobileBase
				.getSm()
				.getDetailCompomentFactory()
				.getDetail(id, view, SessionData.getUserLanguage(), this);
		// The old detail's after-show event is taken before removal and replayed on the new
		// detail, so the new detail receives the same event.
		ActionEvent aEvent = getDetail().getAfterShowActionEvent();
		removeComponent(getDetail());
		setDetail(detail);
		addComponent(BorderLayout.CENTER, getDetail());
		repaint();
		if (aEvent != null) {
			detail.actionPerformed(aEvent);
		}
		// Restores the open state: toggleRelatedLinks is used when the user setting for this view
		// is mobile-detail-open, and toggleMoreLess otherwise.
		if (isOpen)
			if (TsusetExt.isMobileDetailOpen(getView()))
				getDetail().toggleRelatedLinks();
			else
				getDetail().toggleMoreLess();
	}

	public void refreshRelatedLinks() {
		// Unlike refresh, waiting here does not set needsRefresh, so the skipped link refresh is
		// not remembered.
		if ("WAIT".equals(Synchronization.getResponse())) {
			repaint();
			return;
		}
		// The detail's currently expanded DD views are handed back to it, so only those lists are
		// reloaded.
		List<TsviewExt> views = getDetail().getExpandedDDs();
		getDetail().refreshRelatedLinksDD(views);

	}

	public void setDetail(AbstractDetail detail) {
		this.detail = detail;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
		// Recurses through each back form that is also a DetailForm, so every detail form up the
		// chain rebuilds on its next show.
		if (this.getBackForm() instanceof DetailForm)
			((DetailForm) this.getBackForm()).setNeedsRefresh(needsRefresh);
	}

}
