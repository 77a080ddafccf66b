/*
 * Builds the application's object graph. Builder collects three modules, defaults two of them, and
 * passes them to CoreComponentImpl, whose constructor wires one provider per service. Each
 * provider wraps a module factory in DoubleCheck, so a service is created on the first getter call
 * that needs it, directly or as another service's dependency. The same instance is returned after
 * that. Providers are wired in dependency order, because each factory receives its dependencies'
 * provider fields at wiring time. The two fabric getters skip caching and call the module on every
 * request.
 */
package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.IURISchemeService;
import com.fenteno.desktop.data.services.api.ApiService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.link.ILinkService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.data.services.registry.IRegistryService;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.data.services.scripts.CopyScriptsService;
import com.fenteno.desktop.data.services.statistic.IStatisticService;
import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.ContextModule;
import com.fenteno.desktop.di.modules.ContextModule_ProvideContextFactory;
import com.fenteno.desktop.di.modules.PlatformModule;
import com.fenteno.desktop.di.modules.PlatformModule_ProvideIdleSystemServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule;
import com.fenteno.desktop.di.modules.ServicesModule_ChatMessageModelFabricFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideApiServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideApplicationEventServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideAspiaHostProcessFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideAutorunServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideCallObjectFabricServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideCallServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideConnectApiFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideCopyScriptsServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideDatabaseServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideImageFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideLinkServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideMediaServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideQrCodeServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRdaBatServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRdaServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRdaViewerProcessFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRdaWinServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRegistryServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideRmsHostProcessFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideSignalingServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideStatisticServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideTypingServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideURISchemeServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideUpdateServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideUpdaterNamedPipeServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideUploadTicketFileServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_ProvideXmppServiceFactory;
import com.fenteno.desktop.di.modules.ServicesModule_TicketHistoryModelFabricFactory;
import com.fenteno.desktop.ui.services.images.IImage;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.media.data.services.call.ICallObjectFactory;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.media.MediaService;
import com.fenteno.media.data.services.sip.ISignalingService;
import com.fenteno.rda.data.services.IRdaBatService;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.data.services.RdaWinService;
import com.fenteno.rda.data.services.aspia.AspiaHostProcess;
import com.fenteno.rda.data.services.rms.RmsHostProcess;
import com.fenteno.rda.data.services.rms.RmsViewerProcess;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The only way in is builder(); the private constructor keeps this holder class from being
 * instantiated.
 */
