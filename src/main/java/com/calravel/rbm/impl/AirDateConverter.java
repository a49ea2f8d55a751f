/*
 * A Simple XML converter that reads an air date into a Date and cannot write one.
 */
package com.calravel.rbm.impl;

import java.time.OffsetDateTime;
import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A segment's air date, ISO-8601 with an offset: "2022-12-07T06:00:00-05:00".
 */
public class AirDateConverter implements Converter<Date> {
    @Override
    public Date read(InputNode node) throws Exception {
        String value = node.getValue();
        // Surrounding whitespace is trimmed; a missing value gives null, and a value without an
        // offset throws DateTimeParseException.
        return value == null ? null : Date.from(OffsetDateTime.parse(value.trim()).toInstant());
    }

    @Override
    public void write(OutputNode node, Date value) throws Exception {
        throw new UnsupportedOperationException();
    }
}
