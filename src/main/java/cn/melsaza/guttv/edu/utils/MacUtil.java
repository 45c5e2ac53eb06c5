/*
 * Finds a MAC address for the device through several network sources and formats it as
 * colon-separated hex. Each public getter ends by storing its result in AppConstant.macAddress and
 * AppConstant.externalUserCode, so the last one called sets both. getLocalMacAddress(Context)
 * chains the eth0 interface, the eth0 sysfs file and the Wi-Fi service, while the no-argument
 * variants scan network interfaces directly and fall back to a fixed placeholder.
 */
package cn.melsaza.guttv.edu.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import cn.melsaza.guttv.edu.constant.AppConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * mac地址获取
 */
public class MacUtil {
    public static MacUtil instance;

    /**
     * The instance is created lazily on the first call; the class holds no state, so the instance
     * only groups the methods.
     */
    public static MacUtil getInstance() {
        if (instance == null) {
            instance = new MacUtil();
        }
        return instance;
    }

    /**
     * 从wlan0网卡取mac的方法
     *
     * @return
     */
    public String getLocalMacAddress() {
        //下面代码是把mac地址拼装成String  
        String Mac = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Every interface named wlan0, in any letter case, is checked, and the last one
                // overwrites Mac.
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    // If the address is null, the loop below throws, the catch swallows the
                    // exception, and the empty value then takes the fallback.
                    if (macBytes == null) {
                        Mac = "";
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Formats each byte in uppercase with a trailing colon: bytes 0x0A and
                        // 0xFF give "0A:FF:", and the last colon is then removed.
                        macBuilder.append(String.format("%02X:", b));
                    }
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    Mac = macBuilder.toString();
                }
            }
        } catch (Exception ex) {
        }
        // No wlan0 interface, an error, or a null address all end here with the placeholder.
        if (TextUtils.isEmpty(Mac)) {
            Mac = "02:00:00:00:00:00";
        }
        AppConstant.macAddress = Mac;
        AppConstant.externalUserCode = AppConstant.macAddress;
        return Mac;
    }

    /**
     * 根据IP地址所在网卡取mac的方法
     *
     * @return
     */
    public String getLocalMacAddress2() {
        StringBuffer sb = new StringBuffer();
        String Mac = null;
        byte[] buf = null;
        try {
            Enumeration<NetworkInterface> interfaces = null;
            interfaces = NetworkInterface.getNetworkInterfaces();
            outer:
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                Enumeration<InetAddress> intfAddrs = ni.getInetAddresses();
                while (intfAddrs.hasMoreElements()) {
                    InetAddress inetAddress = intfAddrs.nextElement();
                    // 不取127.0.0.1而取192.168.1.18
                    if (!inetAddress.isAnyLocalAddress() && inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        // A site-local address such as 192.168.x.x records the interface but keeps
                        // scanning, so a later one can replace it; a global address stops the
                        // search at once, and link-local addresses are skipped.
                        if (inetAddress.isSiteLocalAddress()) {
                            buf = ni.getHardwareAddress();
                        } else if (!inetAddress.isLinkLocalAddress()) {
                            buf = ni.getHardwareAddress();
                            break outer;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (buf != null) {
            for (int i = 0; i < buf.length; i++) {
                sb.append(parseByte(buf[i]));
            }
            // Drops the trailing colon that parseByte adds after the last byte.
            Mac = sb.substring(0, sb.length() - 1);
        } else {
            Mac = "02:00:00:00:00:00";
        }
        AppConstant.macAddress = Mac;
        AppConstant.externalUserCode = AppConstant.macAddress;
        return Mac;
    }

    /**
     * 字节转换为十六进制字符串
     *
     * @param b
     * @return
     */
    private String parseByte(byte b) {
        // toHexString sign-extends negative bytes, so only the last two digits are kept: 0xA5
        // gives "ffffffa5", then "00ffffffa5:", then "a5:", and 0x05 gives "005:", then "05:". The
        // output is lowercase.
        String s = "00" + Integer.toHexString(b) + ":";// hex digitals
        int len = s.length();
        return s.substring(len - 3);
    }

    /**
     * 依次从eth0、文件、wifi取mac的方法
     *
     * @param context
     * @return
     */
    public String getLocalMacAddress(Context context) {
        // Sources are tried in order: the eth0 interface, the eth0 address file, then Wi-Fi; each
        // later source runs only if the earlier ones gave a null or empty value.
        String Mac = getLocalEthernetMacAddress();//优先从eth0获取
        if (TextUtils.isEmpty(Mac)) {
            Mac = getEthMacAddress2();//从文件中获取
            // A value starting with "0:" gets a leading zero so that the first octet has two
            // digits.
            if (Mac != null && Mac.startsWith("0:")) {
                Mac = "0" + Mac;
            }
        }
        if (TextUtils.isEmpty(Mac)) {//最后从wifi获取
            // When Wi-Fi reports nothing, getWifiMacAddr returns the value passed in, which here
            // is the empty result of the earlier steps.
            Mac = getWifiMacAddr(context, Mac);
            if (Mac != null && Mac.startsWith("0:")) {
                Mac = "0" + Mac;
            }
        }
        if (Mac == null) {
            Mac = "00:00:00:00:00:00";
        }
        AppConstant.macAddress = Mac;
        AppConstant.externalUserCode = AppConstant.macAddress;
        return Mac;
    }

    /**
     * 获取以太网的mac地址
     *
     * @return
     */
    public String getLocalEthernetMacAddress() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface
                    .getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                String name = nif.getDisplayName();
                // Matches on the display name rather than getName; the first eth0 found returns at
                // once, with null if it has no hardware address.
                if (null != name && name.equals("eth0")) {
                    byte mac[] = nif.getHardwareAddress();
                    macAddress = mac == null ? null : convertToMac(mac);
                    if (macAddress != null && macAddress.startsWith("0:")) {
                        macAddress = "0" + macAddress;
                    }
                    return macAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 字节数组转换为冒号分隔的mac字符串
     *
     * @param bytes
     * @return
     */
    private String convertToMac(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int temp = bytes[i];
            // Bytes are signed, so negative values get 256 added: -91 becomes 165, written "a5".
            // Values 0 to 15 get a leading zero, so 5 becomes "05".
            if (temp >= 0 && temp < 16) {
                sb.append("0" + Integer.toHexString(temp));
            } else if (temp >= 16) {
                sb.append(Integer.toHexString(temp));
            } else {
                temp = 256 + temp;
                sb.append(Integer.toHexString(temp));
            }
            // Colons go only between bytes, so six bytes give 17 characters.
            if (i != bytes.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * 从文件中读取mac地址
     *
     * @return
     */
    public String getEthMacAddress2() {
        String str = loadFileAsString("/sys/class/net/eth0/address");
        // A missing or unreadable file gives an empty string rather than null.
        if (str == null) {
            str = "";
        } else {
            str = str.toUpperCase();
            // Seventeen characters is six two-digit octets plus five colons; cutting there drops
            // any trailing newline or extra text.
            if (str.length() > 17) {
                str = str.substring(0, 17);
            }
        }
        return str;
    }

    /**
     * Reads the whole file in 1024-char chunks, and returns null if the file does not exist or on
     * any error.
     */
    private String loadFileAsString(String filename) {
        try {
            File f = new File(filename);
            if (f.exists()) {
                StringBuffer sb = new StringBuffer(1000);
                BufferedReader reader = new BufferedReader(new FileReader(
                        filename));
                char[] chars = new char[1024];
                int numRead = 0;
                while ((numRead = reader.read(chars)) != -1) {
                    String readData = String.valueOf(chars, 0, numRead);
                    sb.append(String.valueOf(readData));
                }
                reader.close();
                return sb.toString();
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取wifi的mac地址
     *
     * @param context
     * @param Mac
     * @return
     */
    private String getWifiMacAddr(Context context, String Mac) {
        WifiManager wifiMan = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        if (wifiInf != null) {
            String wifiMac = wifiInf.getMacAddress();
            if (wifiMac != null) {
                // The address is logged at debug level before it is returned.
                Log.d("getWifiMacAddr:", wifiMac);
                return wifiMac;
            }
        }
        return Mac;
    }
}
