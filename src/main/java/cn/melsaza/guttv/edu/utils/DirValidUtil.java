package cn.melsaza.guttv.edu.utils;

import android.content.Context;
import android.os.Environment;

import cn.melsaza.guttv.edu.constant.AppConstant;

import java.io.File;

/**
 * 可用存储目录
 */
public class DirValidUtil {

    /**
     * Picks the app's external files dir when storage is mounted, else the internal files dir,
     * stores it in AppConstant.sdcardPath and returns it.
     */
    public static String getValidPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getFilesDir();
        }
        AppConstant.sdcardPath = dir.getAbsolutePath();
        return AppConstant.sdcardPath;
    }
}
