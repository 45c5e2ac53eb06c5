package cn.melsaza.guttv.edu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import cn.melsaza.guttv.edu.constant.AppConstant;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息; each getter also stores its result in AppConstant.
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";
    private static AppInfoUtil instance;

    public static synchronized AppInfoUtil getInstance() {
        if (instance == null) {
            instance = new AppInfoUtil();
        }
        return instance;
    }

    /**
     * 硬件型号 (Build.MODEL) into AppConstant.hardwareVersion.
     */
    public String getSystemHardwareVersion() {
        AppConstant.hardwareVersion = Build.MODEL == null ? "" : Build.MODEL;
        return AppConstant.hardwareVersion;
    }

    /**
     * Installed versionCode and versionName into AppConstant; unchanged if the package cannot
     * be read.
     */
    public void getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConstant.versionCode = info.versionCode;
            AppConstant.versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtil.e(TAG, "getVersionInfo: " + e.getMessage());
        }
    }

    /**
     * MD5 of the installed apk into AppConstant.apkMD5; "" when the file cannot be read.
     */
    public String getVodCurrentMD5(Context context) {
        String md5 = null;
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apkPath != null) {
            md5 = MD5Util.getFileMD5(new File(apkPath));
        }
        AppConstant.apkMD5 = md5 == null ? "" : md5;
        return AppConstant.apkMD5;
    }

    /**
     * First non-loopback IPv4 address of an active interface into AppConstant.phoneIP; the field
     * keeps its value when none is found.
     */
    public String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        AppConstant.phoneIP = address.getHostAddress();
                        return AppConstant.phoneIP;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getIPAddress: " + e.getMessage());
        }
        return AppConstant.phoneIP;
    }

    /**
     * Settings.Secure.ANDROID_ID into AppConstant.deviceCode and AppConstant.DeviceId; "" if
     * unavailable.
     */
    public String getDeviCode(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtil.e(TAG, "getDeviCode: " + e.getMessage());
        }
        AppConstant.deviceCode = id == null ? "" : id;
        AppConstant.DeviceId = AppConstant.deviceCode;
        return AppConstant.deviceCode;
    }
}
