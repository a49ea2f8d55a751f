/*
 * Tells Hilt how to build the app-wide objects: each @Provides method turns its parameters, filled
 * from other bindings, into one object, and @Singleton makes the component build it once and share
 * it. Creation order follows the parameters, not the order of methods in the file.
 * SettingsProvider and RbmApi are built before RegistrationModelImpl, which comes before
 * RbmWebApi, StationService and Model. The FirebaseMessaging Optional and the startup hook set are
 * unscoped.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.common.imageloader.ImageLoaderStartupHook;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.ElementsIntoSet;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Singleton;

/** The app's singletons. */
@Module
@InstallIn(SingletonComponent.class)
public class AppModule {

    /**
     * A single instance means the synchronized getUid lock covers every caller, so two threads
     * cannot each create and store a different id.
     */
    @Provides
    @Singleton
    static AppUidProvider provideUidProvider(@ApplicationContext Context context) {
        return new AppUidProvider(context);
    }

    /**
     * Needs StationService, RbmWebApi, RbmApi, RegistrationModelImpl, the cache DAO and others, so
     * Hilt builds those first; none of them may take Model back, as Dagger rejects dependency
     * cycles.
     */
    @Provides
    @Singleton
    static Model provideModel(@ApplicationContext Context context, StationService stationService,
            RbmWebApi rbmWebApi, RbmApi rbmApi, RegistrationModelImpl registrationModel,
            CacheRecordDao cacheRecordDao, PbsPassportManager pbsPassportManager,
            SettingsProvider settingsProvider) {
        return new Model(context, stationService, rbmWebApi, rbmApi, registrationModel, cacheRecordDao,
                pbsPassportManager, settingsProvider);
    }

    @Provides
    @Singleton
    static StationService provideStationService(@ApplicationContext Context context, RbmWebApi rbmWebApi,
            SettingsProvider settingsProvider) {
        return new StationService(context, rbmWebApi, settingsProvider);
    }

    @Provides
    @Singleton
    static RbmWebApi provideRbmWebApi(@ApplicationContext Context context, RegistrationModelImpl registrationModel) {
        return new RbmWebApi(context, registrationModel);
    }

    @Provides
    @Singleton
    static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
        return new RegistrationModelImpl(rbmApi, settingsProvider);
    }

    /**
     * Shared by RegistrationModelImpl, Model and the Dependencies entry point; all of them receive
     * this one instance.
     */
    @Provides
    @Singleton
    static RbmApi provideRbmApi() {
        return new RbmApi();
    }

    /**
     * Four providers here take it (Model, StationService, RegistrationModelImpl,
     * StationsCacheService), and all of them get this same instance.
     */
    @Provides
    @Singleton
    static SettingsProvider provideSettingsProvider(@ApplicationContext Context context) {
        return new SettingsProvider(context);
    }

    /**
     * Takes the DAO from the singleton CacheDatabase rather than building one, so every DAO user
     * works on that one database object.
     */
    @Provides
    @Singleton
    static CacheRecordDao provideCacheRecordDao(CacheDatabase cacheDatabase) {
        return cacheDatabase.cacheRecordDao();
    }

    @Provides
    @Singleton
    static CacheDatabase provideCacheDatabase(@ApplicationContext Context context) {
        return new CacheDatabase(context);
    }

    /**
     * Takes Firebase as an Optional, so CloudMessaging can still be built, with an empty value,
     * when no Firebase instance exists.
     */
    @Provides
    @Singleton
    static CloudMessaging provideCloudMessaging(Optional<FirebaseMessaging> firebaseMessaging,
            AppDatabase appDatabase, StationService stationService, PbsPassportManager pbsPassportManager) {
        return new CloudMessaging(firebaseMessaging, appDatabase, stationService, pbsPassportManager);
    }

    @Provides
    static Optional<FirebaseMessaging> provideFirebaseMessaging(@ApplicationContext Context context) {
        // FirebaseMessaging.getInstance() throws IllegalStateException when the default Firebase
        // app is not initialized; catching it yields Optional.empty() instead of failing the
        // creation of CloudMessaging.
        try {
            return Optional.of(FirebaseMessaging.getInstance());
        } catch (IllegalStateException e) {
            return Optional.empty();
        }
    }

    @Provides
    @Singleton
    static AppDatabase provideAppDatabase(@ApplicationContext Context context) {
        return new AppDatabase(context);
    }

    @Provides
    @Singleton
    static NowPlayingService provideNowPlayingService(@ApplicationContext Context context) {
        return new NowPlayingService(context);
    }

    /**
     * Callers inject the Player interface, and this method binds it to PlayerImpl, built with the
     * shared uid provider and stations cache.
     */
    @Provides
    @Singleton
    static Player providePlayer(@ApplicationContext Context context, AppUidProvider uidProvider,
            StationsCacheService stationsCacheService) {
        return new PlayerImpl(context, uidProvider, stationsCacheService);
    }

    @Provides
    @Singleton
    static StationsCacheService stationsCacheService(SettingsProvider settingsProvider) {
        return new StationsCacheService(settingsProvider);
    }

    @Provides
    @Singleton
    static AppNavigation appNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        return new AppNavigation(handlers);
    }

    @Provides
    @Singleton
    static UnderwritingManager underwritingManager(@ApplicationContext Context context) {
        return new UnderwritingManager(context);
    }

    /**
     * Receives every contribution to the StartupHook set, including startupHookSet below;
     * AppInitializer.onStartup runs each of them.
     */
    @Provides
    @Singleton
    static AppInitializer appInitializer(Set<StartupHook<App>> hooks) {
        return new AppInitializer(hooks);
    }

    @Provides
    @ElementsIntoSet
    static Set<StartupHook<App>> startupHookSet() {
        return Collections.singleton(new ImageLoaderStartupHook());
    }
}
