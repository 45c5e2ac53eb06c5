/*
 * Loads key/value settings from the bundled assets config file into a new Properties. A missing or
 * unreadable file only logs and yields an empty set.
 */
package cn.melsaza.guttv.edu.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取assets下的配置文件
 */
public class PropertiesUtil {
    private static final String FILE_NAME = "config.properties";

    /**
     * Never null; empty when the asset is missing or unreadable.
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(FILE_NAME);
            // A UTF-8 reader is used because load(InputStream) assumes ISO-8859-1; the reader
            // keeps non-Latin values intact.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("PropertiesUtil", "read " + FILE_NAME + " failed: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored because the values are already loaded.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return properties;
    }
}
