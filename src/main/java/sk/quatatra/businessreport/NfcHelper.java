/*
 * Handles NFC tag reads. onRead either completes a pending write, when a WriteNfcDialog is the
 * current form, or hands the records to the NfcHelper instance from BRMobileBase.getSm(). If that
 * instance declines them, onRead filters the current ListForm by the id found in the records.
 * Subclasses override processReadedData to take over read handling, while concat and getId are
 * record helpers.
 */
package sk.quatatra.businessreport;

import com.codename1.io.Log;
import com.codename1.system.NativeLookup;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.util.StringUtil;

import java.util.Arrays;

import sk.quatatra.businessreport.data.dto.Tsfltr;
import sk.quatatra.businessreport.data.dto.TsfltrExt;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.FilterPopup;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.businessreport.view.WriteNfcDialog;

public abstract class NfcHelper {

    /**
     * Returns a new array holding all of a followed by all of b; for example, 2 and 3 elements
     * give 5. Neither argument may be null.
     */
    public static String[] concat(String[] a, String[] b) {
        int aLen = a.length;
        int bLen = b.length;
        String[] c = new String[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    protected static void dispose(final CustomDialog writeNfcDialog) {
        // callSeriallyAndWait runs the dispose on the EDT and blocks the caller until it finishes,
        // so the dialog is gone before onRead writes the tag.
        Display.getInstance().callSeriallyAndWait(new Runnable() { 
            public void run() {
                writeNfcDialog.dispose();
            }
        });
    }

    /**
     * @return id without prefix
     */
    public static String getId(String[] records, String fixPrefix) {
        // Null records give null; otherwise the first record that starts with fixPrefix wins, e.g.
        // prefix "IDEQBC" and record "IDEQBC42" return "42".
        if (records == null) {
            return null;
        }
        for (int i = 0; i < records.length; i++) {
            String string = records[i];
            if (string.startsWith(fixPrefix)) {
                return string.substring(fixPrefix.length());
            }
        }
        return null;
    }

    public static void onRead(String[] data) {
        try {
            // Reads are ignored entirely until the user is logged in.
            if (!BRMobileBase.getSm().isLoggedIn()) {
                return;
            }
            Display.getInstance().vibrate(100);
            final Form current = Display.getInstance().getCurrent();
            final String id = getId(data, "IDEQBC");
            if (current instanceof WriteNfcDialog) {
                WriteNfcDialog writeNfcDialog = (WriteNfcDialog) current;
                writeNfcDialog.setReadedData(data);
                NfcSupport nfcSupport = NativeLookup.create(NfcSupport.class);
                if (nfcSupport != null && nfcSupport.isSupported()) {
                    String dataToWrite[] = null;
                    // The tag's existing records are kept and the dialog's data is appended after
                    // them, unless the dialog asks to clear the tag or the tag was empty, in which
                    // case only the dialog's data is written.
                    if (writeNfcDialog.isClearNfc() || data == null || data.length == 0) {
                        dataToWrite = writeNfcDialog.getData();
                    } else {
                        dataToWrite = concat(data, writeNfcDialog.getData());
                    }
                    Log.p("Write to TAG : " + Arrays.toString(dataToWrite), Log.DEBUG);
                    dispose(writeNfcDialog);
                    if (!nfcSupport.write(dataToWrite)) {
                        BRMobileBase.showError("Failed to write NFC tag");
                    }
                    Log.p("Written", Log.DEBUG);
                } else {
                    // Without NFC support the dialog is simply closed and nothing is written.
                    dispose(writeNfcDialog);
                }
            } else if (!BRMobileBase.getSm().getNfcHelper().processReadedData(data)) {
                if (current instanceof ListForm && id != null) {
                    ListForm form = (ListForm) current;
                    for (Tsfltr fltr : TsfltrExt.readAll(form.getContainer().getView().getMenu().getFsname())) {
                        // Each filter of the menu on field MIDEQBC gets its placeholder replaced
                        // by the id in single quotes, with quotes inside doubled, e.g. id O'K
                        // becomes 'O''K'. Each match sets the filter and refreshes the form, so
                        // the last match decides the final filter.
                        if (fltr.getFsfldn().equals("MIDEQBC")) {
                            String filter = StringUtil.replaceAll(fltr.getFscond(), FilterPopup.FILTER_PLACEHODLDER, "'" + StringUtil.replaceAll(id, "'", "''") + "'");
                            form.getContainer().setFilterString(filter);
                            ListForm.setFilterButtonIcon(form.getFilterButton(), filter);
                            form.refresh(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during handling is logged here and not rethrown to the caller.
            Log.e(e);
        }
    }

    /**
     * @return true if special data processed. If false, the list is filtered by the read id.
     */
    protected boolean processReadedData(String[] data) {
        // The default declines every read, so onRead falls through to the list-filter path.
        return false;
    }

}
