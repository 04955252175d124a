/*
 * Android implementation behind the Device interface: getMac reads the MAC from the current Wi-Fi
 * connection info via the activity's WifiManager, and isSupported returns true unconditionally.
 */
package sk.quatatra.businessreport.inter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.codename1.impl.android.CodenameOneActivity;

import sk.quatatra.businessreport.BRMobileBase;

public class DeviceImpl {
    public String getMac() {
        WifiManager wim= (WifiManager) ((CodenameOneActivity) BRMobileBase.getContext()).getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wim.getConnectionInfo();
        return wInfo.getMacAddress();
    }
    public boolean isSupported(){
        return true;
    }
}
