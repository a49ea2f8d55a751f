package com.calravel.pra.common.android;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's assets (src/main/assets) read as text. */
public class Assets {

    public static String read(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }
}
