package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.style.ICssPropertyLoader;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {
  /**
   * Implements MainWindowComponent by forwarding each binding to a parent component. None of the
   * providers below creates an object. Each one calls a getter on one parent, so moving a binding
   * to another parent means changing the matching provider here.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * The parent components are final references, so the set of parents a given instance reads
     * from is fixed once it exists.
     */
    private final UtilsComponent utilsComponent;

    private final LogicComponent logicComponent;

    private final SharedLogicComponent sharedLogicComponent;

    /**
     * AppCoreComponent is used by GetNetworkServiceProvider alone.
     */
    private final AppCoreComponent appCoreComponent;

    private final ChatComponent chatComponent;

    /**
     * Every provider below has the same shape: a static nested class that holds only the parent it
     * reads from. Because it is static, a provider keeps no reference to MainWindowComponentImpl.
     * A provider handed to another object therefore keeps only that one parent reachable.
     */
    @SuppressWarnings("unchecked")
    private static final class GetRdaByCodeInteractorProvider implements Provider<IRdaByCodeInteractor> {
      private final LogicComponent logicComponent;

      /**
       * The parent is stored without a null check. A null parent only shows up when get() is first
       * called, as a NullPointerException thrown from inside get().
       */
      GetRdaByCodeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaByCodeInteractor get() {
        // checkNotNullFromComponent throws NullPointerException when the parent's getter returns
        // null. A missing binding therefore fails here, at injection, rather than later inside the
        // consumer. get() asks the parent again on every call. Whether two calls return the same
        // instance depends on the parent's getter, not on this provider.
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaByCodeInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetLinkInteractorProvider implements Provider<ILinkInteractor> {
      private final LogicComponent logicComponent;

      GetLinkInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ILinkInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getLinkInteractor());
      }
    }

    /**
     * This is the only provider that reads from SharedLogicComponent. The centrifuge controller is
     * the one binding taken from that parent.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCentrifugeControllerProvider implements Provider<ICentrifugeController> {
      private final SharedLogicComponent sharedLogicComponent;

      GetCentrifugeControllerProvider(SharedLogicComponent sharedLogicComponent) {
        this.sharedLogicComponent = sharedLogicComponent;
      }

      @Override
      public ICentrifugeController get() {
        return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getCentrifugeController());
      }
    }

    /**
     * UtilsComponent supplies only the log service and the two date-time utilities (locale and
     * plain). All other logic bindings come from LogicComponent.
     */
    @SuppressWarnings("unchecked")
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
     * This provider reads from AppComponent, which is not one of the parent fields of
     * MainWindowComponentImpl. Whoever builds this provider must pass that component in directly.
     */
    @SuppressWarnings("unchecked")
    private static final class GetRootNavigatorProvider implements Provider<IRootNavigator> {
      private final AppComponent appComponent;

      GetRootNavigatorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public IRootNavigator get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getRootNavigator());
      }
    }

    /**
     * WebPreferenceInteractor is bound as its concrete type, not as an interface. Consumers inject
     * the class itself, and any replacement must be that class or a subclass.
     */
    @SuppressWarnings("unchecked")
    private static final class GetWebPreferenceInteractorProvider implements Provider<WebPreferenceInteractor> {
      private final LogicComponent logicComponent;

      GetWebPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public WebPreferenceInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getWebPreferenceInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetRdaInteractorProvider implements Provider<IRdaInteractor> {
      private final LogicComponent logicComponent;

      GetRdaInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetUpdateInteractorProvider implements Provider<IUpdateInteractor> {
      private final LogicComponent logicComponent;

      GetUpdateInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IUpdateInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getUpdateInteractor());
      }
    }

    /**
     * IDateTimeLocaleUtils and IDateTimeUtils are separate bindings from the same parent.
     * Consumers that need both take two providers, and they are not bound together here.
     */
    @SuppressWarnings("unchecked")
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
     * The parent getter is named getIdleSystemWorker, but its return type is IIdleSystemService.
     * This provider exposes it under the service type, so consumers ask for IIdleSystemService.
     */
    @SuppressWarnings("unchecked")
    private static final class GetIdleSystemWorkerProvider implements Provider<IIdleSystemService> {
      private final LogicComponent logicComponent;

      GetIdleSystemWorkerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IIdleSystemService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getIdleSystemWorker());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetCurrentUserRepositoryProvider implements Provider<ICurrentUserRepository> {
      private final LogicComponent logicComponent;

      GetCurrentUserRepositoryProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICurrentUserRepository get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCurrentUserRepository());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetSupportLinesInteractorProvider implements Provider<ISupportLinesInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLinesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLinesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetXmppControllerProvider implements Provider<IXmppController> {
      private final LogicComponent logicComponent;

      GetXmppControllerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IXmppController get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getXmppController());
      }
    }

    /**
     * Like the emoji controller, this reads from BaseUIComponent, which is not among the parent
     * fields of MainWindowComponentImpl. The component must be supplied when the provider is
     * built.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCssPropertyLoaderProvider implements Provider<ICssPropertyLoader> {
      private final BaseUIComponent baseUIComponent;

      GetCssPropertyLoaderProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public ICssPropertyLoader get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getCssPropertyLoader());
      }
    }

    /**
     * Network state is read from AppCoreComponent, not LogicComponent. A null network service
     * fails injection the same way as any other binding here.
     */
    @SuppressWarnings("unchecked")
    private static final class GetNetworkServiceProvider implements Provider<INetworkService> {
      private final AppCoreComponent appCoreComponent;

      GetNetworkServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public INetworkService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getNetworkService());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetMediaInteractorProvider implements Provider<IMediaInteractor> {
      private final LogicComponent logicComponent;

      GetMediaInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IMediaInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getMediaInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetQrCodeInteractorProvider implements Provider<IQrCodeInteractor> {
      private final LogicComponent logicComponent;

      GetQrCodeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IQrCodeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getQrCodeInteractor());
      }
    }

    @SuppressWarnings("unchecked")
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

    @SuppressWarnings("unchecked")
    private static final class GetFileInteractorProvider implements Provider<IFileInteractor> {
      private final LogicComponent logicComponent;

      GetFileInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFileInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFileInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetAuthInteractorProvider implements Provider<IAuthInteractor> {
      private final LogicComponent logicComponent;

      GetAuthInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IAuthInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getAuthInteractor());
      }
    }

    /**
     * Navigators, context-menu builders, the chat feed utils and the last-message model fabric all
     * come from ChatComponent. Each of these fails injection with NullPointerException if
     * ChatComponent's getter returns null.
     */
    @SuppressWarnings("unchecked")
    private static final class GetForwardMessageDialogNavigatorProvider implements Provider<IForwardMessageDialogNavigator> {
      private final ChatComponent chatComponent;

      GetForwardMessageDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IForwardMessageDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getForwardMessageDialogNavigator());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetGroupDialogNavigatorProvider implements Provider<IGroupDialogNavigator> {
      private final ChatComponent chatComponent;

      GetGroupDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IGroupDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getGroupDialogNavigator());
      }
    }

    /**
     * ListLinesContextMenuBuilder is bound as a concrete class, not an interface, just as
     * ListContactsContextMenuBuilder is.
     */
    @SuppressWarnings("unchecked")
    private static final class GetListLinesContextMenuBuilderProvider implements Provider<ListLinesContextMenuBuilder> {
      private final ChatComponent chatComponent;

      GetListLinesContextMenuBuilderProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ListLinesContextMenuBuilder get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getListLinesContextMenuBuilder());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetSupportLineChatInteractorProvider implements Provider<ISupportLineChatInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineChatInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetCallInteractorProvider implements Provider<ICallInteractor> {
      private final LogicComponent logicComponent;

      GetCallInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICallInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetTypingServiceProvider implements Provider<ITypingService> {
      private final LogicComponent logicComponent;

      GetTypingServiceProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITypingService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTypingService());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetSidePanelNavigatorProvider implements Provider<ISidePanelNavigator> {
      private final ChatComponent chatComponent;

      GetSidePanelNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ISidePanelNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getSidePanelNavigator());
      }
    }

    /**
     * The getter and the type name use "Fabric" as spelled. Any renaming has to change the parent
     * getter, this provider and ILastMessageModelFabric together.
     */
    @SuppressWarnings("unchecked")
    private static final class GetLastMessageModelFabricProvider implements Provider<ILastMessageModelFabric> {
      private final ChatComponent chatComponent;

      GetLastMessageModelFabricProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ILastMessageModelFabric get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getLastMessageModelFabric());
      }
    }

    /**
     * Reads from BaseUIComponent, which is held by the provider and not by
     * MainWindowComponentImpl. This is the same arrangement as the CSS property loader.
     */
    @SuppressWarnings("unchecked")
    private static final class GetEmojiControllerProvider implements Provider<IEmojiController> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiControllerProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiController get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiController());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetChatFeedUtilsProvider implements Provider<IChatFeedUtils> {
      private final ChatComponent chatComponent;

      GetChatFeedUtilsProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IChatFeedUtils get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getChatFeedUtils());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetChatSearchInteractorProvider implements Provider<IChatSearchInteractor> {
      private final LogicComponent logicComponent;

      GetChatSearchInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IChatSearchInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getChatSearchInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetContactsInteractorProvider implements Provider<IContactsInteractor> {
      private final LogicComponent logicComponent;

      GetContactsInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IContactsInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getContactsInteractor());
      }
    }

    /**
     * Each chat kind (client user, colleague, business contact, conference, support line) has its
     * own interactor binding. Each is read from LogicComponent separately, so one kind can be null
     * while the others resolve.
     */
    @SuppressWarnings("unchecked")
    private static final class GetClientUserChatInteractorProvider implements Provider<IClientUserChatInteractor> {
      private final LogicComponent logicComponent;

      GetClientUserChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientUserChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientUserChatInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetTreatmentRerouteInteractorProvider implements Provider<ITreatmentRerouteInteractor> {
      private final LogicComponent logicComponent;

      GetTreatmentRerouteInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITreatmentRerouteInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTreatmentRerouteInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetTicketsInteractorProvider implements Provider<ITicketsInteractor> {
      private final LogicComponent logicComponent;

      GetTicketsInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketsInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketsInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetConferenceManagementInteractorProvider implements Provider<IConferenceManagementInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceManagementInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceManagementInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceManagementInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetColleagueChatInteractorProvider implements Provider<IColleagueChatInteractor> {
      private final LogicComponent logicComponent;

      GetColleagueChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IColleagueChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getColleagueChatInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetBusinessContactChatInteractorProvider implements Provider<IBusinessContactChatInteractor> {
      private final LogicComponent logicComponent;

      GetBusinessContactChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IBusinessContactChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactChatInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetConferenceChatInteractorProvider implements Provider<IConferenceChatInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceChatInteractor());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetListContactsContextMenuBuilderProvider implements Provider<ListContactsContextMenuBuilder> {
      private final ChatComponent chatComponent;

      GetListContactsContextMenuBuilderProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ListContactsContextMenuBuilder get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getListContactsContextMenuBuilder());
      }
    }

    @SuppressWarnings("unchecked")
    private static final class GetCommentsDialogNavigatorProvider implements Provider<ICommentsDialogNavigator> {
      private final ChatComponent chatComponent;

      GetCommentsDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ICommentsDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getCommentsDialogNavigator());
      }
    }

    /**
     * The chat entity interactor is a separate binding from the per-kind chat interactors above.
     * It is read from LogicComponent on each get().
     */
    @SuppressWarnings("unchecked")
    private static final class GetChatEntityInteractorProvider implements Provider<IChatEntityInteractor> {
      private final LogicComponent logicComponent;

      GetChatEntityInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IChatEntityInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getChatEntityInteractor());
      }
    }
  }
}
