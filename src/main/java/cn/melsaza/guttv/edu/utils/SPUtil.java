package cn.melsaza.guttv.edu.utils;

import android.content.Context;

import java.util.List;

/**
 * Search history, kept in the same store and format as YkSPUtil.getList/putList.
 */
public class SPUtil {

    public static List<String> getSearchHistoryList(Context context, String key) {
        return YkSPUtil.getList(context, key);
    }

    /**
     * Null clears the history.
     */
    public static void putSearchHistoryList(Context context, String key, List<String> list) {
        YkSPUtil.putList(context, key, list);
    }
}
