/*
 * Builds the dependency graph that supplies a CentrifugeController and a RemoteServiceManager,
 * drawing its inputs from a CoreComponent, a LogicComponent and a UIComponent plus a RemoteModule.
 * A caller gets a Builder, sets all three components (the module is optional), and calls build;
 * the component's constructor then runs initialize once to wire the providers. The providers that
 * reach into the other components forward each request to them. The two module-backed providers
 * are wrapped in DoubleCheck, so each built component creates its controller and its manager at
 * most once, on first request, and returns those same instances afterwards.
 */
package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator;
import com.fenteno.desktop.di.modules.RemoteModule;
import com.fenteno.desktop.di.modules.RemoteModule_ProvideCentrifugeControllerFactory;
import com.fenteno.desktop.di.modules.RemoteModule_ProvideRemoteModuleFactory;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.domain.centrifuge.CentrifugeController;
import com.fenteno.rda.managers.RemoteServiceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerRemoteComponent {
  private DaggerRemoteComponent() {
  }

  // Each call returns a fresh Builder, so separate builds produce separate graphs with their own
  // cached controller and manager.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private RemoteModule remoteModule;

    private CoreComponent coreComponent;

    private LogicComponent logicComponent;

    private UIComponent uIComponent;

    private Builder() {
    }

    /**
     * Optional: build substitutes a new RemoteModule when none is set, but passing null here
     * throws NullPointerException at once rather than falling back.
     */
    public Builder remoteModule(RemoteModule remoteModule) {
      this.remoteModule = Preconditions.checkNotNull(remoteModule);
      return this;
    }

    /**
     * Required, like the logic and UI components; build fails if any of the three was never set.
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    public Builder uIComponent(UIComponent uIComponent) {
      this.uIComponent = Preconditions.checkNotNull(uIComponent);
      return this;
    }

    /**
     * The default module is filled in before the requirement checks; any missing component makes
     * checkBuilderRequirement throw IllegalStateException naming that component's class, so
     * nothing is built.
     */
    public RemoteComponent build() {
      if (remoteModule == null) {
        this.remoteModule = new RemoteModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(uIComponent, UIComponent.class);
      return new RemoteComponentImpl(remoteModule, coreComponent, logicComponent, uIComponent);
    }
  }

  private static final class RemoteComponentImpl implements RemoteComponent {
    private final RemoteComponentImpl remoteComponentImpl = this;

    /**
     * Every provider field is assigned exactly once in initialize and read only by the two
     * getters; the forwarding ones query another component on each get, the DoubleCheck ones
     * cache.
     */
    Provider<ApplicationContext> getContextProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

    Provider<ICentrifugeInteractor> getCentrifugeInteractorProvider;

    Provider<IRdaPreferencesInteractor> getRdaPreferenceInteractorProvider;

    Provider<IRootNavigator> getRootNavigatorProvider;

    Provider<CentrifugeController> provideCentrifugeControllerProvider;

    Provider<RemoteServiceManager> provideRemoteModuleProvider;

    RemoteComponentImpl(RemoteModule remoteModuleParam,
        CoreComponent coreComponentParam, LogicComponent logicComponentParam,
        UIComponent uIComponentParam) {

      initialize(remoteModuleParam, coreComponentParam, logicComponentParam, uIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final RemoteModule remoteModuleParam,
        final CoreComponent coreComponentParam, final LogicComponent logicComponentParam,
        final UIComponent uIComponentParam) {
      // The anonymous and centrifuge interactor providers must exist before the controller factory
      // is created, because create takes them as arguments; the anonymous one is reused by the
      // manager factory below.
      this.getAnonymousInteractorProvider = new GetAnonymousInteractorProvider(logicComponentParam);
      this.getCentrifugeInteractorProvider = new GetCentrifugeInteractorProvider(logicComponentParam);
      // DoubleCheck defers the module call until the first get and then returns that one
      // CentrifugeController for the rest of this component's life.
      this.provideCentrifugeControllerProvider = DoubleCheck.provider(RemoteModule_ProvideCentrifugeControllerFactory.create(remoteModuleParam, getAnonymousInteractorProvider, getCentrifugeInteractorProvider));
      this.getContextProvider = new GetContextProvider(coreComponentParam);
      this.getRdaServiceProvider = new GetRdaServiceProvider(coreComponentParam);
      this.getRdaPreferenceInteractorProvider = new GetRdaPreferenceInteractorProvider(logicComponentParam);
      this.getRootNavigatorProvider = new GetRootNavigatorProvider(uIComponentParam);
      // The manager draws on all three outer components: context and RDA service from core, two
      // interactors from logic, and the root navigator from UI; each is fetched only when the
      // manager is first created.
      this.provideRemoteModuleProvider = DoubleCheck.provider(RemoteModule_ProvideRemoteModuleFactory.create(remoteModuleParam, getContextProvider, getRdaServiceProvider, getAnonymousInteractorProvider, getRdaPreferenceInteractorProvider, getRootNavigatorProvider));
    }

    @Override
    public CentrifugeController getCentrifugeController() {
      // The first call pulls the anonymous and centrifuge interactors from the logic component and
      // builds the controller; later calls return the cached one.
      return provideCentrifugeControllerProvider.get();
    }

    @Override
    public RemoteServiceManager getRemoteServiceManager() {
      // The first call may reach into every outer component, so any of them returning null
      // surfaces here as a NullPointerException.
      return provideRemoteModuleProvider.get();
    }

    /**
     * Forwarding providers like this one cache nothing, so any reuse of what they hand over is
     * decided by the component they call; a null from that component throws NullPointerException
     * via checkNotNullFromComponent.
     */
    private static final class GetContextProvider implements Provider<ApplicationContext> {
      private final CoreComponent coreComponent;

      GetContextProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
      }
    }

    private static final class GetRdaServiceProvider implements Provider<RdaService> {
      private final CoreComponent coreComponent;

      GetRdaServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public RdaService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getRdaService());
      }
    }

    private static final class GetAnonymousInteractorProvider implements Provider<IAnonymousInteractor> {
      private final LogicComponent logicComponent;

      GetAnonymousInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IAnonymousInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getAnonymousInteractor());
      }
    }

    private static final class GetCentrifugeInteractorProvider implements Provider<ICentrifugeInteractor> {
      private final LogicComponent logicComponent;

      GetCentrifugeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICentrifugeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCentrifugeInteractor());
      }
    }

    private static final class GetRdaPreferenceInteractorProvider implements Provider<IRdaPreferencesInteractor> {
      private final LogicComponent logicComponent;

      GetRdaPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaPreferencesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaPreferenceInteractor());
      }
    }

    private static final class GetRootNavigatorProvider implements Provider<IRootNavigator> {
      private final UIComponent uIComponent;

      GetRootNavigatorProvider(UIComponent uIComponent) {
        this.uIComponent = uIComponent;
      }

      @Override
      public IRootNavigator get() {
        return Preconditions.checkNotNullFromComponent(uIComponent.getRootNavigator());
      }
    }
  }
}
