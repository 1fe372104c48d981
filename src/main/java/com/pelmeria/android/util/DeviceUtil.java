/*
 * Builds a Device description of the running phone or tablet from Build fields, the app's package
 * version name and its installation id. The tablet or smartphone type follows App.isTablet().
 */
package com.pelmeria.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.DevicePlatform;
import com.pelmeria.xml.types.DeviceUserInterfaceType;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static Device getDevice(App app) {
        Device device = new Device();
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setOsName("Android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setOsVersionNumber(Build.VERSION.SDK_INT);
        device.setPlatform(DevicePlatform.ANDROID);
        device.setType(app.isTablet() ? DeviceUserInterfaceType.TABLET : DeviceUserInterfaceType.SMARTPHONE);
        device.setApplicationVersion(getAppVersionName(app.getApplicationContext()));
        device.setInstallationId(IdUtil.uuidToHexString(app.getInstallationId()));
        return device;
    }

    /**
     * Looks up the app's own package with no flags. Any failure is logged and yields a null
     * version name instead of propagating, so getDevice still returns a Device.
     */
    private static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (Exception e) {
            Log.e("IFXShop", e.toString());
        }
        return versionName;
    }
}
