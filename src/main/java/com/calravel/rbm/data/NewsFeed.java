/*
 * Holds a station's news feed as read from XML: a title and a URL, each null when its element is
 * absent. Other elements are ignored.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "station-news-feed", strict = false)
public class NewsFeed implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "title", required = false)
    private String title;
    @Element(name = "url", required = false)
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
