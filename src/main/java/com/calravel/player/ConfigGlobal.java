package com.calravel.player;

import com.calravel.commons.connection.http.Httpx;

/**
 * Player settings shared with the app's HTTP client.
 */
public class ConfigGlobal {

    /**
     * @return the app's user agent ({@link Httpx.Config#GLOBAL}), or null when the app set none
     */
    public String getUserAgent() {
        return Httpx.Config.GLOBAL.userAgent;
    }

}
