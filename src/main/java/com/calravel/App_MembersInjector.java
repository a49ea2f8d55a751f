/*
 * Static setters that write each of App's injected dependencies into its field, one method per
 * field. Each method only assigns, so App's fields must be non-private and reachable from this
 * package. The caller decides the order of the calls and when they run.
 */
package com.calravel;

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
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.service.StationsCacheService;

/**
 * Holds no state: every method takes the App instance and the value to store, and a null value is
 * stored as given.
 */
public final class App_MembersInjector {
  public static void injectAlarmService(App instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }

  public static void injectAppUidProvider(App instance, AppUidProvider appUidProvider) {
    instance.appUidProvider = appUidProvider;
  }

  public static void injectMModel(App instance, Model mModel) {
    instance.mModel = mModel;
  }

  public static void injectMCacheDb(App instance, CacheDatabase mCacheDb) {
    instance.mCacheDb = mCacheDb;
  }

  public static void injectCloudMessaging(App instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectNowPlaying(App instance, NowPlayingService nowPlaying) {
    instance.nowPlaying = nowPlaying;
  }

  public static void injectPlayer(App instance, Player player) {
    instance.player = player;
  }

  public static void injectSettingsProvider(App instance, SettingsProvider settingsProvider) {
    instance.settingsProvider = settingsProvider;
  }

  public static void injectStationService(App instance, StationService stationService) {
    instance.stationService = stationService;
  }

  public static void injectMediaSessionHelper(App instance, MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }

  public static void injectNavigation(App instance, AppNavigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectUnderwritingManager(App instance, UnderwritingManager underwritingManager) {
    instance.underwritingManager = underwritingManager;
  }

  public static void injectInitialization(App instance, Initialization initialization) {
    instance.initialization = initialization;
  }

  public static void injectStationCacheService(App instance, StationsCacheService stationCacheService) {
    instance.stationCacheService = stationCacheService;
  }

  /**
   * Calling a setter again replaces the earlier value without any check.
   */
  public static void injectAppInitializer(App instance, AppInitializer appInitializer) {
    instance.appInitializer = appInitializer;
  }
}
