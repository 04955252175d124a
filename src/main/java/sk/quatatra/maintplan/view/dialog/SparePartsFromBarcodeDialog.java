/*
 * Collects a warehouse, a quantity and, in scanner mode, a typed code, then resolves a scanned or
 * typed code to a spare part and opens an editor for a new spare-part line of the parent service.
 * The constructor builds the form and registers two show listeners. One opens the native text
 * editor on the code field once. The other opens the warehouse lookup when it should open
 * automatically and no warehouse is chosen. OK validates the fields, then either reads the code
 * field or starts a camera scan whose completion calls processCode, which opens an EditForm over
 * backForm or reports the code as unknown.
 */
package sk.quatatra.maintplan.view.dialog;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Hashtable;

import org.littlemonkey.qrscanner.QRScanner;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.EditorETextField;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TssaspExt;
import sk.quatatra.maintplan.view.RequirementDetailSql;
import sk.quatatra.maintplan.view.SparePart2Editor;

public class SparePartsFromBarcodeDialog extends CustomDialog {

	/**
	 * Client-property key under which the ok and back commands carry their Result, read back by
	 * getResult.
	 */
	private static final String COMMAND = "COMMAND";

	public static enum Result {
		ok, back
	}

	public static enum CodeSource {
		qrCamera, barCamera, scanner
	};

	/**
	 * Guards the first show listener so the native editor opens on the code field only once, not
	 * on every later show.
	 */
	private boolean focus = true;
	/**
	 * Set only when the view's parent is a service record; copied into each spare-part line built
	 * in processCode.
	 */
	private String idserv;
	private Form backForm;
	private TsviewExt view;
	private FieldLabel fieldLabel;
	private MultiSelectField warrFld;
	private EditorTextField amountFld;
	private EditorETextField codeFld;
	/**
	 * Decides whether a code field is built and how okPressed obtains the code.
	 */
	private CodeSource codeSource;

	private Command ok = new Command(CustomText.get("btnOKPopis")) {
		public void actionPerformed(ActionEvent e) {
			okPressed(e);
		}
	};

	private Command back = new Command(CustomText.get("btnCancelPopis")) {
		public void actionPerformed(ActionEvent e) {
			backPressed(e);
		}
	};

	public SparePartsFromBarcodeDialog(Form backForm, TsviewExt view, String label, CodeSource codeSource) {
		this(backForm, view, label, codeSource, null);
	}

	/**
	 * idwarh preselects the warehouse; null leaves it empty, so the second show listener may open
	 * the lookup.
	 */
	public SparePartsFromBarcodeDialog(Form backForm, TsviewExt view, String label, CodeSource codeSource, String idwarh) {
		super("");

		this.codeSource = codeSource;

		addShowListener(new ActionListener<ActionEvent>() {
			public void actionPerformed(ActionEvent e) {
				if (focus) {
					if (codeFld != null) {
						focus = false;
						// Deferred with callSerially so editing starts after the show event has
						// been processed and the field is on screen.
						Display.getInstance().callSerially(new Runnable() {

							@Override
							public void run() {
								Display.getInstance().editString(codeFld, codeFld.getMaxSize(), codeFld.getConstraint(), codeFld.getText());
							}
						});
					}
				}
			}
		});

		if (view.getParentDto() instanceof TdservExt) {
			idserv = ((TdservExt) view.getParentDto()).getIdserv();
		}

		ok.putClientProperty(COMMAND, Result.ok);
		back.putClientProperty(COMMAND, Result.back);

		this.backForm = backForm;
		this.view = view;

		// Label texts for each field come from this FieldLabel, looked up by keys such as FSWARH
		// and AMOUNT.
		fieldLabel = FieldLabel.getInstance(label);

		// Each row pairs a label in the first column with its editor in the second: warehouse,
		// amount, and in scanner mode the code.
		TableLayout layout = new TableLayout(3, 2);
		layout.setTruncateHorizontally(true);
		Container cnt = new Container(layout);
		cnt.setScrollableY(true);

		TableLayout.Constraint fullWidthCon = layout.createConstraint();
		fullWidthCon.setWidthPercentage(-2);

		Label lwarh = createLabel(fieldLabel.getLabels().get(FieldLabel.FSWARH));

		// The warehouse lookup is restricted to the manager linked to the signed-in user, whose id
		// is passed double-quoted as the :IDMNGR parameter.
		String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());

