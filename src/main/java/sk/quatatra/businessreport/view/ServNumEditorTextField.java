/*
 * Service number field that becomes read-only when automatic numbering and per-manager tracking
 * are both on. In that mode it is filled from the manager chosen in another field. The number is
 * built from the manager's prefix, the incremented sequence zero-padded to the manager's length,
 * and the suffix.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;

public class ServNumEditorTextField extends EditorTextField implements IValueChangeListener {

	public ServNumEditorTextField(String defaultValue, FormField formField) {
		super(defaultValue, formField);
		
		if(TsusetExt.isServiceAutoNumbering() && TsusetExt.isMngrTrackNumber()) {
			setEditable(false);
		}
	}

	/**
	 * A blank id returns "". A null counter starts from 0, so the first number is 1. For example,
	 * counter 41, length 5, prefix "S" and no suffix give "S00042". The incremented counter is
	 * stored on the DTO.
	 */
	public static String getNextServNumber(String idmngr) {
		if(idmngr == null || idmngr.trim().length() == 0) {
			return "";
		}
		
		TdmngrExt dto = TdmngrExt.readIdmngrDto(idmngr);
		
		int ord = dto.getFnsord() == null ? 0 : dto.getFnsord();
		
		++ord;
		
		dto.setFnsord(ord);
		
		String fnsordStr = "" + dto.getFnsord();
		// Padding only adds zeros, so a sequence longer than the length is kept whole.
		while(fnsordStr.length() < dto.getFnmlen()) {
			fnsordStr = "0" + fnsordStr; 
		}
		
		return (dto.getFsmpfx() == null ? "" : dto.getFsmpfx()) + fnsordStr + (dto.getFsmpst() == null ? "" :  dto.getFsmpst());
	}
	
	@Override
	public void newValue(Object value, Object source) {
		
		// When numbering is on, value must be a Vector of SelectItem with at least one element.
		// Only the first element is used.
		Vector<SelectItem> items = (Vector<SelectItem>) value;
		
		if(TsusetExt.isServiceAutoNumbering() && TsusetExt.isMngrTrackNumber()) {
			String nextServNum = getNextServNumber(items.get(0).getId());
			setText(nextServNum);
		}
	}
}
