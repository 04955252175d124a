/*
 * Native interface through which shared code asks for the device MAC address.
 */
package sk.quatatra.businessreport.inter;

import com.codename1.system.NativeInterface;

public interface Device extends NativeInterface {
    public String getMac();
}
