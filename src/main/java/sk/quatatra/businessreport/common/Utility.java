/*
 * Static helpers used across the app: they format numbers and money with space-grouped thousands
 * and a currency symbol, build SQL text by quoting values or filling in placeholders, and split
 * pipe- and comma-delimited lists. They also search and style Codename One components, read device
 * and platform details, and derive MD5 ids and keys. The class holds no state of its own; some
 * methods read session, settings and currency data through SessionData, TsusetExt and TdcurrExt.
 * Most parsing goes through split, so StringTokenizer rules apply: every character of a delimiter
 * separates, and empty tokens are dropped.
 */
package sk.quatatra.businessreport.common;

import com.codename1.io.FileSystemStorage;
import com.codename1.io.Log;
import com.codename1.io.Preferences;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.FontImage;
import com.codename1.ui.Form;
import com.codename1.ui.plaf.Style;
import com.codename1.ui.plaf.UIManager;
import com.codename1.util.Base64;
import com.codename1.util.BigDecimal;
import com.codename1.util.BigInteger;
import com.codename1.util.MathUtil;
import com.codename1.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.bouncycastle.crypto.digests.MD5Digest;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TddocuExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.businessreport.view.ListForm;

/**
 * Holds only static methods and no fields, so calls can be made in any order and share nothing but
 * the session, settings and storage they read.
 */
public class Utility {

    /**
     * Puts a backslash before each double quote, so a"b becomes a\"b; other characters,
     * backslashes included, pass through unchanged.
     */
    public static String addEscape(String value) {
        return StringUtil.replaceAll(value, "\"", "\\\"");
    }

    /**
     * Works on the integer part only and reattaches any fraction from the first dot unchanged. It
     * recurses on all but the last three digits, so "1234567.5" gives "1" then "1 234" then "1 234
     * 567.5".
     */
    public static String addThousandSeparator(String value) {
        String frac = "";
        int pos = value.indexOf(".");
        if (pos != -1) {
            frac = value.substring(pos);
            value = value.substring(0, pos);
        }
        StringBuilder result = new StringBuilder();
        // A leading minus counts toward the length, so "-123" (length 4) is left whole instead of
        // becoming "- 123", while "-1234" becomes "-1 234".
        if (value.length() < 4 || (value.startsWith("-") && value.length() < 5)) {
        } else {
            result.append(addThousandSeparator(value.substring(0, value.length() - 3)));
            result.append(" ");
            value = value.substring(value.length() - 3, value.length());
        }
        result.append(value).append(frac);
        return result.toString();
    }

    /**
     * Groups digits from the right by reversing the text, cutting it into threes, joining with
     * spaces and reversing back: "1234567" becomes "7654321", then "765 432 1", then "1 234 567".
     * A leading minus is removed first and put back afterwards.
     */
    private static String addThousandsSeparator(String val) {
        if (val.startsWith("-")) {
            return "-" + addThousandsSeparator(val.substring(1));
        }
        StringBuilder ret = new StringBuilder();
        String reverseText = new StringBuilder(val).reverse().toString();
        List<String> parsada = splitByNumber(reverseText, 3);
        ret.append(StringUtil.join(parsada, " "));
        return ret.reverse().toString();
    }

    /**
     * Gives two lowercase hex digits per byte. The mask stops sign extension, so byte -1 becomes
     * "ff" and not "ffffffff", and 10 is padded to "0a".
     */
    public static String byteArrayToHex(byte[] ba) {
        StringBuilder sb = new StringBuilder();
        for (byte value : ba) {
            String appendix = Integer.toHexString(value & 0xFF);
            if (appendix.length() == 1) {
                appendix = "0" + appendix;
            }
            sb.append(appendix);
        }
        return sb.toString();
    }

    /**
     * Reads the first four bytes as a big-endian int, the inverse of intToByteArray: {1,2,3,4}
     * gives 0x01020304. The array must hold at least four bytes.
     */
    public static int byteArrayToInt(byte[] bytes) {
        return ((bytes[3] & 0xFF))
                | ((bytes[2] & 0xFF) << 8)
                | ((bytes[1] & 0xFF) << 16)
                | ((bytes[0] & 0xFF) << 24);

    }

