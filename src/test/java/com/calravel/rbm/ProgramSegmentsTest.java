/*
 * Checks how RBM programs and schedules are parsed from XML files under stubs/data, read through
 * StationGroupTest.read, and how DisplayMethodConverter looks up names. The program test covers
 * grouping style, segment air dates, URLs, video flags and expiry. The schedule test runs the
 * post-parsing stage that stamps each schedule's day and fills in end times.
 */
package com.calravel.rbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.DisplayMethod;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.DisplayMethodConverter;
import com.calravel.rbm.impl.ScheduleList;
import com.calravel.rbm.impl.ScheduleListKt;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ProgramSegmentsTest {

    @Test
    public void readsProgramSegments() throws Exception {
        // SerDes.XML maps program_1201.xml onto Program. The file must hold exactly three
        // segments, in the order the checks index them.
        Program program = SerDes.XML.get().deserialize(StationGroupTest.read("program_1201.xml"), Program.class);
        assertEquals(Program.ProgramGroupingStyle.WEEK, program.getGroupingStyle());
        List<Segment> segments = program.getSegments();
        assertEquals(3, segments.size());

        Segment first = segments.get(0);
        // The expected date is built from a UTC instant, so the comparison does not depend on the
        // machine's time zone.
        assertEquals(Date.from(OffsetDateTime.parse("2022-11-23T17:00:00Z").toInstant()), first.getAirDate());
        assertEquals("http://rbm.stub.example/segments/90001", first.getUrl());
        assertNull(first.getVideoUrl());

        Segment second = segments.get(1);
        assertEquals("https://player.vimeo.com/video/76979871", second.getVideoUrl());
        assertTrue(second.hasVideo());
        assertTrue(segments.get(2).isExpired());
    }

    @Test
    public void displayMethodBySerializedName() {
        DisplayMethodConverter converter = new DisplayMethodConverter();
        assertEquals(DisplayMethod.IN_NEWS_RIVER_LINK, converter.deserialize("InNewsRiverLink"));
        // The converter matches serialized names only. The enum-style constant name IN_APP_LINK
        // falls back to UNSPECIFIED instead of failing.
        assertEquals(DisplayMethod.UNSPECIFIED, converter.deserialize("IN_APP_LINK"));
    }

    @Test
    public void schedulesGetTheirDayAndEnd() throws Exception {
        List<Schedule> list = SerDes.XML.get()
                .deserialize(StationGroupTest.read("schedules_586.xml"), ScheduleList.class).getList();
        // A fixed millisecond timestamp lets the stamped date be compared by equality.
        Date day = new Date(1670389200000L);
        // The post-parsing stage changes the list in place. It is expected to stamp the given day
        // on the entries and to give the second and third entries their end times.
        ScheduleListKt.applySchedulesPostParsingStage(list, day);
        assertEquals(3, list.size());
        assertEquals("16:00", list.get(1).getEndTime());
        assertEquals("19:00", list.get(2).getEndTime());
        assertEquals(day, list.get(0).getDate());
    }
}
