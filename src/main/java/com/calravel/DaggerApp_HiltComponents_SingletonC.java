/*
 * Wires the application's object graph for Dagger Hilt. One application-wide component,
 * SingletonCImpl, owns the long-lived objects and hands itself to nested builders, which create
 * activity-retained, activity, fragment, view, ViewModel and service components on demand. Objects
 * are built lazily through SwitchingProvider classes that pick a construction recipe by integer
 * id, and DoubleCheck wrappers turn most application-level recipes into one instance per
 * component. Each child component keeps references to its parents, so a ViewModel, activity or
 * service reaches the same singletons the App receives. The Builder must receive an
 * ApplicationContextModule before build(), and initialize must assign every provider field before
 * any get() reaches it.
 */
package com.calravel;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.app.BaseActivity;
import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.MessagingService;
import com.calravel.messaging.MessagingService_MembersInjector;
import com.calravel.model.Model;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.ForegroundService_MembersInjector;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.assembly.AppModule;
import com.calravel.pma.assembly.AppModule_AppInitializerFactory;
import com.calravel.pma.assembly.AppModule_AppNavigationFactory;
import com.calravel.pma.assembly.AppModule_ProvideAppDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheRecordDaoFactory;
import com.calravel.pma.assembly.AppModule_ProvideCloudMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideFirebaseMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideModelFactory;
import com.calravel.pma.assembly.AppModule_ProvideNowPlayingServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvidePlayerFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmWebApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRegistrationModelImplFactory;
import com.calravel.pma.assembly.AppModule_ProvideSettingsProviderFactory;
import com.calravel.pma.assembly.AppModule_ProvideStationServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideUidProviderFactory;
import com.calravel.pma.assembly.AppModule_StartupHookSetFactory;
import com.calravel.pma.assembly.AppModule_StationsCacheServiceFactory;
import com.calravel.pma.assembly.AppModule_UnderwritingManagerFactory;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.feature.alarm.assembly.AlarmModule;
import com.calravel.pma.feature.alarm.assembly.AlarmModule_ProvidesAlarmServiceFactory;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment;
import com.calravel.pma.feature.alarm.view.StartupReceiver;
import com.calravel.pma.feature.alarm.view.StartupReceiver_MembersInjector;
import com.calravel.pma.feature.main.assembly.MainModule;
import com.calravel.pma.feature.main.assembly.MainModule_RemoteFileStorageFactory;
import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.main.data.GoogleCloudFileStorage;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.gateway.RemoteFileStorage;
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase;
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;
import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.ArgumentsProvider;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_MembersInjector;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.messaging.assembly.HiltWrapper_FeatureModule;
import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule_ActivityFactory;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule_PresenterFactory;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule_ViewFactory;
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_MembersInjector;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule_MvaultFactory;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage_Factory;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.view.ExperimentalFragment;
import com.calravel.pma.feature.player.view.PlayerControlFragment;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pma.feature.player.view.SeekBarFragment;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler_Factory;
import com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.initialization.Initialization;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaService;
import com.calravel.pra.player.service.MediaService_MembersInjector;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.pra.player.service.MediaSessionHelper_Factory;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Provider;

