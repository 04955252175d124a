/*
 * Supplies a read query and fills itself from the resulting cursor.
 */
package sk.quatatra.businessreport.data;

import java.io.IOException;

public interface IMultiLoadable {
    String getReadQuery() throws IOException;
    String getId();
    void populate(CustomCursor cursor) throws IOException;
}
