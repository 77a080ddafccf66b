package com.fenteno.desktop.di.components;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.link.ILinkService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.data.services.statistic.IStatisticService;
import com.fenteno.desktop.data.services.statistic.StatisticService;
import com.fenteno.desktop.data.services.statistic.StatisticService_MembersInjector;
import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.BaseChatSearchDelegator_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment;
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment_MembersInjector;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.media.MediaService;
import com.fenteno.media.data.services.sip.ISignalingService;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.services.RdaService;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

// Member-injection helpers of the logic component's implementation
// and the provider classes that fetch its dependencies from the core component.
@DaggerGenerated
public final class DaggerLogicComponent {
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * The core component supplies every dependency wrapped by the Get*Provider classes below. It
     * is held for the life of this implementation.
     */
    private final CoreComponent coreComponent;

    /**
     * These provider fields are neither final nor private, so they can be assigned after the
     * component object exists. Each one must be set before any inject method runs. A field still
     * null here fails with NullPointerException at its get() call, not when the component is
     * built.
     */
    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

    Provider<IChatSearchInteractor> provideChatSearchInteractorProvider;

    Provider<IQrCodeInteractor> provideQrCodeInteractorProvider;

    /**
     * Members are written into the given instance in place. The return value only allows chaining,
     * so callers may ignore it; this holds for every inject method here.
     */
    @CanIgnoreReturnValue
    private ListClientsContextMenuBuilder injectListClientsContextMenuBuilder(
        ListClientsContextMenuBuilder instance) {
      // Each member gets its own get() call at injection time. Whether two fields, or two injected
      // objects, share one interactor depends on how that provider was bound, not on this method.
      // For an unscoped binding every call may return a new object.
      ListClientsContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The contacts menu builder takes call, RDA, contacts and xmpp interactors. The clients menu
     * builder instead takes tickets and support line interactors in place of contacts.
     */
    @CanIgnoreReturnValue
    private ListContactsContextMenuBuilder injectListContactsContextMenuBuilder(
        ListContactsContextMenuBuilder instance) {
      ListContactsContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The chat search list fragment needs the app events interactor and the xmpp interactor. Both
     * are fetched fresh from their providers on each injection.
     */
    @CanIgnoreReturnValue
    private ListChatSearchFragment injectListChatSearchFragment(ListChatSearchFragment instance) {
      ListChatSearchFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      ListChatSearchFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SupportLineChatSearch injectSupportLineChatSearch(SupportLineChatSearch instance) {
      // In every chat-search injector the base-class member is set first and the subclass's own
      // member second. Dagger fills supertype fields before subtype fields, so by the time a
      // subclass injection step runs, the chat search interactor is already present. Keep this
      // order when adding members to either level.
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      SupportLineChatSearch_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ClientChatSearch injectClientChatSearch(ClientChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      // The client search takes the support line interactor, the same as the support line search.
      // The P2P and conference searches take the contacts interactor instead.
      ClientChatSearch_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private P2PChatSearch injectP2PChatSearch(P2PChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      P2PChatSearch_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ConferenceChatSearch injectConferenceChatSearch(ConferenceChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      ConferenceChatSearch_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    /**
     * Member injection here gives StatisticService only the xmpp interactor.
     * GetStatisticServiceProvider separately hands out IStatisticService from the core component,
     * and nothing in this method ties the two together.
     */
    @CanIgnoreReturnValue
    private StatisticService injectStatisticService(StatisticService instance) {
      StatisticService_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DevicesSettingsFragment injectDevicesSettingsFragment(
        DevicesSettingsFragment instance) {
      // This fragment takes seven members, fetched one after another in the written order. If a
      // provider throws partway through, the members set before it stay assigned and the rest stay
      // unset. A half-injected fragment is then left with the caller.
      DevicesSettingsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DevicesSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectQrCodeInteractor(instance, provideQrCodeInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectPreferencesInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The browser fragment takes only the preference interactor, the same provider the devices
     * settings fragment uses.
     */
    @CanIgnoreReturnValue
    private InterceptingBrowserFragment injectInterceptingBrowserFragment(
        InterceptingBrowserFragment instance) {
      InterceptingBrowserFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The pin carousel depends only on the file interactor. Adding a member to it means adding a
     * matching provider field above and setting that field before injection.
     */
    @CanIgnoreReturnValue
    private PinCarousel injectPinCarousel(PinCarousel instance) {
      PinCarousel_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    // Each provider below delegates to the core component and rejects a null result.
    private static final class GetContextProvider implements Provider<ApplicationContext> {
      /**
       * The core component is captured once at construction. get() asks it again on every call and
       * caches nothing, so any reuse of one instance comes from the core component, not from this
       * wrapper.
       */
      private final CoreComponent coreComponent;

      GetContextProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ApplicationContext get() {
        // checkNotNullFromComponent throws NullPointerException when the core component method
        // returns null. A missing dependency therefore fails at lookup instead of passing a null
        // into an injected field. The same check guards every provider below.
        return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
      }
    }

    private static final class GetDbServiceProvider implements Provider<DatabaseService> {
      private final CoreComponent coreComponent;

      GetDbServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public DatabaseService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getDbService());
      }
    }

    private static final class GetConnectApiServiceProvider implements Provider<ConnectApiService> {
      private final CoreComponent coreComponent;

      GetConnectApiServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ConnectApiService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService());
      }
    }

    private static final class GetAutorunServiceProvider implements Provider<IAutorunService> {
      private final CoreComponent coreComponent;

      GetAutorunServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IAutorunService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getAutorunService());
      }
    }

    private static final class GetRegistryServiceProvider implements Provider<RegistryService> {
      private final CoreComponent coreComponent;

      GetRegistryServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public RegistryService get() {
        // This accessor is getRegistryService_2, the only one here whose name does not mirror its
        // provider class. A rename on either side must be made on both.
        return Preconditions.checkNotNullFromComponent(coreComponent.getRegistryService_2());
      }
    }

    private static final class GetXmppServiceProvider implements Provider<XmppService> {
      private final CoreComponent coreComponent;

      GetXmppServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public XmppService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getXmppService());
      }
    }

    private static final class GetMediaServiceProvider implements Provider<MediaService> {
      private final CoreComponent coreComponent;

      GetMediaServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public MediaService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getMediaService());
      }
    }

    private static final class GetSignalingServiceProvider implements Provider<ISignalingService> {
      private final CoreComponent coreComponent;

      GetSignalingServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ISignalingService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getSignalingService());
      }
    }