/**
 * Entry point to the graph: callers take a Builder from builder(), supply the application context
 * module and receive an App_HiltComponents.SingletonC. The nested classes are the concrete
 * components and their builders. They are private, so outside code reaches them only through the
 * abstract App_HiltComponents types and the builder interfaces that each parent component returns.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerApp_HiltComponents_SingletonC {
  // Private and empty so the class is never instantiated; all access goes through the static
  // builder() method.
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on each call. Builders share no state, so two builders yield two
  // independent graphs, each with its own instance of every cached object.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the module instances needed to build the application component. It stores only two.
  // ApplicationContextModule supplies the Context that the context-dependent recipes read.
  // MainModule is the instance handed to the RemoteFileStorage factory. The remaining setters take
  // their module only to reject null.
  public static final class Builder {
    /**
     * Required. It stays null until applicationContextModule(...) is called, and build() throws if
     * it is still null at that point.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional. When it is left null, build() substitutes a MainModule made with its no-argument
     * constructor.
     */
    private MainModule mainModule;

    private Builder() {
    }

    /**
     * Checks the argument for null and returns this without storing it, so neither the builder
     * state nor build() ever sees the module. The same holds for appModule,
     * hiltWrapper_FeatureModule, the FragmentGetContextFix wrapper and pbsManagerModule below.
     * Their bindings are reached through static factory calls that take no module instance.
     * Passing null still throws NullPointerException.
     */
    @Deprecated
    public Builder alarmModule(AlarmModule alarmModule) {
      Preconditions.checkNotNull(alarmModule);
      return this;
    }

    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Stores the module after a null check. If the setter is called twice, the later value wins,
     * because the field is simply overwritten.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FeatureModule(HiltWrapper_FeatureModule hiltWrapper_FeatureModule) {
      Preconditions.checkNotNull(hiltWrapper_FeatureModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * Same null check as above. Supplying a module here replaces the default instance that build()
     * would otherwise create.
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    @Deprecated
    public Builder pbsManagerModule(PbsManagerModule pbsManagerModule) {
      Preconditions.checkNotNull(pbsManagerModule);
      return this;
    }

    /**
     * Validates the inputs and assembles the component. checkBuilderRequirement throws
     * IllegalStateException naming ApplicationContextModule when it was never set, while a missing
     * MainModule is defaulted instead. The default is written back into the builder field. A
     * second build() on the same builder therefore reuses that MainModule but still creates a new
     * SingletonCImpl, with its own cached objects.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      return new SingletonCImpl(applicationContextModule, mainModule);
    }
  }

  // Creates activity-retained components under this singleton component. It needs no seed value,
  // so build() can be called at once, and each call yields a new ActivityRetainedCImpl.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builds one activity component per Activity instance. It holds the singleton and
  // activity-retained parents so the new component can reach their bindings. activity(...) must be
  // called before build(), or build() throws naming Activity.
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A fresh PresentationModule is created for each activity component, so the ShowActivity
      // presentation recipes never share a module instance across activities.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new PresentationModule(), activity);
    }
  }

  // Builds fragment components under a given activity component. fragment(...) is mandatory, and
  // build() throws if it was skipped. The three parent references are passed down so
  // fragment-level code reaches activity, retained and singleton bindings.
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for a View that sits inside a fragment and carries all four ancestors.
  // view(...) must be set before build().
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the component for a View hosted directly by an activity, so it carries no fragment
  // parent. view(...) must be set before build().
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one ViewModel component per build() call. Both the SavedStateHandle and the
  // ViewModelLifecycle must be set first. The singleton and activity-retained parents come from
  // the creator, which in this class is ActivityCImpl.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Each missing input raises an exception naming its class. The handle is checked before the
     * lifecycle, so a builder missing both reports SavedStateHandle.
     */
    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds one component per Service. Only the singleton parent is kept, because services hang
  // directly off the application component.
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside a fragment. It keeps all ancestor references but declares no
  // bindings of its own, and it does not store the View passed to its constructor.
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. It adds no bindings of its own and hands ViewModel factory requests
  // to the activity component. None of its fragment inject methods sets any field.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Asks the owning activity component for a new factory on each call. Fragments and their
     * activity therefore build ViewModels from the same key set and the same singleton and
     * retained parents.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes itself as the fragment parent, so views created under this fragment can reach
     * fragment, activity and application bindings.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Empty body: the component sets no members on this fragment type. The same holds for each
     * fragment inject method that follows.
     */
    @Override
    public void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
    }

    @Override
    public void injectAlarmFragment(AlarmFragment alarmFragment) {
    }

    @Override
    public void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment) {
    }

    @Override
    public void injectExperimentalFragment(ExperimentalFragment experimentalFragment) {
    }

    @Override
    public void injectLiveFragment(LiveFragment liveFragment) {
    }

    @Override
    public void injectMessageRecordingFragment(MessageRecordingFragment messageRecordingFragment) {
    }

    @Override
    public void injectPlayerControlFragment(PlayerControlFragment playerControlFragment) {
    }

    @Override
    public void injectSeekBarFragment(SeekBarFragment seekBarFragment) {
    }

    @Override
    public void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment) {
    }

    @Override
    public void injectSegmentDetailsRssFragment(
        SegmentDetailsRssFragment segmentDetailsRssFragment) {
    }

    @Override
    public void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment) {
    }

    @Override
    public void injectTopicListFragment(TopicListFragment topicListFragment) {
    }

    @Override
    public void injectWebFragment(WebFragment webFragment) {
    }
  }

  // Component for views hosted directly by an activity. It holds the three ancestors and keeps
  // nothing from the View argument.
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component. It injects the AlarmService singleton into each of the eight
  // activity types it serves. It adds Passport and Player singletons for VideoPlayerActivity and a
  // presenter for ShowActivity. It is also where ViewModel factories and the fragment and view
  // builders for its activity originate.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private final PresentationModule presentationModule;

    private final Activity activity;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, PresentationModule presentationModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.presentationModule = presentationModuleParam;
      this.activity = activityParam;


    }

    /**
     * Builds the presentation chain on demand and caches nothing. presenter() calls view(), which
     * calls showActivity(), and each step goes to this component's PresentationModule. Every call
     * therefore asks the module afresh, starting from the Activity this component was built for.
     */
    private ShowActivity showActivity() {
      return PresentationModule_ActivityFactory.activity(presentationModule, activity);
    }

    private ShowScreen.View view() {
      return PresentationModule_ViewFactory.view(presentationModule, showActivity());
    }

    private ShowScreen.Presenter presenter() {
      return PresentationModule_PresenterFactory.presenter(presentationModule, view());
    }

    /**
     * Each public inject method forwards to a private counterpart that sets fields through the
     * matching MembersInjector and returns the same instance.
     */
    @Override
    public void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity) {
      injectProgramDetailsActivity2(programDetailsActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity) {
      injectSegmentDetailsActivity2(segmentDetailsActivity);
    }

    @Override
    public void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity) {
      injectVideoPlayerActivity2(videoPlayerActivity);
    }

    @Override
    public void injectWebActivity(WebActivity webActivity) {
      injectWebActivity2(webActivity);
    }

    @Override
    public void injectShowActivity(ShowActivity showActivity) {
      injectShowActivity2(showActivity);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
      injectRegistrationActivity2(registrationActivity);
    }

    /**
     * Pairs the ViewModel key set with a new ViewModelCBuilder, so the factory can start a
     * separate ViewModel component for each ViewModel it creates. Both the key set and the builder
     * are rebuilt on every call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Collects fifteen ViewModel keys, one from each KeyModule provide() call. They cover the same
     * fifteen ViewModel classes that ViewModelCImpl.getHiltViewModelMap lists. ImmutableSet.of
     * keeps a single copy if two calls return equal keys.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RegistrationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SeekBarViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentDetailsRssViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TopicListViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment and view builders take this component as their activity parent, which is how
     * FragmentCImpl later reaches getHiltInternalFactoryFactory here.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * The activity injectors below each begin by setting the alarm field through
     * BaseActivity_MembersInjector. providesAlarmServiceProvider is DoubleCheck-wrapped, so every
     * activity injected by components under one singleton component receives the same
     * AlarmService.
     */
    private ProgramDetailsActivity injectProgramDetailsActivity2(
        ProgramDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private SegmentDetailsActivity injectSegmentDetailsActivity2(SegmentDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Besides the alarm field, the video player receives the PbsPassportManager and Player
     * singletons. The first get() on either provider builds its whole dependency chain, so that
     * cost falls here if nothing earlier has touched them.
     */
    private VideoPlayerActivity injectVideoPlayerActivity2(VideoPlayerActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      VideoPlayerActivity_MembersInjector.injectPbsPassportManager(instance, singletonCImpl.pbsPassportManagerProvider.get());
      VideoPlayerActivity_MembersInjector.injectPlayer(instance, singletonCImpl.providePlayerProvider.get());
      return instance;
    }

    private WebActivity injectWebActivity2(WebActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * ShowActivity gets a presenter built through presenter(), view() and showActivity(), so the
     * presenter's view comes from this same component's PresentationModule and Activity.
     */
    private ShowActivity injectShowActivity2(ShowActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      ShowActivity_MembersInjector.injectMPresenter(instance, presenter());
      return instance;
    }

    private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }
  }

  // ViewModel-level component, one per ViewModelCBuilder.build(). It keeps the SavedStateHandle
  // for the ViewModels that need it and one Provider per ViewModel class. It assembles use cases
  // from singleton bindings each time a ViewModel is built.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These are plain SwitchingProvider instances with no caching, so each get() constructs a new
     * ViewModel object.
     */
    private Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    private Provider<AlarmToggleViewModel> alarmToggleViewModelProvider;

    private Provider<ExperimentalViewModel> experimentalViewModelProvider;

    private Provider<LiveFragmentViewModel> liveFragmentViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<MessageRecordingViewModel> messageRecordingViewModelProvider;

    private Provider<PlayerControlViewModel> playerControlViewModelProvider;

    private Provider<PledgeIconViewModel> pledgeIconViewModelProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    private Provider<SeekBarViewModel> seekBarViewModelProvider;

    private Provider<SegmentDetailsActivityViewModel> segmentDetailsActivityViewModelProvider;

    private Provider<SegmentDetailsRssViewModel> segmentDetailsRssViewModelProvider;

    /**
     * The only cached provider at this level. It is wrapped in DoubleCheck, so every
     * SegmentDetailsViewModel built from this component receives the same ArgumentsProvider over
     * the same SavedStateHandle.
     */
    private Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> argumentsProvider;

    private Provider<SegmentDetailsViewModel> segmentDetailsViewModelProvider;

    private Provider<SleepTimerToggleViewModel> sleepTimerToggleViewModelProvider;

    private Provider<TopicListViewModel> topicListViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each use case helper below creates a new use case on every call but pulls its collaborators
     * from singleton providers. Two ViewModels therefore hold different use case objects that
     * share the same underlying services.
     */
    private AccountDeleteUseCase accountDeleteUseCase() {
      return new AccountDeleteUseCase(singletonCImpl.accountDeletionManagerProvider.get());
    }

    private AccountGetCredentialsUseCase accountGetCredentialsUseCase() {
      return new AccountGetCredentialsUseCase(singletonCImpl.provideModelProvider.get());
    }

    private AccountLogoutUseCase accountLogoutUseCase() {
      return new AccountLogoutUseCase(singletonCImpl.provideModelProvider.get());
    }

    private ChangeAlarmTimeUseCase changeAlarmTimeUseCase() {
      return new ChangeAlarmTimeUseCase(singletonCImpl.providesAlarmServiceProvider.get());
    }

    private ChangeLivePlayerUseCase changeLivePlayerUseCase() {
      return new ChangeLivePlayerUseCase(singletonCImpl.bindPlayerTypeGatewayProvider.get());
    }

    private InformUserAboutTopicChangesUseCase informUserAboutTopicChangesUseCase() {
      return new InformUserAboutTopicChangesUseCase(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.provideSettingsProvider.get());
    }

    /**
     * Needs three singletons, so the call can trigger first-time construction of SettingsProvider,
     * MvaultImpl and the PbsPassportManager. The manager in turn pulls MvaultImpl and
     * SettingsProvider from the same cached providers, so they are built at most once.
     */
    private CheckPassportEveryDayUseCase checkPassportEveryDayUseCase() {
      return new CheckPassportEveryDayUseCase(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.mvaultProvider.get(), singletonCImpl.pbsPassportManagerProvider.get());
    }

    /**
     * Built with the application Context read from ApplicationContextModule. A new instance is
     * created for each ViewModel that asks for one, as PlayerControlViewModel and
     * SegmentDetailsViewModel do.
     */
    private IsSegmentShareMenuAvailable isSegmentShareMenuAvailable() {
      return new IsSegmentShareMenuAvailable(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private TopicInteractor topicInteractor() {
      return new TopicInteractor(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.topicRepoImpl());
    }

    /**
     * Assigns every provider field before any ViewModel is requested. Ids 0 to 15 select cases in
     * SwitchingProvider.get(). An id need not follow field order: argumentsProvider uses 13 yet is
     * assigned before segmentDetailsViewModelProvider, which uses 12. This is harmless because
     * cases read sibling fields only when get() runs.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alarmToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.experimentalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.liveFragmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.messageRecordingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.playerControlViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.pledgeIconViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.registrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.seekBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.segmentDetailsActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.segmentDetailsRssViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.argumentsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13));
      this.segmentDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.sleepTimerToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.topicListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
    }

    /**
     * Maps fully qualified ViewModel class names to their providers, and the raw Provider casts
     * let each typed provider fit the Provider<ViewModel> value type. builderWithExpectedSize(15)
     * only presizes the builder, and build() throws IllegalArgumentException if two entries share
     * a key. ArgumentsProvider has no entry here, so it is reached only as a dependency of
     * SegmentDetailsViewModel.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(15).put("com.calravel.pma.feature.main.presenter.AccountSettingsViewModel", ((Provider) accountSettingsViewModelProvider)).put("com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel", ((Provider) alarmToggleViewModelProvider)).put("com.calravel.pma.feature.player.presenter.ExperimentalViewModel", ((Provider) experimentalViewModelProvider)).put("com.calravel.pma.feature.main.presenter.LiveFragmentViewModel", ((Provider) liveFragmentViewModelProvider)).put("com.calravel.pma.feature.main.presenter.MainActivityViewModel", ((Provider) mainActivityViewModelProvider)).put("com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel", ((Provider) messageRecordingViewModelProvider)).put("com.calravel.pma.feature.player.presenter.PlayerControlViewModel", ((Provider) playerControlViewModelProvider)).put("com.calravel.pma.feature.main.presenter.PledgeIconViewModel", ((Provider) pledgeIconViewModelProvider)).put("com.calravel.pma.feature.registration.presenter.RegistrationViewModel", ((Provider) registrationViewModelProvider)).put("com.calravel.pma.feature.player.presenter.SeekBarViewModel", ((Provider) seekBarViewModelProvider)).put("com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel", ((Provider) segmentDetailsActivityViewModelProvider)).put("com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel", ((Provider) segmentDetailsRssViewModelProvider)).put("com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel", ((Provider) segmentDetailsViewModelProvider)).put("com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel", ((Provider) sleepTimerToggleViewModelProvider)).put("com.calravel.pma.feature.messaging.presenter.TopicListViewModel", ((Provider) topicListViewModelProvider)).build();
    }

    /**
     * One Provider class serves all sixteen ViewModel-level bindings, with the id given in
     * initialize selecting a case in get(). Adding a binding means adding both a case and a field
     * assignment with a matching id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.calravel.pma.feature.main.presenter.AccountSettingsViewModel 
          return (T) new AccountSettingsViewModel(viewModelCImpl.accountDeleteUseCase(), viewModelCImpl.accountGetCredentialsUseCase(), viewModelCImpl.accountLogoutUseCase());

          case 1: // com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel 
          // AlarmToggleViewModel is constructed with a ChangeAlarmTimeUseCase and then
          // field-injected with AlarmService. Both come from providesAlarmServiceProvider, so the
          // use case and the field point at the same AlarmService instance.
          return (T) viewModelCImpl.injectAlarmToggleViewModel(AlarmToggleViewModel_Factory.newInstance(viewModelCImpl.changeAlarmTimeUseCase()));

          case 2: // com.calravel.pma.feature.player.presenter.ExperimentalViewModel 
          return (T) new ExperimentalViewModel(viewModelCImpl.changeLivePlayerUseCase());

          case 3: // com.calravel.pma.feature.main.presenter.LiveFragmentViewModel 
          return (T) new LiveFragmentViewModel(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get());

          case 4: // com.calravel.pma.feature.main.presenter.MainActivityViewModel 
          // CheckNotificationStatusUseCase takes no arguments and is constructed directly. The
          // other two use cases are assembled from singleton bindings on each call.
          return (T) new MainActivityViewModel(viewModelCImpl.informUserAboutTopicChangesUseCase(), viewModelCImpl.checkPassportEveryDayUseCase(), new CheckNotificationStatusUseCase());

          case 5: // com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel 
          // Receives this ViewModel component's own SavedStateHandle, which is the handle given to
          // ViewModelCBuilder for this component.
          return (T) new MessageRecordingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 6: // com.calravel.pma.feature.player.presenter.PlayerControlViewModel 
          return (T) new PlayerControlViewModel(singletonCImpl.providePlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.configurationRepoProvider.get(), viewModelCImpl.isSegmentShareMenuAvailable());

          case 7: // com.calravel.pma.feature.main.presenter.PledgeIconViewModel 
          return (T) new PledgeIconViewModel(singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.configurationRepoProvider.get());

          case 8: // com.calravel.pma.feature.registration.presenter.RegistrationViewModel 
          return (T) new RegistrationViewModel(singletonCImpl.interactorImpl());

          case 9: // com.calravel.pma.feature.player.presenter.SeekBarViewModel 
          return (T) new SeekBarViewModel(singletonCImpl.providePlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.configurationRepoProvider.get());

          case 10: // com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel 
          return (T) new SegmentDetailsActivityViewModel(singletonCImpl.providePlayerProvider.get());

          case 11: // com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel 
          return (T) new SegmentDetailsRssViewModel();

          case 12: // com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel 
          // Worked trace: the first get() here calls argumentsProvider.get(), whose DoubleCheck
          // runs case 13 and stores the new ArgumentsProvider. A second SegmentDetailsViewModel
          // from the same component reuses that stored object, while the share-menu use case and
          // the ViewModel itself are new each time.
          return (T) new SegmentDetailsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.argumentsProvider.get(), viewModelCImpl.isSegmentShareMenuAvailable());

          case 13: // com.calravel.pma.feature.main.presenter.ArgumentsProvider<com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel.Arguments> 
          // Wraps the component's SavedStateHandle. This case is reached only through the
          // DoubleCheck in argumentsProvider.
          return (T) new ArgumentsProvider<SegmentDetailsViewModel.Arguments>(viewModelCImpl.savedStateHandle);

          case 14: // com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel 
          return (T) viewModelCImpl.injectSleepTimerToggleViewModel(SleepTimerToggleViewModel_Factory.newInstance());

          case 15: // com.calravel.pma.feature.messaging.presenter.TopicListViewModel 
          return (T) new TopicListViewModel(viewModelCImpl.topicInteractor());

          // Ids outside 0 to 15 fail at once with an AssertionError that carries the id, so no
          // null is ever returned.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Field injection runs after construction, so the AlarmToggleViewModel constructor cannot rely
     * on alarmService being set. SleepTimerToggleViewModel below works the same way: it is built
     * with no arguments and receives its AlarmService afterwards.
     */
    private AlarmToggleViewModel injectAlarmToggleViewModel(AlarmToggleViewModel instance) {
      AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private SleepTimerToggleViewModel injectSleepTimerToggleViewModel(
        SleepTimerToggleViewModel instance) {
      SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }
  }

  // Service-level component. It adds no bindings and supplies each of its three services with a
  // singleton from the parent component.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      injectMessagingService2(messagingService);
    }

    @Override
    public void injectForegroundService(ForegroundService foregroundService) {
      injectForegroundService2(foregroundService);
    }

    @Override
    public void injectMediaService(MediaService mediaService) {
      injectMediaService2(mediaService);
    }

    /**
     * Each injector sets one field from a cached singleton provider. MediaService's
     * MediaSessionHelper is built with the same PmaMediaNotificationManager that ForegroundService
     * receives, since both come from pmaMediaNotificationManagerProvider.
     */
    private MessagingService injectMessagingService2(MessagingService instance) {
      MessagingService_MembersInjector.injectCloudMessaging(instance, singletonCImpl.provideCloudMessagingProvider.get());
      return instance;
    }

    private ForegroundService injectForegroundService2(ForegroundService instance) {
      ForegroundService_MembersInjector.injectPmaMediaNotificationManager(instance, singletonCImpl.pmaMediaNotificationManagerProvider.get());
      return instance;
    }

    private MediaService injectMediaService2(MediaService instance) {
      MediaService_MembersInjector.injectMediaSessionHelper(instance, singletonCImpl.mediaSessionHelperProvider.get());
      return instance;
    }
  }

  // Component between the application and activity components. It keeps one cached
  // ActivityRetainedLifecycle, and each activity builder it starts keeps this component as its
  // retained parent. ViewModel components created under those activities therefore share this
  // parent.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck makes the lifecycle object one per ActivityRetainedCImpl. The first
      // getActivityRetainedLifecycle() call creates it through case 0, and later calls return the
      // same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Uses the same id-switch scheme as the other SwitchingProvider classes, with only id 0
     * defined; any other id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Application-wide component and root of every other component here. It owns one provider per
  // long-lived binding, and most are wrapped in DoubleCheck so the object is built on the first
  // get() and reused for the component's lifetime. It injects App and StartupReceiver and exposes
  // selected singletons through accessor methods.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private final MainModule mainModule;

    /**
     * initialize fills in the provider fields, and each stays null until then. No path may call
     * get() on one before initialize has assigned it.
     */
    private Provider<AlarmService> providesAlarmServiceProvider;

    private Provider<AppUidProvider> provideUidProvider;

    private Provider<RbmApi> provideRbmApiProvider;

    private Provider<RbmWebApi> provideRbmWebApiProvider;

    private Provider<CacheDatabase> provideCacheDatabaseProvider;

    private Provider<CacheRecordDao> provideCacheRecordDaoProvider;

    private Provider<MvaultImpl> mvaultProvider;

    private Provider<PbsPassportManagerImpl> pbsPassportManagerImplProvider;

    private Provider<Model> provideModelProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<CloudMessaging> provideCloudMessagingProvider;

    private Provider<NowPlayingService> provideNowPlayingServiceProvider;

    private Provider<Player> providePlayerProvider;

    private Provider<SettingsProvider> provideSettingsProvider;

    private Provider<StationsCacheService> stationsCacheServiceProvider;

    private Provider<StationService> provideStationServiceProvider;

    private Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

    private Provider<MediaSessionHelper> mediaSessionHelperProvider;

    private Provider<ShareSegmentNavigationHandler> shareSegmentNavigationHandlerProvider;

    private Provider<ShareLiveNavigationHandler> shareLiveNavigationHandlerProvider;

    private Provider<ShareVideoNavigationHandler> shareVideoNavigationHandlerProvider;

    private Provider<AppNavigation> appNavigationProvider;

    private Provider<PbsPassportManager> pbsPassportManagerProvider;

    private Provider<UnderwritingManager> underwritingManagerProvider;

    private Provider<Initialization> initializationProvider;

    private Provider<AccountDeletionGoogleCloudFileStorageConfig> accountDeletionGoogleCloudFileStorageConfigProvider;

    private Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider;

    private Provider<RemoteFileStorage> remoteFileStorageProvider;

    private Provider<RegistrationModelImpl> provideRegistrationModelImplProvider;

    private Provider<AccountDeletionManagerImpl> accountDeletionManagerImplProvider;

    private Provider<AccountDeletionManager> accountDeletionManagerProvider;

    private Provider<AppInitializer> appInitializerProvider;

    private Provider<SendAnalyticOnPrerollUseCase> sendAnalyticOnPrerollUseCaseProvider;

    private Provider<SelectedChannelIdMem> selectedChannelIdMemProvider;

    private Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

    private Provider<ConfigurationProvider> configurationProvider;

    private Provider<ConfigurationRepo> configurationRepoProvider;

    private Provider<LivePlayerFactoryTypeStorage> livePlayerFactoryTypeStorageProvider;

    private Provider<LivePlayerFactoryTypeGateway> bindPlayerTypeGatewayProvider;

    /**
     * Stores both modules before calling initialize, so SwitchingProvider cases can read
     * applicationContextModule and mainModule from this instance when they run later.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        MainModule mainModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.mainModule = mainModuleParam;
      initialize(applicationContextModuleParam, mainModuleParam);

    }

    /**
     * Returns the Optional produced by the AppModule factory from the application Context. Only
     * case 12 reads it, and that case sits behind a DoubleCheck.
     */
    private Optional<FirebaseMessaging> optionalOfFirebaseMessaging() {
      return AppModule_ProvideFirebaseMessagingFactory.provideFirebaseMessaging(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Creates a new InteractorImpl on every call from the cached SettingsProvider, RbmApi and
     * AppUidProvider. RegistrationViewModel receives its interactor this way.
     */
    private InteractorImpl interactorImpl() {
      return new InteractorImpl(provideSettingsProvider.get(), provideRbmApiProvider.get(), provideUidProvider.get());
    }

    /**
     * Creates a new TopicRepoImpl per call, each backed by the single cached AppDatabase.
     */
    private TopicRepoImpl topicRepoImpl() {
      return new TopicRepoImpl(provideAppDatabaseProvider.get());
    }

    /**
     * Builds the navigation handler map, keyed by request class, with three entries.
     * ImmutableMap.of rejects duplicate keys with IllegalArgumentException, so one request type
     * cannot get two handlers. Calling this forces construction of the three handler singletons.
     */
    private Map<Class<? extends NavigationRequest>, NavigationHandler<?>> mapOfClassOfAndNavigationHandlerOf(
        ) {
      return ImmutableMap.<Class<? extends NavigationRequest>, NavigationHandler<?>>of(ShareSegmentNavigationRequest.class, shareSegmentNavigationHandlerProvider.get(), ShareLiveNavigationRequest.class, shareLiveNavigationHandlerProvider.get(), ShareVideoNavigationRequest.class, shareVideoNavigationHandlerProvider.get());
    }

    private AccountCheckDeletionStillProcessingUseCase accountCheckDeletionStillProcessingUseCase(
        ) {
      return new AccountCheckDeletionStillProcessingUseCase(accountDeletionManagerProvider.get());
    }

    /**
     * Wraps a new AccountCheckDeletionStillProcessingUseCase in a new OnApplicationLaunchHook.
     * Getting it triggers the AccountDeletionManager chain: AccountDeletionManagerImpl needs
     * Model, RemoteFileStorage, SettingsProvider, RbmApi and the Context, and RemoteFileStorage in
     * turn needs the cloud storage config.
     */
    private OnApplicationLaunchHook onApplicationLaunchHook() {
      return new OnApplicationLaunchHook(accountCheckDeletionStillProcessingUseCase());
    }

    /**
     * Assigns every provider before any get(). Ids do not follow field order
     * (provideRbmApiProvider is id 6 yet assigned third), which is harmless because
     * SwitchingProvider reads sibling fields lazily. Order does matter for each interface binding
     * built as a DoubleCheck over an implementation provider. The implementation field, such as
     * pbsPassportManagerImplProvider, must be assigned on the line before, or DoubleCheck.provider
     * would receive null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam) {
      this.providesAlarmServiceProvider = DoubleCheck.provider(new SwitchingProvider<AlarmService>(singletonCImpl, 0));
      this.provideUidProvider = DoubleCheck.provider(new SwitchingProvider<AppUidProvider>(singletonCImpl, 1));
      this.provideRbmApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmApi>(singletonCImpl, 6));
      this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<SettingsProvider>(singletonCImpl, 7));
      this.provideRegistrationModelImplProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationModelImpl>(singletonCImpl, 5));
      this.provideRbmWebApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmWebApi>(singletonCImpl, 4));
      this.provideStationServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationService>(singletonCImpl, 3));
      this.provideCacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CacheDatabase>(singletonCImpl, 9));
      this.provideCacheRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<CacheRecordDao>(singletonCImpl, 8));
      this.mvaultProvider = DoubleCheck.provider(new SwitchingProvider<MvaultImpl>(singletonCImpl, 11));
      this.pbsPassportManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
      // The implementation provider on the line above has no caching, but this DoubleCheck over it
      // does. Every caller of pbsPassportManagerProvider therefore shares one
      // PbsPassportManagerImpl.
      this.pbsPassportManagerProvider = DoubleCheck.provider((Provider) pbsPassportManagerImplProvider);
      this.provideModelProvider = DoubleCheck.provider(new SwitchingProvider<Model>(singletonCImpl, 2));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 13));
      this.provideCloudMessagingProvider = DoubleCheck.provider(new SwitchingProvider<CloudMessaging>(singletonCImpl, 12));
      this.provideNowPlayingServiceProvider = DoubleCheck.provider(new SwitchingProvider<NowPlayingService>(singletonCImpl, 14));
      this.stationsCacheServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationsCacheService>(singletonCImpl, 16));
      this.providePlayerProvider = DoubleCheck.provider(new SwitchingProvider<Player>(singletonCImpl, 15));
      this.pmaMediaNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PmaMediaNotificationManager>(singletonCImpl, 18));
      this.mediaSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionHelper>(singletonCImpl, 17));
      this.shareSegmentNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareSegmentNavigationHandler>(singletonCImpl, 20));
      this.shareLiveNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareLiveNavigationHandler>(singletonCImpl, 21));
      this.shareVideoNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareVideoNavigationHandler>(singletonCImpl, 22));
      this.appNavigationProvider = DoubleCheck.provider(new SwitchingProvider<AppNavigation>(singletonCImpl, 19));
      this.underwritingManagerProvider = DoubleCheck.provider(new SwitchingProvider<UnderwritingManager>(singletonCImpl, 23));
      this.accountDeletionGoogleCloudFileStorageConfigProvider = new SwitchingProvider<>(singletonCImpl, 27);
      // The same interface-over-implementation pairing is used for the storage config here and
      // later for the account deletion manager, the selected channel repo, the configuration repo
      // and the live player type gateway.
      this.googleCloudFileStorageConfigProvider = DoubleCheck.provider((Provider) accountDeletionGoogleCloudFileStorageConfigProvider);
      this.remoteFileStorageProvider = DoubleCheck.provider(new SwitchingProvider<RemoteFileStorage>(singletonCImpl, 26));
      this.accountDeletionManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 25);
      this.accountDeletionManagerProvider = DoubleCheck.provider((Provider) accountDeletionManagerImplProvider);
      this.initializationProvider = DoubleCheck.provider(new SwitchingProvider<Initialization>(singletonCImpl, 24));
      this.appInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonCImpl, 28));
      this.sendAnalyticOnPrerollUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendAnalyticOnPrerollUseCase>(singletonCImpl, 29));
      this.selectedChannelIdMemProvider = new SwitchingProvider<>(singletonCImpl, 30);
      this.selectedChannelIdRepoProvider = DoubleCheck.provider((Provider) selectedChannelIdMemProvider);
      this.configurationProvider = new SwitchingProvider<>(singletonCImpl, 31);
      this.configurationRepoProvider = DoubleCheck.provider((Provider) configurationProvider);
      this.livePlayerFactoryTypeStorageProvider = new SwitchingProvider<>(singletonCImpl, 32);
      this.bindPlayerTypeGatewayProvider = DoubleCheck.provider((Provider) livePlayerFactoryTypeStorageProvider);
    }

    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    /**
     * This and the accessors that follow return the cached object from the matching provider, so
     * the caller gets the same instance that App and the other components receive.
     */
    @Override
    public AppUidProvider appUidProvider() {
      return provideUidProvider.get();
    }

    @Override
    public PbsPassportManager pbsPassportManager() {
      return pbsPassportManagerProvider.get();
    }

    @Override
    public MvaultImpl pbsMvault() {
      return mvaultProvider.get();
    }

    @Override
    public SendAnalyticOnPrerollUseCase useCaseSendAnalyticOnPrerollUseCase() {
      return sendAnalyticOnPrerollUseCaseProvider.get();
    }

    /**
     * Unlike getConfigurationRepo(), this accessor builds a new ConfigurationProvider on every
     * call. Its result is therefore a different object from the cached instance that case 31 puts
     * behind configurationRepoProvider.
     */
    @Override
    public ConfigurationProvider configurationProvider() {
      return new ConfigurationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public RbmApi rbmApi() {
      return provideRbmApiProvider.get();
    }

    @Override
    public SettingsProvider settingsProvider() {
      return provideSettingsProvider.get();
    }

    @Override
    public StationService stationService() {
      return provideStationServiceProvider.get();
    }

    @Override
    public void injectStartupReceiver(StartupReceiver startupReceiver) {
      injectStartupReceiver2(startupReceiver);
    }

    /**
     * Returns the cached SelectedChannelIdRepo, backed by the single SelectedChannelIdMem from
     * case 30. LiveFragment, PlayerControl, PledgeIcon and SeekBar ViewModels receive this same
     * object.
     */
    @Override
    public SelectedChannelIdRepo injectChannelSelectionState() {
      return selectedChannelIdRepoProvider.get();
    }

    @Override
    public ConfigurationRepo getConfigurationRepo() {
      return configurationRepoProvider.get();
    }

    /**
     * Returns an empty set, so no binding in this component contributes a value to the fragment
     * get-context flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder tied to this component, and the retained and service
     * builders both keep it as their parent.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets fifteen App fields, one per call below. A get() on an untouched provider builds that
     * object and its dependencies, so this method constructs much of the graph. For example,
     * injectMModel runs case 2, which first needs StationService (case 3), which needs RbmWebApi
     * (case 4), which needs RegistrationModelImpl (case 5), which needs RbmApi (case 6) and
     * SettingsProvider (case 7). The later injectStationService then finds StationService already
     * cached.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      App_MembersInjector.injectAppUidProvider(instance, provideUidProvider.get());
      App_MembersInjector.injectMModel(instance, provideModelProvider.get());
      App_MembersInjector.injectMCacheDb(instance, provideCacheDatabaseProvider.get());
      App_MembersInjector.injectCloudMessaging(instance, provideCloudMessagingProvider.get());
      App_MembersInjector.injectNowPlaying(instance, provideNowPlayingServiceProvider.get());
      App_MembersInjector.injectPlayer(instance, providePlayerProvider.get());
      App_MembersInjector.injectSettingsProvider(instance, provideSettingsProvider.get());
      App_MembersInjector.injectStationService(instance, provideStationServiceProvider.get());
      App_MembersInjector.injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
      App_MembersInjector.injectNavigation(instance, appNavigationProvider.get());
      App_MembersInjector.injectUnderwritingManager(instance, underwritingManagerProvider.get());
      App_MembersInjector.injectInitialization(instance, initializationProvider.get());
      App_MembersInjector.injectStationCacheService(instance, stationsCacheServiceProvider.get());
      App_MembersInjector.injectAppInitializer(instance, appInitializerProvider.get());
      return instance;
    }

    /**
     * StartupReceiver receives the same AlarmService singleton as App and the activities.
     */
    private StartupReceiver injectStartupReceiver2(StartupReceiver instance) {
      StartupReceiver_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Central id-to-recipe switch for every application-level binding, ids 0 to 32. Each case
     * reads its dependencies through the component's provider fields, so a case that depends on a
     * cached binding reuses it instead of rebuilding it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.calravel.pma.feature.alarm.data.AlarmService 
          return (T) AlarmModule_ProvidesAlarmServiceFactory.providesAlarmService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.calravel.pma.common.uid.AppUidProvider 
          return (T) AppModule_ProvideUidProviderFactory.provideUidProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.calravel.model.Model 
          // Model needs seven other bindings plus the Context. Its pbsPassportManagerProvider
          // dependency resolves through case 10, which asks for MvaultImpl (case 11) and
          // SettingsProvider again; both come from cache once built.
          return (T) AppModule_ProvideModelFactory.provideModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideRegistrationModelImplProvider.get(), singletonCImpl.provideCacheRecordDaoProvider.get(), singletonCImpl.pbsPassportManagerProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 3: // com.calravel.pma.StationService 
          return (T) AppModule_ProvideStationServiceFactory.provideStationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 4: // com.calravel.rbm.api.RbmWebApi 
          return (T) AppModule_ProvideRbmWebApiFactory.provideRbmWebApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRegistrationModelImplProvider.get());

          case 5: // com.calravel.pma.feature.registration.entity.RegistrationModelImpl 
          return (T) AppModule_ProvideRegistrationModelImplFactory.provideRegistrationModelImpl(singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 6: // com.calravel.rbm.RbmApi 
          return (T) AppModule_ProvideRbmApiFactory.provideRbmApi();

          case 7: // com.calravel.configuration.SettingsProvider 
          return (T) AppModule_ProvideSettingsProviderFactory.provideSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.calravel.pra.app.cache.CacheRecordDao 
          // The DAO comes from the cached CacheDatabase, so the DAO and App's injected mCacheDb
          // share one database object.
          return (T) AppModule_ProvideCacheRecordDaoFactory.provideCacheRecordDao(singletonCImpl.provideCacheDatabaseProvider.get());

          case 9: // com.calravel.pra.app.cache.CacheDatabase 
          return (T) AppModule_ProvideCacheDatabaseFactory.provideCacheDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl 
          return (T) new PbsPassportManagerImpl(singletonCImpl.mvaultProvider.get(), singletonCImpl.provideSettingsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.calravel.pma.feature.pbs.passport.data.MvaultImpl 
          return (T) PbsManagerModule_MvaultFactory.mvault(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.calravel.messaging.CloudMessaging 
          // CloudMessaging receives the Optional from optionalOfFirebaseMessaging() together with
          // the AppDatabase, StationService and PbsPassportManager singletons.
          return (T) AppModule_ProvideCloudMessagingFactory.provideCloudMessaging(singletonCImpl.optionalOfFirebaseMessaging(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pbsPassportManagerProvider.get());

          case 13: // com.calravel.pma.app.data.db.AppDatabase 
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.calravel.pma.feature.nowplaying.entity.NowPlayingService 
          return (T) AppModule_ProvideNowPlayingServiceFactory.provideNowPlayingService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.calravel.pra.player.Player 
          // Player depends on StationsCacheService (case 16), which needs only SettingsProvider.
          // MediaSessionHelper (case 17) in turn needs Player, so asking for the helper first
          // builds Player first.
          return (T) AppModule_ProvidePlayerFactory.providePlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUidProvider.get(), singletonCImpl.stationsCacheServiceProvider.get());

          case 16: // com.calravel.service.StationsCacheService 
          return (T) AppModule_StationsCacheServiceFactory.stationsCacheService(singletonCImpl.provideSettingsProvider.get());

          case 17: // com.calravel.pra.player.service.MediaSessionHelper 
          return (T) MediaSessionHelper_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePlayerProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pmaMediaNotificationManagerProvider.get());

          case 18: // com.calravel.pma.feature.player.view.PmaMediaNotificationManager 
          return (T) new PmaMediaNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.calravel.pma.app.navigation.AppNavigation 
          // AppNavigation receives the request-to-handler map from
          // mapOfClassOfAndNavigationHandlerOf, which pulls cases 20 to 22.
          return (T) AppModule_AppNavigationFactory.appNavigation(singletonCImpl.mapOfClassOfAndNavigationHandlerOf());

          case 20: // com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler 
          return (T) ShareSegmentNavigationHandler_Factory.newInstance();

          case 21: // com.calravel.pma.feature.share.view.ShareLiveNavigationHandler 
          return (T) ShareLiveNavigationHandler_Factory.newInstance();

          case 22: // com.calravel.pma.feature.share.view.ShareVideoNavigationHandler 
          return (T) ShareVideoNavigationHandler_Factory.newInstance();

          case 23: // com.calravel.component.UnderwritingManager 
          return (T) AppModule_UnderwritingManagerFactory.underwritingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.calravel.pra.initialization.Initialization 
          // Initialization takes StationService and a new OnApplicationLaunchHook.
          // initializationProvider is cached, so this case runs once per component, and it builds
          // the account deletion chain if nothing has requested it earlier.
          return (T) new Initialization(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.onApplicationLaunchHook());

          case 25: // com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl 
          // Model, RemoteFileStorage, SettingsProvider and RbmApi all come from cached providers,
          // so the manager shares them with the rest of the graph.
          return (T) new AccountDeletionManagerImpl(singletonCImpl.provideModelProvider.get(), singletonCImpl.remoteFileStorageProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.provideRbmApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.calravel.pma.feature.main.gateway.RemoteFileStorage 
          // Uses the MainModule instance stored at build time. The config argument is the cached
          // AccountDeletionGoogleCloudFileStorageConfig from case 27, seen through its
          // GoogleCloudFileStorage.Config type.
          return (T) MainModule_RemoteFileStorageFactory.remoteFileStorage(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleCloudFileStorageConfigProvider.get());

          case 27: // com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig 
          return (T) new AccountDeletionGoogleCloudFileStorageConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.calravel.pma.core.assembly.AppInitializer 
          // AppInitializer receives the immutable hook set from setOfStartupHookOfApp(). Because
          // appInitializerProvider is cached, that set is collected once per component.
          return (T) AppModule_AppInitializerFactory.appInitializer(singletonCImpl.setOfStartupHookOfApp());

          case 29: // com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase 
          return (T) new SendAnalyticOnPrerollUseCase();

          case 30: // com.calravel.pma.feature.main.data.SelectedChannelIdMem 
          return (T) new SelectedChannelIdMem();

          case 31: // com.calravel.pma.feature.main.data.ConfigurationProvider 
          // Same construction as the public configurationProvider() accessor, but cached behind
          // configurationRepoProvider.
          return (T) new ConfigurationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage 
          return (T) LivePlayerFactoryTypeStorage_Factory.newInstance();

          // Ids outside 0 to 32 throw AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Copies the module's startup hooks into an ImmutableSet, which drops duplicates by equals and
     * throws NullPointerException on a null element.
     */
    private Set<StartupHook<App>> setOfStartupHookOfApp() {
      return ImmutableSet.copyOf(AppModule_StartupHookSetFactory.startupHookSet());
    }
  }
}
