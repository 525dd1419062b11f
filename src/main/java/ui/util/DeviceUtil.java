package ui.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/** Identifies this device to the server. */
public class DeviceUtil {

    /** The device number; Android no longer hands out the IMEI, so the device's ANDROID_ID stands for it. */
    public static String getIMEICode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Wi-Fi MAC address, as the system reports it. */
    public static String getMacDir(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
