package com.calravel.rbm.data;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of a station's daily schedule; times are local "HH:mm" of the station's time zone.
 */
@Root(name = "schedule", strict = false)
public class Schedule implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "program-id", required = false)
    private int programId;
    @Element(name = "program-name", required = false)
    private String programName;
    @Element(name = "start-time", required = false)
    private String startTime;
    @Element(name = "end-time", required = false)
    private String endTime;

    // The day the entry belongs to; set after parsing
    private Date date;

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
