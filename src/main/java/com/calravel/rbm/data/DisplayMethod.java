/*
 * Lists the display methods, tying each constant to the text name used for it when serialized.
 */
package com.calravel.rbm.data;

import com.calravel.commons.serialization.SerializedName;

public enum DisplayMethod {
    @SerializedName("InAppDescription")
    IN_APP_DESCRIPTION,
    @SerializedName("InAppLink")
    IN_APP_LINK,
    @SerializedName("InBrowserLink")
    IN_BROWSER_LINK,
    @SerializedName("InNewsRiverLink")
    IN_NEWS_RIVER_LINK,
    /**
     * Carries no serialized name, unlike the other constants.
     */
    UNSPECIFIED
}
