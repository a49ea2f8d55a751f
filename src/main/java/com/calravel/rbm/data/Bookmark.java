/*
 * Holds one bookmark as read from XML: its id and the bookmarked segment.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A segment the user bookmarked.
 */
@Root(name = "bookmark", strict = false)
public class Bookmark implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both elements are optional: a missing id reads as 0 and a missing segment as null.
     */
    @Element(name = "id", required = false)
    private int id;
    @Element(name = "segment", required = false)
    private Segment segment;

    public int getId() {
        return id;
    }

    public Segment getSegment() {
        return segment;
    }
}
