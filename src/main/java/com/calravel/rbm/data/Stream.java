/*
 * Maps one stream XML element to its URL, optional bitrate, default flag and audio engine name.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "stream", strict = false)
public class Stream implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String AUDIO_ENGINE_SG_REWIND = "SgRewind";

    @Element(name = "url", required = false)
    private String url;
    /**
     * Boxed so an absent bitrate can stay null.
     */
    @Element(name = "bitrate", required = false)
    private Integer bitrate;
    /**
     * A primitive, so a stream without this element reads as not default.
     */
    @Element(name = "default-stream", required = false)
    private boolean defaultStream;
    @Element(name = "audio-engine", required = false)
    private String audioEngine;

    public String getUrl() {
        return url;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public boolean isDefaultStream() {
        return defaultStream;
    }

    public boolean isAudioEngineSgRewing() {
        // Compares case-insensitively against "SgRewind"; a null engine gives false.
        return AUDIO_ENGINE_SG_REWIND.equalsIgnoreCase(audioEngine);
    }
}
