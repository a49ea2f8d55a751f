/*
 * Immutable value of the compressed player's play button colours and the favorites tile style, as
 * ConfigurationProvider builds it.
 */
package com.calravel.pma.feature.main.interactor;

/** How the app presents one station. */
public class StationConfiguration {
    /**
     * The colours are resolved colour ints, as ContextCompat.getColor returns them, not resource
     * ids.
     */
    private final int playerCompressedPlayBtnFgColor;
    private final int playerCompressedPlayBtnBgColor;
    private final String favoritesDisplayStyle;

    public StationConfiguration(int playerCompressedPlayBtnFgColor, int playerCompressedPlayBtnBgColor,
            String favoritesDisplayStyle) {
        this.playerCompressedPlayBtnFgColor = playerCompressedPlayBtnFgColor;
        this.playerCompressedPlayBtnBgColor = playerCompressedPlayBtnBgColor;
        this.favoritesDisplayStyle = favoritesDisplayStyle;
    }

    public int getPlayerCompressedPlayBtnFgColor() {
        return playerCompressedPlayBtnFgColor;
    }

    public int getPlayerCompressedPlayBtnBgColor() {
        return playerCompressedPlayBtnBgColor;
    }

    /** @return the display style of the favorites' tiles ("medBox", "small16x9", ...) */
    public String getFavoritesDisplayStyle() {
        return favoritesDisplayStyle;
    }
}
