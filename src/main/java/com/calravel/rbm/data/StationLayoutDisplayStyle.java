/*
 * Turns a display-style name into a size and an aspect ratio through parse, and converts heights
 * into widths with that ratio.
 */
package com.calravel.rbm.data;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Size and aspect ratio of a layout's items, parsed from names such as "largeBox", "med16x9" or "small4x3".
 */
public class StationLayoutDisplayStyle {
    /**
     * matches() needs the whole name to fit; the prefix check ignores case, and anything may
     * follow the prefix.
     */
    private static final Pattern PATTERN = Pattern.compile("(small|med|large)(.*)", Pattern.CASE_INSENSITIVE);

    public enum RelativeSize {
        SMALL, MEDIUM, LARGE
    }

    public enum AspectRatio {
        BOX(1, 1), RATIO_16x9(16, 9), RATIO_4x3(4, 3);

        private final int width;
        private final int height;

        AspectRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int widthByHeight(int height) {
            // Integer math truncates: RATIO_4x3 at height 100 gives 400 / 3 = 133.
            return height * width / this.height;
        }

        public Float applyToHeightSafe(Float height) {
            // A null height yields 0 rather than throwing.
            return height == null ? 0f : height * width / this.height;
        }
    }

    public final AspectRatio aspectRatio;
    public final RelativeSize size;

    public StationLayoutDisplayStyle(AspectRatio aspectRatio, RelativeSize size) {
        this.aspectRatio = aspectRatio;
        this.size = size;
    }

    public static StationLayoutDisplayStyle parse(String value) {
        Matcher m = PATTERN.matcher(value == null ? "" : value);
        if (!m.matches()) {
            // Null, empty or an unprefixed name such as "River" falls back to medium 4x3.
            return new StationLayoutDisplayStyle(AspectRatio.RATIO_4x3, RelativeSize.MEDIUM);
        }
        String sizeStr = m.group(1).toLowerCase(Locale.US);
        RelativeSize size = sizeStr.equals("small") ? RelativeSize.SMALL
                : sizeStr.equals("large") ? RelativeSize.LARGE : RelativeSize.MEDIUM;
        String ratioStr = m.group(2).toLowerCase(Locale.US);
        // Any other suffix falls to 4x3: "largeFitWidth" gives LARGE 4x3, and "medium16x9" splits
        // as "med" + "ium16x9", so it gives MEDIUM 4x3.
        AspectRatio ratio = ratioStr.equals("box") ? AspectRatio.BOX
                : ratioStr.equals("16x9") ? AspectRatio.RATIO_16x9 : AspectRatio.RATIO_4x3;
        return new StationLayoutDisplayStyle(ratio, size);
    }
}
