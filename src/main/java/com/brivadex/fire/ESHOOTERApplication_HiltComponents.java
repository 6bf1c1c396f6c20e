/*
 * Declares the Dagger component tree for the application. SingletonC is the root, and the nested
 * builder modules attach each subcomponent to its parent. That gives the chain SingletonC,
 * ActivityRetainedC, ActivityC, FragmentC, ViewWithFragmentC, with ServiceC under SingletonC,
 * ViewModelC under ActivityRetainedC, and ViewC under ActivityC. Each parent also implements an
 * entry-point interface that hands out its children's builders, so a child can be built only after
 * its parent exists. Bindings installed at one level are visible to every component below it, but
 * not to components above it or beside it.
 */
package com.brivadex.fire;

import com.brivadex.fire.di.CoroutinesModule;
import com.brivadex.fire.di.RepositoryModule;
import com.brivadex.fire.feature.home.model.HomeViewModel_HiltModules;
import com.brivadex.fire.feature.kestrel.KestrelMainActivity_GeneratedInjector;
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel_HiltModules;
import com.brivadex.fire.feature.kestrel.di.KestrelModule;
import com.brivadex.fire.feature.kestrel.model.KestrelViewModel_HiltModules;
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel_HiltModules;
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel_HiltModules;
import com.brivadex.fire.feature.main.di.MainModule;
import com.brivadex.fire.feature.main.model.MainViewModel_HiltModules;
import com.brivadex.fire.feature.main.view.MainActivity_GeneratedInjector;
import com.brivadex.fire.feature.search.DeviceListActivity_GeneratedInjector;
import com.brivadex.fire.feature.search.model.DeviceListViewModel_HiltModules;
import com.brivadex.fire.feature.stricker.StrickerHistoryDetailActivityNew_GeneratedInjector;
import com.brivadex.fire.feature.stricker.StrickerMainActivityNew_GeneratedInjector;
import com.brivadex.fire.feature.stricker.StrickerSettingActivityNew_GeneratedInjector;
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel_HiltModules;
import com.brivadex.fire.feature.target.model.TargetViewModel_HiltModules;
import com.brivadex.fire.test.NetWorkUtil;
import com.brivadex.fire.test.NetworkModule;
import com.brivadex.fire.test.SharedPreferencesModule;

import dagger.Binds;
import dagger.Component;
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

public final class ESHOOTERApplication_HiltComponents {
  /**
   * Private and not called within the class, so it is never instantiated; it only groups the
   * nested modules and components.
   */
  private ESHOOTERApplication_HiltComponents() {}

  /**
   * Naming ServiceC under subcomponents makes it a child of whichever component installs this
   * module, and only SingletonC does.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ServiceC.class
  )
  static interface ServiceCBuilderModule {
    /**
     * Code that asks for the general ServiceComponentBuilder receives ServiceC's own builder,
     * whose implementation Dagger supplies.
     */
    @Binds
    ServiceComponentBuilder bind(ESHOOTERApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * SingletonC installs this module, so ActivityRetainedC is a direct child of the root and sees
   * every singleton binding.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    /**
     * Matches the builder SingletonC exposes through its retained-component builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        ESHOOTERApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, which places ActivityC beneath the retained component
   * rather than directly under SingletonC.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ActivityC.class
  )
  static interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC hands out this binding through ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ESHOOTERApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * ActivityRetainedC also installs this module, so ViewModelC is a sibling of ActivityC.
   * ViewModels therefore cannot see activity-level bindings such as those from NetWorkUtil.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    /**
     * The retained component supplies this builder whenever a ViewModel component is needed.
     */
    @Binds
    ViewModelComponentBuilder bind(ESHOOTERApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * ActivityC installs this module, so ViewC sees activity, retained and singleton bindings but
   * nothing from FragmentC.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ViewC.class
  )
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ESHOOTERApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * ActivityC installs this module, which makes each FragmentC a child of an activity component.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.FragmentC.class
  )
  static interface FragmentCBuilderModule {
    /**
     * ActivityC exposes this builder through FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(ESHOOTERApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * FragmentC installs this module, so ViewWithFragmentC sees fragment bindings as well as
   * activity ones; ViewC, by contrast, only reaches the activity level.
   */
  @dagger.Module(
      subcomponents = ESHOOTERApplication_HiltComponents.ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC exposes this builder through ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        ESHOOTERApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Root of the tree. Its six modules provide bindings to every other component, and it is the
   * only component here that carries a scope annotation. Its two builder entry points are how the
   * retained and service components get started.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          CoroutinesModule.class,
          ESHOOTERApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          ESHOOTERApplication_HiltComponents.ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          SharedPreferencesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ESHOOTERApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Declares no modules and no children, so a service component can resolve only singleton-level
   * bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The nine KeyModule entries here name the same nine ViewModels as the nine BindsModule entries
   * in ViewModelC. Adding or removing a ViewModel therefore touches both lists. The
   * retained-lifecycle module and the two builder modules also live here.
   */
  @Subcomponent(
      modules = {
          ESHOOTERApplication_HiltComponents.ActivityCBuilderModule.class,
          ESHOOTERApplication_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          DashBoardViewModel_HiltModules.KeyModule.class,
          DeviceListViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          KestrelViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SensorViewModel_HiltModules.KeyModule.class,
          SettingViewModel_HiltModules.KeyModule.class,
          StrickerSettingViewModel_HiltModules.KeyModule.class,
          TargetViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // This builder is what ActivityRetainedCBuilderModule binds to
    // ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Serves as the injector for six activities, each through its own interface. Bindings from
   * NetWorkUtil are visible here and in FragmentC, ViewC and ViewWithFragmentC, but not in
   * ViewModelC. The two entry points for ViewModel factories let activities obtain ViewModels from
   * the retained level.
   */
  @Subcomponent(
      modules = {
          ESHOOTERApplication_HiltComponents.FragmentCBuilderModule.class,
          ESHOOTERApplication_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          NetWorkUtil.class
      }
  )
  public abstract static class ActivityC implements KestrelMainActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      DeviceListActivity_GeneratedInjector,
      StrickerHistoryDetailActivityNew_GeneratedInjector,
      StrickerMainActivityNew_GeneratedInjector,
      StrickerSettingActivityNew_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // This builder is what ActivityCBuilderModule binds to ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A leaf component with no child builder modules. KestrelModule and MainModule are installed
   * only here, so their bindings reach ViewModels and nothing else. The view-model factory module
   * together with ViewModelFactoriesEntryPoint lets the factory read the bound ViewModels.
   */
  @Subcomponent(
      modules = {
          DashBoardViewModel_HiltModules.BindsModule.class,
          DeviceListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          KestrelModule.class,
          KestrelViewModel_HiltModules.BindsModule.class,
          MainModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SensorViewModel_HiltModules.BindsModule.class,
          SettingViewModel_HiltModules.BindsModule.class,
          StrickerSettingViewModel_HiltModules.BindsModule.class,
          TargetViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // This builder is what ViewModelCBuilderModule binds to ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A leaf with no modules, resolving only bindings inherited from ActivityC and the components
   * above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Lists no fragment injectors. It only exposes default ViewModel factories for fragments and the
   * builder for ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ESHOOTERApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * The deepest leaf in the tree; it declares no modules and relies on fragment, activity,
   * retained and singleton bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