    private static final class GetCallServiceProvider implements Provider<ICallService> {
      private final CoreComponent coreComponent;

      GetCallServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ICallService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getCallService());
      }
    }

    private static final class GetIdleSystemWorkerProvider implements Provider<IdleSystemService> {
      private final CoreComponent coreComponent;

      GetIdleSystemWorkerProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IdleSystemService get() {
        // The provider and accessor names say idle system worker, but the type handed out is
        // IdleSystemService. Match on the type when binding it.
        return Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker());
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

    /**
     * Provider, accessor and returned interface are spelled differently:
     * GetUploadFileTicketFileServiceProvider, getUploadFileTicketFileService and
     * IUploadTicketFileService. Search by the interface when tracing this binding.
     */
    private static final class GetUploadFileTicketFileServiceProvider implements Provider<IUploadTicketFileService> {
      private final CoreComponent coreComponent;

      GetUploadFileTicketFileServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IUploadTicketFileService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getUploadFileTicketFileService());
      }
    }

    /**
     * The type name ITicketHistoryModelFabric is used exactly as declared. The provider and
     * accessor names follow that spelling, so changing one means changing all three together.
     */
    private static final class GetTicketHistoryModelFabricProvider implements Provider<ITicketHistoryModelFabric> {
      private final CoreComponent coreComponent;

      GetTicketHistoryModelFabricProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ITicketHistoryModelFabric get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getTicketHistoryModelFabric());
      }
    }

    private static final class GetStatisticServiceProvider implements Provider<IStatisticService> {
      private final CoreComponent coreComponent;

      GetStatisticServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IStatisticService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getStatisticService());
      }
    }

    private static final class GetUpdateServiceProvider implements Provider<UpdateService> {
      private final CoreComponent coreComponent;

      GetUpdateServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public UpdateService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getUpdateService());
      }
    }

    private static final class GetUpdaterNamedPipeServiceProvider implements Provider<UpdaterNamedPipeService> {
      private final CoreComponent coreComponent;

      GetUpdaterNamedPipeServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public UpdaterNamedPipeService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getUpdaterNamedPipeService());
      }
    }

    private static final class GetLinkServiceProvider implements Provider<ILinkService> {
      private final CoreComponent coreComponent;

      GetLinkServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ILinkService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getLinkService());
      }
    }

    private static final class GetApplicationEventServiceProvider implements Provider<IApplicationEventService> {
      private final CoreComponent coreComponent;

      GetApplicationEventServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IApplicationEventService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getApplicationEventService());
      }
    }

    private static final class GetTypingServiceProvider implements Provider<ITypingService> {
      private final CoreComponent coreComponent;

      GetTypingServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ITypingService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getTypingService());
      }
    }

    private static final class GetQrCodeServiceProvider implements Provider<IQrCodeService> {
      private final CoreComponent coreComponent;

      GetQrCodeServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IQrCodeService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getQrCodeService());
      }
    }
  }
}
