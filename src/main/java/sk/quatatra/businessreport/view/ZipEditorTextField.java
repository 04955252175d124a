/*
 * Text field that shows the ZIP code of the first selected city, found by the city's id. In the
 * subsidiary editor it listens to the city selector. An empty or null selection clears the text.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdcityExt;

public class ZipEditorTextField extends EditorTextField implements IValueChangeListener {

    public ZipEditorTextField(String value, FormField item) {
        super(value, item);
    }

    public void newValue(Object value, Object source) {
        Vector items = (Vector) value;
        setText(items == null || items.isEmpty() ? "" : TdcityExt.readIdcityDto(
                ((SelectItem) items.get(0)).getId()).getFszipp());
    }

}
