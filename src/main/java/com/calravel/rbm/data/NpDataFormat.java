package com.calravel.rbm.data;

import com.calravel.commons.serialization.SerializedName;

/**
 * Format of the now-playing data behind a station's display-live-stream-url.
 */
public enum NpDataFormat {
    @SerializedName("Json")
    JSON,
    @SerializedName("Xml")
    XML,
    UNSPECIFIED
}
