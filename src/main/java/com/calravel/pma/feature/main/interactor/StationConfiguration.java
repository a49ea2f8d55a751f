package com.calravel.pma.feature.main.interactor;

/** How the app presents one station. */
public class StationConfiguration {
    private final int playerCompressedPlayBtnFgColor;
    private final int playerCompressedPlayBtnBgColor;

    public StationConfiguration(int playerCompressedPlayBtnFgColor, int playerCompressedPlayBtnBgColor) {
        this.playerCompressedPlayBtnFgColor = playerCompressedPlayBtnFgColor;
        this.playerCompressedPlayBtnBgColor = playerCompressedPlayBtnBgColor;
    }

    public int getPlayerCompressedPlayBtnFgColor() {
        return playerCompressedPlayBtnFgColor;
    }

    public int getPlayerCompressedPlayBtnBgColor() {
        return playerCompressedPlayBtnBgColor;
    }
}
