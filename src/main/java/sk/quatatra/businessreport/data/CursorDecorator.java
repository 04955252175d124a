/*
 * Wraps a Codename One database Cursor and forwards each Cursor method unchanged to it. A subclass
 * can override only the calls it needs to alter, while navigation, column metadata and row access
 * keep the wrapped cursor's behaviour.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Cursor;
import com.codename1.db.Row;

import java.io.IOException;

public abstract class CursorDecorator implements Cursor {

    /**
     * Shared with subclasses and never null-checked here, so a null cursor fails on first use.
     */
    protected Cursor cursor;

    public CursorDecorator(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() throws IOException {
        // Closing the decorator closes the wrapped cursor, since this class holds nothing else to
        // release.
        cursor.close();
    }

    @Override
    public boolean first() throws IOException {
        return cursor.first();
    }

    @Override
    public int getColumnCount() throws IOException {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) throws IOException {
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public String getColumnName(int index) throws IOException {
        return cursor.getColumnName(index);
    }

    @Override
    public int getPosition() throws IOException {
        return cursor.getPosition();
    }

    @Override
    public Row getRow() throws IOException {
        return cursor.getRow();
    }

    @Override
    public boolean last() throws IOException {
        return cursor.last();
    }

    @Override
    public boolean next() throws IOException {
        return cursor.next();
    }

    @Override
    public boolean position(int offset) throws IOException {
        return cursor.position(offset);
    }

    @Override
    public boolean prev() throws IOException {
        return cursor.prev();
    }
}
