/*
 * Declares the Dagger Hilt component tree as nested abstract classes: SingletonC is the root,
 * ActivityRetainedC and ServiceC hang off it, ActivityC and ViewModelC hang off ActivityRetainedC,
 * ViewC and FragmentC hang off ActivityC, and ViewWithFragmentC hangs off FragmentC. A parent
 * learns about each child through a small builder module. That module's subcomponents attribute
 * names the child, and its @Binds method exposes the child's Builder under Hilt's generic builder
 * type. Hilt's component managers reach those builders through the entry-point interfaces the
 * parent implements, so a child is created from an existing parent instance. Injected classes
 * implement their injector interfaces on the component whose lifetime matches theirs.
 */
package com.calravel;

import com.calravel.activity.ProgramDetailsActivity_GeneratedInjector;
import com.calravel.app.BaseActivity_GeneratedInjector;
import com.calravel.messaging.MessagingService_GeneratedInjector;
import com.calravel.pma.ForegroundService_GeneratedInjector;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.assembly.AppModule;
import com.calravel.pma.feature.alarm.assembly.AlarmModule;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.view.AlarmFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.StartupReceiver_GeneratedInjector;
import com.calravel.pma.feature.main.assembly.MainModule;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules;
import com.calravel.pma.feature.main.view.AccountSettingsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.HiltWrapper_NestedStationPickerController_InjectionEntryPoint;
import com.calravel.pma.feature.main.view.MainActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.live.LiveFragment_GeneratedInjector;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment_GeneratedInjector;
import com.calravel.pma.feature.messaging.assembly.HiltWrapper_FeatureModule;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules;
import com.calravel.pma.feature.messaging.view.TopicListFragment_GeneratedInjector;
import com.calravel.pma.feature.nowplaying.view.HiltWrapper_NowPlayingLargeView_Injection;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_GeneratedInjector;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule;
import com.calravel.pma.feature.player.assembly.PlayerModule;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules;
import com.calravel.pma.feature.player.view.ExperimentalFragment_GeneratedInjector;
import com.calravel.pma.feature.player.view.PlayerControlFragment_GeneratedInjector;
import com.calravel.pma.feature.player.view.SeekBarFragment_GeneratedInjector;
import com.calravel.pma.feature.registration.assembly.RegistrationModule;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules;
import com.calravel.pma.feature.registration.view.RegistrationActivity_GeneratedInjector;
import com.calravel.pma.feature.share.assembly.ShareModule;
import com.calravel.pra.player.service.MediaService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only groups the nested component and module types. Dagger reads their annotations, so no
 * instance of the outer class is ever needed.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder class cannot be instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Declares ActivityRetainedC as a child of whichever component installs this module. SingletonC
   * installs it, so activity-retained components are built from the singleton graph.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    @Binds
    abstract ActivityRetainedComponentBuilder bind(App_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Survives configuration changes of one activity and is the parent of both ActivityC and
   * ViewModelC, through the two builder modules listed first. The KeyModule entries contribute the
   * set of view model keys that Hilt's view model factory checks to decide whether a requested
   * class is one it creates. Each KeyModule has a matching BindsModule in ViewModelC, so the two
   * lists must change together.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          AlarmToggleViewModel_HiltModules.KeyModule.class,
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          ExperimentalViewModel_HiltModules.KeyModule.class,
          LiveFragmentViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MessageRecordingViewModel_HiltModules.KeyModule.class,
          SleepTimerToggleViewModel_HiltModules.KeyModule.class,
          PledgeIconViewModel_HiltModules.KeyModule.class,
          RegistrationViewModel_HiltModules.KeyModule.class,
          SeekBarViewModel_HiltModules.KeyModule.class,
          PlayerControlViewModel_HiltModules.KeyModule.class,
          SegmentDetailsActivityViewModel_HiltModules.KeyModule.class,
          SegmentDetailsRssViewModel_HiltModules.KeyModule.class,
          SegmentDetailsViewModel_HiltModules.KeyModule.class,
          TopicListViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Hilt's ActivityRetainedComponentManager obtains this builder through the entry point that
    // SingletonC implements, then builds a component for each retained activity scope.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of FragmentC, used for views created with a fragment context. It installs no modules, so
   * it only sees bindings inherited from FragmentC and that component's ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Obtained through FragmentC's ViewWithFragmentComponentBuilderEntryPoint when such a view is
     * injected.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed only by FragmentC, which makes ViewWithFragmentC that component's child.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    /**
     * Aliases the concrete Builder to Hilt's generic type, so ViewComponentManager can request it
     * without referring to App_HiltComponents.
     */
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(App_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * One instance per activity, and a child of ActivityRetainedC. PresentationModule adds
   * activity-level bindings, and the two builder modules make ViewC and FragmentC its children.
   * The injector interfaces list each activity class that receives field injection here,
   * BaseActivity included. The DefaultViewModelFactories entry point is what activities call to
   * get the factory for their view models.
   */
  @Subcomponent(
      modules = {
          PresentationModule.class,
          ViewCBuilderModule.class,
          FragmentCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SegmentDetailsActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      WebActivity_GeneratedInjector,
      ProgramDetailsActivity_GeneratedInjector,
      ShowActivity_GeneratedInjector,
      RegistrationActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    // Reached through ActivityRetainedC's ActivityComponentBuilderEntryPoint, which Hilt's
    // ActivityComponentManager uses when an injected activity is created.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, which places ActivityC under it in the tree.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    /**
     * Exposes ActivityC's Builder under the generic ActivityComponentBuilder type that the
     * activity component manager asks for.
     */
    @Binds
    abstract ActivityComponentBuilder bind(App_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * One instance per fragment, and a child of ActivityC, so fragment bindings also see activity,
   * retained and singleton bindings. Its only module makes ViewWithFragmentC its child. Each
   * listed fragment class receives members injection through its injector interface. A fragment
   * absent from this list has no inject method on this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AlarmFragment_GeneratedInjector,
      AlarmToggleFragment_GeneratedInjector,
      SleepTimerToggleFragment_GeneratedInjector,
      AccountSettingsFragment_GeneratedInjector,
      SegmentDetailsFragment_GeneratedInjector,
      SegmentDetailsRssFragment_GeneratedInjector,
      WebFragment_GeneratedInjector,
      LiveFragment_GeneratedInjector,
      MessageRecordingFragment_GeneratedInjector,
      TopicListFragment_GeneratedInjector,
      ExperimentalFragment_GeneratedInjector,
      PlayerControlFragment_GeneratedInjector,
      SeekBarFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Built through ActivityC's FragmentComponentBuilderEntryPoint when an injected fragment is
     * set up by FragmentComponentManager.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so fragment components are always children of their host activity's
   * component.
   */
  @Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    /**
     * Exposes FragmentC's Builder under the generic FragmentComponentBuilder type.
     */
    @Binds
    abstract FragmentComponentBuilder bind(App_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Child of ActivityC, used for views built with an activity context. With no modules, it only
   * inherits bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Fetched through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, which makes ViewC that component's child.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  abstract static class ViewCBuilderModule {
    /**
     * Exposes ViewC's Builder under the generic ViewComponentBuilder type that
     * ViewComponentManager asks for.
     */
    @Binds
    abstract ViewComponentBuilder bind(App_HiltComponents.ViewC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FeatureModule.class,
          AlarmModule.class,
          AppModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainModule.class,
          PbsManagerModule.class,
          PlayerModule.class,
          RegistrationModule.class,
          ShareModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      StartupReceiver_GeneratedInjector,
      Dependencies.HiltEntryPoint,
      HiltWrapper_NestedStationPickerController_InjectionEntryPoint,
      HiltWrapper_NowPlayingLargeView_Injection,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * One instance per injected service, and a child of SingletonC. It installs no modules, so the
   * three listed service classes see only singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements MessagingService_GeneratedInjector,
      ForegroundService_GeneratedInjector,
      MediaService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Supplied to Hilt's ServiceComponentManager through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Installed by SingletonC, which makes ServiceC its child.
   */
  @Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    /**
     * Exposes ServiceC's Builder under the generic ServiceComponentBuilder type.
     */
    @Binds
    abstract ServiceComponentBuilder bind(App_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Created per view model by Hilt's view model factory, and a child of ActivityRetainedC. Each
   * BindsModule adds one view model's provider to the map that the ViewModelFactoriesEntryPoint
   * exposes. The factory picks a provider from that map by class name only after the key set in
   * ActivityRetainedC has accepted the class. The fifteen entries here match the fifteen KeyModule
   * entries one for one.
   */
  @Subcomponent(
      modules = {
          AlarmToggleViewModel_HiltModules.BindsModule.class,
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          ExperimentalViewModel_HiltModules.BindsModule.class,
          LiveFragmentViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MessageRecordingViewModel_HiltModules.BindsModule.class,
          RegistrationViewModel_HiltModules.BindsModule.class,
          SeekBarViewModel_HiltModules.BindsModule.class,
          PlayerControlViewModel_HiltModules.BindsModule.class,
          PledgeIconViewModel_HiltModules.BindsModule.class,
          SegmentDetailsActivityViewModel_HiltModules.BindsModule.class,
          SegmentDetailsRssViewModel_HiltModules.BindsModule.class,
          SegmentDetailsViewModel_HiltModules.BindsModule.class,
          SleepTimerToggleViewModel_HiltModules.BindsModule.class,
          TopicListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Hilt hands this builder the view model's SavedStateHandle and ViewModelLifecycle before
    // calling build().
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so view model components share retained-scope bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC's Builder under the generic ViewModelComponentBuilder type used by the
     * view model factory.
     */
    @Binds
    abstract ViewModelComponentBuilder bind(App_HiltComponents.ViewModelC.Builder builder);
  }
}
