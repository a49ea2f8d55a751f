/*
 * Holds one program as read from the RBM server's XML, with its segments when the response nests
 * them. Every element is optional and unknown ones are ignored; only the title and the grouping
 * style can change after parsing.
 */
package com.calravel.rbm.data;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "program", strict = false)
public class Program implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * How a program's segments are grouped in its screen: by air date, or each one separately.
     */
    public enum ProgramGroupingStyle {
        DAY, WEEK, MONTH, YEAR, SEPARATE
    }

    @Element(name = "id", required = false)
    private int id;
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "program-logo", required = false)
    private String programLogo;
    /**
     * Booleans read false and ints read 0 when their element is absent.
     */
    @Element(name = "auto-segue", required = false)
    private boolean autoSegue;
    /**
     * Null when the element is absent, because no default is set.
     */
    @Element(name = "grouping-style", required = false)
    private ProgramGroupingStyle groupingStyle;
    @Element(name = "direct-feed", required = false)
    private boolean directFeed;
    @Element(name = "direct-feed-url", required = false)
    private String directFeedUrl;
    @Element(name = "display-order", required = false)
    private int displayOrder;
    @Element(name = "show", required = false)
    private boolean show;
    @Element(name = "show-id", required = false)
    private String showId;
    /**
     * Has no start value, so a program without a segments element has null here, not an empty
     * list, and getSegments passes that null on.
     */
    @ElementList(type = Segment.class, entry = "segment", name = "segments", required = false)
    private List<Segment> segments;

    /**
     * Used by the XML reader; it leaves every field at its default.
     */
    public Program() {
    }

    /**
     * A program known only by its id; the title, the segments and the other fields stay unset.
     */
    public Program(int id) {
        this.id = id;
    }

    /**
     * A program known only by its title, with id 0.
     */
    public Program(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public boolean isAutoSegue() {
        return autoSegue;
    }

    public ProgramGroupingStyle getGroupingStyle() {
        return groupingStyle;
    }

    public void setGroupingStyle(ProgramGroupingStyle groupingStyle) {
        this.groupingStyle = groupingStyle;
    }

    public boolean isDirectFeed() {
        return directFeed;
    }

    public String getDirectFeedUrl() {
        return directFeedUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public boolean isShow() {
        return show;
    }

    public String getShowId() {
        return showId;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    @Override
    public String toString() {
        // Returns the title as it is, so a program without a title yields null.
        return title;
    }
}
