/*
 * Reads a whole asset file into a String. getJson decodes it with the platform's default charset.
 * The package-private read takes the charset as a parameter, so LocalJsonUTF8 can reuse it with
 * UTF-8.
 */
package com.selnonex.sora.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class LocalJson {

    /**
     * The text of an asset file.
     */
    public static String getJson(String fileName, Context context) {
        return read(fileName, context, Charset.defaultCharset());
    }

    static String read(String fileName, Context context, Charset charset) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The file is copied in 8 KB chunks until read returns -1. A missing file or read
            // error returns "" instead of throwing.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
