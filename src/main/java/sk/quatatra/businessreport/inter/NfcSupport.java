/*
 * Native interface for NFC setup and for writing string arrays as tag text records.
 */
package sk.quatatra.businessreport.inter;

import com.codename1.system.NativeInterface;

public interface NfcSupport extends NativeInterface {

    public boolean write(String[] records);
    public void setup();
}
