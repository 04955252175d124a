/*
 * Converts between locale codes such as "sk_SK" and three-letter language codes such as "SVK", in
 * both directions. Both methods fall back to English when there is no match. Each call builds a
 * fresh lookup map.
 */
package sk.quatatra.businessreport.helper;

import com.codename1.ui.Display;

import java.util.HashMap;
import java.util.Map;

public class Language
{

    /**
     * The key joins the LocalizationManager's getLanguage() and getLocale() values with "_". For
     * example, "cs" and "CZ" give "cs_CZ", which maps to "CZE". Any other pair, such as "de_DE",
     * returns "ENG".
     */
    public static String getLanguageFromLocale()
    {

        String lang = Display.getInstance().getLocalizationManager().getLanguage();
        String country = Display.getInstance().getLocalizationManager().getLocale();

        Map<String, String> tmpMap = new HashMap<String, String>();

        tmpMap.put("sk_SK", "SVK");
        tmpMap.put("cs_CZ", "CZE");
        tmpMap.put("en_EN", "ENG");

        tmpMap.put("default", "ENG");

        String ret = tmpMap.get(lang + "_" + country);

        if (ret == null)
        {
            ret = tmpMap.get("default");
        }

        return ret;
    }

    /**
     * Reverse lookup. An unknown code or a null code finds no entry, so the method returns
     * "en_EN".
     */
    public static String getLocaleFromLanguage(String lang)
    {

        Map<String, String> tmpMap = new HashMap<String, String>();

        tmpMap.put("SVK", "sk_SK");
        tmpMap.put("CZE", "cs_CZ");
        tmpMap.put("ENG", "en_EN");

        tmpMap.put("default", "en_EN");

        String ret = tmpMap.get(lang);

        if (ret == null)
        {
            ret = tmpMap.get("default");
        }

        return ret;
    }
}
