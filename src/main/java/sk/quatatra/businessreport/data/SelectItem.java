/*
 * Holds one choice for a selection list: an id, either a single label or a multi-part label, an
 * optional return label and color, and a TsrwclExt object.
 */
package sk.quatatra.businessreport.data;

import sk.quatatra.businessreport.data.dto.TsrwclExt;

public class SelectItem {
	private String label;
	private String id;
	private String returnLabel;
	private String color;
	private TsrwclExt tsrwcl;
	/**
	 * Set only by the second constructor; the first constructor leaves this null and the second
	 * leaves label null, so readers must check which one is present.
	 */
	private String[] multiLabel;

	public SelectItem(String label, String id, String returnLabel, String color,
			TsrwclExt tsrwcl) {
		this.label = label;
		this.id = id;
		this.returnLabel = returnLabel;
		this.color = color;
		this.tsrwcl = tsrwcl;
	}

	public SelectItem(String[] multiLabel, String id, String returnLabel,
			String color, TsrwclExt tsrwcl) {
		this.multiLabel = multiLabel;
		this.id = id;
		this.returnLabel = returnLabel;
		this.color = color;
		this.tsrwcl = tsrwcl;
	}

	public String getColor() {
		return color;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String[] getMultiLabel() {
		return multiLabel;
	}

	public String getReturnLabel() {
		return returnLabel;
	}

	public TsrwclExt getTsrwcl() {
		return tsrwcl;
	}

	/**
	 * Only color, return label and the TsrwclExt object can change after construction; id and both
	 * labels stay fixed.
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public void setReturnLabel(String returnLabel) {
		this.returnLabel = returnLabel;
	}

	public void setTsrwcl(TsrwclExt tsrwcl) {
		this.tsrwcl = tsrwcl;
	}
}
