package com.fenteno.desktop.di.components.logic;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.EndpointEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository_Factory;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository_Factory;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository_Factory;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.media.MediaRepository;
import com.fenteno.desktop.core.data.repositories.media.MediaRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.ICpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.domain.service.typing.TypingService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.media.core.data.IMediaPreferencesRepository;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Exposes LogicComponent by wiring dependencies from eleven parameters: two modules
 * (ProviderRepositoryModule, ProviderDomainModule) and nine components that supply context,
 * utilities, network, app, Rda, base, shared logic, database and API objects.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * The provider fields are set only through the constructor's initialize steps, and none are
   * final. Reading one before its step has run returns null.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<EndpointRepository> endpointRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<IMediaService> getMediaServiceProvider;

    Provider<MediaPreferencesRepository> mediaPreferencesRepositoryProvider;

    Provider<IMediaPreferencesRepository> bindMediaPreferencesRepositoryProvider;

    Provider<MediaRepository> mediaRepositoryProvider;

    Provider<IMediaRepository> bindMediaRepositoryProvider;

    Provider<ISessionInfoRepository> getSessionInfoRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<CurrentUserRepository> currentUserRepositoryProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<MentionsRepository> mentionsRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<ClientUserEntityFactory> clientUserEntityFactoryProvider;

    Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

    Provider<ClientUserRepository> clientUserRepositoryProvider;

    Provider<IClientsSideFilesInteractor> bindClientsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

    Provider<ISupportLineSideFilesInteractor> bindSupportLineSideFilesInteractorProvider;

    Provider<IFileErrorHandler> bindFileErrorHandlerProvider;

    Provider<ApplicationEventService> applicationEventServiceProvider;

    Provider<IApplicationEventService> bindApplicationEventServiceProvider;

    Provider<TypingService> typingServiceProvider;

    Provider<ITypingService> bindTypingServiceProvider;

    Provider<IApiExceptionsNotifier> getApiExceptionsNotifierProvider;

    Provider<INoApiExceptionsNotifier> getNoApiExceptionsNotifierProvider;

    Provider<ApiExceptionsController> apiExceptionsControllerProvider;

    Provider<IApiExceptionsController> bindApiExceptionsControllerProvider;

    Provider<FunctionCallMonitor> functionCallMonitorProvider;

    Provider<IFunctionCallMonitor> bindFunctionCallMonitorProvider;

    Provider<CpuLoadMonitor> cpuLoadMonitorProvider;

    Provider<ICpuLoadMonitor> bindCpuLoadMonitorProvider;

    Provider<MemoryLoadMonitor> memoryLoadMonitorProvider;

    /**
     * This field is typed IMemoryLoadMonitor and is listed right after memoryLoadMonitorProvider.
     */
    Provider<IMemoryLoadMonitor> bindHeapDumpHelperProvider;

    /**
     * Every initialize step receives the same eleven arguments, so any step can reach any module
     * or component.
     */
    LogicComponentImpl(ProviderRepositoryModule providerRepositoryModuleParam,
        ProviderDomainModule providerDomainModuleParam, ContextComponent contextComponentParam,
        UtilsComponent utilsComponentParam, NetworkCoreComponent networkCoreComponentParam,
        AppCoreComponent appCoreComponentParam, RdaCoreComponent rdaCoreComponentParam,
        BaseLogicComponent baseLogicComponentParam, SharedLogicComponent sharedLogicComponentParam,
        DatabaseCoreComponent databaseCoreComponentParam,
        ApiCoreComponent apiCoreComponentParam) {

      // The initialize steps must run in this order. A later step may pass a provider field that
      // an earlier step set, and a factory keeps whatever reference it is given. If the order were
      // swapped, a factory would keep a null field and fail only when its get() is first called.
      initialize(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize2(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize3(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize4(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize5(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize6(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize7(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize8(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize9(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize10(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize11(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
    }

    private void initialize(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam,
        final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Providers backed by the component parameters are assigned first, because every factory
      // below takes them as inputs. databaseServiceProvider, for example, feeds the endpoint,
      // current-user, mentions and client-user repositories.
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getAgentRepositoryProvider = new GetAgentRepositoryProvider(baseLogicComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(appCoreComponentParam);
      this.getXmppServiceProvider = new GetXmppServiceProvider(appCoreComponentParam);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.localPreferenceRepositoryProvider = new LocalPreferenceRepositoryProvider(baseLogicComponentParam);
      // The raw casts are unchecked. If a factory ever produced a different type, the error would
      // only appear as a ClassCastException where the value is used, not here.
      this.endpointRepositoryProvider = (Provider) EndpointRepository_Factory.create(databaseServiceProvider, (Provider) EndpointEntityFactory_Factory.create());
      // DoubleCheck builds the EndpointRepository on the first get() and returns that same object
      // afterwards, even when the first calls come from several threads at once.
      // endpointRepositoryProvider itself is not cached, so consumers that must share one instance
      // take this bind field.
      this.bindEndpointRepositoryProvider = DoubleCheck.provider(endpointRepositoryProvider);
      this.getMediaServiceProvider = new GetMediaServiceProvider(appCoreComponentParam);
      this.mediaPreferencesRepositoryProvider = (Provider) MediaPreferencesRepository_Factory.create(localPreferenceRepositoryProvider);
      this.bindMediaPreferencesRepositoryProvider = DoubleCheck.provider(mediaPreferencesRepositoryProvider);
      // MediaRepository receives the cached preferences provider, so every MediaRepository built
      // here uses the same MediaPreferencesRepository.
      this.mediaRepositoryProvider = (Provider) MediaRepository_Factory.create(getMediaServiceProvider, bindMediaPreferencesRepositoryProvider);
      this.bindMediaRepositoryProvider = DoubleCheck.provider(mediaRepositoryProvider);
      this.getSessionInfoRepositoryProvider = new GetSessionInfoRepositoryProvider(baseLogicComponentParam);
      // The module method runs only once, on the first get(). Its media, session-info and agent
      // inputs are read at that moment, and the repository it returns is then reused. This binding
      // has no separate uncached field.
      this.provideCallAcceptRepositoryProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory.create(providerRepositoryModuleParam, bindMediaRepositoryProvider, getSessionInfoRepositoryProvider, getAgentRepositoryProvider));
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // This takes eleven providers, and the argument order must match the factory's parameter
      // list. The two entity-factory providers are created inline and are not stored in fields, so
      // only this repository's provider holds them.
      this.currentUserRepositoryProvider = (Provider) CurrentUserRepository_Factory.create(getConnectApiServiceProvider, getXmppServiceProvider, databaseServiceProvider, getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, provideCallAcceptRepositoryProvider, getAgentRepositoryProvider, (Provider) CurrentUserEntityFactory_Factory.create(), (Provider) CurrentUserApplicationPreferenceEntityFactory_Factory.create(), getLogServiceProvider);
      this.bindCurrentUserRepositoryProvider = DoubleCheck.provider(currentUserRepositoryProvider);
      this.getCounterpartRepositoryProvider = new GetCounterpartRepositoryProvider(baseLogicComponentParam);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      this.mentionsRepositoryProvider = (Provider) MentionsRepository_Factory.create(databaseServiceProvider);
      this.bindMentionsRepositoryProvider = DoubleCheck.provider(mentionsRepositoryProvider);
      // Every get() on this field builds a new ClientUserEntityFactory. Its current-user and
      // mentions inputs are the cached providers, so each new factory still reads the shared
      // repositories.
      this.clientUserEntityFactoryProvider = (Provider) ClientUserEntityFactory_Factory.create(getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindMentionsRepositoryProvider);
      this.providedSupportLineEntityFactoryProvider = (Provider) ProvidedSupportLineEntityFactory_Factory.create(getAgentRepositoryProvider);
      // This field is not wrapped in DoubleCheck, so each get() on it builds a new
      // ClientUserRepository. That repository does receive the cached current-user and mentions
      // repositories, so all of those instances share them.
      this.clientUserRepositoryProvider = (Provider) ClientUserRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, getXmppServiceProvider, getConnectApiServiceProvider, getCounterpartRepositoryProvider, getDateTimeUtilsProvider, clientUserEntityFactoryProvider, providedSupportLineEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, bindMentionsRepositoryProvider);
    }
  }
}
