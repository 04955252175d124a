/*
 * Text field that shows an equipment item's warranty months. When the selection changes, it reads
 * the equipment by the first selected item's id and writes its warranty value as text. An empty
 * selection, or equipment not found, leaves the text unchanged.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;

public class WarrEditorTextField extends EditorTextField implements IValueChangeListener {

    public WarrEditorTextField(String value, FormField item) {
        super(value, item);
    }

    public void newValue(Object value, Object source) {
        Vector items = (Vector) value;
        if (items != null && !items.isEmpty()) {
            SelectItem item = (SelectItem) items.get(0);
            TdeqpmExt equip = TdeqpmExt.read(item.getId());

            if (equip != null) {
                setText(String.valueOf(equip.getFnwarr()));
            }
        }

    }

}
