/*
 * Wraps one result row kept as a list of strings and converts a cell on each read. The numeric
 * getters parse the text, getBlob decodes Base64 from its bytes, and getString returns it
 * unchanged.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Row;
import com.codename1.util.Base64;

import java.io.IOException;
import java.util.List;

public class OnlineDatabaseRow implements Row {

	private List<String> data;

	public OnlineDatabaseRow(List<String> data) {
		this.data = data;
	}

	@Override
	public byte[] getBlob(int index) throws IOException {
		String value = data.get(index);
		// A null cell reads as an empty array, and the numeric getters below give 0 for null, so
		// null and zero look alike.
		if (value != null) {
			return Base64.decode(value.getBytes());
		}
		return new byte[0];
	}

	@Override
	public double getDouble(int index) throws IOException {
		String value = data.get(index);
		if (value != null) {
			// Text that is not a number throws NumberFormatException; "3.5" reads as 3.5 here but
			// fails in getInteger.
			return Double.parseDouble(value);
		}
		return 0;
	}

	@Override
	public float getFloat(int index) throws IOException {
		String value = data.get(index);
		if (value != null) {
			return Float.parseFloat(value);
		}
		return 0;
	}

	@Override
	public int getInteger(int index) throws IOException {
		String value = data.get(index);
		if (value != null) {
			return Integer.parseInt(value);
		}
		return 0;
	}

	@Override
	public long getLong(int index) throws IOException {
		String value = data.get(index);
		if (value != null) {
			return Long.parseLong(value);
		}
		return 0;
	}

	@Override
	public short getShort(int index) throws IOException {
		String value = data.get(index);
		if (value != null) {
			return Short.parseShort(value);
		}
		return 0;
	}

	@Override
	public String getString(int index) throws IOException {
		// Null cells come back as null here, not as an empty string.
		String value = data.get(index);
		return value;
	}

	public Boolean wasNull() throws IOException {
		return false;
	}

}
