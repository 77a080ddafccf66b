/*
 * Assembles the logic-layer object graph: a builder collects seven parent components and an
 * optional module, then constructs an implementation that wires agent, counterpart, department,
 * session info, preference, link, Rda and anonymous repositories out of services taken from those
 * parents. Construction runs initialize and then initialize2, and each assigns provider fields in
 * dependency order so that every provider is set before a later factory captures it. Most
 * repositories are wrapped in DoubleCheck, so each accessor returns one shared instance per
 * component object, created on first request. Services from parent components arrive through small
 * adapter providers that ask the parent each time and reject null results.
 */
package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory_Impl;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory_Impl;
import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CounterpartEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.GlobalApplicationPreferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ResponsibleEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.AgentRepository;
import com.fenteno.desktop.core.data.repositories.agent.AgentRepository_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.CounterpartRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.CounterpartRepository_Factory;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.department.DepartmentRepository;
import com.fenteno.desktop.core.data.repositories.department.DepartmentRepository_Factory;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.link.LinkRepository;
import com.fenteno.desktop.core.data.repositories.link.LinkRepository_Factory;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.preferences.LocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.preferences.LocalPreferenceRepository_Factory;
import com.fenteno.desktop.core.data.repositories.rda.AgentForRdaRepository;
import com.fenteno.desktop.core.data.repositories.rda.AgentForRdaRepository_Factory;
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.core.data.repositories.rdapreferences.RdaSettingsRepository;
import com.fenteno.desktop.core.data.repositories.rdapreferences.RdaSettingsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.SessionInfoRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.SessionInfoRepository_Factory;
import com.fenteno.desktop.core.data.services.IAutorunService;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.link.ILinkService;
import com.fenteno.desktop.core.data.services.registry.RegistryService;
import com.fenteno.desktop.core.data.services.registry.RegistryService_Factory;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.repository.ProviderSharedRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory;
import com.fenteno.desktop.di.modules.repository.ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.repositories.AnonymousRepository;
import com.fenteno.rda.core.data.repositories.AnonymousRepository_Factory;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;
import com.fenteno.rda.core.data.repositories.IAnonymousRepository;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.core.data.services.api.NoIPApiService;
import com.fenteno.rda.core.data.services.noip.NoIPService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point holding only the static builder(); the private constructor below keeps the class
 * itself from being instantiated, so every component comes from Builder.build().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerBaseLogicComponent {
  private DaggerBaseLogicComponent() {
  }

  // Returns a new Builder on each call, so two callers configuring components never share or
  // overwrite each other's settings.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the dependencies for one component instance. Every setter rejects null at once with a
  // NullPointerException from checkNotNull and returns the builder for chaining; calling a setter
  // twice simply keeps the last value.
  public static final class Builder {
    /**
     * Optional: build() creates a default module when none was supplied.
     */
    private ProviderSharedRepositoryModule providerSharedRepositoryModule;

    /**
     * This and the six component fields after it are required; build() refuses to proceed while
     * any of them is still null.
     */
    private ContextComponent contextComponent;

    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    private AppCoreComponent appCoreComponent;

    private RdaCoreComponent rdaCoreComponent;

    private DatabaseCoreComponent databaseCoreComponent;

    private ApiCoreComponent apiCoreComponent;

    private Builder() {
    }

    /**
     * A module passed here replaces the default that build() would create. The module is the
     * source of both the CallAvailabilityStrategy and the IRdaPreferenceRepository bindings, so it
     * decides what those two accessors return.
     */
    public Builder providerSharedRepositoryModule(
        ProviderSharedRepositoryModule providerSharedRepositoryModule) {
      this.providerSharedRepositoryModule = Preconditions.checkNotNull(providerSharedRepositoryModule);
      return this;
    }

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

    /**
     * The module is defaulted first, then each required parent is checked in declaration order, so
     * the first missing one raises an IllegalStateException naming its class and any later gaps go
     * unreported. The builder keeps its fields afterwards, so calling build() again yields a
     * second, independent component whose scoped repositories are separate instances.
     */
    public BaseLogicComponent build() {
      // Null here only means the setter was never called, because the setter itself refuses null.
      if (providerSharedRepositoryModule == null) {
        this.providerSharedRepositoryModule = new ProviderSharedRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      return new BaseLogicComponentImpl(providerSharedRepositoryModule, contextComponent, utilsComponent, networkCoreComponent, appCoreComponent, rdaCoreComponent, databaseCoreComponent, apiCoreComponent);
    }
  }

  // Holds one provider per binding. The fields are not final because Java only lets final fields
  // be assigned in a constructor or initializer, and these are assigned inside the two initialize
  // methods.
  private static final class BaseLogicComponentImpl implements BaseLogicComponent {
    private final BaseLogicComponentImpl baseLogicComponentImpl = this;

    /**
     * Adapter onto DatabaseCoreComponent; it holds no instance itself, so whether the database
     * service is shared depends on the parent. It is the most widely passed dependency in this
     * graph.
     */
    Provider<DatabaseService> databaseServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<ILogService> getLogServiceProvider;

    /**
     * Unscoped factory: every get() would build a new CounterpartRepository. Consumers in this
     * component use bindCounterpartRepositoryProvider instead, which wraps this one.
     */
    Provider<CounterpartRepository> counterpartRepositoryProvider;

    /**
     * Scoped wrapper around counterpartRepositoryProvider: the first get() creates the repository
     * and later calls return it. AgentEntityFactory, AgentRepository and
     * getCounterpartRepository() are all handed this same provider.
     */
    Provider<ICounterpartRepository> bindCounterpartRepositoryProvider;

    Provider<DepartmentRepository> departmentRepositoryProvider;

    Provider<IDepartmentRepository> bindDepartmentRepositoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    /**
     * Scoped: the module's strategy is created once. SessionInfoEntity_Factory receives this same
     * provider, so entity construction and getCallAvailabilityStrategy() draw on one instance.
     */
    Provider<CallAvailabilityStrategy> provideCallAvailabilityStrategyProvider;

    /**
     * Kept as the concrete factory type because createFactoryProvider on the next field takes it
     * in that form rather than as a Provider.
     */
    SessionInfoEntity_Factory sessionInfoEntityProvider;

    /**
     * Provider of the SessionInfoEntity.Factory interface derived from sessionInfoEntityProvider;
     * both SessionInfoRepository and UnknownAgentEntity receive it, so they build session info
     * entities the same way.
     */
    Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider;

    Provider<SessionInfoRepository> sessionInfoRepositoryProvider;

    Provider<ISessionInfoRepository> bindSessionInfoRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    /**
     * Unscoped: each get() may yield a new AgentEntityFactory, but the repositories it is given
     * are the scoped ones, so every such factory works against the same counterpart, session info
     * and department instances.
     */
    Provider<AgentEntityFactory> agentEntityFactoryProvider;

    UnknownAgentEntity_Factory unknownAgentEntityProvider;

    Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

    Provider<AgentRepository> agentRepositoryProvider;

    Provider<IAgentRepository> bindAgentRepositoryProvider;

    Provider<AgentForRdaRepository> agentForRdaRepositoryProvider;

    Provider<IAgentForRdaRepository> bindAgentForRdaRepositoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAutorunService> getAutorunServiceProvider;

    Provider<RegistryService> registryServiceProvider;

    Provider<LocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<ILocalPreferenceRepository> bindLocalPreferenceRepositoryProvider;

    /**
     * Scoped result of the module's provider method; rdaPreferenceRepository() and
     * AnonymousRepository both use this single instance.
     */
    Provider<IRdaPreferenceRepository> provideRdaPreferenceRepositoryProvider;

    Provider<ILinkService> getLinkServiceProvider;

    Provider<LinkRepository> linkRepositoryProvider;

    Provider<ILinkRepository> bindLinkRepositoryProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<NoIPService> getNoIPServiceProvider;

    Provider<NoIPApiService> getNoIPApiServiceProvider;

    Provider<AnonymousRepository> anonymousRepositoryProvider;

    Provider<IAnonymousRepository> bindAnonymousRepositoryProvider;

    Provider<RdaSettingsRepository> rdaSettingsRepositoryProvider;

    Provider<IRdaSettingsRepository> bindRdaSettingsRepositoryProvider;

    /**
     * The shown adapters only store their parent component at this point; parent accessors run
     * later, when get() is called on a provider.
     */
    BaseLogicComponentImpl(ProviderSharedRepositoryModule providerSharedRepositoryModuleParam,
        ContextComponent contextComponentParam, UtilsComponent utilsComponentParam,
        NetworkCoreComponent networkCoreComponentParam, AppCoreComponent appCoreComponentParam,
        RdaCoreComponent rdaCoreComponentParam, DatabaseCoreComponent databaseCoreComponentParam,
        ApiCoreComponent apiCoreComponentParam) {

      // Order matters: initialize2 reads providers that initialize assigns, such as
      // localPreferenceRepositoryProvider, getContextProvider, databaseServiceProvider and
      // bindAgentForRdaRepositoryProvider. Swapping the two calls would hand null fields to the
      // factories in initialize2.
      initialize(providerSharedRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize2(providerSharedRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, databaseCoreComponentParam, apiCoreComponentParam);


    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProviderSharedRepositoryModule providerSharedRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Base providers come first because the repository factories below capture whatever these
      // fields hold at the moment create() runs; a field not yet assigned would be captured as
      // null.
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(appCoreComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // The short, full and responsible entity factories are created inline and unscoped, since
      // nothing else in this component refers to them.
      this.counterpartRepositoryProvider = CounterpartRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, CounterpartShortEntityFactory_Factory.create(), CounterpartEntityFactory_Factory.create(), ResponsibleEntityFactory_Factory.create(), getLogServiceProvider);
      // The raw Provider cast lets a provider of the concrete repository be wrapped and stored
      // under the interface type the accessors return.
      this.bindCounterpartRepositoryProvider = DoubleCheck.provider((Provider) counterpartRepositoryProvider);
      this.departmentRepositoryProvider = DepartmentRepository_Factory.create(databaseServiceProvider);
      this.bindDepartmentRepositoryProvider = DoubleCheck.provider((Provider) departmentRepositoryProvider);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
      // The module factory is wrapped as soon as it is created, so the module's provider method
      // runs at most once per component.
      this.provideCallAvailabilityStrategyProvider = DoubleCheck.provider((Provider) ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory.create(providerSharedRepositoryModuleParam));
      this.sessionInfoEntityProvider = SessionInfoEntity_Factory.create(provideCallAvailabilityStrategyProvider);
      this.sessionInfoEntityFactoryProvider = SessionInfoEntity_Factory_Impl.createFactoryProvider(sessionInfoEntityProvider);
      this.sessionInfoRepositoryProvider = SessionInfoRepository_Factory.create(databaseServiceProvider, sessionInfoEntityFactoryProvider);
      this.bindSessionInfoRepositoryProvider = DoubleCheck.provider((Provider) sessionInfoRepositoryProvider);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      // Must come after the three scoped bindings and the date-time utils it takes; with this
      // ordering each of them is already assigned.
      this.agentEntityFactoryProvider = AgentEntityFactory_Factory.create(bindCounterpartRepositoryProvider, bindSessionInfoRepositoryProvider, bindDepartmentRepositoryProvider, getDateTimeUtilsProvider);
      this.unknownAgentEntityProvider = UnknownAgentEntity_Factory.create(sessionInfoEntityFactoryProvider);
      this.unknownAgentEntityFactoryProvider = UnknownAgentEntity_Factory_Impl.createFactoryProvider(unknownAgentEntityProvider);
      // AgentRepository takes nine dependencies: the counterpart and department repositories come
      // through their scoped wrappers, while the agent entity factory, short entity factory,
      // unknown agent factory and log service come through unscoped providers.
      this.agentRepositoryProvider = AgentRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, bindCounterpartRepositoryProvider, bindDepartmentRepositoryProvider, getDateTimeLocaleUtilsProvider, agentEntityFactoryProvider, AgentShortEntityFactory_Factory.create(), getLogServiceProvider, unknownAgentEntityFactoryProvider);
      this.bindAgentRepositoryProvider = DoubleCheck.provider((Provider) agentRepositoryProvider);
      // Built on the scoped agent repository, so agentForRdaRepository() and getAgentRepository()
      // are tied to the same agent repository instance.
      this.agentForRdaRepositoryProvider = AgentForRdaRepository_Factory.create(databaseServiceProvider, bindAgentRepositoryProvider);
      this.bindAgentForRdaRepositoryProvider = DoubleCheck.provider((Provider) agentForRdaRepositoryProvider);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getAutorunServiceProvider = new GetAutorunServiceProvider(appCoreComponentParam);
      // RegistryService is unscoped, so every LocalPreferenceRepository built by the next factory
      // would get its own; the DoubleCheck wrapper added in initialize2 means only one such
      // repository is built.
      this.registryServiceProvider = RegistryService_Factory.create(getContextProvider, getLogServiceProvider);
      // Left unwrapped here; its scoped wrapper is assigned at the start of initialize2, and
      // nothing in this method uses the preference repository before then.
      this.localPreferenceRepositoryProvider = LocalPreferenceRepository_Factory.create(getContextProvider, databaseServiceProvider, getConnectApiServiceProvider, getAutorunServiceProvider, registryServiceProvider, CurrentUserApplicationPreferenceEntityFactory_Factory.create(), GlobalApplicationPreferenceEntityFactory_Factory.create(), getLogServiceProvider);
    }

    /**
     * Continues the wiring: it reads providers assigned by initialize and assigns the remaining
     * ones, again in dependency order.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(
        final ProviderSharedRepositoryModule providerSharedRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      this.bindLocalPreferenceRepositoryProvider = DoubleCheck.provider((Provider) localPreferenceRepositoryProvider);
      // Passes the scoped local preference repository, so the Rda preference repository and
      // localPreferenceRepository() rely on one ILocalPreferenceRepository.
      this.provideRdaPreferenceRepositoryProvider = DoubleCheck.provider((Provider) ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory.create(providerSharedRepositoryModuleParam, getContextProvider, databaseServiceProvider, bindLocalPreferenceRepositoryProvider, getLogServiceProvider));
      this.getLinkServiceProvider = new GetLinkServiceProvider(appCoreComponentParam);
      this.linkRepositoryProvider = LinkRepository_Factory.create(getLinkServiceProvider);
      this.bindLinkRepositoryProvider = DoubleCheck.provider((Provider) linkRepositoryProvider);
      // The three RdaCoreComponent adapters must be assigned before AnonymousRepository_Factory,
      // which captures them.
      this.getRdaServiceProvider = new GetRdaServiceProvider(rdaCoreComponentParam);
      this.getNoIPServiceProvider = new GetNoIPServiceProvider(rdaCoreComponentParam);
      this.getNoIPApiServiceProvider = new GetNoIPApiServiceProvider(rdaCoreComponentParam);
      // Combines bindings from both initialize methods: the scoped Rda preference and
      // agent-for-Rda repositories, plus context, log and the three RdaCoreComponent services.
      this.anonymousRepositoryProvider = AnonymousRepository_Factory.create(getContextProvider, getRdaServiceProvider, provideRdaPreferenceRepositoryProvider, bindAgentForRdaRepositoryProvider, getLogServiceProvider, getNoIPServiceProvider, getNoIPApiServiceProvider);
      this.bindAnonymousRepositoryProvider = DoubleCheck.provider((Provider) anonymousRepositoryProvider);
      // Depends only on context and database, both set in initialize, so its position at the end
      // carries no ordering constraint.
      this.rdaSettingsRepositoryProvider = RdaSettingsRepository_Factory.create(getContextProvider, databaseServiceProvider);
      this.bindRdaSettingsRepositoryProvider = DoubleCheck.provider((Provider) rdaSettingsRepositoryProvider);
    }

    /**
     * Each accessor delegates to a scoped provider, so repeated calls on one component return the
     * same instance. The first call creates it, and may also create scoped dependencies not built
     * yet, such as the counterpart and department repositories behind the agent repository.
     */
    @Override
    public IAgentRepository getAgentRepository() {
      return bindAgentRepositoryProvider.get();
    }

    /**
     * Returns the same instance AgentRepository and AgentEntityFactory were given.
     */
    @Override
    public ICounterpartRepository getCounterpartRepository() {
      return bindCounterpartRepositoryProvider.get();
    }

    @Override
    public IDepartmentRepository getDepartmentRepository() {
      return bindDepartmentRepositoryProvider.get();
    }

    @Override
    public ISessionInfoRepository getSessionInfoRepository() {
      // Same instance that AgentEntityFactory receives.
      return bindSessionInfoRepositoryProvider.get();
    }

    @Override
    public IAgentForRdaRepository agentForRdaRepository() {
      // Shares its agent repository with getAgentRepository().
      return bindAgentForRdaRepositoryProvider.get();
    }

    @Override
    public ILocalPreferenceRepository localPreferenceRepository() {
      // Also the instance passed to the Rda preference repository's provider method.
      return bindLocalPreferenceRepositoryProvider.get();
    }

    @Override
    public IRdaPreferenceRepository rdaPreferenceRepository() {
      // Comes from the module's provider method, so a module handed to the builder determines what
      // this returns.
      return provideRdaPreferenceRepositoryProvider.get();
    }

    @Override
    public ILinkRepository linkRepository() {
      // Wraps a LinkRepository built on the link service from AppCoreComponent.
      return bindLinkRepositoryProvider.get();
    }

    @Override
    public IAnonymousRepository anonymousRepository() {
      // Its dependencies include the scoped Rda preference and agent-for-Rda repositories, so it
      // shares them with the accessors above.
      return bindAnonymousRepositoryProvider.get();
    }

    @Override
    public IRdaSettingsRepository rdaSettingsRepository() {
      return bindRdaSettingsRepositoryProvider.get();
    }

    @Override
    public CallAvailabilityStrategy getCallAvailabilityStrategy() {
      // The same strategy instance that SessionInfoEntity construction draws on.
      return provideCallAvailabilityStrategyProvider.get();
    }

    /**
     * Adapter from DatabaseCoreComponent: get() calls databaseService() each time and throws a
     * NullPointerException if the parent returns null, so a null service is caught where it is
     * requested rather than later inside a repository.
     */
    private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
      private final DatabaseCoreComponent databaseCoreComponent;

      DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
        this.databaseCoreComponent = databaseCoreComponent;
      }

      @Override
      public DatabaseService get() {
        return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
      }
    }

    /**
     * Same pattern for the connect API service; counterpart, agent and local preference
     * repositories take it.
     */
    private static final class GetConnectApiServiceProvider implements Provider<ConnectApiService> {
      private final AppCoreComponent appCoreComponent;

      GetConnectApiServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ConnectApiService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getConnectApiService());
      }
    }

    /**
     * Log service adapter, passed to counterpart, agent, registry, local preference, Rda
     * preference and anonymous wiring.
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
     * Used only by AgentRepository.
     */
    private static final class GetDateTimeLocaleUtilsProvider implements Provider<IDateTimeLocaleUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeLocaleUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeLocaleUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeLocaleUtils());
      }
    }

    /**
     * Used only by AgentEntityFactory.
     */
    private static final class GetDateTimeUtilsProvider implements Provider<IDateTimeUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeUtils());
      }
    }

    /**
     * Context adapter feeding registry, local preference, Rda preference, anonymous and Rda
     * settings wiring.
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
     * Used only by LocalPreferenceRepository.
     */
    private static final class GetAutorunServiceProvider implements Provider<IAutorunService> {
      private final AppCoreComponent appCoreComponent;

      GetAutorunServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public IAutorunService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getAutorunService());
      }
    }

    /**
     * Used only by LinkRepository.
     */
    private static final class GetLinkServiceProvider implements Provider<ILinkService> {
      private final AppCoreComponent appCoreComponent;

      GetLinkServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ILinkService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getLinkService());
      }
    }

    /**
     * Used only by AnonymousRepository, like the two NoIP adapters below.
     */
    private static final class GetRdaServiceProvider implements Provider<RdaService> {
      private final RdaCoreComponent rdaCoreComponent;

      GetRdaServiceProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public RdaService get() {
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService());
      }
    }

    private static final class GetNoIPServiceProvider implements Provider<NoIPService> {
      private final RdaCoreComponent rdaCoreComponent;

      GetNoIPServiceProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public NoIPService get() {
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getNoIPService());
      }
    }

    /**
     * Same null check as the other adapters; a null NoIP API service fails when
     * AnonymousRepository is built.
     */
    private static final class GetNoIPApiServiceProvider implements Provider<NoIPApiService> {
      private final RdaCoreComponent rdaCoreComponent;

      GetNoIPApiServiceProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public NoIPApiService get() {
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getNoIPApiService());
      }
    }
  }
}
