/*
 * Adds name-based reading to the decorated cursor. A column name is resolved by exact match first
 * and then ignoring case, and typed getters read the current row at the resolved index.
 * getAsString tries the typed getters in turn and returns the first success as text, and
 * getAsDouble parses that text. Its own methods are synchronized on the cursor instance.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Cursor;

import java.io.IOException;

public class CustomCursor extends CursorDecorator {

    public CustomCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The exact match goes through super.getColumnIndex because the override below throws on a
     * miss; here a miss returns false.
     */
    public synchronized boolean containsColumn(String column) throws IOException {
        if (super.getColumnIndex(column) >= 0) {
            return true;
        }
        for (int i = 0; i < getColumnCount(); ++i) {
            String columnName = getColumnName(i);
            if (columnName.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;

    }

    public synchronized Double getAsDouble(String column) {
        String number = getAsString(column);
        // A null value stays null, and text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        return number != null ? Double.parseDouble(number) : null;
    }

    public synchronized String getAsString(String column) {
        Object result;
        // The first getter that does not throw decides the result, so a SQL NULL read by getString
        // returns null without trying the others. A missing column fails every typed getter and
        // ends in getBlob, which returns null.
        try {
            result = getString(column);
        } catch (Exception ex) {
            try {
                result = getShort(column);
            } catch (Exception ex2) {
                try {
                    result = getDouble(column);
                } catch (Exception ex3) {
                    try {
                        result = getFloat(column);
                    } catch (Exception ex4) {
                        try {
                            result = getInteger(column);
                        } catch (Exception ex5) {
                            try {
                                result = getLong(column);
                            } catch (Exception ex6) {
                                try {
                                    result = getBlob(column);
                                } catch (Exception ex7) {
                                    result = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result != null ? result.toString() : null;
    }

    public synchronized byte[] getBlob(String column) throws IOException {
        // Any failure here, including the RuntimeException from getColumnIndex, becomes a null
        // result.
        try {
            return getRow().getBlob(getColumnIndex(column));
        } catch (Exception ex) {
            // no column with that name
            return null;
        }
    }

    @Override
    public synchronized int getColumnIndex(String column) throws IOException {
        // Exact match first, then the first column whose name matches ignoring case; for example,
        // "cnt" resolves to a column named "CNT".
        int index = super.getColumnIndex(column);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < getColumnCount(); ++i) {
            String columnName = getColumnName(i);
            if (columnName.equalsIgnoreCase(column)) {
                return i;
            }
        }
        // Unchecked, so it passes through methods that declare only IOException; getAsString and
        // getBlob catch it.
        throw new RuntimeException("Column " + column + " does not exist.");
    }

    public synchronized double getDouble(String column) throws IOException {
        // Each typed getter reads the row at the cursor's current position.
        return getRow().getDouble(getColumnIndex(column));
    }

    public synchronized float getFloat(String column) throws IOException {
        return getRow().getFloat(getColumnIndex(column));
    }

    public synchronized int getInteger(String column) throws IOException {
        return getRow().getInteger(getColumnIndex(column));
    }

    public synchronized long getLong(String column) throws IOException {
        return getRow().getLong(getColumnIndex(column));
    }

    public synchronized short getShort(String column) throws IOException {
        try {
            return getRow().getShort(getColumnIndex(column));
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException(ex.toString());
        }
    }

    public synchronized String getString(String column) throws IOException {
        return getRow().getString(getColumnIndex(column));
    }

}
