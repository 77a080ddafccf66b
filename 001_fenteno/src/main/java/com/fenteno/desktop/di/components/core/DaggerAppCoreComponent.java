/*
 * Wires the application's core services into one dependency graph using Dagger's runtime helpers.
 * The Builder gathers two optional modules and five required upstream components, and build()
 * hands them to AppCoreComponentImpl, whose constructor creates every provider up front without
 * building any service. Adapters pull shared objects such as the context, logging, API, date-time
 * utilities and database service from the upstream components, and factories combine them into
 * services. Every getter reads a DoubleCheck-wrapped provider, so a service is constructed on its
 * first request and the same instance is returned afterwards for the life of that component
 * instance.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.IAutorunService;
import com.fenteno.desktop.core.data.services.IURISchemeService;
import com.fenteno.desktop.core.data.services.api.ApiService;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.link.ILinkService;
import com.fenteno.desktop.core.data.services.link.LinkService;
import com.fenteno.desktop.core.data.services.link.LinkService_Factory;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.core.data.services.network.NetworkService;
import com.fenteno.desktop.core.data.services.network.NetworkService_Factory;
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.core.data.services.qrcode.QrCodeService;
import com.fenteno.desktop.core.data.services.qrcode.QrCodeService_Factory;
import com.fenteno.desktop.core.data.services.registry.IRegistryService;
import com.fenteno.desktop.core.data.services.registry.RegistryService;
import com.fenteno.desktop.core.data.services.registry.RegistryService_Factory;
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService;
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService_Factory;
import com.fenteno.desktop.core.data.services.scripts.ICopyScriptsService;
import com.fenteno.desktop.core.data.services.statistic.IStatisticService;
import com.fenteno.desktop.core.data.services.statistic.StatisticService;
import com.fenteno.desktop.core.data.services.statistic.StatisticService_Factory;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.data.services.xmpp.XmppService;
import com.fenteno.desktop.core.data.services.xmpp.XmppService_Factory;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.modules.service.ServiceProviderModule;
import com.fenteno.desktop.di.modules.service.ServiceProviderModule_ProvideAutorunServiceFactory;
import com.fenteno.desktop.di.modules.service.ServiceProviderModule_ProvideConnectApiServiceFactory;
import com.fenteno.desktop.di.modules.service.ServiceProviderModule_ProvideURISchemeServiceFactory;
import com.fenteno.desktop.di.modules.utils.SoundProviderModule;
import com.fenteno.desktop.di.modules.utils.SoundProviderModule_BindSoundUtilsFactory;
import com.fenteno.desktop.logger.ILogNetworkService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.media.core.services.media.MediaService;
import com.fenteno.media.core.services.media.MediaService_Factory;
import com.fenteno.media.core.services.sip.ISignalingService;
import com.fenteno.media.core.services.sip.SignalingService;
import com.fenteno.media.core.services.sip.SignalingService_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Only a static entry point: the private constructor blocks instantiation, so all construction
 * goes through builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerAppCoreComponent {
  private DaggerAppCoreComponent() {
  }

  // Returns a new, independent Builder on each call; nothing is shared between builders except the
  // components passed into them.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the inputs for one component. Each setter stores its argument and returns this for
  // chaining, and setting the same input twice keeps the last value.
  public static final class Builder {
    private SoundProviderModule soundProviderModule;

    private ServiceProviderModule serviceProviderModule;

    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    private DatabaseCoreComponent databaseCoreComponent;

    private ContextComponent contextComponent;

    private ApiCoreComponent apiCoreComponent;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException right here when given null, as in
     * every setter below, so a null input surfaces at the setter call instead of later in build().
     */
    public Builder soundProviderModule(SoundProviderModule soundProviderModule) {
      this.soundProviderModule = Preconditions.checkNotNull(soundProviderModule);
      return this;
    }

    public Builder serviceProviderModule(ServiceProviderModule serviceProviderModule) {
      this.serviceProviderModule = Preconditions.checkNotNull(serviceProviderModule);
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

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    /**
     * The two modules fall back to fresh default instances, while the five components must have
     * been set. checkBuilderRequirement throws IllegalStateException naming the first missing
     * class in the order checked: with utilsComponent set but networkCoreComponent unset, it fails
     * on NetworkCoreComponent. Every call creates a new AppCoreComponentImpl with its own caches,
     * so two components built from one builder share the upstream components but not the services
     * created here.
     */
    public AppCoreComponent build() {
      if (soundProviderModule == null) {
        this.soundProviderModule = new SoundProviderModule();
      }
      if (serviceProviderModule == null) {
        this.serviceProviderModule = new ServiceProviderModule();
      }
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      return new AppCoreComponentImpl(soundProviderModule, serviceProviderModule, utilsComponent, networkCoreComponent, databaseCoreComponent, contextComponent, apiCoreComponent);
    }
  }

  // Holds the provider graph. The provider fields are assigned once in the constructor and only
  // read afterwards by the getters, and the upstream components are kept only inside the adapter
  // providers.
  private static final class AppCoreComponentImpl implements AppCoreComponent {
    private final AppCoreComponentImpl appCoreComponentImpl = this;

    /**
     * Providers named get... plus databaseServiceProvider are adapters that ask an upstream
     * component on every get(). They cache nothing here, so any single-instance behaviour for them
     * comes from the upstream component.
     */
    Provider<ApiService> getApiServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ILogNetworkService> getLogNetworkServiceProvider;

    /**
     * Plain factory providers such as this one are never read directly by the getters or passed to
     * other factories. Only the matching bind... wrapper, which caches, is used for that.
     */
    Provider<XmppService> xmppServiceProvider;

    Provider<IXmppService> bindXmppServiceProvider;

    Provider<ConnectApiService> provideConnectApiServiceProvider;

    Provider<SignalingService> signalingServiceProvider;

    Provider<ISignalingService> bindSignalingServiceProvider;

    Provider<MediaService> mediaServiceProvider;

    Provider<IMediaService> bindMediaServiceProvider;

    Provider<RegistryService> registryServiceProvider;

    Provider<IRegistryService> bindRegistryServiceProvider;

    Provider<CopyScriptsService> copyScriptsServiceProvider;

    Provider<ICopyScriptsService> bindCopyScriptsServiceProvider;

    Provider<IAutorunService> provideAutorunServiceProvider;

    Provider<IURISchemeService> provideURISchemeServiceProvider;

    Provider<DatabaseService> databaseServiceProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<StatisticService> statisticServiceProvider;

    Provider<IStatisticService> bindStatisticServiceProvider;

    Provider<LinkService> linkServiceProvider;

    Provider<ILinkService> bindLinkServiceProvider;

    Provider<QrCodeService> qrCodeServiceProvider;

    Provider<IQrCodeService> bindQrCodeServiceProvider;

    Provider<NetworkService> networkServiceProvider;

    Provider<INetworkService> bindNetworkServiceProvider;

    Provider<ISoundUtils> bindSoundUtilsProvider;

    /**
     * Runs initialize before initialize2 because the second reads provider fields that the first
     * assigns; swapping them would hand null providers to the network service and sound utils
     * factories.
     */
    AppCoreComponentImpl(SoundProviderModule soundProviderModuleParam,
        ServiceProviderModule serviceProviderModuleParam, UtilsComponent utilsComponentParam,
        NetworkCoreComponent networkCoreComponentParam,
        DatabaseCoreComponent databaseCoreComponentParam, ContextComponent contextComponentParam,
        ApiCoreComponent apiCoreComponentParam) {

      initialize(soundProviderModuleParam, serviceProviderModuleParam, utilsComponentParam, networkCoreComponentParam, databaseCoreComponentParam, contextComponentParam, apiCoreComponentParam);
      initialize2(soundProviderModuleParam, serviceProviderModuleParam, utilsComponentParam, networkCoreComponentParam, databaseCoreComponentParam, contextComponentParam, apiCoreComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SoundProviderModule soundProviderModuleParam,
        final ServiceProviderModule serviceProviderModuleParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ContextComponent contextComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Adapters are assigned first because the factory calls below receive these field values at
      // the moment they run. A field that is still unassigned at that point would be passed as
      // null.
      this.getApiServiceProvider = new GetApiServiceProvider(apiCoreComponentParam);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.getLogNetworkServiceProvider = new GetLogNetworkServiceProvider(networkCoreComponentParam);
      // The XMPP service is built from the application context, the log service and the network
      // log service, all fetched through the adapters above.
      this.xmppServiceProvider = (Provider) XmppService_Factory.create(getContextProvider, getLogServiceProvider, getLogNetworkServiceProvider);
      // DoubleCheck.provider makes the first get() create the instance and every later get()
      // return that same one. The raw cast lets the Provider<XmppService> be stored as a
      // Provider<IXmppService>.
      this.bindXmppServiceProvider = DoubleCheck.provider((Provider) xmppServiceProvider);
      // Uses the module's provider method with the API service, the cached XMPP service, context
      // and log service, so bindXmppServiceProvider must be assigned on the line above. The cached
      // result is shared by the statistic, QR code and network services created later.
      this.provideConnectApiServiceProvider = DoubleCheck.provider(ServiceProviderModule_ProvideConnectApiServiceFactory.create(serviceProviderModuleParam, getApiServiceProvider, bindXmppServiceProvider, getContextProvider, getLogServiceProvider));
      // Signaling and media services depend only on the log service. Registry, copy-scripts, link,
      // autorun and URI scheme services below depend only on context and log.
      this.signalingServiceProvider = (Provider) SignalingService_Factory.create(getLogServiceProvider);
      this.bindSignalingServiceProvider = DoubleCheck.provider((Provider) signalingServiceProvider);
      this.mediaServiceProvider = (Provider) MediaService_Factory.create(getLogServiceProvider);
      this.bindMediaServiceProvider = DoubleCheck.provider((Provider) mediaServiceProvider);
      this.registryServiceProvider = (Provider) RegistryService_Factory.create(getContextProvider, getLogServiceProvider);
      this.bindRegistryServiceProvider = DoubleCheck.provider((Provider) registryServiceProvider);
      this.copyScriptsServiceProvider = (Provider) CopyScriptsService_Factory.create(getContextProvider, getLogServiceProvider);
      this.bindCopyScriptsServiceProvider = DoubleCheck.provider((Provider) copyScriptsServiceProvider);
      // Autorun and URI scheme services come from ServiceProviderModule methods rather than
      // constructor factories, and are cached the same way.
      this.provideAutorunServiceProvider = DoubleCheck.provider(ServiceProviderModule_ProvideAutorunServiceFactory.create(serviceProviderModuleParam, getContextProvider, getLogServiceProvider));
      this.provideURISchemeServiceProvider = DoubleCheck.provider(ServiceProviderModule_ProvideURISchemeServiceFactory.create(serviceProviderModuleParam, getContextProvider, getLogServiceProvider));
      // The database adapter is not wrapped here: each get() calls
      // databaseCoreComponent.databaseService(), so whether it is one shared instance is up to
      // that component.
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      // On a first getStatisticService() call, the DoubleCheck wrapper finds no instance and asks
      // this factory, which holds providers for the database service, the cached connect API
      // service, date-time utilities and logging. A second call returns the stored
      // StatisticService without invoking the factory again.
      this.statisticServiceProvider = (Provider) StatisticService_Factory.create(databaseServiceProvider, provideConnectApiServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider);
      this.bindStatisticServiceProvider = DoubleCheck.provider((Provider) statisticServiceProvider);
      this.linkServiceProvider = (Provider) LinkService_Factory.create(getContextProvider, getLogServiceProvider);
      this.bindLinkServiceProvider = DoubleCheck.provider((Provider) linkServiceProvider);
      // QR code service depends only on the shared connect API service.
      this.qrCodeServiceProvider = (Provider) QrCodeService_Factory.create(provideConnectApiServiceProvider);
      this.bindQrCodeServiceProvider = DoubleCheck.provider((Provider) qrCodeServiceProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SoundProviderModule soundProviderModuleParam,
        final ServiceProviderModule serviceProviderModuleParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ContextComponent contextComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Reads getContextProvider, provideConnectApiServiceProvider, getLogServiceProvider and
      // databaseServiceProvider, all assigned in initialize, which therefore must already have
      // run.
      this.networkServiceProvider = (Provider) NetworkService_Factory.create(getContextProvider, provideConnectApiServiceProvider, getLogServiceProvider);
      this.bindNetworkServiceProvider = DoubleCheck.provider((Provider) networkServiceProvider);
      // Sound utilities come from the sound module with the log service and the database adapter.
      // The module is the builder's default instance when none was set.
      this.bindSoundUtilsProvider = DoubleCheck.provider(SoundProviderModule_BindSoundUtilsFactory.create(soundProviderModuleParam, getLogServiceProvider, databaseServiceProvider));
    }

    /**
     * All thirteen getters follow this pattern: each returns from a caching provider, so the first
     * call builds the service and later calls return the same object.
     */
    @Override
    public ConnectApiService getConnectApiService() {
      return provideConnectApiServiceProvider.get();
    }

    @Override
    public IXmppService getXmppService() {
      return bindXmppServiceProvider.get();
    }

    @Override
    public ISignalingService getSignalingService() {
      return bindSignalingServiceProvider.get();
    }

    @Override
    public IMediaService getMediaService() {
      return bindMediaServiceProvider.get();
    }

    @Override
    public IRegistryService getRegistryService() {
      return bindRegistryServiceProvider.get();
    }

    @Override
    public ICopyScriptsService getCopyScriptsService() {
      return bindCopyScriptsServiceProvider.get();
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
    public IStatisticService getStatisticService() {
      return bindStatisticServiceProvider.get();
    }

    @Override
    public ILinkService getLinkService() {
      return bindLinkServiceProvider.get();
    }

    @Override
    public IQrCodeService getQrCodeService() {
      return bindQrCodeServiceProvider.get();
    }

    @Override
    public INetworkService getNetworkService() {
      return bindNetworkServiceProvider.get();
    }

    @Override
    public ISoundUtils getSoundUtils() {
      return bindSoundUtilsProvider.get();
    }

    /**
     * Each adapter keeps one upstream component and forwards every get() to it.
     * checkNotNullFromComponent throws NullPointerException if the upstream method returns null,
     * so a null dependency fails when it is first requested instead of being injected.
     */
    private static final class GetApiServiceProvider implements Provider<ApiService> {
      private final ApiCoreComponent apiCoreComponent;

      GetApiServiceProvider(ApiCoreComponent apiCoreComponent) {
        this.apiCoreComponent = apiCoreComponent;
      }

      @Override
      public ApiService get() {
        return Preconditions.checkNotNullFromComponent(apiCoreComponent.getApiService());
      }
    }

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

    private static final class GetLogNetworkServiceProvider implements Provider<ILogNetworkService> {
      private final NetworkCoreComponent networkCoreComponent;

      GetLogNetworkServiceProvider(NetworkCoreComponent networkCoreComponent) {
        this.networkCoreComponent = networkCoreComponent;
      }

      @Override
      public ILogNetworkService get() {
        return Preconditions.checkNotNullFromComponent(networkCoreComponent.getLogNetworkService());
      }
    }

    /**
     * Calls databaseService(), the accessor that DatabaseCoreComponentImpl implements by returning
     * its cached DatabaseService.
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
  }
}
