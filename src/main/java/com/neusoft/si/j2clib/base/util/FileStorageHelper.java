/*
 * Reads a whole assets file into memory and returns it as UTF-8 text.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写
 */
public class FileStorageHelper {

    /**
     * 读取assets中的文件为字符串，读取失败返回null
     */
    public static String readStrFromAssetsFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // Decoding once at the end means a multi-byte character split across two 2048-byte
            // reads still comes out whole.
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file yields null, which J2CInitManager passes straight to
            // JSONObject.parseObject.
            return null;
        }
    }
}
