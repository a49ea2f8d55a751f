/*
 * Application object of the app: Hilt fills its @Inject fields, and onCreate links the player to
 * the underwriting manager before handing the rest of startup to the app initializer. Static
 * helpers reach the running instance through ctx(), which works only after BaseApp.onCreate has
 * stored it. Until Hilt has injected, the getters of injected services return null. Keys builds
 * intent extra names under the application id.
 */
package com.calravel;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.calravel.commons.android.app.BaseApp;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.initialization.Initialization;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.service.StationsCacheService;

import dagger.hilt.android.HiltAndroidApp;

import javax.inject.Inject;

@HiltAndroidApp
public class App extends Hilt_App {
    /**
     * Extra names come out as the application id, a dot and the name: extra("station") gives
     * APPLICATION_ID + ".station".
     */
    public static final Keys keys = new Keys(BuildConfig.APPLICATION_ID);

    @Inject AlarmService alarmService;
    @Inject AppUidProvider appUidProvider;
    @Inject Model mModel;
    @Inject CacheDatabase mCacheDb;
    @Inject CloudMessaging cloudMessaging;
    @Inject NowPlayingService nowPlaying;
    @Inject Player player;
    @Inject SettingsProvider settingsProvider;
    @Inject StationService stationService;
    @Inject MediaSessionHelper mediaSessionHelper;
    @Inject AppNavigation navigation;
    @Inject UnderwritingManager underwritingManager;
    @Inject Initialization initialization;
    @Inject StationsCacheService stationCacheService;
    @Inject AppInitializer appInitializer;

    @Override
    public void onCreate() {
        // Must come first: through it the Hilt base injects the fields above and BaseApp stores
        // the instance for ctx(), so player and underwritingManager would still be null on the
        // next lines without it.
        super.onCreate();
        MetricsHelper.setupDefaultMetricScreenNameDispatcher(this);
        // The player will call UnderwritingManager.onPrerollStarted, which opens the preroll
        // screen for the underwriting last kept by its preroll(station).
        player.addCallback(underwritingManager);
        appInitializer.onStartup(this);
    }

    /**
     * Casts the instance BaseApp stored in onCreate; before that it is null, so getSettings,
     * getAudioService, getStationsService and toast(int) throw a NullPointerException.
     */
    public static App ctx() {
        return (App) getInstance();
    }

    public static SettingsProvider getSettings() {
        return ctx().settingsProvider;
    }

    public static Player getAudioService() {
        return ctx().player;
    }

    public static StationService getStationsService() {
        return ctx().stationService;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this on the main thread; the toast is
     * returned already shown, so the caller can cancel it.
     */
    public static Toast toast(String text) {
        Toast toast = Toast.makeText(ctx(), text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast toast(@StringRes int text) {
        return toast(ctx().getString(text));
    }

    /**
     * Application id and version name from the build configuration, joined by a slash.
     */
    public static String getUserAgent() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
    }

    /**
     * Ends the whole process at once with status 0, so no further lifecycle callbacks of
     * activities or services run.
     */
    public static void close() {
        System.exit(0);
    }

    public Model model() {
        return mModel;
    }

    public UnderwritingManager underwritingManager() {
        return underwritingManager;
    }

    public Player player() {
        return player;
    }

    // The app's metrics
    private final Metrics metrics = new Metrics();

    public Metrics metrics() {
        return metrics;
    }

    public NowPlayingService nowPlaying() {
        return nowPlaying;
    }

    public StationsCacheService stationCacheService() {
        return stationCacheService;
    }

    public AppNavigation getNavigation() {
        return navigation;
    }

    public Initialization getInitialization() {
        return initialization;
    }

    /** Names of the app's intent extras, prefixed with its application id. */
    public static final class Keys {
        private final String prefix;

        Keys(String prefix) {
            // The dot is added once here, so extra() joins prefix and name without a separator.
            this.prefix = prefix + ".";
        }

        public String extra(String name) {
            return prefix + name;
        }
    }
}
