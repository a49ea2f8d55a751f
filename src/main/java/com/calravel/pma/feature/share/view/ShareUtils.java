package com.calravel.pma.feature.share.view;

import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Station;

/** Fills the share templates of {@link MessageTemplates}; an unknown value is left empty. */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static CharSequence substituteVariables(String template, String program, String title, String account,
            String stationUrl, SongInfo song) {
        return template.replace("{program}", orEmpty(program))
                .replace("{title}", orEmpty(title))
                .replace("{account}", orEmpty(account))
                .replace("{stationUrl}", orEmpty(stationUrl))
                .replace("{song}", song == null ? "" : orEmpty(song.getTrackName()))
                .replace("{artist}", song == null ? "" : orEmpty(song.getArtistName()));
    }

    /** @return the link, or null when it needs the program's URL and there is none */
    public static String processUrlTemplate(String template, String programUrl) {
        if (template.contains("{programUrl}") && LangUtils.isEmpty(programUrl)) {
            return null;
        }
        return template.replace("{programUrl}", orEmpty(programUrl));
    }

    /** @return the account a caption names: the station's Twitter account, else its name */
    public static String stationAccount(Station station) {
        String twitter = station.getTwitterAccount();
        return LangUtils.isEmpty(twitter) ? station.getName() : "@" + twitter;
    }

    static ShareMethod shareMethod() {
        return new ShareMethod(new MessageTemplates(), ShareUtils::stationAccount, new ShareHandler());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
