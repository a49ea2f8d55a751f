/*
 * Builds a StationConfiguration from app resources: the compressed play button's foreground and
 * background colours and the favorites display style. The station id does not change the result,
 * and each call creates a new object.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calravel.R;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.StationConfiguration;

import javax.inject.Inject;

public class ConfigurationProvider implements ConfigurationRepo {
    private final Context context;

    @Inject
    public ConfigurationProvider(Context context) {
        this.context = context;
    }

    /** The app's (flavor's) colours and favorites style, the same for each station. */
    @Override
    public StationConfiguration getConfigurationForStation(int stationId) {
        // The argument order matters: the foreground colour, then the background colour, then the
        // style string, as StationConfiguration's constructor takes them.
        return new StationConfiguration(ContextCompat.getColor(context, R.color.compressed_play_pause_button_color),
                ContextCompat.getColor(context, R.color.compressed_play_pause_button_background),
                context.getString(R.string.favorites_display_style));
    }
}
