/*
 * Reads an asset file completely into a UTF-8 string. If the file can't be opened or read, it
 * prints the stack trace and returns the empty string.
 */
package com.quavafen.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {

    /** assets 下 fileName 的全部内容（UTF-8）；读不到时为空串 */
    public static String getString(String fileName, Context context) {
        // try-with-resources closes the stream on both the success and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream; only the
            // first n bytes of each chunk are written, since a read may fill the buffer only
            // partly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
