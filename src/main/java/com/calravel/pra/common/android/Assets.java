package com.calravel.pra.common.android;

import android.content.Context;

import com.calravel.App;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** The app's assets (src/main/assets) read as text. */
public final class Assets {

    private Assets() {
    }

    public static String read(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * @return the script of the asset as one line, fit for a "javascript:" URL: its lines trimmed and joined, blank
     * lines and "//" comment lines left out (so each statement ends with its semicolon)
     */
    public static String loadJsAsOneliner(String path) {
        StringBuilder js = new StringBuilder();
        try {
            for (String line : read(App.ctx(), path).split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("//")) {
                    js.append(js.length() > 0 ? " " : "").append(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return js.toString();
    }
}