    /**
     * Because split drops empty tokens, blank lines are not counted and an empty string gives 0.
     */
    public static int countLines(String value) {
        String[] lines = split(value, "\n");
        return lines.length;
    }

    /**
     * Joins user and password as "user:password", Base64-encodes the bytes in the platform default
     * charset, and prefixes "Basic ".
     */
    public static String createBasicAuthHeader(String user, String password) {
        StringBuilder builder = new StringBuilder();
        builder.append(user).append(":").append(password);
        String authString = builder.toString();
        return "Basic " + Base64.encode(authString.getBytes());
    }

    public static FontImage createButtonMaterialIcon(Button cmp, char materialIcon) {
        // Uses a default icon size of 7.
        return createButtonMaterialIcon(cmp, materialIcon, 7);
    }

    /**
     * Sets the button's UIID and builds the icon from the button's own style. For a disabled
     * button, the pressed style's foreground colour is overwritten with the grey, so that style
     * stays changed after the call.
     */
    public static FontImage createButtonMaterialIcon(Button cmp, char materialIcon, int size) {
        cmp.setUIID("MaterialButton");
        Style s = null;
        if (cmp.isEnabled()) {
            s = cmp.getUnselectedStyle();
        } else {
            s = cmp.getPressedStyle();
            s.setFgColor(0x35353D);
        }
        return FontImage.createMaterial(materialIcon, s, size);
    }

    public static FontImage createButtonMaterialIconColor(Component cmp, char materialIcon, int color) {
        // Uses a default size of 6.
        return createButtonMaterialIconColor(cmp, materialIcon, 6, color);
    }

    /**
     * Writes the colour into the component's unselected style, or into its pressed style when the
     * component is disabled. For a disabled component the grey replaces the colour passed in, so
     * the component's style is changed as a side effect.
     */
    public static FontImage createButtonMaterialIconColor(Component cmp, char materialIcon, int size, int color) {
        Style s = null;
        if (cmp.isEnabled()) {
            s = cmp.getUnselectedStyle();
        } else {
            s = cmp.getPressedStyle();
            color = 0x35353D;
        }
        s.setFgColor(color);
        return FontImage.createMaterial(materialIcon, s, size);
    }

    /**
     * Numbers from 1 to 998 are left-padded with zeros to three digits, so 7 gives "img_007.png"
     * and 42 gives "img_042.png". Null, zero, negative numbers and anything from 999 up get the
     * default detail icon.
     */
    public static String createIconName(Integer iconNo) {
        String ret = AbstractDetail.DEFAULT_ICON;
        if (iconNo != null && iconNo > 0 && iconNo < 999) {
            StringBuilder str = new StringBuilder("");
            str.append(iconNo);
            while (true) {
                String append = str.toString();
                if (append.length() < 3) {
                    str = new StringBuilder("0");
                    str.append(append);
                } else {
                    return "img_" + append + ".png";
                }
            }
        }
        return ret;
    }

    /**
     * Wraps each element in its own pair of pipes, so {"a","b"} gives "|a||b|", which
     * parseDoublePipeDelimited reads back. An empty array gives "".
     */
    public static String createPipeDelimited(String[] list) {
        String ret = "";
        for (String str : list) {
            ret += "|" + str + "|";
        }
        return ret;
    }

    /**
     * Keeps only '+' and the digits 0 to 9 before asking the platform to dial, so "+421 (2)
     * 123-45" is dialled as "+421212345".
     */
    public static void dial(String telCislo) {
        String numbers = removeNonNumChars(telCislo);
        Display.getInstance().dial(numbers);
    }

