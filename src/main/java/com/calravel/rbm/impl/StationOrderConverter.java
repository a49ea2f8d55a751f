package com.calravel.rbm.impl;

import com.calravel.commons.lang.LangUtils;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A station's order in its group; the server may send it empty, which reads as no order.
 */
public class StationOrderConverter implements Converter<Integer> {
    @Override
    public Integer read(InputNode node) throws Exception {
        String value = node.getValue();
        return value == null ? null : LangUtils.parseIntegerQuietly(value.trim());
    }

    @Override
    public void write(OutputNode node, Integer value) throws Exception {
        node.setValue(String.valueOf(value));
    }
}
