package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.core.data.services.statistic.IStatisticService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.media.core.services.sip.ISignalingService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Final holder for the logic component's implementation. The nested types read instances from the
 * dependency components instead of building them.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

    /**
     * Implements LogicComponent by adapting methods of the dependency components into Provider
     * objects. Those components are database core, base logic, shared logic, app core, context,
     * utils, RDA core and API core. The adapters are static nested classes, so each keeps only the
     * one component it reads and no reference to an enclosing instance.
     */
    private static final class LogicComponentImpl implements LogicComponent {

        // Each provider asks a dependency component for one instance and rejects a null result.
        private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
            private final DatabaseCoreComponent databaseCoreComponent;

            DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
                // The component is stored as given and not checked here. A null component fails
                // with NullPointerException on the first get(), not at construction.
                this.databaseCoreComponent = databaseCoreComponent;
            }

            @Override
            public DatabaseService get() {
                // Nothing is cached. Every get() calls databaseService() again, so whether callers
                // share one DatabaseService depends on how DatabaseCoreComponent scopes it, not on
                // this provider. The same holds for every provider in this class.
                return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
            }
        }

        private static final class GetAgentRepositoryProvider implements Provider<IAgentRepository> {
            private final BaseLogicComponent baseLogicComponent;

            GetAgentRepositoryProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public IAgentRepository get() {
                // BaseLogicComponent backs all the repositories here: agent, local preferences,
                // session info, counterpart, department, RDA preferences, link and agent-for-RDA.
                // It also backs the call availability strategy. Replacing that component changes
                // all nine bindings together.
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.getAgentRepository());
            }
        }

        private static final class GetConnectApiServiceProvider implements Provider<ConnectApiService> {
            private final AppCoreComponent appCoreComponent;

            GetConnectApiServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public ConnectApiService get() {
                // AppCoreComponent supplies ConnectApiService along with the XMPP, media,
                // signaling, sound, statistic and QR code services. These seven bindings therefore
                // always come from the same component instance.
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getConnectApiService());
            }
        }

        private static final class GetXmppServiceProvider implements Provider<IXmppService> {
            private final AppCoreComponent appCoreComponent;

            GetXmppServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public IXmppService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getXmppService());
            }
        }

        private static final class GetContextProvider implements Provider<IApplicationContext> {
            private final ContextComponent contextComponent;

            GetContextProvider(ContextComponent contextComponent) {
                this.contextComponent = contextComponent;
            }

            @Override
            public IApplicationContext get() {
                // ContextComponent is read for this one binding only, so the application context
                // is resolved separately from the core and logic components.
                return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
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

        private static final class GetMediaServiceProvider implements Provider<IMediaService> {
            private final AppCoreComponent appCoreComponent;

            GetMediaServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public IMediaService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getMediaService());
            }
        }

        private static final class GetSessionInfoRepositoryProvider implements Provider<ISessionInfoRepository> {
            private final BaseLogicComponent baseLogicComponent;

            GetSessionInfoRepositoryProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public ISessionInfoRepository get() {
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.getSessionInfoRepository());
            }
        }

        private static final class GetLogServiceProvider implements Provider<ILogService> {
            private final UtilsComponent utilsComponent;

            GetLogServiceProvider(UtilsComponent utilsComponent) {
                this.utilsComponent = utilsComponent;
            }

            @Override
            public ILogService get() {
                // UtilsComponent supplies logging, date/time utilities, date/time locale
                // utilities, the locale service and the native key hook wrapper. A null from any
                // of them surfaces only when that particular provider is first asked.
                return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
            }
        }

        private static final class GetCounterpartRepositoryProvider implements Provider<ICounterpartRepository> {
            private final BaseLogicComponent baseLogicComponent;

            GetCounterpartRepositoryProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public ICounterpartRepository get() {
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.getCounterpartRepository());
            }
        }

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

        private static final class GetDepartmentRepositoryProvider implements Provider<IDepartmentRepository> {
            private final BaseLogicComponent baseLogicComponent;

            GetDepartmentRepositoryProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public IDepartmentRepository get() {
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.getDepartmentRepository());
            }
        }

        private static final class GetLocaleServiceProvider implements Provider<ILocale> {
            private final UtilsComponent utilsComponent;

            GetLocaleServiceProvider(UtilsComponent utilsComponent) {
                this.utilsComponent = utilsComponent;
            }

            @Override
            public ILocale get() {
                // The method is getLocaleService() but the bound type is ILocale. The provider
                // passes the result through unchanged.
                return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
            }
        }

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

        private static final class GetSignalingServiceProvider implements Provider<ISignalingService> {
            private final AppCoreComponent appCoreComponent;

            GetSignalingServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public ISignalingService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getSignalingService());
            }
        }

        private static final class GetSoundUtilsProvider implements Provider<ISoundUtils> {
            private final AppCoreComponent appCoreComponent;

            GetSoundUtilsProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public ISoundUtils get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils());
            }
        }

        private static final class GetCallAvailabilityStrategyProvider implements Provider<CallAvailabilityStrategy> {
            private final BaseLogicComponent baseLogicComponent;

            GetCallAvailabilityStrategyProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public CallAvailabilityStrategy get() {
                // Call availability is taken from BaseLogicComponent, not from AppCoreComponent
                // where the signaling and media services live. The strategy and those services can
                // come from different component instances.
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.getCallAvailabilityStrategy());
            }
        }

        private static final class GetRdaServiceProvider implements Provider<RdaService> {
            private final RdaCoreComponent rdaCoreComponent;

            GetRdaServiceProvider(RdaCoreComponent rdaCoreComponent) {
                this.rdaCoreComponent = rdaCoreComponent;
            }

            @Override
            public RdaService get() {
                // RdaCoreComponent backs both RdaService and the no-API exceptions notifier
                // further down. These are the only two bindings read from it.
                return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService());
            }
        }

        private static final class RdaPreferenceRepositoryProvider implements Provider<IRdaPreferenceRepository> {
            private final BaseLogicComponent baseLogicComponent;

            RdaPreferenceRepositoryProvider(BaseLogicComponent baseLogicComponent) {
                this.baseLogicComponent = baseLogicComponent;
            }

            @Override
            public IRdaPreferenceRepository get() {
                return Preconditions.checkNotNullFromComponent(baseLogicComponent.rdaPreferenceRepository());
            }
        }

        private static final class GetStatisticServiceProvider implements Provider<IStatisticService> {
            private final AppCoreComponent appCoreComponent;

            GetStatisticServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public IStatisticService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getStatisticService());
            }
        }

        private static final class GetJNativeHookWrapperProvider implements Provider<JNativeHookWrapper> {
            private final UtilsComponent utilsComponent;

            GetJNativeHookWrapperProvider(UtilsComponent utilsComponent) {
                this.utilsComponent = utilsComponent;
            }

            @Override
            public JNativeHookWrapper get() {
                // The bound type is JNativeHookWrapper itself rather than an interface, so
                // anything injected here must be that type or a subtype of it.
                return Preconditions.checkNotNullFromComponent(utilsComponent.getJNativeHookWrapper());
            }
        }

        private static final class GetCentrifugeControllerProvider implements Provider<ICentrifugeController> {
            private final SharedLogicComponent sharedLogicComponent;

            GetCentrifugeControllerProvider(SharedLogicComponent sharedLogicComponent) {
                this.sharedLogicComponent = sharedLogicComponent;
            }

            @Override
            public ICentrifugeController get() {
                // SharedLogicComponent is read only for the centrifuge controller. Every other
                // logic-level binding in this class goes through BaseLogicComponent.
                return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getCentrifugeController());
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

        private static final class GetQrCodeServiceProvider implements Provider<IQrCodeService> {
            private final AppCoreComponent appCoreComponent;

            GetQrCodeServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public IQrCodeService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getQrCodeService());
            }
        }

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

        private static final class GetApiExceptionsNotifierProvider implements Provider<IApiExceptionsNotifier> {
            private final ApiCoreComponent apiCoreComponent;

            GetApiExceptionsNotifierProvider(ApiCoreComponent apiCoreComponent) {
                this.apiCoreComponent = apiCoreComponent;
            }

            @Override
            public IApiExceptionsNotifier get() {
                // API exceptions come from ApiCoreComponent, while INoApiExceptionsNotifier comes
                // from RdaCoreComponent. The two notifiers are separate bindings from separate
                // components and are not interchangeable.
                return Preconditions.checkNotNullFromComponent(apiCoreComponent.getApiExceptionsNotifier());
            }
        }

        private static final class GetNoApiExceptionsNotifierProvider implements Provider<INoApiExceptionsNotifier> {
            private final RdaCoreComponent rdaCoreComponent;

            GetNoApiExceptionsNotifierProvider(RdaCoreComponent rdaCoreComponent) {
                this.rdaCoreComponent = rdaCoreComponent;
            }

            @Override
            public INoApiExceptionsNotifier get() {
                // As with every provider here, a null from the component method is rejected at
                // each get() call. A component that returns null only some of the time therefore
                // fails only on those calls.
                return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getNoApiExceptionsNotifier());
            }
        }
    }
}
