package com.calravel.player.stream.icy;

/**
 * Reader of ICY (SHOUTcast) stream metadata.
 */
public class IcyReader {

    /**
     * The interface has no methods, so a listener set with it receives no metadata.
     */
    public interface OnMetadataListener {
    }

}