    /**
     * Same as addEscape: only double quotes are backslash-escaped, and single quotes stay as they
     * are.
     */
    public static String escapeSQLString(String str) {
        return StringUtil.replaceAll(str, "\"", "\\\"");
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text equals the given
     * text, ignoring case. Only non-Button containers are searched further. Returns null when
     * nothing matches.
     */
    public static Button findButtonByText(String text, Container cont) {
        int size = cont.getComponentCount();
        for (int i = 0; i < size; i++) {
            Component comp = cont.getComponentAt(i);
            if (comp instanceof Button) {
                Button buttonComp = (Button) comp;
                if (text.equalsIgnoreCase(buttonComp.getText())) {
                    return buttonComp;
                }
            } else if (comp instanceof Container) {
                Button buttonComp = findButtonByText(text, (Container) comp);
                if (buttonComp != null) {
                    return buttonComp;
                }
            }
        }
        return null;
    }

    /**
     * Searches the same way as findButtonByText, but matches the button bound to this exact
     * Command instance, comparing by identity rather than equals.
     */
    public static Button findCommandComponent(Command comm, Container cont) {
        int size = cont.getComponentCount();
        for (int i = 0; i < size; i++) {
            Component comp = cont.getComponentAt(i);
            if (comp instanceof Button) {
                Button buttonComp = (Button) comp;
                if (buttonComp.getCommand() == comm) {
                    return buttonComp;
                }
            } else if (comp instanceof Container) {
                Button buttonComp = findCommandComponent(comm, (Container) comp);
                if (buttonComp != null) {
                    return buttonComp;
                }
            }
        }
        return null;
    }

    /**
     * Truncates to the integer part before grouping, so 1234.9 shows as "1 234". The currency
     * comes from the user's settings. A non-blank prefix symbol is placed before the amount with a
     * space; if there is none, a non-blank suffix goes after it; with neither, or with no currency
     * record, only the number is returned.
     */
    public static String formatMoney(Float value) {
        if (value == null) {
            return "";
        }
        String frac = "" + value.intValue();
        frac = addThousandSeparator(frac);
        StringBuilder result = new StringBuilder();
        TdcurrExt currency = TdcurrExt.read(TsusetExt.getCurrencyId());
        if (currency == null) {
            return frac;
        } else if ((currency.getFspref() != null) && (currency.getFspref().trim().length() > 0)) {
            result.append(currency.getFspref())
                    .append(" ");
            result.append(frac);
        } else if ((currency.getFspost() != null) && (currency.getFspost().trim().length() > 0)) {
            result.append(frac).append(" ");
            result.append(currency.getFspost());
        } else {
            return frac;
        }
        return result.toString();
    }

    public static String formatMoney(Float value, TdcurrExt currency) {
        if (value == null) {
            return "";
        }
        // Rounds half-up to cents through the double value: 1234.567f becomes 123456.7 when
        // multiplied by 100, rounds to 123457, and divides to 1234.57, shown as "1 234.57" plus
        // the currency symbol.
        double ftmp = value.floatValue();
        ftmp = Math.round(ftmp * 100) / 100.0;
        String frac = toPlainString(ftmp);
        frac = addThousandSeparator(frac);
        StringBuilder result = new StringBuilder();
        if (currency == null) {
            return frac;
        } else if ((currency.getFspref() != null) && (currency.getFspref().trim().length() > 0)) {
            result.append(currency.getFspref())
                    .append(" ");
            result.append(frac);
        } else if ((currency.getFspost() != null) && (currency.getFspost().trim().length() > 0)) {
            result.append(frac).append(" ");
            result.append(currency.getFspost());
        } else {
            return frac;
        }
        return result.toString();
    }

    /**
     * Like formatMoney with an explicit currency, but rounds to three decimals and uses the
     * double's own string form without toPlainString.
     */
    public static String formatMoney3(Float value, TdcurrExt currency) {
        if (value == null) {
            return "";
        }
        double ftmp = value.floatValue();
        ftmp = Math.round(ftmp * 1000) / 1000.0;
        String frac = "" + ftmp;
        frac = addThousandSeparator(frac);
        StringBuilder result = new StringBuilder();
        if (currency == null) {
            return frac;
        } else if ((currency.getFspref() != null) && (currency.getFspref().trim().length() > 0)) {
            result.append(currency.getFspref())
                    .append(" ");
            result.append(frac);
        } else if ((currency.getFspost() != null) && (currency.getFspost().trim().length() > 0)) {
            result.append(frac).append(" ");
            result.append(currency.getFspost());
        } else {
            return frac;
        }
        return result.toString();
    }

    /**
     * Returns the default string form when it has no exponent. Otherwise it rebuilds the value
     * from whole cents: 12345678.9 gives cents 1234567890 and remainder 90, and a trailing zero is
     * dropped, so the result is "12345678.9". A remainder of 5 becomes ".05" and 25 stays ".25".
     */
    private static String toPlainString(double value) {
        String ret = "" + value;
        if (ret.indexOf('E') == -1) {
            return ret;
        }
        long cents = Math.round(value * 100);
        long rest = Math.abs(cents % 100);
        String fraction = (rest % 10 == 0) ? "" + rest / 10 : (rest < 10 ? "0" + rest : "" + rest);
        return (cents / 100) + "." + fraction;
    }

    /**
     * Expands a positive exponent into plain digits, then groups them by three. For example
     * "1.2345E7" has exponent 7 and four fraction digits, so three zeros are added to give
     * "12345000", shown as "12 345 000".
     */
    public static String formatScientificNotation(Float d) {
        if (d == null) {
            return "";
        }
        String toProcess = "" + d;
        // Text with no exponent after its first character, or with a negative exponent, is
        // replaced by the truncated integer value, so fractions are dropped and small values
        // become "0".
        if (toProcess.indexOf("E") < 1 || toProcess.indexOf("E-") != -1) {
            toProcess = "" + d.intValue();
        }
        int E_pos = toProcess.indexOf("E");
        int dec_pos = toProcess.indexOf('.');
        if (E_pos > 0) {
            int exponent = Integer.parseInt(toProcess.substring(E_pos + 1, toProcess.length()));
            String rest = toProcess.substring(dec_pos + 1, E_pos);
            int toAdd = exponent - rest.toCharArray().length;
            char[] zeros_ch = new char[toAdd];
            Arrays.fill(zeros_ch, '0');
            String zeros = new String(zeros_ch);
            toProcess = toProcess.substring(0, dec_pos);
            toProcess += rest;
            toProcess += zeros;
        }

        return addThousandsSeparator(toProcess);
    }

    /**
     * Hashes the given value together with the session user id and the current time in
     * milliseconds. Two calls with the same value for the same user differ only when the clock has
     * moved on.
     */
    public static String generateId(String value) {
        Date d = new Date();
        StringBuilder som = new StringBuilder();
        som.append(value);
        som.append(SessionData.getUserId());
        som.append(d.getTime());
        return md5(som.toString());
    }

    /**
     * parseBigDecimal turns both '.' and ',' into this symbol before parsing.
     */
    public static char getDecimalSymbol() {
        //TODO: zistit podla USETa
        return '.';
    }

    /**
     * Tries each source in turn: the platform UDID, then the phone number, then a stored
     * preference, then the log's unique device key. A blank value counts as missing, but the last
     * fallback is returned as is.
     */
    public static String getDeviceId() {
        String ret = Display.getInstance().getUdid();
        if (ret == null || ret.trim().length() == 0) {
            ret = Display.getInstance().getMsisdn();
        }
        if (ret == null || ret.trim().length() == 0) {
            ret = Preferences.get("DeviceId__$", null);
        }
        if (ret == null || ret.trim().length() == 0) {
            ret = Log.getUniqueDeviceKey();
        }
        return ret;
    }

    public static int getFontHeight(String uiid) {
        return UIManager.getInstance().getComponentStyle(uiid).getFont().getHeight();
    }

    /**
     * Pads a single-digit minor version with a zero so versions compare by length, for example
     * "1.5" becomes "1.50" while "1.12" stays unchanged.
     */
    public static String getInternalAppVersion() {
        String ret = Display.getInstance().getProperty("AppVersion", "0.0");
        String minorV = ret.substring(ret.indexOf('.') + 1).trim();
        if (minorV.length() == 1) {
            ret += "0";
        }
        return ret;
    }

    /**
     * Returns 0 if either argument is null. Otherwise it uses the file's last-modified time from
     * storage, and when that is 0 it falls back to the creation date of the document record with
     * the given id.
     */
    public static long getLastModifiedDate(String fileName, String id_docu) {
        long ret = 0L;
        if (fileName == null || id_docu == null) {
            return ret;
        } else {
            FileSystemStorage fss = FileSystemStorage.getInstance();
            ret = fss.getLastModified(fileName);
        }

        if (ret != 0) {
        } else {
            TddocuExt docu = TddocuExt.read(id_docu);
            ret = docu.getFdcrea().getTime();
        }
        return ret;
    }

    public static String getSystemLineSeperator() {
        String ret = System.getProperty("line.separator");
        if (ret == null) {
            ret = "\n";
        }
        return ret;
    }

    /**
     * Chains two hashes: the seed is hashed first, then appended to the user number and login
     * name, and the whole string is hashed again. This gives a 32-character hex key bound to the
     * logged-in user.
     */
    public static String getUserKey(String seed) {
        StringBuilder key = new StringBuilder();
        key.append(SessionData.getUserNumber());
        key.append(SessionData.getUserLoginName());
        key.append(md5(seed));
        return md5(key.toString());

    }

    /**
     * Big-endian split of the int, the inverse of byteArrayToInt: 0x01020304 becomes {1,2,3,4}.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
            (byte) (value >> 24 & 0xFF),
            (byte) (value >> 16 & 0xFF),
            (byte) (value >> 8 & 0xFF),
            (byte) (value & 0xFF)
        };
    }

    public static boolean isAndroid() {
        return Display.getInstance().getPlatformName().equalsIgnoreCase("and");
    }

    /**
     * Any exception counts as "not a float", including the NullPointerException from a null
     * argument, so null gives false.
     */
    public static boolean isFloat(String test) {
        try {
            Float.parseFloat(test);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches by suffix only, with no dot required, and only fully lower-case or fully upper-case
     * endings match, so "photo.Jpg" gives false.
     */
    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        return (fileName.endsWith("jpg")
                || fileName.endsWith("JPG")
                || fileName.endsWith("jpeg")
                || fileName.endsWith("JPEG")
                || fileName.endsWith("png")
                || fileName.endsWith("PNG"));
    }

    /**
     * Strings made only of whitespace count as empty.
     */
    public static boolean isNullOrEmpty(String someString) {
        return (someString == null || someString.trim().length() == 0);
    }

    /**
     * Treats the form's third child as the side-menu layer and reports it open when that layer has
     * children. The cast requires that child to be a Container.
     */
    public static boolean isSideMenuOpen(Form f) {
        return (f.getComponentCount() > 2
                && ((Container) f.getComponentAt(2)).getComponentCount() > 0);
    }

    public static boolean isiOS() {
        return Display.getInstance().getPlatformName().equalsIgnoreCase("ios");
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte digest as
     * 32 lowercase hex characters.
     */
    public static String md5(String value) {
        MD5Digest digest = new MD5Digest();
        byte[] bytes = value.getBytes();
        digest.update(bytes, 0, bytes.length);
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        return byteArrayToHex(result);
    }

    public static String mySqlQueryToSqlite(String sqlQuery) {
        return StringUtil.replaceAll(sqlQuery, "`", "");
    }

    public static BigDecimal parseBigDecimal(String value) {
        return parseBigDecimal(value, 5);
    }

    /**
     * Null, blank or a lone "-" give zero at the requested scale. Input that still fails to parse,
     * such as "1,234.5" (it becomes "1.234.5"), also gives zero instead of throwing.
     */
    public static BigDecimal parseBigDecimal(String value, int scale) {
        char decimalS = getDecimalSymbol();
        long cislo = 0L;
        double myScale = (double) scale;
        if (value == null || "".equalsIgnoreCase(value.trim()) || "-".equals(value.trim())) {
            cislo = (long) 0;
            return new BigDecimal(BigInteger.valueOf(cislo), scale);
        } else {
            try {
                value = value.replace('.', decimalS);
                value = value.replace(',', decimalS);
                double parsovane = Double.parseDouble(value);
                double veta = parsovane * MathUtil.pow(10, myScale);
                // The result is rounded to the nearest unit of the scale. "1,5" with scale 5 gives
                // 150000 unscaled, which is 1.50000.
                cislo = Math.round(veta);
                return new BigDecimal(BigInteger.valueOf(cislo), scale);
            } catch (NumberFormatException e) {
                cislo = (long) 0;
                return new BigDecimal(BigInteger.valueOf(cislo), scale);
            }
        }
    }

    /**
     * Removes the first and last character and splits on pipes. Since StringTokenizer treats "||"
     * as the single character '|' and drops empty tokens, "|a||b|" gives ["a","b"]. Returns null
     * for null or for text shorter than two characters.
     */
    public static String[] parseDoublePipeDelimited(String someValue) {
        if (someValue == null || someValue.length() < 2) {
            return null;
        }
        return split(someValue.substring(1, someValue.length() - 1), "||");
    }

    /**
     * Strips the outer pipes before splitting, so "|a|b|" gives ["a","b"]. Runs of pipes count as
     * one separator.
     */
    public static String[] parsePipeDelimited(String someValue) {
        if (someValue == null || someValue.length() < 2) {
            return null;
        }
        return split(someValue.substring(1, someValue.length() - 1), "|");
    }

    /**
     * The dashboard form is recognised by its name "Main" and refreshes all its tiles; a ListForm
     * reloads itself; any other form is left as it is.
     */
    public static void refreshCurrentForm() {
        Form currentForm = Display.getInstance().getCurrent();
        if ("Main".equalsIgnoreCase(currentForm.getName())) {
            DashBoardContainer.getInstance().refreshAllTiles();
        } else if (currentForm instanceof ListForm) {
            ((ListForm) currentForm).refresh();
        }
    }

    public static String removeApostrophes(String value) {
        return StringUtil.replaceAll(value, "'", "");
    }

    public static String removeDangerousChars(String value) {
        value = StringUtil.replaceAll(value, "'", "");
        value = StringUtil.replaceAll(value, "\"", "");
        return value;
    }

    /**
     * Removes only the listed tag spellings, exactly as written. It then strips one leading "- ",
     * which is checked after the tags are gone, so "<b>- x" becomes "x". Finally both cases of
     * <br> become newlines.
     */
    public static String removeHtml(String value) {
        String[] replacables = {
            "<B>",
            "</B>",
            "<b>",
            "</b>",
            "<c:blue>",
            "<c:windowtext>",
            "<c:red>",
            "<c:WindowText>"
        };
        String ret = value;
        for (String replacable : replacables) {
            ret = StringUtil.replaceAll(ret, replacable, "");
        }
        if (ret.startsWith("- ")) {
            ret = Utility.replace(ret, "- ", "");
        }
        ret = StringUtil.replaceAll(ret, "<br>", "\n");
        ret = StringUtil.replaceAll(ret, "<BR>", "\n");
        return ret;
    }

    /**
     * Compares one character at a time against the allowed set of plus sign and digits.
     */
    private static String removeNonNumChars(String s) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String ch = s.substring(i, i + 1);
            if ("+0123456789".indexOf(ch) > -1) {
                numbers.append(ch);
            }
        }
        return numbers.toString();
    }

    /**
     * Deletes digits from the end toward the start so that each deletion leaves the indexes still
     * to be visited unchanged, then trims: "A1b2 " becomes "Ab". Null gives "".
     */
    public static String removeNumbers(String str) {
        if (str == null) {
            return "";
        }
        int size = str.length();
        StringBuffer strbuf = new StringBuffer(str);
        for (int i = size - 1; i >= 0; i--) {
            if (Character.isDigit(strbuf.charAt(i))) {
                strbuf.deleteCharAt(i);
            }
        }
        str = strbuf.toString();
        return str.trim();
    }

    /**
     * Replaces only the first occurrence of target.
     */
    public static String replace(String original, String target, String replacement) {
        StringBuffer ret = new StringBuffer();
        String vl = original;
        int intIndex = vl.indexOf(target);
        if (intIndex == -1) {
            return original;
        }
        if (intIndex != -1) {
            String begin = vl.substring(0, intIndex);
            ret.append(begin).append(replacement);
            vl = vl.substring(intIndex + target.length());
        }
        ret.append(vl);
        return ret.toString();
    }

    /**
     * Reads up to the first 12 bytes and compares them with each format's signature, with the WebP
     * check using bytes 8 to 11. The checks run in order and a later match wins. Any read error is
     * swallowed and gives "", as does a file that matches no signature.
     */
    public static String resolveExtensionFromContent(String fileName) {
        String suffix = "";
        FileSystemStorage fss = FileSystemStorage.getInstance();
        try {
            InputStream is = fss.openInputStream(fileName);
            byte[] buffer = new byte[12];
            int read = is.read(buffer);
            if (read > 0) {
                // detect the file type by its signature bytes
                if ((buffer[0] & 0xff) == 137 && (buffer[1] & 0xff) == 80
                        && (buffer[2] & 0xff) == 78 && (buffer[3] & 0xff) == 71) {
                    suffix = ".png";
                }
                if ((buffer[0] & 0xff) == 255 && (buffer[1] & 0xff) == 216
                        && (buffer[2] & 0xff) == 255) {
                    suffix = ".jpg";
                }
                if ((buffer[8] & 0xff) == 0x57 && (buffer[9] & 0xff) == 0x45
                        && (buffer[10] & 0xff) == 0x42 && (buffer[11] & 0xff) == 0x50) {
                    suffix = ".webp";
                }
            }
            is.close();
        } catch (Exception e) {
        }

        return suffix;
    }

    /**
     * Returns the part after the first slash, so "image/png" gives "png". Text without a slash is
     * returned unchanged.
     */
    public static String resolveExtensionFromMimeType(String mime) {
        String ret = mime;
        List<String> mimeTypeL = StringUtil.tokenize(mime, '/');
        if (mimeTypeL.size() > 1) {
            ret = mimeTypeL.get(1);
        }
        return ret;
    }

    /**
     * Uses '/' as the separator if the path contains one, otherwise '\'. "a/b/c.txt" gives
     * "c.txt". A path with no separator gives lastIndexOf -1 and so returns the whole string.
     */
    public static String resolveFileNameFromPath(String value) {
        int pos = value.lastIndexOf(value.indexOf("/") > -1 ? '/' : '\\');
        return value.substring(pos + 1);
    }

    /**
     * Lists, comma-separated, each not-null column of the object whose name does not occur in the
     * given column text. The check is a plain substring search, not a list lookup.
     */
    public static Object resolveMissingCols(IPersistence someObject, String cols) {
        String ret = "";
        String delimiter = "";
        String colsStr = someObject.getUnsuedNotNullColumns();
        String[] colsA = Utility.split(colsStr, ",");
        for (String col : colsA) {
            if (cols.indexOf(col) == -1) {
                ret += delimiter + col;
                delimiter = ",";
            }
        }
        return ret;
    }

    /**
     * Works in parallel with resolveMissingCols: the value at the same index as each missing
     * column is emitted. The object's column list and value list must therefore have the same
     * number of entries in the same order.
     */
    public static Object resolveMissingVals(IPersistence someObject, String cols) {
        String ret = "";
        String delimiter = "";
        String colsStr = someObject.getUnsuedNotNullColumns();
        String valsStr = someObject.getUnsuedNotNullValues();
        String[] colsA = Utility.split(colsStr, ",");
        String[] valsA = Utility.split(valsStr, ",");
        for (int i = 0; i < colsA.length; i++) {
            if (cols.indexOf(colsA[i]) == -1) {
                ret += delimiter + valsA[i];
                delimiter = ",";
            }
        }
        return ret;
    }

    /**
     * Rounds half-up to two decimals through a double: 2.345 becomes 234.5, rounds to 235, and
     * returns 2.35f.
     */
    public static float roundCurrency2(double value) {
        return (float) Math.round(value * 100.0) / 100.0f;
    }

    /**
     * Zjednodusene nastavenie checkboxu
     *
     * @param check
     */
    public static void setCheckboxCustomStyle(CheckBox check) {
        // Setting the pressed style to the unselected style last means a press changes only the
        // icon, not the colours.
        check.setToggle(true);
        check.setUIID("Container");      // kill any inherited properties from any other theme
        check.getStyle().setFgColor(0xFFFFFF);
        check.getPressedStyle().setFgColor(0xFFFFFF);
        check.getUnselectedStyle().setFgColor(0xFFFFFF);
        check.getDisabledStyle().setFgColor(0x35353D);
        // The checkbox images come from the shared resource holder: index 0 is the unchecked icon
        // and index 1 the checked one.
        check.setIcon(BRMobileBase.getSm().getChkBoxImages()[0]);
        check.setPressedIcon(BRMobileBase.getSm().getChkBoxImages()[1]);
        check.setPressedStyle(check.getUnselectedStyle());
    }

    /**
     * Only phones get the medium bold title style; on tablets the form keeps its theme's title
     * style.
     */
    public static void setTitleUIID(Form f) {
        if (!Display.getInstance().isTablet()) {
            f.getTitleComponent().setUIID("LabelMediumBold");
        }
    }

    /**
     * Null gives an empty array. Every character in the delimiter separates tokens and empty
     * tokens are dropped, so split("a,,b", ",") gives ["a","b"].
     */
    public static String[] split(String phrase, String delimiter) {
        String[] list;
        int count = 0;

        if (phrase == null) {
            return new String[0];
        }

        StringTokenizer st = new StringTokenizer(phrase, delimiter);
        list = new String[st.countTokens()];

        while (st.hasMoreElements()) {
            list[count] = st.nextElement().toString();
            count++;
        }
        return (list);
    }

    /**
     * Cuts the text from the left into chunks of the given size, and the last chunk may be
     * shorter: ("1234567", 3) gives "123", "456", "7".
     */
    public static List<String> splitByNumber(String value, int size) {
        List<String> ret = new ArrayList<String>();
        int valLength = value.length();
        for (int i = 0; i < valLength; i += size) {
            ret.add(value.substring(i, Math.min(valLength, i + size)));
        }
        return ret;
    }

    /**
     * Replaces each '?' in order with the matching parameter in single quotes, doubling any
     * apostrophes, or with NULL for a null parameter. For example "a=? and b=?" with {"O'Neil",
     * null} gives "a='O''Neil' and b=NULL".
     */
    public static String sqlStringFormat(String query, String[] params) {
        int i = 0;
        try {
            int pos = query.indexOf("?");
            while (pos != -1) {
                String repl_text = (params[i] == null) ? "NULL" : "'" + StringUtil.replaceAll(params[i], "'", "''") + "'";
                query = query.substring(0, pos) + repl_text + query.substring(pos + 1);
                // Searching resumes after the inserted text, so a '?' inside a parameter value is
                // not treated as a placeholder.
                pos = query.indexOf("?", pos + repl_text.length());
                i++;
            }
        } catch (Exception someException) {
            someException.printStackTrace();
        }
        return query;
    }

    public static String[] stringAsArray(String value) {
        return (value == null) ? null : new String[]{value};
    }

    /**
     * Treats "%f" as "%s" and fills the markers in order from params, with null filled as "". It
     * then fills "{n}" markers from params[n], counting from 0 again. Example: "%s of {1}" with
     * {"3","5"} gives "3 of {1}", then "3 of 5".
     */
    public static String stringFormat(String mask, String[] params) {
        String ret = StringUtil.replaceAll(mask, "%f", "%s");
        try {
            int i = 0;
            while (ret.indexOf("%s") != -1) {
                String replValue = params[i];
                replValue = replValue == null ? "" : replValue;
                ret = replace(ret, "%s", replValue);
                i++;
            }
            int currentMapPos = 0;
            String mapPattern = "{" + currentMapPos + "}";
            // Keeps going while any '{' remains, replacing one numbered marker per pass. A brace
            // with no matching marker runs the index past params, and the caught exception ends
            // the loop with the text filled so far.
            while (ret.indexOf("{") != -1) {
                mapPattern = "{" + currentMapPos + "}";
                String value = params[currentMapPos] == null ? "" : params[currentMapPos];
                ret = replace(ret, mapPattern, value);
                currentMapPos++;
            }
        } catch (Exception someException) {
            someException.printStackTrace();
        }
        return ret;
    }

    public static String toEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Null gives the unquoted SQL null, a Date is quoted in DateUtil's string form, and a Boolean
     * gives 1 or 0. Any other value is quoted from its toString with apostrophes doubled, so
     * O'Neil gives 'O''Neil'.
     */
    public static String toSqlString(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof Date) {
            StringBuilder ret = new StringBuilder("'");
            ret.append(DateUtil.dateToString((Date) value));
            return ret.append("'").toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        StringBuilder ret = new StringBuilder("'");
        ret.append(StringUtil.replaceAll(value.toString(), "'", "''"));
        return ret.append("'").toString();
    }
}
