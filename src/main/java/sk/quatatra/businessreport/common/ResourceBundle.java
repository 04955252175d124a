/*
 * Loads key=value message pairs from a UTF-8 properties resource chosen by language and falls back
 * to the English file when that resource is absent. getString serves lookups from the loaded table
 * until BRMobileBase reports it is initialized. From then on it defers to CustomText.
 */
package sk.quatatra.businessreport.common;

import com.codename1.ui.Display;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.view.CustomText;

public class ResourceBundle {

    private static String DEFAULT_RESOURCE_FILE = "/messages_en_EN.properties";
    private Hashtable<String, String> messages = new Hashtable<String, String>();

    public ResourceBundle(String language) throws IOException {

        String fileName = "messages_" + language + ".properties";
        readResourceFile(fileName);
    }

    private void readResourceFile(String fileName) throws IOException {
        InputStream is = Display.getInstance().getResourceAsStream(getClass(), "/" + fileName);
        if (is == null) {
            is = Display.getInstance().getResourceAsStream(getClass(), DEFAULT_RESOURCE_FILE);

        }
        BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"), 4096);
        try {
        String line;
        while ((line = rd.readLine()) != null) {
            // Splits at the first '=' only, so values may contain '='; lines without '=' are
            // skipped, and a repeated key keeps its last value.
            int firstEquals = line.indexOf('=');
            if (firstEquals >= 0) {
                String key = line.substring(0, firstEquals).trim();
                String value = line.substring(firstEquals + 1).trim();
                messages.put(key, value);
            }
        }
        } finally {
            is.close();
        }

    }

    @SuppressWarnings("rawtypes")
    public Hashtable getResources() {
        return messages;
    }

    public String getString(String key) {

        if (BRMobileBase.isInitialized()) {
            return CustomText.get(key);
        }

        return messages.get(key);

    }

}
