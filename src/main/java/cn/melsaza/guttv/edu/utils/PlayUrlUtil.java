package cn.melsaza.guttv.edu.utils;

/**
 * 播放地址处理
 */
public class PlayUrlUtil {

    /**
     * The movie URL is played as delivered, trimmed; null gives "".
     */
    public static String getPlayUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
