package com.calravel.pma.feature.main.view;

/**
 * HTML blocks of a segment's details page.
 */
public class SegmentDetailsHtml {
    /**
     * @return a thumbnail that opens the video
     */
    public static String createVideoBlock(String videoUrl, String thumbnailUrl) {
        return "<div class=\"video\"><a href=\"" + videoUrl + "\"><img src=\"" + thumbnailUrl + "\"/></a></div>";
    }
}
