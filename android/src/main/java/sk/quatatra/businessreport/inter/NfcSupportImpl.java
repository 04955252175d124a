/*
 * Android NFC support: setup registers a lifecycle listener and turns on reader mode. Its callback
 * stores each discovered tag in a static field, reads the tag's cached NDEF text records and hands
 * the strings to NfcHelper.onRead. write later builds text records and writes them to that stored
 * tag, formatting the tag when it is not yet NDEF. Reader mode is switched off on pause and back
 * on at resume, and the adapter is fetched lazily and cached.
 */
package sk.quatatra.businessreport.inter;

import android.app.Activity;
import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.LifecycleListener;
import com.codename1.io.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.maintplan.MPMobile;

public class NfcSupportImpl {

    /**
     * Cached by getNfcAdapter; the lifecycle handlers read this field directly.
     */
    private NfcAdapter nfcAdapter;

    private static NfcSupportImpl instance;

    /**
     * Static, so a later setup call can unregister the listener from an earlier one instead of
     * stacking them.
     */
    private static LifecycleListener listener;

    /**
     * Writes to the tag last stored by the reader callback; any exception, including one from
     * closing the tag, is logged and turned into false.
     */
    public boolean write(String[] records) {
        try {
            return writeImpl(records, tag);
        }
        catch (Exception e) {
            Log.e(e);
            return false;
        }
    }

