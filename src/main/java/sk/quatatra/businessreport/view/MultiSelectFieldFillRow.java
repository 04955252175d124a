/*
 * Shows the selected lookup values as a row of buttons that open the selection dialog, like its
 * parent. After the parent constructor runs, it forces a fill-rows FlowLayout on the values
 * container. It also overrides the value rendering, which leaves out the parent's preferred-width
 * handling.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;

import java.util.Iterator;
import java.util.Vector;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class MultiSelectFieldFillRow extends MultiSelectField {

	/**
	 * @param lookupData
	 * @param originalValues
	 * @param addible
	 * @param singleSelection
	 * @param formField
	 * @param newItemDto
	 */
	public MultiSelectFieldFillRow(LookupData lookupData, String[] originalValues,
		boolean addible, boolean singleSelection, FormField formField, ICodeTable newItemDto) {

		// The parent constructor already renders the values through this override, so the layout
		// set below replaces whatever that first call chose.
		super(lookupData, originalValues, addible, singleSelection, formField, newItemDto);

		// this is layout for editing
		FlowLayout flow = new FlowLayout();
		flow.setFillRows(true);
		getValuesContainer().setLayout(flow);
	}

	/**
	 * @param v
	 *            value strings
	 */
	@Override
	protected void displayValues(Vector<SelectItem> v) {
		// clean current values
		getValuesContainer().removeAll();
		// A blank button keeps the field clickable for opening the lookup dialog when nothing is
		// selected.
		if (v == null || v.size() == 0) {
			// keep there at least empty border
			Button b = new Button("");
			b.setUIID(MultiSelectField.STYLE);
			getValuesContainer().addComponent(b);
			b.addActionListener(getLookupActionListener());
		} else {
			// set layout senstive to number of values
			if (v.size() > 1) {
				// For example, three values switch to a vertical box with one per row, and
				// dropping back to one value restores the fill-row flow.
				if (getValuesContainer().getLayout() instanceof FlowLayout) {
					getValuesContainer().setLayout(new BoxLayout(BoxLayout.Y_AXIS));
				}
			} else {
				if (getValuesContainer().getLayout() instanceof BoxLayout) {
					FlowLayout flow = new FlowLayout();
					flow.setFillRows(true);
					getValuesContainer().setLayout(flow);
				}
			}
			for (Iterator<SelectItem> i = v.iterator(); i.hasNext();) {
				String s = getLabel(i.next());
				Button b = new Button(s);
				b.setUIID(MultiSelectField.STYLE);
				getValuesContainer().addComponent(b);
				b.addActionListener(getLookupActionListener());
			}
		}

		// Unlike the parent, the stored preferred width is not reapplied before relayout.
		this.revalidate();
	}

}