@DaggerGenerated
public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  /**
   * Returns a new Builder each time, so separate builds give separate components, each with its
   * own cached services.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters may be called in any order and repeated; the last value given for each module is the
   * one build() uses.
   */
  public static final class Builder {
    /**
     * Required; build() refuses to continue while this is still null.
     */
    private ContextModule contextModule;

    private PlatformModule platformModule;

    /**
     * Optional like platformModule; a default instance replaces it when unset.
     */
    private ServicesModule servicesModule;

    private Builder() {
    }

    /**
     * Rejects null at call time with NullPointerException, so a missing module is reported here
     * rather than in build().
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Optional: if never called, build() creates a default PlatformModule.
     */
    public Builder platformModule(PlatformModule platformModule) {
      this.platformModule = Preconditions.checkNotNull(platformModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    /**
     * Example: builder().contextModule(m).build() gives a component using m plus default
     * PlatformModule and ServicesModule. If contextModule is never set, checkBuilderRequirement
     * throws IllegalStateException before any default is created. A second build() on the same
     * Builder reuses the module objects stored by the first, but gets fresh providers and so fresh
     * services.
     */
    public CoreComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (platformModule == null) {
        this.platformModule = new PlatformModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      // The modules are handed over by reference, so the component and the Builder point at the
      // same module objects.
      return new CoreComponentImpl(contextModule, platformModule, servicesModule);
    }
  }

  /**
   * Holds one provider field per service. Every field is assigned exactly once, in the
   * constructor, through initialize and then initialize2.
   */
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    /**
     * Shared root: most factories below receive this provider, so one ApplicationContext instance
     * reaches every service built from it.
     */
    Provider<ApplicationContext> provideContextProvider;

    Provider<DatabaseService> provideDatabaseServiceProvider;

    Provider<ApiService> provideApiServiceProvider;

    Provider<ConnectApiService> provideConnectApiProvider;

    Provider<XmppService> provideXmppServiceProvider;

    Provider<UpdateService> provideUpdateServiceProvider;

    Provider<UpdaterNamedPipeService> provideUpdaterNamedPipeServiceProvider;

    Provider<RmsHostProcess> provideRmsHostProcessProvider;

    Provider<RmsViewerProcess> provideRdaViewerProcessProvider;

    Provider<AspiaHostProcess> provideAspiaHostProcessProvider;

    Provider<IRdaBatService> provideRdaBatServiceProvider;

    Provider<RdaWinService> provideRdaWinServiceProvider;

    Provider<RdaService> provideRdaServiceProvider;

    Provider<ISignalingService> provideSignalingServiceProvider;

    Provider<MediaService> provideMediaServiceProvider;

    Provider<ICallObjectFactory> provideCallObjectFabricServiceProvider;

    Provider<ICallService> provideCallServiceProvider;

    Provider<IdleSystemService> provideIdleSystemServiceProvider;

    Provider<RegistryService> provideRegistryServiceProvider;

    Provider<CopyScriptsService> provideCopyScriptsServiceProvider;

    Provider<IAutorunService> provideAutorunServiceProvider;

    Provider<IURISchemeService> provideURISchemeServiceProvider;

    Provider<IApplicationEventService> provideApplicationEventServiceProvider;

    Provider<ITypingService> provideTypingServiceProvider;

    Provider<IStatisticService> provideStatisticServiceProvider;

    Provider<IUploadTicketFileService> provideUploadTicketFileServiceProvider;

    Provider<ILinkService> provideLinkServiceProvider;

    Provider<IQrCodeService> provideQrCodeServiceProvider;

    Provider<IImage> provideImageProvider;

    /**
     * Kept because getMessageFabric and getTicketHistoryModelFabric call module methods directly
     * instead of going through a cached provider.
     */
    private final ServicesModule servicesModule;

    CoreComponentImpl(ContextModule contextModuleParam, PlatformModule platformModuleParam,
        ServicesModule servicesModuleParam) {
      this.servicesModule = servicesModuleParam;
      // initialize must run before initialize2. The second method passes provideContextProvider
      // and provideConnectApiProvider, which are set only in the first; swapping the calls would
      // hand those factories null.
      initialize(contextModuleParam, platformModuleParam, servicesModuleParam);
      initialize2(contextModuleParam, platformModuleParam, servicesModuleParam);
    }

    /**
     * Line order here matters. Each create call receives the current value of the provider fields
     * it depends on. For example, moving the provideConnectApiProvider line above
     * provideApiServiceProvider would pass null in place of the API service provider.
     */
    private void initialize(final ContextModule contextModuleParam,
        final PlatformModule platformModuleParam, final ServicesModule servicesModuleParam) {
      // DoubleCheck.provider memoises: the first get() runs the factory under a lock, and later
      // calls return the stored instance. Concurrent first calls therefore still yield one
      // ApplicationContext.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
      this.provideDatabaseServiceProvider = DoubleCheck.provider(ServicesModule_ProvideDatabaseServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideApiServiceProvider = DoubleCheck.provider(ServicesModule_ProvideApiServiceFactory.create(servicesModuleParam, provideContextProvider));
      // Depends on both the context and the API service provider. Obtaining the connect API
      // therefore also creates ApiService if it does not exist yet, and getApiService afterwards
      // returns that same object.
      this.provideConnectApiProvider = DoubleCheck.provider(ServicesModule_ProvideConnectApiFactory.create(servicesModuleParam, provideContextProvider, provideApiServiceProvider));
      this.provideXmppServiceProvider = DoubleCheck.provider(ServicesModule_ProvideXmppServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideUpdateServiceProvider = DoubleCheck.provider(ServicesModule_ProvideUpdateServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideUpdaterNamedPipeServiceProvider = DoubleCheck.provider(ServicesModule_ProvideUpdaterNamedPipeServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideRmsHostProcessProvider = DoubleCheck.provider(ServicesModule_ProvideRmsHostProcessFactory.create(servicesModuleParam, provideContextProvider));
      this.provideRdaViewerProcessProvider = DoubleCheck.provider(ServicesModule_ProvideRdaViewerProcessFactory.create(servicesModuleParam, provideContextProvider));
      this.provideAspiaHostProcessProvider = DoubleCheck.provider(ServicesModule_ProvideAspiaHostProcessFactory.create(servicesModuleParam, provideContextProvider));
      this.provideRdaBatServiceProvider = DoubleCheck.provider(ServicesModule_ProvideRdaBatServiceFactory.create(servicesModuleParam, provideContextProvider));
      // Receives the bat service provider before the context, matching the factory's parameter
      // order. RdaWinService therefore shares the instance that getRdaBatService returns.
      this.provideRdaWinServiceProvider = DoubleCheck.provider(ServicesModule_ProvideRdaWinServiceFactory.create(servicesModuleParam, provideRdaBatServiceProvider, provideContextProvider));
      // Widest dependency set. On a fresh component, getRdaService() first creates the context,
      // the viewer process, both host processes, the bat service (needed by RdaWinService),
      // RdaWinService and the named-pipe updater service, then RdaService itself. Later getters
      // for any of these return the instances made here.
      this.provideRdaServiceProvider = DoubleCheck.provider(ServicesModule_ProvideRdaServiceFactory.create(servicesModuleParam, provideContextProvider, provideRdaViewerProcessProvider, provideRmsHostProcessProvider, provideRdaWinServiceProvider, provideAspiaHostProcessProvider, provideUpdaterNamedPipeServiceProvider));
      // These three take no provider arguments, so they do not depend on ApplicationContext and
      // are built from the module alone.
      this.provideSignalingServiceProvider = DoubleCheck.provider(ServicesModule_ProvideSignalingServiceFactory.create(servicesModuleParam));
      this.provideMediaServiceProvider = DoubleCheck.provider(ServicesModule_ProvideMediaServiceFactory.create(servicesModuleParam));
      this.provideCallObjectFabricServiceProvider = DoubleCheck.provider(ServicesModule_ProvideCallObjectFabricServiceFactory.create(servicesModuleParam));
      // Wired from the media and call-object providers set on the two lines above. Requesting the
      // call service first therefore also creates both of them.
      this.provideCallServiceProvider = DoubleCheck.provider(ServicesModule_ProvideCallServiceFactory.create(servicesModuleParam, provideMediaServiceProvider, provideCallObjectFabricServiceProvider));
      // The only factory drawn from PlatformModule. When the builder was not given one, it uses
      // the default instance created in build().
      this.provideIdleSystemServiceProvider = DoubleCheck.provider(PlatformModule_ProvideIdleSystemServiceFactory.create(platformModuleParam, provideContextProvider));
      this.provideRegistryServiceProvider = DoubleCheck.provider(ServicesModule_ProvideRegistryServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideCopyScriptsServiceProvider = DoubleCheck.provider(ServicesModule_ProvideCopyScriptsServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideAutorunServiceProvider = DoubleCheck.provider(ServicesModule_ProvideAutorunServiceFactory.create(servicesModuleParam, provideContextProvider));
      this.provideURISchemeServiceProvider = DoubleCheck.provider(ServicesModule_ProvideURISchemeServiceFactory.create(servicesModuleParam, provideContextProvider));
      // The application event and typing services also take no provider arguments.
      this.provideApplicationEventServiceProvider = DoubleCheck.provider(ServicesModule_ProvideApplicationEventServiceFactory.create(servicesModuleParam));
      this.provideTypingServiceProvider = DoubleCheck.provider(ServicesModule_ProvideTypingServiceFactory.create(servicesModuleParam));
      // Receives the database and connect API providers. Its first creation therefore also creates
      // ApiService through the connect API chain, in addition to the context.
      this.provideStatisticServiceProvider = DoubleCheck.provider(ServicesModule_ProvideStatisticServiceFactory.create(servicesModuleParam, provideDatabaseServiceProvider, provideConnectApiProvider));
    }

    /**
     * Continues the wiring started in initialize, relying on provideContextProvider and
     * provideConnectApiProvider already being assigned there.
     */
    private void initialize2(final ContextModule contextModuleParam,
        final PlatformModule platformModuleParam, final ServicesModule servicesModuleParam) {
      this.provideUploadTicketFileServiceProvider = DoubleCheck.provider(ServicesModule_ProvideUploadTicketFileServiceFactory.create(servicesModuleParam));
      this.provideLinkServiceProvider = DoubleCheck.provider(ServicesModule_ProvideLinkServiceFactory.create(servicesModuleParam, provideContextProvider));
      // Shares the connect API instance with StatisticService, since both receive the same
      // memoised provider.
      this.provideQrCodeServiceProvider = DoubleCheck.provider(ServicesModule_ProvideQrCodeServiceFactory.create(servicesModuleParam, provideConnectApiProvider));
      this.provideImageProvider = DoubleCheck.provider(ServicesModule_ProvideImageFactory.create(servicesModuleParam));
    }

    /**
     * Each getter from here on returns provider.get(), so repeated calls on one component give the
     * same object. The two fabric getters are the exception.
     */
    @Override
    public ApplicationContext getContext() {
      return provideContextProvider.get();
    }

    @Override
    public DatabaseService getDbService() {
      return provideDatabaseServiceProvider.get();
    }

    @Override
    public ApiService getApiService() {
      return provideApiServiceProvider.get();
    }

    @Override
    public ConnectApiService getConnectApiService() {
      return provideConnectApiProvider.get();
    }

    @Override
    public XmppService getXmppService() {
      return provideXmppServiceProvider.get();
    }

    @Override
    public UpdateService getUpdateService() {
      return provideUpdateServiceProvider.get();
    }

    @Override
    public UpdaterNamedPipeService getUpdaterNamedPipeService() {
      return provideUpdaterNamedPipeServiceProvider.get();
    }

    /**
     * The method name and the returned type differ: this getter returns the RmsHostProcess from
     * provideRmsHostProcessProvider.
     */
    @Override
    public RmsHostProcess getRdaHostService() {
      return provideRmsHostProcessProvider.get();
    }

    @Override
    public RmsViewerProcess getRdaViewerService() {
      return provideRdaViewerProcessProvider.get();
    }

    @Override
    public AspiaHostProcess getRdaAspiaHostService() {
      return provideAspiaHostProcessProvider.get();
    }

    @Override
    public RdaService getRdaService() {
      return provideRdaServiceProvider.get();
    }

    @Override
    public RdaWinService getRdaWinService() {
      return provideRdaWinServiceProvider.get();
    }

    @Override
    public ISignalingService getSignalingService() {
      return provideSignalingServiceProvider.get();
    }

    @Override
    public MediaService getMediaService() {
      return provideMediaServiceProvider.get();
    }

    @Override
    public ICallService getCallService() {
      return provideCallServiceProvider.get();
    }

    @Override
    public IdleSystemService getIdleSystemWorker() {
      return provideIdleSystemServiceProvider.get();
    }

    /**
     * Typed as the concrete RegistryService; getRegistryService at the end exposes the same cached
     * object through IRegistryService.
     */
    @Override
    public RegistryService getRegistryService_2() {
      return provideRegistryServiceProvider.get();
    }

    @Override
    public CopyScriptsService getCopyScriptsService() {
      return provideCopyScriptsServiceProvider.get();
    }

    @Override
    public IAutorunService getAutorunService() {
      return provideAutorunServiceProvider.get();
    }

    @Override
    public IURISchemeService getUriSchemeService() {
      return provideURISchemeServiceProvider.get();
    }

    @Override
    public IApplicationEventService getApplicationEventService() {
      return provideApplicationEventServiceProvider.get();
    }

    /**
     * Returns the same instance handed to RdaWinService, whichever of the two is requested first.
     */
    @Override
    public IRdaBatService getRdaBatService() {
      return provideRdaBatServiceProvider.get();
    }

    /**
     * Not memoised: the module's fabric method is invoked on every call. Whether callers share one
     * fabric depends on ServicesModule, not on this component.
     */
    @Override
    public IChatMessageModelFabric getMessageFabric() {
      return ServicesModule_ChatMessageModelFabricFactory.chatMessageModelFabric(servicesModule);
    }

    @Override
    public ITicketHistoryModelFabric getTicketHistoryModelFabric() {
      // Same pattern as getMessageFabric: the module method runs on every call, with no provider
      // or caching in between.
      return ServicesModule_TicketHistoryModelFabricFactory.ticketHistoryModelFabric(servicesModule);
    }

    @Override
    public ITypingService getTypingService() {
      return provideTypingServiceProvider.get();
    }

    @Override
    public IStatisticService getStatisticService() {
      return provideStatisticServiceProvider.get();
    }

    @Override
    public IUploadTicketFileService getUploadFileTicketFileService() {
      return provideUploadTicketFileServiceProvider.get();
    }

    @Override
    public ILinkService getLinkService() {
      return provideLinkServiceProvider.get();
    }

    @Override
    public IQrCodeService getQrCodeService() {
      return provideQrCodeServiceProvider.get();
    }

    @Override
    public IImage getImage() {
      return provideImageProvider.get();
    }

    /**
     * Delegates to getRegistryService_2, so both registry getters go through the single provider
     * and cannot produce two registry services.
     */
    @Override
    public IRegistryService getRegistryService() {
      return getRegistryService_2();
    }
  }
}
