/*
 * Multi-selection lookup field whose list is narrowed by selections in other lookup fields. For
 * each change reported by a watched field, editorToParam maps that field's lookup name to a
 * parameter name. The selected ids are then formatted as a quoted comma list into the lookup
 * parameters. The list box is rebuilt from a new lookup instance built with those parameters,
 * keeping the original values.
 */
package sk.quatatra.businessreport.view;

import com.codename1.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdeqbcBase;

public class FilteredByListMultiSelectField extends MultiSelectField implements IValueChangeListener {

	/**
	 * Maps the lookup field name of a source field to the parameter that its selection fills.
	 */
	private Map<String, String> editorToParam;

	private Hashtable<String, String> params;

	public FilteredByListMultiSelectField(LookupData lookup, String[] fields, boolean addible, boolean mSeletion, FormField field, ICodeTable parentSelect, Map<String, String> editorToParam) {
		super(lookup, fields, addible, mSeletion, field, parentSelect);
		this.editorToParam = editorToParam;
		params = lookup.getParams();
	}

	/**
	 * Quotes each String, SelectItem id or TdeqbcBase id, separates them with commas and then
	 * appends an empty literal. For example, "A" and an item with id 5 give 'A','5','', and an
	 * empty vector gives ''.
	 */
	public static String formatIds(Vector ids) {


		StringBuilder buffer = new StringBuilder();

		boolean ok = false;
		for (int i = 0; i < ids.size(); i++) {
			
			if(ok){
				buffer.append(',');				
			}else{
				ok = true;
			}
			
			Object id = ids.get(i);
			if (id instanceof String) {
				// retazec
				buffer.append("'");
				buffer.append(escapeLiteral(id));
			} else if (id instanceof SelectItem) {
				// SelectItem
				buffer.append("'");
				buffer.append(escapeLiteral(((SelectItem) id).getId()));				
			} else if (id instanceof TdeqbcBase) {
				// TdeqbcBase
				buffer.append("'");
				buffer.append(escapeLiteral(((TdeqbcBase) id).getIdeqbc()));				
			} else {
				// unspported
				continue;
			}

			buffer.append("'");
		}

		// na konci pridaj prazdnu hodnotu, aby zoznam nikdy nebol prazdny
		if(ok){
			buffer.append(",");	
		}
		buffer.append("''");		
	

		return buffer.toString();

	}

	private static String escapeLiteral(Object value) {
		return StringUtil.replaceAll(String.valueOf(value), "'", "''");
	}

	@Override
	public void newValue(Object value, Object source) {
		// Here source is the changed MultiSelectField and value is its vector of selected
		// items.
		String selectedListField = ((MultiSelectField) source).getMultiSelectListBox().getLookup().getLookupFieldName();
		// A source whose lookup field has no mapping gives null here and is ignored.
		String paramName = editorToParam.get(selectedListField);
		Vector selectedValues = (Vector) value;
		if (selectedValues != null && paramName != null) {

			String selectedCodes = formatIds(selectedValues);
			params.put(paramName, selectedCodes);

			// znovu vytvor zoznam s upravenymi parametrami
			String fieldName = getMultiSelectListBox().getLookup().getLookupFieldName();  
			// Only the parameters change; the lookup field name of this field is reused.
			createMultiListBox(getMultiSelectListBox().getLookup().newInstance(fieldName, null, params), getOriginalValues());

		}
	}
}
