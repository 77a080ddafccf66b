/*
 * Assembles the shared logic layer from eight parent components and hands out four interactor or
 * controller objects through the SharedLogicComponent interface. A caller gets a Builder, supplies
 * every parent component, then calls build(), which checks that all are present and creates
 * SharedLogicComponentImpl. That implementation wires a chain of Provider objects once in
 * initialize(): small adapter providers pull repositories, the log service and the application
 * context out of the parent components, and factory providers combine them into interactors. The
 * four exposed objects are each wrapped in DoubleCheck, so within one built component every getter
 * call returns the same instance, created lazily on first request.
 */
package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.domain.domain.interactors.rdapreferences.RdaPreferencesInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdapreferences.RdaPreferencesInteractor_Factory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.factory.RdaByCodeSessionEntityFactory_Factory;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;
import com.fenteno.rda.core.data.repositories.IAnonymousRepository;
import com.fenteno.rda.domain.centrifuge.CentrifugeController;
import com.fenteno.rda.domain.centrifuge.CentrifugeController_Factory;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.AnonymousInteractor;
import com.fenteno.rda.domain.interactors.AnonymousInteractor_Factory;
import com.fenteno.rda.domain.interactors.CentrifugeInteractor;
import com.fenteno.rda.domain.interactors.CentrifugeInteractor_Factory;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.domain.utils.GetWallpaper;
import com.fenteno.rda.domain.utils.GetWallpaper_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerSharedLogicComponent {
  /**
   * Private so that instances come only from builder(); the class itself holds no state and serves
   * as the entry point.
   */
  private DaggerSharedLogicComponent() {
  }

  /**
   * Each call returns a fresh, empty Builder, so separate builds never share parent components or
   * cached instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the parent components one by one; fields stay null until their setter is called, and
   * build() rejects any that are still null.
   */
  public static final class Builder {
    private ContextComponent contextComponent;

    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    private AppCoreComponent appCoreComponent;

    private RdaCoreComponent rdaCoreComponent;

    private DatabaseCoreComponent databaseCoreComponent;

    private ApiCoreComponent apiCoreComponent;

    private BaseLogicComponent baseLogicComponent;

    private Builder() {
    }

    /**
     * Every setter follows the same pattern: a null argument throws NullPointerException at once,
     * a second call for the same component replaces the earlier value, and the builder is returned
     * for chaining.
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder rdaCoreComponent(RdaCoreComponent rdaCoreComponent) {
      this.rdaCoreComponent = Preconditions.checkNotNull(rdaCoreComponent);
      return this;
    }

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    public Builder baseLogicComponent(BaseLogicComponent baseLogicComponent) {
      this.baseLogicComponent = Preconditions.checkNotNull(baseLogicComponent);
      return this;
    }

    /**
     * All eight components are required, even though this implementation never reads the network,
     * app, RDA, database or API components; leaving any of them unset still makes build() fail.
     */
    public SharedLogicComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class, so a
      // forgotten setter is reported here rather than later as a null dereference inside a
      // provider.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      Preconditions.checkBuilderRequirement(baseLogicComponent, BaseLogicComponent.class);
      // Each build() creates a new implementation with its own DoubleCheck caches, so two built
      // components hand out different interactor instances.
      return new SharedLogicComponentImpl(contextComponent, utilsComponent, networkCoreComponent, appCoreComponent, rdaCoreComponent, databaseCoreComponent, apiCoreComponent, baseLogicComponent);
    }
  }

  /**
   * Holds the provider graph; fields are package-private and filled only inside initialize(), so
   * none of them is usable before the constructor finishes.
   */
  private static final class SharedLogicComponentImpl implements SharedLogicComponent {
    private final SharedLogicComponentImpl sharedLogicComponentImpl = this;

    Provider<IRdaSettingsRepository> rdaSettingsRepositoryProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<ILinkRepository> linkRepositoryProvider;

    Provider<RdaPreferencesInteractor> rdaPreferencesInteractorProvider;

    /**
     * The bind* fields are the cached wrappers actually returned by the getters; the unprefixed
     * interactor providers beside them build a new object on every get() and are only ever read
     * through these wrappers.
     */
    Provider<IRdaPreferencesInteractor> bindRdaPreferencesInteractorProvider;

    Provider<IAnonymousRepository> anonymousRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<AnonymousInteractor> anonymousInteractorProvider;

    Provider<IAnonymousInteractor> bindAnonymousInteractorProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider;

    Provider<GetWallpaper> getWallpaperProvider;

    Provider<CentrifugeInteractor> centrifugeInteractorProvider;

    Provider<ICentrifugeInteractor> bindCentrifugeInteractorProvider;

    Provider<CentrifugeController> centrifugeControllerProvider;

    Provider<ICentrifugeController> bindCentrifugeControllerProvider;

    SharedLogicComponentImpl(ContextComponent contextComponentParam,
        UtilsComponent utilsComponentParam, NetworkCoreComponent networkCoreComponentParam,
        AppCoreComponent appCoreComponentParam, RdaCoreComponent rdaCoreComponentParam,
        DatabaseCoreComponent databaseCoreComponentParam, ApiCoreComponent apiCoreComponentParam,
        BaseLogicComponent baseLogicComponentParam) {

      // All wiring is done in one pass at construction; no repository, log service or interactor
      // is requested yet, because providers only fetch on get().
      initialize(contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, databaseCoreComponentParam, apiCoreComponentParam, baseLogicComponentParam);

    }

    /**
     * Statement order matters: each factory captures the provider references it is given at create
     * time, so every provider must be assigned before a later line passes it on, or the factory
     * would hold null and fail on first use.
     */
    private void initialize(final ContextComponent contextComponentParam,
        final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam, final BaseLogicComponent baseLogicComponentParam) {
      // The three repositories come from the base logic component through adapter providers that
      // do no caching of their own; each get() asks the parent component again.
      this.rdaSettingsRepositoryProvider = new RdaSettingsRepositoryProvider(baseLogicComponentParam);
      this.localPreferenceRepositoryProvider = new LocalPreferenceRepositoryProvider(baseLogicComponentParam);
      this.linkRepositoryProvider = new LinkRepositoryProvider(baseLogicComponentParam);
      // The raw Provider cast lets the factory, typed to the concrete interactor, be stored in a
      // field typed to that concrete class; the same pattern repeats for each factory below.
      this.rdaPreferencesInteractorProvider = (Provider) RdaPreferencesInteractor_Factory.create(rdaSettingsRepositoryProvider, localPreferenceRepositoryProvider, linkRepositoryProvider);
      // DoubleCheck makes the first get() create the interactor and every later get() return that
      // same object, so the preferences interactor is effectively a singleton per built component.
      this.bindRdaPreferencesInteractorProvider = DoubleCheck.provider((Provider) rdaPreferencesInteractorProvider);
      this.anonymousRepositoryProvider = new AnonymousRepositoryProvider(baseLogicComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // The session entity factory is created with no dependencies, and the log service provider
      // is shared here and in the wallpaper, centrifuge interactor and controller wiring.
      this.anonymousInteractorProvider = (Provider) AnonymousInteractor_Factory.create(anonymousRepositoryProvider, getLogServiceProvider, (Provider) RdaByCodeSessionEntityFactory_Factory.create());
      this.bindAnonymousInteractorProvider = DoubleCheck.provider((Provider) anonymousInteractorProvider);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.agentForRdaRepositoryProvider = new AgentForRdaRepositoryProvider(baseLogicComponentParam);
      // Not cached: a new GetWallpaper would be built on each request, but in practice it is
      // requested only when the cached centrifuge interactor is first created.
      this.getWallpaperProvider = (Provider) GetWallpaper_Factory.create(getLogServiceProvider);
      // Needs five inputs, among them the same anonymous repository provider used by the anonymous
      // interactor, so both interactors ask the base component for their repository.
      this.centrifugeInteractorProvider = (Provider) CentrifugeInteractor_Factory.create(getContextProvider, anonymousRepositoryProvider, agentForRdaRepositoryProvider, getLogServiceProvider, getWallpaperProvider);
      this.bindCentrifugeInteractorProvider = DoubleCheck.provider((Provider) centrifugeInteractorProvider);
      // The controller receives the cached bind* providers rather than the raw factories, so the
      // anonymous and centrifuge interactors it uses are the very instances that
      // getAnonymousInteractor() and getCentrifugeInteractor() return.
      this.centrifugeControllerProvider = (Provider) CentrifugeController_Factory.create(bindAnonymousInteractorProvider, bindCentrifugeInteractorProvider, getLogServiceProvider);
      // Caching the controller means its single instance and the two interactors it holds stay
      // together for the life of this component.
      this.bindCentrifugeControllerProvider = DoubleCheck.provider((Provider) centrifugeControllerProvider);
    }

    @Override
    public IRdaPreferencesInteractor getRdaPreferencesInteractor() {
      // The first call triggers creation of the interactor and its three repository lookups; later
      // calls only return the cached object.
      return bindRdaPreferencesInteractorProvider.get();
    }

    @Override
    public IAnonymousInteractor getAnonymousInteractor() {
      return bindAnonymousInteractorProvider.get();
    }

    @Override
    public ICentrifugeInteractor getCentrifugeInteractor() {
      return bindCentrifugeInteractorProvider.get();
    }

    @Override
    public ICentrifugeController getCentrifugeController() {
      // Calling this first also creates and caches both interactors it depends on, so a later
      // getCentrifugeInteractor() reuses them rather than building new ones.
      return bindCentrifugeControllerProvider.get();
    }

    /**
     * Adapts one accessor of the base logic component to the Provider interface so factories can
     * depend on it lazily; the other repository adapters below work the same way.
     */
    private static final class RdaSettingsRepositoryProvider implements Provider<IRdaSettingsRepository> {
      private final BaseLogicComponent baseLogicComponent;

      RdaSettingsRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IRdaSettingsRepository get() {
        // checkNotNullFromComponent throws NullPointerException if the base component returns
        // null, so a misconfigured parent fails at the first interactor creation instead of
        // passing null into it.
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.rdaSettingsRepository());
      }
    }

    private static final class LocalPreferenceRepositoryProvider implements Provider<ILocalPreferenceRepository> {
      private final BaseLogicComponent baseLogicComponent;

      LocalPreferenceRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ILocalPreferenceRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.localPreferenceRepository());
      }
    }

    private static final class LinkRepositoryProvider implements Provider<ILinkRepository> {
      private final BaseLogicComponent baseLogicComponent;

      LinkRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ILinkRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.linkRepository());
      }
    }

    private static final class AnonymousRepositoryProvider implements Provider<IAnonymousRepository> {
      private final BaseLogicComponent baseLogicComponent;

      AnonymousRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IAnonymousRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.anonymousRepository());
      }
    }

    /**
     * The only adapter reading from the utils component; the log service it fetches reaches the
     * anonymous interactor, the wallpaper helper, the centrifuge interactor and the controller.
     */
    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    /**
     * Supplies the application context, which in this graph only the centrifuge interactor
     * consumes.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * Fetches the agent repository, also used only by the centrifuge interactor; like the other
     * adapters it repeats the lookup on each get().
     */
    private static final class AgentForRdaRepositoryProvider implements Provider<IAgentForRdaRepository> {
      private final BaseLogicComponent baseLogicComponent;

      AgentForRdaRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IAgentForRdaRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.agentForRdaRepository());
      }
    }
  }
}
