/*
 * Holds a segment's or ad's list-level fields as public finals set once by the constructor, with
 * no setters. The class is Serializable, so whatever Set is passed for categories has to be
 * serializable too.
 */
package com.calravel.rbm.data;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * What a list shows of a segment (or an ad) before its details are needed.
 */
public class SegmentShortInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final long id;
    public final String name;
    public final String imageUrl;
    public final boolean isPodcast;
    public final boolean isOnDemand;
    public final Set<String> categories;
    public final String backdropImage;
    public final boolean canBeBookmarked;
    public final String clickUrl;
    public final String shortDescription;
    public final Date airDate;

    public SegmentShortInfo(long id, String name, String imageUrl, boolean isPodcast, boolean isOnDemand,
                            Set<String> categories, String backdropImage, boolean canBeBookmarked, String clickUrl,
                            String shortDescription, Date airDate) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.isPodcast = isPodcast;
        this.isOnDemand = isOnDemand;
        // The set and the date are kept as passed, not copied, so a caller that changes them
        // afterwards changes this object.
        this.categories = categories;
        this.backdropImage = backdropImage;
        this.canBeBookmarked = canBeBookmarked;
        this.clickUrl = clickUrl;
        this.shortDescription = shortDescription;
        this.airDate = airDate;
    }
}
