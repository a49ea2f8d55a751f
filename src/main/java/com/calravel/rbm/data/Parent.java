/*
 * Holds one parent's type, numeric id, title and two links. All of them are final and set only by
 * the constructor, so an instance never changes once built.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * An NPR-ML parent of a story: its topic, program, series, ...
 */
public class Parent implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String type;
    public final long id;
    public final String title;
    public final String apiLink;
    public final String htmlLink;

    public Parent(String type, long id, String title, String apiLink, String htmlLink) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.apiLink = apiLink;
        this.htmlLink = htmlLink;
    }
}
