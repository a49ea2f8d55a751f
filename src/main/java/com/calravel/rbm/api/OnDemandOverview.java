/*
 * Reads the list of programs of an on-demand overview.
 */
package com.calravel.rbm.api;

import com.calravel.rbm.data.Program;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** A station's on-demand programs with their segments. */
@Root(name = "on-demand-overview", strict = false)
public class OnDemandOverview {
    /**
     * Starts as an empty list, so a response without programs gives an empty list, not null.
     * programs() returns this same list, not a copy.
     */
    @ElementList(type = Program.class, entry = "program", name = "programs", required = false)
    private List<Program> programs = new ArrayList<>();

    public List<Program> programs() {
        return programs;
    }
}
