/*
 * Holds a view and parses an import response whose JSON object carries a list under the root key.
 * parseImportJSON returns that list, or null when the input is null, the parsed object is empty or
 * reading fails.
 */
package sk.quatatra.businessreport.model;

import com.codename1.io.JSONParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class AbstractImportData {

    private Tsview view;

    /**
     * Accepts only a TsviewExt, while setView takes any Tsview.
     */
    public AbstractImportData(TsviewExt view) {
        this.view = view;
    }

    public Tsview getView() {
        return view;
    }

    public Vector<String> parseImportJSON(String results) {
        Vector<String> result = null;
        if (results != null) {
            try {
                JSONParser parser = new JSONParser();
                // JSONParser reads from a Reader, so the string is encoded as UTF-8 bytes and
                // decoded back through a UTF-8 reader.
                byte[] encodedBytes = results.getBytes("UTF-8");
                InputStream utf8EncodedStream = new ByteArrayInputStream(encodedBytes);
                Reader reader = new InputStreamReader(utf8EncodedStream, "UTF-8");
                Map<String, Object> parsed = parser.parse(reader);
                if (parsed != null && !parsed.isEmpty()) {
                    result = (Vector<String>) parsed.get("root");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setView(Tsview view) {
        this.view = view;
    }
}
