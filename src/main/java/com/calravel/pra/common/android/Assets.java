package com.calravel.pra.common.android;

import com.calravel.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** The app's assets (src/main/assets). */
public final class Assets {

    private Assets() {
    }

    /**
     * @return the script of the asset as one line, fit for a "javascript:" URL: its lines trimmed and joined, blank
     * lines and "//" comment lines left out (so each statement ends with its semicolon)
     */
    public static String loadJsAsOneliner(String path) {
        StringBuilder js = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(App.ctx().getAssets().open(path), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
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
