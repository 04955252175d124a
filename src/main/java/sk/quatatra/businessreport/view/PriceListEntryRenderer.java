/*
 * Renders one price-list row as a two-line card. The first line shows row[0] and row[1]. The
 * second shows the money-formatted row[2], row[5], row[6], an editable decimal field prefilled
 * with row[3], and row[4], each taking 20% of the width. The constructor keeps several row values
 * and both ids so callers can read them back together with the edited text from getTxt().
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.TextField;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import sk.quatatra.businessreport.common.Utility;

public class PriceListEntryRenderer extends Container {
	String id;
	String idbopp;
	String fcdpf2;
	String fnpfcn;
	String fndsct;
	String idbceq;
	
	TextField txt;
	
	/**
	 * row must have at least eight entries because index 7 is read. row[5] must not be null
	 * because equals is called on it, while row[2] and row[6] may be null.
	 */
	public PriceListEntryRenderer(String[] row, String id, String idbopp) {
		this.id = id;
		this.idbopp = idbopp;
		this.fcdpf2 = row[2];
		this.fnpfcn = row[3];
		this.fndsct = row[5];
		this.idbceq = row[7];
		
		// Borrows the MultiButton style so the card matches list entries drawn with that style.
		setUIID("MultiButton");

		setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		Container cont1 = new Container(new TableLayout(1, 2));
		Label l1 = new Label();
		l1.setText(row[0]);
		
		Label l2 = new Label();
		l2.setText(row[1]);

		cont1.addComponent(l1);
		cont1.addComponent(l2);

		addComponent(cont1);

		Container cont2 = new Container(new TableLayout(1, 5));
		Label f0 = new Label();
		String fcdpf2 = row[2];
		f0.setText(fcdpf2 == null ? "" : Utility.formatMoney(Float.parseFloat(fcdpf2)));
		
		txt = new TextField();
		txt.addDataChangeListener(new DataChangedListener() {
			@Override
			public void dataChanged(int type, int index) {
				// Strips one leading zero once at least two characters are typed, unless the text
				// starts with "0.". So "05" becomes "5", while "0" and "0.5" are kept.
				if(getTxt().getText() != null && getTxt().getText().length() >= 2 && getTxt().getText().startsWith("0") && !getTxt().getText().startsWith("0.")) {
					//odstrani uvodnu nulu, aby sa nedala zadat pred cislo
					getTxt().setText(getTxt().getText().substring(1));
					getTxt().repaint();
				}
			}
		});
		txt.setConstraint(TextField.DECIMAL);
		txt.setText(row[3]);
		
		Label f1 = new Label();
		f1.setText(row[4]);

		Label f2 = new Label();
		// A zero in row[5], and a zero or null in row[6], is shown as a blank label.
		f2.setText(row[5].equals("0") ? "" : row[5]);

		Label f3 = new Label();
		String f = row[6];
		f3.setText(f == null || f.equals("0") ? "" : row[6]);

		// The add order decides the columns, so the editable field sits fourth and row[4] comes
		// last.
		cont2.addComponent(f0);
		cont2.addComponent(f2);
		cont2.addComponent(f3);
		cont2.addComponent(txt);
		cont2.addComponent(f1);
		
		addComponent(cont2);

		// All five cells get 20% each, so together they fill the full row width.
		TableLayout.Constraint con = (TableLayout.Constraint) ((TableLayout) cont2.getLayout()).getComponentConstraint(f0);
		con.setWidthPercentage(20);

		con = (TableLayout.Constraint) ((TableLayout) cont2.getLayout()).getComponentConstraint(f2);
		con.setWidthPercentage(20);
		
		con = (TableLayout.Constraint) ((TableLayout) cont2.getLayout()).getComponentConstraint(f3);
		con.setWidthPercentage(20);

		con = (TableLayout.Constraint) ((TableLayout) cont2.getLayout()).getComponentConstraint(txt);
		con.setWidthPercentage(20);
		
		con = (TableLayout.Constraint) ((TableLayout) cont2.getLayout()).getComponentConstraint(f1);
		con.setWidthPercentage(20);

	}

	public String getFcdpf2() {
		return fcdpf2;
	}

	public String getFndsct() {
		return fndsct;
	}

	public String getFnpfcn() {
		return fnpfcn;
	}

	public String getId() {
		return id;
	}
	
	public String getIdbceq() {
		return idbceq;
	}

	public String getIdbopp() {
		return idbopp;
	}

	public TextField getTxt() {
		return txt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTxt(TextField txt) {
		this.txt = txt;
	}
}
