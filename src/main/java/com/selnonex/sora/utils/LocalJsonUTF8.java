package com.selnonex.sora.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class LocalJsonUTF8 {

    /**
     * The text of an asset file, decoded as UTF-8.
     */
    public static String getJson(String fileName, Context context) {
        return LocalJson.read(fileName, context, StandardCharsets.UTF_8);
    }
}