		Hashtable<String, String> v = new Hashtable<>();
		v.put(":IDMNGR", "\"" + idmngr + "\"");
		warrFld = new MultiSelectField(new LookupData("MIDWARH", null, v), AbstractEditor.stringInArray(idwarh), false,
				MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSWARH), null);

		cnt.add(lwarh);
		cnt.add(fullWidthCon, warrFld);

		Label lamount = createLabel(fieldLabel.getLabels().get(FieldLabel.AMOUNT));
		// Starts at 1; the height override shrinks the field to three quarters of its normal
		// height inside the stepper row.
		amountFld = new EditorTextField("1", AbstractEditor.getDummyFormfieldRequired(FieldLabel.AMOUNT)) {
			@Override
			public int getHeight() {
				return (int) (super.getHeight() * 0.75);
			}
		};
		amountFld.setConstraint(5);

		cnt.add(lamount);

		// Stepper row of minus button, amount field and plus button in equal grid cells.
		GridLayout grid = new GridLayout(1, 3);
		Container cntAmount = new Container(grid);
		Button add = new Button();
		add.setIcon(MPMobile.getSm().getImage("img_025_s.png"));
		add.addActionListener(getActionListener(+1));

		Button minus = new Button();
		minus.setIcon(MPMobile.getSm().getImage("img_minus_s.png"));
		minus.addActionListener(getActionListener(-1));

		cntAmount.addComponent(minus);
		cntAmount.addComponent(amountFld);
		cntAmount.addComponent(add);

		cnt.add(fullWidthCon, cntAmount);

		// Only the scanner mode types the code into a field; camera modes get it from a scan
		// started on OK.
		if (codeSource == CodeSource.scanner) {
			Label lcode = createLabel(fieldLabel.getLabels().get(FieldLabel.VSCODE));
			codeFld = new EditorETextField("", AbstractEditor.getDummyFormfieldRequired(FieldLabel.VSCODE));
			// Enter in the code field acts as OK, so a code ending in Enter is processed without
			// pressing the button.
			codeFld.setEnterPressedListener(new EnterPressedListener() {

				@Override
				public void enterPressed() {
					okPressed(new ActionEvent(codeFld));
				}
			});

			cnt.add(lcode);
			cnt.add(fullWidthCon, codeFld);
		}

		setBackCommand(back);
		placeButtonCommands(notNullArray(new Command[] { ok, back }));

		addComponent(cnt);

		focus = true;
		addShowListener(new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Opens the warehouse lookup at most once: auto-open is switched off before the
				// lookup runs, so later shows leave it alone.
				if (warrFld.isAutoOpen() && (warrFld.getValue() == null || warrFld.getValue().trim().length() == 0)) {
					warrFld.setAutoOpen(false);
					warrFld.getLookupActionListener().actionPerformed(new ActionEvent(this));
				}
			}
		});
	}

	/**
	 * Cancel and the back command end here; a DetailForm behind the dialog is flagged for refresh
	 * before this dialog closes.
	 */
	private void backPressed(ActionEvent evt) {
		evt.consume();

		if (backForm instanceof DetailForm) {
			((DetailForm) backForm).setNeedsRefresh(true);
		}

		this.dispose();
	}

	private Label createLabel(String label) {
		Label l = new Label(label + ":");
		l.setUIID("TableValueLabel");
		return l;
	}

	/**
	 * Returns a listener that adds val to the amount and skips zero: with amount 1, minus gives 0,
	 * which becomes -1; with -1, plus gives 0, which becomes 1. Text that does not parse as an
	 * integer resets to 1.
	 */
	private ActionListener<ActionEvent> getActionListener(final int val) {
		return new ActionListener<ActionEvent>() {

			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					int amount = Integer.parseInt(amountFld.getText());
					if ((amount += val) == 0) {
						amount = val == 1 ? 1 : -1;
					}

					amountFld.setText("" + amount);
				} catch (Exception e) {
					amountFld.setText("1");
				}

				// Returns focus to the code field so the next scan types into it rather than into
				// the amount.
				if (codeFld != null) {
					codeFld.requestFocus();
				}
			}
		};
	}

	/**
	 * Warehouse and amount are always checked, the code field only when it exists; evaluation
	 * stops at the first failing field.
	 */
	private boolean isValid() {
		return warrFld.validate() && amountFld.validate() && (codeFld == null || codeFld.validate());
	}

	/**
	 * On failed validation the event is still consumed and nothing else happens, so the dialog
	 * stays open.
	 */
	private void okPressed(ActionEvent evt) {
		boolean validated = isValid();
		evt.consume();
		if (validated) {
			if (codeSource == CodeSource.scanner) {
				processCode(codeFld.getText());
			} else if (codeSource == CodeSource.qrCamera) {
				// TsusetExt.isQrCodeApp chooses between the CodeScanner and QRScanner libraries;
				// both hand the decoded text to scanCompleted, while errors and cancellation leave
				// the dialog as it is.
				if (TsusetExt.isQrCodeApp()) {
					CodeScanner.getInstance().scanQRCode(new ScanResult() {

						@Override
						public void scanError(int arg0, String arg1) {
						}

						@Override
						public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
							processCode(contents);
						}

						@Override
						public void scanCanceled() {
						}
					});
				} else {
					QRScanner.scanQRCode(new ScanResult() {

						@Override
						public void scanError(int arg0, String arg1) {
						}

						@Override
						public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
							processCode(contents);
						}

						@Override
						public void scanCanceled() {
						}
					});
				}
			} else if (codeSource == CodeSource.barCamera) {
				// Same library choice as for QR codes, using the bar-code scan calls.
				if (TsusetExt.isQrCodeApp()) {
					CodeScanner.getInstance().scanBarCode(new ScanResult() {

						@Override
						public void scanError(int arg0, String arg1) {
						}

						@Override
						public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
							processCode(contents);
						}

						@Override
						public void scanCanceled() {
						}
					});
				} else {
					QRScanner.scanBarCode(new ScanResult() {

						@Override
						public void scanError(int arg0, String arg1) {
						}

						@Override
						public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
							processCode(contents);
						}

						@Override
						public void scanCanceled() {
						}
					});
				}
			}
		}
	}

	/**
	 * A code counts as found only when a spare part exists for it in the chosen warehouse and that
	 * part has a stock id.
	 */
	private void processCode(String contents) {
		TdsparExt sp = TdsparExt.findForCodeAndWarh(contents, warrFld.getValue());
		String idsparFound = sp != null ? sp.getIdstck() : null;
		if (idsparFound != null) {
			TdservExt serv = (TdservExt) view.getParentDto();

			// The amount field's value fills both quantity fields of the new line; the spare part
			// is stored both as its id and as the full record.
			TssaspExt spar2 = new TssaspExt();
			spar2.setIdwarh(warrFld.getValue());
			spar2.setFnofcn(Float.valueOf(amountFld.getValue()));
			spar2.setFnpfcn(Float.valueOf(amountFld.getValue()));
			spar2.setIdspar(sp.getIdspar());
			spar2.setIdsparDto(sp);
			spar2.setIdserv(idserv);

			// The line is attached to the parent service before EditForm is built, so it is
			// already in place when the editor is created.
			serv.setTssasp(spar2);

			updateRequirementDetail();

			// This dialog closes before the editor form is created over backForm.
			dispose();
			EditForm form = new EditForm(backForm, view, null, false);
			if (form.getEditor() != null) {
				// A SparePart2Editor also receives the raw code and is told not to refresh after
				// saving; if the form has no editor, nothing is shown.
				if (form.getEditor() instanceof SparePart2Editor) {
					((SparePart2Editor) form.getEditor()).setCodeFromScanner(contents);
					((SparePart2Editor) form.getEditor()).setNeedsRefresAfterSave(false);
				}

				form.show();
			}
		} else {
			// Unknown code: a modal message whose single OK also serves as back. showDialog
			// returns only when it closes, so the code field is cleared and reopened for the next
			// scan afterwards.
			CustomDialog dlg = new CustomDialog(CustomText.get("ItemNotFound"));

			Command ok = new Command(CustomText.get("btnOKPopis"));
			dlg.placeButtonCommands(new Command[] { ok });
			dlg.setBackCommand(ok);

			dlg.showDialog();

			if (codeFld != null) {
				codeFld.clear();
				Display.getInstance().callSerially(new Runnable() {

					@Override
					public void run() {
						Display.getInstance().editString(codeFld, codeFld.getMaxSize(), codeFld.getConstraint(), codeFld.getText());
					}
				});
			}
		}
	}

	/**
	 * Stores the code source, warehouse and view on a RequirementDetailSql behind backForm when
	 * there is one; any other back form is left unchanged.
	 */
	private void updateRequirementDetail() {
		if (backForm instanceof DetailForm) {
			AbstractDetail detail = ((DetailForm) backForm).getDetail();

			if (detail instanceof RequirementDetailSql) {
				RequirementDetailSql rds = (RequirementDetailSql) detail;

				rds.setCodeSource(codeSource);
				rds.setIdwarh(warrFld.getValue());
				rds.setShowSparePartsView(view);
			}
		}
	}

	/**
	 * Maps the ok or back command to its Result through the client property set in the
	 * constructor.
	 */
	public Result getResult(Command comm) {
		return (Result) comm.getClientProperty(COMMAND);
	}
}
