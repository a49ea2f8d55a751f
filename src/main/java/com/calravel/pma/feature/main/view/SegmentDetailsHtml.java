package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.calravel.rbm.data.Segment;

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

    /**
     * @return a link to the segment's web page, empty if it has none
     */
    public static String linkBlockOrEmpty(String url) {
        return TextUtils.isEmpty(url) ? "" : "<p class=\"link\"><a href=\"" + url + "\">Read the full story</a></p>";
    }

    /**
     * @return the page of a segment: title, authors, air date, video or image, description and link
     */
    public static String createHtmlPage(Context context, Segment segment) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\""
                + " content=\"width=device-width, initial-scale=1\"/></head><body>");
        html.append("<h1>").append(segment.getTitle()).append("</h1>");
        String authors = segment.formatAuthors();
        if (!authors.isEmpty()) {
            html.append("<p class=\"authors\">").append(TextUtils.htmlEncode(authors)).append("</p>");
        }
        if (segment.getAirDate() != null) {
            html.append("<p class=\"date\">").append(DateFormat.getLongDateFormat(context).format(segment.getAirDate()))
                    .append("</p>");
        }
        if (segment.hasVideo()) {
            html.append(createVideoBlock(segment.getVideoUrl(), segment.getImageUrl()));
        } else if (!TextUtils.isEmpty(segment.getImageUrl())) {
            html.append("<img src=\"").append(segment.getImageUrl()).append("\" style=\"max-width:100%\"/>");
        }
        html.append(segment.getSegmentDescription()).append(linkBlockOrEmpty(segment.getUrl()));
        return html.append("</body></html>").toString();
    }
}