    /**
     * Uses Ndef when the tag is already NDEF formatted, and otherwise formats the tag with the
     * message. True when the message was written.
     */
    private boolean writeImpl(String[] texts, Tag tag) throws Exception {
        NdefRecord[] records = new NdefRecord[texts.length];
        for (int i = 0; i < texts.length; i++) {
            records[i] = createRecord(texts[i]);
        }
        NdefMessage message = new NdefMessage(records);
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            try {
                ndef.connect();
                ndef.writeNdefMessage(message);
            } catch (Exception e) {
                Log.p("Cannot write to NFC tag", Log.ERROR);
                Log.e(e);
                return false;
            } finally {
                // Runs after a successful write too; a failing close propagates to write, which
                // reports false.
                ndef.close();
            }
            return true;
        } else {
            NdefFormatable format = NdefFormatable.get(tag);
            if(format != null) {
              try
              {
                format.connect();
                try {
                  format.format(message);
                  return true;
                } catch (Exception e) {
                  Log.p("Failed to format NFC tag", Log.ERROR);
                }
              } catch (Exception e) {
                Log.p("Failed to format NFC tag. Could not connect to tag", Log.ERROR);
              } finally {
                  // Closes whether formatting returned true or failed.
                  format.close();
              }
            } else {
              Log.p("Cannot format NFC tag - NdefFormatable is not supported", Log.ERROR);
            }
            // Reached only when formatting did not succeed, after one of the errors above was
            // logged.
            Log.p("Cannot write to NFC tag", Log.ERROR);
            return false;
        }
    }

    /**
     * Builds a well-known Text record payload: a status byte holding the language code length (bit
     * 7 clear, so readText decodes UTF-8), then "en", then the text in the platform default
     * charset. For "hi" the payload is 2, 'e', 'n', 'h', 'i', five bytes.
     */
    private NdefRecord createRecord(String text) throws UnsupportedEncodingException {
        //create the message in according with the standard
        byte[] textBytes = text.getBytes();
        byte[] languageBytes = "en".getBytes("US-ASCII");
        int languageLength = languageBytes.length;
        int textLength = textBytes.length;
        byte[] payload = new byte[1 + languageLength + textLength];
        payload[0] = (byte) languageLength;
        System.arraycopy(languageBytes, 0, payload, 1, languageLength);
        System.arraycopy(textBytes, 0, payload, 1 + languageLength, textLength);

        // The record has an empty id.
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);

    }

    /**
     * False when there is no adapter or it is switched off; a failed lookup in getNfcAdapter also
     * yields no adapter.
     */
    public boolean isSupported(){
        NfcAdapter adapter=getNfcAdapter();
        if (adapter==null){
            return false;
        }
        if (!adapter.isEnabled()){
            return false;
        }
        return true;
    }

    /**
     * Removes the listener from any previous call, so repeated setup leaves one listener toggling
     * reader mode on pause and resume; then enables reader mode at once for the current activity.
     */
    public void setup() {

        Log.p("setup", Log.DEBUG);
        if (listener!=null) {
            AndroidNativeUtil.removeLifecycleListener(listener);
        }
        listener=new LifecycleListener() {
            @Override
            public void onCreate(Bundle bundle) {
                Log.p("onCreate", Log.DEBUG);
            }

            @Override
            public void onPause() {
                Log.p("onPause", Log.DEBUG);
                Activity a= AndroidNativeUtil.getActivity();
                nfcAdapter.disableReaderMode(a);
            }

            @Override
            public void onResume() {
                Log.p("onResume", Log.DEBUG);
                Activity a= AndroidNativeUtil.getActivity();
                setupReaderMode(a, nfcAdapter);
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {
            }

            @Override
            public void onLowMemory() {

            }
        };
        AndroidNativeUtil.addLifecycleListener(listener);
        Activity a= AndroidNativeUtil.getActivity();
        // Calling getNfcAdapter here also fills the nfcAdapter field that the pause and resume
        // handlers use.
        setupReaderMode(a, getNfcAdapter());


    }
    /**
     * Looks the adapter up once and caches it; when the lookup fails or finds none, null is
     * returned and the next call tries again.
     */
    private NfcAdapter getNfcAdapter(){
        if (nfcAdapter==null){
            try{
                nfcAdapter=NfcAdapter.getDefaultAdapter(context());
            }
            catch (Exception ex){
                Log.e(ex);
            }
        }
        return nfcAdapter;
    }
    private static Context context(){
        return (Context) MPMobile.getContext();
    }
    /**
     * The callback runs for each NFC-A tag: it keeps the tag in the static field for write, then
     * reads and forwards its text records, logging any exception NfcHelper.onRead throws instead
     * of letting it escape the callback.
     */
    public static void setupReaderMode(Activity activity, NfcAdapter nfcAdapter) {
        nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                NfcSupportImpl.tag = tag;
                //tag found
                Log.p("ReaderMode.onTagDiscovered");
                String[] result = readTag(NfcSupportImpl.tag);
                Log.p("Result: " + Arrays.toString(result), Log.DEBUG);
                try {
                    // notify callback about the result
                    NfcHelper.onRead(result);
                } catch (Exception e) {
                    Log.e(e);
                    Log.p("Failed to process message", Log.ERROR);
                }
            }
        }, NfcAdapter.FLAG_READER_NFC_A, null);
    }

    public final static String MIME_TEXT_PLAIN = "text/plain";

    /**
     * Reads only the message cached at discovery, with no I/O. Non-NDEF tags and tags without a
     * message give an empty array; records that are not well-known Text are skipped, and a
     * malformed one is logged and skipped.
     */
    private static String[] readTag(Tag tag) {
        List<String> result = new ArrayList<String>();

        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            //read the cached message - no io operations here
            NdefMessage ndefMessage = ndef.getCachedNdefMessage();
            NdefRecord[] records = ndefMessage != null ? ndefMessage.getRecords() : null;
            if (records != null) {
                for (NdefRecord record : records) {
                    if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                        try {
                            String read = readText(record);
                            result.add(read);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(e);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e(e);
                        }
                    }
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Example: status byte 0x02 has bit 7 clear, so UTF-8, and a language length of 2; the text
     * starts at offset 3 and runs to the end. An empty payload throws IndexOutOfBoundsException,
     * which readTag catches.
     */
    private static String readText(NdefRecord record) throws UnsupportedEncodingException {
        /*
         * See NFC forum specification for "Text Record Type Definition" at 3.2.1
         *
         * bit_7 defines encoding
         * bit_6 reserved for future use, must be 0
         * bit_5..0 length of IANA language code
         */
        byte[] payload = record.getPayload();

        // Get the Text Encoding
        String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";

        // Get the Language Code
        int languageCodeLength = payload[0] & 0077;

        // Get the Text
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }
    /**
     * Last tag seen by the reader callback, shared between the static callback and the instance
     * write method; null until a tag is discovered.
     */
    private static Tag tag;
}
