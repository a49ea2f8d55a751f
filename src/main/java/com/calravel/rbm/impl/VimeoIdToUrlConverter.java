/*
 * A Simple XML converter that reads a trimmed video id into a player URL and writes back the id
 * parsed out of that URL.
 */
package com.calravel.rbm.impl;

import com.calravel.player.util.Vimeo;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Turns a Vimeo video id into the URL of its player.
 */
public class VimeoIdToUrlConverter implements Converter<String> {
    @Override
    public String read(InputNode node) throws Exception {
        String value = node.getValue();
        // A missing value stays null instead of producing a URL.
        return value == null ? null : Vimeo.makeVimeoPlayerUrl(value.trim());
    }

    @Override
    public void write(OutputNode node, String value) throws Exception {
        node.setValue(Vimeo.parseVideoId(value));
    }
}
