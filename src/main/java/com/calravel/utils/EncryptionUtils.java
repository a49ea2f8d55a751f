package com.calravel.utils;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class EncryptionUtils {

    /** @return the MD5 digest of the text's UTF-8 bytes, in lower-case hex */
    @SuppressWarnings("deprecation")
    public static String md5(String text) {
        return Hashing.md5().hashString(text, StandardCharsets.UTF_8).toString();
    }
}
