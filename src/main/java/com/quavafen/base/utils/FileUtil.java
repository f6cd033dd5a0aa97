package com.quavafen.base.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 外部存储上的文件
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** 应用在外部存储上的目录，以 "/" 结尾 */
    public static final String SDCARD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/quavafen/";

    /**
     * Makes the directory and its missing parents.
     */
    public static void mkDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * Writes the text to the file, replacing what it held; a failure is only logged.
     */
    public static void writeFileToSD(String path, String content) {
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "write " + path + " failed", e);
        }
    }
}
